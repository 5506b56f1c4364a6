/*
 * Decides at startup whether the program is licensed, and records a new licence key when the user
 * enters one. startRegistration reads the saved key through FileUtil.loadKey and either checks it
 * against the system Preferences node in updateRegistry, or opens RegistrationDialog through
 * processRegistration to collect user details and a key. A product key has the form
 * NNNNN-NNNNNN-NNNNN: parseKey checks its digit sums and extracts a type (TRIAL, REG or NOREG)
 * plus a date. validateEndDate cross-checks an end-date string, kept in preference "value2",
 * against that key. The end-date string comes from the server page rk.cfm, and trial requests go
 * to gt.cfm. All state is static (parentFrame, msg, failed, scrapped) and is set along the way, so
 * the outcome of one call depends on earlier ones.
 */
package com.garvivik.find_perso.gui.reg;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.util.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

public class Registration
{
	/** The registration server: find_reg_url of find.properties (here the stand-in stubs/licence-server) */
	private static final String SERVER_URL = com.garvivik.find_srv.util.FindProperties.load().getProperty("find_reg_url");
	/**
	 * Child node under the system Preferences root that holds "value2" (the end-date string, or
	 * the key itself for NOREG) and "value3" (the trial counter key built by buildKey).
	 */
	private static final String SYSTEM_NODE = "system";
	/**
	 * Sentinel for absent optional fields, for an unreachable server in fetchEndDateFromServer,
	 * and for the initial dialog status in info[7]. It is compared with equals in most places but
	 * by reference in registerWithServer.
	 */
	private static final String BLANK = "blank";
	/**
	 * Value of FileUtil.loadKey that makes startRegistration set scrapped before reopening the
	 * dialog.
	 */
	private static final String SCRAP = "SCRAP";
	/**
	 * Set to true only by registerSilently, when the server answers with a message in parentheses.
	 * Nothing here resets it.
	 */
	private static boolean failed = false;

	public static boolean isFailed()
	{
		return failed;
	}

	/**
	 * When the dialog leaves this value in info[7], processRegistration stops with
	 * RegistrationMSG_1 and returns false.
	 */
	public static final String NODATA = "NODATA";
	/**
	 * Element 0 of the Vector returned by parseKey: TRIAL for a type digit of 0 to 3, REG for 4 to
	 * 7, NOREG for 8 or 9.
	 */
	private static final String TRIAL = "TRIAL", REG = "REG", NOREG = "NOREG";
	/**
	 * Owner of every dialog shown here. Each public entry point sets it before any dialog can
	 * open.
	 */
	private static JFrame parentFrame;
	/**
	 * Once true, registerKey always refuses. registerWithServer also stops treating a missing
	 * value2 as a first registration.
	 */
	private static boolean scrapped = false;
	private static final String NEWLINE = "\r\n";
	/**
	 * Result text for the caller. It is set to BLANK when a failure has already shown its own
	 * dialog, otherwise to a localized message.
	 */
	public static String msg;

	/**
	 * Transform a String Key (XXXXX-XXXXXX-XXXXX) into a Vector
	 * <p>
	 * {TRIAL,Integer}<br>
	 * {REG,Date}<br>
	 * {NOREG,Date}<br>
	 * 
	 * @return null if the key is malformed
	 */
	private static Vector parseKey(String key)
	{// The dates have NOT been verified
		SearchUtil.logMessage(" Key = " + key + NEWLINE);
		String[] splitted = key.split("-");
		if (!isValidKeyFormat(splitted))
		{
			return null;
		}
		int[][] keyDigits = splitDigits(splitted);
		// The type digit is (part1[0] + part3[4]) % 10. The control check then needs (type +
		// (part1[1] + part3[3]) % 10) % 10 == 0. For example, type 6 requires the second sum to
		// end in 4.
		int type = (keyDigits[0][0] + keyDigits[2][4]) % 10;
		// 01st digit first number is a control char
		// tells if it's a REG or a TRI key
		if ((type + ((keyDigits[0][1] + keyDigits[2][3]) % 10)) % 10 != 0)
		{
			return null;
		}
		// checksum digit over the other digits of the key
		if (((keyDigits[0][2] + keyDigits[0][3] + keyDigits[0][4]
				+ keyDigits[2][0] + keyDigits[2][1] + keyDigits[2][2]) % 10
				+ (keyDigits[1][0] + keyDigits[1][1] + keyDigits[1][2]
						+ keyDigits[1][3] + keyDigits[1][4] + keyDigits[1][5]) % 10) % 10 != keyDigits[2][3])
		{
			// Reached when the checksum fails. The rule adds the sum mod 10 of part1[2..4] and
			// part3[0..2] to the sum mod 10 of all six digits of part 2. That total, mod 10, must
			// equal part3[3].
			return null;
		}
		// Each date digit is one digit of part 2 plus one digit of part 1 or part 3, mod 10. For
		// example, part2[2] = 3 and part1[4] = 9 give a year tens digit of (3 + 9) % 10 = 2.
		int yearTens = (keyDigits[1][2] + keyDigits[0][4]) % 10;
		int yearUnits = (keyDigits[1][1] + keyDigits[0][3]) % 10;
		int monthTens = (keyDigits[1][0] + keyDigits[0][2]) % 10;
		int monthUnits = (keyDigits[1][3] + keyDigits[2][0]) % 10;
		int dayTens = (keyDigits[1][4] + keyDigits[2][1]) % 10;
		int dayUnits = (keyDigits[1][5] + keyDigits[2][2]) % 10;
		// Element 1 is an Integer of the six packed date digits for TRIAL, and a Date for REG and
		// NOREG. That Date is null if buildDate could not parse the string.
		Vector vReturn = new Vector(2);
		if (type <= 3)
		{// type TRIAL
			SearchUtil.logMessage(" type : trial" + NEWLINE);
			vReturn.add(TRIAL);
			vReturn.add(new Integer(packDigits(yearTens, yearUnits, monthTens, monthUnits, dayTens,
					dayUnits)));
		} else if (type <= 7)
		{// type NORMAL-REG
			SearchUtil.logMessage(" type : normal" + NEWLINE);
			vReturn.add(REG);
			vReturn.add(buildDate(yearTens, yearUnits, monthTens, monthUnits, dayTens, dayUnits));
		} else
		{// type no-expiration
			SearchUtil.logMessage(" type : no_reg" + NEWLINE);
			vReturn.add(NOREG);
			vReturn.add(buildDate(yearTens, yearUnits, monthTens, monthUnits, dayTens, dayUnits));
		}
		return vReturn;
	}

