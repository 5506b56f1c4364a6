/*
 * Paints a label with a vector-drawn check box to its left. getInsets widens the left inset so the
 * inherited icon and text move past the box, paint draws the box and mark before the label, and
 * hitTest maps a point to the box. Both paint and hitTest use getBoxRectangle, so drawing and
 * clicks agree.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * <b><font face="Dialog" size="-1">CheckCellRenderer.java</font></b><br>
 * <blockquote><font face="Dialog" size="-2">Java extension to the JLabel
 * component which can draw a cell in various check box styles. Images can still be used inside
 * of the cell, but the mark is a simple rectangle and check mark WITHOUT the use of Images.<br> (drawn using vector graphics)</font></blockquote>
 *
 */
public class CheckCellRenderer extends JLabel {
    private static final long serialVersionUID = 1014L;
    public final static int CHECKMARK = 0;
    public final static int XMARK = 1;
    /**
     * Side length of the square box in pixels; the inner mark is drawn in a square two pixels
     * smaller.
     */
    protected int boxSize = 12;
    protected int checkStyle = CHECKMARK;
    /**
     * Only LEFT and CENTER move the box in getBoxRectangle; any other value leaves it at the
     * top-left corner.
     */
    protected int alignment = LEFT;
    protected boolean checkVisible = true;
    protected boolean selected = true;
    protected boolean drawsFocusBorderAroundIcon = false;
    protected boolean paintFocusRect = false;
    protected static Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public CheckCellRenderer() {
        setBorder(emptyBorder);
    }

    public CheckCellRenderer(final int boxSize) {
        this();
        this.boxSize = boxSize;
    }

    public CheckCellRenderer(final int boxSize, final int checkStyle) {
        this(boxSize);
        this.checkStyle = checkStyle;
    }

    public void setBoxSize(final int boxSize) {
        this.boxSize = boxSize;
    }

    public int getBoxSize() {
        return (boxSize);
    }

    public void setStyle(final int checkStyle) {
        if ((checkStyle != CHECKMARK) &&
            (checkStyle != XMARK)) {
            throw new IllegalArgumentException();
        }
        this.checkStyle = checkStyle;
    }

    public int getStyle() {
        return (checkStyle);
    }

    protected Rectangle getBoxRectangle() {
        final Rectangle rectangle = new Rectangle(0, 0, boxSize, boxSize);
        // Example with LEFT, boxSize 12 and height 20: the box sits at x 1, y 4. With CENTER,
        // width 100 and preferred width 40, it starts at x 30.
        if (alignment == LEFT) {
            ++rectangle.x;
            rectangle.y = (getHeight() - boxSize) / 2;
        } else if (alignment == CENTER) {
            final Dimension preferredSize = getPreferredSize();
            rectangle.x = (getWidth() - preferredSize.width) / 2;
            rectangle.y = (getHeight() - boxSize) / 2;
        }
        return (rectangle);
    }

    @Override
    public void paint(final Graphics graphics) {
        if (checkVisible) {
            // The box is painted before the background fill, which begins at the label start, so
            // the fill does not cover it.
            final Rectangle boxRectangle = getBoxRectangle();
            drawBox(graphics, boxRectangle.x, boxRectangle.y, boxRectangle.width, boxRectangle.height);
            if (selected) {
                drawCheck(graphics, boxRectangle.x + 1, boxRectangle.y + 1, boxRectangle.width - 2, boxRectangle.height - 2);
            }
        }
        final Color background = getBackground();
        int labelStart = -1;
        if (background != null) {
            final Icon icon = getIcon();

            labelStart = getLabelStart();

            graphics.setColor(background);
            // Example: with boxSize 12, an icon-text gap of 4 and no icon, the fill runs from x 16
            // to one pixel short of the right edge.
            graphics.fillRect(labelStart, 0, (getWidth() - 1) - labelStart, getHeight());
        }
        if (paintFocusRect) {
            labelStart = getLabelStart();
            Color borderColor = UIManager.getColor("Tree.selectionBorderColor");
            if (borderColor != null) {
                graphics.setColor(borderColor);
                graphics.drawRect(labelStart, 0, (getWidth() - 1) - labelStart, getHeight() - 1);
            }
        }
        super.paint(graphics);
    }

