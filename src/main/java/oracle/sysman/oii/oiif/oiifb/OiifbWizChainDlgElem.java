/*
 * Setters give the page its panel class, help key, title, switch variable and page index, and
 * addInElem and addInOutElem collect its values before the walk. Going forward, initialize clears
 * the shown flag, and doOperation calls setDialogProperties and then the interface manager. It
 * logs the page when the manager answers 0. Going back, setDialogProperties is skipped. Subclasses
 * change behaviour by overriding the empty hooks.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.awt.Component;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixHelpDetails;

/**
 * A page of a wizard chain. The page shows its in-elements (values handed to the panel) and asks
 * for the values of its in-out elements (each bound to a variable of the variable owner). Walking
 * the chain, doOperation hands the page to the session's interface manager: the graphic one shows
 * it when showWCDE allows and waits for the user, the silent one checks and validates the values
 * given. Subclasses name the panel class, the help key and the switch variable (SHOW_..._PAGE)
 * that can hide the page, and add their own checks in validate.
 */
public abstract class OiifbWizChainDlgElem implements OiifbWizOperation
{
   private static final Logger _logger = Logger.getLogger(OiifbWizChainDlgElem.class.getName());

   protected OiisVariableOwner m_varOwner;
   /** The session of the variable owner (null when it has none). */
   protected OiicPullSession m_session;
   /**
    * Both vectors keep the order of addition; a value whose property is already present takes the
    * old one's place instead of moving to the end.
    */
   protected Vector m_dlgInElems = new Vector();
   protected Vector m_dlgInOutElems = new Vector();
   /** The panel built for the page; set to null to have it built again. */
   protected Component m_wizPanel;
   /** The index of the page in the install session's page list. */
   protected int m_wizardPageID = -1;

   private String m_sHelpKey;
   private String m_sWizPanelClassName;
   private String m_sDisplayControlVar;
   private String m_sTitle;
   /**
    * Set and read from outside the class; only dispose clears it here.
    */
   private Vector m_vBackupValues;
   private boolean m_bDefaultValuesUsed = false;
   /**
    * Cleared by initialize and set by showWCDE, so it tells whether the page was shown since it
    * was last reached going forward.
    */
   private boolean m_bWCDEDisplayed = false;

   public OiifbWizChainDlgElem(OiisVariableOwner vo)
   {
      m_varOwner = vo;
      // Taken once here; initialize tries again when the owner had no session at construction.
      m_session = (vo == null) ? null : vo.getSession();
   }

   public OiisVariableOwner getVarOwner()
   {
      return m_varOwner;
   }

   public OiicPullSession getInstallSession()
   {
      return m_session;
   }

   public void setHelpKey(String sKey)
   {
      m_sHelpKey = sKey;
   }

   public String getHelpKey()
   {
      return m_sHelpKey;
   }

   /** The help shown for the page: the installer's help topic of the help key. */
   public OiixHelpDetails getHelpDetails()
   {
      // A new details object on each call, built from the help key set at that moment.
      return new OiixHelpDetails(m_sHelpKey);
   }

   public void setWizPanelClassName(String sClassName)
   {
      m_sWizPanelClassName = sClassName;
   }

   public String getWizPanelClassName()
   {
      return m_sWizPanelClassName;
   }

   /**
    * @param sVarName the Boolean variable that hides the page when it is false
    */
   public void setDisplayControlVariable(String sVarName)
   {
      m_sDisplayControlVar = sVarName;
   }

   public void setWizardPageID(int iPageID)
   {
      m_wizardPageID = iPageID;
   }

   public void setTitle(String sTitle)
   {
      m_sTitle = sTitle;
   }

   /** The page's name, shown in the window title; the title given with setTitle. */
   public String getDisplayName()
   {
      return (m_sTitle == null) ? "" : m_sTitle;
   }

