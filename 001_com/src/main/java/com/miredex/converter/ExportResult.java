/*
 * Represents a converter outcome as a single integer code, with a large set of shared constants
 * for the codes the converter reports and a lookup that turns a code into localized text. The text
 * comes from a ResourceBundle whose base name is this class's fully qualified name, keyed by the
 * code written in decimal. Equality and hashing depend on the code alone, so a result built from a
 * process exit value matches the constant with the same number. CommandRunner both picks constants
 * and builds new instances from exit values.
 */
package com.miredex.converter;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Compare instances with equals rather than ==, because CommandRunner creates a fresh instance for
 * each exit value and several codes below have two distinct constants.
 */
public class ExportResult {
  /**
   * Shared instances, created once when the class is initialized; each wraps one code, and the
   * message it prints comes from the bundle entry named by that code.
   */
  public static final ExportResult code0 = new ExportResult(0); 
  /**
   * CommandRunner's status starts as code18 and keeps it until its run method finishes.
   */
  public static final ExportResult code18 = new ExportResult(18);
  public static final ExportResult code8 = new ExportResult(8); 
  public static final ExportResult code15 = new ExportResult(15); 
  public static final ExportResult code32 = new ExportResult(32); 
  public static final ExportResult code20 = new ExportResult(20); 
  public static final ExportResult code21 = new ExportResult(21); 
  public static final ExportResult code28 = new ExportResult(28); 
  public static final ExportResult code24 = new ExportResult(24); 
  public static final ExportResult code37 = new ExportResult(37); 
  public static final ExportResult code25 = new ExportResult(25); 
  public static final ExportResult code35 = new ExportResult(35); 
  public static final ExportResult code50 = new ExportResult(50); 
  public static final ExportResult code128 = new ExportResult(128); 
  public static final ExportResult code129 = new ExportResult(129); 
  public static final ExportResult code130 = new ExportResult(130); 
  public static final ExportResult code131 = new ExportResult(131); 
  public static final ExportResult code132 = new ExportResult(132); 
  public static final ExportResult code133 = new ExportResult(133); 
  public static final ExportResult code134 = new ExportResult(134); 
  public static final ExportResult code135 = new ExportResult(135); 
  public static final ExportResult code136 = new ExportResult(136); 
  public static final ExportResult code255 = new ExportResult(255);

  /**
   * The blank-line grouping is only visual, as nothing in the class reads these constants by group
   * or range.
   */
  public static final ExportResult code13 = new ExportResult(13); 
  public static final ExportResult code30 = new ExportResult(30); 
  public static final ExportResult code46 = new ExportResult(46); 
  public static final ExportResult code48 = new ExportResult(48); 
  public static final ExportResult code256 = new ExportResult(256); 
  public static final ExportResult code257 = new ExportResult(257); 
  public static final ExportResult code258 = new ExportResult(258); 
  public static final ExportResult code259 = new ExportResult(259); 
  public static final ExportResult code260 = new ExportResult(260);

  public static final ExportResult code16 = new ExportResult(16); 
  public static final ExportResult code7 = new ExportResult(7); 
  public static final ExportResult code12 = new ExportResult(12); 
  public static final ExportResult code9 = new ExportResult(9); 
  public static final ExportResult code10 = new ExportResult(10); 
  public static final ExportResult code11 = new ExportResult(11); 
  public static final ExportResult code34 = new ExportResult(34); 
  public static final ExportResult code38 = new ExportResult(38); 
  public static final ExportResult code47 = new ExportResult(47); 
  public static final ExportResult code31 = new ExportResult(31); 

  /**
   * Consecutive codes 320 to 326; each needs a matching key such as "320" in the bundle, or
   * getMessage throws MissingResourceException.
   */
  public static final ExportResult code320 = new ExportResult(320); 
  public static final ExportResult code321 = new ExportResult(321); 
  public static final ExportResult code322 = new ExportResult(322); 
  public static final ExportResult code323 = new ExportResult(323); 
  public static final ExportResult code324 = new ExportResult(324); 
  public static final ExportResult code325 = new ExportResult(325); 
  public static final ExportResult code326 = new ExportResult(326);

