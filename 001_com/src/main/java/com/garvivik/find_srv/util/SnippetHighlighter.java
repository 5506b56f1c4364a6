/*
 * Builds a short escaped excerpt around the first whole-word match of any search term: up to 200
 * characters before it, the match in a numbered anchor, and up to 200 characters after. Returns 1
 * when a match is found and 0 otherwise; with no match the whole text is escaped into out_result.
 * Terms are searched as in SearchHighlighter, on a lowercase copy, but without HTML tag handling.
 */
package com.garvivik.find_srv.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class SnippetHighlighter {    
    static String anchorTemplate = "<a class=\"s1\" name=\"ax\" id=\"idx\">";
    static String anchorEnd  = "</a>";



    public static int highlightSnippet (String s, HashSet search_set, StringBuffer out_result) {
        // Spaces are shrunk as in SearchHighlighter. In the next step \s also matches line feeds,
        // so three line feeds in a row shrink to one.
        s = s.replaceAll(" {2,3}", " ");
        
        //REPLACE A LINE FEED FOLLOWED BY 1 TO 20 WHITESPACE CHARACTERS WITH A SINGLE LINE FEED
        s = s.replaceAll("\\n\\s{1,20}", "\\\n");
        
        
        int match_count = 0;
        
        Vector hits = new Vector();
        Iterator i = search_set.iterator();
        while (i.hasNext()) {
            String search_term = (String) i.next();
            hits.add(new SnippetTerm(search_term.toLowerCase()));
        }        
        
        String s2 = s.toLowerCase();
        int s_length = s.length();
        int cursorPos = 0;
        int currentPosition = 0;
        SnippetTerm nextHit = null;
        char cb = 0;
        char ca = 0;
        boolean noMoreHits = false;
        
        // Runs a single round: the match branch and the no-match branch both set currentPosition
        // to -1, so only one excerpt is produced.
        while ( (currentPosition != -1) && (cursorPos<s_length)) {            
            currentPosition = s_length;
            
            for (int ht=0; ht<hits.size(); ht++) {
                SnippetTerm ht1 = (SnippetTerm) hits.get(ht);
                // -2 forces the first search from position 0; the inner loop then steps past
                // matches that touch a letter or digit.
                if ( (ht1.position != -1) && (ht1.position < cursorPos)) {
            
                    do {
                        if (noMoreHits)
                            break;

                        if (ht1.position>cursorPos) {
                            ht1.position = s2.indexOf(ht1.text, ht1.position+1) ;
                        } else {
                            ht1.position = s2.indexOf(ht1.text, cursorPos);
                        }
                        
                        //TEST IF THE MATCH IS A WHOLE WORD
                        if ((ht1.position == -1) || (ht1.isResource) || (ht1.position == 0))
                            break;
                                
                        // A match at position 0 is accepted without checking the character after
                        // it, because the break above comes first; elsewhere both neighbours are
                        // tested.
                        cb = s2.charAt(ht1.position-1);
                                    
                        if (ht1.position + ht1.text.length() == s_length) {
                            ca = 0;
                        } else {
                            ca = s2.charAt(ht1.position + ht1.text.length());
                        }
                        
                    } while ((Character.isLetterOrDigit(cb)) || (Character.isLetterOrDigit(ca))) ;
                }

                // The strict comparison lets earlier terms win ties.
                if ( (currentPosition>ht1.position) && (ht1.position != -1)) {
                    currentPosition = ht1.position;
                    nextHit = ht1;                    
                }
            }
            
            if ((currentPosition<s_length) && (currentPosition>-1)) {
                match_count++;
                
                //COPY TEXT - AT MOST 200 CHARACTERS BEFORE THE FIRST MATCH
                if (currentPosition>=200) {
                    // Example: a match at 450 of length 5 copies 250 to 450, then the anchored
                    // match, then 455 up to 655 or the end of the text; a match before 200 copies
                    // from 0.
                    cursorPos = currentPosition-200;
                }
                out_result.append(escapeHtml(s.substring(cursorPos, currentPosition)));
                
                //COPY ANCHOR
                out_result.append(SnippetHighlighter.anchorTemplate.replaceAll("x", Integer.toString(match_count)));
                
                //COPY MATCH
                out_result.append(escapeHtml(s.substring(currentPosition, currentPosition + nextHit.text.length())));
                
                //END ANCHOR
                out_result.append(SnippetHighlighter.anchorEnd);
                
                //COPY 200 characters at the end
                cursorPos = currentPosition + nextHit.text.length();
                // Clamped to the text length so that substring cannot run past the end.
                int endCursor = cursorPos + 200;
                if (endCursor > s.length()) {
                    endCursor = s.length(); 
                }
                
                //APPEND 200 characters
                out_result.append(escapeHtml(s.substring(cursorPos, endCursor)));
                                
                //EXIT
                currentPosition = -1;
            } else {
                // No term matched anywhere, so the whole text is returned escaped.
                out_result.append(escapeHtml(s.substring(cursorPos, s_length)));
                //EXIT
                currentPosition = -1;
            }            
        }
        if (match_count == 0) {
            String firstText = null;
        }
        
        return match_count;
    }

    /**
     * Every copied part goes through this, so the excerpt holds no markup except the anchor.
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