   /**
    * Adds a value for the panel; one with the same property replaces the earlier one.
    */
   public void addInElem(OiisDlgInElem elem)
   {
      replaceOrAdd(m_dlgInElems, elem, elem.getProperty());
   }

   /**
    * Adds a value the panel asks for; one with the same property replaces the earlier one.
    */
   public void addInOutElem(OiisDlgInOutElem elem)
   {
      replaceOrAdd(m_dlgInOutElems, elem, elem.getProperty());
   }

   private static void replaceOrAdd(Vector v, Object elem, String sProperty)
   {
      // Example: adding A with property x, B with y, then C with x leaves [C, B]. An element with
      // a null property never matches, so it is always appended.
      for (int i = 0; i < v.size(); i++)
      {
         Object o = v.elementAt(i);
         // Each element is read by its type, since the method serves both the in and the in-out
         // vector.
         String sOther = (o instanceof OiisDlgInElem) ? ((OiisDlgInElem)o).getProperty()
                                                      : ((OiisDlgInOutElem)o).getProperty();
         if (sProperty != null && sProperty.equals(sOther))
         {
            v.setElementAt(elem, i);
            return;
         }
      }
      v.addElement(elem);
   }

   /** The values handed to the panel (OiisDlgInElem). */
   public Vector getInElems()
   {
      return m_dlgInElems;
   }

   /** The values the panel asks for (OiisDlgInOutElem). */
   public Vector getInOutElems()
   {
      return m_dlgInOutElems;
   }

   /**
    * The in-out elements whose value cannot be had: the variable owner has no such variable, or
    * its value was marked as not acceptable (to be given again). A silent session stops on them.
    */
   public Vector<OiisDlgInOutElem> getAllUnInitializedElems()
   {
      Vector<OiisDlgInOutElem> v = new Vector<OiisDlgInOutElem>();
      for (int i = 0; i < m_dlgInOutElems.size(); i++)
      {
         OiisDlgInOutElem elem = (OiisDlgInOutElem)m_dlgInOutElems.elementAt(i);
         // Without a variable owner, every in-out element counts as uninitialized.
         OiisVariable var = (m_varOwner == null) ? null : m_varOwner.getVariable(elem.getVarName());
         if (var == null || var.isInvalidatedValue())
            v.addElement(elem);
      }
      return v;
   }

   /** The values the page's variables had before the page was passed going forward. */
   public Vector getBackupValues()
   {
      return m_vBackupValues;
   }

   public void setBackupValues(Vector vValues)
   {
      m_vBackupValues = vValues;
   }

   public boolean isDefaultValuesUsed()
   {
      return m_bDefaultValuesUsed;
   }

   public void setDefaultValuesUsed(boolean bUsed)
   {
      m_bDefaultValuesUsed = bUsed;
   }

   /** Whether the page was shown in the last forward pass. */
   public boolean isWCDEDisplayed()
   {
      return m_bWCDEDisplayed;
   }

   /**
    * Whether the page is to be shown: the page allows it (canShowWCDE) and its switch variable is
    * not false. A page shown is remembered for the way back.
    */
   public boolean showWCDE()
   {
      // Through the &&, the switch variable is not read when the page declines to be shown.
      boolean bShow = canShowWCDE() && isSwitchOn();
      // The flag is only ever set here; a later false answer leaves it set, and only initialize
      // clears it.
      if (bShow)
         m_bWCDEDisplayed = true;
      return bShow;
   }

   private boolean isSwitchOn()
   {
      if (m_sDisplayControlVar == null)
         return true;
      // Without a variable owner, the session context is asked about the switch name instead.
      if (m_varOwner == null)
         return OiicSessionContext.isDlgToBeShown(m_sDisplayControlVar);
      OiisVariable var = m_varOwner.getVariable(m_sDisplayControlVar);
      // A missing variable, or any value but Boolean.FALSE, shows the page; e.g. the String
      // "false" does not hide it.
      return var == null || !Boolean.FALSE.equals(var.getValue());
   }

