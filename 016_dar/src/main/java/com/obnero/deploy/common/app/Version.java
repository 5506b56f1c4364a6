package com.obnero.deploy.common.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The version XML of a DAR (META-INF/version.xml): the version's ID and name and the platform
 * tree below the platform "all", for example
 * <pre>
 * &lt;Version ID="1" Name="1.0.0"&gt;
 *   &lt;Platform Name="all"&gt;
 *     &lt;JRE Version="1.2.0*"&gt;&lt;ClassPath File="lib/a.jar"/&gt;&lt;/JRE&gt;
 *     &lt;File Name="lib/a.jar" Size="120"/&gt;
 *     &lt;Platform Name="unix"&gt; ... &lt;/Platform&gt;
 *   &lt;/Platform&gt;
 * &lt;/Version&gt;
 * </pre>
 */
public class Version {

    protected String id;
    protected String name;
    protected Platform platform = new Platform(null, "all");

    public Version() {
    }

    /**
     * Reads a version XML file, such as a template given to "dar create -x".
     */
    public Version(File file) throws IOException, SAXException {
        final Stack<Platform> open = new Stack<>();
        DefaultHandler handler = new DefaultHandler() {
            public void startElement(String uri, String local, String qName, Attributes at) {
                if (qName.equals("Version")) {
                    id = at.getValue("ID");
                    name = at.getValue("Name");
                } else if (qName.equals("Platform")) {
                    Platform p = open.isEmpty() ? platform : new Platform(open.peek(), at.getValue("Name"));
                    if (!open.isEmpty()) {
                        open.peek().addPlatform(p);
                    }
                    open.push(p);
                } else if (qName.equals("JRE") && !open.isEmpty()) {
                    open.peek().getJRE().setVersion(at.getValue("Version"));
                } else if (qName.equals("ClassPath") && !open.isEmpty()) {
                    ClassPath cp = new ClassPath();
                    cp.setFileName(at.getValue("File"));
                    open.peek().getJRE().addClassPath(cp);
                } else if (qName.equals("File") && !open.isEmpty()) {
                    AppFile f = new AppFile(null, null, false, "true".equals(at.getValue("Crack")));
                    f.setName(at.getValue("Name"));
                    f.directory = "true".equals(at.getValue("Directory"));
                    f.size = at.getValue("Size") == null ? 0 : Long.parseLong(at.getValue("Size"));
                    open.peek().addFile(f);
                }
            }

            public void endElement(String uri, String local, String qName) {
                if (qName.equals("Platform")) {
                    open.pop();
                }
            }
        };
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } catch (NumberFormatException e) {
            throw new SAXException(e);
        }
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The XML text, each nesting level indented by the given string.
     */
    public String getXML(String indent) {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Version");
        if (id != null) {
            sb.append(" ID=\"").append(escape(id)).append('"');
        }
        if (name != null) {
            sb.append(" Name=\"").append(escape(name)).append('"');
        }
        sb.append(">\n").append(platform.getXML(indent, indent));
        return sb.append("</Version>\n").toString();
    }

    public void saveXMLToFile(File file) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(getXML("  "));
        } finally {
            writer.close();
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
