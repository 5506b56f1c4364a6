/*
 * Maps the XML element tagged type (lowercase) onto a text-carrying node built on the toolkit's
 * TextElement. The constructors make an empty or valued node, unmarshal fills a fresh instance
 * from a parsed Element, and get_TagName reports the class-wide tag name.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Class Type.
 */
public class Type extends TextElement {

    //--------------------------/
    //- SERVUID Declaration     -/
    //--------------------------/
    private static final long serialVersionUID = 1015L;

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    public static String _tagName = "type";

    //-----------/
    //- Methods -/
    //-----------/

    /** Constructor Type.java */
    public Type()
    {
        super();
    }

    /** Constructor for Type.java */
    public Type(String value)
    {
        super(value);
    }

    public static Type unmarshal(Element _element)
    {
        // The cast succeeds only if TextElement.unmarshal returns an object of this class, such as
        // the new Type passed in.
        return (Type)TextElement.unmarshal(_element, new Type());
    }

    public String get_TagName() {
        // Returns the shared static _tagName, which is public and not final, so changing it
        // affects every instance.
        return _tagName;
    }
}
