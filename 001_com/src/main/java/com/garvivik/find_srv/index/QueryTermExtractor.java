package com.garvivik.find_srv.index;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.PrefixQuery;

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
	public static final void getTerms(Query query, HashSet terms, boolean prohibited,Searcher searcher) throws IOException {
        if (query instanceof org.apache.lucene.search.BooleanQuery) {
			getTermsFromBooleanQuery((org.apache.lucene.search.BooleanQuery) query, terms, prohibited,searcher);
        } else if (query instanceof org.apache.lucene.search.RangeQuery) {
            getTermsFromTermQuery((org.apache.lucene.search.RangeQuery) query, terms);
        } else if (query instanceof org.apache.lucene.search.TermQuery) {
            getTermsFromFieldQuery((org.apache.lucene.search.TermQuery) query, terms);
        } else if (  (query instanceof PrefixQuery)
        		  || (query instanceof WildcardQuery)
				  || (query instanceof FuzzyQuery) ) {
			getTerms(searcher.rewrite(query), terms, prohibited,searcher);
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
	private static final void getTermsFromBooleanQuery(org.apache.lucene.search.BooleanQuery query, HashSet terms, boolean prohibited,Searcher searcher) throws IOException {
		BooleanClause[] queryClauses = query.getClauses();
		for (int i = 0; i < queryClauses.length; i++) {
			if (prohibited || queryClauses[i].prohibited == false)
				getTerms(queryClauses[i].query, terms, prohibited,searcher);
		}
	}


	/**
	 * extracts the text of a term query, lowercased and without backslashes.
	 *
	 * @param query query to extract the term from
	 * @param terms HashSet to add the extracted term to
	 */
	private static final void getTermsFromTermQuery(org.apache.lucene.search.RangeQuery query, HashSet terms) {
		if (query.getLowerTerm() != null)
			terms.add(termText(query.getLowerTerm()));
		if (query.getUpperTerm() != null)
			terms.add(termText(query.getUpperTerm()));
	}


	/**
	 * extracts the term of a field query, unless its field is "sub_id".
	 *
	 * @param query query to extract the term from
	 * @param terms HashSet to add the extracted term to
	 */
	private static final void getTermsFromFieldQuery(org.apache.lucene.search.TermQuery query, HashSet terms) {
		if(!query.getTerm().field().equals("sub_id")) {	
			terms.add(termText(query.getTerm()));
		}
	}
	
	private static final String termText(Term term) {
		return term.text().toLowerCase().replaceAll("\\\\","");
		
	}

}
