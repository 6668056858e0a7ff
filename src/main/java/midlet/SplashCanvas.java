/*
 * Shows the about screen: the application icon at the screen centre, the title and author line
 * centred near the top, and at the bottom a version line built from the MIDlet-Version application
 * property. Any key hands control back to the MIDlet, which shows the main menu.
 */
package midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas
extends Canvas
{
    private MathboxCalculator app;
    private Image icon;
    private String title, author, versionText;
    public SplashCanvas(MathboxCalculator app)
    {
        this.app=app;
        try
        {
            // A load failure is ignored and leaves icon unset.
            this.icon=Image.createImage("/icon_16.png");
        }
        catch (Exception ex)
        {
        }
        this.title=MathboxCalculator.appName;
        this.author="by Alex Sample";
        this.versionText='v' +
            app.getAppProperty("MIDlet-Version");
        setFullScreenMode(true);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        int w=(getWidth()>>1), h=(getHeight()>>1);
        // The 16-pixel icon is offset by 8 so that its centre sits at the screen centre.
        g.drawImage(icon, w-8, h-8, 0);
        g.drawString(title, w-(g.getFont().stringWidth(title)>>1), 1,
            Graphics.LEFT|Graphics.TOP);
        g.drawString(author, w-(g.getFont().stringWidth(author)>>1), 1+g.getFont().getHeight(),
            Graphics.LEFT|Graphics.TOP);
        g.drawString(versionText, w-(g.getFont().stringWidth(versionText)>>1),
            getHeight()-g.getFont().getHeight(),
            Graphics.LEFT|Graphics.TOP);
    }
    public final void keyPressed(int keyCode)
    {
        app.splashScreenKeyPressed();
    }
}
