/*
 * Checks the translated CompRes resource sources and help files of a set of staged components and,
 * in stage mode, writes the compiled classes and help files back into the staging area's jars. run
 * drives the work. It first fills a per-component table of five slots (component location,
 * translations location, English resource bundle, compiled class files, help files) through
 * setData. It then verifies every component under the staging area's writer lock and, when
 * staging, optionally pauses before staging the components that passed. Each component takes one
 * of two paths, chosen by isNewStageFormat: the _8_2 methods write into the component's install
 * jar under its package path, while the other methods write into resources/CompRes.jar and
 * help/CompHelp_<locale>.jar. Progress goes to one message listener and to a list of status
 * listeners, and suspend, resume and stop requests reach the worker thread through the shared
 * OiscmThreadStatus, which is checked at each canContinue call.
 */
package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.osp.OspPaths;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifierPool;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixSpawner;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oisct.OisctCompilerTool;
import oracle.sysman.ois.oisc.oisct.OisctFileNameFilter;
import oracle.sysman.ois.oisc.oisct.OisctJarTool;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/** Verifies and stages translated message resources of the selected components.
 */
public class OiscgMesgVerifyStageController implements Runnable
{
   /** The thread status
    */
   private OiscmThreadStatus m_oThreadStatus;

   /** public constants
    */
   public static final int VERIFY = 0;
   /**
    * VERIFY and STAGE are also stored by run as the marker of which phase was running when an
    * exception arrived, and that marker selects between the verification-aborted and
    * staging-aborted messages and events.
    */
   public static final int STAGE = 1;
   public static final int SILENT_STAGE = 2;

   /** the internal data
    */
   private boolean m_bStage;
   /**
    * Selected components in selection order. Every element is cast to OiscsStageCompIDWrapper in
    * many places, so the vector has to hold that subtype. The same objects are the keys of
    * m_oCompInvTable, which is why lookups by element succeed.
    */
   private OiscuUniqueVector m_oSelectedComponents;
   /**
    * Directory part of the stage inventory path. Both constructors make it end with
    * File.separator, so relative names such as jar names and component locations are appended to
    * it directly with no separator in between.
    */
   private String m_sStageLocation;
   /**
    * Root of the translated sources. initializeCompLocations appends a separator when it is
    * missing and then derives each component's own translations directory from it.
    */
   private String m_sTranslationsArea;
   /**
    * When true, verifyComponents passes only components whose result is SUCCESS. When false, it
    * passes anything that is not FAILED, so a WARNING result would still be staged.
    */
   private boolean m_bTreatWarningAsErrors;
   private boolean m_bPauseBeforeStage;  //Only applicable if Stage is true
   /**
    * Locale objects chosen by the caller. The vector is shared and is changed in place:
    * generateProperties removes ENGLISH from it, so every later loop over the languages in the
    * same run sees the list without English.
    */
   private Vector m_vSelectedLangs;
   /**
    * Only one listener is kept. callMessageListeners checks it for null, but several methods call
    * displayProgressMessage on it directly, so a listener has to be registered before run reaches
    * those calls.
    */
   private OiscgIMessageListener m_oMessageListener;
   /**
    * Created lazily by addMesgStageStatusListener, starting with room for 5 entries and growing by
    * 5.
    */
   private Vector m_oMsgStageStatusListeners;
   /**
    * Holds the writer lock from getWriterLock until releaseWriterLock clears it.
    * onAbortMesgVerifyStage reuses this holder when it is set instead of opening a second control.
    */
   private OiiiStageAreaControl m_oStageAreaControl = null;

   /**
    * Keyed by component wrapper. Each value is an Object[MAX_SIZE] that is read and written only
    * through getData and setData with the slot constants below.
    */
   private Hashtable m_oCompInvTable;

   /**
    * Maps a locale string to SUCCESS or FAILED, according to whether compileResources_8_2 found
    * that locale's CompRes source. verifyCompResJar_8_2 reads it to skip locales that had no
    * source. The table is not cleared between components, so each component overwrites the entries
    * left by the one before it.
    */
   private Hashtable m_hLocaleStatus = new Hashtable(1);

   /**
    * Caches, by install-jar path, whether verifyStagingArea_8_2 found that jar. Components that
    * share one jar therefore touch the file system only once, and the cached FAILED or SUCCESS is
    * reused for the rest of this controller's life.
    */
   private Hashtable checkedStageArea = new Hashtable();

   // constants to be used with getData and setData functions
   private static final int COMP_LOCATION = 0;
   private static final int TRANSLATION_LOC = 1;
   private static final int PROPERTIES = 2;
   private static final int CLASS_FILES = 3;
   private static final int HELP_FILES = 4;
   /**
    * MAX_SIZE is the length of every slot array and the bound getData checks. A new slot needs a
    * constant below it and a larger MAX_SIZE, or setData will write past the array.
    */
   private static final int MAX_SIZE = 5;

   // required for 8.2 like staging
   private String m_sStgInvLocation = null;

   //constants to be used in return value for traslate & stage calls
   private static final int ABORTED = 0;
   private static final int FAILED = 1;
   private static final int SUCCESS = 2;
   /**
    * verifyComponents checks results against these codes: SUCCESS always passes, FAILED never
    * passes, and any other value such as WARNING passes only when warnings are not treated as
    * errors.
    */
   private static final int WARNING = 3;

   /*The property is to be used for setting the commit frequency.*/
   private String m_sCommitFrequency = "oracle.stager.commit.frequency";
   /**
    * Set by initCompiler from the custom.compiler system property, with an empty value treated as
    * unset. While it is null, compileFiles compiles in-process with OisctCompilerTool; otherwise
    * it spawns an external process.
    */
   private String m_sShellCompiler;

   /** constructor
    * @param oSelectedComponents - vector of OiscsCompIDWrappers to stage
    * @param sStageLocation - staging area inventory location
    * @param sTranslationsArea - path to translations area
    * @param bTreatWarningAsErrors - if true, warnings should be treated as errors
    * @param vLangsToStage - languages to stage.
    * @param bPauseBeforeStage - only applicable when in Stage Mode - allows user to pause before starting to stage. The user can then continue or cancel
    */
   public OiscgMesgVerifyStageController(OiscuUniqueVector oSelectedComponents, String sStageLocation, String sTranslationsArea, boolean bTreatWarningAsErrors, boolean bPauseBeforeStage, Vector vLangsToStage)
   {
      // m_sStgInvLocation keeps the full inventory path for the writer lock and for resource
      // extraction, while m_sStageLocation keeps only the directory part returned by
      // OiscuHelper.extractFilePath.
      m_oSelectedComponents = oSelectedComponents;
      m_sStgInvLocation = sStageLocation;
      m_sStageLocation = OiscuHelper.extractFilePath(sStageLocation);

      // Adds the trailing separator that later string concatenation relies on; on a system whose
      // separator is /, a result such as /stage becomes /stage/.
      if (m_sStageLocation.endsWith(File.separator) == false)
      {
         m_sStageLocation = m_sStageLocation + File.separator;
      }
      m_bTreatWarningAsErrors = bTreatWarningAsErrors;
      m_bPauseBeforeStage = bPauseBeforeStage;
      m_vSelectedLangs = vLangsToStage;
      m_sTranslationsArea = sTranslationsArea;
      // Staging mode: run goes on to stageComponents after verification, and only this constructor
      // sets the pause flag, which has no effect in verify-only mode.
      m_bStage = true;
      // Each controller has its own status object, so suspending or stopping one controller does
      // not affect another.
      m_oThreadStatus = new OiscmThreadStatus();
   }

   /** constructor
    * @param oSelectedComponents - vector of OiscsCompIDWrappers to stage
    * @param sStageLocation - staging area inventory location
    * @param sTranslationsArea - path to translations area
    * @param bTreatWarningAsErrors - if true, warnings should be treated as errors
    * @param vLangsToStage - languages to verify
    */
   public OiscgMesgVerifyStageController(OiscuUniqueVector oSelectedComponents, String sStageLocation, String sTranslationsArea, boolean bTreatWarningAsErrors, Vector vLangsToStage)
   {
      // Verify-only constructor: it shares the path handling of the staging constructor and leaves
      // m_bPauseBeforeStage at its default of false.
      m_oSelectedComponents = oSelectedComponents;
      m_sStgInvLocation = sStageLocation;
      m_sStageLocation = OiscuHelper.extractFilePath(sStageLocation);
      if (m_sStageLocation.endsWith(File.separator) == false)
      {
          m_sStageLocation = m_sStageLocation + File.separator;
      }
      m_bTreatWarningAsErrors = bTreatWarningAsErrors;
      m_vSelectedLangs = vLangsToStage;
      m_sTranslationsArea = sTranslationsArea;
      // With m_bStage false, verifyComponents deletes the scratch directories and releases the
      // lock itself, and run never calls stageComponents.
      m_bStage = false;
      // run calls initCompiler again when the thread starts, so the custom.compiler property is
      // read once more at that point.
      initCompiler();
      m_oThreadStatus = new OiscmThreadStatus();
   }

   /** Sets the OiscgIMessageListener.
    * @param ml An OiscgIMessageListener object to receive progress messages.
    */
   public synchronized void addMessageListener(OiscgIMessageListener ml)
   {
       // Replaces any listener set before; there is no list of message listeners.
       m_oMessageListener = ml;
   }

   /** Removes the OiscgIMessageListener.
    */
   public synchronized void removeMessageListener()
   {
       m_oMessageListener = null;
   }

   /** Adds an OiscgIMesgStageStatusListener to the private member vector.
    * @param mssl An OiscgIMesgStageStatusListener object to be added to the list of listeners.
    */
   public synchronized void addMesgStageStatusListener(OiscgIMesgStageStatusListener mssl)
   {
      // The list is created on the first add, so the remove and notify methods must tolerate a
      // null vector, as they do.
      if (m_oMsgStageStatusListeners==null)
      {
         m_oMsgStageStatusListeners = new Vector(5,5);
      }

      // A null listener is ignored rather than stored, so the notify loop never meets a null
      // element.
      if (mssl != null)
      {
         m_oMsgStageStatusListeners.addElement(mssl);
      }

   }

   /** Removes OiscgIStageStatusListener from the list of listeners.
    * @param ssl An OiscgIStageStatusListener object to be removed from the list of listeners.
    */
   public synchronized void removeMesgStageStatusListener(OiscgIStageStatusListener ssl)
   {
      // Does nothing when no listener was ever added or the argument is null; Vector.removeElement
      // removes only the first element equal to the argument.
      if ((ssl != null) && (m_oMsgStageStatusListeners != null))
      {
         m_oMsgStageStatusListeners.removeElement(ssl);
      }
   }

   /** Removes all listeners in the list of stage status listeners
    */
   public synchronized void removeAllStageStatusListeners()
   {
      if (m_oMsgStageStatusListeners != null)
      {
         // Empties the list but keeps the vector, so later adds reuse it.
         m_oMsgStageStatusListeners.removeAllElements();
      }
   }

   /** Calls listeners in the vector so that they are notified of the change
    * @param evt OiscgStageStatusEvent object containing an status update within a translate and stage operation
    */
   private synchronized void callStageStatusListeners(OiscgStageStatusEvent evt)
   {

      // Listeners are called in the order they were added, on the worker thread, while this
      // object's lock is held, so suspendOperation and the other synchronized methods wait until
      // each callback returns.
      if (m_oMsgStageStatusListeners != null)
      {
         int nListeners = m_oMsgStageStatusListeners.size();
         for (int i=0; i<nListeners; i++)
         {
            OiscgIMesgStageStatusListener oSsl = (OiscgIMesgStageStatusListener) m_oMsgStageStatusListeners.elementAt(i);
            oSsl.mesgStageStatusChanged(evt);
         }
      }
   }

   /** Calls listeners in the vector so that they are notified of the change
    * @param sMsg message such as compilation errors for displaying
    */
   private synchronized void callMessageListeners(String sMsg)
   {
      // Without a listener the message is dropped; nothing is logged instead.
      if (m_oMessageListener != null)
      {
         m_oMessageListener.displayProgressMessage(sMsg);
      }
   }

