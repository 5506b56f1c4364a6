import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * The player applet: reads the media stream named by the parameter Media (a file or URL relative
 * to the document base), creates a player for each track, hands it its records and answers its
 * hotspot and control calls. The players take the applet's size and parameters (ShowALink).
 *
 * Stream: the int 0x484D3335 ("HM35"), then records
 *   type:byte id:int code:byte options:short size:int time:int payload[size]
 * id is the track, time the millisecond offset from the start at which the record is due.
 *   type 1 track start: player class (UTF), formatID, subType, object, length (bytes),
 *          key, length2, length3 (ints), handed to the player's startOfData
 *   type 2 media data for the track's player: consumeFrame(type, id, code, options, size, time, payload)
 *   type 3 code 0 a range of the track: first and last frame (ints), x0, y0, x1, y1 (shorts, 0..9999 of the image)
 *          code 1 an action: range index (int), trigger event, type, sub type (bytes), text (UTF)
 *   type 4 end of the track's data: endOfData(code)
 * Action types: 6 hotspot (sub type 2: the text is its tooltip; a click on it runs the actions of
 * its range that event 12 triggers), 1 show the document named by the text, 2 show the text in the
 * status line. Events: 0 and 127 pointer over the image, 12 click, 100 move, 101 view, 4 enter,
 * 5 exit, 20 frame loaded, 21 end of data, 30 end of a play round.
 */
public class hm35master extends Applet implements Runnable {

public static final int MAGIC = 0x484D3335;

public static class Action {
    public int range, trigger, type, subType;
    public String text;
}

/** The applet whose size and parameters the players use. */
public Applet applet = this;
/** The actions of the stream; null while it has none. */
public Vector actions;
public Vector ranges = new Vector();
public Vector players = new Vector();

private Thread reader;
private boolean started;
private Panel controls;
private Button[] buttons;
private Choice tiles;
private hm35player controlled;
private static final String[] LABELS = {"<", "||", ">", "-", "+"};
private static final int[] BITS = {1, 2, 8, 16, 32};

public void init() {
    setLayout(null);
    setBackground(Color.white);
}

public void start() {
    started = true;
    for (int i = 0; i < players.size(); i++)
        ((hm35player) players.elementAt(i)).start();
    if (reader == null) {
        reader = new Thread(this);
        reader.start();
    }
}

public void stop() {
    started = false;
    for (int i = 0; i < players.size(); i++)
        ((hm35player) players.elementAt(i)).stop();
}

public void destroy() {
    reader = null;
    for (int i = 0; i < players.size(); i++)
        ((hm35player) players.elementAt(i)).destroy();
}

public void run() {
    String media = getParameter("Media");
    try {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new URL(getDocumentBase(), media).openStream()));
        try {
            read(in);
        } finally {
            in.close();
        }
    } catch (Exception e) {
        showStatus("Cannot play " + media + ": " + e);
    }
    for (int i = 0; i < players.size(); i++)
        ((hm35player) players.elementAt(i)).endOfData((byte) 0);
}

private void read(DataInputStream in) throws Exception {
    if (in.readInt() != MAGIC)
        throw new IOException("not a media stream");
    long begin = System.currentTimeMillis();
    while (reader == Thread.currentThread()) {
        byte type;
        try {
            type = in.readByte();
        } catch (EOFException e) {
            return;
        }
        int id = in.readInt();
        byte code = in.readByte();
        short options = in.readShort();
        int size = in.readInt();
        int time = in.readInt();
        byte[] payload = new byte[size];
        in.readFully(payload);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload));
        long due = begin + time - System.currentTimeMillis();
        if (due > 0)
            Thread.sleep(due);
        hm35player p = player(id);
        switch (type) {
        case 1:
            p = Class.forName(data.readUTF()).asSubclass(hm35player.class).getDeclaredConstructor().newInstance();
            p.trackID = id;
            p.init(this);
            p.startOfData(data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.readInt(), data.readInt(), data.readInt());
            players.addElement(p);
            if (started)
                p.start();
            break;
        case 2:
            if (p != null)
                p.consumeFrame(type, id, code, options, size, time, data);
            break;
        case 3:
            if (code == 0) {
                ranges.addElement(new int[] {id, data.readInt(), data.readInt(), data.readShort(), data.readShort(), data.readShort(), data.readShort()});
            } else {
                Action a = new Action();
                a.range = data.readInt();
                a.trigger = data.readByte();
                a.type = data.readByte();
                a.subType = data.readByte();
                a.text = data.readUTF();
                if (actions == null)
                    actions = new Vector();
                actions.addElement(a);
            }
            break;
        case 4:
            if (p != null)
                p.endOfData(code);
            break;
        }
    }
}

private hm35player player(int track) {
    for (int i = 0; i < players.size(); i++) {
        hm35player p = (hm35player) players.elementAt(i);
        if (p.trackID == track)
            return p;
    }
    return null;
}

