/*
 * Runs an interactive session on screen with one main frame holding the wizard dialog, built once
 * on the Swing event thread and shared by every call. Wizard pages go through page handler objects
 * that wait for the user. Alerts, cancel and retry questions, the licence and the disk location
 * are modal dialogs over the main frame. The install, add-node and config tool phases report
 * through the wizard's progress page and its listener. dispose drops the frame, so a later call
 * builds a new one.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicInstallCancelHandler;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifj.OiifjAlertHandler;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAddNodePhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstEndSessionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;

/**
 * The interface manager of an interactive run: the main frame with the
 * wizard dialog, wizard pages shown there, alerts and questions as dialogs,
 * and the install progress on the wizard's progress page.
 */
public class OiifmGraphicInterfaceManager extends OiicSessionInterfaceManager
{
  private static final Logger _logger = Logger.getLogger(OiifmGraphicInterfaceManager.class.getName());
  /**
   * This bundle supplies the texts looked up by text(), the root script messages and the
   * disk-cancel message.
   */
  private static final String RES = "oracle.sysman.oii.oiir.OiirRuntimeRes";

  /** button flags of retry and cancel questions */
  private static final int[] FLAGS = {1, 2, 4, 16, 32};
  /**
   * LABELS runs parallel to FLAGS, so LABELS[i] is the button text for FLAGS[i]: 2 is Retry, 4 is
   * Continue, 32 is Abort, and 1 and 16 share the text Stop.
   */
  private static final String[] LABELS = {"Stop", "Retry", "Continue", "Stop", "Abort"};

  /**
   * create() sets m_frame and m_wd together and dispose() clears them together, so they are null
   * or non-null as a pair.
   */
  private OiifmMainFrame m_frame = null;
  private OiifwWizDialog m_wd = null;
  /**
   * While this is true, processConfigTools returns 0 without showing the config tools page.
   */
  private boolean m_bSkipAllConfigTools = false;

  public OiifmGraphicInterfaceManager()
  {
  }

  /**
   * Builds the frame and wizard dialog now instead of on the first page or alert.
   */
  public void initialize()
  {
    getWizardDialog();
  }

  /** the main frame, made on first use */
  public synchronized OiifmMainFrame getMainFrame()
  {
    // Both getters are synchronized on this object and create() returns only after both fields are
    // set, so two threads asking at once make only one frame.
    if (m_frame == null)
      create();
    return m_frame;
  }

  /** the wizard dialog in the main frame, made on first use */
  public synchronized OiifwWizDialog getWizardDialog()
  {
    if (m_wd == null)
      create();
    return m_wd;
  }

