/*
 * Binds a token name to two images: a 16x16 keypad icon cut at x = index*16 from a shared strip,
 * and an input image loaded by that name.
 */
package midlet;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CalcButton
{
	Image spriteIcon, image;
	String name;

	public CalcButton(String name, int index, Image table)
	{
		this.name=name;
		try
		{
			this.spriteIcon=Image.createImage(table, index<<4, 0, 16, 16, Sprite.TRANS_NONE);
			this.image=Image.createImage("/inp/"+this.name+".png");
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}
}
