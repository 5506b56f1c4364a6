/*
 * Plays a sequence of decoded image frames in the applet canvas and lets the user step through
 * frames by dragging, zoom with a control or meta drag, pan with a shift drag, and highlight link
 * areas. consumeFrame receives stream chunks: code 0 decodes images into pixel arrays stored in
 * frames, code 1 sets gridCols, and code 2 sets wrapping, play mode, delay and maximum zoom. A
 * worker thread started by init runs run, which calls advance while the parent thread state is 2.
 * advance picks the next frame, and render scales it into the shared pixels array. The class is
 * itself the ImageProducer that turns pixels into the buffer image that paint draws. dispatch
 * converts canvas coordinates to a 0..9999 image range, forwards events through handleMediaEvent,
 * and keeps hot and hotRect up to date.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class hm35animator extends hm35player implements Runnable, ImageProducer {

public Thread worker;
/**
 * Direction for play mode 3, either +1 or -1; mouseDrag and advance each declare a local of the
 * same name that hides it.
 */
public int step = 1;
public Vector frames;
public Image buffer;

public boolean showLink = true;
public boolean wrapX = false;
public boolean wrapY = false;
public boolean paused = false;
public boolean advanceOnce = false;
/**
 * When above 1, mouseDrag treats frames as gridCols rows of frameCount / gridCols frames each.
 */
public int gridCols = 1;
/**
 * Read by advance: 0 only re-renders the current frame, 1 plays forward once, 2 loops and 3 plays
 * back and forth.
 */
public int playMode = 2;
/**
 * Milliseconds from the start of one advance to the next; advance never sleeps less than 50.
 */
public int frameDelay = 1000;
public double maxZoom = 2.0;
public int frameCount;
/**
 * frame is the current index, lastFrame is the last one rendered, and drawnFrame is the last one
 * painted; -1 means none.
 */
public int frame = -1, lastFrame = -1, drawnFrame = -1;
public double zoom = 1.0;
public int dragX, dragY, panX, panY, mouseX, mouseY;
public int pressX, pressY, pressedHot = -1;
public boolean pressed = false, dragging = false;
public double zoomAtPress = 1.0;
public int hotIndex = -1;
public int hot = -1, lastHot = -1;
public Rectangle hotRect = bounds();
public boolean doubleClick = false;
public Point dragSize = new Point(300, 300);
public boolean ready = false;
public int lastDrawn;
public Point lastOffset = new Point(0, 0);
/**
 * offX, offY, drawW and drawH give the placement of the scaled frame on the canvas, set by render.
 */
public int canvasW, canvasH, offX, offY, drawW = 1, drawH = 1;
public boolean outside = true;
public boolean forceRedraw = false;
public boolean ended = false;
/**
 * canvasW * canvasH ARGB values written by drawScaled and sent to pixelConsumer.
 */
public int pixels[];
public int hints = 30;
/**
 * Only one consumer is held; addConsumer replaces any earlier one.
 */
public ImageConsumer pixelConsumer;

/**
 * Thread state 1 makes run sleep instead of advancing.
 */
public final int pause() {
    paused = true;
    super.setThreadState((byte) 1);
    return 0;
}

/**
 * Returns {int[] pixels, Point(width, height)}, or null if the image reported an error or the grab
 * failed or was interrupted.
 */
