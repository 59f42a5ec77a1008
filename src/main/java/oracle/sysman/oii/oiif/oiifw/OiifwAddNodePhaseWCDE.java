/*
 * Builds and drives the add-node wizard chain. initialize picks the platform's phase names and
 * assembles an ordered list of child steps: instantiate, remote home setup, configuration
 * initialization outside API mode, home copy unless the nocopy option is set, remote operations on
 * Windows, inventory save, the root script on UNIX, and post actions outside API mode. It records
 * one progress bit for each phase it includes. doOperation passes that bit mask to the add-node
 * progress setup and runs the list through an OiifbCondIterator, so initialize must run first. The
 * phase names and count are static, so the most recent initialize decides what getPhaseNames and
 * getNumPhases report for every instance.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicConfigInitializeWCCE;
import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Main Driver Wizard Chain Dialog Element For the AddNode Feature
 */
public class OiifwAddNodePhaseWCDE implements OiifbWizOperation
{
  private String[] m_nodeList = null;
  private OiisVariableOwner m_vo;

  private OiifbCondIterator iter;

  /**
   * Static and shared by every instance; null until initialize runs, then the same array object as
   * the UNIX or Windows name list.
   */
  private static String[] m_saPhases = null;

  /**
   * Bit mask of included progress phases passed to setupAddNodeProgress: 0x80 instantiate, 0x100
   * home copy, 0x200 Windows remote operations, 0x400 inventory save, 0x800 UNIX root script.
   */
  private int m_iProgressPhases   = 0;
  private int m_iLastPhase        = 0;
  private static int NUM_PHASES         = 0;

  private static String[] m_saUNIXPhases = { "S_INSTANTIATE_SCRIPTS",
                                             "S_HOME_COPY",
                                             "S_RUN_ROOTSH",
                                             "S_CLUSTER_SAVE_INV" };
  private static int NUM_UNIX_PHASES = 5;
  private static String[] m_saWINDOWSPhases = { OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","S_INSTANTIATE_SCRIPTS"),
                                                "S_HOME_COPY",
                                                "S_ADDNODE_SETUP",
                                                "S_CLUSTER_SAVE_INV" };
  private static int NUM_WINDOWS_PHASES = 4;

  public OiifwAddNodePhaseWCDE(OiisVariableOwner vo)
  {
    m_vo = vo;
  }

  @Override
public void initialize() throws OiifbEndIterateException
  {
    // next holds the chain index of the element after the one being added. The instantiate step
    // sits at 0 and gets 1, and each later increment keeps that offset. With configuration
    // initialization included, the copy step sits at index 3 and gets 4.
    int next = 0;
    int platGroup = OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform());
    OiisVariableOwner vo = m_vo.getSession().getSessionContext();
    // Any platform group other than UNIX takes the Windows names and count.
    if(platGroup == OiixPlatform.UNIX_GROUP)
    {
      m_saPhases = new String[m_saUNIXPhases.length];
      m_saPhases = m_saUNIXPhases;
      NUM_PHASES = NUM_UNIX_PHASES;
    }
    else
    {
      m_saPhases = new String[m_saWINDOWSPhases.length];
      m_saPhases = m_saWINDOWSPhases;
      NUM_PHASES = NUM_WINDOWS_PHASES;
    }

    Vector iterEls = new Vector(NUM_PHASES);

    next++;
    // Instantiates the add node scripts for a CRS home and fires the progress value
    OiifwAddNodeInstantiateWCCE inst = new OiifwAddNodeInstantiateWCCE(vo, next);
    iterEls.addElement(inst);
    m_iProgressPhases |= 0x80;

    // set up the remote homes

    next++;
    iterEls.addElement(new OiifwRemoteHomeSetupWCCE(vo));
      // make sure all the other non-addnode-specific wizards set up their bean variables

   if(!isAPIMode())
   {
   	next++;
    iterEls.addElement(new OiicConfigInitializeWCCE(m_vo.getSession()));
   }
    // copy files to the remote nodes.  The files are copied from the
    // local home

