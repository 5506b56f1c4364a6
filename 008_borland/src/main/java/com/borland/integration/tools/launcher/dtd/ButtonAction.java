/*
 * Maps the empty ButtonAction element, which carries only the attributes tab and action, to a Java
 * object. The base class handles the element itself, and this class adds the two attributes when
 * writing and reading.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class ButtonAction extends EmptyElement {

   private static final long serialVersionUID = 1050L;
   public static String _tagName = "ButtonAction";

   /**
    * Both values start empty. The declaration strings mark tab as IMPLIED and action as REQUIRED.
    */
   public Attribute tab = new Attribute("tab", "NMTOKEN", "IMPLIED", "");
   public Attribute action = new Attribute("action", "NMTOKEN", "REQUIRED", "");


   public String getTab() {
      return tab.getValue();
   }


   public void setTab(String value ) {
      tab.setValue(value);
   }


   public String getAction() {
      return action.getValue();
   }


   public void setAction(String value ) {
      action.setValue(value);
   }


    // Class Constructors
   public ButtonAction(  ) {
      super();
   }


   public ButtonAction( boolean validate ) {
      super( validate );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public Element marshal(  ) {
      // The element built by the superclass gets the tab and action attributes appended, in that
      // order.
      Element elem = super.marshal();
      elem.addAttribute(tab.marshal());
      elem.addAttribute(action.marshal());

      return elem;
   }


   public static ButtonAction unmarshal( Element tag ) {
      ButtonAction bean = (ButtonAction) EmptyElement.unmarshal( tag, new ButtonAction() );
      // The attributes are read only when the base unmarshal returned an object.
      if ( bean != null ) {
         bean.tab.setValue(tag.getAttribute("tab"));
         bean.action.setValue(tag.getAttribute("action"));
      }

      return bean;
   }


   public ErrorList validate( boolean recursive ) {
      ErrorList volist = new ErrorList();

      // Nothing is ever added to volist, so this always returns null.
      return (volist.size() == 0)? null : volist;
   }
}
