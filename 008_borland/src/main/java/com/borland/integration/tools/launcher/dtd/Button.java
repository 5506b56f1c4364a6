/*
 * Maps a Button XML element to an object tree and back. The element has the attributes isTabbed
 * and id, plus child objects: ButtonText, any number of ButtonAction entries, Tooltip, Locked and
 * Color. Every setter that stores a child also makes this button its parent. marshal writes the
 * children in a fixed order, and unmarshal rebuilds them from an Element, carrying XML comments
 * over to the child that follows them. validate walks the children in that same order and reports
 * each missing or invalid one.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Button extends XmlObject {

   private static final long serialVersionUID = 1006L;
   public static String _tagName = "Button";

   /**
    * Both attributes start empty, and unmarshal overwrites both with the tag's values. The
    * declaration strings mark isTabbed as IMPLIED and id as REQUIRED.
    */
   public Attribute isTabbed = new Attribute("isTabbed", "NMTOKEN", "IMPLIED", "");
   public Attribute id = new Attribute("id", "NMTOKEN", "REQUIRED", "");


   public String getIsTabbed() {
      return isTabbed.getValue();
   }


   public void setIsTabbed(String value ) {
      isTabbed.setValue(value);
   }


   public String getId() {
      return id.getValue();
   }


   public void setId(String value ) {
      id.setValue(value);
   }


    // Object Variables
   protected ButtonText _objButtonText;
   /**
    * Holds the ButtonAction children in document order. This is the only child that may repeat.
    */
   protected ArrayList _objButtonAction = new ArrayList();
   protected Tooltip _objTooltip;
   protected Locked _objLocked;
   protected Color _objColor;

    // Object Methods
   public String getButtonTextText(  ) {
      // Returns null when no ButtonText child is set. The other text getters behave the same way.
      return ( _objButtonText == null )? null : _objButtonText.getText();
   }


   /**
    * Null removes the ButtonText child. Otherwise an existing child is reused and only its text
    * changes, so it keeps its parsed comments. The child is then parented to this button.
    * setTooltipText, setLockedText and setColorText follow the same pattern.
    */
   public void setButtonTextText( String value ) {
      if ( value == null ) {
         _objButtonText = null;
         return;
      }

      if ( _objButtonText == null ) {
         _objButtonText = new ButtonText();
      }

      _objButtonText.setText( value );
      _objButtonText._setParent( this );
   }


   public ButtonText getButtonText(  ) {
      return _objButtonText;
   }


   /**
    * Stores the given object as it is. Null clears the child without touching any parent links.
    */
   public void setButtonText( ButtonText value ) {
      _objButtonText = value;

      if ( value == null ) return;
      value._setParent( this );
   }


   public ButtonAction[] getButtonAction(  ) {
      // toArray returns a new array, so changing it leaves the list alone. When there are no
      // actions it has length zero.
      return (ButtonAction[]) _objButtonAction.toArray( new ButtonAction[0] );
   }


   public void setButtonAction( ButtonAction[] value ) {
      // A null or empty array clears the current list in place. Otherwise the field is replaced by
      // a new list copied from the array. Null array entries are kept in the list but are not
      // parented.
      if (( value == null ) || ( value.length == 0 )) {
         _objButtonAction.clear();
         return;
      }

      _objButtonAction = new ArrayList( Arrays.asList( value ) );
      for( int i=0; i < value.length; i++ ) {
         if ( value[i] != null )
            value[i]._setParent( this );
      }
   }


   public ButtonAction getButtonAction( int i ) {
      return (ButtonAction) _objButtonAction.get( i );
   }


   /**
    * Null means remove. The entry at i is deleted and later entries shift down; for example, with
    * three actions, setButtonAction(0, null) leaves two, at indices 0 and 1. An index out of range
    * throws from ArrayList.
    */
   public void setButtonAction( int i, ButtonAction value ) {
      if ( value == null ) {
         removeButtonAction( i );
         return;
      }

      _objButtonAction.set( i, value );
      value._setParent( this );
   }


   public int getButtonActionCount(  ) {
      return _objButtonAction.size();
   }


   public boolean isNoButtonAction(  ) {
      return ( _objButtonAction.size() == 0 );
   }


   /**
    * Returns a read-only view of the current backing list. It reflects add, remove and clear, but
    * a view taken before setButtonAction(ButtonAction[]) replaces the list keeps showing the old
    * one.
    */
   public List getButtonActionList(  ) {
      return Collections.unmodifiableList( _objButtonAction );
   }


   public boolean addButtonAction( ButtonAction value ) {
      // A null argument is refused with false, and nothing is added.
      if ( value == null ) return false;
      value._setParent( this );

      return _objButtonAction.add( value );
   }


   /**
    * Appends every element of the collection without a type check. Only non-null XmlObject
    * elements get this button as their parent.
    */
   public boolean addButtonAction( Collection values ) {
      if ( values == null ) return false;

      Iterator it = values.iterator();
      while( it.hasNext()) {
         Object obj = it.next();
         if (( obj != null ) && obj instanceof XmlObject )
            ((XmlObject) obj)._setParent( this );
      }

      return _objButtonAction.addAll( values );
   }


   public ButtonAction removeButtonAction( int i ) {
      return (ButtonAction) _objButtonAction.remove( i );
   }


   public boolean removeButtonAction( ButtonAction obj ) {
      return _objButtonAction.remove( obj );
   }


   public void clearButtonActionList(  ) {
      _objButtonAction.clear();
   }


   public String getTooltipText(  ) {
      return ( _objTooltip == null )? null : _objTooltip.getText();
   }


   public void setTooltipText( String value ) {
      if ( value == null ) {
         _objTooltip = null;
         return;
      }

      if ( _objTooltip == null ) {
         _objTooltip = new Tooltip();
      }

      _objTooltip.setText( value );
      _objTooltip._setParent( this );
   }


   public Tooltip getTooltip(  ) {
      return _objTooltip;
   }


   public void setTooltip( Tooltip value ) {
      _objTooltip = value;

      if ( value == null ) return;
      value._setParent( this );
   }


   public String getLockedText(  ) {
      return ( _objLocked == null )? null : _objLocked.getText();
   }


   public void setLockedText( String value ) {
      if ( value == null ) {
         _objLocked = null;
         return;
      }

      if ( _objLocked == null ) {
         _objLocked = new Locked();
      }

      _objLocked.setText( value );
      _objLocked._setParent( this );
   }


   public Locked getLocked(  ) {
      return _objLocked;
   }


   public void setLocked( Locked value ) {
      _objLocked = value;

      if ( value == null ) return;
      value._setParent( this );
   }


   public String getColorText(  ) {
      return ( _objColor == null )? null : _objColor.getText();
   }


   public void setColorText( String value ) {
      if ( value == null ) {
         _objColor = null;
         return;
      }

      if ( _objColor == null ) {
         _objColor = new Color();
      }

      _objColor.setText( value );
      _objColor._setParent( this );
   }


   public Color getColor(  ) {
      return _objColor;
   }


   public void setColor( Color value ) {
      _objColor = value;

      if ( value == null ) return;
      value._setParent( this );
   }


    // Class Methods
   public Element marshal(  ) {
      // Children are written in the order ButtonText, each ButtonAction, Tooltip, Locked, Color.
      // Each child is preceded by its own comments. Null children and null list entries are
      // skipped, and the button's bottom comments come last.
      Element elem = new Element( get_TagName() );
      elem.addAttribute(isTabbed.marshal());
      elem.addAttribute(id.marshal());

      if ( _objButtonText != null ) {
         elem.addComment( _objButtonText._marshalCommentList() );
         elem.addContent( _objButtonText.marshal() );
      }

      for( Iterator it = _objButtonAction.iterator(); it.hasNext(); ) {
         Object obj = it.next();
         if ( obj != null ) {
            elem.addComment( ((ButtonAction) obj)._marshalCommentList() );
            elem.addContent( ((ButtonAction) obj).marshal() );
         }
      }

      if ( _objTooltip != null ) {
         elem.addComment( _objTooltip._marshalCommentList() );
         elem.addContent( _objTooltip.marshal() );
      }

      if ( _objLocked != null ) {
         elem.addComment( _objLocked._marshalCommentList() );
         elem.addContent( _objLocked.marshal() );
      }

      if ( _objColor != null ) {
         elem.addComment( _objColor._marshalCommentList() );
         elem.addContent( _objColor.marshal() );
      }

      elem.addComment( _marshalBottomCommentList() );

      return elem;
   }


   public static Button unmarshal( Element tag ) {
      // A null tag yields null instead of an empty button.
      if ( tag == null ) return null;

      Button bean = new Button();
      if ( bean != null ) {
         bean.isTabbed.setValue(tag.getAttribute("isTabbed"));
         bean.id.setValue(tag.getAttribute("id"));
      }

      // Comments seen since the last element are buffered here and handed to the next recognised
      // element. For example, <!--a--><ButtonText/><!--b--> attaches a to ButtonText and leaves b
      // for the bottom list.
      ArrayList comments = null;
      for( Iterator i = tag.getChildObjects().iterator(); i.hasNext(); ) {
         Object obj = i.next();

         if ( obj instanceof Comment ) {
            if ( comments == null ) comments = new ArrayList( 2 );
            comments.add( obj );
         }
         else if ( obj instanceof Element ) {
            Element ele = (Element) obj;
            String tname = ele.getName();

            // A repeated ButtonText replaces the earlier one, so the last occurrence wins; the
            // same holds for Tooltip, Locked and Color. ButtonAction entries instead accumulate in
            // order.
            if ( tname.equals( ButtonText._tagName )) {
               ButtonText tmp = ButtonText.unmarshal( ele );
               bean.setButtonText( tmp );
               tmp._unmarshalCommentList( comments );
            }

            if ( tname.equals( ButtonAction._tagName )) {
               ButtonAction tmp = ButtonAction.unmarshal( ele );
               bean.addButtonAction( tmp );
               tmp._unmarshalCommentList( comments );
            }

            if ( tname.equals( Tooltip._tagName )) {
               Tooltip tmp = Tooltip.unmarshal( ele );
               bean.setTooltip( tmp );
               tmp._unmarshalCommentList( comments );
            }

            if ( tname.equals( Locked._tagName )) {
               Locked tmp = Locked.unmarshal( ele );
               bean.setLocked( tmp );
               tmp._unmarshalCommentList( comments );
            }

            if ( tname.equals( Color._tagName )) {
               Color tmp = Color.unmarshal( ele );
               bean.setColor( tmp );
               tmp._unmarshalCommentList( comments );
            }
            // The buffer is reset after every element, unrecognised names included. As a result,
            // comments before an unknown element are dropped rather than attached to the next one.
            comments = null;
         }
      } 
      // Comments after the last element become this button's bottom comments. The value is null
      // when there are none.
      bean._unmarshalBottomCommentList( comments );

      return bean;
   }


   public ErrorList validate( boolean recursive ) {
      // Checks the children in marshal order. A missing child adds an ElementError naming its
      // class, and a present child adds its own validate result. With recursive true, the method
      // returns as soon as the list is non-empty, so only the first failing child is reported.
      // Null means no errors were found.
      ErrorList volist = new ErrorList();

      if ( _objButtonText == null )
         volist.add( new ElementError( this, (buttonTextClass == null)? (buttonTextClass = classForName("com.borland.integration.tools.launcher.dtd.ButtonText")) : buttonTextClass ) );
      else
         volist.add( _objButtonText.validate( recursive ) );

      if ( recursive && (volist.size() > 0) ) return volist;


      // An empty action list counts as an error, just like a missing single child.
      if ( _objButtonAction.size() == 0 ) {
         volist.add( new ElementError( this, (buttonActionClass == null)? (buttonActionClass = classForName("com.borland.integration.tools.launcher.dtd.ButtonAction")) : buttonActionClass ) );
         if ( recursive ) return volist;
      }
      else {
         for( Iterator it = _objButtonAction.iterator(); it.hasNext(); ) {
            Object obj = it.next();
            if ( obj != null ) {
               volist.add( ((ButtonAction) obj).validate( recursive ) );
               if ( recursive && (volist.size() > 0) ) return volist;
            }
         }
      }

      if ( _objTooltip == null )
         volist.add( new ElementError( this, (tooltipClass == null)? (tooltipClass = classForName("com.borland.integration.tools.launcher.dtd.Tooltip")) : tooltipClass ) );
      else
         volist.add( _objTooltip.validate( recursive ) );

      if ( recursive && (volist.size() > 0) ) return volist;


      if ( _objLocked == null )
         volist.add( new ElementError( this, (lockedClass == null)? (lockedClass = classForName("com.borland.integration.tools.launcher.dtd.Locked")) : lockedClass ) );
      else
         volist.add( _objLocked.validate( recursive ) );

      if ( recursive && (volist.size() > 0) ) return volist;


      if ( _objColor == null )
         volist.add( new ElementError( this, (colorClass == null)? (colorClass = classForName("com.borland.integration.tools.launcher.dtd.Color")) : colorClass ) );
      else
         volist.add( _objColor.validate( recursive ) );

      if ( recursive && (volist.size() > 0) ) return volist;


      return (volist.size() == 0)? null : volist;
   }


   public List _getChildren(  ) {
      // The action list is added as one entry (the ArrayList itself, not its elements), and only
      // when it is non-empty. Absent children are left out.
      List children = new ArrayList();

      if ( _objButtonText != null ) children.add( _objButtonText );

      if ( _objButtonAction != null ) {
         if ( _objButtonAction.size() > 0 ) children.add( _objButtonAction );
      }

      if ( _objTooltip != null ) children.add( _objTooltip );

      if ( _objLocked != null ) children.add( _objLocked );

      if ( _objColor != null ) children.add( _objColor );

      return children;
   }


   public String get_TagName(  )
   {
      return _tagName;
   }

    // Class variables
   static Class buttonTextClass;
   /**
    * Together with buttonTextClass, these fields cache the child classes. validate looks each one
    * up by name on first use and reuses it afterwards.
    */
   static Class buttonActionClass;
   static Class tooltipClass;
   static Class lockedClass;
   static Class colorClass;


    // Resolves a class by name
   static Class classForName(String className) {
      // A missing class is rethrown as a NoClassDefFoundError with the ClassNotFoundException as
      // its cause, so callers face no checked exception.
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
