/*
 * Draws and drives the calculator screen: a top strip showing the entered tokens as images, a
 * result line, a 3x4 keypad showing one of four pages of twelve buttons, and a soft-key bar. Keys,
 * taps and the constants menu all add tokens through insertButton, which stores button indices in
 * a list edited at a cursor. Taps are stored by pointerPressed and resolved inside paint, which
 * hit-tests the grid. evaluate turns the stored indices into button names and passes them, with
 * the previous result, to ExpressionEvaluator.
 */
package midlet;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CalcNumber;
import unnamed.ExpressionEvaluator;

public final class CalculatorCanvas extends Canvas
{
    /**
     * Page-0 indices into buttons used by other screens: zero, dot and minus sign form the grid's
     * bottom row, and MULT_INDEX and EXP10_INDEX must match where "mult" and "exp10" sit in the
     * names table.
     */
    public static final int ZERO_INDEX=10;
    public static final int DOT_INDEX=9;
    public static final int MINUS_SIGN_INDEX=0x0b;
    public static final int MULT_INDEX=0x10;
    public static final int EXP10_INDEX=0x25;
    /**
     * Sentinel for no highlighted button, and also for no pending tap in pointerX and pointerY.
     */
    static final int NO_BUTTON_INDEX=-1;
    private Font f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    private int width;
    private int height;
    private String str;
    private int margin;
    private int buttonWidth;
    private int rowHeight;
    private int buttonHeight;
    private int pointerX, pointerY;
    /**
     * Highlighted button; package-visible so the constants menu can clear it after typing a
     * constant.
     */
    int pressedIndex;
    private CalcNumber result;
    private CalcButton[] buttons;
    private Vector buttonIndices;

    /**
     * Position of the token after which the next one is inserted; -1 means before the first token.
     */
    private int cursor;
    /**
     * Keypad page 0 to 3; a cell's button index is page*12 + row*3 + column.
     */
    int page;
    private MathboxCalculator app;
    public CalculatorCanvas(MathboxCalculator app)
    {
        this.app=app;
        buttonIndices=new Vector();
        cursor=-1;
        // Four pages of twelve keys; names must supply exactly this many entries in keypad order,
        // and each name also picks its input image.
        buttons=new CalcButton[48];
        String[] names={"1","2","3","4","5","6","7","8","9","dot","0",
                        "minus_sign",
            "add","subtr","fd","divd","mult","mod","p1","p2","fact",
            "pow","sqrt","sq",
            "sin","asin","ln","cos","acos","exp","tan","atan","xroot",
            "cot","pi","log","abs",
            "exp10","exp2",
            "and","or","gamma","xor","bic","im_unit",
            "lsh","rsh",
            "ans"};
        try
        {
            Image tableImage=Image.createImage("/buttons_alfa.png");
            for (int i=0; i<buttons.length; i++)
                buttons[i]=new CalcButton(names[i],i,tableImage);
        }
        catch (Exception ex) {ex.printStackTrace();}

        this.buttonHeight=buttons[0].image.getHeight();
        this.str=new String();

        setFullScreenMode(true);
        this.width=getWidth();
        this.height=getHeight();
        this.page=0;
        this.pointerX=this.pointerY=NO_BUTTON_INDEX;

        // Example: width 240 gives margin 10 and column width 76, of which 66 is filled; rowHeight
        // shares what is left below the strip, result line, separator lines and soft-key bar among
        // four rows.
        margin=width/24;
        this.buttonWidth=(width-margin)/3;
        rowHeight=(height-(f.getHeight()<<1)-LINES_THICKNESS*3
                  -buttonHeight-margin)/4;
        pressedIndex=NO_BUTTON_INDEX;
    }

