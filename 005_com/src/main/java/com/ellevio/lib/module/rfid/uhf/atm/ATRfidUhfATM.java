/*
 * Maps the generic UHF RFID reader API onto a UhfModuleCommands module, turning each operation or
 * setting into one or more module calls and folding module ATExceptions into the reader's
 * last-error state. Read, write, lock, permanent lock and kill first require the reader action to
 * be Stop, then, holding the module's monitor, run prepareAction (save and clear the carrier
 * setting, send the password, record the action) before issuing the command; restoreContinuousMode
 * puts the carrier back if the command fails. Most settings methods follow one shape:
 * assertNotInOperation, a synchronized module call, recordError and rethrow on failure, otherwise
 * resetError. Inventory and idle times are range-checked against the cached global band before
 * anything is sent. Tag, access-result and power-gain callbacks from the module go straight to the
 * dispatcher.
 */
package com.ellevio.lib.module.rfid.uhf.atm;

import android.util.Pair;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.module.rfid.uhf.module.ATModuleRfidUhf;
import com.ellevio.lib.module.rfid.uhf.module.impl.UhfModuleCommands;
import com.ellevio.lib.module.rfid.uhf.params.EpcMaskParam;
import com.ellevio.lib.module.rfid.uhf.params.FreqTableList;
import com.ellevio.lib.module.rfid.uhf.params.Lock6bParam;
import com.ellevio.lib.module.rfid.uhf.params.Lock6cParam;
import com.ellevio.lib.module.rfid.uhf.params.Mask6cPattern;
import com.ellevio.lib.module.rfid.uhf.params.PermaLock6cParam;
import com.ellevio.lib.module.rfid.uhf.params.PowerRange;
import com.ellevio.lib.module.rfid.uhf.params.SelectMask6cParam;
import com.ellevio.lib.module.rfid.uhf.types.AlgorithmType;
import com.ellevio.lib.module.rfid.uhf.types.BankType;
import com.ellevio.lib.module.rfid.uhf.types.GlobalBandType;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cAction;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cTarget;
import com.ellevio.lib.module.rfid.uhf.types.SelectFlag;
import com.ellevio.lib.module.rfid.uhf.types.SessionFlag;
import com.ellevio.lib.module.rfid.uhf.types.SessionTarget;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.ModuleRfidUhfType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.ActionUtil;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.ArrayList;

/**
 * Also registered as the module's event listener, so module callbacks arrive at onReadTag,
 * onAccessResult and onPowerGainChanged on whatever thread the module uses.
 */
public class ATRfidUhfATM extends ATRfidUhf implements ATModuleRfidUhf.IModuleRfidUhfEventListener {

	/**
	 * Cached power range; null until initMoudle or getPowerRange fills it. getPowerRange queries
	 * the module only while this is null, so after the first success it never asks again.
	 */
	private volatile PowerRange powerRange;
	
	/**
	 * Cached firmware version text; getVersion reloads it only while it is null or empty, so the
	 * first non-empty value is kept for the object's lifetime.
	 */
	private volatile String version;
	/**
	 * Carrier state captured by prepareAction just before it forces the carrier to 0;
	 * restoreContinuousMode writes it back after a failed command. Volatile because it is set and
	 * read across separate calls.
	 */
	private volatile boolean savedContinuousMode;
	/**
	 * Last band read by getGlobalBand or written by setGlobalBand; starts as Korea.
	 * setInventoryTime, setIdleTime and setFreqTable choose their rules from this cached value and
	 * do not query the module first.
	 */
	private volatile GlobalBandType globalBand;
	/**
	 * Last inventory time read or written; starts at 0 and feeds the combined inventory-plus-idle
	 * check in setIdleTime.
	 */
	private volatile int inventoryTime;
	/**
	 * Last idle time read or written; starts at 0 and feeds the combined inventory-plus-idle check
	 * in setInventoryTime.
	 */
	private volatile int idleTime;
	
	/**
	 * Upper bound on inventoryTime + idleTime, enforced only for bands outside the Japan and
	 * Europe/India groups.
	 */
	private static int maxTotalTime = 400;
	/**
	 * Inventory time range for bands outside the Japan and Europe/India groups, inclusive at both
	 * ends.
	 */
	private static int maxInventoryTime = 400, minInventoryTime = 50;
	/**
	 * Idle time range for the same default bands; 0 is allowed here, unlike the other groups.
	 */
	private static int maxIdleTime = 400, minIdleTime = 0;
	
	/**
	 * Europe and India ranges; no combined-total limit applies to these bands, and idle time must
	 * be at least 100.
	 */
	private static int maxInventoryTimeEu = 4000, minInventoryTimeEu = 50;
	private static int maxIdleTimeEu = 4000, minIdleTimeEu = 100;

	/**
	 * Ranges for the three Japan bands; like Europe/India they skip the combined-total limit.
	 */
	private static int maxInventoryTimeJapan = 4000, minInventoryTimeJapan = 50;
	private static int maxIdleTimeJapan = 4000, minIdleTimeJapan = 50;
	
	/**
	 * The reader supplies both the transport protocol and the shared last-error and action state
	 * that every method here reads and writes.
	 */
	public ATRfidUhfATM(ModuleRfidUhfType type, IReader reader) {
		super(reader);
		
		// Used as the log tag in every ATLog call of this class.
		className = ATRfidUhfATM.class.getName();
		
		// Passing this as the last argument makes this object the receiver of the module's tag,
		// access and power-gain events.
		module = new UhfModuleCommands(reader, type, reader.getProtocol(), this);

		// Null forces the first getPowerRange to ask the module if initMoudle has not already
		// filled it.
		powerRange = null;
		
		// Empty version makes the first getVersion call read the firmware version.
		version = "";
		// Only a placeholder; prepareAction overwrites it with the real carrier state before any
		// restore can use it.
		savedContinuousMode = true;
		// Korea falls into the default validation branch, so until the band is read or set,
		// inventory and idle times are checked against the 400 limits.
		globalBand = GlobalBandType.Korea;
		// Zero means the combined-total check counts only the value being set until the other time
		// has been read or set.
		inventoryTime = 0;
		idleTime = 0;
	}
	
	/**
	 * Loads the power range during module start-up; the pair's first and second values become the
	 * PowerRange arguments. Unlike getPowerRange it does not touch the reader's last error on
	 * failure and signals failure only by returning false.
	 */
	@Override
	public boolean initMoudle( ) {

		try {
			// The range comes from the module's getTimeRange call; both initMoudle and
			// getPowerRange rely on it.
			Pair<Integer, Integer> ranges = ((UhfModuleCommands)module).getTimeRange();
			powerRange = new PowerRange(ranges.first, ranges.second);
			
		} catch (ATException e) { 
			ATLog.e(className, e, "ERROR. %s() - Failed to get power range", ATLog.getMethodName());
			return false;
		}
		return true;
	}

	/**
	 * Starts a tag inventory by sending applyConfig. It does not go through prepareAction, so the
	 * carrier setting and password are left as they are. Returns the module's result code, or the
	 * error set by assertNotInOperation if an action is already running.
	 */
	@Override
	public ResultCode inventory6c() {

		// Assert current state
		try {
			// assertNotInOperation has already stored the reason in the reader's last error, which
			// the catch returns.
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, "ERROR. %s() - Failed to assert action", ATLog.getMethodName());
			return reader.getLastError();
		}

