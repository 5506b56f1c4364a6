package com.garvivik.find_srv.util;

import static org.junit.Assert.assertEquals;

import com.garvivik.find_srv.index.FindAnalyzer;
import com.garvivik.find_srv.index.QueryTermExtractor;
import java.util.HashSet;
import org.apache.lucene.queryParser.QueryParser;
import org.junit.Test;

public class HighlighterTest {
    private static final String TEXT = "The Fox & the dog.\nFoxes? No: one fox, dog";

    @Test
    public void theTermsOfAQueryAreMarkedAsWholeWords() throws Exception {
        HashSet terms = new HashSet();
        QueryTermExtractor.getTerms(QueryParser.parse("fox AND (dog OR -cat)", "text", new FindAnalyzer()),
                terms, false, null);
        assertEquals(2, terms.size());

        String expected = "The <a class=\"s1\" name=\"a1\" id=\"id1\">Fox</a> &amp; the "
                + "<a class=\"s1\" name=\"a2\" id=\"id2\">dog</a>.<br>Foxes? No: one "
                + "<a class=\"s1\" name=\"a3\" id=\"id3\">fox</a>, <a class=\"s1\" name=\"a4\" id=\"id4\">dog</a>";
        StringBuffer out = new StringBuffer();
        assertEquals(4, KeywordHighlighter.highlightKeywords(TEXT, false, terms, out, "7"));
        assertEquals(expected, out.toString());
        out = new StringBuffer();
        assertEquals(4, SearchHighlighter.highlight(TEXT, false, terms, out, "7"));
        assertEquals(expected, out.toString());
    }

    @Test
    public void htmlImagesGetTheFileUrlAndAreNotMarked() {
        HashSet terms = new HashSet();
        terms.add("logo");
        String html = "<p>logo</p><img src=\"pic.png\">";
        String expected = "<p><a class=\"s1\" name=\"a1\" id=\"id1\">logo</a></p>"
                + "<img src=\"/get_img?file_id=7&img=pic.png\">";
        StringBuffer out = new StringBuffer();
        assertEquals(1, KeywordHighlighter.highlightKeywords(html, true, terms, out, "7"));
        assertEquals(expected, out.toString());
        out = new StringBuffer();
        assertEquals(1, SearchHighlighter.highlight(html, true, terms, out, "7"));
        assertEquals(expected, out.toString());
    }

    @Test(timeout = 10000)
    public void aTermInsideAWordOrATagIsNotMarked() {
        HashSet terms = new HashSet();
        terms.add("bye");
        String expected = "byebye, <a class=\"s1\" name=\"a1\" id=\"id1\">bye</a>";
        StringBuffer out = new StringBuffer();
        assertEquals(1, KeywordHighlighter.highlightKeywords("byebye, bye", false, terms, out, "7"));
        assertEquals(expected, out.toString());
        out = new StringBuffer();
        assertEquals(1, SearchHighlighter.highlight("byebye, bye", false, terms, out, "7"));
        assertEquals(expected, out.toString());

        terms.clear();
        terms.add("note");
        String html = "<p class=\"note\">note</p>";
        expected = "<p class=\"note\"><a class=\"s1\" name=\"a1\" id=\"id1\">note</a></p>";
        out = new StringBuffer();
        assertEquals(1, KeywordHighlighter.highlightKeywords(html, true, terms, out, "7"));
        assertEquals(expected, out.toString());
        out = new StringBuffer();
        assertEquals(1, SearchHighlighter.highlight(html, true, terms, out, "7"));
        assertEquals(expected, out.toString());
    }
}
