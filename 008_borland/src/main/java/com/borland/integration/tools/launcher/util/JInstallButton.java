/*
 * Draws a custom push button by stretching a GIF template around a line of text, and redraws it as
 * the mouse enters, presses and leaves. The constructor first runs CoreSettings, which stores the
 * properties, picks one of four template images by colour and font size and copies it into the
 * model image. createButton then measures the text and builds the button image from the model's
 * left cap, a repeated one-pixel centre column and its right cap. Mouse callbacks only flip the
 * entered and pressed flags and call paintNow, and paint reads those flags to choose the text
 * colour and offset.
 */
package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.launcher.dtd.Button;
import com.borland.integration.tools.launcher.dtd.ButtonAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class JInstallButton extends JPanel implements MouseListener
{
    private static final long serialVersionUID = 1053L;
    private String buttonId;
    private com.borland.integration.tools.launcher.dtd.Button launcherButton;
    private ButtonAction[] actionList;
    private Color btnTextColor = Color.white;
    private Font btnFont;
    private BufferedImage button;
    private BufferedImage model;

    /**
     * Width in pixels of each end cap taken from the template; the centre column is read at x = 14
     * and the right cap starts at x = 26, so the template must be at least 39 pixels wide.
     */
    private static int buttonWidthUnits = 13;
    private int buttonHeight = 0;
    private int buttonWidth = 0;

    private String btnText;
    private String btnToolTip;
    private boolean btnLocked;
    private String btnFontName;
    private int btnFontStyle;
    private int btnFontSize;
    /**
     * Text whose width sets the button's width, so buttons given the same value get the same size
     * whatever their own label.
     */
    private String btnMaxString;

    private TextLayout layout = null;
    private TextLayout maxLayout = null;

    private float textHeight = 0.0f;
    private float textMaxHeight = 0.0f;
    private float textWidth = 0.0f;
    private float textMaxWidth = 0.0f;
    private int textPad = 0;

    private boolean mouseIsPressed = false;
    private boolean mouseIsEntered = false;
    /**
     * True only when a non-empty label was given; while false no image is built, no mouse listener
     * is added and paint draws nothing.
     */
    private boolean btnIsEnabled = false;
    private boolean isGreen = false;

    private Color ourGreen = new Color(46, 111, 210);

    public JInstallButton(String buttonId, com.borland.integration.tools.launcher.dtd.Button lb,
        String btnText, String btnToolTip, ButtonAction[] actionList,
        boolean btnLocked, String btnFontName, int btnFontStyle, int btnFontSize,
        String btnColor,
        String btnMaxString)
    {
        CoreSettings(buttonId, lb, btnText, btnToolTip, actionList, btnLocked,
            btnFontName, btnFontStyle, btnFontSize, btnColor, btnMaxString);

        createButton();
    }

    private void CoreSettings(String buttonId, com.borland.integration.tools.launcher.dtd.Button lb, String btnText,
        String btnToolTip, ButtonAction[] actionList,
        boolean btnLocked, String btnFontName, int btnFontStyle, int btnFontSize,
        String btnColor,
        String btnMaxString)
    {
        //make a font
        btnFont = new Font(btnFontName, btnFontStyle, btnFontSize);

        //load up our properties
        this.btnText = btnText;
        this.btnToolTip = btnToolTip;
        setButtonId(buttonId);
        this.actionList = actionList;
        launcherButton = lb;
        this.btnLocked = btnLocked;
        this.btnFontName = btnFontName;
        this.btnFontStyle = btnFontStyle;
        this.btnFontSize = btnFontSize;
        this.btnMaxString = btnMaxString;

        //see if the button should be green or slate colored
        if (btnColor.toLowerCase().equals("green"))
            isGreen = true;

        //make the button graphic
        if (!btnText.equals(""))
        {
            // Reaching this point also required a non-null btnColor, because it was lower-cased
            // and compared with green above.
            btnIsEnabled = true;

            Image loadedImage;

            if (isGreen)
            {
                // Only a font size of exactly 10 selects the smaller template; every other size
                // uses the full-size one.
                if (btnFontSize == 10)
                    loadedImage = new ImageIcon(JInstallButton.class.getResource("image/ButtongreenSm.gif")).getImage();
                else
                    loadedImage = new ImageIcon(JInstallButton.class.getResource("image/Buttongreen.gif")).getImage();
            } else
            {
                if (btnFontSize == 10)
                    loadedImage = new ImageIcon(JInstallButton.class.getResource("image/ButtonSm.gif")).getImage();
                else
                    loadedImage = new ImageIcon(JInstallButton.class.getResource("image/Button.gif")).getImage();
            }

            // Blocks until the template has loaded, so getWidth(null) and getHeight(null) below
            // return its real size rather than -1, which they return while the dimensions are
            // unknown.
            MediaTracker mt = new MediaTracker(this);
            mt.addImage(loadedImage, 0);
            try
            {
                mt.waitForAll();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Copies the template into an ARGB image so createButton can read its pixels
                // through a Raster; if this fails the stack trace is printed and model stays null.
                model = new BufferedImage(loadedImage.getWidth(null), loadedImage.getHeight(null),
                    BufferedImage.TYPE_INT_ARGB);
                buttonHeight = model.getHeight();
                Graphics2D g2 = model.createGraphics();
                g2.drawImage(loadedImage, 0, 0, null);
                g2.dispose();

                // Provisional size of the bare template, three cap widths wide; createButton
                // replaces it once the text width is known.
                setPreferredSize(new Dimension(buttonWidthUnits * 3, buttonHeight));

                addMouseListener(this);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does its work only if CoreSettings enabled the button, so calling setText on a button built
     * with empty text stores the text but still draws nothing.
     */
    private void createButton()
    {
        if (btnIsEnabled)
        {
            //figure out how big the text will be using a TextLayout
            FontRenderContext frc = new FontRenderContext(null, true, true);
            // The label and the max string are measured with the same font, so their widths
            // compare directly.
            AttributedString atstring = new AttributedString(btnText);
            AttributedString maxAtstring = new AttributedString(btnMaxString);
            atstring.addAttribute(TextAttribute.FONT, btnFont);
            maxAtstring.addAttribute(TextAttribute.FONT, btnFont);
            // TextLayout.draw fills the BACKGROUND colour behind the glyphs, so it is chosen by
            // the same isGreen flag as the template.
            if (isGreen)
            {
                atstring.addAttribute(TextAttribute.BACKGROUND, ourGreen);
                maxAtstring.addAttribute(TextAttribute.BACKGROUND, ourGreen);
            } else
            {
                atstring.addAttribute(TextAttribute.BACKGROUND, Color.black);
                maxAtstring.addAttribute(TextAttribute.BACKGROUND, Color.black);
            }
            layout = new TextLayout(atstring.getIterator(), frc);
            maxLayout = new TextLayout(maxAtstring.getIterator(), frc);
            // The added 0.5 makes the later int cast of textMaxWidth round to nearest instead of
            // truncating; only ascents are kept, so vertical centring ignores descenders.
            textWidth = layout.getAdvance() + 0.5f;
            textMaxWidth = maxLayout.getAdvance() + 0.5f;
            textHeight = layout.getAscent();
            textMaxHeight = maxLayout.getAscent();

            // Example: textMaxWidth 80.3 gives 80 + 26 = 106 pixels, and a label with textWidth
            // 50.5 then gets textPad (int) 55.5 / 2 = 27.
            buttonWidth = (int) textMaxWidth + (buttonWidthUnits * 2);
            textPad = ((int) (buttonWidth - textWidth) / 2);

            //make the button - it will be 3 parts: left, center and right
            button = new BufferedImage(buttonWidth, buttonHeight,
                BufferedImage.TYPE_INT_ARGB);

            // Pixels move as int samples between the two rasters, and both images are
            // TYPE_INT_ARGB, so the sample layout matches.
            Raster rasterModel = model.getRaster();
            WritableRaster rasterButton = button.getRaster();

            //left side
            int[] leftSide = rasterModel.getPixels(0, 0, buttonWidthUnits,
                buttonHeight, (int[]) null);

            // Template columns 0 to 12 become the left cap.
            rasterButton.setPixels(0, 0, buttonWidthUnits,
                buttonHeight, leftSide);

            //center
            int[] centerSide = rasterModel.getPixels(buttonWidthUnits + 1, 0, 1,
                buttonHeight, (int[]) null);

            // The loop runs while x < textMaxWidth, so with 80.3 it fills 81 columns from x = 13
            // onward; the right cap is written afterwards and covers any column that reaches its
            // start.
            for (int x = 0; x < textMaxWidth; x++)
            {
                rasterButton.setPixels(buttonWidthUnits + x, 0, 1,
                    buttonHeight, centerSide);
            }

            //right side
            int[] rightSide = rasterModel.getPixels(buttonWidthUnits * 2, 0, buttonWidthUnits,
                buttonHeight, (int[]) null);

            // The right cap comes from template columns 26 to 38 and is placed flush with the
            // button's right edge.
            rasterButton.setPixels(buttonWidth - buttonWidthUnits, 0, buttonWidthUnits,
                buttonHeight, rightSide);

            // The final size replaces the provisional template size set in CoreSettings.
            setPreferredSize(new Dimension(buttonWidth, buttonHeight));
            setToolTipText(btnToolTip);
        }
    }

    /**
     * A pressed button shifts the label one pixel right and down. The baseline is the ascent plus
     * half the spare height, minus one: a 20-pixel button with ascent 10 draws at y = 10 + 5 - 1 =
     * 14.
     */
    private void drawText(Graphics2D g2, Color btnColor, boolean pushButton)
    {
        float qx = 0.0f;
        float qy = 0.0f;

        if (pushButton)
        {
            qx = 1.0f;
            qy = 1.0f;
        }

        g2.setPaint(btnColor);

        layout.draw(g2, textPad + qx,
            textHeight + ((buttonHeight - textHeight) / 2) + qy - 1.0f);
    }

    /**
     * Overrides paint itself, so the panel's usual background, border and children are not
     * painted; hovered text uses getHighlightColor, otherwise white.
     */
    public void paint(Graphics g)
    {
        if (btnIsEnabled)
        {
            if (mouseIsEntered)
                btnTextColor = getHighlightColor();
            else
                btnTextColor = Color.white;

            Graphics2D g2 = (Graphics2D) g;
            // The image is drawn before the text so the label sits on top of it.
            g2.drawImage(button, 0, 0, null);
            drawText(g2, btnTextColor, mouseIsPressed);
        }
    }

    //mouse events
    public void mouseEntered(MouseEvent e)
    {
        mouseIsEntered = true;
        paintNow();
    }

    public void mouseExited(MouseEvent e)
    {
        // Leaving the button also clears the pressed flag, so dragging out of it redraws it
        // unpressed.
        mouseIsPressed = false;
        mouseIsEntered = false;
        paintNow();
    }

    public void mouseClicked(MouseEvent e){}
    public void mousePressed(MouseEvent e)
    {
        mouseIsPressed = true;
        paintNow();
    }

    public void mouseReleased(MouseEvent e)
    {
        mouseIsPressed = false;
        paintNow();
    }

    /**
     * Draws synchronously on the calling thread through getGraphics instead of queueing a repaint,
     * and disposes the Graphics it obtained in finally.
     */
    private void paintNow()
    {
        Graphics g = getGraphics();
        try
        {
            paint(g);
        } finally
        {
            if (g != null)
                g.dispose();
        }
    }

    //button property getters and setters
    public void setFont(Font f)
    {
        // Only stores the font; the layout and image use it the next time createButton runs, for
        // example through setText.
        btnFont = f;
    }

    public Font getFont()
    {
        return btnFont;
    }

    public void setText(String text)
    {
        // The new text is measured against the same btnMaxString, so the button width stays fixed
        // and only textPad changes.
        btnText = text;
        createButton();
    }

    public String getText()
    {
        return btnText;
    }

    public void setToolTip(String text)
    {
        // The tooltip is applied only inside createButton, which also re-measures the text and
        // rebuilds the whole image.
        btnToolTip = text;
        createButton();
    }

    public String getToolTip()
    {
        return btnToolTip;
    }

    public void setActionList(ButtonAction[] actionList)
    {
        this.actionList = actionList;
    }

    public ButtonAction[] getActionList()
    {
        return actionList;
    }

    public void setLocked(boolean locked)
    {
        btnLocked = locked;
    }

    public boolean getLocked()
    {
        return btnLocked;
    }

    public void setFontStyle(int s)
    {
        // The style, size and name setters only record values; btnFont keeps the font built in
        // CoreSettings unless setFont replaces it.
        btnFontStyle = s;
    }

    public int getFontStyle()
    {
        return btnFontStyle;
    }

    public void setFontSize(int size)
    {
        btnFontSize = size;
    }

    public int getFontSize()
    {
        return btnFontSize;
    }

    public void setFontName(String name)
    {
        btnFontName = name;
    }

    public String getFontName()
    {
        return btnFontName;
    }

    /**
     * Overrides Component.isEnabled and reports whether a label was given at construction, not
     * Swing's enabled state.
     */
    public boolean isEnabled()
    {
        return btnIsEnabled;
    }

    public void setButtonId(String id)
    {
        buttonId = id;
    }

    public String getButtonId()
    {
        return buttonId;
    }

    public boolean getIsTabbed()
    {
        // launcherButton must have been supplied to the constructor. Only the exact,
        // case-sensitive string true counts, and null or any other value gives false.
        String b = launcherButton.getIsTabbed();
        if (b == null)
            return false;
        else
        {
            if (b.equals("true"))
                return true;
            else
                return false;
        }
    }

    public Color getHighlightColor()
    {
        // A new Color is returned on each call; paint uses it as the hover text colour.
        return new Color(177, 177, 251);
    }
}
