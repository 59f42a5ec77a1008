/*
 * Rebuilds editable install-unit models from a staging area's inventory. Public methods either
 * load an OiiiStageInventory from a location or take one from the caller, then list or look up its
 * component entries. readBack sends an entry, by its type code, to a component, patch or patchset
 * reader. Every path that opens the staging area first clears the shared OiiiCompIDPool and
 * OiiiLibraryIDPool singletons and then creates an OiiiSourceAccess; the readback and file-map
 * paths release that access in a finally block. In classic (non-next-gen) mode the component jar
 * is found relative to the inventory's parent directory, and the component context supplies
 * constants, variables, dependencies and config tools.
 */
package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.osp.OspPaths;

import java.io.File;
import java.io.IOException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompIDPool;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiLibraryIDPool;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiStagePatchInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarLoader;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisInstVer;
import oracle.sysman.oii.oiis.OiisPatchDeps;
import oracle.sysman.oii.oiis.OiisPatchSetContents;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiis.OiisStagedCompHelper;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscf.OiscfLibEntry;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * The class has no fields, so instance methods share nothing between calls; the only shared state
 * they touch is the two ID pools, which are cleared at the start of each staging-area read.
 */
public class OiscgReadBack
{
  /**
   * Returns the install IDs of all components at invLoc, in the order the inventory enumerates
   * them, so the array is index-aligned with the entries from getAllComponentInventory.
   */
  public OiiiCompInstallID[] getAllComponents(String invLoc) throws OiscuTextException
  {
    OiiiStageCompInvEntry[] sie = this.getAllComponentInventory(invLoc, null);
    OiiiCompInstallID      oiCompIDs[] = new OiiiCompInstallID[sie.length];

    for (int i = 0; i < sie.length; i++)
    {
      oiCompIDs[i] = sie[i].getCompInstallID();
    }

    return oiCompIDs;
  }

  /**
   * Reads in a StageInventory.
   */
  public static OiiiStageInventory getStageInventory(String sStageInvLoc) throws OiscuTextException
  {
    // Opens the staging area fresh on every call; the source access is not disposed here, so the
    // returned inventory stays usable by the caller.
    OiiiSourceAccess oSrcAcc = null;
    try
    {
      // A null location returns null before the pools are touched, which lets
      // getAllComponentInventory treat null as having no inventory.
      if (sStageInvLoc == null)
      {
        return null;
      }
      // Both pools are cleared before reading so the inventory is loaded against empty pools.
      OiiiCompIDPool.getInstance().clearPool();
      OiiiLibraryIDPool.getInstance().clearPool();
      oSrcAcc = new OiiiSourceAccess(OiixPathOps.getStandardForm(sStageInvLoc), OspPaths.getOspTempPath().getAbsolutePath());
      return oSrcAcc.getStageInventory();
    }
    catch (StreamCorruptedException e)
    {
      // StreamCorruptedException and OptionalDataException are IOException subclasses, so they
      // must be caught before the IOException clause; both mean the stream is not a readable
      // inventory and map to the invalid-stage-area key.
      OiscuDebug.log(e);
      throw new OiscuTextException("S_IMPORT_INVALID_STAGE_AREA");
    }
    catch (OptionalDataException e)
    {
      OiscuDebug.log(e);
      throw new OiscuTextException("S_IMPORT_INVALID_STAGE_AREA");
    }
    catch (IOException e)
    {
      // Any other I/O failure is reported as a missing inventory file and, unlike the other cases,
      // is not logged.
      throw new OiscuTextException("S_IMPORT_INVFILEMISSING");
    }
    catch (NullPointerException e)
    {
      // Null pointer and any remaining exception are logged and also become the invalid-stage-area
      // key, so callers only ever see OiscuTextException.
      OiscuDebug.log(e);
      throw new OiscuTextException("S_IMPORT_INVALID_STAGE_AREA");
    }
    catch (Exception e)
    {
      OiscuDebug.log(e);
      throw new OiscuTextException("S_IMPORT_INVALID_STAGE_AREA");
    }
  }

