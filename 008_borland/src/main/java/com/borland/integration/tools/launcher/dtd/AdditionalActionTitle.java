/*
 * Binds the AdditionalActionTitle XML element, which holds only text, to a Java object. Its tag
 * name comes from the static _tagName field.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class AdditionalActionTitle extends TextElement {

   private static final long serialVersionUID = 1003L;
   public static String _tagName = "AdditionalActionTitle";



    // Class Constructors
   public AdditionalActionTitle(  ) {
      super();
   }


   public AdditionalActionTitle( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static AdditionalActionTitle unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back to this class.
      return (AdditionalActionTitle) TextElement.unmarshal( tag, new AdditionalActionTitle(  ) );
   }
}