		// Request a inventory
		synchronized (module) {
			// The action state is recorded before the command goes out, so other callers see the
			// reader as busy while applyConfig runs.
			reader.setAction(ActionState.Inventory6c);

			// The module returns a ResultCode rather than throwing; it becomes the reader's last
			// error and is checked against NoError.
			reader.setLastError(((UhfModuleCommands)module).applyConfig());
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s() - Failed to start inventory", ATLog.getMethodName());
				// checkError runs before the code is returned so the reader can act on the stored
				// error.
				reader.checkError();
				return reader.getLastError();
			} else 
				reader.resetError();
		}
		
		ATLog.debug(className, 6, "()");
		return ResultCode.NoError;
	}

	/**
	 * Always reports NotSupported without touching the module or the action state.
	 */
	@Override
	public ResultCode inventory6b() {

		ATLog.e(className, "ERROR. %s() - Failed to not supported method", ATLog.getMethodName());
		return ResultCode.NotSupported;
	}

	/**
	 * Reads wordCount words from the given bank starting at wordAddress, via the module's
	 * setFilter. Returns NoError once the request is accepted; the data itself is delivered later
	 * through onAccessResult.
	 */
	@Override
	public ResultCode readMemory6c(BankType bank, int wordAddress, int wordCount, String accessPassword) {

		// Assert current state
		try {
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, e, "ERROR. %s(%s, %d, %d, [%s]) - Failed to assert action", ATLog.getMethodName(), bank,
					wordAddress, wordCount, accessPassword);
			return reader.getLastError();
		}

		// Request a read memory
		synchronized (module) {

			try {
				// Saves and clears the carrier, sends the password and records ReadMemory6c; if
				// any step fails the reader's last error already holds the cause.
				prepareAction(ActionState.ReadMemory6c, accessPassword);
			} catch (ATException e) {
				ATLog.e(className, e, "ERROR. %s(%s, %d, %d, [%s]) - Failed to set action", ATLog.getMethodName(), bank, wordAddress,
						wordCount, accessPassword);
				return reader.getLastError();
			}
	
			// The bank's numeric code, not the enum, is what the module receives.
			reader.setLastError(((UhfModuleCommands)module).setFilter(bank.getCode(), wordAddress, wordCount));
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s(%s, %d, %d, [%s]) - Failed to start read memory", ATLog.getMethodName(), bank,
						wordAddress, wordCount, accessPassword);
				// Puts the saved carrier setting back and returns the last error, which is still
				// setFilter's code unless the restore itself failed.
				return restoreContinuousMode();
			} else
				reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s, %d, %d, [%s])", bank, wordAddress, wordCount, accessPassword);
		return ResultCode.NoError;
	}

	/**
	 * Always returns NotSupported; the password argument does not affect the result.
	 */
	@Override
	public ResultCode readMemory6b(int wordAddress, int wordCount, String accessPassword) {
		
		StringUtil.getNull(accessPassword);
		
		ATLog.e(className, "ERROR. %s() - Failed to not supported method", ATLog.getMethodName());
		return ResultCode.NotSupported;
	}

	/**
	 * Writes the memory string to the bank at wordAddress via the module's writeBlock, following
	 * the same prepare, send and restore-on-failure sequence as readMemory6c.
	 */
	@Override
	public ResultCode writeMemory6c(BankType bank, int wordAddress, String memory, String accessPassword) {
		
		// Assert current state
		try {
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, e, "ERROR. %s(%s, %d, [%s], [%s]) - Failed to assert action", ATLog.getMethodName(), bank,
					wordAddress, memory, accessPassword);
			return reader.getLastError();
		}

		// Request a write memory
		synchronized (module) {

			try {
				prepareAction(ActionState.WriteMemory6c, accessPassword);
			} catch (ATException e) {
				ATLog.e(className, e, "ERROR. %s(%s, %d, [%s], [%s]) - Failed to set action", ATLog.getMethodName(), bank,
						wordAddress, memory, accessPassword);
				return reader.getLastError();
			}
	
			// The memory string is passed unchanged; any length or format checks are up to
			// writeBlock.
			reader.setLastError(((UhfModuleCommands)module).writeBlock(bank.getCode(), wordAddress, memory));
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s(%s, %d, [%s], [%s]) - Failed to start write memory", ATLog.getMethodName(), bank,
						wordAddress, memory, accessPassword);
				// On failure the carrier setting captured by prepareAction is restored and the
				// write's error code is returned.
				return restoreContinuousMode();
			} else
				reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s, %d, [%s], [%s])", bank, wordAddress, memory, accessPassword);
		return ResultCode.NoError;
	}

	/**
	 * Always returns NotSupported without contacting the module.
	 */
	@Override
	public ResultCode writememory6b(int wordAddress, String memory, String accessPassword) {
		
		StringUtil.getNull(accessPassword);
		
		ATLog.e(className, "ERROR. %s() - Failed to not supported method", ATLog.getMethodName());
		return ResultCode.NotSupported;
	}

	/**
	 * Applies a lock through the module's setTarget, passing the lock bits and a flag made of
	 * every bit named by either the lock or the unlock mask.
	 */
	@Override
	public ResultCode lock6c(Lock6cParam lockParam, String accessPassword) {
		
		int lock;
		int flag;
		
		// Make a flag
		lock = lockParam.getLock();
		// Bitwise OR of the two masks, for example lock 0x0C and unlock 0x03 give flag 0x0F while
		// lock stays 0x0C.
		flag = lock | lockParam.getUnlock();
		
		// Assert current state
		try {
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, e, "ERROR. %s([%s], [%s]) - Failed to assert action", ATLog.getMethodName(), lockParam,
					accessPassword);
			return reader.getLastError();
		}
		
		// Request a lock
		synchronized (module) {

			try {
				prepareAction(ActionState.Lock, accessPassword);
			} catch (ATException e) {
				ATLog.e(className, e, "ERROR. %s([%s], [%s]) - Failed to set action", ATLog.getMethodName(), lockParam,
						accessPassword);
				return reader.getLastError();
			}
	
			// setTarget gets both values so it can tell which flagged bits are to be locked and
			// which unlocked.
			reader.setLastError(((UhfModuleCommands)module).setTarget(lock, flag));
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s([%s], [%s]) - Fialed to start lock", ATLog.getMethodName(), lockParam,
						accessPassword);
				return restoreContinuousMode();
			} else
				reader.resetError();
		}
		
		ATLog.debug(className, 6, "([%s], [%s])", lockParam, accessPassword);
		return ResultCode.NoError;
	}

	/**
	 * Sends the permanent-lock bits through the module's setOption, passing the same value as both
	 * arguments.
	 */
	@Override
	public ResultCode permaLock6c(PermaLock6cParam permaLockParam, String accessPassword) {
		
		int flag;
		
		// Make a flag
		flag = permaLockParam.getPermalock();
		
		// Assert current state
		try {
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, e, "ERROR. %s([%s], [%s]) - Failed to assert action", ATLog.getMethodName(), permaLockParam,
					accessPassword);
			return reader.getLastError();
		}
		
		// Request a permanent lock
		synchronized (module) {

			try {
				prepareAction(ActionState.PermaLock, accessPassword);
			} catch (ATException e) {
				ATLog.e(className, e, "ERROR. %s([%s], [%s]) - Failed to set action", ATLog.getMethodName(), permaLockParam,
						accessPassword);
				return reader.getLastError();
			}
	
			// Unlike lock6c there is no separate mask: the permalock value is passed twice.
			reader.setLastError(((UhfModuleCommands)module).setOption(flag, flag));
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s([%s], [%s]) - Fialed to start lock", ATLog.getMethodName(), permaLockParam,
						accessPassword);
				return restoreContinuousMode();
			} else
				reader.resetError();

		}
		
		ATLog.debug(className, 6, "([%s], [%s])", permaLockParam, accessPassword);
		return ResultCode.NoError;
	}

	/**
	 * Always returns NotSupported; lock6b is not implemented for this module.
	 */
	@Override
	public ResultCode lock6b(Lock6bParam lockParam, String accessPassword) {
		
		StringUtil.getNull(accessPassword);
		
		ATLog.e(className, "ERROR. %s() - Failed to not supported method", ATLog.getMethodName());
		return ResultCode.NotSupported;
	}

	/**
	 * Kills a tag by sending the password through the module's setPassword. prepareAction is told
	 * Kill, so it skips its own setModelName password step and only saves and clears the carrier.
	 */
	@Override
	public ResultCode kill6c(String accessPassword) {

		// Assert current state
		try {
			assertNotInOperation();
		} catch (ATException e) {
			ATLog.e(className, e, "ERROR. %s([%s]) - Failed to assert action", ATLog.getMethodName(), accessPassword);
			return reader.getLastError();
		}
		
		// Request a kill
		synchronized (module) {
			
			try {
				// ActionState.Kill is the only action for which prepareAction does not send the
				// password.
				prepareAction(ActionState.Kill, accessPassword);
			} catch (ATException e) {
				ATLog.e(className, e, "ERROR. %s([%s]) - Failed to set action", ATLog.getMethodName(), accessPassword);
				return reader.getLastError();
			}
	
			// The password is handed to setPassword unchanged.
			reader.setLastError(((UhfModuleCommands)module).setPassword(accessPassword));
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s([%s]) - Failed to start kill", ATLog.getMethodName(), accessPassword);
				return restoreContinuousMode();
			} else
				reader.resetError();
		}

		ATLog.debug(className, 6, "([%s])", accessPassword);
		return ResultCode.NoError;
	}

	/**
	 * Sends the module's saveConfig and maps its result into the last error. It checks only that a
	 * usable module exists, not the action state, so it can be called while an operation is
	 * running.
	 */
	@Override
	public ResultCode stop() {

		// Assert current state
		try {
			// assertModule rather than assertNotInOperation, because stop must work while an
			// action is in progress.
			assertModule();
		} catch (ATException e) {
			ATLog.e(className, "ERROR. %s() - Failed to assert module", ATLog.getMethodName());
			return reader.getLastError();
		}
		
		// Stop all operations
		synchronized (module) {
			reader.setLastError(((UhfModuleCommands)module).saveConfig());
			if (reader.getLastError() != ResultCode.NoError) {
				ATLog.e(className, "ERROR. %s() - Failed to stop action", ATLog.getMethodName());
				reader.checkError();
				return reader.getLastError();
			} else
				reader.resetError();
		}

		ATLog.debug(className, 6, "()");
		return ResultCode.NoError;
	}
	
	/**
	 * Returns the cached firmware version, reading it from the module only while the cache is
	 * empty. Once cached, later calls skip the action-state check and return even while an
	 * operation is running.
	 */
	@Override
	public String getVersion() throws ATException {

		if (StringUtil.isNullOrEmpty(version)) {
		
			// The state check runs only on the path that talks to the module.
			assertNotInOperation();
			
			synchronized (module) {
				try {
					version = ((UhfModuleCommands)module).getFirmwareVersion();
				} catch (ATException e) {
					// Stores the module's error code in the reader and runs checkError before
					// logging, so the log line shows that code.
					recordError(e);
					ATLog.e(className, e, "ERROR. %s() - Failed to get rfid uhf version [%s]",  ATLog.getMethodName(),
							reader.getLastError());
					throw e;
				}
				reader.resetError();
			}
		}
		
		ATLog.debug(className, 6, "() - [%s]", version);
		return version;
	}

	/**
	 * Same lazy pattern as getVersion: the module is asked only while powerRange is null, and a
	 * failure leaves it null so the next call retries.
	 */
	@Override
	public PowerRange getPowerRange() throws ATException {
		
		if (powerRange == null) {
			
			assertNotInOperation();

			synchronized (module) {
				try {
					Pair<Integer, Integer> ranges = ((UhfModuleCommands)module).getTimeRange();
					powerRange = new PowerRange(ranges.first, ranges.second);
					
				} catch (ATException e) {
					recordError(e);
					ATLog.e(className, e, "ERROR. %s() - Failed to get power [%s]",  ATLog.getMethodName(),
							reader.getLastError());
					throw e;
				}
				reader.resetError();
			}
		}
		
		ATLog.debug(className, 6, "() - [%s]", powerRange);
		return powerRange;
	}

	/**
	 * Reads the current power gain from the module on every call; unlike getPowerRange nothing is
	 * cached.
	 */
	@Override
	public int getPower() throws ATException {

		int power;
		
		assertNotInOperation();

		synchronized (module) {
			try {
				power = ((UhfModuleCommands)module).getPowerGain();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get power [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", power);
		return power;
	}
	
	/**
	 * Passes power to setPowerGain as given; no range check against getPowerRange happens here.
	 */
	@Override
	public void setPower(int power) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setPowerGain(power);
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set power [%s]",  ATLog.getMethodName(),
						power, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		ATLog.debug(className, 6, "(%d)", power);
	}

	/**
	 * Any carrier value above 0 counts as enabled, so 1 or 2 give true while 0 or a negative value
	 * give false.
	 */
	@Override
	public boolean getContinuousMode() throws ATException {
		
		boolean enabled;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				enabled = (((UhfModuleCommands)module).getCarrier() > 0) ? true : false;				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get continuous mode [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", enabled);
		return enabled;
	}

	/**
	 * true is written as 1 and false as 0, matching the greater-than-zero test in
	 * getContinuousMode.
	 */
	@Override
	public void setContinuousMode(boolean enabled) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setCarrier(enabled ? 1 : 0);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set continuous mode [%s]",  ATLog.getMethodName(),
						enabled, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", enabled);
	}

	/**
	 * Returns the value from the module's getModelName. prepareAction writes the per-operation
	 * password through setModelName, so after a read, write or lock this returns the password used
	 * by that operation.
	 */
	@Override
	public String getAccessPassword() throws ATException {
		
		String password;
		
		assertNotInOperation();

		synchronized (module) {
			try {
				password = ((UhfModuleCommands)module).getModelName();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get access password [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "() - [%s]", password);
		return password;
	}

	/**
	 * Stores the password through setModelName, the same call prepareAction uses; a later tag
	 * operation overwrites it with its own password.
	 */
	@Override
	public void setAccessPassword(String password) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setModelName(password);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s([%s]) - Failed to set access password [%s]",  ATLog.getMethodName(),
						password, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "([%s])", password);
	}

	/**
	 * Reads the band code from getAntennaPort and converts it with GlobalBandType.valueOf; it also
	 * refreshes the cached globalBand that the time and frequency-table setters validate against.
	 */
	@Override
	public GlobalBandType getGlobalBand() throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				// The cached field is updated only if both the module read and the conversion
				// succeed.
				globalBand = GlobalBandType.valueOf(((UhfModuleCommands)module).getAntennaPort());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get global band [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", globalBand);
		return globalBand;
	}

	/**
	 * Sends the band code through setAntennaPort and then updates the cached band.
	 */
	@Override
	public void setGlobalBand(GlobalBandType globalBand) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setAntennaPort(globalBand.getCode());
				// Written only after the module accepted the code, so a failed call leaves the old
				// band in force for later validation.
				this.globalBand = globalBand;
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set global band [%s]",  ATLog.getMethodName(),
						globalBand, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", globalBand);
	}

	/**
	 * Report-RSSI state is the module's getTagExtMode value; any value above 0 means enabled.
	 */
	@Override
	public boolean getReportRssi() throws ATException {

		boolean enabled;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				enabled = (((UhfModuleCommands)module).getTagExtMode() > 0) ? true : false;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get report rssi [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", enabled);
		return enabled;
	}

	/**
	 * Writes 1 for enabled and 0 for disabled through setTagExtMode.
	 */
	@Override
	public void setReportRssi(boolean enabled) throws ATException {
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setTagExtMode(enabled ? 1 : 0);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set report rssi [%s]",  ATLog.getMethodName(),
						enabled, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", enabled);
	}

	/**
	 * Returns the module's getInventoryMode value unchanged as the operation time.
	 */
	@Override
	public int getOperationTime() throws ATException {

		int inventoryMode;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				inventoryMode = ((UhfModuleCommands)module).getInventoryMode();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get operation time [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", inventoryMode);
		return inventoryMode;
	}

	/**
	 * Passes operationTime to setInventoryMode with no range check here.
	 */
	@Override
	public void setOperationTime(int operationTime) throws ATException {
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setInventoryMode(operationTime);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set operation time [%s]",  ATLog.getMethodName(),
						operationTime, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", operationTime);
	}

	/**
	 * Reads the inventory time from getLinkFrequency and also refreshes the cached inventoryTime
	 * used by setIdleTime's total check.
	 */
	@Override
	public int getInventoryTime() throws ATException {
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				inventoryTime = ((UhfModuleCommands)module).getLinkFrequency();
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get inventory time [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", inventoryTime);
		return inventoryTime;
	}

	/**
	 * Validates against the cached band's limits before the state check, so an out-of-range value
	 * fails with OutOfRange even while an operation runs. These range failures throw without
	 * setting the reader's last error.
	 */
	@Override
	public void setInventoryTime(int inventoryTime) throws ATException {
		// Japan bands allow 50 to 4000 inclusive with no combined limit.
		if(globalBand == GlobalBandType.Japan125mW || globalBand == GlobalBandType.Japan1W || globalBand == GlobalBandType.Japan250mW) {
			if (inventoryTime < minInventoryTimeJapan || inventoryTime > maxInventoryTimeJapan) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						inventoryTime, minInventoryTimeJapan, maxInventoryTimeJapan);
				throw new ATException(ResultCode.OutOfRange);
			}
		} else if(globalBand == GlobalBandType.Europe || globalBand == GlobalBandType.India) {
			if (inventoryTime < minInventoryTimeEu || inventoryTime > maxInventoryTimeEu) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						inventoryTime, minInventoryTimeEu, maxInventoryTimeEu);
				throw new ATException(ResultCode.OutOfRange);
			}
		}else {
			if (inventoryTime < minInventoryTime || inventoryTime > maxInventoryTime) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						inventoryTime, minInventoryTime, maxInventoryTime);
				throw new ATException(ResultCode.OutOfRange);
			}

			// Uses the cached idleTime; for example with idle 120, inventory 300 gives 420 and is
			// rejected, while inventory 280 gives exactly 400 and is accepted.
			if (inventoryTime + idleTime > maxTotalTime) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is exceed total inventory/idle time value [%d]", 
						ATLog.getMethodName(), inventoryTime, maxTotalTime);
				ATLog.e(className, "ERROR. %s(%d) - Inventory Time [%d] , Idle Time [%d]", ATLog.getMethodName(),
						inventoryTime, inventoryTime, idleTime);
				throw new ATException(ResultCode.OutOfRange);
			}

		}

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands) module).setLinkFrequency(inventoryTime);
				// Cache updated only after the module write succeeds, keeping the cached value
				// matched to what the module last accepted.
				this.inventoryTime = inventoryTime;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set inventory time [%s]", ATLog.getMethodName(),
						inventoryTime, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "(%d)", inventoryTime);
	}

	/**
	 * Reads the idle time from getSearchMode and refreshes the cached idleTime used by
	 * setInventoryTime's total check.
	 */
	@Override
	public int getIdleTime() throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				idleTime = ((UhfModuleCommands)module).getSearchMode();
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get idle time [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", idleTime);
		return idleTime;
	}

	/**
	 * Mirrors setInventoryTime's band rules for idle time: Japan 50 to 4000, Europe/India 100 to
	 * 4000, other bands 0 to 400 plus the combined limit, all checked before the state check.
	 */
	@Override
	public void setIdleTime(int idleTime) throws ATException {

		if(globalBand == GlobalBandType.Japan125mW || globalBand == GlobalBandType.Japan1W || globalBand == GlobalBandType.Japan250mW) {
			if (idleTime < minIdleTimeJapan || idleTime > maxIdleTimeJapan) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						idleTime, minIdleTimeJapan, maxIdleTimeJapan);
				throw new ATException(ResultCode.OutOfRange);
			}
		} else if(globalBand == GlobalBandType.Europe || globalBand == GlobalBandType.India) {
			if (idleTime < minIdleTimeEu || idleTime > maxIdleTimeEu) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						idleTime, minIdleTimeEu, maxIdleTimeEu);
				throw new ATException(ResultCode.OutOfRange);
			}
		} else {
			if (idleTime < minIdleTime || idleTime > maxIdleTime) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is out of range.[%d ~ %d]", ATLog.getMethodName(),
						idleTime, minIdleTime, maxIdleTime);
				throw new ATException(ResultCode.OutOfRange);
			}

			// Uses the cached inventoryTime, which stays 0 until read or set; for example a fresh
			// object accepts idle 400 because 0 + 400 does not exceed 400.
			if (inventoryTime + idleTime > maxTotalTime) {
				ATLog.e(className, "ERROR. %s(%d) - The input value is exceed total inventory/idle time value [%d]", 
						ATLog.getMethodName(), idleTime, maxTotalTime);
				ATLog.e(className, "ERROR. %s(%d) - Inventory Time [%d] , Idle Time [%d]", ATLog.getMethodName(),
						idleTime, inventoryTime, idleTime);
				throw new ATException(ResultCode.OutOfRange);
			}
		}
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSearchMode(idleTime);
				// Cache follows the module only after a successful write.
				this.idleTime = idleTime;
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set idle time [%s]",  ATLog.getMethodName(),
						idleTime, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", idleTime);
	}

	/**
	 * Returns the module's getRegion value unchanged as the tag-count limit.
	 */
	@Override
	public int getLimitTagCount() throws ATException {
		
		int region;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				region = ((UhfModuleCommands)module).getRegion();
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get limit tag count [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", region);
		return region;
	}

	/**
	 * Sends limitTagCount through setRegion with no range check here.
	 */
	@Override
	public void setLimitTagCount(int limitTagCount) throws ATException {
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setRegion(limitTagCount);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set limit tag count [%s]",  ATLog.getMethodName(),
						limitTagCount, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", limitTagCount);
	}

	/**
	 * Returns the module's getSessionFlag value unchanged as the same-tag report time.
	 */
	@Override
	public int getSameTagReportTime() throws ATException {

		int sessionFlag;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				sessionFlag = ((UhfModuleCommands)module).getSessionFlag();
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get same tag report time [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", sessionFlag);
		return sessionFlag;
	}

	/**
	 * Writes the value through setSessionFlag as given.
	 */
	@Override
	public void setSameTagReportTime(int sameTagReportTime) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSessionFlag(sameTagReportTime);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set same tag report time [%s]",  ATLog.getMethodName(),
						sameTagReportTime, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", sameTagReportTime);
	}

	/**
	 * Report mode is on when the module's getMaxTagCount value is above 0.
	 */
	@Override
	public boolean getReportMode() throws ATException {

		boolean enabled;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				int maxTagCount = ((UhfModuleCommands)module).getMaxTagCount();
				enabled = (maxTagCount > 0) ? true : false;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get report mode [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", enabled);
		return enabled;
	}

	/**
	 * Writes 1 or 0 through setMaxTagCount, matching the greater-than-zero test in getReportMode.
	 */
	@Override
	public void setReportMode(boolean reportMode) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setMaxTagCount(reportMode ? 1 : 0);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set report mode [%s]",  ATLog.getMethodName(),
						reportMode, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", reportMode);
	}

	/**
	 * Returns the module's getBeepLevel value unchanged as the TID read length.
	 */
	@Override
	public int getReadTidLength() throws ATException {

		int beepLevel;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				beepLevel = ((UhfModuleCommands)module).getBeepLevel();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get read tid length [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", beepLevel);
		return beepLevel;
	}

	/**
	 * Writes readTidLength through setBeepLevel without a range check.
	 */
	@Override
	public void setReadTidLength(int readTidLength) throws ATException {
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setBeepLevel(readTidLength);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set read tid length [%s]",  ATLog.getMethodName(),
						readTidLength, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", readTidLength);
	}

	/**
	 * Converts the module's getGain value with AlgorithmType.valueOf.
	 */
	@Override
	public AlgorithmType getAlgorithmType() throws ATException {

		AlgorithmType algorithmType;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				algorithmType = AlgorithmType.valueOf(((UhfModuleCommands)module).getGain());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get algorithm type [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", algorithmType);
		return algorithmType;
	}

	/**
	 * Sends the enum's numeric code through setGain.
	 */
	@Override
	public void setAlgorithmType(AlgorithmType algorithmType) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setGain(algorithmType.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set algorithm type [%s]",  ATLog.getMethodName(),
						algorithmType, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", algorithmType);
	}

	/**
	 * Returns the module's getQueryValue value unchanged as the starting Q.
	 */
	@Override
	public int getStartQ() throws ATException {

		int queryValue;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				queryValue = ((UhfModuleCommands)module).getQueryValue();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get start Q [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", queryValue);
		return queryValue;
	}

	@Override
	public void setStartQ(int startQ) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setQueryValue(startQ);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set start Q [%s]",  ATLog.getMethodName(),
						startQ, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", startQ);
	}

	/**
	 * Returns the module's getTimeout value unchanged as the minimum Q.
	 */
	@Override
	public int getMinQ() throws ATException {

		int timeout;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				timeout = ((UhfModuleCommands)module).getTimeout();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get min Q [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", timeout);
		return timeout;
	}

	/**
	 * Writes minQ through setTimeout; no check against start or maximum Q is made.
	 */
	@Override
	public void setMinQ(int minQ) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setTimeout(minQ);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set min Q [%s]",  ATLog.getMethodName(),
						minQ, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", minQ);
	}

	/**
	 * Returns the module's getInventoryLimit value unchanged as the maximum Q.
	 */
	@Override
	public int getMaxQ() throws ATException {

		int timeout;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				timeout = ((UhfModuleCommands)module).getInventoryLimit();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get max Q [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", timeout);
		return timeout;
	}

	/**
	 * Writes maxQ through setInventoryLimit; no ordering with minimum or start Q is enforced.
	 */
	@Override
	public void setMaxQ(int maxQ) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setInventoryLimit(maxQ);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set max Q [%s]",  ATLog.getMethodName(),
						maxQ, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", maxQ);
	}

	/**
	 * Builds the frequency table from two module reads, getTagId as the table and getTagMask as
	 * the mask, then reads one frequency per entry and sorts the result. Every read sits inside
	 * one monitor hold, so the table, mask and frequencies come from a single uninterrupted
	 * sequence.
	 */
	@Override
	public FreqTableList getFreqTable() throws ATException {

		FreqTableList list;
		long table, mask;
		
		assertNotInOperation();

		synchronized (module) {
			try {
				table = ((UhfModuleCommands)module).getTagId();
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get frequency table [%s]", ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}

			try {
				mask = ((UhfModuleCommands)module).getTagMask();
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get frequency mask table [%s]", ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}

			// FreqTableList works out its entries and their slots from the table and mask values;
			// the loop below only fills in frequencies.
			list = new FreqTableList(table, mask);

			for (int i = 0; i < list.getCount(); i++) {
				try {
					// Each entry's frequency comes from getSelectTarget for that entry's slot; a
					// failure at any entry aborts the whole call.
					list.setFrequency(i, ((UhfModuleCommands)module).getSelectTarget(list.getSlot(i)));
				} catch (ATException e) {
					// Same effect as recordError: store the code, then let the reader check it.
					reader.setLastError(e.getCode());
					reader.checkError();
					ATLog.e(className, e, "ERROR. %s() - Failed to get frequency [%s]", ATLog.getMethodName(),
							reader.getLastError());
					throw e;
				}
			}
			
			// Sorting waits until every entry has its frequency.
			list.sort();
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", list.toString());
		return list;
	}

	/**
	 * Writes only the table value, through setTagId; the mask is not sent. Allowed only while the
	 * cached band is one of the Japan bands.
	 */
	@Override
	public void setFreqTable(FreqTableList freqTable) throws ATException {

		// Read before the band check, so a null freqTable fails here before any validation.
		long table = freqTable.getTable();
		
		// The frequency table can only be set for the Japan bands
		if(globalBand != GlobalBandType.Japan125mW && globalBand != GlobalBandType.Japan250mW && globalBand != GlobalBandType.Japan1W) {
			ResultCode result = ResultCode.InvalidParameter;
			ATLog.e(className, "ERROR. %s([%s]) - [%s : %s]", ATLog.getMethodName(), freqTable.toString(), result, globalBand.toString());
			throw new ATException(result);
		}
		
		assertNotInOperation();

		synchronized (module) {
			try {
				((UhfModuleCommands)module).setTagId(table);
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s([%s]) - Failed to set frequency table [%s]", ATLog.getMethodName(),
						freqTable.toString(), reader.getLastError());
				throw e;
			}

			reader.resetError();
		}
		
		ATLog.debug(className, 6, "([%s])", freqTable.toString());
	}

	/**
	 * Converts the module's getSelectMode value with SelectFlag.valueOf.
	 */
	@Override
	public SelectFlag getSelectFlag() throws ATException {

		SelectFlag selectFlag;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				selectFlag = SelectFlag.valueOf(((UhfModuleCommands)module).getSelectMode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get select flag [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", selectFlag);
		return selectFlag;
	}

	/**
	 * Sends the flag's code through setSelectMode.
	 */
	@Override
	public void setSelectFlag(SelectFlag selectFlag) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSelectMode(selectFlag.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set select flag [%s]",  ATLog.getMethodName(),
						selectFlag, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", selectFlag);
	}

	/**
	 * Converts the module's getFrequencyHop value with SessionFlag.valueOf.
	 */
	@Override
	public SessionFlag getSessionFlag() throws ATException {

		SessionFlag sessionFlag;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				sessionFlag = SessionFlag.valueOf(((UhfModuleCommands)module).getFrequencyHop());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get session flag [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", sessionFlag);
		return sessionFlag;
	}

	/**
	 * Sends the session flag's code through setFrequencyHop.
	 */
	@Override
	public void setSessionFlag(SessionFlag sessionFlag) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setFrequencyHop(sessionFlag.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set session flag [%s]",  ATLog.getMethodName(),
						sessionFlag, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", sessionFlag);
	}

	/**
	 * Converts the module's getSelectFlag value with SessionTarget.valueOf.
	 */
	@Override
	public SessionTarget getSessionTarget() throws ATException {

		SessionTarget sessionTarget;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				sessionTarget = SessionTarget.valueOf(((UhfModuleCommands)module).getSelectFlag());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get session target [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", sessionTarget);
		return sessionTarget;
	}

	/**
	 * Sends the target's code through setSelectFlag.
	 */
	@Override
	public void setSessionTarget(SessionTarget sessionTarget) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSelectFlag(sessionTarget.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set session target [%s]",  ATLog.getMethodName(),
						sessionTarget, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", sessionTarget);
	}

	/**
	 * A select mask slot counts as enabled when getEpcParam for that index is above 0; the index
	 * is passed to the module unchecked.
	 */
	@Override
	public boolean getSelectMask6cEnabled(int index) throws ATException {

		boolean enabled;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				enabled = (((UhfModuleCommands)module).getEpcParam(index) > 0) ? true : false;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c enabled [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d) - [%s]", index, enabled);
		return enabled;
	}

	/**
	 * Writes 1 or 0 for the slot through setEpcParam.
	 */
	@Override
	public void setSelectMask6cEnabled(int index, boolean enabled) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setEpcParam(index, enabled ? 1 : 0);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, %s) - Failed to set mask 6c enabled [%s]",  ATLog.getMethodName(),
						index, enabled, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d, %s)", index, enabled);
	}

	/**
	 * Converts the module's getTagParam value for the slot with Mask6cTarget.valueOf.
	 */
	@Override
	public Mask6cTarget getSelectMask6cTarget(int index) throws ATException {

		Mask6cTarget target;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				target = Mask6cTarget.valueOf(((UhfModuleCommands)module).getTagParam(index));

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c target [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d) - [%s]", index, target);
		return target;
	}

	/**
	 * Sends the target code for the slot through setTagParam.
	 */
	@Override
	public void setSelectMask6cTarget(int index, Mask6cTarget target) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setTagParam(index, target.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, %s) - Failed to set mask 6c target [%s]",  ATLog.getMethodName(),
						index, target, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d, %s)", index, target);
	}

	/**
	 * Converts the module's getAccessParam value for the slot with Mask6cAction.valueOf.
	 */
	@Override
	public Mask6cAction getSelectMask6cAction(int index) throws ATException {

		Mask6cAction action;
		
		assertNotInOperation();

		synchronized (module) {
			try {
				action = Mask6cAction.valueOf(((UhfModuleCommands)module).getAccessParam(index));

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c action [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "(%d) - [%s]", index, action);
		return action;
	}

	/**
	 * Sends the action code for the slot through setAccessParam.
	 */
	@Override
	public void setSelectMask6cAction(int index, Mask6cAction action) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setAccessParam(index, action.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, %s) - Failed to set mask 6c action [%s]",  ATLog.getMethodName(),
						index, action, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "(%d, %s)", index, action);
	}

	/**
	 * Reads the slot's bank through getBlockParam.
	 */
	@Override
	public BankType getSelectMask6cBank(int index) throws ATException {

		BankType bankType;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				bankType = BankType.valueOf(((UhfModuleCommands)module).getBlockParam(index));

				// Reserved is reported as EPC, so callers never receive Reserved from this getter.
				if (bankType == BankType.Reserved)
					bankType = BankType.EPC;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c bank [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "(%d) - [%s]", index, bankType);
		return bankType;
	}

	/**
	 * Writes the slot's bank through setBlockParam, sending EPC in place of Reserved; the debug
	 * log shows the substituted bank.
	 */
	@Override
	public void setSelectMask6cBank(int index, BankType selectBankType) throws ATException {

		BankType bankType = selectBankType;
		
		assertNotInOperation();
		
		synchronized (module) {
			// The substitution happens before the module call, so Reserved is never sent.
			if (selectBankType == BankType.Reserved)
				bankType = BankType.EPC;

			try {
				((UhfModuleCommands)module).setBlockParam(index, bankType.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, %s) - Failed to set mask 6c bank [%s]",  ATLog.getMethodName(),
						index, bankType, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "(%d, %s)", index, bankType);
	}

	/**
	 * Returns the module's getOptionParam value for the slot as the mask offset.
	 */
	@Override
	public int getSelectMask6cOffset(int index) throws ATException {

		int offset;

		assertNotInOperation();
		
		synchronized (module) {
			try {
				offset = ((UhfModuleCommands)module).getOptionParam(index);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c offset [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d) - [%d]", index, offset);
		return offset;
	}

	/**
	 * Writes the offset for the slot through setOptionParam.
	 */
	@Override
	public void setSelectMask6cOffset(int index, int offset) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setOptionParam(index, offset);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, %d) - Failed to set mask 6c offset [%s]",  ATLog.getMethodName(),
						index, offset, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d, %d)", index, offset);
	}

	/**
	 * Wraps the module's getMaskParam result for the slot in a Mask6cPattern.
	 */
	@Override
	public Mask6cPattern getSelectMask6cPattern(int index) throws ATException {

		Mask6cPattern pattern;

		assertNotInOperation();
		
		synchronized (module) {
			try {
				pattern = new Mask6cPattern(((UhfModuleCommands)module).getMaskParam(index));

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mack 6c pattern [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d) - [%s]", index, pattern);
		return pattern;
	}

	/**
	 * Sends the pattern and its length separately through setMaskParam.
	 */
	@Override
	public void setSelectMask6cPattern(int index, Mask6cPattern pattern) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setMaskParam(index, pattern.getPattern(), pattern.getLength());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c pattern [%s]",
						ATLog.getMethodName(), index, pattern, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d, [%s])", index, pattern);
	}

	/**
	 * Reads the whole slot with six module calls in the same order as the single getters, applying
	 * the same Reserved-to-EPC mapping. Every failed read rethrows, so the initial values below
	 * are never returned and exist only to give each variable a value.
	 */
	@Override
	public SelectMask6cParam getSelectMask6c(int index) throws ATException {

		boolean enabled = false;
		Mask6cTarget target = Mask6cTarget.SL;
		Mask6cAction action = Mask6cAction.AB;
		BankType bankType = BankType.EPC;
		int offset = 0;
		// getMaskParam returns the pattern together with a number, kept here as a pair and passed
		// to SelectMask6cParam unchanged.
		Pair<String, Integer> pattern = null;

		assertNotInOperation();
		
		synchronized (module) {

			try {
				enabled = (((UhfModuleCommands)module).getEpcParam(index) > 0) ? true : false;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c used [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			try {
				target = Mask6cTarget.valueOf(((UhfModuleCommands)module).getTagParam(index));

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c target [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			try {
				action = Mask6cAction.valueOf(((UhfModuleCommands)module).getAccessParam(index));

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c action [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			try {
				bankType = BankType.valueOf(((UhfModuleCommands)module).getBlockParam(index));
				if (bankType == BankType.Reserved)
					bankType = BankType.EPC;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c bank [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			try {
				offset = ((UhfModuleCommands)module).getOptionParam(index);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c offset [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			try {
				pattern = ((UhfModuleCommands)module).getMaskParam(index);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get mask 6c pattern [%s]",  ATLog.getMethodName(),
						index, reader.getLastError());
				throw e;
			}
			
			// Cleared once, only after all six reads succeeded.
			reader.resetError();
		}
	
		SelectMask6cParam param;
		
		// Built outside the monitor, from values already read.
		param = new SelectMask6cParam(enabled, target, action, bankType, offset, pattern);
		
		ATLog.debug(className, 6, "(%d) - [%s]", index, param);
		return param;
	}

	/**
	 * Writes the slot in six module calls: enabled, target, action, bank, offset, pattern. A
	 * failure stops at that step and rethrows; writes already made stay on the module.
	 */
	@Override
	public void setSelectMask6c(int index, SelectMask6cParam param) throws ATException {
		
		assertNotInOperation();

		synchronized (module) {
			// Local shortcut for the module; used by every write after the first.
			UhfModuleCommands instance = (UhfModuleCommands)module;
			
			try {
				((UhfModuleCommands)module).setEpcParam(index, param.isUsed() ? 1 : 0);
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c used [%s]",  ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}

			try {
				instance.setTagParam(index,  param.getTarget().getCode());	
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c target [%s]",  ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}
			
			try {
				instance.setAccessParam(index, param.getAction().getCode());
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c action [%s]",  ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}
			
			try {
				BankType bank = param.getBank();
				// Same Reserved-to-EPC substitution as setSelectMask6cBank.
				if (bank == BankType.Reserved)
					bank = BankType.EPC;
				instance.setBlockParam(index, bank.getCode());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c bank [%s]",  ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}

			try {
				instance.setOptionParam(index, param.getOffset());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c offset [%s]", ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}

			try {
				instance.setMaskParam(index, param.getPattern(), param.getLength());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d, [%s]) - Failed to set mask 6c pattern [%s]",  ATLog.getMethodName(),
						index, param, reader.getLastError());
				throw e;
			}

			// Cleared only after all six writes succeeded.
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d, [%s])", index, param);
	}

	/**
	 * Returns the module's getDensity value unchanged as the EPC mask count.
	 */
	@Override
	public int getEpcMaskCount() throws ATException {

		int count;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				count = ((UhfModuleCommands)this.module).getDensity();
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get rfid version [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		ATLog.debug(className, 6, "() - [%d]", count);
		return count;
	}

	/**
	 * Match mode is on when the module's getAdjustValue value is above 0.
	 */
	@Override
	public boolean getEpcMaskMatchMode() throws ATException {

		boolean matchMode;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				matchMode = (((UhfModuleCommands)module).getAdjustValue() > 0) ? true : false;

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get epc mask match mode [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%s]", matchMode);
		return matchMode;
	}

	/**
	 * Writes 1 or 0 through setAdjustValue.
	 */
	@Override
	public void setEpcMaskMatchMode(boolean matchMode) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setAdjustValue(matchMode ? 1 : 0);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%s) - Failed to set epc mask match mode [%s]",  ATLog.getMethodName(),
						matchMode, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%s)", matchMode);
	}

	/**
	 * Clears the EPC masks by calling the module's resetSettings.
	 */
	@Override
	public void clearEpcMask() throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).resetSettings();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to clear epc mask [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "()");
	}

	/**
	 * Adds one mask by sending offset, length and pattern in that order through setTagData.
	 */
	@Override
	public void addEpcMask(EpcMaskParam epcMaskParam) throws ATException {

		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setTagData(epcMaskParam.getOffset(), epcMaskParam.getLength(),
						epcMaskParam.getPattern());

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s([%s]) - Failed to add epc mask [%s]",  ATLog.getMethodName(),
						epcMaskParam, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "([%s])", epcMaskParam);
	}

	/**
	 * Rebuilds a mask from the list getTagInfo returns: element 0 and element 1 as Integers,
	 * element 2 as the pattern String.
	 */
	@Override
	public EpcMaskParam getEpcMask(int maskNum) throws ATException {

		ArrayList<Object> tagInfo;
		EpcMaskParam param;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				tagInfo = ((UhfModuleCommands)module).getTagInfo(maskNum);

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to get epc mask [%s]",  ATLog.getMethodName(),
						maskNum, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}

		// Built after the monitor is released; the casts depend on getTagInfo keeping that element
		// order and those types.
		param = new EpcMaskParam((Integer)tagInfo.get(0), (Integer)tagInfo.get(1), (String)tagInfo.get(2));
		
		ATLog.debug(className, 6, "(%d) - [%s]", maskNum, param);
		return param;
	}

	/**
	 * Returns the module's getSensitivity value unchanged as the current link profile.
	 */
	@Override
	public int getCurrentLinkProfile() throws ATException {

		int linkProfile;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				linkProfile = ((UhfModuleCommands)module).getSensitivity();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get link profile [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", linkProfile);
		return linkProfile;
	}

	/**
	 * Accepts profiles 0 to 3 inclusive and writes them through setSensitivity; for example 4 or
	 * -1 is rejected with InvalidParameter.
	 */
	@Override
	public void setCurrentLinkProfile(int linkProfile) throws ATException {
		
		// Checked before the action-state check; this rejection does not touch the reader's last
		// error.
		if (linkProfile < 0 || linkProfile > 3) {
			
			ResultCode result = ResultCode.InvalidParameter;

			ATLog.e(className, "ERROR. %s(%d) - [%s]", ATLog.getMethodName(), linkProfile, result);
			throw new ATException(result);
		}

		assertNotInOperation();

		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSensitivity(linkProfile);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set link profile [%s]",  ATLog.getMethodName(),
						linkProfile, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", linkProfile);				
	}
	
	/**
	 * Returns the module's getSearchTime value unchanged as the default link profile.
	 */
	@Override
	public int getDefaultLinkProfile() throws ATException {
		
		int linkProfile;
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				linkProfile = ((UhfModuleCommands)module).getSearchTime();

			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s() - Failed to get link profile [%s]",  ATLog.getMethodName(),
						reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "() - [%d]", linkProfile);
		return linkProfile;
	}

	/**
	 * Same 0 to 3 rule as setCurrentLinkProfile, but the value goes to setSearchTime.
	 */
	@Override
	public void setDefaultLinkProfile(int linkProfile) throws ATException {
		
		if (linkProfile < 0 || linkProfile > 3) {
			
			ResultCode result = ResultCode.InvalidParameter;

			ATLog.e(className, "ERROR. %s(%d) - [%s]", ATLog.getMethodName(), linkProfile, result);
			throw new ATException(result);
		}
		
		assertNotInOperation();
		
		synchronized (module) {
			try {
				((UhfModuleCommands)module).setSearchTime(linkProfile);
				
			} catch (ATException e) {
				recordError(e);
				ATLog.e(className, e, "ERROR. %s(%d) - Failed to set link profile [%s]",  ATLog.getMethodName(),
						linkProfile, reader.getLastError());
				throw e;
			}
			reader.resetError();
		}
		
		ATLog.debug(className, 6, "(%d)", linkProfile);
	}
	
	/**
	 * Forwards a tag report from the module to the dispatcher with this object as source.
	 */
	@Override
	public void onReadTag(String epc, Object extra) {
		
		dispatcher.postReadTag(this, epc, extra);
		
		// Checked first so the debug call is skipped unless level 6 logging is on.
		if (ATLog.isLogging(6))
			ATLog.debug(className, 6, "([%s])", epc);
	}

	/**
	 * Forwards an access result to the dispatcher, converting the module's ActionType through
	 * ActionUtil.getAction first.
	 */
	@Override
	public void onAccessResult(ResultCode result, ActionType type, String epc, String password, Object extra) {
		
		dispatcher.postAccess(this, result, ActionUtil.getAction(type), epc, password, extra);
		
		if (ATLog.isLogging(6))
			ATLog.debug(className, 6, "(%s, %s, [%s], [%s])", result, type, epc, password);
	}

	/**
	 * Forwards a power-gain change from the module to the dispatcher.
	 */
	@Override
	public void onPowerGainChanged(int powerGain, Object extra) {
		
		dispatcher.postPowerGain(this, powerGain, extra);
		
		if (ATLog.isLogging(6))
			ATLog.debug(className, 6, "(%d)", powerGain);
	}

	// Throws when there is no module or the module type is not supported
	protected void assertModule( ) throws ATException {

		// A null module gives InvalidModule; a module whose type is None gives NotSupported. Both
		// cases store the code in the reader before throwing, which is why callers can return
		// reader.getLastError().
		if ((module != null)) {
			if (module.getType() != ModuleRfidUhfType.None) {
				return;
			} else {
				reader.setLastError(ResultCode.NotSupported);
				ATLog.e(className, "ERROR. %s() - Failed to not supported", ATLog.getMethodName());
				throw new ATException(reader.getLastError());
			}
		} else {
			reader.setLastError(ResultCode.InvalidModule);
			ATLog.e(className, "ERROR. %s() - Failed to invalid module object", ATLog.getMethodName());
			throw new ATException(ResultCode.InvalidModule);
		}
	}

	// Throws when the module is invalid or an action is already running
	protected void assertNotInOperation() throws ATException {

		// The module check comes first, so a missing module reports InvalidModule rather than
		// InOperation.
		assertModule();

		// Only Stop counts as idle; any other action state means an operation is running and
		// yields InOperation.
		if (reader.getAction() == ActionState.Stop) {
			return;
		} else {
			reader.setLastError(ResultCode.InOperation);
			ATLog.e(className, "ERROR. %s() - Failed to in operation", ATLog.getMethodName());
			throw new ATException(reader.getLastError());
		}
	}
	
	// Saves and disables continuous mode, sets the access password (except for kill) and sets the action state
	protected void prepareAction(ActionState action, String password) throws ATException {

		// Callers invoke this while holding the module's monitor, so its three module calls and
		// the command that follows run as one sequence.
		UhfModuleCommands instance = (UhfModuleCommands)module;
		// The password after StringUtil.getNull is what gets sent and logged.
		String sound = StringUtil.getNull(password);

		try {
			// Captured before the carrier is cleared; saving after setCarrier(0) would always
			// record false and restoreContinuousMode could never turn it back on.
			savedContinuousMode = (instance.getCarrier() > 0) ? true : false;
		} catch (ATException e) {
			// Each failure stores the module's code, lets the reader check it, and rethrows a new
			// ATException carrying the reader's last error.
			reader.setLastError(e.getCode());
			reader.checkError();
			ATLog.e(className, e, "ERROR. %s(%s, [%s]) - Failed to get continuous mode", ATLog.getMethodName(),
					action, sound);
			throw new ATException(reader.getLastError());
		}

		try {
			// The carrier is forced to 0 before the tag operation starts.
			instance.setCarrier(0);
		} catch (ATException e) {
			reader.setLastError(e.getCode());
			reader.checkError();
			ATLog.e(className, e, "ERROR. %s(%s, [%s]) - Failed to disable continuous mode",
					ATLog.getMethodName(), action, sound);
			throw new ATException(reader.getLastError());
		}

		// Kill is the one action whose password goes through setPassword in kill6c instead of
		// here.
		if (action != ActionState.Kill) {
			try {
				instance.setModelName(sound);
			} catch (ATException e) {
				reader.setLastError(e.getCode());
				reader.checkError();
				ATLog.e(className, e, "ERROR. %s(%s, [%s]) - Failed to set access password",
						ATLog.getMethodName(), action, sound);
				throw new ATException(reader.getLastError());
			}
		}

		// Set last, so any earlier failure has already thrown and the action state stays as it
		// was.
		reader.setAction(action);
	}
	
	// Restores the continuous mode saved by prepareAction and returns the last error
	protected ResultCode restoreContinuousMode() {

		// Writes back the carrier state saved by prepareAction. Called only after a command has
		// failed and stored its own error code.
		try {
			((UhfModuleCommands)module).setCarrier(savedContinuousMode ? 1 : 0);

		} catch (ATException e) {
			// A restore failure replaces the command's error with the restore's error, and that is
			// what the caller returns.
			reader.setLastError(e.getCode());
			reader.checkError();
			ATLog.e(className, e, "ERROR. %s() - Failed to restore continuous mode", ATLog.getMethodName());
			return reader.getLastError();
		}
		
		// On a successful restore the command's error stays the last error; checkError runs on it
		// before it is returned.
		reader.checkError();

		return reader.getLastError();
	}

	/**
	 * Shared failure step for the settings methods: copy the exception's code into the reader,
	 * then let the reader check it, before the caller logs and rethrows.
	 */
	protected void recordError(ATException e) {
		reader.setLastError(e.getCode());
		reader.checkError();
	}

}
