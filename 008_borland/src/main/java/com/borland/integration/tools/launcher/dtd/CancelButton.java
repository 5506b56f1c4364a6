/*
 * Binds the CancelButton XML element, which holds only text, to a Java object. Its tag name comes
 * from the static _tagName field.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class CancelButton extends TextElement {

   private static final long serialVersionUID = 1048L;
   public static String _tagName = "CancelButton";



    // Class Constructors
   public CancelButton(  ) {
      super();
   }


   public CancelButton( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static CancelButton unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back.
      return (CancelButton) TextElement.unmarshal( tag, new CancelButton(  ) );
   }
}