private final Object[] getPixels(Image img) {

    Object out[] = null;
    int w, h;
    // The size stays negative until loading reports it, so this polls every 50 ms.
    while ((w = img.getWidth(null)) < 0 || (h = img.getHeight(null)) < 0) {
        // an image that failed to decode never gets its size
        if ((checkImage(img, null) & ImageObserver.ERROR) != 0)
            return out;
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    int pixels[];
    pixels = new int[w * h];
    PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
    try {
        if (pg.grabPixels()) {
            out = new Object[2];
            out[0] = pixels;
            out[1] = new Point(w, h);
        }
    } catch (InterruptedException e) {
    }
    return out;

}

/**
 * Nearest-neighbour scaling of a w1 x h1 source into a w2 x h2 area at (x0, y0) on the canvas. For
 * example, with w1=200, w2=400 and x0=50, canvas column 150 reads source column (150-50)*200/400 =
 * 50.
 */
private final void drawScaled(int pix1[], int w1, int h1, int x0, int y0, int w2, int h2) {

    int w3 = canvasW;
    int h3 = canvasH;
    int out[] = pixels;
    int max = pix1.length;
    // Source columns are worked out once per canvas column and reused for every row.
    int x1[] = new int[w3];
    for (int x = 0; x < w3; x += 1) {
        int x2 = x - x0;
        x1[x] = x2 * w1 / w2;
    }
    for (int y = 0; y < h3; y += 1) {
        int j = y * w3;
        int y1 = (y - y0) * h1 / h2;
        int y2 = y1 * w1;
        for (int x = 0; x < w3; x += 1) {
            int x1a = x1[x];
            if (x1a < 0 || x1a > w1 - 1) {
                // -1 has all bits set, which is opaque white in the default RGB model and matches
                // the white background.
                out[j++] = -1;
                continue;
            }
            int i = y2 + x1a;
            // Also covers rows above or below the image, where y1 gives a negative index or one
            // past the array end.
            if (i < 0 || i >= max) {
                out[j++] = -1;
                continue;
            }
            out[j++] = pix1[i];
        }
    }
    sendPixels();
}

/**
 * Pushes the whole canvas and marks the frame done, so the consumer builds a complete image.
 * Exceptions are swallowed.
 */
private final void sendPixels() {
    try {
        if (pixelConsumer == null)
            return;
        pixelConsumer.setPixels(0, 0, canvasW, canvasH, ColorModel.getRGBdefault(), pixels, 0, canvasW);
        pixelConsumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
    } catch (Exception e) { }
}

/**
 * Delegates to addConsumer, which sends the current pixels at once.
 */
public final void startProduction(ImageConsumer ic) {
    addConsumer(ic);
}

public final void requestTopDownLeftRightResend(ImageConsumer ic) {
}

public final synchronized void removeConsumer(ImageConsumer ic) {
    if (pixelConsumer == ic)
        pixelConsumer = null;
}

public final synchronized boolean isConsumer(ImageConsumer ic) {
    if (ic != pixelConsumer)
        return false;
    return true;
}

/**
 * Dimensions and colour model must reach the consumer before any pixels are sent.
 */
public final synchronized void addConsumer(ImageConsumer ic) {
    pixelConsumer = ic;
    pixelConsumer.setDimensions(canvasW, canvasH);
    pixelConsumer.setColorModel(ColorModel.getRGBdefault());
    pixelConsumer.setHints(hints);
    try {
        sendPixels();
    } catch (Exception e) {
        if (pixelConsumer != null)
            pixelConsumer.imageComplete(ImageConsumer.IMAGEERROR);
    }
}

/**
 * Shift drags pan the view, control or meta drags zoom, and plain drags change the frame. The
 * frame only changes once the motion since the last accepted point passes a threshold.
 */
public final boolean mouseDrag(Event evt, int x, int y) {
    boolean changePan = false;
    int step = 0;
    int startFrame = frame;
    int next = startFrame;

    // A move of more than 7 pixels (horizontal plus vertical) counts as a drag, not a click, so
    // playback pauses.
    if (Math.abs(x - pressX) + Math.abs(y - pressY) > 7)
        pause();
    mouseX = x;
    mouseY = y;

    // Frame -1 means no frame has arrived yet.
    if (frame == -1)
        return true;

    //*** Check for mouse over hyperlinks.
    dispatch((byte) 100, x, y, 0, 0);

    if (evt.shiftDown()) {
        panX += x - dragX;
        panY += y - dragY;
        dragX = x;
        dragY = y;
        changePan = true;
    }
    else {
        // For example, canvasW=200 gives a 175 x 175 drag area, so the whole sequence spans 175
        // pixels of motion.
        if (canvasW < 400)
            dragSize.y = dragSize.x = 350 * canvasW / 400;
        else {
            dragSize.x = 300;
            dragSize.y = 150;
        }

        if (evt.controlDown() || evt.metaDown()) {
            // Only the dominant direction counts. A mostly-left or mostly-down motion zooms out,
            // and otherwise it zooms in; delta 15 multiplies zoom by 165/150 = 1.1. The result is
            // clamped to 1..maxZoom.
            int delta = Math.abs(Math.abs(x - dragX) - Math.abs(y - dragY));
            if (delta > 0) {
                if ((Math.abs(x - dragX) > Math.abs(y - dragY)) && x < dragX
                         || (Math.abs(x - dragX) < Math.abs(y - dragY)) && y > dragY)
                    delta = -delta;
                zoom *= (150 + delta) / 150.d;
                if (zoom < 1.d)
                    zoom = 1.d;
                if (zoom > maxZoom)
                    zoom = maxZoom;
                dragX = x;
                dragY = y;
            }
        }
        else {
            if (gridCols == 1) {
                int delta = Math.abs(Math.abs(x - dragX) - Math.abs(y - dragY));
                // Pixels of drag per frame. With dragSize.x=300 and 30 frames, step is 10, so a
                // 35-pixel drag moves 3 frames. frame is never -1 here, so frameCount is at least
                // 1.
                step = dragSize.x / frameCount;
                if (step == 0)
                    step = 1;
                if (delta > step) {
                    step = delta / step;
                    // Rightward or upward motion moves forward; leftward or downward moves back.
                    if (Math.abs(x - dragX) > Math.abs(y - dragY)) {
                        if (x > dragX)
                            next += step;
                        if (x < dragX)
                            next -= step;
                    }
                    else {
                        if (y > dragY)
                            next -= step;
                        if (y < dragY)
                            next += step;
                    }
                    // Wrapping is applied once, and then the index is clamped to the valid range
                    // in every case.
                    if (wrapX) {
                        if (next < 0)
                            next += frameCount;
                        if (next > frameCount - 1)
                            next -= frameCount;
                    }
                    if (next < 0)
                        next = 0;
                    if (next > frameCount - 1)
                        next = frameCount - 1;
                    // dragX and dragY only move when a step is taken, so small motions add up
                    // across events.
                    dragX = x;
                    dragY = y;
                }
            }

            if (gridCols > 1) {
                // Frames per row. With 36 frames and gridCols 3, accross is 12, so stepA = 300/12
                // = 25 pixels and stepD = 150/3 = 50 pixels.
                int accross = frameCount / gridCols;
                if (accross == 0)
                    accross = 1;
                int stepA = dragSize.x / accross;
                int stepD = dragSize.y / gridCols;

                if (Math.abs(x - dragX) > stepA) {
                    if (wrapX) {
                        // With wrapX, moving right from the last column returns to column 0 of the
                        // same row. Frame 11 becomes 11 - 11 = 0.
                        if (x > dragX) {
                            if (next % accross != accross - 1)
                                next++;
                            else
                                next -= accross - 1;
                        }
                        if (x < dragX) {
                            if (next % accross != 0)
                                next--;
                            else
                                next += accross - 1;
                        }
                    }
                    else {
                        if (x > dragX)
                            if (next % accross != accross - 1)
                                next++;
                        if (x < dragX)
                            if (next % accross != 0)
                                next--;
                    }
                    dragX = x;
                }

                if (Math.abs(y - dragY) > stepD) {
                    if (wrapY) {
                        // With wrapY, moving down from the last row returns to the same column in
                        // the first row. Frame 30 becomes 30 - (36 - 12) = 6.
                        if (y > dragY) {
                            if (next / accross != gridCols - 1)
                                next += accross;
                            else
                                next -= frameCount - accross;
                        }
                        if (y < dragY) {
                            if (next / accross != 0)
                                next -= accross;
                            else
                                next += frameCount - accross;
                        }
                    }
                    else {
                        if (y > dragY)
                            if (next / accross != gridCols - 1)
                                next += accross;
                        if (y < dragY)
                            if (next / accross != 0)
                                next -= accross;
                    }
                    dragY = y;
                }
            }
            // Brings the result back into 0..frameCount-1.
            if (next < 0)
                next += frameCount;
            next = next % frameCount;
        }
    }

    // Clearing pressed stops mouseUp from treating this drag as a click.
    if (changePan || next != startFrame || zoomAtPress != zoom || frame != lastFrame || hot != lastHot) {
        pressed = false;
        frame = next > -1 ? next : -1;
        render();
    }
    return true;
}

public final boolean mouseMove(Event evt, int x, int y) {
    mouseX = x;
    mouseY = y;
    if (frame == -1)
        return true;
    dispatch((byte) 100, x, y, 0, 0);
    outside = false;
    repaint();
    return true;
}

/**
 * A short press and release with no shift held either fires the link under the pointer or toggles
 * pause.
 */
public final boolean mouseUp(Event evt, int x, int y) {
    if (doubleClick)
        return true;
    if (frame == -1)
        return true;
    // dragging is false for control or meta presses, so a zoom gesture never fires a link.
    if (dragging && !evt.shiftDown() && pressedHot != -1 && Math.abs(x - pressX) + Math.abs(y - pressY) < 7 && pressed) {
        pause();
        pressedHot = -1;
        pressed = false;
        // Type 0 fires only the link whose id equals hot; see dispatch.
        dispatch((byte) 0, x, y, 0, 0);
    }
    else {
        if (pressed && !evt.shiftDown() && Math.abs(x - pressX) + Math.abs(y - pressY) < 7) {
            if (!paused)
                pause();
            else {
                paused = false;
                super.setThreadState((byte) 2);     // Thread resume
                // advanceOnce lets play mode 1 restart from frame 0 when resumed on the last
                // frame.
                if (playMode == 1)
                    advanceOnce = true;
            }
        }
    }
    repaint();
    return true;
}

public final boolean mouseDown(Event evt, int x, int y) {
    // A double click sets a flag that makes the matching mouseUp do nothing.
    doubleClick = evt.clickCount == 2;
    if (doubleClick)
        return true;
    dragX = x;
    dragY = y;
    pressX = x;
    pressY = y;
    pressedHot = hot;
    pressed = true;
    dragging = !evt.controlDown() && !evt.metaDown();
    // Saved so mouseDrag can tell whether this gesture changed the zoom.
    zoomAtPress = zoom;
    if (frame == -1)
        return true;
    repaint();

    return true;
}

public final boolean mouseExit(Event evt, int x, int y) {
    // With outside set, the next hover recomputation in update clears hot.
    outside = true;
    dispatch((byte) 5, 0, 0, 0, 0);
    repaint();
    return true;
}

public final boolean mouseEnter(Event evt, int x, int y) {
    mouseX = x;
    mouseY = y;
    outside = false;
    dispatch((byte) 4, x, y, 0, 0);
    repaint();
    return true;
}

/**
 * Draws the prepared buffer and, if enabled, a red outline around the hot link.
 */
public final void paint(Graphics g) {
    if (buffer == null)
        return;
    try {
        g.drawImage(buffer, 0, 0, null);
        if (showLink && hot != -1) {
            g.setColor(Color.red);
            g.drawRect(hotRect.x, hotRect.y, hotRect.width, hotRect.height);
        }
        // update compares drawnFrame with lastFrame to detect a rendered frame that has not been
        // painted yet.
        drawnFrame = lastFrame;
    } catch (Exception e) { }
}

/**
 * Overrides the default clear-then-paint and skips painting when nothing visible has changed.
 * Thread state 0 means stopped.
 */
public final void update(Graphics g) {
    if (super.getThreadState() == 0)
        return;
    try {

        if (lastHot == hot) {
                // Type -1 recomputes hot for the current pointer position without firing any
                // actions.
                dispatch((byte) -1, mouseX, mouseY, 0, 0);
        }

        if (!forceRedraw && lastDrawn == frame && lastOffset.x == offX && lastOffset.y == offY
                && zoomAtPress == zoom && lastHot == hot && frame == lastFrame && lastFrame == drawnFrame)
            return;

        // When the frame, offset or zoom changes, the whole canvas is reported as a type 101
        // region.
        if (lastDrawn != frame || lastOffset.x != offX || lastOffset.y != offY || zoomAtPress != zoom)
            dispatch((byte) 101, 0, 0, canvasW - 1, canvasH - 1);

        forceRedraw = false;
        lastDrawn = frame;
        lastOffset.x = offX;
        lastOffset.y = offY;
        zoomAtPress = zoom;
        lastHot = hot;
        paint(g);
    } catch (Exception e) { }
}

/**
 * Fits the frame inside the canvas, applies zoom and pan, and limits the offset. It then scales
 * the pixels and copies them into buffer.
 */
private final synchronized void render() {

    if (frame == -1)
        return;
    Object[] frmdata = (Object[]) frames.elementAt(frame);
    Point imgSize = (Point) frmdata[1];
    // Fit the frame into the canvas, then apply zoom and pan
    double scale0 = (double) imgSize.x / canvasW;
    double scale1 = (double) imgSize.y / canvasH;
    // Uses the larger ratio so the whole image fits. A 640x480 image in a 320x320 canvas gives
    // scale 0.5, drawW 320, drawH 240 and offY 40.
    double scale = scale0 > scale1 ? 1.d / scale0 : 1.d / scale1;
    drawW = (int) (zoom * scale * imgSize.x + .5);
    drawH = (int) (zoom * scale * imgSize.y + .5);
    offX = (canvasW - drawW) / 2;
    offY = (canvasH - drawH) / 2;

    // Within a pixel of filling the canvas, rounding is dropped and the frame fills the canvas
    // exactly.
    if (offX >= -1 && offX <= 1 && offY >= -1 && offY <= 1 && drawW - canvasW >= -1 && drawW - canvasW <= 1 && drawH - canvasH >= -1 && drawH - canvasH <= 1) {
        offX = 0;
        offY = 0;
        drawW = canvasW;
        drawH = canvasH;
    }

    // panX is in canvas units and is scaled to the zoomed size.
    offX += panX * drawW / canvasW;
    offY += panY * drawH / canvasH;

    int zero = canvasW / 2;
    int hzero = canvasH / 2;
    int minZero = zero;
    int minHZero = hzero;

    // The image edge may go at most cx pixels past the canvas centre. With canvasW = drawW = 320
    // and maxZoom 2, cx is 80, so offX stays within -80..80.
    int cx = (int) (drawW / 2 / maxZoom);
    int cy = (int) (drawH / 2 / maxZoom);
    int zp = (offX - (canvasW - drawW) / 2) * canvasW / drawW;
    int hzp = (offY - (canvasH - drawH) / 2) * canvasH / drawH;

    minZero -= cx;

    minHZero -= cy;

    if (offX > minZero) {
        offX = minZero;
        panX = zp;
    }

    if (offY > minHZero) {
        offY = minHZero;
        panY = hzp;
    }

    minZero = zero - drawW + cx;

    minHZero = hzero - drawH + cy;

    if (offX < minZero) {
        offX = minZero;
        panX = zp;
    }

    if (offY < minHZero) {
        offY = minHZero;
        panY = hzp;
    }

    drawScaled((int[]) frmdata[0], imgSize.x, imgSize.y, offX, offY, drawW, drawH);

    // buffer is created on the first render, and the player is attached to its master at the same
    // moment.
    if (buffer == null) {
        masterObject.attachPlayer(this);
        buffer = createImage(canvasW, canvasH);
    }

    // createImage(this) uses this object as producer, so addConsumer sends the pixels just
    // written.
    buffer.getGraphics().drawImage(createImage(this), 0, 0, null);

    lastFrame = frame;
    repaint(0);
}

/**
 * Chooses the next frame for the play mode, renders it, and sleeps for the rest of frameDelay. If
 * rendering took 30 ms with a 1000 ms delay, it sleeps 970 ms.
 */
public final void advance(int p) {
    long time = System.currentTimeMillis();
    if (playMode > 0 && !paused) {
        int step = frame;
        if (playMode == 1) {
            // Mode 1 wraps to 0 only on a resume at the last frame. Otherwise it steps forward
            // and, once data has ended, pauses on the last frame.
            if (advanceOnce && frame == frameCount - 1)
                step = 0;
            else
                step++;
            advanceOnce = false;
            if (ended && frame == frameCount - 1 && playMode == 1) {
                pause();
                step = frameCount - 1;
            }
        }
        // Before all data has arrived, modes 2 and 3 stop at the last frame loaded so far and wait
        // for more.
        if ((playMode == 2) && (ended || !ended && step < frameCount - 1)) {
            step++;
            step = step % frameCount > -1 ? step % frameCount : -1;
        }
        if ((playMode == 3) && (ended || !ended && step < frameCount - 1)) {
            // Mode 3 reverses direction at either end.
            if (step <= 0)
                this.step = 1;
            if (step >= frameCount - 1)
                this.step = -1;
            step += this.step;
        }
        if (step < 0)
            step = 0;
        if (step > frameCount - 1)
            step = frameCount - 1;
        frame = step;
        render();
    }
    if (playMode == 0) {
        render();
    }
    try {
        Thread.sleep(Math.max(50, time + frameDelay - System.currentTimeMillis()));
    } catch (InterruptedException e) { }
}

/**
 * Waits, polling every 100 ms, for the first frame and returns if stopped meanwhile. Then it
 * advances while the state is 2 and sleeps 200 ms per check while it is 1; state 0 ends the
 * thread.
 */
public final void run() {

    forceRedraw = true;
    try {
        while (frameCount < 1) {
            Thread.sleep(100);
            if (super.getThreadState() == 0)
                return;
        }
    } catch (Exception e) { }
    frame = 0;
    paused = false;

    byte state;
    while ((state = super.getThreadState()) != 0) {
        switch (state) {
            case 1:
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) { }
                continue;
            case 2:
                break;
            default:
                continue;
        }
        advance(playMode);
    }
}

