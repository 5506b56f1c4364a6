/*
 * Abstract base for a barcode module attached to a reader. It forwards decode, stop, parameter and
 * charset calls to an ATModuleBarcode and records each outcome as the reader's last error,
 * clearing it on success. Subclasses supply the module, the symbol table with its default states,
 * and the byte encoding used by getBytes and getSymbolState. Bulk symbol operations split the
 * table into batches of MAX_PARAM symbols and make one module parameter call per batch.
 * startDecode and the single-parameter methods first require a supported module and a stopped
 * reader, then lock on the module object.
 */
package com.ellevio.lib.module.barcode;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.event.ATBarcodeEventManager;
import com.ellevio.lib.module.barcode.event.IATBarcodeEventListener;
import com.ellevio.lib.module.barcode.module.ATModuleBarcode;
import com.ellevio.lib.module.barcode.params.SymbolStateList;
import com.ellevio.lib.module.barcode.types.BarcodePostType;
import com.ellevio.lib.module.barcode.types.BarcodeType;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ModuleBarcodeType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Locale;

public abstract class ATBarcode {
	/**
	 * Log level passed to ATLog for informational and debug messages in this class.
	 */
	protected static final int INFO = 6;
	/**
	 * Symbols per batch. For example, 12 symbols become three module calls covering 5, 5 and 2
	 * symbols.
	 */
	protected static final int MAX_PARAM = 5;

	protected String TAG = ATBarcode.class.getSimpleName();

	protected IReader mReader;
	/**
	 * Null until a subclass assigns it. Until then getType reports None and the assert-based
	 * operations fail with InvalidModule.
	 */
	protected ATModuleBarcode mModule;
	protected ATBarcodeEventManager mListeners;
	/**
	 * When null, defaultOption sends nothing and only logs.
	 */
	protected byte[] mDefaultOption;
	/**
	 * Passed to getBytes together with mBarcodeNames and the same index range, so it is read
	 * position by position alongside that table.
	 */
	protected boolean[] mDefaultState;
	protected BarcodeType[] mBarcodeNames;

	/**
	 * Leaves the module and default option unset. Only the listener manager exists after
	 * construction.
	 */
	public ATBarcode(IReader reader) {
		mReader = reader;
		mModule = null;
		mDefaultOption = null;
		mListeners = new ATBarcodeEventManager();
	}

	/**
	 * Releases only the listener manager. The module and reader are left untouched.
	 */
	public void destroy() {
		if (mListeners != null) {
			mListeners.destroy();
		}
	}

	public ModuleBarcodeType getType() {
		return mModule == null ? ModuleBarcodeType.None : mModule.getType();
	}

	public void addListener(IATBarcodeEventListener listener) {
		mListeners.addListener(listener);
	}

	public void removeListener(IATBarcodeEventListener listener) {
		mListeners.removeListener(listener);
	}