   /**
    * Takes the staging area's writer lock by constructing OiiiStageAreaControl on the inventory
    * path. Failures become OiscuTextException message IDs, which run reports as a verification
    * abort because the lock is taken during verification.
    */
   private void getWriterLock() throws OiscuTextException
   {
      try
      {
         //the path is needed in Unix format.
         m_oStageAreaControl = new OiiiStageAreaControl(m_sStgInvLocation.replace('\\', '/'));
      }
      catch(IOException e)
      {
         OiscuDebug.log(e);
         // When the constructor throws, the field has not been reassigned, so this releases a
         // control that an earlier call left in place, not the one that just failed.
         if (m_oStageAreaControl!=null)
         {
            m_oStageAreaControl.releaseWriterLock();
         }
         // The stage directory is passed as the message argument, so the user sees which staging
         // area could not be read.
         throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {m_sStageLocation});
      }
      catch(OiitTargetLockNotAvailableException expo)
      {
         if (m_oStageAreaControl!=null)
         {
            m_oStageAreaControl.releaseWriterLock();
         }
         // Raised when another process holds the lock; there is no retry, and the whole run ends.
         throw new OiscuTextException("S_STAGE_LOCK_NOT_AVAILABLE");
      }
   }

   /**
    * Releases and disposes the control and clears the field, so a second call does nothing and a
    * later onAbortMesgVerifyStage opens its own control.
    */
   private void releaseWriterLock()
   {
      if (m_oStageAreaControl!=null)
      {
         m_oStageAreaControl.releaseWriterLock();
         m_oStageAreaControl.dispose();
         m_oStageAreaControl = null;
      }
   }

   // private initialization functions
   private void initCompIDTable()
   {
      // Must run before any getData or setData call, because setData silently ignores a component
      // that has no slot array and getData returns null for it.
      int nComps = m_oSelectedComponents.size();
      m_oCompInvTable = new Hashtable();

      for (int i=0; i<nComps; i++) // fetching component information
      {
         // Each component starts with five null slots that the initializers and the verification
         // steps fill in later.
         m_oCompInvTable.put(m_oSelectedComponents.elementAt(i), new Object[MAX_SIZE]);
      }
   }

   /**
    * Stores each component's install-definition location as COMP_LOCATION and derives the
    * translations directory that all later file lookups for that component start from.
    */
   private void initializeCompLocations() throws OiscuTextException
   {
      Enumeration keys = m_oCompInvTable.keys();
      while (keys.hasMoreElements())
      {
         OiscsCompIDWrapper oCompIDWrapper = (OiscsCompIDWrapper) keys.nextElement();
         OiiiStageCompInvEntry oiCompToRead = ((OiscsStageCompIDWrapper)oCompIDWrapper).getStageCompInvEntry();
         setData(COMP_LOCATION, oCompIDWrapper, new String(oiCompToRead.getInstallDefnLoc()));

         //set translation location
         String sLoc = new String(oiCompToRead.getInstallDefnLoc());
         // lastPos and penulPos mark the last two slashes. For "Components/foo/1.0/" they are 18
         // and 14, and the substring used below is "Components/foo/". With no slash at all, both
         // are -1 and the substring is empty.
         int lastPos = sLoc.lastIndexOf('/');
         int penulPos = sLoc.lastIndexOf('/',lastPos-1);

         // A local copy is used so that one component's path never carries over into the next
         // component's path.
         String sTranslationsArea = m_sTranslationsArea;
         if (sTranslationsArea.endsWith(File.separator)==false)
         {
            sTranslationsArea = sTranslationsArea + File.separator;
         }

         // New format: the first choice is the translations root plus the entry's own location.
         // When that does not exist, the fallback is Components, Patches or
         // PatchSets/name/version/ from getComponentPathInTranslationsArea.
         if (((OiscsStageCompIDWrapper)oCompIDWrapper).isNewStageFormat()==true)
         {   // New staging area format is being used
             OiscsStageCompIDWrapper id = (OiscsStageCompIDWrapper)oCompIDWrapper;
             String tempTransLoc = sTranslationsArea;
             tempTransLoc += id.getStageCompInvEntry().getLocation();
             if (new File(tempTransLoc).exists())
             {
                 sTranslationsArea = tempTransLoc;
             }
             else
             {
                 String tempCompPath = this.getComponentPathInTranslationsArea(((OiscsStageCompIDWrapper)oCompIDWrapper).getID());
                 sTranslationsArea += tempCompPath;
             }
         }
         else if (new File(sTranslationsArea + sLoc).exists() == true)
         {
            sTranslationsArea = sTranslationsArea + sLoc;
         }
         else
         {
             sTranslationsArea = sTranslationsArea + sLoc.substring(0, penulPos+1);
         }
         // Later code appends names such as help, CompRes.java and Components directly to this
         // value, so it is expected to end with a separator.
         setData(TRANSLATION_LOC, oCompIDWrapper, sTranslationsArea);
      }
   }

   private void initializePropertyResources()
   {
      int nComps = m_oSelectedComponents.size();
      Hashtable properties;
      try
      {
         // On an OiscuTextException the method returns without setting anything, which leaves
         // every PROPERTIES slot null, and verifyProperties then fails each old-format component.
         properties = extractPropertyResources(m_sStgInvLocation, this.m_oSelectedComponents);
      }
      catch (OiscuTextException e)
      {
         return;
      }

      for (int i=0; i<nComps; i++)
      {
         OiscsCompIDWrapper oComp = (OiscsCompIDWrapper) m_oSelectedComponents.elementAt(i);
         // A component with no bundle in the table gets null, because the cast of a missing key
         // yields null and setData accepts it.
         setData(PROPERTIES, oComp, (ResourceBundle)properties.get(oComp));
      }
   }

   /**
    * Maps each wrapper to the ResourceBundle of its stage inventory entry, read in memory from the
    * wrappers; the returned table is keyed by the same wrapper objects.
    */
   public Hashtable extractPropertyResources(String invLoc, OiscuUniqueVector oCompIDs) throws OiscuTextException
   {
      // Starts with capacity 2 and a load factor of 2.0, so the table rehashes only once it holds
      // more than twice its capacity.
      Hashtable vResourceBundles = new Hashtable(2, (float) 2.0);
      int nCompIDs = -1;
      // A null vector produces an empty table instead of an exception.
      if (oCompIDs == null)
      {
          nCompIDs = -1;
      }
      else
      {
          nCompIDs = oCompIDs.size();
      }

      if (oCompIDs != null)
      {
          for(int i = 0; i < nCompIDs; i++)
          {
              OiscsStageCompIDWrapper idWrapper = (OiscsStageCompIDWrapper)oCompIDs.elementAt(i);

              OiiiCompInvEntry ocie = idWrapper.getStageCompInvEntry();
              ResourceBundle rb = ocie.getResourceBundle();
              // Hashtable does not accept null values, so an entry whose getResourceBundle returns
              // null raises NullPointerException here instead of being stored as missing.
              vResourceBundles.put(idWrapper, rb);
          }
      }
      return vResourceBundles;
   }

   // Internal working functions
   private int verifyProperties(OiscsCompIDWrapper oCompIDWrapper)
   {
      // Checks only that a bundle was loaded; its keys are not examined here.
      ResourceBundle oProperties = (ResourceBundle)getData(PROPERTIES, oCompIDWrapper);
      if (oProperties == null)
      {
         callMessageListeners("Error in CompID.properties");
         return FAILED;
      }
      return SUCCESS;
   }

   /**
    * Old-format staging step: for each selected language it writes CompID_<locale>.properties into
    * the translations directory, with the values looked up in that language's bundle inside the
    * staged CompRes.jar, and then adds all these files to products.jar at the stage root.
    */
   private void generateProperties(OiscsCompIDWrapper oCompIDWrapper) throws IOException, OiscuTextException, OiixJarModifyException
   {
      String compLoc = (String)getData(COMP_LOCATION, oCompIDWrapper);
      String zero_dir = (String)getData(TRANSLATION_LOC, oCompIDWrapper);
      ResourceBundle oProperties = (ResourceBundle)getData(PROPERTIES, oCompIDWrapper);

      // Removes English from the shared language vector, so English gets no properties file and is
      // absent for the rest of the run.
      if (m_vSelectedLangs.contains(OiixLanguage.ENGLISH))
      {
         m_vSelectedLangs.removeElement(OiixLanguage.ENGLISH);
      }
      int nLocales = m_vSelectedLangs.size();

      // The staged jar is the source of the translated values; it has to exist before any file is
      // written.
      String CompResJar = OiscgStagerOps.formatPath(m_sStageLocation + compLoc + "resources/CompRes.jar");

      File CompResJarFile = new File(CompResJar);
      if (!CompResJarFile.exists())
      {
          Object args[] = {CompResJar};
          throw new OiscuTextException("S_MESG_COMPRESJAR_NOT_FOUND", args);
      }

      // The loader reads language bundles from the staged CompRes.jar. It is released by
      // forgetLoader only when the method finishes normally, so an exception thrown in between
      // skips that release.
      OiixJarClassLoader jcl = OiixJarClassLoader.createLoader(CompResJar, false);
      // Both arrays are sized by locale count. A locale whose bundle cannot be loaded is skipped
      // and leaves null slots, which addFilesToJar ignores.
      String[] vPropertyFileLocations = new String[nLocales];
      String[] vPropertyFileEntries = new String[nLocales];
      for (int i=0; i<nLocales; i++)
      {
         String localeStr;
         ResourceBundle lrb;
         try
         {
            Locale l = (Locale)m_vSelectedLangs.elementAt(i);
            localeStr = l.toString();
            lrb = OiixJarResourceBundle.extractLanguageBundle(jcl, l);
         }
         catch (ClassNotFoundException e)
         {
            OiscuDebug.log(e);
            continue;
         }
         catch (InstantiationException e)
         {
            OiscuDebug.log(e);
            continue;
         }
         catch (IllegalAccessException e)
         {
            OiscuDebug.log(e);
            continue;
         }
         // For Locale fr_FR the name is CompID_fr_FR.properties.
         String sFileName = "CompID_" + localeStr + ".properties";
         callMessageListeners("Generating "+sFileName);
         String sFileLocation = zero_dir + File.separator + sFileName;

         sFileLocation = OiscgStagerOps.formatPath(sFileLocation);

         // NameID and DescriptionID come from the component's English bundle. getString throws
         // MissingResourceException when a key is absent, and stageComponent turns that into a
         // FAILED result.
         ResourceBundle rb = (ResourceBundle)getData(PROPERTIES, oCompIDWrapper);
         String NameID = rb.getString("NameID");
         String DescriptionID = rb.getString("DescriptionID");

         Properties oProps = new Properties();
         // The keys looked up in the language bundle are built by
         // OiisGenericConstant.formDefaultName from the English key values, not from the property
         // names themselves.
         oProps.put("Name", lrb.getString(OiisGenericConstant.formDefaultName(NameID)));
         oProps.put("Description", lrb.getString(OiisGenericConstant.formDefaultName(DescriptionID)));
         oProps.put("NameID", NameID);
         oProps.put("DescriptionID", DescriptionID);

        // Copies every other property key, taking its value from the language bundle by the same
        // formDefaultName rule, so the generated file has the same keys as the English properties.
        Enumeration en = oProperties.getKeys();
        while (en.hasMoreElements())
        {
           String oKey = (String)en.nextElement();
           // Name, Description, NameID and DescriptionID are already set above
           if (!oKey.equals("Name") && !oKey.equals("Description") && !oKey.equals("DescriptionID")
                   && !oKey.equals("NameID"))
           {
               Object sVal = lrb.getObject(OiisGenericConstant.formDefaultName(oKey));
               oProps.put(oKey, sVal);
           }
        }
        OutputStream fp = null;
        try
        {
            // Properties.store writes the header comment and then each entry in ISO 8859-1 with
            // escapes.
            fp = new BufferedOutputStream(new FileOutputStream(sFileLocation));
            oProps.store(fp, "");
            fp.close();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing again in finally covers the path where store throws; a second close of an
            // already closed stream has no effect.
            if (fp != null)
            {
                fp.close();
            }
        }
        // The local file path and the jar entry path are stored at the same index, because
        // addFilesToJar pairs them by position.
        vPropertyFileLocations[i] = sFileLocation;
        // The entry is placed under the component location, for example
        // <compLoc>resources/CompID_fr_FR.properties inside products.jar.
        String sEntry = compLoc + "resources/" + sFileName;
        sEntry.replace('\\','/');
        vPropertyFileEntries[i] = sEntry;
      }

      // Now add the properties resource to the jar
      callMessageListeners("Updating products.jar");
      // All languages of one component go into products.jar in a single pool update.
      addFilesToJar(m_sStageLocation+"products.jar", vPropertyFileLocations, vPropertyFileEntries);

      // Release the loader's hold on the CompRes jar
      OiixJarClassLoader.forgetLoader(CompResJar);
   }

   // Data access functions
   private Object getData(int iDataType, OiscsCompIDWrapper oCompIDWrapper)
   {
      // Returns null both when the component has no slot array and when the index is outside 0 to
      // MAX_SIZE-1, so callers cannot tell a missing component from an empty slot.
      Object[] data = (Object[])(m_oCompInvTable.get(oCompIDWrapper));
      if (data != null)
      {
         if ((iDataType >= 0) && (iDataType < MAX_SIZE))
         {
            return data[iDataType];
         }
         else
         {
            return null;
         }
      }
      else
      {
         return null;
      }
   }

   /**
    * Checks the type of each slot: a value of the wrong type is stored as null instead of raising
    * an error, so storing a String under PROPERTIES clears that slot.
    */
   private void setData(int iDataType, OiscsCompIDWrapper oCompIDWrapper, Object oData)
   {
      Object oDataToSet;
      Object[] data = (Object[])(m_oCompInvTable.get(oCompIDWrapper));
      if (data != null)
      {
         oDataToSet = oData;
         switch (iDataType)
         {
            case COMP_LOCATION:
            case TRANSLATION_LOC:
               if (!(oData instanceof String))
               {
                  oDataToSet = null;
               }
               break;
            case PROPERTIES:
               if (!(oData instanceof ResourceBundle))
               {
                  oDataToSet = null;
               }
               break;
            case CLASS_FILES:
               if (!(oData instanceof Vector))
               {
                  oDataToSet = null;
               }
               break;
            case HELP_FILES:
               if (!(oData instanceof Hashtable))
               {
                  oDataToSet = null;
               }
               break;
            default:
               break;
         }
         // The switch does not check the range of the index, so an index outside 0 to MAX_SIZE-1
         // on an existing entry throws ArrayIndexOutOfBoundsException here, unlike getData, which
         // returns null.
         data[iDataType] = oDataToSet;
      }
   }

   /**
    * Deletes the .oht, .hs and .map files that copyHelpOhtORHsMapFiles placed into the locale help
    * directories (as listed in HELP_FILES), and then the English copies it extracted from the
    * install jar.
    */
   private void cleanUpOHTOrHSMAPFiles(OiscsCompIDWrapper oCompIDWrapper)
   {
      //Delete Help files as these were only for verification
      Object[] data = (Object[])(m_oCompInvTable.get(oCompIDWrapper));
      if (data != null)
      {
         // The slot is null when computeHelpFiles has not run for this component, and in that case
         // even the English copies below are left in place.
         Hashtable hHelpFiles = (Hashtable)data[HELP_FILES];
         if (hHelpFiles == null)
         {
             return; //nothing to cleanup
         }

         Enumeration elems = hHelpFiles.elements();
         while (elems.hasMoreElements())
         {
            String[] sHelpFiles = (String[]) elems.nextElement();
            if (sHelpFiles == null)
            {
                continue;
            }

            int iLength = sHelpFiles.length;
            for (int i=0; i<iLength; i++)
            {
               String sHelpFile = sHelpFiles[i];
               // Only these three extensions are deleted; every other listed help file is a
               // translated source and stays.
               if (sHelpFile.endsWith(".oht") || sHelpFile.endsWith(".hs") || sHelpFile.endsWith(".map"))
               {
                  File ohtFile = new File (sHelpFile);
                  if (ohtFile.exists())
                  {
                     ohtFile.delete();
                  }
               }
            }
         }
      }

      // Rebuilds the same help/en/<name>.<ext> paths that copyHelpOhtORHsMapFiles extracted into,
      // so the two methods must agree on this layout.
      String sTranslationsHelpArea = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "help" + File.separator;
      String sOHTFileName = oCompIDWrapper.getName()+".oht";
      String sHSFileName = oCompIDWrapper.getName()+".hs";
      String sMAPFileName = oCompIDWrapper.getName()+".map";
      String sHelpEnArea = sTranslationsHelpArea + "en" + File.separator;
      String sOhtSource = sHelpEnArea + sOHTFileName;

      File ohtFile = new File (sOhtSource);
      if (ohtFile.exists())
      {
         ohtFile.delete();
      }

      String sHsSource = sHelpEnArea + sHSFileName;

      File hsFile = new File (sHsSource);
      if (hsFile.exists())
      {
         hsFile.delete();
      }

      String sMapSource = sHelpEnArea + sMAPFileName;

      File mapFile = new File (sMapSource);
      if (mapFile.exists())
      {
         mapFile.delete();
      }
   }

   /** reimplementation of run() to run in its own thread.
    */
   public void run()
   {

       /** the following variable indicates the current task that is being performed
        */
       int iTaskInProgress = 0;

       // initCompIDTable has to come before both initializers, because setData ignores components
       // that have no slot array yet.
       try
       {
           // Reads the compiler property again on the worker thread, so a custom.compiler value
           // set after construction is still used.
           initCompiler();
           initCompIDTable();

           initializeCompLocations();
           initializePropertyResources();

		   // The inner try catches only aborts. An OiscuTextException from the initializers
		   // reaches the outer catch while iTaskInProgress is still 0, which equals VERIFY, so it
		   // is reported as an aborted verification.
		   try
           { // Abort exceptions are caught and handled here so that the thread ends normally
              iTaskInProgress = VERIFY;
              Vector vCompsToStage = verifyComponents();

              if (m_bStage == true)
              {

                 // With the pause option the worker suspends its own status and then checks it
                 // with canContinue before staging, so whether and when staging starts depends on
                 // resumeOperation or stopOperation called from another thread.
                 if (m_bPauseBeforeStage) suspendOperation();
                 m_oThreadStatus.canContinue();

                 // The marker is switched before stageComponents, so an abort raised while staging
                 // produces the staging messages and the STAGE_ABORTED event.
                 iTaskInProgress = STAGE;
                 stageComponents(vCompsToStage);
              }
           }
           catch (OiscmAbortException e)
           {
              // Both branches log the exception, pass its message to the listener, and send a
              // status event naming the phase that ended.
              if (iTaskInProgress == VERIFY)
              {
                 OiscuDebug.log(e);
                 callMessageListeners(e.getMessage());
                 OiscuDebug.log("VERIFICATION_ABORTED");
                 callMessageListeners("Verification aborted.");
                 callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_ABORTED", 80));
              }
              else if (iTaskInProgress == STAGE)
              {
                 OiscuDebug.log(e);
                 callMessageListeners(e.getMessage());
                 OiscuDebug.log("STAGE_ABORTED");
                 callMessageListeners("Staging translations aborted.");
                 callStageStatusListeners(new OiscgStageStatusEvent("STAGE_ABORTED", 170));
              }

              // Cleans the inventory directory and releases the lock, which would otherwise stay
              // held after an abort in either phase.
              onAbortMesgVerifyStage();
           }
       }
       catch (OiscuTextException e)
       {
          // Text exceptions are handled the same way as aborts, so the listener sees the same
          // messages for both.
          if (iTaskInProgress == VERIFY)
          {
             OiscuDebug.log(e);
             callMessageListeners(e.getMessage());
             OiscuDebug.log("VERIFICATION_ABORTED");
             callMessageListeners("Verification aborted.");
             callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_ABORTED", 80));
          }
          else if (iTaskInProgress == STAGE)
          {
             OiscuDebug.log(e);
             callMessageListeners(e.getMessage());
             OiscuDebug.log("STAGE_ABORTED");
             callMessageListeners("Staging translations aborted.");
             callStageStatusListeners(new OiscgStageStatusEvent("STAGE_ABORTED", 170));
          }

          onAbortMesgVerifyStage();
       }
    }

    /**
     * Removes the Components, Patches and PatchSets folders under each component's translations
     * directory, for example /tr/Components when TRANSLATION_LOC is /tr/. Names are appended
     * without a separator, so TRANSLATION_LOC has to end with one.
     */
    private void cleanupDirectories()
    {
        int nSelComps = m_oSelectedComponents.size();
        for(int j = 0; j < nSelComps; j++)
        {
            OiscsCompIDWrapper oCompIDWrapper = (OiscsCompIDWrapper) m_oSelectedComponents.elementAt(j);
            String sTranslationsCleanupComponentsDir = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "Components";
            String sTranslationsCleanupPatchesDir = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "Patches";
            String sTranslationsCleanupPatchsetsDir = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "PatchSets";

            File fComp = new File(sTranslationsCleanupComponentsDir);
            File fPatch = new File(sTranslationsCleanupPatchesDir);
            File fPst = new File(sTranslationsCleanupPatchsetsDir);

            // Each folder is deleted recursively only when it exists, so a component without one
            // of them is not an error.
            if (fComp.exists())
            {
                OiixFileOps.recdelete(fComp);
            }
            if (fPatch.exists())
            {
                OiixFileOps.recdelete(fPatch);
            }
            if (fPst.exists())
            {
                OiixFileOps.recdelete(fPst);
            }

        }
    }

    /**
     * Cleans up the stage inventory directory after an abort and releases the writer lock.
     * Exceptions are printed and not passed on, so run still ends normally.
     */
    private void onAbortMesgVerifyStage()
    {
        OiiiStageAreaControl stageAreaControl = null;

        try
        {
            // Builds the inventory file path from a resource string under the stage directory and
            // converts it to Unix separators, as getWriterLock does.
            String sStgInvLocation = m_sStageLocation + OisrbResourceLoader.getString("S_NEW_STAGEINVENTORY_FILENAME");
            sStgInvLocation = sStgInvLocation.replace('\\', '/');

            // Reuses the control that already holds the lock. Otherwise a new control is created,
            // which takes the lock, or throws OiitTargetLockNotAvailableException when another
            // holder has it.
            if (m_oStageAreaControl != null)
            {
                stageAreaControl = m_oStageAreaControl;
            }
            else
            {
                stageAreaControl = new OiiiStageAreaControl(sStgInvLocation);
            }

            stageAreaControl.cleanUpInvDir();

            // The local variable is set to null after a successful release so that the finally
            // block does not release a second time.
            stageAreaControl.releaseWriterLock();
            stageAreaControl = null;
        }
        catch(IOException e)
        {
            OiscuDebug.print("Exception : " + e.getMessage());
        }
        catch(OiitTargetLockNotAvailableException expo)
        {
            OiscuDebug.print("Exception : " + expo.getMessage());
        }
        finally
        {
            // Reached with a non-null control only when cleanUpInvDir threw, which makes sure the
            // lock is still released.
            if (stageAreaControl != null)
            {
                stageAreaControl.releaseWriterLock();
            }
        }
    }

    /**
     * Verifies every selected component in order and returns those that passed; the writer lock is
     * taken before the first component and kept for staging when in stage mode.
     */
    private Vector verifyComponents() throws OiscmAbortException, OiscuTextException
    {
        OiscuDebug.log("VERIFICATION_BEGINNING");

        callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_BEGINNING", 0, m_bStage));

        int nSelComps = m_oSelectedComponents.size();
        // Sized to the selection; only components that pass the filter below are added to it.
        Vector vSuccessfulComponents = new Vector(nSelComps);

        boolean writerLockGot = false;

        //verifying components
        for (int j=0; j<nSelComps; j++)
        {
            OiscsCompIDWrapper oCompIDWrapper = (OiscsCompIDWrapper)m_oSelectedComponents.elementAt(j);

            // The status event is sent only for non-null wrappers, while the lock step below runs
            // for every iteration.
            if (oCompIDWrapper != null)
            {
                callStageStatusListeners(new OiscgStageStatusEvent(oCompIDWrapper, 10));
            }

            // The lock is taken on the first iteration only, so an empty selection never takes it,
            // and releaseWriterLock is then a no-op.
            if (writerLockGot == false)
            {
                callMessageListeners("Getting writer lock...");
                getWriterLock();
                writerLockGot = true;
            }
            int iRet;
            // Each component's own format decides which verify method runs, so one selection can
            // mix old and new formats.
            if (((OiscsStageCompIDWrapper)oCompIDWrapper).isNewStageFormat() == true) //new stage area format 8.2 or higher
            {
                iRet  = verifyComponent_8_2(oCompIDWrapper);
            }
            else //pre 8.2 staging area
            {
                iRet = verifyComponent(oCompIDWrapper);
            }

            // Example: with warnings treated as errors a WARNING result is rejected; without that
            // flag it is accepted, like SUCCESS.
            if ((m_bTreatWarningAsErrors == true && iRet == SUCCESS) ||
            (m_bTreatWarningAsErrors == false && iRet != FAILED))
            {
                vSuccessfulComponents.addElement(oCompIDWrapper);
                callMessageListeners("Verification done");
            }
            else
            {
                callMessageListeners("Verification failed");
            }
        }

        // In verify-only mode the scratch directories are deleted and the lock released here; in
        // stage mode both wait until stageComponents has finished.
        if (m_bStage == false)
        {
            cleanupDirectories();

            releaseWriterLock();
        }

        //verification over

        callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_OVER", 70, m_bPauseBeforeStage, vSuccessfulComponents.size(), nSelComps-vSuccessfulComponents.size()));

        // The VERIFICATION_OVER event sent before this return carries passed and failed counts:
        // with 5 selected and 3 passed it reports 3 and 2.
        return vSuccessfulComponents;
   }

   /**
    * Returns COMP_LOCATION without its last segment by the same slash arithmetic as
    * initializeCompLocations, for example "Components/foo/" from "Components/foo/1.0/", or "" when
    * the component has no slot array.
    */
   private String getTranslationsArea(OiscsCompIDWrapper oCompIDWrapper)
   {
      Object[] data = (Object[])(m_oCompInvTable.get(oCompIDWrapper));
      if (data != null)
      {
         String sLoc = (String)data[COMP_LOCATION];
         int lastPos = sLoc.lastIndexOf('/');
         int penulPos = sLoc.lastIndexOf('/',lastPos-1);
         return sLoc.substring(0, penulPos+1);
      }
      else
      {
         return "";
      }
   }

   /**
    * Old-format verification: it checks for the staged CompRes.jar, checks the properties,
    * compiles the sources, lists the help files, and verifies the compiled jar. canContinue
    * between steps lets a stop request end the run with an abort.
    */
   private int verifyComponent(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
   {
      int iVerifyResult = SUCCESS;

      m_oThreadStatus.canContinue();

      if (oCompIDWrapper!=null)
      {
		 String headerMesg = "";
		 OiiiCompInstallID oCompID = oCompIDWrapper.getID();
         // Component types 1, 2 and 4 select the component, patch and patch-set header messages;
         // any other type gets an empty header.
         switch (oCompID.getCompType())
         {
			 case 1:
			 		headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY");
			 		break;
			 case 2:
			 		headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCH");
			 		break;
			 case 4:
			 		headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCHSET");
			 		break;
		}

		callMessageListeners(headerMesg + "\"" + oCompIDWrapper.getName() + "\"");
         m_oThreadStatus.canContinue();

         // A missing staged CompRes.jar produces a message, but verification goes on.
         iVerifyResult = verifyStagingArea(oCompIDWrapper);

         if (iVerifyResult == FAILED)
         {
             callMessageListeners(OisrbResourceLoader.getString("S_VERIFY_MESG_COMPRESJAR_NOTFOUND"));
         }

         // still do the rest of verification to enable the component along with warnings if any

         //verify properties component
         callMessageListeners("Verifying Properties");

         // This replaces the staging-area result, so the outcome depends on the properties check
         // and the steps after it.
         iVerifyResult = verifyProperties(oCompIDWrapper);

         if (iVerifyResult == SUCCESS)
         {
            // start verifying further only if we are able to read in the properties
            // compile resources

            OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_COMPILE_COMPRES, OiscuTimeLogger.START);
            compileResources(oCompIDWrapper);
            OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_COMPILE_COMPRES, OiscuTimeLogger.STOP);

            // CLASS_FILES is null when no source was found for any language, or when compilation
            // threw. An empty vector, meaning sources existed but produced no class file, does not
            // trigger this.
            if (getData(CLASS_FILES, oCompIDWrapper) == null)
            {
               m_oMessageListener.displayProgressMessage("Error : No classes to compile for selected languages. Compilation failed.");
               iVerifyResult = FAILED;
            }

            m_oThreadStatus.canContinue();

            // Help files are listed even when compilation failed, so the HELP_FILES slot is filled
            // for every component whose properties loaded.
            computeHelpFiles(oCompIDWrapper);

            m_oThreadStatus.canContinue();

			if (iVerifyResult == SUCCESS)
	        {
	           try
	           {
	              OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_COMPRES, OiscuTimeLogger.START);
	              // verifyCompResJar can only return SUCCESS or FAILED; its exceptions are turned
	              // into FAILED in the catch below.
	              iVerifyResult = verifyCompResJar(oCompIDWrapper);
	              OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_COMPRES, OiscuTimeLogger.STOP);
	           }
	           catch (OiscuTextException e)
	           {
	              m_oMessageListener.displayProgressMessage("Verifying classes failed");
	              OiscuDebug.print("Verifying classes failed" + oCompIDWrapper.getName() + e.getMessage());
	              iVerifyResult = FAILED;
	           }

	           try
	           {
	              OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_HELP, OiscuTimeLogger.START);
	              // The help result is not assigned here, so only an exception from
	              // verifyHelpFiles can change the outcome.
	              verifyHelpFiles(oCompIDWrapper);
	              OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_HELP, OiscuTimeLogger.STOP);
	           }
	           catch (OiscuTextException e)
	           {
	              m_oMessageListener.displayProgressMessage("Verifying help failed");
	              OiscuDebug.print("Verifying classes failed" + oCompIDWrapper.getName() + e.getMessage());
	              iVerifyResult = FAILED;
	           }
	        }
            m_oThreadStatus.canContinue();
         }
      }

      // The event's pass flag is true only for SUCCESS, independent of the warnings-as-errors
      // choice made in verifyComponents.
      callStageStatusListeners(new OiscgStageStatusEvent(oCompIDWrapper, 20, iVerifyResult == SUCCESS));
      return iVerifyResult;
   }


