/*
 * Pairs a term's text with a frequency and a base weight so that terms can be ranked by weight,
 * heaviest first.
 */
package com.garvivik.find_srv.index;

public class ScoredTerm implements Comparable {

	public String text;
	public int frequency;
	public long baseWeight;
	public boolean matched = false;
	public boolean sentinel = false;
	
	public ScoredTerm(String aTerm, int baseWeight) {
		this.text = aTerm;
		this.frequency = 1;
		this.baseWeight = baseWeight;
	}

	public ScoredTerm(String aTerm) {
		this.text = aTerm;
		this.frequency = 1;
		this.baseWeight = 1;
	}

	public static ScoredTerm createSentinel() {
		ScoredTerm term = new ScoredTerm("");
		term.sentinel = true;
		return term;
	}
	
	// Base weight plus frequency times the text length.
	public long computeWeight() {
		// For frequency 2, base 1 and text "ab": (2 * (1 + 4)) / 2 = 5. Frequency must not be
		// zero, since it is the divisor.
		return (frequency * (baseWeight + (long)frequency * text.length())) / frequency;
	}
	
	// Higher weights sort first; equal weights are ordered by hash code.
	public int compareTo(Object anotherScoredTerm) {
		long w =  this.computeWeight() - ((ScoredTerm)anotherScoredTerm).computeWeight();
		if(w == 0) {
			// Ties put the larger hash code first; equal texts compare as 0.
			return Integer.compare(((ScoredTerm)anotherScoredTerm).text.hashCode(), this.text.hashCode());
		}else if (w > 0) {
			return -1;
		} else {
			return 1;
		}
	}

}
