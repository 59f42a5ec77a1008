/*
 * Runs the post-install step for feature sets in an installer action sequence. performAction takes
 * the feature sets the installer marks for post processing and runs each one's post operation.
 * Failures and resumed interruptions go through the phase's exception and progress handling. After
 * the loop it swaps in a feature summary and runs library generation, with an inner observer
 * reporting each library's start and end to the progress listener and the log. It then registers
 * replacing feature sets and components for library regeneration, processes pending POMs and puts
 * back the original session summary.
 */
package oracle.sysman.nextgen.actions;

import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.helpers.LibraryRegenerationHelper;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.gdr.libraries.LibraryKey;
import com.oracle.cie.gdr.libraries.LibraryObserverData;
import com.oracle.cie.gdr.libraries.LibraryProcessorManager;
import com.oracle.cie.gdr.maven.PomProcessor;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicNextGenFeatureSummaryInformation;
import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicSummaryInformation;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * This phase performs the post processing of feature sets after they have been installed,
 * followed by library generation and pending POM processing.
 *
 */
public class PostFeatureInstallPhase extends ComponentInstallPhase
{
   private final static Logger _log = Logger.getLogger(PostFeatureInstallPhase.class.getName());

   /**
    * The actions phase's install session, cast in the constructor; performAction reads the
    * installer, volume info and session summary from it.
    */
   OiicNextGenInstallAPISession _session;

   public PostFeatureInstallPhase(OiiiInstallAreaControl installAreaControl, Collection<OiiiInstallCompInvEntry> icies, OiifwActionsPhaseWCDE actionsPhase,
         OiifbProgressControl progressControl, OiifrProgressActionListener progressListener)
   {
      super(installAreaControl, icies, actionsPhase, progressControl, progressListener);
      this.setPhase(OiifwActionsPhaseWCDE.POSTFEATUREINSTALL);
      this.setCurrentProgressPhase(OiifrProgressPhases.POST_FEATURE_INSTALL);
      // The cast assumes the actions phase holds a next-gen session; any other session type fails
      // here with ClassCastException.
      this._session = (OiicNextGenInstallAPISession)actionsPhase.getInstallSession();
   }

   @Override
   public void dispose()
   {
   }

   @Override
   public void initialize() throws OiifbEndIterateException
   {
   }

   /**
    * Wrapper for parsing library information from an Observer
    *
    */
   private class LibraryProgressObserver implements Observer
   {

      /* (non-Javadoc)
       * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
       */
      @Override
      public void update(Observable o, Object arg)
      {
         // Arguments other than LibraryObserverData are ignored, and a null state, or one that is
         // neither before nor after, triggers nothing.
         if (arg instanceof LibraryObserverData)
         {
            LibraryObserverData data = (LibraryObserverData)arg;
            if ((null != data.getState()) && (data.getState().isBefore()))
            {
               before(data.getLibraryKey());
            }
            else if ((null != data.getState()) && (data.getState().isAfter()))
            {
               after(data.getLibraryKey());
            }
         }
      }

      private void before(LibraryKey libraryKey)
      {
         // Progress is updated before the start is logged, so the progress display names the
         // library as its generation begins.
         currentLibraryProgressUpdate(libraryKey);
         logStartOfLibraryGeneration(libraryKey);
      }

      private void after(LibraryKey libraryKey)
      {
         logEndOfLibraryGeneration(libraryKey);
      }
   }

   /**
    * Updates the PLS progress bar with the name of the library being generated
    *
    * @param libraryKey
    */
   protected void currentLibraryProgressUpdate(LibraryKey libraryKey)
   {
      if (_progressListener != null )
      {
         // Sends the library name as the current component; nothing is reported when no listener
         // is attached.
         _progressListener.onCurrentComponent (libraryKey.getName());
      }
   }

   /**
    * Log the start of library generation so that the timestamp can be determined.
    * @param libraryKey
    */
   public void logStartOfLibraryGeneration(LibraryKey libraryKey)
   {
      if (null != libraryKey)
      {
         // The phase name and library name fill the inserts of the S_TL_START_LIB_GEN resource
         // text.
         String[] inserts = new String[] { this.getPhaseString(), libraryKey.getName() };
         String logText = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_START_LIB_GEN", inserts);
         _log.info(logText);
      }
   }

   /**
    * Log the finish of library generation so that the timestamp can be determined.
    * @param libraryKey
    */
   public void logEndOfLibraryGeneration(LibraryKey libraryKey)
   {
      if (null != libraryKey)
      {
         String[] inserts = new String[] { this.getPhaseString(), libraryKey.getName() };
         String logText = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_END_LIB_GEN", inserts);
         _log.info(logText);
      }
   }

   @Override
   public boolean hasPerComponentActions()
   {
      // Declares no per-component work; performComponentAction below is empty and all processing
      // lives in performAction.
      return false;
   }

   @Override
   protected String getPhaseString()
   {
      return OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_PH_PFI");
   }

