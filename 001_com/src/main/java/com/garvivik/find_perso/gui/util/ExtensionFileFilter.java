package com.garvivik.find_perso.gui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * Extension files filter allow to check extension before filing up the file browser
 *
 **/
public class ExtensionFileFilter extends FileFilter {
    String extension;
    /**
     * Load the extension filter
     * @param extension This is the extension
     **/
    public ExtensionFileFilter(String extension) {
        this.extension = extension; 
    }
  
    public boolean accept(File file) {
     boolean b = true;
     if (extension != null)
         b &= file.getName().endsWith(extension);
     if (file.isDirectory())
         b = true;
   return b;            
    }
  
    public String getDescription() {
        return "*.csv";
        
    }   
}
