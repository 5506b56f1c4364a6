package com.borland.integration.tools.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to contain the data from an IniFile. The file is read from an
 * InputStream, a file name or a BufferedReader.
 */
public class IniFile extends IniFileSection {

	ArrayList fileSections = new ArrayList();
	BufferedReader inputISR;
	BufferedReader inputFR;

	/** No argument constructor. */
	public IniFile() {
		super(null); // call superclass version constructor
	}

	/**
	 * Reads ini file from parm.
	 *
	 * @param inputStream
	 *            the file input stream to read from
	 * @return true if successful, false otherwise
	 */
	public boolean read(InputStream inputStream) {

		inputISR = new BufferedReader(new InputStreamReader(inputStream));
		// now call the Reader Version.
		return read(inputISR);
	}

	/**
	 * Reads ini file from parm.
	 *
	 * @param filename
	 *            the filename to read from
	 * @return true if successful, false otherwise
	 */
	public boolean read(String filename) {

		boolean bOK = true;

		try {
			inputFR = new BufferedReader(new FileReader(filename));

			// now call the Reader Version.
			bOK = read(inputFR);

		} catch (FileNotFoundException ex) {
			bOK = false;
			ex.printStackTrace();
		}
		return bOK;
	}

	/**
	 * Reads ini file from parm.
	 *
	 * @param input
	 *            the BufferedReader to read from
	 * @return true if successful, false otherwise
	 */
	public boolean read(BufferedReader input) {

		String line;
		// Used to save off blank lines until we actually
		// see a line with something on it.
		int blankLineCount = 0;
		boolean bOK = true;

		try {
			IniFileSection currentSection = this;
			while ((line = input.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					++blankLineCount;
				} else if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {

					// use up the blank lines in prior section.
					for (int i = 0; i < blankLineCount; i++) {
						add("");
					}
					blankLineCount = 0;

					IniFileSection ifs = new IniFileSection(line.substring(1, line.length() - 1));
					currentSection = ifs;
					add(ifs);
					fileSections.add(ifs);

				} else {

					// use up the blank lines..
					for (int i = 0; i < blankLineCount; i++) {
						currentSection.add("");
					}
					currentSection.add(line);
					blankLineCount = 0;
				}
			} // while

		} // try
		catch (IOException ex) {
			bOK = false;
			ex.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException ex) {
			}
		}

		return bOK;
	}

	/**
	 * Writes Ini file data out to stream.
	 *
	 * @param o
	 *            the output stream to write to
	 */
	public void write(OutputStream o) {
		PrintWriter output = new PrintWriter(o);
		write(output);
	}

	/**
	 * Writes Ini file data out to file name.
	 *
	 * @param filename
	 *            the file name to write to
	 */
	public void write(String filename) {

		try {
			PrintWriter prnt = new PrintWriter(new FileOutputStream(filename));
			write(prnt);

		} catch (IOException x) {
			x.printStackTrace();
		}

	}

	/**
	 * Writes Ini file data out to PrintWriter.
	 *
	 * @param prnt
	 *            the PrintWriter object to write to
	 */
	public void write(PrintWriter prnt) {
		// write plain lines and sections in order
		for (int i = 0; i < size(); i++) {
			Object entry = at(i);
			if (entry instanceof IniFileSection)
				((IniFileSection) entry).save(prnt);
			else
				prnt.println(entry);
		}
		prnt.close();
	}

	/**
	 * Retrieves the named section, adding an empty one if it does not exist.
	 *
	 * @param name
	 *            the section name of section in INI file
	 * @return the section
	 */
	public IniFileSection getSection(String name) {
		IniFileSection section = findSection(name);

		if (section == null) {
			section = new IniFileSection(name);
			add(section);
			fileSections.add(section);
		}
		return section;
	}

	private IniFileSection findSection(String name) {
		for (int i = 0; i < fileSections.size(); i++) {
			if (fileSections.get(i).toString().equals(name)) {
				return (IniFileSection) fileSections.get(i);
			}
		}
		return null;
	}

	/**
	 * Retrieves the contents less comments (; #) from the INI file section
	 *
	 * @param name
	 *            the section name of section in INI file
	 * @return HashMap containing each attribute/value
	 */
	public HashMap getSectionByMap(String name) {
		HashMap result = new HashMap();
		IniFileSection section = findSection(name);

		if (section != null) {
			for (int i = 0; i < section.size(); i++) {
				String line = (String) section.at(i);

				if (line.length() > 0) // ignore blank lines
					if (line.charAt(0) != ';' && line.charAt(0) != '#') {
						int equal = line.indexOf('=');
						if (equal != -1) {
							result.put(line.substring(0, equal), line.substring(equal + 1));
						}
					}
			}
		}

		return result;
	}

	/**
	 * Retrieves the contents less comments (; #) from the INI file
	 *
	 * @param name
	 *            the section name of section in INI file
	 * @return String[] containing each attribute/value, or null if there is no
	 *         such section
	 */
	public String[] getSectionContents(String name) {
		String line;

		IniFileSection section = findSection(name);

		if (section == null)
			return null;

		ArrayList contents = new ArrayList();

		for (int i = 0; i < section.size(); i++) {
			line = (String) section.at(i);

			if (line.length() > 0) { // ignore blank lines
				if (line.charAt(0) != ';' && line.charAt(0) != '#') {
					contents.add(line);
				}
			}
		}

		String[] result = new String[contents.size()];
		result = (String[]) contents.toArray(result);

		return result;
	}

	// +-------------------------------------------------------------+
	// | Convert the input string to double/backslashed output. |
	// +-------------------------------------------------------------+
	public String toDoubleSlash(String fileName) {
		String sSubValue = "";
		if (fileName.length() > 0) {
			if (fileName.indexOf("\\") != -1) {
				int begPos = 0;
				int currPos = fileName.indexOf("\\");
				sSubValue = fileName.substring(begPos, currPos);
				while (fileName.indexOf("\\", currPos) != -1) {
					begPos = currPos + 1;
					currPos = fileName.indexOf("\\", begPos);
					if (currPos == -1) {
						currPos = fileName.length();
					}
					sSubValue += "\\\\" + fileName.substring(begPos, currPos);
				}
			} else {
				sSubValue = fileName;
			}
		} else {
			sSubValue = fileName;
		}
		return sSubValue;
	}

}
