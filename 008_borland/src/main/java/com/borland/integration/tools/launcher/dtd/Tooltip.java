/*
 * Maps the XML element tagged Tooltip onto a text-carrying node built on the toolkit's
 * TextElement. The constructors make an empty or valued node, unmarshal fills a fresh instance
 * from a parsed Element, and get_TagName reports the class-wide tag name.
 */
package com.borland.integration.tools.launcher.dtd;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Class Tooltip.
 */
public class Tooltip extends TextElement {

    //--------------------------/
    //- SERVUID Declaration     -/
    //--------------------------/
    private static final long serialVersionUID = 1016L;

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    public static String _tagName = "Tooltip";

    //-----------/
    //- Methods -/
    //-----------/

    /** Constructor Tooltip.java */
    public Tooltip()
    {
        super();
    }

    /** Constructor for Tooltip.java */
    public Tooltip(String value)
    {
        super(value);
    }

    public static Tooltip unmarshal(Element _element)
    {
        // The cast succeeds only if TextElement.unmarshal hands back an object of this class, such
        // as the fresh Tooltip it is given.
        return (Tooltip)TextElement.unmarshal(_element, new Tooltip());
    }

    /**
     * Returns the static _tagName, which is public and not final, so any change to it applies to
     * every instance.
     */
    public String get_TagName() {
        return _tagName;
    }
}
