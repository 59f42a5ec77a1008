/*
 * Shows a three-page wizard dialog (introduction, component selection, library replacement) in
 * which the user picks installed components and the libraries to replace, then passes those
 * choices to a results dialog. The constructor builds the pages into m_oWizarr, wraps them in a
 * wizard, and registers this object for page-change and validation callbacks; those callbacks tell
 * pages apart by comparing each page's label with resource strings. Callers run runWizard first;
 * replaceLibs, getReplaceLibs and getSelectedComponents only act or return data after
 * wizardFinished has set m_bFinished. The replace panel reports progress back here, which switches
 * the dialog cursor between busy and default.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.ReentrantWizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuIProgressListener;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurICursorChangeable;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

public class OisuiLibReplaceWizard extends LWContainer
	implements WizardListener, WizardValidateListener, OisurICursorChangeable, OiscuIProgressListener
{
	private OiscuUniqueVector m_oComponents;
	private WizardDialog      m_dlg;
	private BaseWizard        m_Wizard;

	// array-index identifiers for the wizard pages
	private static final int TOTAL_PAGES                  = 3;
	/**
	 * Positions in m_oWizarr; the DWizard's ArraySequence shows pages in this index order.
	 */
	private static final int INTRO_PAGE_INDEX             = 0;
	private static final int COMP_SELECTION_PAGE_INDEX    = 1;
	private static final int LIB_UPGRADE_PAGE_INDEX       = 2;

	private OisurWizardIntroPage      oIntroPanel;
	private OisuiLibReplacePanel      m_oLibReplacePage;
	private OisuiLibUpgradeCompSelectionPage m_oCompSelection;
    private Frame					  m_oFrame;
	WizardPage oSelectionPage;
	WizardPage oUpgradePage;
	WizardPage[] m_oWizarr;
	private Vector            m_oListeners;
	private String            m_sTitle;
	/**
	 * Field initializers run before the constructor body, so the constructor always sees false
	 * here and builds a DWizard.
	 */
	boolean m_bEditMode = false;
	/**
	 * Set only by wizardFinished; a cancel or window close leaves it false, and then replaceLibs
	 * does nothing and both getters return null.
	 */
	boolean m_bFinished = false;

    
    public OisuiLibReplaceWizard(Frame f, OiscsInstallComponent oComponent, OiscuUniqueVector oComponents, OisuaComponentManager oCompMgr)
    {
		WizardPage oIntroPage;
        m_oComponents = oComponents;
        m_oFrame = f;
        m_oWizarr = new WizardPage[TOTAL_PAGES];
		// One image is shared by the intro and selection pages; the upgrade page is a plain
		// WizardPage without it.
		Image img = OisuaApplication.getImage(this, "1920");
		String sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_INTRODUCTION");
		oIntroPanel = new OisurWizardIntroPage(f, sMsg, OisuaUISettings.m_bShowFullLibUpgradeWizardIntro);
		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_INTRO_TITLE");
		oIntroPage = m_oWizarr[INTRO_PAGE_INDEX] = new ImageWizardPage(oIntroPanel, img, new String(sMsg));
		// A disabled intro page is left out of getPageCount, so the title's step total drops from
		// 3 to 2.
		oIntroPage.setEnabled(OisuaUISettings.m_bShowFullLibUpgradeWizardIntro);
	    m_oCompSelection = new OisuiLibUpgradeCompSelectionPage(f, oComponent, oComponents, false, oCompMgr, false, this); 
	    m_oCompSelection.setDescText(OisruUIResourceLoader.getString("S_LIB_UPGRADE_DESC_TEXT"));
		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_COMPONENT_SEL_PAGE");
		oSelectionPage = m_oWizarr[COMP_SELECTION_PAGE_INDEX] = new ImageWizardPage(m_oCompSelection, img, new String(sMsg));

		m_oLibReplacePage = new OisuiLibReplacePanel(f);
		// The panel calls progressStarting and progressOver on this wizard, which switch the
		// dialog to a busy cursor and back.
		m_oLibReplacePage.setProgressListener(this);
		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_UPGRADE_PAGE");
		oUpgradePage = m_oWizarr[LIB_UPGRADE_PAGE_INDEX] = new WizardPage(m_oLibReplacePage, new String(sMsg));

		if (m_bEditMode)
		{
			m_Wizard = new ReentrantWizard();
			m_oWizarr[INTRO_PAGE_INDEX].setEnabled(false);

			m_Wizard.addPage(m_oWizarr[COMP_SELECTION_PAGE_INDEX]);
			m_Wizard.addPage(m_oWizarr[LIB_UPGRADE_PAGE_INDEX]);
			m_Wizard.setCanApply(false);
		}
		else
		{
			// MustFinish follows the show-intro setting here; wizardSelectionChanged and
			// wizardValidatePage later switch it as the user enters and leaves the intro page.
			m_Wizard = new DWizard(new ArraySequence(m_oWizarr));
			((DWizard) m_Wizard).setMustFinish(OisuaUISettings.m_bShowFullLibUpgradeWizardIntro);
		}

		// All three pages report validation to wizardValidatePage, which blocks leaving the
		// selection page while it is empty.
		oSelectionPage.addWizardValidateListener(this);
		oUpgradePage.addWizardValidateListener(this);
		m_oWizarr[INTRO_PAGE_INDEX].addWizardValidateListener(this);

		m_Wizard.addWizardListener(this);

		m_Wizard.setHelpBook("Swpkg");
		m_Wizard.setHelpTopic("OisuiLibReplaceWizard");
		m_dlg = new WizardDialog(m_Wizard, f);
		m_dlg.addWindowListener(new PanelWindowListener());
		m_sTitle = OisruUIResourceLoader.getString("S_LIB_UPGRADE_DLG_TITLE");
		// The first title names whichever page opens the wizard: the intro page if it is shown,
		// otherwise the selection page.
		if (m_bEditMode)
			setTitle(m_oWizarr[COMP_SELECTION_PAGE_INDEX]);
		else
			if (OisuaUISettings.m_bShowFullLibUpgradeWizardIntro)
				setTitle(m_oWizarr[INTRO_PAGE_INDEX]);
			else
				setTitle(m_oWizarr[COMP_SELECTION_PAGE_INDEX]);
		m_dlg.setPreferredSize(600, 400);
    }

	public void wizardApplyState(WizardEvent e)
	{}

	public void wizardCanceled(WizardEvent e)
	{
		onCancel();
	}

	protected void onCancel()
	{
		callListeners();
	}

	public void wizardFinished(WizardEvent e)
	{
		m_bFinished = true;
		callListeners();
	}

	public void replaceLibs()
	{
		if (m_bFinished)
		{
			// Three library types, 0 to 2, each with its own table from the panel; a null or empty
			// table is tolerated. For example, if types 0 and 2 are empty and type 1 has one
			// entry, bLibsToExist becomes true and the results dialog receives the selected
			// components and all three tables. If every table is empty, replaceOver runs instead.
			Hashtable[] oReplaceLibsTable = new Hashtable[3];
			boolean bLibsToExist = false;
            for(int libType = 0; libType < 3; libType++)     
            {
				oReplaceLibsTable[libType] = m_oLibReplacePage.getReplaceLibs(libType);
				if(oReplaceLibsTable[libType] != null && oReplaceLibsTable[libType].size() > 0)
				  bLibsToExist = true;
            }
			if(bLibsToExist)
			{
				OisuiLibUpgradeResultsDlg resDlg = new OisuiLibUpgradeResultsDlg(m_oFrame,getSelectedComponents(), oReplaceLibsTable);
				resDlg.replaceLibs();
			}
			else
			{
				OisuiLibUpgradeResultsDlg resDlg = new OisuiLibUpgradeResultsDlg(m_oFrame);
				resDlg.replaceOver();
			}
	 	}
	}

	public void wizardSelectionChanged(WizardEvent evt)
	{
		// Events with any other ID are ignored.
		if (evt.getID() != WizardEvent.WIZARD_SELECTION_CHANGED) return;

		WizardPage page = m_Wizard.getSelectedPage();
		setTitle(page);

		String sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_INTRO_TITLE");
		// Pages are identified by label, so each label resource must stay distinct. The DWizard
		// cast holds because the constructor always builds a DWizard.
		if(page.getLabel().equals(sMsg))
		{
			((DWizard)m_Wizard).setMustFinish(true);
		}

		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_COMPONENT_SEL_PAGE");
		if(page.getLabel().equals(sMsg))
		{
		 //do nothing
		}

		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_UPGRADE_PAGE");
		if (page.getLabel().equals(sMsg))
		{		
		   // The upgrade page receives a new copy of the current selection each time it is shown,
		   // so edits made after going Back to the selection page reach it.
		   m_oLibReplacePage.setObject(getSelectedObjects());
		}
	}

	 public void wizardValidatePage(WizardEvent evt)
	  {
		if (evt.getID() != WizardEvent.WIZARD_VALIDATE_PAGE) return;

		WizardPage page = m_Wizard.getSelectedPage();
		String sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_INTRO_TITLE");
		if(page.getLabel().equals(sMsg)) 
		{
			// Writes the intro's show-again choice into the static setting, which later wizard
			// instances read in their constructors.
			OisuaUISettings.m_bShowFullLibUpgradeWizardIntro = oIntroPanel.isShowAgain();

			//we have to set the mustfinish as false
			((DWizard)m_Wizard).setMustFinish(false);
		}
		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_COMPONENT_SEL_PAGE");
		if(page.getLabel().equals(sMsg))
		{
			// With nothing selected, an error alert is shown, and cancelling the event keeps the
			// wizard on the selection page.
			if (getSelectedObjects().size() <= 0) 
			{
				OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
				oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_ATLEAST_ONE_COMP_SEL"), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
				oAlert.dispose();
				((Cancelable) evt).cancel();
				m_oCompSelection.requestFocus();
			}
		}

		sMsg = OisruUIResourceLoader.getString("S_LIB_UPGRADE_WIZ_UPGRADE_PAGE");
		if(page.getLabel().equals(sMsg))
		{
			// Refreshes the replacement panel's contents when the upgrade page is validated.
			m_oLibReplacePage.refresh();
		}
	}

	private boolean isPageTobeShown(boolean bReturn)
	{
    		int nSize = 0;
		return false;
	}

	void setTitle(WizardPage page)
	{
		// Example: with the intro page enabled, the selection page at zero-based index 1 gives
		// "<title>, Step 2 of 3: <label>".
		m_dlg.setTitle(m_sTitle + ", Step " + getPageIndex(page) + " of " + getPageCount() + ": " + page.getLabel());
	}

	int getPageCount()
	{
	    int nPage = 0;
	    // Counts only enabled entries of m_oWizarr, whether or not they were added to the wizard.
	    for (int i = 0; i < m_oWizarr.length; i++) 
		{
		if (m_oWizarr[i].isEnabled())
			nPage++;
	    }
	    return nPage;
	}

	int getPageIndex(WizardPage p)
	{
	    return p.getIndex() + 1;
	}

	public void runWizard()
	{
		// The dialog is disposed once runDialog returns, then the owner frame is brought to the
		// front.
		m_dlg.runDialog();
        	m_dlg.dispose();
		m_oFrame.toFront();
    }	

	private void callListeners()
    {
        if (m_oListeners == null) return;
    }

    public void addPropertyChangeListener(OisuaPropertyChangeListener l)
    {
        // The list is created on the first add; removal before any add is a no-op, and adding the
        // same listener twice stores it twice.
        if (m_oListeners == null)
        {
            m_oListeners = new Vector();
        }
        m_oListeners.addElement(l);
    }

    public void removePropertyChangeListener(OisuaPropertyChangeListener l)
    {
        if (m_oListeners == null)
        {
            return;
        }
        m_oListeners.removeElement(l);
    }

	private class PanelWindowListener extends WindowAdapter
    	{
	public void windowClosing(WindowEvent e)
	    {
		// Closing the window by its frame control is handled the same way as pressing Cancel.
		onCancel();
	    }
    	}

    public void setBusyCursor()
    {
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Cursor oldCursor = m_dlg.getCursor();
        // setCursor is skipped when the dialog already holds this cursor object.
        if (oldCursor != newCursor)
        {
            m_dlg.setCursor(newCursor);
        }
    }

    public void resetCursor()
    {
        Cursor newCursor = Cursor.getDefaultCursor();
        Cursor oldCursor = m_dlg.getCursor();
        if (oldCursor != newCursor)
        {
            m_dlg.setCursor(newCursor);
        }
    }
    /**
     * Called by the replacement panel, which is registered as its progress listener in the
     * constructor.
     */
    public void progressStarting()
    {
        setBusyCursor();
    }

    public void progressOver()
    {
        resetCursor();
    }

	public Hashtable getReplaceLibs()      
	{
		// Returns null until the wizard has finished.
		if (m_bFinished)
			return m_oLibReplacePage.getReplaceLibs();
		else
			return null;
	}
	
	public OiscuUniqueVector getSelectedObjects()
	{
		// Copies the current selection from the selection page into a new vector of install
		// components.
		OiscuUniqueVector allObjs = 
			new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
		OiscuUniqueVector selComps = m_oCompSelection.getSelectedComponents();
		int iComps = selComps.size();
		try {
			for (int i = 0 ; i < iComps ; i++)
			{
				allObjs.addElement((OiscsInstallComponent)selComps.elementAt(i));
			}
		}
		catch (OiscuCannotAddException e) {
		}

		return allObjs;
	}

    public OiscuUniqueVector getSelectedComponents()      
	{
		// Returns null until the wizard has finished; after that, returns a new copy of the
		// selection on each call.
		if (m_bFinished)
			return getSelectedObjects();
		else
			return null;
	}
}