  public static final ExportResult code1 = new ExportResult(1); 
  public static final ExportResult code14 = new ExportResult(14); 
  public static final ExportResult code4 = new ExportResult(4); 
  public static final ExportResult code2 = new ExportResult(2); 
  public static final ExportResult code3 = new ExportResult(3); 
  public static final ExportResult code27 = new ExportResult(27); 
  public static final ExportResult code39 = new ExportResult(39); 
  public static final ExportResult code40 = new ExportResult(40); 
  public static final ExportResult code41 = new ExportResult(41); 
  public static final ExportResult code42 = new ExportResult(42); 
  public static final ExportResult code43 = new ExportResult(43); 
  public static final ExportResult code19 = new ExportResult(19); 

  public static final ExportResult code5 = new ExportResult(5); 
  public static final ExportResult code6 = new ExportResult(6); 
  public static final ExportResult code45 = new ExportResult(45); 
  public static final ExportResult code36 = new ExportResult(36); 
  public static final ExportResult code33 = new ExportResult(33); 
  public static final ExportResult code22 = new ExportResult(22); 
  public static final ExportResult code23 = new ExportResult(23); 
  public static final ExportResult code29 = new ExportResult(29); 
  public static final ExportResult code17 = new ExportResult(17); 
  public static final ExportResult code26 = new ExportResult(26); 
  public static final ExportResult code44 = new ExportResult(44);

  /**
   * Sequential 960 to 977; adding a code here also means adding its decimal key to each locale's
   * bundle or to the base bundle that locale lookups fall back to.
   */
  public static final ExportResult code960 = new ExportResult(960); 
  public static final ExportResult code961 = new ExportResult(961); 
  public static final ExportResult code962 = new ExportResult(962); 
  public static final ExportResult code963 = new ExportResult(963); 
  public static final ExportResult code964 = new ExportResult(964); 
  public static final ExportResult code965 = new ExportResult(965); 
  public static final ExportResult code966 = new ExportResult(966); 
  public static final ExportResult code967 = new ExportResult(967); 
  public static final ExportResult code968 = new ExportResult(968); 
  public static final ExportResult code969 = new ExportResult(969); 
  public static final ExportResult code970 = new ExportResult(970); 
  public static final ExportResult code971 = new ExportResult(971); 
  public static final ExportResult code972 = new ExportResult(972); 
  public static final ExportResult code973 = new ExportResult(973); 
  public static final ExportResult code974 = new ExportResult(974); 
  public static final ExportResult code975 = new ExportResult(975); 
  public static final ExportResult code976 = new ExportResult(976);
  public static final ExportResult code977 = new ExportResult(977);

  /**
   * 1024 through 1042 follow the same rule: the number in the constant name becomes both getCode's
   * value and the bundle key.
   */
  public static final ExportResult code1024 = new ExportResult(1024); 
  public static final ExportResult code1025 = new ExportResult(1025); 
  public static final ExportResult code1026 = new ExportResult(1026); 
  public static final ExportResult code1027 = new ExportResult(1027); 
  public static final ExportResult code1028 = new ExportResult(1028); 
  public static final ExportResult code1029 = new ExportResult(1029); 
  public static final ExportResult code1030 = new ExportResult(1030); 
  public static final ExportResult code1031 = new ExportResult(1031); 
  public static final ExportResult code1032 = new ExportResult(1032); 
  public static final ExportResult code1033 = new ExportResult(1033); 
  public static final ExportResult code1034 = new ExportResult(1034); 
  public static final ExportResult code1035 = new ExportResult(1035); 
  public static final ExportResult code1036 = new ExportResult(1036); 
  public static final ExportResult code1037 = new ExportResult(1037); 
  public static final ExportResult code1038 = new ExportResult(1038); 
  public static final ExportResult code1039 = new ExportResult(1039); 
  public static final ExportResult code1040 = new ExportResult(1040); 
  public static final ExportResult code1041 = new ExportResult(1041);
  public static final ExportResult code1042 = new ExportResult(1042);

  public static final ExportResult code1056 = new ExportResult(1056); 
  public static final ExportResult code1057 = new ExportResult(1057);

  public static final ExportResult code1280 = new ExportResult(1280); 
  public static final ExportResult code1281 = new ExportResult(1281); 
  public static final ExportResult code1282 = new ExportResult(1282); 
  public static final ExportResult code1283 = new ExportResult(1283); 
  public static final ExportResult code1284 = new ExportResult(1284); 
  public static final ExportResult code1285 = new ExportResult(1285); 
  public static final ExportResult code1286 = new ExportResult(1286); 
  public static final ExportResult code1287 = new ExportResult(1287); 
  public static final ExportResult code1288 = new ExportResult(1288);

