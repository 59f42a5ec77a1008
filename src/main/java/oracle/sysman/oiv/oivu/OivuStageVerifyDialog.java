/*
 * Stores a starting location, then runDialog repeats OivuStageLocationPanel's prompt until the
 * user cancels or the path passes validatePath. It then tries to load the stage with
 * OiizStageVerifier and reports success or the load error in an alert.
 */
package oracle.sysman.oiv.oivu;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import oracle.help.Help;
import oracle.help.library.Book;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

/**
 * Verifies a stage: asks for its location, loads it and tells whether it is valid.
 */
public class OivuStageVerifyDialog
{
  private final Frame m_oFrame;
  private String m_sLocation;
  private Help m_oHelp;
  private Book m_oBook;

  public OivuStageVerifyDialog(Frame oFrame, String sLocation)
  {
    m_oFrame = oFrame;
    m_sLocation = sLocation;
  }

  public void setStageLocation(String sLocation)
  {
    m_sLocation = sLocation;
  }

  public String getStageLocation()
  {
    return m_sLocation;
  }

  public void initHelp(Help oHelp, Book oBook)
  {
    m_oHelp = oHelp;
    m_oBook = oBook;
  }

  public void toFront()
  {
    if (m_oFrame != null)
      m_oFrame.toFront();
  }

  /**
   * Asks for a stage until a valid location or cancel, then verifies the stage there.
   */
  public void runDialog()
  {
    OivuStageLocationPanel oPanel = new OivuStageLocationPanel(m_oFrame, m_sLocation);
    String sLocation = m_sLocation;
    // Each retry starts from the path the user entered last; a cancel ends the run without
    // verifying.
    do
    {
      if ((sLocation = oPanel.getALocation(sLocation)) == null)
        return;
    }
    while (!oPanel.validatePath(sLocation));
    // Only a validated path is kept for the next run.
    m_sLocation = sLocation;
    // A folder is turned into its products.xml path; for example, /stage becomes
    // /stage/products.xml.
    String sProducts = new File(sLocation).isDirectory() ? new File(sLocation, "products.xml").getPath() : sLocation;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    try
    {
      // Building the verifier loads the stage; an IOException here is reported as the failure,
      // with its message shown to the user.
      OiizStageVerifier oVerifier = new OiizStageVerifier(sProducts);
      oVerifier.dispose();
      oAlert.displayProgressMessage(OivuResourceBundle.getString("S_STAGE_VERIFY_OK", new Object[] { sLocation }),
                                    OivuResourceBundle.getString("S_STAGE_VERIFY_TITLE"), 2, 1);
    }
    catch (IOException e)
    {
      oAlert.displayProgressMessage(e.getMessage(), OivuResourceBundle.getString("S_ERROR_TITLE"), 0, 1);
    }
    oAlert.dispose();
  }
}
