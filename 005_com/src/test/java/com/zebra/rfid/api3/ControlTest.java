package com.zebra.rfid.api3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, then region, time zone, reader info, health and statistics over the reader's /control interface. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest extends ReaderStandIn {

    LoginInfo login(String password) {
        LoginInfo info = new LoginInfo();
        info.setHostName(control.getAddress());
        info.setUserName("admin");
        info.setPassword(password);
        info.setSecureMode(SECURE_MODE.HTTP);
        return info;
    }

    @Before
    public void logIn() {
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.login(new int[1], login("change"), null));
    }

    @Test
    public void loginWithAWrongPasswordOrWithoutAReaderIsRefused() {
        assertNull(reader.login(new int[1], login("wrong"), null));
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.logout(0));
        LoginInfo nowhere = login("change");
        nowhere.setHostName("127.0.0.1:1");
        assertNull(reader.login(new int[1], nowhere, null));
    }

    @Test
    public void loginOverHttpsKeepsTheCertificateAndHostChecks() {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        LoginInfo info = login("change");
        info.setSecureMode(SECURE_MODE.HTTPS);
        reader.login(new int[1], info, null);
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    @Test
    public void activeRegionIsSetFromTheSupportedOnes() {
        ArrayList<String> regions = new ArrayList<>();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getSupportedRegionList(0, regions));
        assertEquals(List.of("European Union", "United States"), regions);
        ArrayList<CommunicationStandardInfo> standards = new ArrayList<>();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getRegionStandardList(0, "United States", standards));
        assertEquals("FCC Part 15", standards.get(0).m_sStandardName);
        assertEquals(6, standards.get(0).m_ChanneFrequencyValueList.length);

        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setActiveRegion("United States", ""));
        RegionInfo region = new RegionInfo();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getRegionInfo(0, region));
        assertEquals("United States", region.regionName);
        assertEquals("FCC Part 15", region.standardName);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setChannelList(0, true, new int[] {2, 5}));
        reader.getRegionInfo(0, region);
        assertArrayEquals(new String[] {"2", "5"}, region.channels);
        assertNull(reader.getRegionStandardList(0, "Atlantis", new ArrayList<>()));
    }

    @Test
    public void timeZoneIsChosenFromTheReadersList() {
        String[] zones = new String[5];
        int[] current = new int[1];
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getTimeZoneList(0, zones, current));
        assertEquals("(GMT+01:00) Berlin, Paris", zones[1]);
        assertEquals(0, current[0]);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setTimeZone(0, (short) 3));
        reader.getTimeZoneList(0, zones, current);
        assertEquals(3, current[0]);
    }

    @Test
    public void readerInfoIsKept() {
        ReaderInfo info = new ReaderInfo();
        info.setName("dock-door-4");
        info.setDescription("inbound");
        info.setLocation("hall B");
        info.setContact("ops");
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setReaderInfo(0, info));
        ReaderInfo read = new ReaderInfo();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getReaderInfo(0, read));
        assertArrayEquals(new String[] {"dock-door-4", "inbound", "hall B", "ops"},
                new String[] {read.getName(), read.getDescription(), read.getLocation(), read.getContact()});
    }

    @Test
    public void healthIsUp() {
        HEALTH_STATUS[] health = new HEALTH_STATUS[1];
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getHealthStatus(0, null, health, new int[1]));
        assertEquals(HEALTH_STATUS.UP, health[0]);
    }

    @Test
    public void statisticsCountTheOperationsOfAReadPoint() {
        TagAccess access = new TagAccess();
        TagAccess.ReadAccessParams read = access.new ReadAccessParams();
        read.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        read.setCount(2);
        rfidReader.performAccess(TAG1, null, read, new TagData());
        ReaderStatistics statistics = new ReaderStatistics();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.fetchReaderStatistics(0, (short) 1, statistics));
        assertEquals(1, statistics.a);
        assertEquals(1, statistics.c);
        assertEquals(0, statistics.e);
        ReaderStatistics other = new ReaderStatistics();
        reader.fetchReaderStatistics(0, (short) 2, other);
        assertEquals(0, other.a);
    }

    @Test
    public void updateStatusWithNoUploadRunningAnswersAtOnce() throws Exception {
        RFIDResults[] result = new RFIDResults[1];
        Thread status = new Thread(() -> result[0] = reader.getUpdateStatus(0, new UpdateStatus()));
        status.start();
        status.join(10000);
        assertEquals(RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS, result[0]);
    }
}
