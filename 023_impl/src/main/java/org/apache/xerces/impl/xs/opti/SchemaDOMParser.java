package org.apache.xerces.impl.xs.opti;

import org.apache.xerces.impl.locator.XMLLocatingErrorReporter;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * Overrides SchemaDOMParser from Xerces
 * We need to wrap some objects around the nodes
 *
 */
public class SchemaDOMParser extends SchemaDOMParserXerces {

	public SchemaDOMParser (XMLParserConfiguration config) {	
		super(config);
	}

    /**
     * The start of the document. Replaces the schema DOM with one that
     * keeps element locators, preserving the document URI.
     *
     * @param encoding The auto-detected IANA encoding name of the entity
     *                 stream. This value will be null in those situations
     *                 where the entity encoding is not auto-detected (e.g.
     *                 internal entities or a document entity that is
     *                 parsed from a java.io.Reader).
     */
    public void startDocument(XMLLocator locator, String encoding,
    		NamespaceContext namespaceContext, Augmentations augs)
    throws XNIException {
    	// The superclass creates the schema DOM here, so it can only be replaced after this call.
    	// The new DOM starts without a URI, so the URI is copied across.
    	super.startDocument(locator, encoding, namespaceContext, augs);
    	String documentURI= schemaDOM.getDocumentURI();
    	schemaDOM= new SchemaDOMOxygen();
    	schemaDOM.setDocumentURI(documentURI);	            	
    }
    
    public void endElement(QName element, Augmentations augs)
    throws XNIException {
    	// Only a locating reporter can supply a locator. With any other reporter, the DOM keeps
    	// whatever locator was set last, which may be none.
    	if (fErrorReporter instanceof XMLLocatingErrorReporter) {
    		XMLLocatingErrorReporter locatingErrorReporter= (XMLLocatingErrorReporter)fErrorReporter;
    		((SchemaDOMOxygen)schemaDOM).setCurrentElementLocator(locatingErrorReporter.getCurrentElementLocator());	    			
    	}
    	// This must follow setting the locator, because this call is what finishes the element in
    	// the schema DOM.
    	super.endElement(element, augs);    	
    }
    
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs)
    throws XNIException {
    	if (fErrorReporter instanceof XMLLocatingErrorReporter) {
    		XMLLocatingErrorReporter locatingErrorReporter= (XMLLocatingErrorReporter)fErrorReporter;
    		((SchemaDOMOxygen)schemaDOM).setCurrentElementLocator(locatingErrorReporter.getCurrentElementLocator());	    			
    	}
    	// As in endElement, the locator must be in place before the element is built.
    	super.emptyElement(element, attributes, augs);
	}
    

    /**
     * A simple stack of boolean values.
     */
    private static final class BooleanStack {

        /** Depth. */
        private int fDepth;

        /** Data. */
        private boolean fData[];

        //
        // Constructors
        //

        /** Default constructor. */
        public BooleanStack() {
        } // <init>()

        //
        // Public methods
        //

        /** Returns the size of the stack. */
        public int size() {
            return fDepth;
        } // size():int

        /** Pushes a value onto the stack. */
        public void push(boolean value) {
            // Pop on an empty stack is not checked and throws ArrayIndexOutOfBoundsException.
            ensureCapacity(fDepth + 1);
            fData[fDepth++] = value;
        } // push(boolean)

        /** Pops a value off of the stack. */
        public boolean pop() {
            return fData[--fDepth];
        } // pop():boolean

        /** Clears the stack. */
        public void clear() {
            // Only the depth is reset. The array is kept for reuse.
            fDepth = 0;
        } // clear()

        //
        // Private methods
        //

        /** Ensures the capacity. */
        private void ensureCapacity(int size) {
            // The array is allocated on first push with 32 slots. It doubles once size reaches the
            // length, so pushing at depth 31 grows it to 64.
            if (fData == null) {
                fData = new boolean[32];
            } else if (fData.length <= size) {
                boolean[] newdata = new boolean[fData.length * 2];
                System.arraycopy(fData, 0, newdata, 0, fData.length);
                fData = newdata;
            }
        } // ensureCapacity(int)

    } // class BooleanStack


		
}
