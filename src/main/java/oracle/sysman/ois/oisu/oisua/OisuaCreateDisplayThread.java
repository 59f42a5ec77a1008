/*
 * Sends progress text for the current install component to the verify or stage area of that
 * component's tab in a results dialog. The constructor builds a mode array parallel to the
 * component list, with every entry starting as VERIFY, and setMessageDisplayArea switches one
 * entry between the two modes. Each message looks up the current component's position in the list,
 * fetches the tab at that position and appends the text to the area its mode picks. The first
 * message of each kind after setCurrentComponent also points the dialog at that component and tab.
 * Components not in the list are ignored.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisus.OisusRHSResultsTab;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;

/**
 * Routes verify and stage progress messages to the results dialog tabs.
 *
 * @see OiscgIMessageListener
 */

class OisuaCreateDisplayThread implements OiscgIMessageListener
{
  private OiscsInstallComponent m_oCurrentComp;
  private OisusResultsDlg m_oDialog;
  /**
   * The order of this list gives the index used both for m_aiCompStatus and for the dialog's
   * getCurrentTab.
   */
  private OiscuUniqueVector m_oComponents;
  private OisusRHSResultsTab m_oTab;
  /**
   * These flags make the dialog switch tab only on the first verify or stage message for a
   * component; setCurrentComponent sets both back to true.
   */
  private boolean m_bFirstVerifiedMessage = true;
  private boolean m_bFirstStagedMessage = true;
  private boolean m_bSameComponent = false;
  static final int VERIFY = 0;
  static final int STAGE = 1;
  private int[] m_aiCompStatus = null;

  public OisuaCreateDisplayThread(OisusResultsDlg dlg, OiscsInstallComponent comp,
                                  OiscuUniqueVector comps)
  {
    m_oDialog = dlg;
    m_oCurrentComp = comp;
    m_oComponents = comps;
    // With a null list the array stays null and the loop below does not run.
    if (m_oComponents != null)
      m_aiCompStatus = new int[m_oComponents.size()];
    for (int i = 0; m_aiCompStatus != null && i < m_aiCompStatus.length; i++)
      m_aiCompStatus[i] = VERIFY;
  }


  public void displayProgressMessage(String message)
  {
    int index = m_oComponents.indexOf(m_oCurrentComp);
    if (index == -1)  // this component is not one of the selected 
      return;

    m_oTab = m_oDialog.getCurrentTab(index);
    // The mode stored for this component decides the area, so a message for a component switched
    // to STAGE goes to its stage area, not its verify area.
    if (m_aiCompStatus[index] == VERIFY)
    {
      m_oTab.addMessageToVerify(message);
      if (m_bFirstVerifiedMessage)
      {
        m_oDialog.setCurrentComponent(m_oCurrentComp);
        m_oDialog.setVerifyTab(m_oCurrentComp);
        m_bFirstVerifiedMessage = false;
      }
    } // VERIFY end
    else if (m_aiCompStatus[index] == STAGE)
    {
      m_oTab.addMessageToStage(message);
      if (m_bFirstStagedMessage)
      {
        m_oDialog.setCurrentComponent(m_oCurrentComp);
        m_oDialog.setStageTab(m_oCurrentComp);
        m_bFirstStagedMessage = false;
      }
    } //STAGE end
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (oErr != null)
      displayProgressMessage(oErr.getError());
  }

  /**
   * Both first-message flags are re-armed even when comp equals the current component, so the next
   * message of each kind selects the dialog tab again.
   */
  public void setCurrentComponent(OiscsInstallComponent comp)
  {
    if (m_oCurrentComp.equals(comp))
      m_bSameComponent = true;
    else
      m_bSameComponent = false;
    m_bFirstStagedMessage = true;
    m_bFirstVerifiedMessage = true;
    m_oCurrentComp = comp;
    m_oDialog.setCurrentComponent(comp);

  }

  public OiscsInstallComponent getCurrentComponent()
  {
    return m_oCurrentComp;
  }

  /**
   * Unlike displayProgressMessage, this ignores the mode array and always writes to the verify
   * area.
   */
  public void setVerifyMessage(String message)
  {
    int index = m_oComponents.indexOf(m_oCurrentComp);
    if (index == -1)  // this component is not one of the selected 
      return;

    m_oTab = m_oDialog.getCurrentTab(index);
    m_oTab.addMessageToVerify(message);
    if (m_bFirstVerifiedMessage)
    {
      m_oDialog.setCurrentComponent(m_oCurrentComp);
      m_oDialog.setVerifyTab(m_oCurrentComp);
      m_bFirstVerifiedMessage = false;
    }
  }

  public void setStageMessage(String message)
  {
    int index = m_oComponents.indexOf(m_oCurrentComp);
    if (index == -1)  // this component is not one of the selected 
      return;

    m_oTab = m_oDialog.getCurrentTab(index);
    m_oTab.addMessageToStage(message);
    if (m_bFirstStagedMessage)
    {
      m_oDialog.setCurrentComponent(m_oCurrentComp);
      m_oDialog.setStageTab(m_oCurrentComp);
      m_bFirstStagedMessage = false;
    }
  }

  /**
   * Example: with components [A, B], setMessageDisplayArea(B, STAGE) leaves the array as [VERIFY,
   * STAGE], so later messages while B is current go to B's stage area; any iStat other than VERIFY
   * or STAGE changes nothing.
   */
  void setMessageDisplayArea(OiscsInstallComponent oComp, int iStat)
  {
    int index = m_oComponents.indexOf(oComp);
    if (index == -1)  // this component is not one of the selected 
      return;

    if (iStat == VERIFY || iStat == STAGE)
      m_aiCompStatus[index] = iStat;
  }
}
