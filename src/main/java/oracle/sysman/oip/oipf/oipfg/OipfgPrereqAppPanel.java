/*
 * A container with a border layout that always reports a preferred size of 640 by 480 pixels.
 */
package oracle.sysman.oip.oipf.oipfg;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

public class OipfgPrereqAppPanel extends JComponent
{

    public OipfgPrereqAppPanel()
    {
        setLayout( new BorderLayout() );
    }

    public Dimension getPreferredSize()
    {
        return new Dimension( 640,480 );
    }

}
