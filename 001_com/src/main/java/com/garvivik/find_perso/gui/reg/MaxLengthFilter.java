/*
 * Limits a text document's length by checking each insert or replace against a maximum and
 * refusing, with a BadLocationException, any edit that would go past it.
 */
package com.garvivik.find_perso.gui.reg;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class MaxLengthFilter extends DocumentFilter {

int maxSize;

   public MaxLengthFilter(int maxSize) {
      this.maxSize = maxSize;
   }

   /**
    * Inserting is treated as replacing zero characters, so both kinds of edit go through the one
    * length check in replace.
    */
   public void insertString(DocumentFilter.FilterBypass fb, int offset,String str, AttributeSet a) throws BadLocationException {

      //This rejects the entire insertion if it would make
      //the contents too long.
      replace(fb, offset, 0, str, a);
   }

   public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet a) 
      throws BadLocationException {

      // The new length is the current length, minus the replaced span, plus the inserted text. For
      // example, with length 5 and max 5, replacing 2 characters with "xyz" gives 6, so the edit
      // is refused.
      if((fb.getDocument().getLength() - length + (str == null ? 0 : str.length())) <= maxSize) {
         fb.replace(offset, length, str, a);
      } else {
         throw new BadLocationException("New characters exceeds max size of document",offset);
      }
   }
}
