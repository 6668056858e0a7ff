/*
 * Picks the device's soft-key codes once, in a static initializer, and exposes them through two
 * getters. Detection probes for platform-specific classes and searches the lower-cased
 * microedition.platform property. The branches are tried in order, the first match wins, and
 * GENERIC is used when none matches. The detected platform only decides which pair of key codes is
 * stored.
 */
package midlet;

final public class PlatformKeys
{
    /**
     * Identifiers for the switch below; GENERIC is used when no test matches.
     */
    private final static int GENERIC=100;
    private final static int SIEMENS_KEY_SYSTEM=0;
    private final static int NOKIA_KEY_SYSTEM=1;
    private final static int SONY_KEY_SYSTEM=2;
    private final static int MOTOROLA_KEY_SYSTEM=3;
    private final static int SAMSUNG_KEY_SYSTEM=4;
    private final static int ALCATEL_KEY_SYSTEM=5;
    private final static int LG_KEY_SYSTEM=6;
    private static int platformId;
    private static int leftSoftKey;
    private static int rightSoftKey;
    static
    {
        // If the property is missing, platform stays empty, so only the class probes can match.
        String platform=new String();
        String name="microedition.platform";
        if (System.getProperty(name)!=null)
            platform=System.getProperty(name);
        String p=platform.toLowerCase();
        
        // A class probe or a property substring is enough for a branch; a property containing two
        // tested substrings resolves to the earlier branch.
        if (isClassAvailable("com.nokia.mid.ui.FullCanvas") ||
            p.indexOf("nokia") >= 0)
        {
            platformId=NOKIA_KEY_SYSTEM;
        }
        else if (isClassAvailable("com.mascotcapsule.micro3d.v3.ActionTable")
            ||
            p.indexOf("sony") >= 0)
        {
            platformId=SONY_KEY_SYSTEM;
        }
        else if (isClassAvailable("com.alcatelonetouchx.CanvasPlus")
            ||
            p.indexOf("alcatel") >= 0)
        {
            platformId=ALCATEL_KEY_SYSTEM;
        }
        else if (isClassAvailable("com.motorola.io.ConnectorEvent")
            ||
            p.indexOf("motorola") >= 0)
        {
            platformId=MOTOROLA_KEY_SYSTEM;
        }
        else if (isClassAvailable("com.samsung.util.LCDLight")
            ||
            p.indexOf("samsung") >= 0)
        {
            platformId=SAMSUNG_KEY_SYSTEM;
        }
        else if (isClassAvailable("com.siemens.mp.io.file.FileConnection")
            ||
            isClassAvailable("com.siemens.mp.game.Light")
            ||
            p.indexOf("siemens") >= 0)
        {
            platformId=SIEMENS_KEY_SYSTEM;
        }
        else if (p.startsWith("lg"))
        {
            platformId=LG_KEY_SYSTEM;
        }
        else
        {
            platformId=GENERIC;
        }
        // Most identifiers, and the default, share one pair of codes; three branches set different
        // pairs.
        switch(platformId)
        {
            case NOKIA_KEY_SYSTEM:
                leftSoftKey=-6;
                rightSoftKey=-7;
                break;
            case SONY_KEY_SYSTEM:
                leftSoftKey=-6;
                rightSoftKey=-7;
                break;
            case MOTOROLA_KEY_SYSTEM:
                leftSoftKey=-21;
                rightSoftKey=-22;
                break;
            case SAMSUNG_KEY_SYSTEM:
                leftSoftKey=-6;
                rightSoftKey=-7;
                break;
            case SIEMENS_KEY_SYSTEM:
                leftSoftKey=-1;
                rightSoftKey=-4;
                break;
            case LG_KEY_SYSTEM:
                leftSoftKey=-202;
                rightSoftKey=-203;
                break;
            case ALCATEL_KEY_SYSTEM:
                leftSoftKey=-6;
                rightSoftKey=-7;
                break;
            default:
                leftSoftKey=-6;
                rightSoftKey=-7;
                break;
        }
    }
    /**
     * Catches Throwable because a failed lookup can raise an Error as well as
     * ClassNotFoundException; any failure counts as absent.
     */
    private static boolean isClassAvailable(String className)
    {
        try
        {
            Class.forName(className);
            return true;
        }
        catch (Throwable ex)
        {
            return false;
        }
    }
    /**
     * The values are fixed once the class is initialised; CalculatorCanvas and MenuCanvas compare
     * incoming key codes with them.
     */
    public final static int getLeftSoftKey()
    {
        return leftSoftKey;
    }
    public final static int getRightSoftKey()
    {
        return rightSoftKey;
    }
}
