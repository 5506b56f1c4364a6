/*
 * Copies a text into out_result with each whole-word occurrence of the search terms wrapped in a
 * numbered anchor, and returns how many were wrapped. Matching runs on a lowercase copy while
 * output is cut from the original, so the text keeps its case. For HTML input the text is copied
 * raw, and image and stylesheet tag starts are tracked too, so that a /get_img URL for the given
 * file can be put in front of their src or href value. Plain text is escaped and its line feeds
 * become <br>.
 */
package com.garvivik.find_srv.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class SearchHighlighter {
    static String imgTagStart = "<img src=\"";
    static String stylesheetTagStart = "<link rel=\"stylesheet\" href=\"";
    static String imageUrlTemplate = "/get_img?file_id=x&img=";
    static String anchorTemplate = "<a class=\"s1\" name=\"ax\" id=\"idx\">";
    static String anchorEnd  = "</a>";



    public static int highlight (String s, boolean isHTML, HashSet search_set, StringBuffer out_result, String fileId) {
        // Shrinks runs of two or three spaces to one; longer runs can keep more, since four spaces
        // match three and leave one, giving two.
        s = s.replaceAll(" {2,3}", " ");
        int match_count = 0;
        // For fileId 42 this yields /get_img?file_id=42&img=; the id is escaped because it ends up
        // inside an HTML attribute.
        String imgUrl = SearchHighlighter.imageUrlTemplate.replace("x", escapeHtml(fileId));
        
        Vector hits = new Vector();
        Iterator i = search_set.iterator();
        while (i.hasNext()) {
            String search_term = (String) i.next();
            hits.add(new HitTerm(search_term.toLowerCase()));
        }
        
        if (isHTML) {            
            hits.add (new HitTerm (SearchHighlighter.imgTagStart, true));
            hits.add (new HitTerm (SearchHighlighter.stylesheetTagStart, true));            
        }
        
        String s2 = s.toLowerCase();
        int s_length = s.length();
        int cursorPos = 0;
        int currentPosition = 0;
        HitTerm nextHit = null;
        char cb = 0;
        char ca = 0;
        boolean noMoreHits = false;
        
        // Each round finds the nearest valid match at or after cursorPos among all terms, copies
        // text up to it and moves cursorPos past it. The loop ends when no term has a match left
        // or the cursor reaches the end.
        while ( (currentPosition != -1) && (cursorPos<s_length)) {            
            currentPosition = s_length;
            
            for (int ht=0; ht<hits.size(); ht++) {
                HitTerm ht1 = (HitTerm) hits.get(ht);
                // Only terms whose stored match lies behind the cursor are searched again, so a
                // match found earlier but not yet used is kept. -2 is below any cursor and forces
                // the first search; -1 marks a term as exhausted.
                if ( (ht1.position != -1) && (ht1.position < cursorPos)) {
            
                    do {
                        if (noMoreHits)
                            break;

                        if (ht1.position>=cursorPos) {
                            ht1.position = s2.indexOf(ht1.text, ht1.position+1) ;
                        } else {
                            ht1.position = s2.indexOf(ht1.text, cursorPos);
                        }
                        
                        //TEST IF THE MATCH IS A WHOLE WORD
                        if ((ht1.position == -1) || (ht1.isResource))
                            break;
                                
                        // A neighbour value of 0 at either end of the text counts as a non-letter.
                        // Example: the term cat in "concat cat" first hits 3, rejected because n
                        // precedes it, then 7, which is accepted.
                        cb = (ht1.position == 0) ? 0 : s2.charAt(ht1.position-1);
                                    
                        if (ht1.position + ht1.text.length() == s_length) {
                            ca = 0;
                        } else {
                            ca = s2.charAt(ht1.position + ht1.text.length());
                        }
                        
                    } while ((Character.isLetterOrDigit(cb)) || (Character.isLetterOrDigit(ca)) || (isHTML && insideTag(s2, ht1.position))) ;
                }

                // The strict comparison keeps the earlier term in hits when two terms match at the
                // same position.
                if ( (currentPosition>ht1.position) && (ht1.position != -1)) {
                    currentPosition = ht1.position;
                    nextHit = ht1;                    
                }
            }
            
            if ((currentPosition<s_length) && (currentPosition>-1)) {
                // Resource hits are not counted and skip the whole-word test. The tag start is
                // copied unchanged and the URL prefix appended, so the original attribute value
                // follows the prefix.
                if (!nextHit.isResource) {
                    match_count++;
                    
                    //PUT IN TEXT 
                    out_result.append(toOutput(s.substring(cursorPos, currentPosition), isHTML));
                    // replaceAll swaps both x characters in the template for the count, giving
                    // name="a3" id="id3" for the third match.
                    out_result.append(SearchHighlighter.anchorTemplate.replaceAll("x", Integer.toString(match_count)));
                    out_result.append(toOutput(s.substring(currentPosition, currentPosition + nextHit.text.length()), isHTML));
                    out_result.append(SearchHighlighter.anchorEnd);
                    //NEXT START
                    cursorPos = currentPosition + nextHit.text.length();
                } else {
                    //COPY WITHOUT CHANGE
                    out_result.append(s.substring(cursorPos, currentPosition));
                    out_result.append(s.substring(currentPosition, currentPosition + nextHit.text.length()));
                    //APPEND IMAGE URL
                    out_result.append(imgUrl);    
                    //NEXT START
                    cursorPos = currentPosition + nextHit.text.length();    
                }
            } else {
                // No match is left, so the tail is copied and currentPosition set to -1 to end the
                // loop.
                out_result.append(toOutput(s.substring(cursorPos, s_length), isHTML));
                //EXIT
                currentPosition = -1;
            }            
        }
        
        return match_count;
    }

    /**
     * True when the nearest '<' at or before pos comes after the nearest '>', as for a match
     * inside <a title="cat">; with neither present both are -1 and the result is false.
     */
    private static boolean insideTag(String text, int pos) {
        return text.lastIndexOf('<', pos) > text.lastIndexOf('>', pos);
    }

    /**
     * Plain text is escaped before line feeds become <br>, so the inserted tags survive; HTML
     * input passes through unchanged.
     */
    private static String toOutput(String text, boolean isHTML) {
        if (isHTML) {
            return text;
        }
        return escapeHtml(text).replace("\n", "<br>");
    }

    /**
     * Replaces the five HTML-special characters; used for plain text and for the file id placed in
     * the image URL.
     */
    private static String escapeHtml(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
