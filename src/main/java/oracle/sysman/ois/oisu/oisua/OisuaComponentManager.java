/*
 * Coordinates the user side of component work: creating, opening, importing, saving, closing, and
 * verifying or staging install units. It does this by wrapping calls to the shared core component
 * manager and, for patches and patchsets, the patch manager. One instance is created lazily by
 * getComponentManager. setPatchManager has to be called before any import, dependee or patch path
 * runs, because those paths use the patch manager directly. Typical operations set the busy
 * cursor, attach the status messenger to the core manager for their duration, gather errors into
 * one alert and reset the status bar; the component open, import and close paths also notify the
 * registered property-change listeners. Verify and stage runs go from a wizard to the core
 * manager, with this object and a display thread registered as stage-status listeners; status
 * events and results-window buttons update the run flags and the unprocessed-unit table kept here.
 */
package oracle.sysman.ois.oisu.oisua;

import com.oracle.cie.osp.OspPaths;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgInstallFlowGenerator;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsICompChangeListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIncorrectDataException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisuc.OisucCompWizard;
import oracle.sysman.ois.oisu.oisuf.OisufChartBlock;
import oracle.sysman.ois.oisu.oisuf.OisufFlowSelectionMode;
import oracle.sysman.ois.oisu.oisum.OisumMessagesWizard;
import oracle.sysman.ois.oisu.oisur.OisurDisplayThread;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;
import oracle.sysman.ois.oisu.oisur.OisurResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusVerifyStageWizard;

/**
 * OisuaComponentManager coordinates component
 * opening/saving/importing/etc. as well as other services related with components.
 */