/** Range as {track, first frame, last frame, x0, y0, x1, y1}. */
public int[] range(int index) {
    return (int[]) ranges.elementAt(index);
}

/** Puts the player on the applet before it draws its first frame. */
public void attachPlayer(hm35player p) {
    if (p.getParent() != this) {
        add(p);
        p.setBounds(0, 0, getSize().width, getSize().height);
        validate();
    }
}

/**
 * Ids of the actions of the track that the event triggers at the frame (-1: any frame): hotspots
 * for the pointer events 0, 12 and 127, the others by their trigger; for pointer, move and view
 * events only those whose range meets the given point (count 2) or rectangle (count 4).
 */
public Vector handleMediaEvent(hm35player p, int track, byte event, int frame, int count, Vector xs, Vector ys) {
    Vector list = new Vector();
    if (actions == null)
        return list;
    boolean hit = event == 0 || event == 12 || event == 127;
    boolean spatial = hit || event == 4 || event == 100 || event == 101;
    for (int i = 0; i < actions.size(); i++) {
        Action a = (Action) actions.elementAt(i);
        int[] r = range(a.range);
        if (r[0] != track || frame > -1 && (frame < r[1] || frame > r[2]))
            continue;
        if (a.type == 6 ? !hit : a.trigger != event)
            continue;
        if (spatial && count > 0) {
            int x0 = ((Integer) xs.elementAt(0)).intValue();
            int y0 = ((Integer) ys.elementAt(0)).intValue();
            int x1 = count == 4 ? ((Integer) xs.elementAt(2)).intValue() : x0;
            int y1 = count == 4 ? ((Integer) ys.elementAt(2)).intValue() : y0;
            if (x1 < r[3] || x0 > r[5] || y1 < r[4] || y0 > r[6])
                continue;
        }
        list.addElement(new Integer(i));
    }
    return list;
}

public void handleAction(hm35player p, int id) {
    if (actions == null || id < 0 || id >= actions.size())
        return;
    Action a = (Action) actions.elementAt(id);
    switch (a.type) {
    case 6:
        for (int i = 0; i < actions.size(); i++) {
            Action b = (Action) actions.elementAt(i);
            if (b.range == a.range && b.type != 6 && b.trigger == 12)
                handleAction(p, i);
        }
        break;
    case 1:
        try {
            getAppletContext().showDocument(new URL(getDocumentBase(), a.text));
        } catch (IOException e) {
            showStatus("Bad link " + a.text);
        }
        break;
    case 2:
        showStatus(a.text);
        break;
    }
}

/**
 * Control bar over the bottom of the view: flags bit 0 the play and pause buttons, bit 1 the zoom
 * buttons; gridSize above 0 a choice of that many positions.
 */
public void setGUI(hm35player p, int flags, int gridSize) {
    if (controls == null) {
        controls = new Panel(new FlowLayout(FlowLayout.CENTER, 2, 0));
        controls.setBackground(Color.lightGray);
        buttons = new Button[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            final int k = i;
            buttons[i] = new Button(LABELS[i]);
            if (k > 2) {
                buttons[i].addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        controlled.zoom(true, k == 4 ? 1 : -1);
                    }
                    public void mouseReleased(MouseEvent e) {
                        controlled.zoom(false, 0);
                    }
                });
            } else {
                buttons[i].addActionListener(e -> {
                    if (k == 1)
                        controlled.pause();
                    else
                        controlled.play(k == 0 ? -1 : 1);
                });
            }
        }
        tiles = new Choice();
        tiles.addItemListener(e -> controlled.position(tiles.getSelectedIndex()));
        add(controls, 0);
    }
    controlled = p;
    controls.removeAll();
    for (int i = 0; i < LABELS.length; i++)
        if ((flags & (i < 3 ? 1 : 2)) != 0)
            controls.add(buttons[i]);
    if (gridSize > 0) {
        tiles.removeAll();
        for (int i = 0; i < gridSize; i++)
            tiles.add(String.valueOf(i + 1));
        controls.add(tiles);
    }
    int h = controls.getPreferredSize().height;
    controls.setBounds(0, getSize().height - h, getSize().width, h);
    controls.setVisible(controls.getComponentCount() > 0);
    controls.validate();
}

/** Enables the buttons whose bits are in mask by flags: 1 back, 2 pause, 8 forward, 16 zoom out, 32 zoom in. */
public void setSensitive(hm35player p, int mask, int flags) {
    if (buttons == null)
        return;
    for (int i = 0; i < BITS.length; i++)
        if ((mask & BITS[i]) != 0)
            buttons[i].setEnabled((flags & BITS[i]) != 0);
}

public void select(hm35player p, int tile) {
    if (tiles != null && tile < tiles.getItemCount())
        tiles.select(tile);
}
}
