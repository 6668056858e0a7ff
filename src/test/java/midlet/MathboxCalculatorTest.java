/*
 * Runs the calculator MIDlet headless in MicroEmulator and drives it through key and pointer
 * events. Buttons are typed by name: the position in KEYPAD gives a page, reached by DOWN presses,
 * and a slot key. After every key the test waits for the MIDlet's event queue, so the private
 * canvas fields it reads by reflection already reflect that key. evaluate clears the buttons typed
 * so far, types and evaluates the new ones, and reads the result line. Where that line shows "...
 * ", it takes the text of the Alert instead. Menu tests open MenuCanvas with the left soft key and
 * step its selected field to an entry.
 */
package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as the host does and works it through its keys.
 */
public class MathboxCalculatorTest {
    /**
     * index / 12 is the page and index % 12 the slot, so sin at 24 is page 2, slot 0.
     */
    private static final List<String> KEYPAD = Arrays.asList(("1 2 3 4 5 6 7 8 9 dot 0 minus_sign "
            + "add subtr fd divd mult mod p1 p2 fact pow sqrt sq "
            + "sin asin ln cos acos exp tan atan xroot cot pi log "
            + "abs exp10 exp2 and or gamma xor bic im_unit lsh rsh ans").split(" "));
    /**
     * Phone keys for the 12 slots of a page, in slot order.
     */
    private static final String SLOT_KEYS = "123456789*0#";
    private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    private MathboxCalculator midlet;
    private CalculatorCanvas canvas;
    private DisplayAccess display;
    /**
     * Buttons typed since the line was last cleared; evaluate presses RIGHT_SOFT this many times
     * to erase them.
     */
    private int typed;

