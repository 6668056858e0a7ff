/*
 * Holds constants as name=value strings; the menu lists whole entries, and getValueAfterEquals
 * returns the text after the first '=', such as "9.80665" from "Gn=9.80665".
 */
package midlet;

public final class Constants
{
    static String[] values= 
	{ "c=299792458",
          "Z0=376.73031346177",
          "G=6.67428676767e-11",
          "el=1.602176487404040e-19",
          "magn=12.5663706143592e-7",
          "em=9.10938215454545e-31",
          "Atm=101325",
          "Gn=9.80665",
          "Gold=1.61803398874989",
          "e=2.71828182845904523536",
          "Epsilon=1.0e-29",
          "Ap=1.20205690315959"
        };
    public static String getValue(int index) { return values[index]; }
    public static String getValueAfterEquals(int index)
    {
        String val=values[index];
        // Without an '=', indexOf gives -1, so the whole entry is returned.
        val=val.substring(val.indexOf('=')+1, val.length());
        return val;
    }
}
