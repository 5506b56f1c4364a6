/*
 * Extends DTD grammar lookup with a fallback. When the normal lookup misses and the request has a
 * public id, it scans cached DTD descriptions that carry an entity resolver. It reuses a cached
 * grammar when that description matches the request with its expanded system id swapped in, and
 * when the resolver maps both ids to the same target.
 */
package org.apache.xerces.impl.dtd;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.xerces.xni.grammars.XMLGrammarDescription;

public class DTDGrammarBucket extends DTDGrammarBucketXerces {
  @Override
  public DTDGrammar getGrammar(XMLGrammarDescription desc) {
    DTDGrammar grammar = super.getGrammar(desc);
    if (grammar == null && desc instanceof XMLDTDDescription && desc.getPublicId() != null) {

      XMLDTDDescription toFind = (XMLDTDDescription)desc;

      Iterator iter = new HashSet(fGrammars.keySet()).iterator();
      while (iter.hasNext()) {

        Object descr = iter.next();
        if (descr instanceof XMLDTDDescription) {

          XMLDTDDescription toCompare = (XMLDTDDescription)descr;
          if (toCompare.getEntityResolver() != null) {

            // Copies the request but takes the cached expanded system id, so a difference in that
            // id alone does not stop the match.
            XMLDTDDescription clonedDescription =
              new XMLDTDDescription(
                toFind.getPublicId(), toFind.getLiteralSystemId(), toFind.getBaseSystemId(),
                toCompare.getExpandedSystemId(), toFind.getRootName());

            // search for a new DTD grammar by cloning the cached
            // description same description from the grammar
            // bucket, but with the expanded system id associated
            // to a different entity resolver
            if (clonedDescription.equals(toCompare)) {

              SimpleEntityResolver entityResolver = toCompare.getEntityResolver();
              String resolved1 = entityResolver.getResolvedEntity(desc.getPublicId(), desc.getExpandedSystemId());
              // A null result means the resolver defers to default resolution, so no match is
              // assumed.
              if (resolved1 != null) {
                String resolved2 = entityResolver.getResolvedEntity(toCompare.getPublicId(), toCompare.getExpandedSystemId());
                if (resolved1.equals(resolved2)) {

                  Object gm = fGrammars.get(toCompare);
                  // The first match holding a DTDGrammar wins; otherwise the scan goes on and null
                  // may be returned.
                  if (gm instanceof DTDGrammar) {
                    grammar = (DTDGrammar)gm;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }
    return grammar;
  }
}
