/*
 * Runs a wizard dialog that names and edits one code block (an OiscfCalculation) of an install
 * component. The pages work on a copy: it is cloned from the block passed in, or made fresh with a
 * default name from the flow manager. Validation events push the entered name and code into that
 * copy, and on finish the copy is copied into m_oCodeBlock before the listeners are told. Without
 * reentry a DWizard steps through intro, name and editor pages with numbered titles; with reentry
 * a ReentrantWizard holds only the name and editor pages and opens on the editor. Callers
 * construct it, may add listeners, then call runWizard.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.event.Cancelable;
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
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

/**
 * Wizard for creating or editing a code block.
 */

public class OisuiCodeBlockWizard extends EwtContainer implements WizardListener, WizardValidateListener
{
	/**
	 * Slots in m_WizArray, with MAX_PAGES as its length; in reentrant mode the INTRODUCTION slot
	 * is still filled but is never added to the wizard.
	 */
	private static final int INTRODUCTION = 0;
	private static final int CODE_NAME = 1;
	private static final int CODE_BLOCK = 2;
	private static final int MAX_PAGES = 3;

	private OiscsInstallComponent m_oComponent;
	private WizardDialog m_dlg;
	private DWizard m_DWizard;
	private ReentrantWizard m_RWizard;
	private OisurWizardIntroPage m_oWizIntro;
	private OisuiCodeBlockNamePanel m_oCodeBlockNamePanel;
	private OisuiCodeBlockEditorPanel m_oCodeBlockEditorPanel;
	private Frame m_oFrame;

	// The code block that we are currently editing
	public OiscfCalculation m_oCodeBlock = null;
	/**
	 * Working copy that the panels edit; init always sets it, so it is never null after
	 * construction.
	 */
	private OiscfCalculation m_oCodeBlockCopy = null;

	/**
	 * All three pages in sequence order; getPageCount and getPageIndex read it to number the
	 * title.
	 */
	WizardPage m_WizArray[];

	/**
	 * Chooses which of m_RWizard and m_DWizard exists; the other one stays null.
	 */
	boolean m_bReentrant = false;

	// Notified when the wizard is finished or cancelled
	private Vector m_oListeners;

	// did the wizard finish normally (finish button was pressed)?
	private boolean m_bFinished = false;

	private boolean m_bShowCurrentVar = false;

	public OiscfCalculation getCodeBlock()
	{
		// Null until the name page validates or the wizard finishes if the wizard was built
		// without a block.
		return getObject();
	}

	public void wizardApplyState(WizardEvent e) {
	}

	// On cancel just notify the listeners
	public void wizardCanceled(WizardEvent e)
	{
		debug("Wizard cancelled");
		callListeners();
	}

	// If we finish, copy the edited code block back and notify the listeners
	public void wizardFinished(WizardEvent e)
	{
		// Once set this stays true; isFinished reports it to the caller.
		m_bFinished = true;
		if (m_oCodeBlock == null)
			m_oCodeBlock = new OiscfCalculation();
		
		// Finishing pushes the copy's edits into the real block, so cancelling leaves them out,
		// though the name page has already set m_oCodeBlock's name.
		m_oCodeBlock.copyFrom(m_oComponent, m_oCodeBlockCopy);
		callListeners();
	}

	// Figure out which page was selected on callbacks
	public void wizardSelectionChanged(WizardEvent e)
	{
		
		if (e.getID() != WizardEvent.WIZARD_SELECTION_CHANGED)
			return;

		WizardPage page;
		if (m_bReentrant)
			page = m_RWizard.getSelectedPage();
		else
			page = m_DWizard.getSelectedPage();
		
		// On the intro page the wizard has to be finished
		if (page.getLabel().equals(OisruUIResourceLoader
				.getString("S_CODEBLKWIZ_INTRO_PAGE")))
		{
			if (!m_bReentrant) {
				m_DWizard.setMustFinish(true);
			}
		}	 

		if (m_bReentrant)
		{
			// A reentrant title is only the page label; only the step-numbered form counts pages.
			m_dlg.setTitle(page.getLabel());
		} else
		{
			setTitle(page);
		}
	}

	// Set the title of the wizard
	private void setTitle(WizardPage page)
	{
		// Example: with the intro disabled and the name page selected, getPageIndex gives 1 and
		// getPageCount gives 2, so the title reads step 1 of 2 followed by the page label.
		m_dlg.setTitle(OisruUIResourceLoader.getString("S_CODEBLKWIZ_TITLE")
				+ OisruUIResourceLoader.getString("S_WIZ_STEP")
				+ getPageIndex(page)
				+ OisruUIResourceLoader.getString("S_WIZ_OF")
				+ getPageCount() + OisruUIResourceLoader.getString("S_WIZ_COLON")
				+ page.getLabel());
	}