/**
 * Method verifyComponent_8_2.
 * Method implements verification
 * for 8.2 and later stage area
 */
private int verifyComponent_8_2(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
{
    // New-format verification: unlike the old path, a missing install jar stops all further work
    // for this component.
    int iVerifyResult = SUCCESS;

    m_oThreadStatus.canContinue();

    if (oCompIDWrapper!=null)
    {
        String headerMesg = "";
        OiiiCompInstallID oCompID = oCompIDWrapper.getID();
        switch (oCompID.getCompType())
        {
            case 1:
                headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY");
                break;
            case 2:
                headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCH");
                break;
            case 4:
                headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCHSET");
                break;
        }

        callMessageListeners(headerMesg + "\"" + oCompIDWrapper.getName() + "\"");
          m_oThreadStatus.canContinue();

        // The existence check of the install jar is cached per jar path, so components sharing a
        // jar share its result.
        iVerifyResult = verifyStagingArea_8_2(oCompIDWrapper);

          if (iVerifyResult == FAILED)
        {
            callMessageListeners(OisrbResourceLoader.getString("S_VERIFY_MESG_COMPRESJAR_NOTFOUND"));
        }

        // Compiling, copying help and verifying the jar happen only when the install jar exists.
        if (iVerifyResult == SUCCESS)
        {
            // compile resources

            OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_COMPILE_COMPRES, OiscuTimeLogger.START);
            // Passes the wrapper to compileFiles, so class files are looked for under the
            // component's resources package path.
            compileResources_8_2(oCompIDWrapper);
            OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_COMPILE_COMPRES, OiscuTimeLogger.STOP);

            if (getData(CLASS_FILES, oCompIDWrapper) == null)
            {
                m_oMessageListener.displayProgressMessage("Error : No classes to compile for selected languages. Compilation failed.");
                iVerifyResult = FAILED;
            }

            m_oThreadStatus.canContinue();

            //copy oht, hs and map files now
            String sExtn = ".oht";
            // The English .oht, .hs and .map files are extracted from the install jar and copied
            // into each locale's help directory before computeHelpFiles, so they are part of every
            // locale's help list.
            copyHelpOhtORHsMapFiles(oCompIDWrapper, sExtn);

            sExtn = ".hs";
            copyHelpOhtORHsMapFiles(oCompIDWrapper, sExtn);

            sExtn = ".map";
            copyHelpOhtORHsMapFiles(oCompIDWrapper, sExtn);

            computeHelpFiles(oCompIDWrapper);

            m_oThreadStatus.canContinue();

            if (iVerifyResult == SUCCESS)
            {
                try
                {
                        OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_COMPRES, OiscuTimeLogger.START);
                        iVerifyResult = verifyCompResJar_8_2(oCompIDWrapper);
                    OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_COMPRES, OiscuTimeLogger.STOP);
                    // When only verifying, the extracted copies are deleted now; when staging,
                    // updateResource(Vector) deletes them after they have been added to the jar.
                    if (m_bStage == false) //if only verifying, delete the copied help files now
                    {
                        cleanUpOHTOrHSMAPFiles(oCompIDWrapper);
                    }
                }
                catch (OiscuTextException e)
                {
                    m_oMessageListener.displayProgressMessage("Verifying classes failed");
                    OiscuDebug.print("Verifying classes failed" + oCompIDWrapper.getName() + e.getMessage());
                    iVerifyResult = FAILED;
                }
                try
                {
                    OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_HELP, OiscuTimeLogger.START);
                    // verifyHelpFiles returns SUCCESS, so this assignment never turns a passing
                    // result into a failing one.
                    int iVerifyHelpResult = verifyHelpFiles(oCompIDWrapper);

                    //the help result is only taken if the CompRes verification has not already failed
                    OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_VERIFY_HELP, OiscuTimeLogger.STOP);
                    if (iVerifyResult == SUCCESS)
                    {
                        iVerifyResult = iVerifyHelpResult;
                    }
                }
                catch (OiscuTextException e)
                {
                    m_oMessageListener.displayProgressMessage("Verifying help failed");
                    OiscuDebug.print("Verifying classes failed" + oCompIDWrapper.getName() + e.getMessage());
                    iVerifyResult = FAILED;
                }
            }
            m_oThreadStatus.canContinue();
        }
    }
    // Sends the same pass event as the old path, so listeners see identical events for both
    // formats.
    callStageStatusListeners(new OiscgStageStatusEvent(oCompIDWrapper, 20, iVerifyResult == SUCCESS));

    return iVerifyResult;
}

