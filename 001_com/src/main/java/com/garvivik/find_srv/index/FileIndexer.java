package com.garvivik.find_srv.index;

import java.io.File;
import java.util.Vector;

/**
 * FileIndexer extracts search terms from a directory of files.  indexDirectory recursively scans all 
 * files starting at the given root directory, and uses a heuristic to extract search terms (suffixes 
 * shared by file names with a common root).  Search terms are selected as terms occuring frequently 
 * (at least minPercent percent of all occurrences) or as terms matching a list of language names and 
 * abbreviations (english, fr, deu, etc.).  The remaining slots are filled with the other terms.
 *
 */
public class FileIndexer {
  int maxSuffix     = 7;  // The max suffix length
  int window        = 3;  // Number of items to look at on either side of current item
  int minPrefixLength = 3;  // Minimum prefix length
  int minPercent    = 5;  // Min occurances, as percent of all suffix occurrences
  int maxResults    = 25; // Max number of file search terms to show
  
  // A sorted set of file names without external extentions, and mixed case converted to lowercase
  java.util.TreeSet baseNames = new java.util.TreeSet();

  /** The file names accessed by their hash codes for later use */
  java.util.HashMap wordsByHash = new java.util.HashMap(100, (float).75);
  
  // A sorted set of TermWeight objects
  java.util.TreeSet sortedTerms = new java.util.TreeSet();
  
  /** HashMap: suffix statistics, accessed by the hash code of the suffix */
  java.util.HashMap termCounts = new java.util.HashMap(10, (float).75);
 
  Vector results = new Vector(5, 5);
  java.util.Vector fileNames = new java.util.Vector(100, 100);

  public FileIndexer() {
    
  }

  public synchronized Vector indexDirectory(File root) {
	  long startTime = System.currentTimeMillis();
    baseNames.clear();
    wordsByHash.clear();
    sortedTerms.clear();
    termCounts.clear();
    fileNames.clear();
    results = new Vector(5, 5);
    // Recursively find all files on disk
    scanDirectory(root);

    long scanDirTime = System.currentTimeMillis();
    
    // Iterate through the list of file names
    long start = System.currentTimeMillis();
    for (java.util.Iterator itr = baseNames.iterator(); itr.hasNext();) {
      String p = (String)itr.next();
      
      wordsByHash.put(Integer.toString(p.hashCode()), p);
      fileNames.add(p); // Add the file name to the vector for later access
    }

    // Extract the root and suffix for each file name
    for (int i = 0; i < fileNames.size(); i++) {
      extractTerms(i);
    }
    
    // Chose the file search terms based on statistics generated earlier. 
    selectTerms();
    long extractTermsTime = System.currentTimeMillis();    

    return results;
	  
  }
  
  /** Selects the terms to search files by, based on frequency, weight and
   *  a list of language names and abbreviations.
   */
  private void selectTerms() {
    String delimiters = " .,_-";
    String prepositions[] = {"a", "al", "ale", "alem\u00e1n", "alem\u00e3o",
    		"all", "allemand", "an", "ang", "anglais", "d", "de", "deu", 
    		"deutscher", "e", "en", "eng", "englischer", "english", "es", "esp", 
    		"espagnol", "espanhol", "espa\u00f1ol", "f", "fr", "fra", "francese", 
    		"franc\u00e9s", "franc\u00eas", "franz\u00f6sischer", "fran\u00e7ais", 
    		"fre", "french", "g", "ge", "ger", "german", "i", "in", "ing", "inglese", 
    		"ingl\u00e9s", "ingl\u00eas", "it", "ita", "italian", "italiano", "italien", 
    		"italienischer", "p", "po", "por", "portoghese", "portugiese", "portuguais", 
    		"portuguese", "portugu\u00e9s", "portugu\u00eas", "s", "sp", "spa", 
    		"spagnolo", "spanischer", "spanish", "t", "te", "ted", "tedesco"};
    
    int totalfrequency  = 0;
    long totalWeight = 0;
    TermWeight termWeight;
    
    // Collect total frequency and weight, and sort the terms
    for (java.util.Iterator itr = termCounts.keySet().iterator(); itr.hasNext();) {
      termWeight = (TermWeight)termCounts.get(itr.next());
      totalfrequency += termWeight.frequency;
      totalWeight += termWeight.weight();
      sortedTerms.add(termWeight);  	
    }
    
    // Calculate average weight
    long averageWeight = 0;
    if (termCounts.size() > 0) {
      averageWeight = totalWeight / termCounts.size();
	}
    
    // Loop through sorted terms
    int counter = 0;
    for (java.util.Iterator itr = sortedTerms.iterator(); itr.hasNext() && counter < maxResults ;) {
      termWeight = (TermWeight)itr.next();
    
      // Always take terms whose share of all occurrences reaches minPercent
      if ((termWeight.frequency * 100 / totalfrequency) >= minPercent) {
        termWeight.selected = true;
        termWeight.preferred = true;
        results.add(termWeight);
        counter++;
      }
      
      // add language names when weight >= averageWeight
      if (termWeight.selected == false && termWeight.weight() >= averageWeight) {
        // ignore delimiters
        StringBuffer nonSpace = new StringBuffer();
        for (int i = 0; i < termWeight.key.length(); i++) {
          if (delimiters.indexOf(termWeight.key.substring(i, i+1)) == -1) {
            nonSpace.append(termWeight.key.substring(i, i+1));
          }
        }
        // Compare item to the language names
        for (int i = 0; i < prepositions.length; i++) {
          if (new String(nonSpace).compareTo(prepositions[i]) == 0) {
            termWeight.selected = true;
            termWeight.preferred = true;
            results.add(termWeight);
            counter++;
            break;
          }
        }
      }
    }
    
    // Fill the rest with whatever's left until maxResults
    for (java.util.Iterator itr = sortedTerms.iterator(); itr.hasNext() && counter < maxResults;) {
      termWeight = (TermWeight)itr.next();
      if (termWeight.selected == false) {
        termWeight.selected = true;
        termWeight.preferred = false;
        results.add(termWeight);
        counter++;
      }
    }
  }
  
