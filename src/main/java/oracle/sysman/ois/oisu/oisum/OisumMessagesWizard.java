/*
 * Runs a six-page dialog wizard (introduction, locations, languages, component selection,
 * silent-file, summary) in either stage or verify mode, chosen from the integer mode given to the
 * constructor. The constructor builds the pages into m_wizArr in index order, wraps them in a
 * DWizard and an OisusStageWizDlg, and registers this object as the listener for wizard events and
 * for every page's validation. wizardValidatePage works out which page is being left from its
 * label and checks it. The location step resolves products.jar or products.xml and reads the
 * component inventory into m_oComponents, which the selection grid shows. The selection step
 * stores the chosen components and builds the summary text. When the wizard finishes and a silent
 * file path was entered, a message file generator is started with the selected components, both
 * locations, the warnings flag and the languages.
 */
package oracle.sysman.ois.oisu.oisum;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgStagerOps;
import oracle.sysman.ois.oisc.oiscq.OiscqMesgStgFileGenerator;
import oracle.sysman.ois.oisc.oiscs.OiscsICompProperties;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurICursorChangeable;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;
import oracle.sysman.ois.oisu.oisus.OisusCompStatusInfo;
import oracle.sysman.ois.oisu.oisus.OisusSilentStagePage;
import oracle.sysman.ois.oisu.oisus.OisusWizardSummaryPage;

/**
 * Registers itself as the DWizard's wizard listener and as the validate listener of every page it
 * creates. setBusyCursor and resetCursor change the cursor on the hosting dialog.
 */
