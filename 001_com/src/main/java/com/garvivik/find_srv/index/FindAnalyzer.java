/*
 * Builds the token chain for index text: standard tokenizer, standard filter, lower-casing, then
 * removal of the given stop words; the no-argument form passes an empty list, so no word is
 * removed.
 */
package com.garvivik.find_srv.index;

import java.io.Reader;
import java.util.Hashtable;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

public class FindAnalyzer extends Analyzer {

    private Hashtable stopWords;

    public static final String[] NO_STOP_WORDS = {};

    public FindAnalyzer(String[] stopWordsList){
        stopWords = StopFilter.makeStopTable(stopWordsList);
    }

    public FindAnalyzer(){
        this(NO_STOP_WORDS);
    }

    @Override
    public final TokenStream tokenStream(Reader reader) {
        org.apache.lucene.analysis.standard.StandardTokenizer ts = new org.apache.lucene.analysis.standard.StandardTokenizer(reader);
        org.apache.lucene.analysis.standard.StandardFilter filter = new org.apache.lucene.analysis.standard.StandardFilter(ts);
        org.apache.lucene.analysis.LowerCaseFilter newFilter = new org.apache.lucene.analysis.LowerCaseFilter(filter);
        // Stop words are matched after lower-casing, so only lower-case entries in the list can
        // remove anything.
        return new StopFilter( newFilter, stopWords);
    }

    
}