  /**
   * Returns a source access with pools cleared, built with a third argument of false unlike the
   * other constructions here; it is not disposed, so the caller owns it and can pass it to
   * getAllComponentInventory(OiiiSourceAccess).
   */
  public static OiiiSourceAccess getSourceAccess(String sStageInvLoc) throws OiscuTextException
  {
    OiiiSourceAccess oSrcAcc = null;
    if (sStageInvLoc == null)
    {
      return null;
    }
    try
    {
      OiiiCompIDPool.getInstance().clearPool();
      OiiiLibraryIDPool.getInstance().clearPool();
      String sInvLoc = OiixPathOps.getStandardForm(sStageInvLoc);
      oSrcAcc = new OiiiSourceAccess(sInvLoc, OspPaths.getOspTempPath().getAbsolutePath(), false);
      return oSrcAcc;
    }
    catch (IOException e)
    {
      // I/O and target-lock failures are both wrapped as OiscuTextException.
      throw new OiscuTextException(e);
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      throw new OiscuTextException(e);
    }
  }

  /**
   * Lists component entries from an already open source access instead of a location; a null
   * access returns null.
   */
  public static OiiiStageCompInvEntry[] getAllComponentInventory(OiiiSourceAccess oSrcAcc)
    throws OiscuTextException, IOException
  {
    if (oSrcAcc != null)
    {
      OiiiStageInventory si = oSrcAcc.getStageInventory();
      // The null location is never used because an inventory is supplied.
      OiiiStageCompInvEntry oSCIEs[] = OiscgReadBack.getAllComponentInventory(null, si);
      //Do not dispose si in this case
      return oSCIEs;
    }
    return null;
  }

  /**
   * Instance convenience form that always loads the inventory from invLoc.
   */
  public OiiiStageCompInvEntry[] getAllComponentInventory(String invLoc) throws OiscuTextException
  {
    return getAllComponentInventory(invLoc, null);
  }

  /**
   * A supplied inventory takes precedence over invLoc; otherwise one is loaded, and null is
   * returned when neither yields an inventory. An inventory with no components gives a zero-length
   * array rather than null.
   */
  public static OiiiStageCompInvEntry[] getAllComponentInventory(String invLoc, OiiiStageInventory oStageInventory)
    throws OiscuTextException
  {
    Vector                  vInstallID = new Vector(2, 2);
    OiiiStageInventory      si = oStageInventory;

    if (si == null)
    {
      si = OiscgReadBack.getStageInventory(invLoc);
    }

    if (si == null)
    {
      return null;
    }

    Enumeration en = si.getAllComps(0);

    while (en.hasMoreElements())
    {
      OiiiStageCompInvEntry oscie = (OiiiStageCompInvEntry) en.nextElement();
      vInstallID.addElement(oscie);
    }

    vInstallID.trimToSize();

    OiiiStageCompInvEntry oids[] = new OiiiStageCompInvEntry[vInstallID.size()];
    vInstallID.copyInto(oids);

    return oids;
  }

  /**
   * Returns the first compatible entry; the vector form never returns an empty vector, so
   * elementAt(0) always finds an element when the result is non-null.
   */
  public OiiiStageCompInvEntry getComponentInvEntry(String invLoc, OiiiCompInstallID oiCompID) throws OiscuTextException
  {
    Vector vEntries = getComponentInvEntry(invLoc, null, oiCompID);

    if (vEntries == null)
    {
      return null;
    }
    return (OiiiStageCompInvEntry) vEntries.elementAt(0);
  }

