import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Base of the media players (one per track of the stream). The master creates the player,
 * calls init, startOfData, start, then consumeFrame for each record of its track and endOfData at
 * the end. The player thread (playerThread) runs runInit once, then runRun while playing (state 2) and
 * runPause while paused (state 1); state 0 ends it. Hotspots and actions come from the master's
 * action table (see hm35master).
 */
public class hm35player extends Canvas implements Runnable {

public hm35master masterObject;
public int trackID;
public byte mediaSubType;
public Thread playerThread;
public Color backgroundColor = Color.white;

private byte threadState;

public int init(hm35master master) {
    masterObject = master;
    setBackground(backgroundColor);
    return 1;
}

/** Track start: the second byte is the image type of the track's frames. */
public int startOfData(byte formatID, byte subType, byte object, byte length, int key, int length2, int length3) {
    mediaSubType = subType;
    return 0;
}

public int consumeFrame(byte type, int id, byte code, short options, int size, int time, DataInputStream in) {
    return size;
}

public boolean endOfData(byte status) {
    return true;
}

public void start() {
    setThreadState((byte) 2);
}

public void stop() {
    setThreadState((byte) 1);
}

public void destroy() {
    destroyThread();
}

public int pause() {
    return 0;
}

public int play(int direction) {
    return direction;
}

public int zoom(boolean activate, int direction) {
    return 0;
}

public void position(int position) {
}

public void seekFrame(int index) {
}

public final void sleep(long millis) {
    try {
        Thread.sleep(millis);
    } catch (InterruptedException e) { }
}

public final synchronized void setThreadState(byte state) {
    threadState = state;
    notifyAll();
}

public final synchronized byte getThreadState() {
    return threadState;
}

/** Starts the player thread on target (a Runnable) or, when it is null, on this player. */
public final void startThread(Object target) {
    if (getThreadState() == 0)
        setThreadState((byte) 1);
    playerThread = new Thread(target instanceof Runnable ? (Runnable) target : this);
    playerThread.start();
}

public final void destroyThread() {
    setThreadState((byte) 0);
    Thread t = playerThread;
    playerThread = null;
    if (t != null && t != Thread.currentThread()) {
        try {
            t.join(2000);
        } catch (InterruptedException e) { }
    }
}

public void run() {
    runInit();
    byte state;
    while ((state = getThreadState()) != 0) {
        if (state == 1)
            runPause();
        else
            runRun();
    }
}

public void runInit() {
}

public void runRun() {
    sleep(50);
}

/** Waits while paused; returns when the state changes or after 100 ms. */
public synchronized void runPause() {
    if (threadState == 1) {
        try {
            wait(100);
        } catch (InterruptedException e) { }
    }
}

/** Decodes one frame (GIF, JPEG or PNG; the toolkit tells them apart by their bytes). */
public Image createImage(int type, byte[] data) {
    return Toolkit.getDefaultToolkit().createImage(data);
}

/** Fires the actions that the event (e.g. 30, end of a play round) triggers on this track. */
public void temporalTrigger(byte event, int value) {
    Vector list = handleMediaEvent(this, trackID, event, -1, 0, new Vector(), new Vector());
    for (int i = 0; i < list.size(); i++)
        handleAction(((Integer) list.elementAt(i)).intValue());
}

/** Applet parameter as a Y/N flag. */
public boolean getBoolParam(String name, boolean def) {
    String s = masterObject.applet.getParameter(name);
    if (s != null) {
        if (s.equalsIgnoreCase("Y"))
            def = true;
        if (s.equalsIgnoreCase("N"))
            def = false;
    }
    return def;
}

public void setCursor(int type) {
    setCursor(Cursor.getPredefinedCursor(type));
}

public int getCursorType() {
    return getCursor().getType();
}

public void redrawToolTip(int x, int y) {
    repaint();
}

/** Draws the tooltip text of a hotspot next to the pointer, kept inside the view. */
public void drawToolTip(Graphics g, Object tip, int x, int y) {
    if (tip == null)
        return;
    String s = tip.toString();
    FontMetrics fm = g.getFontMetrics();
    int w = fm.stringWidth(s) + 6;
    int h = fm.getHeight() + 2;
    int tx = Math.max(0, Math.min(x + 12, getSize().width - w - 1));
    int ty = Math.max(0, Math.min(y + 16, getSize().height - h - 1));
    g.setColor(new Color(255, 255, 200));
    g.fillRect(tx, ty, w, h);
    g.setColor(Color.black);
    g.drawRect(tx, ty, w, h);
    g.drawString(s, tx + 3, ty + fm.getAscent() + 1);
}

public void setSensitive(hm35player p, int mask, int flags) {
    masterObject.setSensitive(p, mask, flags);
}

public void setGUI(hm35player p, int flags, int gridSize) {
    masterObject.setGUI(p, flags, gridSize);
}

public void select(hm35player p, int tile) {
    masterObject.select(p, tile);
}

private hm35master.Action action(int id) {
    Vector actions = masterObject == null ? null : masterObject.actions;
    if (actions == null || id < 0 || id >= actions.size())
        return null;
    return (hm35master.Action) actions.elementAt(id);
}

/** Corners of the action's range on one axis (0 = x, 1 = y), in the 0..9999 range of the image. */
public Vector getSpatialVector(int id, int axis) {
    int[] r = masterObject.range(action(id).range);
    int a = axis == 0 ? r[3] : r[4];
    int b = axis == 0 ? r[5] : r[6];
    Vector v = new Vector();
    v.addElement(new Integer(a));
    v.addElement(new Integer(axis == 0 ? b : a));
    v.addElement(new Integer(b));
    v.addElement(new Integer(axis == 0 ? a : b));
    return v;
}

public int getRangeIndexForAction(int id) {
    hm35master.Action a = action(id);
    return a == null ? -1 : a.range;
}

public int getActionType(int id) {
    hm35master.Action a = action(id);
    return a == null ? -1 : a.type;
}

public int getActionSubType(int id) {
    hm35master.Action a = action(id);
    return a == null ? -1 : a.subType;
}

public Object getDisplayRecord(int id) {
    hm35master.Action a = action(id);
    return a == null ? null : a.text;
}

public void handleAction(int id) {
    masterObject.handleAction(this, id);
}

public Vector handleMediaEvent(hm35player p, int track, byte event, int frame, int count, Vector xs, Vector ys) {
    return masterObject.handleMediaEvent(p, track, event, frame, count, xs, ys);
}
}
