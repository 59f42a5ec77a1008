/*
 * Compares the bug fixes of one-offs that a patch set install removes from a home with the bugs
 * listed in the stage's bug list file. setOneoffRemoves must be called first to fill the shared
 * static list. validate then collects the stage's patch IDs, reads the bug list for them, and
 * passes the distinct one-off IDs of the home to OiiiPatchSetBugList.performChecks. A missing
 * stage, area or bug list counts as a pass. A non-null message from the checks counts as a
 * failure, which is logged and, when asked for, printed.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Checks, before a patch set is applied, that every bug fixed by a one-off patch the patch set
 * removes from the Oracle home is also fixed by the patch set (listed in the patch set's bug
 * list, buglist.xml in the stage). Otherwise applying the patch set would lose those fixes.
 */
public class OiiiBugListValidate
{
  private static final Logger _logger = Logger.getLogger(OiiiBugListValidate.class.getName());

  public static final String BUGLIST_XML_FILENAME = "buglist.xml";

  /** True when run on its own (the findings are printed) rather than from an install. */
  public static boolean bStandAlone = false;

  /**
   * Shared by every validate call until it is replaced. It is held as given, not copied, and is
   * empty by default.
   */
  private static Vector s_vOneoffRemoves = new Vector();

  /**
   * The one-offs (OiiiOneoffIdOhPair) that installing the patch set removes.
   */
  public static void setOneoffRemoves(Vector vRemoves)
  {
    s_vOneoffRemoves = (vRemoves == null) ? new Vector() : vRemoves;
  }

  /**
   * @return true when no fix of a removed one-off of the home is missing from the patch set
   */
  public static boolean validate(OiiodDepEngine depEngine, int nOHIndex, OiiiInstallInventory inv,
                                 Boolean bReport)
  {
    OiiiStageInventory stageInv = depEngine.getStageInventory();
    // Without a stage or its area there is no root to find the bug list under, so nothing is
    // checked.
    if (stageInv == null || stageInv.getAreaControl() == null)
      return true;
    String sBugList = OiixPathOps.concatPath(stageInv.getAreaControl().getAreaRoot(), BUGLIST_XML_FILENAME);

    Vector vPatches = new Vector();
    Vector vStagePatches = stageInv.getAllPatches(0);
    for (int i = 0; i < vStagePatches.size(); i++)
      vPatches.addElement(((OiiiStageCompInvEntry)vStagePatches.elementAt(i)).getCompInstallID());

    OiiiPatchSetBugList bugList = new OiiiPatchSetBugList(sBugList, vPatches);
    bugList.readPSXML();
    if (bugList.getBugList() == null)
    {
      _logger.info("No patch set bug list at " + sBugList + "; nothing to validate");
      return true;
    }

    Vector vOneoffIDs = new Vector();
    for (int i = 0; i < s_vOneoffRemoves.size(); i++)
    {
      OiiiOneoffIdOhPair pair = (OiiiOneoffIdOhPair)s_vOneoffRemoves.elementAt(i);
      // Only one-off entries of the home being validated count, and each ID is taken once even
      // when it is listed for several removals.
      if (pair.isOneoff() && pair.getHomeIndex() == nOHIndex && !vOneoffIDs.contains(pair.getOneoffID()))
        vOneoffIDs.addElement(pair.getOneoffID());
    }

    String sMsg = bugList.performChecks(bugList.getBugList(), vOneoffIDs, nOHIndex, inv);
    if (sMsg == null)
      return true;
    String sReport = "The patch set does not fix these bugs fixed by installed one-off patches:" + sMsg;
    _logger.warning(sReport);
    // The report goes to the console only in standalone mode or when bReport is non-null and true,
    // but it is always logged.
    if (bStandAlone || (bReport != null && bReport.booleanValue()))
      OiiolTextLogger.writeMessageToConsole(sReport);
    return false;
  }
}