   @Override
   protected void performComponentAction(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiifbCancelException, OiifbEndIterateException
   {
   }

   @Override
   protected void performAction() throws OiifbEndIterateException
   {
      Installer installer = this._session.getNextGenInstaller();

      // Timing output is produced only when the time, memory or disk usage debug flag is set;
      // otherwise vVolumes stays null and lTime stays 0.
      boolean isDebugTMD = (OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE);

      long lTime = 0;
      Vector<String> vVolumes = null;

      if(isDebugTMD)
      {
         vVolumes = _session.getVolumeInfo();
         String sDebugTMDMsg = "Start of " + this.getPhaseString();
         lTime = System.currentTimeMillis();
         OiixDebug.printDebugTMDMesages(sDebugTMDMsg,lTime,0,vVolumes);
      }
      // LinkedHashSet keeps the order in which items are found and drops duplicates, so each
      // feature set or component is registered once.
      Set<FeatureSet> affectedSingletonFeatures = new LinkedHashSet<FeatureSet>();
      Set<Component> affectedSingletonComponents = new LinkedHashSet<Component>();

      try
      {
         Set<FeatureSet> features = installer.getPostProcessFeatures();
         // Kept so it can be restored after POM processing, because the summary is replaced while
         // libraries are generated.
         OiicSummaryInformation originalSummary = _session.getSessionSummary();

         for (FeatureSet feature : features)
         {
            long lCurFeatureTime = 0;

            if(isDebugTMD)
            {
               lCurFeatureTime = System.currentTimeMillis();
            }
            try
            {
               logStartOfPhase(feature);

               Exception installException = null;
               // The post operation's exception is held instead of thrown so the singleton check
               // and interrupt handling still run for this feature.
               try
               {
                  installer.processPostFeatureOperation(feature);
               }
               catch (Exception e)
               {
                  installException = e;
               }

               if (feature.isSingleton() && feature.hasReplaces())
               {
                  // A singleton feature set that replaces others is recorded even when its post
                  // operation failed.
                  affectedSingletonFeatures.add(feature);
               }

               // on resume, reset the installInterrupted variable and reset the progress control and continue the install
               if ((_actionsPhase.isInstallInterrupted()) && (!_actionsPhase.isSessionCancelled()))
               {
                  // Clearing the flag lets the next feature run normally; on this path a held
                  // installException is dropped and never reaches handleException.
                  _actionsPhase.setInstallInterrupted(false);
                  _progressControl.init();
                  if (_progressListener != null)
                     _progressListener.onResume();
                  continue;
               }
               // A held exception always reaches handleException; without one it is called only when
               // a progress listener exists. The continue also skips this feature's timing output.
               if ((_progressListener != null || installException != null) && !handleException(installException))
               {
                  // When handleException returns false the listener is told to resume and the loop
                  // moves to the next feature.
                  if (_progressListener != null)
                     _progressListener.onResume();
                  continue;
               }
            }
            catch (Exception e)
            {
               // Covers exceptions from logging, interrupt handling or handleException itself; a
               // false result from handleException skips this feature's timing output.
               _log.log(Level.WARNING, "Failure occurred while post processing feature set " + feature, e);
               if (!handleException(e))
               {
                  continue;
               }
            }
            if(isDebugTMD)
            {
               long lElapsedFeatureTime = System.currentTimeMillis();
               // The debug label joins name and version with an underscore, so a feature named
               // core at version 1.0 prints core_1.0 along with the milliseconds elapsed since it
               // started.
               String sDebugFeatureString = feature.getName()+"_"+feature.getVersion().toString();
               OiixDebug.printDebugTMDMesages(sDebugFeatureString,lElapsedFeatureTime,lElapsedFeatureTime - lCurFeatureTime,vVolumes);
            }

         }

         // The summary is temporarily replaced with one built from the library keys
         // LibraryProcessorManager holds, for the duration of library generation.
         _session.setSessionSummary(new OiicNextGenFeatureSummaryInformation(_session, LibraryProcessorManager.getKeys()));

         // The observer is set before processLibraries so each library's before and after events
         // reach the progress listener and the log.
         LibraryProcessorManager.setObserver(new LibraryProgressObserver());
         LibraryProcessorManager.processLibraries();
         // Singleton FeatureSets that replace others are registered so that their
         // libraries get regenerated.
         if (!affectedSingletonFeatures.isEmpty()) {
             LibraryRegenerationHelper.getInstance().addModifiedFeatureSets(affectedSingletonFeatures);
         }

         // The comps that "replace" others are registered as well.
         for (Component comp : installer.getComponents()) {
             // Every component from the installer that replaces another is collected; no singleton
             // check is made here.
             if (comp.hasReplaces()) {
                 affectedSingletonComponents.add(comp);
             }
         }
         if (!affectedSingletonComponents.isEmpty()) {
             LibraryRegenerationHelper.getInstance().addModifiedComponents(affectedSingletonComponents);
         }
         // Pending POMs are processed in install mode only after the regeneration sets have been
         // registered.
         PomProcessor.processPendingPOMs(installer, Mode.INSTALL);
         // Runs only on success; if an earlier step throws, the catch below leaves the feature
         // summary in place.
         _session.setSessionSummary(originalSummary);
      }
      catch (Exception ex)
      {
         _log.log(Level.WARNING, "Failure occurred during pom processing.", ex);
         // Failures while fetching the features or summary, generating libraries, registering
         // regeneration or processing POMs are logged and rethrown wrapped, ending the phase.
         throw new OiifbEndIterateException(ex);
      }
   }
}
