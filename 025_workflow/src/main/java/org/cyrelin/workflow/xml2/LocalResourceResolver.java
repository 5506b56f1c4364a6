package org.cyrelin.workflow.xml2;

import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;

/**
 * Resolves schema URLs and entities to local copies, for SAX parsers and schema factories.
 */
public interface LocalResourceResolver extends EntityResolver, LSResourceResolver
{
    /**
     * Serve the given URL from a resource path on the class path.
     */
    void addLocalMapping(String url, String localPath);
}