  /**
   * Swing components are built on the event dispatch thread. The Runnable runs directly when the
   * caller is already on that thread; otherwise invokeAndWait blocks until it has finished, so
   * both fields are set when create() returns normally.
   */
  private void create()
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        OiifmMainFrame frame = new OiifmMainFrame(text("S_INSTALLER_TITLE", "Installer"));
        OiifwWizDialog wd = new OiifwWizDialog(frame);
        frame.addWizardDialog(wd);
        // The frame's close box is ignored, so clicking it leaves the window open.
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        m_frame = frame;
        m_wd = wd;
      }
    };
    if (EventQueue.isDispatchThread())
      r.run();
    else
    {
      try
      {
        EventQueue.invokeAndWait(r);
      }
      catch (Exception e)
      {
        // An interruption while waiting, or an exception thrown inside the Runnable, becomes an
        // unchecked exception instead of leaving the fields null.
        throw new IllegalStateException("Cannot open the installer window: " + e, e);
      }
    }
  }

  /**
   * Falls back to sDefault when the lookup throws, or gives null, an empty string or the key
   * itself; for example, text("S_ERROR", "Error") gives "Error" when the bundle returns "S_ERROR".
   */
  private static String text(String sKey, String sDefault)
  {
    try
    {
      String s = OiixResourceBundle.getString(RES, sKey);
      return (s == null || s.length() == 0 || s.equals(sKey)) ? sDefault : s;
    }
    catch (RuntimeException e)
    {
      return sDefault;
    }
  }

  /** shows the page of the element and waits for the user */
  public int doWizardPageOperation(OiifbWizChainDlgElem wizElem, boolean isBack)
    throws OiifbEndIterateException
  {
    OiifwWizDialog wd = getWizardDialog();
    Object confirm = null;
    // Exit confirmation stays on unless the page is the end-session or exit page, or the owner's
    // SHOW_EXIT_CONFIRMATION value is Boolean.FALSE; any other value, including the string
    // "false", leaves it on.
    if (wizElem.getVarOwner() != null && wizElem.getVarOwner().getVariable("SHOW_EXIT_CONFIRMATION") != null)
      confirm = wizElem.getVarOwner().getVariable("SHOW_EXIT_CONFIRMATION").getValue();
    wd.setExitConfirmation(!(wizElem instanceof OiifwInstEndSessionWCDE || wizElem instanceof oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE) && !Boolean.FALSE.equals(confirm));
    wd.showWizElem(wizElem);
    // The end-session page gets its own handler, and every other page uses the general one.
    OiifmGraphicPageHandler handler = (wizElem instanceof OiifwInstEndSessionWCDE)
      ? new OiifmGraphicInstEndPageHandler(this) : new OiifmGraphicPageHandler(this);
    try
    {
      return handler.processWizardPage(wizElem, isBack);
    }
    finally
    {
      // The finally block runs whether the page returns or throws, so the wizard dialog always
      // gets a null listener after each page.
      wd.addWizardActionListener(null);
    }
  }

  /**
   * Each alert builds a new OiifjAlertHandler over the main frame and creates the frame first when
   * needed.
   */
  public int displayAlert(String title, String msg, int iconType, int buttonType, int defaultButton,
                          int alertType, boolean bSelectable)
  {
    return new OiifjAlertHandler(getMainFrame()).displayAlert(title, msg, iconType, buttonType,
                                                             defaultButton, alertType, bSelectable);
  }

  public int displayAlert(String title, String msg, int iconType, int buttonType, int defaultButton,
                          int alertType)
  {
    // The short form is the same alert with bSelectable false.
    return displayAlert(title, msg, iconType, buttonType, defaultButton, alertType, false);
  }

  /**
   * Fetches the wizard dialog's listener once into the inherited m_progressListener. A listener
   * set earlier through setProgressListener is kept; setting null makes the next call fetch the
   * wizard's listener again.
   */
  public OiixProgressListener getProgressListener()
  {
    if (m_progressListener == null)
      m_progressListener = getWizardDialog().getProgressListener();
    return m_progressListener;
  }

  public void setProgressListener(OiixProgressListener listener)
  {
    m_progressListener = listener;
  }

  /** asks with buttons for the flags set; answers the flag chosen */
  private int ask(String sTitle, String sMsg, int flags, int defaultFlag)
  {
    // Makes one button per flag set, in FLAGS order, and skips a label already added: flags 1|2|16
    // = 19 gives Stop for 1 and Retry for 2, and 16 gets no button of its own.
    List<String> labels = new ArrayList<String>();
    List<Integer> ids = new ArrayList<Integer>();
    for (int i = 0; i < FLAGS.length; i++)
    {
      if ((flags & FLAGS[i]) != 0 && !labels.contains(LABELS[i]))
      {
        labels.add(LABELS[i]);
        ids.add(FLAGS[i]);
      }
    }
    // When no known flag is set, a single OK button answers defaultFlag.
    if (labels.isEmpty())
    {
      labels.add("OK");
      ids.add(defaultFlag);
    }
    // A defaultFlag with no button gives index -1, raised to 0, so the first button is
    // preselected; for example, flags 2|16 with defaultFlag 4 preselects Retry.
    int def = Math.max(0, ids.indexOf(defaultFlag));
    int ans = JOptionPane.showOptionDialog(getMainFrame(), sMsg, sTitle, JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.QUESTION_MESSAGE, null, labels.toArray(),
                                           labels.get(def));
    // Closing the dialog gives -1, which is answered as the preselected button's flag, so the
    // caller always gets one of the flags offered.
    return (ans < 0) ? ids.get(def) : ids.get(ans);
  }

  /**
   * All three cancel forms ask the same question with Continue (4) as the default answer; the
   * no-argument and boolean forms use the msg given here.
   */
  public OiicInstallCancelHandler getInstallCancelHandler(final int flags, final String msg, final int type)
  {
    return new OiicInstallCancelHandler()
    {
      public int doCancelOperation()
      {
        return doCancelOperation(msg);
      }

      public int doCancelOperation(String sMsg)
      {
        return ask(text("S_WARNING", "Warning"), sMsg, flags, 4);
      }

      public int doCancelOperation(boolean bExit)
      {
        return doCancelOperation(msg);
      }

      public void dispose()
      {
      }
    };
  }

  public OiifbIRetry getRetryHandler(String msg, int flags, int type)
  {
    return getRetryHandler(text("S_ERROR", "Error"), msg, flags, type, true);
  }

  public OiifbIRetry getRetryHandler(final String title, final String msg, final int flags,
                                     final int type, boolean bShowDetails)
  {
    return new OiifbIRetry()
    {
      // Starts true; setEnableCancel(false) removes the Stop (16) and Abort (32) buttons from
      // later questions.
      private boolean m_bCancel = true;

      public void setEnableCancel(boolean b)
      {
        m_bCancel = b;
      }

      public int doModal()
      {
        return doModal(msg, flags, type);
      }

      public int doModal(String sMsg)
      {
        return doModal(sMsg, flags, type);
      }

      public int doModal(String sMsg, int iFlags, int iType)
      {
        // For example, flags 2|32 = 34 with cancel disabled leaves 2, so only Retry is offered;
        // Retry (2) is also the default answer.
        if (!m_bCancel)
          iFlags &= ~(16 | 32);
        return ask(title, sMsg, iFlags, 2);
      }
    };
  }

  /**
   * Shows the licence, when the stage has one; declining it ends the
   * install.
   */
  public boolean processLicenceDialog() throws OiifbEndIterateException
  {
    // getLicenceFileName comes from the superclass, and null means there is no licence to show.
    String lic = getLicenceFileName();
    if (lic == null)
      return true;
    String sText;
    try
    {
      // The file is read whole, in the platform's default charset.
      sText = new String(Files.readAllBytes(new File(lic).toPath()), Charset.defaultCharset());
    }
    catch (Exception e)
    {
      // An unreadable licence is logged and treated as accepted.
      _logger.warning("Cannot read " + lic + ": " + e.getMessage());
      return true;
    }
    JTextArea area = new JTextArea(sText, 20, 60);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    // Decline is the initial choice.
    Object[] options = {"Accept", "Decline"};
    int ans = JOptionPane.showOptionDialog(getMainFrame(), new JScrollPane(area),
                                           text("S_LICENSE_AGREEMENT", "License Agreement"),
                                           JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                                           null, options, options[1]);
    // Any answer but Accept, including closing the dialog (-1), throws OiifbEndIterateException
    // with the declined text.
    if (ans != 0)
      throw new OiifbEndIterateException(text("S_LICENSE_DECLINED", "The license agreement was declined."));
    return true;
  }

  public String getRootSHMessage(Object[] args, boolean bCluster)
  {
    // Picks the cluster or single-node message and fills args into it.
    return OiixResourceBundle.getString(RES, bCluster ? "S_RUN_ROOTSH_CLUSTER" : "S_RUN_ROOTSH", args);
  }

  public void logMessage(String message)
  {
    _logger.info(message);
    // Each message goes both to the Java logger at INFO and to OiiolTextLogger.
    OiiolTextLogger.appendText(message);
  }

  /** asks the user where the disk is */
  public String getDiskLocation(String sDefaultLoc, String sLabel, int nDiskNumber)
    throws OiiiDiskNotFoundException
  {
    String sMsg = "Please insert disk " + nDiskNumber + " (" + sLabel + ") and give its location:";
    String sLoc = (String)JOptionPane.showInputDialog(getMainFrame(), sMsg,
                                                      text("S_DISK_LOCATION", "Disk Location"),
                                                      JOptionPane.QUESTION_MESSAGE, null, null, sDefaultLoc);
    // Cancel (null) or a blank answer throws OiiiDiskNotFoundException with the label filled into
    // S_USER_CANCEL_DISK_FIND; otherwise the location comes back trimmed.
    if (sLoc == null || sLoc.trim().length() == 0)
      throw new OiiiDiskNotFoundException(OiixResourceBundle.getString(RES, "S_USER_CANCEL_DISK_FIND",
                                                                       new Object[] {sLabel}));
    return sLoc.trim();
  }

  /** the root scripts are run by the user; the session is told they are needed */
  public boolean performInvSetupRootOperations(String[] commands) throws java.io.IOException
  {
    // An OiicPullSession is marked as needing the root script, any other session is left as it is,
    // and the answer is always true.
    Object session = getSession();
    if (session instanceof oracle.sysman.oii.oiic.OiicPullSession)
      ((oracle.sysman.oii.oiic.OiicPullSession)session).setInstRootSHNeeded(true);
    return true;
  }

  public int processConfigTools(OiifwAutoConfigWCDE autoConfigWCDE, boolean bFlag,
                                OiicInstPostActionsPhase postActionsPhase, Vector configTools,
                                Vector extraConfigTools) throws OiifbEndIterateException
  {
    // Copies the config tools and then the extra ones into a new Vector, skipping a null list, so
    // neither argument is changed.
    Vector all = new Vector();
    if (configTools != null)
      all.addAll(configTools);
    if (extraConfigTools != null)
      all.addAll(extraConfigTools);
    return processConfigTools(autoConfigWCDE, bFlag, postActionsPhase, all);
  }

  public int processConfigTools(OiifwAutoConfigWCDE autoConfigWCDE, boolean bFlag,
                                OiicInstPostActionsPhase postActionsPhase, Vector configTools)
    throws OiifbEndIterateException
  {
    if (m_bSkipAllConfigTools)
      return 0;
    OiifmGraphicConfigPageHandler handler =
      new OiifmGraphicConfigPageHandler(this, postActionsPhase, configTools);
    return handler.processWizardPageForCfw(autoConfigWCDE, bFlag);
  }

  public void setupInstallProgress(OiifwActionsPhaseWCDE actionsPhaseWCDE, int start, int end)
  {
    // The wizard's listener is installed before the progress page is shown and the handler starts
    // at the start value.
    setProgressListener(getWizardDialog().getProgressListener());
    getWizardDialog().showProgress();
    new OiifmGraphicInstallPageHandler(this).setupInstallProgress(actionsPhaseWCDE, start);
  }

  public void setupAddNodeProgress(OiifwAddNodePhaseWCDE addNodePhaseWCDE, int start, int end)
  {
    // Follows the same steps as setupInstallProgress, for the add-node phase.
    setProgressListener(getWizardDialog().getProgressListener());
    getWizardDialog().showProgress();
    new OiifmGraphicInstallPageHandler(this).setupAddNodeProgress(addNodePhaseWCDE, start);
  }

  public void showError(String message) throws OiifbEndIterateException
  {
    // Shows a one-button error alert and ignores the answer.
    displayAlert(text("S_ERROR", "Error"), message, OiifmAlert.TYPE_STOP, OiifmAlert.BUTTON_YES,
                 OiifmAlert.BUTTON_YES, OiifmAlert.ERROR);
  }

  public boolean showWarning(String message)
  {
    int ans = displayAlert(text("S_WARNING", "Warning"), message, OiifmAlert.TYPE_CAUTION,
                           OiifmAlert.BUTTON_YES | OiifmAlert.BUTTON_NO, OiifmAlert.BUTTON_YES,
                           OiifmAlert.WARNING);
    // Returns true only when Yes is chosen; any other answer counts as No.
    return ans == OiifmAlert.BUTTON_YES;
  }

  public void showMessage(String sMessage)
  {
    displayAlert(text("S_INVENTORY_LOC", "Message"), sMessage, OiifmAlert.TYPE_NOTE,
                 OiifmAlert.BUTTON_YES, OiifmAlert.BUTTON_YES, OiifmAlert.WARNING);
  }

  public OipcpPrereqProgress getPrereqProgress(OiifwPrereqWCDE prereqWCDE)
  {
    // Keeps the element in the inherited m_oPrereqWCDE before making the progress object over it.
    m_oPrereqWCDE = prereqWCDE;
    return new OiifmPrereqProgress(this, prereqWCDE);
  }

  public void setSkipAllConfigTools(boolean bSkip)
  {
    m_bSkipAllConfigTools = bSkip;
  }

  public void showNextSessionProgress()
  {
    getWizardDialog().showProgress();
  }

  public void dispose()
  {
    // The fields are cleared first, so a later getMainFrame or getWizardDialog builds a new frame.
    // The old frame is disposed later on the event thread, and super.dispose() does not wait for
    // that.
    final OiifmMainFrame frame = m_frame;
    m_frame = null;
    m_wd = null;
    if (frame != null)
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          frame.dispose();
        }
      });
    super.dispose();
  }
}
