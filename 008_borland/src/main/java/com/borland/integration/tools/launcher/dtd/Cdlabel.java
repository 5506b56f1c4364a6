/*
 * Maps the lowercase cdlabel element, which holds text plus an optional sku attribute, to a Java
 * object. Text handling comes from TextElement, and this class adds the sku attribute on both
 * marshal and unmarshal.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Cdlabel extends TextElement {

   private static final long serialVersionUID = 1047L;
   /**
    * The tag name is all lowercase, unlike the capitalised class name, so it must match incoming
    * tags exactly.
    */
   public static String _tagName = "cdlabel";

   public Attribute sku = new Attribute("sku", "NMTOKEN", "IMPLIED", "");


   public String getSku() {
      return sku.getValue();
   }


   public void setSku(String value ) {
      sku.setValue(value);
   }


    // Class Constructors
   public Cdlabel(  ) {
      super();
   }


   public Cdlabel( String text ) {
      super( text );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public Element marshal(  ) {
      // sku is added after the superclass has built the text element.
      Element elem = super.marshal();
      elem.addAttribute(sku.marshal());

      return elem;
   }


   public static Cdlabel unmarshal( Element tag ) {
      Cdlabel bean = (Cdlabel) TextElement.unmarshal( tag, new Cdlabel() );
      // sku is read only when the base unmarshal returned an object.
      if ( bean != null ) {
         bean.sku.setValue(tag.getAttribute("sku"));
      }

      return bean;
   }


   public ErrorList validate( boolean recursive ) {
      ErrorList volist = new ErrorList();

      // volist is never filled, so this always returns null.
      return (volist.size() == 0)? null : volist;
   }
}