/**
 * Maps a link's 0..9999 spatial coordinates to canvas pixels, using elements 0 and 2 as opposite
 * corners. With drawW 400, x 2500 maps to 100 + offX. It also sets hotIndex.
 */
private final Rectangle getHotRect(int id) {
    hotIndex = id;
    Rectangle p = new Rectangle();
    Vector tx = getSpatialVector(id, 0);
    Vector ty = getSpatialVector(id, 1);

    // Spatial coordinates are stored in a 0..9999 range over the drawn image
    p.x = drawW * ((Integer) tx.elementAt(0)).intValue() / 9999 + offX;
    p.y = drawH * ((Integer) ty.elementAt(0)).intValue() / 9999 + offY;
    p.width = drawW * (((Integer) tx.elementAt(2)).intValue() - ((Integer) tx.elementAt(0)).intValue()) / 9999;
    p.height = drawH * (((Integer) ty.elementAt(2)).intValue() - ((Integer) ty.elementAt(0)).intValue()) / 9999;

    return p;

}

/**
 * Returns 0 without doing anything until a chunk has been read or when there are no actions.
 */
private final int dispatch(byte type, int x0, int y0, int x1, int y1) {

    int dist = 100000000, best = -1, i;

    byte t = type;

    if (!ready)
        return 0;

    if (masterObject == null || masterObject.actions == null) {
        hot = -1;
        return 0;
    }

    // Type -1 is sent to handleMediaEvent as type 0, but every returned action is then hit-tested
    // as a link and none is fired.
    if (type == -1)
        t = 0;
    // Convert canvas coordinates to the 0..9999 image range
    if (t == 4 || type == 5 || t == 0 || t == 100 || t == 101) {
        // The point at offX + drawW/2 maps to 4999.
        x0 = 9999 * (x0 - offX) / drawW;
        y0 = 9999 * (y0 - offY) / drawH;
        if (t == 101) {
            x1 = 9999 * (x1 - offX) / drawW;
            y1 = 9999 * (y1 - offY) / drawH;
        }
    }

    // The vectors hold the rectangle corners (x0,y0), (x1,y0), (x1,y1), (x0,y1). The count passed
    // is 4 for the region type 101 and 2 otherwise.
    Vector vx = new Vector ();
    Vector vy = new Vector ();
    vx.addElement(new Integer(x0));
    vy.addElement(new Integer(y0));
    vx.addElement(new Integer(x1));
    vy.addElement(new Integer(y0));
    vx.addElement(new Integer(x1));
    vy.addElement(new Integer(y1));
    vx.addElement(new Integer(x0));
    vy.addElement(new Integer(y1));
    i = t == 101 ? 4 : 2;

    Vector list = handleMediaEvent(this, trackID, t, frame, i, vx, vy);

    for (int c = 0; c < list.size(); c++) {
        int id = ((Integer) list.elementAt(c)).intValue();
        int ty = getActionType(id);
        int tst = getActionSubType(id);
        if (type == -1) {
            ty = 6;
            tst = 2;
        }
        switch (ty) {
            default:
                handleAction(id);
                break;
            case 6:
                switch (tst) {
                    case 2:
                        Rectangle p = getHotRect(id);
                        // Pick the smallest link area closest to the pointer
                        if (p.x - 1 <= mouseX && mouseX <= p.x + p.width + 1 && p.y - 1 <= mouseY && mouseY <= p.y + p.height + 1) {
                            // Math.sqrt of a square is the absolute value, so the score is width +
                            // height + the distance of the centre from the pointer. A 100x50 area
                            // centred 10 pixels to the right scores 160, and the lowest score
                            // wins.
                            int d = (int) Math.sqrt(p.width * p.width) + (int) Math.sqrt(p.height * p.height) + Math.abs(p.x + p.width
                                    / 2 - mouseX) + Math.abs(p.y + p.height / 2 - mouseY);
                            if (d < dist) {
                                dist = d;
                                hotRect = p;
                                best = hotIndex;
                            }
                        }
                        // Other event types fire a link only when it is the one currently hot.
                        if (type != -1 && id == hot)
                            handleAction(id);
                        break;
                }
        }
    }

    // Only type -1 changes hot. It becomes -1 when the pointer is outside or no area contains it.
    if (type == -1) {
        if (!outside && dist != 100000000)
            hot = best;
        else
            hot = -1;
    }

    return 1;
}

