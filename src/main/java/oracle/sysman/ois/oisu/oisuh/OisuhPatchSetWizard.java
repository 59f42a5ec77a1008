/*
 * Builds and runs a five-page wizard for creating a patch set: introduction, name and version,
 * description, patch selection and summary. Every content panel is given the same OiscsPatchset
 * made in createWizard, so all the pages edit one shared object. As each page is validated,
 * wizardValidatePage checks the panel, copies its fields into the patchset and cancels the step on
 * bad input. The patch manager also rejects a name and version that is already open. The
 * constructor builds everything before runWizard shows the dialog, and getObject yields the
 * patchset only after the wizard finishes.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlertMessage;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

/**
 * Acts as its own wizard listener and page validator; createWizard registers it on the wizard and
 * on every page.
 */
public class OisuhPatchSetWizard extends LWContainer
	implements WizardListener,
				WizardValidateListener
{

	private WizardDialog m_dlg;
	private DWizard m_Wizard;
	/**
	 * Positions of the pages in wizarr; the wizard sequence is built from that array, so these
	 * indexes decide where each page appears.
	 */
	private static final int TOTAL_PAGES = 5;
	private static final int INTRO_PAGE_INDEX = 0;
	private static final int NAME_VERSION_PAGE_INDEX = 1;
	private static final int DESCRIPTION_PAGE_INDEX = 2;
	private static final int SET_SELECTION_PAGE_INDEX = 3;
	private static final int SUMMARY_PAGE_INDEX = 4;
	private OisurWizardIntroPage oIntroPanel;
	private OisuhSetSelectionPanelPage m_oPatchSelectionPanel;
	private OisuhNameVersionPanelPatchSet m_oNameVersionPanelPatchset;
	private OisuhDescriptionPanel m_oDescriptionPanel;

	private OiscsInstallComponent m_oComponent;
	private OisuhTreePanelSet m_oTreePanel;

	/**
	 * Set by wizardFinished; getObject returns null while it is false, which includes after a
	 * cancel.
	 */
	private boolean m_bWizardFinished = false;

	private OiscuUniqueVector m_oPatchVector;
	/**
	 * Static, so it holds the frame passed to the most recently built wizard; it owns the dialog
	 * and the alerts.
	 */
	private static Frame m_oFrame;
	private OisuaPatchManager m_oPatchManager;

	boolean m_bAutoLabel = true;
	private boolean bReturnPanelValidated = false;
	WizardPage oCreatePage;
	WizardPage oPatchSelectionPage;
	WizardPage oNameVersionPage;
	WizardPage oDescriptionPage;
	WizardPage oSummaryPage;
	WizardPage[] wizarr;

	private Vector m_oListeners;
	private OiscsPatchset m_oPatchset;
	private String m_sTitle;
	boolean m_bEditMode = false;
	
	Point m_PreviewDlgLocation;

    /*!--------------------------------------------------------------*
     * wizardApplyState()
     *
     *---------------------------------------------------------------*/
	public void wizardApplyState(WizardEvent e)
	{
	}

    /*!--------------------------------------------------------------*
     * wizardCanceled()
     *
     *---------------------------------------------------------------*/
	public void wizardCanceled(WizardEvent e)
	{
		onCancel();
	}

	protected void onCancel()
	{
		callListeners();
	}

    /*!--------------------------------------------------------------*
     * wizardFinished()
     *
     *---------------------------------------------------------------*/
	public void wizardFinished(WizardEvent e)
	{
		// Marks completion so that getObject starts returning the patchset.
		callListeners();
		m_bWizardFinished = true;
	}

    /*!--------------------------------------------------------------*
     * wizardSelectionChanged()
     *
     *---------------------------------------------------------------*/
	public void wizardSelectionChanged(WizardEvent e)
	{
		// Events of other kinds are ignored; on a real page change the dialog title is rebuilt for
		// the new step.
		if (e.getID()!=WizardEvent.WIZARD_SELECTION_CHANGED)
			return;
		WizardPage page = m_Wizard.getSelectedPage();
		setTitle(page);
	}

	/*!--------------------------------------------------------------*
     * wizardValidatePage()
     *
     *---------------------------------------------------------------*/
	public void wizardValidatePage(WizardEvent e)
	{
		if (e.getID()!=WizardEvent.WIZARD_VALIDATE_PAGE)
			return;

		WizardPage page = m_Wizard.getSelectedPage();

		// Pages are told apart by their labels, which createWizard sets from the same resource
		// keys, so a key changed there must be changed here too.
		if(page.getLabel().equals(OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_INTRODUCTION_TITLE")))
		{
			// Stores the show-again choice in the shared UI settings; createWizard reads it the
			// next time to decide whether the intro page is enabled.
			OisuaUISettings.m_bShowPatchSetWizardIntro = oIntroPanel.isShowAgain();
			m_Wizard.setMustFinish(false);
		}
		else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_NAME_VERSION")))	
		{
			// A failed check cancels the event, which keeps the user on this page with focus on
			// the panel.
			if(!m_oNameVersionPanelPatchset.validateFields())
			{
				((Cancelable)e).cancel();
				m_oNameVersionPanelPatchset.requestFocus();
				return;
			}

			// The field values are copied into the patchset before the duplicate check, so
			// isPatchSetExist tests the name and version just entered.
			m_oNameVersionPanelPatchset.setValues();
			
			if(isPatchSetExist())
			{
				((Cancelable)e).cancel();
				m_oNameVersionPanelPatchset.requestFocus();
				return;
			}
			
		}
		else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_DESCRIPTION")))
		{
			if(!m_oDescriptionPanel.validateFields())
			{
				((Cancelable)e).cancel();
				m_oDescriptionPanel.requestFocus();
				return;
			}
			m_oDescriptionPanel.setValues();
			m_Wizard.setMustFinish(false);
		}
		else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SELECTION")))
		{
			// Here validateFields reports failure by returning -1 rather than false.
			if(m_oPatchSelectionPanel.validateFields()==-1)
			{
				((Cancelable)e).cancel();
				m_oPatchSelectionPanel.requestFocus();
				return;
			}
			m_oPatchSelectionPanel.setValues();
			// The summary tree is reloaded from the patchset so that the next page shows the
			// selection just made.
			m_oTreePanel.setObject(m_oPatchset);
			m_Wizard.setMustFinish(false);
		}
		else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SUMMARY")))
		{
			m_oPatchSelectionPanel.setObject(m_oPatchset);
		}
	}

	void setTitle(WizardPage page )
	{
		// For example, with m_sTitle "T", getIndex() returning 1 and the intro page disabled,
		// getPageCount is 4 and the title reads "T, Step 2 of 4: " followed by the page label.
		m_dlg.setTitle(m_sTitle + ", Step " + getPageIndex(page) + " of " + getPageCount() + ": " + page.getLabel());
	}

	int getPageCount()
	{
		int nPage = 0;
		// Counts only enabled pages, so disabling the intro page lowers the total from 5 to 4.
		for ( int x = 0; x < wizarr.length; x++ )
			if (wizarr[x].isEnabled()) ++nPage;
		return nPage;
	}

	private void checkForDisablity()
	{
	}

	private void setAllControl( boolean flag )
	{
		oCreatePage.setEnabled( flag );	
	}

	/**
	 * Adds one to getIndex() to form the step number shown in the title.
	 */
	int getPageIndex( WizardPage page ) { return page.getIndex() + 1;}
	
	public OisuhPatchSetWizard(Frame f , OisuaPatchManager pm)
	{
		createWizard(f,pm);
	}


	private void createWizard(Frame f ,  OisuaPatchManager pm)
	{
		m_oPatchManager = pm;
		// The patch groups are read once, when the wizard is built.
		m_oPatchVector = pm.getAllPatchGroups();

		// Creates the wizard panels
		m_oFrame = f;
		m_oNameVersionPanelPatchset = new OisuhNameVersionPanelPatchSet(f);
		m_oDescriptionPanel = new OisuhDescriptionPanel(f);
		m_oPatchSelectionPanel = new OisuhSetSelectionPanelPage(f,pm,true);
		m_oTreePanel = new OisuhTreePanelSet(f);

		// Create the wizard page group
		Image img = OisuaApplication.getImage(this, "1900");
		wizarr = new WizardPage[TOTAL_PAGES];

		// Add the welcome page
		String sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_INTRODUCTION");	
		oIntroPanel=new OisurWizardIntroPage(f, sMsg,OisuaUISettings.m_bShowPatchSetWizardIntro);	
		sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_INTRODUCTION_TITLE");
		WizardPage oIntroPage=wizarr[INTRO_PAGE_INDEX]=new ImageWizardPage(oIntroPanel, img, new String(sMsg));
		// The intro page is enabled only while the user has not turned it off; getPageCount skips
		// it otherwise.
		oIntroPage.setEnabled(OisuaUISettings.m_bShowPatchSetWizardIntro);
		
		// Name Version Page
		sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_NAME_VERSION");
		oNameVersionPage = wizarr[NAME_VERSION_PAGE_INDEX]= new ImageWizardPage(m_oNameVersionPanelPatchset, img, new String(sMsg));
		
		// Description Page
		sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_DESCRIPTION");
		oDescriptionPage = wizarr[DESCRIPTION_PAGE_INDEX]= new ImageWizardPage(m_oDescriptionPanel, img, new String(sMsg));

		// Patch Selection page
		sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SELECTION");
		oPatchSelectionPage = wizarr[SET_SELECTION_PAGE_INDEX]= new ImageWizardPage(m_oPatchSelectionPanel, img, new String(sMsg));
		
		// Summary page
		sMsg = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SUMMARY");
		oSummaryPage = wizarr[SUMMARY_PAGE_INDEX]= new ImageWizardPage(m_oTreePanel, img, new String(sMsg));
	
		// The wizard walks the pages in wizarr order.
		m_Wizard = new DWizard(new ArraySequence(wizarr));

		m_Wizard.setMustFinish(OisuaUISettings.m_bShowPatchSetWizardIntro);
		
		oPatchSelectionPage.addWizardValidateListener(this);
		oNameVersionPage.addWizardValidateListener(this);
		oDescriptionPage.addWizardValidateListener(this);
		oSummaryPage.addWizardValidateListener(this);
		wizarr[INTRO_PAGE_INDEX].addWizardValidateListener(this);
		
		m_Wizard.addWizardListener( this );
		m_Wizard.setHelpBook("Swpkg");
		m_Wizard.setHelpTopic("OisuhPatchSetWizard");
		// The dialog has to exist before setTitle runs, because setTitle writes into it.
		m_dlg = new WizardDialog(m_Wizard, m_oFrame );
		if (m_bEditMode)
			setTitle(wizarr[NAME_VERSION_PAGE_INDEX]);
		else
		{
			m_sTitle = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_TITLE");
			if(OisuaUISettings.m_bShowPatchSetWizardIntro)
			{
				setTitle(wizarr[INTRO_PAGE_INDEX]);
			}
			else
			{
				setTitle(wizarr[NAME_VERSION_PAGE_INDEX]);
			}	
		}
		
		try
		{
			// A new patchset takes the manager's next default name as both its internal name and
			// its display name.
			m_oPatchset = new OiscsPatchset(".", true);
			String sDef = pm.getNextPatchsetDefaultName();
			m_oPatchset.setInternalName(sDef);
			m_oPatchset.setName(sDef);
		}
		catch(OiscuTextException ex)
		{
			OisuaAlertMessage alert = new OisuaAlertMessage(m_oFrame, ex.getMessage());
			alert.start();
			// On failure the alert is shown and the font and setObject steps below are skipped, so
			// the panels get no patchset.
			return;
		}
		
		Font dFont =new Font("Dialog", Font.PLAIN, 11);
		
		oIntroPanel.setFont(dFont);
		m_oNameVersionPanelPatchset.setFont(dFont);
		m_oDescriptionPanel.setFont(dFont);
		m_oPatchSelectionPanel.setFont(dFont);
	
		// All four panels share the one patchset; the page validators write into it and the
		// summary tree reads from it.
		m_oNameVersionPanelPatchset.setObject(m_oPatchset);
		m_oDescriptionPanel.setObject(m_oPatchset);
		m_oPatchSelectionPanel.setObject(m_oPatchset);
		m_oTreePanel.setObject(m_oPatchset);

	}

	public void runWizard()
	{
		// After runDialog returns, the dialog is disposed and the owner frame is brought to the
		// front.
		m_dlg.setPreferredSize(600, 400);
		m_dlg.runDialog();
		m_dlg.dispose();
		m_oFrame.toFront();		
	}

	/**************************
	 * Listener methods
	 ***************************/
	 private void callListeners()
	 {
		if (m_oListeners==null) return;
 	}

 	public void addPropertyChangeListener(OisuaPropertyChangeListener l){
 		// The list is created on the first registration; removing a listener when no list exists
 		// does nothing.
 		if(m_oListeners == null)
 			m_oListeners = new Vector();

 		m_oListeners.addElement(l);
 	}

 	public void removePropertyChangeListener(OisuaPropertyChangeListener l){
 		if (m_oListeners==null) return;
 		m_oListeners.removeElement(l);
 	}

	private class PanelWindowListener extends WindowAdapter{
		public void windowClosing(WindowEvent e){
			onCancel();
		}
	}

	public OiscsPatchset getObject()
	{
		// Returns null unless the wizard has reached Finish.
		if(m_bWizardFinished)
			return m_oPatchset;
		else
			return null;
	}
	
	public boolean isPatchSetExist()
	{
		// Returns true when the patch manager reports this patchset as already open, after showing
		// an error that names its display name and version; wizardValidatePage then cancels the
		// name page.
		if (m_oPatchManager.isPatchsetOpen(m_oPatchset))
		{
			String[] args = { m_oPatchset.getDisplayName(),m_oPatchset.getVersion() };
			OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
			String sMesg = MessageFormat.format(OisrbResourceLoader.getString("S_ALREADY_EXISTING_PATCHSET"),args);
			oAlert.displayProgressMessage(sMesg, OisruUIResourceLoader.getString("S_ERROR"),0,1);
			return true;
        }
        return false;     
	}
}