public class OisumMessagesWizard extends LWContainer implements WizardListener,
		WizardValidateListener, OisurICursorChangeable
{

  /**
   * Page slots in m_wizArr; the slot decides the page's place in the ArraySequence and so its
   * order in the wizard. m_MAX_PAGE sizes the array, and computePageIndexes assigns these same
   * values again.
   */
  private int                   m_MAX_PAGE                   = 6;

  private int															m_INTRO_PAGE                 = 0;

  private int															m_LOCATION_PAGE              = 1;

  private int															m_LANGUAGE_PAGE              = 2;

  private int															m_SELECTION_PAGE             = 3;

  private int															m_SILENT_SPEC_PAGE           = 4;

  private int															m_SUMMARY_PAGE               = 5;

  /**
   * All components read back from the current stage location, wrapped for display. The same vector
   * object is handed to the selection grid and refilled in place whenever the location page
   * re-reads the inventory.
   */
  private OiscuUniqueVector								m_oComponents;

  private OisusStageWizDlg								m_dlg;

  private DWizard                         m_DWizard;

  private OisurWizardIntroPage            m_oIntroPage;

  private OisumLanguagesPage                m_LanguagesPage;

  private OisumCompsGrid                  m_oCompSelection;

  private OisumLocationsPage              m_oLocation;

  private OisusSilentStagePage            m_oSilentStage;

  private OisusWizardSummaryPage          m_oSummary;

  private String                 stage_intro             = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_INTRODUCTION"));

  private String                 stage_location          = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_LOCATION"));

  private String                 stage_languages         = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_LANGUAGE_INFORMATION"));

  private String                 stage_comp_selection    = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_COMPONENT_SELECTION"));

  private String                 stage_summary           = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_SUMMARY"));

  private String                 stage_silent            = new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_SILENT"));

  /**
   * Intro text for verify mode; stage mode uses stage_intro instead.
   */
  private String                 verify_intro             = new String(OisruUIResourceLoader.getString("S_MESG_VERIFY_WIZ_INTRODUCTION"));

  private Frame             							m_oFrame;

  private String                          m_sTitle;

  private String                          m_sSummary;
  
  /**
   * Wizard pages indexed by the m_*_PAGE slots; getPageCount scans it to number the enabled pages.
   */
  private WizardPage[]										m_wizArr;

  private boolean                         m_bTreatWarningsAsErrors     = false;

  private boolean                         m_bPauseBeforeStage          = false;

  /**
   * An empty value means no silent file is produced on finish; it is set only when the silent page
   * validates.
   */
  private String                          m_oSilentSpecFile            = "";

  private int[]                           m_oLanguagesAlreadySelected  = new int[] {};

  /**
   * After location validation this holds the resolved path ending in products.jar or products.xml,
   * or null after a failed read-back.
   */
  String m_sStageLocation = new String();

  /**
   * Ends with a path separator once the location page has validated.
   */
  String m_sTranslationsArea = new String();

  /**
   * Filled when the selection page is left, and nulled by setSelectionObject; getObject and
   * setsummaryText both read it.
   */
  OiscuUniqueVector m_oSelectedComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsICompProperties");

  private boolean m_bWizardFinished = false;

  private boolean m_bStageOnly = false; // true implies that the wizard is in staging mode and false implies that it is in verify mode

  /**
   * Raw mode value; only 1 selects stage mode, as decoded by getWizardStageMode.
   */
  private int m_iMode;



  private OisuaComponentManager m_oUAComponentManager;



  public String getStageLocation()
  {
    return m_sStageLocation;
  }

  public String getTranslationsArea()
  {
    return m_sTranslationsArea;
  }

  public boolean pauseBeforeStage()
  {
    return m_bPauseBeforeStage;
  }

  private void setPauseBeforeStage(boolean flag)
  {
    m_bPauseBeforeStage = flag;
  }

  public boolean treatWarningsAsErrors()
  {
    return m_bTreatWarningsAsErrors;
  }

  public String getSilentSpecFile()
  {
    return m_oSilentSpecFile;
  }

  private void setTreatWarningsAsErrors(boolean flag)
  {
    m_bTreatWarningsAsErrors = flag;
  }

  
  /**
   * Applying state needs no action here; pages are handled in wizardValidatePage.
   */
  public void wizardApplyState(WizardEvent e)
  {

  }

  public boolean isWizardFinished()
  {
    return m_bWizardFinished;
  }

  public synchronized void wizardCanceled(WizardEvent e) 
  { 
		// Cancelling clears the flag, so isWizardFinished reports false after a cancel.
		m_bWizardFinished = false;
  }

  public synchronized void wizardFinished(WizardEvent e)
  {
    // The dialog is hidden before the generator starts. The generator receives getObject(), which
    // is a new vector of the selected components, or null when none are selected.
    m_dlg.setVisible(false);
      m_bWizardFinished = true;
      if (m_oSilentSpecFile != null && m_oSilentSpecFile.length() > 0)
      {
        OiscqMesgStgFileGenerator oMesgFileSpec = new OiscqMesgStgFileGenerator(getObject(), 
																																								getSilentSpecFile(), 
																																								getStageLocation(), 
																																								getTranslationsArea(), 
																																								treatWarningsAsErrors(),
																																								getLanguages());
        oMesgFileSpec.start();
      }
    m_bWizardFinished = true;
  }

  /**
   * Returns normally for any existing path, whether file or directory, and throws the
   * resource-keyed OiscuTextException otherwise.
   */
  public static void bIsCorrectPath(String loc) throws OiscuTextException
  {
    File path = new File(loc);
    if(path.exists() != true)
      throw new OiscuTextException("S_LOCATION_FILE_DOES_NOT_EXIST");
    else
      return;
  }


  public void reRunWizard()
  {
    // The wizard is only shown again when OisusCompStatusInfo reports that the message wizard
    // dialog can be disposed.
    if(OisusCompStatusInfo.getMesgWizDialogCanbeDisposed()==true)
    {
      runWizard();
    }
  }


  public void wizardSelectionChanged(WizardEvent evt)
  {
    // Runs on every page change so the dialog title tracks the step number.
    WizardPage page = m_DWizard.getSelectedPage();
    setTitle(page);
  }

	/**
	 * Disabled pages leave the title unchanged. Example: with all six pages enabled, leaving the
	 * location page at index 1 gives "<title>, Step 2 of 6: <label>".
	 */
	void setTitle(WizardPage p){
		if(p.isEnabled())
			m_dlg.setTitle(m_sTitle + ", Step " + getPageIndex(p) + " of " + getPageCount() + ": " +
														 p.getLabel()
			);
	}

	int getPageCount(){
		// Counts only enabled pages, so the total drops from 6 to 5 when the intro page is
		// disabled by its show-again setting.
		int nPage = 0;
		for(int i=0;i<m_wizArr.length;i++)
			if(m_wizArr[i].isEnabled()) nPage++;
		return nPage;
	}

	/**
	 * Step numbers are 1-based; a disabled page gets 0.
	 */
	int getPageIndex(WizardPage p){
		if(p.isEnabled())
			return p.getIndex() + 1;
		else 
			return 0;
	}

  public OisusStageWizDlg getDialogObject()
  {
    return m_dlg;
  }

  public void dispose()
  {
    m_dlg.dispose();
  }

  public void wizardValidatePage(WizardEvent evt)
  {
    // The busy cursor is set first, and every exit path below ends with resetCursor. Cancelling
    // the Cancelable event keeps the wizard on the current page.
    setBusyCursor();

    if (evt.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
    {
      resetCursor();
      return;
    }
    WizardPage page = m_DWizard.getSelectedPage();

    // Pages are told apart by comparing their label to resource strings. The labels passed to each
    // ImageWizardPage must therefore match these keys, or the page's checks are skipped.
    if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_INTRODUCTION_TITLE")))
    {
      // Leaving the intro stores its show-again checkbox into the stage or verify setting, which
      // initTillIntro reads to enable or skip the intro page next time.
      m_DWizard.setMustFinish(true);
      //Check if the Intro page to be shown again or not and take action accordingly
      if(m_bStageOnly)
        OisuaUISettings.m_bShowMesgStageWizardIntro = m_oIntroPage.isShowAgain();
      else
        OisuaUISettings.m_bShowMesgVerifyWizardIntro = m_oIntroPage.isShowAgain();
      resetCursor();
      return;
    }

    else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_LOCATION")))
    {
      // validate the location fields and rebuild the component vector
      try
			{
      	// Most path errors show an alert and keep the user on the page. A missing directory only
      	// shows an alert, and validation continues with the entered path.
      	m_oLocation.validatePaths();
      } catch (OiscuTextException exp)
      {
				String tempStr = exp.getMessage();
				if(!tempStr.equals(OisrbResourceLoader.getString("S_LOCATION_DIRECTORY_DOESNT_EXIST")))
				{			 			
          OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
          oAlert.displayProgressMessage(exp.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
          oAlert.dispose();
          
          ((Cancelable)evt).cancel();
          m_oLocation.requestFocus();
          resetCursor();
          return;
        } 
				else
      	{
        	OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
          oAlert.displayProgressMessage(OisrbResourceLoader.getString("S_LOCATION_DIRECTORY_DOESNT_EXIST"), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
          oAlert.dispose();
        }
      }

      //The stageArea would have either a filename or Path.   
      String newLocation = m_oLocation.getStagePath();
     
      File fLocation = new File(newLocation);
      // A path ending in a separator gets products.jar appended if that file exists, otherwise
      // products.xml if that exists. Example: "/stage/" holding only products.xml becomes
      // "/stage/products.xml".
      if(newLocation.endsWith("\\") || newLocation.endsWith("/"))
      {
        if(new File(newLocation+"products.jar").exists())
          newLocation += "products.jar";
        else if(new File(newLocation+"products.xml").exists())
          newLocation += "products.xml";
      }
      else
      {
        // Without a trailing separator, only an existing directory gets a file name appended,
        // joined with File.separator. A path to a file or a missing path is kept as typed.
        if(fLocation.exists())
        {
          if(fLocation.isDirectory())	//a directory - either products.jar or products.xml needs to be appended
          {
            if(new File(newLocation + File.separator + "products.jar").exists())
              newLocation += (File.separator + "products.jar");
            else if(new File(newLocation + File.separator + "products.xml").exists())
              newLocation += (File.separator + "products.xml");
          }
        }
      }
     
      // Whatever the resolution produced must end with one of the two inventory file names, or the
      // page is rejected.
      if(!newLocation.endsWith("products.jar") && !newLocation.endsWith("products.xml"))
      {
          OisuaAppContainer.showErrorMessage("Specify the location of a products.jar or products.xml");
          m_oLocation.requestFocus();
          ((Cancelable)evt).cancel();
          resetCursor();
          return;
      }
          
     
      OiiiSourceAccess oSrcAcc = null;
         
      OiiiStageCompInvEntry[] oSCIEs = null;
      if (m_sStageLocation == null || m_sStageLocation != newLocation)
      {
        m_sStageLocation = newLocation;
          
          try
          {
            // A failure to get source access is swallowed here; it leaves oSCIEs null and is
            // reported by the check below.
            oSrcAcc    = OiscgReadBack.getSourceAccess(m_sStageLocation);
            oSCIEs = readBackComponentInvEntries(oSrcAcc);
          } catch (OiscuTextException e)
          {
          }

          // Null covers both a missing source access and a failed inventory read. Resetting the
          // location to null makes the next attempt read again, and the source access is disposed
          // before returning.
          if (oSCIEs == null)
          {
            String s = OisruUIResourceLoader.getString("S_MESG_WIZARD_READBACK_FAIL");
            OisuaAppContainer.showErrorMessage(s);
            m_sStageLocation = null;
            m_oLocation.requestFocus();
            ((Cancelable)evt).cancel();
            if(oSrcAcc!=null)
            {
              oSrcAcc.dispose();
            }
            resetCursor();
            return;
          }

          int isize = oSCIEs.length;
          
          // The existing vector is cleared rather than replaced, because the grid already holds a
          // reference to it.
          if(m_oComponents == null)
          {
            m_oComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper");
          }
          else
          {
            m_oComponents.removeAllElements();
          }
          for(int i=0; i<isize;i++)
          {
            try
            {
              // The resource bundle is fetched before each entry is wrapped. Entries that the
              // unique vector refuses are logged and skipped, so the grid may show fewer
              // components than were read.
              oSCIEs[i].getResourceBundle();
              m_oComponents.addElement(new OiscsStageCompIDWrapper(oSCIEs[i]));
            } catch (OiscuCannotAddException e)
            {
              OiscuDebug.print("Cannot add component : "+e.getMessage()+oSCIEs[i]);
            }
          }
        }

        //Set TranslationsArea
        m_sTranslationsArea = m_oLocation.getTranslationsPath();
        // The translations area is refreshed on every pass through this page, even when the
        // inventory was not re-read; for example "/trans" becomes "/trans/" on Unix.
        if(!m_sTranslationsArea.endsWith("\\") && !m_sTranslationsArea.endsWith("/"))
        {
          m_sTranslationsArea += File.separator;
        }
            
      // The grid is always given the current component list, refreshed or not.
      m_oCompSelection.setObject(m_oComponents);

      // oSrcAcc is non-null only when the inventory was read on this pass.
      if(oSrcAcc != null) oSrcAcc.dispose();
      resetCursor();
      return;
    }

		else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_LANGUAGE_INFORMATION")))
		{
			// A return of -1 marks invalid language input. This branch has no early return and
			// reaches the final resetCursor.
			if(m_LanguagesPage.validateFields() == -1)
			{
				((Cancelable)evt).cancel();	
				m_LanguagesPage.requestFocus();
			}
		}

    else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_COMPONENT_SELECTION")))
    {
      // At least one component is needed; the error wording depends on the mode.
      m_oSelectedComponents = m_oCompSelection.getSelectedComponents();
      //There should be atleast one component selected here
      if (m_oSelectedComponents.size() <= 0)
      {
        String Mesg;
        if(m_bStageOnly)
        {
          Mesg = "Before we proceed for staging, there should be atleast one component selected." ;
        }
        else
        {
          Mesg = "Before we proceed for verification, there should be atleast one component selected." ;
        }

        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(Mesg, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
        oAlert.dispose();

        ((Cancelable)evt).cancel();
        m_oCompSelection.requestFocus();
        resetCursor();
        return;
      }
      // In stage mode the user is asked before components already in the stage inventory are
      // replaced, and a No keeps the wizard on this page. The summary text is rebuilt either way.
      String sStageLoc =  OiscgStagerOps.getStageInvFileFullName(m_sStageLocation);
      if(m_bStageOnly && !isOkToReplace(m_oSelectedComponents, sStageLoc))
      {
        ((Cancelable)evt).cancel();
        m_oCompSelection.requestFocus();
      }

      setsummaryText();

      resetCursor();
      return;
    }

    else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_SILENT")))
    {
      // Only a valid silent page updates m_oSilentSpecFile, which wizardFinished uses to decide
      // whether to generate a file.
      if (!m_oSilentStage.validateFields())
      {
        ((Cancelable)evt).cancel();
        m_oSilentStage.requestFocus();
      }
      else
      {
        m_oSilentSpecFile = m_oSilentStage.getObject();
      }

      resetCursor();
      return;
    }

    else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_MESG_WIZARD_SUMMARY")))
    {
      // The page-entered translations and stage paths, not the resolved stage location, are saved
      // as the defaults for the next run.
      setsummaryText();

      OisuaDefaultInfo.setLastTranslationsArea(m_oLocation.getTranslationsPath());
      OisuaDefaultInfo.setLastTranslationsStageArea(m_oLocation.getStagePath());
      resetCursor();
      return;
    }

    resetCursor();
  }

  /**
   * Returns null when there is no source access or the inventory read throws; otherwise the
   * entries come back grouped by jar.
   */
  private OiiiStageCompInvEntry[] readBackComponentInvEntries(OiiiSourceAccess oSrcAcc)
  {
    if(oSrcAcc == null)
    {
      return null;
    }
    OiiiStageCompInvEntry[] oSCIEs;
    try
    {
      oSCIEs = OiscgReadBack.getAllComponentInventory(oSrcAcc);
    }
    catch (OiscuTextException e)
    {
      return null;
    }
    catch (IOException e)
    {
      return null;
    }
    return arrangeComps(oSCIEs);
  }

  /**
   * Groups entries by jar name so that entries from the same jar are adjacent, keeping their input
   * order within a group. The group order follows the Hashtable key enumeration, not the input.
   * Example: entries from jars a, b, a come out as a, a, b or as b, a, a. The output length equals
   * the input length, and the elapsed time is logged only in debug mode.
   */
  private OiiiStageCompInvEntry[] arrangeComps(OiiiStageCompInvEntry[] oSCIEs)
  {
		long t1 = 0;
		if(OiscuDebug.s_debug) t1 = System.currentTimeMillis();
		Hashtable<String, Vector> ht_Buckets = new Hashtable<String, Vector>(10);
		int nSize = oSCIEs.length;

		// group the components by their jar file
		for(int i=0;i<nSize;i++){
			String sJarName = oSCIEs[i].getJarName();
			Vector vBucket = ht_Buckets.get(sJarName);
			if(vBucket == null){
				Vector vNewBucket = new Vector();
				vNewBucket.addElement(oSCIEs[i]);
				ht_Buckets.put(sJarName,vNewBucket);
			}else{
				vBucket.addElement(oSCIEs[i]);
				ht_Buckets.put(sJarName,vBucket);
			}
		}
		oSCIEs = null;
		oSCIEs = new OiiiStageCompInvEntry[nSize];
		
		ArrayList<String> htBucketsKeys = Collections.list(ht_Buckets.keys());
		
		int cur_loc = 0;
		for (String htBucketKey : htBucketsKeys) {
			Vector vIDs = ht_Buckets.get(htBucketKey);
			for(int i=0;i < vIDs.size();i++){
				oSCIEs[cur_loc] = (OiiiStageCompInvEntry)vIDs.elementAt(i);
				cur_loc++;
			}
		}
		if(OiscuDebug.s_debug) OiscuDebug.log("Arranging components in MessageWizard took " + (System.currentTimeMillis() - t1) + " ms.");
		return oSCIEs;
  }

  /**
   * Does nothing when no components are selected. Otherwise it writes the stage location, the
   * translations area, a mode-specific heading and the component names, each followed by S_COMMA.
   * A trailing ", " is cut from the last comma, so "A, B, " becomes "A, B".
   */
  private void setsummaryText()
  {
		if(m_oSelectedComponents != null && m_oSelectedComponents.size() > 0){
			String str = OisruUIResourceLoader.getString("S_MESG_SUMMARY_STAGE_LOCATION_TITLE") + m_sStageLocation +
			             OisruUIResourceLoader.getString("S_NEWLINE");
			str += (OisruUIResourceLoader.getString("S_MESG_SUMMARY_TRANSLATION_LOCATION_TITLE") + m_sTranslationsArea + 
			        OisruUIResourceLoader.getString("S_NEWLINE"));
			if(m_bStageOnly){
				str += (OisruUIResourceLoader.getString("S_MESG_SUMMARY_COMPONENTS_TO_BE_STAGED"));
			}else{
          str += (OisruUIResourceLoader.getString("S_MESG_SUMMARY_VERIFY_COMPONENTS_TO_BE_VERIFIED"));
          }

        for(Object element : Collections.list(m_oSelectedComponents.elements()))
        {
          OiscsICompProperties oComp = (OiscsICompProperties)element;
          str += (oComp.getName() + OisruUIResourceLoader.getString("S_COMMA"));
        }

        if(str.endsWith(", "))
          str = str.substring(0, str.lastIndexOf(","));
        m_oSummary.setSummaryText(str);
      }
    }

  /**
   * Builds the intro, location and languages pages into their slots. The intro page is enabled
   * only when the mode's show-again setting is on, so it is skipped otherwise. In stage mode the
   * pause and warnings flags are reset first.
   */
  private void initTillIntro(OisuaComponentManager componentManager,Frame f){
    if(m_bStageOnly){	
      setPauseBeforeStage(false);	
      setTreatWarningsAsErrors(false);	
    }
		
		
		m_oUAComponentManager = componentManager;	
		Font dFont = new Font("Dialog", Font.PLAIN, 11);	
		// Sized from m_MAX_PAGE, so computePageIndexes must already have run, as the constructor
		// ensures.
		m_wizArr = new ImageWizardPage[m_MAX_PAGE]; 			
		Image img;			
		String sTitle; 			
		boolean bShowAgain;
		
		//Create the intro page; get the image, text for the intro page
		img = OisuaApplication.getImage(this, "2100");
		//Check in which mode we are
		if(m_bStageOnly)
		{
			sTitle = stage_intro;
			bShowAgain = OisuaUISettings.m_bShowMesgStageWizardIntro;
		}
		else
		{
			sTitle = verify_intro;
			bShowAgain = OisuaUISettings.m_bShowMesgVerifyWizardIntro;
		}
		  m_oIntroPage = new OisurWizardIntroPage(f, sTitle, bShowAgain);	
			m_oIntroPage.setFont(dFont);		
			ImageWizardPage Intro = new ImageWizardPage(m_oIntroPage, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_INTRODUCTION_TITLE")));	
			Intro.setEnabled(m_oIntroPage.isShowAgain());	
			Intro.addWizardValidateListener(this);	
			m_wizArr[m_INTRO_PAGE] = Intro;
	
		//Create the location page	
			img = OisuaApplication.getImage(this, "2101");	
			m_oLocation = new OisumLocationsPage(f);	
			m_oLocation.setFont(dFont);	
			ImageWizardPage loc = new ImageWizardPage(m_oLocation, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_LOCATION")));	
			loc.setEnabled(true);	
			loc.addWizardValidateListener(this);	
			m_wizArr[m_LOCATION_PAGE] = loc;
	
		//Create the Language page	
			img = OisuaApplication.getImage(this, "2101");
			m_LanguagesPage = new OisumLanguagesPage(f);	
			m_LanguagesPage.setFont(dFont);	
			ImageWizardPage lang = new ImageWizardPage(m_LanguagesPage, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_LANGUAGE_INFORMATION")));	
			lang.setEnabled(true);	
			lang.addWizardValidateListener(this);	
			m_wizArr[m_LANGUAGE_PAGE] = lang;	
	}
	
	/**
	 * The order of steps matters. m_bStageOnly must be set before the pages read it. The slots
	 * must be fixed before the array is built. m_oComponents must exist before the grid receives
	 * it, and initAfterCompSelection needs all earlier slots filled before it wraps the array in
	 * the DWizard.
	 */
	public OisumMessagesWizard(OisuaComponentManager componentManager, Frame f, boolean allcomps, int mode)
  {
		m_iMode = mode;

		//Check the mode in which the wizard has been invoked to. This is to be used while performing
		//validations and other actions
		m_bStageOnly = getWizardStageMode(mode);

		computePageIndexes();
		
    m_oComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper");

		initTillIntro(componentManager,f);
		
    //Create the component selection page	
		Font dFont = new Font("Dialog", Font.PLAIN, 11);		
		Image img = OisuaApplication.getImage(this, "2102");			
		// allcomps and this wizard are passed straight to the grid, which shares m_oComponents
		// with the location step.
		m_oCompSelection = new OisumCompsGrid(f, m_oComponents, allcomps,this);		
		m_oCompSelection.setFont(dFont);		
		ImageWizardPage select = new ImageWizardPage(m_oCompSelection, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_COMPONENT_SELECTION")));	
		select.setEnabled(true);			
		select.addWizardValidateListener(this);		
		m_wizArr[m_SELECTION_PAGE] = select;	

		initAfterCompSelection(componentManager,f);

  }
	
	/**
	 * Adds the silent and summary pages, then wraps the now-complete page array in the DWizard,
	 * sets the help topic by mode, creates the dialog and sets the first title.
	 */
	private void initAfterCompSelection(OisuaComponentManager componentManager,Frame f){
    //Create the silent page for Mesg Wizard
		Font dFont = new Font("Dialog", Font.PLAIN, 11);
		m_oSilentStage = new OisusSilentStagePage(f, true);
		m_oSilentStage.setFont(dFont);

		Image img = OisuaApplication.getImage(this, "2106");
		ImageWizardPage silent = new ImageWizardPage(m_oSilentStage, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_SILENT")));
		silent.setEnabled(true);
		silent.addWizardValidateListener(this);
		m_wizArr[m_SILENT_SPEC_PAGE] = silent;

		m_sSummary = new String("Summary");

		m_oSummary = new OisusWizardSummaryPage(f, m_sSummary);
		m_oSummary.setFont(dFont);

		img = OisuaApplication.getImage(this, "2107");
		ImageWizardPage summary = new ImageWizardPage(m_oSummary, img, new String(OisruUIResourceLoader.getString("S_MESG_WIZARD_SUMMARY")));
		summary.setEnabled(true);
		summary.addWizardValidateListener(this);
		m_wizArr[m_SUMMARY_PAGE] = summary;

		m_DWizard = new DWizard(new ArraySequence(m_wizArr));
		m_DWizard.addWizardListener(this); 
		m_DWizard.setHelpBook("Swpkg");
		//set correct help topics for staging and verification wizards
    if(m_bStageOnly==true)
      m_DWizard.setHelpTopic("OisumMessagesStageWizard");
    else
      m_DWizard.setHelpTopic("OisumMessagesVerifyWizard");


		m_dlg = new OisusStageWizDlg(m_DWizard, f);

		if(m_bStageOnly)
		{
		  m_sTitle = OisruUIResourceLoader.getString("S_MESG_WIZARD_STAGE_TITLE");
		}
	  else
		{
			m_sTitle = OisruUIResourceLoader.getString("S_MESG_WIZARD_VERIFY_TITLE");
		}

    // Alerts and the show and hide methods use this frame.
    m_oFrame = f;

		m_DWizard.setMustFinish(true);
		m_DWizard.enableButtons();
		if(m_bStageOnly)
	  {
			// No selection event has fired yet, so the first title is set here on the intro page,
			// or on the location page when the intro is skipped.
			if(OisuaUISettings.m_bShowMesgStageWizardIntro) setTitle(m_wizArr[m_INTRO_PAGE]);
			else setTitle(m_wizArr[m_LOCATION_PAGE]);	
		}
		else
		{
			if(OisuaUISettings.m_bShowMesgVerifyWizardIntro) setTitle(m_wizArr[m_INTRO_PAGE]);
			else setTitle(m_wizArr[m_LOCATION_PAGE]);
		}
	}

	/**
	 * Sets the same slot values as the field initializers.
	 */
	private void computePageIndexes(){
			m_MAX_PAGE   = 6;
			m_INTRO_PAGE = 0;
			m_LOCATION_PAGE = 1;
			m_LANGUAGE_PAGE = 2;
			m_SELECTION_PAGE = 3;
			m_SILENT_SPEC_PAGE = 4;
			m_SUMMARY_PAGE = 5;
	}
	
  
   // This function is to be able to identify the wizard mode later on
   // and perform actions based on this
    public boolean getWizardStageMode(int mode)
	{
    boolean bStage = false;

		// Only mode 1 selects stage mode; 0, 2 and any other value select verify mode.
		switch (mode)
		{
			case 0:
			case 2:
			{
				bStage = false;
				break;
			}
			case 1:
			{
				//Stage mode
				bStage = true;
				break;
			}
		  default:
			{
        bStage = false;
        break;
			}
		}
		
		return bStage;
	 } 

	//Now the caller needs the mode to treat the action taken in this wizard
	public boolean getWizardStageMode()
	{
		return m_bStageOnly;
	}

  public void runWizard()
  {
    // Fixes the preferred size at 600 by 400 and hides the dialog before runDialog displays it.
    m_dlg.setPreferredSize(600,400);
    m_dlg.setVisible(false);
    m_dlg.runDialog();
  }

  public void setShow()
  {
    // Raises the dialog above the frame; setHide and setDispose bring the frame back to the front.
    m_dlg.setVisible(true);
    m_dlg.toFront();
    m_oFrame.toBack();
  }

  public void setHide()
  {
    m_dlg.setVisible(false);
    m_oFrame.toFront();
  }

  public void setDispose()
  {

		m_dlg.dispose();
    m_oFrame.toFront();
  }

  /**
   * Copies the selection into a new vector in the same order. It returns null when the selection
   * is null, empty, or when every add failed; add failures are only logged.
   */
  public OiscuUniqueVector getObject()
  {
    
    if(m_oSelectedComponents != null)
    {
      int nSelectedComps = m_oSelectedComponents.size();
      OiscuUniqueVector uvSelectedComps = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsICompProperties", 
                                                                nSelectedComps, 1);
      try
      {
        for (int i=0; i<nSelectedComps; i++)
        {
          OiscsICompProperties oComp = (OiscsICompProperties)m_oSelectedComponents.elementAt(i);
          uvSelectedComps.addElement(oComp);
        }
      } catch (OiscuCannotAddException e)
      {
        OiscuDebug.print(e.getMessage());
      }

      if (uvSelectedComps.size() > 0)
        return uvSelectedComps;
      else
        return null;
    }
    else
      return null;
  }

  /**
   * Asks OiscuHelper for compatible component IDs already present in the stage inventory. A failed
   * lookup or an empty result allows replacement without prompting. Otherwise the user sees one
   * line per component with name, version and platforms. Yes allows replacement, No refuses it,
   * and any other alert status keeps the default of true.
   */
  private boolean isOkToReplace(OiscuUniqueVector vComps, String sStageLoc)
  {
    boolean bOkToReplace = true;
    Vector vCompIDs = null;

    try
    {
      vCompIDs = OiscuHelper.getCompatCompIDsFromStageArea(vComps, sStageLoc);
    } catch (OiscuTextException e)
    {
    } catch (OiscuNoSuchObjectException e)
    {
    }

    if(vCompIDs == null)
    {
      bOkToReplace = true;
    }
    else if(vCompIDs.size() == 0)
    {
      bOkToReplace = true;
    }
    else
    {
      int nCompIDs = vCompIDs.size();
      StringBuffer sMsg = new StringBuffer(OisruUIResourceLoader.getString("S_STAGE_COMP_REMOVAL_WARNING"));
      sMsg.append("\n\n");

      for (int i=0; i<nCompIDs; i++)
      {
        OiiiCompInstallID cid = (OiiiCompInstallID)vCompIDs.elementAt(i);
        Vector vPlats = cid.getPlatforms();

        // If the platform vector cannot be converted, an empty array is used for the platform
        // text.
        int [] aiPlats = new int[0];
        try
        {
          aiPlats = OiscuHelper.vectorToIntArr(vPlats);
        } catch (OiscuTextException e)
        {
        }

        sMsg.append(cid.getName());
        sMsg.append("  ");
        sMsg.append(cid.getVersion());
        sMsg.append("  ");
        sMsg.append(OiscuHelper.getPlatformsString(aiPlats));
        sMsg.append("\n");
      }

			OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(sMsg.toString(), OisruUIResourceLoader.getString("S_ERROR"), 0, 3);

      int nAlertStatus = oAlert.getAlertStatus();
      switch(nAlertStatus)
			{
        case Alert.YES:   
							bOkToReplace = true;
							break;
				case Alert.NO:    
							bOkToReplace = false;
							break;
				default:
							break;
      }
      oAlert.dispose();
    }

    return bOkToReplace;
  }

  public Vector getLanguages()
  {
	  // Delegates to the languages page; wizardFinished passes this list to the generator.
	  return m_LanguagesPage.getSelectedLanguages();
  }

	public void setSelectionObject()
	{
		// Clearing the selection makes getObject return null and setsummaryText do nothing until
		// the selection page is left again.
		m_oSelectedComponents = null;
	}

	public void setBusyCursor()
	{
		Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		Cursor oldCursor = m_dlg.getCursor();
		// The wait cursor is only applied when the dialog does not already show it; resetCursor
		// restores the default cursor the same way.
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

}
