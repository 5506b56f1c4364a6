/*
 * Plays a sequence of still images as an interactive slide show inside an applet, with animated
 * transitions between frames, drag scrubbing, zoom, pan and clickable hotspots. consumeFrame fills
 * a buffered input stream from incoming messages. A separate loader thread (loadFrames) reads
 * frame records from that stream, decodes each image into an int pixel array and appends it to
 * three parallel vectors, raising frameCount. The player thread runs playLoop, which picks the
 * next frame from loopMode and direction and calls animateTransition or renderFrame. renderFrame
 * works out the scaled, panned placement, and renderTransition composes the shared pixels buffer,
 * which this class hands out as its own ImageProducer and paint then draws with a hotspot outline
 * and tooltip. Mouse handlers and the public controls (play, pause, seekFrame, zoom, position)
 * only change shared fields that these loops read, and sendMediaEvent reports positions to the
 * master object's actions in a 0..9999 image space.
 */
import java.awt.Color;
import java.awt.Cursor;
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
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class hm35slide extends hm35player
implements ImageProducer
{


/**
 * Playback step per frame: 1 forward, -1 backward, 0 while a seek is running and the real
 * direction waits in pendingDirection.
 */
public int direction = 1;

/**
 * Set by startOfData for object type 13; live data keeps previousFrame across frames and skips the
 * single-step handling.
 */
public boolean live;
/**
 * Gates both runRun calling playLoop and renderFrame producing a new source image; set by
 * startOfData for non-live data, or by a seek on live data.
 */
public boolean newFrame;

/**
 * Parallel vectors indexed by frame number: 6-byte headers, seven-int info records (info[0]
 * transition duration, info[1] hold time in milliseconds) and {int[] pixels, Point size} pairs.
 */
public Vector frameHeaders;
public Vector frameInfos;
public Vector frameImages;

public Image sourceImage;
public Image displayImage;
public Graphics displayGraphics;

/**
 * Transition position from 0.0 (previous frame) to 1.0 (current frame); pause treats anything
 * below 0.5 as still on the previous frame.
 */
public double progress;

public int zoomDirection;
public boolean zoomRequested = false;
public boolean zoomStop = false;
public boolean showLink = true;
/**
 * Frame count announced by header message 1; frameCount counts only the frames decoded so far.
 */
public int totalFrames;
/**
 * Number of grid rows; each row holds frameCount / gridSize frames, and a drag moves across
 * columns and rows.
 */
public int gridSize = 1;
public boolean wrapHorizontal = false;
public boolean wrapVertical = false;
/**
 * Chosen by settings key 1 and read by playLoop: 0 steps one frame and pauses, 1 pauses at the
 * last frame once data has ended, 2 wraps around, 3 turns around at both ends; runInit sets -1 for
 * one pass only.
 */
public int loopMode = 2;
public double minScale = 1.0;
public double maxScale = 1.5;
public boolean paused = false;
public int frameCount;
public int currentFrame = -1;
public int renderedFrame = -1;
public int displayedFrame = -1;
public double scale = 1.0;
/**
 * Grid row last reported through select, so the row is sent only when it changes.
 */
public int selectedTile = -1;
/**
 * Zoom-button sensitivity bits last sent; -1 matches no real value, so the first
 * updateZoomSensitivity always sends.
 */
public int scaleFlags = -1;

/**
 * dragX/dragY are the anchor of the current drag step, pressX/pressY the press point used for the
 * 7-pixel click test, panX/panY the pan in view pixels.
 */
public int dragX;
public int dragY;
public int panX;
public int panY;
public int mouseX;
public int mouseY;
public int pressX;
public int pressY;
public Object tooltip;
public int prevHotspot;
public int pressedHotspot = -1;
public boolean pressed = false;
public boolean plainDrag = false;

public boolean interactiveDefault = true;
public boolean interactive = true;
public double savedScale = 1.0;
public int hotspot = -1;
public int lastHotspot = -1;
public Rectangle hotspotRect = bounds();
public boolean doubleClick = false;

/**
 * Drag distance in pixels that sweeps through all frames (x) or all rows (y); mouseDrag recomputes
 * it from the view width.
 */
public Point dragStep = new Point(300,300);
public boolean ready = false;

/**
 * Values seen by the previous update, compared to decide whether a repaint is needed.
 */
public int lastFrame;
public Point lastOffset = new Point(0,0);

public int viewWidth;
public int viewHeight;
public boolean rendering = false;
public long paintMillis;
public long updateMillis;
public int offsetX;
public int offsetY;
public int drawWidth = 1;
public int drawHeight = 1;
public boolean mouseOutside = true;
public boolean redraw = false;
public boolean ended = false;
/**
 * viewWidth * viewHeight ARGB buffer written by renderTransition and sent whole to the consumer.
 */
public int pixels[];
/**
 * ImageConsumer hint bits 2|4|8|16: top-down left-right, complete scanlines, single pass, single
 * frame.
 */
public int hints = 30;
public ImageConsumer consumer;
/**
 * Move direction (-1, 0 or 1 per axis) and reveal direction for the running transition, taken from
 * header bytes 3 to 5.
 */
public int moveX = 1;
public int moveY;
public boolean reverseTransition = true;
public int previousFrame = -1;
public int transitionType = 0;
/**
 * One random threshold per entry for the dissolve transition, filled once in init.
 */
public double randoms[];
public int randomCount;
public hm35inputstream inputStream;
public DataInputStream dataStream;
public Thread loaderThread;
public boolean outOfMemory = false;
/**
 * Target of the running seek; runRun pauses once this frame has been painted, and pause clears it.
 */
public int stopFrame = -1;
public int pendingDirection;


/**
 * Takes a one-based frame number. Until enough frames are loaded it sleeps 100 ms and calls itself
 * again, so the caller blocks until the target can be shown.
 */
public final void seekFrame(int index)
{
// wait until the requested frame has been loaded
if(index > frameCount || frameCount == 0)
	{
	super.sleep(100);
	seekFrame(index);
	return;
	}

// The pre-decrement converts to a zero-based index, so seekFrame(1) targets frame 0.
if(displayedFrame == --index)
	return;

if(live)
	newFrame = true;

if(currentFrame == index)
	return;

if(loopMode == 0 && !live)
	{
	currentFrame = index;
	progress = 1.0;
	renderFrame();
	pause();
	return;
	}

if(live && rendering)
	return;

// A transition still half way is finished on its current frame first, so the seek starts from a
// settled picture.
if(progress > 0.01 && progress < 0.99)
	{
	previousFrame = currentFrame;
	progress = 1.0;
	rendering = false;
	renderFrame();
	pause();
	}

previousFrame = currentFrame;
currentFrame = index;
stopFrame = index;

// Only the first of several overlapping seeks stores the direction. For non-live data it is
// flipped to point toward the target, so the transition runs the right way.
if(pendingDirection == 0)
	{
	if(((currentFrame > previousFrame && direction < 0) ||
		(currentFrame < previousFrame && direction > 0)) && !live)
		direction = -direction;
	pendingDirection = direction;
	}

// With direction 0, playLoop's step leaves the frame on the target; pause or playLoop later
// restores the stored direction.
direction = 0;

if(paused)
	paused = false;
}


/**
 * Clamps scale into [minScale, maxScale] and stops a running zoom at a limit. Bit 0x10 means
 * zooming out is possible and 0x20 zooming in; for example scale == minScale gives 0x20 only.
 * Control 48 is told only when the bits change, and nothing is sent when the range is empty.
 */
private final void updateZoomSensitivity()
{
int flags = 0;
if(scale < minScale)
	{
	scale = minScale;
	zoomDirection = 0;
	}
if(scale > maxScale)
	{
	scale = maxScale;
	zoomDirection = 0;
	}
if(minScale >= maxScale)
	return;
if(scale != minScale)
	flags |= 0x10;
if(scale != maxScale)
	flags |= 0x20;
if(scaleFlags != flags)
	{
	setSensitive(this,48,flags);
	scaleFlags = flags;
	}
}


/**
 * Sets thread state 2 so the player thread runs playLoop; control 11 gets one value for each
 * direction.
 */
private final void startPlayback(int direction)
{
this.direction = direction;
paused = false;
super.setThreadState((byte)2);
if(direction == 1)
	setSensitive(this,11,3);
if(direction == -1)
	setSensitive(this,11,10);
}


/**
 * Moves to another grid row and keeps the column. With frameCount 12 and gridSize 3 (4 per row),
 * currentFrame 5 and position(2) give 2*4 + 5%4 = 9.
 */
public final void position(int position)
{
currentFrame = position * (frameCount / gridSize) + (currentFrame % (frameCount / gridSize));
pause();
}


/**
 * Only records the request; playLoop's zoom loop does the scaling. activate false or direction 0
 * asks that loop to stop.
 */
public final int zoom(boolean activate,int direction)
{
if(activate)
	{
	zoomDirection = direction;
	zoomRequested = true;
	zoomStop = false;
	}
if(!activate || direction == 0)
	zoomStop = true;
if(!paused)
	pause();
return 0;
}


/**
 * Settles any transition: below half progress it snaps back to the previous frame, otherwise it
 * keeps the new one. It renders the final state when anything changed and sets thread state 1, so
 * playLoop stops stepping.
 */
public final int pause()
{
stopFrame = -1;
if(pendingDirection != 0)
	{
	direction = pendingDirection;
	pendingDirection = 0;
	}
transitionType = 0;
// Restoring a direction held by a seek comes first, so later play calls see the real direction.
if(progress < 0.5)
	currentFrame = previousFrame;
if(previousFrame != currentFrame || progress != 1.0)
	{
	previousFrame = currentFrame;
	progress = 1.0;
	renderFrame();
	}
if(!paused)
	setSensitive(this,11,9);
paused = true;
super.setThreadState((byte)1);
return 0;
}


/**
 * -1 and 1 settle the current frame and then play that way; 0 rewinds to frame 0 without
 * rendering.
 */
public final int play(int direction)
{
switch(direction)
	{
	case -1:
	case 1:
		pause();
		startPlayback(direction);
		break;

	case 0:
		currentFrame = 0;
		setSensitive(this,11,9);
	}
return direction;
}


/**
 * Returns {pixels, Point(width, height)} for a decoded image, or null when decoding or grabbing
 * fails.
 */
private final Object[] loadFrame(Image input)
{
Object[] frame = null;

int width;
int height;
// wait until the image dimensions are known; an image that failed to decode never gets them
for(;; super.sleep(50))
	{
	width = input.getWidth(null);
	if(width < 0)
		{
		if((checkImage(input, null) & ImageObserver.ERROR) != 0)
			return frame;
		continue;
		}
	height = input.getHeight(null);
	if(height < 0)
		continue;
	break;
	}

// One int per pixel, row by row, width being the scan length passed to the grabber.
int[] grabbed = new int[width * height];

PixelGrabber grabber = new PixelGrabber(input, 0, 0, width, height, grabbed, 0, width);

try
	{
	if(grabber.grabPixels())
		{
		frame = new Object[2];
		frame[0] = grabbed;
		frame[1] = new Point(width, height);
		return frame;
		}
	}

catch(Exception e)
	{
	}
catch(OutOfMemoryError e)
	{
	// Marks the failure so endOfData skips setting up the grid controls.
	outOfMemory = true;
	System.out.println(e);
	}

return frame;
}


/**
 * Composes one step of a transition from the `from` frame to the `to` frame into pixels, each
 * scaled into the rectangle at dstx,dsty of size dstWidth x dstHeight. Type 0 is a cut, 1 a
 * dissolve, 2 a wipe, 3 slides the new frame in over the old, 4 pushes the old frame out, 5
 * reveals from the centre of the drawn area and 6 grows the new frame from the centre. Pixels a
 * pass does not write keep their earlier contents.
 */
private final void renderTransition(int from[],int to[],
	int srcWidth,int srcHeight,
	int dstx,int dsty,int dstWidth,int dstHeight,
	int type,int transformX,int transformY,boolean reverse,double progress)
{
int originX = dstx;
int originY = dsty;
int viewW = viewWidth;
int viewH = viewHeight;
int areaW = dstWidth;
int areaH = dstHeight;
int dissolveIndex = 0;
int toPixels[] = to;
int target[] = pixels;
int toLength = toPixels.length;
// Dissolve and push always run forward.
if(!reverse && (type == 1 || type == 4))
	reverse = true;
// A reversed transition swaps the frames and inverts progress, so the old frame is covered away
// instead of the new one being revealed.
if(!reverse)
	{
	int swap[] = from;
	from = to;
	to = swap;
	progress = 1.0 - progress;
	}
boolean visible[] = null;
if(type == 1)
	{
	visible = new boolean[randomCount];
	for(int i = 0; i < randomCount; i++)
		visible[i] = progress > randoms[i];
	}
// first pass draws the outgoing frame, second pass the incoming one
for(int pass = 0; pass < 2; pass++)
	{
	int xclip = dstx;
	int yclip = dsty;
	if(pass == 0 && type == 4)
		{
		// Push: the outgoing frame moves by progress * size in the move direction. With dstWidth
		// 400, moveX 1 and progress 0.25 it starts at dstx + 100.
		xclip = dstx + transformX * (int)(progress * dstWidth);
		yclip = dsty + transformY * (int)(progress * dstHeight);
		} else

	if((pass == 1 && type == 3) || (pass == 1 && type == 4))
		{
		// The incoming frame starts one full size behind and reaches dstx at progress 1. With the
		// numbers above it starts at dstx - 300.
		xclip = dstx - transformX * (int)((1.0 - progress) * dstWidth);
		yclip = dsty - transformY * (int)((1.0 - progress) * dstHeight);
		} else

	if(pass == 1 && type == 6)
		{
		// Type 6 draws the incoming frame at progress times the area size, centred. With areaW 400
		// and progress 0.5 it is 200 wide, starting 100 in.
		xclip = dstx + (int)(((1.0 - progress) * areaW) / 2D);
		yclip = dsty + (int)(((1.0 - progress) * areaH) / 2D);
		areaW = Math.max(1, (int)(progress * areaW));
		areaH = Math.max(1, (int)(progress * areaH));
		}
	int[] src = to;
	if(pass == 0)
		src = from;
	int srclen = src.length;
	// source column for every target column, -1 where nothing is drawn
	int clipper[] = new int[viewW];
	for(int x = 0; x < viewW; x++)
		{
		if(x < dstx || dstx + areaW < x)
			if(type == 3 || type == 4)
				{
				clipper[x] = -1;
				continue;
				}
		clipper[x] = ((x - xclip) * srcWidth) / areaW;
		}
	int bgint = backgroundColor.getRGB();
	for(int y = 0; y < viewH; y++)
		{
		int out = viewW * y;
		// Index of the first pixel of the source row that falls on target row y.
		int rowOffset = srcWidth * (((y - yclip) * srcHeight) / areaH);
		// For slides and pushes, rows outside the area take the background colour in the else
		// branch; other types map every row.
		if((y >= dsty && dsty + areaH >= y) || (type != 3 && type != 4))
			{
			// Full-width draw with background fill: the outgoing frame of a slide or push, or the
			// only frame of a cut.
			if((pass == 0 && (type == 4 || type == 3)) || (pass == 1 && type == 0))
				{
				for(int x = 0; x < viewW; x++)
					{
					int column = clipper[x];
					if(column >= 0 && column <= srcWidth - 1)
						{
						int index = rowOffset + column;
						if(index >= 0 && index < srclen)
							target[out++] = src[index];
						 else
							target[out++] = bgint;
						} else
						target[out++] = bgint;
					}
				}
			// Dissolve: one threshold is used per drawn pixel, cycling through the table, and the
			// incoming pixel shows once progress passes it. At progress 0.3 roughly 30% of pixels
			// have switched.
			if(pass == 1 && type == 1)
				{
				for(int x = 0; x < viewW; x++)
					{
					int column = clipper[x];
					if(column >= 0 && column <= srcWidth - 1)
						{
						int index = rowOffset + column;
						if(index >= 0 && index < srclen)
							{
							boolean show = visible[dissolveIndex++];
							if(show)
								target[out] = src[index];
							if(dissolveIndex >= randomCount)
								dissolveIndex = 0;
							out++;
							} else
							target[out++] = bgint;
						} else
						target[out++] = bgint;
					}
				}
			// Wipe: rows are limited when moveY is nonzero and columns when moveX is 1 or -1, and
			// the band grows with progress. With moveX 1, xclip 0, areaW 400 and progress 0.5,
			// columns 0 to 199 take the new frame.
			if(pass == 1 && type == 2 && ((transformY == 1 && y < yclip + (int)(progress * areaH)) || (transformY == -1 && y > (yclip + areaH) - (int)(progress * areaH)) || transformY == 0))
				{
				int left = 0;
				if(transformX == -1)
					left = (xclip + areaW) - (int)(progress * areaW);
				int right = viewW;
				if(transformX == 1)
					right = xclip + (int)(progress * areaW);
				if(left < 0)
					left = 0;
				if(right > viewW)
					right = viewW;
				// Skips the untouched left part of the row so out stays at row start + x.
				out += left;
				for(int x = left; x < right; x++)
					{
					int column = clipper[x];
					if(column >= 0 && column <= srcWidth - 1)
						{
						int index = rowOffset + column;
						if(index >= 0 && index < srclen)
							target[out++] = src[index];
						 else
							out++;
						} else
						out++;
					}
				}
			// Overlay without background: the incoming frame of a slide or push, or the outgoing
			// frame when a reversed transition has swapped them.
			if((pass == 1 && type == 3) || (pass == 1 && type == 4) || (pass == 0 && type != 3 && !reverse))
				{
				for(int x = 0; x < viewW; x++)
					{
					int column = clipper[x];
					if(column >= 0 && column <= srcWidth - 1)
						{
						int index = rowOffset + column;
						if(index >= 0 && index < srclen)
							target[out++] = src[index];
						 else
							out++;
						} else
						out++;
					}
				}
			// Type 5 centres on the drawn area, type 6 on the view. The half extent grows to 1.05
			// * progress * half, so the frame is fully covered a little before progress 1. With
			// type 5, areaH 400 and progress 0.5, smudge is 105.
			if(pass == 1 && (type == 5 || type == 6))
				{
				int smudge = type != 5 ? viewH / 2 : areaH / 2;
				smudge = (int)(1.05 * progress * smudge);
				if((transformY == 1 && y > (type != 5 ? viewH / 2 : yclip + areaH / 2) - smudge && y < (type != 5 ? viewH / 2 : yclip + areaH / 2) + smudge) || transformY == 0)
					{
					int left = 0;
					int right = viewW;
					int spread = type != 5 ? viewW / 2 : areaW / 2;
					spread = (int)(1.05 * progress * spread);
					if(transformX == 1)
						{
						left = (type != 5 ? viewW / 2 : xclip + areaW / 2) - spread;
						right = (type != 5 ? viewW / 2 : xclip + areaW / 2) + spread;
						}
					if(left < 0)
						left = 0;
					if(right > viewW)
						right = viewW;
					out += left;
					for(int x = left; x < right; x++)
						{
						int column = clipper[x];
						if(column >= 0 && column <= srcWidth - 1)
							{
							int index = rowOffset + column;
							if(index >= 0 && index < srclen)
								target[out++] = src[index];
							 else
								out++;
							} else
							out++;
						}
					}
				}
			}
		else
			{
			for(int x = 0; x < viewW; x++)
				target[out++] = bgint;
			}
		}
	}

pushPixels();
}


/**
 * Sends the whole buffer as one finished frame; with no consumer nothing happens, and errors from
 * the consumer are ignored.
 */
private final void pushPixels()
{
try
	{
	if(consumer == null)
		return;
	consumer.setPixels(0, 0, viewWidth, viewHeight, ColorModel.getRGBdefault(), pixels, 0, viewWidth);
	consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
	}

catch(Exception e) {}
}


public final void startProduction(ImageConsumer ic)
{
addConsumer(ic);
}


/**
 * Left empty: pushPixels always delivers the whole buffer top-down.
 */
public final void requestTopDownLeftRightResend(ImageConsumer ic)
{
}


public final synchronized void removeConsumer(ImageConsumer ic)
{
if(consumer == ic)
	consumer = null;
}


public final synchronized boolean isConsumer(ImageConsumer ic)
{
if(ic != consumer)
	return false;
return true;
}


/**
 * Holds at most one consumer, so a new one replaces the old. It gets the view size, the default
 * RGB model and the hints, then the current buffer at once.
 */
public final synchronized void addConsumer(ImageConsumer ic)
{
consumer = ic;
consumer.setDimensions(viewWidth, viewHeight);
consumer.setColorModel(ColorModel.getRGBdefault());
consumer.setHints(hints);
try
	{
	pushPixels();
	}

catch(Exception ex)
	{
	if(consumer != null)
		consumer.imageComplete(ImageConsumer.IMAGEERROR);
	}
}


/**
 * A plain drag scrubs through frames, shift pans and ctrl or meta zooms. It returns true so the
 * event counts as handled.
 */
public final boolean mouseDrag(java.awt.Event e,int x,int y)
{

if(!interactive)
	return true;

if(currentFrame == -1)
	return true;

mouseMove(e,x,y);

boolean dragged = false;
int frame = currentFrame;
int oldFrame = frame;

// Moving more than 7 pixels (in x plus y) from the press point ends playback, which also separates
// a drag from a click in mouseUp.
if(Math.abs(x - pressX) + Math.abs(y - pressY) > 7)
	pause();

mouseX = x;
mouseY = y;

if(e.shiftDown())
	{
	panX += x - dragX;
	panY += y - dragY;
	dragX = x;
	dragY = y;
	dragged = true;
	} else

	{

	// Narrow views shorten the sweep: viewWidth 200 gives 175 pixels.
	if(viewWidth < 400)
		dragStep.x = dragStep.y = (350 * viewWidth) / 400;
	 else
		{
		dragStep.x = 300;
		dragStep.y = 150;
		}

	if((!e.controlDown() && !e.metaDown()))
		{
		int deltaS;
		if(gridSize == 1)
			{
			// The difference between horizontal and vertical motion gives the step count, one
			// frame per dragStep.x / frameCount pixels. With frameCount 30 and dragStep.x 300 that
			// is 10 px. Moving 35 right and 5 down gives 30 / 10 = 3 frames forward; moving up
			// also goes forward.
			deltaS = Math.abs(Math.abs(x - dragX) - Math.abs(y - dragY));
			int stepx = dragStep.x / frameCount;
			if(stepx == 0)
				stepx = 1;
			if(deltaS > stepx)
				{
				deltaS /= stepx;
				if(Math.abs(x - dragX) > Math.abs(y - dragY))
					{
					if(x > dragX)
						frame += deltaS;
					if(x < dragX)
						frame -= deltaS;
					} else

					{
					if(y > dragY)
						frame -= deltaS;
					if(y < dragY)
						frame += deltaS;
					}
				if(wrapHorizontal)
					{
					if(frame < 0)
						frame += frameCount;
					if(frame > frameCount - 1)
						frame -= frameCount;
					}
				if(frame < 0)
					frame = 0;
				if(frame > frameCount - 1)
					frame = frameCount - 1;
				// The anchor moves only when a step was taken, so small motions add up across
				// events.
				dragX = x;
				dragY = y;
			}}
		// Grid: horizontal motion moves within a row and vertical motion moves between rows. With
		// frameCount 12 and gridSize 3: stepx 4, one column per 75 px and one row per 50 px. With
		// wrapping, frame 3 moving right goes to 0, and frame 9 moving down goes to 9 - 8 = 1.
		if(gridSize > 1)
			{
			int stepx = frameCount / gridSize;
			if(stepx == 0)
				stepx = 1;
			int stepxx = dragStep.x / stepx;
			int stepy = dragStep.y / gridSize;
			if(Math.abs(x - dragX) > stepxx)
				{
				if(wrapHorizontal)
					{
					if(x > dragX)
						{
						if(frame % stepx != stepx - 1)
							frame++;
						 else
							frame -= stepx - 1;
						}
					if(x < dragX)
						{
						if(frame % stepx != 0)
							frame--;
						 else
							frame += stepx - 1;
						}
				} else

					{
					if(x > dragX && frame % stepx != stepx - 1)
						frame++;
					if(x < dragX && frame % stepx != 0)
						frame--;
					}
				dragX = x;
				}
			if(Math.abs(y - dragY) > stepy)
				{
				if(wrapVertical)
					{
					if(y > dragY)
						{
						if(frame / stepx != gridSize - 1)
							frame += stepx;
						 else
							frame -= frameCount - stepx;
						}
					if(y < dragY)
						{
						if(frame / stepx != 0)
							frame -= stepx;
						 else
							frame += frameCount - stepx;
						}
				} else
					{
					if(y > dragY && frame / stepx != gridSize - 1)
						frame += stepx;
					if(y < dragY && frame / stepx != 0)
						frame -= stepx;
					}
				dragY = y;
		}}

		// Brings the result into 0..frameCount-1 whatever wrapping was chosen.
		if(frame < 0)
			frame += frameCount;
		frame %= frameCount;
		} else

		{
		// The dominant axis decides the sign: left or down zooms out. scale is multiplied by (150
		// + deltaS) / 150, so deltaS 15 gives x1.1.
		int deltaS = Math.abs(Math.abs(x - dragX) - Math.abs(y - dragY));
		if(deltaS > 0)
			{
			if(Math.abs(x - dragX) > Math.abs(y - dragY) && x < dragX ||
			Math.abs(x - dragX) < Math.abs(y - dragY) && y > dragY)
				deltaS = -deltaS;
			scale *= (150D + deltaS) / 150D;
			updateZoomSensitivity();
			dragX = x;
			dragY = y;
}}}

// Only a change renders. Setting previousFrame to the new frame first means pause shows it at
// once, with no transition.
if(dragged || frame != oldFrame || savedScale != scale || currentFrame != renderedFrame || hotspot != lastHotspot)
	{
	pressed = false;
	if(currentFrame != frame)
		previousFrame = frame;
	currentFrame = frame <= -1 ? - 1 : frame;
	pause();
	renderFrame();
	}

return true;
}


/**
 * Tracks the pointer for tooltips and hotspots. Event 100 is sent unless a transition of type 3, 4
 * or 6 is moving or scaling the image, when positions would not match a frame.
 */
public final boolean mouseMove(java.awt.Event e,int x,int y)
{
boolean needsRepaint = false;

if(currentFrame > -1)
	{
	if(tooltip != null && (x != mouseX || y != mouseY))
		redraw = true;
	mouseX = x;
	mouseY = y;
	if((rendering && (transitionType == 0 || transitionType == 1 || transitionType == 2 || transitionType == 5)) || !rendering)
		sendMediaEvent((byte)100, x, y, 0, 0);
	mouseOutside = false;
	// The tooltip can be redrawn in place only while the hotspot under the pointer is unchanged;
	// anything else needs a full repaint.
	if(redraw && prevHotspot == hotspot)
		super.redrawToolTip(x, y);
	 else
		needsRepaint = true;
	if(hotspot != prevHotspot)
		{
		tooltip = null;
		needsRepaint = true;
		}
	prevHotspot = hotspot;
	if(needsRepaint)
		repaint();
	}

return true;
}


public final boolean mouseUp(java.awt.Event e,int x,int y)
{
if(doubleClick)
	return true;
if(currentFrame == -1)
	return true;
// A click is a press and release within 7 pixels, with no shift. On a hotspot pressed without ctrl
// or meta it fires event 12; otherwise it toggles play and pause when interaction is on.
if(pressed && !e.shiftDown() && Math.abs(x - pressX) + Math.abs(y - pressY) < 7)
	{
	if(plainDrag && pressedHotspot != -1)
		{
		if(interactive)
			pause();
		pressedHotspot = -1;
		pressed = false;
		sendMediaEvent((byte)12, x, y, 0, 0);
		} else

	if(interactive)
		{
		if(paused && !live)
			play(direction);
		 else
			pause();
		}}
// Event 127 runs after every release so the hotspot under the pointer is worked out again.
sendMediaEvent((byte)127, x, y, 0, 0);
repaint();
return true;
}


public final boolean mouseDown(java.awt.Event e,int x,int y)
{
// A double click also makes the matching mouseUp return at once, so it never toggles playback.
doubleClick = e.clickCount == 2;
if(!doubleClick)
	{
	pressX = dragX = x;
	pressY = dragY = y;
	pressedHotspot = hotspot;
	pressed = true;
	plainDrag = !e.controlDown() && !e.metaDown();
	// Saved so the next drag or update can tell a zoom happened.
	savedScale = scale;
	if(currentFrame != -1)
		repaint();
	}
return true;
}


public final boolean mouseExit(java.awt.Event e,int x,int y)
{
mouseOutside = true;
sendMediaEvent((byte)5, 0, 0, 0, 0);
tooltip = null;
repaint();
return true;
}


public final boolean mouseEnter(java.awt.Event e,int x,int y)
{
mouseX = x;
mouseY = y;
mouseOutside = false;
sendMediaEvent((byte)4, x, y, 0, 0);
repaint();
return true;
}


/**
 * Draws the produced frame into the offscreen image, adds the hotspot outline and tooltip, then
 * copies it to the screen. Clearing rendering lets renderFrame produce the next frame, and
 * displayedFrame records what is now visible for seeks and playLoop.
 */
public final void paint(Graphics g)
{
if(displayImage == null)
	{
	rendering = false;
	return;
	}
try
	{
	long millis = System.currentTimeMillis();
	displayGraphics.drawImage(sourceImage, 0, 0, null);
	if(hotspot != -1)
		{
		if(showLink)
			{
			displayGraphics.setColor(Color.red);
			displayGraphics.drawRect(hotspotRect.x, hotspotRect.y, hotspotRect.width, hotspotRect.height);
			}
		super.drawToolTip(displayGraphics, tooltip, mouseX, mouseY);
		}
	g.drawImage(displayImage, 0, 0, null);
	int cursorType = hotspot == -1 ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR;
	if(super.getCursorType() != cursorType)
		super.setCursor(cursorType);
	displayedFrame = renderedFrame;
	paintMillis = System.currentTimeMillis() - millis;
	}

catch(Exception ex) { }

rendering = false;
}


/**
 * Does nothing in thread state 0. Event 127 refreshes the hotspot, with -1,-1 while a moving
 * transition runs, and paint is called only when frame, offset, scale, hotspot or redraw state
 * changed.
 */
public final void update(Graphics g)
{
if(super.getThreadState() == 0)
	{
	rendering = false;
	return;
	}

try
	{
	long millis = System.currentTimeMillis();
	if((transitionType == 0 || transitionType == 1 || transitionType == 2 || transitionType == 5))
		sendMediaEvent((byte)127, mouseX, mouseY, 0, 0);
	 else

		sendMediaEvent((byte)127, -1, -1, 0, 0);
	if(redraw || lastFrame != currentFrame || lastOffset.x != offsetX || lastOffset.y != offsetY || savedScale != scale || lastHotspot != hotspot || currentFrame != renderedFrame || renderedFrame != displayedFrame)
		{

		// When the view itself changed, event 101 reports the visible rectangle.
		if(lastFrame != currentFrame || lastOffset.x != offsetX || lastOffset.y != offsetY || savedScale != scale)
			sendMediaEvent((byte)101, 0, 0, viewWidth - 1, viewHeight - 1);

		redraw = false;
		lastFrame = currentFrame;
		lastOffset.x = offsetX;
		lastOffset.y = offsetY;
		savedScale = scale;
		lastHotspot = hotspot;
		updateMillis = System.currentTimeMillis() - millis;
		paint(g);
	} else 
		{
		rendering = false;
		return;
		}
	}

catch(Exception ex) { }

rendering = false;
}


/**
 * Skips the work while a frame is still waiting to be painted, since rendering is cleared only by
 * paint or update. The frame is fitted whole into the view and then multiplied by scale.
 */
private final void renderFrame()
{
if(currentFrame == -1 || rendering)
	return;
rendering = true;
Object frame[] = (Object[])frameImages.elementAt(currentFrame);
Object previous[] = (Object[])frameImages.elementAt(previousFrame > -1 ? previousFrame : 0);
Point p = (Point)frame[1];
double  ratio1 = (double)p.x / viewWidth;
double  ratio2 = (double)p.y / viewHeight;
// Uses the tighter axis. An 800x600 image in a 400x400 view gives ratios 2 and 1.5, a factor of
// 0.5, a 400x300 image and offsetY 50.
double  ratio3 = ratio1 <= ratio2 ? 1.0 / ratio2 : 1.0 / ratio1;
drawWidth = (int)(scale * ratio3 * p.x + 0.5D);
drawHeight = (int)(scale * ratio3 * p.y + 0.5D);
offsetX = (viewWidth - drawWidth) / 2;
offsetY = (viewHeight - drawHeight) / 2;
// snap to the full view when only rounding makes it differ
if(offsetX >= -1 && offsetX <= 1 && offsetY >= -1 && offsetY <= 1 && (drawWidth - viewWidth) >= -1 && (drawWidth - viewWidth) <= 1 && (drawHeight - viewHeight) >= -1 && (drawHeight - viewHeight) <= 1)
	{
	offsetX = 0;
	offsetY = 0;
	drawWidth = viewWidth;
	drawHeight = viewHeight;
	}
// Pan is kept in view pixels and scaled with the drawn size, so zooming keeps the same part of the
// image under the pan.
offsetX += (panX * drawWidth) / viewWidth;
offsetY += (panY * drawHeight) / viewHeight;
int hw = viewWidth / 2;
int hh = viewHeight / 2;
// Clamps the offset so that at least half the drawn size divided by maxScale reaches past the view
// centre on each side. px and py are the pan values recomputed from the offset before clamping.
int w2 = (int)((drawWidth / 2) / maxScale);
int h2 = (int)((drawHeight / 2) / maxScale);
int px = ((offsetX - (viewWidth - drawWidth) / 2) * viewWidth) / drawWidth;
int py = ((offsetY - (viewHeight - drawHeight) / 2) * viewHeight) / drawHeight;
if(offsetX > hw - w2)
	{
	offsetX = hw - w2;
	panX = px;
	}
if(offsetY > hh - h2)
	{
	offsetY = hh - h2;
	panY = py;
	}
if(offsetX < (hw - drawWidth) + w2)
	{
	offsetX = (hw - drawWidth) + w2;
	panX = px;
	}
if(offsetY < (hh - drawHeight) + h2)
	{
	offsetY = (hh - drawHeight) + h2;
	panY = py;
	}
renderTransition((int[])previous[0], (int[])frame[0], p.x, p.y, offsetX, offsetY, drawWidth, drawHeight, transitionType, moveX, moveY, reverseTransition, progress);
// The offscreen image is created, and the player attached to the master, only on the first render.
if(displayImage == null)
	{
	masterObject.attachPlayer(this);
	displayImage = createImage(viewWidth, viewHeight);
	}
if(displayImage == null)
	return;
if(displayGraphics == null)
	displayGraphics = displayImage.getGraphics();
if(newFrame)
	{
	// Creating an image from this producer calls addConsumer, which pushes the buffer just
	// composed.
	sourceImage = createImage(this);
	renderedFrame = currentFrame;
	// The grid row is reported only when every announced frame has been loaded.
	if(frameCount == totalFrames && gridSize > 1)
		{
		int sel = currentFrame / (frameCount / gridSize);
		if(selectedTile != sel)
			{
			selectedTile = sel;
			select(this, selectedTile);
			}
		}
	repaint(0L);
	}
}


/**
 * Runs one transition into currentFrame on the player thread, calling renderFrame each step until
 * progress reaches 1 or the thread state becomes 0.
 */
private final void animateTransition()
{
int index = currentFrame;
if(previousFrame > -1)
	{
	byte frameHeader[] = (byte[])frameHeaders.elementAt(previousFrame);
	// When stepping backward, the header of the frame being left decides the transition, so it
	// replays in reverse.
	if(direction == -1 && (frameHeader[2] != 0 || (frameHeader[2] == 0 && ((byte[])frameHeaders.elementAt(currentFrame))[2] != 0)))
		index = previousFrame;
}
byte header[] = (byte[])frameHeaders.elementAt(index);
transitionType = header[2];
int duration = ((int[])frameInfos.elementAt(index))[0];
if(transitionType == 0 || duration == 0)
	{
	progress = 1.0;
	renderFrame();
	return;
	}
progress = 0.0;
// Header bytes 3 and 4 store the direction plus 1, so 0..2 becomes -1..1.
moveX = header[3] - 1;
moveY = header[4] - 1;
reverseTransition = header[5] == 0;
// Backward playback mirrors the direction of moving types and swaps the reveal of the centre
// types.
if(direction == -1)
	{
	if(transitionType == 2 || transitionType == 3 || transitionType == 4)
		{
		moveX = -moveX;
		moveY = -moveY;
	}
	if(transitionType == 5 || transitionType == 6)
		reverseTransition = !reverseTransition;
}
long millis = System.currentTimeMillis();
while(super.getThreadState() != 0) 
	{
	long millis2 = System.currentTimeMillis();
	// bit 0 of the header selects frame-based instead of time-based stepping
	if(progress < 1.0)
		if((header[0] & 1) == 1)
			progress += 1.0 / duration;
		 else

			progress = (1.0 / duration) * (System.currentTimeMillis() - millis);
	redraw = true;
	if(progress < 1.0)
		{
		renderFrame();
		// The pause between steps equals the last update, paint and this step's time, at least 10
		// ms, so slow painting gets fewer, larger steps.
		super.sleep(Math.max(10L, (500L * (updateMillis + paintMillis + (System.currentTimeMillis() - millis2))) / 500L));
	} else 
		{
		progress = 1.0;
		renderFrame();
		break;
		}
	}
}


/**
 * One step of playback, called from runRun. It first runs any requested zoom, then picks the next
 * frame, shows it with or without a transition and holds it for its display time.
 */
private final void playLoop()
{
int loopMode = this.loopMode;

if(super.getThreadState() == 0 && loopMode != -1)
	return;
if(frameCount == -1)
	return;
if(zoomRequested)
	{
	double  factor = 1.01;
	zoomRequested = false;
	while(!zoomRequested)
		{
		long millis = System.currentTimeMillis();
		if(zoomDirection > 0)
			scale *= factor;
		if(zoomDirection < 0)
			scale /= factor;
		updateZoomSensitivity();
		renderFrame();
		super.sleep(50L);
		// The factor grows with the time a step took: a 100 ms step gives 1.02, so zoom speed
		// stays about even.
		factor = 1.0 + (System.currentTimeMillis() - millis) / 5000D;
		if(zoomStop || zoomDirection == 0)
			break;
		}
	zoomStop = false;
	}
if(paused && loopMode != -1)
	return;
// A single frame in single-step mode is treated like a loop.
if(loopMode == 0 && totalFrames == 1)
	loopMode = 2;
// Advances only while running and either all data has arrived or loaded frames remain ahead; mode
// -1 always runs once.
if((!paused && (ended || (!ended && currentFrame < frameCount - 1))) || loopMode == -1)
	{
	int startDirection = direction;
	int frame = currentFrame;
	if(loopMode == 0 && !live)
		{
		frame += direction;
		if(frame > frameCount - 1)
			frame = 0;
		if(frame < 0)
			frame = frameCount - 1;
		pause();
	}
	if(loopMode == 1)
		{
		if(displayedFrame != -1)
			frame += direction;
		if(ended)
			if(startDirection > 0 && frame == totalFrames - 1)
				pause();
			 else

			if(startDirection < 0 && frame == 0)
				pause();
		if(frame > frameCount - 1)
			frame = 0;
		if(frame < 0)
			frame = frameCount - 1;
	}
	if(loopMode == 2)
		{
		if(displayedFrame != -1)
			frame += direction;
		if(frame > frameCount - 1)
			frame = 0;
		if(frame < 0)
			frame = frameCount - 1;
	}
	if(loopMode == 3)
		{
		if(displayedFrame != -1)
			frame += direction;
		// Turning around is skipped while a seek runs, so the seek target is not overridden.
		if(stopFrame == -1)
			{
			if(frame >= frameCount - 1)
				{
				frame = frameCount - 1;
				play(-1);
			}
			if(frame <= 0)
				{
				frame = 0;
				play(1);
		}}}
	if(frame < 0 || loopMode == -1)
		frame = 0;
	if(frame > frameCount - 1)
		frame = frameCount - 1;
	currentFrame = frame;
	if(pendingDirection != 0)
		{
		direction = pendingDirection;
		pendingDirection = 0;
	}
	// Single-step mode and the first frame appear at once; other frames play their transition.
	if(loopMode <= 0 && !live || previousFrame == -1)
		{
		progress = 1.0;
		renderFrame();
	} else

		animateTransition();
	if(!live)
		previousFrame = currentFrame;
	if(zoomRequested)
		return;
	long millis = System.currentTimeMillis();
	transitionType = 0;
	long millis2;
	// hold the frame for its display time
	for(long remaining = (millis + ((int[])frameInfos.elementAt(currentFrame))[1]) - System.currentTimeMillis(); remaining > 0L && !zoomRequested; remaining -= System.currentTimeMillis() - millis2)
		{
		millis2 = System.currentTimeMillis();
		super.sleep(50L);
	}
	// Trigger 30 fires on reaching the last frame in the playing direction.
	if((startDirection < 0 && currentFrame == 0) || (startDirection > 0 && currentFrame == totalFrames - 1))
		super.temporalTrigger((byte)30, 0);
	}
}


/**
 * Only on the player thread: after 50 ms it runs one playLoop step, then pauses once a seek target
 * is on screen.
 */
public final void runRun()
{
if(Thread.currentThread() == playerThread)
	{
	super.sleep(50L);
	if(newFrame)
		playLoop();
	if(stopFrame != -1 && displayedFrame == stopFrame)
		pause();
}}


/**
 * Still runs a step while paused, so zoom requests and seeks keep working.
 */
public final void runPause()
{
super.runPause();
runRun();
}


/**
 * Waits for the first decoded frame, then sets up the controls and shows that frame. Flag 1 is set
 * when there is more than one frame or the only frame has a transition, flag 2 when zoom has a
 * range.
 */
public final void runInit()
{
redraw = true;
do
	{
	if(frameCount < 1)
		{
		super.sleep(50L);
		continue;
	}
	previousFrame = 0;
	currentFrame = 0;
	if(live)
		previousFrame = -1;
	paused = false;
	int flags = 0;
	byte frameHeader[] = new byte[3];
	frameHeader[2] = 0;
	if(frameCount > 0)
		frameHeader = (byte[])frameHeaders.elementAt(0);
	if(totalFrames != 1 || (totalFrames == 1 && frameCount > 0 && frameHeader[2] != 0))
		flags |= 1;
	if(minScale < maxScale)
		flags |= 2;
	int gridSize = 0;
	// Grid navigation is offered only when all data has arrived.
	if(ended && this.gridSize > 1)
		gridSize = this.gridSize;
	setGUI(this, flags, gridSize);
	if(gridSize > 0)
		{
		selectedTile = currentFrame / (frameCount / this.gridSize);
		select(this, selectedTile);
		}
	updateZoomSensitivity();
	setSensitive(this, 11, loopMode != 0 ? 3 : 9);
	// show the first frame without waiting for the play state
	int loopMode = this.loopMode;
	this.loopMode = -1;
	runRun();
	this.loopMode = loopMode;
	// Single-step mode starts with no current frame, so renderFrame and the mouse handlers wait
	// until a frame is chosen.
	if(this.loopMode == 0 && !live)
		currentFrame = -1;
	interactive = interactiveDefault;
	break;
	} while(super.getThreadState() != 0);
}


/**
 * The same Runnable serves both threads: the loader decodes frames, everything else goes to the
 * player's run.
 */
public final void run()
{
if(Thread.currentThread() == loaderThread)
	loadFrames();
	else

	super.run();
}


/**
 * Maps an action's area from the 0..9999 image space to view pixels. With drawWidth 400, offsetX 0
 * and x from 2500 to 5000 it gives x 100 and width 100.
 */
private final Rectangle hotspotBounds(int actionId)
{
Rectangle rect = new Rectangle();
Vector v2 = getSpatialVector(actionId, 0);
Vector v3 = getSpatialVector(actionId, 1);
rect.x = (drawWidth * ((Integer)v2.elementAt(0)).intValue()) / 9999 + offsetX;
rect.y = (drawHeight * ((Integer)v3.elementAt(0)).intValue()) / 9999 + offsetY;
rect.width = drawWidth * (((Integer)v2.elementAt(2)).intValue() - ((Integer)v2.elementAt(0)).intValue()) / 9999;
rect.height = drawHeight * (((Integer)v3.elementAt(2)).intValue() - ((Integer)v3.elementAt(0)).intValue()) / 9999;
return rect;
}


/**
 * Passes an event to the master's actions and returns 1 when it was handled. Before consumeFrame
 * or endOfData set ready, and without actions, it does nothing.
 */
private final int sendMediaEvent(byte eventType, int x, int y, int x2, int y2)
{
byte mappedType = eventType;
int mappedX = x;
int mappedY = y;
int mappedX2 = x2;
int mappedY2 = y2;
int hotAction = -1;
int distance = 100000000;
int tooltipAction = -1;
int frame = currentFrame;

if(!ready)
	return 0;

if(masterObject != null && masterObject.actions != null)
	{

	if(eventType == 127)
		{
		mappedType = 127;
		if(transitionType != 0)
			{
			// In the first half of a transition the previous frame is still the one mostly on
			// screen.
			if(progress < 0.5)
				frame = previousFrame;
			}}

	// positions are passed on in the 0..9999 range of the drawn image
	if(mappedType == 4 ||
	eventType == 5 ||
	mappedType == 12 ||
	mappedType == 100 ||
	mappedType == 101 ||
	mappedType == 127)
		{
		// With offsetX 50, drawWidth 300 and x 200, mappedX is 9999 * 150 / 300 = 4999.
		mappedX = (9999 * (x - offsetX)) / drawWidth;
		mappedY = (9999 * (y - offsetY)) / drawHeight;
		if(mappedType == 101)
			{
			mappedX2 = (9999 * (x2 - offsetX)) / drawWidth;
			mappedY2 = (9999 * (y2 - offsetY)) / drawHeight;
		}}

	// The four points are the corners of the rectangle from (x, y) to (x2, y2); only event 101
	// passes all four, the others pass two.
	Vector xcoords = new Vector();
	Vector ycoords = new Vector();
	xcoords.addElement(new Integer(mappedX));
	ycoords.addElement(new Integer(mappedY));
	xcoords.addElement(new Integer(mappedX2));
	ycoords.addElement(new Integer(mappedY));
	xcoords.addElement(new Integer(mappedX2));
	ycoords.addElement(new Integer(mappedY2));
	xcoords.addElement(new Integer(mappedX));
	ycoords.addElement(new Integer(mappedY2));
	int numCoords = mappedType == 101 ? 4 : 2;
	Vector v = handleMediaEvent(this,trackID,mappedType,frame,numCoords,xcoords,ycoords);
	for(int i = 0; i < v.size(); i++)
		{
		int actionId = ((Integer)v.elementAt(i)).intValue();
		int currentType = getActionType(actionId);
		int currentSubType = getActionSubType(actionId);
		switch(currentType)
			{
			case 6:
				Rectangle rect = hotspotBounds(actionId);
				if(rect.x - 1 <= mouseX && mouseX <= rect.x + rect.width + 1 && rect.y - 1 <= mouseY && mouseY <= rect.y + rect.height + 1)
					{
					// Among areas under the pointer (1 px slack), the lowest
					// size-plus-distance-to-centre score wins, so small and close areas come
					// first.
					int distanceNew = ((int)Math.sqrt(rect.width * rect.width) + (int)Math.sqrt(rect.height * rect.height)) + Math.abs((rect.x + rect.width / 2) - mouseX) + Math.abs((rect.y + rect.height / 2) - mouseY);
					if(distanceNew < distance)
						{
						distance = distanceNew;
						hotspotRect = rect;
						hotAction = actionId;
						if(currentSubType == 2)
							tooltipAction = actionId;
				}}
				break;
		
			default:
				if(eventType == 101)
					tooltip = null;
				// A click runs only actions in the same range as the current hotspot.
				if((eventType == 12 && getRangeIndexForAction(actionId) == getRangeIndexForAction(hotspot)) || eventType != 12)
					handleAction(actionId);
		}}
		
	if(eventType == 127)
		{
		if(!mouseOutside && distance != 100000000)
			{
			hotspot = hotAction;
			if(tooltipAction != -1)
				if(getRangeIndexForAction(tooltipAction) == getRangeIndexForAction(hotspot))
					tooltip = getDisplayRecord(tooltipAction);
			} else

			hotspot = -1;
		}
	return 1;
	}

hotspot = -1;
return 0;
}


/**
 * Status -1 comes from the loader when it stops: the grid controls are enabled unless memory ran
 * out. Any other status means the stream ended; that is handled only once and raises event 21.
 */
public final boolean endOfData(byte status)
{
if(status == -1)
	{
	if(gridSize > 1 && !outOfMemory)
		{
		setGUI(this, minScale < maxScale ? 3 : 1, gridSize);
		updateZoomSensitivity();
		selectedTile = currentFrame / (frameCount / gridSize);
		select(this, selectedTile);
		}
	} else

	{
	if(ended)
		return true;
	ended = true;
	inputStream.markEnd();
	sendMediaEvent((byte)21, 0, 0, 0, 0);
	}
return true;
}


/**
 * Reads a length-prefixed block. A negative size or lack of memory gives null, which ends the
 * loader loop, while an I/O error passes up.
 */
private final byte[] readFrameBytes(DataInputStream stream) throws IOException
{
byte rawData[] = null;
try
	{
	int size = stream.readInt();
	if(size < 0)
		return null;
	rawData = readBytes(stream, size);
	}

catch(IOException ex)
	{
	throw ex;
	}

catch(OutOfMemoryError ex)
	{
	return null;
	}

catch(Exception e)
	{
	return null;
	}

return rawData;
}


private static byte[] readBytes(DataInputStream stream, int size) throws IOException
{
// grow with the data actually received instead of trusting the announced size
byte buffer[] = new byte[Math.min(size, 65536)];
ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
int remaining = size;
while(remaining > 0)
	{
	int n = stream.read(buffer, 0, Math.min(buffer.length, remaining));
	// Data ending before size bytes arrived throws EOFException.
	if(n < 0)
		throw new EOFException();
	out.write(buffer, 0, n);
	remaining -= n;
	}
return out.toByteArray();
}


/**
 * Takes one message for this track and returns the bytes consumed, or -1 on a read error. Type 0
 * is frame data buffered for the loader thread, type 1 the header and type 2 the settings.
 */
public final int consumeFrame(byte type, int id, byte messageType, short options, int length, int time, DataInputStream dataStream)
{
if(ended)
	return 0;

try
	{

	switch(messageType)
		{

		case 0:
			if(inputStream != null)
				inputStream.fill(true, length, 0, dataStream);
			break;
		

		// Header: only totalFrames and gridSize are kept, and the other fields are read to keep
		// the position right.
		case 1:
			dataStream.readByte();
			totalFrames = dataStream.readInt();
			dataStream.readShort();
			dataStream.readShort();
			gridSize = dataStream.readShort();
			dataStream.readFully(new byte[8]);
			break;

		case 2:
			// list of key / size / value settings
			for(int read = 0; read < length - 4;)
				{
				short key = dataStream.readShort();
				short valueSize = dataStream.readShort();
				read += 4;
				switch(key)
					{
					case 0:
						wrapHorizontal = (dataStream.readByte() & 1) == 1;
						wrapVertical = (dataStream.readByte() & 1) == 1;
						dataStream.readByte();
						dataStream.readByte();
						read += 4;
						break;

					case 1:
						loopMode = dataStream.readShort();
						read += 2;
						break;

					case 3:
						minScale = dataStream.readShort() / 100D;
						maxScale = dataStream.readShort() / 100D;
						read += 4;
						break;

					case 10:
						// A set bit turns interaction off.
						interactiveDefault = (dataStream.readByte() & 1) != 1;
						read += 1;
						break;

					default:
						// Unknown keys are skipped, valueSize counting the 4-byte key and size.
						dataStream.readFully(new byte[valueSize - 4]);
						read += valueSize - 4;
						break;
				}
			}
			break;
		}}

catch(IOException ex)
	{
	return -1;
	}

catch(Exception e)
	{
	return -1;
	}

// Any parsed message enables event delivery.
ready = true;
return length;
}


/**
 * Loader thread body: reads records of 6 header bytes, three ints, four shorts and a
 * length-prefixed image until the stream fails, the data ends or the thread state becomes 0.
 */
private final void loadFrames()
{
MediaTracker tracker = null;
byte data[] = null;
Object frame[] = null;
int index = 0;
int totalBytes = 0;
try
	{
	tracker = new MediaTracker(this);
	}

catch(OutOfMemoryError e)
	{
	return;
	}

try
	{
	while(dataStream != null && super.getThreadState() != 0) 
		{
		byte header[] = new byte[6];
		dataStream.readFully(header);
		// A record whose image fails keeps its header and info, but index does not advance, so the
		// next record's entries go in front of it and entries 0..frameCount-1 stay aligned in all
		// three vectors.
		frameHeaders.insertElementAt(header, index);
		int information[] = new int[7];
		information[0] = dataStream.readInt();
		information[1] = dataStream.readInt();
		information[2] = dataStream.readInt();
		information[3] = dataStream.readShort();
		information[4] = dataStream.readShort();
		information[5] = dataStream.readShort();
		information[6] = dataStream.readShort();
		frameInfos.insertElementAt(information, index);
		data = readFrameBytes(dataStream);
		if(data == null)
			break;
		totalBytes += data.length + 30;
		// Header byte 1 selects the image format for the decoder.
		Image source = super.createImage(header[1], data);
		tracker.addImage(source, index);
		tracker.waitForID(index);
		if(!tracker.isErrorID(index))
			frame = loadFrame(source);
		if(frame == null)
			tracker.removeImage(source, index);
		data = null;
		source = null;
		if(frame != null)
			{
			frameImages.insertElementAt(frame, index++);
			frameCount = index;
			// Event 20 reports each newly usable frame.
			sendMediaEvent((byte)20, 0, 0, 0, 0);
			frame = null;
			super.sleep(20L);
			}
}}

catch(Exception e) { }
	
// Reaching here in any way ends loading, which enables the grid controls.
dataStream = null;
endOfData((byte)-1);
}


/**
 * Starts a new stream: stops any earlier loader, clears the frame state and vectors, and starts a
 * loader thread reading from a fresh buffer of length2 bytes, or 10240 when that is 0.
 */
public final int startOfData(byte formatID, byte formatVersion, byte object, byte length, int key, int length2, int length3)
{
if(ended)
	return 0;

if(loaderThread != null)
	{
	loaderThread.stop();
	loaderThread = null;
}

super.startOfData(formatID, formatVersion, object, length, key, length2, length3);

currentFrame = -1;
previousFrame = -1;
renderedFrame = -1;
displayedFrame = -1;

frameHeaders = new Vector();
frameImages = new Vector();
frameInfos = new Vector();

inputStream = new hm35inputstream(length2 != 0 ? length2 : 10240);
if(inputStream != null)
	dataStream = new DataInputStream(inputStream);

if(loaderThread == null)
	{
	loaderThread = new Thread(this);
	loaderThread.start();
}

if(object == 13)
	live = true;
	else
	newFrame = true;

return 0;
}


public final void destroy()
{
super.destroyThread();
currentFrame = -1;
frameHeaders = null;
frameImages = null;
frameInfos = null;
displayImage = null;
displayGraphics = null;
System.gc();
}


/**
 * Clearing ready mutes events while stopped.
 */
public final void stop()
{
ready = false;
super.setThreadState((byte)1);
}


public final void start()
{
// Events resume at once only when all data has arrived; otherwise the next message from
// consumeFrame sets ready.
ready = ended;
super.setThreadState(paused ? (byte)1 : (byte)2);
}


/**
 * Sizes the view and pixel buffer from the applet and starts the player thread.
 */
public final int init(hm35master master)
{
super.init(master);
viewWidth = master.applet.size().width;
viewHeight = master.applet.size().height;

// random thresholds for the dissolve transition
randomCount = 0;
randoms = null;
// About 10.7 thresholds per view column: viewWidth 400 gives 4286. The dissolve cycles through the
// table, so its pattern repeats every randomCount drawn pixels.
randomCount = (int)(10.717 * viewWidth);
randoms = new double[randomCount];
for(int k = 0; k < randomCount; k++)
	randoms[k] = Math.random();

showLink = super.getBoolParam("ShowALink", showLink);
pixels = new int[viewWidth * viewHeight];
super.startThread(null);

return 1;
}


}