  /**
   * This block holds pairs that share a code: 1536, 1540, 1541, 1543 and 1545 each appear twice,
   * the second with a b suffix; each pair is equal under equals and hashCode and prints the same
   * message, yet == between them is false.
   */
  public static final ExportResult code1536 = new ExportResult(1536);
  /**
   * Same code as code1536 above; a separate object that reads the same bundle key "1536".
   */
  public static final ExportResult code1536b = new ExportResult(1536);
  public static final ExportResult code1537 = new ExportResult(1537);
  public static final ExportResult code1538 = new ExportResult(1538); 
  public static final ExportResult code1539 = new ExportResult(1539); 
  public static final ExportResult code1540 = new ExportResult(1540);
  public static final ExportResult code1540b = new ExportResult(1540); 
  public static final ExportResult code1541 = new ExportResult(1541); 
  public static final ExportResult code1541b = new ExportResult(1541); 
  public static final ExportResult code1542 = new ExportResult(1542); 
  public static final ExportResult code1543 = new ExportResult(1543); 
  public static final ExportResult code1543b = new ExportResult(1543); 
  public static final ExportResult code1544 = new ExportResult(1544); 
  public static final ExportResult code1545 = new ExportResult(1545); 
  public static final ExportResult code1545b = new ExportResult(1545); 
  public static final ExportResult code1546 = new ExportResult(1546); 
  public static final ExportResult code1547 = new ExportResult(1547); 
  public static final ExportResult code1548 = new ExportResult(1548); 
  public static final ExportResult code1549 = new ExportResult(1549); 
  public static final ExportResult code1550 = new ExportResult(1550); 
  public static final ExportResult code1551 = new ExportResult(1551); 
  public static final ExportResult code1552 = new ExportResult(1552); 
  public static final ExportResult code1553 = new ExportResult(1553); 
  public static final ExportResult code1554 = new ExportResult(1554); 
  public static final ExportResult code1555 = new ExportResult(1555); 
  public static final ExportResult code1556 = new ExportResult(1556); 
  public static final ExportResult code1557 = new ExportResult(1557); 
  public static final ExportResult code1558 = new ExportResult(1558); 
  public static final ExportResult code1559 = new ExportResult(1559); 
  public static final ExportResult code1560 = new ExportResult(1560); 
  public static final ExportResult code1561 = new ExportResult(1561); 
  public static final ExportResult code1562 = new ExportResult(1562); 
  public static final ExportResult code1563 = new ExportResult(1563); 
  public static final ExportResult code1564 = new ExportResult(1564); 
  public static final ExportResult code1565 = new ExportResult(1565); 
  public static final ExportResult code1566 = new ExportResult(1566); 
  public static final ExportResult code1567 = new ExportResult(1567); 
  public static final ExportResult code1568 = new ExportResult(1568); 
  public static final ExportResult code1569 = new ExportResult(1569); 
  public static final ExportResult code1570 = new ExportResult(1570); 
  public static final ExportResult code1571 = new ExportResult(1571); 
  public static final ExportResult code1572 = new ExportResult(1572); 
  public static final ExportResult code1573 = new ExportResult(1573); 
  public static final ExportResult code1574 = new ExportResult(1574); 
  public static final ExportResult code1575 = new ExportResult(1575); 
  public static final ExportResult code1576 = new ExportResult(1576); 
  public static final ExportResult code1577 = new ExportResult(1577); 
  public static final ExportResult code1578 = new ExportResult(1578); 
  public static final ExportResult code1579 = new ExportResult(1579); 
  public static final ExportResult code1580 = new ExportResult(1580); 
  public static final ExportResult code1581 = new ExportResult(1581); 
  public static final ExportResult code1582 = new ExportResult(1582); 
  public static final ExportResult code1583 = new ExportResult(1583); 
  public static final ExportResult code1584 = new ExportResult(1584); 
  public static final ExportResult code1585 = new ExportResult(1585); 
  public static final ExportResult code1586 = new ExportResult(1586); 
  public static final ExportResult code1587 = new ExportResult(1587); 
  public static final ExportResult code1588 = new ExportResult(1588); 
  public static final ExportResult code1589 = new ExportResult(1589); 
  public static final ExportResult code1590 = new ExportResult(1590); 
  public static final ExportResult code1591 = new ExportResult(1591); 
  public static final ExportResult code1592 = new ExportResult(1592); 
  public static final ExportResult code1593 = new ExportResult(1593); 
  public static final ExportResult code1594 = new ExportResult(1594); 
  public static final ExportResult code1595 = new ExportResult(1595);
  public static final ExportResult code1596 = new ExportResult(1596);