public class OisuaComponentManager extends OisuaIInstallUnitManager implements ActionListener,
                                                                               OiscgIStageStatusListener,
                                                                               OiscgIMesgStageStatusListener,
                                                                               OiscsICompChangeListener
{
   /**
    * Application taken from the container in the constructor; it supplies the frame and receives
    * status keys such as S_READY at the end of most operations. It stays null when the manager is
    * built with a null container.
    */
   private OisuaApplication m_oApplication;

   /**
    * Owner frame for the alerts, wizards and dialogs this class opens; null when no container was
    * given.
    */
   private Frame m_oFrame;
   /**
    * Selectors for getCompCount: OPEN counts native (not imported) components, IMPORTED counts
    * imported ones, and ALL counts every component in memory.
    */
   public static final int OPEN = 0;
   public static final int IMPORTED = 1;
   public static final int ALL = 2;
   /**
    * Unit kinds accepted by importInstallUnit. COMPONENT, PATCH and PATCH_SET filter the offered
    * units by their localized kind name. ALL_UNITS matches none of those branches, so it offers
    * every unit in the inventory.
    */
   public static final int COMPONENT = 0;
   public static final int PATCH = 1;
   public static final int PATCH_SET = 2;
   public static final int ALL_UNITS = 3;

   //  Application Command ID for each command object
   private BitSet CMD_ID;

   //  Selected Block (Clicked Command Object)
   private OisufChartBlock m_oSelectedBlock;

   // Name of the current Phase for the selected command object
   private String m_strPhaseName;
   /**
    * Shared core manager that does the actual open, import, save, close and verify/stage work;
    * most public methods here wrap one of its calls with cursor handling, status reporting and
    * error dialogs.
    */
   private OiscmComponentManager m_oComponentManager;

   /**
    * Attached to the core manager as a message listener at the start of open, import, save and
    * close operations and detached afterwards, so its progress messages flow mainly during those
    * operations.
    */
   private OisuaStatusMessenger    m_oStatusMessenger;

   /**
    * True while a component verify or stage run is in progress. verify and stage use it to choose
    * between starting a run and asking to stop the current one. It is set when a run is launched
    * and cleared by the ending stage-status events or by a confirmed stop.
    */
   private boolean                 m_bVerifyStageOn;
   /**
    * Wizard of the current component run. It is kept after the wizard finishes so the results
    * window can return to it. It is disposed when a new run is left unfinished or when the results
    * window is closed.
    */
   private OisusVerifyStageWizard  m_oVerifyStageWizard;
   private OisuaDisplayThread      m_oDisplayThread;
   private OisusResultsDlg         m_oResultsDlg;
   /**
    * Kind of the current component run: 0 when launched from verify, 1 when launched from stage.
    * It selects the cancel prompt text, whether selected units are saved first, and how stage
    * events are handled.
    */
   private int                     m_iType;
   /**
    * Units of the current run that have not yet reported completion, keyed by install ID.
    * initVerifyStageTable rebuilds it for each launched run, and the ending events set it to null.
    */
   private Hashtable<OiiiCompInstallID, OiscsInstallUnit>   m_oUnprocessedComps;
   /**
    * These fields play the same roles as the component-run fields above, for translation message
    * verify and stage runs.
    */
   private boolean                 m_bMesgVerifyStageOn;
   private OisumMessagesWizard     m_oMesgVerifyStageWizard;
   private int                     m_iMesgType;
   /**
    * Unit kind (1, 2 or 4) of the current component run, reused when the results window returns to
    * the wizard; it starts at 1, the component kind.
    */
   private int                     m_iStageUnitType = 1;
   private OisurDisplayThread      m_oMesgDisplayThread;
   private OisurResultsDlg         m_oMesgResultsDlg;
   /**
    * Listeners told about added, removed and relabelled components. The vector is created on the
    * first registration, so until then it is null and the notify methods return at once.
    */
   private Vector                  m_oPropChgListeners;

   /**
    * Used without a null check by the import, dependee-opening and patch paths, so it must be set
    * through setPatchManager before they run.
    */
   private OisuaPatchManager       m_oPatchManager;

   public static boolean m_bShowWarnings = true;

   /**
    * Single instance handed out by getComponentManager.
    */
   private static OisuaComponentManager s_oComponentManager;
   /**
    * Message window that receives text-manager messages and backs the error logger installed
    * before each open.
    */
   private static OiscgIMessageListener s_oMessageListener;

   /**
    * Whether a failed open removes the location from the recent-files menu. openComponent clears
    * it when the component could not be added, and open then skips one removal and sets it back to
    * true.
    */
   private boolean                      m_bRemoveFromMRU = true;

   /**
    * Creates the instance on the first call only. Later calls return it and ignore their argument,
    * so the container passed first is the one used from then on.
    */
   public static OisuaComponentManager getComponentManager(OisuaAppContainer appContainer)
                                                         throws OiscuTextException
    {
      if (s_oComponentManager == null)
         s_oComponentManager = new OisuaComponentManager(appContainer);

      return s_oComponentManager;
   }



    /**
     * Wires up the frame, cursor manager, core manager and message window. A failure to get the
     * cursor manager or the status messenger is only logged and leaves that field unset. A failure
     * to get the core manager is rethrown and aborts construction.
     */
    private OisuaComponentManager(OisuaAppContainer appContainer) throws OiscuTextException
    {
      m_oAppContainer = appContainer;
      if (m_oAppContainer != null)
      {
         m_oApplication =(OisuaApplication) m_oAppContainer.getContainer();
         m_oFrame = m_oApplication.getFrame();
      }

      // This alerter is handed to the core manager when the manager is obtained and detached again
      // after the default locations are set, so it serves only messages raised during that
      // startup.
      OisuaAlerter oAlerter = new OisuaAlerter(m_oFrame);
      try
      {
         m_oCursorManager = OisuaCursorManager.getCursorManager(m_oAppContainer);
      }
      catch (OiscuTextException e)
      {
         OiscuDebug.log(e);
      }
      try
      {
         m_oComponentManager = OiscmComponentManager.getComponentManager(oAlerter);
      }
      catch (OiscuTextException e)
      {
         throw e;
      }

      //for UI locations which are different from default values
      initializeLocations();
      m_oComponentManager.removeMessageListener(oAlerter);
      try
      {
      m_oStatusMessenger= OisuaStatusMessenger.getStatusMessenger(m_oApplication);
      }
      catch(OiscuTextException e)
      {
         OiscuDebug.log(e);
      }

      // set the message listener
      OisuaMessageWindow oMW = OisuaMessageWindow.getMessageWindow("S_LOADING_RESULTS");
      s_oMessageListener = oMW;

      // From here on, text-manager messages go to the loading-results window.
      OiscxTextManager.setMessageListener(s_oMessageListener);
    }

   /* This method keeps the pointer to PatchManager in ComponentManager.
    * ComponentManager needs PatchManager for functionality like
    * importing a component.
    */
   public void setPatchManager(OisuaPatchManager oPatchManager)
   {
      // The shared core manager is also handed to the patch manager, so both managers work on the
      // same set of open units.
      m_oPatchManager = oPatchManager;
      m_oPatchManager.setComponentManager(m_oComponentManager);
   }

   public OisuaAppContainer getAppContainer()
   {
      return m_oAppContainer;
   }

   public void addPropertyChangeListener(OisuaPropertyChangeListener listener)
   {
      if (m_oPropChgListeners == null)
         m_oPropChgListeners = new Vector<OisuaPropertyChangeListener>(1, 1);

      m_oPropChgListeners.addElement(listener);
   }

   public void removePropertyChangeListener(OisuaPropertyChangeListener listener)
   {
      if (m_oPropChgListeners != null)
         m_oPropChgListeners.removeElement(listener);
   }

   public void addEnableDetailListener(OisurEnableDetailListener listener)
   {
      enableDetail();
   }

   public void removeEnableDetailListener()
   {
   }

   /**
    * setup the default locations for the UI
    */
   private void initializeLocations()
   {
      // Each default location comes from the paths reported by OspPaths, so the file dialogs start
      // in the OSP directory layout; the add-files location is the OSP path with a trailing
      // separator.
      String ospLoc = OspPaths.getOspPath().getAbsolutePath();

      // Set the locations for various types based on a predefined
      // directory structure.
      OisuaDefaultInfo.setProductLocation(ospLoc);
      OisuaDefaultInfo.setAddFilesLocation(ospLoc + java.io.File.separator);
      OisuaDefaultInfo.setImportActions(OspPaths.getActionsLibsPath().getAbsolutePath());
      OisuaDefaultInfo.setImportDialogs(OspPaths.getDialogsLibsPath().getAbsolutePath());
      OisuaDefaultInfo.setImportQueries(OspPaths.getQueriesLibsPath().getAbsolutePath());
      OisuaDefaultInfo.setCompOpenOrSaved(OspPaths.getComponentsPath().getAbsolutePath());
      OisuaDefaultInfo.setCompStagedOrImport(OspPaths.getStagePath().getAbsolutePath());
      OisuaDefaultInfo.setBootstrapDLLLoc(OspPaths.getLibsPath().getAbsolutePath());
   }

   /**
    * Package-private; shows the busy cursor while the core manager shuts down.
    */
   void shutdown() throws OiscuTextException
   {
      m_oCursorManager.setBusyCursor();
      m_oComponentManager.shutdown();
      m_oCursorManager.restoreCursor();
   }


   /**
    * This method returns the all the components loaded in memory
    *
    * @return  Vector of Components
    */
   public OiscuUniqueVector getComponents()
    {
      return m_oComponentManager.getComponents();
    }

   /**
    * This method returns the all the components loaded in memory
    *
    * @return  Hashtable of Components
    */
   public Hashtable getComponentsTable()
    {
      return m_oComponentManager.getComponentsTable();
    }

   public OisuaPatchManager getPatchManager()
   {
      return m_oPatchManager;
   }



    /**
    * Returns the number <b>native</b> components currently open. a native component is defined to
    * be a component that was opened through the stand alone open or save as functionality
    *
    * @return the number of native components currently open
    */
   public int getOpenCompCount()
   {
      return getCompCount(OPEN);
   }


   /**
    * This method returns the number of components that have been imported into
    * components that are open.
    *
    * @return the number of imported components
    */
   public int getImportedCompCount()
   {
      return getCompCount(IMPORTED);
   }


   /**
    * This method returns the number of components that are currently open
    *
    * @return the total number of comps in memory
    */
   public int getCompCount()
   {
      return getCompCount(ALL);
   }


   /**
    * This is the method that does all the counting. The constants are defined in the class
    *
    * @param iType the type of count, one of the three constants OPEN, IMPORTED, ALL
    * @return count corresponding to the type
    */
   private int getCompCount(int iType)
   {

      // Counts in one pass over the components, tallying the imported ones; OPEN is the remainder.
      // For example, with 5 components of which 2 are imported, ALL gives 5, IMPORTED 2 and OPEN
      // 3. A null list gives 0 for any type, and an unknown type gives -1 after an optional debug
      // trace.
      m_oCursorManager.setBusyCursor();
      OiscuUniqueVector oComps = m_oComponentManager.getComponents();
      if(oComps == null)
      {
         m_oCursorManager.restoreCursor();
         return 0;
      }


      int nComps = oComps.size();
      int nImported = 0;

      // ALL needs no loop, so the size is returned directly.
      if(iType == ALL)
      {
         m_oCursorManager.restoreCursor();
         return nComps;
      }

      OiscsInstallComponent oComp = null;
      for(int i=0; i<nComps; i++)
      {
         oComp = (OiscsInstallComponent) oComps.elementAt(i);
         if(oComp.isImported())
            nImported++;
      }
      int nCount;
      if(iType == IMPORTED)
         nCount = nImported;
      else if(iType == OPEN)
         nCount = nComps - nImported;
      else
      {
         if(OiscuDebug.s_debug)
         {
            OiscuDebug.print("Incorrect type of component specified");
            new Throwable().printStackTrace();
         }
         nCount = -1;
      }
      m_oCursorManager.restoreCursor();
       return nCount;


   }


   /**
    * Finds the first default component name not used by an open component.
    * @return String name of the object
    */
   private String getNextDefaultName()
   {
      // Tries the resource prefix followed by 1, 2, 3 and so on, and returns the first candidate
      // that no open component uses as its internal name. For example, with prefix1 and prefix2
      // open, both clash and prefix3 is returned. With no component list it returns prefix1, and
      // it returns null only if every number up to Integer.MAX_VALUE is taken.
      String sName = OisruUIResourceLoader.getString("S_DEF_COMP_NAME");
      OiscuUniqueVector oComps = getComponents();
      int i = 1;
      int j =0;
      String sDefaultName = sName + i;
      int nComps = (oComps == null) ? 0 : oComps.size();

      int nSize = Integer.MAX_VALUE;
      for(i=1; i<nSize; i++)
      {
         if(oComps == null)
            return sDefaultName;
         // The inner loop breaks on the first name clash, so j reaching nComps means the candidate
         // is unused.
         for(j=0; j<nComps; j++)
         {
            OiscsInstallComponent oComp = (OiscsInstallComponent)oComps.elementAt(j);
            if(sDefaultName.equals(oComp.getInternalName()))
               break;
         }
         if(j >= nComps)
            return sDefaultName;
         sDefaultName = sName + (i+1);
      }
      //We iterated to MaxInteger trying to get a new component name
      return null;
   }

   /**
    * Runs the component wizard and adds the created component to the open components.
    * @return OiscsInstallComponent new component created
    *
    */
   public OiscsInstallComponent createNewComponent()
   {
      // Runs the component wizard with a free default name and the open components. This manager
      // is then registered for the new component's change events before the component is added to
      // the open set. If the core manager refuses it, the error is shown and null is returned,
      // though listeners are still told an item was added. Null is also returned when the wizard
      // yields no object.
      m_oCursorManager.setBusyCursor();
      OisucCompWizard w = new OisucCompWizard(m_oFrame, getNextDefaultName(), getComponents());
      // The default cursor is shown while the modal wizard waits for input.
      m_oCursorManager.setDefaultCursor();

      w.runWizard();
      m_oCursorManager.restoreCursor();
      OiscsInstallComponent comp = (OiscsInstallComponent)w.getObject();
      if(comp != null)
      {
         OiscsComponentChangeManager oChangeManager = comp.getComponentChangeManager();
         oChangeManager.addCompChangeListener(this);
         try
         {
            m_oComponentManager.addToOpenComponents(comp);
         }
         catch(OiscuCannotAddException e)
         {
            OisuaAppContainer.showErrorMessage(e.getMessage());
            comp = null;
         }



            // notify that comp was added
            callAddListeners(null, null);
         }

      m_oCursorManager.restoreCursor();
      return comp;
   }

   /**
    * This method opens a list of components
    *
    */
   public void openComponents(Vector vCompLocations)
    {
      // Opens several locations in one core-manager call, which fills three outputs: dependees
      // that could not be opened, components with inconsistent dependencies, and error messages.
      // Errors are reported first. Unless that report returns false, the user is asked once
      // whether to open the unopened dependees. Inconsistent components are then offered for
      // rectification, and listeners are notified.
      m_oCursorManager.setBusyCursor();
      boolean bOpenDeps = false;

      Hashtable oUnopenedDeps = new Hashtable();
      Vector oIncorrectComps = new Vector(5, 5);
      OiscsInstallComponent oComp = null;
      Vector vErrMsgs = new Vector(10, 10);
      boolean bContinue = true;

      m_oComponentManager.addMessageListener(m_oStatusMessenger);
      m_oComponentManager.openComponents(vCompLocations, false, oUnopenedDeps,
                                                          oIncorrectComps, vErrMsgs);

      // The alert here has no continue question, but its returned answer still decides whether the
      // dependee prompt follows.
      if (vErrMsgs.size() > 0)
         bContinue = reportErrors(vErrMsgs, "S_ERROR", 0, false);

      if (bContinue && !(oUnopenedDeps.isEmpty()))
      {
         // Each unopened-dependee value is an array of the depending component, the dependency
         // rule and the path info. Only the first entry's component is named in the prompt, and
         // the answer applies to all entries.
         oComp = (OiscsInstallComponent)((Object[])oUnopenedDeps.elements().nextElement())[0];
         bOpenDeps = shouldOpenDeps(oComp);
         if (bOpenDeps)
            openDependees(oUnopenedDeps, oIncorrectComps);
      }

      // Inconsistent components are offered for rectification even when the dependee step was
      // skipped.
      if (oIncorrectComps != null && oIncorrectComps.size() > 0)
         tryRectify(oIncorrectComps);

      // The status messenger is detached so it stops receiving core-manager messages once this
      // open is done.
      m_oComponentManager.removeMessageListener(m_oStatusMessenger);
      callAddListeners(null, null);
      m_oApplication.showStatus("S_READY");
      m_oCursorManager.restoreCursor();
    }


    public OiscsInstallComponent openComponent()
   {
      m_oCursorManager.setBusyCursor();

      OiscsInstallComponent oComp = (OiscsInstallComponent)open(1);

      m_oCursorManager.restoreCursor();
      return oComp;
   }


   /**
    * Opens the components at the given locations.
    *
    */
    public void openInstallUnits(Vector vCompLocations)
    {
        openComponents(vCompLocations);
    }

   /**
    * Dispatches on unit type: 1 opens a component here, 2 and 4 go to the patch manager, and other
    * values open nothing. A fresh error logger on the message window is installed for each open.
    * When nothing opens, the location is dropped from the recent-files menu, except right after a
    * component that could not be added, where the entry is kept once and the flag is reset.
    */
   public OiscsInstallUnit open(String sCompLocation, int iInstallUnitType)
   {
      OiscsInstallUnit oUnit = null;
      OiscuErrorLogger oErrLogger = new OiscuErrorLogger(s_oMessageListener);
      OiscsInstallUnit.setErrorLogger(oErrLogger);

      switch(iInstallUnitType)
      {
         case 1  : oUnit = openComponent(sCompLocation);
                   break;

         case 2  :
         // Patches (2) and patchsets (4) are opened by the patch manager; doVerifyStage casts
         // these kinds to OiscsPatch and OiscsPatchset.
         case 4  : oUnit = m_oPatchManager.open(sCompLocation, iInstallUnitType);
                   break;
      }

      if (oUnit == null)
      {
         if (m_bRemoveFromMRU)
         {
            OisuaMenuManager omm = OisuaMenuManager.getMenuManager(m_oAppContainer);
            omm.removeMRU(sCompLocation);
         }
         else
            m_bRemoveFromMRU = true;
      }

      return oUnit;
   }


   /**
    * This method opens a component and, if the user agrees, its unopened dependees
    * @param sCompLocation name of component that needs to be opened
    * @return OiscsInstallUnit open component
    *
    */
   public OiscsInstallUnit openComponent(String sCompLocation)
    {
      // Opens one component and collects its unopened dependees and inconsistent components. Any
      // of the caught exceptions becomes a single error message, and if no component was obtained
      // the method shows it and returns null early. On success the application is marked clean,
      // dependees are opened if the user agrees, and the location is added to the recent-files
      // menu.
      m_oCursorManager.setBusyCursor();
      boolean bOpenDeps = false;

      Hashtable oUnopenedDeps = new Hashtable();
      Vector oIncorrectComps = new Vector(5, 5);
      OiscsInstallComponent oComp = null;
      String sError = null;
      m_oComponentManager.addMessageListener(m_oStatusMessenger);
      try
      {
         oComp = m_oComponentManager.openComponent(sCompLocation, false, oUnopenedDeps,
                                                          oIncorrectComps);
         if (oComp != null)
         {
            // A freshly opened component matches its file, so the application is marked clean.
            m_oAppContainer.setComponentClean();
            if (!(oUnopenedDeps.isEmpty()))
               bOpenDeps = shouldOpenDeps(oComp);
         }
      }
      catch(OiscuTextException e)
      {
         sError = e.getMessage();
      }
      catch(StreamCorruptedException e)
      {
         sError = e.getMessage();
      }
      catch(IOException e)
      {
         sError = e.getMessage();
      }
      catch(ClassNotFoundException e)
      {
         sError = e.getMessage();
      }
      catch(OiscuCannotAddException e)
      {
         sError = e.getMessage();
         // Tells open to keep this location in the recent-files menu, unlike the other failures,
         // which lead to its removal.
         m_bRemoveFromMRU = false;
      }

      if(sError != null)
      {
         Vector<String> vErrMsgs =  new Vector<String>();
         vErrMsgs.addElement(sError);
         reportErrors(vErrMsgs, "S_ERROR", 0, false);
         if(oComp==null)
         {
            m_oApplication.showStatus("S_READY");
            m_oCursorManager.restoreCursor();
            return null;
         }
      }
      else
      {
         if (bOpenDeps)
         {
            // Comparing the patch count before and after opening dependees shows whether patches
            // came with them. For example, 2 open before and 3 after triggers openDependantPatch.
            int pcnt = m_oPatchManager.getOpenCount();
            openDependees(oUnopenedDeps, oIncorrectComps);
            if ( pcnt < m_oPatchManager.getOpenCount() )
            {
               // patches were opened along with the dependees
               m_oPatchManager.openDependantPatch();
            }
         }

         // update the MRU menu if necessary
         if ((oComp != null) && (!oComp.getLocation().equals(".")))
         {
            // save treats "." as a component that has no file yet, so such a location is kept out
            // of the recent-files list.
            OisuaMenuManager omm = OisuaMenuManager.getMenuManager(m_oAppContainer);
            omm.addMRU(OiixPathOps.getStandardForm(oComp.getLocation()));
         }
      }
      // Rectification is offered on both the success path and the error path with a component.
      if (oIncorrectComps != null && oIncorrectComps.size() > 0)
          tryRectify(oIncorrectComps);
       m_oComponentManager.removeMessageListener(m_oStatusMessenger);

      // notify that comp was added
      callAddListeners(null, null);

      m_oApplication.showStatus("S_READY");
      m_oCursorManager.restoreCursor();

      return oComp;
    }

    /**
    * This method is called to check if the dependencies need to be opened
    * @param oComp component whose dependnets need to be opened
    * @return boolean true indicates open dependencies
    *
    */
    private boolean shouldOpenDeps(OiscsInstallComponent oComp)
    {
      // Asks a question naming the component and returns true only when the user answers YES. Any
      // other answer, or a null component, leaves the dependees closed.
      if(oComp ==null)
         return false;
      m_oCursorManager.setBusyCursor();
      String alertMsg = oComp.getDisplayName() + ": "+
        OisruUIResourceLoader.getString("S_OPENDEPENDEES");
      String sTitle = OisruUIResourceLoader.getString("S_OPEN_DEPENDEE_TITLE");

      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(alertMsg, sTitle, 0, 3);

      boolean bOpenDeps = ((oAlert.getAlertStatus()==Alert.YES)?true:false);

      oAlert.dispose();
      return bOpenDeps;
   }

    /**
    * This method is called to locate dependencies which could not be opened, in the
    * resource tree of the UI
    * @param oUnopenedDeps dependencies which could not be opened
    * @return void
    *
    */
   private void locateDependees(Hashtable oUnopenedDeps)
   {
      // Lets the user point at each unopened dependee in turn. Selection 1 records the chosen path
      // in the entry's path info and keeps the entry for the next open attempt. Selections 2 and 3
      // drop the entry, and 4 drops it along with every entry still to be visited. An error from
      // the locate dialog is shown and treated like 2. Other selections leave the entry as it is.
      if (oUnopenedDeps == null)
         return;

      Enumeration oCompIDs = oUnopenedDeps.keys();

      boolean bCancelAll = false;

      while (oCompIDs.hasMoreElements())
      {
         OiiiCompInstallID oCompID = (OiiiCompInstallID)oCompIDs.nextElement();
         // After a cancel-all answer, the remaining entries are removed without asking.
         if (bCancelAll)
         {
            oUnopenedDeps.remove(oCompID);
            continue;
         }

         Object[] aUnopenedCompInfo = (Object[])oUnopenedDeps.get(oCompID);

         if (aUnopenedCompInfo != null)
         {
            StringBuffer compPathBuffer = new StringBuffer("");
            OiscsInstallComponent oComp = (OiscsInstallComponent)aUnopenedCompInfo[0];
            OiscsDepRule oDepRule = (OiscsDepRule)aUnopenedCompInfo[1];
            OiscsComponentPathInfo oCompPathInfo = (OiscsComponentPathInfo)aUnopenedCompInfo[2];

            int iUserSelection;
            try
            {
               iUserSelection = OisuaUIHelper.locateDependee(m_oFrame, oComp, oDepRule, oCompPathInfo, compPathBuffer);
            }
            catch (OiscuTextException e)
            {
               OisuaAppContainer.showErrorMessage(e.getMessage());
               iUserSelection = 2;
            }

            // remove compID if user does not want to locate the component for open
            // setDepLocation if user locates it (user can rectify it now or later)
            switch (iUserSelection)
            {
               case 3:
                  oUnopenedDeps.remove(oCompID);
                  break;
               case 2:
                  oUnopenedDeps.remove(oCompID);
                  break;
               case 4:
                  oUnopenedDeps.remove(oCompID);
                  bCancelAll = true;
                  break;
               case 1:
                  oCompPathInfo.setDepLocation(compPathBuffer.toString());
                  break;
            }
         }
      }
   }


    /**
    * This method is called to open all the dependnets after the UI has updated them
    * @param oUnopenedDeps dependencies which could not be opened
    * @return void
    *
    */
   private void openDependees(Hashtable oUnopenedDeps, Vector oIncorrectComps)
   {
      // Repeats open attempts until nothing is left unopened or the user declines to continue. The
      // first pass opens the dependees using data the core manager derives from the table. Each
      // later pass first lets the user locate the remaining ones, then splits them by path into
      // items to open and items to import, and starts a new error list. For example, if one of two
      // dependees fails, its error is shown with a continue question, and yes leads to locating
      // that entry and another pass.
      Vector vErrMsgs = new Vector(10, 10);
      Vector vOpenCompData = null, vImportCompData = null;
      vOpenCompData = m_oComponentManager.getComponentData(oUnopenedDeps);

      boolean bContinue = true;

      do
      {
         if (vOpenCompData != null && vOpenCompData.size() > 0)
            m_oComponentManager.openDependees(vOpenCompData, true, oUnopenedDeps, oIncorrectComps, vErrMsgs);

         if (vImportCompData != null && vImportCompData.size() > 0)
         {
            Vector vImportedComps = new Vector(5, 5);
            m_oComponentManager.importComponents(vImportCompData, vImportedComps, true,
                                                 oUnopenedDeps, oIncorrectComps, vErrMsgs);
         }

         bContinue = true;
         if (vErrMsgs.size() > 0)
            bContinue = reportErrors(vErrMsgs, "S_OPEN_DEPENDEE_TITLE",
                                               0, true);

         if (bContinue && !(oUnopenedDeps.isEmpty()))
         {
            locateDependees(oUnopenedDeps);

            vOpenCompData = new Vector(5, 5);
            vImportCompData = new Vector(5, 5);
            classifyComponentsToOpenAndImport(oUnopenedDeps.elements(), vOpenCompData, vImportCompData);
            vErrMsgs = new Vector(10, 10);
         }
      }
      while(bContinue && !(oUnopenedDeps.isEmpty()));
   }


   /**
    * Stage inventory files are sent to import: paths ending in products.jar, stgInv.jar or
    * products.xml, compared case-sensitively. Any other path is sent to open. For example,
    * /stage/products.xml goes to the import list and /work/mycomp goes to the open list. A null
    * target vector drops items of that category.
    */
   private void classifyComponentsToOpenAndImport(Enumeration oCompData, Vector vOpenCompData,
                                                  Vector vImportCompData)
   {
      if (oCompData == null)
         return;

      boolean bValidOpenCompLocn = (vOpenCompData != null);
      boolean bValidImportCompLocn = (vImportCompData != null);

      while (oCompData.hasMoreElements())
      {
         Object[] aCompData = (Object[])oCompData.nextElement();
         OiscsComponentPathInfo ocpi = (OiscsComponentPathInfo)aCompData[2];
         String sCompPath = ocpi.getDepLocation();

         if (sCompPath.endsWith("products.jar") || sCompPath.endsWith("stgInv.jar") || sCompPath.endsWith("products.xml"))
         {
            if (bValidImportCompLocn)
               vImportCompData.addElement(aCompData);
         }
         else if (bValidOpenCompLocn)
         {
            vOpenCompData.addElement(aCompData);
         }
      }
   }


   /**
    * Shows all messages in one alert under a singular or plural heading, one message per line, and
    * returns whether the user answered YES. With bAskContinue, the continue question is appended
    * and button set 3 is used instead of 1. For example, two messages give the plural heading
    * followed by "m1\nm2\n". A null or empty list shows nothing and returns true, which lets
    * callers proceed.
    */
   private boolean reportErrors(Vector vErrs, String sTitleID, int iAlertType, boolean bAskContinue)
   {
      boolean bContinue = true;

      if (vErrs != null && vErrs.size() > 0)
      {
         StringBuffer sErrs;
         if (vErrs.size() > 1)
            sErrs = new StringBuffer(OisruUIResourceLoader.getString("S_FOLLOWING_ERRORS_DETECTED"));
         else
            sErrs = new StringBuffer(OisruUIResourceLoader.getString("S_FOLLOWING_ERROR_DETECTED"));

         int nErrs = vErrs.size();
         for (int i=0; i<nErrs; i++)
         {
            sErrs.append((String)vErrs.elementAt(i) + "\n");
         }

         int iAlertBtns;
         if (bAskContinue)
         {
            sErrs.append("\n");
            sErrs.append(OisruUIResourceLoader.getString("S_CONTINUE"));
            sErrs.append("\n");
            iAlertBtns = 3;
         }
         else
            iAlertBtns = 1;

         // Alert the user
         String sTitle = null;

         if (sTitleID != null)
            sTitle = OisruUIResourceLoader.getString(sTitleID);
         else
            sTitle = OisruUIResourceLoader.getString("S_ERROR");

         OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
         oAlert.displayProgressMessage(sErrs.toString(), sTitle, iAlertType, iAlertBtns);
         bContinue = ((oAlert.getAlertStatus()==Alert.YES)?true:false);
         oAlert.dispose();

         return bContinue;
      }
      else
         return true;
   }


   /**
    * Each inconsistent native component gets a prompt naming it, and on YES its dependencies are
    * rectified. Imported components are skipped without a prompt.
    */
   private void tryRectify(Vector oIncorrectComps)
   {
      if(oIncorrectComps != null && oIncorrectComps.size() > 0)
      {
         m_oCursorManager.setBusyCursor();
         int nComps = oIncorrectComps.size();
         Object[] args = new Object[1];

         for(int i=0; i<nComps; i++)
         {
            OiscsInstallComponent oComp = (OiscsInstallComponent)oIncorrectComps.elementAt(i);
            if (!(oComp.isImported()))
            {
               MessageFormat oMsgFrmt = new MessageFormat(
                         OisruUIResourceLoader.getString("S_RECTIFY_INCONSISTENT_DEPENDENCY"));
               args[0] = oComp.getDisplayName();
               Alert alert = new Alert(m_oFrame, oMsgFrmt.format(args), 0, 3);
               alert.setTitle(OisruUIResourceLoader.getString("S_ERROR"));
               // The normal cursor is shown during the modal question, and the busy cursor returns
               // after the answer.
               m_oCursorManager.setDefaultCursor();
               if(alert.runAlert()==Alert.YES)
               {
                  m_oCursorManager.setBusyCursor();
                  OiscsDependencies oDeps = oComp.getDependencies();
                  if(oDeps != null)
                     oDeps.rectify();
                  m_oCursorManager.restoreCursor();
               }
               m_oCursorManager.restoreCursor();
               alert.dispose();
            }
         }
         m_oCursorManager.restoreCursor();
      }
   }

   /*-------------------------------------------------------------------------
     Import Component implementation
     -------------------------------------------------------------------------*/


   public Vector importComponent(String sStageLocation,
                                 OiiiStageInventory oStageInventory,
                                 OiiiCompInstallID[] oCompIDs)
   {
      // Looks up the stage-inventory entries that match each requested install ID and imports all
      // of them with their dependees. The inventory is read from the stage location only when none
      // was passed. That source access is disposed in the finally block, after the import has
      // finished using it. A text exception for one ID is logged and that ID is skipped; if
      // nothing matched, null is returned without importing.
      Vector vMatchingIDs = new Vector();
      OiiiStageCompInvEntry oMatchingEntriesInStageArea[] = null;
      OiscgReadBack oReadBack = new OiscgReadBack();
      OiiiSourceAccess oSrcAcc = null;
      try
      {
         for (int i=0; i<oCompIDs.length; i++)
         {
            try
            {
               // The inventory is loaded at most once, because after the first successful load it
               // is no longer null.
               if (oStageInventory == null)
               {
                  oSrcAcc = OiscgReadBack.getSourceAccess(sStageLocation);
                  oStageInventory = oSrcAcc.getStageInventory();
               }
               Vector vIDs = oReadBack.getComponentInvEntry(sStageLocation, oStageInventory, oCompIDs[i]);
               // One ID can match several entries, and all of them are kept.
               if (vIDs != null)
                  vMatchingIDs.addAll(vIDs);
            }
            catch (OiscuTextException e)
            {
               OiscuDebug.log("OiscuTextException occurred in importComponent : " + e.getMessage());
            }
         }

         if (vMatchingIDs.size() == 0)
            return null;

         oMatchingEntriesInStageArea = new OiiiStageCompInvEntry[vMatchingIDs.size()];
         vMatchingIDs.copyInto(oMatchingEntriesInStageArea);

         // Passing true makes the import include dependees of the matched entries.
         return importAllUnits(sStageLocation, oStageInventory, oMatchingEntriesInStageArea, true);
      }
      finally
      {
         if (oSrcAcc != null) oSrcAcc.dispose();
      }
   }


   /**
    * Splits the entries by install type into components (1), patches (2) and patchsets (4),
    * ignoring any other type. The groups are imported in that order: components here, patches and
    * patchsets through the patch manager. The result lists the imported units in the same group
    * order. It is null only when no group produced a vector.
    */
   public Vector importAllUnits(String sStageLocation,
                                OiiiStageInventory oStageInventory,
                                OiiiStageCompInvEntry oUnitIDs[],
                                boolean bImportDependees)
   {
      // need to split the units by type
      Vector<OiiiStageCompInvEntry>  oComponentIDs = new Vector<OiiiStageCompInvEntry>(5,5);
      Vector<OiiiStageCompInvEntry>  oPatchIDs     = new Vector<OiiiStageCompInvEntry>(5,5);
      Vector<OiiiStageCompInvEntry>  oPatchsetIDs  = new Vector<OiiiStageCompInvEntry>(5,5);


      for (OiiiStageCompInvEntry comp : oUnitIDs)
      {
         switch (comp.getCompInstallID().getCompType())
         {
            case 1 :
               oComponentIDs.addElement(comp);
               break;
            case 2 :
               oPatchIDs.addElement(comp);
               break;
            case 4 :
               oPatchsetIDs.addElement(comp);
               break;
            default : break;
         }
      }

      Vector importedUnits = null;

      if ( (oComponentIDs != null) && (oComponentIDs.size()>0))
      {
         OiiiStageCompInvEntry oCompArray[] = new OiiiStageCompInvEntry[oComponentIDs.size()];
         for (int i = 0; i < oComponentIDs.size() ; i++)
         {
            oCompArray[i] = oComponentIDs.elementAt(i);
         }
         importedUnits = importComponent(sStageLocation,
                                         oStageInventory,
                                         oCompArray,
                                         bImportDependees);
      }

      if ( (oPatchIDs != null) && (oPatchIDs.size()>0))
      {
         OiiiStageCompInvEntry oPatchArray[] = new OiiiStageCompInvEntry[oPatchIDs.size()];
         for (int i = 0; i < oPatchIDs.size() ; i++)
         {
            oPatchArray[i] = oPatchIDs.elementAt(i);
         }
         Vector tempUnits = m_oPatchManager.importComponent(sStageLocation,
                                                            oStageInventory,
                                                            oPatchArray,
                                                            bImportDependees);
         // The first non-null group result becomes the result vector itself and later groups are
         // appended to it, so the returned vector may be the same object a group import returned.
         if (importedUnits == null)
            importedUnits = tempUnits;
         else
         {
            if ((tempUnits != null) && (tempUnits.size() > 0))
            {
               int nTempUnits = tempUnits.size();
               for (int i=0; i<nTempUnits; i++)
               {
                  importedUnits.addElement(tempUnits.elementAt(i));
               }
            }
         }
      }

      if ( (oPatchsetIDs != null) && (oPatchsetIDs.size()>0))
      {
         OiiiStageCompInvEntry oPatchsetArray[] = new OiiiStageCompInvEntry[oPatchsetIDs.size()];
         for (int i = 0; i < oPatchsetIDs.size() ; i++)
         {
            oPatchsetArray[i] = oPatchsetIDs.elementAt(i);
         }
         // Patchsets are imported without dependees
         Vector tempUnits = m_oPatchManager.importComponent(sStageLocation,
                                                         oStageInventory,
                                                         oPatchsetArray,
                                                         false);
         if (importedUnits == null)
            importedUnits = tempUnits;
         else
         {
            if ((tempUnits != null) && (tempUnits.size() > 0))
            {
               int nTempUnits = tempUnits.size();
               for (int i=0; i<nTempUnits; i++)
               {
                  importedUnits.addElement(tempUnits.elementAt(i));
               }
            }
         }
      }

      return importedUnits;
   }

   /**
    * This method opens a stage inventory file from the disk and allows user to
    * choose one of the component stored in it.
    *
    */
   public Vector importInstallUnit(int compType)
   {
      // Asks for a stage inventory file, checks it, offers its units of the requested kind in a
      // selection dialog and imports the chosen ones. Returns null on cancel, on a failed check,
      // or when no unit of that kind exists. The finally block restores the cursor and disposes
      // the source access after the import has run.
      m_oCursorManager.setBusyCursor();
      OiiiSourceAccess oSrcAcc = null;
      String sFileName = null;
      try
      {
         // The last import directory is the start folder and products.xml the suggested name; a
         // null result means the user cancelled.
         sFileName = getLocation("S_IMPORT_COMP_TITLE", OisuaDefaultInfo.getCompImported(),
                                "products.xml", 0);
         if (sFileName == null)
         {
            m_oCursorManager.restoreCursor();
            return null;
         }

         // When the file is missing, the parent directory decides the message, so a wrong folder
         // and a wrong file name get different alerts.
         File f = new File(sFileName);
         if(!f.exists())
         {
            OisuaAlerter oAlert = null;
            String sTitle = OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_TITLE");
            String sPath = f.getParent();
            File f1 = new File(sPath);
            if(!f1.exists())
            {
               oAlert = new OisuaAlerter(m_oFrame);
               oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_PATH_INVALID"),
                                        sTitle, 0,
                                        1);
            }
            else
            {
               oAlert = new OisuaAlerter(m_oFrame);
               oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_FILE_NOT_FOUND"),
                                        sTitle, 0,
                                        1);
            }
            oAlert.dispose();
            return null;
         }

         String sFile = f.getName();
         if( !sFile.equalsIgnoreCase("products.jar") &&
             !sFile.equalsIgnoreCase("stgInv.jar") &&
             !sFile.equalsIgnoreCase("products.xml") )
         {
            OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
            oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_FILE_INVALID"),
                                     OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_TITLE"), 0,
                                     1);
            oAlert.dispose();
            return null;
         }
         // The directory is remembered only after the checks pass, so the next import dialog
         // starts here.
         OisuaDefaultInfo.setCompImported(f.getParent());

         Vector<OiiiStageCompInvEntry> vOnlyCompIDs = new Vector<OiiiStageCompInvEntry>();
         boolean bImportDependees = false;
         OiiiStageInventory oStageInventory = null;
         OiiiStageCompInvEntry oCompIDs[];
         try
         {
            oSrcAcc = OiscgReadBack.getSourceAccess(sFileName);
            oStageInventory = oSrcAcc.getStageInventory();
            oCompIDs = OiscgReadBack.getAllComponentInventory(sFileName, oStageInventory);
            String szCompType = null;
            // The error text defaults to the component message and is overridden for patches and
            // patchsets; for any other kind it stays the component message.
            String sErrMsg = OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_COMPONENT");
            if (compType == COMPONENT)
            {
               szCompType = OisruUIResourceLoader.getString("S_COMPONENT");
               sErrMsg = OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_COMPONENT");
            }
            else if (compType == PATCH)
            {
               szCompType = OisruUIResourceLoader.getString("S_PATCH");
               sErrMsg = OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_PATCH");
            }
            else if (compType == PATCH_SET)
            {
               szCompType = OisruUIResourceLoader.getString("S_PATCHSET");
               sErrMsg = OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_PATCHSET");
            }

            OiiiStageCompInvEntry oOnlyCompIDs[];
            if ( szCompType != null ) // i.e. compType is a known type
            {
               if ((oCompIDs != null) && (oCompIDs.length >= 0))
               {
                  for(int i=0; i<oCompIDs.length; i++)
                  {
                     OiscsStageCompIDWrapper osciw = new OiscsStageCompIDWrapper(oCompIDs[i]);
                     OiiiCompInstallID compID = osciw.getID();
                     // Units are matched by comparing the localized name of their kind with the
                     // localized name of the requested kind; for PATCH, only entries whose kind
                     // name equals the S_PATCH text are kept.
                     String sCompIDType = OisuaUIHelper.getInstallUnitName(compID);
                     if (sCompIDType.equals(szCompType))
                        vOnlyCompIDs.addElement(oCompIDs[i]);
                  }
               }

               int iOnlyCompIDs = vOnlyCompIDs.size();
               oOnlyCompIDs = new OiiiStageCompInvEntry[iOnlyCompIDs];
               for (int j=0; (j<iOnlyCompIDs); j++)
               {
                  oOnlyCompIDs[j] = vOnlyCompIDs.elementAt(j);
               }
            }
            else // unknown type: offer all units for import
            {
               oOnlyCompIDs = oCompIDs;
            }

            // An empty offer, such as a file holding only components when PATCH was asked for,
            // ends with the kind-specific alert instead of an empty dialog.
            if(oOnlyCompIDs.length == 0)
            {
               OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
               oAlert.displayProgressMessage(sErrMsg,
                                        OisruUIResourceLoader.getString("S_OSP_CANT_IMPORT_TITLE"), 0,
                                        1);
               oAlert.dispose();
               return null;
            }
            //display a dialog asking the user to select one/some of these components
            OisuaImportSelection oSelDlg = new OisuaImportSelection(m_oFrame, oOnlyCompIDs);
            oSelDlg.show();

            // The user's selection replaces the full list; null means the dialog was cancelled.
            oCompIDs = oSelDlg.getSelectedComponents();
            if(oCompIDs == null)
            {
               // user has cancelled out of dialog!
               m_oCursorManager.restoreCursor();
               return null;
            }
            // The dialog's own option decides whether dependees are imported along with the
            // selection.
            bImportDependees = oSelDlg.getOpenDependees();
         }
         catch(OiscuTextException e)
         {
            OisuaAppContainer.showErrorMessage(e.getMessage());
            m_oCursorManager.restoreCursor();
            return null;
         }

         return importAllUnits(sFileName, oStageInventory, oCompIDs, bImportDependees);
      }
      finally
      {
         m_oCursorManager.restoreCursor();
         if (oSrcAcc != null) oSrcAcc.dispose();
      }
   }


   /**
    * This method is really doing the import job
    *
    */
   public Vector importComponent(String sStageLocation,
                                 OiiiStageInventory oStageInventory,
                                 OiiiStageCompInvEntry[] oCompIDs,
                                 boolean bImportDependees)
   {
      // Imports the given inventory entries through the core manager. That call collects imported
      // components, unopened dependees, inconsistent components and error messages, and the errors
      // are shown in one alert. Listeners are notified when at least one component was imported. A
      // text exception from the core manager is shown and yields null; otherwise the vector of
      // imported components is returned, possibly empty.
      m_oCursorManager.setBusyCursor();

      Vector vImportedComps = new Vector(5, 5);

      Hashtable oUnopenedDeps = new Hashtable();
      Vector oIncorrectComps = new Vector(5, 5);
      Vector vErrMsgs = new Vector(5, 5);
      // The patch count is taken before importing; if it grows afterwards, for example from 3 to
      // 4, openDependantPatch is called.
      int openPatches = m_oPatchManager.getPatches().size();
      m_oComponentManager.addMessageListener(m_oStatusMessenger);


      int importedCompCount = 0;
      try
      {
        importedCompCount = m_oComponentManager.importComponents(sStageLocation, oStageInventory, oCompIDs, vImportedComps, bImportDependees,
                                                                 oUnopenedDeps, oIncorrectComps, vErrMsgs);
      }
      catch(OiscuTextException e)
      {
         OisuaAppContainer.showErrorMessage(e.getMessage());
         m_oCursorManager.restoreCursor();
         return null;
      }

      // Errors are reported even when some components were imported.
      if (vErrMsgs != null && vErrMsgs.size() > 0)
         reportErrors(vErrMsgs, "S_ERROR", 0, false);

      if(importedCompCount > 0)
      {
         m_oComponentManager.removeMessageListener(m_oStatusMessenger);

         callAddListeners(null, null);

      }
      m_oCursorManager.restoreCursor();

      // to get in any depedants
      int openPatchesAfterImport = m_oPatchManager.getPatches().size();
      if ( openPatches < openPatchesAfterImport)
         m_oPatchManager.openDependantPatch();

      return vImportedComps;
   }


   /*-------------------------------------------------------------------------
     Save implementation
     -------------------------------------------------------------------------*/

   public void saveAs(OiscsInstallComponent oComponent)
   {
      // Asks for a new file, normalises its extension, moves the component to that location, saves
      // it and adds it to the recent-files menu. Cancelling the dialog leaves the component
      // unchanged.
      if(oComponent == null)
         return;

      m_oCursorManager.setBusyCursor();

      String sLocation = getLocation("S_SAVE_COMP_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(),
                                        oComponent.getDefualtFileNameText(), 1);
      if(sLocation == null)
      {
         m_oCursorManager.restoreCursor();
         return;
      }

      //check First file's extension
      int iLenFileExt = sLocation.lastIndexOf(".");

      // Only the text from the last dot on is compared, ignoring case, with the component's
      // default extension, which is appended when it differs or when there is no dot. With a
      // default of .E, /w/foo becomes /w/foo.E and /w/foo.e stays as is. /w/foo.bak becomes
      // /w/foo.bak.E. /a.b/foo becomes /a.b/foo.E, because the dot in the folder name yields
      // .b/foo.
      String sFileDefExtn = oComponent.getFileNameExtensionText();

      if (iLenFileExt != -1)
      {
         String sFileExt = sLocation.substring(iLenFileExt);
         if (!(sFileExt.equalsIgnoreCase(sFileDefExtn)))
            sLocation += sFileDefExtn;
      }
      else
         sLocation += sFileDefExtn;

      // The filemap is recalculated for the new path while the component still holds its previous
      // location, and only then is the location switched.
      oComponent.recalculateFilemapLocation(sLocation);
      oComponent.setLocation(sLocation);

      save(oComponent);

      // update the MRU menu if necessary
      if ((oComponent.getLocation() != null) && (!oComponent.getLocation().equals(".")))
      {
         OisuaMenuManager omm = OisuaMenuManager.getMenuManager(m_oAppContainer);
         omm.addMRU(OiixPathOps.getStandardForm(oComponent.getLocation()));
      }


      m_oCursorManager.restoreCursor();
   }

   public String  getFileNameExtension(int oCompiiiType)
   {
      return OiscsInstallUnit.getFileNameExtension(1);
   }

   /**
    * Save a <b> native </b> and <b>not an imported</b> component, asking for a location
    * if it has none yet.
    * @param oComponent OiscsInstallComponent component to be saved
    * @return int 1 on success, 0 if the user cancels, -1 on error
    *
    */
   public int save(OiscsInstallComponent oComponent)
   {
      // A null component returns 1 without doing anything. The chosen file's directory becomes the
      // default for the next save dialog. The window title is refreshed from the component whether
      // or not the save worked.
      int iErr = 1;

      boolean bNewComp      = false;
      if(oComponent == null)
         return iErr;

      m_oCursorManager.setBusyCursor();

      // Check to make sure we have a location at hand
      String sMsg = null;
      String sLocation = oComponent.getLocation();
      // A null location or "." means there is no file yet, so the user picks one. Only "." counts
      // as a new component, which after a successful save is also added to the recent-files menu.
      if(sLocation == null || sLocation.equals("."))
      {
         if(sLocation != null && sLocation.equals("."))
          bNewComp = true;
         // Open a file selection dialog first for saved new component
         sLocation = getLocation("S_SAVE_COMP_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(),
                                        oComponent.getDefualtFileNameText(), 1);
         if(sLocation == null)
         {
            // user cancels out!
            m_oCursorManager.restoreCursor();
            m_oApplication.showStatus("S_READY");
            return 0;
         }

         //check First file's extension
         int iLenFileExt = sLocation.lastIndexOf(".");

         // Same extension rule as saveAs: append the default extension unless the text from the
         // last dot matches it, ignoring case.
         String sFileDefExtn = oComponent.getFileNameExtensionText();

         if (iLenFileExt != -1)
         {
            String sFileExt = sLocation.substring(iLenFileExt);
            if (!(sFileExt.equalsIgnoreCase(sFileDefExtn)))
            {
               sLocation += sFileDefExtn;
            }
         }
         else
         {
            sLocation += sFileDefExtn;
         }

         oComponent.setLocation(sLocation);
      }


      // "." has no directory to remember.
      if (!sLocation.equals("."))
      {
         File f = new File(sLocation);
         OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
      }


      m_oComponentManager.addMessageListener(m_oStatusMessenger);

      try
      {
         m_oComponentManager.save(oComponent);
         m_oAppContainer.setComponentClean();
         if (bNewComp)
         {
            OisuaMenuManager omm = OisuaMenuManager.getMenuManager(m_oAppContainer);
            omm.addMRU(OiixPathOps.getStandardForm(oComponent.getLocation()));
         }

      }
      catch(IOException exp)
      {
         // An I/O failure names the component and its computed location in the message; the other
         // failures use the exception text.
         Object[] sArgs = {
                    oComponent.getDisplayName(),
                    oComponent.getComputedLocation(),
                  };
         sMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_CANNOT_SAVE_CAUSES"), sArgs);
      }
      catch(OiscuIncorrectDataException exp)
      {
         sMsg = OisruUIResourceLoader.getString("S_CANNOT_SAVE") + exp.getMessage();
      }
      catch(OiscuTextException e)
      {
         sMsg = e.getMessage();

      }

      if(sMsg != null)
      {
         OisuaAppContainer.showErrorMessage(sMsg);
         iErr = -1;                 //set the error
      }

      m_oComponentManager.removeMessageListener(m_oStatusMessenger);
      m_oApplication.setApplicationTitleSuffix(oComponent);
      m_oApplication.showStatus("S_READY");
      m_oCursorManager.restoreCursor();

      return iErr;

   }


   /**
    * This method saves all the <b>native</b> components currently being represented
    * in the visual hierarchy of OSP. If a component's persistence location is not yet set, then this
    * method displays a file save dialog and lets the user choose a file location.
    *
    */
   public int saveAll()
   {
      // Walks the components from last to first, skipping imported and read-only ones, and asks
      // for a location for each one that has none. All collected components are then saved in one
      // core-manager call, and any failures are shown in a single alert. Returns 1 on success, -1
      // if saving reported errors, and 0 if the user cancels a location dialog. A cancel saves
      // nothing, but components already given a location in this pass keep it.
      int iErr = 1;

      OiscuUniqueVector oComponents = m_oComponentManager.getComponents();
      if(oComponents == null || oComponents.size()==0)
         return iErr;
      m_oCursorManager.setBusyCursor();
      int nComps = oComponents.size();

      Vector<OiscsInstallComponent> oCompsToSave = new Vector<OiscsInstallComponent>(nComps);
      int iUnwritableComps = 0;
      Vector<String> vErrMsgs = new Vector<String>(nComps);
      Vector<String> saveVector = new Vector<String>();


     for(int i=nComps-1; i>=0; i--)
      {
         OiscsInstallComponent oComp = (OiscsInstallComponent)oComponents.elementAt(i);
         // Imported and read-only components are left out of the save list.
         if(oComp.isImported() || oComp.isReadOnly())
         {
            iUnwritableComps++;
            continue;
         }
         String sLocation = oComp.getLocation();

             if(sLocation == null || sLocation.equals("."))
             {
            // Open a file selection dialog first for saved new component
            sLocation = getLocation("S_SAVE_COMP_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(),
                                               oComp.getDefualtFileNameText(), 1);
            if(sLocation == null)
            {
               // user cancels out!
               m_oApplication.showStatus("S_READY");
               m_oCursorManager.restoreCursor();
               return 0;
            }

            //check First file's extension
            int iLenFileExt = sLocation.lastIndexOf(".");

            String sFileDefExtn = oComp.getFileNameExtensionText();

            if (iLenFileExt != -1)
            {
               String sFileExt = sLocation.substring(iLenFileExt);
               if (!(sFileExt.equalsIgnoreCase(sFileDefExtn)))
               {
                  sLocation += sFileDefExtn;
               }
            }
            else
            {
               sLocation += sFileDefExtn;
            }
            // check whether the same location has been given to two different components
            boolean bSameFile = false;
            // Only locations chosen in this call are compared. On case-insensitive platforms they
            // are lowercased first, so /w/A.E and /w/a.E count as the same file there.
            String sTempLocation = sLocation;
            if (OiscuHelper.isCurrentPlatformCaseSensitive() == false)
               sTempLocation = sLocation.toLowerCase();
            if (saveVector.contains(sTempLocation)) bSameFile = true;
            if (bSameFile)
            {
               Object[] sArgs = {sLocation};
               String sAlertMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_SAVE_CMPS_LOC_SAME"),sArgs);
               OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
               oAlert.displayProgressMessage(sAlertMsg, OisruUIResourceLoader.getString("SAVE_TITLE"),
                                     0, 3);
               int iUserChoice = oAlert.getAlertStatus();
               oAlert.dispose();
               // YES, and any answer other than NO, keeps the duplicate location. NO revisits the
               // same component: the loop counts down, so i++ followed by continue brings i back
               // to this index and the location dialog opens again.
               switch(iUserChoice)
               {
                  default:
                  case Alert.YES:
                     break;
                  case Alert.NO:
                     // ask again for this component's location
                     i++;
                     continue;
               }
            }
            oComp.setLocation(sLocation);
            saveVector.addElement(sTempLocation);
            if (!sLocation.equals("."))
            {
               File f = new File(sLocation);
               // A directory path leaves the default save directory unchanged.
               if (!f.isDirectory()) OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
            }
         }
         oCompsToSave.addElement(oComp);
      }

      m_oComponentManager.addMessageListener(m_oStatusMessenger);
      OiscmComponentManager.saveComponents(oCompsToSave, vErrMsgs);
      if (vErrMsgs != null && vErrMsgs.size() > 0)
      {
         // A heading line is prepended, so reportErrors always gets more than one message and uses
         // its plural heading.
         Vector<String> ErrorMsgs =  new Vector<String>();
         ErrorMsgs.addElement(OisruUIResourceLoader.getString("S_CANNOT_SAVE_ERRORS"));
         for (int index = 0; index <  vErrMsgs.size(); index++)
                 ErrorMsgs.addElement(vErrMsgs.elementAt(index));
         reportErrors(ErrorMsgs, "S_SAVE_COMPONENTS_TITLE", 2, false);
         iErr = -1;

      }

      m_oComponentManager.removeMessageListener(m_oStatusMessenger);
      m_oApplication.showStatus("S_READY");
      m_oCursorManager.restoreCursor();
      return iErr;
   }

   /*-------------------------------------------------------------------------
     Close implementation
     -------------------------------------------------------------------------*/


   /**
    * This method closes a component
    *
    */
   public void close(OiscsInstallUnit oComponent, int CompiiiType)
   {
      // Tells listeners which component is about to go, closes it with a save offer, then sends a
      // second notification with no component.
      callRemoveListeners((OiscsInstallComponent)oComponent, null);


      close(oComponent, true, CompiiiType);      // with save


    // notify that compo was closed
      callRemoveListeners(null, null);
   }


   /**
    * This method closes a component. The caller can choose whether to trigger a save
    * here
    *
    */
   public void close(OiscsInstallUnit oComponent, boolean bWithSave, int CompiiiType)
   {
      // A save is offered only for a changed, native component and only when bWithSave is set. YES
      // saves first and closes only if save returned 1, so a cancelled (0) or failed (-1) save
      // keeps the component open. CANCEL aborts, and any other answer closes without saving.
      int iErr = 1;
      if(oComponent == null)
         return;

      m_oCursorManager.setBusyCursor();
      if(oComponent.isChanged() && bWithSave && ! oComponent.isImported())
      {
         OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
         oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SAVECOMPONENT"),
                                   OisruUIResourceLoader.getString("SAVE_TITLE"),
                            0, 7);
         int iUserChoice = oAlert.getAlertStatus();
         oAlert.dispose();
         switch(iUserChoice)
         {
            case Alert.YES:
               iErr = save((OiscsInstallComponent)oComponent);
               break;

            case Alert.CANCEL:
               m_oCursorManager.restoreCursor();
               return;
         }
      }

      // Closing goes ahead only when no save was attempted or the save returned 1.
      if(iErr == 1)
         try
         {
            m_oComponentManager.close((OiscsInstallComponent)oComponent);
         }
         catch(OiscuNoSuchObjectException e)
         {
            OisuaAppContainer.showErrorMessage(e.getMessage());
         }
      m_oCursorManager.restoreCursor();
        m_oApplication.showStatus("S_READY");


   }

   /**
    * Offers once to save all when any native component has changed. YES runs saveAll and closes
    * everything only if it returned 1. CANCEL returns at once, and any other answer closes without
    * saving. Listeners are notified only when the close happened.
    */
   public void closeAll()
   {
      int iErr = 1;
      m_oCursorManager.setBusyCursor();
      m_oApplication.showStatus("S_CLOSEALL_STATMESSAGE");
      m_oComponentManager.addMessageListener(m_oStatusMessenger);

      if(getCompCount() >0 && isAnyComponentDirty())
      {
         OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
         oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SAVE"),
                                   OisruUIResourceLoader.getString("SAVE_TITLE"),
                                          0, 7);
         int iUserIndex = oAlert.getAlertStatus();
         oAlert.dispose();

         switch(iUserIndex)
         {
            case Alert.YES:
               iErr = saveAll();
               break;

            case Alert.CANCEL:
               m_oCursorManager.restoreCursor();
               return;
         }
      }

      if (iErr == 1)
         m_oComponentManager.closeAll();

      // Menus are re-enabled even when saving failed and nothing was closed.
      m_oAppContainer.enableMenus();
      
      m_oComponentManager.removeMessageListener(m_oStatusMessenger);
      m_oCursorManager.restoreCursor();
      if (iErr == 1)
      {
         // notify that compo was closed
         callRemoveListeners(null, null);
      }
         m_oApplication.showStatus("S_READY");
   }


   /**
    * This method is used to check if any of the components in memory are dirty and hence need to be saved
    *
    */
   public boolean isAnyComponentDirty()
   {
      // Returns true as soon as one native component reports a change. Imported components never
      // count, and an empty or null list gives false.
      OiscuUniqueVector oComps = m_oComponentManager.getComponents();
      if ((oComps == null) || (oComps.size() <= 0))
          return false;
      else
      {
         int nComps = oComps.size();
         for(int i=0; i<nComps; i++)
         {
             OiscsInstallComponent oComp = (OiscsInstallComponent)oComps.elementAt(i);
             if (!oComp.isImported() && oComp.isChanged())
                return true;
         }
         return false;
      }

   }

   /**
    * This is delegatory code to the component manager passing in the open component
    * @param oComponent OiscsInstallComponent
    *
    */
   public void textualizeFlow(OiscsInstallComponent oComponent)
   {
      // Writes the component's install flow to a file the user chooses, suggested as the internal
      // name plus .flow. Errors from the generator are shown in an alert, and the cursor is
      // restored in the finally block.
      if(oComponent == null)
         return;
      m_oCursorManager.setBusyCursor();
      String sLocation = getLocation("S_INSTALLFLOW_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(),
                                     oComponent.getInternalName() + ".flow", 1);
      if(sLocation == null || sLocation.equals(""))
      return;

      OisuaMessageWindow oMessageWindow = OisuaMessageWindow.getMessageWindow("S_TITLE_TEXT_INST_FLOW");

      oMessageWindow.clearMessageWindow();
      // The window is cleared and shown before generation so the generator's messages start on an
      // empty window.
      oMessageWindow.show();

      String sStr =OisruUIResourceLoader.getString("S_COMPONENT_MSG_GENFLOW");
      oMessageWindow.appendToMessage(sStr + oComponent.getDisplayName());

      try
      {
         // The generator reports its progress to the same message window.
         OiscgInstallFlowGenerator oInstallFlow = new OiscgInstallFlowGenerator(oMessageWindow);
         oInstallFlow.generateScripts(oComponent, sLocation);
      }
      catch(OiscuTextException exp)
      {
         OisuaAppContainer.showErrorMessage(exp.getMessage());
      }
      catch(IOException exp)
      {
         if (exp != null) OisuaAppContainer.showErrorMessage(exp.getMessage());
      }
      finally 
      {
         // restore the cursor even when the generation fails
         m_oCursorManager.restoreCursor();
      }
      oMessageWindow.appendToMessage(OisruUIResourceLoader.getString("S_GENFLOW_MSG_SUCCESS"));
      oMessageWindow.appendToMessage("");

   }


   /*-------------------------------------------------------------------------
     Verify and stage implementation
     -------------------------------------------------------------------------*/
   public void verify(OiscsInstallComponent oComponent)
   {
      // Works as a toggle. While a run is on, including a stage run since the flag is shared, it
      // asks whether to stop that run. Otherwise it starts a new verify run of kind 0.
      if (m_bVerifyStageOn)
      {
        stopVerifyStage();
      }
      else
      {
         doVerifyStage(oComponent, 0, true);
      }
   }

   /**
    * Same toggle for a unit of the given kind (1, 2 or 4).
    */
   public void verify(OiscsInstallUnit oUnit, int unitType)
   {
      if (m_bVerifyStageOn)
      {
        stopVerifyStage();
      }
      else
      {
         doVerifyStage(oUnit, 0, true, unitType);
      }
   }
   /**
    * A call from UI code to stage a possible comp
    *
    */
   public void stage(OiscsInstallComponent oComponent)
   {
   // Staging needs a full Java runtime: on a plain JRE the user gets an error and nothing starts.
   // Otherwise it toggles like verify, either starting a kind 1 run or offering to stop the
   // current run of either kind.
   if(!OiscuHelper.runningOnJava())
      {
     String sMesg =OisrbResourceLoader.getString("S_OSP_CANT_STAGE_RUNNING_ON_JRE");
         String sTitle=OisrbResourceLoader.getString("S_OSP_CANT_STAGE_TITLE");
         OisuaAppContainer.showErrorMessage(sMesg,sTitle, 0);

      }
      else  if (m_bVerifyStageOn)
      {
        stopVerifyStage();
      }

      else
      {

         doVerifyStage(oComponent, 1, true);
      }
   }

   /**
    * Same as the stage method above, for a unit of the given kind (1, 2 or 4).
    */
   public void stage(OiscsInstallUnit oUnit, int unitType)
   {
      if(!OiscuHelper.runningOnJava())
      {
         String sMesg =OisrbResourceLoader.getString("S_OSP_CANT_STAGE_RUNNING_ON_JRE");
         String sTitle=OisrbResourceLoader.getString("S_OSP_CANT_STAGE_TITLE");
         OisuaAppContainer.showErrorMessage(sMesg,sTitle, 0);

      }
      else  if (m_bVerifyStageOn)
      {
        stopVerifyStage();
      }

      else
      {

         doVerifyStage(oUnit, 1, true, unitType);
      }
   }

   /**
    * This method is called either from the verify methods or the stage methods
    *
    */
   protected void doVerifyStage(OiscsInstallComponent oComponent, int iType, boolean bNew)
   {
      // Component runs use unit kind 1.
      doVerifyStage(oComponent, iType, bNew, 1);
   }

   /**
    * Builds a new wizard when there is none, when bNew is set, or when the run kind differs.
    * Otherwise it shows the kept wizard again, which is how the results window returns to it. A
    * finished wizard launches the run through the core manager, with this manager and the display
    * thread as stage-status listeners. If the wizard is left unfinished on a new run, the wizard
    * and results window are disposed; on a return to the wizard, the existing run state is kept.
    */
   protected void doVerifyStage(OiscsInstallUnit oUnit, int iType, boolean bNew, int unitType)
   {
      if (m_oVerifyStageWizard == null ||
          bNew ||
          (!bNew && m_iType != iType))
      {
         m_oVerifyStageComponent = oUnit;
         m_iType = iType;
         m_iStageUnitType = unitType;
         // Kind 1 lists the open components, kind 2 the patch manager's patch groups and kind 4
         // its patchsets; each wizard gets a flag that is true when no unit was preselected.
         if (unitType == 1 )
            m_oVerifyStageWizard = new OisusVerifyStageWizard(this,
                                                              m_oFrame,
                                                              (OiscsInstallComponent)m_oVerifyStageComponent,
                                                              m_oComponentManager.getComponents(),
                                                              (m_oVerifyStageComponent==null)?true:false,
                                                              m_iType);
         else if (unitType == 2 )
            m_oVerifyStageWizard = new OisusVerifyStageWizard(getAppContainer().getPatchManager(),
                                                              m_oFrame,
                                                              (OiscsPatch)m_oVerifyStageComponent,
                                                              getAppContainer().getPatchManager().getAllPatchGroups(),
                                                              (m_oVerifyStageComponent==null)?true:false,
                                                              m_iType);
         else if (unitType == 4 )
            m_oVerifyStageWizard = new OisusVerifyStageWizard(getAppContainer().getPatchManager(),
                                                              m_oFrame,
                                                              (OiscsPatchset)m_oVerifyStageComponent,
                                                              getAppContainer().getPatchManager().getPatchsets(),
                                                              (m_oVerifyStageComponent==null)?true:false,
                                                              m_iType);
         bNew = true;
      }
      else
      {
         // Returning to the kept wizard shows the same wizard object again, with whatever it held
         // before.
         m_oVerifyStageWizard.setVisible(true);
      }

      m_oCursorManager.setDefaultCursor();
      m_oVerifyStageWizard.runWizard();

      // give the window time to update
      try {Thread.currentThread().sleep(2000);} catch(InterruptedException e) {OiscuDebug.log("Sleep Interrupted");}

      m_oCursorManager.restoreCursor();

      if (m_oVerifyStageWizard.isWizardFinished())
      {
         m_oVerifyStageWizard.setVisible(false);
         OiscuUniqueVector oSelectedComps = m_oVerifyStageWizard.getAllObjects();

         // when staging, save the selected components first
         if (m_iType == 1  )
         {
               // Before staging, the selected units are saved in one call. Save errors are shown
               // only when this is a new run, not a return to the wizard.
               Vector<String> vErrMsgs = new Vector<String>(oSelectedComps.size());
               OiscmComponentManager.saveComponents(oSelectedComps.toVector(), vErrMsgs);

               if (vErrMsgs != null && vErrMsgs.size() > 0 && bNew)
               {
                  Vector<String> ErrorMsgs =  new Vector<String>();
                  ErrorMsgs.addElement(OisruUIResourceLoader.getString("S_CANNOT_SAVE"));
                  for (int index = 0; index <  vErrMsgs.size(); index++)
                          ErrorMsgs.addElement(vErrMsgs.elementAt(index));
                  reportErrors(ErrorMsgs, "S_SAVE_COMPONENTS_TITLE", 2, false);
               }
         }

         // The results dialog and display thread are created on the first finished run and
         // reinitialised with the new selection after that.
         if (m_oResultsDlg == null)
         {
            m_oResultsDlg = new OisusResultsDlg(m_oFrame, oSelectedComps,
                                                new Dimension(500, 300),
                                                200, this);
            m_oDisplayThread = new OisuaDisplayThread(m_oResultsDlg, null, oSelectedComps);
         }
         else
         {
            m_oResultsDlg.reInitialize(oSelectedComps);
            m_oDisplayThread.reInitialize(m_oResultsDlg, null, oSelectedComps);
         }

         // The display thread and this manager are both added to the container's stage-status
         // listener vector, which is passed with the run, so this manager can track progress in
         // stageStatusChanged.
         Vector vSSLs = m_oAppContainer.getStageStatusListeners();
         vSSLs.addElement(m_oDisplayThread);
         vSSLs.addElement(this);
         m_bVerifyStageOn = true;
         // For staging, the chosen stage location is stored as the default staged/import location.
         if (m_iType == 1)
            OisuaDefaultInfo.setCompStagedOrImport(m_oVerifyStageWizard.getStageLocation());
         if (oSelectedComps != null && oSelectedComps.size() > 0)
         {
            // The unprocessed table is filled before the run starts, so the completion events have
            // entries to remove.
            initVerifyStageTable(oSelectedComps);
            m_oResultsDlg.setVisible(true);

            m_oComponentManager.doVerifyStage(oSelectedComps,
                                              m_oVerifyStageWizard.getStageLocation(),
                                              m_oVerifyStageWizard.treatWarningsAsErrors(),
                                              m_oVerifyStageWizard.pauseBeforeStage(),
                                              m_oVerifyStageWizard.generateTranslationsArea(),
                                              m_oVerifyStageWizard.getArchiveOption(),
                                              m_oVerifyStageWizard.getPlatforms(),
                                              m_oVerifyStageWizard.isFullRestage(),
                                              m_oVerifyStageWizard.getCommonReStageAttribs(),
                                              m_oVerifyStageWizard.getAllReStageAttribs(),
                                              vSSLs, m_oDisplayThread, m_iType, m_oVerifyStageWizard.isOptimumStageSelected(),
                                              null);

            }
         }
         else if (bNew)
         {
            m_oVerifyStageWizard.dispose();
            m_oVerifyStageWizard = null;

            m_bVerifyStageOn = false;
            if (m_oResultsDlg != null)
            {
               m_oResultsDlg.setVisible(false);
               m_oResultsDlg.dispose();
               m_oResultsDlg = null;
            }
            if (m_oDisplayThread != null)
            {
               m_oDisplayThread = null;
            }
      }
   }


    /**
    * This method stops the stage/verify process currently in progress
    *
    */
   protected void stopVerifyStage()
   {
      // Picks the stage or verify cancel texts by run kind; the prompt is a cancel question, so
      // bPauseBeforeStage_Alert is false.
      if (m_iType == 1)
         processVerifyStageUserFdbk("S_CANCEL_STAGE_TITLE", "S_CANCEL_STAGE", false);
      else
         processVerifyStageUserFdbk("S_CANCEL_VERIFY_TITLE", "S_CANCEL_VERIFY", false);
   }


   /**
    * Suspends the run while the question is open. For a cancel question, YES stops the run and
    * clears the flag, and NO resumes it. For the pause prompt (bPauseBeforeStage_Alert true), YES
    * brings the results window to the front and resumes, and NO stops. Any other answer leaves the
    * run suspended.
    */
   private void processVerifyStageUserFdbk(String sTitleID, String sTextID,
                                           boolean bPauseBeforeStage_Alert)
   {
      m_oComponentManager.suspendVerifyStage();

      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sTextID),
                                OisruUIResourceLoader.getString(sTitleID),
                                       0, 3);
      int iUserIndex = oAlert.getAlertStatus();
      oAlert.dispose();

      switch(iUserIndex)
      {
         case Alert.YES:

            if (bPauseBeforeStage_Alert)
            {
               m_oDisplayThread.setResultsInfoToFront();
               m_oComponentManager.resumeVerifyStage();
            }
            else
            {
               m_oComponentManager.stopVerifyStage();
               m_bVerifyStageOn = false;
            }
            break;

         case Alert.NO:

            if (bPauseBeforeStage_Alert)
            {
               m_oComponentManager.stopVerifyStage();
               m_bVerifyStageOn = false;
            }
            else
               m_oComponentManager.resumeVerifyStage();
            break;

         default:
            break;
      }
   }

 /**
  * Creates a fresh table even for a null selection; units that share an ID keep only the last one.
  */
 private void initVerifyStageTable(OiscuUniqueVector oSelectedComps)
   {
      m_oUnprocessedComps = new Hashtable<OiiiCompInstallID, OiscsInstallUnit>();

      if (oSelectedComps == null)
         return;

      int nComps = oSelectedComps.size();
      for (int i=0; i<nComps; i++)
      {
         OiscsInstallUnit oComp = (OiscsInstallUnit)oSelectedComps.elementAt(i);
         m_oUnprocessedComps.put(oComp.getID(), oComp);
      }
   }




   /**
    * Toggle for translation message runs: starts a kind 0 verify, or asks to stop the current
    * message run.
    */
   public void verifyMesg()
   {
      if (m_bMesgVerifyStageOn)
      {
        stopMesgVerifyStage();
      }
      else
      {
         doMesgVerifyStage(0, true);
      }
   }

   /**
    * This method displays a wizard for translation staging, or stops the
    * translation staging currently in progress.
    * <p>Interaction with the wizard triggers the actual staging.
    *
    */
   public void stageMesg()
   {

      // Shows the stage wizard for translation messages, or offers to stop the current message
      // run. On a plain JRE the user is told and nothing starts.
      if(!OiscuHelper.runningOnJava())
      {

         String sMesg =OisrbResourceLoader.getString("S_OSP_CANT_STAGE_RUNNING_ON_JRE");
         String sTitle=OisrbResourceLoader.getString("S_OSP_CANT_STAGE_TITLE");
         OisuaAppContainer.showErrorMessage(sMesg,sTitle, 0);

      }
      else  if (m_bMesgVerifyStageOn)
      {
        stopMesgVerifyStage();
      }

      else
      {
         doMesgVerifyStage(1, true);
      }
   }

   /**
    * This method is called either from the verify methods or the stage methods
    *
    */
   private void doMesgVerifyStage(int iType, boolean bNew)
   {
      // Same lifecycle as doVerifyStage for translation messages. A new run always builds a fresh
      // messages wizard, and there is no save step or unprocessed table. When a new run is left
      // unfinished, the message display thread is also stopped before it is dropped.
      if (m_oMesgVerifyStageWizard == null ||
          bNew ||
          (!bNew && m_iMesgType != iType))
      {
         m_iMesgType = iType;

         m_oMesgVerifyStageWizard = new OisumMessagesWizard(this,
                                                            m_oFrame,
                                                            true,
                                                            m_iMesgType);
         bNew = true;
      }
      else
      {
         m_oMesgVerifyStageWizard.setVisible(true);
      }

      m_oCursorManager.setDefaultCursor();
      m_oMesgVerifyStageWizard.runWizard();
      m_oCursorManager.restoreCursor();

      if (m_oMesgVerifyStageWizard.isWizardFinished())
      {
         m_oMesgVerifyStageWizard.setVisible(false);
         OiscuUniqueVector oSelectedComps = m_oMesgVerifyStageWizard.getObject();

        if (m_oMesgResultsDlg == null)
         {
            m_oMesgResultsDlg = new OisurResultsDlg(m_oFrame, 
                                                    oSelectedComps, 
                                                    new Dimension(500, 300),
                                                    200,
                                                    this);
            m_oMesgDisplayThread = new OisurDisplayThread(m_oMesgResultsDlg, 
                                                          null, 
                                                          oSelectedComps);
         }
         else
         {
            m_oMesgResultsDlg.reInitialize(oSelectedComps);
            m_oMesgDisplayThread.reInitialize(m_oMesgResultsDlg, 
                                              null, 
                                              oSelectedComps);
         }

         // These listeners are registered in the container's message-stage listener vector, which
         // is separate from the component one.
         Vector vMSSLs = m_oAppContainer.getMesgStageStatusListeners();
         vMSSLs.addElement(m_oMesgDisplayThread);
         vMSSLs.addElement(this);
         m_bMesgVerifyStageOn = true;
         if (m_iMesgType == 1)
         {
         }
         if (oSelectedComps != null && oSelectedComps.size() > 0)
         {
            m_oComponentManager.doMesgVerifyStage(oSelectedComps,
                                                  m_oMesgVerifyStageWizard.getStageLocation(),
                                                  m_oMesgVerifyStageWizard.getTranslationsArea(),
                                                  m_oMesgVerifyStageWizard.treatWarningsAsErrors(),
                                                  m_oMesgVerifyStageWizard.pauseBeforeStage(),
                                                  m_oMesgVerifyStageWizard.getLanguages(),
                                                  vMSSLs, m_oMesgDisplayThread, m_iMesgType);
         }
      }
      else if (bNew)
      {
         m_oMesgVerifyStageWizard.dispose();
         m_oMesgVerifyStageWizard = null;
         m_bMesgVerifyStageOn = false;
         if (m_oMesgResultsDlg != null)
         {
            m_oMesgResultsDlg.setVisible(false);
            m_oMesgResultsDlg.dispose();
            m_oMesgResultsDlg = null;
         }
         if (m_oMesgDisplayThread != null)
         {
            m_oMesgDisplayThread.stopThread();
            m_oMesgDisplayThread = null;
         }
      }
   }


   /**
    * This method stops the stage/verify process currently in progress
    *
    */
   private void stopMesgVerifyStage()
   {
      // Picks the translation stage or verification cancel texts by run kind and asks them as a
      // cancel question.
      if (m_iMesgType == 1)
         processMesgVerifyStageUserFdbk("S_CANCEL_TRANSLATIONS_STAGE_TITLE",
                                        "S_CANCEL_TRANSLATIONS_STAGE", false);
      else
         processMesgVerifyStageUserFdbk("S_CANCEL_TRANSLATION_VERIFICATION_TITLE",
                                        "S_CANCEL_TRANSLATION_VERIFICATION", false);
   }


   private void processMesgVerifyStageUserFdbk(String sTitleID, String sTextID,
                                               boolean bIntimation_Alert)
   {
      // The run is suspended before asking and stays suspended if the alert returns neither YES
      // nor NO.
      m_oComponentManager.suspendMesgVerifyStage();

      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sTextID),
                                OisruUIResourceLoader.getString(sTitleID),
                                       0, 3);
      int iUserIndex = oAlert.getAlertStatus();
      oAlert.dispose();

      // For the cancel prompt 1 stops and 2 resumes; for the intimation prompt 1 resumes and 2 stops.
      switch(iUserIndex)
      {
         case Alert.YES:
            if (bIntimation_Alert)
               m_oComponentManager.resumeMesgVerifyStage();
            else
            {
               m_oComponentManager.stopMesgVerifyStage();
               m_bMesgVerifyStageOn = false;
            }
            break;

         case Alert.NO:
            if (bIntimation_Alert)
            {
               m_oComponentManager.stopMesgVerifyStage();
               m_bMesgVerifyStageOn = false;
            }
            else
               m_oComponentManager.resumeMesgVerifyStage();
            break;

         default:
            break;
      }
   }

   /**
    * This method is the action on either the verify or the stage case.
    *
    */
   public void actionPerformed(ActionEvent evt)
   {
      // Handles the return and close buttons of the two results windows. Return-to-wizard first
      // applies pending edits through applyRHSChanges and does nothing if that returns -1;
      // otherwise it reopens the kept wizard with bNew false. Close disposes that run's wizard,
      // results window and display thread, and the message close also stops its display thread.
      Object oSrc = evt.getSource();

      // Events from sources other than push buttons are ignored.
      if (oSrc instanceof PushButton)
      {
         PushButton oBtn = (PushButton)oSrc;

         // Buttons are told apart by comparing their labels with localized resources, and the
         // message stage results window, whose buttons have the same labels, by the window.
         boolean bMesg = m_oMesgResultsDlg != null && oBtn.getTopLevelAncestor() == m_oMesgResultsDlg;
         if (!bMesg && oBtn.getLabel().equals(
               OisruUIResourceLoader.getString("S_STAGE_RESULTS_WINDOWS_RETURN_TO_WIZARD_BUTTON_TITLE")))
         {
            if (m_oVerifyStageWizard != null)
            {
               if (m_oAppContainer.applyRHSChanges() == -1) return;

               //Displaying previous dialog
               doVerifyStage(m_oVerifyStageComponent, m_iType, false, m_iStageUnitType);
            }
         }
         else if (oBtn.getLabel().equals(
               OisruUIResourceLoader.getString("S_MESG_STAGE_RESULTS_WINDOWS_RETURN_TO_WIZARD_BUTTON_TITLE")))
         {
            if (m_oMesgVerifyStageWizard != null)
            {
               if (m_oAppContainer.applyRHSChanges() == -1) return;

               //Displaying previous dialog
               doMesgVerifyStage(m_iMesgType, false);
            }
         }
         else if (!bMesg && oBtn.getLabel().equals(
                   OisruUIResourceLoader.getString("S_STAGE_RESULTS_WINDOWS_CLOSE_BUTTON_TITLE")))
         {
            if (m_oVerifyStageWizard != null)
            {
               // deregister for changes to Patch data
               removePropertyChangeListener(m_oVerifyStageWizard);
               // The wizard is removed from this manager's and the patch manager's listener lists
               // before disposal, so the disposed wizard gets no more notifications from them.
               getAppContainer().getPatchManager().removePropertyChangeListener(m_oVerifyStageWizard);
               getAppContainer().getPatchManager().removePatchSetChangeListener(m_oVerifyStageWizard);
               m_oVerifyStageWizard.dispose();
               m_oVerifyStageWizard = null;
               m_oVerifyStageComponent = null;
            }
            if (m_oResultsDlg != null)
            {
               m_oResultsDlg.setVisible(false);
               m_oResultsDlg.dispose();
               m_oResultsDlg = null;
            }
            if (m_oDisplayThread != null)
            {
               m_oDisplayThread = null;
            }

         }
         else if (oBtn.getLabel().equals(
                   OisruUIResourceLoader.getString("S_MESG_STAGE_RESULTS_WINDOWS_CLOSE_BUTTON_TITLE")))
         {
            if (m_oMesgVerifyStageWizard != null)
            {
               m_oMesgVerifyStageWizard.dispose();
               m_oMesgVerifyStageWizard = null;
            }
            if (m_oMesgResultsDlg != null)
            {
               m_oMesgResultsDlg.setVisible(false);
               m_oMesgResultsDlg.dispose();
               m_oMesgResultsDlg = null;
            }
            if (m_oMesgDisplayThread != null)
            {
               m_oMesgDisplayThread.stopThread();
               m_oMesgDisplayThread = null;
            }
         }
      }
   }


   public void setComponentDirty()
   {
      m_oAppContainer.setComponentDirty();
   }

   public void setComponentClean()
   {
      m_oAppContainer.setComponentClean();
   }


   /**
    * Tracks the component run from its status events, and each state change calls enableDetail.
    * Event 0 marks the run as on. Events 10 and 100 record the event's unit as the current one.
    * Event 20 finishes a unit. Event 70 ends a verify run or, for staging, may raise the pause
    * prompt. Events 80, 160 and 170 end the run by clearing the flag, the current unit and the
    * unprocessed table.
    */
   public void stageStatusChanged(OiscgStageStatusEvent evt)
   {
      switch (evt.getID())
      {
         case 0:

            m_bVerifyStageOn = true;
            enableDetail();
            break;

         case 10:

            m_oVerifyStageComponent = (OiscsInstallUnit)evt.getSource();
            break;

         case 100:

            m_oVerifyStageComponent = (OiscsInstallUnit)evt.getSource();
            break;

         // The unit leaves the unprocessed table when verifying, or when staging reports a false
         // status; a staging unit with a true status stays in it here.
         case 20:

            m_oVerifyStageComponent = (OiscsInstallUnit)evt.getSource();
            if (m_iType == 0 || !evt.getStatus())
            {
               m_oUnprocessedComps.remove(m_oVerifyStageComponent.getID());
               enableDetail();
            }
            m_oVerifyStageComponent = null;
            break;

         case 70:

            if (m_iType == 0)
            {
               m_bVerifyStageOn = false;
               m_oVerifyStageComponent = null;
               m_oUnprocessedComps = null;
               enableDetail();
            }
            else
            {
               // Staging with a true status and at least one error raises the pause prompt, where
               // YES resumes the suspended run and NO stops it. Other outcomes leave the run as it
               // is.
               if (m_iType == 1 && evt.getStatus() &&
                   evt.getNumErrors() > 0)
                  processVerifyStageUserFdbk("S_STAGE_INTIMATION_TITLE",
                                             "S_STAGE_INTIMATION_MESSAGE", true);
            }
            break;

         case 80:

            m_bVerifyStageOn = false;
            m_oVerifyStageComponent = null;
            m_oUnprocessedComps = null;
            enableDetail();
            break;

         // Depends on an earlier 10 or 100 event having set the current unit, which is removed
         // from the unprocessed table and then cleared.
         case 110:

            m_oUnprocessedComps.remove(m_oVerifyStageComponent.getID());
            enableDetail();
            m_oVerifyStageComponent = null;
            break;

         case 160:

            m_bVerifyStageOn = false;
            m_oVerifyStageComponent = null;
            m_oUnprocessedComps = null;
            enableDetail();
            break;

         case 170:

            m_bVerifyStageOn = false;
            m_oVerifyStageComponent = null;
            m_oUnprocessedComps = null;
            enableDetail();
            break;
      }
   }

   /**
    * Message runs track only the on flag. Event 0 sets it, and 80, 160 and 170 clear it. Event 70
    * clears it for a verify run or, for staging with a true status and errors, raises the pause
    * prompt. Event 110 clears the component run's current unit.
    */
   public void mesgStageStatusChanged(OiscgStageStatusEvent evt)
   {
      switch (evt.getID())
      {
         case 0:

            m_bMesgVerifyStageOn = true;
            break;

         case 70:

            if (m_iMesgType == 0)
               m_bMesgVerifyStageOn = false;
            else if (m_iMesgType == 1 && evt.getStatus()
                     && evt.getNumErrors() > 0)
               processMesgVerifyStageUserFdbk("S_MESG_STAGE_INTIMATION_TITLE",
                                              "S_MESG_STAGE_INTIMATION_MESSAGE", true);
            break;

         case 80:

            m_bMesgVerifyStageOn = false;
            break;

         case 110:

            m_oVerifyStageComponent = null;
            break;

         case 160:

            m_bMesgVerifyStageOn = false;
            break;

         case 170:

            m_bMesgVerifyStageOn = false;
            break;
      }
   }

   /**
    * Notifies each registered listener in registration order; every caller in this class passes
    * null for both arguments.
    */
   private void callAddListeners(OiscsInstallComponent c, Object o)
   {
      if (m_oPropChgListeners == null)
         return;

      int nListeners = m_oPropChgListeners.size();

      for (int i=0; i<nListeners; i++)
      {
         OisuaPropertyChangeListener listener =
            (OisuaPropertyChangeListener)m_oPropChgListeners.elementAt(i);

         listener.itemAdded(c, o);
      }
   }

   /**
    * close passes the closing component first and nulls afterwards; closeAll passes nulls only.
    */
   private void callRemoveListeners(OiscsInstallComponent c, Object o)
   {
      if (m_oPropChgListeners == null)
         return;

      int nListeners = m_oPropChgListeners.size();

      for (int i=0; i<nListeners; i++)
      {
         OisuaPropertyChangeListener listener =
            (OisuaPropertyChangeListener)m_oPropChgListeners.elementAt(i);

         listener.itemDeleted(c, o);
      }
   }

   /**
    * Relays the label change to every registered property-change listener in registration order;
    * nothing happens before the first registration.
    */
   public void labelChanged(OiscsInstallComponent c, Object o)
   {
      if (m_oPropChgListeners == null)
         return;

      int nListeners = m_oPropChgListeners.size();

      for (int i=0; i<nListeners; i++)
      {
         OisuaPropertyChangeListener listener =
            (OisuaPropertyChangeListener)m_oPropChgListeners.elementAt(i);

         listener.labelChanged(c, o);
      }
   }

