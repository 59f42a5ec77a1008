/*
 * Top-level window for the prerequisite screens; its constructor applies the resource bundle's
 * font at plain size 12 and registers installer help.
 */
package oracle.sysman.oip.oipf.oipfg;

import java.awt.Font;

import javax.swing.JFrame;

import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OipfgPrereqAppFrame extends JFrame
{

    public OipfgPrereqAppFrame()
    {
        setFont(new Font(OiixResourceBundle.getFont(),Font.PLAIN, 12));
		//Add Help
        OiixHelp.addInstHelp();
    }

    private static int WIDTH = 640;
    private static int HEIGHT = 480;

}
