/*
 * Exposes a UHF RFID module's command set as methods over the inherited protocol object. Each
 * method builds a payload from its arguments, sends it, and turns the outcome into a return value,
 * a ResultCode or an ATException. The methods before the response marker use getProtocol().post
 * and report failure by returning the ResultCode. The rest use getProtocol().send with the
 * inherited timeoutMs, check the Response code, and throw ATException with that code on anything
 * but NoError. A getter and its matching setter use the same second command byte, with 114 as the
 * first byte for reads and 119 for writes. The only state kept between calls is tagExtEnabled:
 * getTagExtMode and setTagExtMode set it, and handleData, which decodes incoming module events,
 * reads it to decide whether fields after the EPC are extension values.
 */
package com.ellevio.lib.module.rfid.uhf.module.impl;

import android.util.Pair;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.rfid.uhf.module.ATModuleRfidUhf;
import com.ellevio.lib.module.rfid.uhf.params.TagExtParam;
import com.ellevio.lib.protocol.Constant;
import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.protocol.Response;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.DeviceType;
import com.ellevio.lib.types.ModuleRfidUhfType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.converts.BitConvert;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A series of Module UHF RFID commands.
 */
public class UhfModuleCommands extends ATModuleRfidUhf {

	/**
	 * Number of characters in one block for writeBlock: data is padded to a multiple of this
	 * length and cut into pieces of it. The field is static and not final, so changing it affects
	 * every instance at once.
	 */
	private static int chunkSize = 4;
	/**
	 * Starts false and becomes true once getTagExtMode or setTagExtMode succeeds with a value
	 * above zero. handleData reads it to decide whether RSSI and phase follow the EPC, so events
	 * that arrive before either call are parsed without extension fields.
	 */
	private boolean tagExtEnabled = false;

	/**
	 * 生成此类的实例时调用的构造函数
	 * @param reader IReader instance.
	 * @param module ModuleRfidUhfType instance.
	 * @param protocol IProtocol instance.
	 * @param listener IModuleRfidUhfEventListener instance.
	 */
	public UhfModuleCommands(
		IReader reader,
		ModuleRfidUhfType module,
		IProtocol protocol,
		IModuleRfidUhfEventListener listener) {

		// The parent keeps the reader, protocol and listener; the methods below reach them through
		// getProtocol(), reader and listener rather than through fields of their own.
		super(reader, module, protocol, listener);

		// Replaces the inherited tag so that every ATLog call in this class labels its output with
		// this class's full name.
		className = UhfModuleCommands.class.getName();
	}

