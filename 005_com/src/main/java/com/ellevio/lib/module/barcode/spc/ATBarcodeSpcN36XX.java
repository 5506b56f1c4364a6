package com.ellevio.lib.module.barcode.spc;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.barcode.module.ATModuleBarcode;
import com.ellevio.lib.module.barcode.params.SymbolStateList;
import com.ellevio.lib.module.barcode.types.BarcodePostType;
import com.ellevio.lib.module.barcode.types.BarcodeType;
import com.ellevio.lib.types.ModuleBarcodeType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

/**
 * The SPC N36XX 2D engine. It decodes and reports its version through the barcode module; its
 * symbol commands are not in this code base, so symbol settings are not supported.
 */
public class ATBarcodeSpcN36XX extends ATBarcode implements ATModuleBarcode.IModuleBarcodeEventListener {

	public ATBarcodeSpcN36XX(IReader reader) {
		super(reader);
		TAG = ATBarcodeSpcN36XX.class.getSimpleName();
		mModule = new ATModuleBarcode(ModuleBarcodeType.AT2DN368X, reader.getProtocol(), this);
	}

	@Override
	public boolean initMoudle() {
		return true;
	}

	@Override
	public String getVersion() throws ATException {
		assertAction();

		synchronized (mModule) {
			try {
				String version = mModule.getVersion();
				mReader.resetError();
				return version;
			} catch (ATException e) {
				setException(e);
				ATLog.e(TAG, e, "ERROR. getVersion() - Failed to get barcode version [%s]", mReader.getLastError());
				throw e;
			}
		}
	}

	@Override
	public void defaultSymbol() throws ATException {
		throw notSupported("defaultSymbol");
	}

	@Override
	public void enableAllSymbol(boolean enable) throws ATException {
		throw notSupported("enableAllSymbol");
	}

	@Override
	public SymbolStateList getSymbolState() throws ATException {
		throw notSupported("getSymbolState");
	}

	@Override
	public void setSymbolState(SymbolStateList list) throws ATException {
		throw notSupported("setSymbolState");
	}

	@Override
	public boolean isSuportSelPost() {
		return false;
	}

	@Override
	public BarcodePostType getSymbolPostState() throws ATException {
		throw notSupported("getSymbolPostState");
	}

	@Override
	public void setSymbolPostState(BarcodePostType type) throws ATException {
		throw notSupported("setSymbolPostState");
	}

	private ATException notSupported(String method) {
		ATLog.e(TAG, "ERROR. %s() - Failed to not supported method", method);
		return new ATException(ResultCode.NotSupported);
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, int start, int end) {
		return null;
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, boolean enable, int start, int end) {
		return null;
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, boolean[] state, int start, int end) {
		return null;
	}

	@Override
	protected byte[] getBytes(SymbolStateList list, int start, int end) {
		return null;
	}

	@Override
	protected SymbolStateList getSymbolState(byte[] param) {
		return new SymbolStateList();
	}

	@Override
	public void onReadBarcode(int type, String data, Object tag) {
		mListeners.generateBarcodeReadData(this, BarcodeType.valueOf(type), "", data, null);
	}
}
