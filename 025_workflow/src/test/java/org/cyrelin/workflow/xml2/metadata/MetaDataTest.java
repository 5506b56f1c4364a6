package org.cyrelin.workflow.xml2.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.xerces.impl.Constants;
import org.cyrelin.workflow.xml2.LocalEntityResolverImpl;
import org.cyrelin.workflow.xml2.WarningErrorHandler;
import org.junit.Test;

public class MetaDataTest
{
    @Test
    public void metadataFileUnmarshals() throws Exception
    {
        SchemaFactory factory = SchemaFactory.newInstance(Constants.W3C_XML_SCHEMA11_NS_URI);
        factory.setResourceResolver(new LocalEntityResolverImpl());
        Unmarshaller u = JAXBContext.newInstance("org.cyrelin.workflow.xml2.metadata").createUnmarshaller();
        u.setSchema(factory.newSchema(getClass().getResource("/xsd/metadata-1.5.xsd")));
        u.setEventHandler(new WarningErrorHandler());

        String xml = "<metadata><mode>local</mode><pipeline>classpath:/p.xml</pipeline>"
            + "<taskDirectories><directory>/opt/tasks</directory></taskDirectories>"
            + "<executionConfiguration><execution mode=\"local\"/></executionConfiguration>"
            + "<notifications><notification type=\"email\" failure=\"true\"><to>ops</to></notification></notifications>"
            + "<variables><sample>S1</sample></variables>"
            + "<resourceSpecifications><task name=\"align\" memory=\"2G\" processors=\"4\" walltime=\"1:30:00\"/></resourceSpecifications>"
            + "<specialisations identifier=\"lanes\"><specialisation identifier=\"l1\" active=\"false\">"
            + "<variables><lane>1</lane></variables></specialisation></specialisations></metadata>";
        MetaData md = (MetaData) u.unmarshal(new StreamSource(new StringReader(xml)));

        assertEquals("classpath:/p.xml", md.getPipeline());
        assertEquals("/opt/tasks", md.getTaskDirectories().get(0));
        assertEquals("local", md.getModeConfiguration("local").getMode());
        assertEquals("ops", md.getNotifications().get(0).getConfigurationElements().get(0).getTextContent());
        assertEquals("S1", md.getVariable("sample"));
        assertEquals("2G", md.getSpecifications().get(0).getMemory());
        Specialisation l1 = md.getSpecialisationSet("lanes").getSpecialisations().get(0);
        assertFalse(l1.isActive());
        assertEquals("1", l1.getVariable("lane"));
        assertNull(md.getSpecialisationSet(""));
    }
}
