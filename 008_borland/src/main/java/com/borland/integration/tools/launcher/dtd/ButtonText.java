/*
 * Binds the ButtonText XML element, which holds only text, to a Java object. Button.unmarshal
 * matches child tags against _tagName.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ButtonText extends TextElement {

   private static final long serialVersionUID = 1049L;
   public static String _tagName = "ButtonText";



    // Class Constructors
   public ButtonText(  ) {
      super();
   }


   public ButtonText( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static ButtonText unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back.
      return (ButtonText) TextElement.unmarshal( tag, new ButtonText(  ) );
   }
}
