/*
 * Keeps two message lists and shows a tab page for each. For a verify-only run the staging page is
 * never added, but its list still exists and still takes messages.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.ewt.lwAWT.LWList;
import oracle.ewt.tabPanel.TabPanel;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The messages of one unit in a results window: a verification page (0) and, for a stage run, a
 * staging page (1).
 */
public class OisurRHSResultsTab extends TabPanel
{
  protected final LWList m_oVerifyList = new LWList(10, false);
  protected final LWList m_oStageList = new LWList(10, false);

  public OisurRHSResultsTab(boolean bVerifyOnly)
  {
    addPage(OisruUIResourceLoader.getString("S_VERIFICATION_MESSAGES"), m_oVerifyList);
    if (!bVerifyOnly)
      addPage(OisruUIResourceLoader.getString("S_STAGING_MESSAGES"), m_oStageList);
  }

  public void addMessageToVerify(String sMessage)
  {
    m_oVerifyList.addItem(sMessage);
    // Scrolls to the newly added last item so the latest message stays in view.
    m_oVerifyList.makeVisible(m_oVerifyList.getItemCount() - 1);
  }

  public void addMessageToStage(String sMessage)
  {
    m_oStageList.addItem(sMessage);
    m_oStageList.makeVisible(m_oStageList.getItemCount() - 1);
  }

  public int getTotalMsgVerify()
  {
    // The counts include messages added to a list whose page is not shown.
    return m_oVerifyList.getItemCount();
  }

  public int getTotalMsgStage()
  {
    return m_oStageList.getItemCount();
  }

  public LWList getVerificationMessages()
  {
    return m_oVerifyList;
  }

  public LWList getStagingMessages()
  {
    return m_oStageList;
  }
}
