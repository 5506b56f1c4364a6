import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Writes hm35 media streams (format: see hm35master); main writes the README's example files. */
public class MediaWriter {

    static final Color[] COLORS = {new Color(200, 40, 40), new Color(40, 160, 60), new Color(40, 70, 200)};

    final DataOutputStream out;

    MediaWriter(File file) throws IOException {
        out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(hm35master.MAGIC);
    }

    void record(int type, int id, int code, int time, byte[] payload) throws IOException {
        out.writeByte(type);
        out.writeInt(id);
        out.writeByte(code);
        out.writeShort(0);
        out.writeInt(payload.length);
        out.writeInt(time);
        out.write(payload);
    }

    interface Body { void write(DataOutputStream d) throws IOException; }

    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        return b.toByteArray();
    }

    void track(int id, String player) throws IOException {
        record(1, id, 0, 0, bytes(d -> {
            d.writeUTF(player);
            d.write(new byte[] {1, 3, 0, 0});
            d.writeInt(0);
            d.writeInt(0);
            d.writeInt(0);
        }));
    }

    /** One hotspot over the middle of every frame: its tooltip, and the status text a click shows. */
    void hotspot(int id, String tip, String clicked) throws IOException {
        record(3, id, 0, 0, bytes(d -> {
            d.writeInt(0);
            d.writeInt(99);
            d.writeShort(3000);
            d.writeShort(3000);
            d.writeShort(7000);
            d.writeShort(7000);
        }));
        record(3, id, 1, 0, action(0, 0, 6, 2, tip));
        record(3, id, 1, 0, action(0, 12, 2, 0, clicked));
    }

    static byte[] action(int range, int trigger, int type, int sub, String text) throws IOException {
        return bytes(d -> {
            d.writeInt(range);
            d.write(new byte[] {(byte) trigger, (byte) type, (byte) sub});
            d.writeUTF(text);
        });
    }

    void close() throws IOException {
        out.close();
    }

    static byte[] png(int i, String label) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(COLORS[i]);
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.white);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(label, 6, 24);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** Animation of three frames, looping with the given delay. */
    static void animation(File file, int delay) throws IOException {
        animation(file, delay, false);
    }

    /** The same, with an undecodable chunk between the first and second frame when broken. */
    static void animation(File file, int delay, boolean broken) throws IOException {
        animation(file, delay, broken ? new byte[16] : null, 1);
    }

    /** The same, with copies of the undecodable chunk between the first and second frame. */
    static void animation(File file, int delay, byte[] undecodable, int copies) throws IOException {
        MediaWriter w = new MediaWriter(file);
        w.track(1, "hm35animator");
        w.hotspot(1, "Centre", "Hotspot clicked");
        w.record(2, 1, 1, 0, bytes(d -> {
            d.write(new byte[9]);
            d.writeShort(1);
            d.write(new byte[5]);
        }));
        w.record(2, 1, 2, 0, bytes(d -> {
            d.writeShort(0);
            d.writeShort(8);
            d.writeInt(0);
            d.writeShort(1);
            d.writeShort(14);
            d.writeShort(2);
            d.writeInt(delay);
            d.writeInt(0);
            d.writeShort(2);
            d.writeShort(8);
            d.writeInt(3000);
        }));
        w.record(2, 1, 0, 0, bytes(d -> {
            for (int i = 0; i < 3; i++) {
                byte[] p = png(i, "Frame " + (i + 1));
                for (int k = 0; undecodable != null && i == 1 && k < copies; k++) {
                    d.writeInt(0);
                    d.writeInt(undecodable.length);
                    d.write(undecodable);
                }
                d.writeInt(0);
                d.writeInt(p.length);
                d.write(p);
            }
        }));
        w.record(4, 1, 0, 0, new byte[0]);
        w.close();
    }

    /** Slide show of three slides: none, wipe and dissolve transitions, looping. */
    static void slides(File file, int transition, int display) throws IOException {
        slides(file, transition, display, false);
    }

    /** The same, with an undecodable slide between the first and second when broken. */
    static void slides(File file, int transition, int display, boolean broken) throws IOException {
        slides(file, transition, display, broken ? new byte[16] : null, 1);
    }

    /** The same, with copies of the undecodable slide between the first and second. */
    static void slides(File file, int transition, int display, byte[] undecodable, int copies) throws IOException {
        MediaWriter w = new MediaWriter(file);
        w.track(2, "hm35slide");
        w.hotspot(2, "Slide link", "Slide clicked");
        w.record(2, 2, 1, 0, bytes(d -> {
            d.writeByte(0);
            d.writeInt(3);
            d.writeShort(0);
            d.writeShort(0);
            d.writeShort(1);
            d.write(new byte[8]);
        }));
        w.record(2, 2, 2, 0, bytes(d -> {
            d.writeShort(1);
            d.writeShort(6);
            d.writeShort(2);
            d.writeShort(3);
            d.writeShort(8);
            d.writeShort(100);
            d.writeShort(300);
        }));
        byte[] data = bytes(d -> {
            for (int i = 0; i < 3; i++) {
                byte[] p = png(i, "Slide " + (char) ('A' + i));
                for (int k = 0; undecodable != null && i == 1 && k < copies; k++) {
                    d.write(new byte[] {0, 3, 2, 2, 1, 0});
                    d.writeInt(transition);
                    d.writeInt(display);
                    d.writeInt(0);
                    d.writeLong(0);
                    d.writeInt(undecodable.length);
                    d.write(undecodable);
                }
                d.write(new byte[] {0, 3, (byte) (i == 0 ? 0 : 3 - i), 2, 1, 0});
                d.writeInt(transition);
                d.writeInt(display);
                d.writeInt(0);
                d.writeLong(0);
                d.writeInt(p.length);
                d.write(p);
            }
        });
        for (int off = 0; off < data.length; off += 1000) {
            byte[] part = new byte[Math.min(1000, data.length - off)];
            System.arraycopy(data, off, part, 0, part.length);
            w.record(2, 2, 0, 0, part);
        }
        w.record(4, 2, 0, 0, new byte[0]);
        w.close();
    }

    /** A GIF of 1 x 1 pixel that holds no image: the decoder reports it done, then its size unknown. */
    static final byte[] IMAGELESS_GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, 0x3B};

    public static void main(String[] args) throws IOException {
        animation(new File(args[0], "animation.h35"), 800);
        slides(new File(args[0], "slides.h35"), 600, 2000);
    }
}
