/*
 * Keeps one shared registry of open patches and open patchsets for the installer. Patches are
 * grouped in a hashtable keyed by their base component install ID, each value an
 * OiscmCmpPatchGroup; patchsets sit in a separate unique vector. Each is read from a serialized
 * file only after its install unit type is checked, given its canonical path as location, then
 * registered, and later saved back or closed. openPatches runs a work queue that also follows the
 * dependencies of each opened patch, hands component dependees to the component manager, and
 * gathers error text. setComponentManager must be called before openPatch, because openPatch calls
 * the component manager without a null check.
 */
package oracle.sysman.ois.oisc.oiscm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuIncorrectDataException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscmPatchManager
{
  /**
   * Created on the first call to getPatchManager and returned by every later call.
   */
  private static OiscmPatchManager s_oThisObject;
  private OiscgIMessageListener m_oMessageListener;
  private OiscmComponentManager m_oComponentManager;
  /**
   * Maps an OiiiCompInstallID to the OiscmCmpPatchGroup of open patches on that base component;
   * close removes a key once its group is empty.
   */
  private MyHashtable m_oOpenPatchGroups;
  /**
   * Typed to OiscsPatchset, so only patchset objects can be added.
   */
  private OiscuUniqueVector m_oOpenPatchsets;
  private int m_iFileBuffer = 4096;
  /**
   * Working state of openPatches, rebuilt at the start of each call and set back to null at its
   * end. The queue holds String locations and OiscsPatchDependeeInfo entries.
   */
  private Vector m_oPatchesToOpen ;
  private Vector m_oDependeeComps;
  private Vector m_oErrorPatches;
  private Vector m_oOpenedPatches;
  private boolean m_bOpenDependees;

  // protected: instances are obtained through getPatchManager or created by subclasses
  // and classes of this package
  protected  OiscmPatchManager(OiscgIMessageListener ml)
  {
    // The component manager stays null until setComponentManager is called.
    addMessageListener(ml);
    m_oOpenPatchGroups  = new MyHashtable();
    m_oOpenPatchsets = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchset",10,10);
    m_oComponentManager = null;

  }

  /**
   * Only the listener passed on the first call is installed; later arguments are ignored and the
   * existing instance is returned.
   */
  public static OiscmPatchManager getPatchManager(OiscgIMessageListener ml)
  {
    if (s_oThisObject == null)
      s_oThisObject = new OiscmPatchManager(ml);
     return s_oThisObject;
  }

  public synchronized void addMessageListener(OiscgIMessageListener ml)
  {
    m_oMessageListener = ml;
  }

  /**
   * Clears whichever listener is installed; the argument is not compared with it.
   */
  public synchronized void removeMessageListener(OiscgIMessageListener ml) {
    m_oMessageListener = null;
  }

  public void setComponentManager(OiscmComponentManager oCmpManager)
  {
    m_oComponentManager = oCmpManager;
  }
  /**
   * Progress text is dropped when no listener is set.
   */
  private void postMessage(String sMsg)
  {
    if (m_oMessageListener != null) {
      m_oMessageListener.displayProgressMessage(sMsg);
    }
  }

  /**
   * Hands out the live table itself, so changes a caller makes to it change the registry.
   */
  public Hashtable getPatchesTable()
  {
    return m_oOpenPatchGroups;
  }
  /**
   * Returns null both for a null ID and for a component that has no open patch group.
   */
  public OiscuUniqueVector getPatches(OiiiCompInstallID oCompID)
  {
    if (oCompID == null)
       return null;

    OiscmCmpPatchGroup oPatchGroup = (OiscmCmpPatchGroup) m_oOpenPatchGroups.get(oCompID);
    if (oPatchGroup != null)
      return oPatchGroup.getPatches();
    else
      return null;
  }

  /**
   * Flattens every group into one new vector, in the hashtable's enumeration order. If a group's
   * patches cannot be added, the exception is logged and the loop goes on to the next group.
   */
  public OiscuUniqueVector getPatches()
  {
    if (m_oOpenPatchGroups == null)
      return null;
    OiscuUniqueVector patches = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatch",10,10);
    Enumeration patchGroups = m_oOpenPatchGroups.elements();
    while  (patchGroups.hasMoreElements ())
    {
       try
       {
        OiscmCmpPatchGroup oGroup = (OiscmCmpPatchGroup) patchGroups.nextElement();
        patches.addElements(oGroup.getPatches());
       }
       catch(OiscuCannotAddException exp)
       {
         OiscuDebug.log(exp);
       }

    }
    return patches;
  }
  public OiscmCmpPatchGroup getPatchGroup(OiiiCompInstallID oCompID)
  {
    return (OiscmCmpPatchGroup) m_oOpenPatchGroups.get(oCompID);
  }
  /**
   * Builds a new vector of the group objects themselves; an add failure is logged and skipped.
   */
  public OiscuUniqueVector getAllPatchGroups()
  {
    if (m_oOpenPatchGroups == null)
      return null;

    OiscuUniqueVector oGroupVector = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup",10,10);
    Enumeration patchGroups = m_oOpenPatchGroups.elements();
    while (patchGroups.hasMoreElements())
    {
       try
       {
       oGroupVector.addElement(patchGroups.nextElement());
       }
       catch(OiscuCannotAddException exp)
       {
         OiscuDebug.log(exp);
       }
    }
    return oGroupVector;
  }

  /**
   * Returns null when the file is not a patch unit, when the read yields null, or on an
   * OiscuFatalException. An IOException is replaced by one carrying only the localized
   * serialisation message, so the original text is lost. Any other exception becomes a
   * StreamCorruptedException whose text is the localized message followed by the cause's message.
   */
  public static  OiscsPatch openPatchFromFile(String sPatchPath)
    throws java.io.IOException
  {
    ObjectInputStream oStream = null;
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    OiscsPatch oPatch = null;

    try
    {
      int unitType =
        oracle.sysman.ois.oisc.oiscs.OiscsComponentFileManager.
        getInstallUnitType(sPatchPath);

      // 2 is the install unit type of a patch
      if (unitType != 2) {
        return null;
      }

      oPatch =(OiscsPatch) OiscsPatch.read(sPatchPath);
      // A null path is only caught after the read, so a null sPatchPath reaches getInstallUnitType
      // and read first.
      if(oPatch == null || sPatchPath == null)
        return null;
      File file = new File(sPatchPath);
      // Stores the absolute canonical form, so the same file reached through different relative
      // paths ends up with one location string.
      sPatchPath = file.getCanonicalPath();
      file = null;
      oPatch.setLocation(sPatchPath);
      // Clearing the previous save location marks the freshly read patch as having no earlier save
      // target.
      oPatch.setPreviousSaveLocation(null);
      return oPatch;

    }
    catch(OiscuFatalException e1)
    {
      return null;
    }
    catch(java.io.IOException e)
    {
       String args[] = {sPatchPath};
       String msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_SERIALISATION_ERROR"), args);
       throw new java.io.IOException(msg);
    }
    catch(Exception exp) // can happen at read
    {
      String args[] = {sPatchPath};
      String msg    = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_STREAM_CORRUPTED_ERROR"),args);
      throw new java.io.StreamCorruptedException(msg+exp.getMessage());
    }

  }

  /**
   * Checks run in a fixed order. A null path or one ending in compIns.jar gives a text exception,
   * a missing file gives an IOException, and a file that is not a patch gives
   * S_WRONG_TYPE_FOR_PATCH. Only a registered patch then has its libraries upgraded. If
   * registration throws OiscuCannotAddException, the upgrade and the success message are skipped.
   */
  public synchronized OiscsPatch openPatch(String sPatchPath)
    throws OiscuTextException, java.io.IOException, OiscuCannotAddException
  {
    OiscuCannotAddException exception = null;
    if (sPatchPath == null || sPatchPath.endsWith("compIns.jar"))
    {
      throw new OiscuTextException("S_ILLEGAL_PATCH_LOCATION");
    }
    postMessage(OisrbResourceLoader.getString("S_OPENING_PATCH")+sPatchPath);
    File f = new File(sPatchPath);
    if (!f.exists())
    {
           String args[] = {sPatchPath};
       String msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_IO_EXCEPTION_FILE_NOT_FOUND"), args);
       throw new java.io.IOException(msg);
    }
    OiscsPatch oPatch = openPatchFromFile(sPatchPath);

    if(oPatch==null)
      throw new OiscuTextException("S_WRONG_TYPE_FOR_PATCH");

    try
    {
      // A refusal from the patch group propagates unchanged to the caller.
      addToOpenPatches(oPatch);
    }
    catch(OiscuCannotAddException e)
    {
      throw e;
    }
    // upgrade the library variants of the opened patch to the highest version
    m_oComponentManager.upgradeLibsToHighestVersion(oPatch);

    String msg;
    // The opened message is posted only when the patch has a display name.
    if (oPatch.getDisplayName() != null) {
        String args[] = {oPatch.getDisplayName()};
        msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_PATCH_OPENED"), args);
      postMessage(msg);
    }
    return oPatch;
  }

  /**
   * Recreates the table if it is null, then files the patch under its base component ID. When a
   * group already exists, its addPatch result is returned. Otherwise a new group is made, stored,
   * and the argument is returned. A location of "." is logged as a newly created patch; save
   * refuses that location.
   */
  public synchronized OiscsPatch addToOpenPatches(OiscsPatch oPatch)
    throws OiscuCannotAddException
  {
   if (oPatch == null)
     return null;

    if (m_oOpenPatchGroups == null)
      m_oOpenPatchGroups  = new MyHashtable();

    OiiiCompInstallID oCompID = oPatch.getBaseID();
    OiscmCmpPatchGroup oPatchGroup =(OiscmCmpPatchGroup) m_oOpenPatchGroups.get(oCompID);

    String compDefn = " Internal Name = " +oPatch.getInternalName() + ", External Name = " +oPatch.getName() + ", Version = " + oPatch.getVersion() + ", Build Number = "+oPatch.getBuildNumber();

    if(oPatch.isImported()){
      compDefn += ", from staging area " + oPatch.getStagedLocation();
      OiscuDebug.print("Importing Patch whose "+compDefn);
    } else{
       String sLoc = oPatch.getLocation();
      // For a patch that is not imported, getLocation must be non-null here.
      if(sLoc.equals("."))
        OiscuDebug.print("Creating Patch whose "+compDefn);
      else{
        compDefn += ", from " + OiixPathOps.getStandardForm(sLoc);
        OiscuDebug.print("Successfully Opened Patch whose "+compDefn);
      }
    }

    if(oPatchGroup != null)
        return oPatchGroup.addPatch(oPatch);
    else
    {
        OiscmCmpPatchGroup oGroup = new OiscmCmpPatchGroup();
        oGroup.addPatch(oPatch);
        m_oOpenPatchGroups.put(oCompID,oGroup);
        return oPatch;
    }
  }

  /**
   * Looks the group up by the component install ID inside the patch ID and lets that group decide.
   * A component with no group means the patch is not open.
   */
  public synchronized boolean isPatchOpen(OiiiPatchInstallID oPatchID)
  {
    if(oPatchID == null)
      return false;

    OiiiCompInstallID oCmpID = oPatchID.getCompInstallID();
    if(m_oOpenPatchGroups.containsKey(oCmpID))
    {
      OiscmCmpPatchGroup oPatchGroup = (OiscmCmpPatchGroup)m_oOpenPatchGroups.get(oCmpID);
      return oPatchGroup.isPatchOpen(oPatchID);
    }

    return false;
  }

  /**
   * Same lookup as the single-ID form, but oOldID is also passed to the group's own check.
   */
  public synchronized boolean isPatchOpen(OiiiPatchInstallID oPatchID,OiiiPatchInstallID oOldID)
  {
    if(oPatchID == null)
      return false;

    OiiiCompInstallID oCmpID = oPatchID.getCompInstallID();
    if(m_oOpenPatchGroups.containsKey(oCmpID))
    {
      OiscmCmpPatchGroup oPatchGroup = (OiscmCmpPatchGroup)m_oOpenPatchGroups.get(oCmpID);
      return oPatchGroup.isPatchOpen(oPatchID,oOldID);
    }

    return false;
  }

  public synchronized boolean isPatchOpen(OiscsPatch oPatch)
  {
    if (oPatch == null)
      return false;

    // The patch's ID is expected to be an OiiiPatchInstallID; the cast fails otherwise.
    return isPatchOpen((OiiiPatchInstallID)oPatch.getID());
  }

  /**
   * Removes the patch from its group. When the group's size reaches 0, the group is cleaned up and
   * its key removed, so later calls no longer list an empty group. It throws S_PATCH_NOT_OPEN when
   * the table is null, the component has no group, or the stored group is null.
   */
  public synchronized void close(OiscsPatch oPatch)
   throws OiscuNoSuchObjectException
  {
   if (oPatch == null)
     return;

   if (m_oOpenPatchGroups != null)
   {
     OiiiPatchInstallID oPatchID = (OiiiPatchInstallID)oPatch.getID();
     OiiiCompInstallID oCmpID = oPatchID.getCompInstallID();
     if(m_oOpenPatchGroups.containsKey(oCmpID))
     {
       OiscmCmpPatchGroup oPatchGroup = (OiscmCmpPatchGroup)m_oOpenPatchGroups.get(oCmpID);
       if(oPatchGroup != null)
       {
         OiscuDebug.print("Closing Patch whose Internal Name = " +oPatch.getInternalName() + ", External Name= " +oPatch.getName() + ", Version = " + oPatch.getVersion());
         oPatchGroup.close(oPatch);
         if(oPatchGroup.getGroupSize() == 0) {
          oPatchGroup.cleanup();
          m_oOpenPatchGroups.remove(oCmpID);
         }
         return;
       }
     }
    }

    throw new OiscuNoSuchObjectException("S_PATCH_NOT_OPEN" ,oPatch, null);
  }

  /**
   * Only logs each open patch and then clears the whole table; cleanup is not called on the
   * groups. The table is cleared only when getPatches finds at least one patch.
   */
  public synchronized void closeAll()
  {
    if (m_oOpenPatchGroups != null)
    {
      OiscuUniqueVector oPatches = getPatches();
      if(oPatches != null && oPatches.size() > 0)
      {
        OiscuDebug.print("Closing all patches...");
        for(int i=0; i<oPatches.size(); i++)
        {
          OiscsPatch oPatch = (OiscsPatch)oPatches.elementAt(i);
           OiscuDebug.print("Closing Patch whose Internal Name = " +
                            oPatch.getInternalName() + ", External Name= " +
                            oPatch.getName() + ", Version = " + oPatch.getVersion());
        }
        OiscuDebug.print("");
        m_oOpenPatchGroups.clear();
      }
    }
  }

  /**
   * saves the given patches that were not imported to a staging area
   *
   * @param vPatches vector of OiscsPatch objects
   * @param vErrMsgs vector of reported errors
   */
  public synchronized void savePatches(Vector vPatches, Vector vErrMsgs)
  {
    // Each patch that is not imported is saved, walking from the last element to the first, and
    // one failure does not stop the rest. A null vErrMsgs is replaced by a local vector, so the
    // caller then sees no messages.
    if (vPatches != null)
    {
      int nPatches = vPatches.size();

      if(vErrMsgs==null)
        vErrMsgs = new Vector(nPatches);

      for(int i=nPatches-1; i>=0; i--)
      {
        OiscsPatch oPatch = (OiscsPatch)vPatches.elementAt(i);

        if(!oPatch.isImported())  // patches imported to staging area are never saved on hard drive
        {
            try
            {
                save(oPatch);
            }
            catch(IOException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
            catch(OiscuIncorrectDataException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
            catch(OiscuTextException e)
            {
                String sMsg = new String();
                // Text exceptions are prefixed with the patch's display name; the other two
                // exception types are added with their bare message.
                sMsg = oPatch.getDisplayName()+": "+e.getMessage();
                vErrMsgs.addElement(sMsg);
              }
        }
      }
    }
  }

  /**
   * Logs a START time, then refuses imported patches and the "." location before writing. STOP is
   * logged only when the save succeeds. The normalized path is used only for the progress message
   * and for creating the parent directory; oPatch.save() does the writing itself.
   */
  public synchronized void save (OiscsPatch oPatch)
      throws IOException, OiscuIncorrectDataException, OiscuTextException
  {
    if(oPatch != null) {

      OiscuTimeLogger oTimeLogger;
      oTimeLogger = OiscuTimeLogger.getTimeLogger();
      oTimeLogger.logTime(oPatch, OiscuTimeLogger.SAVE, OiscuTimeLogger.START);

      if(oPatch.isImported()){
        String args[] = {oPatch.getDisplayName()};
        throw new OiscuIncorrectDataException("S_CANNOT_SAVE_IMPORTED_PATCHSET", args, oPatch);
      }
      if (oPatch.getLocation().equals(".")) {
        String args[] = {oPatch.getDisplayName(), oPatch.getLocation()};
        throw new OiscuIncorrectDataException("S_INCORRECT_FILENAME_SPECIFIED", args, oPatch);
      }

      String sLocation = oPatch.getLocation();
      // Both slash kinds are mapped to the platform separator; on Unix, for example, "a\b/c.jar"
      // becomes "a/b/c.jar".
      sLocation = sLocation.replace('\\', File.separatorChar);
      sLocation = sLocation.replace('/', File.separatorChar);

      postMessage(OisrbResourceLoader.getString("S_SAVING_PATCH") + sLocation);

      File f = new File(sLocation);
      String loc = f.getParent();
      File locDir = new File(loc);
      if (!locDir.exists()) {
        // The parent directories must exist before oPatch.save() writes into them.
        locDir.mkdirs();
      }
      oPatch.save();
      oTimeLogger.logTime(oPatch, OiscuTimeLogger.SAVE, OiscuTimeLogger.STOP);
    }
  }
  /**
   * opens the dependee patches of an open patch, together with their own dependees.
   *
   * @param oPatch an open patch
   * @return vector of the opened patches, or null if none was opened
   */
  public Vector openDependeesOfPatch(OiscsPatch oPatch)
    throws OiscuNoSuchObjectException,
    OiscuTextException
  {
    // The patch must already be registered, or S_PATCH_NOT_OPEN is thrown. Dependees are opened
    // with dependency following on. The error text goes into a local buffer and is not returned.
    if (!isPatchOpen(oPatch)) {
      throw new OiscuNoSuchObjectException("S_PATCH_NOT_OPEN", oPatch, null);
    }

    Vector vLocations = oPatch.getDependeeLocations();
    StringBuffer sErrorMsgs = new StringBuffer();
    return openPatches(vLocations,true,sErrorMsgs);
  }

  /**
   * opens the patches at the given locations iteratively. Dependee patches found on the way are
   * queued for opening when bOpenDeps is set, dependee components are opened afterwards through
   * the component manager.
   *
   * @param vLocations a Vector of patch locations
   * @param bOpenDeps whether the dependees of the opened patches are opened too
   * @param sErrorMsgs receives the error messages
   * @return vector of all opened patches, or null if none was opened
   */
  public synchronized Vector openPatches(Vector vLocations, boolean bOpenDeps, StringBuffer sErrorMsgs)
  {
    // Fresh working vectors on each call. Holding them in fields means this synchronized method
    // must not be entered twice at once on this instance.
    m_oDependeeComps = new Vector(5,5);
    m_oErrorPatches = new Vector(5,5);
    m_oOpenedPatches = new Vector(5,5);
    m_bOpenDependees = bOpenDeps;

    // vLocations must be non-null. Each entry is expected to be a String and is copied into the
    // queue.
    int nPatches = vLocations.size();
    m_oPatchesToOpen = new Vector(nPatches,5);
    String currPatchPath = null;
    OiscsPatch currPatch = null;
    OiscsPatchDependeeInfo currDep = null;

    for(int i=0; i<nPatches; i++)
    {
      currPatchPath = (String)vLocations.elementAt(i);
      m_oPatchesToOpen.addElement(new String(currPatchPath)); // these will be String object only
    }

    // Each pass handles the head of the queue, and every branch removes that head exactly once.
    // Dependees are appended at the tail, so patches open breadth-first: first the given
    // locations, then their dependees, then those dependees' own dependees.
    while (m_oPatchesToOpen != null && m_oPatchesToOpen.size() > 0){
      Object oElement = m_oPatchesToOpen.elementAt(0);

      // A dependee queued by an earlier pass supplies its path through getDependeeLoc; an initial
      // entry is the path itself.
      if(oElement instanceof OiscsPatchDependeeInfo){
        currDep = (OiscsPatchDependeeInfo)oElement;
        currPatchPath =currDep.getDependeeLoc();

      }else
        currPatchPath = (String)oElement;


      // A null or "." path is recorded as an illegal-location error element that has no dependee.
      if (currPatchPath != null && !currPatchPath.equals("."))
      {
        // 2 is the install unit type of a patch, 1 that of a component
        if (!(currPatchPath.endsWith(OiscsInstallUnit.getFileNameExtension(2))))
        {
          // Files with the component extension are collected for the component manager; any other
          // extension is recorded as an error.
          if (currPatchPath.endsWith(OiscsInstallUnit.getFileNameExtension(1)))
          {
            m_oDependeeComps.addElement(currPatchPath);
          }
          else {
            String sErrMsg = new String(OisrbResourceLoader.getString("S_INVALID_INSTALLUNIT_TYPE")+
                                      currPatchPath);
            m_oErrorPatches.addElement(oElement);
          }
          m_oPatchesToOpen.removeElementAt(0);
        }
        else{
          try
          {

            // openPatch is synchronized on this same object, so the nested call re-enters the lock
            // held here. It throws rather than return null.
            currPatch = openPatch(currPatchPath);

            if(currPatch != null){
              if(m_oOpenedPatches == null){
                m_oOpenedPatches = new Vector(10);
              }
              m_oOpenedPatches.addElement(currPatch);
              m_oPatchesToOpen.removeElementAt(0);
            }

            // With bOpenDeps set, each dependency of the opened patch is sorted by the extension
            // of its location. A patch goes to the tail of the queue, a component goes to the
            // component list, and anything else becomes an error element tied to that dependee.
            if((currPatch != null) && (m_bOpenDependees)){
              OiscsComponentPathInfo oDependentInfo=null;
              OiscsComponentPathInfo oDependeeeInfo=null;
              OiscsPatchDependeeInfo oPatchDependeeInfo=null;
              String sDependeeLoc=null;
              OiscsErrorElem oErrorElem = null;

              // Describes the patch being opened: its display name, path and ID. It is attached to
              // any error raised for one of its dependees.
              oDependentInfo = new OiscsComponentPathInfo(currPatch.getDisplayName(),
                                                          currPatchPath,
                                                          currPatch.getID());

              OiscsPatchDependencies oPatchDeps = currPatch.getPatchDependencies();
              if(oPatchDeps != null){
                for(int i=0;i<oPatchDeps.getSize();i++){
                  oPatchDependeeInfo = oPatchDeps.getDependencyAt(i);
                  sDependeeLoc = oPatchDependeeInfo.getDependeeLoc();
                  if(sDependeeLoc.endsWith(OiscsInstallUnit.getFileNameExtension(2))){
                    m_oPatchesToOpen.addElement(oPatchDependeeInfo);
                  } else if(sDependeeLoc.endsWith(OiscsInstallUnit.getFileNameExtension(1))){
                    m_oDependeeComps.addElement(sDependeeLoc);
                  } else{
                    // The message names the dependent patch's path, not the dependee's location.
                    String sErrMsg = new String(OisrbResourceLoader.getString("S_ILLEGAL_PATCH_LOCATION") + " " + currPatchPath);
                    oErrorElem = new OiscsErrorElem(oPatchDependeeInfo.getDependee(),oDependentInfo,sErrMsg);
                    m_oErrorPatches.addElement(oErrorElem);
                  }
                }
              }
            }
          }
          catch (OiscuTextException e)
          {
            m_oPatchesToOpen.removeElementAt(0);
            m_oErrorPatches.addElement(e.getMessage());
          }
          catch (IOException e)
          {
            m_oPatchesToOpen.removeElementAt(0);
            m_oErrorPatches.addElement(e.getMessage());
          }
          catch (OiscuCannotAddException e)
          {
            // For a String element, a refusal is recorded as an error. For a dependee reached
            // through another patch, it is dropped silently.
            m_oPatchesToOpen.removeElementAt(0);
            if( oElement instanceof String)
              m_oErrorPatches.addElement(e.getMessage());
          }

        }
      }
      else{
        String sErrMsg = new String(OisrbResourceLoader.getString("S_ILLEGAL_PATCH_LOCATION") + " " + currPatchPath);
        m_oErrorPatches.addElement(new OiscsErrorElem(sErrMsg));
        m_oPatchesToOpen.removeElementAt(0);
      }
    }

    // open the component dependees of the opened patches
    if((m_oDependeeComps != null)&&(m_oDependeeComps.size() > 0)&&(m_oComponentManager!=null)){
      // The component manager fills these collections, but they stay local and are not merged into
      // the result or the error text.
      Hashtable oUnopenedDependees = new Hashtable();
      Vector oIncorrectComps = new Vector();
      Vector vErrMsgs = new Vector();

      m_oComponentManager.openComponents(m_oDependeeComps, true,
                                         oUnopenedDependees,
                                         oIncorrectComps,
                                         vErrMsgs);
    }

    // drop error elements whose dependee has been opened after all
    if(m_oErrorPatches != null && m_oOpenedPatches != null){

      // An error element whose dependee ID matches an opened patch under equalsWithPlatInt is
      // dropped. That dependee was opened after all, for example through another dependent.
      OiscsErrorElem oErrorObj = null;
      OiscsPatch oErrorPatch = null;
      OiscsPatch oOpenPatch = null;
      OiiiCompInstallID oErrorPatchID = null;
      OiiiCompInstallID oOpenPatchID = null;
      OiiiCompInstallID oErrorPatchCmpID = null;
      OiiiCompInstallID oOpenPatchCmpID = null;
      Vector oCommonObjs = new Vector(5,5);

    // comparison of each error element
    for (int i=0;i<m_oErrorPatches.size();i++){
      // Plain exception messages and raw queue elements also sit in this vector; only
      // OiscsErrorElem entries carry a dependee to compare, and those of illegal locations none.
      if(!(m_oErrorPatches.elementAt(i) instanceof OiscsErrorElem))
        continue;
      oErrorObj = (OiscsErrorElem) m_oErrorPatches.elementAt(i);
      if(oErrorObj != null && oErrorObj.getDependee() != null){
        // Each opened patch's ID is compared against the dependee's getDepID value.
        oErrorPatchID = oErrorObj.getDependee().getDepID();
        for(int j=0;j<m_oOpenedPatches.size();j++){
          oOpenPatch = (OiscsPatch) m_oOpenedPatches.elementAt(j);
          oOpenPatchID = (OiiiPatchInstallID) oOpenPatch.getID();
          if(oOpenPatchID.equalsWithPlatInt(oErrorPatchID)){
            oCommonObjs.addElement(oErrorObj);
          }
        }
      }
     }

     // Matches are removed only after the scan, so the index loop above runs over an unchanged
     // vector.
     if(oCommonObjs != null && oCommonObjs.size() > 0){
       for(int i=0;i<oCommonObjs.size();i++){
         m_oErrorPatches.removeElement(oCommonObjs.elementAt(i));
       }
     }
  }
    // Final Construction of error Message if is not null
    String sFinalMessage = new String();

    // Only OiscsErrorElem messages reach the caller, one per line. For example, messages "X" and
    // "Y" give "X\nY\n". Strings from caught exceptions and raw queue elements are skipped.
    for(int i=0;i<m_oErrorPatches.size();i++){
      if(!(m_oErrorPatches.elementAt(i) instanceof OiscsErrorElem))
        continue;
      OiscsErrorElem oErrorObj = (OiscsErrorElem) m_oErrorPatches.elementAt(i);
      if (oErrorObj != null){
        String sMsg = oErrorObj.m_sErrMsg;
         if (sMsg !=null)
           sFinalMessage = sFinalMessage.concat(sMsg+"\n");
      }
    }
    // Appends to the caller's buffer rather than replacing its contents.
    sErrorMsgs.append(sFinalMessage);


    // Copied into a new vector before the working fields are nulled. The result is null when
    // nothing was opened.
    Vector oFinalOpenedPatches = null;
    if((m_oOpenedPatches != null)&&(m_oOpenedPatches.size() > 0) ){
      oFinalOpenedPatches = new Vector(m_oOpenedPatches.size());
      for(int i=0;i<m_oOpenedPatches.size();i++){
        oFinalOpenedPatches.addElement(m_oOpenedPatches.elementAt(i));
      }
    }

    // reset the working state
    m_oDependeeComps = null;
    m_oErrorPatches = null;
    m_oOpenedPatches = null;
    m_oPatchesToOpen= null;
    m_bOpenDependees = false;

    return oFinalOpenedPatches;
  }

  /**
   * Returns the live vector of open patchsets.
   */
  public OiscuUniqueVector getPatchsets()
  {
    return m_oOpenPatchsets;
  }
  /**
   * Works like openPatchFromFile, but expects install unit type 4 and builds an OiscsPatchset.
   * Null comes back for a wrong type or an OiscuFatalException. The location is canonicalized only
   * after the try block, and only when the path is non-null.
   */
  public static  OiscsPatchset openPatchsetFromFile(String sPatchsetPath)
    throws java.io.IOException
  {
    ObjectInputStream oStream = null;
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    OiscsPatchset oPatchset = null;

    try
    {
      int unitType = oracle.sysman.ois.oisc.oiscs.OiscsComponentFileManager.
                     getInstallUnitType(sPatchsetPath);
      // 4 is the install unit type of a patchset
      if (unitType != 4)
      {
        return null;
      }

     oPatchset = OiscsPatchset.read(sPatchsetPath);
    }
    catch(OiscuFatalException e1)
    {
      return null;
    }
    catch(java.io.IOException e)
    {
       String args[] = {sPatchsetPath};
       String msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_SERIALISATION_ERROR"), args);
       throw new java.io.IOException(msg);
    }
    catch(Exception exp) // can happen at read
    {
      String args[] = {sPatchsetPath};
      String msg    = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_STREAM_CORRUPTED_ERROR"),args);
      throw new java.io.StreamCorruptedException(msg+exp.getMessage());
    }
    if (sPatchsetPath != null)
    {
      File file = new File(sPatchsetPath);
      sPatchsetPath = file.getCanonicalPath();
      file = null;
    }
    // The previous save location is cleared, as for patches.
    oPatchset.setLocation(sPatchsetPath);
    oPatchset.setPreviousSaveLocation(null);
    return oPatchset;
  }//openPatchsetfromFile

  /**
   * Mirrors openPatch for patchsets. A null path or one ending in compIns.jar gives
   * S_ILLEGAL_PATCHSET_LOCATION, and the vector is created on demand. Unlike openPatch, no library
   * upgrade runs after registration.
   */
  public synchronized OiscsPatchset openPatchset(String sPatchsetPath)
    throws OiscuTextException, java.io.IOException, OiscuCannotAddException
  {
    OiscuCannotAddException exception = null;
    if (sPatchsetPath != null && !sPatchsetPath.endsWith("compIns.jar"))
    {
      if(m_oOpenPatchsets == null)
        m_oOpenPatchsets = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchset",10,10);
      postMessage(OisrbResourceLoader.getString("S_OPENING_PATCHSET")+sPatchsetPath);
      File f = new File(sPatchsetPath);
      if (!f.exists())
      {
       String args[] = {sPatchsetPath};
       String msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_IO_EXCEPTION_FILE_NOT_FOUND"), args);
       throw new java.io.IOException(msg);
      }
      OiscsPatchset oPatchset = openPatchsetFromFile(sPatchsetPath);

      if(oPatchset==null)
          throw new OiscuTextException("S_WRONG_TYPE_FOR_PATCHSET");
      try
      {
        addToOpenPatchsets(oPatchset);
      }

      catch(OiscuCannotAddException e)
      {
        throw e;

      }
      String msg;
      if (oPatchset.getDisplayName() != null)
      {
        String args[] = {oPatchset.getDisplayName()};
        msg = java.text.MessageFormat.format(OisrbResourceLoader.getString("S_PATCHSET_OPENED"), args);
        postMessage(msg);
      }
      return oPatchset;
    }
    else
    {
      throw new OiscuTextException("S_ILLEGAL_PATCHSET_LOCATION");
    }
  }//openPatchset

  /**
   * A patchset whose ID equals that of an open one is refused with S_ALREADY_EXISTING_PATCHSET.
   * The display name and version are passed as message arguments. Otherwise it is logged,
   * appended, and returned. The unique vector may also refuse the add, and that exception is
   * rethrown.
   */
  public synchronized OiscsPatchset addToOpenPatchsets(OiscsPatchset oPatchset)
   throws OiscuCannotAddException
  {
   if (oPatchset == null)
     return null;
   String[] args = {oPatchset.getDisplayName(),oPatchset.getVersion()};
   OiiiPatchSetInstallID oPatchSetID = (OiiiPatchSetInstallID)oPatchset.getID();
   // The null check comes first because isPatchsetOpen reads m_oOpenPatchsets without checking it.
   if(m_oOpenPatchsets!=null && isPatchsetOpen(oPatchSetID))
     throw new OiscuCannotAddException("S_ALREADY_EXISTING_PATCHSET", args);
   String compDefn = " Internal Name = " +oPatchset.getInternalName() + ", External Name = " +oPatchset.getName() + ", Version = " + oPatchset.getVersion() + ", Build Number = "+oPatchset.getBuildNumber();
   if(oPatchset.isImported()){
     compDefn += ", from staging area " + oPatchset.getStagedLocation();
     OiscuDebug.print("Importing Patchset whose "+compDefn);
   } else{
     String sLoc = oPatchset.getLocation();
     if(sLoc.equals("."))
       OiscuDebug.print("Creating Patchset whose "+compDefn);
     else{
       compDefn += ", from " + OiixPathOps.getStandardForm(sLoc);
       OiscuDebug.print("Successfully Opened Patchset whose "+compDefn);
     }
   }
    if (m_oOpenPatchsets == null)
      m_oOpenPatchsets = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchset",10,10);
    try
    {
      m_oOpenPatchsets.addElement(oPatchset);
      return oPatchset ;
    }
    catch(OiscuCannotAddException e)
    {
      throw e;
    }
  }

  /**
   * Linear scan comparing each open patchset's ID with equals; true on the first match.
   */
  public synchronized boolean isPatchsetOpen(OiiiPatchSetInstallID oPatchsetID)
  {
    if(oPatchsetID == null)
      return false;
    OiscsPatchset oPatchset = null;
    OiiiPatchSetInstallID oCurrentID = null;
    int isize = m_oOpenPatchsets.size();
    for(int i=0;i<isize;i++)
    {
      oPatchset = (OiscsPatchset)m_oOpenPatchsets.elementAt(i);
      oCurrentID = (OiiiPatchSetInstallID)(oPatchset.getID());
      if(oCurrentID.equals( oPatchsetID))
        return true;
    }
    return false;
  }

  /**
   * True when an open patchset's ID equals oPatchsetID and oPatchsetID itself is not equal to
   * oPatchSetIDIgnore. The ignore test is applied to the argument, not to the element being
   * scanned.
   */
  public boolean isCompatiblePatchSetOpen(OiiiPatchSetInstallID oPatchsetID,OiiiPatchSetInstallID oPatchSetIDIgnore)
  {
    OiscsPatchset oPatchset = null;
    OiiiPatchSetInstallID oNextID = null;
    int isize = m_oOpenPatchsets.size();
    for(int i=0;i<isize;i++)
    {
      oPatchset = (OiscsPatchset)m_oOpenPatchsets.elementAt(i);
      oNextID = (OiiiPatchSetInstallID)(oPatchset.getID());
      OiixVectorOps.intersect(oPatchsetID.getPlatforms(),oNextID.getPlatforms());
      if(oNextID.equals( oPatchsetID) && !oPatchsetID.equals(oPatchSetIDIgnore))
        return true;
    }

    return false;
  }
  public synchronized boolean isPatchsetOpen(OiscsPatchset oPatchset)
  {
    if (oPatchset == null)
      return false;

    return isPatchsetOpen((OiiiPatchSetInstallID)oPatchset.getID());
  }

  /**
   * The closing message is posted before the lookup, so it appears even when the patchset turns
   * out not to be open. When nothing matches, S_PATCHSET_NOT_OPEN is thrown.
   */
  public synchronized void close(OiscsPatchset oPatchset)
   throws OiscuNoSuchObjectException
  {
   if (oPatchset == null)
     return;
     postMessage(OisrbResourceLoader.getString("S_CLOSING_PATCHSET")+oPatchset.getDisplayName());
     int iIndex = -1;
   if (m_oOpenPatchsets != null)
   {
      OiiiPatchSetInstallID oPatchsetID = (OiiiPatchSetInstallID) oPatchset.getID();
      for (int i = 0; i < m_oOpenPatchsets.size(); i++)
      {
       OiscsPatchset oTmpPatchset = (OiscsPatchset) m_oOpenPatchsets.elementAt(i);
       if (((OiiiPatchSetInstallID) oTmpPatchset.getID()).equals(oPatchsetID))
       {
         // The scan does not stop at a match, so the last matching index wins, and only that one
         // entry is removed.
         iIndex = i;
       }
      }
    }
    if(iIndex != -1)
    {
      OiscuDebug.print("Closing PatchSet whose Internal Name = " +oPatchset.getInternalName() +
                       ", External Name= " +oPatchset.getName() + ", Version = " + oPatchset.getVersion());
      m_oOpenPatchsets.removeElementAt(iIndex);
     return;
    }
    throw new OiscuNoSuchObjectException("S_PATCHSET_NOT_OPEN", oPatchset, null);
  }

  /**
   * Finds the stored group by the argument's component ID, then cleans up and removes that stored
   * group, which may be a different object from the argument. A missing group is ignored without
   * an exception.
   */
  public synchronized void close(OiscmCmpPatchGroup oPatchgroup)
  {
     if(oPatchgroup == null)
        return;

    if (m_oOpenPatchGroups != null)
    {
      OiiiCompInstallID oCmpID = oPatchgroup.getCmpID();
      if(m_oOpenPatchGroups.containsKey(oCmpID))
      {
       OiscmCmpPatchGroup ohPatchGroup = (OiscmCmpPatchGroup)m_oOpenPatchGroups.get(oCmpID);
       if(ohPatchGroup != null)
       {
         ohPatchGroup.cleanup();
         m_oOpenPatchGroups.remove(oCmpID);
         return;
       }
      }
    }
  }
  /**
   * Logs each open patchset and then empties the vector in one step.
   */
  public synchronized void closeAllPatchsets()
  {
    if(m_oOpenPatchsets != null && m_oOpenPatchsets.size() > 0)
    {
        OiscuDebug.print("Closing all patchsets...");
        for(int i=0; i<m_oOpenPatchsets.size(); i++)
        {
          OiscsPatchset oPatchset = (OiscsPatchset)m_oOpenPatchsets.elementAt(i);
           OiscuDebug.print("Closing PatchSet whose Internal Name = " +
                            oPatchset.getInternalName() + ", External Name= " +
                            oPatchset.getName() + ", Version = " + oPatchset.getVersion());
        }
        OiscuDebug.print("");
      m_oOpenPatchsets.removeAllElements();
    }
  }

  /**
   * saves the given patchsets that were not imported to a staging area
   *
   * @param vPatchsets vector of OiscsPatchset objects
   * @param vErrMsgs vector of reported errors
   */
  public synchronized void savePatchsets(Vector vPatchsets, Vector vErrMsgs)
  {
    // Same procedure as savePatches: every patchset that is not imported is saved from last to
    // first. Failures are gathered into vErrMsgs, or into a local vector when it is null.
    if (vPatchsets != null)
    {
      int nPatchsets = vPatchsets.size();

      if(vErrMsgs==null)
        vErrMsgs = new Vector(nPatchsets);

      for(int i=nPatchsets-1; i>=0; i--)
      {
        OiscsPatchset oPatchset = (OiscsPatchset)vPatchsets.elementAt(i);

        if(!oPatchset.isImported())  // patchsets imported to staging area are never saved on hard drive
        {
            try
            {
                savePatchset(oPatchset);
            }
            catch(IOException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
            catch(OiscuIncorrectDataException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
            catch(OiscuTextException e)
            {
                String sMsg = new String();
                sMsg = oPatchset.getDisplayName()+": "+e.getMessage();
                vErrMsgs.addElement(sMsg);
              }
        }
      }
    }
  }

  /**
   * Same steps as save, but for a patchset. It uses the component message keys for the
   * imported-refusal and progress texts. The START time is logged before the checks, and STOP only
   * after oPatchset.save() succeeds.
   */
  public synchronized void savePatchset(OiscsPatchset oPatchset)
    throws IOException, OiscuIncorrectDataException, OiscuTextException
  {
    if(oPatchset != null)
        {
      OiscuTimeLogger oTimeLogger;
      oTimeLogger = OiscuTimeLogger.getTimeLogger();
      oTimeLogger.logTime(oPatchset, OiscuTimeLogger.SAVE, OiscuTimeLogger.START);

        if(oPatchset.isImported()){
            String args[] = {oPatchset.getDisplayName()};
            throw new OiscuIncorrectDataException("S_CANNOT_SAVE_IMPORTED_COMPONENT", args, oPatchset);
        }
        if (oPatchset.getLocation().equals("."))
        {
            String args[] = {oPatchset.getDisplayName(), oPatchset.getLocation()};
            throw new OiscuIncorrectDataException("S_INCORRECT_FILENAME_SPECIFIED", args, oPatchset);
        }

        String sLocation = oPatchset.getLocation();
        // Slashes are normalized to the platform separator before the parent directory is derived,
        // as in save.
        sLocation = sLocation.replace('\\',java.io.File.separatorChar);
        sLocation = sLocation.replace('/',java.io.File.separatorChar);

        postMessage(OisrbResourceLoader.getString("S_SAVING_COMPONENT")+sLocation);

        File f = new File(sLocation);
        String loc = f.getParent();
        File locDir = new File(loc);
        if(!locDir.exists())
            locDir.mkdirs();
            oPatchset.save();
      oTimeLogger.logTime(oPatchset, OiscuTimeLogger.SAVE, OiscuTimeLogger.STOP);
        }
    }
}
