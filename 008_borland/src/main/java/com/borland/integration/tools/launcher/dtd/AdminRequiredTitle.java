/*
 * Binds the AdminRequiredTitle XML element, which holds only text, to a Java object. Its tag name
 * comes from the static _tagName field.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class AdminRequiredTitle extends TextElement {

   private static final long serialVersionUID = 1005L;
   public static String _tagName = "AdminRequiredTitle";



    // Class Constructors
   public AdminRequiredTitle(  ) {
      super();
   }


   public AdminRequiredTitle( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static AdminRequiredTitle unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back to this class.
      return (AdminRequiredTitle) TextElement.unmarshal( tag, new AdminRequiredTitle(  ) );
   }
}