	// Get the number of enabled pages in the wizard
	private int getPageCount()
	{
		int nPage = 0;
		// Disabled pages, such as an intro turned off by the show-again setting, are left out of
		// the total.
		for (int i = 0; i < m_WizArray.length; i++)
		{
			if (m_WizArray[i].isEnabled())
				nPage++;
		}
		return nPage;
	}

	// Get the current page index in the wizard
	private int getPageIndex(WizardPage p)
	{
		int nPage = 0;
		for (int i = 0; i < m_WizArray.length; i++)
		{
			// Counts enabled pages up to and including p; with the intro disabled the editor gives
			// 0, then 1, then 2. If p is disabled it gets the count of the enabled pages before
			// it, and if p is absent it gets the total.
			if (m_WizArray[i].isEnabled())
				nPage++;
			if (m_WizArray[i] == p)
				return nPage;
		}
		return nPage;
	}
	
	// Convert between the types allowed by Ajanta and the types
	// allowed in OISC
	private int toAjantaVarType(Class type)
	{
		// Maps by exact Class identity: String to 1, Integer to 2, Boolean to 3, String[] to 4,
		// and any other class to 0.
		if ( type == String.class)
			return 1;
		else if ( type == Integer.class)
			return 2;
		else if ( type == Boolean.class)
			return 3;
		else
		{
			// A throwaway one-element array supplies the String[] class for the identity check.
			String sa[] = new String[1];
			if ( type == sa.getClass())
			{
				return 4;
			}
		}
		return 0;
	}	 

	private void debug(String s)
	{
		OiscuDebug.log(s);
	}

	// Do validation - check for disabilities as well
	public void wizardValidatePage(WizardEvent e)
	{
		// The disability checks run before the event ID test, so they happen for every event
		// passed in.
		m_oCodeBlockNamePanel.checkForDisablity();
		m_oCodeBlockEditorPanel.checkForDisablity();
	
		if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
			return;

		WizardPage page;
		if (m_bReentrant)
			page = m_RWizard.getSelectedPage();
		else
			page = m_DWizard.getSelectedPage();

		// Leaving the intro page: store the "show again" status
		if (page.getLabel().equals(OisruUIResourceLoader
				.getString("S_CODEBLKWIZ_INTRO_PAGE")))
		{
			if (!m_bReentrant) {
				m_DWizard.setMustFinish(false);
				// Leaving the intro saves the show-again choice globally; the next wizard's intro
				// page starts enabled or disabled from it.
				OisuaUISettings.m_bShowCodeBlockIntro = m_oWizIntro.isShowAgain();
			}
		}	   	

		// Check if the name of the code block is a valid identifier
		if (page.getLabel().equals(
				OisruUIResourceLoader.getString("S_CODEBLKWIZ_NAME_PAGE")))
		{
			// Cancelling the event keeps the wizard on the name page; this cast relies on validate
			// events being Cancelable.
			if (!m_oCodeBlockNamePanel.checkValid())
			{
				((Cancelable) e).cancel();
				m_oCodeBlockNamePanel.requestFocus();
			} 
			else
			{
				if (m_oCodeBlockCopy == null)
					m_oCodeBlockCopy = new OiscfCalculation();

				// Writing the name into both blocks means getCodeBlock returns a named block even
				// if the wizard is later cancelled.
				if ( m_oCodeBlock == null )
				{
					m_oCodeBlock = new OiscfCalculation();
				}
				m_oCodeBlock.setBlockName(m_oCodeBlockNamePanel.getCodeBlockName());

				m_oCodeBlockCopy.setBlockName(m_oCodeBlockNamePanel.getCodeBlockName());
			}
		}

		if ( page.getLabel().equals(OisruUIResourceLoader.getString("S_CODEBLKWIZ_EDITOR_PAGE"))) {
			// The text is read before the check but is stored only when the check passes.
			String codeText = m_oCodeBlockEditorPanel.getCodeText();
			if (!m_oCodeBlockEditorPanel.checkValid())
			{
				((Cancelable) e).cancel();
				m_oCodeBlockEditorPanel.requestFocus();
			}
			else		
			{
				// Flow and text go only into the copy and reach m_oCodeBlock through copyFrom on
				// finish.
				m_oCodeBlockCopy.setFlow(m_oCodeBlockEditorPanel.getMethod());
				m_oCodeBlockCopy.setCodeText(codeText);
			}
		}
	}
	
