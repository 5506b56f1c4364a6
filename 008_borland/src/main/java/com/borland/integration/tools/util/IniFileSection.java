package com.borland.integration.tools.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to contain a section from an IniFile.
 */
public class IniFileSection {

	IniFileSection(String name) {
		this.name = name;
	}

	/**
	 * Retrieves an attribute in the section given a value
	 * 
	 * @param value
	 *            the value attached to attribute
	 * @return String containing the attribute
	 */
	public String getAttribute(String value) {
		for (int i = 0; i < size(); i++) {
			String line = at(i) instanceof String ? (String) at(i) : "";
			int equal = line.indexOf('=');
			if (equal != -1 && equal != line.length() - 1) {
				if (line.substring(equal + 1).equals(value))
					return line.substring(0, equal);
			}
		}
		return null;
	}

	/**
	 * Retrieves the contents of the section
	 * 
	 * @return ArrayList containing the contents
	 */
	public ArrayList getContents() {
		return this.contents;
	}

	/**
	 * Sets the contents of ini file section
	 * 
	 * @param contents
	 *            the contents read from the section
	 */
	public void setContents(ArrayList contents) {
		this.contents = contents;
	}

	/**
	 * Retrieves the name of the section
	 * 
	 * @return string containing the name of section
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieves the value of a attribute from section
	 * 
	 * @param attribute
	 *            the attribute to find
	 * @return String containing value of attribute
	 */
	public String getValue(String attribute) {
		for (int i = 0; i < size(); i++) {
			String line = at(i) instanceof String ? (String) at(i) : "";
			int equal = line.indexOf('=');
			if (equal != -1 && line.substring(0, equal).equals(attribute)) {
				return processUnicode(processNewline(line.substring(equal + 1)));
			}
		}
		return null;
	}

	public static String toHex(char ch) {
		final String hex = ("0000" + Integer.toHexString(ch));
		return "\\u" + hex.substring(hex.length() - 4);
	}

	public String processUnicode(String inLine) {
		final String hexes = "0123456789abcdefABCDEF";
		char ch;
		char[] uniCode = new char[4];

		boolean isEscape = false;
		String retLine = new String();

		for (int j = 0; j < inLine.length(); j++) {
			ch = inLine.charAt(j);
			if (ch == '\\' && j < inLine.length() - 5) {
				ch = inLine.charAt(j + 1);
				if (ch == 'u') {
					System.arraycopy(inLine.toCharArray(), j + 2, uniCode, 0, 4);
					isEscape = true;
					for (int k = 0; k < 4; k++) {
						if (hexes.indexOf(uniCode[k]) == -1) {
							isEscape = false;
							break;
						}
					}
					if (isEscape) {
						ch = (char) Integer.parseInt(new String(uniCode), 16);
						j += 5;
					} else {
						ch = '\\';
					}
				} else {
					ch = '\\';
				}
			}
			retLine += ch;
		}

		return retLine;
	}

	/**
	 * Returns the section name.
	 * 
	 * @return String the section name.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Used to write an attribute/value to the section
	 * 
	 * @param attribute
	 *            the attribute to write
	 * @param value
	 *            the value attached to attribute
	 */
	public void set(String attribute, String value) {
		String newLine = attribute + '=' + value;
		for (int i = 0; i < size(); i++) {
			String line = at(i) instanceof String ? (String) at(i) : "";
			int equal = line.indexOf('=');
			if (equal != -1 && line.substring(0, equal).equals(attribute)) {
				put(i, newLine);
				return;
			}
		}
		int end = 0; // an IniFile's own keys go before its first section
		while (end < size() && at(end) instanceof String)
			end++;
		insert(end, newLine);
	}

	/**
	 * Used to write an attribute/value to the section
	 * 
	 * @param index
	 *            the position to insert attribute
	 * @param attribute
	 *            the attribute to write
	 * @param value
	 *            the value attached to attribute
	 */
	public void set(int index, String attribute, String value) {
		String newLine = attribute + '=' + value;
		insert(index, newLine);
	}

