package webhost;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.startup.Tomcat;

/**
 * Hosts one web app folder in embedded Tomcat on 127.0.0.1.
 * Arguments: context path ("" for the root) and web app folder; the port comes from
 * the system property "port" (default 8080, 0 picks a free one).
 */
public class WebHost {

    public static Tomcat start(String contextPath, String webappDir) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("webhost").toString());
        tomcat.setPort(Integer.getInteger("port", 8080));
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        // the web app's classes come from the class path this class was loaded from
        tomcat.getServer().setParentClassLoader(WebHost.class.getClassLoader());
        tomcat.addWebapp(contextPath, new File(webappDir).getAbsolutePath());
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], args[1]).getServer().await();
    }
}
