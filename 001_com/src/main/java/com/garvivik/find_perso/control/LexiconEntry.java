package com.garvivik.find_perso.control;

/** An entry of the lexicon (the search window's result list): the values of its five columns */
public interface LexiconEntry {
	Comparable getFirstColumnValue();
	Comparable getSecondColumnValue();
	Comparable getThirdColumnValue();
	Comparable getFourthColumnValue();
	Comparable getFifthColumnValue();
}
