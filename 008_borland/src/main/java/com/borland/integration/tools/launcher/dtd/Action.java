/*
 * Maps an Action XML element to a Java object and back. unmarshal reads its four attributes and
 * child elements into typed fields, marshal rebuilds an Element from those fields, and validate
 * checks that the required children are present and valid. Five child kinds are kept as ordered
 * lists with a shared set of accessors, and five are single references where null means absent.
 * Children placed through the setters, adders and unmarshal get _setParent(this). Comments read
 * before a child travel with that child, so marshal can write them back in front of it.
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

/**
 * Each instance holds one Action element. marshal, validate and _getChildren all visit the child
 * fields in the same declared order.
 */
public class Action extends XmlObject
{
  private static final long serialVersionUID = 1002L;
  /**
   * Element name that marshal uses through get_TagName. It is public, static and not final, so
   * reassigning it renames every Action marshalled afterwards.
   */
  public static String _tagName = "Action";
  /**
   * The constructor strings follow a DTD attribute declaration: the name, type NMTOKEN and
   * IMPLIED, which means the attribute may be absent. The next two flags are declared the same
   * way.
   */
  public Attribute rebootRequired = new Attribute("rebootRequired", "NMTOKEN", "IMPLIED", "");
  public Attribute adminrequired = new Attribute("adminrequired", "NMTOKEN", "IMPLIED", "");
  public Attribute actionrequired = new Attribute("actionrequired", "NMTOKEN", "IMPLIED", "");
  /**
   * Declared ID and REQUIRED, but validate below looks only at children, so a missing id is not
   * reported by this class.
   */
  public Attribute id = new Attribute("id", "ID", "REQUIRED", "");
  /**
   * Repeatable children in insertion or document order. They may hold null entries, which marshal
   * and validate skip.
   */
  protected ArrayList _objDiskchangemessage = new ArrayList();
  protected ArrayList _objCommand = new ArrayList();
  protected ArrayList _objText = new ArrayList();
  protected ArrayList _objDescription = new ArrayList();
  protected ArrayList _objCdlabel = new ArrayList();
  /**
   * Single children, where null means absent. validate reports the first three as required when
   * null, while EnabledClass and DependsAction may stay null.
   */
  protected Diskverifyfile _objDiskverifyfile;
  protected CheckedClass _objCheckedClass;
  protected Type _objType;
  protected EnabledClass _objEnabledClass;
  protected DependsAction _objDependsAction;
  /**
   * Lazily filled caches of the Class objects that validate passes to ElementError when a required
   * child is missing. EnabledClass and DependsAction have none because validate never reports them
   * missing.
   */
  static Class diskchangemessageClass;
  static Class commandClass;
  static Class textClass;
  static Class descriptionClass;
  static Class cdlabelClass;
  static Class diskverifyfileClass;
  static Class checkedClassClass;
  static Class typeClass;

  public String getRebootRequired()
  {
    return this.rebootRequired.getValue();
  }

  public void setRebootRequired(String value)
  {
    this.rebootRequired.setValue(value);
  }

  public String getAdminrequired()
  {
    return this.adminrequired.getValue();
  }

  public void setAdminrequired(String value)
  {
    this.adminrequired.setValue(value);
  }

  public String getActionrequired()
  {
    return this.actionrequired.getValue();
  }

  public void setActionrequired(String value)
  {
    this.actionrequired.setValue(value);
  }

  public String getId()
  {
    return this.id.getValue();
  }

  public void setId(String value)
  {
    this.id.setValue(value);
  }

  /**
   * Builds a new array on every call, so writing into it leaves the list unchanged. An empty list
   * gives a zero-length array, not null.
   */
  public Diskchangemessage[] getDiskchangemessage()
  {
    return (Diskchangemessage[])this._objDiskchangemessage.toArray(new Diskchangemessage[0]);
  }

