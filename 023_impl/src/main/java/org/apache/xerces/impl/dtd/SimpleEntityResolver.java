package org.apache.xerces.impl.dtd;

public interface SimpleEntityResolver {

  /**
   * Expand a system id and resolves it to some other URI. This method 
   * basically just the normal entity expansion procedure for public and system id 
   * pairs. The entity resolver may wish to
   * bring up an input stream or perform some other operation. 
   * If the resolved system id is null,
   * the default behaviour of the parser in resolving the system id 
   * is to be used.       
   *
   * @param publicId  The public identifier of the external entity being 
   *                  referenced ( from the system id or from it's base uri - depending on the parsing mode) 
   *                  or null value if not specified.
   * @param systemId  The system Id or null if not specified. (from the system id or from it's base uri - depending on the parsing mode)
   * @return The resolved system id or null. If the resolved system id is null, 
   *         the default behaviour of the parser in resolving the system id is to be used.
   */
  public String getResolvedEntity(String publicId, String systemId);
}
