package com.ibm.db.jsptags;

/**
 * One parameter of a statement tag, as a parameter tag declares it.
 */
public class ParamSpec {
	String name;
	int position = -9;	// -9: not given
	int mode = 1;		// 1: input, 4: output
	int type = java.sql.Types.VARCHAR;
	Object value;
	String nullToken;
	boolean valueSet = false;
}