  /**
   * A null or empty array empties the current list in place. Otherwise the list is replaced by a
   * copy, so a view taken earlier from getDiskchangemessageList keeps showing the old list. Null
   * entries are kept in the copy but get no parent.
   */
  public void setDiskchangemessage(Diskchangemessage[] diskchangemessages)
  {
    if ((diskchangemessages == null) || (diskchangemessages.length == 0))
    {
      this._objDiskchangemessage.clear();
    }
    else
    {
      // Copying through a new ArrayList keeps later writes to the caller's array from reaching
      // this list.
      this._objDiskchangemessage = new ArrayList(Arrays.asList(diskchangemessages));
      for (int i = 0; i < diskchangemessages.length; i++)
        if (diskchangemessages[i] != null)
          diskchangemessages[i]._setParent(this);
    }
  }

  /**
   * An index outside 0 to count minus one throws IndexOutOfBoundsException, as ArrayList.get does.
   */
  public Diskchangemessage getDiskchangemessage(int index)
  {
    return (Diskchangemessage)this._objDiskchangemessage.get(index);
  }

  /**
   * Null removes the entry instead of storing it, so later entries shift down. With three
   * messages, setDiskchangemessage(1, null) leaves two, and the one that was at 2 moves to 1.
   */
  public void setDiskchangemessage(int index, Diskchangemessage diskchangemessage)
  {
    if (diskchangemessage == null)
    {
      removeDiskchangemessage(index);
    }
    else
    {
      this._objDiskchangemessage.set(index, diskchangemessage);
      diskchangemessage._setParent(this);
    }
  }

  public int getDiskchangemessageCount()
  {
    return this._objDiskchangemessage.size();
  }

  public boolean isNoDiskchangemessage()
  {
    return this._objDiskchangemessage.size() == 0;
  }

  /**
   * Read-only view backed by the current list. Adds and removes through this class show through it
   * until the array setter swaps in a new list.
   */
  public List getDiskchangemessageList()
  {
    return Collections.unmodifiableList(this._objDiskchangemessage);
  }

  /**
   * Null is refused and reported as false, so nulls only enter the list through the array setter
   * or the collection adder.
   */
  public boolean addDiskchangemessage(Diskchangemessage diskchangemessage)
  {
    if (diskchangemessage == null)
      return false;
    diskchangemessage._setParent(this);
    return this._objDiskchangemessage.add(diskchangemessage);
  }

