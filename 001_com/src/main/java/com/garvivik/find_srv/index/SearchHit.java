/*
 * Holds one search result: a document number, a count, a title, a path, start and end positions, a
 * rank, and flagged and hidden markers. Count has no public setter, so callers outside the package
 * read it but change it only through construction. isEmpty reports whether count is zero. Hits
 * order by title ignoring case, so a sorted collection lists them alphabetically, not by rank.
 */
package com.garvivik.find_srv.index;

public final class SearchHit implements Comparable {

  protected final static int DEFAULT_CODE = 0;
    
    protected int docNumber;
    protected int count;
    protected String title; // Title of the document
    protected String path;
    protected int start;
    protected int end;
    protected int rank; // rank
    protected boolean flagged;
    protected boolean hidden = false;
    /**
     * Leaves hidden at its default of false; the second constructor sets it explicitly.
     */
    public SearchHit(int docNumber, int count, String title, String path, int start, int end, int rank, boolean flagged) {
        this.docNumber = docNumber;
        this.count = count;
        this.title = title;
        this.path = path;
        this.start = start;
        this.end = end;
        this.rank = rank;
	    this.flagged = flagged;
    }
    public SearchHit(int docNumber, int count, String title, String path, int start, int end, int rank, boolean flagged, boolean hidden) {
        this.docNumber = docNumber;
        this.count = count;
        this.title = title;
        this.path = path;
        this.start = start;
        this.end = end;
        this.rank = rank;
	    this.flagged = flagged;
        this.hidden = hidden;
    }

    public boolean isFlagged() {
		return flagged;
    }

	public void setFlagged(boolean flagged1) {
		flagged = flagged1;
    }
   
    public int getDocNumber() {
        return docNumber;
    }
    
    public int getCount() {
        return count;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }    

    public int getEnd() {	
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }    

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
    
    /**
     * A hit is empty when its count is zero, which is the state reset produces.
     */
    public boolean isEmpty() {
        return count == 0;
    }
    
    protected void reset() {
        count = 0;
    }

    protected void setCount(int count) {
        this.count = count;
    }

    /**
     * Lowercasing first puts "apple" before "Banana", where a plain compare would put "Banana"
     * first because 'B' sorts before 'a'. A non-SearchHit argument throws ClassCastException, and
     * a null title throws NullPointerException.
     */
    public int compareTo(Object obj) {
      return title.toLowerCase().compareTo(((SearchHit)obj).getTitle().toLowerCase());
    }
    
  
    public boolean isHidden() {
        return hidden;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
