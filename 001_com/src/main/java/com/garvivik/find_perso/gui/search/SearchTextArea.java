/*
 * Shows a result text in a read-only, word-wrapped area, marks matches of a set of search terms in
 * red, and lets the caller step through those marks one at a time. showText stores the text that
 * matching runs against, so it must come before highlightMatches. highlightMatches rebuilds the
 * parallel highlights and highlightTags arrays and sorts them by start offset. nextHighlight and
 * previousHighlight move currentIndex along those arrays, recolor marks and return a rectangle for
 * scrolling.
 */
package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

public class SearchTextArea extends JTextArea {
	/**
	 * The text that matching searches; only the general branch of showText sets it.
	 */
	protected String text;
	protected Highlighter highlighter;
	protected Highlighter.Highlight[] highlights = null;
	protected Document document;
	protected Object[] highlightTags;
	/**
	 * -1 means nothing is selected yet, so the first nextHighlight selects index 0.
	 */
	protected int currentIndex = -1;
	
	protected ColorHighlightPainter redPainter;
	
	protected ColorHighlightPainter greenPainter;

	public SearchTextArea() {
		this.setFont(new Font("SansSerif", Font.PLAIN, 11));
		
		super.setLineWrap(true);
		super.setWrapStyleWord(true);
		super.setMargin(new Insets(0,8,0,8));
		
		super.setEditable(false);
		this.highlighter = super.getHighlighter();
		this.redPainter = new ColorHighlightPainter(Color.red);
		this.greenPainter = new ColorHighlightPainter(Color.green);
		super.setDoubleBuffered(true);
		this.document = super.getDocument();
		super.setCursor(new Cursor(Cursor.TEXT_CURSOR));
	}

	public void showText(String txt) {

		// The two marker strings show an empty or localized message and leave text and visibility
		// as they were; any other text is stored and the area is hidden.
		if (txt.compareTo("plaintxt") == 0) {
			super.setText("");
		}
		else if (txt.compareTo("Aucune association.") == 0) {
			super.setText(Messages.getMessage("Aucune_Association"));
		}
		else
		{
			super.setText(txt);
			this.text = txt;
			// Hidden until reveal() is called
			this.setVisible(false);
		}
	}

	public void reveal() {

		this.setVisible(true);

	}