  /**
   * 1600 to 1607, with code1607b duplicating 1607 in the same way as the b-suffixed constants
   * above.
   */
  public static final ExportResult code1600 = new ExportResult(1600); 
  public static final ExportResult code1601 = new ExportResult(1601); 
  public static final ExportResult code1602 = new ExportResult(1602); 
  public static final ExportResult code1603 = new ExportResult(1603); 
  public static final ExportResult code1604 = new ExportResult(1604); 
  public static final ExportResult code1605 = new ExportResult(1605); 
  public static final ExportResult code1606 = new ExportResult(1606); 
  public static final ExportResult code1607 = new ExportResult(1607);
  public static final ExportResult code1607b = new ExportResult(1607);

  /**
   * code1792 is what CommandRunner stores when waiting on the process is interrupted, and code1793
   * when launching the command throws IOException.
   */
  public static final ExportResult code1792 = new ExportResult(1792);
  public static final ExportResult code1793 = new ExportResult(1793); 
  public static final ExportResult code1794 = new ExportResult(1794); 

  /**
   * The only instance state; set by the constructor and read by getCode, getMessage, equals and
   * hashCode, with no method changing it afterward.
   */
  private int code;

  /**
   * Leaves code at Java's default of 0 and can be called only from inside this class.
   */
  private ExportResult() {}

  /**
   * Accepts any int with no range check; CommandRunner passes the raw process exit value, so an
   * exit value of 3 yields a result equal to code3.
   */
  public ExportResult(int code) {
    this.code = code;
  }

  public int getCode() {
    return this.code;
  }
  /**
   * Looks up the message in the default locale: the bundle base name is
   * com.miredex.converter.ExportResult and the key is the decimal code, so code1793 reads the
   * entry "1793". A missing bundle or key throws MissingResourceException instead of returning
   * null.
   */
  public String getMessage() {
    // resourceClass is loaded on the first call and reused afterward; classForName raises
    // NoClassDefFoundError if loading fails.
    return ResourceBundle.getBundle((resourceClass==null?(resourceClass=classForName("com.miredex.converter.ExportResult")):resourceClass).getName()).getString(Integer.toString(this.code));
  }

  /**
   * Same lookup as getMessage() but for the given locale; ResourceBundle falls back through parent
   * locales to the base bundle before failing.
   */
  public String getMessage(Locale locale) {
    return ResourceBundle.getBundle((resourceClass==null?(resourceClass=classForName("com.miredex.converter.ExportResult")):resourceClass).getName(), locale).getString(Integer.toString(this.code));
  }

  /**
   * Delegates to getMessage, so string concatenation or logging of a result with no bundle entry
   * throws MissingResourceException rather than printing the number.
   */
  public String toString() {
    return getMessage();
  }

  /**
   * Two results are equal when their codes match, whichever constant or constructor produced them;
   * null gives false. Any other non-null argument is cast to ExportResult, so callers compare only
   * ExportResult values.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return(false);
    }
    else {
      // Example: new ExportResult(1541).equals(code1541b) compares 1541 with 1541 and returns
      // true.
      if ((((ExportResult)obj).getCode() == this.code)) {
         return(true);
      }
      else {
        return(false);
      }
    }
  }

  /**
   * Returns the code itself, which keeps hashCode consistent with equals: equal results share a
   * code and so a hash, e.g. code1536 and code1536b both hash to 1536 and act as the same key in
   * hash-based collections.
   */
  public int hashCode() {
    return this.code;
  }

  /**
   * Turns the checked ClassNotFoundException from Class.forName into an unchecked
   * NoClassDefFoundError carrying the same message, so the getMessage expressions can call it
   * inline without a throws clause.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Cached class whose name is used as the message resource bundle base name
  static Class resourceClass;
}