/**
 * Sends event 21 once; later calls only return true.
 */
final public boolean endOfData(byte status) {
    if (ended)
        return true;
    ended = true;
    dispatch((byte) 21, 0, 0, 0, 0);
    return true;
}

/**
 * A chunk is 4 skipped bytes, a 4-byte length and that many bytes. Out of memory and non-IO
 * failures, such as a negative length, give null; IO errors are rethrown.
 */
private final byte[] readChunk(DataInputStream in) throws IOException {

    byte[] data;
    try {
        in.skipBytes(4);
        data = new byte[in.readInt()];
        in.readFully(data);
    } catch (OutOfMemoryError e) {
        data = null;
    } catch (IOException e) {
        throw e;
    } catch (Exception e) {
        data = null;
    }
    return data;
}

/**
 * Returns -1 on any failure, leaving ready unchanged. Otherwise it sets ready and returns size.
 * Once data has ended it ignores input and returns 0.
 */
final public int consumeFrame(byte type, int id, byte code, short options, int size, int time, DataInputStream in) {
    if (ended) {
        return 0;
    }
    Image image;
    byte[] data = null;
    int bytesRead = 0, i;
    try {
        switch (code) {
        case 0:
            MediaTracker mt;
            try {
                mt = new MediaTracker(this);
            } catch (OutOfMemoryError e) {
                throw new Exception("Unable to create Media Tracer.");
            }
            int count = 0;
            while (bytesRead < size - 20 && (data = readChunk(in)) != null) {
                // Each chunk uses its data length plus 8 header bytes of the record.
                bytesRead += data.length + 8;
                image = super.createImage(mediaSubType, data);
                mt.addImage(image, count);
                mt.waitForID(count);
                Object[] pix = mt.isErrorID(count) ? null : getPixels(image);
                // Images that fail are dropped without using an index, so frames stays dense and
                // frameCount counts only decoded frames.
                if (pix == null) {
                    mt.removeImage(image, count);
                    continue;
                }
                frames.insertElementAt(pix, count);
                // frameCount rising above 0 is what releases run from its wait.
                frameCount = count + 1;
                count++;
                dispatch((byte) 20, 0, 0, 0, 0);
            }
            break;
        case 1:
            in.skipBytes(9);
            gridCols = in.readShort();
            in.skipBytes(5);
            break;
        case 2:
            i = 0;
            // Tagged records, each with a 4-byte header (a 2-byte tag and 2 skipped bytes); i
            // counts bytes consumed. Other tags read no body.
            while (i < size - 4) {
                int tag = in.readShort();
                in.skipBytes(2);
                i += 4;
                switch (tag) {
                case 0:    // wrap flags
                    wrapX = (1 & in.readByte()) == 1;
                    wrapY = (1 & in.readByte()) == 1;
                    in.skipBytes(2);
                    i += 4;
                    break;
                case 1:    // play mode and frame delay
                    playMode = in.readShort();
                    frameDelay = in.readInt();
                    in.skipBytes(4);
                    i += 10;
                    break;
                case 2:    // maximum zoom in thousandths
                    // For example, 2500 gives a maximum zoom of 2.5.
                    maxZoom = in.readInt() / 1000.d;
                    i += 4;
                    break;
                }
            }
            break;
        }
    } catch (IOException e) { return -1; } catch (Exception e) {
        return -1;
    }

    ready = true;
    return size;
}

