/*
 * Renders a document as HTML with every whole-word, case-insensitive keyword occurrence wrapped in
 * a numbered anchor, appending to the caller's StringBuffer and returning the anchor count. Plain
 * text is escaped and its newlines become br tags, while in HTML sources a per-file image URL
 * prefix is inserted after each img and stylesheet opening. One KeywordMatch per keyword, plus two
 * image markers for HTML, caches its next found position, so each pass emits the earliest match
 * and advances left to right.
 */
package com.garvivik.find_srv.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class KeywordHighlighter {
	
	static String IMG_TAG_OPEN = "<img src=\"";
	
	static String CSS_LINK_OPEN = "<link rel=\"stylesheet\" href=\"";
	
	/**
	 * The single x is replaced with the URL-encoded file id.
	 */
	static String IMG_URL_PREFIX = "/get_img?file_id=x&img=";
	
	/**
	 * Each x is replaced with the running counter, so the third highlighted keyword gets name a3
	 * and id id3.
	 */
	static String ANCHOR_OPEN = "<a class=\"s1\" name=\"ax\" id=\"idx\">";
	
	static String ANCHOR_CLOSE = "</a>";
	
	public static int highlightKeywords(String source, boolean isHtml, HashSet keywords, StringBuffer result, String file_id){
		// Runs of two or three spaces collapse to one; four spaces match three and then leave one,
		// giving two.
		source = source.replaceAll(" {2,3}", " ");
		int keyword_counter = 0;
		String file_img_url_prefix = IMG_URL_PREFIX.replace("x", encodeUrlParam(file_id));
		Vector matches = new Vector();
		Iterator keywordIt = keywords.iterator();
		while(keywordIt.hasNext()){
			// Keywords are lowercased to match the lowercased source below, and plain-text
			// keywords are escaped just like the source, so a&b matches a&amp;b.
			String keyword = ((String)keywordIt.next()).toLowerCase();
			if(!isHtml){
				keyword = escapeHtml(keyword);
			}
			matches.add(new KeywordMatch(keyword));
		}
		if(!isHtml){
			//for plain text documents, encode the markup characters
			//and transform the newlines to <br> tags
			source = escapeHtml(source);
			source = source.replaceAll("\n", "<br>");
		}else{
			//for html documents, add two matches for img and css links,
			//which get the image url prefix instead of being highlighted
			matches.add(new KeywordMatch(IMG_TAG_OPEN, true));
			matches.add(new KeywordMatch(CSS_LINK_OPEN, true));
		}
		// The search runs on the lowercased copy, while output is cut from this copy at the same
		// positions so the original case is kept.
		String orig_source = source;
		source = source.toLowerCase();
		int currPosition = 0;
		int lastPosition = 0;
		KeywordMatch currkeyword = null;
		KeywordMatch lastKeyword = null;
		int e = orig_source.length();
		boolean check_letter_before = false;
		// Each pass picks the earliest accepted match at or after currPosition; the loop ends when
		// a pass finds none, which sets lastPosition to -1.
		while(lastPosition != -1 && currPosition < e){
			lastPosition = e;
			for(int k = 0; k < matches.size(); k++){
				currkeyword = (KeywordMatch)matches.get(k);
				// Position starts at -2 so every match is searched once, -1 marks a keyword with
				// no further hits, and positions still ahead of currPosition are reused without
				// searching.
				if(currkeyword.position != -1 && currkeyword.position < currPosition){
					while(!check_letter_before){
						// After a rejected hit the search restarts one character past it;
						// otherwise it starts at the current output position.
						if(currkeyword.position >= currPosition){
							currkeyword.position = source.indexOf(currkeyword.keyword, currkeyword.position + 1);
						}else{
							currkeyword.position = source.indexOf(currkeyword.keyword, currPosition);
						}
						if(currkeyword.position != -1 && !currkeyword.isImage){
							char letterBefore = currkeyword.position == 0 ? 0 : source.charAt(currkeyword.position - 1); 
							char letterAfter;
							// A keyword ending exactly at the document end has no following
							// character, so 0 is used, which is not a letter.
							if(currkeyword.position + currkeyword.keyword.length() == e){
								//the keyword was at the end of the document
								//therefore there is no letter after
								letterAfter = 0;
							}else{
								letterAfter = source.charAt(currkeyword.position + currkeyword.keyword.length());
							}
							// A hit is accepted only when neither neighbour is a letter or digit:
							// cat inside concat is rejected because n precedes it, and in HTML a
							// hit within tag markup is rejected too.
							if(!Character.isLetterOrDigit(letterBefore) && !Character.isLetterOrDigit(letterAfter) && !(isHtml && insideTag(source, currkeyword.position))){
								break;
							}
						}else{
							// No further hit, or an image marker, which is accepted without word
							// checks.
							break;
						}
					}
				}
				if(lastPosition > currkeyword.position && currkeyword.position != -1){
					lastPosition = currkeyword.position;
					lastKeyword = currkeyword;
				}
			}
			// lastPosition below e means some match was found in this pass.
			if(lastPosition < e && lastPosition > -1){
				if(!lastKeyword.isImage){
					keyword_counter++;
					result.append(orig_source.substring(currPosition, lastPosition));
					result.append(ANCHOR_OPEN.replaceAll("x", Integer.toString(keyword_counter)));
					result.append(orig_source.substring(lastPosition, lastPosition + lastKeyword.keyword.length()));
					result.append(ANCHOR_CLOSE);
					currPosition = lastPosition + lastKeyword.keyword.length();
				}else{
					
					// The marker text is copied unchanged and the image prefix is placed right
					// after it, so the source value that follows in the document is appended to
					// the get_img URL.
					result.append(orig_source.substring(currPosition, lastPosition));
					result.append(orig_source.substring(lastPosition, lastPosition + lastKeyword.keyword.length()));
					result.append(file_img_url_prefix);
					currPosition = lastPosition + lastKeyword.keyword.length();
				}
			}else{
				// No match remains: the tail is copied and lastPosition becomes -1 to end the
				// loop.
				result.append(orig_source.substring(currPosition, e));
				lastPosition = -1;
			}
		}
		return keyword_counter;
	}	

	private static boolean insideTag(String text, int pos){
		// True when the nearest preceding left angle bracket comes after the nearest right one, as
		// for cat in an opening tag whose attribute value is cat; with neither present both are -1
		// and the result is false.
		return text.lastIndexOf('<', pos) > text.lastIndexOf('>', pos);
	}

	private static String escapeHtml(String text){
		StringBuffer out = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch(c){
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private static String encodeUrlParam(String value){
		try{
			// UTF-8 is a required charset in Java, so the empty-string fallback is not reached in
			// practice.
			return URLEncoder.encode(value, "UTF-8");
		}catch(UnsupportedEncodingException uee){
			return "";
		}
	}

}
