/*
 * Holds settings as public mutable fields; the constructor sets radix 10, maxWidth and maxHeight
 * 1024, '.' as decimalPoint and exactMode on.
 */
package unnamed;

public final class Settings {
    public int radix;

    public int maxWidth;
    public int maxHeight;
    public int angleMode;
    public char decimalPoint;
    public boolean exactMode;
    public char nullChar;
    public int mode;

    public Settings() {
        this.radix = 10;
        this.maxWidth = 1024;
        this.maxHeight = 1024;
        this.angleMode = 0;
        this.decimalPoint = '.';
        this.exactMode = true;
        this.nullChar = (char) 0;
        this.mode = 0;
    }
}