/**
 * Looks for <stage>/<component location>resources/CompRes.jar; an unset COMP_LOCATION turns into
 * the text "null" in the path, and the check then fails.
 */
public int verifyStagingArea(OiscsCompIDWrapper oCompIDWrapper)
{
    String stageAreaCompResJar = m_sStageLocation + getData(COMP_LOCATION, oCompIDWrapper) + "resources/CompRes.jar";
    if (fileExists(stageAreaCompResJar))
    {
        return SUCCESS;
    }
    else
    {
        return FAILED;
    }
}

/**
 * Checks for the component's install jar at the stage root and records the outcome in
 * checkedStageArea, so the first result found for a jar path is reused from then on.
 */
public int verifyStagingArea_8_2(OiscsCompIDWrapper oCompIDWrapper)
{
    OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper) oCompIDWrapper;
    String stageAreaInstallJar = m_sStageLocation + oSCIW.getJarName();
    if (checkedStageArea.get(stageAreaInstallJar) != null)
    {
        // The cached value is compared as an Integer object; anything other than SUCCESS is
        // reported as FAILED.
        if (((Integer)checkedStageArea.get(stageAreaInstallJar)).equals(new Integer(SUCCESS)))
        {
            return SUCCESS;
        }
        else
        {
            return FAILED;
        }
    }
    else
    {
        if (fileExists(stageAreaInstallJar))
        {
            checkedStageArea.put(stageAreaInstallJar, new Integer(SUCCESS));
            return SUCCESS;
        }
        else
        {
            checkedStageArea.put(stageAreaInstallJar, new Integer(FAILED));
            return FAILED;
        }
    }
}

    /**
     * Returns false for null or a missing path; a directory also counts as existing.
     */
    private boolean fileExists(String sFileName)
    {
        if (sFileName == null)
        {
            return false;
        }


        File f = new File(sFileName);

        return (f.exists());
    }

/**
 * False for null, for a missing path, or for a path that is a regular file.
 */