	/**
	 * Each element of h is cast to String; if a term throws, the loop stops but the tags gathered
	 * so far are still kept.
	 */
	public void highlightMatches(HashSet h, boolean isRegex) {
		System.out.println("highlight - h.size() = "+h.size());
		highlighter.removeAllHighlights();
		String temp;
		Iterator iter = h.iterator();
		Vector tagsV = new Vector();
		try {
			while (iter.hasNext()) {
				temp = (String) iter.next();
				System.out.println("Txt::highlight -> "+temp);
				
				if (isRegex)
					tagsV.addAll(this.highlightRegex(temp));
				else
					tagsV.addAll(this.highlightLiteral(temp));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.highlightTags = tagsV.toArray();
		this.highlights = this.highlighter.getHighlights();
		// Reset so that the next call to nextHighlight selects the mark with the lowest start
		// offset.
		this.currentIndex = -1;
		this.sortHighlights();

	}

	public Vector highlightLiteral(String lookFor) {
		Vector h1 = new Vector();
		// Lowercasing both sides makes the match case-insensitive, and the search resumes after
		// each match, so "aa" in "aaaa" is marked at 0 and 2 only.
		String docText = this.text.toLowerCase();
		lookFor = lookFor.toLowerCase();

		try {
			int pos = 0;

			while ((pos = docText.indexOf(lookFor, pos)) >= 0) {
				AppLog.logMessage("HIGHLIGHT ALL: - " + pos);

				h1.add(this.highlighter.addHighlight(pos, pos
						+ lookFor.length(), redPainter));
				pos += lookFor.length();
			}
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		return h1;
	}

	public Vector highlightRegex(String regex) {

		Character startBoundry = null;
		Character endBoundry = new Character(' ');
		
		String pattern = regex;
		
		Vector h1 = new Vector();

		try {
			String docText = this.text;
			int endOfDocument = this.text.length();
			Pattern p = Pattern.compile(pattern,
					Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher((CharSequence) docText);

			while (m.find()) {
				int start = m.start();
				int end = m.end();
				
				// Otherwise a match is marked only if the characters just before and after it are
				// not letters, with document edges counting as a space: cat in "concat cat"
				// matches at 3 and 7, and only 7 is marked.
				if ((start == 0) && (end == endOfDocument)) {
					h1.add(this.highlighter.addHighlight(start,
							end, redPainter));
				} else {

					endBoundry = new Character(end == endOfDocument ? ' ' : this.text.charAt(end));
					startBoundry = new Character(start == 0 ? ' ' : this.text.charAt(start-1));
					
					if (isNotLetter(endBoundry) && isNotLetter(startBoundry)) {
						h1.add(this.highlighter.addHighlight(start,
								end, redPainter));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return h1;

	}

	public void clearHighlights() {
		this.highlighter.removeAllHighlights();
	}

	public boolean isNotLetter(char c) {
		return ! Character.isLetter(c);
	}

	public Rectangle nextHighlight() {
		
		// With three marks, successive calls move the index to 0, 1, 2; a fourth call raises it to
		// 3, fails the bound check, drops back to 2 and returns null.
		if ((this.highlights != null) && (++this.currentIndex < this.highlights.length)) {
			try {
				Highlighter.Highlight h = this.highlights[this.currentIndex ];			
				// Inverse highlight
				this.highlighter.removeHighlight(highlightTags[this.currentIndex]);
				// Storing the new tag lets later removals target the green mark.
				this.highlightTags[this.currentIndex] = this.highlighter.addHighlight(h.getStartOffset(), h.getEndOffset(), greenPainter);
				// Get rectangle for scrolling
				return super.modelToView(highlights[this.currentIndex].getStartOffset());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.currentIndex--;
			return null;
		} else {			
			this.currentIndex --;
			return null;
		}
	}
	
	public Rectangle previousHighlight() {
	
		// Repaints the mark being left, at currentIndex + 1, red and returns the rectangle of the
		// new current mark; at index 0 the decrement is undone, so stepping back stops at the
		// first mark.
		if ((this.highlights != null) && (--this.currentIndex > -1)) {
			try {
				Highlighter.Highlight h = this.highlights[this.currentIndex+1];
				this.highlighter.removeHighlight(highlightTags[this.currentIndex+1]);
				this.highlightTags[this.currentIndex+1] = this.highlighter.addHighlight(h.getStartOffset(), h.getEndOffset(), redPainter);
				return super.modelToView(highlights[this.currentIndex ].getStartOffset());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.currentIndex++;
			return null;
		} else {			
			this.currentIndex++;			
			return null;
		}
	}
	

	private void sortHighlights() {
		// An empty result gives sortRange(0, -1), which does nothing.
		this.sortRange(0, this.highlights.length - 1);
	}

	private void sortRange(int start, int end) {
		
		if(start < end){
			int sep = this.partitionHighlights(start, end);
			sortRange(start, sep - 1);
			sortRange(sep + 1, end);
		}			
	}

	private int partitionHighlights(int start, int end) {		
		int left = start - 1;
		int right = end;
      		
		// The last element is the pivot: offsets 30, 10, 20 swap to 10, 30, 20, then the pivot
		// swaps with 30 to give 10, 20, 30, and index 1 is returned.
		int highlightValue = this.highlights[end].getStartOffset();

		while (true) {

			while (highlightValue > this.highlights[++left].getStartOffset() && left != end) ;
			while (highlightValue < this.highlights[--right].getStartOffset() && right != start) ;
			
			if(left >= right) break;
			else this.swapHighlights(left, right);			
		}		 		
		this.swapHighlights(left, end);
		return left;		
	}

	private void swapHighlights(int index1, int index2) {		
		
		Highlighter.Highlight temp = this.highlights[index1];
		this.highlights[index1] = this.highlights[index2];
		this.highlights[index2] = temp;

		// Tags move with their highlights, so both arrays stay aligned for navigation.
		Object tag = this.highlightTags[index1];
		this.highlightTags[index1] = this.highlightTags[index2];
		this.highlightTags[index2] = tag;
	}
}
