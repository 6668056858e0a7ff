/*
 * Starts the application and routes between its screens. The constructor shows a loading form,
 * builds the calculator canvas, the main menu, a result text box, a four-field base form and a
 * constants menu, and then makes the calculator current. The menu canvases report choices through
 * new commands labelled Strings.select or Strings.back, so commandAction matches those by label
 * and screen. The text box and base form share backCommand and are matched by identity. Choosing a
 * constant types its characters into the calculator through insertButton.
 */
package midlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MathboxCalculator extends MIDlet implements CommandListener
{
    private TextBox textBox;
    private CalculatorCanvas calcScreen;
    private MenuCanvas menuScreen;
    private SplashCanvas splashScreen=new SplashCanvas(this);
    private Command backCommand;
    private TextField binField, octField, decField, hexField;
    private MenuCanvas constsMenu;
    private Form resultForm;
    public static final String appName="Mathbox Calculator";
    public MathboxCalculator()
    {
        Form loadingForm=new Form(appName);
        loadingForm.append(Strings.loading);
        Display.getDisplay(this).setCurrent(loadingForm);

        calcScreen=new CalculatorCanvas(this);
        menuScreen=new MenuCanvas(appName);
        // The order of these items fixes the selected values handled in commandAction: 0 show
        // result, 1 bases, 2 constants, 3 about, 4 exit.
        menuScreen.addItem(Strings.showResult);
        menuScreen.addItem(Strings.resultInBase);
        menuScreen.addItem(Strings.constants);
        menuScreen.addItem(Strings.about);
        menuScreen.addItem(Strings.exit);
        new Command(Strings.select,Command.ITEM,1);
        backCommand=new Command(Strings.back,Command.BACK,2);
        menuScreen.setCommandListener(this);
        textBox=new TextBox(Strings.result,new String(),4095,TextField.ANY);
        textBox.addCommand(backCommand);
        textBox.setCommandListener(this);
            resultForm=new Form(Strings.resultInBase);
            resultForm.addCommand(backCommand);
            resultForm.setCommandListener(this);
            binField=new TextField("2 (Bin)",new String(),4095,TextField.ANY);
            octField=new TextField("8 (Oct)",new String(),4095,TextField.ANY);
            decField=new TextField("10 (Dec)",new String(),4095,TextField.ANY);
            hexField=new TextField("16 (Hex)",new String(),4095,TextField.ANY);
            resultForm.append(binField);
            resultForm.append(octField);
            resultForm.append(decField);
            resultForm.append(hexField);

        constsMenu=new MenuCanvas(Strings.constants);
        // The constants menu lists entries in array order, so its selected index is also the index
        // into Constants.values.
        for (int i=0; i<Constants.values.length; i++)
            constsMenu.addItem(Constants.getValue(i));
        constsMenu.setCommandListener(this);

        Display.getDisplay(this).setCurrent(calcScreen);
    }

    /**
     * All setup happens in the constructor, so these lifecycle methods do no work.
     */
    public void startApp() {}
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}


    /**
     * Called from the calculator's left soft key and from its left third of the soft-key bar.
     */
    public void showMenu()
    {
        Display.getDisplay(this).setCurrent(menuScreen);
    }
    public void commandAction(Command c, Displayable d)
    {
        if (c.getLabel().equals(Strings.select) && (d==menuScreen))
        {
            switch(menuScreen.selected)
            {
                // Exit runs destroyApp and then tells the platform the MIDlet has ended.
                case 4:
                {

                    destroyApp(true);
                    notifyDestroyed();
                    System.gc();
                }
                break;
                case 3:
                {
                    Display.getDisplay(this).setCurrent(splashScreen);
                }
                break;
                case 2:
                {
                    Display.getDisplay(this).setCurrent(constsMenu);
                }
                break;
                case 1:
                {
                    // getBaseValues may evaluate the current expression first; it returns the
                    // strings in binary, octal, decimal and hex order.
                    String[] s=calcScreen.getBaseValues();
                    binField.setString(s[0]);
                    octField.setString(s[1]);
                    decField.setString(s[2]);
                    hexField.setString(s[3]);
                    Display.getDisplay(this).setCurrent(resultForm);
                }
                break;
                case 0:
                {
                    // Show result uses only the decimal string.
                    textBox.setString(calcScreen.getBaseValues()[2]);
                    Display.getDisplay(this).setCurrent(textBox);
                }
            }
        }
        else if (c.getLabel().equals(Strings.back) && (d==menuScreen))
        {
            // Going back from the main menu returns to the calculator and reapplies full-screen
            // mode.
            Display.getDisplay(this).setCurrent(calcScreen);
            calcScreen.setFullScreenMode(true);
            calcScreen.repaint();
        }
        else if ((c==backCommand) && (d==textBox))
        {
            Display.getDisplay(this).setCurrent(menuScreen);
        }
        else if ((c==backCommand) && (d==resultForm))
        {
            Display.getDisplay(this).setCurrent(menuScreen);
        }
        else if (c.getLabel().equals(Strings.back) && (d==constsMenu))
        {
            Display.getDisplay(this).setCurrent(menuScreen);
        }
        else if (c.getLabel().equals(Strings.select) && (d==constsMenu))
        {
            String consValue=Constants.getValueAfterEquals(constsMenu.selected);

            // types the constant's digits as buttons; an exponent 'e' becomes "* exp10"
            // Characters other than digits, '.', 'e' and '-' are skipped, so any prefix before the
            // '=' must already be removed.
            for (int index=0; index<consValue.length(); index++)
            {
                // Example: "6.67428676767e-11" types its digits and dot, then mult and exp10, then
                // the minus sign and two 1 keys.
                char ch=consValue.charAt(index);
                if (ch=='0')
                    calcScreen.insertButton(CalculatorCanvas.ZERO_INDEX);
                else if ((ch<='9') && (ch>='1'))
                    calcScreen.insertButton(ch-'1');
                else if (ch=='.')
                    calcScreen.insertButton(CalculatorCanvas.DOT_INDEX);
                else if (ch=='e')
                {
                    calcScreen.insertButton(CalculatorCanvas.MULT_INDEX);
                    calcScreen.insertButton(CalculatorCanvas.EXP10_INDEX);
                }
                else if (ch=='-')
                    calcScreen.insertButton(CalculatorCanvas.MINUS_SIGN_INDEX);
            }
            // insertButton leaves the last key highlighted, so the highlight is cleared and page 0
            // restored before the calculator is shown.
            calcScreen.pressedIndex=CalculatorCanvas.NO_BUTTON_INDEX;
            calcScreen.page=0;

            Display.getDisplay(this).setCurrent(calcScreen);
            calcScreen.setFullScreenMode(true);
            calcScreen.repaint();
        }
    }
    /**
     * Any key on the about screen returns here to the main menu.
     */
    public void splashScreenKeyPressed()
    {
        Display.getDisplay(this).setCurrent(menuScreen);
    }
}