private boolean directoryExists(String sFileName)
{
    if (sFileName == null)
    {
        return false;
    }

    File f = new File(sFileName);
    return (f.exists() && f.isDirectory());
}

	/**
	 * Extracts <help package path>/<name><ext> from the install jar into <translations>/help/en/
	 * and copies it into each selected locale's help directory that already exists. For name db,
	 * extension .hs and locale ja, the copy is help/ja/db.hs.
	 */
	public void copyHelpOhtORHsMapFiles(OiscsCompIDWrapper oCompIDWrapper, String sExtn)
    {
        OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper) oCompIDWrapper;
        String sTranslationsHelpArea = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "help" + File.separator;
        String sOHTFileName = oCompIDWrapper.getName()+sExtn;
        String sHelpEnArea = sTranslationsHelpArea + "en" + File.separator;
        String sOhtSource = sHelpEnArea + sOHTFileName;

        String sStageJarLoc = m_sStageLocation + oSCIW.getJarName();
        String sOhtEntry = this.getHelpPackagePath(oSCIW.getID()) + "/" + sOHTFileName;
        // The en copy is the source for every locale copy below; cleanUpOHTOrHSMAPFiles deletes it
        // later by the same path.
        OisctJarTool.extractFileFromJar(sStageJarLoc, sOhtEntry, sOhtSource);

        File fOht = new File(sOhtSource);
        // When extraction produced no file, for example because the jar has no such entry, nothing
        // is copied for any locale.
        if (fOht.exists())
        {
            int iSize = m_vSelectedLangs.size();
            for(int i = 0; i < iSize; i++)
            {
                Locale l = (Locale)m_vSelectedLangs.elementAt(i);
                String helpLoc = sTranslationsHelpArea + l.toString() + File.separator;
                File fHelpLoc = new File(helpLoc);
                // Locales without a help directory are skipped; no directory is created for them.
                if (fHelpLoc.exists())
                {
                    String helpOht = helpLoc+sOHTFileName;
                    // Skips the copy when the locale directory is en itself, which would copy the
                    // file onto itself.
                    if (sOhtSource.equals(helpOht) == false)
                    {
						try
                        {
                        OiscgStagerOps.copyFile(sOhtSource, helpOht);
                        }
                        catch(OiscuTextException ote)
                        {
                        	// a file that cannot be copied is skipped
                        }
                    }
                }
            }
        }
    }

   /**
    * Builds the HELP_FILES table mapping each locale to the file paths in help/<locale>. When a
    * blafdoc_<locale>.css template exists under the OspPaths templates/help directory, it is
    * copied in as blafdoc.css first.
    */
   private void computeHelpFiles(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
   {
      String sTranslationsArea = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "help" + File.separator;
      Hashtable langHelpFilesTable = new Hashtable();

      for (int i=0; i<m_vSelectedLangs.size(); i++)
      {
         Locale l = (Locale)m_vSelectedLangs.elementAt(i);
         // The locale name picks the directory, for example help/fr_FR for Locale fr_FR.
         String helpLoc = OiscgStagerOps.formatPath(sTranslationsArea + l.toString());

         	if (directoryExists(helpLoc))
            {
               String sCssLoc = OspPaths.getOspPath().getAbsolutePath() + File.separator + "templates" + File.separator + "help" + File.separator + "blafdoc_" + l.toString() + ".css";
               File fExists = new File(sCssLoc);
               helpLoc = helpLoc + File.separator;
               File dirname = new File(helpLoc);
               String[] list = dirname.list(new OisctFileNameFilter("*", true, false));

               // Locales whose directory is missing, or which the filter leaves empty, get no
               // entry, so updateHelp and updateResource(Vector) do nothing for them.
               if (list != null && list.length > 0)
               {
                  if (fExists.exists())
                  {
                     // Special case of putting blafdoc_<locale>.css into blafdoc.css
                     try
                     {
                        // The locale stylesheet is saved under the fixed name blafdoc.css with
                        // permissions 0644.
                        OiscgStagerOps.copyFile(sCssLoc, helpLoc+"blafdoc.css");
                        OiixFileOps.setPermissions(helpLoc + "blafdoc.css", "0644");
                        // Lists the directory again with no filter, so the new blafdoc.css is
                        // included; if copying failed, the filtered list from above is kept.
                        list = dirname.list();
                     }
                     catch (OiscuTextException e)
                     {
                        m_oMessageListener.displayProgressMessage(e.getMessage());
	            	 }
                     catch (IOException e)
                     {
                        m_oMessageListener.displayProgressMessage(e.getMessage());
                     }
                  }
                  // Turns bare names into paths by putting the locale directory in front, which is
                  // the form the jar and cleanup methods expect.
                  for (int j=0; j<list.length; j++)
                  {
                     list[j] = helpLoc + list[j];
                  }
                  langHelpFilesTable.put(l, list);
               }
            }
      }

      // The table is stored even when it is empty, so the HELP_FILES slot is non-null after this
      // call.
      setData(HELP_FILES, oCompIDWrapper, langHelpFilesTable);
   }

   /**
    * Compiles the CompRes sources of every selected language that exist in the translations
    * directory and stores the resulting class file paths as CLASS_FILES.
    */
   private void compileResources(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
   {
      String sTranslationsArea = (String)getData(TRANSLATION_LOC, oCompIDWrapper);

      Vector vJavaFiles = new Vector(m_vSelectedLangs.size());
      for (int i=0; i<m_vSelectedLangs.size(); i++)
      {
         Locale l = (Locale)m_vSelectedLangs.elementAt(i);
         String sCompResFile = null;
         // English uses the base name CompRes.java; other languages add the locale, for example
         // CompRes_de.java for Locale de.
         if (l.equals(OiixLanguage.ENGLISH))
         {
            sCompResFile = sTranslationsArea + "CompRes.java";
         }
         else
         {
            sCompResFile = sTranslationsArea + "CompRes_" + l.toString() + ".java";
         }

         if (sCompResFile != null)
         {
            File fJavaFile = new File(sCompResFile);
            if ((fJavaFile.exists() == true) && (fJavaFile.isDirectory() == false))
            {
                vJavaFiles.addElement(sCompResFile);
            }
            else
            {
                // A missing source only produces a warning, so a component with some languages
                // missing can still pass.
                callMessageListeners("Warning: " + sCompResFile + " not found for selected language " + OiscuLocale.getDisplayName(l));
            }
         }
      }
      String[] saJavaFiles = new String[vJavaFiles.size()];
      vJavaFiles.copyInto(saJavaFiles);

      Vector vClassFiles = null;
      try
      {
         // Passing null for the wrapper makes compileFiles look for each class file next to its
         // source.
         vClassFiles = compileFiles(saJavaFiles, sTranslationsArea, m_oMessageListener, null);
      }
      catch (OiscuTextException e)
      {
           String mID = e.getMessageID();
           String s = OisrbResourceLoader.getString(mID);
           OiscuDebug.print(s);
           // A stop request becomes an abort and ends the run; any other failure is reported, and
           // CLASS_FILES is stored as null.
           if( mID.equals("S_STAGE_THREAD_STOPPED") )
           {
               throw new OiscmAbortException(e.getMessageID());
           }
           callMessageListeners(e.getMessage());
           OiscuDebug.log(e);
       }
       setData(CLASS_FILES, oCompIDWrapper, vClassFiles);
    }

    /**
     * New-format compilation: it also records, per locale, whether a source existed, and passes
     * the wrapper so class files are found under the package path.
     */
    private void compileResources_8_2(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
    {
        String sTranslationsArea = (String)getData(TRANSLATION_LOC, oCompIDWrapper);

        Vector vJavaFiles = new Vector(m_vSelectedLangs.size());
        for (int i=0; i<m_vSelectedLangs.size(); i++)
        {
            Locale l = (Locale)m_vSelectedLangs.elementAt(i);
            String sCompResFile = null;
            if (l.equals(OiixLanguage.ENGLISH))
            {
                sCompResFile = sTranslationsArea + "CompRes.java";
            }
            else
            {
                sCompResFile = sTranslationsArea + "CompRes_" + l.toString() + ".java";
            }

            if (sCompResFile != null)
            {
                File fJavaFile = new File(sCompResFile);
                if ((fJavaFile.exists() == true) && (fJavaFile.isDirectory() == false))
                {
                    // Marks the locale as usable for verifyCompResJar_8_2; a missing source marks
                    // it FAILED so that step skips it.
                    vJavaFiles.addElement(sCompResFile);
                    //put the locale status
                    m_hLocaleStatus.put(l.toString(), new Integer(SUCCESS));
                }
                else
                {
                    callMessageListeners("Warning: " + sCompResFile + " not found for selected language " + OiscuLocale.getDisplayName(l));
                    m_hLocaleStatus.put(l.toString(), new Integer(FAILED));
                }
            }
        }
        String[] saJavaFiles = new String[vJavaFiles.size()];
        vJavaFiles.copyInto(saJavaFiles);

        Vector vClassFiles = null;
        try
        {
            vClassFiles = compileFiles(saJavaFiles, sTranslationsArea, m_oMessageListener, oCompIDWrapper);
        }
        catch (OiscuTextException e)
        {
            String mID = e.getMessageID();
            String s = OisrbResourceLoader.getString(mID);
            OiscuDebug.print(s);
            if( mID.equals("S_STAGE_THREAD_STOPPED") )
            {
                throw new OiscmAbortException(e.getMessageID());
            }
            callMessageListeners(e.getMessage());
            OiscuDebug.log(e);
        }
        setData(CLASS_FILES, oCompIDWrapper, vClassFiles);
    }

   /** This function verifies the CompRes.jar file generated on the locale area. CompRes.class file ( if present),
      * and CompRes_*.class files are verified to ensure that they have some entries with value for every key in
      * compRes package of the installable. Warnings are indicated for all untranslated strings.
      * @param oCompIDWrapper Wrapper for which the compres is to be verified
      * @return FAILED if the translations CompRes.jar could not be created, SUCCESS otherwise. Locales whose resources cannot be read only produce a warning.
      */

   private int verifyCompResJar(OiscsCompIDWrapper oCompIDWrapper) throws OiscuTextException
   {
      // Copies a template CompRes.jar into the translations directory, adds the compiled classes
      // to it, and compares every key of the staged English bundle against each translated bundle.
      int iRet = SUCCESS;

      // The template comes from oiMiscFiles/resources/CompRes.jar under the path returned by
      // OspPaths.getOspPath(), with a slash added when the path has none at the end.
      String src = OspPaths.getOspPath().getAbsolutePath();
      if (!src.endsWith("/")) {
          src += "/";
      }
      
      src += "oiMiscFiles/resources/CompRes.jar";      
      String dest = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes.jar";
      OiscgStagerOps.copyFile(src,dest);

      String stageAreaCompResJar = m_sStageLocation + getData(COMP_LOCATION, oCompIDWrapper) + "resources/CompRes.jar";
      String transAreaCompResJar = dest;

      // Adds the compiled classes to the copy, leaving out CompRes.class; that exclusion also
      // removes it from the CLASS_FILES vector itself.
      int jarFileStatus = this.updateResource(oCompIDWrapper, dest, false);

      if (jarFileStatus == FAILED)
      {
         callMessageListeners("Failed to create " + dest);
         return FAILED;
      }


      OiixJarClassLoader jclTranslations;
      try
      {
         // The loader reads the translated bundles from the jar that has just been built.
         jclTranslations = OiixJarClassLoader.createLoader(transAreaCompResJar, false);
      }
      catch (IOException e)
      {
         OiscuDebug.log(e);
         Object[] args = {e.getMessage()};
         throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
      }

      ResourceBundle rbCompRes = null;

      try
      {
         // The English bundle comes from the staged jar. An InstantiationException is only
         // printed, which leaves rbCompRes null and the key list empty, so no key warnings are
         // produced.
         rbCompRes = OiixJarResourceBundle.extractCompResBundle(stageAreaCompResJar);
      }
      catch (ClassNotFoundException e)
      {
          OiscuDebug.print("Error loading stage area CompRes" + e.getMessage());
          Object[] args = {e.getMessage()};
          throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
      }
      catch (InstantiationException e)
      {
          OiscuDebug.print("Error loading stage area CompRes" + e.getMessage());
      }
      catch (IllegalAccessException e)
      {
          OiscuDebug.print("Error loading stage area CompRes" + e.getMessage());
          Object[] args = {e.getMessage()};
          throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
      }
      catch(IOException e)
      {
          OiscuDebug.print("Error loading stage area CompRes" + e.getMessage());
          Object[] args = {e.getMessage()};
          throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
      }

      // Growable vector of the English keys; every translated bundle is checked against this list.
      Vector vAllCompResKeys = new Vector(5, 5);
      if (rbCompRes != null)
      {
         Enumeration keys = rbCompRes.getKeys() ;
         while (keys.hasMoreElements())
         {
            String key = (String) keys.nextElement() ;
            vAllCompResKeys.addElement(key);
         }
      }

      Vector vClassFiles = (Vector)getData(CLASS_FILES, oCompIDWrapper);
      int nLocales = m_vSelectedLangs.size();
      // The loop runs whenever any language is selected, even when CLASS_FILES is null.
      if ((vClassFiles != null) || (nLocales > 0))
      {
          for (int i=0; i<nLocales; i++)
          {
             ResourceBundle lrb = null;
             Locale l = (Locale)m_vSelectedLangs.elementAt(i);
             // English is skipped, so only translated bundles are loaded and checked.
             if (!l.equals(OiixLanguage.ENGLISH))
             {
                 try
                 {
                     if (l.equals(OiixLanguage.ENGLISH))
                     {
                         lrb = OiixJarResourceBundle.extractCompResBundle(transAreaCompResJar);
                         callMessageListeners("Verifying  CompRes.class");
                     }
                     else
                     {
                         lrb = OiixJarResourceBundle.extractLanguageBundle(jclTranslations, l);
                         callMessageListeners("Verifying  CompRes_" + l + ".class");
                     }
                 }
                 catch (ClassNotFoundException e)
                 {
                     OiscuDebug.log(e);
                     iRet = FAILED;
                 }
                 catch (InstantiationException e)
                 {
                     OiscuDebug.log(e);
                     iRet = FAILED;
                 }
                 catch (IllegalAccessException e)
                 {
                     OiscuDebug.log(e);
                     iRet = FAILED;
                 }
                 catch (MissingResourceException e)
                 {
                     OiscuDebug.log(e);
                     iRet = FAILED;
                 }
                 catch (IOException e)
                 {
                     OiscuDebug.log(e);
                     iRet = FAILED;
                 }

                 // A bundle that cannot be read removes its class from CLASS_FILES, so staging
                 // will not add it, and the result is reset to SUCCESS, which leaves only a
                 // warning.
                 if (iRet == FAILED)
                 {
                     callMessageListeners("Warning : Failed to read resources for " + OiscuLocale.getDisplayName(l));
                     String className;
                     if (l.equals(OiixLanguage.ENGLISH))
                     {
                         className = getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes.class";
                     }
                     else
                     {
                         className = getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes_" + l + ".class";
                     }

                     if (vClassFiles != null)
                     {
                         vClassFiles.removeElement(className);
                     }

                     //a locale that cannot be read is only a warning
                     iRet = SUCCESS;

                 }
                 else
                 {
                     // Every English key is looked up. For example, with keys A and B and a fr
                     // bundle that lacks B, a single warning is sent for B in CompRes_fr.class.
                     int vAllCompResKeysSize = vAllCompResKeys.size();
                     for (int k=0; k<vAllCompResKeysSize; k++)
                     {
                         String sEnglishKey = (String)vAllCompResKeys.elementAt(k);

                         String lrbValue = null;
                         try
                         {
                             lrbValue = lrb.getString(sEnglishKey);
                         }
                         catch (MissingResourceException e)
                         {
                           OiscuDebug.log(e);
                           lrbValue = null;
                         }

                         if (lrbValue == null)
                         {
                             if (l.equals(OiixLanguage.ENGLISH))
                             {
                                 callMessageListeners("Warning : Key not set in CompRes.class : " + sEnglishKey);
                             }
                             else
                             {
                                 callMessageListeners("Warning : Key not set in CompRes_" + l + ".class : " + sEnglishKey);
                             }
                         }
                     }
                     if (iRet == FAILED)
                     {
                         String className;
                         if (l.equals(OiixLanguage.ENGLISH))
                         {
                             className = getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes.class";
                         }
                         else
                         {
                             className = getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes_" + l + ".class";
                         }

                         if (vClassFiles != null)
                         {
                             vClassFiles.removeElement(className);
                         }
                     }
                }
             }
         }
     }
     // Returns SUCCESS once the template jar has been built, because every per-locale failure
     // above is reset.
     return iRet;
   }

/**
 * Method verifyCompResJar_8_2.
 * This function verifies the CompRes.jar file generated on the locale area.
 * CompRes.class file ( if present), and CompRes_*.class files are verified to
 * ensure that they have some entries with value for every key in compRes package
 * of the installable. Warnings are indicated for all untranslated strings.
 * @param oCompIDWrapper Wrapper for which the compres is to be verified
 * @return FAILED if the translations CompRes.jar could not be created, SUCCESS otherwise.
 * Locales whose resources cannot be read only produce a warning.
 */

    private int verifyCompResJar_8_2(OiscsCompIDWrapper oCompIDWrapper) throws OiscuTextException
    {
        // New-format version: it uses the bundle class named in the component's jar info and the
        // bundle held by the wrapper, and checks that the bundle found really is the locale's own
        // class.
        OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper) oCompIDWrapper;
        String sResBundleClassName = getResourceBundleClass(oCompIDWrapper);
        int iVerifyReturn = SUCCESS;

        String src =OspPaths.getOspPath().getAbsolutePath();
        if (!src.endsWith("/")) {
            src += "/";
        }

        src += "oiMiscFiles/resources/CompRes.jar";

        String dest = (String)getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes.jar";
        // Uses the same template jar as the old path; updateResource with the new-format flag
        // leaves out the English class under the package path.
        OiscgStagerOps.copyFile(src,dest);

        String transAreaCompResJar = dest;

        int jarFileStatus = updateResource(oCompIDWrapper, dest, true);

        if (jarFileStatus == FAILED)
        {
            callMessageListeners("Failed to create " + dest);
            return FAILED;
        }

        OiixJarClassLoader jclTranslations;

        try
        {
            jclTranslations = OiixJarClassLoader.createLoader(transAreaCompResJar, false);
        }
        catch (IOException e)
        {
            OiscuDebug.log(e);

            Object[] args = {e.getMessage()};
            throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
        }

        ResourceBundle rbCompRes = null;

        // The English bundle is taken from the wrapper. When it is null the exception thrown here
        // is caught in verifyComponent_8_2 and turned into FAILED.
        rbCompRes = oSCIW.getResourceBundle();
        if (rbCompRes == null)
        {
            OiscuDebug.print("Error loading stage area CompRes");
            Object[] args = {""};
            throw new OiscuTextException("S_MESG_COMPRESJAR_LOAD", args);
        }

        Vector vAllCompResKeys = new Vector(5, 5);
        if (rbCompRes != null)
        {
            Enumeration keys = rbCompRes.getKeys();
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                vAllCompResKeys.addElement(key);
            }
        }

        Vector vClassFiles = (Vector)getData(CLASS_FILES, oCompIDWrapper);
        int nLocales = m_vSelectedLangs.size();
        if ((vClassFiles != null) || (nLocales > 0))
        {
            for (int i=0; i<nLocales; i++)
            {
                ResourceBundle lrb = null;
                // The result is tracked per locale, so one locale's failure does not affect the
                // next one.
                int iRet = SUCCESS;
                Locale l = (Locale)m_vSelectedLangs.elementAt(i);
                String localeStr = l.toString();

                // Now only do this only for those locales whose classes got compiled properly
                if (!l.equals(OiixLanguage.ENGLISH))
                {
                    // Locales recorded as missing a source are skipped. Locales with no recorded
                    // status, which compileResources_8_2 did not see, are still checked.
                    Object oStatus = m_hLocaleStatus.get(localeStr);
                     if (oStatus != null)
                    {
                        int iStatus = ((Integer)oStatus).intValue();
                        if (iStatus != SUCCESS)
                        {
                            continue;
                        }
                    }

                    if (iRet != FAILED)
                    {
                        try
                        {
                            // The base class name is the component package plus
                            // .resources.CompRes.
                            String sClassName = getResourcesPackageName(oSCIW.getID()) + ".CompRes";

                            if (l.equals(OiixLanguage.ENGLISH))
                            {
                                lrb = OiixJarResourceBundle.extractLanguageBundle(jclTranslations, sResBundleClassName, (Locale)null, sClassName);
                                callMessageListeners("Verifying  CompRes.class");
                            }
                            else
                            {
                                lrb = OiixJarResourceBundle.extractLanguageBundle(jclTranslations, sResBundleClassName, l, sClassName);
                                callMessageListeners("Verifying  CompRes_" + l + ".class");
                            }
                            if (lrb == null)
                            {
                                //No resource in translations
                                System.err.println("Format in resource not proper. Check class name, syntax/lexical errors, package structure in the locale java file.");
                                iRet = FAILED;
                            }
                            else
                            {
                                //Check that proper locale file was found and extracted.
                                String sBundleGot = lrb.toString();
                                // Object.toString gives the class name followed by a hash, so a
                                // bundle loaded from CompRes_fr contains
                                // "<package>.resources.CompRes_fr", while a fallback to the base
                                // class does not; this is checked unless the bundle class
                                // overrides toString.
                                StringBuffer localeName = new StringBuffer(sClassName).append("_").append(l.toString());
                                if (sBundleGot.indexOf(localeName.toString()) == -1)
                                {
                                    System.err.println("Resource class not found. Default resource bundle returned. Check class name, syntax/lexical errors, package structure in the locale java file.");
                                    iRet = FAILED;
                                }
                            }
                        }
                        catch (InstantiationException e)
                        {
                            OiscuDebug.log(e);
                            iRet = FAILED;
                        }
                        catch (IllegalAccessException e)
                        {
                            OiscuDebug.log(e);
                            iRet = FAILED;
                        }
                        catch (MissingResourceException e)
                        {
                            OiscuDebug.log(e);
                            iRet = FAILED;
                        }
                        catch (ClassNotFoundException e)
                        {
                            OiscuDebug.log(e);
                            iRet = FAILED;
                        }
                    }

                    // A failed locale only warns and removes <translations><package
                    // path>/CompRes_<locale>.class from CLASS_FILES, so staging leaves that class
                    // out.
                    if (iRet == FAILED)
                    {
                        callMessageListeners("Warning : Failed to read resources for " + OiscuLocale.getDisplayName(l));
                        String className;
                        if (l.equals(OiixLanguage.ENGLISH))
                        {
                            className = getData(TRANSLATION_LOC, oCompIDWrapper) + getResourcesPackagePath((oSCIW).getID()) + "/" + "CompRes.class";
                        }
                        else
                        {
                            className = getData(TRANSLATION_LOC, oCompIDWrapper) + getResourcesPackagePath((oSCIW).getID()) + "/" + "CompRes_" + l + ".class";
                        }

                        if (vClassFiles != null)
                        {
                            vClassFiles.removeElement(className);
                        }

                    }
                    else
                    {
                        // Each English key is looked up in the translated bundle, and a warning
                        // names the missing key with the package path of the class.
                        int vAllCompResKeysSize = vAllCompResKeys.size();
                        for (int k=0; k<vAllCompResKeysSize; k++)
                        {
                            String sEnglishKey = (String)vAllCompResKeys.elementAt(k);

                            String lrbValue = null;
                            try
                            {
                                lrbValue = lrb.getString(sEnglishKey);
                            }
                            catch (MissingResourceException e)
                            {
                                OiscuDebug.log(e);
                                lrbValue = null;
                            }

                            if (lrbValue == null)
                            {
                                if (l.equals(OiixLanguage.ENGLISH))
                                {
                                    callMessageListeners("Warning : Key not set in " + getResourcesPackagePath(oSCIW.getID())  + "/CompRes.class : " + sEnglishKey);
                                }
                                else
                                {
                                    callMessageListeners("Warning : Key not set in "+ getResourcesPackagePath(oSCIW.getID())+ "/CompRes_" + l + ".class : " + sEnglishKey);
                                }
                            }
                        }
                        if (iRet == FAILED)
                        {
                            String className;
                            if (l.equals(OiixLanguage.ENGLISH))
                            {
                                className = getData(TRANSLATION_LOC, oCompIDWrapper) + getResourcesPackagePath((oSCIW).getID())  + "/"+ "CompRes.class";
                            }
                            else
                            {
                                className = getData(TRANSLATION_LOC, oCompIDWrapper) + getResourcesPackagePath((oSCIW).getID()) + "/" + "CompRes_" + l + ".class";
                            }

                            if (vClassFiles != null)
                            {
                                vClassFiles.removeElement(className);
                            }
                        }
                    }
                }
            }
        }
        // iVerifyReturn keeps SUCCESS on every path that reaches this line, so locale problems
        // show up only as warnings and as classes removed from CLASS_FILES.
        return iVerifyReturn;
    }

    /**
     * Method getResourceBundleClass.
     * @param oCompIDWrapper
     * @return String
     */
    private String getResourceBundleClass(OiscsCompIDWrapper oCompIDWrapper)
    {
        // Follows inventory entry, component properties and jar info, and returns null as soon as
        // any link in that chain is missing.
        String resourceBundleClassName = null;

        if (oCompIDWrapper != null)
        {
            OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper) oCompIDWrapper;
            OiiiStageCompInvEntry scie = oSCIW.getStageCompInvEntry();
            if (scie != null)
            {
                OiisCompProperties oCompProps = scie.getCompProperties();
                if (oCompProps != null)
                {
                    OiisCompJarInfo oCompJarInfo = oCompProps.getCompJarInfo();
                    if (oCompJarInfo != null)
                    {
                        resourceBundleClassName = oCompJarInfo.getResourceBundleClass();
                    }
                }
            }
        }

        return resourceBundleClassName;
    }

   /**
    * Performs no checks and returns SUCCESS, so help verification does not change any caller's
    * result.
    */
   private int verifyHelpFiles(OiscsCompIDWrapper oCompIDWrapper) throws OiscuTextException
   {
      return SUCCESS;
   }

