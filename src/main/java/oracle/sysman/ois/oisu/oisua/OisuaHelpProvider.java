/*
 * A null topic shows the help contents; any other topic goes unchanged to
 * OiscuHelpManager.displayHelp.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.sysman.ois.oisc.oiscu.OiscuHelpManager;

/**
 * Shows the packaging tool's help topics.
 */
public class OisuaHelpProvider
{
  public void showHelp(String sTopic)
  {
    if (sTopic == null)
      OiscuHelpManager.showContents();
    else
      OiscuHelpManager.displayHelp(sTopic);
  }
}
