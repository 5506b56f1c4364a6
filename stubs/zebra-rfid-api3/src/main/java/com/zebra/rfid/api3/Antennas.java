// Stand-in for Antennas of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class Antennas {
    public static class Config {
        private short transmitPowerIndex;
        private short receiveSensitivityIndex;
        private short transmitFrequencyIndex;

        public short getTransmitPowerIndex() {
            return transmitPowerIndex;
        }

        public void setTransmitPowerIndex(short transmitPowerIndex) {
            this.transmitPowerIndex = transmitPowerIndex;
        }

        public short getReceiveSensitivityIndex() {
            return receiveSensitivityIndex;
        }

        public void setReceiveSensitivityIndex(short receiveSensitivityIndex) {
            this.receiveSensitivityIndex = receiveSensitivityIndex;
        }

        public short getTransmitFrequencyIndex() {
            return transmitFrequencyIndex;
        }

        public void setTransmitFrequencyIndex(short transmitFrequencyIndex) {
            this.transmitFrequencyIndex = transmitFrequencyIndex;
        }
    }

    public static class AntennaRfConfig {
        private int transmitPowerIndex;
        private int receiveSensitivityIndex;
        private int transmitFrequencyIndex;
        private int transmitPort;
        private int receivePort;
        private long tari;
        private AntennaStopTrigger antennaStopTriggerConfig;

        public int getTransmitPowerIndex() {
            return transmitPowerIndex;
        }

        public void setTransmitPowerIndex(int transmitPowerIndex) {
            this.transmitPowerIndex = transmitPowerIndex;
        }

        public int getReceiveSensitivityIndex() {
            return receiveSensitivityIndex;
        }

        public void setReceiveSensitivityIndex(int receiveSensitivityIndex) {
            this.receiveSensitivityIndex = receiveSensitivityIndex;
        }

        public int getTransmitFrequencyIndex() {
            return transmitFrequencyIndex;
        }

        public void setTransmitFrequencyIndex(int transmitFrequencyIndex) {
            this.transmitFrequencyIndex = transmitFrequencyIndex;
        }

        public int getTransmitPort() {
            return transmitPort;
        }

        public void setTransmitPort(int transmitPort) {
            this.transmitPort = transmitPort;
        }

        public int getReceivePort() {
            return receivePort;
        }

        public void setReceivePort(int receivePort) {
            this.receivePort = receivePort;
        }

        public long getTari() {
            return tari;
        }

        public void setTari(long tari) {
            this.tari = tari;
        }

        public AntennaStopTrigger getAntennaStopTriggerConfig() {
            return antennaStopTriggerConfig;
        }

        public void setAntennaStopTriggerConfig(AntennaStopTrigger antennaStopTriggerConfig) {
            this.antennaStopTriggerConfig = antennaStopTriggerConfig;
        }

        private long rfModeTableIndex;

        public long getrfModeTableIndex() {
            return rfModeTableIndex;
        }

        public void setrfModeTableIndex(long rfModeTableIndex) {
            this.rfModeTableIndex = rfModeTableIndex;
        }

        /** When an antenna stops: after a duration or a number of attempts. */
        public class AntennaStopTrigger {
            private StopConditionType stopTriggerType = StopConditionType.NONE;
            private int antennaStopConditionValue;

            public StopConditionType getStopTriggerType() {
                return stopTriggerType;
            }

            public void setStopTriggerType(StopConditionType stopTriggerType) {
                this.stopTriggerType = stopTriggerType;
            }

            public int getAntennaStopConditionValue() {
                return antennaStopConditionValue;
            }

            public void setAntennaStopConditionValue(int antennaStopConditionValue) {
                this.antennaStopConditionValue = antennaStopConditionValue;
            }
        }
    }

    public static class RFMode {
        private int tableIndex;
        private int tari;

        public int getTableIndex() {
            return tableIndex;
        }

        public void setTableIndex(int tableIndex) {
            this.tableIndex = tableIndex;
        }

        public int getTari() {
            return tari;
        }

        public void setTari(int tari) {
            this.tari = tari;
        }
    }

    public static class SingulationControl {
        public final StateAwareAction Action = new StateAwareAction();
        private SESSION session = SESSION.SESSION_S0;
        private short tagPopulation;
        private short tagTransitTime;

        public SESSION getSession() {
            return session;
        }

        public void setSession(SESSION session) {
            this.session = session;
        }

        public short getTagPopulation() {
            return tagPopulation;
        }

        public void setTagPopulation(short tagPopulation) {
            this.tagPopulation = tagPopulation;
        }

        public short getTagTransitTime() {
            return tagTransitTime;
        }

        public void setTagTransitTime(short tagTransitTime) {
            this.tagTransitTime = tagTransitTime;
        }

        /** The state-aware singulation: inventory state and SL flag to act on. */
        public static class StateAwareAction {
            private boolean performStateAwareSingulationAction;
            private INVENTORY_STATE inventoryState;
            private SL_FLAG slFlag;

            public boolean isPerformStateAwareSingulationActionSet() {
                return performStateAwareSingulationAction;
            }

            public void setPerformStateAwareSingulationAction(boolean perform) {
                this.performStateAwareSingulationAction = perform;
            }

            public INVENTORY_STATE getInventoryState() {
                return inventoryState;
            }

            public void setInventoryState(INVENTORY_STATE inventoryState) {
                this.inventoryState = inventoryState;
            }

            public SL_FLAG getSLFlag() {
                return slFlag;
            }

            public void setSLFlag(SL_FLAG slFlag) {
                this.slFlag = slFlag;
            }
        }
    }
}