	private void init(Frame f, OiscsInstallComponent comp, OiscfCalculation oCodeBlk, boolean reentrant)
	{
		// The change manager is cloned before the wizard is built and its dirty flags are restored
		// afterwards, so building the copy and the pages does not change the component's dirty
		// state.
		OiscsComponentChangeManager occmOrig = comp.getComponentChangeManager();
		OiscsComponentChangeManager occmClone = (OiscsComponentChangeManager)occmOrig.clone();

		m_oFrame = f;
		m_oComponent = comp;
		m_oCodeBlock = oCodeBlk;
		m_bReentrant = reentrant;

		// The working copy of the code block that the pages edit
		if (m_oCodeBlock != null) {
			// Cloning lets the pages edit freely; the original changes only through the name page
			// and the finish step.
			m_oCodeBlockCopy = (OiscfCalculation) m_oCodeBlock.clone();
		}
		else {
			m_oCodeBlockCopy = new OiscfCalculation();
			if(m_oComponent==null && OiscuDebug.s_debug)
				OiscuDebug.log("NULL component!!");
			// A new block gets a default name from the flow manager, based on a localized base
			// string.
			m_oCodeBlockCopy.setBlockName(((m_oComponent.getFlowManager()).getDefaultName(OisruUIResourceLoader.getString("S_CODEBLOCK_DEFAULT"))));
		}
				
		// Make the wizard
		createWizard(f, comp, reentrant);

		// Reentrant wizards always jump into the "middle" of the wizard
		if (m_bReentrant)
		{
			((BaseWizard) m_RWizard).selectPage(m_WizArray[CODE_BLOCK]);
			// A reentrant wizard opens on the editor page, and this replaces the title
			// createWizard set.
			m_dlg.setTitle(m_WizArray[CODE_BLOCK].getLabel());
		} 
		
		occmOrig.restoreDirtyFlagsFrom(occmClone);
	}
	
	/**
	 * Constructs a new Wizard given a parent frame, and an install component
	 */
	
	public OisuiCodeBlockWizard(Frame f, OiscsInstallComponent comp, boolean reentrant)
	{
		// Used when creating a new block; m_oCodeBlock stays null until the name page or finish
		// makes one.
		init(f, comp, null, reentrant);
	}
	
	/**
	 * Used to edit an existing block through a clone of it.
	 */
	public OisuiCodeBlockWizard(Frame f, OiscsInstallComponent comp, OiscfCalculation oCodeBlk, boolean reentrant) {
		init(f, comp, oCodeBlk, reentrant);
	}

	private void createWizard(Frame f, OiscsInstallComponent comp, boolean reentrant)
	{
		debug("create wizard (code block wizard)");
		
		m_bReentrant = reentrant;
		m_oComponent = comp;
		m_oFrame = f;

		// Both panels are seeded from the working copy, not from the original block.
		m_oCodeBlockNamePanel = new OisuiCodeBlockNamePanel(f, comp, this, m_oCodeBlockCopy);
		if ( m_oCodeBlockCopy != null) {
			m_oCodeBlockNamePanel.initPage(m_oCodeBlockCopy.getBlockName());
		}
		else {
			m_oCodeBlockNamePanel.initPage(null);
		}
		m_oCodeBlockEditorPanel = new OisuiCodeBlockEditorPanel(f,
			"Code Block:", comp, (m_oCodeBlockCopy==null?null:m_oCodeBlockCopy.getFlow()),0);
		
		// Only non-blank text is preloaded; otherwise the editor keeps the text it starts with.
		if (m_oCodeBlockCopy.getCodeText() != null && m_oCodeBlockCopy.getCodeText().trim().length() > 0) {
			m_oCodeBlockEditorPanel.setCodeText(m_oCodeBlockCopy.getCodeText());
		}

		m_oCodeBlockEditorPanel.setQueryWrappersInfo(m_oCodeBlockCopy.getDummyQueryWrappersList());
		
		m_oWizIntro = new OisurWizardIntroPage(f,
				OisruUIResourceLoader.getString("S_CODEBLKWIZ_TEXT"), OisuaUISettings.m_bShowCodeBlockIntro);

		Font dFont = new Font("Dialog", Font.PLAIN, 11);
		m_oWizIntro.setFont(dFont);
		m_oCodeBlockNamePanel.setFont(dFont);
		m_oCodeBlockEditorPanel.setFont(dFont);

		m_WizArray = new WizardPage[MAX_PAGES];

		Image img = OisuaApplication.getImage(this, "2130");

		m_WizArray[INTRODUCTION] = new ImageWizardPage(m_oWizIntro, img, new String(
				OisruUIResourceLoader.getString("S_CODEBLKWIZ_INTRO_PAGE")));
		// The intro shows only while its show-again box is set; a disabled page is skipped and
		// left out of the step count.
		m_WizArray[INTRODUCTION].setEnabled(m_oWizIntro.isShowAgain());

		img = OisuaApplication.getImage(this, "2131");

		m_WizArray[CODE_NAME] = new ImageWizardPage(m_oCodeBlockNamePanel, img, new
				String(OisruUIResourceLoader.getString("S_CODEBLKWIZ_NAME_PAGE")));

		img = OisuaApplication.getImage(this, "2130");

		m_WizArray[CODE_BLOCK] = new WizardPage(m_oCodeBlockEditorPanel,
					new String(OisruUIResourceLoader.getString("S_CODEBLKWIZ_EDITOR_PAGE")));
		if (m_bReentrant)
		{
			m_RWizard = new ReentrantWizard();
			// The reentrant wizard holds only the name and editor pages and has Apply turned off.
			m_RWizard.addPage(m_WizArray[CODE_NAME], null);
			m_RWizard.addPage(m_WizArray[CODE_BLOCK], null);
			m_RWizard.setCanApply(false);
		} 
		else
		{
			// DWizard steps through all three pages in array order.
			m_DWizard = new DWizard(new ArraySequence(m_WizArray));
		}

		// Every page reports to wizardValidatePage, which tells them apart by label.
		for (int i = 0; i < MAX_PAGES; i++)
		{
			m_WizArray[i].addWizardValidateListener(this);
		}

		if (m_bReentrant)
		{
			m_RWizard.addWizardListener(this);
			m_RWizard.setHelpBook("Swpkg");
			m_RWizard.setHelpTopic("OisuiCodeBlockWizard");
			m_dlg = new WizardDialog(m_RWizard, f);
		} else
		{
			m_DWizard.addWizardListener(this);
			m_DWizard.setMustFinish(OisuaUISettings.m_bShowQueryIntro);
			m_DWizard.setHelpBook("Swpkg");
			m_DWizard.setHelpTopic("OisuiCodeBlockWizard");
			m_dlg = new WizardDialog(m_DWizard, f);
		}
		
		// The first title follows the global intro setting; in reentrant mode init later replaces
		// it.
		if ( OisuaUISettings.m_bShowCodeBlockIntro)
			setTitle(m_WizArray[INTRODUCTION]);
		else
			setTitle(m_WizArray[CODE_NAME]);

		m_dlg.setPreferredSize(600, 400);
	}
	