/**
 * Method stageComponents.
 * @param vVerificationSuccessComps
 * @return int
 */
private int stageComponents(Vector vVerificationSuccessComps) throws OiscmAbortException
{
   // Stages the components that passed. Consecutive new-format components that share an install
   // jar are grouped into batches of at most the commit frequency and committed by one
   // updateResource(Vector) call each; old-format components are staged one at a time.
   callStageStatusListeners(new OiscgStageStatusEvent("STAGE_BEGINNING", 90));

   int nVerificationSuccessComps = vVerificationSuccessComps.size();
   // Starts from the verified count and subtracts the size of each failed commit.
   int nStageSuccessComps = nVerificationSuccessComps;

   int result = SUCCESS;
   Vector vSameJarComps = new Vector();
   String installJarName = "";
   String prevJarName = "";

   /*The property is to be used for setting the commit frequency.*/
   int nCommitFreq = nVerificationSuccessComps;
   // Reads the commit frequency from the system property named by m_sCommitFrequency. Values below
   // 1, or an unset property, mean every verified component can go into a single batch.
   String sComFreq = System.getProperty(m_sCommitFrequency);
   int nStagedComps = 0;

   if (sComFreq != null)
   {
       nCommitFreq = (Integer.valueOf(sComFreq)).intValue();
       if (nCommitFreq <1)
       {
           nCommitFreq = nVerificationSuccessComps;
       }
   }

   // Example with 5 components in one jar and frequency 2: the batches [c1,c2] and [c3,c4] are
   // committed when the third and fifth component arrive, and [c5] when the last element is
   // reached.
   for(int j=0; j<nVerificationSuccessComps; j++)
   {
      OiscsCompIDWrapper oComp = (OiscsCompIDWrapper)vVerificationSuccessComps.elementAt(j);
      OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper)oComp;
      installJarName = oSCIW.getJarName();

      if (((OiscsStageCompIDWrapper)oComp).isNewStageFormat()==true) { //new stage area format 8.2 or higher
          // On an abort, the batch collected so far is committed before the exception is rethrown,
          // so work already verified is not lost.
          try{
              m_oThreadStatus.canContinue();
          }catch (OiscmAbortException abex){
              // commit what has been collected before aborting
              if (vSameJarComps.size()>0){
                  result = updateResource(vSameJarComps);
              }
              throw abex;
          }

          OiiiCompInstallID oCompID = oComp.getID();
          callStageStatusListeners(new OiscgStageStatusEvent(oComp, 100));

          String sStr = "";
          switch (oCompID.getCompType())
          {
             case 1:
                    sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE");
                    break;
             case 2:
                    sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCH");
                    break;
             case 4:
                    sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCHSET");
                    break;
          }

          m_oMessageListener.displayProgressMessage(sStr + "\"" + oComp.getName() + "\"");

          //To store the locations of the files which have to be committed WRT newer stage inv format.
          if (prevJarName.length() == 0)
          {
              prevJarName = installJarName;
          }
          // A component joins the current batch only when it uses the same jar and the batch still
          // has room.
          if ((installJarName.equals(prevJarName) == true) && (vSameJarComps.size() < nCommitFreq))
          {
              //add to the vector
              vSameJarComps.addElement(oComp);
          }
          else
          {
              //commit the contents in the vector
              if (vSameJarComps.size() > 0)
              {
                  // Records the batch size, so a failed commit subtracts the whole batch from the
                  // success count below.
                  nStagedComps = vSameJarComps.size();
                  result = updateResource(vSameJarComps);
                  vSameJarComps.removeAllElements();
              }
              prevJarName = installJarName;
              vSameJarComps.addElement(oComp);
          }
          // The last element commits whatever is still in the batch, including itself.
          if (j == nVerificationSuccessComps - 1)
          {
              //last element
              //commit the contents in the vector
              nStagedComps = vSameJarComps.size();
              if (nStagedComps !=0)
              {
                  OiscuTimeLogger.getTimeLogger().logTime(oComp, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_RESOURCES, OiscuTimeLogger.START);
                  result = updateResource(vSameJarComps);
                  OiscuTimeLogger.getTimeLogger().logTime(oComp, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_RESOURCES, OiscuTimeLogger.STOP);
              }
          }
      }
      else //pre 8.2 staging area
      {
          // An old-format component first commits any pending new-format batch and clears
          // prevJarName, so the next new-format component starts a fresh batch.
          if (vSameJarComps.size() > 0)
          {
              nStagedComps = vSameJarComps.size();
              result = updateResource(vSameJarComps);
              vSameJarComps.removeAllElements();
              if (result == FAILED)
              {
                  nStageSuccessComps = nStageSuccessComps - nStagedComps;
                  callMessageListeners("Staging failed for " + nStagedComps + "components.");
                  result = SUCCESS;
              }
              else
              {
                  callMessageListeners("Staging done." );
              }
              callStageStatusListeners(new OiscgStageStatusEvent(oComp, 110, result == SUCCESS));
          }
          prevJarName = "";
          // The old-format path updates the jars one component at a time through stageComponent.
          result = stageComponent(oComp);
      }

      // nStagedComps is the size of the batch committed in this iteration, or zero when none was;
      // on failure it is subtracted and the result reset so later components still run.
      if (result == FAILED)
      {
          nStageSuccessComps = nStageSuccessComps - nStagedComps;
          callMessageListeners("Staging failed for " + nStagedComps + "components.");
          result = SUCCESS;
      }
      else
      {
          callMessageListeners("Staging done." );
      }
      callStageStatusListeners(new OiscgStageStatusEvent(oComp, 110, result == SUCCESS));

      // Reset so that an iteration with no commit does not subtract the previous batch again.
      nStagedComps = 0;

   }

   // Scratch directories are deleted and the lock released only after every batch has been
   // committed.
   cleanupDirectories();
   releaseWriterLock();

   //stage over
   callStageStatusListeners(new OiscgStageStatusEvent("STAGE_OVER", 160, (m_oSelectedComponents.size() == nStageSuccessComps), nStageSuccessComps, m_oSelectedComponents.size()-nStageSuccessComps));

   // The count starts from the verified components, but the STAGE_OVER event above compares it
   // with the selection size, so its failure figure includes components that failed verification:
   // with 5 selected, 4 verified and one batch of 2 failed, it reports 2 staged and 3 failed.
   return nStageSuccessComps;
}

   /**
    * Method stageComponent.
    * @param oCompIDWrapper
    * @return int
    */
