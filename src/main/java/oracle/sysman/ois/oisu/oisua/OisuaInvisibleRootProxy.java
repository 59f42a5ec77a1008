/*
 * Acts as the tree proxy for the invisible root node. It turns menu commands issued while that
 * root has focus into calls on the component, patch and library managers, the staging dialogs and
 * the wizard settings window. setMenuMask lists every command this proxy can offer. getMenuMask
 * then trims the inherited m_menuMask in place on each call: Close All and Save All depend on
 * which units are open and whether they are imported, and the time-log command appears only in
 * log-time mode. The proxy shares m_appContainer and m_menuMask with its base class.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.help.Help;
import oracle.help.library.Book;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpManager;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisuc.OisucPropertiesTab;
import oracle.sysman.ois.oisu.oisui.OisuiLibraryManager;
import oracle.sysman.oiv.oivu.OivuCDStager;
import oracle.sysman.oiv.oivu.OivuStageVerifyDialog;

public class OisuaInvisibleRootProxy extends OisuaBaseProxy
{

  /**
   * Set only by the four-argument constructor; the tree-only constructor leaves it null.
   */
  private OisucPropertiesTab m_compProperties;

  /**
   * Created on the first stage-area verification command and kept, so later runs reuse the same
   * dialog instead of building a new one.
   */
  private OivuStageVerifyDialog m_oStgVerifierDlg = null;

  public OisuaInvisibleRootProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallComponent comp)
  {
    super(tree, parent, ds, comp);
    m_oComponent = comp;
    // 17 selects the component properties tab on the right-hand side
    m_compProperties = (OisucPropertiesTab) m_appContainer.getRhsObject(OisuaAppContainer.CMP_PATCH_PANEL);
  }

  public OisuaInvisibleRootProxy(DataDrivenTree tree)
  {
    super(tree);
  }


  /**
   * Any Throwable from the base finalizer is logged and swallowed, so finalization never
   * propagates an error.
   */
  public void finalize()
  {
    try
    {
      super.finalize();
    }
    catch(Throwable exp)
    {
      OiscuDebug.log(exp);
    }
  }


  /**
   * Selection changes on the invisible root need no handling.
   */
  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node) {}

  /**
   * Dispatches a menu command issued while the invisible root is in focus.
   */
  public void commandIssued(BitSet command)
  {

    // Both managers are fetched for every command, including commands that use neither.
    OisuaPatchManager pm        = m_appContainer.getPatchManager();
    OisuaComponentManager cm    = m_appContainer.getComponentManager();

    // BitSet.equals needs the exact bit pattern, so a command whose bits match none of these
    // constants falls through every branch and does nothing.
    if(command.equals(OisuaMenuManager.FILE_NEW_COMP))
    {
      cm.createNewComponent();
    }
    else if (command.equals(OisuaMenuManager.FILE_NEW_PATCH))
    {
      pm.createNewPatch();
    }
    else if (command.equals(OisuaMenuManager.FILE_NEW_PATSET))
    {
      pm.createNewPatchSet();
    }
    else if(command.equals(OisuaMenuManager.FILE_OPEN_COMP))
    {
      cm.open();
    }
    else if(command.equals(OisuaMenuManager.FILE_IMPORT_COMP))
    {
      cm.importComponent();
    }
    else if(command.equals(OisuaMenuManager.FILE_CLOSEALL))
    {
      // Components are closed before patches.
      cm.closeAll();
      pm.closeAll();
    }
    else if(command.equals(OisuaMenuManager.FILE_SAVEALL))
    {
      // Components, patches and patch sets are saved in turn; the title suffix is refreshed only
      // when an install unit currently has focus.
      cm.saveAll();
      pm.saveAll();
      pm.saveAllPatchsets();
      OisuaApplication oApp = (OisuaApplication)m_appContainer.getContainer();
      OisuaTreeManager oTreeMgr = OisuaTreeManager.getTreeManager();
      OiscsInstallUnit oInstTemp = oTreeMgr.getInstallUnitInFocus();

      if ( oInstTemp != null )
        oApp.setApplicationTitleSuffix(oInstTemp);
    }
    else if(command.equals(OisuaMenuManager.FILE_PRINT_TIME_LOG)){
        OiscuTimeLogger.getTimeLogger().printTimeLog();
    }
    else if(command.equals(OisuaMenuManager.DIALOG_LIBRARIES))
    {
      OisuiLibraryManager lm = m_appContainer.getLibraryManager();
      lm.onUpdateDialogLibrary();
    }
    else if(command.equals(OisuaMenuManager.ACTION_LIBRARIES))
    {
      OisuiLibraryManager lm = m_appContainer.getLibraryManager();
      lm.onUpdateActionLibrary();
    }
    else if(command.equals(OisuaMenuManager.QUERY_LIBRARIES))
    {
      OisuiLibraryManager lm = m_appContainer.getLibraryManager();
      lm.onUpdateQueryLibrary();
    }
    else if(command.equals(OisuaMenuManager.VERIFY))
    {
      cm.verify(null);
    }
    else if(command.equals(OisuaMenuManager.STAGE))
    {
      cm.stage(null);
    }
    else if(command.equals(OisuaMenuManager.STAGE_AREA_VERIFN))
    {
      Help help = OiscuHelpManager.getHelp();
      Book book = OiscuHelpManager.getBook();

      // The first use builds the dialog at the stored post-stage location; later uses push the
      // current stored location into the existing dialog and raise it.
      if ( m_oStgVerifierDlg == null )
      {
        m_oStgVerifierDlg = new OivuStageVerifyDialog(m_appContainer.getContainer().getFrame(),
                                                      OisuaDefaultInfo.getPostStageLocation());
      }
      else
      {
        m_oStgVerifierDlg.setStageLocation(OisuaDefaultInfo.getPostStageLocation());
        m_oStgVerifierDlg.toFront();
      }

      // Help is attached only when both the help object and the book are available.
      if ( (help != null) && (book != null) )
        m_oStgVerifierDlg.initHelp(help, book);

      m_oStgVerifierDlg.runDialog();
      // The location held by the dialog after runDialog returns is written back, so the next
      // staging dialog starts from it.
      OisuaDefaultInfo.setPostStageLocation(m_oStgVerifierDlg.getStageLocation());
    }
    else if(command.equals(OisuaMenuManager.STAGE_CD_MAKER))
    {
      Help help = OiscuHelpManager.getHelp();
      Book book = OiscuHelpManager.getBook();
      // Unlike the verifier, the CD stager is built fresh for each command and disposed after it
      // runs; its stage location is still read after dispose.
      OivuCDStager dlg = new OivuCDStager(m_appContainer.getContainer().getFrame(),
                                          OisuaDefaultInfo.getPostStageLocation());

      if ( (help != null) && (book != null) )
        dlg.initHelp(help, book);

      dlg.runDialog();
      dlg.dispose();
      OisuaDefaultInfo.setPostStageLocation(dlg.getStageLocation());
      dlg = null;
    }
    else if(command.equals(OisuaMenuManager.MESG_VERIFY))
    {
      cm.verifyMesg();
    }
    else if(command.equals(OisuaMenuManager.MESG_STAGE))
    {
      cm.stageMesg();
    }
    else if(command.equals(OisuaMenuManager.EDIT_WIZARD_SETTINGS))
    {
       OisuaWizardSettings ws = new OisuaWizardSettings(m_appContainer.getContainer().getFrame());
       ws.show();
    }
    else if(command.equals(OisuaMenuManager.EDIT_SUPRESS_WARNINGS))
    {
    	// Flips the static warnings flag and relabels the same menu entry to offer the opposite
    	// action, e.g. while warnings are shown the label becomes the show-warnings text and the
    	// flag turns false.
    	OisuaMenuManager omm = OisuaMenuManager.getMenuManager(m_appContainer);
		if ( OisuaComponentManager.m_bShowWarnings )
		{
			omm.changeMenuLabel(OisuaMenuManager.EDIT_SUPRESS_WARNINGS,
				                     			"S_MENU_SHOW_WARNINGS",
                                                null);
			OisuaComponentManager.m_bShowWarnings = false;
		}
		else
		{
			omm.changeMenuLabel(OisuaMenuManager.EDIT_SUPRESS_WARNINGS,
				                     			"S_MENU_SUPRESS_WARNINGS",
                                                null);
			OisuaComponentManager.m_bShowWarnings = true;
		}
    }
  }

  public void focusGained(FocusEvent evt){}
  public void cut(Object o){}
  public void copy(Object o){}
  public void paste(Object o){}

  /**
   * Sets every command handled in commandIssued except FILE_PRINT_TIME_LOG, which getMenuMask adds
   * only in log-time mode.
   */
  protected void setMenuMask()
  {
    m_menuMask.or(OisuaMenuManager.FILE_NEW_COMP);
    m_menuMask.or(OisuaMenuManager.FILE_NEW_PATCH);
    m_menuMask.or(OisuaMenuManager.FILE_NEW_PATSET);
    m_menuMask.or(OisuaMenuManager.FILE_OPEN_COMP);
    m_menuMask.or(OisuaMenuManager.FILE_IMPORT_COMP);
    m_menuMask.or(OisuaMenuManager.EDIT_WIZARD_SETTINGS);
	  m_menuMask.or(OisuaMenuManager.EDIT_SUPRESS_WARNINGS);
    m_menuMask.or(OisuaMenuManager.DIALOG_LIBRARIES);
    m_menuMask.or(OisuaMenuManager.ACTION_LIBRARIES);
    m_menuMask.or(OisuaMenuManager.QUERY_LIBRARIES);
    m_menuMask.or(OisuaMenuManager.VERIFY);
    m_menuMask.or(OisuaMenuManager.STAGE);
    m_menuMask.or(OisuaMenuManager.STAGE_AREA_VERIFN);
    m_menuMask.or(OisuaMenuManager.STAGE_CD_MAKER);
    m_menuMask.or(OisuaMenuManager.MESG_VERIFY);
    m_menuMask.or(OisuaMenuManager.MESG_STAGE);
    m_menuMask.or(OisuaMenuManager.FILE_CLOSEALL);
    m_menuMask.or(OisuaMenuManager.FILE_SAVEALL);
  }

  /* Enables Close All / Save All depending on the open, non-imported units */
  public BitSet getMenuMask()
  {
    OiscuUniqueVector oOpenComps = m_appContainer.getComponentManager().getComponents();
    OiscuUniqueVector oOpenPatches = m_appContainer.getPatchManager().getPatches();
    OiscuUniqueVector oOpenPatchsets = m_appContainer.getPatchManager().getPatchsets();
	boolean bAllImported = true;
    OiscsInstallComponent lComp;

    // With no component, patch or patch-set list at all, Close All and Save All are cleared: their
    // bits are set in tempMask, inverted and ANDed in, which removes just those bits from
    // m_menuMask.
    if((oOpenComps == null)&&(oOpenPatches == null) && (oOpenPatchsets == null))
    {
      BitSet tempMask = OisuaMenuManager.getBitMask();
      tempMask.or(OisuaMenuManager.FILE_CLOSEALL);
      tempMask.or(OisuaMenuManager.FILE_SAVEALL);
      tempMask = OiscuHelper.not(tempMask);
      m_menuMask.and(tempMask);
    }
    else if((oOpenComps.size() != 0)||(oOpenPatches.size() != 0) || (oOpenPatchsets.size() != 0))
    {
		// Each scan stops at the first unit that is not imported, and the later lists are skipped
		// once one is found.
		for(int i = 0; i < oOpenComps.size(); i++)
		{
			lComp = (OiscsInstallComponent)oOpenComps.elementAt(i);
			if(!lComp.isImported())
			{
				bAllImported = false;
				break;
			}
		}

		if (bAllImported)
		{
			for(int i = 0; i < oOpenPatches.size(); i++)
			{
				lComp = (OiscsInstallComponent)oOpenPatches.elementAt(i);
				if(!lComp.isImported())
				{
					bAllImported = false;
					break;
				}
			}
		}
		if (bAllImported)
		{
			for(int i = 0; i < oOpenPatchsets.size(); i++)
			{
				OiscsInstallUnit lUnit = (OiscsInstallUnit)oOpenPatchsets.elementAt(i);
				if(!lUnit.isImported())
				{
					bAllImported = false;
					break;
				}
			}
		}

		// When every open unit is imported, Save All is cleared and Close All is set; e.g. one
		// imported component and nothing else leaves only Close All enabled.
		if (bAllImported)
		{
			BitSet tempMask = OisuaMenuManager.getBitMask();
			tempMask.or(OisuaMenuManager.FILE_SAVEALL);
			tempMask = OiscuHelper.not(tempMask);
			m_menuMask.and(tempMask);
			m_menuMask.or(OisuaMenuManager.FILE_CLOSEALL);
		}
		else
		{
			m_menuMask.or(OisuaMenuManager.FILE_CLOSEALL);
			m_menuMask.or(OisuaMenuManager.FILE_SAVEALL);
		}
    }
	else
    {
      // The lists exist but are all empty, so both Close All and Save All are cleared.
      BitSet tempMask = OisuaMenuManager.getBitMask();
      tempMask.or(OisuaMenuManager.FILE_CLOSEALL);
      tempMask.or(OisuaMenuManager.FILE_SAVEALL);
      tempMask = OiscuHelper.not(tempMask);
      m_menuMask.and(tempMask);
    }


    // Patch sets are not considered here: with no components and no patches, m_menuMask is ANDed
    // with the complement of whatever getBitMask returns.
    if(((oOpenComps == null) || (oOpenComps.size() == 0))&&((oOpenPatches == null) || (oOpenPatches.size() == 0)))
    {
        BitSet tempMask = OisuaMenuManager.getBitMask();
        tempMask = OiscuHelper.not(tempMask);
        m_menuMask.and(tempMask);
    }

    // Added last, so none of the clearing steps above can remove it.
    if (OiscuTimeLogger.getTimeLogger().isLogTimeMode())
    {
        m_menuMask.or(OisuaMenuManager.FILE_PRINT_TIME_LOG);
    }

    // All adjustments are made on the inherited m_menuMask in place before delegating to the base
    // implementation.
    return super.getMenuMask();
  }

  /**
   * Does nothing, whatever type n has.
   */
  public void labelChanged(OiscsInstallComponent oComponent, Object n)
  {
    if(n instanceof OiscsInstallComponent) {}
  }

  /**
   * Applies nothing and always reports 0.
   */
  public int applyChanges(){ return 0 ; }

  /**
   * Returns null for every index.
   */
  private OiscsInstallComponent getComponentAt(int ndx)
  {
    return null;
  }
}
