/*
 * Maps the empty checkedClass element to a Java object. It carries a required classname and an
 * optional version. The base class creates the element, and this class reads and writes both
 * attributes around it.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class CheckedClass extends EmptyElement {

   private static final long serialVersionUID = 1046L;
   /**
    * The tag name begins lowercase, and tags must match it exactly.
    */
   public static String _tagName = "checkedClass";

   /**
    * Both values start empty. The declaration strings mark version as IMPLIED and classname as
    * REQUIRED.
    */
   public Attribute version = new Attribute("version", "NMTOKEN", "IMPLIED", "");
   public Attribute classname = new Attribute("classname", "NMTOKEN", "REQUIRED", "");


   public String getVersion() {
      return version.getValue();
   }


   public void setVersion(String value ) {
      version.setValue(value);
   }


   public String getClassname() {
      return classname.getValue();
   }


   public void setClassname(String value ) {
      classname.setValue(value);
   }


    // Class Constructors
   public CheckedClass(  ) {
      super();
   }


   public CheckedClass( boolean validate ) {
      super( validate );
   }


   public String get_TagName(  )
   {
      return _tagName;
   }


    // Class Methods
   public Element marshal(  ) {
      // version and classname are appended, in that order, to the element the superclass builds.
      Element elem = super.marshal();
      elem.addAttribute(version.marshal());
      elem.addAttribute(classname.marshal());

      return elem;
   }


   public static CheckedClass unmarshal( Element tag ) {
      CheckedClass bean = (CheckedClass) EmptyElement.unmarshal( tag, new CheckedClass() );
      // The attributes are set only when the base unmarshal returned an object. A missing
      // attribute yields whatever tag.getAttribute returns.
      if ( bean != null ) {
         bean.version.setValue(tag.getAttribute("version"));
         bean.classname.setValue(tag.getAttribute("classname"));
      }

      return bean;
   }


   public ErrorList validate( boolean recursive ) {
      ErrorList volist = new ErrorList();

      // Nothing is ever added to volist, so the result is always null.
      return (volist.size() == 0)? null : volist;
   }
}
