package org.apache.xerces.impl.xs.traversers;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.util.XSObjectListImpl;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.w3c.dom.Element;

/**
 * This class overrides org.apache.xerces.impl.xs.traversers.XSDElementTraverser
 * It attaches the location of each named element declaration to its annotations
 *
 */
class XSDElementTraverser extends XSDElementTraverserXerces {

	XSDElementTraverser(XSDHandler handler, XSAttributeChecker gAttrCheck) {
		super(handler, gAttrCheck);				
	}

	/**
	 * Adds a location placeholder to each declaration's annotations.
	 */
	XSElementDecl traverseNamedElement(Element elmDecl,
			Object[] attrValues,
			XSDocumentInfo schemaDoc,
			SchemaGrammar grammar,
			boolean isGlobal,
			XSObject parent) {
				
		XSElementDecl ed= super.traverseNamedElement(elmDecl, attrValues, 
				schemaDoc, grammar, isGlobal, parent);
		
		// No declaration means there is nothing to annotate.
		if (ed == null) {
			return null;
		}
		
		// The shared empty list must not be modified, so use a fresh one
		XSObjectList annotations= ed.fAnnotations;
		// Any other list is assumed to be an XSObjectListImpl for the cast below.
		if (annotations == XSObjectListImpl.EMPTY_LIST) {
			annotations= new XSObjectListImpl();
			ed.fAnnotations= annotations;
		}
		
		((XSObjectListImpl) annotations).addXSObject(new WrapperXSObject(elmDecl));		
		return ed;
	}

        
	
}
