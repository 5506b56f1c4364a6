package com.garvivik.find_srv.util;

/**
 * Utility class to match keywords
 * in the document to display.
 * @see KeywordHighlighter
 */
public class KeywordMatch {
	
	/**
	 * Contains the position of the matched
	 * keyword in the document, 
	 * starting from the first character
	 * of the document, and counting each
	 * characters between this first char and the matched keyword
	 */
	public int position;
	
	/**
	 * The keyword to look for in the text
	 */
	public String keyword;
	
	/**
	 * indicates if the match is
	 * for an image (used when displaying
	 * html documents, to avoid matching 
	 * keywords which are located
	 * in the html img tags)
	 */
	public boolean isImage = false;
	
	/**
	 * Construct a new KeywordMatch object,
	 * setting its properties to default ones
	 * @param keyword String: the keyword to match
	 */
	public KeywordMatch(String keyword){
		this.keyword = keyword;
		this.position = -2;
	}

	/**
	 * Construct a new KeywordMatch object with
	 * a specified image indication
	 * @param keyword String: the keyword to match
	 * @param isImage boolean: indicates if this is the special match for an image
	 */
	public KeywordMatch(String keyword, boolean isImage){
		this.keyword = keyword;
		this.position = -2;
		this.isImage = isImage;
	}
	
}
