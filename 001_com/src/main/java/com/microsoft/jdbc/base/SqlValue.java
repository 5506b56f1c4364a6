/*
 * Holds one value as a type code plus a plain Java object and converts it on demand to whatever
 * JDBC type a getter asks for. Each getter switches on type, casts value to match, and converts
 * it. Stream and reader values are either read to the end or wrapped in a StreamWrapper or
 * ReaderWrapper that carries the caller's ConnectionLock and length limit. Runtime failures such
 * as bad casts, number parsing or I/O come out as SQLExceptions from the ExceptionGenerator, and
 * unsupported combinations go through throwUnsupported, which first closes any held stream. Static
 * helpers map java.sql.Types constants to type codes and class names, infer a code from an object,
 * parse hex text into bytes, and shift dates and times between the default zone and a supplied
 * Calendar's zone.
 */
package com.microsoft.jdbc.base;

import com.microsoft.util.AsciiStreamReader;
import com.microsoft.util.BinaryToAsciiStream;
import com.microsoft.util.CharStreamReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Instances are mutable, with public fields and no synchronisation. Getters that read a stream or
 * reader value to its end also close it, so a second such read meets a closed stream.
 */
public class SqlValue {

	private static String revision = "$Revision:   1.63.1.2.1.1  $";

	/**
	 * Type codes stored in type. sqlTypeToType returns 0 for Types it does not map; 0 lies outside
	 * this 1000 to 1021 range, so it matches none of these codes.
	 */
	public static final int TYPE_OTHER = 1000;
	public static final int TYPE_BYTE = 1001;
	public static final int TYPE_BYTES = 1002;
	public static final int TYPE_SHORT = 1003;
	public static final int TYPE_INT = 1004;
	public static final int TYPE_LONG = 1005;
	public static final int TYPE_FLOAT = 1006;
	public static final int TYPE_DOUBLE = 1007;
	public static final int TYPE_DECIMAL = 1008;
	public static final int TYPE_BOOLEAN = 1009;
	public static final int TYPE_STRING = 1010;
	public static final int TYPE_DATE = 1011;
	public static final int TYPE_TIME = 1012;
	public static final int TYPE_TIMESTAMP = 1013;
	public static final int TYPE_BINARY_STREAM = 1014;
	public static final int TYPE_ASCII_STREAM = 1015;
	public static final int TYPE_UNICODE_STREAM = 1016;
	public static final int TYPE_STREAM = 1017;
	public static final int TYPE_READER = 1018;
	public static final int TYPE_NULL = 1019;
	public static final int TYPE_BLOB = 1020;
	public static final int TYPE_CLOB = 1021;

	/**
	 * Chunk and initial buffer size getString uses for character streams whose length is unknown.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 10240;

	/**
	 * Equal to Integer.MAX_VALUE; getString uses it to check that a long stream length fits an int
	 * buffer size before narrowing.
	 */
	private static final int MAX_INT = 2147483647;

	/**
	 * value must be of the class each getter casts to for this code, such as Integer for TYPE_INT,
	 * byte[] for TYPE_BYTES or an InputStream for the stream codes. A mismatch raises
	 * ClassCastException, which the getters report as error 6025.
	 */
	public int type;
	public Object value;

	/**
	 * Leaves type at 0 and value null; 0 matches no case in the getters, so they fall to their
	 * default branch until set is called.
	 */
	SqlValue() {
	}

	/**
	 * Stores both fields without checking that newValue fits newType.
	 */
	public SqlValue(int newType, Object newValue) {
		type = newType;
		value = newValue;
	}

	/**
	 * Infers the type code from the object's class, using jdbcType 0 through set.
	 */
	public SqlValue(Object newValue) {
		set(newValue);
	}

