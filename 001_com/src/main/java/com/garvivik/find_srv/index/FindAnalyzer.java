package com.garvivik.find_srv.index;

import java.io.Reader;
import java.util.Hashtable;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

public class FindAnalyzer extends Analyzer {

    private static Hashtable stopWords;

    public static final String[] NO_STOP_WORDS = {};

    public FindAnalyzer(String[] stopWordsList){
        stopWords = StopFilter.a(stopWordsList);
    }

    public FindAnalyzer(){
        this(NO_STOP_WORDS);
    }

    @Override
    public final TokenStream tokenStream(Reader reader) {
        org.apache.lucene.analysis.standard.j ts = new org.apache.lucene.analysis.standard.j(reader);
        org.apache.lucene.analysis.standard.i filter = new org.apache.lucene.analysis.standard.i(ts);
        org.apache.lucene.analysis.j newFilter = new org.apache.lucene.analysis.j(filter);
        StopFilter stopFilter;
        stopFilter = new StopFilter( newFilter, stopWords);
        return stopFilter;
    }

    
}