    @Before
    public void start() throws Exception {
        // Launches the emulator without a window, loading the MIDlet from the test class path with
        // the properties of the jad file.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "MathboxCalculator.jad",
            "midlet.MathboxCalculator"});
        midlet = (MathboxCalculator) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // calcScreen is private, so it is read by reflection; start then waits for the canvas to
        // become current.
        canvas = (CalculatorCanvas) field(midlet, "calcScreen");
        showing(canvas);
    }

    // Waits for the screen of the given class and returns it.
    private <T> T shown(Class<T> type) throws InterruptedException {
        // About 5 s of 10 ms polls; after a timeout the cast throws or returns null, so the test
        // still fails.
        for (int i = 0; i < 500 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); i++) {
            Thread.sleep(10);
        }
        return type.cast(Display.getDisplay(midlet).getCurrent());
    }

    private void showing(Displayable screen) throws InterruptedException {
        for (int i = 0; i < 500 && Display.getDisplay(midlet).getCurrent() != screen; i++) {
            Thread.sleep(10);
        }
        assertEquals(screen, Display.getDisplay(midlet).getCurrent());
    }

    private void press(int key) throws InterruptedException {
        display.keyPressed(key);
        display.keyReleased(key);
        handled();
    }

    // Waits until the MIDlet's event queue has handled what came before.
    private void handled() throws InterruptedException {
        final Object handled = new Object();
        // The lock is held before callSerially, and the Runnable needs it to notify, so its notify
        // can only come once wait has released it and can't be lost; wait(5000) bounds a stalled
        // queue.
        synchronized (handled) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (handled) {
                        handled.notify();
                    }
                }
            });
            handled.wait(5000);
        }
    }

    private void type(String buttons) throws InterruptedException {
        for (String name : buttons.split(" ")) {
            int index = KEYPAD.indexOf(name);
            // One DOWN per page before the button's, e.g. mult at 16 takes one DOWN and then key
            // 5.
            for (int page = 0; page < index / 12; page++) {
                press(DOWN);
            }
            press(SLOT_KEYS.charAt(index % 12));
            typed++;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields of the owner's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private String line() throws Exception {
        return (String) field(canvas, "str");
    }

    // Erases what was typed, types the buttons and evaluates them; gives the line, or the alert's
    // text where the result is too wide for the line.
    private String evaluate(String buttons) throws Exception {
        for (; typed > 0; typed--) {
            press(RIGHT_SOFT);
        }
        type(buttons);
        press(FIRE);
        // "... " means the result didn't fit; the Alert is dismissed so the next case starts on
        // the canvas.
        if (!line().equals("... ")) {
            return line();
        }
        Alert alert = shown(Alert.class);
        display.commandAction(Alert.DISMISS_COMMAND, alert);
        showing(canvas);
        return alert.getString();
    }

    private void assertResults(String cases, String results) throws Exception {
        // Cases and results pair by position; some cases use ans, so their order matters.
        String[] buttons = cases.split(" ; "), shown = results.split(" ; ");
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(buttons[i], shown[i], evaluate(buttons[i]));
        }
    }

    private MenuCanvas menuItem(int index) throws Exception {
        press(LEFT_SOFT);
        MenuCanvas menu = shown(MenuCanvas.class);
        while (menu.selected != index) {
            press(menu.selected < index ? DOWN : UP);
        }
        press(FIRE);
        return menu;
    }

    private void back(Displayable screen) throws Exception {
        // getCommands isn't public, so it is called by reflection; the first command is the one
        // that takes these screens back.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        display.commandAction((Command) ((Vector<?>) commands.invoke(screen)).firstElement(), screen);
    }

    @Test
    public void arithmetic() throws Exception {
        // Results show precedence and order: 2 + 3·4 = 14, 8 - 3 - 1 = 4 from the left, 2^3^2 =
        // 2^9 = 512 from the right, and 2 pi multiplies without a sign; ans is the 14 from the
        // case before.
        assertResults("2 add 3 mult 4 ; ans add 1 ; 8 subtr 3 subtr 1 ; 2 pow 3 pow 2 ; 7 divd 2 ; 0 dot 1 add 0 dot 2 ; "
                + "7 mod 3 ; p1 1 add 2 p2 mult 3 ; 2 pi ; 5 fact ; 3 sq ; 3 xroot 8 ; 3 xroot minus_sign 8 ; "
                + "2 xroot minus_sign 4 ; p1 4 divd 2 p2 pow minus_sign 1 ; 3 sq fact ; 3 fact pow 2",
            "= 14 ; = 15 ; = 4 ; = 512 ; = 3.5 ; = 0.3 ; = 1 ; = 9 ; = 6.28318530717959 ; = 120 ; = 9 ; = 2 ; = -2 ; "
                + "= 2i ; = 0.5 ; = 362880 ; = 36");
    }

    @Test
    public void mistakes() throws Exception {
        // Division by zero and ln 0 evaluate to the no-meaning text, while a dangling operator or
        // an unclosed bracket gives the error text with no = sign.
        assertResults("1 divd 0 ; ln 0 ; 2 add ; p1 2",
            "= Не имеет смысла ; = Не имеет смысла ; Ошибка ; Ошибка");
    }

    @Test
    public void functions() throws Exception {
        assertResults("sin p1 pi divd 6 p2 ; cos 0 ; tan p1 pi divd 4 p2 ; cot p1 pi divd 4 p2 ; asin 1 ; acos 1 ; "
                + "atan 1 ; ln 1 ; exp 1 ; log 1 0 0 0 ; sqrt 2 ; sqrt minus_sign 4 ; abs minus_sign 5 ; exp10 3 ; "
                + "exp2 minus_sign 1 ; gamma 5 ; sqrt p1 minus_sign 1 fd 4 p2",
            "= 0.5 ; = 1 ; = 1 ; = 1 ; = 1.5707963267949 ; = 0 ; = 0.785398163397448 ; = 0 ; = 2.71828182845905 ; "
                + "= 3 ; = 1.4142135623731 ; = 2i ; = 5 ; = 1000 ; = 0.5 ; = 24 ; = 0.5i");
    }

    @Test
    public void bitwise() throws Exception {
        assertResults("1 2 and 1 0 ; 1 2 or 3 ; 1 2 xor 1 0 ; 1 2 bic 1 0 ; 3 lsh 2 ; 1 2 rsh 2",
            "= 8 ; = 15 ; = 6 ; = 4 ; = 12 ; = 3");
    }

    @Test
    public void fractions() throws Exception {
        assertResults("1 fd 3 ; 1 fd 3 add 1 fd 6 ; 1 dot 1 fd 1 ; 1 fd 0 ; 1 fd 2 add im_unit",
            "= 1 / 3 ; = 1 / 2 ; = 11 / 10 ; = Не имеет смысла ; = 0.5+i");
    }

    @Test
    public void complexNumbers() throws Exception {
        // The last case squares ans = 1 + i: (1 + i)^2 = 1 + 2i - 1 = 2i.
        assertResults("im_unit sq ; p1 1 add im_unit p2 mult p1 1 subtr im_unit p2 ; 2 add 3 im_unit ; im_unit pow 3 ; "
                + "p1 1 add im_unit p2 pow minus_sign 2 ; abs p1 3 add 4 im_unit p2 ; cos p1 1 add im_unit p2 ; "
                + "acos p1 im_unit p2 ; acos p1 im_unit p2 ; 2 xroot p1 2 im_unit p2 ; 1 add im_unit ; ans mult ans",
            "= -1 ; = 2 ; = 2+3i ; = -i ; = -0.5i ; = 5 ; = 0.833730025131149-0.988897705762865i ; "
                + "= 1.5707963267949-0.881373587019543i ; = 1.5707963267949-0.881373587019543i ; = 1+i ; = 1+i ; = 2i");
    }

    @Test
    public void aResultTooWideOpensAnAlert() throws Exception {
        // 2^100 has 31 digits; the line still reads "... " after the alert is dismissed.
        assertEquals("= 1267650600228229401496703205376", evaluate("2 pow 1 0 0"));
        assertEquals("... ", line());
    }

    @Test
    public void editing() throws Exception {
        type("1 2 3");
        // LEFT puts the cursor between 2 and 3 and RIGHT_SOFT erases the 2, leaving 13.
        press(LEFT);
        press(RIGHT_SOFT);
        press(FIRE);
        assertEquals("= 13", line());
        press(RIGHT);
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        type("1 2 3");
        press(LEFT);
        press(LEFT);
        // After two LEFT presses the 9 goes between the 1 and the 2, giving 1923; the 13 from
        // before was cleared, since it isn't part of the result.
        type("9");
        press(FIRE);
        assertEquals("= 1923", line());
    }

    @Test
    public void tapsInsertAGridButtonAndEvaluate() throws Exception {
        // The grid starts below the input line and the result line; this is the middle button of its top row.
        int y = (Integer) field(canvas, "buttonHeight") + 2
            + Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 20;
        display.pointerPressed(canvas.getWidth() / 2, y);
        display.pointerReleased(canvas.getWidth() / 2, y);
        display.repaint();
        display.serviceRepaints();
        // A press near the bottom edge evaluates, and = 2 shows which button the first tap
        // inserted.
        display.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() - 2);
        handled();
        assertEquals("= 2", line());
    }

    @Test
    public void menuAndBack() throws Exception {
        press(LEFT_SOFT);
        MenuCanvas menu = shown(MenuCanvas.class);
        assertEquals(Arrays.asList("Показать результат", "Результат в системе счисления", "Константы", "О программе",
            "Выход"), field(menu, "items"));
        // RIGHT_SOFT closes the menu and brings the canvas back.
        press(RIGHT_SOFT);
        showing(canvas);
    }

    @Test
    public void showResult() throws Exception {
        evaluate("2 5 5");
        MenuCanvas menu = menuItem(0);
        TextBox text = shown(TextBox.class);
        assertEquals("255", text.getString());
        back(text);
        showing(menu);
    }

    @Test
    public void resultInBases() throws Exception {
        // Fields come in radix 2, 8, 10, 16 order; the fraction 0.5 is .1 in binary, .4 in octal
        // and .8 in hex.
        String[][] cases = {{"2 5 5", "11111111 377 255 FF"}, {"1 0 dot 5", "1010.1 12.4 10.5 A.8"}};
        for (String[] c : cases) {
            evaluate(c[0]);
            MenuCanvas menu = menuItem(1);
            Form form = shown(Form.class);
            String fields = "";
            for (int i = 0; i < form.size(); i++) {
                fields += (i == 0 ? "" : " ") + ((TextField) form.get(i)).getString();
            }
            assertEquals(c[1], fields);
            back(form);
            showing(menu);
            press(RIGHT_SOFT);
            showing(canvas);
        }
    }

    @Test
    public void constants() throws Exception {
        int[] rows = {2, 7};
        String[] results = {"= 6.67428676767e-11", "= 9.80665"};
        MenuCanvas constants = (MenuCanvas) field(midlet, "constsMenu");
        for (int i = 0; i < rows.length; i++) {
            menuItem(2);
            showing(constants);
            while (constants.selected != rows[i]) {
                press(DOWN);
            }
            press(FIRE);
            showing(canvas);
            press(FIRE);
            assertEquals(results[i], line());
            // Buttons inserted by a constant aren't counted in typed, so the line is erased with
            // one RIGHT_SOFT per entry of buttonIndices.
            for (int n = ((Vector<?>) field(canvas, "buttonIndices")).size(); n > 0; n--) {
                press(RIGHT_SOFT);
            }
        }
    }

    @Test
    public void about() throws Exception {
        MenuCanvas menu = menuItem(3);
        SplashCanvas about = shown(SplashCanvas.class);
        assertEquals("v1.0", field(about, "versionText"));
        assertEquals("by Alex Sample", field(about, "author"));
        // Key 5 on the splash screen goes back to the menu.
        press('5');
        showing(menu);
    }

    @Test
    public void exit() throws Exception {
        press(LEFT_SOFT);
        shown(MenuCanvas.class);
        // UP from the starting item reaches the last entry; FIRE there ends the MIDlet, after
        // which MIDletBridge has no context for it.
        press(UP);
        display.keyPressed(FIRE);
        for (int i = 0; i < 500 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(10);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
