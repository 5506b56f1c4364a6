/*
 * Converts one sku XML element to and from a Java object that holds five string attributes,
 * fifteen single child objects and two ordered lists of TabInfo and Button children. unmarshal
 * reads an Element into a fresh Sku through the same setters and adders that callers use, and
 * attaches any comments that come before a child to that child. marshal walks the fields in a
 * fixed order to rebuild an Element. validate walks them in the same order and reports each absent
 * single child and each empty list as an error. The setters and adders call _setParent(this) on
 * the children they store, so children that are read in or added later point back to this Sku.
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
 * Extends XmlObject, whose _setParent, _marshalCommentList, _unmarshalCommentList and
 * bottom-comment methods are called here but not defined here. A new instance starts with empty
 * attributes, null single children and empty lists, and unmarshal fills in that state.
 */
public class Sku extends XmlObject {

    /**
     * Fixed stream version for Java serialization; changing it makes Sku objects serialized
     * earlier fail to deserialize against this class.
     */
    private static final long serialVersionUID = (long)1020;

    /**
     * Cache of the Font Class, used only by validate when it reports a missing Font. It is null
     * until the first such error and is reused after that. The sixteen fields below follow the
     * same rule for their own types.
     */
    static Class fontClass;

    static Class partnerClass;

    static Class installLabelClass;

    static Class titleClass;

    static Class additionalActionTitleClass;

    static Class diskChangeTitleClass;

    static Class rebootRequiredTitleClass;

    static Class rebootRequiredMessageClass;

    static Class adminRequiredTitleClass;

    static Class adminRequiredMessageClass;

    static Class installDialogClass;

    static Class installProgressMessageClass;

    static Class installCompleteMessageClass;

    static Class installCompleteReinsertMessageClass;

    static Class installListMinSizeClass;

    static Class tabInfoClass;

    static Class buttonClass;

    /**
     * Element name that marshal writes through get_TagName. It is a mutable static, so assigning
     * it changes the tag for every Sku marshalled afterwards.
     */
    public static String _tagName = "sku";

    /**
     * The four image attributes are declared with the DTD keywords NMTOKEN and IMPLIED and an
     * empty default. marshal emits all five attribute objects, and unmarshal overwrites each one
     * with whatever getAttribute returns for its name.
     */
    public Attribute sidePanelImage = new Attribute("sidePanelImage", "NMTOKEN", "IMPLIED", "");

    public Attribute secondImage = new Attribute("secondImage", "NMTOKEN", "IMPLIED", "");

    public Attribute iconImage = new Attribute("iconImage", "NMTOKEN", "IMPLIED", "");

    public Attribute mainImage = new Attribute("mainImage", "NMTOKEN", "IMPLIED", "");

    /**
     * Declared REQUIRED, unlike the image attributes, but validate below checks only child
     * elements and never this attribute.
     */
    public Attribute name = new Attribute("name", "NMTOKEN", "REQUIRED", "");

    /**
     * Each single child is held in its own field, and null means the element is absent. marshal,
     * validate and _getChildren all test for null before they use a field.
     */
    protected Font _objFont;

    protected Partner _objPartner;

    protected InstallLabel _objInstallLabel;

    protected Title _objTitle;

    protected AdditionalActionTitle _objAdditionalActionTitle;

    protected DiskChangeTitle _objDiskChangeTitle;

    protected RebootRequiredTitle _objRebootRequiredTitle;

    protected RebootRequiredMessage _objRebootRequiredMessage;

    protected AdminRequiredTitle _objAdminRequiredTitle;

    protected AdminRequiredMessage _objAdminRequiredMessage;

    protected InstallDialog _objInstallDialog;

    protected InstallProgressMessage _objInstallProgressMessage;

    protected InstallCompleteMessage _objInstallCompleteMessage;

    protected InstallCompleteReinsertMessage _objInstallCompleteReinsertMessage;

    protected InstallListMinSize _objInstallListMinSize;

    /**
     * Ordered TabInfo children. setTabInfo(TabInfo[]) may replace this list object with a new one,
     * and views taken from getTabInfoList before that call keep showing the old list.
     */
    protected ArrayList _objTabInfo = new ArrayList();

    protected ArrayList _objButton = new ArrayList();

    /**
     * The attribute accessors delegate straight to the Attribute objects, so the value read here
     * is the one marshal will write.
     */
    public String getSidePanelImage() {
        return sidePanelImage.getValue();
    }

    public void setSidePanelImage(String strVal) {
        sidePanelImage.setValue(strVal);
    }

    public String getSecondImage() {
        return secondImage.getValue();
    }

    public void setSecondImage(String strVal) {
        secondImage.setValue(strVal);
    }

    public String getIconImage() {
        return iconImage.getValue();
    }

    public void setIconImage(String strVal) {
        iconImage.setValue(strVal);
    }

    public String getMainImage() {
        return mainImage.getValue();
    }

