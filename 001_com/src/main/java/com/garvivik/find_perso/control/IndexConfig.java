package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.wizard.IndexTerm;
import com.garvivik.find_srv.index.Folder;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.Particle;
import com.garvivik.find_srv.index.SubIndex;

import java.util.Date;
import java.util.Vector;

/**
 * The class IndexConfig is a wrapper class to hold the information related to
 * an index: its folder, its name, its main folder, its groups, the date of the
 * last modification and the file counts.
 *
 * The members are public and accessed directly instead of using accessor
 * methods.
 *
 */
public class IndexConfig {

    // ~ Static fields/initializers =============================================

    public Folder index = null;

    public String name;
    
    public String mainFolder;
    
    public Vector groups;
    
    public static final int TYPE_INDEX = 1; 
    public static final int TYPE_GROUP = 1; 
    
    public Date lastModified;
    
    // sum of the file counts of all sources of the index
    public int fileCount;
    
    public int docCount;
    
    public static final boolean FLAG_HIDDEN = false;
    
    public  boolean modified = false;
  
    public static final boolean FLAG_ACTIVE = true;
    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_LOCKED = false;
    public static final int MODE_NONE = 0;
    public static final boolean FLAG_VISIBLE = true;
    public static final boolean FLAG_CHANGED = false;
    public static final boolean FLAG_REMOVED = false;
    public static final boolean FLAG_DEFAULT = true;
    
    // ~ Constructors ===========================================================

    /**
     * Constructs an empty Configuration object.
     */
    public IndexConfig() {
        this.name = "";
        this.mainFolder = "";
        this.groups = new Vector();
    }

    /**
     * Constructs a new <code>IndexConfig</code> instance around a given
     * <code>Folder</code> instance.
     *
     * @param indexFolder a <code>Folder</code> value
     */
    protected IndexConfig(Folder indexFolder) {
        // Init members
        this.index = indexFolder;
        this.name = indexFolder.getName();
        this.mainFolder = indexFolder.getDescription();
        this.lastModified = indexFolder.getModified();
        this.groups = wrapGroups(indexFolder.getFiles());
        this.docCount = indexFolder.getFileCount();
        
        countFiles();

        this.index.setExpanded(true);
        this.index.setReadOnly(true);
        this.index.setSelected(false);
    }

    /**
     * Loads the index parameters from a specified Folder object
     * @param inFolder
     */
    public void loadIndex( Folder inFolder ) {
        // Init members
        this.index = inFolder;
        this.name = inFolder.getName();
        this.mainFolder = inFolder.getPath();
        this.lastModified = inFolder.getModified();
        this.groups = inFolder.getFiles();
        this.docCount = inFolder.getFileCount();
        
        countFiles();
    }

    // ~ Methods ================================================================

    /**
     * Wraps each particle of the given vector in an IndexTerm.
     * @param files
     * @return
     */
    private Vector wrapGroups(Vector files) {
        Vector fileswrappers = new Vector();
        
        for (int f=0; f < files.size(); f++) {
            fileswrappers.add(new IndexTerm((Particle) files.elementAt(f)));
        }
        
        return fileswrappers;
    }

    public void copyTo( IndexConfig config ) {
        config.name = this.name;
        config.mainFolder = this.mainFolder;
        config.lastModified = this.lastModified;
        config.groups = this.groups;
        config.fileCount = this.fileCount;
        config.docCount =  this.docCount;
    }

    /**
     * Hands the index over to the IndexManager.
     */
    void removeIndex(){ 
          IndexManager.persistIndex(index); 
    }
    
    /**
     * Sums the file counts of all sources of the index.
     */
    void countFiles() {
        if (index!=null) {
            fileCount=0;
            Vector parts = IndexManager.getSourcesOf(index.getIndexNo());
            for (int p=0; p < parts.size(); p++) {
                fileCount += ((SubIndex) parts.elementAt(p)).getFileCount();
            }
        }
    }

    /**
     * Prints the name, main folder and modification date to the console.
     */
    public void printInfo() {
        System.out.println("Name: "+this.name+
            "\nMainFolder: " +"\n"+mainFolder +
            "LastModified: " +lastModified); 
    }
}