  /**
   * Fetches every staged version of the component named by oiCompID and keeps those whose install
   * ID isCompatible with it, in inventory order. Returns null when no inventory can be loaded,
   * when getCompInvEntries returns null, or when no version is compatible, so callers never
   * receive an empty vector.
   */
  public Vector getComponentInvEntry(String invLoc, OiiiStageInventory oStageInventory, OiiiCompInstallID oiCompID)
    throws OiscuTextException
  {
    OiiiStageInventory si = oStageInventory;

    if (si == null)
    {
      si = OiscgReadBack.getStageInventory(invLoc);
    }

    if (si == null)
    {
      return null;
    }

    //Get all the component versions.
    Vector vComps = si.getCompInvEntries(oiCompID.getName(), 0);
    OiiiStageCompInvEntry oCompInv = null;

    if (vComps == null)
    {
      return null;
    }
    Vector retVect = new Vector(vComps.size());
    for (int i = 0; i < vComps.size(); i++)
    {
      oCompInv = (OiiiStageCompInvEntry) vComps.elementAt(i);
      OiiiCompInstallID tempID = oCompInv.getCompInstallID();

      if (tempID.isCompatible(oiCompID))
      {
        retVect.addElement(oCompInv);
      }
    }

    if (retVect.size() != 0)
    {
      return retVect;
    }
    return null;
  }

  /**
   * Returns the path up to and including the separator before the last element, ignoring one
   * trailing separator because the search starts at pathLen - 2. Example with '/': "/a/b/inv/" has
   * length 9, the search from 7 finds '/' at 4, giving "/a/b/"; "/a/b/inv" also gives "/a/b/". A
   * path with no earlier separator gives "", and a null path throws NullPointerException.
   */
  public static String getParentDir(String path)
  {
    int    pathLen = path.length();
    int    lastSepPos = path.lastIndexOf(File.separatorChar, pathLen - 2);

    return path.substring(0, lastSepPos + 1);
  }

