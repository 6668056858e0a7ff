/*
 * Draws a full-screen scrolling list with a gradient title bar and a soft-key footer, and reports
 * choices to a CommandListener. Up and down move selected with wraparound, and paint picks a
 * window of rows that keeps it visible. Fire and the right soft key create new Command objects
 * labelled with leftLabel or rightLabel, so a listener has to match them by label rather than
 * identity. The listener reads selected directly to know which item was chosen.
 */
package midlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas
{
    private Vector items;
    /**
     * Index of the highlighted item, read by MathboxCalculator when it handles a select command.
     */
    int selected;
    private Font font;
    private int lineHeight;
    private int width;
    private int height;
    private int visibleRows;
    private int halfVisible;
    private String title;
    
    private CommandListener listener;
    private String leftLabel=null, rightLabel=null;
    private Image headerImage, footerImage;
    
    public MenuCanvas(String title)
    {
        if (title==null) title=new String();
        this.setFullScreenMode(true);
        this.width=getWidth();
        this.height=getHeight();

        this.items=new Vector();
        this.selected=0;
        this.title=title;
        this.font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.lineHeight=font.getHeight();

        // Rows fit between the title bar, footer and a one-pixel gap; for example, height 320 with
        // a 16-pixel font gives 17 rows and halfVisible 8.
        visibleRows=(height-font.getHeight()-font.getHeight()-1)/lineHeight;
        halfVisible=visibleRows/2;

        leftLabel=Strings.select;
            rightLabel=Strings.back;

        // The gradients are drawn once into off-screen images and reused on every paint.
        headerImage=Image.createImage(this.width, lineHeight);
        footerImage=Image.createImage(this.width, lineHeight);
        Graphics gHeader=headerImage.getGraphics(),
        gFooter=footerImage.getGraphics();
        int shadowRGB=0x0f0f0f;
        gHeader.setColor(shadowRGB);
        gFooter.setColor(gHeader.getColor());
        // Each row raises red, green and blue by 30 from 0x0f0f0f, so row 0 has components 45 and
        // row 7 reaches 255. setColor rejects values above 255, so the try blocks hold each
        // channel at 255 from then on. The footer copies the colour but is filled from its bottom
        // row upward, mirroring the header.
        for (int i=0; i<lineHeight; i++)
        {
            try { gHeader.setColor(gHeader.getRedComponent() + 30,
                                   gHeader.getGreenComponent(), gHeader.getBlueComponent()); } catch (Exception ex) {}
            try { gHeader.setColor(gHeader.getRedComponent(), gHeader.getGreenComponent()+30,
                                   gHeader.getBlueComponent()); } catch (Exception ex) {}
            try { gHeader.setColor(gHeader.getRedComponent(), gHeader.getGreenComponent(),
                                   gHeader.getBlueComponent()+30); } catch (Exception ex) {}
            try { gFooter.setColor(gHeader.getColor()); } catch (Exception ex) {}
                gHeader.drawLine(0, i, width, i);
                gFooter.drawLine(0, lineHeight-1-i, width, lineHeight-1-i);
            }
    }
    
    public final void addItem(String text)
    {
        // Null becomes an empty string, so paint can draw every item.
        if (text==null) text=new String();
        items.addElement(text);
        repaint();
    }
    public final void setCommandListener(CommandListener l)
    {
        listener=l;
    }

    public final void paint(Graphics g)
    {
        this.setFullScreenMode(true);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setColor(0xdbdbdb);
        g.fillRect(0, 0, width, font.getHeight());
        g.setColor(0x000000);
        g.setFont(font);
        g.drawImage(headerImage, 0, 0, Graphics.TOP|Graphics.LEFT);
        g.drawString(title, 5, 1, Graphics.TOP|Graphics.LEFT);

        // Example with 30 items, 17 rows and halfVisible 8: selected 3 shows items 0 to 16,
        // selected 25 shows 13 to 29, and selected 15 shows 7 to 23 with the selection in the
        // middle row.
        if (items.size()<=visibleRows)
        {
            drawItems(0, items.size(), g);
        }
        else if (selected<halfVisible)
        {
            drawItems(0, visibleRows, g);
        }
        else if (selected+halfVisible>=items.size())
        {
            drawItems(items.size()-visibleRows, items.size(), g);
        }
        else
        {
            drawItems(selected-halfVisible, selected-halfVisible+visibleRows, g);
        }

        // In the footer the select label is centred and the back label is right-aligned.
        int y=height-font.getHeight();
        g.drawImage(footerImage, 0, y, Graphics.TOP|Graphics.LEFT);
        g.setColor(0x000000);
        if (leftLabel!=null)
            g.drawString(leftLabel, width/2-font.stringWidth(leftLabel)/2, y, Graphics.TOP|Graphics.LEFT);
        if (rightLabel!=null)
            g.drawString(rightLabel, width-font.stringWidth(rightLabel), y, Graphics.TOP|Graphics.LEFT);
    }
    
    /**
     * Draws items from fromIndex inclusive to toIndex exclusive, going down from just below the
     * title bar, with a grey band behind the selected one.
     */
    private void drawItems(int fromIndex, int toIndex, Graphics g)
    {
        int y=font.getHeight()+1;
        for (int index=fromIndex; index<toIndex; index++)
        {
            String value=(String)items.elementAt(index);
            g.setColor(0x000000);
            if (index==selected)
            {
                g.setColor(0xc1c1c1);
                g.fillRect(0, y, width, lineHeight);
                g.setColor(0x000000);
            }
            g.drawString(value, 1, y, Graphics.TOP|Graphics.LEFT);
            y+=lineHeight;
        }
    }
    /**
     * The right soft key is tested by code, with its key name as a fallback; other keys go through
     * game actions. setCommandListener must be called before any key that issues a command.
     */
    public final void keyPressed(int keyCode)
    {
        if ((keyCode==PlatformKeys.getRightSoftKey() || getKeyName(keyCode).equals("SOFT2")))
        {
            listener.commandAction(
                new Command(rightLabel, Command.SCREEN, 3),
                this
            );
        }
        else
        {
            switch (getGameAction(keyCode))
            {
                case Canvas.UP:
                    selected--;
                    // Up from the first item wraps to the last, and down from the last wraps to
                    // the first.
                    if (selected<0) selected=items.size()-1;
                    break;
                case Canvas.DOWN:
                    selected++;
                    if (selected==items.size()) selected=0;
                    break;
                case Canvas.FIRE:
                    listener.commandAction(
                        new Command(leftLabel, Command.SCREEN, 1),
                        this
                    );
                    break;
                default:
                        break;
            }
        }
        repaint();
    }

    /**
     * Full-screen mode is reapplied each time the menu is shown again.
     */
    public final void showNotify()
    {
        this.setFullScreenMode(true);
        this.repaint();
    }

}
