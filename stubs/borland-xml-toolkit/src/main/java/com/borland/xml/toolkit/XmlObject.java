/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * the base of every class bound to an XML element. It keeps the element's parent
 * and the comments read before the element and at the bottom of it.
 */
package com.borland.xml.toolkit;

import java.io.Serializable;
import java.util.List;

public abstract class XmlObject implements Serializable {
    private XmlObject parent;
    private List comments;
    private List bottomComments;

    public abstract Element marshal();

    public abstract ErrorList validate(boolean firstErrorBail);

    public abstract String get_TagName();

    public void _setParent(XmlObject parent) {
        this.parent = parent;
    }

    public List _marshalCommentList() {
        return comments;
    }

    public List _marshalBottomCommentList() {
        return bottomComments;
    }

    public void _unmarshalCommentList(List comments) {
        this.comments = comments;
    }

    public void _unmarshalBottomCommentList(List comments) {
        this.bottomComments = comments;
    }
}
