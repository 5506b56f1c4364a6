import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Example start standing in for the browser's applet container, which Java 17 no longer ships: a
 * frame that gives the player applet its parameters (arguments name=value, e.g. Media=file
 * width=320 height=240), calls init and start, and shows the applet's status line under it.
 * The document base is the current directory.
 */
public class hm35host extends Frame implements AppletStub, AppletContext {

public final hm35master applet = new hm35master();
public final Label status = new Label(" ");
private final Hashtable params = new Hashtable();
private final Hashtable streams = new Hashtable();

public static void main(String[] args) {
    new hm35host(args);
}

public hm35host(String[] args) {
    super("hm35");
    for (int i = 0; i < args.length; i++) {
        int eq = args[i].indexOf('=');
        if (eq > 0)
            params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
    }
    Dimension size = new Dimension(Integer.parseInt(getParameter("width", "320")), Integer.parseInt(getParameter("height", "240")));
    applet.setStub(this);
    applet.setPreferredSize(size);
    applet.setSize(size);
    add(applet, BorderLayout.CENTER);
    add(status, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            applet.stop();
            applet.destroy();
            dispose();
            System.exit(0);
        }
    });
    pack();
    setVisible(true);
    applet.init();
    applet.start();
}

private String getParameter(String name, String def) {
    String v = getParameter(name);
    return v == null ? def : v;
}

public String getParameter(String name) {
    return (String) params.get(name.toLowerCase());
}

public boolean isActive() {
    return true;
}

public URL getDocumentBase() {
    try {
        return new File("").getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
        throw new IllegalStateException(e);
    }
}

public URL getCodeBase() {
    return getDocumentBase();
}

public AppletContext getAppletContext() {
    return this;
}

public void appletResize(int width, int height) {
    applet.setSize(width, height);
}

public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
}

public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
}

public Applet getApplet(String name) {
    return name.equalsIgnoreCase(getParameter("name", "")) ? applet : null;
}

public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
}

public void showDocument(URL url) {
    showDocument(url, "_self");
}

public void showDocument(URL url, String target) {
    showStatus("Document: " + url);
}

public void showStatus(String text) {
    status.setText(text);
    System.out.println(text);
}

public void setStream(String key, InputStream stream) {
    if (stream == null)
        streams.remove(key);
    else
        streams.put(key, stream);
}

public InputStream getStream(String key) {
    return (InputStream) streams.get(key);
}

public Iterator getStreamKeys() {
    return streams.keySet().iterator();
}
}