private int stageComponent(OiscsCompIDWrapper oCompIDWrapper) throws OiscmAbortException
{
   // Old-format staging of one component: it adds the classes to resources/CompRes.jar, builds the
   // locale CompHelp jars, and writes the CompID properties into products.jar.
   int iStageResult = SUCCESS;

   String sStr = "";
   OiiiCompInstallID oCompID = oCompIDWrapper.getID();
   // The same type codes 1, 2 and 4 pick the component, patch or patch-set staging message.
   switch (oCompID.getCompType())
   {
      case 1:
             sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE");
             break;
      case 2:
             sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCH");
             break;
      case 4:
             sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCHSET");
             break;
   }
   m_oMessageListener.displayProgressMessage(sStr + "\"" + oCompIDWrapper.getName() + "\"");


   if (iStageResult == SUCCESS)
   {
      OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_RESOURCES, OiscuTimeLogger.START);
      // The resource result is kept unless the help step fails, which overrides it with FAILED.
      iStageResult = updateResource(oCompIDWrapper, false);
      OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_RESOURCES, OiscuTimeLogger.STOP);

      try
      {
         OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_HELP, OiscuTimeLogger.START);
         if (updateHelp(oCompIDWrapper) == FAILED)
            iStageResult = FAILED;
         OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_HELP, OiscuTimeLogger.STOP);
      }
      catch (IOException e)
      {
         // Exceptions from updateHelp are only shown; they do not change the result.
         m_oMessageListener.displayProgressMessage(e.getMessage());
      }
      catch (OiscuTextException e)
      {
         m_oMessageListener.displayProgressMessage(e.getMessage());
      }

      try
      {
         OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_JAR, OiscuTimeLogger.START);
         // Of the exceptions from generateProperties, only a MissingResourceException marks the
         // component as failed; the others are only logged.
         generateProperties(oCompIDWrapper);
         OiscuTimeLogger.getTimeLogger().logTime(oCompIDWrapper, OiscuTimeLogger.STAGE_TRANSLATIONS_UPDATE_JAR, OiscuTimeLogger.STOP);
      }
      catch (IOException e)
      {
         OiscuDebug.log(e);
      }
      catch (OiixJarModifyException e)
      {
         OiscuDebug.log(e);
      }
      catch (OiscuTextException e)
      {
         OiscuDebug.log(e);
      }
      catch (MissingResourceException e)
      {
         OiscuDebug.log(e);
         iStageResult = FAILED;
         m_oMessageListener.displayProgressMessage(e.getMessage());
      }
   }
   // The pass flag reflects the combined result of the resource, help and properties steps.
   callStageStatusListeners(new OiscgStageStatusEvent(oCompIDWrapper, 110, iStageResult == SUCCESS));
   return iStageResult;
}

   /**
    * For each locale in HELP_FILES, copies help/CompHelp.jar to help/CompHelp_<locale>.jar and
    * adds that locale's help files to the copy, for example CompHelp_ja.jar for Locale ja.
    */
   private int updateHelp(OiscsCompIDWrapper oCompIDWrapper) throws IOException, OiscuTextException
   {
      int iStageResult = SUCCESS;
      // The HELP_FILES slot is filled by computeHelpFiles during verification; this method relies
      // on that and does not check it for null.
      Hashtable oHelpFiles = (Hashtable)getData(HELP_FILES, oCompIDWrapper);

      Enumeration keys = oHelpFiles.keys();

      while (keys.hasMoreElements())
      {
         Locale l = (Locale)keys.nextElement();
         String[] saHelpFiles = (String[])oHelpFiles.get(l);

         String sCompHelpLoc = m_sStageLocation + getData(COMP_LOCATION, oCompIDWrapper) + "help" + File.separator + "CompHelp_" + l.toString() + ".jar";

         String sOrigCompHelpLoc = m_sStageLocation + getData(COMP_LOCATION, oCompIDWrapper) + "help" + File.separator + "CompHelp.jar";
         // The copy is outside the try, so a failed copy throws to stageComponent instead of
         // marking this locale failed and moving on.
         OiscgStagerOps.copyFile(sOrigCompHelpLoc, sCompHelpLoc);

         try
         {
            String[] saEntries = new String[saHelpFiles.length];

            for (int j=0; j<saHelpFiles.length; j++)
            {
               // Entries are flat file names at the jar root, with separators turned into slashes.
               saEntries[j] = OiscuHelper.extractFilename(saHelpFiles[j]).replace(File.separatorChar, '/');
            }

            callMessageListeners("Adding help files for " + l.getDisplayName());
            addFilesToJar(sCompHelpLoc, saHelpFiles, saEntries);
         }
         catch (OiscuTextException exp)
         {
            m_oMessageListener.displayProgressMessage(exp.getMessage());
            iStageResult = FAILED;
         }
         catch (IOException exp)
         {
            if (exp != null)
            {
               m_oMessageListener.displayProgressMessage(exp.getMessage());
            }
            else
            {
               OiscuDebug.print("IOException while staging .. ");
               OiscuDebug.log(exp);
            }

            iStageResult = FAILED;
         }
         catch (OiixJarModifyException exp)
         {
            if (exp != null)
            {
               m_oMessageListener.displayProgressMessage(exp.getMessage());
            }
            else
            {
               OiscuDebug.print("IOException while staging .. ");
               OiscuDebug.log(exp);
            }

            iStageResult = FAILED;
         }
      }
	  return iStageResult;
   }

   /**
    * Commits one batch: it gathers the class files and help files of every component into one call
    * on the shared install jar, then deletes the help copies made for verification.
    */
   private int updateResource(Vector oCompIDWrappers)
   {
        Vector vClassFiles = new Vector();
        int nElems = oCompIDWrappers.size();
        int iStageResult = SUCCESS;
        String jarName = null;
        Vector vEntries = new Vector();
        Vector wrappers = new Vector();

        for (int i=0; i<nElems; i++)
        {
            OiscsCompIDWrapper oCompIDWrapper = (OiscsCompIDWrapper)oCompIDWrappers.elementAt(i);
            OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper) oCompIDWrapper;
            if (jarName == null)
            {
                // The jar name comes from the first component; stageComponents only groups
                // components whose jar names are equal.
                jarName = oSCIW.getJarName();
            }
            // CLASS_FILES has to be non-null here; verifyComponent_8_2 fails components whose slot
            // is null, so they never reach a batch.
            wrappers = (Vector)getData(CLASS_FILES, oCompIDWrapper);

            int n = wrappers.size();
            for (int j=0; j<n; j++)
            {
                vClassFiles.addElement(wrappers.elementAt(j));
                // Class entries go under the resources package path, for example <package
                // path>/resources/CompRes_fr.class.
                vEntries.addElement(this.getResourcesPackagePath(oSCIW.getID()) + "/" + OiscuHelper.extractFilename((String)wrappers.elementAt(j)).replace(File.separatorChar, '/'));
            }
            // Clears the component's stored class vector itself, so a second commit of the same
            // component adds no class files.
            wrappers.removeAllElements();

            Hashtable oHelpFiles = (Hashtable)getData(HELP_FILES, oCompIDWrapper);
            Enumeration keys = oHelpFiles.keys();

            while (keys.hasMoreElements())
            {
                Locale l = (Locale)keys.nextElement();
                String[] saHelpFiles = (String[])oHelpFiles.get(l);
                int nHelpFiles = saHelpFiles.length;
                for (int j=0; j<nHelpFiles; j++)
                {
                    vClassFiles.addElement(saHelpFiles[j]);
                    // Help entries go under <package path>/help/<locale>/, so each language keeps
                    // its own copy of identical file names.
                    vEntries.addElement(this.getHelpPackagePath(oSCIW.getID()) + "/" + l.toString() + "/" + OiscuHelper.extractFilename(saHelpFiles[j]).replace(File.separatorChar, '/'));
                }
            }
        }

        if (vClassFiles != null)
        {
            String sCompResLoc =  m_sStageLocation + jarName;
            String[] saFilesToJar = new String[vClassFiles.size()];
            vClassFiles.copyInto(saFilesToJar);

            String[] saEntries = new String[saFilesToJar.length];
            vEntries.copyInto(saEntries);

            callMessageListeners("Updating " + sCompResLoc);

            try
            {
                addFilesToJar(sCompResLoc, saFilesToJar, saEntries);
            }
            catch (OiscuTextException exp)
            {
                m_oMessageListener.displayProgressMessage(exp.getMessage());
                iStageResult = FAILED;
            }
            catch (IOException exp)
            {
                if (exp != null)
                {
                    m_oMessageListener.displayProgressMessage(exp.getMessage());
                }
                else
                {
                    OiscuDebug.print("IOException while staging .. ");
                    OiscuDebug.log(exp);
                }

                iStageResult = FAILED;
            }
            catch (OiixJarModifyException exp)
            {
                if (exp != null)
                {
                    m_oMessageListener.displayProgressMessage(exp.getMessage());
                }
                else
                {
                    OiscuDebug.print("IOException while staging .. ");
                    OiscuDebug.log(exp);
                }

                iStageResult = FAILED;
            }
        }

        // The verification copies are deleted even when the jar update failed.
        for(int i = 0; i < nElems; i++) // removing the .oht, .hs and .map files copied for verification
        {
            OiscsCompIDWrapper oCompIDWrapper = (OiscsCompIDWrapper)oCompIDWrappers.elementAt(i);
            cleanUpOHTOrHSMAPFiles(oCompIDWrapper);
        }
        return iStageResult;
   }

   /**
    * Adds a component's compiled classes to its jar: resources/CompRes.jar for the old format, or
    * the install jar for the new format. In both cases the entries are placed under the resources
    * package path.
    */
   private int updateResource(OiscsCompIDWrapper oCompIDWrapper, boolean bNewFormat)
   {
      OiscsStageCompIDWrapper oSCIW = (OiscsStageCompIDWrapper)oCompIDWrapper;

      int iStageResult = SUCCESS;
      Vector vClassFiles = (Vector)getData(CLASS_FILES, oCompIDWrapper);

        // Without compiled classes nothing is written and SUCCESS is returned.
        if (vClassFiles != null)
      {
           String sCompResLoc = null;

           if (bNewFormat == false)
           {
              sCompResLoc = m_sStageLocation + getData(COMP_LOCATION, oCompIDWrapper) + "resources" + File.separator + "CompRes.jar";
           }
           else
           {
              sCompResLoc = m_sStageLocation + oSCIW.getJarName();
           }

           String[] saFilesToJar = new String[vClassFiles.size()];
           vClassFiles.copyInto(saFilesToJar);

           try
           {
                String[] saEntries = new String[saFilesToJar.length];
                for (int j=0; j<saFilesToJar.length; j++)
                {
                    saEntries[j] = this.getResourcesPackagePath(oSCIW.getID()) + "/" + OiscuHelper.extractFilename(saFilesToJar[j]).replace(File.separatorChar, '/');
                }

                callMessageListeners("Updating " + sCompResLoc + ".");
                addFilesToJar(sCompResLoc, saFilesToJar, saEntries);
           }
           catch (OiscuTextException exp)
           {
                m_oMessageListener.displayProgressMessage(exp.getMessage());

                iStageResult = FAILED;
           }
           catch (IOException exp)
           {
                if (exp != null)
                {
                    m_oMessageListener.displayProgressMessage(exp.getMessage());
                }
                else
                {
                    OiscuDebug.print("IOException while staging .. ");
                    OiscuDebug.log(exp);
                }

                iStageResult = FAILED;
           }
           catch (OiixJarModifyException exp)
           {
                if (exp != null)
                {
                    m_oMessageListener.displayProgressMessage(exp.getMessage());
                }
                else
                {
                    OiscuDebug.print("IOException while staging .. ");
                    OiscuDebug.log(exp);
                }

                iStageResult = FAILED;
           }
      }
      return iStageResult;
   }

   /**
    * Adds the compiled translation classes, but not the English CompRes.class, to the given jar.
    * Old-format entries use bare file names, and new-format entries use the resources package
    * path.
    */
   private int updateResource(OiscsCompIDWrapper oCompIDWrapper, String sCompResLoc, boolean bNewFormat)
   {
      int iResult = SUCCESS;

      Vector vClassFiles = (Vector)getData(CLASS_FILES, oCompIDWrapper);
      if (vClassFiles != null)
      {
         String className = null;
         if (bNewFormat == false)
         {
            className = getData(TRANSLATION_LOC, oCompIDWrapper) + "CompRes.class";
         }
         else
         {
            className = getData(TRANSLATION_LOC, oCompIDWrapper) + getResourcesPackagePath(oCompIDWrapper.getID()) +"/"+ "CompRes.class";
         }

         // Removes the English class from the vector stored in CLASS_FILES itself, so the later
         // staging step leaves it out as well.
         if (vClassFiles.contains(className))
         {
            vClassFiles.removeElement(className);
         }

         String[] saFilesToJar = new String[vClassFiles.size()];
         vClassFiles.copyInto(saFilesToJar);

         try
         {
            String[] saEntries = new String[saFilesToJar.length];
            if (bNewFormat == true)
            {
                for (int j=0; j<saFilesToJar.length; j++)
                {
                    saEntries[j] = this.getResourcesPackagePath(oCompIDWrapper.getID()) + "/" + OiscuHelper.extractFilename(saFilesToJar[j]).replace(File.separatorChar, '/');
                }
            }
            else
            {
                for (int j=0; j<saFilesToJar.length; j++)
                {
                    saEntries[j] = OiscuHelper.extractFilename(saFilesToJar[j]).replace(File.separatorChar, '/');
                }
            }
            // Files that no longer exist are skipped by addFilesToJar, so a class deleted in
            // between does not cause an error.
            addFilesToJar(sCompResLoc, saFilesToJar, saEntries);
         }
         catch (OiscuTextException exp)
         {
            m_oMessageListener.displayProgressMessage(exp.getMessage());

            iResult = FAILED;
         }
         catch (IOException exp)
         {
            if (exp != null)
            {
               m_oMessageListener.displayProgressMessage(exp.getMessage());
            }
            else
            {
               OiscuDebug.print("IOException while staging .. ");
               OiscuDebug.log(exp);
            }

            iResult = FAILED;
         }
         catch (OiixJarModifyException exp)
         {
            if (exp != null)
            {
               m_oMessageListener.displayProgressMessage(exp.getMessage());
            }
            else
            {
               OiscuDebug.print("IOException while staging .. ");
               OiscuDebug.log(exp);
            }

            iResult = FAILED;
         }
      }
      return iResult;
   }

   /** Suspend operation
    */
   public synchronized void suspendOperation()
   {
      // Only marks the shared status; the worker reacts at its next canContinue call.
      m_oThreadStatus.suspendThread();
   }

   /** Resume opertion
    */
   public synchronized void resumeOperation()
   {
      // Lets a suspended worker go on from the canContinue call where it is waiting.
      m_oThreadStatus.resumeThread();
   }

   /** Stop operation
    */
   public synchronized void stopOperation()
   {
      // The worker learns of the stop at its next canContinue, which ends the run through an
      // abort.
      m_oThreadStatus.stopThread();
   }

   /** This function handles adding files to a jar file through the jar modifier pool.
    * @param sJarFile Path to jar file to add to, including leading directory path. Eg : /work/translations/UI/resources/CompRes.jar
    * @param saFilesToJar String array containing list of full or relative path of files to jar. Files that do not exist are skipped.
    * @param saFileEntries String array containing names of file entries. This array should always be same size as the first. Can be full or relative entries
    * @see oracle.sysman.oii.oiix.OiixJarModifierPool
    */
   private void addFilesToJar(String sJarFile, String[] saFilesToJar, String[] saFileEntries)
              throws IOException, OiscuTextException, OiixJarModifyException
   {
      // All jar writes go through the shared pool returned by getJarModifierPool, one modifier per
      // jar path.
      OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
      // The pool is put into state 1 before the modifier is fetched, and into states 2 and 4
      // followed by clearPool only after every insert succeeded; an exception from an insert skips
      // those calls.
      oJarModifierPool.setState(1);
      OiixJarModifier oJarModifier = oJarModifierPool.get(sJarFile);
      int numOfFiles = saFilesToJar.length;

      try
      {
         for (int i=0; i<numOfFiles; i++)
         {
            // Null slots, such as those left by generateProperties for skipped locales, are
            // ignored.
            if (saFilesToJar[i] == null)
            {
               continue;
            }
            File f = new File(saFilesToJar[i]);
            // Missing files are skipped without a message, so the entry array must stay aligned
            // with the file array even for files that are skipped.
            if (f.exists())
            {
               oJarModifier.insertEntryFromStream(f, saFileEntries[i]);
            }
         }
         oJarModifierPool.setState(2);
         oJarModifierPool.setState(4);
         oJarModifierPool.clearPool();
      }
      catch ( OiifbCancelException e )
      {
         System.err.println( e.getMessage() );
         e.printStackTrace();
         throw new OiscuTextException( e.getMessage() );
      }
   }

   private void initCompiler()
   {
      // An empty value counts as unset, so compileFiles compiles in-process.
      m_sShellCompiler = System.getProperty("custom.compiler");
      if (m_sShellCompiler != null)
      {
         if (m_sShellCompiler.equals(""))
         {
            m_sShellCompiler = null;
         }
      }
   }

   /**
    * Compiles the given sources and returns the class files that exist afterwards. It returns null
    * for no input, which callers treat as having nothing to stage.
    */
   private Vector compileFiles(String[] saJavaFiles, String sOutputDirectory, OiscgIMessageListener ml, OiscsCompIDWrapper oCompIDWrapper) throws OiscuTextException, OiscmAbortException
   {
      if (saJavaFiles == null || saJavaFiles.length == 0)
      {
         return null;
      }

      Vector vCompiledFiles = new Vector(saJavaFiles.length, 5);

      //Delete all of the class files first
      for (int i=0; i<saJavaFiles.length; i++)
      {
         // Removes "java" and keeps the dot, so "CompRes_fr.java" becomes "CompRes_fr." plus
         // "class". Old classes are deleted first, so that the existence check after compiling
         // reflects only this run.
         String saClassFile = saJavaFiles[i].substring(0, saJavaFiles[i].length()-"java".length());
         saClassFile = saClassFile.concat("class");
         File fClassFile = new File(saClassFile);
         if (fClassFile.exists())
         {
            fClassFile.delete();
         }
      }

      boolean bRetryCompile = true;

      if (m_sShellCompiler==null) //Compile in-process
      {
         m_oThreadStatus.canContinue();

         // The file names are joined with spaces only for the progress message.
         String listOfJavaFiles = OiscuHelper.concatStrings(saJavaFiles, " ");

         ml.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILING_FILE") + listOfJavaFiles);

         OisctCompilerTool compiler = new OisctCompilerTool();

         if (bRetryCompile)
         {
            m_oThreadStatus.canContinue();
            // A compile failure is only reported; the result is built from whatever class files
            // exist afterwards.
            if (!compiler.compile(saJavaFiles, sOutputDirectory))
            {
               ml.displayProgressMessage(OisrbResourceLoader.getString("S_STAGETRANS_COMPILE_FAILED"));
            }
            else
            {
               OiscuDebug.log("Compilation successful ");
            }
         }
      }
      else
      { //Spawn <shell compiler command>
         // Standard output of the spawned process goes to System.out, while the second stream is
         // captured and shown only when the exit code is not zero.
         ByteArrayOutputStream bStream = new ByteArrayOutputStream();
         OiixSpawner process = new OiixSpawner(System.out, bStream);

         m_oThreadStatus.canContinue();
         ml.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILING_FILE"));

         try
         {
            process.execute(saJavaFiles);
            if (process.getResultCode() != 0)
            {
               ml.displayProgressMessage(OisrbResourceLoader.getString("S_STAGETRANS_COMPILE_FAILED"));
               ml.displayProgressMessage(bStream.toString());
            }
         }
         catch (OiixSpawnException e)
         {
            // A spawn failure becomes S_SPAWN_ERROR, which the compileResources methods report
            // while storing a null CLASS_FILES.
            throw new OiscuTextException("S_SPAWN_ERROR");
         }
         System.out.print(".");
      }


      // Without a wrapper, each class is expected next to its source, for example
      // /tr/x/CompRes_fr.class beside /tr/x/CompRes_fr.java.
      if (oCompIDWrapper == null) // class files are next to the java files
      {
         for (int i=0; i<saJavaFiles.length; i++)
         {
            String saClassFile = saJavaFiles[i].substring(0, saJavaFiles[i].length()-"java".length());
            saClassFile = saClassFile.concat("class");
            File fClassFile = new File(saClassFile);
            if (fClassFile.exists())
            {
               vCompiledFiles.addElement(saClassFile);
            }
         }
      }
      else
      {
         // class files are under the component's resources package path
         for (int i=0; i<saJavaFiles.length; i++)
         {
            // With a wrapper, each class is expected under the source's directory plus the
            // resources package path, that is <source directory>/<package
            // path>/resources/CompRes_fr.class.
            String sJavaFileName = saJavaFiles[i];
            String sParent = OiscuHelper.extractFilePath(sJavaFileName);
            String sName = OiscuHelper.extractFilename(sJavaFileName);
            String saClassFile = sName.substring(0, sName.length()-"java".length());
            saClassFile = sParent + "/" + getResourcesPackagePath(oCompIDWrapper.getID()) + "/" + saClassFile ;
            saClassFile = saClassFile.concat("class");
            File fClassFile = new File(saClassFile);
            if (fClassFile.exists())
            {
               vCompiledFiles.addElement(saClassFile);
            }
         }
      }

      // Contains only class files that exist, so a partly failed compilation returns the subset
      // that did compile.
      return vCompiledFiles;
   }

    String getPackageNameStructure(OiiiCompInstallID oUnit)
    {
      String sPackage = "";
      // The dotted package name comes from OiiiTargetAreaControl.genPackageName for the component.
      sPackage = OiiiTargetAreaControl.genPackageName(oUnit);
      return sPackage;
    }

    String getResourcesPackageName(OiiiCompInstallID oUnit)
    {
      String sPackage = "";
      sPackage = OiiiTargetAreaControl.genPackageName(oUnit);
      // Adds the resources subpackage, for example a.b becomes a.b.resources.
      sPackage = sPackage + ".resources";
      return sPackage;
    }

    String getPackagePath(OiiiCompInstallID oUnit)
    {
      String sPackage = "";
      sPackage = getPackageNameStructure(oUnit);
      // Turns dots into slashes for jar entries and file paths, for example a.b becomes a/b.
      sPackage = sPackage.replace('.', '/');
      return sPackage;
    }

	String getResourcesPackagePath(OiiiCompInstallID oUnit)
    {
      // For a.b this gives a/b/resources, which is the directory of the compiled CompRes classes
      // in jars and on disk.
      return getPackagePath(oUnit) + "/resources";
    }

	String getHelpPackagePath(OiiiCompInstallID oUnit)
    {
      // For a.b this gives a/b/help, where the install jar keeps the help files.
      return getPackagePath(oUnit) + "/help";
    }

/**
 * Returns the path in the translations area where translations and helps exist.
 */
String getComponentPathInTranslationsArea(OiiiCompInstallID oUnit)
{
      // Types 1, 2 and 4 map to Components, Patches and PatchSets; any other type leaves the
      // prefix empty, and the result then starts with a slash.
      String sPath = new String("");
  if (oUnit.getCompType() == 1)
    sPath += "Components";
  else if (oUnit.getCompType() == 2)
    sPath += "Patches";
  else if (oUnit.getCompType() == 4)
    sPath += "PatchSets";

      // For type 2 with name core and version 1.0 the result is "Patches/core/1.0/", ending with a
      // slash as the callers that append file names expect.
      sPath = sPath + "/" + oUnit.getName() + "/" + oUnit.getVersion() + "/";
      return sPath;
}

}
