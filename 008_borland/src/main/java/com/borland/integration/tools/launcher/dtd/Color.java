/*
 * Binds the Color XML element, which holds only text, to a Java object. Button stores it as a
 * single optional child.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Color extends TextElement {

   private static final long serialVersionUID = 1045L;
   public static String _tagName = "Color";



    // Class Constructors
   public Color(  ) {
      super();
   }


   public Color( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static Color unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back.
      return (Color) TextElement.unmarshal( tag, new Color(  ) );
   }
}
