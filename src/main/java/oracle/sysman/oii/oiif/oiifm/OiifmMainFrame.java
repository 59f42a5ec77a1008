/*
 * Builds the installer's main window: a non-resizable frame centered on the screen, with a white
 * background, the app icon and a BorderLayout whose center holds one wizard dialog at a time.
 * addWizardDialog swaps that dialog in. The frame also stores a flag, read and written through the
 * event-grab provider methods, recording whether an event consumer was added.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.logging.Logger;

import javax.swing.JFrame;

import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifmMainFrame extends JFrame implements OiifmEventGrabProvider
{
    private static final Logger _logger = Logger.getLogger(OiifmMainFrame.class.getName());
    public static final int NO_STATE = 0;
    public static final int PRE_CONFIG = 1;
    public static final int CONFIG = 2;
    public static final int INSTALL = 3;
    public static final int POST_INSTALL = 4;
    public static final int NUM_IMAGES = 5;

    private static int WIDTH = 640;
    private static int HEIGHT = 480;
    private static final int HGAP = 5;
    private static final int VGAP = 5;

    private Image m_icon;
    private OiifwWizDialog m_wd;

    private Image offScrImage;

    private Graphics offScrGC;

    private boolean m_eConsumerAdded;

    public OiifmMainFrame(String title)
    {
        super(title);
        setBackground(Color.white);
        setResizable(false);
        setFont(new Font(OiixResourceBundle.getFont(),0,12));
        m_eConsumerAdded = false;

        int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int maxHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

        // Centers the frame on the screen, e.g. on a 1920x1080 screen x = 960 - 320 = 640 and y =
        // 540 - 240 = 300.
        int x = maxWidth / 2 - WIDTH / 2;
        int y = maxHeight / 2 - HEIGHT / 2;

        _logger.finest("Maxwidth: " + maxWidth + " MaxHeight: " + maxHeight);
        setBounds(x, y, WIDTH, HEIGHT);

        offScrImage = null;
        offScrGC = null;

        OiifmImage imgBundle = new OiifmImage(this, "Oiir");
        m_icon = imgBundle.getImage("1501");
        this.setIconImage(m_icon);

        setLayout(new BorderLayout(HGAP, VGAP));
    }

    public void addWizardDialog(OiifwWizDialog wd)
    {
    	System.getProperty("oracle.installer.background");
        // The old dialog is detached as both window listener and child, so that only the new one
        // gets window events and fills the center.
        if (m_wd != null)
        {
            removeWindowListener(m_wd);
            remove(m_wd);
        }
        m_wd = wd;
        addWindowListener(wd);
        add(m_wd, BorderLayout.CENTER);
        validate();
        // pack() resizes the frame to the dialog's preferred size, so the 640x480 bounds set in
        // the constructor may change.
        pack();
    }

    @Override
    public void setState(int state)
    {
    }

    @Override
    public boolean getEventConsumerAdded()
    {
        return m_eConsumerAdded;
    }

    @Override
    public void setEventConsumerAdded(boolean added)
    {
        m_eConsumerAdded = added;
    }
}
