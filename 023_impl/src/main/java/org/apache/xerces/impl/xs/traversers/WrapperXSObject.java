/*
 * Wraps a schema element as an XSAnnotation whose only content is the public simpleLocator. Every
 * annotation accessor returns 0, null or false, so callers read the location through
 * simpleLocator.
 */
package org.apache.xerces.impl.xs.traversers;

import org.apache.xerces.impl.xs.opti.ElementImpl;
import org.apache.xerces.impl.xs.opti.SchemaDOM;
import org.apache.xerces.impl.xs.util.SimpleLocator;
import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSNamespaceItem;
import org.w3c.dom.Element;

/**
 * Annotation placeholder that carries the location of a schema element.
 */
public class WrapperXSObject implements XSAnnotation {
	
	public SimpleLocator simpleLocator= new SimpleLocator();
	
	
	public WrapperXSObject(Element elmDecl) {		
		
		// Line, column, character offset and document URI are filled only for ElementImpl nodes.
		// For other elements the locator keeps its defaults, and only the element is set below.
		if  (elmDecl instanceof ElementImpl) {
			ElementImpl ele= (ElementImpl) elmDecl;
			
			int line= ele.getLineNumber();
			int column= ele.getColumnNumber();		

			SchemaDOM doc= (SchemaDOM) ele.getOwnerDocument();			
			String systemID= doc.getDocumentURI();

			simpleLocator.setValues(systemID, systemID, line, column
					, ele.getCharacterOffset());
		} 
		
		simpleLocator.setElem(elmDecl);
		
	}
	

	public short getType() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public String getNamespace() {
		return null;
	}

	public XSNamespaceItem getNamespaceItem() {
		return null;
	}

	public boolean writeAnnotation(Object target, short targetType) {
		return false;
	}

	public String getAnnotationString() {
		return null;
	}
	


	
	

}
