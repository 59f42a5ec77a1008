/*
 * Prints prerequisite progress to standard output for silent runs, reacting only to the event IDs
 * handled in onPrereqEvent and ignoring the rest. Events 2 and 3 carry a check: event 2 prints its
 * title, event 3 its formatted result. Events 1 and 5 carry a results summary and print its
 * failed, warning and user-verify counts. The session and UI hooks are empty because nothing is
 * shown or awaited.
 */
package oracle.sysman.oip.oipf.oipfc;

import java.io.PrintStream;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqEvent;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Progress of a prerequisite session in silent mode: each check and its result, and the counts
 * at the end, are printed on standard output. Nothing waits for a user.
 */
public class OipfcSilentModeProgress extends OipcpPrereqProgress
{
  private static final String RES = "oracle.sysman.oip.oipc.oipcp.resources.OipcpRuntimeRes";

  private PrintStream m_oOut = System.out;

  public void initialize(OipcuPrereqProps oProps)
  {
  }

  public void onPrereqEvent(OipcpPrereqEvent oEvent)
  {
    switch (oEvent.getID())
    {
      case 2:
        {
          OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) oEvent.getEventInfo();
          m_oOut.println(OiixResourceBundle.getString(RES, "OIPCP0030", new String[] { oCheck.getTitle() }));
        }
        break;
      case 3:
        {
          OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) oEvent.getEventInfo();
          OipcpPrerequisiteResult oResult = oCheck.getResult();
          // A check event without a result prints nothing, not even a blank line.
          if (oResult != null)
          {
            m_oOut.println(oResult.getFormattedResultText());
            // The check's own error text is added only for results that did not pass, and only
            // when that text is not empty.
            if (!oResult.isSuccess() && oCheck.getErrorText().length() > 0)
              m_oOut.println(oCheck.getErrorText());
          }
        }
        break;
      case 1:
      case 5:
        {
          OipcpIPrereqResultsSummary oSummary = (OipcpIPrereqResultsSummary) oEvent.getEventInfo();
          m_oOut.println(OiixResourceBundle.getString(RES, "OIPCP0031", new String[] {
            String.valueOf(oSummary.getFailedCount()), String.valueOf(oSummary.getWarningsCount()),
            String.valueOf(oSummary.getUserVerifyCount()) }));
        }
        break;
      default:
        break;
    }
  }

  public void waitForSessionEnd()
  {
  }

  public void callPaintRemoteUI()
  {
  }
}
