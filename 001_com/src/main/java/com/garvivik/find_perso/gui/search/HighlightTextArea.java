package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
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

/**
 * Read-only text area that highlights matches of search strings.
 */
public class HighlightTextArea extends JTextArea {

    /**
     * Plain text being viewed in the pane
     */
    protected String text;

    /**
     * The pane's highlighter
     */
    protected Highlighter highlighter;

    /**
     * Highlights currently displayed
     */
    protected Highlighter.Highlight[] highlights = null;

    /**
     * The pane's document
     */
    protected Document document;

    /**
     * Highlight tags currently displayed, kept in the same order as highlights
     */
    protected Object[] highlightObjects;

    /**
     * Index of the currently displayed highlight
     */
    protected int currentIndex = -1;

    /**
     * The painter responsible for painting highlight spans red on white.
     */
    protected ColorHighlightPainter redPainter;

    /**
     * The painter responsible for painting highlight spans green on white
     */
    protected ColorHighlightPainter greenPainter;

    /**
     * Constructs the text display widget for highlighting
     */
    public HighlightTextArea() {
	super.setLineWrap(true);
	super.setWrapStyleWord(true);

	super.setMargin(new Insets(0, 8, 0, 8));

	super.setEditable(false);

	highlighter = super.getHighlighter();
	redPainter = new ColorHighlightPainter(Color.red);
	greenPainter = new ColorHighlightPainter(Color.green);
	super.setDoubleBuffered(true);
	document = super.getDocument();
	super.setCursor(new Cursor(Cursor.TEXT_CURSOR));
    }

    /**
     * Sets text to be viewed and made invisible. It is not made visible
     * here so that the GUI rendering of it can be delayed.
     * @param plainText text to be made visible
     */
    public void displayText(String plainText) {
        if (plainText.compareTo("plaintxt") == 0) {
            super.setText("");
        } else if (plainText.compareTo("Aucune association.") == 0) {
            super.setText(Messages.getMessage("Aucune_Association"));
        } else {
            super.setText(plainText);
            text = plainText;
            setVisible(false);
        }
    }

    /**
     * Makes text visible. Used after text display has been delayed.
     */
    public void display() {
    	setVisible(true);
    }