	public void clearListener() {
		mListeners.clear();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Abstract Methods
	// //////////////////////////////////////////////////////////////////////////

	public abstract boolean initMoudle();

	// //////////////////////////////////////////////////////////////////////////
	// Operation Methods
	// //////////////////////////////////////////////////////////////////////////

	public ResultCode startDecode() {
		try {
			// On failure assertAction has already stored InvalidModule, NotSupported or
			// InOperation on the reader, so returning getLastError reports that reason.
			assertAction();
		} catch (ATException e) {
			ATLog.e(TAG, "ERROR. startDecode() - Failed to assert action");
			return mReader.getLastError();
		}

		synchronized (mModule) {
			// The reader is marked Decoding before the module call, and this method does not move
			// it back if the module call fails.
			mReader.setAction(ActionState.Decoding);
			mReader.setLastError(mModule.startDecode());

			if (mReader.getLastError() != ResultCode.NoError) {
				ATLog.e(TAG, "ERROR. startDecode() - Failed to start decode");
				// Lets the reader act on the stored error before the same code is returned to the
				// caller.
				mReader.checkError();
				return mReader.getLastError();
			}

			// Clears any earlier failure so it is not reported after this success.
			mReader.resetError();

			ATLog.i(TAG, INFO, "INFO. startDecode()");

			return ResultCode.NoError;
		}
	}

	public ResultCode stop() {
		try {
			// Only the module is checked, not the reader state, because stopping must work while
			// the reader is busy decoding.
			assertModule();
		} catch (ATException e) {
			ATLog.e(TAG, "ERROR. stop() - Failed to assert module");
			return mReader.getLastError();
		}

		synchronized (mModule) {
			// The reader's action state is not changed here; only the module is told to stop.
			mReader.setLastError(mModule.stopAction());

			if (mReader.getLastError() != ResultCode.NoError) {
				ATLog.e(TAG, "ERROR. stop() - Failed to stop action");
				mReader.checkError();
				return mReader.getLastError();
			}

			mReader.resetError();

			ATLog.i(TAG, INFO, "INFO. stop()");

			return ResultCode.NoError;
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Information Methods
	// //////////////////////////////////////////////////////////////////////////

	public abstract String getVersion() throws ATException;

	// //////////////////////////////////////////////////////////////////////////
	// Barcode Methods (Setting Interfaces)
	// //////////////////////////////////////////////////////////////////////////

	public void defaultSymbol() throws ATException {
		// Batch count by ceiling. For example, 12 names give ceil(2.4) = 3, and the last end is
		// clamped from 15 to 12. An empty table sends no batches but still resets the charset.
		int length = (int) Math.ceil(mBarcodeNames.length / (double) MAX_PARAM);

		for (int i = 0; i < length; i++) {
			int end = (i + 1) * MAX_PARAM;

			if (end > mBarcodeNames.length) {
				end = mBarcodeNames.length;
			}

			byte[] param = getBytes(mBarcodeNames, mDefaultState, i
					* MAX_PARAM, end);
			try {
				// A failing batch aborts the loop, and batches already sent stay applied on the
				// module. Unlike setBarcodeParam, these bulk methods take no lock and skip
				// assertAction.
				mModule.setBarcodeParam(param);
			} catch (ATException e) {
				ATLog.e(TAG, e,
						"ERROR. defaultSymbol() - Failed to set symbol state");
				throw e;
			}
		}

		// Restoring defaults also resets the module charset to the platform default.
		mModule.setCharset(Charset.defaultCharset());

		ATLog.i(TAG, INFO, "INFO. defaultSymbol()");
	}

	public void defaultOption() throws ATException {
		if (mDefaultOption != null) {
			try {
				// The whole default option block is sent in a single module call, not in batches.
				mModule.setBarcodeParam(mDefaultOption);
			} catch (ATException e) {
				ATLog.e(TAG, e,
						"ERROR. defaultOption() - Failed to set barcode option");
				throw e;
			}
		} else {
			ATLog.d(TAG, INFO,
					"DEBUG. defaultOption() - default opiont is empty");
		}

		ATLog.i(TAG, INFO, "INFO. defaultOption()");
	}

	/**
	 * Same batching as defaultSymbol, but every symbol gets the same enable flag instead of its
	 * default state.
	 */
	public void enableAllSymbol(boolean enable) throws ATException {
		int length = (int) Math.ceil(mBarcodeNames.length / (double) MAX_PARAM);

		for (int i = 0; i < length; i++) {
			int end = (i + 1) * MAX_PARAM;

			if (end > mBarcodeNames.length) {
				end = mBarcodeNames.length;
			}

			byte[] param = getBytes(mBarcodeNames, enable, i * MAX_PARAM, end);
			try {
				mModule.setBarcodeParam(param);
			} catch (ATException e) {
				ATLog.e(TAG,
						e,
						"ERROR. enableAllSymbol(%s) - Failed to set symbol state",
						enable);
				throw e;
			}
		}

		ATLog.i(TAG, INFO, "INFO. enableAllSymbol(%s)", enable);

		// An extra fixed parameter is sent only for this module type, after the success log. A
		// failure here is logged and swallowed, so the method still returns normally.
		if (mModule.getType() == ModuleBarcodeType.AT2DSE4710) {
			byte[] param = { (byte) 0xF0, 0x58, 0x00 };
			try {
				mModule.setBarcodeParam(param);
			} catch (ATException e) {
				ATLog.e(TAG,
						e,
						"ERROR. enableAllSymbol(%s) - Failed to set UPC Composite mode(Never Linked)",
						enable);
			}
		}
	}

	/**
	 * Each batch sends the symbol identifiers only and decodes the reply through the subclass
	 * getSymbolState(byte[]). The partial lists are merged batch by batch, following mBarcodeNames
	 * order.
	 */
	public SymbolStateList getSymbolState() throws ATException {
		int length = (int) Math.ceil(mBarcodeNames.length / (double) MAX_PARAM);

		SymbolStateList list = new SymbolStateList();

		for (int i = 0; i < length; i++) {
			int end = (i + 1) * MAX_PARAM;

			if (end > mBarcodeNames.length) {
				end = mBarcodeNames.length;
			}

			byte[] param = getBytes(mBarcodeNames, i * MAX_PARAM, end);
			byte[] data;
			try {
				data = mModule.getBarcodeParam(param);
			} catch (ATException e) {
				ATLog.e(TAG, e,
						"ERROR. getSymbolState() - Failed to get symbol state");
				throw e;
			}
			list.addAll(getSymbolState(data));
		}

		ATLog.i(TAG, INFO, "INFO. getSymbolState() - [%d]", list.getCount());

		return list;
	}

	public void setSymbolState(SymbolStateList list) throws ATException {
		// Batches follow the size of the given list, not mBarcodeNames. For example, a list of 7
		// gives batches 0..5 and 5..7, and an empty list sends nothing.
		int length = (int) Math.ceil(list.getCount() / (double) MAX_PARAM);

		for (int i = 0; i < length; i++) {
			int end = (i + 1) * MAX_PARAM;

			if (end > list.getCount()) {
				end = list.getCount();
			}

			byte[] param = getBytes(list, i * MAX_PARAM, end);
			try {
				mModule.setBarcodeParam(param);
			} catch (ATException e) {
				ATLog.e(TAG, e,
						"ERROR. setSymbolState(%d) - Failed to set symbol state",
						list.getCount());
				throw e;
			}
		}

		ATLog.i(TAG, INFO, "INFO. setSymbolState(%d)", list.getCount());
	}

	public abstract boolean isSuportSelPost();

	public abstract BarcodePostType getSymbolPostState() throws ATException;

	public abstract void setSymbolPostState(BarcodePostType terminator)
			throws ATException;

	// /////////////////////////////////////////////////////////////////////////////
	// Barcode Parameter Methods
	// /////////////////////////////////////////////////////////////////////////////

	public byte[] getBarcodeParam(byte[] param) throws ATException {
		// Runs before the lock is taken. If it throws, the reader already holds the reason and no
		// module call is made.
		assertAction(param);

		synchronized (mModule) {
			byte[] data;

			try {
				data = mModule.getBarcodeParam(param);
			} catch (ATException e) {
				// Stores the module's error code on the reader and runs its error check, so the
				// logged last error matches the exception.
				setException(e);
				ATLog.e(TAG, e,
						"ERROR. getBarcodeParam([%s]) - Failed to get barcode param [%s]",
						Dump.dump(param), mReader.getLastError());
				throw e;
			}

			// Clears the reader error only after the module call succeeded.
			mReader.resetError();

			ATLog.i(TAG, INFO, "INFO. getBarcodeParam([%s]) - [%s]",
					Dump.dump(param), Dump.dump(data));

			return data;
		}
	}

	public void setBarcodeParam(byte[] param) throws ATException {
		assertAction(param);

		synchronized (mModule) {
			try {
				mModule.setBarcodeParam(param);
			} catch (ATException e) {
				// Same error bookkeeping as getBarcodeParam: the code is stored and checked before
				// the exception is rethrown.
				setException(e);
				ATLog.e(TAG, e,
						"ERROR. setBarcodeParam([%s]) - Failed to set barcode param [%s]",
						Dump.dump(param), mReader.getLastError());
				throw e;
			}

			mReader.resetError();

			ATLog.i(TAG, INFO, "INFO. setBarcodeParam([%s])", Dump.dump(param));
		}
	}

	public String getBarcodeParamString(String param) throws ATException {
		byte[] data;

		try {
			// "ASCII" is an accepted charset alias, and characters outside it are replaced with
			// '?' rather than rejected. The catch only maps an unsupported charset name to
			// InvalidParameter.
			data = param.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			ATLog.e(TAG,
					"ERROR. getBarcodeParamString([%s]) - Failed to invalid parameter",
					param);
			throw new ATException(ResultCode.InvalidParameter);
		}

		String result;
		// Goes through getBarcodeParam, so the module, reader-state and lock rules apply
		// unchanged.
		data = getBarcodeParam(data);

		try {
			// Reply bytes above 0x7F decode to the replacement character instead of failing.
			result = new String(data, "ASCII");
		} catch (UnsupportedEncodingException e) {
			ATLog.e(TAG, e,
					"ERROR. getBarcodeParamString() - Failed to invalid response data");
			throw new ATException(ResultCode.InvalidResponseData);
		}

		ATLog.i(TAG, INFO, "INFO. getBarcodeParamString() - [%s]", result);

		return result;
	}

	public void setBarcodeParamString(String param) throws ATException {
		byte[] data;

		try {
			data = param.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			ATLog.e(TAG, e,
					"ERROR. setBarcodeParamString([%s]) - Failed to invalid parameter",
					param);
			throw new ATException(ResultCode.InvalidParameter);
		}

		// Reuses setBarcodeParam, so a busy reader or a missing module throws before anything is
		// sent.
		setBarcodeParam(data);

		ATLog.i(TAG, INFO, "INFO. setBarcodeParamString([%s])", param);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Charset Methods
	// /////////////////////////////////////////////////////////////////////////////

	public Charset getCharset() throws ATException {
		// A null module throws InvalidModule without touching the reader's last error, unlike
		// assertModule. A module of type None is not rejected here.
		if (mModule != null) {
			Charset charset = mModule.getCharset();

			ATLog.i(TAG, INFO, "INFO. getCharset(%s)", charset.name());
			return charset;
		}

		throw new ATException(ResultCode.InvalidModule);
	}

	public void setCharset(Charset charset) throws ATException {
		if (mModule != null) {
			mModule.setCharset(charset);

			ATLog.i(TAG, INFO, "INFO. setCharset(%s)", charset.name());
			return;
		}

		throw new ATException(ResultCode.InvalidModule);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Protected Methods
	// //////////////////////////////////////////////////////////////////////////

	protected void assertModule() throws ATException {
		assertModule(null);
	}

	/**
	 * The param is used only in the log line. A null param just omits the dump.
	 */
	protected void assertModule(byte[] param) throws ATException {
		if (mModule == null) {
			// The error is stored on the reader before throwing, so callers that catch can return
			// mReader.getLastError().
			mReader.setLastError(ResultCode.InvalidModule);
			ATLog.e(TAG, "ERROR. assertModule() - Failed to invalid module object%s",
					param == null ? "" : String.format(Locale.US, " [%s]",
							Dump.dump(param)));
			throw new ATException(ResultCode.InvalidModule);
		} else if (mModule.getType() == ModuleBarcodeType.None) {
			mReader.setLastError(ResultCode.NotSupported);
			ATLog.e(TAG, "ERROR. assertModule() - Failed to not supported%s",
					param == null ? "" : String.format(Locale.US, " [%s]",
							Dump.dump(param)));
			throw new ATException(mReader.getLastError());
		}
	}

	protected void assertAction() throws ATException {
		assertAction(null);
	}

	protected void assertAction(byte[] param) throws ATException {
		// The module is checked first, so a missing module reports InvalidModule even while the
		// reader is busy.
		assertModule(param);

		// Any action other than Stop, such as Decoding, is refused with InOperation.
		if (mReader.getAction() != ActionState.Stop) {
			mReader.setLastError(ResultCode.InOperation);
			ATLog.e(TAG,
					"ERROR. assertAction() - Failed to in operation%s",
					param == null ? "" : String.format(Locale.US, " [%s]",
							Dump.dump(param)));
			throw new ATException(mReader.getLastError());
		}
	}

	protected void setException(ATException e) {
		mReader.setLastError(e.getCode());
		mReader.checkError();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Event Methods
	// //////////////////////////////////////////////////////////////////////////

	public void PumpEvent(int eventType, byte[] data) {
		// Events that arrive before a module is assigned are dropped silently.
		if (mModule == null) {
			return;
		}

		mModule.PumpEvent(eventType, data);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Utility Methods
	// //////////////////////////////////////////////////////////////////////////

	protected byte[] getBytes(BarcodeType[] types) {
		// The batching callers treat end as exclusive. For example, start 10 and end 12 cover the
		// last two of 12 names.
		return getBytes(types, 0, types.length);
	}

	protected byte[] getBytes(BarcodeType[] types, int count) {
		return getBytes(types, 0, count);
	}

	protected abstract byte[] getBytes(BarcodeType[] types, int start, int end);

	protected abstract byte[] getBytes(BarcodeType[] types, boolean enable,
			int start, int end);

	protected abstract byte[] getBytes(BarcodeType[] types, boolean[] state,
			int start, int end);

	protected byte[] getBytes(SymbolStateList list) {
		return getBytes(list, 0, list.getCount());
	}

	protected byte[] getBytes(SymbolStateList list, int count) {
		return getBytes(list, 0, count);
	}

	/**
	 * Encodes entries start to end-1 of the list, including each entry's state, for a set call.
	 */
	protected abstract byte[] getBytes(SymbolStateList list, int start, int end);

	/**
	 * Decodes one module reply into symbol states; getSymbolState() calls it once per batch.
	 */
	protected abstract SymbolStateList getSymbolState(byte[] param);

	/**
	 * Comma-joins each type's toString with no spaces. For example, two types give "A,B", and an
	 * empty array gives "".
	 */
	protected String getString(BarcodeType[] types) {
		StringBuilder builder = new StringBuilder();

		for (BarcodeType type : types) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(type.toString());
		}

		return builder.toString();
	}
}
