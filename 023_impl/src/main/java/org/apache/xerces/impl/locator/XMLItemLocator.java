package org.apache.xerces.impl.locator;

/**
 * The start and end line and column of an item (element name, content piece, attribute name or
 * value, entity) in a document, with the document's public and system IDs.
 */
public class XMLItemLocator {

	private int startLine;
	private int startColumn;
	private int endLine;
	private int endColumn;
	private String publicID;
	private String systemID;

	public XMLItemLocator() {
	}

	public XMLItemLocator(int startLine, int startColumn, int endLine, int endColumn, String publicID, String systemID) {
		this.startLine = startLine;
		this.startColumn = startColumn;
		this.endLine = endLine;
		this.endColumn = endColumn;
		this.publicID = publicID;
		this.systemID = systemID;
	}

	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public void setPublicID(String publicID) {
		this.publicID = publicID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
}
