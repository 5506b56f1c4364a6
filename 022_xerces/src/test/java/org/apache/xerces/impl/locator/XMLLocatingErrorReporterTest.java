package org.apache.xerces.impl.locator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.impl.Constants;
import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.msg.XMLMessageFormatter;
import org.apache.xerces.parsers.XML11Configuration;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLParseException;
import org.junit.Test;

public class XMLLocatingErrorReporterTest {

  private static final String DOC = "file:/doc.xml";

  @Test
  public void recordsErrorKeyArgumentsAndPlace() {
    List<XMLParseException> errors = new ArrayList<XMLParseException>();
    XMLErrorReporter stock = new XMLErrorReporter();
    stock.putMessageFormatter(XMLMessageFormatter.XML_DOMAIN, new XMLMessageFormatter());
    XMLLocatingErrorReporter reporter = new XMLLocatingErrorReporter(stock);
    reporter.setProperty(Constants.XERCES_PROPERTY_PREFIX + Constants.ERROR_HANDLER_PROPERTY, new XMLErrorHandler() {
      public void warning(String d, String k, XMLParseException e) { errors.add(e); }
      public void error(String d, String k, XMLParseException e) { errors.add(e); }
      public void fatalError(String d, String k, XMLParseException e) throws XNIException { throw e; }
    });

    // <root>\n  <item  ref="x">text</item>  as a scanner reports it
    reporter.scanStartElement(1, 2, null, DOC);
    reporter.elementNameScanned(1, 6);
    reporter.startElementScanned(1, 7);
    reporter.scanStartElement(2, 4, null, DOC);
    reporter.elementNameScanned(2, 8);
    AttributeLocator ref = new AttributeLocator("", null, "ref", 2, 10, 2, 13, null, DOC);
    reporter.attributeNameScaned(ref);
    ref.setValue("x");
    reporter.startElementScanned(2, 18);
    reporter.startContentScanned(new XMLItemLocator(2, 18, 2, 20, null, DOC));
    reporter.elementContentScanned(new XMLItemLocator(2, 20, 2, 22, null, DOC));

    ElementLocator item = reporter.getCurrentElementLocator();
    assertEquals(2, item.getLineNumber());
    assertEquals(4, item.getColumnNumber());
    assertEquals(8, item.getNameLocation().getEndColumn());
    assertEquals(1, item.getElementContentLocators().size());
    assertEquals(22, item.getElementContentLocators().get(0).getEndColumn());
    assertSame(ref, reporter.getAttributeWithValue("x"));
    assertSame(item, ref.getParentElementLocator());

    Object[] args = {"x"};
    reporter.reportError(XMLMessageFormatter.XML_DOMAIN, "MSG_ELEMENT_WITH_ID_REQUIRED", args,
        XMLErrorReporter.SEVERITY_ERROR);
    assertEquals("MSG_ELEMENT_WITH_ID_REQUIRED", reporter.getErrorKey());
    assertArrayEquals(args, reporter.getErrorArguments());
    assertEquals(1, errors.size());

    reporter.scanEndElement(2, 22);
    reporter.endElementScanned();
    assertEquals(22, item.getContentEndColumn());
    assertEquals(1, reporter.getCurrentElementLocator().getLineNumber());
  }

  @Test
  public void resetStartsTheNextDocumentWithNoOpenElement() {
    XMLLocatingErrorReporter reporter = new XMLLocatingErrorReporter(new XMLErrorReporter());
    // the first document stops on a fatal error inside <root><item>&e;
    reporter.scanStartElement(1, 2, null, DOC);
    reporter.scanStartElement(2, 4, null, DOC);
    reporter.entityRefScanned(new XMLItemLocator(2, 10, 2, 13, null, DOC));

    reporter.reset(new XML11Configuration());
    assertNull(reporter.getCurrentElementLocator());
    assertNull(reporter.getEntityLocator());
    reporter.scanStartElement(1, 1, null, "file:/next.xml");
    reporter.endElementScanned();
    assertNull(reporter.getCurrentElementLocator());
  }
}
