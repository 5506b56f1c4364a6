/*
 * Runs the inherited attribute check, then limits any occurrence bound above 256, reporting a
 * schema warning for each value it changes.
 */
package org.apache.xerces.impl.xs.traversers;

import org.apache.xerces.impl.xs.util.XInt;
import org.apache.xerces.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * This class overrides XSAttributeChecker from Xerces
 * 
 *
 */
public class XSAttributeChecker extends XSAttributeCheckerXerces {

	public XSAttributeChecker(XSDHandler schemaHandler) {
		super(schemaHandler);		
	}

	/**
	 * Override original method to limit maxOccurs and minOccurs values 
	 */
	public Object[] checkAttributes(Element element, boolean isGlobal,
			XSDocumentInfo schemaDoc, boolean enumAsQName) {
		Object[] attrValues= super.checkAttributes(element, isGlobal, schemaDoc, enumAsQName);
		if (attrValues== null) {
			return null;
		}		
		
		// Example: maxOccurs="1000" gives max 1000 > 256, so a warning naming the element's local
		// name and 1000 is reported, and the value becomes the pooled XInt -1; exactly 256 is
		// kept.
		if (attrValues[ATTIDX_MAXOCCURS]!= null) {
			int max= ((XInt)attrValues[ATTIDX_MAXOCCURS]).intValue();
			if (max > 256) {
				String elName= DOMUtil.getLocalName(element);
				reportSchemaWarning("oxygen-maxOccursLimit", 
						new Object[]{elName, attrValues[ATTIDX_MAXOCCURS]}, element);
				attrValues[ATTIDX_MAXOCCURS]= fXIntPool.getXInt(-1);
			}
		}
		// Unlike maxOccurs, a minOccurs above 256 is clamped to 256, and that limit is passed as a
		// third warning argument.
		if (attrValues[ATTIDX_MINOCCURS]!= null) {
			int min= ((XInt)attrValues[ATTIDX_MINOCCURS]).intValue();					
			if (min > 256) {
				String elName= DOMUtil.getLocalName(element);
				reportSchemaWarning("oxygen-minOccursLimit", 
						new Object[]{elName, attrValues[ATTIDX_MINOCCURS], 
						new Integer(256)}, element);
				attrValues[ATTIDX_MINOCCURS]= fXIntPool.getXInt(256);
			}
		}
		return attrValues;
	}
	
   void reportSchemaWarning(String key, Object[] args, Element ele) {
        fSchemaHandler.reportSchemaWarning(key, args, ele);
    }
	
}