	/**
	 * Works on a clone so the caller's Calendar is never changed. With setTime, the date's instant
	 * is read in the calendar's zone and those year, month and day fields are rebuilt as a
	 * local-midnight Date. Without it, the local year, month and day are set at midnight in the
	 * calendar's zone. Example: with a UTC calendar and a default zone of UTC+2, the false branch
	 * turns local midnight into an instant two hours later.
	 */
	static Date convertDate(Date date, Calendar gmt, boolean setTime) {
		Calendar calendar = (Calendar) gmt.clone();
		Date ans;
		if (setTime) {
			calendar.setTime(date);
			// The deprecated constructor expects the year minus 1900 and builds the value in the
			// default zone.
			ans = new Date(calendar.get(calendar.YEAR) - 1900, calendar.get(calendar.MONTH), calendar.get(calendar.DATE));
		} else {
			// clear also zeroes milliseconds, so the clone's own field values cannot leak into the
			// instant built from the set call.
			calendar.clear();
			calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate(), 0, 0, 0);
			ans = new Date(calendar.getTime().getTime());
		}
		return ans;
	}

	/**
	 * Same zone shift as convertDate, but for time of day. The false branch places the local hour,
	 * minute and second on the epoch day in the calendar's zone. Both branches keep whole seconds
	 * only, because clear zeroes milliseconds and Time(int,int,int) has none.
	 */
	static Time convertTime(Time time, Calendar gmt, boolean setTime) {
		Time ans;
		Calendar calendar = (Calendar) gmt.clone();
		if (setTime) {
			calendar.setTime(time);
			ans = new Time(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE), calendar.get(calendar.SECOND));
		} else {
			calendar.clear();
			calendar.set(1970, 0, 1, time.getHours(), time.getMinutes(), time.getSeconds());
			ans = new Time(calendar.getTime().getTime());
		}
		return ans;
	}

	/**
	 * Same zone shift as convertDate, applied to a full timestamp; both branches carry the
	 * nanoseconds of the input across unchanged.
	 */
	static Timestamp convertTimestamp(Timestamp timestamp, Calendar gmt, boolean setTime) {
		Timestamp ans;
		Calendar calendar = (Calendar) gmt.clone();
		if (setTime) {
			calendar.setTime(timestamp);
			ans = new Timestamp(calendar.get(calendar.YEAR) - 1900, calendar.get(calendar.MONTH), calendar.get(calendar.DATE), calendar.get(calendar.HOUR_OF_DAY),
					calendar.get(calendar.MINUTE), calendar.get(calendar.SECOND), timestamp.getNanos());
		} else {
			int year = timestamp.getYear();
			int month = timestamp.getMonth();
			int day = timestamp.getDate();
			int hour = timestamp.getHours();
			int minute = timestamp.getMinutes();
			int second = timestamp.getSeconds();
			int nanos = timestamp.getNanos();
			calendar.clear();
			calendar.set(year + 1900, month, day, hour, minute, second);
			ans = new Timestamp(calendar.getTime().getTime());
			// Timestamp(long) holds only milliseconds, so the original nanoseconds are put back
			// afterwards and replace the whole fractional second.
			ans.setNanos(nanos);
		}
		return ans;
	}

	/**
	 * Converts both values with the getter that type selects and returns 1, -1 or 0 in the manner
	 * of a comparator. Only string, boolean, int and short codes are handled; any other code
	 * leaves the result at 0, so the values compare equal. Booleans order false before true, and
	 * conversion errors from either side propagate.
	 */
	public static int compareValues(SqlValue value1, SqlValue value2, int type, ExceptionGenerator exGen) throws SQLException {
		int comparisonCode = 0;

		switch (type) {
		case (TYPE_STRING): {
			// A maxLength of -1 turns off truncation, so the full strings are compared.
			String str1 = value1.getString(-1, exGen);
			String str2 = value2.getString(-1, exGen);
			comparisonCode = com.microsoft.util.StringComparison.compare(str1, str2);
			break;
		}

		case (TYPE_BOOLEAN): {
			boolean bool1 = value1.getBoolean(exGen);
			boolean bool2 = value2.getBoolean(exGen);
			if (bool1 && !bool2) {
				comparisonCode = 1;
			} else if (!bool1 && bool2) {
				comparisonCode = -1;
			} else {
				comparisonCode = 0;
			}
			break;
		}

		case (TYPE_INT): {
			int int1 = value1.getInt(exGen);
			int int2 = value2.getInt(exGen);
			if (int1 > int2) {
				comparisonCode = 1;
			} else if (int1 < int2) {
				comparisonCode = -1;
			} else {
				comparisonCode = 0;
			}
			break;
		}

		case (TYPE_SHORT): {
			short short1 = value1.getShort(exGen);
			short short2 = value2.getShort(exGen);
			if (short1 > short2) {
				comparisonCode = 1;
			} else if (short1 < short2) {
				comparisonCode = -1;
			} else {
				comparisonCode = 0;
			}
			break;
		}

		} // switch

		return comparisonCode;
	}

	/**
	 * Returns ASCII bytes wrapped in a StreamWrapper that records the known length, or -1 when it
	 * is unknown. Byte arrays and binary streams pass through BinaryToAsciiStream, strings through
	 * DataConversion.stringToAsciiStream, and readers through ReaderInputStream. A null value
	 * yields null. Example: a 10-byte array records length 10, while a binary stream records -1.
	 */
	public InputStream getAsciiStream(int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			InputStream is = null;
			int length = -1;
			switch (type) {
			case (TYPE_READER):
				is = new com.microsoft.util.ReaderInputStream((Reader) value);
				break;

			case (TYPE_BYTES):
				is = new BinaryToAsciiStream(new ByteArrayInputStream((byte[]) value));
				length = ((byte[]) value).length;
				break;

			case (TYPE_BINARY_STREAM):
				is = new BinaryToAsciiStream((InputStream) value);
				break;

			case (TYPE_STRING):
				is = com.microsoft.util.DataConversion.stringToAsciiStream((String) value);
				length = ((String) value).length();
				break;

			// An ASCII stream is returned as it is; if it is already a StreamWrapper, it keeps its
			// own length and lock, and only maxLength is overwritten below.
			case (TYPE_ASCII_STREAM):
				is = (InputStream) value;
				break;

			case (TYPE_NULL):
				break;

			default:
				throwUnsupported(exGen);
			}

			if (is != null) {
				// An existing StreamWrapper is not wrapped a second time. The cast in the
				// maxLength step relies on is being a StreamWrapper by this point.
				if (!(is instanceof StreamWrapper)) {
					is = new StreamWrapper(is, length, connLock, exGen);
				}

				if (maxLength != -1) {
					((StreamWrapper) is).maxLength = maxLength;
				}
			}

			return is;
		} catch (Exception e) {
			// SQLExceptions, including those from throwUnsupported, pass through unchanged. A cast
			// that does not match the stored type, or any other runtime failure, becomes error
			// 6025.
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Rescales the result of getBigDecimal(exGen) to the given number of decimal places; null
	 * stays null.
	 */
	public BigDecimal getBigDecimal(int scale, ExceptionGenerator exGen) throws SQLException {
		try {
			BigDecimal v = getBigDecimal(exGen);

			if (v != null) {
				// ROUND_UNNECESSARY throws ArithmeticException when digits would be lost. So 2.5
				// at scale 3 becomes 2.500 directly, while 2.345 at scale 2 falls into the catch
				// and rounds half up to 2.35.
				try {
					// first try an exact rescale
					v = v.setScale(scale, v.ROUND_UNNECESSARY);
				} catch (ArithmeticException ae) {
					// not exact, so round
					v = v.setScale(scale, v.ROUND_HALF_UP);
				}
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Strings and character streams are trimmed and parsed, and integral types go through their
	 * decimal text. Text that is not a number makes the BigDecimal constructor throw
	 * NumberFormatException, which is reported as 6025.
	 */
	public BigDecimal getBigDecimal(ExceptionGenerator exGen) throws SQLException {
		try {
			BigDecimal v = null;
			switch (type) {
			case TYPE_STRING:
				v = new BigDecimal(((String) value).trim());
				break;
			case TYPE_DECIMAL:
				v = (BigDecimal) value;
				break;
			case TYPE_LONG:
				v = new BigDecimal(value.toString());
				break;
			case TYPE_INT:
				v = new BigDecimal(value.toString());
				break;
			case TYPE_SHORT:
				v = new BigDecimal(value.toString());
				break;
			case TYPE_BYTE:
				v = new BigDecimal(((Byte) value).toString());
				break;
			// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long expansion
			// rather than 0.1. Floats are widened to double first.
			case TYPE_DOUBLE:
				v = new BigDecimal(((Double) value).doubleValue());
				break;
			case TYPE_FLOAT:
				v = new BigDecimal(((Float) value).doubleValue());
				break;
			// true gives 1 and false gives 0, both with scale 0.
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = new BigDecimal(1.0);
				} else {
					v = new BigDecimal(0.0);
				}
				break;
			case TYPE_NULL:
				break;
			// The stream is read fully through getString, which also closes it, before parsing.
			case TYPE_STREAM:
			case TYPE_ASCII_STREAM:
				String s = getString(-1, exGen);
				v = new BigDecimal(s.trim());
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Byte arrays and blobs record their length. A binary stream records -1 unless it is already a
	 * wrapper, and null yields null. Wrapping and maxLength follow the same steps as
	 * getAsciiStream.
	 */
	public InputStream getBinaryStream(int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			InputStream is = null;
			int length = -1;
			switch (type) {
			case (TYPE_BYTES):
				is = new ByteArrayInputStream((byte[]) value);
				length = ((byte[]) value).length;
				break;

			case (TYPE_BINARY_STREAM):
				is = (InputStream) value;
				break;

			case (TYPE_NULL):
				break;

			case (TYPE_BLOB):
				is = ((Blob) value).getBinaryStream();
				// The long blob length is narrowed with a plain cast, so it is exact only up to
				// Integer.MAX_VALUE.
				length = (int) ((Blob) value).length();
				break;

			default:
				throwUnsupported(exGen);
			}

			if (is != null) {
				if (!(is instanceof StreamWrapper)) {
					is = new StreamWrapper(is, length, connLock, exGen);
				}

				if (maxLength != -1) {
					((StreamWrapper) is).maxLength = maxLength;
				}
			}

			return is;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Only blob and null codes convert. A LobAccess value gets a new LazyBlob bound to connLock on
	 * every call, while a value that is already a Blob is returned as it is. getBytes and
	 * getString call this with a null lock.
	 */
	public Blob getBlob(ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			Blob b = null;
			switch (type) {
			case (TYPE_BLOB):
				if (value instanceof LobAccess) {
					b = new LazyBlob((LobAccess) value, connLock, exGen);
				} else {
					b = (Blob) value;
				}
				break;

			case (TYPE_NULL):
				break;

			default:
				throwUnsupported(exGen);
			}

			return b;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Numeric codes map zero to false and anything else to true, including NaN, which is not equal
	 * to 0. A null value reads as false.
	 */
	public boolean getBoolean(ExceptionGenerator exGen) throws SQLException {
		try {
			boolean v = false;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				// Text is trimmed and compared case-insensitively, so " TRUE " is true, while
				// "yes" raises error 6002 with the text in its message.
				if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("1")) {
					v = true;
				} else if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("0")) {
					v = false;
				} else {
					throw exGen.createException(6002, new String[] { new String("Error converting the string '" + s + "' to boolean.") });
				}
				break;
			case TYPE_BOOLEAN:
				v = ((Boolean) value).booleanValue();
				break;
			// Decimals are tested through doubleValue, so a value as small as 1E-400 underflows to
			// 0.0 and reads as false.
			case TYPE_DECIMAL:
				v = ((BigDecimal) value).doubleValue() == 0 ? false : true;
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).doubleValue() == 0 ? false : true;
				break;
			case TYPE_FLOAT:
				v = ((Float) value).floatValue() == 0 ? false : true;
				break;
			case TYPE_LONG:
				v = ((Long) value).longValue() == 0 ? false : true;
				break;
			case TYPE_INT:
				v = ((Integer) value).intValue() == 0 ? false : true;
				break;
			case TYPE_SHORT:
				v = ((Short) value).shortValue() == 0 ? false : true;
				break;
			case TYPE_BYTE:
				v = ((Byte) value).byteValue() == 0 ? false : true;
				break;
			case TYPE_NULL:
				v = false;
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Narrowing keeps the low eight bits: an int or long of 300 becomes 44. A decimal goes through
	 * intValue first, so 300.9 also gives 44, and doubles and floats are truncated toward zero
	 * before narrowing.
	 */
	public byte getByte(ExceptionGenerator exGen) throws SQLException {
		try {
			byte v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				// Parsed text must fit a byte exactly, so "300" fails with 6025 instead of
				// wrapping.
				v = Byte.parseByte(s);
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			case TYPE_DECIMAL:
				v = new Integer(((BigDecimal) value).intValue()).byteValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).byteValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).byteValue();
				break;
			case TYPE_LONG:
				v = ((Long) value).byteValue();
				break;
			case TYPE_INT:
				v = ((Integer) value).byteValue();
				break;
			case TYPE_SHORT:
				v = ((Short) value).byteValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).byteValue();
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Passes no encoding, so string values are parsed as hex digits by toBytes.
	 */
	public byte[] getBytes(int maxLength, ExceptionGenerator exGen) throws SQLException {
		return getBytes(maxLength, (com.microsoft.util.DataEncoding) null, exGen);
	}

	/**
	 * Returns at most maxLength bytes unless maxLength is -1. Strings and character data go
	 * through toBytes with the given encoding, streams and readers are read to the end, and byte
	 * arrays are returned without copying unless truncated. Blobs are fetched from position 1.
	 */
	public byte[] getBytes(int maxLength, com.microsoft.util.DataEncoding a, ExceptionGenerator exGen) throws SQLException {
		try {
			byte[] bytes = null;

			switch (type) {
			case (TYPE_STRING):
				bytes = toBytes((String) value, a, exGen);
				break;

			case (TYPE_BINARY_STREAM):
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				boolean eof = false;
				int bytesRead;

				// Reads 1024-byte chunks until read returns -1, then closes the stream. A return
				// of -2 is treated as error 6032 rather than as end of data. The whole stream is
				// read even when maxLength is smaller, and the cut below trims the result
				// afterwards.
				while (!eof) {
					try {
						bytesRead = ((InputStream) value).read(buffer, 0, buffer.length);
					} catch (IOException e) {
						throw exGen.wrapException(e);
					}
					if (bytesRead == -1) {
						eof = true;
						try {
							((InputStream) value).close();
						} catch (IOException e) {
							throw exGen.wrapException(e);
						}
					} else if (bytesRead == -2) {
						throw exGen.createException(6032);
					} else {
						baos.write(buffer, 0, bytesRead);
					}
				}

				bytes = baos.toByteArray();
				break;

			// Returning early keeps the length check below from seeing a null array.
			case (TYPE_NULL):
				return null;

			case (TYPE_ASCII_STREAM):
			case (TYPE_STREAM):
				String s = getString(-1, exGen);
				bytes = toBytes(s, a, exGen);
				break;

			// Reader text is read fully through getString and then encoded, so with no encoding it
			// must be an even-length hex string.
			case (TYPE_READER):
				s = getString(-1, exGen);
				bytes = toBytes(s, a, exGen);
				break;

			case (TYPE_BYTES):
				bytes = (byte[]) value;
				break;

			case (TYPE_BLOB):
				Blob blob = getBlob((ConnectionLock) null, exGen);
				// The length is capped before the fetch, so at most maxLength bytes are taken from
				// the blob. Positions start at 1 in JDBC blobs.
				int length = new Long(blob.length()).intValue();
				if (maxLength >= 0 && length > maxLength) {
					length = maxLength;
				}
				bytes = blob.getBytes(1, length);
				break;

			default:
				throwUnsupported(exGen);
			}

			// Final cut for every kind: with maxLength 4, a 6-byte result becomes a new array of
			// its first 4 bytes, and shorter results are returned as they are.
			if (maxLength != -1 && bytes.length > maxLength) {
				byte[] newBytes = new byte[maxLength];
				System.arraycopy(bytes, 0, newBytes, 0, maxLength);
				bytes = newBytes;
			}

			return bytes;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Returns the value as a ReaderWrapper. Strings, byte arrays and clobs record their length,
	 * stream values record it only when they are StreamWrappers, and readers record -1. Binary
	 * streams pass through BinaryToAsciiStream before AsciiStreamReader, plain streams use
	 * CharStreamReader, and byte arrays are turned into text by DataConversion.binaryToString.
	 */
	public Reader getCharacterStream(int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			Reader r = null;
			int length = -1;
			switch (type) {
			case (TYPE_STRING):
				r = new StringReader((String) value);
				length = ((String) value).length();
				break;

			case (TYPE_BINARY_STREAM): {
				InputStream is = new BinaryToAsciiStream((InputStream) value);
				if (value instanceof StreamWrapper) {
					length = (int) ((StreamWrapper) value).length();
				}

				r = new AsciiStreamReader(is);
				break;
			}

			case (TYPE_ASCII_STREAM):
				r = new AsciiStreamReader((InputStream) value);
				if (value instanceof StreamWrapper) {
					length = (int) ((StreamWrapper) value).length();
				}
				break;

			case (TYPE_STREAM):
				r = new CharStreamReader((InputStream) value);
				if (value instanceof StreamWrapper) {
					length = (int) ((StreamWrapper) value).length();
				}
				break;

			case (TYPE_READER):
				r = (Reader) value;
				break;

			case (TYPE_BYTES):
				String s = com.microsoft.util.DataConversion.binaryToString((byte[]) value, ((byte[]) value).length);

				r = new StringReader(s);
				// The recorded length is the array's byte count, not the length of the converted
				// string.
				length = ((byte[]) value).length;
				break;

			case (TYPE_NULL):
				break;

			case (TYPE_CLOB):
				r = ((Clob) value).getCharacterStream();
				length = (int) ((Clob) value).length();
				break;

			default:
				throwUnsupported(exGen);
			}
			if (r != null) {
				if (!(r instanceof ReaderWrapper)) {
					r = new ReaderWrapper(r, length, connLock, exGen);
				}
				// maxLength is halved with integer division before it is set on the wrapper, as
				// getString also does for blobs: 100 becomes 50, and 101 also becomes 50.
				if (maxLength != -1) {
					((ReaderWrapper) r).maxLength = maxLength / 2;
				}
			}

			return r;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Works like getBlob: a ClobSource gets a new LazyClob bound to connLock, a Clob is returned
	 * as it is, and a null object under the clob code returns null.
	 */
	public Clob getClob(ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			Clob c = null;
			switch (type) {
			case (TYPE_CLOB):
				if (value != null) {
					if (value instanceof ClobSource) {
						c = new LazyClob((ClobSource) value, connLock, exGen);
					} else {
						c = (Clob) value;
					}
				}
				break;

			case (TYPE_NULL):
				break;

			default:
				throwUnsupported(exGen);
			}

			return c;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * A timestamp keeps only its local year, month and day, which gives local midnight of that
	 * day; time values are not accepted.
	 */
	public Date getDate(ExceptionGenerator exGen) throws SQLException {
		try {
			Date d = null;
			String str;

			switch (type) {
			case TYPE_STRING:
				str = ((String) value).trim();
				// valueOf is static, so calling it through the null d works. It needs the
				// yyyy-[m]m-[d]d form, and its IllegalArgumentException on other text becomes
				// 6025.
				d = d.valueOf(str);
				break;
			case TYPE_DATE:
				d = (Date) value;
				break;
			case TYPE_TIMESTAMP:
				// The deprecated constructor takes the year as getYear returns it, minus 1900, so
				// no adjustment is needed.
				java.util.Date ts = (Timestamp) value;

				d = new Date(ts.getYear(), ts.getMonth(), ts.getDate());
				break;
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				str = getString(-1, exGen).trim();
				d = d.valueOf(str);
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return d;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Reinterprets local midnight of a date or timestamp as midnight in gmt's zone through
	 * convertDate with setTime false. Strings and streams are not accepted here.
	 */
	public Date getDate(Calendar gmt, ExceptionGenerator exGen) throws SQLException {
		try {
			Date d;
			switch (type) {
			case TYPE_DATE:
				d = convertDate((Date) value, gmt, false);
				break;
			case TYPE_TIMESTAMP:
				Date date = getDate(exGen);
				d = convertDate(date, gmt, false);
				break;
			case TYPE_NULL:
				d = null;
				break;
			default:
				throwUnsupported(exGen);
				// This assignment never runs, because throwUnsupported always throws, but the
				// compiler needs d to be definitely assigned.
				d = null;
			}
			return d;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Numeric codes widen to double, and longs beyond 2^53 can lose their low digits. Text is
	 * trimmed and parsed by Double.valueOf, which also accepts forms such as "1e3" and "NaN".
	 */
	public double getDouble(ExceptionGenerator exGen) throws SQLException {
		try {
			double v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				v = Double.valueOf(s).doubleValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).doubleValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).doubleValue();
				break;
			case TYPE_LONG:
				v = ((Long) value).doubleValue();
				break;
			case TYPE_INT:
				v = ((Integer) value).doubleValue();
				break;
			case TYPE_SHORT:
				v = ((Short) value).doubleValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).doubleValue();
				break;
			case TYPE_DECIMAL:
				v = ((BigDecimal) value).doubleValue();
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Same paths as getDouble, but narrowing: doubles and decimals outside float range become
	 * infinity, and values keep roughly seven significant digits.
	 */
	public float getFloat(ExceptionGenerator exGen) throws SQLException {
		try {
			float v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				v = Float.valueOf(s).floatValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).floatValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).floatValue();
				break;
			case TYPE_DECIMAL:
				v = ((BigDecimal) value).floatValue();
				break;
			case TYPE_LONG:
				v = ((Long) value).floatValue();
				break;
			case TYPE_INT:
				v = ((Integer) value).floatValue();
				break;
			case TYPE_SHORT:
				v = ((Short) value).floatValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).floatValue();
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Integer.parseInt needs plain integer text, so "1.5" and "1e3" fail with 6025. Longs and
	 * decimals keep their low 32 bits, so 4294967297 becomes 1. Doubles and floats truncate toward
	 * zero and clamp at the int limits, so 1e20 gives Integer.MAX_VALUE.
	 */
	public int getInt(ExceptionGenerator exGen) throws SQLException {
		try {
			int v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				v = Integer.parseInt(s);
				break;
			case TYPE_INT:
				v = ((Integer) value).intValue();
				break;
			case TYPE_LONG:
				v = ((Long) value).intValue();
				break;
			case TYPE_SHORT:
				v = ((Short) value).intValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).intValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).intValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).intValue();
				break;
			case TYPE_DECIMAL:
				v = ((BigDecimal) value).intValue();
				break;
			case TYPE_NULL:
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Tests the runtime class of src in order: null maps to TYPE_NULL, LobAccess and ClobSource
	 * count as blob and clob, a byte array matches the JVM class name "[B", and anything
	 * unmatched, including other arrays, stays TYPE_OTHER.
	 */
	public static int typeFromValue(Object src, int jdbcType) {
		int type = TYPE_OTHER;
		if (src == null) {
			type = TYPE_NULL;
		} else if (src instanceof Integer) {
			type = TYPE_INT;
		} else if (src instanceof Long) {
			type = TYPE_LONG;
		} else if (src instanceof Short) {
			type = TYPE_SHORT;
		} else if (src instanceof Byte) {
			type = TYPE_BYTE;
		} else if (src instanceof BigDecimal) {
			type = TYPE_DECIMAL;
		} else if (src instanceof Float) {
			type = TYPE_FLOAT;
		} else if (src instanceof Double) {
			type = TYPE_DOUBLE;
		} else if (src instanceof Boolean) {
			type = TYPE_BOOLEAN;
		} else if (src instanceof String) {
			type = TYPE_STRING;
		} else if (src instanceof Date) {
			type = TYPE_DATE;
		} else if (src instanceof Time) {
			type = TYPE_TIME;
		} else if (src instanceof Timestamp) {
			type = TYPE_TIMESTAMP;
		} else if ((src instanceof Blob) || (src instanceof LobAccess)) {
			type = TYPE_BLOB;
		} else if ((src instanceof Clob) || (src instanceof ClobSource)) {
			type = TYPE_CLOB;
		} else if (src instanceof Reader) {
			type = TYPE_READER;
		} else if (src instanceof InputStream) {
			// An InputStream gets a code only from jdbcType: binary and blob types give a binary
			// stream, and character and clob types give an ASCII stream. Any other jdbcType,
			// including the 0 that set passes, leaves TYPE_OTHER.
			switch (jdbcType) {
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				type = TYPE_BINARY_STREAM;
				break;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				type = TYPE_ASCII_STREAM;
				break;
			}
		} else if (src.getClass().getName().equals("[B"))
			type = TYPE_BYTES;

		return type;
	}

	/**
	 * Long.parseLong accepts only integer text. Doubles and floats truncate toward zero and clamp
	 * at the long limits, and decimals keep their low 64 bits after the fraction is dropped.
	 */
	public long getLong(ExceptionGenerator exGen) throws SQLException {
		try {
			long v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				v = Long.parseLong(s);
				break;
			case TYPE_LONG:
				v = ((Long) value).longValue();
				break;
			case TYPE_INT:
				v = ((Integer) value).longValue();
				break;
			case TYPE_SHORT:
				v = ((Short) value).longValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).longValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).longValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).longValue();
				break;
			case TYPE_DECIMAL:
				v = ((BigDecimal) value).longValue();
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * For int, long, double, float and boolean targets, the existing object is reused when the
	 * code already matches. String and byte targets apply maxLength, and blob and clob targets
	 * bind connLock. Any other target, such as TYPE_DECIMAL or TYPE_DATE, returns value unchanged.
	 * No catch is needed here because each getter already reports its own failures as
	 * SQLExceptions.
	 */
	public Object convert(int newType, int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		Object newValue = null;
		switch (newType) {
		case (TYPE_INT):
			if (type == TYPE_INT) {
				newValue = value;
			} else {
				newValue = new Integer(getInt(exGen));
			}
			break;

		case (TYPE_LONG):
			if (type == TYPE_LONG) {
				newValue = value;
			} else {
				newValue = new Long(getLong(exGen));
			}
			break;

		case (TYPE_STRING):
			newValue = getString(maxLength, exGen);
			break;

		case (TYPE_BYTES):
			newValue = getBytes(maxLength, exGen);
			break;

		case (TYPE_DOUBLE):
			if (type == TYPE_DOUBLE) {
				newValue = value;
			} else {
				newValue = new Double(getDouble(exGen));
			}
			break;

		case (TYPE_FLOAT):
			if (type == TYPE_FLOAT) {
				newValue = value;
			} else {
				newValue = new Float(getFloat(exGen));
			}
			break;

		case (TYPE_BOOLEAN):
			if (type == TYPE_BOOLEAN) {
				newValue = value;
			} else {
				newValue = new Boolean(getBoolean(exGen));
			}
			break;

		case (TYPE_BLOB):
			newValue = getBlob(connLock, exGen);
			break;

		case (TYPE_CLOB):
			newValue = getClob(connLock, exGen);
			break;

		default:
			newValue = value;
		}

		return newValue;
	}

	/**
	 * Narrowing keeps the low 16 bits: an int of 70000 becomes 4464, and decimals pass through
	 * intValue first. Parsed text must fit a short, so "70000" fails with 6025.
	 */
	public short getShort(ExceptionGenerator exGen) throws SQLException {
		try {
			short v = 0;
			switch (type) {
			case TYPE_STRING:
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				String s;
				if (type == TYPE_STRING) {
					s = ((String) value).trim();
				} else {
					s = getString(-1, exGen).trim();
				}
				v = Short.parseShort(s);
				break;
			case TYPE_SHORT:
				v = ((Short) value).shortValue();
				break;
			case TYPE_INT:
				v = ((Integer) value).shortValue();
				break;
			case TYPE_LONG:
				v = ((Long) value).shortValue();
				break;
			case TYPE_BYTE:
				v = ((Byte) value).shortValue();
				break;
			case TYPE_FLOAT:
				v = ((Float) value).shortValue();
				break;
			case TYPE_DOUBLE:
				v = ((Double) value).shortValue();
				break;
			case TYPE_DECIMAL:
				v = new Integer(((BigDecimal) value).intValue()).shortValue();
				break;
			case TYPE_BOOLEAN:
				if (((Boolean) value).booleanValue() == true) {
					v = 1;
				} else {
					v = 0;
				}
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return v;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Returns at most maxLength characters unless maxLength is -1, but string values are returned
	 * whole. Byte arrays, binary streams and blobs go through DataConversion.binaryToString.
	 * Character streams and readers are read to the end and closed, clobs are read with
	 * getSubString from position 1, and other codes use toString.
	 */
	public String getString(int maxLength, ExceptionGenerator exGen) throws SQLException {
		try {
			String s = null;
			long streamLength = -1;

			switch (type) {
			case (TYPE_NULL): // return now, never will truncate nulls
				return s;

			case (TYPE_BYTES):
				s = com.microsoft.util.DataConversion.binaryToString((byte[]) value, ((byte[]) value).length);
				break;
			case (TYPE_STRING):
				s = (String) value;
				return s; // return now, string does not need truncating

			// getBytes already limits the result to maxLength bytes, and the text is cut again to
			// maxLength characters below.
			case (TYPE_BINARY_STREAM):
				byte[] bytes = getBytes(maxLength, exGen);
				s = com.microsoft.util.DataConversion.binaryToString(bytes, bytes.length);
				break;
			// throwUnsupported always throws, so control never drops into the stream case below.
			case (TYPE_UNICODE_STREAM):
				throwUnsupported(exGen);

			case (TYPE_ASCII_STREAM):
			case (TYPE_STREAM):
			// drop through
			{
				// The buffer matches the wrapper's recorded length when that is positive and fits
				// an int, so a 500-byte stream is read in 500-byte chunks. Unknown or zero lengths
				// use the 10240 default, and the StringBuffer starts at the same capacity.
				int bufferSize = DEFAULT_BUFFER_SIZE;
				if (value instanceof StreamWrapper) {
					streamLength = ((StreamWrapper) value).streamLength;
					if (streamLength > 0 && streamLength <= MAX_INT) {
						bufferSize = (new Long(streamLength)).intValue();
					}
				}
				StringBuffer sb = new StringBuffer(bufferSize);

				boolean eof = false;
				int bytesRead = 0;
				byte[] buffer = new byte[bufferSize];
				while (!eof) {
					try {
						bytesRead = ((InputStream) value).read(buffer, 0, buffer.length);
					} catch (IOException e) {
						throw exGen.wrapException(e);
					}
					if (bytesRead == -1) {
						eof = true;
						try {
							((InputStream) value).close();
						} catch (IOException e) {
							throw exGen.wrapException(e);
						}
					} else if (bytesRead == -2) {
						throw exGen.createException(6032);
					} else {
						// ASCII streams decode each chunk with asciiToString and generic streams
						// with bytesToString; each chunk is decoded on its own, in the order it
						// was read.
						if (type == TYPE_ASCII_STREAM) {
							sb.append(com.microsoft.util.DataConversion.asciiToString(buffer, bytesRead));
						} else {
							sb.append(com.microsoft.util.DataConversion.bytesToString(buffer, bytesRead));
						}
					}
				}
				s = sb.toString();
				break;
			}
			case (TYPE_BLOB): {
				Blob blob = getBlob((ConnectionLock) null, exGen);
				// At most maxLength / 2 bytes are fetched, so maxLength 100 reads 50 bytes, before
				// the text is converted and then cut to maxLength.
				int length = new Long(blob.length()).intValue();

				// handle actual character length if buffer small
				if (maxLength >= 0 && length > (maxLength / 2)) {
					length = maxLength / 2;
				}

				bytes = blob.getBytes(1, length);
				s = com.microsoft.util.DataConversion.binaryToString(bytes, bytes.length);

				break;

			}
			case TYPE_CLOB:
				Clob clob = getClob((ConnectionLock) null, exGen);
				// The clob length is capped at maxLength characters before getSubString, so no
				// more text than is needed is fetched.
				int length = (new Long(clob.length())).intValue();

				// handle actual char length
				if (maxLength >= 0 && length > maxLength) {
					length = maxLength;
				}

				s = clob.getSubString(1, length);
				break;

			case TYPE_READER:
				StringBuffer sb = new StringBuffer();

				boolean eof = false;
				int charsRead = 0;
				// Readers are drained in 1024-char chunks and closed at the end; -2 is reported as
				// error 6032, just as for streams.
				char[] buffer = new char[1024];
				while (!eof) {
					try {
						charsRead = ((Reader) value).read(buffer, 0, buffer.length);
					} catch (IOException e) {
						throw exGen.wrapException(e);
					}
					if (charsRead == -1) {
						eof = true;
						try {
							((Reader) value).close();
						} catch (IOException e) {
							throw exGen.wrapException(e);
						}
					} else if (charsRead == -2) {
						throw exGen.createException(6032);
					} else {
						sb.append(buffer, 0, charsRead);
					}
				}
				s = sb.toString();
				break;

			default:
				// Dates, times, decimals and the other numeric codes use their toString form; an
				// Integer 42 with maxLength 1 becomes "4".
				s = value.toString();
			} // switch

			// do final truncation here.
			if (maxLength != -1 && s.length() > maxLength) {
				s = s.substring(0, maxLength);
			}

			return s;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Text must match the hh:mm:ss form of Time.valueOf after trimming. A timestamp keeps its
	 * local hour, minute and second through the deprecated Time constructor, which puts them on
	 * the epoch day and drops fractions of a second. Dates are not accepted.
	 */
	public Time getTime(ExceptionGenerator exGen) throws SQLException {
		try {
			Time t = null;
			String str;
			switch (type) {
			case TYPE_STRING:
				str = ((String) value).trim();
				t = t.valueOf(str);
				break;
			case TYPE_TIME:
				t = (Time) value;
				break;
			case TYPE_TIMESTAMP:
				java.util.Date ts = (Timestamp) value;
				t = new Time(ts.getHours(), ts.getMinutes(), ts.getSeconds());
				break;
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				str = getString(-1, exGen).trim();
				t = t.valueOf(str);
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return t;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Reinterprets the local time of day as that time in gmt's zone through convertTime with
	 * setTime false; a timestamp is first reduced to its time by getTime(exGen).
	 */
	public Time getTime(Calendar gmt, ExceptionGenerator exGen) throws SQLException {
		try {
			Time t;
			switch (type) {
			case TYPE_TIME:
				t = convertTime((Time) value, gmt, false);
				break;
			case TYPE_TIMESTAMP:
				Time time = getTime(exGen);
				t = convertTime(time, gmt, false);
				break;
			case TYPE_NULL:
				t = null;
				break;
			default:
				throwUnsupported(exGen);
				t = null;
			}
			return t;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Text must match the yyyy-mm-dd hh:mm:ss[.f...] form of Timestamp.valueOf. Dates and times
	 * are expanded through a default-zone Calendar, and timestamps are returned as they are.
	 */
	public Timestamp getTimestamp(ExceptionGenerator exGen) throws SQLException {
		try {
			Timestamp ts = null;
			String str;

			switch (type) {
			case TYPE_STRING:
				str = ((String) value).trim();
				ts = ts.valueOf(str);
				break;
			case TYPE_DATE:
			case TYPE_TIME:
				// A null object under a date or time code gives a null timestamp.
				if (value != null) {
					Calendar s = Calendar.getInstance();

					// A time keeps its time of day, milliseconds included, but its date fields
					// move to the epoch day; a date instead has its time of day zeroed to local
					// midnight.
					if (type == TYPE_TIME) {
						s.setTime((Time) value);

						s.set(s.YEAR, 1970);
						s.set(s.MONTH, s.JANUARY);
						s.set(s.DATE, 1);
					} else {
						s.setTime((Date) value);
						s.set(s.HOUR_OF_DAY, 0);
						s.set(s.MINUTE, 0);
						s.set(s.SECOND, 0);
						s.set(s.MILLISECOND, 0);
					}

					ts = new Timestamp(s.getTime().getTime());
				}
				break;
			case TYPE_TIMESTAMP:
				ts = (Timestamp) value;
				break;
			case TYPE_ASCII_STREAM:
			case TYPE_STREAM:
				str = getString(-1, exGen).trim();
				ts = ts.valueOf(str);
				break;
			case TYPE_NULL:
				break;
			default:
				throwUnsupported(exGen);
			}
			return ts;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Dates and times are first shifted by convertDate or convertTime and then expanded by
	 * getTimestamp(exGen). For a date, that step sets the local time of day back to midnight; for
	 * a time, it moves the local fields to the epoch day. Timestamps go straight through
	 * convertTimestamp and keep their nanoseconds.
	 */
	public Timestamp getTimestamp(Calendar gmt, ExceptionGenerator exGen) throws SQLException {
		try {
			Timestamp ts;
			SqlValue converted;
			switch (type) {
			case TYPE_DATE:
				converted = new SqlValue(SqlValue.TYPE_DATE, convertDate((Date) value, gmt, false));
				ts = converted.getTimestamp(exGen);
				break;
			case TYPE_TIME:
				converted = new SqlValue(SqlValue.TYPE_TIME, convertTime((Time) value, gmt, false));
				ts = converted.getTimestamp(exGen);
				break;
			case TYPE_TIMESTAMP:
				ts = convertTimestamp((Timestamp) value, gmt, false);
				break;
			case TYPE_NULL:
				ts = null;
				break;
			default:
				throwUnsupported(exGen);
				ts = null;
			}
			return ts;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Accepts only a generic stream or null. The stream is wrapped with unknown length -1 unless
	 * it is already a StreamWrapper, and maxLength is applied as in getAsciiStream.
	 */
	public InputStream getStream(int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			InputStream is = null;

			switch (type) {
			case (TYPE_STREAM):
				is = (InputStream) value;
				break;
			case (TYPE_NULL):
				break;
			default:
				throwUnsupported(exGen);
			}

			if (is != null) {
				if (!(is instanceof StreamWrapper)) {
					is = new StreamWrapper(is, -1L, connLock, exGen);
				}

				if (maxLength != -1) {
					((StreamWrapper) is).maxLength = maxLength;
				}
			}

			return is;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * Follows the same steps as getStream, but only for a unicode stream value, which getString
	 * rejects.
	 */
	public InputStream getUnicodeStream(int maxLength, ConnectionLock connLock, ExceptionGenerator exGen) throws SQLException {
		try {
			InputStream is = null;

			switch (type) {
			case (TYPE_UNICODE_STREAM):
				is = (InputStream) value;
				break;
			case (TYPE_NULL):
				break;
			default:
				throwUnsupported(exGen);
			}

			if (is != null) {
				if (!(is instanceof StreamWrapper)) {
					is = new StreamWrapper(is, -1L, connLock, exGen);
				}

				if (maxLength != -1) {
					((StreamWrapper) is).maxLength = maxLength;
				}
			}

			return is;
		} catch (Exception e) {
			if (e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw exGen.createException(6025);
			}
		}
	}

	/**
	 * True only for the stream, reader and lob codes; every other code, including unknown ones,
	 * gives false.
	 */
	static boolean isLargeType(int type) {
		boolean isLarge = false;

		switch (type) {
		case TYPE_STREAM:
		case TYPE_ASCII_STREAM:
		case TYPE_BINARY_STREAM:
		case TYPE_UNICODE_STREAM:
		case TYPE_BLOB:
		case TYPE_CLOB:
		case TYPE_READER:
			isLarge = true;
		}
		return isLarge;
	}

	/**
	 * SMALLINT and TINYINT share TYPE_INT, FLOAT maps to TYPE_DOUBLE while REAL maps to
	 * TYPE_FLOAT, and unmapped types such as ARRAY return 0, which matches none of the TYPE_
	 * constants.
	 */
	static int sqlTypeToType(int sqlType) {
		int type = 0;
		switch (sqlType) {
		case Types.BIGINT:
			type = TYPE_LONG;
			break;
		case Types.BINARY:
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
			type = TYPE_BYTES;
			break;
		case Types.BIT:
			type = TYPE_BOOLEAN;
			break;
		case Types.BLOB:
			type = TYPE_BLOB;
			break;
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
			type = TYPE_STRING;
			break;
		case Types.CLOB:
			type = TYPE_CLOB;
			break;
		case Types.DATE:
			type = TYPE_DATE;
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			type = TYPE_DECIMAL;
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
			type = TYPE_DOUBLE;
			break;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			type = TYPE_INT;
			break;
		case Types.NULL:
			type = TYPE_NULL;
			break;
		case Types.REAL:
			type = TYPE_FLOAT;
			break;
		case Types.TIME:
			type = TYPE_TIME;
			break;
		case Types.TIMESTAMP:
			type = TYPE_TIMESTAMP;
			break;
		}
		return type;
	}

	/**
	 * Names the Java class for each Types constant, in line with sqlTypeToType, and also covers
	 * ARRAY, REF and STRUCT, which have no type code. Byte arrays are named "byte[]", not the "[B"
	 * that typeFromValue checks. Any other type, including NULL, returns an empty string.
	 */
	static String sqlTypeToClassName(int sqlType) {
		String className = "";
		switch (sqlType) {
		case Types.ARRAY:
			className = "java.sql.Array";
			break;
		case Types.BIGINT:
			className = "java.lang.Long";
			break;
		case Types.BINARY:
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
			className = "byte[]";
			break;
		case Types.BIT:
			className = "java.lang.Boolean";
			break;
		case Types.BLOB:
			className = "java.sql.Blob";
			break;
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
			className = "java.lang.String";
			break;
		case Types.CLOB:
			className = "java.sql.Clob";
			break;
		case Types.DATE:
			className = "java.sql.Date";
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			className = "java.math.BigDecimal";
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
			className = "java.lang.Double";
			break;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			className = "java.lang.Integer";
			break;
		case Types.REAL:
			className = "java.lang.Float";
			break;
		case Types.REF:
			className = "java.sql.Ref";
			break;
		case Types.STRUCT:
			className = "java.sql.Struct";
			break;
		case Types.TIME:
			className = "java.sql.Time";
			break;
		case Types.TIMESTAMP:
			className = "java.sql.Timestamp";
			break;
		}
		return className;
	}

	/**
	 * Replaces both fields without checking that newValue fits newType.
	 */
	public void set(int newType, Object newValue) {
		type = newType;
		value = newValue;
	}

	/**
	 * Passes jdbcType 0, so a bare InputStream becomes TYPE_OTHER. Stream values get a stream code
	 * only through set(int, Object) or the two-argument constructor.
	 */
	public void set(Object newValue) {
		type = typeFromValue(newValue, 0);
		value = newValue;
	}

	/**
	 * With no encoding, the text must be hex: even length and only 0-9, a-f or A-F, otherwise
	 * error 6033. Each pair of characters makes one byte, so "ff7f" gives {-1, 127} and an empty
	 * string gives an empty array. With an encoding, DataEncoding.stringToBytes does the work, and
	 * its DataEncodingException becomes 6025.
	 */
	public static byte[] toBytes(String str, com.microsoft.util.DataEncoding dataEncoding, ExceptionGenerator exGen) throws SQLException {
		byte[] bytes = null;
		if (dataEncoding == null) {
			// no encoding given: parse the string as hex digits
			int length = str.length();

			// The length check runs before allocation, so "abc" fails without any characters being
			// examined.
			if (length % 2 != 0) {
				throw exGen.createException(6033);
			}

			bytes = new byte[length / 2];

			boolean isHighUnibble = true;
			for (int i = 0; i < length; i++) {
				byte thisByte;
				char thisChar = str.charAt(i);
				if (thisChar >= '0' && thisChar <= '9') {
					thisByte = (byte) (thisChar - '0');
				} else if (thisChar >= 'a' && thisChar <= 'f') {
					thisByte = (byte) (thisChar - 'a' + 10);
				} else if (thisChar >= 'A' && thisChar <= 'F') {
					thisByte = (byte) (thisChar - 'A' + 10);
				} else {
					throw exGen.createException(6033);
				}

				// The first character of each pair fills the high four bits, and the second is
				// added to them. For "ff", 15 << 4 is 240, stored as byte -16, and -16 + 15 gives
				// -1, the byte 0xFF.
				if (isHighUnibble) {

					bytes[i / 2] = (byte) (thisByte << 4);
					isHighUnibble = false;
				} else {
					bytes[i / 2] = (byte) (bytes[i / 2] + thisByte);
					isHighUnibble = true;
				}
			}
		} else {
			try {
				bytes = dataEncoding.stringToBytes(str);
			} catch (com.microsoft.util.DataEncodingException ex) {
				throw exGen.createException(6025);
			}
		}
		return bytes;
	}

	// closes any stream or lob held by this value, then always throws the
	// unsupported conversion error
	final void throwUnsupported(ExceptionGenerator exGen) throws SQLException {
		// Each close or free call swallows its own exception so the caller still gets error 6009.
		// A blob or clob value that is not a LobAccess or ClobSource fails the cast inside the try
		// and is left as it is.
		switch (type) {
		case TYPE_BINARY_STREAM:
		case TYPE_ASCII_STREAM:
		case TYPE_UNICODE_STREAM:
		case TYPE_STREAM:
			try {
				((InputStream) value).close();
			} catch (Exception e) {
			}
			break;
		case TYPE_READER:
			try {
				((Reader) value).close();
			} catch (Exception e) {
			}
			break;
		case TYPE_BLOB:
			try {
				((LobAccess) value).free(); // release the underlying lob
			} catch (Exception e) {
			}
			break;
		case TYPE_CLOB:
			try {
				((ClobSource) value).free();
			} catch (Exception e) {
			}
		}
		throw exGen.createException(6009);
	}
}
