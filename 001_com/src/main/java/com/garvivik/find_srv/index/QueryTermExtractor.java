package com.garvivik.find_srv.index;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.l;
import org.apache.lucene.search.C;
import org.apache.lucene.search.U;
import org.apache.lucene.search.W;
import org.apache.lucene.search.X;
import org.apache.lucene.search.Z;
import org.apache.lucene.search.o;

/**
 * Utility class to take a Lucene query object and
 * recursively extract the term texts present
 * in the query tree.
 */
public final class QueryTermExtractor {

	public static String noString ="nostring";
   /**
     * Default constructor - not used (Javadocs)
     */
    protected QueryTermExtractor() {
        super();
    }
    
   /**
     * Extracts all term texts of a given query and adds them to the
     * <code>HashSet</code> of terms.
     * 
     * @param query Query to extract term texts from
     * @param terms HashSet to add extracted terms to
	 * @param prohibited <code>true</code> to extract "prohibited"
	 * terms, too
	 * @param searcher used to rewrite a query object, if required
     * @exception IOException Can be thrown while re-writing a Query
     */
	public static final void getTerms(U query, HashSet terms, boolean prohibited,C searcher) throws IOException {
        if (query instanceof org.apache.lucene.search.x) {
			getTermsFromBooleanQuery((org.apache.lucene.search.x) query, terms, prohibited,searcher);
        } else if (query instanceof org.apache.lucene.search.b) {
            getTermsFromTermQuery((org.apache.lucene.search.b) query, terms);
        } else if (query instanceof org.apache.lucene.search.m) {
            getTermsFromFieldQuery((org.apache.lucene.search.m) query, terms);
        } else if (  (query instanceof o)
        		  || (query instanceof Z)
				  || (query instanceof W) ) {
			getTerms(searcher.a(query), terms, prohibited,searcher);
        }
        // add more query types as needed
    }



	/**
	 * extracts terms from each clause of a boolean query.
	 *
	 * @param query query to extract terms from
	 * @param terms HashSet to add extracted terms to
	 * @param prohibited <code>true</code> to extract "prohibited"
	 * terms, too
	 * @param searcher used to rewrite clauses, if required
	 */
	private static final void getTermsFromBooleanQuery(org.apache.lucene.search.x query, HashSet terms, boolean prohibited,C searcher) throws IOException {
		X[] queryClauses = query.b();
		for (int i = 0; i < queryClauses.length; i++) {
			if (prohibited || queryClauses[i].c == false)
				getTerms(queryClauses[i].a, terms, prohibited,searcher);
		}
	}


	/**
	 * extracts the text of a term query, lowercased and without backslashes.
	 *
	 * @param query query to extract the term from
	 * @param terms HashSet to add the extracted term to
	 */
	private static final void getTermsFromTermQuery(org.apache.lucene.search.b query, HashSet terms) {
		String s0 = query.c().toLowerCase().replaceAll("\\\\","");
		
		terms.add(s0);
	}


	/**
	 * extracts the term of a field query, unless its field is "sub_id".
	 *
	 * @param query query to extract the term from
	 * @param terms HashSet to add the extracted term to
	 */
	private static final void getTermsFromFieldQuery(org.apache.lucene.search.m query, HashSet terms) {
		if(!query.a().a().equals("sub_id")) {	
			terms.add(termText(query.a()));
		}
	}
	
	private static final String termText(l term) {
		String s1 =  term.b().toLowerCase().replaceAll("\\\\","");
		return s1;
		
	}

}