	/**
	 * 应用当前设置。
	 * @return ResultCode enum.
	 */
	public ResultCode applyConfig() {

		// Posts with no payload and hands back the protocol's code on failure. Nothing is read
		// back, so NoError only says that post returned NoError.
		ResultCode code = ResultCode.NoError;

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 102, (byte[]) null)) != ResultCode.NoError) {

			// The log includes the failing code, which is also what the caller receives.
			ATLog.e(className, "ERROR. %s() - Failed to send action [%s]",  ATLog.getMethodName(), code);
			return code;
		}

		ATLog.debug(className, 6, "()");

		return ResultCode.NoError;
	}

	/**
	 * 设置模块的过滤器
	 * @return ResultCode enum.
	 */
	public ResultCode setFilter(int target, int bank, int startBlock) {

		ResultCode code = ResultCode.NoError;

		// Target is written in decimal, while bank and startBlock are written in lowercase hex
		// with no padding: (1, 1, 32) becomes "1,1,20".
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%x,%x", target, bank, startBlock));

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 114, buffer)) != ResultCode.NoError) {

			// The log shows all three arguments in decimal, so it will not match the hex text that
			// was sent when bank or startBlock is 10 or more.
			ATLog.e(className, "ERROR. %s(%d, %d, %d) - Failed to send action [%s]",  ATLog.getMethodName(), target, bank, startBlock, code);
			return code;
		}

		ATLog.debug(className, 6, "(%d, %d, %d)", target, bank, startBlock);

		return ResultCode.NoError;
	}

	/**
	 * 将数据写入标签的指定块。
	 * @param data HEX String.
	 * @return ResultCode enum.
	 */
	public ResultCode writeBlock(int bank, int start, String data) {

		// Returns InvalidParameter for null or empty data before anything is posted; otherwise
		// returns the post result.
		ResultCode code = ResultCode.NoError;

		// Check
		if (StringUtil.isNullOrEmpty(data)) {

			// Guarding here matters because the block count and slicing below assume at least one
			// character.
			ATLog.e(className, "ERROR. %s(%d, %d, [%s]) - Failed to invalid parameter [%s]",  ATLog.getMethodName(), bank, start, data, ResultCode.InvalidParameter);

			return ResultCode.InvalidParameter;
		}

		// Convert
		int blockCount = (int) Math.ceil((double) data.length() / chunkSize);
		// blockCount rounds up, so 6 characters with chunkSize 4 give 2 blocks. The header puts
		// bank in decimal and start and count in hex; bank 1, start 2 and 2 blocks give "1,2,2".
		String command = String.format(Locale.US, "%d,%x,%x", bank, start, blockCount);
		// Builds a left-justify pattern as wide as all blocks together; 2 blocks give "%-8s",
		// which pads the data with trailing spaces.
		String format = String.format(Locale.US, "%%-%ds", (blockCount * chunkSize));
		
		// Holds the data after padding and space removal; it is the string that is sliced into
		// blocks and logged.
		String sData;
		// Removing spaces strips the padding again, so "ABCDEF" becomes "ABCDEF  " and then
		// "ABCDEF" (6 characters). The length check below then decides whether zero padding is
		// needed.
		if (((sData = String.format(Locale.US, format, data).replace(" ", "")).length() % chunkSize) != 0) {

			// Pads with '0' up to the next multiple of chunkSize: 6 characters need 4 - 6 % 4 = 2
			// more, so "ABCDEF" becomes "ABCDEF00".
			sData = StringUtil.padRight(sData, sData.length() + (chunkSize - (sData.length() % chunkSize)), '0');
		}

		// Appends one comma-separated slice per block. Continuing the example, the command becomes
		// "1,2,2,ABCD,EF00".
		for (int i = 0; i < blockCount; i++) {

			command += "," + sData.substring((i * chunkSize), (i + 1) * chunkSize);
		}

		// The whole comma-separated text, header included, is converted to bytes in one step.
		byte[] buffer = BitConvert.toBytes(command);

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 119, buffer)) != ResultCode.NoError) {

			 // Logs the padded data rather than the caller's string, so the zeros added above are
			 // visible.
			 ATLog.e(className, "ERROR. %s(%d, %d, [%s]) - Failed to send action [%s]",  ATLog.getMethodName(), bank, start, sData, code);

			return code;
		}

		// The debug line also shows the padded data.
		ATLog.debug(className, 6, "(%d, %d, [%s])", bank, start, sData);

		return ResultCode.NoError;
	}

	/**
	 * 设置目标
	 * @return ResultCode enum.
	 */
	public ResultCode setTarget(int target, int action) {

		ResultCode code = ResultCode.NoError;

		// Both values are zero-padded to two lowercase hex digits: target 1 and action 4 give
		// "01,04". Values above 255 produce more than two digits.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%02x,%02x", target, action));

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 108, buffer)) != ResultCode.NoError) {

			// Logs the values in uppercase hex, while the payload uses lowercase.
			ATLog.e(className, "ERROR. %s(%02X, %02X) - Failed to send action [%s]",  ATLog.getMethodName(), target, action, code);

			return code;
		}

		ATLog.debug(className, 6, "(%02X, %02X)", target, action);

		return ResultCode.NoError;
	}

	/**
	 * 设置选项
	 * @return ResultCode enum.
	 */
	public ResultCode setOption(int target, int mode) {

		ResultCode code = ResultCode.NoError;

		// Uses the same two-digit hex layout as setTarget: target 2 and mode 10 give "02,0a".
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%02x,%02x", target, mode));

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 112, buffer)) != ResultCode.NoError) {

			ATLog.e(className, "ERROR. %s(%02X, %02X) - Failed to send action [%s]",  ATLog.getMethodName(), target, mode, code);

			return code;
		}

		ATLog.debug(className, 6, "(%02X, %02X)", target, mode);

		return ResultCode.NoError;
	}

	/**
	 * 设置要访问的Tag的Password
	 * @param password HEX String
	 * @return ResultCode enum.
	 */
	public ResultCode setPassword(String password) {

		// Returns InvalidParameter for null or empty input; otherwise returns the post result.
		ResultCode code = ResultCode.NoError;

		// Check
		if (StringUtil.isNullOrEmpty(password)) {

			ATLog.e(className, "ERROR. %s([%s]) - Failed to invalid parameter [%s]",  ATLog.getMethodName(), password, ResultCode.InvalidParameter);

			return ResultCode.InvalidParameter;
		}

		// The password string goes to BitConvert.toBytes unchanged. From here on, log calls print
		// **** in its place.
		byte[] buffer = BitConvert.toBytes(password);

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 107, buffer)) != ResultCode.NoError) {

			ATLog.e(className, "ERROR. %s([%s]) - Failed to send action [%s]",  ATLog.getMethodName(), "****", code);

			return code;
		}

		ATLog.debug(className, 6, "([%s])", "****");

		return ResultCode.NoError;
	}

	/**
	 * 保存当前配置
	 * @return ResultCode enum.
	 */
	public ResultCode saveConfig() {

		// Same shape as applyConfig: no payload, and the post code is passed back unchanged on
		// failure.
		ResultCode code = ResultCode.NoError;

		// Send Action
		if ((code = getProtocol().post((byte) 97, (byte) 115, (byte[]) null)) != ResultCode.NoError) {

			ATLog.e(className, "ERROR. %s() - Failed to send action [%s]",  ATLog.getMethodName(), code);

			return code;
		}

		ATLog.debug(className, 6, "()");

		return ResultCode.NoError;
	}

	// 需要得到响应的命令

	/**
	 * 获取模块固件版本
	 * @throws ATException
	 */
	public String getFirmwareVersion() throws ATException {

		// From here on, methods call send with timeoutMs and receive a Response. A failing code is
		// raised as ATException, not returned, so callers must catch it.
		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 86, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The reply bytes are turned into text as a whole, with no splitting or trimming.
			String version = BitConvert.toString(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", version);

			return version;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			// The exception carries the Response code, so callers can tell a timeout or protocol
			// error from a module error by inspecting it.
			throw new ATException(recv.getCode());
		}
	}
	
	/**
	 * 获取当前载波
	 * @throws ATException
	 */
	public int getCarrier() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 99, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The whole reply is converted to one integer by BitConvert.toInteger; nothing is
			// checked beyond the Response code.
			int carrier = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", carrier);

			return carrier;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置当前载波
	 * @throws ATException
	 */
	public void setCarrier(int index) throws ATException {

		Response recv = null;

		// The index goes through BitConvert.toBytes directly; unlike the comma-formatted setters,
		// no text formatting is applied here.
		byte[] buffer = BitConvert.toBytes(index);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 99, buffer, timeoutMs);

		// Success returns nothing, so the only sign of failure is the exception below.
		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", index);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), index, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取频率区域
	 * @throws ATException
	 */
	public int getRegion() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 99, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The reply is parsed the same way as the other single-integer getters.
			int region = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", region);

			return region;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置频率区域
	 * @throws ATException
	 */
	public void setRegion(int index) throws ATException {

		Response recv = null;

		// Payload conversion and error handling are the same as in the other single-value setters.
		byte[] buffer = BitConvert.toBytes(index);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 99, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", index);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), index, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取当前读取功率值
	 * @return Power Gain
	 * @throws ATException
	 */
	public int getPowerGain() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 112, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The reply holds the power value as one integer; there are no fields to split.
			int power = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", power);

			return power;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置读取功率值
	 * @param index Power Gain
	 * @throws ATException
	 */
	public void setPowerGain(int index) throws ATException {

		Response recv = null;

		// index is the gain value itself, converted by BitConvert.toBytes.
		byte[] buffer = BitConvert.toBytes(index);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 112, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", index);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), index, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取时间范围
	 * @return Start time, End time
	 * @throws ATException
	 */
	public Pair<Integer, Integer> getTimeRange() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 97, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// A reply with fewer than two fields, or a field that fails to parse, throws inside
			// this block and is reported as InvalidResponse instead of a protocol code.
			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// The reply has the form "start,end" and each part is trimmed before parsing, so
				// "10, 20" yields start 10 and end 20.
				int startTime = StringUtil.toInteger(datas[0].trim());
				int endTime = StringUtil.toInteger(datas[1].trim());

				// android.util.Pair holds the two values as boxed Integers, reached through first
				// and second.
				Pair<Integer, Integer> range = new Pair<>(startTime, endTime);

				ATLog.debug(className, 6, "() - [%d, %d]", range.first, range.second);

				return range;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s() - Failed to Invalid response data [%s]", ATLog.getMethodName(), ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}
	
	/**
	 * 获取库存模式
	 * @throws ATException
	 */
	public int getInventoryMode() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 105, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// Converts the whole reply to one integer, like the other mode getters.
			int mode = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", mode);

			return mode;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置库存模式
	 * @throws ATException
	 */
	public void setInventoryMode(int mode) throws ATException {

		Response recv = null;

		// mode is sent as produced by BitConvert.toBytes, with no range check here.
		byte[] buffer = BitConvert.toBytes(mode);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 105, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", mode);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), mode, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取链路频率
	 * @throws ATException
	 */
	public int getLinkFrequency() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 50, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The reply is read as one integer value.
			int link = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", link);

			return link;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置链路频率
	 * @throws ATException
	 */
	public void setLinkFrequency(int link) throws ATException {

		Response recv = null;

		// The value is forwarded with no validation; the module's reply code decides whether it is
		// accepted.
		byte[] buffer = BitConvert.toBytes(link);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 50, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", link);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), link, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取标签搜索模式
	 * @throws ATException
	 */
	public int getSearchMode() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 48, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// Parsed from the whole reply, the same way as getInventoryMode.
			int mode = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", mode);

			return mode;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置标签搜索模式
	 * @throws ATException
	 */
	public void setSearchMode(int mode) throws ATException {

		Response recv = null;

		// The argument is converted directly to the request payload.
		byte[] buffer = BitConvert.toBytes(mode);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 48, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", mode);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), mode, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取会话值
	 * @throws ATException
	 */
	public int getSessionFlag() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 49, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The flag arrives as a single integer reply.
			int flag = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", flag);

			return flag;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置会话值
	 * @throws ATException
	 */
	public void setSessionFlag(int flag) throws ATException {

		Response recv = null;

		// The flag value is sent as converted by BitConvert.toBytes.
		byte[] buffer = BitConvert.toBytes(flag);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 49, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", flag);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), flag, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取模块名称
	 * @return Module Name String
	 * @throws ATException ATException
	 */
	public String getModelName() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 119, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The reply bytes become the model name with no trimming, so any padding the module
			// sends is kept.
			String model = BitConvert.toString(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", model);

			return model;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置模块名称
	 * @param name Module Name String
	 * @throws ATException
	 */
	public void setModelName(String name) throws ATException {

		Response recv = null;

		// The name text is converted to bytes as given; a null or empty name is not checked here.
		byte[] buffer = BitConvert.toBytes(name);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 119, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "([%s])", name);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s([%s]) - Failed to response [%s]", ATLog.getMethodName(), name, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取当前Antenna Port
	 * @throws ATException
	 */
	public int getAntennaPort() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 103, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// Returns the port number from the reply as one integer.
			int port = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%s]", port);

			return port;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置当前Antenna Port
	 * @throws ATException
	 */
	public void setAntennaPort(int port) throws ATException {

		Response recv = null;

		// The port is sent unchecked; an invalid port shows up only as a failing Response code.
		byte[] buffer = BitConvert.toBytes(port);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 103, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", port);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), port, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取Selection模式
	 * @throws ATException
	 */
	public int getSelectMode() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 115, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The selection mode is read as a whole-reply integer.
			int mode = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", mode);

			return mode;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置Selection模式
	 * @throws ATException
	 */
	public void setSelectMode(int mode) throws ATException {

		Response recv = null;

		// Sends the mode value after BitConvert.toBytes conversion.
		byte[] buffer = BitConvert.toBytes(mode);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 115, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", mode);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), mode, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取频率跳转模式
	 * @throws ATException
	 */
	public int getFrequencyHop() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 102, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The hop mode is returned as one integer.
			int hop = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", hop);

			return hop;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置频率跳转模式
	 * @throws ATException
	 */
	public void setFrequencyHop(int hop) throws ATException {

		Response recv = null;

		// Sends the hop value unchanged.
		byte[] buffer = BitConvert.toBytes(hop);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 102, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", hop);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), hop, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取 Tag Parameter
	 * @return Value
	 * @throws ATException
	 */
	public int getTagParam(int key) throws ATException {

		Response recv = null;

		// The request carries the key, so the module knows which tag parameter to report.
		byte[] buffer = BitConvert.toBytes(key);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 84, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// The module echoes the key as the first field. A reply whose first field differs
				// from key raises InvalidResponseIndex.
				if (StringUtil.toInteger(datas[0].trim()) != key) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// The second field is the value; for key 3, the reply "3,5" yields 5.
				int value = StringUtil.toInteger(datas[1].trim());

				ATLog.debug(className, 6, "(%d) - [%d]", key, value);

				return value;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), key, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置 Tag Parameter
	 * @param value Value
	 * @throws ATException
	 */
	public void setTagParam(int key, int value) throws ATException {

		Response recv = null;

		// Key and value are sent as decimal text separated by a comma: key 3 and value 5 give
		// "3,5".
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d", key, value));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 84, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d)", key, value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d) - Failed to response [%s]", ATLog.getMethodName(), key, value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取 Access Parameter
	 * @return Value
	 * @throws ATException
	 */
	public int getAccessParam(int target) throws ATException {

		Response recv = null;

		// The request names the target whose access parameter is wanted.
		byte[] buffer = BitConvert.toBytes(target);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 65, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// Like getTagParam, a reply whose first field is not the requested target raises
				// InvalidResponseIndex.
				if (StringUtil.toInteger(datas[0].trim()) != target) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), target, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// The second field holds the access mode; target 1 with the reply "1,2" returns 2.
				int value = StringUtil.toInteger(datas[1].trim());

				ATLog.debug(className, 6, "(%d) - [%d]", target, value);

				return value;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), target, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), target, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置 Access Parameter
	 * @throws ATException
	 */
	public void setAccessParam(int target, int mode) throws ATException {

		Response recv = null;

		// Target and mode are sent as decimal text, "target,mode".
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d", target, mode));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 65, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d)", target, mode);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d) - Failed to response [%s]", ATLog.getMethodName(), target, mode, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取 Block Parameter
	 * @return Value
	 * @throws ATException
	 */
	public int getBlockParam(int key) throws ATException {

		Response recv = null;

		// The block parameter key is sent so that the reply can be matched to it below.
		byte[] buffer = BitConvert.toBytes(key);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 66, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// The first field must equal the key sent, otherwise the reply is rejected.
				if (StringUtil.toInteger(datas[0].trim()) != key) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// Any fields after the second one are ignored.
				int value = StringUtil.toInteger(datas[1].trim());

				ATLog.debug(className, 6, "(%d) - [%d]", key, value);

				return value;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), key, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置 Block Parameter
	 * @param value Value
	 * @throws ATException
	 */
	public void setBlockParam(int key, int value) throws ATException {

		Response recv = null;

		// Built as "key,value" in decimal, the same layout as setTagParam.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d", key, value));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 66, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d)", key, value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d) - Failed to response [%s]", ATLog.getMethodName(), key, value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}


	/**
	 * 获取 Option Parameter
	 * @return Value
	 * @throws ATException
	 */
	public int getOptionParam(int key) throws ATException {

		Response recv = null;

		// The option key is the whole request payload.
		byte[] buffer = BitConvert.toBytes(key);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 79, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// An echo check on the first field, as in the other keyed getters.
				if (StringUtil.toInteger(datas[0].trim()) != key) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// For key 7, the reply "7,1" yields 1.
				int value = StringUtil.toInteger(datas[1].trim());

				ATLog.debug(className, 6, "(%d) - [%s]", key, value);

				return value;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), key, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置 Option Parameter
	 * @param value Value
	 * @throws ATException
	 */
	public void setOptionParam(int key, int value) throws ATException {

		Response recv = null;

		// Key and value go out as decimal text separated by a comma.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d", key, value));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 79, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d)", key, value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d) - Failed to response [%s]", ATLog.getMethodName(), key, value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取Mask Parameter
	 * @return Mask, Mask Length
	 * @throws ATException
	 */
	public Pair<String, Integer> getMaskParam(int target) throws ATException {

		Response recv = null;

		// The target selects which mask the module reports.
		byte[] buffer = BitConvert.toBytes(target);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 77, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// The mask reply must echo the requested target in its first field.
				if (StringUtil.toInteger(datas[0].trim()) != target) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), target, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// The fields are target, mask and length. The reply "1,E200,16" gives the mask
				// "E200" and length 16. A reply with only two fields fails here and becomes
				// InvalidResponse.
				int length = StringUtil.toInteger(datas[2].trim());

				// The mask stays as trimmed text; only the length is parsed to a number.
				Pair<String, Integer> mask = new Pair<String, Integer>(datas[1].trim(), length);

				ATLog.debug(className, 6, "(%d) - [%s]", target, mask);

				return mask;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), target, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), target, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置Mask Parameter
	 * @param mask Mask Value
	 * @param length Mask Length
	 * @throws ATException
	 */
	public void setMaskParam(int target, String mask, int length) throws ATException {

		Response recv = null;

		// The mask is inserted verbatim between two decimal numbers, so target 1, mask "E200" and
		// length 16 give "1,E200,16". A null mask is formatted as the text null.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%s,%d", target, mask, length));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 77, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, [%s], %d)", target, mask, length);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, [%s], %d) - Failed to response [%s]", ATLog.getMethodName(), target, mask, length, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取EPC Parameter
	 * @return Value
	 * @throws ATException
	 */
	public int getEpcParam(int index) throws ATException {

		Response recv = null;

		// The EPC parameter index is the request payload.
		byte[] buffer = BitConvert.toBytes(index);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 69, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String[] datas = BitConvert.toString(recv.getData()).split(",");

				// A reply for another index is rejected with InvalidResponseIndex.
				if (StringUtil.toInteger(datas[0].trim()) != index) {

					ATLog.e(className, "ERROR. %s(%d) - Failed to Invalid response Index [%s]", ATLog.getMethodName(), index, ResultCode.InvalidResponseIndex);

					throw new ATException(ResultCode.InvalidResponseIndex);
				}

				// The value comes from the second field; the reply "0,4" for index 0 yields 4.
				int value = StringUtil.toInteger(datas[1].trim());

				ATLog.debug(className, 6, "(%d) - [%d]", index, value);

				return value;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), index, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), index, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置EPC Parameter
	 * @param value Value
	 * @throws ATException
	 */
	public void setEpcParam(int index, int value) throws ATException {

		Response recv = null;

		// Sent as "index,value" in decimal.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d", index, value));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 69, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d)", index, value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d) - Failed to response [%s]", ATLog.getMethodName(), index, value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取搜索时间
	 * @throws ATException
	 */
	public int getSearchTime() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 85, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The search time is returned as one integer, in whatever unit the module reports.
			int time = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", time);

			return time;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置搜索时间
	 * @throws ATException
	 */
	public void setSearchTime(int time) throws ATException {

		Response recv = null;

		// The time value is forwarded without conversion beyond BitConvert.toBytes.
		byte[] buffer = BitConvert.toBytes(time);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 85, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", time);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), time, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取读取灵敏度
	 * @return Read Sensitivity
	 * @throws ATException
	 */
	public int getSensitivity() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 109, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The sensitivity level is read from the whole reply.
			int level = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", level);

			return level;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置读取灵敏度
	 * @param level Read Sensitivity
	 * @throws ATException
	 */
	public void setSensitivity(int level) throws ATException {

		Response recv = null;

		// The level is sent as given; the module's reply code decides whether it is accepted.
		byte[] buffer = BitConvert.toBytes(level);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 109, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", level);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), level, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取密度
	 * @throws ATException
	 */
	public int getDensity() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 71, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The density is parsed as a single integer.
			int density = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", density);

			return density;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置密度
	 * @throws ATException
	 */
	public void setDensity(int density) throws ATException {

		Response recv = null;

		// Sends the density value unchanged.
		byte[] buffer = BitConvert.toBytes(density);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 71, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", density);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), density, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取调整值
	 * @return Adjust Value
	 * @throws ATException
	 */
	public int getAdjustValue() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 81, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The adjust value is returned as one integer.
			int value = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", value);

			return value;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置调整值
	 * @param value Adjust Value
	 * @throws ATException
	 */
	public void setAdjustValue(int value) throws ATException {

		Response recv = null;

		// Converts and sends the adjust value as is.
		byte[] buffer = BitConvert.toBytes(value);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 81, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取Q值
	 * @return Q Value
	 * @throws ATException
	 */
	public int getQueryValue() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 78, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The Q value is read as a whole-reply integer.
			int value = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", value);

			return value;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置Q值
	 * @param value Q Value
	 * @throws ATException
	 */
	public void setQueryValue(int value) throws ATException {

		Response recv = null;

		// The Q value goes out as converted by BitConvert.toBytes.
		byte[] buffer = BitConvert.toBytes(value);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 78, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * Reads the module's own timeout setting. The request itself still waits according to the
	 * inherited timeoutMs, and this reply does not change that field.
	 */
	public int getTimeout() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 88, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			int value = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", value);

			return value;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * Writes the module's timeout setting only; timeoutMs, which every send in this class uses,
	 * stays as it was.
	 */
	public void setTimeout(int value) throws ATException {

		Response recv = null;

		byte[] buffer = BitConvert.toBytes(value);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 88, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", value);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), value, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	public void resetSettings() throws ATException {

		Response recv = null;

		// The payload is BitConvert.toBytes(false), the boolean false in whatever byte form that
		// helper produces, and not a null payload.
		byte[] buffer = BitConvert.toBytes(false);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 100, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "()");

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * A single-integer getter written in the compact style: it sends second byte 68 with no
	 * payload and converts the reply with BitConvert.toInteger.
	 */
	public int getFrequency() throws ATException {
        Response resp = getProtocol().send((byte) 114, (byte) 68, (byte[])null, timeoutMs);
        if (resp.getCode() == ResultCode.NoError) {
            int frequency = BitConvert.toInteger(resp.getData());
            ATLog.debug(className, 6, "() - [%d]", frequency);
            return frequency;
		} else {
            ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), resp.getCode());
            throw new ATException(resp.getCode());
		}
	}

	/**
	 * 获取库存限制
	 * @return Inventory Limit
	 * @throws ATException
	 */
	public int getInventoryLimit() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 117, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The inventory limit arrives as one integer.
			int limit = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", limit);

			return limit;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置库存限制
	 * @param limit Inventory Limit
	 */
	public void setInventoryLimit(int limit) throws ATException {

		Response recv = null;

		// The limit is forwarded unchecked; a zero or negative value is left to the module to
		// accept or refuse.
		byte[] buffer = BitConvert.toBytes(limit);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 117, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", limit);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), limit, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * Gets the tag count limit (Constant.PARAM_LIMIT_TAG_COUNT).
	 */
	public int getMaxTagCount() throws ATException {

		// The second byte comes from Constant.PARAM_LIMIT_TAG_COUNT and not from a literal, so a
		// change to that constant changes this request.
		Response recv = getProtocol().send((byte) 114, Constant.PARAM_LIMIT_TAG_COUNT, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			int count = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", count);

			return count;
		}

		// Reached only when the code is not NoError, because the success path has already
		// returned.
		ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

		throw new ATException(recv.getCode());
	}

	/**
	 * Sets the tag count limit (Constant.PARAM_LIMIT_TAG_COUNT).
	 */
	public void setMaxTagCount(int count) throws ATException {

		// Uses the same constant as getMaxTagCount, so the two stay paired as long as both refer
		// to it.
		Response recv = getProtocol().send((byte) 119, Constant.PARAM_LIMIT_TAG_COUNT, BitConvert.toBytes(count), timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", count);

			return;
		}

		ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), count, recv.getCode());

		throw new ATException(recv.getCode());
	}

	/**
	 * 设置标签数据
	 * @throws ATException
	 */
	public void setTagData(int target, int density, String level) throws ATException {

		Response recv = null;

		// Target and density are decimal and level is inserted as text: (1, 2, "A") gives "1,2,A".
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "%d,%d,%s", target, density, level));

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 68, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d, %d, [%s])", target, density, level);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d, %d, [%s]) - Failed to response [%s]", ATLog.getMethodName(), target, density, level, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取标签信息
	 * @throws ATException ATException
	 */
	public ArrayList<Object> getTagInfo(int key) throws ATException {

		Response recv = null;

		// The key is sent so that the module reports the matching tag information.
		byte[] buffer = BitConvert.toBytes(key);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 100, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			try {

				// Parse
				String text = BitConvert.toString(recv.getData());

				// 第一个字符是一个,符号时
				if(text.charAt(0) == ','){
					// Drops one leading comma so that ",2,8,ABCD" parses like "2,8,ABCD". An empty
					// reply throws at charAt(0) and is reported as InvalidResponse.
					text = text.substring(1);
				}

				// Splitting happens after the comma is removed, so the first element is the index
				// and not an empty string.
				String[] datas = text.split(",");

				// Unlike the keyed getters, the first field is not compared with key; it is
				// returned to the caller instead.
				int index = StringUtil.toInteger(datas[0].trim());

				int length = StringUtil.toInteger(datas[1].trim());

				ArrayList<Object> tag = new ArrayList<Object>();

				// The list order is fixed: Integer index, Integer length, String data. Callers
				// must cast each element by position, for example [2, 8, "ABCD"].
				tag.add(index);
				tag.add(length);
				tag.add(datas[2].trim());

				ATLog.debug(className, 6, "(%d) - [%d, %d, [%s]]", key, tag.get(0), tag.get(1), tag.get(2));

				return tag;
			}
		    catch (Exception ex) {

				ATLog.e(className, ex, "ERROR. %s(%d) - Failed to Invalid response data [%s]", ATLog.getMethodName(), key, ResultCode.InvalidResponse);

				throw new ATException(ResultCode.InvalidResponse);
		    }
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), key, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * Besides returning the mode, this getter refreshes tagExtEnabled, which changes how
	 * handleData parses later events.
	 */
	public int getTagExtMode() throws ATException {
		Response resp = getProtocol().send((byte) 114, (byte) 56, (byte[])null, timeoutMs);
		if (resp.getCode() == ResultCode.NoError) {
            int tagExtMode = BitConvert.toInteger(resp.getData());
			// Any value above zero counts as enabled; zero or a negative value disables extension
			// parsing.
			tagExtEnabled = tagExtMode > 0;
			ATLog.debug(className, 6, "() - [%d]", tagExtMode);
			return tagExtMode;
		} else {
			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	/**
	 * The cached flag follows the requested mode only after the module accepts the write.
	 */
	public void setTagExtMode(int tagExtMode) throws ATException {
		byte[] buffer = BitConvert.toBytes(tagExtMode);
		Response resp = getProtocol().send((byte) 119, (byte) 56, buffer, timeoutMs);
		if (resp.getCode() == ResultCode.NoError) {
			// Updated after success only, so a failed write leaves tagExtEnabled as it was before
			// the call.
			tagExtEnabled = tagExtMode > 0;
			ATLog.debug(className, 6, "(%d)", tagExtMode);
		} else {
			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), tagExtMode, resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	/**
	 * Parses the reply with radix 16 and returns it as a long.
	 */
	public long getTagId() throws ATException {
        Response resp = getProtocol().send((byte) 114, (byte) 76, (byte[])null, timeoutMs);
        long tagId;
        if (resp.getCode() == ResultCode.NoError) {
			tagId = BitConvert.toLong(resp.getData(), 16);
			// The log prints the id as at least 13 uppercase hex digits with a 0x prefix.
			ATLog.debug(className, 6, "() - [0x%013X]", tagId);
			return tagId;
		} else {
            ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), resp.getCode());
            throw new ATException(resp.getCode());
		}
	}

	public void setTagId(long tagId) throws ATException {
		// Sends the id as "0x" followed by at least 13 uppercase hex digits: 255 becomes
		// "0x00000000000FF". Larger ids print every digit they need.
		byte[] buffer = BitConvert.toBytes(String.format(Locale.US, "0x%013X", tagId));
		Response resp = getProtocol().send((byte) 119, (byte) 76, buffer, timeoutMs);
		if (resp.getCode() == ResultCode.NoError) {
			ATLog.debug(className, 6, "(0x%013X)", tagId);
		} else {
			ATLog.e(className, "ERROR. %s(0x%013X) - Failed to response [%s]", ATLog.getMethodName(), tagId, resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	/**
	 * Read only: parsed with radix 16 like getTagId and logged in the same 13-digit form.
	 */
	public long getTagMask() throws ATException {
        Response resp = getProtocol().send((byte) 114, (byte) 57, (byte[])null, timeoutMs);
        long tagMask;
        if (resp.getCode() == ResultCode.NoError) {
            tagMask = BitConvert.toLong(resp.getData(), 16);
			ATLog.debug(className, 6, "() - [0x%013X]", tagMask);
			return tagMask;
		} else {
			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	/**
	 * 获取选择标签命令的目标
	 * @throws ATException
	 */
	public int getSelectTarget(int key) throws ATException {

		// The initial 0 is always replaced on success and never returned, since failure throws.
		int option = 0x00;
		Response recv = null;

		byte[] buffer = BitConvert.toBytes(key);

		// Send
		recv = getProtocol().send((byte) 114, (byte) 70, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// Passes 16 to BitConvert.toInteger, unlike the one-argument calls in the other
			// getters.
			option = BitConvert.toInteger(recv.getData(), 16);

			ATLog.debug(className, 6, "(%d) - [%d]", key, option);

			return option;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), key, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取模块辅助增益
	 * @throws ATException
	 */
	public int getGain() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 112, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// Read as a single integer from the whole reply.
			int gain = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", gain);

			return gain;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置模块辅助增益
	 * @throws ATException
	 */
	public void setGain(int gain) throws ATException {

		Response recv = null;

		// The gain goes out as converted by BitConvert.toBytes.
		byte[] buffer = BitConvert.toBytes(gain);

		// Send 
		recv = getProtocol().send((byte) 119, (byte) 112, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", gain);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), gain, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 获取蜂鸣声等级
	 * @return Beep Level
	 * @throws ATException
	 */
	public int getBeepLevel() throws ATException {

		Response recv = null;

		// Send
		recv = getProtocol().send((byte) 114, (byte) 52, (byte[]) null, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			// The beep level arrives as one integer.
			int level = BitConvert.toInteger(recv.getData());

			ATLog.debug(className, 6, "() - [%d]", level);

			return level;
		}
		else {

			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	/**
	 * 设置蜂鸣声等级
	 * @throws ATException
	 */
	public void setBeepLevel(int level) throws ATException {

		Response recv = null;

		// The level is sent unchecked.
		byte[] buffer = BitConvert.toBytes(level);

		// Send
		recv = getProtocol().send((byte) 119, (byte) 52, buffer, timeoutMs);

		if (recv.getCode() == ResultCode.NoError) {

			ATLog.debug(className, 6, "(%d)", level);

			return;
		}
		else {

			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), level, recv.getCode());

			throw new ATException(recv.getCode());
		}
	}

	public int getSelectFlag() throws ATException {
		Response resp = getProtocol().send((byte) 114, (byte) 53, (byte[])null, timeoutMs);
		if (resp.getCode() == ResultCode.NoError) {
			// The select flag is read from the whole reply as one integer.
			int selectFlag = BitConvert.toInteger(resp.getData());
			ATLog.debug(className, 6, "() - [%d]", selectFlag);
			return selectFlag;
		} else {
			ATLog.e(className, "ERROR. %s() - Failed to response [%s]", ATLog.getMethodName(), resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	public void setSelectFlag(int selectFlag) throws ATException {
		// Sent as converted, with only the reply code checked afterwards.
		byte[] buffer = BitConvert.toBytes(selectFlag);
		Response resp = getProtocol().send((byte) 119, (byte) 53, buffer, timeoutMs);
		if (resp.getCode() == ResultCode.NoError) {
			ATLog.debug(className, 6, "(%d)", selectFlag);
		} else {
			ATLog.e(className, "ERROR. %s(%d) - Failed to response [%s]", ATLog.getMethodName(), selectFlag, resp.getCode());
			throw new ATException(resp.getCode());
		}
	}

	/**
	 * 此函数在接收事件时调用。
	 * @param action 动作
	 * @param data 数据
	 */
	@Override
	public void handleData(int action, byte[] data) {

		// These defaults are what the listener receives when the payload has fewer fields: code
		// NoError, command Stop, an empty EPC and block, and no extension info.
		ResultCode code = ResultCode.NoError;

		ActionType command = ActionType.Stop;

		String epc = "";
		String block = "";
		TagExtParam tagExtInfo = null;

		// Check Action
		switch (action) {
			// Access result
			case 65:

				// Parse
				String[] datas = new String(data, Charset.forName("UTF-8")).split(",");
				// index walks through the fields in order; each optional field is consumed only
				// when enough fields exist.
				int index = 0;

				if (datas.length > 0) {

					// The first field is a hex result code, so "0A" is looked up as
					// ResultCode.valueOf(10).
					code = ResultCode.valueOf(StringUtil.toInteger(datas[index++], 16));
				}

				if (datas.length > 1) {

					// Only the first character of the second field picks the ActionType.
					command = ActionType.valueOf(datas[index++].charAt(0));
				}

				if (datas.length > 2) {

					// The third field is the EPC, kept as text.
					epc = datas[index++];
				}

				// Extension values are read only when tagExtEnabled is set and at least two fields
				// follow the EPC (index + 1 < length). Otherwise those fields become part of the
				// block.
				if (tagExtEnabled && datas.length > index + 1) {

					// RSSI and phase are hex text parsed to shorts, in that order.
					short rssi = StringUtil.toShort(datas[index++], 16);
					short phase = StringUtil.toShort(datas[index++], 16);
					// A third extension field, the read count, is read only for these device types
					// at or above these getVersionHexa values. Other readers get the two-value
					// TagExtParam.
					if((reader.getDeviceType()==DeviceType.ATS100 &&	reader.getVersionHexa()>=65541) ||
					   (reader.getDeviceType()==DeviceType.AT388 &&		 reader.getVersionHexa()>=131586)) {
						int readCount = StringUtil.toInteger(datas[index++], 16);
						tagExtInfo = new TagExtParam(rssi, phase, readCount) ;
						// This one read-count value causes an error-level log with a dump of the
						// raw payload; the event is still delivered to the listener as usual.
						if (readCount == 927250000) {
							ATLog.e(className, "EVENT. PumpEvent([%d, %d, %d]) - [%s]", (int) rssi, (int) phase, readCount, Dump.dump(data));
						}
					}else{
						tagExtInfo = new TagExtParam(rssi, phase);
					}
				}

				// All remaining fields are joined without separators: with extension off, fields
				// "AB12" and "CD34" after the EPC give the block "AB12CD34".
				for (int i = index; i < datas.length; i++) {

					block += datas[i];
				}

				// Without a listener the event is dropped, but the debug line at the end is still
				// written.
				if (this.listener != null) {

					this.listener.onAccessResult(code, command, epc, block, tagExtInfo);
				}

			break;

			// Tag read
			case 70:
			case 84:

				// datas and index were declared under case 65. All cases share one switch block,
				// so they are only reassigned here; declaring them again would not compile.
				datas = new String(data, Charset.forName("UTF-8")).split(",");
				index = 0;

				if (datas.length > 0) {

					// For RFBlaster and RFPrisma readers with getVersionHexa at or below 131589,
					// the last four characters of the first field are removed: "3000E2001234ABCD"
					// becomes "3000E2001234". A field of four characters or fewer is kept whole.
					if(reader.getDeviceType() ==DeviceType.RFBlaster || reader.getDeviceType() ==DeviceType.RFPrisma ) {
						if( reader.getVersionHexa()<=131589) {
							if(datas[index].length()>4) {
								epc = datas[index].substring(0, datas[index].length()-4);
							}else {
								epc = datas[index];
							}
						}else {
							epc = datas[index];
						}
					}else {
						epc = datas[index];
					}
					// Advances past the EPC whichever branch was taken above.
					index++;
				}

				// Needs tagExtEnabled and more than two fields. With exactly three fields the read
				// count stays 0.
				if (datas.length > 2 && tagExtEnabled) {

					short rssi = StringUtil.toShort(datas[index++], 16);
					short phase = StringUtil.toShort(datas[index++], 16);
					int readCount = 0;

					// A fourth field, when present, is the read count in hex.
					if(datas.length>3) {
						readCount = StringUtil.toInteger(datas[index++], 16);
					}

					// The read count goes into TagExtParam only for these device and version
					// thresholds; for other readers it is parsed but dropped.
					if((reader.getDeviceType()==DeviceType.ATS100 && 	reader.getVersionHexa()>=65541) ||
					   (reader.getDeviceType()==DeviceType.AT388 &&		reader.getVersionHexa()>=131586)) {

						tagExtInfo = new TagExtParam(rssi, phase, readCount) ;

					}else{
						tagExtInfo = new TagExtParam(rssi, phase);
					}
				}

				if (this.listener != null) {

					this.listener.onReadTag(epc, tagExtInfo);
				}

			break;

			// Power gain changed
			case 112:

				// The whole payload is parsed as one integer, with no splitting, and the second
				// listener argument is always null here.
				int power = StringUtil.toInteger(new String(data, Charset.forName("UTF-8")));

				if (this.listener != null) {

					this.listener.onPowerGainChanged(power, null);
				}

			break;
		}

		// Runs for every action, including values that match no case and trigger nothing else; %c
		// prints the action code as a character.
		ATLog.debug(className, 6, "([%c], [%s])", action, Dump.dump(data));
	}
}
