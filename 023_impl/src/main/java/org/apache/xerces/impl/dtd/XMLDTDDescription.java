package org.apache.xerces.impl.dtd;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * The DTD grammar description.
 */
public class XMLDTDDescription extends XMLDTDDescriptionXerces {

  private SimpleEntityResolver entityResolver;

  /**
   * Constructs a DTD grammar description from an
   * <code>XMLResourceIdentifier</code>.
   *
   * @param id       location of the DTD grammar
   * @param rootName expected name of the root element
   */
  public XMLDTDDescription(XMLResourceIdentifier id, String rootName) {
    super(id, rootName);
  }

  public XMLDTDDescription(String publicId, String literalId, String baseId, String expandedSystemId, String rootName) {
    super(publicId, literalId, baseId, expandedSystemId, rootName);
  }

  public XMLDTDDescription(XMLInputSource source) {
    super(source);
  }

  public void setEntityResolver(SimpleEntityResolver entityResolver) {
    this.entityResolver = entityResolver;
  }

  public SimpleEntityResolver getEntityResolver() {
    return entityResolver;
  }
}