	/**
	 * Packs six single digits into one decimal number, with the first argument most significant.
	 * For example, (2,5,1,2,3,1) gives 251231.
	 */
	private static int packDigits(int y, int m, int d, int h, int mi, int s)
	{
		return y * 100000 + m * 10000 + d * 1000 + h * 100 + mi * 10 + s;
	}

	private static Date buildDate(int yearTens, int yearUnits, int monthTens, int monthUnits, int dayTens,
			int dayUnits)
	{
		// the date ends at the last second of the day
		String dateStr = Integer.toString(dayTens) + Integer.toString(dayUnits) + "."
				+ Integer.toString(monthTens) + Integer.toString(monthUnits) + "."
				+ Integer.toString(yearTens) + Integer.toString(yearUnits)
				+ " " + Integer.toString(23) + ":" + Integer.toString(59) + ":"
				+ Integer.toString(59);
		// SimpleDateFormat is lenient by default, so out-of-range digits roll over instead of
		// failing: month 13 becomes January of the next year. A two-digit year is placed within 80
		// years before and 20 years after the time the formatter was created.
		SimpleDateFormat beeFormat =
				new SimpleDateFormat("dd.MM.yy H:mm:ss");
		try
		{
			return beeFormat.parse(dateStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Check an array of length 3 , each string having a specific length
	 * 
	 * @param splitted
	 *            an array with 3 String
	 * @return false if it doesn't meet the Pattern ; True if it does
	 */
	private static boolean isValidKeyFormat(String[] splitted)
	{// Check key of the form NNNNN-NNNNNN-NNNNN
		// Only the part count and part lengths are checked. Characters are not required to be
		// digits.
		if (splitted.length != 3)
		{
			return false;
		}
		for (int i = 0; i < 3; i++)
		{
			String str = splitted[i];
			if (i == 0 || i == 2)
			{
				if (str.length() != 5)
				{
					return false;
				}
			} else
			{
				if (i == 1)
				{
					if (str.length() != 6)
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Build an array of digits for each of the 3 parts of a key
	 */
	private static int[][] splitDigits(String[] splitted)
	{// Chars to digits
		int[] digits1 = toDigits(splitted[0].toCharArray());
		int[] digits2 = toDigits(splitted[1].toCharArray());
		int[] digits3 = toDigits(splitted[2].toCharArray());
		return new int[][]
		{ digits1, digits2, digits3 };
	}

	/**
	 * Transform an array of char into an array of int
	 */
	private static int[] toDigits(char[] chars)
	{
		int[] digits = new int[chars.length];
		for (int i = 0; i < chars.length; i++)
		{
			// Character.getNumericValue returns -1 for characters without a numeric value and 10
			// to 35 for letters, so non-digit input still produces numbers that the sums then use.
			digits[i] = Character.getNumericValue(chars[i]);
		}
		return digits;
	}

	private static Date validateEndDate(final String str, final String key)
	{
		System.out.println("validateDateEnd");
		// key must split into at least three parts, otherwise splitDigits throws. Only part 2 is
		// used below.
		int[][] keyDigits = splitDigits(key.split("-"));
		// Length Check
		if (str.length() != 12)
		{
			// The end-date string must be exactly 12 characters: six check digits followed by six
			// data digits.
			return null;
		}
		int[] endDigits = toDigits(str.toCharArray());
		// Pattern check !
		if ((endDigits[0] + keyDigits[1][0]) % 10 != 6)
		{
			return null;
		}
		if ((endDigits[1] + keyDigits[1][1]) % 10 != 5)
		{
			return null;
		}
		if ((endDigits[2] + keyDigits[1][2]) % 10 != 4)
		{
			return null;
		}
		if ((endDigits[3] + keyDigits[1][3]) % 10 != 3)
		{
			return null;
		}
		if ((endDigits[4] + keyDigits[1][4]) % 10 != 2)
		{
			return null;
		}
		if ((endDigits[5] + keyDigits[1][5]) % 10 != 1)
		{
			return null;
		}
		// Date digits come from mirrored pairs: end[5]+end[6] for the year tens, working outward
		// to end[0]+end[11] for the day units, each mod 10.
		int yearTens = (endDigits[5] + endDigits[6]) % 10;
		int yearUnits = (endDigits[4] + endDigits[7]) % 10;
		int monthTens = (endDigits[3] + endDigits[8]) % 10;
		int monthUnits = (endDigits[2] + endDigits[9]) % 10;
		int dayTens = (endDigits[1] + endDigits[10]) % 10;
		int dayUnits = (endDigits[0] + endDigits[11]) % 10;
		return buildDate(yearTens, yearUnits, monthTens, monthUnits, dayTens, dayUnits);
	}

	private static boolean storeRegistry(String key1, String key2, String type)
	{
		Preferences prefs =
				Preferences.systemRoot().node(SYSTEM_NODE);
		// value2 receives the server's end-date string for REG and trial keys, and the key itself
		// for NOREG, because registerWithServer passes it as key2.
		prefs.put("value2", key2);
		if (type.equals(TRIAL))
		{
			// A trial also seeds the counter key with counter 1 and today's date. updateRegistry
			// later increments that counter on each check.
			prefs.put("value3", buildKey(1, new Date()));
		}
		try
		{
			// flush forces the preference writes to the backing store. Any exception sets msg to
			// BLANK and returns false.
			prefs.flush();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			msg = BLANK;
			return false;
		}
	}

	public static boolean checkRegistration(JFrame frame)
	{
		parentFrame = frame;
		// Opens the registration dialog with no prefilled values.
		return processRegistration(null);
	}

	public static boolean checkRegistrationWith(JFrame frame, String[] regOptionStr)
	{
		parentFrame = frame;
		// Opens the registration dialog prefilled with regOptionStr.
		return processRegistration(regOptionStr);
	}

	private static boolean processRegistration(String[] regOptionStr)
	{
		System.out.println("gotoFunction");
		// Layout as used below: 0 to 2 are name, first name and email; 3 is the key; 4 to 6 are
		// company, phone and fax; 7 is the status; 8 and 9 are the proxy server and port.
		String[] info = new String[10];
		info[7] = BLANK;
		new RegistrationDialog(parentFrame, info, regOptionStr);
		// info[7] is read right after the constructor, so the dialog is expected to have filled
		// the array by then.
		if (info[7].equals(NODATA))
		{
			msg = Messages.getMessage("RegistrationMSG_1");
			return false;
		}
		if (info[7].compareTo(TRIAL) == 0)
		{
			// A trial request is sent to the server. On success the details are saved with a BLANK
			// key and msg shows the email, but false is still returned because no key exists yet.
			if (verifyOnServer(
					info[0],
					info[1],
					info[2],
					info[4] == null ? BLANK : info[4],
					info[5] == null ? BLANK : info[5],
					info[6] == null ? BLANK : info[6]))
			{
				FileUtil.saveUserInfo(
						info[0],
						info[1],
						info[2],
						BLANK,
						info[4] == null ? BLANK : info[4],
						info[5] == null ? BLANK : info[5],
						info[6] == null ? BLANK : info[6],
						msg);
				msg = Messages.getMessage("RegistrationMSG_2") + " " + info[2];
				return false;
			}
			RegistrationDialog3.showChoiceDialog(parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					Messages.getMessage("RegistrationMSG_3"),
					Messages.getMessage("RegistrationMSG_ERR"));
			// Reopens the dialog with the same prefill. This call returns false whatever the retry
			// yields.
			processRegistration(regOptionStr);
			return false;
		}
		// Any other status is treated as a key entry and goes to the full registration path,
		// including the proxy settings.
		return registerWithServer(
				info[0],
				info[1],
				info[2],
				info[3],
				info[4] == null ? BLANK : info[4],
				info[5] == null ? BLANK : info[5],
				info[6] == null ? BLANK : info[6],
				info[8],
				info[9]);
	}

	/**
	 * It will try to retrieve end date from  the server
	 * @param key
	 * @return true if the server is unreachable or the key is valid
	 */
	private static boolean registerSilently(String key)
	{
		System.out.println("trySilently");
		String[] str = FileUtil.loadUserInfo();
		// Empty saved fields become BLANK. fetchEndDateFromServer omits nom, prenom and email only
		// when they are null, so a BLANK value is sent as the literal text.
		String date = fetchEndDateFromServer(
				key,
				str[0].compareTo("") == 0 ? BLANK : str[0],
				str[1].compareTo("") == 0 ? BLANK : str[1],
				str[2].compareTo("") == 0 ? BLANK : str[2],
				str[4].compareTo("") == 0 ? BLANK : str[4],
				str[5].compareTo("") == 0 ? BLANK : str[5],
				str[6].compareTo("") == 0 ? BLANK : str[6],
				null,
				null);
		// Possible results: null after an IOException means failure; BLANK means the server was
		// unreachable, and the method returns true so the program keeps running. A parenthesised
		// text is a server message, and anything else is a new end-date string.
		if (date == null)
		{
			return false;
		}
		if (date.equals(BLANK))
		{
			return true;
		}
		if (date.startsWith("("))
		{
			// The parentheses are stripped and each '$' is shown as a space.
			RegistrationDialog3.showChoiceDialog(
					parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					date.substring(1, date.length() - 1).replace('$', ' '),
					Messages.getMessage("RegistrationMSG_ERR"));
			msg = BLANK;
			failed = true;
			logRegistration("FAILED", date.substring(1, date.length() - 1));
			return false;
		}
		// We managed to retrieve
		Preferences pref = Preferences.systemRoot().node(SYSTEM_NODE);
		System.out.println("Beet return : " + date);
		// The new end-date string replaces value2 and is then checked again by updateRegistry
		// against the same key.
		pref.put("value2", date);
		return updateRegistry(key);
	}

	/**
	 * Get a key Date of a string key
	 */
	private static Date parseKeyDate(String key)
	{
		String[] splitted = key.split("-");
		int[] digits1 = toDigits(splitted[0].toCharArray());
		int[] digits2 = toDigits(splitted[1].toCharArray());
		int[][] digits =
		{ digits1, digits2 };
		// Reads the layout buildKey produces: each digit is the sum mod 10 of the same position in
		// both halves. Day is at positions 0 and 1, month at 3 and 4, year at 6 and 7.
		int dayTens = (digits[0][0] + digits[1][0]) % 10;
		int dayUnits = (digits[0][1] + digits[1][1]) % 10;
		int monthTens = (digits[0][3] + digits[1][3]) % 10;
		int monthUnits = (digits[0][4] + digits[1][4]) % 10;
		return buildDate((digits[0][6] + digits[1][6]) % 10, (digits[0][7] + digits[1][7]) % 10, monthTens,
				monthUnits, dayTens, dayUnits);
	}

	/**
	 * Returns the Counter (0-99) for a given Key
	 * 
	 * @param key
	 * @return Counter(0->99)
	 */
	private static int parseKeyCounter(String key)
	{
		String[] splitted = key.split("-");
		int[] digits1 = toDigits(splitted[0].toCharArray());
		int[] digits2 = toDigits(splitted[1].toCharArray());
		int[][] digits =
		{ digits1, digits2 };
		// Counter digits sit at positions 2 and 5. For example, halves with 1 and 2 at position 2,
		// and 4 and 3 at position 5, give 3*10 + 7 = 37.
		return ((digits[0][2] + digits[1][2]) % 10) * 10
				+ ((digits[0][5] + digits[1][5]) % 10);
	}

	/**
	 * Splits a digit into two random digits whose sum is that digit
	 */
	private static int[] splitRandomDigits(int digit)
	{
		Random r = new Random();
		int s1 = 0, s2 = 0;
		// Both parts are always between 0 and 9 and sum exactly to digit, with no carry. For digit
		// 5, nextInt gives s2 in 0 to 4; s2 = 2 yields {3,2}.
		if (digit == 0)
		{
			s1 = 0;
			s2 = 0;
		} else if (digit == 9)
		{
			s1 = r.nextInt(9);
			s2 = 9 - s1;
		} else
		{
			s2 = r.nextInt(digit);
			s1 = digit - s2;
		}
		return new int[]
		{ s1, s2 };
	}

	/**
	 * Fills in the checksum digits of the two halves of a key when they are
	 * '?', otherwise verifies them
	 */
	private static boolean verifyChecksum(char[] key1, char[] key2)
	{
		int sum = 0;
		// Only the first eight characters of key1 are summed; key2's digits do not enter the
		// checksum.
		for (int i = 0; i < key1.length - 1; i++)
		{
			sum += Character.getNumericValue(key1[i]);
		}
		if (sum > 9)
		{
			sum = sum % 10;
		}
		// When both checksum positions are '?', they are filled so that they sum to the checksum.
		// For example, key1 digits 3,1,0,2,1,4,2,5 sum to 18, giving checksum 8, which could be
		// split as 5 and 3.
		if (key1[key1.length - 1] == '?' && key2[key2.length - 1] == '?')
		{
			int[] sums = splitRandomDigits(sum);
			key1[key1.length - 1] = Integer.toString(sums[0]).charAt(0);
			key2[key2.length - 1] = Integer.toString(sums[1]).charAt(0);
			return true;
		}
		return (Character.getNumericValue(key1[key1.length - 1]) + Character
				.getNumericValue(key2[key2.length - 1])) % 10 == sum;
	}

	/**
	 * Return a key for a given steady counter and a variable date
	 * 
	 * @param counter
	 *            (0->9) or (10->99)
	 */
	private static String buildKey(int counter, Date date)
	{
		char[] key1 = new char[9];
		char[] key2 = new char[9];
		SimpleDateFormat beeF = new SimpleDateFormat("dd.MM.yy H:mm:ss");
		// Positions 0 to 7 of the formatted text are "dd.MM.yy". The loop below skips the two dots
		// at positions 2 and 5, and those slots then hold the counter.
		char[] str = beeF.format(date).toCharArray(); // dd.MM.yy
														// H:mm:ss
		int[] dates;
		for (int i = 0; i < 8; i++)
		{
			if (i != 2 && i != 5)
			{
				dates = splitRandomDigits(Character.getNumericValue(str[i]));
				key1[i] = Integer.toString(dates[0]).charAt(0);
				key2[i] = Integer.toString(dates[1]).charAt(0);
			}
		}
		// Only the first two characters of the counter's decimal text are used. A counter of 123
		// is therefore stored as 12, and one of 7 is stored as tens 0 and units 7.
		if (counter > 9)
		{
			char[] cntr = Integer.toString(counter).toCharArray();
			int[] c = splitRandomDigits(Character.getNumericValue(cntr[0]));
			key1[2] = Integer.toString(c[0]).charAt(0);
			key2[2] = Integer.toString(c[1]).charAt(0);
			c = splitRandomDigits(Character.getNumericValue(cntr[1]));
			key1[5] = Integer.toString(c[0]).charAt(0);
			key2[5] = Integer.toString(c[1]).charAt(0);
		} else
		{
			key1[2] = '0';
			key2[2] = '0';
			int[] c = splitRandomDigits(counter);
			key1[5] = Integer.toString(c[0]).charAt(0);
			key2[5] = Integer.toString(c[1]).charAt(0);
		}
		key1[8] = '?';
		key2[8] = '?';
		// Both halves end in '?', so this always fills the checksum and its result is not needed.
		verifyChecksum(key1, key2);
		// The result is two 9-character halves joined by a dash, a different shape from the 5-6-5
		// product key.
		return new String(new String(key1) + "-" + new String(key2));
	}

	private static boolean isSameDay(Date d1, Date d2)
	{
		SimpleDateFormat beeF = new SimpleDateFormat("dd.MM.yy H:mm:ss");
		// Only the "dd.MM.yy" part before the space is compared, so two times on the same calendar
		// day in the default time zone match.
		String strAuj = beeF.format(d1);
		strAuj = strAuj.substring(0, strAuj.indexOf(" "));
		System.out.println("strAuj : " + strAuj);
		String strDerni = beeF.format(d2);
		strDerni = strDerni.substring(0, strDerni.indexOf(" "));
		System.out.println("strDerni : " + strDerni);
		if (strAuj.compareTo(strDerni) == 0)
		{
			return true;
		}
		return false;
	}

	private static boolean updateRegistry(String key)
	{
		System.out.println("updateRegistry");

		String def = "default";
		Preferences prefs = Preferences.systemRoot().node(SYSTEM_NODE);
		Vector vKey = parseKey(key);
		if (vKey == null)
		{
			RegistrationDialog3.showChoiceDialog(
					parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					Messages.getMessage("RegistrationMSG_4"),
					Messages.getMessage("RegistrationMSG_ERR"));
			// A malformed stored key reopens the dialog prefilled with the saved user info.
			return processRegistration(FileUtil.loadUserInfo());
		}
		String value2 = prefs.get("value2", def);
		if (value2.equals(def))
		{
			RegistrationDialog3.showChoiceDialog(
					parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					Messages.getMessage("RegistrationMSG_5"),
					Messages.getMessage("RegistrationMSG_ERR"));
			return processRegistration(FileUtil.loadUserInfo());
		}
		// The stored end-date string must pair with this key. A NOREG key stores itself as value2,
		// and those 18 characters never pass the 12-character check, so that case always lands in
		// the branch below.
		Date dateEnd = validateEndDate(value2, key);
		if (dateEnd == null)
		{// This will work only for a freshly REG
			// Only a NOREG key, or a key equal to value2, goes on. Anything else reopens an empty
			// dialog.
			if (!((String) vKey.elementAt(0)).equals(NOREG)
					&& !(key.compareTo(value2) == 0))
			{
				return processRegistration((String[]) null);
			}
			Date date = (Date) vKey.elementAt(1);
			System.out.println("Date : " + date);
			if (date.after(new Date()))
			{
				// While the key's own date is still in the future, a fresh end date is requested
				// from the server.
				return registerSilently(key);
			}
			// The case : the date end is corrupted and the date of key is over
			if (FileUtil.scrapKey(key))
			{
				scrapped = true;
			}
			RegistrationDialog3.showChoiceDialog(
					parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					Messages.getMessage("RegistrationMSG_6"),
					Messages.getMessage("RegistrationMSG_ERR"));
			return processRegistration(FileUtil.loadUserInfo());
		}

		String q = (String) vKey.elementAt(0);
		if (q.compareTo(TRIAL) == 0)
		{
			// A trial with a valid end date is licence type 1. Each check bumps the counter in
			// value3 and stamps it with today's date.
			FileUtil.licenseType = 1;
			String key3 = prefs.get("value3", def);
			if (key3.equals(def))
			{
				RegistrationDialog3.showChoiceDialog(
						parentFrame,
						new Object[]
						{ Messages.getMessage("RegistrationMSG_OK") },
						Messages.getMessage("RegistrationMSG_5"),
						Messages.getMessage("RegistrationMSG_5"));
				return processRegistration(FileUtil.loadUserInfo());
			}
			Date now = new Date();
			int counter = parseKeyCounter(key3); // Returns it's
													// counter !
			counter++;
			prefs.put("value3", buildKey(counter, now)); // Update
															// the
															// counter
			if (dateEnd.after(now))
			{
				System.out.println("The date it's gonna end: "
						+ dateEnd.toString());
				System.out.println("And today we are: " + now.toString());
				// The trial is still active until its end date, which buildDate sets to 23:59:59.
				return true;
			}
			if (FileUtil.scrapKey(key))
			{
				scrapped = true;
			}
			RegistrationDialog3.showChoiceDialog(
					parentFrame,
					new Object[]
					{ Messages.getMessage("RegistrationMSG_OK") },
					Messages.getMessage("RegistrationMSG_6"),
					Messages.getMessage("RegistrationMSG_ERR"));
			return processRegistration(FileUtil.loadUserInfo());
		} else if (((q.compareTo(REG) == 0) || (q.compareTo(NOREG) == 0))
		)
		{// Everything went fine
			// A REG or NOREG key whose end date pairs with it is licence type 2, whatever that
			// date is.
			FileUtil.licenseType = 2;
			return true;
		}
		// parseKey only produces the three types above, so this fallback is reached only if that
		// changes.
		msg = BLANK;
		return false;
	}

	private static String fetchEndDateFromServer(
			String key,
			String nom,
			String prenom,
			String email,
			String entreprise,
			String tel,
			String fax,
			String proxyServer,
			String proxyPort)
	{
		if (proxyServer != null)
		{
			System.out.println(proxyServer);
		} else
		{
			System.out.println("NULL SERVER");
		}
		if (proxyServer != null)
		{
			System.out.println(proxyPort);
		} else
		{
			System.out.println("NULL PORT");
		}
		System.out.println("getDateEndAtBee("
				+ key + ","
				+ nom + ","
				+ prenom + ","
				+ email + ","
				+ entreprise + ","
				+ tel + ","
				+ fax + ")");
		String s;
		try
		{
			URL url;
			// A proxy is used only when both server and port are non-empty. The request then goes
			// to the proxy host, with the full server URL as the path. A non-numeric port throws
			// NumberFormatException, which the catches below do not cover.
			if (proxyServer != null && proxyPort != null && !proxyServer.equals("") && !proxyPort.equals(""))
			{
				int proxyPt = Integer.parseInt(proxyPort);
				url = new URL("http", proxyServer, proxyPt,
						SERVER_URL + "rk.cfm?lang="
								+ URLEncoder.encode(Locale.getDefault()
										.getLanguage(), "UTF-8") + "&key="
								+ key
								+ (nom == null ? "" : "&nom="
										+ URLEncoder.encode(nom, "UTF-8"))
								+ (prenom == null ? "" : "&prenom="
										+ URLEncoder.encode(prenom, "UTF-8"))
								+ (email == null ? "" : "&email="
										+ URLEncoder.encode(email, "UTF-8"))
								+ (entreprise.compareTo(BLANK) == 0 ? ""
										: "&entreprise="
												+ URLEncoder.encode(entreprise,
														"UTF-8"))
								+ (tel.compareTo(BLANK) == 0 ? ""
										: "&tel="
												+ URLEncoder.encode(tel,
														"UTF-8"))
								+ (fax.compareTo(BLANK) == 0 ? ""
										: "&fax="
												+ URLEncoder.encode(fax,
														"UTF-8")));
			} else
			{
				String urlStr =
						SERVER_URL + "rk.cfm?lang="
								+ URLEncoder.encode(Locale.getDefault()
										.getLanguage(), "UTF-8") + "&key="
								+ key
								+ (nom == null ? "" : "&nom="
										+ URLEncoder.encode(nom, "UTF-8"))
								+ (prenom == null ? "" : "&prenom="
										+ URLEncoder.encode(prenom, "UTF-8"))
								+ (email == null ? "" : "&email="
										+ URLEncoder.encode(email, "UTF-8"))
								+ (entreprise.compareTo(BLANK) == 0 ? ""
										: "&entreprise="
												+ URLEncoder.encode(entreprise,
														"UTF-8"))
								+ (tel.compareTo(BLANK) == 0 ? ""
										: "&tel="
												+ URLEncoder.encode(tel,
														"UTF-8"))
								+ (fax.compareTo(BLANK) == 0 ? ""
										: "&fax="
												+ URLEncoder.encode(fax,
														"UTF-8"));
				url = new URL(urlStr);
			}
			InputStream inputStream =
					new java.io.BufferedInputStream((InputStream) ((HttpURLConnection) url.openConnection()).getContent());
			// The first pass counts bytes from 33 to 124 and records where the first such byte
			// sits. For example, the response "\n 123456789012\n" gives startIndex 2 and length
			// 12.
			int ch = 0, length = 0, position = 0;
			boolean mark = true;
			int startIndex = 0;
			// After the mark, reading more than 1000 bytes can make reset throw IOException, and
			// the method then returns null.
			inputStream.mark(1000);
			while ((ch = inputStream.read()) != -1)
			{
				if (ch <= 32 || ch >= 125)
				{// Whitespace + notAscII
			/* Don't count */
				} else
				{
					if (mark)
					{// Encounter the first ascii char
						startIndex = position;
						mark = false;
					}
					length++;
				}
				position++;
			}
			byte[] dateLongByte = new byte[length];
			inputStream.reset();
			inputStream.skip(startIndex);
			int index = 0;
			int read = -1;
			// The copy starts at the first counted byte and keeps bytes from 33 to 253 until
			// length bytes are stored. This range is wider than the one the first pass counted.
			while ((read = inputStream.read()) != -1 && index < length)
			{
				if (read > 32 && read < 254)
				{
					dateLongByte[index++] = (byte) read;
				}
			}
			s = new String(dateLongByte, "UTF-8");
			System.out.println("Result |----------------------------> " + s);
		} catch (NoRouteToHostException ex)
		{
			ex.printStackTrace();
			return BLANK;
		} catch (ConnectException ex)
		{// Host not found
			ex.printStackTrace();
			return BLANK;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		return s;
	}

	private static boolean verifyOnServer(
			String name,
			String fName,
			String email,
			String company,
			String phone,
			String fax)
	{
		try
		{
			// name, fName and email are encoded unconditionally, so none of them may be null.
			// company, phone and fax are omitted when equal to BLANK.
			String s =
					SERVER_URL + "gt.cfm?lang="
							+ URLEncoder.encode(Locale.getDefault()
									.getLanguage(), "UTF-8") + "&nom="
							+ URLEncoder.encode(name, "UTF-8") + "&prenom="
							+ URLEncoder.encode(fName, "UTF-8") + "&email="
							+ URLEncoder.encode(email, "UTF-8")
							+ (company.compareTo(BLANK) == 0 ? ""
									: "&entreprise="
											+ URLEncoder.encode(company,
													"UTF-8"))
							+ (phone.compareTo(BLANK) == 0 ? ""
									: "&tel="
											+ URLEncoder.encode(phone, "UTF-8"))
							+ (fax.compareTo(BLANK) == 0 ? ""
									: "&fax="
											+ URLEncoder.encode(fax, "UTF-8"));
			URL url = new URL(s);
			InputStream reader =
					new java.io.BufferedInputStream((InputStream) ((HttpURLConnection) url.openConnection()).getContent());
			int ch = 0, length = 0, position = 0;
			boolean mark = true;
			int startIndex = 0;
			reader.mark(1000);
			while ((ch = reader.read()) != -1)
			{
				if (ch <= 32 || ch >= 125)
				{// Whitespace + notAscII
			/* Don't count */
				} else
				{
					if (mark)
					{// Encounter the first ascii char
						startIndex = position;
						mark = false;
					}
					length++;
				}
				position++;
			}
			byte[] dateLongByte = new byte[length];
			reader.reset();
			reader.skip(startIndex);
			int index = 0;
			int read;
			// Both passes keep only bytes from 33 to 124. The result is decoded with the
			// platform's default charset.
			while ((read = reader.read()) != -1 && index < length)
			{
				if (read > 32 && read < 125)
				{
					dateLongByte[index++] = (byte) read;
				}
			}
			s = new String(dateLongByte);
			// The trial request counts as accepted only when the first kept character is '1'. An
			// empty response makes charAt throw StringIndexOutOfBoundsException, which is not
			// caught here.
			if (s.charAt(0) != '1')
			{
				return false;
			}
		} catch (NoRouteToHostException noRoute)
		{// Host not found
			noRoute.printStackTrace();
			return false;
		} catch (ConnectException noRoute)
		{// Host not found
			noRoute.printStackTrace();
			return false;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Logs the status of a registration
	 * 
	 * @param status
	 *            , typically
	 *            <p>
	 *            Succeed, Failed
	 *            </p>
	 * @param details
	 *            any strings describing the status
	 */
	private static void logRegistration(String status, String details)
	{
		// The status and details are written on separate lines of the SearchUtil log.
		SearchUtil.logMessage("Registration " + status + NEWLINE
				+ " with msg : " + details);
	}

	private static boolean registerKey(String key1, String key2)
	{
		// key1 is the stored end-date string and key2 the new key. The pair must pass
		// validateEndDate, and updateRegistry then decides the outcome.
		if (!scrapped
				&& validateEndDate(key1, key2) != null)
		{
			return updateRegistry(key2);
		}
		msg = Messages.getMessage("RegistrationMSG_8");
		logRegistration("FAILED", Messages.getMessage("RegistrationMSG_8"));
		return false;
	}

	private static boolean registerWithServer(
			String name,
			String fName,
			String email,
			String key2,
			String company,
			String tel,
			String fax,
			String proxyServer,
			String proxyPort)
	{
		if (key2 == null)
		{
			msg = Messages.getMessage("RegistrationMSG_7");
			logRegistration("FAILED", Messages.getMessage("RegistrationMSG_7"));
			return false;
		}
		Vector vKey = parseKey(key2); // Check the integrity of the
										// new KEY
		if (vKey == null)
		{
			msg = Messages.getMessage("RegistrationMSG_4");
			logRegistration("FAILED", Messages.getMessage("RegistrationMSG_4"));
			return false;
		}
		String type = (String) vKey.elementAt(0); // Type of the
													// new KEY
		Preferences prefs =
				Preferences.systemRoot().node(SYSTEM_NODE);
		// The stored end-date string is read with BLANK as its default, so a missing value reads
		// as BLANK.
		String key1 = prefs.get("value2", BLANK);
		// The server path runs for a first registration on an unscrapped install, or for any REG
		// or NOREG key. A trial key with an existing value2 instead goes through registerKey.
		if ((key1.equals(BLANK) && !scrapped) || (type.compareTo(TRIAL) != 0))
		{// First REG ^OR^ REG override TRI
			// A REG or trial key needs an end date from the server that pairs with the key and has
			// not yet passed. A NOREG key is stored without any server call.
			if (!type.equals(NOREG))
			{
				String s =
						fetchEndDateFromServer(
								key2,
								name,
								fName,
								email,
								company,
								tel,
								fax,
								proxyServer,
								proxyPort);
				if (s == null || s.compareTo(BLANK) == 0)
				{
					msg = Messages.getMessage("RegistrationMSG_3");
					logRegistration("FAILED", Messages.getMessage("RegistrationMSG_3"));
					return false;
				}
				if (s.startsWith("("))
				{
					RegistrationDialog3.showChoiceDialog(
							parentFrame,
							new Object[]
							{ Messages.getMessage("RegistrationMSG_OK") },
							s.substring(1, s.length() - 1).replace('$', ' '),
							Messages.getMessage("RegistrationMSG_ERR"));
					msg = BLANK;
					logRegistration("FAILED", s.substring(1, s.length() - 1));
					return false;
				}
				Date d = validateEndDate(s, key2);
				if (d == null || d.before(new Date()))
				{
					msg = Messages.getMessage("RegistrationMSG_4");
					logRegistration("FAILED", Messages.getMessage("RegistrationMSG_4")
							+ " - 621");
					return false;
				}
				storeRegistry(key2, s, type);
			} else if (type.equals(NOREG))
			{
				storeRegistry(key2, key2, type);
				logRegistration("Succed", "No reg");
			}
			RegistrationDialog3.showMessage(parentFrame,
					Messages.getMessage("RegistrationMSG_9"),
					Messages.getMessage("RegistrationMSG_SUC"));
			// The success dialog is shown before saving, so the returned value reflects only
			// FileUtil.saveUserInfo. email == BLANK compares references, so only the BLANK
			// constant itself becomes null.
			return
				FileUtil.saveUserInfo(
							name == null ? BLANK : name,
							fName == null ? BLANK : fName,
							email == BLANK ? null : email,
							key2,
							company == null ? BLANK : company,
							tel == null ? BLANK : tel,
							fax == null ? BLANK : fax,
							msg);
		}
		// Reached for a trial key while value2 already exists, or when scrapped is set.
		if (registerKey(key1, key2))
		{
			return
				FileUtil.saveUserInfo(
							name == null ? BLANK : name,
							fName == null ? BLANK : fName,
							email == BLANK ? null : email,
							key2,
							company == null ? BLANK : company,
							tel == null ? BLANK : tel,
							fax == null ? BLANK : fax,
							msg);
		}
		return false;
	}

	public static boolean startRegistration(JFrame frame)
	{
		SearchUtil.logMessage("\r\n" + "Registration Output : " + NEWLINE);
		parentFrame = frame;
		// FileUtil.loadKey drives the choice: null opens an empty dialog, BLANK reopens the dialog
		// with saved details, SCRAP does the same after setting scrapped, and any other value is
		// validated as the stored key.
		String str = FileUtil.loadKey();
		if (str == null)
		{
			System.out.println("key == null");
			return processRegistration(null);
		} else if (str.compareTo(BLANK) == 0)
		{
			System.out.println("key.compareTo(BLANK) == 0");
			return processRegistration(FileUtil.loadUserInfo());
		} else if (str.compareTo(SCRAP) == 0)
		{
			scrapped = true;
			System.out.println("SCRAP = true");
			return processRegistration(FileUtil.loadUserInfo());
		} else
		{
			return updateRegistry(str);
		}
	}
}
