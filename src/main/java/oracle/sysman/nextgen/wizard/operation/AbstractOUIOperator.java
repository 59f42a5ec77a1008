/*
 * Turns installer progress callbacks into one percentage for progress listeners. Each installer
 * phase gets a fixed weight, and that weight fills as bytes are copied or components are
 * processed. onStartPhase records the current phase and, for component-driven phases, fetches the
 * component or feature count from _client. addBytes and onCurrentComponent then advance the
 * percentage within that phase, and onDonePhase sets it to the cumulative end of the later phases.
 * Every update goes through setPercentageCompletion, which only raises the value, so listeners see
 * a non-decreasing percentage until setTotalBytes resets it.
 */
package oracle.sysman.nextgen.wizard.operation;

import com.oracle.cie.common.util.ResourceBundleManager;
import com.oracle.cie.wizard.ext.progress.AbstractProgressOperation;
import com.oracle.cie.wizard.ext.progress.OperationPhase;
import com.oracle.cie.wizard.ext.progress.Phase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenAutoUpdatesException;
import oracle.sysman.nextgen.NextGenAutoUpdatesFactory;
import oracle.sysman.nextgen.wizard.silent.tasks.NextGenOperationAPIClient;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;

public abstract class AbstractOUIOperator extends AbstractProgressOperation implements OiifrProgressActionListener
   {

   /**
    * Byte total set by setTotalBytes and used as the divisor in addBytes, so it must be positive
    * before bytes are added in a copy or deinstall phase.
    */
   private long _totalBytes = 0L;

   private long _processedBytes = 0L;

   /**
    * Last percentage sent to listeners; only setPercentageCompletion raises it and only reset
    * lowers it.
    */
   private int _percentageCompletion = 0;

   /**
    * This and the next three counters count component callbacks in the library creation, string
    * substitution, link and setup phases; reset clears none of them.
    */
   private int _libCreationComponents = 0;

   private int _strSubComponents = 0;

   private int _linkedComponents = 0;

   private int _setupComponents = 0;

   /**
    * Divisor for the component phases, refreshed from _client when INSTALL, STRINGSUBS, LINK or
    * INSTALLPHASE2 starts; the feature count below is refreshed when POST_FEATURE_INSTALL starts.
    */
   private int _componentsToInstall = 0;

   private int _featuresToInstall = 0;
   
   /**
    * Installer phase id last passed to onStartPhase, -1 before any phase has started; onDonePhase
    * does not clear it.
    */
   private int _currentPhase = -1;

   /**
    * Weight of each phase in percentage points; the constructor fills these from the constants
    * below and the public setters can change them.
    */
   private int _preparePart;
   
   private int _copyPart;
   
   private int _libraryCreationPart;
   
   private int _stringSubPart;
   
   private int _linkPart;
   
   private int _setupPart;
   
   private int _saveInvPart;
   
   private int _postInstallPart;
   
   private int _patchAttachmentPart;
      
   /**
    * With the default split the nine weights add up to 100: 2+43+20+4+10+10+4+2+5.
    */
   private final int PREPARE_PART_PERCENTAGE                     = 2;
   
   private final int COPY_PART_PERCENTAGE                        = 43;

   private final int LIBRARY_CREATION_PART_PERCENTAGE            = 20;
   
   private final int SRINGSUB_PART_PERCENTAGE                    = 4;
   
   private final int LINK_PART_PERCENTAGE                        = 10;
   
   private final int SETUP_PART_PERCENTAGE                       = 10;
   
   private final int SAVE_INV_PART_PERCENTAGE                    = 4;
   
   private final int POST_INSTALL_SCRIPTS_PART_PERCENTAGE        = 2;
   
   private final int PATCH_ATTACHMENT_INSTALL_PART_PERCENTAGE    = 5;

   protected NextGenOperationAPIClient _client;
   
   /**
    * Keyed by installer phase id in insertion order; only phases present here get IN_PROGRESS and
    * PASSED notifications, and getOperationPhases returns its values.
    */
   protected Map<Integer, OperationPhase> _phases;
   
   protected Logger _logger = Logger.getLogger(getClass().getName());

   
   public AbstractOUIOperator()
      {
      
      setPreparePart(PREPARE_PART_PERCENTAGE);
      
      setCopyPart(COPY_PART_PERCENTAGE);
      
      setLibraryCreationPart(LIBRARY_CREATION_PART_PERCENTAGE);
      
      setLinkPart(LINK_PART_PERCENTAGE);
      
      setSetupPart(SETUP_PART_PERCENTAGE);
      
      setStringSubPart(SRINGSUB_PART_PERCENTAGE);
      
      setSaveInvPart(SAVE_INV_PART_PERCENTAGE);
      
      try {  // only when auto updates is not applicable postInstall weightage is changed.
         // With auto updates, post-install keeps 2 and patch attachment 5; without them,
         // post-install takes 7 and patch attachment 0, so the total stays 100 either way.
         if(NextGenAutoUpdatesFactory.getNextGenAutoUpdates().hasAutoUpdates())
         {
            setPostInstallPart(POST_INSTALL_SCRIPTS_PART_PERCENTAGE);
            setPatchAttachmentInstallPart(PATCH_ATTACHMENT_INSTALL_PART_PERCENTAGE);
         }
         else
         {
            setPostInstallPart(POST_INSTALL_SCRIPTS_PART_PERCENTAGE+PATCH_ATTACHMENT_INSTALL_PART_PERCENTAGE);
            setPatchAttachmentInstallPart(0);
         }
      }
      catch (NextGenAutoUpdatesException e) {
         // If the auto-update check throws, the weights fall back to the split used when auto
         // updates are present.
         setPostInstallPart(POST_INSTALL_SCRIPTS_PART_PERCENTAGE);
         setPatchAttachmentInstallPart(PATCH_ATTACHMENT_INSTALL_PART_PERCENTAGE);
      }
     
      _phases = new LinkedHashMap<Integer, OperationPhase>();
      
      }

   @Override
   public void setTotalBytes(long bytes) {
      // Clears processed bytes and the percentage before taking the new total, so a new byte count
      // restarts progress from zero; setPercentageCompletion would otherwise ignore the lower
      // values.
      reset();
      _totalBytes = bytes;

   }

   @Override
   public void addBytes(int bytes) {

      // progress is tracked by bytes only in the file copy (2) and deinstall (1) phases
      if ((_currentPhase == OiifrProgressPhases.INSTALL) || (_currentPhase == OiifrProgressPhases.DEINSTALL))
      {
         _processedBytes += bytes;

         // Copy spreads its 43 points over the bytes, while deinstall spreads everything after the
         // prepare part, using getLength from the base class.
         int phaseContribution = (_currentPhase == OiifrProgressPhases.INSTALL) ? getCopyPart() : (getLength() - getPreparePart());

         // Computed in long integer arithmetic: with 1000 total bytes, 500 processed and a copy
         // part of 43, this gives 500*43/1000 = 21, reported as 21 + 2 = 23.
         long currentPercentage = _processedBytes * phaseContribution / _totalBytes;
         
         // Below one full point nothing is reported, so the percentage keeps its earlier value;
         // the prepare part is added only when a value is reported.
         if (currentPercentage >= 1)
         {
            setPercentageCompletion((int) currentPercentage + getPreparePart());
         }
      }

   }

   @Override
   public void onDoneProgress() {
      // Jumps straight to getLength when the current phase is SAVE_INVENTORY_PHASE;
      // setPercentageCompletion ignores this if progress already reached that value.
      if (_currentPhase == OiifrProgressPhases.SAVE_INVENTORY_PHASE) {
         setPercentageCompletion(getLength());
      }

   }

   @Override
   public void onCurrentComponent(String Comp) {
      // Each case counts the callback, then reports the sum of all earlier phase weights plus this
      // phase's share so far; callbacks in other phases are ignored.
      switch (_currentPhase) {
      case (OiifrProgressPhases.INSTALLPHASE2):
         _setupComponents++;

         if (getSetupPart() != 0) {
            // Because the counter is at least 1 here, this check also keeps the divisor positive;
            // the last component is not reported, so the phase end comes from later callbacks.
            if (_setupComponents < getComponentsToInstall()) {
               // Setup follows prepare, copy, library creation, string substitution and link: with
               // 10 components, the 4th gives 2+43+20+4+10+4*10/10 = 83.
               long currentProg = getPreparePart()
                     + getCopyPart()
                     + getLibraryCreationPart()
                     + getStringSubPart()
                     + getLinkPart()
                     + (_setupComponents * getSetupPart() / getComponentsToInstall());
               if (currentProg - _percentageCompletion >= 1) {
                  setPercentageCompletion((int) currentProg);
               }

            }
         }

         break;

      case (OiifrProgressPhases.LINK):
         _linkedComponents++;
         if (getLinkPart() != 0) {
            if (_linkedComponents < getComponentsToInstall()) {

               // With 10 components, the 5th linked gives 2+43+20+4+5*10/10 = 74.
               long currentProg = getPreparePart() + getCopyPart()
                     + getLibraryCreationPart() + getStringSubPart()
                     + (_linkedComponents * getLinkPart() / getComponentsToInstall());
               if (currentProg - _percentageCompletion >= 1) {
                  setPercentageCompletion((int) currentProg);
               }

            }
         }

         break;

      case (OiifrProgressPhases.POST_FEATURE_INSTALL):
         _libCreationComponents++;

         if (getLibraryCreationPart() != 0) {
            // Library creation divides by the feature count rather than the component count.
            if (_libCreationComponents < getFeturesToInstall()) {

               long currentProg = getPreparePart() + getCopyPart()
                     + (_libCreationComponents * getLibraryCreationPart() / getFeturesToInstall());
               if (currentProg - _percentageCompletion >= 1) {
                  setPercentageCompletion((int) currentProg);
               }

            }
         }
         break;

      case (OiifrProgressPhases.STRINGSUBS):

         _strSubComponents++;
         if (getStringSubPart() != 0) {
            if (_strSubComponents < getComponentsToInstall()
                  ) {

               // With 8 components, the 4th substituted gives 2+43+20+4*4/8 = 67.
               long currentProg = getPreparePart() + getCopyPart()
                     + getLibraryCreationPart()
                     + (_strSubComponents * getStringSubPart() / getComponentsToInstall());
               if (currentProg - _percentageCompletion >= 1) {
                  setPercentageCompletion((int) currentProg);
               }

            }
         }
         break;

      }

   }

   @Override
   public void onStartPhase(int phaseId) {

      // Set before the switch so that byte and component callbacks that follow are counted against
      // this phase.
      _currentPhase = phaseId;

      switch (phaseId) {
      case (OiifrProgressPhases.INSTALL):
         // Fetching the count here requires _client to be set before these phases start; the new
         // count replaces the one from the previous phase.
         setTotalComps();
         _logger.log(Level.FINER, "Starting File Copy Phase.");
         break;

      case (OiifrProgressPhases.LINK):
         setTotalComps();
         _logger.log(Level.FINER, "Starting Link Phase.");
         break;

      case (OiifrProgressPhases.INSTALLPHASE2):
         setTotalComps();
         _logger.log(Level.FINER, "Starting Setup Phase.");
         break;

      case (OiifrProgressPhases.DEINSTALL):
         _logger.log(Level.FINER, "Starting Un-installation Process.");
         break;

      case (OiifrProgressPhases.SAVE_INVENTORY):
         _logger.log(Level.FINER, "Starting Save Inventory.");
         break;

      case (OiifrProgressPhases.POST_FEATURE_INSTALL):
         setTotalFeatures();
         _logger.log(Level.FINER, "Starting Library Creation Phase.");
         break;

      case (OiifrProgressPhases.POSTINSTALLPHASE):
         _logger.log(Level.FINER, "Starting Post Install Scripts.");
         break;

      case (OiifrProgressPhases.STRINGSUBS):
         setTotalComps();
         _logger.log(Level.FINER, "Starting String sub phase.");
         break;

      case (OiifrProgressPhases.AUTO_UPDATES):
         _logger.log(Level.FINER, "Starting Auto Updates and Patch Attachment Install Process.");
         break;
      }
      // Status is reported only for phases registered in _phases; other phases are only logged.
      if (_phases.containsKey(phaseId)) {
         notifyListeners(_phases.get(phaseId), Phase.Status.IN_PROGRESS);
      }

   }

   @Override
   public void onDonePhase(int phaseId) {

      int currentPercentage;
      switch (phaseId) {
      case (OiifrProgressPhases.DEINSTALL):
         _logger.log(Level.FINER, "Un-installation Process Completed.");
         break;

      case (OiifrProgressPhases.INSTALL):
         _logger.log(Level.FINER, "File Copy Phase Completed.");
         break;

      case (OiifrProgressPhases.POST_FEATURE_INSTALL):
         _logger.log(Level.FINER, "Library Creation Phase Completed.");
         break;

      case (OiifrProgressPhases.STRINGSUBS):
         _logger.log(Level.FINER, "String Substitution Done.");

         break;

      case (OiifrProgressPhases.LINK):
         _logger.log(Level.FINER, "Linking Phase Completed.");
         break;

      case (OiifrProgressPhases.INSTALLPHASE2):
         _logger.log(Level.FINER, "Setup Phase Completed.");
         break;

      case (OiifrProgressPhases.SAVE_INVENTORY):
         // With the default weights this is 93.
         currentPercentage = getPreparePart() + getCopyPart() + getLibraryCreationPart() + getStringSubPart() + getLinkPart()
         + getSetupPart() + getSaveInvPart();

         if (currentPercentage - _percentageCompletion >= 1) {
            setPercentageCompletion(currentPercentage);
         }
         _logger.log(Level.FINER, "Save Inventory Phase Completed.");
         break;

      case (OiifrProgressPhases.POSTINSTALLPHASE):
         // 95 when auto updates are available, 100 without them, since post-install then carries
         // 7.
         currentPercentage = getPreparePart() + getCopyPart() + getLibraryCreationPart() + getStringSubPart() + getLinkPart()
         + getSetupPart() + getSaveInvPart() + getPostInstallPart();

         if (currentPercentage - _percentageCompletion >= 1) {
            setPercentageCompletion(currentPercentage);
         }
         _logger.log(Level.FINER, "Post Install Scripts Completed.");
         break;
      case (OiifrProgressPhases.AUTO_UPDATES):
         // Sum of all nine weights, 100 with either split.
         currentPercentage = getPreparePart() + getCopyPart() + getLibraryCreationPart() + getStringSubPart() + getLinkPart()
               + getSetupPart() + getSaveInvPart() + getPostInstallPart() + getPatchAttachmentInstallPart();

         if (currentPercentage - _percentageCompletion >= 1) {
            setPercentageCompletion(currentPercentage);
         }
         _logger.log(Level.FINER, "Auto Updates and Patch Attachment Install Completed.");
         break;

      }

      // PASSED is sent after any percentage update for the phase, so listeners see the final value
      // first.
      if (_phases.containsKey(phaseId)) {
         notifyListeners(_phases.get(phaseId), Phase.Status.PASSED);
      }
   }

   @Override
   public void removeBytes(int bytes) {
      // the bytes are added for progress tracking for file copy.
      // That is enough in ours case.
   }

   @Override
   public void setStatus(String status) {

   }

   @Override
   public void setTitle(String status) {

   }

   @Override
   public void addPercentage(int percent) {

   }

   @Override
   public void onStartDeinstall() {
      _logger.log(Level.FINER, "Starting un-installation process.");

   }

   @Override
   public void onDoneDeinstall() {
      _logger.log(Level.FINER, "Un-installation process completed.");

   }

   @Override
   public void onSuspend() {

   }

   @Override
   public void onResume() {

   }

   @Override
   public boolean isNewProgressUsed() {
      return false;
   }

   public List<? extends Phase> getOperationPhases() {
      // Copies the values in insertion order into a new list and wraps it read-only, so callers
      // cannot change _phases through it.
      return Collections.unmodifiableList(new ArrayList<OperationPhase>(_phases.values()));
   }
   
   public void setComponentsToInstall(int componentsToInstall) {
      _componentsToInstall = componentsToInstall;
   }

   public int getComponentsToInstall() {
      return _componentsToInstall;
   }

   public int getFeturesToInstall() {
      return _featuresToInstall;
   }

   public void setFeturesToInstall(int feturesToInstall) {
      _featuresToInstall = feturesToInstall;
   }

   public int getPreparePart() {
      return _preparePart;
   }

   public void setPreparePart(int _preparePart) {
      this._preparePart = _preparePart;
   }

   public int getCopyPart() {
      return _copyPart;
   }

   public void setCopyPart(int _copyPart) {
      this._copyPart = _copyPart;
   }

   public int getLibraryCreationPart() {
      return _libraryCreationPart;
   }

   public void setLibraryCreationPart(int _libraryCreationPart) {
      this._libraryCreationPart = _libraryCreationPart;
   }

   public int getStringSubPart() {
      return _stringSubPart;
   }

   public void setStringSubPart(int _stringSubPart) {
      this._stringSubPart = _stringSubPart;
   }

   public int getLinkPart() {
      return _linkPart;
   }

   public void setLinkPart(int _linkPart) {
      this._linkPart = _linkPart;
   }

   public int getSetupPart() {
      return _setupPart;
   }

   public void setSetupPart(int _setupPart) {
      this._setupPart = _setupPart;
   }
   
   public int getSaveInvPart() {
      return _saveInvPart;
   }

   public void setSaveInvPart(int _saveInvPart) {
      this._saveInvPart = _saveInvPart;
   }
   
   public int getPostInstallPart() {
      return _postInstallPart;
   }

   public void setPostInstallPart(int _postInstallPart) {
      this._postInstallPart= _postInstallPart;
   }
   
   public int getPatchAttachmentInstallPart() {
      return _patchAttachmentPart;
   }

   public void setPatchAttachmentInstallPart(int _patchAttachmentInstallPart) {
      this._patchAttachmentPart= _patchAttachmentInstallPart;
   }

   protected int getCurrentOperatingPhase()
   {
      return _currentPhase;
   }

   protected void setPercentageCompletion(int percent) {
      // Ignores equal or lower values, so repeated or out-of-order callbacks never move the
      // percentage backwards and listeners are notified only on an increase.
      if (_percentageCompletion >= percent) {
         return;
      }

      _percentageCompletion = percent;
      _logger.log(Level.FINER, _percentageCompletion + " % installation completed.");
      notifyListeners(_percentageCompletion);
   }


   /**
    * Return the localized string associated with the key, or an empty string if there is none.
    */
   protected String getI18nString(String key)
   {
      String value = ResourceBundleManager.getString("nginst", key);
      return (value == null ? "" : value);
   }

   private void reset() {
      // Component counters and the current phase are left unchanged.
      _totalBytes = 0L;
      _processedBytes = 0L;
      _percentageCompletion = 0;
   }

   private void setTotalComps() {
      setComponentsToInstall(_client.getComponentCount());
   }

   private void setTotalFeatures() {
      setFeturesToInstall(_client.getFeturesCount());
   }

}