    public void setPaintFocusRect(final boolean paintFocusRect) {
        this.paintFocusRect = paintFocusRect;
    }

    /**
     * Example: boxSize 12, gap 4, a 16-pixel icon and text give 12 + 4 + 16 + 3 = 35. With the
     * check hidden and no icon, the result is 0.
     */
    private int getLabelStart() {
        int offSet = checkVisible ? boxSize + getIconTextGap() : 0;

        final Icon icon = getIcon();

        if ((icon != null) && (getText() != null)) {
            return (offSet + icon.getIconWidth() + Math.max(0, getIconTextGap() - 1));
        } else {
            return offSet;
        }
    }

    protected void drawBox(final Graphics graphics, final int x, final int y, final int width, final int height) {
        final Color color = graphics.getColor();
        graphics.setColor(Color.black);
        graphics.drawRect(x, y, width - 1, height - 1);
        graphics.setColor(color);
    }

    protected void drawCheck(final Graphics graphics, int x, int y, final int width, final int height) {
        final Color color = graphics.getColor();
        // The rectangle passed in is already inset by one pixel, so this extra increment starts
        // the mark two pixels inside the box.
        ++x;
        ++y;
        graphics.setColor(Color.black);
        if (checkStyle == CHECKMARK) {
            // Example for boxSize 12: height 10 gives divisor 3, so three passes each draw a short
            // stroke to the left and a long stroke to the right from a shared lower point. Each
            // pass moves up one pixel, which makes the tick three pixels thick.
            final int divisor = height / 3;
            final int length = (x + (width / 3)) - 1;
            for (int i = 1; i <= divisor; ++i) {
                graphics.drawLine(length, ((y + height) - i) - 2, x, ((y + divisor) - i) + (height / 2) - 2);
                graphics.drawLine(length, ((y + height) - i) - 2, (x + width) - 3, (y + divisor) - i);
            }
        } else if (checkStyle == XMARK) {
            // Each diagonal is a main line plus copies shifted one pixel right and one pixel down,
            // giving a three-pixel-thick cross; styles other than the two constants draw no mark.
            graphics.drawLine(x, y, (x + width) - 3, (y + height) - 3);
            graphics.drawLine(x + 1, y, (x + width) - 3, (y + height) - 4);
            graphics.drawLine(x, y + 1, (x + width) - 4, (y + height) - 3);
            graphics.drawLine(x, (y + height) - 3, (x + width) - 3, y);
            graphics.drawLine(x + 1, (y + height) - 3, (x + width) - 3, y + 1);
            graphics.drawLine(x, (y + height) - 4, (x + width) - 4, y);
        }
        graphics.setColor(color);
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        // Adds three pixels beyond the label's own preferred width; CENTER alignment in
        // getBoxRectangle uses this width.
        preferredSize.width += 3;
        return (preferredSize);
    }

    @Override
    public Insets getInsets() {
        final Insets insets = super.getInsets();
        if (checkVisible) {
            // Reserves room for the box and gap so the label's icon and text start after the box;
            // both getInsets overloads must add the same amount.
            insets.left += boxSize + getIconTextGap();
        }
        return (insets);
    }

    @Override
    public Insets getInsets(final Insets insets) {
        final Insets insets2 = super.getInsets(insets);
        if (checkVisible) {
            insets2.left += boxSize + getIconTextGap();
        }
        return (insets2);
    }

    public boolean hitTest(final int x, final int y) {
        if (checkVisible) {
            final Rectangle boxRectangle = getBoxRectangle();
            // The bounds are inclusive, so a point one pixel past the drawn outline on the right
            // or bottom edge still counts. A hidden check always returns false.
            if ((x >= boxRectangle.x) &&
                    (x <= (boxRectangle.x + boxRectangle.width)) &&
                    (y >= boxRectangle.y) &&
                    (y <= (boxRectangle.y + boxRectangle.height))) {
                return (true);
            }
        }
        return (false);
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return (selected);
    }

    public boolean isCheckVisible() {
        return checkVisible;
    }

    public void setCheckVisible(final boolean checkVisible) {
        this.checkVisible = checkVisible;
    }
}