    if(!OiixInstallUtil.isOptionSet("oracle.installer.nocopy"))
    {
      next++;
      OiifwClusterCopyWCCE hCopy = new OiifwClusterCopyWCCE(m_vo.getSession().getSessionContext(), next, false, true);
      // The copy step gets 100 - NUM_PHASES of the 100-point total set in doOperation: 95 on UNIX
      // and 96 on Windows.
      hCopy.setProgressRange(100 - NUM_PHASES);
      hCopy.setLocalInstallStartTime(System.currentTimeMillis());
      iterEls.addElement(hCopy);

      m_iProgressPhases |= 0x100;
    }

    if(platGroup == OiixPlatform.WINDOWS_GROUP)
    {
      // run the remote cluster operations
      next++;
      OiifwClusterRemoteOpsWCCE clsInstallPhase = new OiifwClusterRemoteOpsWCCE(next);
      iterEls.addElement(clsInstallPhase);
      m_iProgressPhases |= 0x200;
    }

    next++;
    // save the inventory
    if(isAPIMode() && (platGroup == OiixPlatform.WINDOWS_GROUP))
    {
      next = -1;
    }
    iterEls.addElement(new OiifwClusterSaveInventoryWCCE(m_vo.getSession(), next));
    m_iProgressPhases |= 0x400;

    // 1024 is 0x400, the inventory-save bit, handed to the progress setup as the last phase.
    m_iLastPhase = 1024;

    if(platGroup == OiixPlatform.UNIX_GROUP)
    {
      next++;

      // In API mode on UNIX, the root script is the final element and likewise gets -1.
      if(isAPIMode())
      {
        next = -1;
      }


      // Run the add node root script
      OiifwAddNodeRootShWCCE rootsh = new OiifwAddNodeRootShWCCE(m_vo.getSession(), next);

      iterEls.addElement(rootsh);

      m_iProgressPhases |= 0x800;
    }

    if(!isAPIMode())
    {
      // Appended last and with no chain index; present only outside API mode.
      OiicInstPostActionsPhase instPostActionsPhase = new OiicInstPostActionsPhase(m_vo.getSession());
      iterEls.addElement(instPostActionsPhase);
    }


    iter = new OiifbCondIterator(iterEls);

  }

  /**
   * Reports DONE so that the enclosing chain treats this element as finished once its own
   * iteration ends.
   */
  public int getNext()
  {
    return OiifbCondIterator.DONE;
  }

  @Override
public int doOperation(boolean bBack) throws OiifbEndIterateException
  {
    // Going back returns 1 without running any child step.
    if (bBack)
      return 1;
    else
    {
      OiicSessionInterfaceManager interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
      // Copy logging and the progress display are set up before iterating, because child steps
      // such as OiifwAddNodeInstantiateWCCE fetch the progress listener from this same interface
      // manager.
      m_vo.getSession().registerCopyLogInfo();
      // Initialize the progress dialog
      interfaceManager.setupAddNodeProgress(this, m_iProgressPhases, m_iLastPhase);

      // A 100-unit total lets child steps report plain percentages, such as the one point the
      // instantiate step adds.
      interfaceManager.getProgressListener().setTotalBytes(100L);

      String[] obj = new String[1];
		String clusterListStr = OiixFunctionOps.implodeList(m_nodeList, ",");
      obj[0] = clusterListStr;

      // Any OiifbEndIterateException raised by a child step propagates out of doOperation.
      iter.iterate(bBack);
    }

    return 0;
  }

  public String[] getAllClusterNodes()
  {
    return m_nodeList;
  }

  @Override
public void dispose()
  {
  }

  /**
   * NUM_PHASES minus one: 4 after a UNIX initialize, 3 after a Windows one, and -1 before any
   * initialize.
   */
  public static int getNumPhases()
  {
    return NUM_PHASES - 1;
  }

  public static String[] getPhaseNames()
  {
    // Returns a copy so callers cannot alter the shared static array; null before any initialize.
    return m_saPhases != null ? m_saPhases.clone() : null;
  }

  public static boolean isAPIMode()
  {
    return OiixInstallUtil.isAPIMode();
  }
} // OiifwAddNodePhaseWCDE