	/**
	 * Runs the wizard dialog and brings the parent frame to the front afterwards.
	 */
	public void runWizard()
	{
		m_dlg.runDialog();
		// The dialog is disposed as soon as runDialog returns, so a wizard object is run only
		// once.
		m_dlg.dispose();
		m_oFrame.toFront();
	}

	private void callListeners() {
		if (m_oListeners == null)
			return;
		// Both finish and cancel reach here: each listener gets itemAdded with the component's
		// first variable if there is one, then labelChanged with the working copy.
		Enumeration e = m_oListeners.elements();
		while (e.hasMoreElements())
		{
			OisuaPropertyChangeListener l = (OisuaPropertyChangeListener) e
					.nextElement();

			
			OiscuUniqueVector v = m_oComponent.getIdentifierManager().getVariables();
			if ( v.size() > 0 )
			{
				l.itemAdded(m_oComponent, v.elementAt(0));
			}
			
			l.labelChanged(m_oComponent, m_oCodeBlockCopy);
		}
	}	 
	// Listeners are notified when the wizard is finished or cancelled
	public void addPropertyChangeListener(OisuaPropertyChangeListener l) {
		if (m_oListeners == null)
			m_oListeners = new Vector();
		m_oListeners.addElement(l);

	}

	public void removePropertyChangeListener(OisuaPropertyChangeListener l) {
		if ( m_oListeners == null)
			return;
		// Removes only the first match; with no listeners ever added it does nothing.
		m_oListeners.removeElement(l);
	}

	public OiscfCalculation getObject()
	{
		return m_oCodeBlock;
	}

	public boolean isFinished()
	{
		return m_bFinished;
	}

	/**
	 * Test entry: args[0] is a file holding a serialized install component and args[1] equal to
	 * "true" selects reentrant mode; with no arguments the component stays null.
	 */
	public static void main(String args[]) throws Exception
	{
		// Test the wizard
		Frame f;
		OiscsInstallComponent oComponent = null;

		// Read the component from a file

		if (args.length >= 1)
		{
			ObjectInputStream oStream = new ObjectInputStream(
					new FileInputStream(args[0]));
			oComponent = (OiscsInstallComponent) oStream.readObject();
			oStream.close();
		}
		boolean  bReentrant = false;
		if (args.length >= 2 && args[1].equals("true"))
		{
			bReentrant = true;
		}

		f = new Frame();

		OisuiCodeBlockWizard aWiz = null;

		aWiz = new OisuiCodeBlockWizard(f, oComponent, bReentrant);

		aWiz.runWizard();

	}
}