    /**
     * Highlights a set of strings by setting text spans red on white.
     * @param h set of strings to be highlighted in the text document
     * @param patternFlag - true if the input is regexpr, false if plain text
     */
    public void highlight(HashSet h, boolean patternFlag) {
        System.out.println("highlight - h.size() = "+h.size());
    	highlighter.removeAllHighlights();
    	Iterator highlightIter = h.iterator();
    	Vector v = new Vector();

        try {
    		while (highlightIter.hasNext()) {
    		    String highlighted = (String) highlightIter.next();
                System.out.println("Txt::highlight -> "+highlighted);
    		    if (patternFlag)
    		      v.addAll(highlightRegex(highlighted));
    		    else
    		      v.addAll(highlightLiteral(highlighted));
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

    	highlightObjects = v.toArray();
    	highlights = highlighter.getHighlights();
    	currentIndex = -1;
    	sortHighlights();
    }

    /**
     * Highlights occurrences of string in text literally
     * @param s string to be highlighted
     * @return highlight set
     */
    public Vector highlightLiteral(String s) {
        int p0 = 0;
        int p1;
        Vector highlights = new Vector();

        try {
            while ((p1 = text.indexOf(s, p0)) >= 0) {
                highlights.add(highlighter.addHighlight(p1, p1 + s.length(), redPainter));
                p0 = p1 + s.length();
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        return highlights;
    }

    /**
     * Highlights case-insensitive matches of regexpr txt that are delimited
     * by separators by painting them red
     * @param txt regexpr to apply
     * @return highlight set
     */
    public Vector highlightRegex(String txt) {
      String input = txt;
      Character chtmp = new Character(' ');

      Vector highlights = new Vector();

      try {
        String text = this.text;
        int textLen = this.text.length();

        Pattern pattern =
          Pattern.compile(input, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
          int start = matcher.start();
          int end = matcher.end();

          if (start == 0 || end == textLen) {
              if ((start == 0 || isSeparator(text.charAt(start - 1))) && (end == textLen || isSeparator(text.charAt(end))))
                  highlights.add(highlighter.addHighlight(start,end,redPainter));
          }
          else {
              chtmp = new Character(text.charAt(end));
              chtmp = new Character(text.charAt(start - 1));
              if (isSeparator(text.charAt(end)) && isSeparator(text.charAt(start - 1))) {
                  highlights.add(highlighter.addHighlight(start,end,redPainter));
              }
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    return highlights;
    }

    /**
     * Removes all highlights from the display
     */
    public void clearHighlights() {
      highlighter.removeAllHighlights();
    }

    /**
     * Stipulates which characters are considered text separators
     * @param c character to test
     * @return true if non-letter, false if letter
     */
    public boolean isSeparator(char c) {
        return !Character.isLetter(c);
    }

    /**
     * Paints the next match green and returns its location in the view,
     * or null if there is no next match.
     */
    public Rectangle nextMatch() {
    	if (highlights == null || ++currentIndex >= highlights.length)
    	    return --currentIndex == -1 ? null : null;
	    try {
            Highlighter.Highlight match = highlights[currentIndex];
            highlighter.removeHighlight(highlightObjects[currentIndex]);
            highlightObjects[currentIndex] =highlighter.addHighlight(match.getStartOffset(), match.getEndOffset(), greenPainter);
            return super.modelToView(highlights[ currentIndex ].getStartOffset());
		}
		catch(Exception e) {
		    e.printStackTrace();
	            return --currentIndex == -1 ? null : null;
		}
    }

    /**
     * Paints the current match red again and returns the location of the
     * previous match in the view, or null if there is no previous match.
     */
    public Rectangle previousMatch() {
    	if (highlights ==null || --currentIndex <= -1)
    	    return ++currentIndex == -1 ? null : null;
	    try {
            Highlighter.Highlight match = highlights[currentIndex+1];
            highlighter.removeHighlight(highlightObjects[currentIndex+1]);
            highlightObjects[currentIndex+1] =highlighter.addHighlight(match.getStartOffset(), match.getEndOffset(), redPainter);
            return super.modelToView(highlights[ currentIndex ].getStartOffset());
		}
		catch(Exception e) {
		    e.printStackTrace();
            return ++currentIndex == highlights.length ? null : null;
		}
    }

    /**
     * Sorts highlights by start offset using quicksort algorithm
     */
    private void sortHighlights() {
        quickSort(0, highlights.length - 1);
    }

    /**
     * Sorts the sub-array of highlights that lies between left and right
     * @param left
     * @param right
     */
    private void quickSort(int left, int right) {
        if (left < right) {
            int pivot = partition(left, right);
            quickSort(left, pivot - 1);
            quickSort(pivot + 1, right);
        }
    }

    /**
     * Partition procedure used by quicksort
     * @param left
     * @param rght
     * @return correct position in the array for pivot
     */
    private int partition(int left, int rght) {
        int f = left - 1;
        int r = rght;
        int p = highlights[rght].getStartOffset();

        while (true) {
            while (p > highlights[++f].getStartOffset() && f != rght);
            while (p < highlights[--r].getStartOffset() && r != left);

            if (f < r)
                swap(f, r);
            else {
                swap(f, rght);  // Put pivot in correct position
                return f;
            }
        }
    }

    /**
     * Swaps two highlights in the array, using a temp variable
     * @param left
     * @param right
     */
    private void swap(int left, int right) {
        Highlighter.Highlight temp = highlights[left];
        highlights[left] = highlights[right];
        highlights[right] = temp;

        Object tempo = highlightObjects[left];
        highlightObjects[left] = highlightObjects[right];
        highlightObjects[right] = tempo;
    }

}
