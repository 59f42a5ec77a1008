/*
 * Shows the generic page followed by a list of the components the dependency engine will install,
 * each shown as name and version. If the engine cannot supply them, the list stays empty rather
 * than the page failing.
 */
package oracle.sysman.oii.oiif.oiifp;

import java.util.Vector;

import javax.swing.JList;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * The components page of a custom install: the components the chosen
 * product brings.
 */
public class OiifpDepTopLevelPanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    // The generic texts and editors come first. The label and list follow, and the list fills the
    // centre area through setBody.
    super.buildPage();
    Vector names = new Vector();
    try
    {
      OiicPullSession session = m_varOwner.getSession();
      Vector comps = session.getDepEngine().getCompsToInstall();
      for (int i = 0; i < comps.size(); i++)
      {
        OiiiCompInstallID cid = (OiiiCompInstallID)comps.elementAt(i);
        names.addElement(cid.getName() + " " + cid.getVersion());
      }
    }
    catch (RuntimeException e)
    {
      // nothing worked out yet
    }
    addText("Components:");
    setBody(new JList(names));
  }
}
