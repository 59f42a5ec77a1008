package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Step whose display is governed by SHOW_CUSTOM_TREE_PAGE. setWizPanel is overridden to do
 * nothing.
 */
public class OiifwDepTopLevelWCDE extends OiifwLangsSelWCDE
{

  private OiicInstallSession m_instSession;
  private int m_nextInd;

  /**
   * Panel class constants.
   */
  public static final String   s_panelClass         = "oracle.sysman.oii.oiif.oiifp.OiifpDepTopLevelPanel";

  public OiifwDepTopLevelWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);

    m_instSession = (OiicInstallSession)m_varOwner.getSession();

    setHelpKey("OiicDepTopLevelWCDE");

    setDisplayControlVariable("SHOW_CUSTOM_TREE_PAGE");
    setWizPanelClassName(s_panelClass);
    m_nextInd = nextInd;
  }
  
  public void initialize() throws OiifbEndIterateException
  {
     super.initialize();

  }
 
  /**
   * Left empty, so this step sets up no wizard panel here.
   */
  public void setWizPanel()
  {
     // do nothing 
  }

  /**
   * Get the name of this step as a human readable string.
   *
   * @return The panel name as a human readable string.
   */
  public String getDisplayName()
  {
    String sTitle;

    sTitle = OiixResourceBundle.getString("S_DEPENDENCIES");
    return (sTitle);
  }

  /**
   * Get the index of the next state to go to.
   */
  public int getNext()
  {
    return m_nextInd;
  }

  

  

  /**
   * Help requests do nothing in this step.
   */
  public void onHelp()
  {
  }

  /**
   * Only drops the session reference; super.dispose is not called.
   */
  public void dispose()
  {
    m_instSession = null;
  }
}
