/*
 * Declares what an API-driven session offers: the wizard-style initialize, doOperation and
 * dispose, preparation before the install operations, a summary, and control through suspend,
 * resume and cancel. It also registers listeners and handlers for progress, cancel, disk change,
 * alerts and retry, and for the root script information.
 */
package oracle.sysman.oii.oiic;

import java.util.List;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmDiskChangeHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * A session driven through the installer API: it is initialized, prepared (the interview up to
 * the summary), then run (doOperation), and can be suspended, resumed and cancelled.
 */
public interface OiicIOUIAPISession extends OiicISession
{
   public void initialize() throws OiifbEndIterateException;

   public int doOperation(boolean bBack) throws OiifbEndIterateException;

   public void dispose();

   /**
    * A missing value or an out-of-order call is reported as OiicIllegalStateException; a failed
    * operation is reported as OiicInstallAPIException.
    */
   public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException;

   public OiicISession getISession();

   public OiicSummaryInformation getSessionSummary();

   public void suspend();

   public void resume();

   public void cancelOperation();

   public OiifrProgressActionListener getInstallProgressListener();

   /**
    * Progress of the install operations and progress of the interview are kept as two separate
    * listeners.
    */
   public void setInstallProgresListener(OiifrProgressActionListener listener);

   public OiixProgressListener getInterviewProgressListener();

   public void setInterviewProgressListener(OiixProgressListener listener);

   public void addInstallCancelHandler(OiicInstallCancelHandler handler);

   public void addDiskChangeHandler(OiifmDiskChangeHandler handler);

   public void addAlertHandler(OiifmAlertHandler handler);

   public void addRetryHandler(OiifbIRetry handler);

   public void setRootSHInfo(List rootShList);

   public OiifmIRootShInfo[] getRootShInfo();
}