/**
 * State 0 ends run's loop. The join repeats in 50 ms slices until the thread has exited, and only
 * then are frames and buffer dropped.
 */
public final void destroy() {

    super.setThreadState((byte) 0);
    while (worker.isAlive()) {
        try {
            worker.join(50);
        } catch (InterruptedException e) { }
    }
    worker = null;

    frame = -1;
    frames = null;
    buffer = null;

    System.gc();
}

public final void stop() {

    // Clearing ready makes dispatch ignore events until restarted.
    ready = false;
    super.setThreadState((byte) 1);
}

public final void start() {

    // dispatch is re-enabled at once only if all data has already arrived; otherwise the next
    // consumeFrame sets ready. A user pause is kept.
    ready = ended;
    if (paused)
        super.setThreadState((byte) 1);
    else
        super.setThreadState((byte) 2);     // Thread resume
}

/**
 * Restores playback settings and view state for a new stream. Canvas size, pixels, buffer and
 * worker are kept.
 */
public final void reset() {
    frames = new Vector();

    outside = true;
    ended = false;
    forceRedraw = false;
    wrapX = wrapY = paused = advanceOnce = false;
    gridCols = 1 ;
    playMode = 2;
    frameDelay = 1000;
    maxZoom = 2.d;
    frameCount = 0;
    frame = lastFrame = drawnFrame = -1;
    zoom = 1.d;
    dragX = dragY = panX = panY = mouseX = mouseY = pressX = pressY = 0;
    pressedHot = -1;
    pressed = dragging = false;
    zoomAtPress = 1.d;
    hotIndex = hot = lastHot = -1;
    doubleClick = false;
}

/**
 * Accepts Y or N in any case; any other value keeps the default.
 */
private final boolean readFlag(Applet a, String param, boolean defalt) {
    String s = a.getParameter(param);
    if (s != null) {
        if (s.equalsIgnoreCase("Y"))
            defalt = true;
        if (s.equalsIgnoreCase("N"))
            defalt = false;
    }
    return defalt;
}

public final int init(hm35master master) {

    super.init(master);

    setBackground(Color.white);

    canvasW = master.applet.size().width;
    canvasH = master.applet.size().height;

    // Sized once from the applet size here; render and drawScaled write exactly canvasW * canvasH
    // values.
    pixels = new int[canvasW * canvasH];

    frames = new Vector();

    showLink = readFlag(master.applet, "ShowALink", showLink);

    reset();

    if (worker == null) {
        worker = new Thread(this);
        // The state must be 2 before the thread starts, because run returns at once when it sees
        // state 0.
        super.setThreadState((byte) 2);     // Thread resume
        worker.start();
    }

    return 1;
}
}