    public void setMainImage(String strVal) {
        mainImage.setValue(strVal);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String strVal) {
        name.setValue(strVal);
    }

    public Font getFont() {
        return _objFont;
    }

    /**
     * Stores the child and, when it is non-null, makes this Sku its parent. Passing null simply
     * removes the child, so marshal skips it and validate reports it missing. The other
     * single-object setters below work the same way.
     */
    public void setFont(Font objVal) {
        _objFont = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public Partner getPartner() {
        return _objPartner;
    }

    public void setPartner(Partner objVal) {
        _objPartner = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    /**
     * Text shortcuts exist only for the text-only children; Font, Partner and InstallDialog have
     * none. A null result means the child element is absent, not that its text is empty.
     */
    public String getInstallLabelText() {
        return (_objInstallLabel == null) ? null : _objInstallLabel.getText();
    }

    /**
     * Null removes the child element entirely rather than emptying its text. Otherwise an existing
     * child object is reused, keeping whatever it already held, and a new one is created only when
     * none exists. The parent link is set again on every call. The other Text setters below follow
     * this pattern.
     */
    public void setInstallLabelText(String strVal) {
        if (strVal == null) {
            _objInstallLabel = null;
            return;
        }
        if (_objInstallLabel == null)
            _objInstallLabel = new InstallLabel();
        _objInstallLabel.setText(strVal);
        _objInstallLabel._setParent(this);
    }

    public InstallLabel getInstallLabel() {
        return _objInstallLabel;
    }

    public void setInstallLabel(InstallLabel objVal) {
        _objInstallLabel = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getTitleText() {
        return (_objTitle == null) ? null : _objTitle.getText();
    }

    public void setTitleText(String strVal) {
        if (strVal == null) {
            _objTitle = null;
            return;
        }
        if (_objTitle == null)
            _objTitle = new Title();
        _objTitle.setText(strVal);
        _objTitle._setParent(this);
    }

    public Title getTitle() {
        return _objTitle;
    }

    public void setTitle(Title objVal) {
        _objTitle = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getAdditionalActionTitleText() {
        return (_objAdditionalActionTitle == null) ? null : _objAdditionalActionTitle.getText();
    }

    public void setAdditionalActionTitleText(String strVal) {
        if (strVal == null) {
            _objAdditionalActionTitle = null;
            return;
        }
        if (_objAdditionalActionTitle == null)
            _objAdditionalActionTitle = new AdditionalActionTitle();
        _objAdditionalActionTitle.setText(strVal);
        _objAdditionalActionTitle._setParent(this);
    }

    public AdditionalActionTitle getAdditionalActionTitle() {
        return _objAdditionalActionTitle;
    }

    public void setAdditionalActionTitle(AdditionalActionTitle objVal) {
        _objAdditionalActionTitle = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getDiskChangeTitleText() {
        return (_objDiskChangeTitle == null) ? null : _objDiskChangeTitle.getText();
    }

    public void setDiskChangeTitleText(String strVal) {
        if (strVal == null) {
            _objDiskChangeTitle = null;
            return;
        }
        if (_objDiskChangeTitle == null)
            _objDiskChangeTitle = new DiskChangeTitle();
        _objDiskChangeTitle.setText(strVal);
        _objDiskChangeTitle._setParent(this);
    }

    public DiskChangeTitle getDiskChangeTitle() {
        return _objDiskChangeTitle;
    }

    public void setDiskChangeTitle(DiskChangeTitle objVal) {
        _objDiskChangeTitle = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getRebootRequiredTitleText() {
        return (_objRebootRequiredTitle == null) ? null : _objRebootRequiredTitle.getText();
    }

    public void setRebootRequiredTitleText(String strVal) {
        if (strVal == null) {
            _objRebootRequiredTitle = null;
            return;
        }
        if (_objRebootRequiredTitle == null)
            _objRebootRequiredTitle = new RebootRequiredTitle();
        _objRebootRequiredTitle.setText(strVal);
        _objRebootRequiredTitle._setParent(this);
    }

    public RebootRequiredTitle getRebootRequiredTitle() {
        return _objRebootRequiredTitle;
    }

    public void setRebootRequiredTitle(RebootRequiredTitle objVal) {
        _objRebootRequiredTitle = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getRebootRequiredMessageText() {
        return (_objRebootRequiredMessage == null) ? null : _objRebootRequiredMessage.getText();
    }

    public void setRebootRequiredMessageText(String strVal) {
        if (strVal == null) {
            _objRebootRequiredMessage = null;
            return;
        }
        if (_objRebootRequiredMessage == null)
            _objRebootRequiredMessage = new RebootRequiredMessage();
        _objRebootRequiredMessage.setText(strVal);
        _objRebootRequiredMessage._setParent(this);
    }

    public RebootRequiredMessage getRebootRequiredMessage() {
        return _objRebootRequiredMessage;
    }

    public void setRebootRequiredMessage(RebootRequiredMessage objVal) {
        _objRebootRequiredMessage = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getAdminRequiredTitleText() {
        return (_objAdminRequiredTitle == null) ? null : _objAdminRequiredTitle.getText();
    }

    public void setAdminRequiredTitleText(String strVal) {
        if (strVal == null) {
            _objAdminRequiredTitle = null;
            return;
        }
        if (_objAdminRequiredTitle == null)
            _objAdminRequiredTitle = new AdminRequiredTitle();
        _objAdminRequiredTitle.setText(strVal);
        _objAdminRequiredTitle._setParent(this);
    }

    public AdminRequiredTitle getAdminRequiredTitle() {
        return _objAdminRequiredTitle;
    }

    public void setAdminRequiredTitle(AdminRequiredTitle objVal) {
        _objAdminRequiredTitle = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getAdminRequiredMessageText() {
        return (_objAdminRequiredMessage == null) ? null : _objAdminRequiredMessage.getText();
    }

    public void setAdminRequiredMessageText(String strVal) {
        if (strVal == null) {
            _objAdminRequiredMessage = null;
            return;
        }
        if (_objAdminRequiredMessage == null)
            _objAdminRequiredMessage = new AdminRequiredMessage();
        _objAdminRequiredMessage.setText(strVal);
        _objAdminRequiredMessage._setParent(this);
    }

    public AdminRequiredMessage getAdminRequiredMessage() {
        return _objAdminRequiredMessage;
    }

    public void setAdminRequiredMessage(AdminRequiredMessage objVal) {
        _objAdminRequiredMessage = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    /**
     * InstallDialog has only the object accessors and no text shortcut, unlike the message and
     * title children around it.
     */
    public InstallDialog getInstallDialog() {
        return _objInstallDialog;
    }

    public void setInstallDialog(InstallDialog objVal) {
        _objInstallDialog = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getInstallProgressMessageText() {
        return (_objInstallProgressMessage == null) ? null : _objInstallProgressMessage.getText();
    }

    public void setInstallProgressMessageText(String strVal) {
        if (strVal == null) {
            _objInstallProgressMessage = null;
            return;
        }
        if (_objInstallProgressMessage == null)
            _objInstallProgressMessage = new InstallProgressMessage();
        _objInstallProgressMessage.setText(strVal);
        _objInstallProgressMessage._setParent(this);
    }

    public InstallProgressMessage getInstallProgressMessage() {
        return _objInstallProgressMessage;
    }

    public void setInstallProgressMessage(InstallProgressMessage objVal) {
        _objInstallProgressMessage = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getInstallCompleteMessageText() {
        return (_objInstallCompleteMessage == null) ? null : _objInstallCompleteMessage.getText();
    }

    public void setInstallCompleteMessageText(String strVal) {
        if (strVal == null) {
            _objInstallCompleteMessage = null;
            return;
        }
        if (_objInstallCompleteMessage == null)
            _objInstallCompleteMessage = new InstallCompleteMessage();
        _objInstallCompleteMessage.setText(strVal);
        _objInstallCompleteMessage._setParent(this);
    }

    public InstallCompleteMessage getInstallCompleteMessage() {
        return _objInstallCompleteMessage;
    }

    public void setInstallCompleteMessage(InstallCompleteMessage objVal) {
        _objInstallCompleteMessage = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getInstallCompleteReinsertMessageText() {
        return (_objInstallCompleteReinsertMessage == null) ? null : _objInstallCompleteReinsertMessage.getText();
    }

    public void setInstallCompleteReinsertMessageText(String strVal) {
        if (strVal == null) {
            _objInstallCompleteReinsertMessage = null;
            return;
        }
        if (_objInstallCompleteReinsertMessage == null)
            _objInstallCompleteReinsertMessage = new InstallCompleteReinsertMessage();
        _objInstallCompleteReinsertMessage.setText(strVal);
        _objInstallCompleteReinsertMessage._setParent(this);
    }

    public InstallCompleteReinsertMessage getInstallCompleteReinsertMessage() {
        return _objInstallCompleteReinsertMessage;
    }

    public void setInstallCompleteReinsertMessage(InstallCompleteReinsertMessage objVal) {
        _objInstallCompleteReinsertMessage = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    public String getInstallListMinSizeText() {
        return (_objInstallListMinSize == null) ? null : _objInstallListMinSize.getText();
    }

    public void setInstallListMinSizeText(String strVal) {
        if (strVal == null) {
            _objInstallListMinSize = null;
            return;
        }
        if (_objInstallListMinSize == null)
            _objInstallListMinSize = new InstallListMinSize();
        _objInstallListMinSize.setText(strVal);
        _objInstallListMinSize._setParent(this);
    }

    public InstallListMinSize getInstallListMinSize() {
        return _objInstallListMinSize;
    }

    public void setInstallListMinSize(InstallListMinSize objVal) {
        _objInstallListMinSize = objVal;
        if (objVal == null)
            return;
        objVal._setParent(this);
    }

    /**
     * Returns a new array copy, so writing into the array does not change the stored list. Every
     * element must be a TabInfo or null for the toArray copy to succeed.
     */
    public TabInfo[] getTabInfo() {
        return (TabInfo[])_objTabInfo.toArray(new TabInfo[0]);
    }

    /**
     * Replaces the whole sequence. Null or an empty array clears the current list in place. Any
     * other array is copied into a fresh ArrayList, so later edits to the caller's array do not
     * reach this Sku, although the element objects themselves are shared.
     */
    public void setTabInfo(TabInfo[] objVal) {
        if (objVal == null || objVal.length == 0) {
            _objTabInfo.clear();
        } else {
            // Assigning a new list detaches any earlier getTabInfoList view, which keeps showing
            // the old contents; the clear branch, by contrast, empties that same view. Null
            // entries are copied in as well, but only the non-null ones get a parent.
            _objTabInfo = new ArrayList(Arrays.asList(objVal));
            int i = 0;
            for (; i < objVal.length; i++) {
                if (objVal[i] != null)
                    objVal[i]._setParent(this);
            }

        }
    }

    /**
     * Bounds follow ArrayList.get, so an index outside zero to getTabInfoCount minus one throws
     * IndexOutOfBoundsException. A null stored through an array or collection setter comes back as
     * null.
     */
    public TabInfo getTabInfo(int iIndex) {
        return (TabInfo)_objTabInfo.get(iIndex);
    }

    /**
     * A null value removes the entry instead of storing null, so later entries shift down. With
     * three entries, setTabInfo(1, null) leaves two, and the old index 2 becomes index 1.
     */
    public void setTabInfo(int iIndex, TabInfo objVal) {
        if (objVal == null) {
            removeTabInfo(iIndex);
        } else {
            _objTabInfo.set(iIndex, objVal);
            objVal._setParent(this);
        }
    }

    /**
     * The count includes any null entries, which marshal and validate skip. So a non-zero count
     * does not guarantee that any TabInfo element is written.
     */
    public int getTabInfoCount() {
        return _objTabInfo.size();
    }

    public boolean isNoTabInfo() {
        return _objTabInfo.size() == 0;
    }

    /**
     * Read-only view backed by the current list. It reflects later adds and removes but throws on
     * changes made through it.
     */
    public List getTabInfoList() {
        return Collections.unmodifiableList(_objTabInfo);
    }

    /**
     * Rejects null without touching the list and returns false. Otherwise it returns the result of
     * ArrayList.add, which is true.
     */
    public boolean addTabInfo(TabInfo objVal) {
        if (objVal == null)
            return false;
        objVal._setParent(this);
        return _objTabInfo.add(objVal);
    }

    /**
     * Appends every element of the collection in iteration order, including nulls and values that
     * are not XmlObjects. Only non-null XmlObject elements get this Sku as their parent. Returns
     * false for a null collection, and addAll returns false for an empty one.
     */
    public boolean addTabInfo(Collection objVals) {
        if (objVals == null)
            return false;
        Object objVal;
        for (Iterator iter = objVals.iterator(); iter.hasNext();)
            if ((objVal = iter.next()) != null && (objVal instanceof XmlObject))
                ((XmlObject)objVal)._setParent(this);
        return _objTabInfo.addAll(objVals);
    }

    /**
     * The index form returns the removed element and shifts later ones down. The object form below
     * returns whether an equal element was found and removes only its first occurrence.
     */
    public TabInfo removeTabInfo(int iIndex) {
        return (TabInfo)_objTabInfo.remove(iIndex);
    }

    public boolean removeTabInfo(TabInfo objVal) {
        return _objTabInfo.remove(objVal);
    }

    /**
     * Empties the list in place, so existing views see the change, but the removed children keep
     * whatever parent link they had.
     */
    public void clearTabInfoList() {
        _objTabInfo.clear();
    }

    /**
     * The Button accessors from here on mirror the TabInfo ones above. They include the
     * copy-on-set array form, the null-means-remove index form and the shared backing list behind
     * getButtonList.
     */
    public Button[] getButton() {
        return (Button[])_objButton.toArray(new Button[0]);
    }

    /**
     * As with TabInfo, null or empty clears in place, while a non-empty array swaps in a new list
     * and leaves old views behind.
     */
    public void setButton(Button[] objVal) {
        if (objVal == null || objVal.length == 0) {
            _objButton.clear();
        } else {
            _objButton = new ArrayList(Arrays.asList(objVal));
            int i = 0;
            for (; i < objVal.length; i++) {
                if (objVal[i] != null)
                    objVal[i]._setParent(this);
            }

        }
    }

    public Button getButton(int iIndex) {
        return (Button)_objButton.get(iIndex);
    }

    public void setButton(int iIndex, Button objVal) {
        if (objVal == null) {
            removeButton(iIndex);
        } else {
            _objButton.set(iIndex, objVal);
            objVal._setParent(this);
        }
    }

    public int getButtonCount() {
        return _objButton.size();
    }

    public boolean isNoButton() {
        return _objButton.size() == 0;
    }

    public List getButtonList() {
        return Collections.unmodifiableList(_objButton);
    }

    public boolean addButton(Button objVal) {
        if (objVal == null)
            return false;
        objVal._setParent(this);
        return _objButton.add(objVal);
    }

    /**
     * Like the TabInfo collection adder, elements go in as given, and only non-null XmlObject
     * values are parented.
     */
    public boolean addButton(Collection objVals) {
        if (objVals == null)
            return false;
        Object objVal;
        for (Iterator iter = objVals.iterator(); iter.hasNext();)
            if ((objVal = iter.next()) != null && (objVal instanceof XmlObject))
                ((XmlObject)objVal)._setParent(this);
        return _objButton.addAll(objVals);
    }

    public Button removeButton(int iIndex) {
        return (Button)_objButton.remove(iIndex);
    }

    public boolean removeButton(Button objVal) {
        return _objButton.remove(objVal);
    }

    public void clearButtonList() {
        _objButton.clear();
    }

    /**
     * Builds a new Element on every call in a fixed order: the five attributes, then the fifteen
     * single children in field order, then all TabInfo entries, then all Button entries, then this
     * object's bottom comments. The order does not follow the input, so a round trip through
     * unmarshal moves a button that was read before a title to after it.
     */
    public Element marshal() {
        Object objVal;
        Iterator iter;
        Element objElem = new Element(get_TagName());
        objElem.addAttribute(sidePanelImage.marshal());
        objElem.addAttribute(secondImage.marshal());
        objElem.addAttribute(iconImage.marshal());
        objElem.addAttribute(mainImage.marshal());
        objElem.addAttribute(name.marshal());
        // Each child's stored comments are added just before the child itself, so they reappear in
        // front of the element they were read with.
        if (_objFont != null) {
            objElem.addComment(_objFont._marshalCommentList());
            objElem.addContent(_objFont.marshal());
        }
        if (_objPartner != null) {
            objElem.addComment(_objPartner._marshalCommentList());
            objElem.addContent(_objPartner.marshal());
        }
        if (_objInstallLabel != null) {
            objElem.addComment(_objInstallLabel._marshalCommentList());
            objElem.addContent(_objInstallLabel.marshal());
        }
        if (_objTitle != null) {
            objElem.addComment(_objTitle._marshalCommentList());
            objElem.addContent(_objTitle.marshal());
        }
        if (_objAdditionalActionTitle != null) {
            objElem.addComment(_objAdditionalActionTitle._marshalCommentList());
            objElem.addContent(_objAdditionalActionTitle.marshal());
        }
        if (_objDiskChangeTitle != null) {
            objElem.addComment(_objDiskChangeTitle._marshalCommentList());
            objElem.addContent(_objDiskChangeTitle.marshal());
        }
        if (_objRebootRequiredTitle != null) {
            objElem.addComment(_objRebootRequiredTitle._marshalCommentList());
            objElem.addContent(_objRebootRequiredTitle.marshal());
        }
        if (_objRebootRequiredMessage != null) {
            objElem.addComment(_objRebootRequiredMessage._marshalCommentList());
            objElem.addContent(_objRebootRequiredMessage.marshal());
        }
        if (_objAdminRequiredTitle != null) {
            objElem.addComment(_objAdminRequiredTitle._marshalCommentList());
            objElem.addContent(_objAdminRequiredTitle.marshal());
        }
        if (_objAdminRequiredMessage != null) {
            objElem.addComment(_objAdminRequiredMessage._marshalCommentList());
            objElem.addContent(_objAdminRequiredMessage.marshal());
        }
        if (_objInstallDialog != null) {
            objElem.addComment(_objInstallDialog._marshalCommentList());
            objElem.addContent(_objInstallDialog.marshal());
        }
        if (_objInstallProgressMessage != null) {
            objElem.addComment(_objInstallProgressMessage._marshalCommentList());
            objElem.addContent(_objInstallProgressMessage.marshal());
        }
        if (_objInstallCompleteMessage != null) {
            objElem.addComment(_objInstallCompleteMessage._marshalCommentList());
            objElem.addContent(_objInstallCompleteMessage.marshal());
        }
        if (_objInstallCompleteReinsertMessage != null) {
            objElem.addComment(_objInstallCompleteReinsertMessage._marshalCommentList());
            objElem.addContent(_objInstallCompleteReinsertMessage.marshal());
        }
        if (_objInstallListMinSize != null) {
            objElem.addComment(_objInstallListMinSize._marshalCommentList());
            objElem.addContent(_objInstallListMinSize.marshal());
        }
        // Null list entries are skipped instead of failing, and each entry is treated as an
        // XmlObject whatever its declared type.
        for (iter = _objTabInfo.iterator(); iter.hasNext();)
            if ((objVal = iter.next()) != null) {
                objElem.addComment(((XmlObject)objVal)._marshalCommentList());
                objElem.addContent(((XmlObject)objVal).marshal());
            }

        for (iter = _objButton.iterator(); iter.hasNext();)
            if ((objVal = iter.next()) != null) {
                objElem.addComment(((XmlObject)objVal)._marshalCommentList());
                objElem.addContent(((XmlObject)objVal).marshal());
            }

        // Bottom comments close the element and come after all children.
        objElem.addComment(_marshalBottomCommentList());
        return objElem;
    }

    /**
     * Returns null for a null element. Otherwise it builds a Sku from the element's attributes and
     * child objects through the public setters and adders, so parent links are set the same way as
     * for objects built by hand.
     */
    public static Sku unmarshal(Element objElem) {
        if (objElem == null)
            return null;
        // A fresh Sku, so each attribute starts from its declared empty default before it is
        // overwritten below.
        Sku objSku = new Sku();
        if (objSku != null) {
            objSku.sidePanelImage.setValue(objElem.getAttribute("sidePanelImage"));
            objSku.secondImage.setValue(objElem.getAttribute("secondImage"));
            objSku.iconImage.setValue(objElem.getAttribute("iconImage"));
            objSku.mainImage.setValue(objElem.getAttribute("mainImage"));
            objSku.name.setValue(objElem.getAttribute("name"));
        }
        List lstComment = null;
        // Comments are collected in lstComment until the next Element arrives, and are then handed
        // to the child built from that Element.
        Iterator iter = objElem.getChildObjects().iterator();
        do {
            if (!iter.hasNext())
                break;
            Object obj = iter.next();
            // The list is created lazily with room for two, so an element with no comments before
            // it passes null to _unmarshalCommentList.
            if (obj instanceof Comment) {
                if (lstComment == null)
                    lstComment = new ArrayList(2);
                lstComment.add(obj);
                continue;
            }
            // Tag names are matched against each class's _tagName in independent if statements
            // rather than an else chain. If two classes shared a tag, both would be built from the
            // same element.
            if (obj instanceof Element) {
                Element elm = (Element)obj;
                String name = elm.getName();
                // For single children a repeated element replaces the earlier one, so the last
                // occurrence wins: two title elements leave only the second. TabInfo and Button
                // elements are appended instead and keep their document order.
                if (name.equals(Font._tagName)) {
                    Font obj2 = Font.unmarshal(elm);
                    objSku.setFont(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(Partner._tagName)) {
                    Partner obj2 = Partner.unmarshal(elm);
                    objSku.setPartner(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallLabel._tagName)) {
                    InstallLabel obj2 = InstallLabel.unmarshal(elm);
                    objSku.setInstallLabel(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(Title._tagName)) {
                    Title obj2 = Title.unmarshal(elm);
                    objSku.setTitle(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(AdditionalActionTitle._tagName)) {
                    AdditionalActionTitle obj2 = AdditionalActionTitle.unmarshal(elm);
                    objSku.setAdditionalActionTitle(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(DiskChangeTitle._tagName)) {
                    DiskChangeTitle obj2 = DiskChangeTitle.unmarshal(elm);
                    objSku.setDiskChangeTitle(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(RebootRequiredTitle._tagName)) {
                    RebootRequiredTitle obj2 = RebootRequiredTitle.unmarshal(elm);
                    objSku.setRebootRequiredTitle(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(RebootRequiredMessage._tagName)) {
                    RebootRequiredMessage obj2 = RebootRequiredMessage.unmarshal(elm);
                    objSku.setRebootRequiredMessage(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(AdminRequiredTitle._tagName)) {
                    AdminRequiredTitle obj2 = AdminRequiredTitle.unmarshal(elm);
                    objSku.setAdminRequiredTitle(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(AdminRequiredMessage._tagName)) {
                    AdminRequiredMessage obj2 = AdminRequiredMessage.unmarshal(elm);
                    objSku.setAdminRequiredMessage(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallDialog._tagName)) {
                    InstallDialog obj2 = InstallDialog.unmarshal(elm);
                    objSku.setInstallDialog(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallProgressMessage._tagName)) {
                    InstallProgressMessage obj2 = InstallProgressMessage.unmarshal(elm);
                    objSku.setInstallProgressMessage(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallCompleteMessage._tagName)) {
                    InstallCompleteMessage obj2 = InstallCompleteMessage.unmarshal(elm);
                    objSku.setInstallCompleteMessage(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallCompleteReinsertMessage._tagName)) {
                    InstallCompleteReinsertMessage obj2 = InstallCompleteReinsertMessage.unmarshal(elm);
                    objSku.setInstallCompleteReinsertMessage(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(InstallListMinSize._tagName)) {
                    InstallListMinSize obj2 = InstallListMinSize.unmarshal(elm);
                    objSku.setInstallListMinSize(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                // The list children go through the adders, so each one is parented before the
                // gathered comments are attached to it.
                if (name.equals(TabInfo._tagName)) {
                    TabInfo obj2 = TabInfo.unmarshal(elm);
                    objSku.addTabInfo(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                if (name.equals(Button._tagName)) {
                    Button obj2 = Button.unmarshal(elm);
                    objSku.addButton(obj2);
                    obj2._unmarshalCommentList(lstComment);
                }
                // Reset after every Element, recognised or not. Comments before an element with an
                // unknown tag are therefore dropped rather than carried to the next child. Text
                // and any other object that is neither a Comment nor an Element leaves the list
                // untouched.
                lstComment = null;
            }
        } while (true);
        // Comments after the last Element become the bottom comments, which marshal writes back at
        // the end.
        objSku._unmarshalBottomCommentList(lstComment);
        return objSku;
    }

    /**
     * Checks the children in marshal order. Each absent single child adds an ElementError naming
     * its class, and each present one adds the result of its own validate. With bStopFirst true
     * the method returns as soon as lst holds any entry; otherwise it collects everything. It
     * returns null rather than an empty list when nothing was found, so callers test for null.
     */
    public ErrorList validate(boolean bStopFirst) {
        ErrorList lst = new ErrorList();
        // The Class argument comes from the cached field, and loadClass is called only the first
        // time that type is reported missing.
        if (_objFont != null)
            lst.add(_objFont.validate(bStopFirst));
        else
            lst.add(new ElementError(this, fontClass == null ? (fontClass = loadClass("com.borland.integration.tools.launcher.dtd.Font")) : fontClass));
        // The same check follows every child. Under bStopFirst, later children are not examined
        // once lst holds anything.
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objPartner != null)
            lst.add(_objPartner.validate(bStopFirst));
        else
            lst.add(new ElementError(this, partnerClass == null ? (partnerClass = loadClass("com.borland.integration.tools.launcher.dtd.Partner")) : partnerClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallLabel != null)
            lst.add(_objInstallLabel.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installLabelClass == null ? (installLabelClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallLabel")) : installLabelClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objTitle != null)
            lst.add(_objTitle.validate(bStopFirst));
        else
            lst.add(new ElementError(this, titleClass == null ? (titleClass = loadClass("com.borland.integration.tools.launcher.dtd.Title")) : titleClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objAdditionalActionTitle != null)
            lst.add(_objAdditionalActionTitle.validate(bStopFirst));
        else
            lst.add(new ElementError(this, additionalActionTitleClass == null ? (additionalActionTitleClass = loadClass("com.borland.integration.tools.launcher.dtd.AdditionalActionTitle")) : additionalActionTitleClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objDiskChangeTitle != null)
            lst.add(_objDiskChangeTitle.validate(bStopFirst));
        else
            lst.add(new ElementError(this, diskChangeTitleClass == null ? (diskChangeTitleClass = loadClass("com.borland.integration.tools.launcher.dtd.DiskChangeTitle")) : diskChangeTitleClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objRebootRequiredTitle != null)
            lst.add(_objRebootRequiredTitle.validate(bStopFirst));
        else
            lst.add(new ElementError(this, rebootRequiredTitleClass == null ? (rebootRequiredTitleClass = loadClass("com.borland.integration.tools.launcher.dtd.RebootRequiredTitle")) : rebootRequiredTitleClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objRebootRequiredMessage != null)
            lst.add(_objRebootRequiredMessage.validate(bStopFirst));
        else
            lst.add(new ElementError(this, rebootRequiredMessageClass == null ? (rebootRequiredMessageClass = loadClass("com.borland.integration.tools.launcher.dtd.RebootRequiredMessage")) : rebootRequiredMessageClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objAdminRequiredTitle != null)
            lst.add(_objAdminRequiredTitle.validate(bStopFirst));
        else
            lst.add(new ElementError(this, adminRequiredTitleClass == null ? (adminRequiredTitleClass = loadClass("com.borland.integration.tools.launcher.dtd.AdminRequiredTitle")) : adminRequiredTitleClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objAdminRequiredMessage != null)
            lst.add(_objAdminRequiredMessage.validate(bStopFirst));
        else
            lst.add(new ElementError(this, adminRequiredMessageClass == null ? (adminRequiredMessageClass = loadClass("com.borland.integration.tools.launcher.dtd.AdminRequiredMessage")) : adminRequiredMessageClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallDialog != null)
            lst.add(_objInstallDialog.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installDialogClass == null ? (installDialogClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallDialog")) : installDialogClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallProgressMessage != null)
            lst.add(_objInstallProgressMessage.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installProgressMessageClass == null ? (installProgressMessageClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallProgressMessage")) : installProgressMessageClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallCompleteMessage != null)
            lst.add(_objInstallCompleteMessage.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installCompleteMessageClass == null ? (installCompleteMessageClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallCompleteMessage")) : installCompleteMessageClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallCompleteReinsertMessage != null)
            lst.add(_objInstallCompleteReinsertMessage.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installCompleteReinsertMessageClass == null ? (installCompleteReinsertMessageClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallCompleteReinsertMessage")) : installCompleteReinsertMessageClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        if (_objInstallListMinSize != null)
            lst.add(_objInstallListMinSize.validate(bStopFirst));
        else
            lst.add(new ElementError(this, installListMinSizeClass == null ? (installListMinSizeClass = loadClass("com.borland.integration.tools.launcher.dtd.InstallListMinSize")) : installListMinSizeClass));
        if (bStopFirst && lst.size() > 0)
            return lst;
        // An empty list counts as a missing element, so at least one TabInfo is expected, and
        // below at least one Button. Null entries are skipped, so a list holding only nulls adds
        // nothing in this step.
        if (_objTabInfo.size() == 0) {
            lst.add(new ElementError(this, tabInfoClass == null ? (tabInfoClass = loadClass("com.borland.integration.tools.launcher.dtd.TabInfo")) : tabInfoClass));
            if (bStopFirst)
                return lst;
        } else {
            TabInfo objVal;
            for (Iterator iter = _objTabInfo.iterator(); iter.hasNext();) {
                objVal = (TabInfo)iter.next();
                if (objVal != null) {
                    lst.add(objVal.validate(bStopFirst));
                    // Returns from inside the loop under bStopFirst, leaving the remaining TabInfo
                    // entries and all Buttons unchecked.
                    if (bStopFirst && lst.size() > 0)
                        return lst;
                }
            }

        }
        // Same rule as for TabInfo: having no Buttons is an error, and bStopFirst returns right
        // after recording it.
        if (_objButton.size() == 0) {
            lst.add(new ElementError(this, buttonClass == null ? (buttonClass = loadClass("com.borland.integration.tools.launcher.dtd.Button")) : buttonClass));
            if (bStopFirst)
                return lst;
        } else {
            Button objVal;
            for (Iterator iter = _objButton.iterator(); iter.hasNext();) {
                objVal = (Button)iter.next();
                if (objVal != null) {
                    lst.add(objVal.validate(bStopFirst));
                    if (bStopFirst && lst.size() > 0)
                        return lst;
                }
            }

        }
        // A Sku whose children all validate without adding anything yields null here, not an empty
        // ErrorList.
        return lst.size() != 0 ? lst : null;
    }

    /**
     * Collects the present children for callers that walk the tree. Each non-null single child is
     * its own entry, in marshal order. Each non-empty list is added as a single entry holding the
     * whole ArrayList rather than its elements.
     */
    public List _getChildren() {
        List lst = new ArrayList();
        if (_objFont != null)
            lst.add(_objFont);
        if (_objPartner != null)
            lst.add(_objPartner);
        if (_objInstallLabel != null)
            lst.add(_objInstallLabel);
        if (_objTitle != null)
            lst.add(_objTitle);
        if (_objAdditionalActionTitle != null)
            lst.add(_objAdditionalActionTitle);
        if (_objDiskChangeTitle != null)
            lst.add(_objDiskChangeTitle);
        if (_objRebootRequiredTitle != null)
            lst.add(_objRebootRequiredTitle);
        if (_objRebootRequiredMessage != null)
            lst.add(_objRebootRequiredMessage);
        if (_objAdminRequiredTitle != null)
            lst.add(_objAdminRequiredTitle);
        if (_objAdminRequiredMessage != null)
            lst.add(_objAdminRequiredMessage);
        if (_objInstallDialog != null)
            lst.add(_objInstallDialog);
        if (_objInstallProgressMessage != null)
            lst.add(_objInstallProgressMessage);
        if (_objInstallCompleteMessage != null)
            lst.add(_objInstallCompleteMessage);
        if (_objInstallCompleteReinsertMessage != null)
            lst.add(_objInstallCompleteReinsertMessage);
        if (_objInstallListMinSize != null)
            lst.add(_objInstallListMinSize);
        if (_objTabInfo != null && _objTabInfo.size() > 0)
            lst.add(_objTabInfo);
        if (_objButton != null && _objButton.size() > 0)
            lst.add(_objButton);
        return lst;
    }

    /**
     * Returns the shared static tag, so every instance reports the same name.
     */
    public String get_TagName() {
        return _tagName;
    }

    /**
     * Looks up a class by its fully qualified name for validate's error entries.
     */
    static Class loadClass(String sName) {
        try {
            return Class.forName(sName);
        }
        catch (ClassNotFoundException ex) {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError with the original
            // exception as its cause, so callers of validate need not catch a checked exception.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }
}
