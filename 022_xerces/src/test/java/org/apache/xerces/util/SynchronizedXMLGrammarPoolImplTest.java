package org.apache.xerces.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.apache.xerces.impl.dtd.XMLDTDDescription;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.xni.grammars.Grammar;
import org.apache.xerces.xni.grammars.XMLGrammarDescription;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.junit.Test;

public class SynchronizedXMLGrammarPoolImplTest {

  @Test
  public void countsCachedGrammarsAndClears() throws Exception {
    SynchronizedXMLGrammarPoolImpl pool = new SynchronizedXMLGrammarPoolImpl();
    XMLGrammarPreparser preparser = new XMLGrammarPreparser();
    preparser.registerPreparser(XMLGrammarDescription.XML_DTD, null);
    preparser.setGrammarPool(pool);
    for (String name : new String[] {"a", "b"}) {
      XMLInputSource in = new XMLInputSource(null, "file:/" + name + ".dtd", null,
          new StringReader("<!ELEMENT " + name + " (#PCDATA)>"), null);
      Grammar grammar = preparser.preparseGrammar(XMLGrammarDescription.XML_DTD, in);
      assertNotNull(pool.retrieveGrammar(grammar.getGrammarDescription()));
    }
    assertEquals(2, pool.getGrammarsCount());

    pool.clear();
    assertEquals(0, pool.getGrammarsCount());
    XMLDTDDescription a = new XMLDTDDescription(null, "file:/a.dtd", null, "file:/a.dtd", null);
    assertNull(pool.retrieveGrammar(a));
  }
}