  /**
   * Only elements that are XmlObject get this action as parent, but the whole collection is
   * appended, nulls and other objects included. An empty collection returns false because addAll
   * reports no change.
   */
  public boolean addDiskchangemessage(Collection collection)
  {
    if (collection == null)
      return false;
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if ((object == null) || (!(object instanceof XmlObject)))
        continue;
      ((XmlObject)object)._setParent(this);
    }
    return this._objDiskchangemessage.addAll(collection);
  }

  /**
   * Removes by position and returns the removed message; this method does not touch the parent
   * link that was set earlier.
   */
  public Diskchangemessage removeDiskchangemessage(int index)
  {
    return (Diskchangemessage)this._objDiskchangemessage.remove(index);
  }

  /**
   * Matches with equals, removes only the first match, and returns false if nothing matched.
   */
  public boolean removeDiskchangemessage(Diskchangemessage diskchangemessage)
  {
    return this._objDiskchangemessage.remove(diskchangemessage);
  }

  public void clearDiskchangemessageList()
  {
    this._objDiskchangemessage.clear();
  }

  /**
   * The Command accessors repeat the message rules: arrays are copies, a null passed to the index
   * setter removes, and the adders set the parent.
   */
  public Command[] getCommand()
  {
    return (Command[])this._objCommand.toArray(new Command[0]);
  }

  public void setCommand(Command[] commands)
  {
    if ((commands == null) || (commands.length == 0))
    {
      this._objCommand.clear();
    }
    else
    {
      this._objCommand = new ArrayList(Arrays.asList(commands));
      for (int i = 0; i < commands.length; i++)
        if (commands[i] != null)
          commands[i]._setParent(this);
    }
  }

  public Command getCommand(int index)
  {
    return (Command)this._objCommand.get(index);
  }

  /**
   * As with messages, a null command removes the slot and shifts later commands down by one.
   */
  public void setCommand(int index, Command command)
  {
    if (command == null)
    {
      removeCommand(index);
    }
    else
    {
      this._objCommand.set(index, command);
      command._setParent(this);
    }
  }

  public int getCommandCount()
  {
    return this._objCommand.size();
  }

  public boolean isNoCommand()
  {
    return this._objCommand.size() == 0;
  }

  public List getCommandList()
  {
    return Collections.unmodifiableList(this._objCommand);
  }

  public boolean addCommand(Command command)
  {
    if (command == null)
      return false;
    command._setParent(this);
    return this._objCommand.add(command);
  }

  /**
   * The whole collection is appended after parents are set on its XmlObject elements, so nulls in
   * it become list entries that marshal later skips.
   */
  public boolean addCommand(Collection collection)
  {
    if (collection == null)
      return false;
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if ((object == null) || (!(object instanceof XmlObject)))
        continue;
      ((XmlObject)object)._setParent(this);
    }
    return this._objCommand.addAll(collection);
  }

  public Command removeCommand(int index)
  {
    return (Command)this._objCommand.remove(index);
  }

  public boolean removeCommand(Command command)
  {
    return this._objCommand.remove(command);
  }

  public void clearCommandList()
  {
    this._objCommand.clear();
  }

  /**
   * Same pattern for Text children; validate requires at least one of them.
   */
  public Text[] getText()
  {
    return (Text[])this._objText.toArray(new Text[0]);
  }

  public void setText(Text[] texts)
  {
    if ((texts == null) || (texts.length == 0))
    {
      this._objText.clear();
    }
    else
    {
      this._objText = new ArrayList(Arrays.asList(texts));
      for (int i = 0; i < texts.length; i++)
        if (texts[i] != null)
          texts[i]._setParent(this);
    }
  }

  public Text getText(int index)
  {
    return (Text)this._objText.get(index);
  }

  public void setText(int index, Text text)
  {
    if (text == null)
    {
      removeText(index);
    }
    else
    {
      this._objText.set(index, text);
      text._setParent(this);
    }
  }

  public int getTextCount()
  {
    return this._objText.size();
  }

  public boolean isNoText()
  {
    return this._objText.size() == 0;
  }

  public List getTextList()
  {
    return Collections.unmodifiableList(this._objText);
  }

  public boolean addText(Text text)
  {
    if (text == null)
      return false;
    text._setParent(this);
    return this._objText.add(text);
  }

  public boolean addText(Collection collection)
  {
    if (collection == null)
      return false;
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if ((object == null) || (!(object instanceof XmlObject)))
        continue;
      ((XmlObject)object)._setParent(this);
    }
    return this._objText.addAll(collection);
  }

  public Text removeText(int index)
  {
    return (Text)this._objText.remove(index);
  }

  public boolean removeText(Text text)
  {
    return this._objText.remove(text);
  }

  public void clearTextList()
  {
    this._objText.clear();
  }

  /**
   * Same pattern for Description children; an empty list is a validation error.
   */
  public Description[] getDescription()
  {
    return (Description[])this._objDescription.toArray(new Description[0]);
  }

  public void setDescription(Description[] descriptions)
  {
    if ((descriptions == null) || (descriptions.length == 0))
    {
      this._objDescription.clear();
    }
    else
    {
      this._objDescription = new ArrayList(Arrays.asList(descriptions));
      for (int i = 0; i < descriptions.length; i++)
        if (descriptions[i] != null)
          descriptions[i]._setParent(this);
    }
  }

  public Description getDescription(int index)
  {
    return (Description)this._objDescription.get(index);
  }

  public void setDescription(int index, Description description)
  {
    if (description == null)
    {
      removeDescription(index);
    }
    else
    {
      this._objDescription.set(index, description);
      description._setParent(this);
    }
  }

  public int getDescriptionCount()
  {
    return this._objDescription.size();
  }

  public boolean isNoDescription()
  {
    return this._objDescription.size() == 0;
  }

  public List getDescriptionList()
  {
    return Collections.unmodifiableList(this._objDescription);
  }

  public boolean addDescription(Description description)
  {
    if (description == null)
      return false;
    description._setParent(this);
    return this._objDescription.add(description);
  }

  public boolean addDescription(Collection collection)
  {
    if (collection == null)
      return false;
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if ((object == null) || (!(object instanceof XmlObject)))
        continue;
      ((XmlObject)object)._setParent(this);
    }
    return this._objDescription.addAll(collection);
  }

  public Description removeDescription(int index)
  {
    return (Description)this._objDescription.remove(index);
  }

  public boolean removeDescription(Description description)
  {
    return this._objDescription.remove(description);
  }

  public void clearDescriptionList()
  {
    this._objDescription.clear();
  }

  /**
   * Same pattern for Cdlabel children; an empty list is a validation error.
   */
  public Cdlabel[] getCdlabel()
  {
    return (Cdlabel[])this._objCdlabel.toArray(new Cdlabel[0]);
  }

  public void setCdlabel(Cdlabel[] cdlabels)
  {
    if ((cdlabels == null) || (cdlabels.length == 0))
    {
      this._objCdlabel.clear();
    }
    else
    {
      this._objCdlabel = new ArrayList(Arrays.asList(cdlabels));
      for (int i = 0; i < cdlabels.length; i++)
        if (cdlabels[i] != null)
          cdlabels[i]._setParent(this);
    }
  }

  public Cdlabel getCdlabel(int index)
  {
    return (Cdlabel)this._objCdlabel.get(index);
  }

  public void setCdlabel(int index, Cdlabel cdlabel)
  {
    if (cdlabel == null)
    {
      removeCdlabel(index);
    }
    else
    {
      this._objCdlabel.set(index, cdlabel);
      cdlabel._setParent(this);
    }
  }

  public int getCdlabelCount()
  {
    return this._objCdlabel.size();
  }

  public boolean isNoCdlabel()
  {
    return this._objCdlabel.size() == 0;
  }

  public List getCdlabelList()
  {
    return Collections.unmodifiableList(this._objCdlabel);
  }

  public boolean addCdlabel(Cdlabel cdlabel)
  {
    if (cdlabel == null)
      return false;
    cdlabel._setParent(this);
    return this._objCdlabel.add(cdlabel);
  }

  public boolean addCdlabel(Collection collection)
  {
    if (collection == null)
      return false;
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if ((object == null) || (!(object instanceof XmlObject)))
        continue;
      ((XmlObject)object)._setParent(this);
    }
    return this._objCdlabel.addAll(collection);
  }

  public Cdlabel removeCdlabel(int index)
  {
    return (Cdlabel)this._objCdlabel.remove(index);
  }

  public boolean removeCdlabel(Cdlabel cdlabel)
  {
    return this._objCdlabel.remove(cdlabel);
  }

  public void clearCdlabelList()
  {
    this._objCdlabel.clear();
  }

  /**
   * Returns null when there is no Diskverifyfile child, otherwise that child's text.
   */
  public String getDiskverifyfileText()
  {
    return this._objDiskverifyfile == null ? null : this._objDiskverifyfile.getText();
  }

  /**
   * Null drops the child entirely. Any other value reuses the existing Diskverifyfile and creates
   * one only when absent, so the same object stays attached when only its text changes.
   */
  public void setDiskverifyfileText(String value)
  {
    if (value == null)
    {
      this._objDiskverifyfile = null;
    }
    else
    {
      if (this._objDiskverifyfile == null)
        this._objDiskverifyfile = new Diskverifyfile();
      this._objDiskverifyfile.setText(value);
      // The parent is set on every call, which also covers a newly created object.
      this._objDiskverifyfile._setParent(this);
    }
  }

  public Diskverifyfile getDiskverifyfile()
  {
    return this._objDiskverifyfile;
  }

  /**
   * Replaces any previous child. Null removes it, and validate then reports Diskverifyfile as
   * missing.
   */
  public void setDiskverifyfile(Diskverifyfile diskverifyfile)
  {
    this._objDiskverifyfile = diskverifyfile;
    if (diskverifyfile == null)
      return;
    diskverifyfile._setParent(this);
  }

  public CheckedClass getCheckedClass()
  {
    return this._objCheckedClass;
  }

  /**
   * Null removes the child, which validate then reports as a missing CheckedClass.
   */
  public void setCheckedClass(CheckedClass checkedClass)
  {
    this._objCheckedClass = checkedClass;
    if (checkedClass == null)
      return;
    checkedClass._setParent(this);
  }

  public String getTypeText()
  {
    return this._objType == null ? null : this._objType.getText();
  }

  /**
   * Works like setDiskverifyfileText: null removes the Type child, otherwise an existing Type is
   * reused and only its text replaced.
   */
  public void setTypeText(String value)
  {
    if (value == null)
    {
      this._objType = null;
    }
    else
    {
      if (this._objType == null)
        this._objType = new Type();
      this._objType.setText(value);
      this._objType._setParent(this);
    }
  }

  public Type getType()
  {
    return this._objType;
  }

  /**
   * Null removes the Type child, which validate treats as an error.
   */
  public void setType(Type type)
  {
    this._objType = type;
    if (type == null)
      return;
    type._setParent(this);
  }

  public EnabledClass getEnabledClass()
  {
    return this._objEnabledClass;
  }

  /**
   * Optional child: validate accepts null here.
   */
  public void setEnabledClass(EnabledClass enabledClass)
  {
    this._objEnabledClass = enabledClass;
    if (enabledClass == null)
      return;
    enabledClass._setParent(this);
  }

  public DependsAction getDependsAction()
  {
    return this._objDependsAction;
  }

  /**
   * Optional child like EnabledClass; it is validated only when set.
   */
  public void setDependsAction(DependsAction dependsAction)
  {
    this._objDependsAction = dependsAction;
    if (dependsAction == null)
      return;
    dependsAction._setParent(this);
  }

  /**
   * Output order is fixed by field, not by input order: the four attributes, then all messages,
   * commands, texts, descriptions and cdlabels, then the five single children. An action read as
   * Command, Text, Command is written back as Command, Command, Text.
   */
  public Element marshal()
  {
    Element element = new Element(get_TagName());
    // All four attributes are handed to the element whether or not a value was set; how an unset
    // one is written is left to Attribute.marshal.
    element.addAttribute(this.rebootRequired.marshal());
    element.addAttribute(this.adminrequired.marshal());
    element.addAttribute(this.actionrequired.marshal());
    element.addAttribute(this.id.marshal());
    Iterator iterator = this._objDiskchangemessage.iterator();
    Object item;
    while (iterator.hasNext())
    {
      item = (Diskchangemessage)iterator.next();
      if (item == null)
        continue;
      // Each child's comments are added before its content so they come out in front of that
      // child, matching how unmarshal gathered them.
      element.addComment(((Diskchangemessage)item)._marshalCommentList());
      element.addContent(((Diskchangemessage)item).marshal());
    }
    iterator = this._objCommand.iterator();
    while (iterator.hasNext())
    {
      item = (Command)iterator.next();
      if (item == null)
        continue;
      element.addComment(((Command)item)._marshalCommentList());
      element.addContent(((Command)item).marshal());
    }
    iterator = this._objText.iterator();
    while (iterator.hasNext())
    {
      item = (Text)iterator.next();
      if (item == null)
        continue;
      element.addComment(((Text)item)._marshalCommentList());
      element.addContent(((Text)item).marshal());
    }
    iterator = this._objDescription.iterator();
    while (iterator.hasNext())
    {
      item = (Description)iterator.next();
      if (item == null)
        continue;
      element.addComment(((Description)item)._marshalCommentList());
      element.addContent(((Description)item).marshal());
    }
    iterator = this._objCdlabel.iterator();
    while (iterator.hasNext())
    {
      item = (Cdlabel)iterator.next();
      if (item == null)
        continue;
      element.addComment(((Cdlabel)item)._marshalCommentList());
      element.addContent(((Cdlabel)item).marshal());
    }
    if (this._objDiskverifyfile != null)
    {
      element.addComment(this._objDiskverifyfile._marshalCommentList());
      element.addContent(this._objDiskverifyfile.marshal());
    }
    if (this._objCheckedClass != null)
    {
      element.addComment(this._objCheckedClass._marshalCommentList());
      element.addContent(this._objCheckedClass.marshal());
    }
    if (this._objType != null)
    {
      element.addComment(this._objType._marshalCommentList());
      element.addContent(this._objType.marshal());
    }
    if (this._objEnabledClass != null)
    {
      element.addComment(this._objEnabledClass._marshalCommentList());
      element.addContent(this._objEnabledClass.marshal());
    }
    if (this._objDependsAction != null)
    {
      element.addComment(this._objDependsAction._marshalCommentList());
      element.addContent(this._objDependsAction.marshal());
    }
    // Comments that followed the last child are written after all content.
    element.addComment(_marshalBottomCommentList());
    return element;
  }

  /**
   * A null element gives null. Attributes are copied first, then each child element is matched by
   * name against every child class's _tagName, and names that match none are skipped.
   */
  public static Action unmarshal(Element element)
  {
    if (element == null)
      return null;
    Action action = new Action();
    // new never yields null, so this block always runs.
    if (action != null)
    {
      action.rebootRequired.setValue(element.getAttribute("rebootRequired"));
      action.adminrequired.setValue(element.getAttribute("adminrequired"));
      action.actionrequired.setValue(element.getAttribute("actionrequired"));
      action.id.setValue(element.getAttribute("id"));
    }
    // Comments collected before a child element are attached to that child; any left at the end belong to this action.
    ArrayList comments = null;
    // Walks the children in document order, so each run of comments meets the element that follows
    // it.
    Iterator iterator = element.getChildObjects().iterator();
    while (iterator.hasNext())
    {
      Object child = iterator.next();
      if ((child instanceof Comment))
      {
        if (comments == null)
          comments = new ArrayList(2);
        comments.add(child);
      }
      else if ((child instanceof Element))
      {
        Element childElement = (Element)child;
        String name = childElement.getName();
        // Repeatable children are appended in document order, so list indexes follow their order
        // among same-named siblings.
        if (name.equals(Diskchangemessage._tagName))
        {
          Diskchangemessage diskchangemessage = Diskchangemessage.unmarshal(childElement);
          action.addDiskchangemessage(diskchangemessage);
          diskchangemessage._unmarshalCommentList(comments);
        }
        if (name.equals(Command._tagName))
        {
          Command command = Command.unmarshal(childElement);
          action.addCommand(command);
          command._unmarshalCommentList(comments);
        }
        if (name.equals(Text._tagName))
        {
          Text text = Text.unmarshal(childElement);
          action.addText(text);
          text._unmarshalCommentList(comments);
        }
        if (name.equals(Description._tagName))
        {
          Description description = Description.unmarshal(childElement);
          action.addDescription(description);
          description._unmarshalCommentList(comments);
        }
        if (name.equals(Cdlabel._tagName))
        {
          Cdlabel cdlabel = Cdlabel.unmarshal(childElement);
          action.addCdlabel(cdlabel);
          cdlabel._unmarshalCommentList(comments);
        }
        // For single children a later occurrence replaces an earlier one. Only the last
        // Diskverifyfile, CheckedClass, Type, EnabledClass or DependsAction is kept.
        if (name.equals(Diskverifyfile._tagName))
        {
          Diskverifyfile diskverifyfile = Diskverifyfile.unmarshal(childElement);
          action.setDiskverifyfile(diskverifyfile);
          diskverifyfile._unmarshalCommentList(comments);
        }
        if (name.equals(CheckedClass._tagName))
        {
          CheckedClass checkedClass = CheckedClass.unmarshal(childElement);
          action.setCheckedClass(checkedClass);
          checkedClass._unmarshalCommentList(comments);
        }
        if (name.equals(Type._tagName))
        {
          Type type = Type.unmarshal(childElement);
          action.setType(type);
          type._unmarshalCommentList(comments);
        }
        if (name.equals(EnabledClass._tagName))
        {
          EnabledClass enabledClass = EnabledClass.unmarshal(childElement);
          action.setEnabledClass(enabledClass);
          enabledClass._unmarshalCommentList(comments);
        }
        if (name.equals(DependsAction._tagName))
        {
          DependsAction dependsAction = DependsAction.unmarshal(childElement);
          action.setDependsAction(dependsAction);
          dependsAction._unmarshalCommentList(comments);
        }
        // Reset after every element, matched or not, so comments in front of an unrecognised
        // element are dropped rather than moved to the next one.
        comments = null;
      }
    }
    // comments now holds only what followed the last element, or null if nothing did.
    action._unmarshalBottomCommentList(comments);
    return action;
  }

  /**
   * Checks children only, never attributes. Each listed kind must be non-empty and each non-null
   * entry is validated in turn. The first three single children must be present; the last two are
   * checked only if set. With failFast the first error returns at once, otherwise every error is
   * collected. No errors gives null rather than an empty ErrorList.
   */
  public ErrorList validate(boolean failFast)
  {
    ErrorList errors = new ErrorList();
    Object item;
    Iterator iterator;
    if (this._objDiskchangemessage.size() == 0)
    {
      // The Class is looked up once and kept in the static field, so later failing validations
      // skip Class.forName.
      errors.add(new ElementError(this, diskchangemessageClass == null ? (diskchangemessageClass = classForName("com.borland.integration.tools.launcher.dtd.Diskchangemessage")) : diskchangemessageClass));
      if (failFast)
        return errors;
    }
    else
    {
      iterator = this._objDiskchangemessage.iterator();
      while (iterator.hasNext())
      {
        item = (Diskchangemessage)iterator.next();
        if (item == null)
          continue;
        errors.add(((Diskchangemessage)item).validate(failFast));
        // In fail-fast mode this returns as soon as any error has been collected; otherwise it
        // goes on through the rest of the list.
        if ((!failFast) || (errors.size() <= 0))
          continue;
        return errors;
      }
    }
    if (this._objCommand.size() == 0)
    {
      errors.add(new ElementError(this, commandClass == null ? (commandClass = classForName("com.borland.integration.tools.launcher.dtd.Command")) : commandClass));
      if (failFast)
        return errors;
    }
    else
    {
      iterator = this._objCommand.iterator();
      while (iterator.hasNext())
      {
        item = (Command)iterator.next();
        if (item == null)
          continue;
        errors.add(((Command)item).validate(failFast));
        if ((!failFast) || (errors.size() <= 0))
          continue;
        return errors;
      }
    }
    if (this._objText.size() == 0)
    {
      errors.add(new ElementError(this, textClass == null ? (textClass = classForName("com.borland.integration.tools.launcher.dtd.Text")) : textClass));
      if (failFast)
        return errors;
    }
    else
    {
      iterator = this._objText.iterator();
      while (iterator.hasNext())
      {
        item = (Text)iterator.next();
        if (item == null)
          continue;
        errors.add(((Text)item).validate(failFast));
        if ((!failFast) || (errors.size() <= 0))
          continue;
        return errors;
      }
    }
    if (this._objDescription.size() == 0)
    {
      errors.add(new ElementError(this, descriptionClass == null ? (descriptionClass = classForName("com.borland.integration.tools.launcher.dtd.Description")) : descriptionClass));
      if (failFast)
        return errors;
    }
    else
    {
      iterator = this._objDescription.iterator();
      while (iterator.hasNext())
      {
        item = (Description)iterator.next();
        if (item == null)
          continue;
        errors.add(((Description)item).validate(failFast));
        if ((!failFast) || (errors.size() <= 0))
          continue;
        return errors;
      }
    }
    if (this._objCdlabel.size() == 0)
    {
      errors.add(new ElementError(this, cdlabelClass == null ? (cdlabelClass = classForName("com.borland.integration.tools.launcher.dtd.Cdlabel")) : cdlabelClass));
      if (failFast)
        return errors;
    }
    else
    {
      iterator = this._objCdlabel.iterator();
      while (iterator.hasNext())
      {
        item = (Cdlabel)iterator.next();
        if (item == null)
          continue;
        errors.add(((Cdlabel)item).validate(failFast));
        if ((!failFast) || (errors.size() <= 0))
          continue;
        return errors;
      }
    }
    // A present Diskverifyfile is validated and an absent one is an error, since this child is
    // required.
    if (this._objDiskverifyfile != null)
      errors.add(this._objDiskverifyfile.validate(failFast));
    else
      errors.add(new ElementError(this, diskverifyfileClass == null ? (diskverifyfileClass = classForName("com.borland.integration.tools.launcher.dtd.Diskverifyfile")) : diskverifyfileClass));
    if ((failFast) && (errors.size() > 0))
      return errors;
    if (this._objCheckedClass != null)
      errors.add(this._objCheckedClass.validate(failFast));
    else
      errors.add(new ElementError(this, checkedClassClass == null ? (checkedClassClass = classForName("com.borland.integration.tools.launcher.dtd.CheckedClass")) : checkedClassClass));
    if ((failFast) && (errors.size() > 0))
      return errors;
    if (this._objType != null)
      errors.add(this._objType.validate(failFast));
    else
      errors.add(new ElementError(this, typeClass == null ? (typeClass = classForName("com.borland.integration.tools.launcher.dtd.Type")) : typeClass));
    if ((failFast) && (errors.size() > 0))
      return errors;
    // Optional child: validated only when set, and its absence adds nothing.
    if (this._objEnabledClass != null)
    {
      errors.add(this._objEnabledClass.validate(failFast));
      if ((failFast) && (errors.size() > 0))
        return errors;
    }
    if (this._objDependsAction != null)
    {
      errors.add(this._objDependsAction.validate(failFast));
      if ((failFast) && (errors.size() > 0))
        return errors;
    }
    // Callers must treat null, not an empty list, as success.
    return errors.size() == 0 ? null : errors;
  }

  /**
   * Returns a mixed list: each non-empty repeatable kind appears as its whole live ArrayList
   * rather than as separate items, while each set single child appears as itself.
   */
  public List _getChildren()
  {
    ArrayList children = new ArrayList();
    // Empty lists are left out, so an action with no messages contributes nothing for them.
    if ((this._objDiskchangemessage != null) && (this._objDiskchangemessage.size() > 0))
      children.add(this._objDiskchangemessage);
    if ((this._objCommand != null) && (this._objCommand.size() > 0))
      children.add(this._objCommand);
    if ((this._objText != null) && (this._objText.size() > 0))
      children.add(this._objText);
    if ((this._objDescription != null) && (this._objDescription.size() > 0))
      children.add(this._objDescription);
    if ((this._objCdlabel != null) && (this._objCdlabel.size() > 0))
      children.add(this._objCdlabel);
    if (this._objDiskverifyfile != null)
      children.add(this._objDiskverifyfile);
    if (this._objCheckedClass != null)
      children.add(this._objCheckedClass);
    if (this._objType != null)
      children.add(this._objType);
    if (this._objEnabledClass != null)
      children.add(this._objEnabledClass);
    if (this._objDependsAction != null)
      children.add(this._objDependsAction);
    return children;
  }

  /**
   * Gives instance access to the static tag name, which marshal uses to name the element.
   */
  public String get_TagName()
  {
    return _tagName;
  }

  // Resolves a class by name, turning a missing class into NoClassDefFoundError.
  static Class classForName(String className)
  {
    // The checked exception is wrapped so validate can call this inside expressions without
    // declaring it, and the original is kept as the cause.
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