  /** Iterate through the file list and try to find roots and suffices
   * @return always 0
   */
  private int extractTerms(int tocPos) {
    boolean foundMatch = false;

    String base = (String)fileNames.get(tocPos);
    // Return immediately if this string is empty
    if (base.compareTo("") == 0) {
      return 0;
    }
    
    // iterate backwards through each 'word' - look for roots and suffixes
    for (int suffixLength=0; suffixLength <= base.length() && suffixLength <= maxSuffix; suffixLength++) {
      String root = base.substring(0, base.length() - suffixLength);
      String suffix = base.substring(base.length() - suffixLength, base.length()).toLowerCase();
      
      // First check to see if word root was found elsewhere, as a file name.
      if (suffix.length() > 0 && wordsByHash.containsKey(Integer.toString(root.hashCode())) && suffix.length() > 0) {
        // If this is a newly discovered suffix, get name and add to the vector
        if (termCounts.containsKey(Integer.toString(suffix.hashCode()))) {
          ((TermWeight)termCounts.get(Integer.toString(suffix.hashCode()))).frequency++;
          ((TermWeight)termCounts.get(Integer.toString(suffix.hashCode()))).length += root.length();
        } else { // create a new suffix item
          termCounts.put(Integer.toString(suffix.hashCode()), new TermWeight(suffix, root.length()));
        }
        // We found a root with this suffix - discard this entry so we don't search for it again
        fileNames.setElementAt("", tocPos);
        foundMatch = true;
      }
      
      // only search the surrounding items if this root is >= minimum length
      if (root.length() >= minPrefixLength && !foundMatch) {
        // search the table surrounding this root for any that start with the same string;
        // every empty neighbour widens the search by one on each side
        int counter = window;
        for (int i=1; i <= counter * 2; i++) {
          int pos;
          // search offset elements both before and after the base element
          if ((i % 2) == 0) {
            pos = tocPos + i/2;
          } else {
            pos = tocPos - (i/2 + 1);
          }
          // Test this element to see if it's within range
          String term = "";
          if (pos >= 0 && pos < fileNames.size()) {
            // Don't search entries whose string lengths are smaller than root
            if ((term = (String)fileNames.get(pos)).compareTo("") == 0) {
              counter++;
            } else if (term.length() < root.length()) {
              // if this term's too short to compare, don't try
            } else {
                // Find out what the suffix is by chopping off the root
                String matchSuffix = term.substring(base.length()-suffixLength, term.length()).toLowerCase();
                // If the found item has the same root, get ready to move on
              if (term.startsWith(root) && (matchSuffix.length() <= maxSuffix)) {
                // initial element: increment if this is a new item
                if (suffix.length() > 0) {
                  // If this is a newly discovered suffix, get name and add to the vector
                  if (termCounts.containsKey(Integer.toString(suffix.hashCode()))) {
                    ((TermWeight)termCounts.get(Integer.toString(suffix.hashCode()))).frequency++;
                    ((TermWeight)termCounts.get(Integer.toString(suffix.hashCode()))).length += root.length();
                  } else { // create a new suffix item
                    termCounts.put(Integer.toString(suffix.hashCode()), new TermWeight(suffix, root.length()));
                  }
                }
                
                // test item: increment if the test item has a suffix of len >0
                if (matchSuffix.length() > 0) {
                  // If this is a newly discovered suffix, get name and add to the vector
                  if (termCounts.containsKey(Integer.toString(matchSuffix.hashCode()))) {
                    ((TermWeight)termCounts.get(Integer.toString(matchSuffix.hashCode()))).frequency++;
                    ((TermWeight)termCounts.get(Integer.toString(matchSuffix.hashCode()))).length += root.length();
                  } else { // create a new suffix item
                    termCounts.put(Integer.toString(matchSuffix.hashCode()), new TermWeight(matchSuffix, root.length()));
                  }
                }
                
                // Discard the entry we just examined
                fileNames.setElementAt("", tocPos);
                foundMatch = true;
                break; // we found a match, so discontinue
              }
            }
          }
        } // end search loop
      } // end length if
      if (foundMatch) { // stop once a match was found
        return 0;
      }
    } // end suffix loop
    return 0;
  }
  
  // Recursively search given directory for files and store in baseNames
  private void scanDirectory(File directory) {
    // Find all files and directories in the given directory
    java.io.File[] listing = directory.listFiles();
    if (listing == null) {
      // not a directory or not readable
      return;
    }
    File pathfile; // abstraction of a file path
    java.io.File entry;
    
    for(int i=0; i < listing.length; i++) {
      entry = listing[i];
      
      if (entry.isDirectory()) {
        // If its a directory, search it recursively
        pathfile = entry;
        scanDirectory(pathfile);
      } else {
        addBaseName(entry.getName());
      }
    }
  }
  
  // Extract base name (not ext) from full-name and add to baseNames.
  private void addBaseName(String name) {
    
    // test for the presence of a "."
    int dot = name.lastIndexOf(".");
    
    // If no extention, just add the whole name
    if (dot == -1) {
      baseNames.add(name.toLowerCase());
    } else {
      baseNames.add(name.substring(0, dot).toLowerCase());
    }
  }
}
