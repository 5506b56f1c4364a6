/*
 * Binds the AdminRequiredMessage XML element, which holds only text, to a Java object. Its tag
 * name comes from the static _tagName field.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class AdminRequiredMessage extends TextElement {

   private static final long serialVersionUID = 1004L;
   public static String _tagName = "AdminRequiredMessage";



    // Class Constructors
   public AdminRequiredMessage(  ) {
      super();
   }


   public AdminRequiredMessage( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public static AdminRequiredMessage unmarshal( Element tag ) {
      // Passes a fresh instance to TextElement.unmarshal and casts the result back to this class.
      return (AdminRequiredMessage) TextElement.unmarshal( tag, new AdminRequiredMessage(  ) );
   }
}