  /**
   * Passes no preloaded inventory, so the component and patch readers take it from their own
   * source access.
   */
  public OiscsInstallUnit readBack(String invLoc, OiiiStageCompInvEntry oiCompToRead) throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    return readBack(invLoc, oiCompToRead, null);
  }

  /**
   * Reads back the installable unit of the given stage entry according to its type
   * (1 = component, 2 = patch, 4 = patchset).
   */
  public OiscsInstallUnit readBack(String invLoc, OiiiStageCompInvEntry oiCompToRead, OiiiStageInventory oStageInventory)
    throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    // Converted to native form before paths are built, since getParentDir searches for
    // File.separatorChar.
    String sInvLocation = OiixPathOps.getNativeForm(invLoc);

    int    iCompType = this.getInstallUnitType(oiCompToRead);

    switch (iCompType)
    {
      case 1:
        return readbackComponent(sInvLocation, oiCompToRead, oStageInventory);

      case 2:
        return readbackPatch(sInvLocation, oiCompToRead, oStageInventory);

      // Patchsets ignore the caller's inventory and open their own source access.
      case 4:
        return readbackPatchset(sInvLocation, oiCompToRead);

      // Any other type code yields null rather than an exception.
      default:
        return null;
    }
  }

  /**
   * Patches reuse the component reader with type 2 and bPre161 false, so constants come from the
   * component context and setPatchDeps replaces setCompDeps.
   */
  private OiscsPatch readbackPatch(String invLoc, OiiiStageCompInvEntry oiCompToRead, OiiiStageInventory oStageInventory)
    throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    return (OiscsPatch) readbackComponent(invLoc, oiCompToRead, 2, false, oStageInventory);
  }

  /**
   * Builds an OiscsPatchset from the patchset installation and adds the install ID of each
   * contained patch. The jar location is only used for the imported-location field and error
   * messages, and it is always resolved against the inventory's parent directory, with no next-gen
   * branch.
   */
  private OiscsPatchset readbackPatchset(String invLoc, OiiiStageCompInvEntry oiCompToRead)
    throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    OiscsPatchset          oPatchset = null;
    String                 sParentDir = getParentDir(invLoc);
    String                 sComponentJarLoc = OiixPathOps.concatPath(sParentDir, oiCompToRead.getInstallDefnLoc());
    String                 sJarName = oiCompToRead.getJarName();

    // An entry without a jar name falls back to "compIns.jar", the same default the component
    // reader uses.
    if (sJarName == null)
    {
      sJarName = "compIns.jar";
    }
    sComponentJarLoc = OiixPathOps.concatPath(sComponentJarLoc, sJarName);

    OiiiSourceAccess srcAcc = null;

    try
    {
      //Initialize staged components
      OiiiCompIDPool.getInstance().clearPool();
      OiiiLibraryIDPool.getInstance().clearPool();
      srcAcc = new OiiiSourceAccess(OiixPathOps.getStandardForm(invLoc), OspPaths.getOspTempPath().getAbsolutePath());
      // The stage inventory is released at once; the rest of this method reads only the
      // installation's properties and contents.
      srcAcc.disposeStageInventory();

      OiisPatchSetInstallation oPlt = OiisStagedCompHelper.createPatchSetInstall(oiCompToRead, srcAcc);
      OiisPatchSetContents oPSC = null;

      oPSC = oPlt.getContents();

      OiisCompProperties ocp = oPlt.getProperties();
      oPatchset = new OiscsPatchset(ocp, invLoc, oiCompToRead);

      oPatchset.setName(oiCompToRead.getName(false));
      oPatchset.setDescription(oiCompToRead.getDescription());
      oPatchset.setLocation(".");
      oPatchset.setImportedLocation(sComponentJarLoc);
      oPatchset.setStagedPlatforms(oiCompToRead.getPlatforms());

      Vector vPatches = oPSC.getContainedPatches();

      // A null patch list leaves the patchset with no patches.
      if (vPatches != null)
      {
        int nPatches = vPatches.size();

        for (int i = 0; i < nPatches; i++)
        {
          OiscsPatchInfo oPI = new OiscsPatchInfo((OiiiPatchInstallID) vPatches.elementAt(i));

          try
          {
            oPatchset.addPatch(oPI);
          }
          catch (OiscuCannotAddException e)
          {
            // A patch that cannot be added is logged and skipped, so the remaining patches are
            // still added.
            OiscuDebug.log(e);
          }
        }
      }
    }
    catch (IOException e)
    {
      // Each failure is rethrown as an IOException whose localized "cannot import" message names
      // the jar location.
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      e.printStackTrace();
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    catch (OiifbCancelException e)
    {
      e.printStackTrace();
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    finally
    {
      // The source access is disposed on success and on failure alike.
      if (srcAcc != null)
      {
        srcAcc.dispose();
      }
    }
    return oPatchset;
  }

  /**
   * Picks the constant-reading mode before delegating. An entry with no recorded installer
   * versions is treated as pre-1.6.1; otherwise isInstVersionPreX compares its versions with
   * 1.6.1.0.0 to set the flag.
   */
  private OiscsInstallComponent readbackComponent(String sInvLocation, OiiiStageCompInvEntry oiCompToRead,
                                                  OiiiStageInventory oStageInventory)
    throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    Vector vStagedVersion = oiCompToRead.getInstVersions();

    if (vStagedVersion == null)
    {
      return readbackComponent(sInvLocation, oiCompToRead, 1, true, oStageInventory);
    }

    int    nStagedVersion = vStagedVersion.size();
    OiiiVersion[] oStagedVersion = new OiiiVersion[nStagedVersion];

    for (int i = 0; i < nStagedVersion; i++)
    {
      // Each element is an OiisInstVer, and only its version is kept for the comparison.
      oStagedVersion[i] = ((OiisInstVer) (vStagedVersion.elementAt(i))).getVersion();
    }

    boolean bPre161 = false;

    if (OiscgStagerOps.isInstVersionPreX(new OiiiVersion("1.6.1.0.0"), oStagedVersion))
    {
      bPre161 = true;
    }

    return readbackComponent(sInvLocation, oiCompToRead, 1, bPre161, oStageInventory);
  }

  /**
   * Core reader for components (iType 1) and patches (any other value). It resolves the jar, opens
   * a fresh source access, gathers library dependencies for the three library types, builds the
   * model, and in classic mode fills in constants, variables, dependencies and config tools from
   * the component context. The source access is disposed before returning, whatever the outcome.
   */
  private OiscsInstallComponent readbackComponent(String sInvLocation, OiiiStageCompInvEntry oiCompToRead, int iType,
                                                  boolean bPre161, OiiiStageInventory oStgInventory)
    throws OiscuTextException, OiscuCantModifyObjectExcpn, IOException
  {
    String                 sComponentJarLoc;

    // In next-gen mode the install definition location is used as given; otherwise it is resolved
    // against the parent directory of the inventory location.
    if (OiixNextGenUtil.isNextGen())
    {
      sComponentJarLoc = oiCompToRead.getInstallDefnLoc();
    }
    else
    {
      String                 sParentDir = getParentDir(sInvLocation);
      sComponentJarLoc = OiixPathOps.concatPath(sParentDir, oiCompToRead.getInstallDefnLoc());
    }

    String                 sJarName = oiCompToRead.getJarName();

    if (sJarName == null)
    {
      sJarName = "compIns.jar";
    }
    sComponentJarLoc = OiixPathOps.concatPath(sComponentJarLoc, sJarName);

    OiscsInstallComponent oComponent = null;
    boolean               bNLSComponent = false;
    OiiiSourceAccess      oSrcAcc = null;
    Vector                vLibEntries;
    // Holds one Vector per library type, index i for type i; it is reused after the stage
    // inventory is released to set the flow manager's dependencies.
    Vector                vLibTypeIds = new Vector(3);
    
    // Maps each library ID's string form to the ID already turned into a catalog entry, so a
    // library listed under more than one type gets a single OiscfLibEntry.
    Hashtable hLibTable = new Hashtable(10);

    try
    {
      //Initialize staged components
      OiiiCompIDPool.getInstance().clearPool();
      OiiiLibraryIDPool.getInstance().clearPool();
      oSrcAcc = new OiiiSourceAccess(OiixPathOps.getStandardForm(sInvLocation), OspPaths.getOspTempPath().getAbsolutePath());

      OiisCompInstallation oiCompInstall = OiisStagedCompHelper.createCompInstall(oiCompToRead, oSrcAcc);
      OiisCompProperties   ocp = oiCompInstall.getProperties();
      OiiiStageInventory   oStageInventory = null;
      // A caller-supplied inventory is used for library lookups; otherwise the source access's own
      // inventory is read.
      if ( oStgInventory == null )
      {
    	  oStageInventory = oSrcAcc.getStageInventory();
      }
      else 
      {
    	  oStageInventory = oStgInventory;
      }
      OiscfLibEntry        oLibEntry;
      OiiiLibInvEntry      oLibInvEntry;
      OiiiLibraryID        oLibID;

      vLibEntries = new Vector(10, 5);

      // Library types are numbered 0 to 2; each type's dependency list is fetched once and stored
      // at the same index.
      for (int i = 0; i < 3; i++)
      {
        vLibTypeIds.addElement(ocp.getLibraryDeps(i));

        Vector vLibIds = (Vector) vLibTypeIds.elementAt(i);
        int    iSize = vLibIds.size();
        for (int j = 0; j < iSize; j++)
        {
          oLibID = (OiiiLibraryID)vLibIds.elementAt(j);
          Object oLib1 = hLibTable.get(oLibID.toString());
          // An entry is created when no ID with this string form has been recorded, or when the
          // recorded ID is not equal to this one, in which case the table entry is replaced.
          // Example: the same ID under types 0 and 2 yields one entry, looked up with type 0.
          if ( (oLib1 == null) || (oLib1 != null && !(oLib1.equals(oLibID)) ) )
          {
            oLibInvEntry = oStageInventory.getCompatLibEntry(oLibID, i, oLibID.getInstVer());
            oLibEntry = new OiscfLibEntry(oLibID, oLibInvEntry);
            vLibEntries.addElement(oLibEntry);
            hLibTable.put(oLibID.toString(), oLibID);
          }
        }
      }

      //Free the Staging area from memory. We do not need it anymore.
      oSrcAcc.disposeStageInventory();

      // Type 1 builds a plain component carrying its top-level flag; any other type builds an
      // OiscsPatch, which is marked NLS from the start.
      if (iType == 1)
      {
        oComponent = new OiscsInstallComponent(ocp, sInvLocation, oiCompToRead);
        oComponent.setTopLevel(oiCompToRead.isTopLevel());
      }
      else
      {
        oComponent = new OiscsPatch(ocp, sInvLocation, oiCompToRead);
        bNLSComponent = true;
      }
      oComponent.setStageArchiveInfo(oiCompToRead.getStageArchiveInfo());

      oComponent.setLanguages(ocp.getSupportedLangs());
      oComponent.setName(oiCompToRead.getName(false));

      oComponent.setDescription(oiCompToRead.getDescription());
      oComponent.setLocation(".");

      oComponent.setImportedLocation(sComponentJarLoc);

      oComponent.setStagedPlatforms(oiCompToRead.getPlatforms());
      // Each type's dependency list goes to the flow manager with the same type index used when it
      // was collected.
      for (int i = 0; i < 3; i++)
      {
        oComponent.getFlowManager().setLibraryDependencies((Vector) vLibTypeIds.elementAt(i), i);
      }
      oComponent.getComponentCatalog().setLibEntries(vLibEntries);

      // Classic mode only: the component context is loaded and its contents are read back.
      if (!OiixNextGenUtil.isNextGen())
      {
        try
        {
          OiisCompContext oiCompCntxt = oiCompInstall.loadCompContext(true);

          // Pre-1.6.1 entries take constants from the CompConstants class in the jar; later ones
          // take them from the context.
          if (bPre161)
          {
            this.readbackConstants(oComponent, sComponentJarLoc);
          }
          else
          {
            this.readbackConstants(oComponent, oiCompCntxt);
          }
          // The NLS flag is set only after constants are read without one of the three reflection
          // exceptions; if one is thrown, a component keeps false and its variables are skipped,
          // but dependencies and config tools are still read.
          bNLSComponent = true;
          this.readbackVariables(oComponent, oiCompCntxt);
        }
        catch (ClassNotFoundException e)
        {
          OiscuDebug.print("Exception ClassNotFoundException : " + e.getMessage());
        }
        catch (InstantiationException e)
        {
          OiscuDebug.print("Exception InstantiationException : " + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
          OiscuDebug.print("Exception IllegalAccessException : " + e.getMessage());
        }
        // A non-component unit is cast to OiiiStagePatchInvEntry here, so patch entries must be of
        // that type.
        if (iType == 1)
        {
          setCompDeps(oComponent, oiCompToRead, oiCompInstall, bNLSComponent);
        }
        else
        {
          setPatchDeps((OiscsPatch) oComponent, (OiiiStagePatchInvEntry) oiCompToRead);
        }
        this.readbackConfigTools(oComponent, ocp, bNLSComponent);
      }
      else
      {
        // In next-gen mode the unit gets a dependencies object built from the unit alone, and no
        // constants, variables or config tools are read.
        OiscsDependencies oDeps = new OiscsDependencies(oComponent, false);

        oComponent.setDependencies(oDeps);
      }
    }
    catch (IOException e)
    {
      // IOExceptions, including any raised while reading constants from the jar, are rethrown with
      // the localized "cannot import" message naming the jar location.
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      e.printStackTrace();
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    catch (OiifbCancelException e)
    {
      e.printStackTrace();
      Object args[] = {sComponentJarLoc};
      throw new IOException(MessageFormat.format(OisrbResourceLoader.getString("S_CANNOT_IMPORT_COMPONENT"), args));
    }
    finally
    {
      // Disposed even when a caller-supplied inventory was used for library lookups.
      if (oSrcAcc != null)
      {
        oSrcAcc.dispose();
      }
    }

    return oComponent;
  }

  /**
   * Attaches dependencies to a component unit; does nothing for null arguments or for units that
   * are not components.
   */
  private void setCompDeps(OiscsInstallComponent oComp, OiiiStageCompInvEntry oiCompToRead,
                           OiisCompInstallation oiCompInstall, boolean bNLSComponent)
    throws OiscuTextException
  {
    if ((oComp == null) || (oiCompToRead == null))
    {
      return;
    }

    if (oComp.isComponent())
    {
      try
      {
        //Dependencies of the stage entry take precedence over those of the component installation
        OiisDeps odi = null;

        if (oiCompToRead != null)
        {
          odi = oiCompToRead.getDeps();
        }

        // When the stage entry has no dependency data, the installation's dependency info is used
        // instead.
        if (odi == null)
        {
          odi = oiCompInstall.getDepInfo().getDeps();
        }
        oComp.setDependencies(new OiscsDependencies(oComp, odi, bNLSComponent));
        odi = null;
      }
      catch (OiscuCannotAddException e)
      {
        // An add failure is converted to OiscuTextException carrying the same message.
        throw new OiscuTextException(e.getMessage());
      }
    }
  }

  /**
   * Wraps the staged patch dependencies in an OiscsPatchDependencies on the patch; null arguments
   * leave the patch unchanged.
   */
  private void setPatchDeps(OiscsPatch oPatch, OiiiStagePatchInvEntry oiCompToRead)
    throws OiscuTextException
  {
    if ((oPatch == null) || (oiCompToRead == null))
    {
      return;
    }

    OiisPatchDeps opdi = oiCompToRead.getPatchDeps();
    oPatch.setPatchDependencies(new OiscsPatchDependencies(opdi));
    opdi = null;
  }

  /**
   * Appends a config-tool model for each tool detail in the component properties, passing the NLS
   * flag through and setting the post-install class name from the detail's tool class name. A tool
   * that cannot be added is logged and the loop continues.
   */
  private void readbackConfigTools(OiscsInstallComponent oComponent, OiisCompProperties ocp, boolean bNLSComponent)
  {
    OiscsConfigToolDetails oCfgTool;
    OiscuUniqueVector vConfigTools = oComponent.getConfigToolManager().getConfigTools();

    Vector                 vReadBackConfigToolList = ocp.getConfigToolDetails();
    int                    iSize = vReadBackConfigToolList.size();

    for (int i = 0; i < iSize; i++)
    {
      OiisConfigToolDetails oRbCfgTool = (OiisConfigToolDetails) vReadBackConfigToolList.elementAt(i);
      oCfgTool = new OiscsConfigToolDetails(oRbCfgTool, oComponent, bNLSComponent);

      if (null != oCfgTool)
      {
        oCfgTool.setPostInstallClassName(oRbCfgTool.getToolClassName());
      }

      try
      {
        vConfigTools.addElement(oCfgTool);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   * Adds one OiscsVariable per context variable to the identifier manager; a variable that fails
   * to convert or add is logged and skipped, so one bad variable does not stop the rest.
   */
  private void readbackVariables(OiscsInstallComponent oComponent, OiisCompContext oiCompCntxt)
  {
    Enumeration            variables = oiCompCntxt.getAllVariables();

    while (variables.hasMoreElements())
    {
      OiisVariable           ov = (OiisVariable) variables.nextElement();

      try
      {
        OiscsVariable var = new OiscsVariable(ov, oComponent);

        oComponent.getIdentifierManager().addIdentifier(var);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e);
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   * Converts each generic constant from the context and registers it. Conversion errors are
   * printed and also passed to logError at level 1, while add failures are only printed with the
   * constant's name, so the failing constant can be identified.
   */
  private void readbackConstants(OiscsInstallComponent oComponent, OiisCompContext oiCompCntxt)
  {
    Enumeration            constants = oiCompCntxt.getConstants();
    OiisGenericConstant    oc;

    while (constants.hasMoreElements())
    {
      oc = (OiisGenericConstant) constants.nextElement();
      OiscsConstant          oConst = null;
      try
      {
        oConst = new OiscsConstant(oc, oComponent);
        oComponent.getIdentifierManager().addIdentifier(oConst);
      }
      catch (OiscuTextException e)
      {
        String sName = null;

        if (oc != null)
        {
          sName = oc.getName();
        }
        OiscuDebug.print("Text exception: GenericConstant = " + sName + " Constant = " + oConst);
        OiscuHelper.logError(e.getMessage(), 1);
      }
      catch (OiscuCannotAddException e)
      {
        String sName = null;

        if (oc != null)
        {
          sName = oc.getName();
        }
        OiscuDebug.print("Cannot add: GenericConstant = " + sName + " Constant = " + oConst + " " + e.getMessage());
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   * Reads constants for pre-1.6.1 jars. CompConstants is loaded from the jar and instantiated,
   * which needs an accessible no-argument constructor, and its declared fields supply the names.
   * Values come from the jar's component resource strings looked up by field name, not from the
   * fields, and each constant is marked always translatable. Null arguments do nothing; reflection
   * and I/O exceptions propagate to the caller.
   */
  private void readbackConstants(OiscsInstallComponent oComp, String sCompJarLoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, IOException

  {
    if ((oComp != null) && (sCompJarLoc != null))
    {
      OiisCompJarLoader oiCompLdr = new OiisCompJarLoader(sCompJarLoc);
      //Get the class from which we will load the object
      OiixJarClassLoader oCL = OiixJarClassLoader.createLoader(sCompJarLoc);
      Class  oClass = oCL.loadClass("CompConstants");

      Object obj = oClass.newInstance();
      Field oFields[] = obj.getClass().getDeclaredFields();

      int                    iType;
      String                 sValue = null;
      String                 sName;
      OiscsConstant          oConst = null;

      for (int i = 0; i < oFields.length; i++)
      {
        sName = oFields[i].getName();
        iType = OiscuHelper.toAjantaVarType(oFields[i].getType());

        //We only need to care about constants that are string
        if (iType == 1)
        {
          // Example: a String field named X becomes a constant X whose value is
          // getCompResString("X").
          sValue = oiCompLdr.getCompResString(sName);
          try
          {
            oConst = new OiscsConstant(sName, iType, sValue, oComp);
            oConst.setAlwaysTranslatable(true);
            oComp.getIdentifierManager().addIdentifier(oConst);
          }
          catch (OiscuEnumException e)
          {
            // A failure for one constant is reported, and the loop moves on to the next field.
            OiscuDebug.print("Unexpected error in creating constant");
            OiscuDebug.print(e.getMessage());
          }
          catch (OiscuCantModifyObjectExcpn e)
          {
            OiscuDebug.print("Unexpected error in creating constant");
            OiscuDebug.print(e.getMessage());
          }
          catch (OiscuTextException e)
          {
            OiscuDebug.print("Unexpected error in creating constant");
            OiscuDebug.print(e.getMessage());
          }
          catch (OiscuCannotAddException e)
          {
            OiscuDebug.log(e);
          }
        }
        else
        {
          sValue = null;
        }
      }
    }
  }

  /**
   * Retrieves a filemap from a component.  This is useful in determining what would be installed to the target area.
   * 
   * @param oiCompToRead The Installable unit to read.
   * @param sInvLocation Location of the stage inventory.
   * @return the Filemap that was retrieved from the staged component.
   * @throws OiitTargetLockNotAvailableException
   * @throws OiifbCancelException
   * @throws IOException
   */
  public static OiisFileMap getFileMap(OiiiStageCompInvEntry oiCompToRead, String sInvLocation)
    throws OiitTargetLockNotAvailableException, OiifbCancelException, IOException
  {
    // Opens a fresh source access with cleared pools only to obtain the installation's file map;
    // the access is disposed in finally even after the return, and exceptions propagate unchanged.
    OiiiSourceAccess oSrcAcc = null;

    try
    {
      //Initialize staged components
      OiiiCompIDPool.getInstance().clearPool();
      OiiiLibraryIDPool.getInstance().clearPool();
      oSrcAcc = new OiiiSourceAccess(OiixPathOps.getStandardForm(sInvLocation), OspPaths.getOspTempPath().getAbsolutePath());
      // The stage inventory is released at once, because the file map comes from the component
      // installation.
      oSrcAcc.disposeStageInventory();

      OiisCompInstallation oiCompInstall = OiisStagedCompHelper.createCompInstall(oiCompToRead, oSrcAcc);

      OiisFileMap          ofm = oiCompInstall.getFileMap();

      return ofm;
    }
    finally
    {
      if (oSrcAcc != null)
      {
        oSrcAcc.dispose();
      }
    }
  }

  /**
   * Returns the component type code from the entry's install ID, which readBack switches on.
   */
  private int getInstallUnitType(OiiiStageCompInvEntry oiCompToRead)
  {
    return oiCompToRead.getCompInstallID().getCompType();
  }
}
