/*
 * Holds a keyword, its cached search position starting at -2, and an image-marker flag, with the
 * same layout as KeywordMatch.
 */
package com.garvivik.find_srv.util;

public class SnippetMatch {
	
	public int position;
	
	public String keyword;
	
	public boolean isImage = false;
	
	public SnippetMatch(String keyword){
		this.keyword = keyword;
		this.position = -2;
	}

	public SnippetMatch(String keyword, boolean isImage){
		this.keyword = keyword;
		this.position = -2;
		this.isImage = isImage;
	}
	
}