    private static final int LINES_THICKNESS=1;
    public final void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        int x=width;
        final int separatorY=this.buttonHeight+2+f.getHeight();
        g.setColor(0x000000);
        g.setFont(f);
        int buttonIndex;
        // Tokens are drawn right-aligned, last first, each left of the one after it; the token at
        // cursor gets an underline.
        for (int i=buttonIndices.size()-1; i!=-1; i--)
        {
            buttonIndex=((Integer)(buttonIndices.elementAt(i))).intValue();
            if (i==cursor)
                g.drawLine(x, buttonHeight+1, x-buttons[buttonIndex].image.getWidth(), buttonHeight+1);
            g.drawImage(buttons[buttonIndex].image, x-buttons[buttonIndex].image.getWidth(), 0, Graphics.TOP|Graphics.LEFT);
                if (i>0) x-=buttons[buttonIndex].image.getWidth();
        }
        g.drawLine(0, buttonHeight+2*LINES_THICKNESS, width, buttonHeight+2*LINES_THICKNESS);
        g.drawString(str, width-f.stringWidth(str), buttonHeight+3*LINES_THICKNESS,
                     Graphics.TOP|Graphics.LEFT);
        g.setColor(0xdbdbdb);
        g.drawLine(0, separatorY, width, separatorY);
        int buttonRealWidth=buttonWidth-margin, buttonRealHeight=rowHeight-margin;
        for (int column=0; column<3; column++)
            for (int row=0; row<4; row++)
            {
                // Example: on page 1, row 0 column 0 is index 12, the "add" button.
                int index=page*12+row*3+column;
                int x_i=column*buttonWidth+margin, y_i=
                    separatorY+row*rowHeight+margin;
                if (pressedIndex==index)
                {
                    g.setColor(0x9184ff);
                    g.fillRect(x_i, y_i, buttonRealWidth, buttonRealHeight);
                    g.setColor(0xdbdbdb);
                }
                else
                {
                    g.fillRect(x_i, y_i, buttonRealWidth, buttonRealHeight);
                    // A pending tap is consumed here: the cell that contains it is inserted and
                    // the coordinates are reset, so the next repaint does not insert it again.
                    if ((pointerX>=x_i && pointerX<(x_i+buttonRealWidth)) &&
                        (pointerY>=y_i && pointerY<(y_i+buttonRealHeight)))
                    {
                        this.insertButton(index);
                        pointerX=pointerY=NO_BUTTON_INDEX;
                    }
                }
                // 16x16 icon centred in the button
                int iconX=column*buttonWidth+buttonWidth/2-8+margin/2,
                    iconY=separatorY+row*rowHeight
                        +rowHeight/2-8+margin/2;
                g.drawImage(buttons[index].spriteIcon, iconX, iconY, Graphics.TOP|Graphics.LEFT);
            }
        g.setColor(0x000000);
        // Soft-key bar: menu left, equals centre, erase right, matching the thirds tested in
        // pointerPressed.
        g.drawLine(0, height-f.getHeight(), width, height-f.getHeight());
            g.drawString(Strings.menu, 0, height-f.getHeight(), Graphics.TOP|Graphics.LEFT);
            int centerX=(width>>1)-(f.stringWidth(Strings.equalsSign)>>1);
            g.drawString(Strings.equalsSign, centerX, height-f.getHeight(), Graphics.TOP|Graphics.LEFT);
        final int len=f.stringWidth(Strings.erase);
        g.drawString(Strings.erase, width-len, height-f.getHeight(), Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Inserts after the cursor and moves the cursor onto the new token; for tokens 1,2 with cursor
     * 0, inserting 5 gives 1,5,2 with cursor 1. If the cursor is outside the list the insert
     * throws, the cursor is put back and the list is unchanged.
     */
    public final void insertButton(int index)
    {
        pressedIndex=index;
        try
        {
            buttonIndices.insertElementAt(new Integer(index), ++cursor);
        }
        catch (Exception ex)
        {
            cursor--;
        }
    }
    /**
     * Example: on page 1, key 1 inserts index 12. The left soft key opens the menu; the right soft
     * key and the other codes tested with it erase the token at the cursor.
     */
    public final void keyPressed(int keyCode)
    {
        // digit keys map to the first twelve buttons of the current page
        if (keyCode<=KEY_NUM9 && keyCode>=KEY_NUM1) insertButton(page*12+keyCode-KEY_NUM1);
        else if (keyCode==KEY_NUM0) insertButton(page*12+ZERO_INDEX);
        else if (keyCode==KEY_STAR) insertButton(page*12+DOT_INDEX);
            else if (keyCode==KEY_POUND) insertButton(page*12+MINUS_SIGN_INDEX);
        else if (keyCode==PlatformKeys.getLeftSoftKey() || getKeyName(keyCode).equals("SOFT1"))
            app.showMenu();
        else if (keyCode==PlatformKeys.getRightSoftKey() || keyCode==-8 || getKeyName(keyCode).equals("SOFT2"))
        {
            try
            {
                // When the cursor is -1 or past the end this throws, and the erase is ignored.
                buttonIndices.removeElementAt(cursor);
                cursor--;
            }
            catch (Exception ex) {}
        }
        else if (getGameAction(keyCode)==Canvas.LEFT)
        {
            // The cursor is not clamped here; while it lies outside the list, insertions and
            // erases leave the list unchanged.
            cursor--;
        }
        else if (getGameAction(keyCode)==Canvas.RIGHT)
        {
            cursor++;
        }
        else if (getGameAction(keyCode)==Canvas.FIRE)
        {
            evaluate();
        }
        else if (getGameAction(keyCode)==Canvas.UP)
        {
            page--;
            if (page<0)
                page=3;
        }
        else if (getGameAction(keyCode)==Canvas.DOWN)
        {
            page++;
            if (page>3)
                page=0;
        }

        this.repaint();
    }
    /**
     * Only after a button insert does release clear the highlight and return to page 0, so a page
     * change lasts until the next button is entered.
     */
    public final void keyReleased(int keyCode)
    {
        if (pressedIndex>=0)
        {
            pressedIndex=NO_BUTTON_INDEX;
            page=0;
            repaint();
        }
    }
    /**
     * Any Throwable from building or evaluating the expression clears result and shows the error
     * label.
     */
    private void evaluate()
    {
        try
        {
            String[] values=new String[buttonIndices.size()];
            for (int i=0; i<buttonIndices.size(); i++)
            {
                int index=((Integer)(buttonIndices.elementAt(i))).intValue();
                values[i]=buttons[index].name;
            }
            result=ExpressionEvaluator.evaluate(values, result );
            str="= " + result.formatDigits(10);
        }
        catch (Throwable ex)
        {
            result=null;
            ex.printStackTrace();
            str=Strings.error;
        }
        // A result wider than the screen goes to a modal Alert that returns to this canvas when
        // dismissed, and the strip shows an ellipsis instead.
        int len=f.stringWidth(str);
        if (len>width)
        {
            Alert alert=new Alert(Strings.result, str, null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(app).setCurrent(alert, this);
            setFullScreenMode(true);
            str="... ";
        }
    }
    /**
     * Evaluates first if there is no result; the strings come in the order of bases 2, 8, 10 and
     * 16. If result is still null, the exception yields four empty strings.
     */
    public final String[] getBaseValues()
    {
        if (result==null) evaluate();
        try
        {
            return new String[]
            {
                stripLeadingZeros(result.formatDigits(2)),
                stripLeadingZeros(result.formatDigits(8)),
                result.formatDigits(10),
                stripLeadingZeros(result.formatDigits(16))
            };
        }
        catch (Exception ex)
        {
            return new String[]
            {
                new String(), new String(),
                new String(), new String()
            };
        }
    }
    /**
     * Examples: "000101" becomes "101", "0000" becomes "0", and "0.25" is kept as is.
     */
    private static String stripLeadingZeros(String from)
    {
        if (!from.startsWith("0."))
        {
             while (from.startsWith("0"))
                from=from.substring(1);
        }
        if (from.length()==0) from="0";
        return from;
    }
    /**
     * Taps on the soft-key bar are split into thirds like its labels; other taps are stored and
     * resolved by paint.
     */
    public final void pointerPressed(int x, int y)
    {
        if (y>height-f.getHeight())
        {
            if (x<width/3)
                keyPressed(PlatformKeys.getLeftSoftKey());
            else if (x<(width<<1)/3)
            {
                evaluate();
                repaint();
            }
            else
                keyPressed(PlatformKeys.getRightSoftKey());
            return;
        }
        pointerX=x;
        pointerY=y;
        repaint();
    }
    public final void pointerReleased(int x, int y)
    {
        keyReleased(NO_BUTTON_INDEX);
    }
    /**
     * Full-screen mode is reapplied whenever the canvas becomes visible again, such as after the
     * Alert or the menu.
     */
    public final void showNotify()
    {
        setFullScreenMode(true);
        this.repaint();
    }
}