   /** Whether the page wants to be shown; pages decide from what they found in initialize. */
   protected boolean canShowWCDE()
   {
      return true;
   }

   /**
    * The index of the step after this page in a conditional chain. Only pages that also implement
    * OiifbCondWizOperation are asked; others are followed by the next step of the list.
    *
    * @return -1: no step named, the chain ends here
    */
   public int getNext()
   {
      return OiifbCondIterator.DONE;
   }

   /** Whether the page applies at all; a page that does not is passed over. */
   public boolean isPreConditionsSet()
   {
      return true;
   }

   /** Called each time the page is reached going forward. */
   public void initialize() throws OiifbEndIterateException
   {
      // Covers an owner that had no session when the constructor ran.
      if (m_session == null && m_varOwner != null)
         m_session = m_varOwner.getSession();
      // Reset on every forward arrival, so showWCDE records only the current pass.
      m_bWCDEDisplayed = false;
   }

   /**
    * Hands the page to the session's interface manager and logs the values it ends with.
    *
    * @return 0 to go on, 1 to go back
    */
   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // A page that does not apply skips both the interface manager and the log, and passes the
      // direction through: 1 going back, 0 going on.
      if (!isPreConditionsSet())
         return isBack ? 1 : 0;
      // Properties are prepared only going forward; going back, the page is handed over as it was
      // left.
      if (!isBack)
         setDialogProperties();
      int iRet = OiicSessionInterfaceManager.getInterfaceManager().doWizardPageOperation(this, isBack);
      // Logged only when the manager answers 0 (go on), so a page left by going back writes no
      // values.
      if (iRet == 0)
         logDialog();
      return iRet;
   }

   /** Checks the values given on the page; false keeps the user on it. */
   public boolean validate() throws OiifbCancelException, OiifbEndIterateException
   {
      return true;
   }

   /** Builds the panel of the page; the wizard dialog builds it from the panel class otherwise. */
   public void setWizPanel()
   {
   }

   /** Called before the page is handed to the interface manager going forward. */
   protected void setDialogProperties()
   {
   }

   /** Writes the page and the values of its variables to the log. */
   protected void logDialog()
   {
      StringBuilder sb = new StringBuilder("Page ").append(getDisplayName()).append(':');
      for (int i = 0; i < m_dlgInOutElems.size(); i++)
      {
         OiisDlgInOutElem elem = (OiisDlgInOutElem)m_dlgInOutElems.elementAt(i);
         // A missing owner or variable writes null for that name.
         OiisVariable var = (m_varOwner == null) ? null : m_varOwner.getVariable(elem.getVarName());
         Object oValue = (var == null) ? null : var.getLogValue();
         // Array values are printed element by element, e.g. [a, b], rather than as an array
         // reference.
         sb.append("\n  ").append(elem.getVarName()).append(" = ")
           .append((oValue instanceof Object[]) ? java.util.Arrays.toString((Object[])oValue) : oValue);
      }
      _logger.info(sb.toString());
   }

   /** Called after going back restored the values the page had before; nothing more to undo. */
   public void doBackOperations()
   {
   }

   /** Next was pressed; false keeps the user on the page. */
   public boolean onNext() throws OiifbCancelException
   {
      return true;
   }

   /** Back was pressed; false keeps the user on the page. */
   public boolean onBack()
   {
      return true;
   }

   public void onHelp()
   {
      // Goes through getHelpDetails, so the key current at the click is used, and a subclass
      // overriding that method changes what is shown.
      OiixHelp.displayHelp(getHelpDetails());
   }

   /** The user asked to see the installed products. */
   public void onView(Vector vCompsList)
   {
   }

   public void onExit()
   {
   }

   public void onExitConfirm()
   {
   }

   public void onExitCancel()
   {
   }

   public void dispose()
   {
      // Dropping the panel makes it be built again on next use; the backup values go too, so
      // nothing is left to restore.
      m_wizPanel = null;
      m_vBackupValues = null;
   }
}