/**
 * Flow-chart selection state kept for the UI: the phases valid for the selected command object,
 * null until set.
 */
private Vector     m_ophaseNames;
   /**
    * Starts in normal selection mode.
    */
   private OisufFlowSelectionMode m_oSelectionStatus
                                  = OisufFlowSelectionMode.NORMAL_SELECTION_MODE;


   /**
    * Sets the Phase(s) associated with the selected Command Object.
    */

   public void setValidPhases(Vector oPhaseNames)
   {
      m_ophaseNames = oPhaseNames;
   }

   /**
    * Gets the Phase(s) associated with the selected Command Object.
    */

   public Vector getValidPhases()
   {
      return(m_ophaseNames);
   }

   /**
    * Sets the current Selection Status.
    */

   public void setSelectionStatus(
            OisufFlowSelectionMode oSelectionStatus)
   {
      m_oSelectionStatus = oSelectionStatus;
   }


   /**
    * Gets the current Selection Status.
    */

   public OisufFlowSelectionMode getSelectionStatus()
   {
      return(m_oSelectionStatus);
   }

   /**
    * Stores the ID of the current Selected Command Object.
    */

   public void setCommandID(BitSet CMD_ID)
   {
      // The caller's BitSet reference itself is stored, so later changes to that set are seen
      // through getCommandID.
      this.CMD_ID = CMD_ID;
   }


   /**
    * Retrieves the ID of the current Selected Command Object.
    */

   public BitSet getCommandID()
   {
      return(CMD_ID);
   }

   /**
    * Stores the selected Block (Clicked Command Object)
    */

   public void setSelectedBlock(OisufChartBlock oSelectedBlock)
   {

      m_oSelectedBlock = oSelectedBlock;

   }

   /**
    * Retrieves the selected Block (Clicked Command Object)
    */

   public OisufChartBlock getSelectedBlock()
   {
      return(m_oSelectedBlock);
   }

 /**
    * Stores the name of the current Phase for the selected command object.
    */

   public void setPhaseName(String strPhaseName)
   {
      m_strPhaseName = strPhaseName;
   }

   /**
    * Retrieves the name of the current Phase for the selected command object.
    */

   public String getPhaseName()
   {
      return(this.m_strPhaseName);
   }



    /**
     * Unit of the component run currently being shown or processed. It is set when a wizard is
     * built and by status events, used to reopen the wizard, and cleared when a unit or run
     * finishes or the results window closes. Message-run event 110 also clears it.
     */
    private OiscsInstallUnit m_oVerifyStageComponent;
    /**
    * This method sets the Component that is being displayed at
    * currently
    */

   public void setComponent(OiscsInstallUnit comp)
   {
      m_oVerifyStageComponent  = comp;
   }

    /**
    * This method gets the Component that is being displayed at
    * currently
    */

   public OiscsInstallUnit getComponent()
   {

      return (m_oVerifyStageComponent);
   }


}
