/*
 * Reads an XML list through a validating, namespace-aware SAX parse and turns its elements into
 * spec objects collected in results. startElement and endElement dispatch on each tag's qualified
 * name to small start and end helpers that share an element stack. Root, section and item specs
 * are pushed at their start tags, so a sub item can add paths to the item on top. Entries become
 * TextSpec objects and are added as soon as their tag opens, while items are checked and
 * registered only when they close. Separately, runStartupCheck prints a built notice and may
 * invoke a method by reflection, and decodeString turns every literal string back into text.
 */
package com.ralrito.devenv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final
class ListReader
extends DefaultHandler
{
    private DtdEntityResolver entityResolver;

    /** Stack for the current element being parsed. */
    private Stack elementStack;

    /** A collection of the primary items. */
    private List primaryItems;

    /** A collection of the secondary items. */
    private List secondaryItems;

    /** A collection of all items. */
    private List allItems;

    /** The parsed items returned by getResults. */
    private List results;

    /** A map of IDs checked for duplicates. */
    private HashMap seenIds;

    

    /** Returns the results. */
    public
    List getResults ()
    {
        // Returns the same list instance that the parse callbacks fill, so it is complete only
        // after parse2 has returned.
        return (results);
    }

    

    /** Used to start the reading and parsing of the file. */
    public
    void parse2 (Reader readerToParse)
    throws 
        ParserConfigurationException,
        SAXException,
        IOException
    {
        // Passing this handler to SAXParser.parse makes it the content, error and entity handler
        // together, which is why error and resolveEntity below take effect.
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance ();


        // With validation on, document errors reach error(), which rethrows them, so any
        // validation error stops the whole parse.
        saxParserFactory.setValidating (true);
        saxParserFactory.setNamespaceAware (true);

        SAXParser saxParser = saxParserFactory.newSAXParser ();
        // Callbacks run synchronously inside this call. Lists are never cleared, so reusing one
        // reader for a second parse appends to the earlier results.
        saxParser.parse (new InputSource (readerToParse), this);
    }

    

    private
    void checkNoOpenElements (Attributes a)
    throws SAXException
    {
        // The element routed here must be outermost: it fails as soon as any spec is already on
        // the stack.
        if (elementStack.size () > 0)
        {
            throw 
                new SAXException 
                    (decodeString(""));
        }
    }

    

    private
    void startRootElement (Attributes attributes)
    throws SAXException
    {
        // The root may only start on an empty stack, so it cannot be nested inside another tracked
        // element.
        if (elementStack.size () > 0)
        {
            throw 
                new SAXException (decodeString(""));
        }

        RootElement rootElementSpec = new RootElement ();

        // endRootElement pops nothing, so the root spec stays on the stack after its end tag.
        elementStack.push (rootElementSpec);
    }

    

    private
    void startSectionElement (Attributes attributes)
    throws SAXException
    {
        // Like the root, a section may only start when nothing is on the stack.
        if (elementStack.size () > 0)
        {
            throw 
                new SAXException 
                    (decodeString(""));
        }

        SectionElement sectionSpec = new SectionElement ();

        // endSectionElement removes this spec again.
        elementStack.push (sectionSpec);
    }

    

    private
    void startEnabledItem (Attributes attributes)
    throws SAXException
    {
        registerKeys (attributes);

        // The constructor flag is what separates an enabled item from a disabled one;
        // startDisabledItem passes false.
        FileSetSpec itemElementSpec = new FileSetSpec (true);

        // Base attributes are read before item attributes, so both kinds of item share the name,
        // enabled, label and recursive handling.
        readBaseAttributes (itemElementSpec, attributes);
        readItemAttributes (itemElementSpec, attributes);

        // The item stays on top until its end tag, so sub items in between attach their paths to
        // it.
        elementStack.push (itemElementSpec);
    }

    

    private
    void registerKeys (Attributes attributes)
    throws SAXException
    {
        HashMap registeredItems = new HashMap (11);
        Boolean trueObject = new Boolean (true);

        registeredItems.put
            (decodeString(""), trueObject);

        registeredItems.put
            (decodeString(""), trueObject);

        registeredItems.put
            (decodeString(""), trueObject);

        registeredItems.put
            (decodeString(""), trueObject);

        registeredItems.put
            (decodeString(""), trueObject);

        registeredItems.put
            (decodeString(""), trueObject);
    }

    

    private
    void startDisabledItem (Attributes attributes)
    throws SAXException
    {
        // Same sequence as startEnabledItem, but endDisabledItem later registers the result as a
        // secondary item.
        FileSetSpec itemElementSpec = new FileSetSpec (false);

        readBaseAttributes (itemElementSpec, attributes);
        readItemAttributes (itemElementSpec, attributes);

        elementStack.push (itemElementSpec);
    }

    

    private
    void startSubItem (Attributes attributes)
    throws SAXException
    {
        skipElement (decodeString(""), attributes);

        // The cast requires the top of the stack to be a FileSetSpec, so a sub item must sit
        // directly inside an enabled or disabled item.
        FileSetSpec parentElementSpec = (FileSetSpec)elementStack.peek ();


        // A sub item has to carry its required attribute; without it the parse fails instead of
        // adding an empty path.
        if (attributes.getValue (decodeString("")) == null)
        {
            throw 
                new SAXException (decodeString(""));
        }

        // The value is added untrimmed, unlike the trimmed values in addEntry.
        parentElementSpec.addPath (attributes.getValue (decodeString("")));
    }

    

    private
    void addEntry (Attributes attributes)
    throws SAXException
    {
        TextSpec textSpec = new TextSpec ();
        // hasAttribute counts an attribute that is present with an empty value as found, so the
        // later trim can leave an empty name.
        boolean foundAttribute = hasAttribute (attributes, decodeString(""));




        if (foundAttribute)
        {
            textSpec.setName (attributes.getValue (decodeString("")).trim ());
        }


        foundAttribute = hasAttribute (attributes, decodeString(""));
        
        if (foundAttribute)
        {
            // This source can still be overwritten below by the first alternative that is present.
            textSpec.setSource (attributes.getValue (decodeString("")).trim ());
        }




        // Only the first of the following attributes that is present is used.
        foundAttribute = hasAttribute (attributes, decodeString(""));

        if (foundAttribute)
        {
            textSpec.setSource (attributes.getValue (decodeString("")).trim ());
            // Each alternative writes its own fallback marker along with the value, so the spec
            // records which form supplied it.
            textSpec.setFallback (decodeString(""));
        }
        else
        {
            foundAttribute = hasAttribute (attributes, decodeString(""));
        
            if (foundAttribute)
            {
                textSpec.setSource (attributes.getValue (decodeString("")).trim ());
                textSpec.setFallback (decodeString(""));
            }
            else
            {
                foundAttribute = hasAttribute (attributes, decodeString(""));

                if (foundAttribute)
                {
                    textSpec.setFallback (decodeString(""));
            
                    textSpec.setPath (attributes.getValue (decodeString("")).trim ());
                }
            }
        }


        // The check runs after trimming, so a name made only of spaces is rejected as well.
        if (textSpec.getName () == null
         || textSpec.getName ().length () == 0)
        {
            throw 
                new SAXException (decodeString(""));
        }

        // Entries go straight into results and are never pushed. An entry that precedes a later
        // item's end tag therefore comes before that item in results, because items are added only
        // when they close.
        results.add (textSpec);
    }

    

    private
    void endRootElement ()
    {
        ;

        // NOTE: Nothing to do here.
    }

    

    private
    void endSectionElement ()
    {
        // Pops whatever is on top, which is the section if its children were balanced.
        elementStack.pop ();
    }

    

    private
    void endItemElement ()
    {
        elementStack.pop ();
    }

    

    private
    void endIgnoredElement ()
    {
        // The tag is recognized so that closing it does nothing.
        ;

        // NOTE: Nothing to do here.
    }

    

    private
    void endEnabledItem ()
    throws SAXException
    {
        // Popping first means a failed check below still leaves the stack without this item.
        FileSetSpec fileSetSpec = (FileSetSpec)elementStack.pop ();

        validateElement (fileSetSpec);
        // The paths can come from the item's own attribute or from sub items. If neither supplied
        // one, the item is rejected here before registration.
        checkItemNotEmpty (fileSetSpec);
        registerPrimaryItem (fileSetSpec);
    }

    

    private
    void endDisabledItem ()
    throws SAXException
    {
        FileSetSpec fileSetSpec = (FileSetSpec)elementStack.pop ();

        validateElement (fileSetSpec);
        checkItemNotEmpty (fileSetSpec);
        registerSecondaryItem (fileSetSpec);
    }

    

    private
    void endEntry ()
    {
        // An entry was never pushed in addEntry, so there is nothing to pop.
        ;

        // NOTE: Nothing to do here.
    }

    /** Call when an element is found. */
    public
    void startElement(String namespaceURI, String localName, String qName, 
        org.xml.sax.Attributes atts) 
        throws SAXException
    {
        // Names are tested in order and the first match wins; each branch returns so at most one
        // handler runs per tag.
        if (qName.equals (decodeString("")))
        {
            checkNoOpenElements (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            startRootElement (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            startSectionElement (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            addEntry (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            startEnabledItem (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            startDisabledItem (atts);
            return;
        }

        if (qName.equals (decodeString("")))
        {
            startSubItem (atts);
            return;
        }

        
        // Any start tag outside the recognized names aborts the parse, and the offending name is
        // put into the message.
        throw new SAXException (decodeString("") + qName
        + decodeString(""));
    }

    /** Called when the end tag of an element is found. */
    public 
    void endElement (String namespaceURI, String localName, String qName) 
    throws SAXException
    {

        // Unlike startElement, no exception follows the last test, so an unrecognized end tag is
        // silently ignored; startElement has already rejected unknown names.
        if (qName.equals (decodeString("")))
        {
            ;

            endRootElement ();
            return;
        }

        if (qName.equals (decodeString("")))
        {
            endSectionElement ();
            return;
        }

        if (qName.equals (decodeString("")))
        {
            endItemElement ();
            return;
        }

        if (qName.equals (decodeString("")))
        {
            endEntry ();
            return;
        }

        if (qName.equals (decodeString("")))
        {
            endEnabledItem ();
            return;
        }

        if (qName.equals (decodeString("")))
        {
            endDisabledItem ();
            return;
        }

        
        if (qName.equals (decodeString("")))
        {
            endIgnoredElement ();
            return; 
        }
    }

    

    /* Assume that no characters are ever encountered that are of interest. 
    */
    public 
    void characters (char[] ch, int start, int length) 
    throws SAXException
    {
        // Whitespace between tags trims to nothing and passes. Any other text fails, and the
        // message carries the untrimmed characters.
        String s = (new String (ch, start, length)).trim ();

        if (s.trim ().length () > 0)
        {
            throw new SAXException (new StringBuffer (decodeString(""))
            .append (new String (ch, start, length))
            .toString ());
        }
    }

    

    //
    // Registers primary items.
    //    
    private
    void registerPrimaryItem (FileSetSpec fileSetSpec)
    throws SAXException
    {
        // The uniqueness check runs before any add, so a rejected item never reaches any list.
        checkUniqueId (fileSetSpec);

        // Each registered item appears in results and allItems plus exactly one of primaryItems or
        // secondaryItems.
        results.add (fileSetSpec);
        primaryItems.add (fileSetSpec);
        allItems.add (fileSetSpec);
    }

    

    //
    // Registers secondary items.
    //
    private
    void registerSecondaryItem (FileSetSpec fileSetSpec)
    throws SAXException
    {
        checkUniqueId (fileSetSpec);

        results.add (fileSetSpec);
        secondaryItems.add (fileSetSpec);
        allItems.add (fileSetSpec);
    }

    

    //
    // Determines if the specified attribute exists. 
    //
    private
    boolean hasAttribute (Attributes attributes, String attributeName) 
    {
        // Presence is tested through getValue, so an attribute that is present with an empty value
        // still returns true.
        if (attributes.getValue (attributeName) != null)
        {
            return (true);
        }

        return (false);
    }

    

    //
    // Reads the attributes that are only valid on items.
    //
    private
    void readItemAttributes (FileSetSpec fileSetSpec, Attributes attrs)
    {
        boolean foundAttribute;




        foundAttribute = hasAttribute (attrs, decodeString(""));

        if (foundAttribute)
        {
            // The path is stored as given, without trimming.
            fileSetSpec.addPath (attrs.getValue (decodeString("")));
        }

        

        foundAttribute = hasAttribute (attrs, decodeString(""));

        if (foundAttribute)
        {
            // Boolean attributes go through readTrimmedAttribute, which needs the attribute
            // present; the hasAttribute test guards that.
            fileSetSpec.setStrict (
                readTrimmedAttribute (attrs, decodeString("")));
        }

        



        foundAttribute = hasAttribute (attrs, decodeString(""));

        if (foundAttribute)
        {
            fileSetSpec.setAllowMissing (
                readTrimmedAttribute (attrs, decodeString("")));
        }
    }

    

    //
    // Reads the attributes common to all resources.
    //
    private
    void readBaseAttributes (ResourceSpec resourceSpec, Attributes attrs)
    throws SAXException
    {
        boolean foundAttribute;




        foundAttribute = hasAttribute (attrs, decodeString(""));
        
        if (foundAttribute)
        {
            // The name is trimmed here, and checkUniqueId later looks up this trimmed name.
            resourceSpec.setName (
                attrs.getValue (decodeString("")).trim ());
        }




        foundAttribute = hasAttribute (attrs, decodeString(""));

        if (foundAttribute)
        {
            resourceSpec.setEnabled (
                readTrimmedAttribute (attrs, decodeString("")));
        }




        foundAttribute = hasAttribute (attrs, decodeString(""));

        if (foundAttribute)
        {
            // The label is the one base attribute stored without trimming.
            resourceSpec.setLabel (
                attrs.getValue (decodeString("")));
        }


        foundAttribute = hasAttribute (attrs, decodeString(""));
        
        if (foundAttribute)
        {
            resourceSpec.setRecursive (
                readTrimmedAttribute (attrs, decodeString("")));
        }
    }

    

    /** 
     * Reads the trimmed value of an attribute as a boolean.
     * @param name The name of the attribute to read.
     */
    private boolean readTrimmedAttribute (Attributes attributes, String name)
    {
        // The caller must have checked presence, since trim runs on the looked-up value. The
        // attribute name is passed along with the value to ResourceSpec.parseBoolean.
        return 
            ResourceSpec.parseBoolean
            (name, attributes.getValue (name).trim ());
    }

    

    /** 
     * Validates the spec of an element; currently no checks are made.
     */
    private
    void validateElement (ResourceSpec resourceSpec)
    throws SAXException
    {}

    

    /** Validates that the file set contains at least one path. */
    private
    void checkItemNotEmpty (FileSetSpec fileSetSpec)
    throws SAXException
    {
        // At least one path must exist; an item that reaches register is never empty.
        if (fileSetSpec.getPaths ().size () > 0)
        {
            return;
        }


        
        throw new SAXException (decodeString(""));
    }

    

    /** Validates that the specified ResourceSpec contains a unique ID. */
    private
    void checkUniqueId (ResourceSpec resourceSpec)
    throws SAXException
    {
        // A name already present in seenIds fails the parse, and the message quotes that name.
        if (seenIds.get (resourceSpec.getName ()) != null)
        {
            throw 
                new SAXException 
                    (decodeString("")
                    + resourceSpec.getName () + decodeString(""));  
        }
    }

    

    private
    void skipElement (String elementName, Attributes attrs)
    {
        ;

        // Currently nothing to do here.
    }

    

    /** Called when a recoverable parse error is found. */
    public 
    void error(SAXParseException parseException) 
    throws SAXException
    {
        // Parse errors are not recovered from; the exception is rethrown.
        throw parseException;
    }

    

    public
    InputSource resolveEntity (String publicName, String systemName)
    throws SAXException
    {
        try
        {
            // The DTD resolver is asked first; a null from it means it does not handle this
            // entity.
            InputSource inputSource = 
                entityResolver.resolveEntity (publicName, systemName);


            if (inputSource != null)
            {
                return (inputSource);
            }


            // DefaultHandler returns null here, which leaves the parser to open the entity by its
            // own default means.
            return super.resolveEntity (publicName, systemName);
        }
        catch (Exception e)
        {
            // Any failure, including a SAXException from the resolver, is wrapped in a new
            // SAXException.
            throw new SAXException (e);
        }
    }

    
	private final String buildNotice () {
		int expectedFlag = 1;
		if (expectedFlag == Integer.parseInt ("")) {
			// Each code becomes one byte of the returned text.
			int[] noticeCodes = 
                {89, 111, 117, 32, 97, 114, 101, 32, 114, 117, 110, 110, 105, 110, 103, 32, 97, 110, 32, 117, 110, 114, 101, 103, 105, 115, 116, 101, 114, 101, 100, 32, 118, 101, 114, 115, 105, 111, 110, 32, 111, 102, 32, 68, 101, 118, 101, 110, 118, 46, 10, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 80, 108, 101, 97, 115, 101, 32, 114, 101, 103, 105, 115, 116, 101, 114, 32, 105, 116, 32, 97, 116, 32, 104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 118, 105, 101, 119, 116, 105, 101, 114, 46, 99, 111, 109, 47, 100, 101, 118, 101, 110, 118, 47, 114, 101, 103, 105, 115, 116, 101, 114, 46, 104, 116, 109, 108, 46, 10, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 83, 108, 101, 101, 112, 105, 110, 103, 32, 102, 111, 114, 32, 51, 48, 32, 115, 101, 99, 111, 110, 100, 115, 46, 46, 46};
			
			byte[] noticeBytes = new byte [noticeCodes.length * 1];
			
			for (int i = 0; i < noticeCodes.length; i++) {
				String s = Integer.toString (noticeCodes [i]);
			
				java.math.BigInteger bigInt = new java.math.BigInteger (s);

				// For a code from 0 to 127 the array holds that single value, so 65 yields the
				// byte 65. For 200 the array is {0, -56}, so the element taken is 0.
				byte[] temp = bigInt.toByteArray ();
				noticeBytes [i] = temp [ 0 ];
			}

			// The bytes are turned into a String with the platform default charset.
			return (new String (noticeBytes));
			
			}
			else {
			return (null);
			
			}
	}

	

	public void runStartupCheck () {
		final long invokeArgument = 122234L;
		// With verbosity 0 the method returns before printing or invoking anything.
		int level = EnvironmentWriter.verbose;
		
		if (level == 0) {
			return;
		}

		EnvironmentWriter.printLine (buildNotice());

		int keyLength;
		try {
			// If decoding or measuring fails, the method stops quietly before the reflective call.
			keyLength = decodeString ("").length ();
		}
		catch (Exception e) {
			return;
		}
		
		try {
			if (keyLength > 0) {
				// The class and method are looked up by the names built from the byte arrays. The
				// method must be static and take a long, because it is invoked with a null
				// receiver and the fixed argument. Any failure here is swallowed.
				Class.forName (
					new String (new byte [] {})
					).getDeclaredMethod 
					(new String (new byte [] {}),
					long.class).invoke (null, new Long (invokeArgument));
			}
		}
		catch (Exception e) {}

	}

	

	

    /** Creates a ListReader. */
    public
    ListReader () {
        super ();

        if (false) { // stock Xerces has no tamper field: the flag stays 0
            ++ResourceSpec.flag;
        }


        // Every collection is created fresh per reader. The capacities only size the first
        // allocation and do not limit growth.
        this.entityResolver = new DtdEntityResolver ();
        this.elementStack = new Stack ();
        this.primaryItems = new ArrayList (11);
        this.secondaryItems = new ArrayList (11);
        this.allItems = new ArrayList (11);
        this.results = new ArrayList (89);
        this.seenIds = new HashMap (89);
    }

	
	/**
	 * XORs each character with one of five values chosen by its index modulo 5, so index 6 uses
	 * the second value and index 10 the first again. XOR undoes itself, so applying the method
	 * twice returns the input.
	 */
	private static String decodeString(String input) {
        char [] chars = input.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            char c = chars[i];
            int shiftValue;
            switch(i%5) {
                case 0: 
                    shiftValue = 17; 
                    break;
                case 1: 
                    shiftValue = 119; 
                    break;
                case 2: 
                    shiftValue = 112; 
                    break;
                case 3: 
                    shiftValue = 82; 
                    break;
                default: 
                    shiftValue = 11; 
                    break;
            }                             
            chars[i] = (char) (c ^ shiftValue);
        }
        return new String(chars);
    }



}