	/**
	 * Retrieves an array of values in the section
	 * 
	 * @return String[] containing the values
	 */
	public String[] getValues() {
		String[] values = new String[size()];

		for (int i = 0; i < size(); i++) {
			String line = at(i) instanceof String ? (String) at(i) : "";
			int equal = line.indexOf('=');
			if (equal != -1) {
				values[i] = processUnicode(processNewline(line.substring(equal + 1)));
			}
		}
		return values;
	}

	/**
	 * Retrieves an HashMap of values in the section
	 * 
	 * @return HashMap containing the values
	 */
	public HashMap getValuesHash() {
		HashMap values = new HashMap();

		for (int i = 0; i < size(); i++) {
			String line = at(i) instanceof String ? (String) at(i) : "";
			int equal = line.indexOf('=');
			if (equal != -1) {
				values.put(line.substring(0, equal), processUnicode(processNewline(line.substring(equal + 1))));
			}
		}
		return values;
	}

	public String processNewline(String inText) {
		int pos = inText.indexOf("\\n");
		int start = 0;
		String result = new String();

		while (pos != -1) {
			result += inText.substring(start, pos) + "\n";
			start = pos + 2;
			pos = inText.indexOf("\\n", start);
		}

		if (start <= inText.length()) {
			result += inText.substring(start);
		}

		return result;
	}

	/**
	 * Save Ini file section.
	 * 
	 * @param output
	 *            output stream
	 */
	public void save(PrintStream output) {
		output.println('[' + name + ']');
		for (int i = 0; i < size(); i++)
			output.println((String) at(i));
	}

	/**
	 * Save Ini file section.
	 * 
	 * @param output
	 *            print Writer
	 */
	public void save(PrintWriter output) {
		output.println('[' + name + ']');
		for (int i = 0; i < size(); i++)
			output.println((String) at(i));
	}

	/**
	 * Determines if the file section is empty.
	 * 
	 * @return boolean true if the file section is empty
	 */

	public boolean isEmpty() {
		return contents.isEmpty();
	}

	/**
	 * Determines size of the section.
	 * 
	 * @return number of entries in the file section
	 */

	public int size() {
		return contents.size();
	}

	/**
	 * Obtains an entry from the file section at a given index.
	 * 
	 * @param index
	 *            location to access the entry
	 * @return entry at the given index
	 */

	public synchronized Object at(int index) {
		return contents.get(index);
	}

	/**
	 * Replaces the entry at the given position.
	 * 
	 * @param index
	 *            position of the entry to replace
	 * @param item
	 *            the new entry
	 */

	public void put(int index, Object item) {
		contents.set(index, item);
	}

	/**
	 * Removes all entries from the file section.
	 */

	public void clear() {
		contents.clear();
	}

	/**
	 * Removes the entry at the given position in the file section.
	 * 
	 * @param index
	 *            location to remove the entry
	 * @return the removed entry
	 */

	public Object remove(int index) {
		return contents.remove(index);
	}

	/**
	 * Appends the specified object to the file section.
	 * 
	 * @param item
	 *            to be appened
	 */

	public void add(Object item) {
		contents.add(item);
	}

	/**
	 * Inserts the specified object at the specified position in the file section.
	 * 
	 * @param index
	 *            position to add the data at
	 * @param item
	 *            to be inserted
	 */

	public void insert(int index, Object item) {
		contents.add(index, item);
	}

	/**
	 * Finds the index of the given item.
	 * 
	 * @param item
	 *            to be retrieved
	 * @return position of item in file section
	 */

	public int indexOf(Object item) {
		return contents.indexOf(item);
	}

	/**
	 * Determines if this file section contains the specified item.
	 * 
	 * @param item
	 *            object to be checked
	 * @return true if section contains the item, false otherwise
	 */

	public boolean contains(Object item) {
		return contents.contains(item);
	}

	// Fields
	String name;
	ArrayList contents = new ArrayList(); // lines of the section

}
