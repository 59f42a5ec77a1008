/*
 * Keeps the one in-memory registry of opened install units and drives opening, importing, saving,
 * closing and verify or stage runs over them. Components are held in two structures that must stay
 * in step: the m_oComponents vector, and the _openComps table keyed by install ID, whose value is
 * either the component itself or, for imported components, a Vector sharing a compatible key.
 * Patches and patchsets are handed to an OiscmPatchManager instead. Opening .prp files and
 * importing from a staging area both collect dependees that are not yet open into a
 * caller-supplied Hashtable of Object[4] records, then loop until a pass opens nothing. Verify and
 * stage work runs on a new thread through a controller kept in a field, which the suspend, resume
 * and stop methods then address.
 */
package oracle.sysman.ois.oisc.oiscm;

import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgMesgVerifyStageController;
import oracle.sysman.ois.oisc.oiscg.OiscgNextGenHelper;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgVerifyStageController;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentFileManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIncorrectDataException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuPathConverter;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Only one instance is reachable, through getComponentManager. The open, import, save and close
 * methods share the fields below and are synchronized on that instance, so one thread's open
 * cannot interleave with another's close.
 */
public class OiscmComponentManager
{

    /**
     * Ordered list of units registered through addToOpenComponents, imported ones included. It
     * mirrors _openComps: close and closeAll update both, and any new code that adds or removes
     * here must update the table as well. updateDependents and the verify/stage controllers walk
     * this vector.
     */
    private OiscuUniqueVector m_oComponents;

    public static int s_iFileBuffer = 4096;

    /**
     * Lookup table keyed by OiiiCompInstallID. A component that is not imported is stored as the
     * value itself. Imported components are stored in a Vector under one key, so several with
     * compatible IDs can share an entry. Every reader must handle both value shapes with
     * instanceof checks, as isComponentOpen and close do.
     */
    private Hashtable _openComps;

    /**
     * Controller of the most recent run started by doVerifyStage, replaced by each call.
     * suspendVerifyStage, resumeVerifyStage and stopVerifyStage dereference it directly, so they
     * need a run to have been started first.
     */
    private OiscgVerifyStageController m_oVerifyStageController;

    /**
     * Controller of the most recent translation run started by doMesgVerifyStage; the suspend,
     * resume and stop methods for translations use it and need that run to have been started.
     */
    private OiscgMesgVerifyStageController m_oMesgVerifyStageController;

    /**
     * Patch registry fetched in the constructor. Patches and patchsets opened or imported here are
     * added to it rather than to this class's tables, and isComponentOpen hands patch IDs to it.
     */
    private OiscmPatchManager m_oPatchManager;

    /**
     * Created with argument 0 in the constructor; shutdown builds a separate one with argument 1
     * and does not store it. Stays null if the constructor's creation threw IOException.
     */
    private OiscmStartup oStartup;

    // //////////////////////////////////////////////////////////////////////////
    // YOU CAN NEVER HAVE TWO INSTANCES OF THIS COMPONENT MANAGER
    // //////////////////////////////////////////////////////////////////////////

    public static final int COMPONENT_PATHS = 0;

    /**
     * With COMPONENT_PATHS this selects how the private openComponents reads its vector:
     * COMPONENT_PATHS means each element is a path String, DEPENDEE_PATHS means each is an
     * Object[] record from the unopened-dependee table.
     */
    public static final int DEPENDEE_PATHS = 1;

    /**
     * Indices into the Object[4] record stored for each unopened dependee, as built by
     * getDependeesToOpen and getDependeesToImport. Slot 0 holds the dependent component that needs
     * the dependee, slot 1 its OiscsDepRule, slot 2 an OiscsComponentPathInfo with the resolved
     * path, slot 3 a Boolean.
     */
    public static final int DEPENDENT_COMP = 0;

    public static final int DEP_RULE = 1;

    public static final int COMP_PATH_INFO = 2;

    /**
     * openComponents skips any record whose flag is false. markUnopenedDependees sets it false for
     * records that just failed, so a nested pass does not retry the same path, and then resets
     * every record to true.
     */
    private static final int MARK = 3; // selection flag in the unopened dependee data

    /**
     * Created lazily by getComponentManager and cleared by resetComponentManager.
     */
    private static OiscmComponentManager _instance;

    /**
     * Prefixes for debug log lines; the component description built in addToOpenComponents, close
     * or closeAll is appended to them, for example S_OPEN_COMP followed by " Internal Name = ...,
     * Version = ...".
     */
    private static String S_OPEN_COMP = "Successfully Opened Component whose ";

    private static String S_IMPORT_COMP = "Importing Component whose ";

    private static String S_NEW_COMP = "Creating New Component whose ";

    private static String S_CLOSE_COMP = "Closing Component whose";

    private static String S_CLOSE_ALL = "Closing All Components...";

    private static String S_STAGE_COMP = "Staging Components:";

    /**
     * Static, so a single listener serves every use of the class, including the static open and
     * save helpers. addMessageListener replaces it rather than adding to a list, so only the
     * latest listener hears progress messages.
     */
    private static OiscgIMessageListener m_oMessageListener;

    /**
     * Platform line separator, appended to debug log lines and used between entries in the staging
     * summaries.
     */
    private static String NEW_LINE = System.getProperty("line.separator");

    /**
     * Thread name given only by the doVerifyStage variant that takes separate verify and stage
     * lists; the other variants start unnamed threads.
     */
    private static String VERIFY_STAGE_CONTROLLER_THREAD_NAME = "VerifyStageControllerThread";

    /**
     * Builds the instance on the first call. Later calls do not create anything and only swap in
     * the given listener, so the most recent caller's listener receives all progress messages from
     * then on.
     */
    public static OiscmComponentManager getComponentManager(OiscgIMessageListener ml) throws OiscuTextException
    {
        if (_instance == null)
            _instance = new OiscmComponentManager(ml);
        else
            _instance.addMessageListener(ml);
        return _instance;
    }

    /**
     * Sets the listener before creating the startup process, the tables and the patch manager.
     * Construction continues even when OiscmStartup throws IOException; that failure is only
     * written to the debug log.
     */
    private OiscmComponentManager(OiscgIMessageListener ml) throws OiscuTextException
    {

        addMessageListener(ml);

        try
        {
            // An IOException here is logged and swallowed, leaving oStartup null for
            // getStartupProcess.
            oStartup = new OiscmStartup(this, 0);
        } catch (IOException e)
        {
            OiscuDebug.log(e);
        }

        // Initial capacity 10, growing by 10.
        m_oComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent", 10, 10);
        // Created here, so createOpenCompsTable only runs later if the table is null at the time
        // of an open or import.
        _openComps = new Hashtable();
        // The patch manager gets the same listener and is then given a back reference to this
        // instance, so it can reach the component registry.
        m_oPatchManager = OiscmPatchManager.getPatchManager(ml);
        // Tell the patchmanager what me is.
        m_oPatchManager.setComponentManager(this);

    }

    /**
     * Runs a new OiscmStartup with argument 1 and discards the object; an IOException is only
     * logged, so callers get no sign of that failure.
     */
    public synchronized void shutdown() throws OiscuTextException
    {
        try
        {
            new OiscmStartup(this, 1);
        } catch (IOException e)
        {
            OiscuDebug.log(e);
        }
    }

    /**
     * Drops the singleton, so the next getComponentManager call builds a new one with empty tables
     * and a new patch manager reference. The static listener stays set until the next call
     * replaces it.
     */
    public static void resetComponentManager()
    {
        _instance = null;
    }

    /**
     * Replaces the single static listener; the one passed in becomes the only receiver of
     * postMessage.
     */
    public synchronized void addMessageListener(OiscgIMessageListener ml)
    {
        m_oMessageListener = ml;
    }

    /**
     * Clears the listener whatever argument is passed, so postMessage stays silent until a
     * listener is added again.
     */
    public synchronized void removeMessageListener(OiscgIMessageListener ml)
    {
        m_oMessageListener = null;
    }

    /**
     * Static so the static open and save helpers can report progress. Messages are dropped when no
     * listener is set.
     */
    private static void postMessage(String sMsg)
    {
        if (m_oMessageListener != null)
            m_oMessageListener.displayProgressMessage(sMsg);
    }

    /**
     * Maps severity codes to OiscuHelper.logError types: 0 to 3, 1 to 0, 2 to 1 and 4 to 4. Any
     * other value, including 3, matches no case and nothing is logged.
     */
    void reportProblem(int iSev, String sMsg)
    {
        // map the severity to the logged error type
        switch (iSev)
        {
            case 0:
                OiscuHelper.logError(sMsg, 3);
                break;

            case 1:
                OiscuHelper.logError(sMsg, 0);
                break;

            case 2:
                OiscuHelper.logError(sMsg, 1);
                break;

            case 4:
                OiscuHelper.logError(sMsg, 4);
                break;

        }

    }

    /**
     * Rebuilds _openComps from m_oComponents. The first component seen for an ID decides the
     * entry's shape: a one-element Vector if it is imported, otherwise the component itself. Any
     * later component with that ID is appended when the entry is a Vector, imported or not. When
     * the entry is a single component, the later one is only reported to the debug log and left
     * out. Example: imported A then imported A gives one Vector of two; plain A then imported A
     * leaves just the first in the table.
     */
    private void createOpenCompsTable()
    {
        _openComps = new Hashtable();

        if (m_oComponents != null)
        {
            int nComps = m_oComponents.size();
            for (int i = 0; i < nComps; i++)
            {
                OiscsInstallComponent oComp = (OiscsInstallComponent) m_oComponents.elementAt(i);
                OiiiCompInstallID oCompID = oComp.getID();
                Object o = _openComps.get(oCompID);
                if (o == null) // no entry
                {
                    if (oComp.isImported())
                    {
                        Vector v = new Vector(2, 1);
                        v.addElement(oComp);
                        _openComps.put(oCompID, v);
                    } else
                        _openComps.put(oCompID, oComp);
                } else
                {
                    // entry exists
                    if (o instanceof Vector) // appaears to only store members that are imported
                    {
                        Vector v = (Vector) o;
                        v.addElement(oComp);
                    } else
                    {
                        OiscuDebug.print("Error : cannot create openComponents table");
                    }
                }

            }
        }

    }

    /**
     * Returns -1 for a null path and when the file manager throws OiscuFatalException. Any
     * IOException while detecting counts as type 1, so an unreadable file is passed on to
     * openComponentFromFile, which reads the file again and reports its own error.
     */
    public static int getInstallUnitType(String sInstallUnitFile)
            throws ClassNotFoundException, StreamCorruptedException, IOException
    {
        int iInstallUnitType = -1;
        if (sInstallUnitFile != null)
        {
            try
            {
                iInstallUnitType = OiscsComponentFileManager.getInstallUnitType(sInstallUnitFile);
            } catch (IOException e)
            {
                // Type 1 is the code dispatched to openComponentFromFile in
                // openInstallUnitFromFile.
                iInstallUnitType = 1;
            } catch (OiscuFatalException e1)
            {
                return -1;
            }
        }
        return iInstallUnitType;
    }

    /**
     * Detects the type and dispatches to the two-argument overload; a null path gives null. A
     * StreamCorruptedException is rethrown as a new one carrying the same message.
     */
    public static OiscsInstallUnit openInstallUnitFromFile(String sInstallUnitFile)
            throws ClassNotFoundException, StreamCorruptedException, IOException
    {

        if (sInstallUnitFile != null)
        {
            int iInstallUnitType = getInstallUnitType(sInstallUnitFile);
            try
            {
                return openInstallUnitFromFile(sInstallUnitFile, iInstallUnitType);
            } catch (StreamCorruptedException e1)
            {
                throw new StreamCorruptedException(e1.getMessage());
            }

        }
        return null;

    }

    /**
     * Dispatch on type code: 1 opens a component, 2 a patch and 4 a patchset through the static
     * patch manager helpers. Any other code, including -1 from a failed detection, returns null.
     */
    public static OiscsInstallUnit openInstallUnitFromFile(String sInstallUnitFile, int iInstallUnitType)
            throws ClassNotFoundException, StreamCorruptedException, IOException
    {
        try
        {
            switch (iInstallUnitType)
            {
                case 1:
                    return openComponentFromFile(sInstallUnitFile);

                case 2:
                    return OiscmPatchManager.openPatchFromFile(sInstallUnitFile);

                case 4:
                    return OiscmPatchManager.openPatchsetFromFile(sInstallUnitFile);
            }
            return null;
        } catch (StreamCorruptedException e1)
        {
            throw new StreamCorruptedException(e1.getMessage());
        }
    }

    /**
     * Like openInstallUnitFromFile, but iInstallUnitTypeOptions is a bit mask of the type codes to
     * accept: bit 1 for components, 2 for patches, 4 for patchsets. A detected type outside the
     * mask gives null instead of an open. Example: options 3 accepts types 1 and 2, so a patchset
     * file, type 4, gives null. openComponent uses 3 for dependees.
     */
    public static OiscsInstallUnit openOptionalInstallUnitFromFile(String sInstallUnitFile,
            int iInstallUnitTypeOptions) throws ClassNotFoundException, StreamCorruptedException,
            IOException
    {
        if (sInstallUnitFile != null)
        {
            int iInstallUnitType = getInstallUnitType(sInstallUnitFile);
            switch (iInstallUnitType)
            {
                case 1:
                    if ((1 & iInstallUnitTypeOptions) == 1)
                        return openComponentFromFile(sInstallUnitFile);
                    break;
                case 2:
                    if ((2 & iInstallUnitTypeOptions) == 2)
                        return OiscmPatchManager.openPatchFromFile(sInstallUnitFile);
                    break;
                case 4:
                    if ((4 & iInstallUnitTypeOptions) == 4)
                        return OiscmPatchManager.openPatchsetFromFile(sInstallUnitFile);
                    break;
            }
            return null;
        }
        return null;
    }

    /**
     * Instance counterpart that also registers what it opens. Components go through openComponent
     * without opening their dependees, using a throwaway table and vector; patches and patchsets
     * go through the patch manager. Non-.prp names are refused with StreamCorruptedException.
     * OiscuTextException and OiscuCannotAddException become a progress message and a null return.
     */
    public OiscsInstallUnit openInstallUnit(String component) throws ClassNotFoundException,
            StreamCorruptedException, IOException
    {
        if (component != null)
        {
            // The check ignores case and surrounding spaces, so " A.PRP " passes while "a.prp.bak"
            // does not.
            if (!component.trim().toLowerCase().endsWith(".prp"))
            {
                String msg = OisrbResourceLoader.getString("S_DESUPPORTED_FORMAT");
                throw new StreamCorruptedException(msg);
            }

            int iInstallUnitType = -1;
            try
            {
                // Unlike getInstallUnitType, an OiscuFatalException here leaves the type at -1,
                // which matches no case and ends in a null return without a message.
                iInstallUnitType = OiscsComponentFileManager.getInstallUnitType(component);
            } catch (IOException e)
            {
                iInstallUnitType = 1;
            } catch (OiscuFatalException e1)
            {
            }

            String sError = null;
            try
            {

                switch (iInstallUnitType)
                {
                    case 1:
                        return openComponent(component, false, new Hashtable(), new Vector(5, 5));

                    case 2:
                        return m_oPatchManager.openPatch(component);

                    case 4:
                        return m_oPatchManager.openPatchset(component);
                }
            } catch (OiscuTextException e)
            {
                sError = e.getMessage();
            } catch (OiscuCannotAddException e)
            {
                sError = e.getMessage();
            }
            if (sError != null)
                postMessage(sError);
            return null;
        }
        return null;

    }

    /**
     * Reads a component from a .prp text file without registering it anywhere. The file must
     * report type 1, otherwise a StreamCorruptedException with S_WRONG_TYPE_FOR_COMPONENT is
     * thrown. Any failure inside readText is rethrown as StreamCorruptedException with the
     * S_SERIALISATION_ERROR text naming the path. An OiscuFatalException from type detection is
     * swallowed and the result is null.
     */
    public static OiscsInstallComponent openComponentFromFile(String sCompPath)
            throws ClassNotFoundException, StreamCorruptedException, IOException
    {
        OiscsInstallComponent oComponent = null;

        // A null path fails here with NullPointerException, since trim is called before any other
        // check.
        if (!sCompPath.trim().toLowerCase().endsWith(".prp"))
        {
            String msg = OisrbResourceLoader.getString("S_DESUPPORTED_FORMAT");
            throw new StreamCorruptedException(msg);
        }

        // open in text mode here

        try
        {
            int unitType = OiscsComponentFileManager.getInstallUnitType(sCompPath);
            if (unitType == 1)
            {

                try
                {
                    oComponent = OiscsInstallComponent.readText(sCompPath);
                } catch (Exception e)
                {
                    String[] args = { sCompPath };
                    String msg = MessageFormat.format(OisrbResourceLoader
                            .getString("S_SERIALISATION_ERROR"), args);
                    throw new StreamCorruptedException(msg);
                }

            } else
            {
                String msg = OisrbResourceLoader.getString("S_WRONG_TYPE_FOR_COMPONENT");
                throw new StreamCorruptedException(msg);
            }
        } catch (OiscuFatalException e)
        {
        }

        if (oComponent != null)
        {
            // The location is the path exactly as passed, and the earlier save location is cleared
            // on the new object.
            oComponent.setLocation(sCompPath);
            oComponent.setPreviousSaveLocation(null);
        }
        return oComponent;

    }

    /**
     * Opens a top-level component: no dependent and no expected ID, so the dependee path fallback
     * and identity checks are skipped. oUnopenedDependees must not be null; it gains an Object[4]
     * record for each dependee not yet open and loses the records this open satisfies.
     * oIncorrectComps receives components whose dependencies fail checkConsistency.
     */
    public synchronized OiscsInstallComponent openComponent(String sCompPath,
            boolean bOpenDependees, Hashtable oUnopenedDependees, Vector oIncorrectComps)
            throws StreamCorruptedException, IOException, ClassNotFoundException,
            OiscuTextException, OiscuCannotAddException
    {
        return openComponent(sCompPath, null, null, bOpenDependees, oUnopenedDependees, oIncorrectComps);
    }

    /**
     * Shared by direct opens and dependee opens, where oDependent and oCompID are both set. It
     * resolves the path, reads the unit, checks a dependee matches what its dependent expects,
     * registers it, removes it from the unopened table, collects its own unopened dependees,
     * optionally opens them and upgrades libs. A registration failure is held back and rethrown
     * after dependency handling, so dependees are still recorded. Returns null only when a
     * dependee file is found by neither path.
     */
    private OiscsInstallComponent openComponent(String sCompPath, OiscsInstallComponent oDependent,
            OiiiCompInstallID oCompID, boolean bOpenDependees, Hashtable oUnopenedDependees,
            Vector oIncorrectComps) throws StreamCorruptedException, IOException,
            ClassNotFoundException, OiscuTextException, OiscuCannotAddException
    {
        boolean bCouldNotAddToOpenComps = false;
        boolean bOpeningDependee = oDependent != null && oCompID != null;
        OiscuCannotAddException exception = null;

        // Null paths and compIns.jar paths are refused before any file access.
        if (sCompPath == null || sCompPath.endsWith("compIns.jar"))
            throw new OiscuTextException("S_ILLEGAL_COMP_LOCATION"); // The Install Component's location is illegal for the operation

        if (_openComps == null)
            createOpenCompsTable();

        if (bOpeningDependee)
        {
            boolean validFile = true;
            // A dependee path of ".", or one ending in products.jar or products.xml, is not used
            // as a component file; nor is a path that does not exist on disk.
            if (sCompPath.equals(".") || sCompPath.endsWith("products.jar")
                    || sCompPath.endsWith("products.xml"))
                validFile = false;
            else
            {
                File f = new File(sCompPath);
                if (!f.exists())
                {
                    validFile = false;
                }
            }

            // fall back to a .prp named after the dependee next to the dependent
            if (!validFile)
            {
                // Example: dependent at /a/b/x.prp and dependee ID named y gives /a/b/y.prp. If
                // that file is missing too, the method returns null without posting a message.
                String sPath = oDependent.getLocation();
                File f = new File(sPath);
                String str = f.getParent();
                str += File.separator + oCompID.getName() + ".prp";
                f = new File(str);
                if (!f.exists())
                    return null;
                else
                {
                    sCompPath = str;
                    validFile = true;
                }
            }
        }

        // The message is the resource text with the path appended directly, with no separator
        // added.
        postMessage(OisrbResourceLoader.getString("S_OPENING_COMPONENT") + sCompPath);

        File f = new File(sCompPath);
        if (f.exists())
        {
            OiscsInstallComponent oComponent = null;
            if (!bOpeningDependee)
            {
                // A direct open accepts only component files. A dependee open uses mask 3, so a
                // patch file is accepted as well and is registered through the patch manager
                // below.
                oComponent = openComponentFromFile(sCompPath);
            } else
            {
                oComponent = (OiscsInstallComponent) openOptionalInstallUnitFromFile(sCompPath, 3);
            }

            if (oComponent != null && bOpeningDependee)
            {
                // The opened file must carry the expected ID, compared with equalsWithPlatInt, and
                // share at least one platform with the dependent. Otherwise
                // S_NOT_DEPENDEE_COMPONENT names the dependee as "name version" and the dependent
                // as "display name version".
                if (!oComponent.getID().equalsWithPlatInt(oCompID)
                        || !OiixVectorOps.checkIntersection(oDependent.getID().getPlatforms(),
                                oComponent.getID().getPlatforms()))
                {
                    Object[] args = new Object[] {
                            oCompID.getName() + " " + oCompID.getVersion(),
                            oDependent.getDisplayName() + " " + oDependent.getVersion() };
                    throw new OiscuCannotAddException("S_NOT_DEPENDEE_COMPONENT", args);
                }

                try
                {
                    // A home check failure is replaced by S_NOT_DEPENDEE_HOME with the same two
                    // names, not the original message.
                    OiscsDependencies.checkDependeeHome(oDependent, oComponent.getID());
                } catch (OiscuCannotAddException oExp)
                {
                    Object[] args = new Object[] {
                            oCompID.getName() + " " + oCompID.getVersion(),
                            oDependent.getDisplayName() + " " + oDependent.getVersion() };
                    throw new OiscuCannotAddException("S_NOT_DEPENDEE_HOME", args);
                }

            }

            try
            {
                if (oComponent != null)
                {
                    // Components go into both manager structures. Anything else reaching here is a
                    // patch: it is registered with the patch manager, and open units that depend
                    // on its ID have their path info rewritten to point at it.
                    if (oComponent.isComponent())
                    {
                        addToOpenComponents(oComponent);
                    } else
                    {
                        m_oPatchManager.addToOpenPatches((OiscsPatch) oComponent);
                        updateDependents((OiscsPatch) oComponent);
                    }

                    // The record may be keyed by the ID the dependent asked for or by the ID read
                    // from the file, so both keys are removed.
                    if (oCompID != null && oUnopenedDependees.get(oCompID) != null)
                        oUnopenedDependees.remove(oCompID);

                    if (oUnopenedDependees.get(oComponent.getID()) != null)
                        oUnopenedDependees.remove(oComponent.getID());
                } else
                {
                    // A null read means detection failed or the unit type fell outside the
                    // accepted mask; this OiscuTextException is not caught below and leaves the
                    // method at once.
                    String[] args = new String[] { sCompPath };
                    String msg = MessageFormat.format(OisrbResourceLoader
                            .getString("S_SERIALISATION_ERROR"), args);
                    throw new OiscuTextException(msg);
                }
            } catch (OiscuCannotAddException e)
            {
                // Only OiscuCannotAddException is deferred; it is kept so the dependency steps
                // still run before it is rethrown.
                bCouldNotAddToOpenComps = true;
                OiscuDebug.print("OiscuCannotAddException " + e
                        + "(OiscmComponentManager.java:openComponent)");
                exception = e;
            }

            // Check dependency consistency and resolve dependencies if required
            if (oComponent.isComponent()) // Only components have dependencies
            {
                // A component failing its consistency check is listed as incorrect. If
                // registration also failed, the registration error is thrown at once and no
                // dependees are collected for it.
                OiscsDependencies oDeps = oComponent.getDependencies();
                if (oDeps != null && !oDeps.checkConsistency())
                {
                    if (bCouldNotAddToOpenComps)
                    {
                        throw exception;
                    } else
                    {
                        oIncorrectComps.addElement(oComponent);
                    }
                }

                // Look for the List of Components this component depends on but that
                // are not opened

                getDependeesToOpen(oComponent, oUnopenedDependees);

                // Try to open Dependees

                if (bOpenDependees)
                {
                    // Messages from these dependee opens go into a local vector and are not passed
                    // back to the caller.
                    Vector vErrMsgs = new Vector(10, 10);
                    openDependees(oUnopenedDependees, oIncorrectComps, bOpenDependees, vErrMsgs);
                }

                // ////////////////////////////////////////////////////
                // Upgrade lib components to heighest available version
                // ////////////////////////////////////////////////////
                upgradeLibsToHighestVersion(oComponent);

                // Reached after dependees were collected, opened and libs upgraded, so those
                // effects remain even though the component itself was not registered.
                if (bCouldNotAddToOpenComps)
                {
                    throw exception;
                }
            }

            // Reached by patches, which skip the dependency block above.
            if (bCouldNotAddToOpenComps)
                throw exception;

            // The success message shows the name with the internal name in brackets, for example
            // "Foo (foo_int)".
            if (oComponent.getName() != null)
            {
                String[] args = new String[] { oComponent.getName() + " ("
                        + oComponent.getInternalName() + ")" };
                String msg = MessageFormat.format(OisrbResourceLoader
                        .getString("S_COMPONENT_OPENED"), args);

                postMessage(msg);
            }
            return oComponent;
        } else
        {
            // A missing file at this point, after any dependee fallback, becomes an IOException
            // whose S_IO_EXCEPTION_FILE_NOT_FOUND text names the path.
            String[] args = new String[] { sCompPath };
            String msg = MessageFormat
                    .format(OisrbResourceLoader.getString("S_IO_EXCEPTION_FILE_NOT_FOUND"), args);
            throw new IOException(msg);
        }
    }

    /**
     * Upgrade 'lib' components to the highest version
     * 
     * @param oComponent
     *            OiscsInstallComponent
     */
    public void upgradeLibsToHighestVersion(OiscsInstallComponent oComponent)
    {
        // Patchsets are skipped. The flow manager fills three separate error lists; if any of them
        // is non-empty, the problem is written only to the debug log, and the caller gets no
        // result or exception either way.
        if (oComponent.isPatchSet())
            return;
        Vector[] errMsgList = new Vector[3];
        for (int j = 0; j < 3; j++)
            errMsgList[j] = new Vector(2, 2);

        oComponent.getFlowManager().upgradeToHeighestVersionLibs(errMsgList);

        for (int k = 0; k < 3; k++)
            if (errMsgList[k].size() > 0)
            {
                OiscuDebug.log("Error upgrading libraries");
                OiscuDebug.log(errMsgList.toString());
                return;
            }
        return;
    }

    /**
     * Opens each String path in vCompsPath as a top-level component and returns how many opened.
     * Each path's failure becomes a message in vErrMsgs and does not stop the loop.
     */
    public synchronized int openComponents(Vector vCompsPath, boolean bOpenDependees,
            Hashtable oUnopenedDependees, Vector oIncorrectComps, Vector vErrMsgs)
    {
        return openComponents(COMPONENT_PATHS, vCompsPath, bOpenDependees, oUnopenedDependees,
                oIncorrectComps, vErrMsgs);
    }

    /**
     * Opens dependees from a vector of Object[4] records, such as getComponentData returns,
     * checking each against the dependent stored in its record.
     */
    public synchronized int openDependees(Vector vCompInfos, boolean bOpenDependees,
            Hashtable oUnopenedDependees, Vector oIncorrectComps, Vector vErrMsgs)
    {
        return openComponents(DEPENDEE_PATHS, vCompInfos, bOpenDependees, oUnopenedDependees,
                oIncorrectComps, vErrMsgs);
    }

    /**
     * Each entry is opened with bOpenDependees false, so nested dependees are only collected into
     * oUnopenedDependees; when bOpenDependees is set they are opened afterwards by the
     * openDependees loop. A null vector returns 0. oUnopenedDependees, oIncorrectComps and
     * vErrMsgs must be non-null.
     */
    private int openComponents(int iOpenType, Vector vComps, boolean bOpenDependees,
            Hashtable oUnopenedDependees, Vector oIncorrectComps, Vector vErrMsgs)
    {
        boolean bOpenComps = iOpenType == COMPONENT_PATHS;

        if (vComps == null)
            return 0;

        int nOpenedComps = 0;
        int nComps = vComps.size();
        String curCompPath = null;
        OiscsInstallComponent oComp = null;
        OiscsInstallComponent oDependent = null;
        OiiiCompInstallID oExpectedDependeeID = null;

        for (int i = 0; i < nComps; i++)
        {
            // vComps can be a Vector of paths or a Vectors of Object Arrays;
            // Because the Components Paths and their path infos will be needed
            if (bOpenComps)
            {
                curCompPath = (String) vComps.elementAt(i);
                oDependent = null; // No Dependent and no Expected Dependee
                oExpectedDependeeID = null;
            } else
            {
                // A dependee record supplies the dependent, the expected ID and the resolved path;
                // a record whose flag is false is skipped and not counted.
                Object[] oCompData = (Object[]) vComps.elementAt(i);
                OiscsComponentPathInfo ocpi = (OiscsComponentPathInfo) oCompData[COMP_PATH_INFO];
                oDependent = (OiscsInstallComponent) oCompData[DEPENDENT_COMP];
                oExpectedDependeeID = ocpi.getDepID();
                curCompPath = ocpi.getDepLocation();
                // Boolean.equals compares values, so any Boolean holding false in the MARK slot
                // matches.
                if (oCompData[MARK].equals(new Boolean(false)))
                    continue; // Already tried and Failed
            }

            try
            {
                oComp = openComponent(curCompPath, oDependent,
                        oExpectedDependeeID, false, oUnopenedDependees, oIncorrectComps);
                // A null return, meaning the dependee file was found by neither path, neither
                // counts nor adds a message.
                if (oComp != null)
                    nOpenedComps = nOpenedComps + 1; // Add this opened component to the result
            } catch (StreamCorruptedException e)
            {
                // Caught before IOException, its superclass, so format errors keep their message
                // without a dependee prefix.
                vErrMsgs.addElement(e.getMessage());
            } catch (IOException e)
            {
                // Direct opens report the raw message. Dependee opens prefix the S_DEPENDEE text
                // and the expected name and version, e.g. the prefix, "y 1.0", a newline, then the
                // file-not-found text.
                if (oExpectedDependeeID == null)
                {
                    String errMsg = new String(e.getMessage());
                    vErrMsgs.addElement(errMsg);
                } else
                {
                    String errMsg = new String(OisrbResourceLoader.getString("S_DEPENDEE")
                            + oExpectedDependeeID.getName() + " " + oExpectedDependeeID.getVersion()
                            + "\n" + e.getMessage());
                    vErrMsgs.addElement(errMsg);
                }
            } catch (ClassNotFoundException e)
            {
                vErrMsgs.addElement(e.getMessage());
            } catch (OiscuTextException e)
            {
                vErrMsgs.addElement(e.getMessage());
            } catch (OiscuCannotAddException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
        }

        // Mark opened dependees
        if (bOpenDependees)
        {
            // Order matters: records just tried and still present are set false, so the nested
            // openDependees passes skip them; afterwards every remaining record is set true again
            // so a later call can retry them.
            if (!bOpenComps)
                markUnopenedDependees(vComps, oUnopenedDependees, false);

            openDependees(oUnopenedDependees, oIncorrectComps, bOpenDependees, vErrMsgs);

            if (!bOpenComps)
                markUnopenedDependees(null, oUnopenedDependees, true);
        }

        return nOpenedComps;
    }

    /**
     * With vComps null, every record's flag is set to bMark. Otherwise a record is set only when
     * its ID appears in vComps and its stored path equals that entry's path, so a record since
     * re-added with another path is left as it was. A null table does nothing.
     */
    private void markUnopenedDependees(Vector vComps, Hashtable oUnopenedDeps, boolean bMark)
    {

        if (oUnopenedDeps == null)
            return;

        if (vComps == null) // mark or unmark all unopened dependees
        {
            Enumeration oDepsData = oUnopenedDeps.elements();
            while (oDepsData.hasMoreElements())
            {
                Object[] oDepData = (Object[]) oDepsData.nextElement();
                oDepData[MARK] = new Boolean(bMark);
            }
        } else
        // unmark unopened dependees(or mark them if they were unopened as)
        // dependees to vComps
        {
            int nComps = vComps.size();

            for (int i = 0; i < nComps; i++)
            {
                Object[] oCompData = (Object[]) vComps.elementAt(i);
                OiscsComponentPathInfo oCpi = (OiscsComponentPathInfo) oCompData[COMP_PATH_INFO];
                OiiiCompInstallID compID = oCpi.getDepID();

                Object oDepData = oUnopenedDeps.get(compID);
                if (oDepData != null)
                {
                    Object[] oUnopenedDepData = (Object[]) oDepData;
                    OiscsComponentPathInfo oDepCpi = (OiscsComponentPathInfo) oUnopenedDepData[COMP_PATH_INFO];
                    String sCompPath = oCpi.getDepLocation();
                    String sDepPath = oDepCpi.getDepLocation();

                    // Plain String equals, so the same file written with a different separator or
                    // case counts as a different path.
                    if (sCompPath.equals(sDepPath))
                        oUnopenedDepData[MARK] = new Boolean(bMark);
                }
            }
        }

    }

    /**
     * Registers a component in m_oComponents and _openComps, then rewrites dependents' path info.
     * A non-imported component is refused when already open, or when an open dependee, or any open
     * unit compatible with it, depends back on this component; those checks throw their own IDs.
     * Failures in the second stage are rethrown as S_CIRCULAR_DEPENDENCY carrying the detailed
     * text, or otherwise as S_ALREADY_EXISTING_COMPONENT with the display name.
     */
    public synchronized void addToOpenComponents(OiscsInstallComponent oComponent)
            throws OiscuCannotAddException
    {

        // A null component is ignored without error.
        if (oComponent == null)
            return;

        OiiiCompInstallID oCompID = oComponent.getID();

        // Can only add another component if it
        // is not importing and it commits no
        // circular dependencies
        if (!oComponent.isImported())
        {
            // Imported components skip these checks; a repeat import of the same ID is handled by
            // the table shape further down.
            if (isComponentOpen(oCompID))
            {
                String[] args = new String[] { oComponent.getDisplayName() };
                throw new OiscuCannotAddException("S_ALREADY_EXISTING_COMPONENT", args);
            }

            OiscsDependencies oDeps = oComponent.getDependencies();

            if (oDeps != null)
            {
                OiscuUniqueVector oDepComps = oDeps.getDependeeIDs();
                if (oDepComps != null)
                {
                    OiscuUniqueVector oOpenComps = this.getComponents();
                    if (oOpenComps != null)
                    {
                        int iSize = oDepComps.size();
                        for (int i = 0; i < iSize; i++)
                        {
                            OiiiCompInstallID oDepCompID = (OiiiCompInstallID) oDepComps
                                    .elementAt(i);
                            if (oDepCompID != null)
                            {
                                // First the exactly matching open dependee is checked, then every
                                // open unit compatible with the dependee ID; if either depends on
                                // this component's ID, the pair would depend on each other.
                                OiscsInstallComponent oDepComp = OiscsDependencies.getComponent(
                                        oDepCompID, oOpenComps);
                                if (oDepComp != null)
                                {
                                    if (OiscsDependencies.IsDependent(oDepComp, oCompID))
                                    {
                                        String[] args = new String[] { oComponent.getName(),
                                                oCompID.getName(), oDepCompID.getName() };
                                        throw new OiscuCannotAddException(
                                                "S_CIRCULAR_DEPENDEE_COMPONENT", args);
                                    }
                                }

                                OiscuUniqueVector oCompatComps = OiscuHelper
                                        .getOpenCompatibleComps(oDepCompID);
                                int iSize1 = oCompatComps.size();

                                for (int j = 0; j < iSize1; j++)
                                {
                                    oDepComp = (OiscsInstallComponent) oCompatComps.elementAt(j);
                                    if (oDepComp != null)
                                    {
                                        if (OiscsDependencies.IsDependent(oDepComp, oCompID))
                                        {
                                            String[] args = new String[] { oComponent.getName(),
                                                    oCompID.getName(), oDepCompID.getName() };
                                            throw new OiscuCannotAddException(
                                                    "S_CIRCULAR_DEPENDEE_COMPONENT", args);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }

        try
        {
            if (m_oComponents == null)
            {
                m_oComponents = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
            }

            try
            {
                // The log line shows where the component came from: a staging area for imports, a
                // new component when the location is ".", or the file path in standard form
                // otherwise.
                String compDefn = " Internal Name = " + oComponent.getInternalName()
                        + ", External Name = " + oComponent.getName() + ", Version = "
                        + oComponent.getVersion() + ", Build Number = "
                        + oComponent.getBuildNumber();
                if (oComponent.isImported())
                {
                    compDefn += ", from staging area " + oComponent.getStagedLocation() + NEW_LINE;
                    OiscuDebug.print(S_IMPORT_COMP + compDefn);
                } else
                {
                    String sLoc = oComponent.getLocation();
                    // A location of "." is logged as a new component; save refuses that same
                    // location.
                    if (sLoc.equals("."))
                    {
                        OiscuDebug.print(S_NEW_COMP + compDefn);
                    } else
                    {
                        compDefn += ", from " + OiixPathOps.getStandardForm(sLoc) + NEW_LINE;
                        OiscuDebug.print(S_OPEN_COMP + compDefn);
                    }
                }
                // If this add throws OiscuCannotAddException, it is logged and rethrown to the
                // outer handler, which rewraps it.
                m_oComponents.addElement(oComponent);
            } catch (OiscuCannotAddException e)
            {
                OiscuDebug.print("Exception : " + e.getMessage());
                throw e;
            }

            // The component is added first so the path search over m_oComponents includes it. A
            // path back to itself with more than one element is treated as a cycle: the component
            // is removed again and the add fails.
            OiscuUniqueVector circularPath = OiscuHelper.getPathToDependee(oComponent, oComponent,
                    m_oComponents);

            if (circularPath != null && circularPath.size() > 1)
            {
                // We got a dependency on the primary component
                StringBuffer strBuf = new StringBuffer();
                String s1 = OisrbResourceLoader.getString("S_CIRCULAR_DEPENDENCY_COMPONENT");
                String s2 = OisrbResourceLoader.getString("S_CIRCULAR_DEPENDENCY_MESG");

                strBuf.append(s1).append(oComponent).append(s2).append("\n").append(circularPath);
                m_oComponents.removeElement(oComponent);

                String[] args = new String[] { strBuf.toString() };
                throw new OiscuCannotAddException("S_CIRCULAR_DEPENDENCY", args);
            }

            // For imports the entry is found by compatible key. An existing Vector gets the
            // component appended. An existing single component leads to a refusal only if
            // isComponentOpen reports the ID open; otherwise the import is stored under its own
            // ID. With no compatible entry a new one-element Vector is created.
            if (oComponent.isImported())
            {
                OiiiCompInstallID oImportedCompatID = OiscuHelper.getCompatEntryKey(oCompID,
                        _openComps);
                if (oImportedCompatID != null)
                {
                    Object obj = _openComps.get(oImportedCompatID);
                    if (obj instanceof Vector)
                    {
                        Vector v = (Vector) _openComps.get(oImportedCompatID);
                        v.addElement(oComponent);
                    }

                    if (obj instanceof OiscsInstallComponent)
                    {
                        if (isComponentOpen(oCompID))
                        {
                            String[] args = new String[] { oComponent.getDisplayName() };
                            throw new OiscuCannotAddException("S_ALREADY_EXISTING_COMPONENT", args);
                        } else
                            _openComps.put(oCompID, oComponent);
                    }
                } else
                {
                    // add an entry
                    Vector v = new Vector(2, 1);
                    v.addElement(oComponent);
                    _openComps.put(oCompID, v);
                }
            } else
            {
                // A non-imported component is stored as the value itself; the earlier
                // isComponentOpen check is the guard against replacing an open one.
                _openComps.put(oCompID, oComponent);
            }

            // Update the references of the dependents of this component

            updateDependents(oComponent);

        } catch (OiscuCannotAddException e)
        {
            // Rewrap: S_CIRCULAR_DEPENDENCY keeps the detailed text as its only argument, while
            // every other message ID becomes S_ALREADY_EXISTING_COMPONENT with the display name.
            String[] args = new String[] { oComponent.getDisplayName() };
            String sMesg = e.getMessageID();
            OiscuDebug.print(e.getMessage());
            if (sMesg.equals("S_CIRCULAR_DEPENDENCY"))
                args[0] = e.getMessage();
            else
                sMesg = "S_ALREADY_EXISTING_COMPONENT";
            throw new OiscuCannotAddException(sMesg, args);
        }
    }

    /**
     * Returns the live table, not a copy; callers must handle both value shapes, a component or a
     * Vector of imported ones.
     */
    public Hashtable getComponentsTable()
    {
        return _openComps;
    }

    /**
     * Patch IDs are answered by the patch manager; any other ID is checked by
     * OiscuHelper.componentOpen against _openComps. A null ID is reported as not open.
     */
    private boolean isComponentOpen(OiiiCompInstallID oCompID)
    {
        if (oCompID == null)
        {
            return false;
        }
        if (oCompID instanceof OiiiPatchInstallID)
        {
            return m_oPatchManager.isPatchOpen((OiiiPatchInstallID) oCompID);
        } else
        {
            if (OiscuHelper.componentOpen(oCompID, _openComps))
            {
                return true;
            }

        }
        return false;
    }

    /**
     * Decides whether a staged entry is already open. Only entries of type 1 are checked; others
     * report not open. A single component under the compatible key counts as open. A Vector counts
     * only if one of its members shares a platform with the entry, using the member's staged
     * platforms or, when those are null, its declared ones. Example: entry platforms {1, 2}
     * against a member staged for {2, 3} is open; against {3} alone it is not.
     */
    private boolean isComponentOpen(OiiiStageCompInvEntry oStageCompInvEntry)
    {
        OiiiCompInstallID oCompID = null;

        if (oStageCompInvEntry == null)
        {
            return false;
        }

        oCompID = oStageCompInvEntry.getCompInstallID();
        if (oCompID.getCompType() != 1)
            return false;

        OiiiCompInstallID oCompatKey = OiscuHelper.getCompatEntryKey(oCompID, _openComps);
        if (oCompatKey == null)
            return false;
        else
        {
            Object o = _openComps.get(oCompatKey);
            if (o == null)
                return false;

            if (o instanceof Vector)
            {
                Vector vComps = (Vector) o;
                Vector vThisStagedPlats = oStageCompInvEntry.getPlatforms();
                int isize = vComps.size();
                for (int i = 0; i < isize; i++)
                {
                    OiscsInstallComponent oComponent = (OiscsInstallComponent) vComps.elementAt(i);
                    int aiStagedPlatsOther[] = null;

                    try
                    {
                        aiStagedPlatsOther = oComponent.getStagedPlatforms();
                        // if no staged platforms, check normal platforms
                        if (aiStagedPlatsOther == null)
                        {
                            aiStagedPlatsOther = oComponent.getPlatforms();
                        }
                    } catch (OiscuTextException e)
                    {
                        OiscuDebug.log(e);
                    }

                    Vector vOtherStagedPlats = OiscuHelper.intArrtoVector(aiStagedPlatsOther);
                    Vector inter = OiixVectorOps.intersect(vThisStagedPlats, vOtherStagedPlats);
                    if (!inter.isEmpty())
                    {

                        return true;
                    }
                }
                return false;
            }
            // else it's a OiscsInstallComponent
            return true;
        }

    }

    // Lists the dependees of the component that have not been opened yet

    public synchronized void getDependeesToOpen(OiscsInstallComponent oComponent,
            Hashtable oUnopenedDeps)
    {

        // Each dependee of each rule is skipped if already open or already in the table, so the
        // first dependent to record a dependee keeps the record. Only dependees with stored path
        // info get a record.
        if (oComponent == null)
            return;

        OiscsDependencies oDeps = oComponent.getDependencies();

        if (oDeps == null)
            return;

        OiscsDepRule oDepRule = null;
        OiscsComponentPathInfo oCompPathInfo = null;
        OiiiCompInstallID oCompID = null;

        // A dependee count of zero returns before any rule is read.
        if (oDeps.getDependeeCount() <= 0)
            return;
        int numDepRules = oDeps.getDepRulesSize();

        for (int i = 0; i < numDepRules; i++)
        {
            oDepRule = oDeps.getDepRuleAt(i);
            int nDepRuleSize = oDepRule.size();
            for (int j = 0; j < nDepRuleSize; j++)
            {
                oCompID = oDepRule.getDependeeComponentAt(j);
                if (isComponentOpen(oCompID) || oUnopenedDeps.get(oCompID) != null)
                    continue;
                oCompPathInfo = oDeps.getInfoComponent(oCompID);

                if (oCompPathInfo != null)
                {
                    // A relative location is resolved against the dependent's location and
                    // converted to the current separator; "." is kept as it is.
                    String sAbsPath = oCompPathInfo.getDepLocation();

                    if (!oCompPathInfo.getDepLocation().equals("."))
                    {
                        sAbsPath = OiscuPathConverter.getAbsolutePath(oCompPathInfo.getDepLocation(),
                                oComponent.getLocation());
                        sAbsPath = OiscuPathConverter.converSeparatorToCurrentSeparator(sAbsPath);
                    }

                    // if the file is missing, look for it next to the dependent component
                    if (!sAbsPath.equals("."))
                    {
                        File file = new File(sAbsPath);
                        // Example: dependent at /a/b/x.prp with stored path ../lib/y.prp; if the
                        // resolved file is missing, /a/b/y.prp is tried, and if that is missing
                        // too the stored text ../lib/y.prp is kept unchanged for the record.
                        if (!file.exists())
                        {
                            sAbsPath = OiscuHelper.extractFilePath(oComponent.getLocation())
                                    + File.separator + OiscuHelper.extractFilename(sAbsPath);
                            file = new File(sAbsPath);
                            if (!file.exists())
                            {
                                sAbsPath = oCompPathInfo.getDepLocation();
                            }
                        }
                    }

                    // A new path info object is stored, so the dependency's own path info keeps
                    // its original location; the flag starts true so the next pass tries the
                    // record.
                    oCompPathInfo = new OiscsComponentPathInfo(oCompPathInfo.getDepExtName(),
                            sAbsPath, oCompPathInfo.getDepID());
                    Object[] oUnopenedCompInfo = new Object[] { oComponent, oDepRule,
                            oCompPathInfo, new Boolean(true) }; // DEPENDENT_COMP, DEP_RULE,
                    // COMP_PATH_INFO, MARK
                    oUnopenedDeps.put(oCompID, oUnopenedCompInfo);
                }
            }
        }
    }

    // Lists the dependees of the component to import

    private synchronized void getDependeesToImport(OiscsInstallComponent oComponent,
            Hashtable oUnopenedDeps, String sStageAreaLoc)
    {

        // Import counterpart of getDependeesToOpen. A dependee without stored path info is
        // recorded with the staging area location as its path; one with path info gets ".". The
        // ID-array importComponents later accepts either path as belonging to that staging area.
        if (oComponent == null)
            return;

        OiscsDependencies oDeps = oComponent.getDependencies();

        if (oDeps == null)
            return;

        OiscsDepRule oDepRule = null;
        OiscsComponentPathInfo oCompPathInfo = null;
        OiiiCompInstallID oCompID = null;

        if (oDeps.getDependeeCount() <= 0)
            return;
        int numDepRules = oDeps.getDepRulesSize();

        for (int i = 0; i < numDepRules; i++)
        {
            oDepRule = oDeps.getDepRuleAt(i);
            int nDepRuleSize = oDepRule.size();
            for (int j = 0; j < nDepRuleSize; j++)
            {
                oCompID = oDepRule.getDependeeComponentAt(j);

                if (isComponentOpen(oCompID) || oUnopenedDeps.get(oCompID) != null)
                    continue;
                oCompPathInfo = oDeps.getInfoComponent(oCompID);

                if (oCompPathInfo == null)
                    oCompPathInfo = new OiscsComponentPathInfo(oCompID.getName(), sStageAreaLoc,
                            oCompID);
                else
                    oCompPathInfo = new OiscsComponentPathInfo(oCompPathInfo.getDepExtName(), ".",
                            oCompPathInfo.getDepID());

                Object[] oUnopenedCompInfo = new Object[] { oComponent, oDepRule, oCompPathInfo,
                        new Boolean(true) }; // DEPENDENT_COMP, DEP_RULE, COMP_PATH_INFO +
                // selection field
                oUnopenedDeps.put(oCompID, oUnopenedCompInfo);
            }
        }
    }

    /**
     * Repeats passes over the unopened records until the table is empty or a pass opens nothing.
     * Each opened component can add its own dependees, so a chain needs several passes. Example: A
     * needs B needs C; pass 1 opens B and records C, pass 2 opens C and the empty table ends the
     * loop. If C's file were missing, pass 2 would open 0 and stop with C still listed.
     */
    private void openDependees(Hashtable oUnopenedComps, Vector vIncorrectComps,
            boolean bOpenDependees, Vector vErrMsgs)
    {
        int nDepsOpened = 0;
        do
        {
            // A snapshot vector is used because openComponents removes entries from the table
            // while working through them.
            Vector vCompInfos = getComponentData(oUnopenedComps);
            nDepsOpened = openComponents(DEPENDEE_PATHS, vCompInfos, false, oUnopenedComps,
                    vIncorrectComps, vErrMsgs);
        } while (!oUnopenedComps.isEmpty() && nDepsOpened != 0);
    }

    /**
     * Collects each record's path from its path info, in the table's enumeration order; a null
     * table gives an empty vector.
     */
    public synchronized Vector getComponentPaths(Hashtable oUnopenedDeps)
    {
        Vector vCompPaths = new Vector(10, 10);
        if (oUnopenedDeps == null)
            return vCompPaths;

        Enumeration oCompPathInfos = oUnopenedDeps.elements();
        OiscsComponentPathInfo oCompPathInfo = null;
        Object[] aUnopenedCompInfo = null;

        while (oCompPathInfos.hasMoreElements())
        {
            aUnopenedCompInfo = (Object[]) oCompPathInfos.nextElement();
            oCompPathInfo = (OiscsComponentPathInfo) aUnopenedCompInfo[COMP_PATH_INFO];
            vCompPaths.addElement(oCompPathInfo.getDepLocation());
        }

        return vCompPaths;
    }

    /**
     * For every open unit that refers to oComponent's ID, rewrites that unit's path info to point
     * at where oComponent now is, relative to the unit's own location. A component without path
     * info for it gets a new entry, with oComponent's name. Patches update their upgraded or plain
     * dependee info. Progress messages are posted before and after; the result is true in every
     * case.
     */
    private boolean updateDependents(OiscsInstallComponent oComponent)
    {
        int nOpenComps = m_oComponents.size();
        OiiiCompInstallID compId = oComponent.getID();

        boolean found = false;

        String[] args = new String[] { oComponent.getDisplayName() };
        String msg = MessageFormat.format(OisrbResourceLoader
                .getString("S_UPDATING_DEPENDENTS"), args);
        postMessage(msg);

        for (int i = 0; i < nOpenComps; i++)
        {
            OiscsInstallComponent comp = (OiscsInstallComponent) m_oComponents.elementAt(i);

            if (comp.isComponent())
            {

                OiscsDependencies deps = comp.getDependencies();

                if (deps != null && deps.findDependeeComponent(compId))
                {
                    OiscsComponentPathInfo compInfo = deps.getInfoComponent(compId);

                    // A component with no file location takes its staging area
                    // location, if it has one
                    String sDepLocPath = oComponent.getLocation();
                    // Example: a component with location "." but a staged location /stage is
                    // recorded relative to /stage, so a dependent at /work/a.prp points at the
                    // staging area instead of ".".
                    if (sDepLocPath.equalsIgnoreCase("."))
                    {
                        String sTemp = oComponent.getStagedLocation();
                        if (sTemp != null)
                            sDepLocPath = sTemp;
                    }

                    if (compInfo == null)
                    {
                        compInfo = new OiscsComponentPathInfo(oComponent.getName(),
                                OiscuPathConverter.getRelativePath(comp.getLocation(), sDepLocPath),
                                compId);
                        try
                        {
                            // Writes straight into the dependencies' m_depCompInfo field; a
                            // refusal there is only logged.
                            deps.m_depCompInfo.addElement(compInfo);
                        } catch (OiscuCannotAddException e)
                        {
                            OiscuDebug.log(e);
                        }
                    } else
                    {
                        compInfo.setDepLocation(OiscuPathConverter.getRelativePath(
                                comp.getLocation(), sDepLocPath));
                        compInfo.setDepExtName(oComponent.getName());
                    }
                    found = true;
                }
            } else if (comp.isPatch())
            {
                OiscsPatchDependencies deps = ((OiscsPatch) comp).getPatchDependencies();

                // For a patch, the path info comes from the upgraded dependee info when the
                // dependee is marked upgraded, otherwise from the component dependee info.
                OiscsPatchDependeeInfo pdInfo = deps.getPatchDependeeInfo(compId);

                OiscsComponentPathInfo pathInfo = null;

                if (pdInfo.isUpgraded())
                    pathInfo = pdInfo.getUpgradedDependeeInfo();
                else
                    pathInfo = pdInfo.getCompDependeeInfo();
                if (pathInfo != null)
                {
                    pathInfo.setDepLocation(OiscuPathConverter.getRelativePath(comp.getLocation(),
                            oComponent.getLocation()));
                    pathInfo.setDepExtName(oComponent.getName());
                }

                found = true;
            }
        }

        msg = MessageFormat.format(OisrbResourceLoader.getString("S_UPDATING_DEPENDENTS_DONE"),
                args);
        postMessage(msg);

        return true;
    }

    /**
     * Returns the live vector, not a copy; callers adding or removing through it bypass
     * _openComps.
     */
    public synchronized OiscuUniqueVector getComponents()
    {
        return m_oComponents;
    }

    /**
     * Gives the same result as getComponentPaths: a vector of path Strings taken from each
     * record's path info, not the path info objects.
     */
    public synchronized Vector getComponentInfos(Hashtable oUnopenedDeps)
    {
        Vector vCompPathInfos = new Vector(10, 10);
        if (oUnopenedDeps == null)
            return vCompPathInfos;

        Enumeration oCompPathInfos = oUnopenedDeps.elements();
        OiscsComponentPathInfo oCompPathInfo = null;
        Object[] aUnopenedCompInfo = null;

        while (oCompPathInfos.hasMoreElements())
        {
            aUnopenedCompInfo = (Object[]) oCompPathInfos.nextElement();
            oCompPathInfo = (OiscsComponentPathInfo) aUnopenedCompInfo[COMP_PATH_INFO];
            vCompPathInfos.addElement(oCompPathInfo.getDepLocation());
        }

        return vCompPathInfos;
    }

    /**
     * Copies the table's Object[4] records into a new vector in enumeration order. The records
     * themselves are shared, so changing their MARK slot through the vector changes the table's
     * entries too.
     */
    public synchronized Vector getComponentData(Hashtable oUnopenedDeps)
    {

        Vector vCompData = new Vector(10, 10);

        if (oUnopenedDeps == null)
            return vCompData;

        Enumeration oCompPathInfos = oUnopenedDeps.elements();
        OiscsComponentPathInfo oCompPathInfo = null;

        while (oCompPathInfos.hasMoreElements())
        {
            vCompData.addElement(oCompPathInfos.nextElement());
        }

        return vCompData;
    }

    /**
     * Imports each record's dependee from the staging location held in its path info, passing a
     * null inventory so each call loads its own. An OiscuTextException, such as one for a null
     * location, becomes a message. The result is null every time, so results arrive only through
     * vImportedComps and vErrMsgs. A null vImportedComps makes it do nothing, and oUnopenedDeps
     * must hold the records.
     */
    public synchronized Vector importComponents(Vector vImportCompData, Vector vImportedComps,
            boolean bOpenDependencies, Hashtable oUnopenedDeps, Vector oIncorrectComps,
            Vector vErrMsgs)
    {
        if (vImportCompData == null)
            return null;

        if (vErrMsgs == null)
        {
            vErrMsgs = new Vector(5, 5);
        }

        if (vImportedComps == null)
            return null;

        int nImpComps = vImportCompData.size();

        for (int i = 0; i < nImpComps; i++)
        {
            Object[] oCompData = (Object[]) vImportCompData.elementAt(i);
            OiscsComponentPathInfo ocpi = (OiscsComponentPathInfo) oCompData[COMP_PATH_INFO];

            OiiiCompInstallID[] oExpectedDependeeID = { ocpi.getDepID() };
            String curCompPath = ocpi.getDepLocation();

            try
            {
                importComponents(curCompPath, null, oExpectedDependeeID, vImportedComps,
                        bOpenDependencies, oUnopenedDeps, oIncorrectComps, vErrMsgs);
            } catch (OiscuTextException e)
            {
                vErrMsgs.addElement(e.getMessage());
            }
        }

        return null;
    }

    /**
     * @param sStageAreaLoc
     *            String Location of staging area to import components from
     * @param oStageInventory
     *            inventory of the staging area, or null to load it
     * @param aCompIDs
     *            Array of OiiiCompInstallID IDs of components to import
     * @param vErrMsgs
     *            Vector of strings containing error messages
     * @return int number of imported install units
     * @throws OiscuTextException
     */
    public synchronized int importComponents(String sStageAreaLoc,
            OiiiStageInventory oStageInventory, OiiiCompInstallID[] aCompIDs,
            Vector vImportedComps, boolean bOpenDependencies, Hashtable oUnopenedDeps,
            Vector oIncorrectComps, Vector vErrMsgs) throws OiscuTextException
    {
        // Keeps only IDs whose unopened record points at this staging area, meaning the path
        // equals sStageAreaLoc or is "."; IDs without a record are skipped. Each kept ID is looked
        // up in the inventory, which may return several entries, and all of them go to the
        // entry-array overload. oUnopenedDeps must be non-null.
        Vector vMatchingEntriesInStageArea = new Vector(aCompIDs.length);
        OiscgReadBack oReadBack = new OiscgReadBack();
        OiiiSourceAccess oSrcAcc = null;

        try
        {
            for (int i = 0; i < aCompIDs.length; i++)
            {
                // Only look up dependees recorded at this staging area
                boolean bSamePath = false;
                Object oDepData = oUnopenedDeps.get(aCompIDs[i]);
                if (oDepData != null)
                {
                    Object[] oUnopenedDepData = (Object[]) oDepData;
                    OiscsComponentPathInfo oDepCpi = (OiscsComponentPathInfo) oUnopenedDepData[COMP_PATH_INFO];
                    String sCompPath = oDepCpi.getDepLocation();
                    if (sCompPath != null && (sCompPath.equals(sStageAreaLoc) || sCompPath.equals(".")))
                    {
                        bSamePath = true;
                    }
                }

                if (bSamePath)
                {
                    // The inventory is loaded at most once here, and the source access is disposed
                    // in the finally block after the entry-array import returns.
                    if (oStageInventory == null)
                    {
                        oSrcAcc = OiscgReadBack.getSourceAccess(sStageAreaLoc);
                        oStageInventory = oSrcAcc.getStageInventory();
                    }

                    Vector oScie = oReadBack.getComponentInvEntry(sStageAreaLoc, oStageInventory,
                            aCompIDs[i]);
                    if (oScie == null)
                    {
                        Object[] sArgs = new Object[] { aCompIDs[i].getName(),
                                aCompIDs[i].getVersion(), sStageAreaLoc };
                        String sErr = MessageFormat.format(OisrbResourceLoader
                                .getString("S_INSTALLOBJ_NOT_FOUND_IN_STAGING_AREA"), sArgs);
                        // Repeated not-found messages are suppressed, so an ID requested twice
                        // yields one message.
                        if (vErrMsgs.indexOf(sErr) == -1)
                            vErrMsgs.addElement(sErr);
                    } else
                    {
                        vMatchingEntriesInStageArea.addAll(oScie);
                    }
                }
            } // end for

            OiiiStageCompInvEntry[] oMatchingEntriesInStageArea = new OiiiStageCompInvEntry[vMatchingEntriesInStageArea
                    .size()];
            vMatchingEntriesInStageArea.copyInto(oMatchingEntriesInStageArea);
            vMatchingEntriesInStageArea = null;
            // The loaded inventory is passed on so the entry-array overload does not load it
            // again.
            return importComponents(sStageAreaLoc, oStageInventory, oMatchingEntriesInStageArea,
                    vImportedComps, bOpenDependencies, oUnopenedDeps, oIncorrectComps, vErrMsgs);

        } // end try
        finally
        {
            if (oSrcAcc != null)
                oSrcAcc.dispose();
        }
    }

    public synchronized int importComponents(String sStageAreaLoc,
            OiiiStageInventory oStageInventory, OiiiStageCompInvEntry[] aCompIDs,
            Vector vImportedComps, boolean bOpenDependencies, Hashtable oUnopenedDeps,
            Vector oIncorrectComps, Vector vErrMsgs) throws OiscuTextException
    {

        // Imports each staged entry: reads it back, checks the installer version it was staged
        // with, rejects entries staged before 2.0.0.0.0, registers components here and patches or
        // patchsets with the patch manager, and removes matching unopened records. With
        // bOpenDependencies set, dependees found on the way are imported recursively from the same
        // staging area. Returns the number of units registered, recursive ones included.
        int nImportedCompCnt = 0;

        if (sStageAreaLoc == null)
            throw new OiscuTextException("S_ILLEGAL_COMP_LOCATION"); // Staging Area location not
                                                                     // valid

        if (_openComps == null)
            createOpenCompsTable();

        // A null entry array, or below a null vImportedComps, returns 0 without importing
        // anything.
        if (aCompIDs == null)
        {
            return nImportedCompCnt;
        }

        if (vErrMsgs == null)
        {
            vErrMsgs = new Vector(5, 5);
        }

        if (vImportedComps == null)
            return nImportedCompCnt;

        OiscgReadBack oReadBack = new OiscgReadBack();

        OiiiSourceAccess oSrcAcc = null;

        MessageFormat sMsgFormat = new MessageFormat(OisrbResourceLoader
                .getString("S_IMPORTING_COMPONENT"));
        // Slots 0 and 1 are filled for each entry with its name and version; slot 2 stays the
        // staging location for every message.
        Object[] args = new Object[] { null, null, sStageAreaLoc };

        boolean bCouldNotAddToOpenComps = false;
        OiiiVersion oMinInstVersion = OiicInstVersion.getCompatibleInstallerVersion();
        boolean bMin = true;
        // Collects the names of entries that fail the version check across the whole loop; it is
        // reported once, after any recursive import, as
        // S_IMPORTED_COMPONENT_VERSIONS_INCOMPATIBLE.
        String sErrorMsg = "";

        for (int i = 0; i < aCompIDs.length; i++)
        {
            args[0] = aCompIDs[i].getName().toString();
            args[1] = aCompIDs[i].getVersion().toString();

            postMessage(sMsgFormat.format(args));

            // ///////////////////////////////////////////////////////////////////////////////////////
            // Get the component based on the install id component and staging area location
            // ///////////////////////////////////////////////////////////////////////////////////
            OiscsInstallUnit oComponent = null;

            // An entry already open, judged by the staged-entry isComponentOpen with its platform
            // check, gets an S_ALREADY_EXISTING_IMPORTED_COMPONENT message and is not read again.
            if (isComponentOpen(aCompIDs[i]) == true)
            {
                String sErr = "S_ALREADY_EXISTING_IMPORTED_COMPONENT";
                Object[] sMsgArgs = { args[0], args[1] };
                String sMsg = MessageFormat.format(OisrbResourceLoader.getString(sErr), sMsgArgs);

                vErrMsgs.addElement(sMsg);
            } else
            {
                long lStartTime = 0;
                try
                {
                    // When the inventory is loaded here it stays in oStageInventory for the later
                    // entries of this loop and is passed to the recursive import.
                    if (oStageInventory == null)
                    {
                        OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.LOAD_INVENTORY,
                                OiscuTimeLogger.START);
                        oSrcAcc = OiscgReadBack.getSourceAccess(sStageAreaLoc);
                        oStageInventory = oSrcAcc.getStageInventory();
                        OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.LOAD_INVENTORY,
                                OiscuTimeLogger.STOP);
                    }
                    lStartTime = System.currentTimeMillis();

                    oComponent = oReadBack.readBack(sStageAreaLoc, aCompIDs[i], oStageInventory);

                    // Release the file size info context
                    if (oComponent != null && (oComponent.isComponent() || oComponent.isPatch()))

                        if (aCompIDs[i].getFileSizeInfoEx() != null)
                            aCompIDs[i].getFileSizeInfoEx().setCompContext(null);

                    // Check the installer version the unit was staged with
                    int iPlat = -1;
                    // Components and patches are judged with isStageVersionPreX against the
                    // compatible installer version, and take their first staged platform for the
                    // message. Other units set iPlat to -10, ask for the installer version for
                    // that value, and fail when it is laterThan the compatible version.
                    if (oComponent != null)
                    {
                        if (oComponent.isComponent() || oComponent.isPatch())
                        {
                            bMin = aCompIDs[i].isStageVersionPreX(oMinInstVersion.getVerString());
                            int[] plats = oComponent.getStagedPlatforms();
                            if (plats != null && plats.length > 0)
                                iPlat = plats[0];
                        } else
                        {
                            iPlat = -10;
                            OiiiVersion oVer = aCompIDs[i].getInstallerVersion(iPlat, oMinInstVersion);
                            if (oVer.laterThan(oMinInstVersion))
                                bMin = false;
                        }
                    }
                    // An entry staged with exactly the compatible version is accepted even after a
                    // failed check.
                    if (!bMin && oMinInstVersion.equals(aCompIDs[i].getStageVersion()))
                        bMin = true;

                    if (bMin == false)
                    {
                        // Example: entries X and Y both failing give "X : " and "Y : ", each
                        // followed by its installer version and a newline when a platform is known
                        // (iPlat above -1).
                        sErrorMsg += aCompIDs[i].getName().toString() + " : ";
                        if (iPlat > -1)
                            sErrorMsg += aCompIDs[i].getInstallerVersion(iPlat, oMinInstVersion)
                                    + "\n";
                    }

                    // Entries staged before 2.0.0.0.0 are rejected after being read; the unit is
                    // neither registered nor counted.
                    if (aCompIDs[i].isStageVersionPreX("2.0.0.0.0"))
                    {
                        Object[] sMsgArgs = { aCompIDs[i].getName(), "2.0.0.0.0" };
                        String sErrorMessage = MessageFormat.format(OisrbResourceLoader
                                .getString("S_IMPORT_ANCIENT_NOT_SUPPORTED"), sMsgArgs);
                        vErrMsgs.addElement(sErrorMessage);
                        continue;
                    }

                    // A unit that was not read back is skipped without a message.
                    if (oComponent == null)
                        continue;

                    if (oComponent.isComponent())
                    {
                        // Reset for each component, so an earlier failure does not stop this one's
                        // consistency report.
                        bCouldNotAddToOpenComps = false;
                        try
                        {

                            addToOpenComponents((OiscsInstallComponent) oComponent);

                            nImportedCompCnt = nImportedCompCnt + 1;

                            vImportedComps.addElement(oComponent);

                            // Removal mirrors openComponent: first by the read ID, then by the
                            // entry itself as key. If neither matches, the first unopened key
                            // compatible with either ID is removed, at most one per import.
                            if (oUnopenedDeps != null)
                            {
                                boolean bFound = false;
                                if (oUnopenedDeps.get(oComponent.getID()) != null)
                                {
                                    oUnopenedDeps.remove(oComponent.getID());
                                    bFound = true;
                                }
                                if (oUnopenedDeps.get(aCompIDs[i]) != null)
                                {
                                    oUnopenedDeps.remove(aCompIDs[i]);
                                    bFound = true;
                                }

                                if (!bFound)
                                {
                                    Enumeration unopenedKeys = oUnopenedDeps.keys();
                                    while (unopenedKeys.hasMoreElements())
                                    {

                                        // instead of just compatible entry, check compatibility
                                        Object obj = unopenedKeys.nextElement();
                                        if (obj instanceof OiiiCompInstallID)
                                        {
                                            OiiiCompInstallID comp = (OiiiCompInstallID) obj;
                                            if (oComponent.getID().isCompatible(comp)
                                                    || aCompIDs[i].getCompInstallID().isCompatible(
                                                            comp))
                                            {
                                                oUnopenedDeps.remove(comp);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // New dependees are recorded with staging-area paths, so the
                                // recursive import after the loop picks them up.
                                if (bOpenDependencies)
                                {
                                    getDependeesToImport((OiscsInstallComponent) oComponent,
                                            oUnopenedDeps, sStageAreaLoc);
                                }
                            }

                        } catch (OiscuCannotAddException e)
                        {
                            vErrMsgs.addElement(e.getMessage());
                            bCouldNotAddToOpenComps = true;
                        }

                        // Check dependency consistency and resolve dependencies if required
                        OiscsDependencies oDeps = ((OiscsInstallComponent) oComponent)
                                .getDependencies();

                        // A component failing its consistency check goes to oIncorrectComps only
                        // when registration succeeded; oIncorrectComps must then be non-null.
                        if (oDeps != null && !oDeps.checkConsistency())
                        {
                            if (bCouldNotAddToOpenComps == false)
                            {
                                oIncorrectComps.addElement(oComponent);
                            }
                        }

                    } else
                    {
                        try
                        {
                            if (oComponent.isPatch())
                            {
                                // With no patch manager the patch is skipped without a message.
                                if (null == m_oPatchManager)
                                    continue;
                                m_oPatchManager.addToOpenPatches((OiscsPatch) oComponent);
                                nImportedCompCnt = nImportedCompCnt + 1;
                                vImportedComps.addElement(oComponent);
                                if (oUnopenedDeps != null)
                                {
                                    boolean bFound = false;
                                    if (oUnopenedDeps.get(oComponent.getID()) != null)
                                    {
                                        oUnopenedDeps.remove(oComponent.getID());
                                        bFound = true;
                                    }
                                    if (oUnopenedDeps.get(aCompIDs[i]) != null)
                                    {
                                        oUnopenedDeps.remove(aCompIDs[i]);
                                        bFound = true;
                                    }

                                    if (!bFound)
                                    {
                                        Enumeration unopenedKeys = oUnopenedDeps.keys();
                                        while (unopenedKeys.hasMoreElements())
                                        {
                                            // instead of just compatible entry, check compatibility
                                            Object obj = unopenedKeys.nextElement();
                                            if (obj instanceof OiiiCompInstallID)
                                            {
                                                OiiiCompInstallID comp = (OiiiCompInstallID) obj;
                                                if (oComponent.getID().isCompatible(comp)
                                                        || aCompIDs[i].getCompInstallID()
                                                                .isCompatible(comp))
                                                {
                                                    oUnopenedDeps.remove(comp);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (oComponent.isPatchSet())
                            {
                                // Patchsets are registered, counted and removed from the unopened
                                // table the same way as patches, but they do not collect
                                // dependees.
                                m_oPatchManager.addToOpenPatchsets((OiscsPatchset) oComponent);
                                nImportedCompCnt = nImportedCompCnt + 1;
                                vImportedComps.addElement(oComponent);

                                if (oUnopenedDeps != null)
                                {
                                    boolean bFound = false;
                                    if (oUnopenedDeps.get(oComponent.getID()) != null)
                                    {
                                        oUnopenedDeps.remove(oComponent.getID());
                                        bFound = true;
                                    }
                                    if (oUnopenedDeps.get(aCompIDs[i]) != null)
                                    {
                                        oUnopenedDeps.remove(aCompIDs[i]);
                                        bFound = true;
                                    }
                                    if (!bFound)
                                    {
                                        Enumeration unopenedKeys = oUnopenedDeps.keys();
                                        while (unopenedKeys.hasMoreElements())
                                        {
                                            // instead of just compatible entry, check compatibility
                                            Object obj = unopenedKeys.nextElement();
                                            if (obj instanceof OiiiCompInstallID)
                                            {
                                                OiiiCompInstallID comp = (OiiiCompInstallID) obj;
                                                if (oComponent.getID().isCompatible(comp)
                                                        || aCompIDs[i].getCompInstallID()
                                                                .isCompatible(comp))
                                                {
                                                    oUnopenedDeps.remove(comp);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (OiscuCannotAddException e)
                        {
                            vErrMsgs.addElement(e.getMessage());
                        }
                    }
                } catch (IOException e)
                {
                    // Read or registration errors of one entry are recorded, and the loop carries
                    // on with the next entry.
                    vErrMsgs.addElement(e.getMessage());
                } catch (OiscuCantModifyObjectExcpn e)
                {
                    vErrMsgs.addElement(e.getMessage());
                } catch (OiscuTextException e)
                {
                    vErrMsgs.addElement(e.getMessage());
                }

                finally
                {
                    // Runs for every entry that reached the try, including those leaving through
                    // continue. The logged time starts at lStartTime, which is still 0 if loading
                    // the inventory threw.
                    if (oSrcAcc != null)
                        oSrcAcc.dispose();
                    long lEndTime = System.currentTimeMillis();
                    OiscuTimeLogger.getTimeLogger().logTime(oComponent,
                            OiscuTimeLogger.IMPORT,
                            lStartTime,
                            lEndTime);
                }
            }
        }

        // Now import the dependees
        if (bOpenDependencies && nImportedCompCnt > 0 && oUnopenedDeps != null)
        {
            // Every key left in the unopened table is passed, not only those added in this call;
            // the ID-array overload then keeps those whose records point at this staging area.
            // Recursion stops when a round registers nothing.
            Vector oDepCompIDs = new Vector(oUnopenedDeps.size());

            for (Enumeration en = oUnopenedDeps.keys(); en.hasMoreElements();)
            {
                oDepCompIDs.addElement((OiiiCompInstallID) en.nextElement());
            }

            OiiiCompInstallID[] aDeps = new OiiiCompInstallID[oDepCompIDs.size()];
            oDepCompIDs.copyInto(aDeps);

            nImportedCompCnt += importComponents(sStageAreaLoc, oStageInventory, aDeps,
                    vImportedComps, bOpenDependencies, oUnopenedDeps, oIncorrectComps, vErrMsgs);
        }

        if (!sErrorMsg.equals(""))
        {
            Object[] sMsgArgs = { sErrorMsg };
            sErrorMsg = MessageFormat.format(OisrbResourceLoader
                    .getString("S_IMPORTED_COMPONENT_VERSIONS_INCOMPATIBLE"), sMsgArgs);
            vErrMsgs.addElement(sErrorMsg);
        }

        return nImportedCompCnt;
    }

    public synchronized void save(OiscsInstallComponent oComponent) throws IOException,
            OiscuIncorrectDataException, OiscuTextException
    {
        // Saves a non-imported component that has a real file location; an imported component, or
        // one whose location is ".", raises OiscuIncorrectDataException. Missing parent
        // directories of the normalised path are created before the component writes itself.
        if (oComponent != null)
        {
            if (oComponent.isImported())
            {
                String[] args = new String[] { oComponent.getDisplayName() };
                throw new OiscuIncorrectDataException("S_CANNOT_SAVE_IMPORTED_COMPONENT", args,
                        oComponent);
            }

            if (oComponent.getLocation().equals("."))
            {
                String[] args = new String[] { oComponent.getDisplayName(),
                        oComponent.getLocation() };
                throw new OiscuIncorrectDataException("S_INCORRECT_FILENAME_SPECIFIED", args,
                        oComponent);
            }

            String sLocation = oComponent.getLocation();

            // be standard
            sLocation = sLocation.replace('\\', File.separatorChar);
            // Example: on a system using '/', "a\b/c.prp" becomes "a/b/c.prp", and the directory
            // a/b is created if missing.
            sLocation = sLocation.replace('/', File.separatorChar);
            postMessage(OisrbResourceLoader.getString("S_SAVING_COMPONENT") + sLocation);

            File f = new File(sLocation);
            String loc = f.getParent();
            if (loc != null)
            {
                File locDir = new File(loc);
                if (!locDir.exists())
                {
                    // mkdirs creates every missing level of the parent path.
                    locDir.mkdirs();
                }
            }
            oComponent.save();
        }
    }

    public static synchronized void save(OiscsInstallUnit oComponent) throws IOException,
            OiscuIncorrectDataException, OiscuTextException
    {
        // Static variant for any install unit. It records SAVE start and stop times around the
        // write and picks the unit's own save by type: component, patch, otherwise patchset.
        // Progress messages go to the static listener. An exception thrown after the start entry
        // skips the stop entry.
        if (oComponent != null)
        {
            OiscuTimeLogger.getTimeLogger().logTime(oComponent,
                    OiscuTimeLogger.SAVE,
                    OiscuTimeLogger.START);
            if (oComponent.isImported())
            {
                String[] args = new String[] { oComponent.getDisplayName() };
                throw new OiscuIncorrectDataException("S_CANNOT_SAVE_IMPORTED_COMPONENT", args,
                        oComponent);
            }

            if (oComponent.getLocation().equals("."))
            {
                String[] args = new String[] { oComponent.getDisplayName(),
                        oComponent.getLocation() };
                throw new OiscuIncorrectDataException("S_INCORRECT_FILENAME_SPECIFIED", args,
                        oComponent);
            }

            String sLocation = oComponent.getLocation();

            // be standard
            sLocation = sLocation.replace('\\', File.separatorChar);
            sLocation = sLocation.replace('/', File.separatorChar);
            File f = new File(sLocation);
            String loc = f.getParent();
            if (loc != null)
            {
                File locDir = new File(loc);
                if (!locDir.exists())
                {
                    locDir.mkdirs();
                }
            }
            if (oComponent.isComponent())
            {
                postMessage(OisrbResourceLoader.getString("S_SAVING_COMPONENT") + sLocation);
                ((OiscsInstallComponent) oComponent).save();
                postMessage(OisrbResourceLoader.getString("S_READY"));

            } else if (oComponent.isPatch())
            {
                postMessage(OisrbResourceLoader.getString("S_SAVING_PATCH") + sLocation);
                ((OiscsPatch) oComponent).save();
                postMessage(OisrbResourceLoader.getString("S_READY"));
            } else // Is a patch set
            {

                postMessage(OisrbResourceLoader.getString("S_SAVING_PATCHSET") + sLocation);
                ((OiscsPatchset) oComponent).save();
                postMessage(OisrbResourceLoader.getString("S_READY"));
            }
            OiscuTimeLogger.getTimeLogger().logTime(oComponent,
                    OiscuTimeLogger.SAVE,
                    OiscuTimeLogger.STOP);
        }
    }

    // Save a given vector of components
    public static synchronized void saveComponents(Vector vComponents, Vector vErrMsgs)
    {
        // Saves units from last to first, skipping imported ones; each failure becomes a message
        // and the rest are still saved. A null vErrMsgs is replaced by a local vector, so those
        // messages do not reach the caller.
        if (vComponents != null)
        {
            int nComps = vComponents.size();
            if (vErrMsgs == null)
                vErrMsgs = new Vector(nComps);

            for (int i = nComps - 1; i >= 0; i--)
            {
                OiscsInstallUnit oComp = (OiscsInstallUnit) (vComponents.elementAt(i));
                if (!oComp.isImported())
                {
                    try
                    {
                        OiscmComponentManager.save(oComp);
                    } catch (IOException e)
                    {
                        // An IOException is reported with the unit's display name and computed
                        // location, not the exception text.
                        Object[] sArgs = { oComp.getDisplayName(), oComp.getComputedLocation() };
                        String sMsg = MessageFormat.format(OisrbResourceLoader
                                .getString("S_CANNOT_SAVE_CAUSES"), sArgs);
                        vErrMsgs.addElement(sMsg);
                    } catch (OiscuIncorrectDataException e)
                    {
                        vErrMsgs.addElement(e.getMessage());
                    } catch (OiscuTextException e)
                    {
                        String sMsg = oComp.getDisplayName() + ": " + e.getMessage();
                        vErrMsgs.addElement(sMsg);
                    }
                }
            }
        }
    }

    public synchronized void close(OiscsInstallComponent oComponent) throws OiscuNoSuchObjectException
    {

        // Removes a component from both structures. An imported one is looked for first as its own
        // table value, then inside the Vector under its compatible key, and the Vector entry is
        // dropped when it empties; found in neither place, it is left alone without error. A
        // non-imported component missing from the table, or any close while m_oComponents is null,
        // raises OiscuNoSuchObjectException.
        if (oComponent == null)
            return;

        postMessage(OisrbResourceLoader.getString("S_CLOSING_COMPONENT")
                + oComponent.getDisplayName());
        String sLog = " Internal Name = " + oComponent.getInternalName() + ", External Name = "
                + oComponent.getName() + ", Version = " + oComponent.getVersion();
        OiscuDebug.print(S_CLOSE_COMP + sLog + NEW_LINE);

        if (m_oComponents != null)
        {
            OiiiCompInstallID oCompID = oComponent.getID();
            if (oComponent.isImported()) // has been imported
            {
                // Identity comparison: the table value must be this very object, not an equal one.
                if (_openComps.get(oCompID) == oComponent)
                {
                    // stored directly as its own table entry
                    _openComps.remove(oCompID);
                    m_oComponents.removeElement(oComponent);
                    return;
                }
                Object oComp = OiscuHelper.getCompatEntryKey(oCompID, _openComps);
                OiiiCompInstallID oImportedCompCompatID = (OiiiCompInstallID) oComp;
                // Get the vector as a table entry
                Object oEntry = oImportedCompCompatID == null ? null : _openComps.get(oImportedCompCompatID);
                Vector vComps = oEntry instanceof Vector ? (Vector) oEntry : null;

                // remove the selected component
                int vIndex = vComps == null ? -1 : vComps.indexOf(oComponent);

                if (vIndex != -1)
                {
                    vComps.removeElementAt(vIndex);
                    // if vector is empty, remove the orig. entry in the table
                    if (vComps.size() == 0)
                        _openComps.remove(oImportedCompCompatID);
                    // have to find its position so we can remove it.
                    int iIndex = m_oComponents.indexOf(oComponent);
                    if (iIndex != -1)
                        m_oComponents.removeElementAt(iIndex);
                }
            } else
            {
                // The table entry is removed before the vector lookup, so a vector miss leaves the
                // table already updated and only logs the mismatch.
                if (_openComps.remove(oCompID) == null) // not in the table but might be in
                    // m_oComponents
                    throw new OiscuNoSuchObjectException("S_COMPONENT_NOT_OPEN", oComponent, null);
                int iIndex = m_oComponents.indexOf(oComponent);
                if (iIndex == -1)
                {
                    OiscuDebug.print("Closing component : Table and vector not in sync"); // (should
                                                                                         // never
                                                                                         // happen)
                } else
                    m_oComponents.removeElementAt(iIndex);
            }
        } else
            throw new OiscuNoSuchObjectException("S_COMPONENT_NOT_OPEN", oComponent, null);
    }

    public synchronized void closeAll()
    {
        // Logs each unit, then empties both structures; the patch manager's contents are not
        // touched. Does nothing when the vector is empty, even if _openComps still holds entries.
        if (m_oComponents != null && m_oComponents.size() > 0)
        {
            OiscuDebug.print(S_CLOSE_ALL);
            for (int i = 0; i < m_oComponents.size(); i++)
            {
                OiscsInstallUnit oComponent = (OiscsInstallUnit) m_oComponents.elementAt(i);
                String sLog = " Internal Name = " + oComponent.getInternalName()
                        + ", External Name = " + oComponent.getName() + ", Version = "
                        + oComponent.getVersion();
                OiscuDebug.print(S_CLOSE_COMP + sLog);
            }
            OiscuDebug.print(NEW_LINE);
            m_oComponents.removeAllElements();
            _openComps.clear();

        }
    }

    /**
     * Creates a separate thread for running the Verify Controller
     * 
     * @param oSelectedComponents
     *            Collection containing the selected components
     * @param sStageLocation
     *            Location of the destination stage area
     * @param bTreatWarningAsErrors
     *            is set to true if the user wants to treat warnings as errors
     * @param bPauseBeforeStage
     *            is set to true if the user wants to pause prior to staging
     * @param bCreateTranslationsArea
     *            is set to true to create the translations area
     * @param iArchiveOption
     *            contains archive options
     * @param aiPlatsToStage
     *            the codes for platforms to stage
     * @param bFullRestage
     *            is set to true if the user wants to override
     * @param oCommonAttribs
     *            contains common incremental staging attributes
     * @param vIncrStageOptions
     *            contains incremental stage options for components(Selected)
     * @param oStageStatusListeners
     *            contains controller's operation status listeners
     * @param oMesgListener
     *            is a listener for controller's messages
     * @param iType
     *            is the operation type( 1- verify and stage, 0 - only verify)
     * @param bOptimumStage
     *            is a flag for optimum staging
     */
    public void doVerifyStage(OiscuUniqueVector oSelectedComponents, String sStageLocation,
            boolean bTreatWarningAsErrors, boolean bPauseBeforeStage,
            boolean bCreateTranslationsArea, int iArchiveOption, int[] aiPlatsToStage,
            boolean bFullRestage, OiscsIncrStageOptHolder oCommonAttribs, Vector vIncrStageOptions,
            Vector oStageStatusListeners, OiscgIMessageListener oMesgListener, int iType,
            boolean bOptimumStage, OiscgNextGenHelper packager)
    {

        // iType 1 builds a verify-and-stage controller and iType 0 a verify-only one, each logging
        // its settings and the selected units. Any other iType creates no new controller, so the
        // listeners and thread below use whatever controller the field already holds. Listeners
        // are attached before the thread starts.
        if (iType == 1)
        {
            m_oVerifyStageController = new OiscgVerifyStageController(oSelectedComponents,
                    m_oComponents, sStageLocation, bTreatWarningAsErrors, bPauseBeforeStage,
                    bCreateTranslationsArea, iArchiveOption, aiPlatsToStage, bFullRestage,
                    oCommonAttribs, vIncrStageOptions, bOptimumStage, packager);
            OiscuDebug.print(NEW_LINE + S_STAGE_COMP);
            OiscuDebug.print("Stage Locations:" + sStageLocation);
            OiscuDebug.print("TreatWarningAsErrors=" + bTreatWarningAsErrors);
            OiscuDebug.print("PauseBeforeStage=" + bPauseBeforeStage);
            OiscuDebug.print("CreateTranslationsArea=" + bCreateTranslationsArea);
            String sPlats = "Stage Platforms :"
                    + OiscuHelper.getPlatformsCommonNames(OiscuHelper.intArrtoVector(aiPlatsToStage));
            OiscuDebug.print(sPlats);
            StringBuffer sBuf = new StringBuffer("");
            for (int i = 0; i < oSelectedComponents.size(); i++)
            {
                Object obj = oSelectedComponents.elementAt(i);
                // OiscsPatch is tested before OiscsInstallComponent, so an object of both types is
                // logged as a patch.
                if (obj instanceof OiscsPatch)
                {
                    OiscsPatch oComp = (OiscsPatch) obj;
                    sBuf.append(" Patch:");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(" Build Number = " + oComp.getBuildNumber());
                    sBuf.append(NEW_LINE);
                } else if (obj instanceof OiscsInstallComponent)
                {
                    OiscsInstallComponent oComp = (OiscsInstallComponent) obj;
                    sBuf.append(" Component: ");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(" Build Number = " + oComp.getBuildNumber());
                    sBuf.append(NEW_LINE);
                } else if (obj instanceof OiscsPatchset)
                {
                    OiscsPatchset oComp = (OiscsPatchset) obj;
                    sBuf.append(" PatchSet:");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(" Build Number = " + oComp.getBuildNumber());
                    sBuf.append(NEW_LINE);
                }
            }

            OiscuDebug.print(sBuf.toString());
        }

        else if (iType == 0)
        {
            m_oVerifyStageController = new OiscgVerifyStageController(oSelectedComponents,
                    m_oComponents, bTreatWarningAsErrors, iArchiveOption, aiPlatsToStage,
                    bFullRestage, oCommonAttribs, vIncrStageOptions);
            OiscuDebug.print(NEW_LINE + "Verifying:");
            String sPlats = "Verify Platforms :"
                    + OiscuHelper.getPlatformsCommonNames(OiscuHelper.intArrtoVector(aiPlatsToStage));
            OiscuDebug.print(sPlats);
            StringBuffer sBuf = new StringBuffer("");
            for (int i = 0; i < oSelectedComponents.size(); i++)
            {
                Object obj = oSelectedComponents.elementAt(i);
                if (obj instanceof OiscsPatch)
                {
                    OiscsPatch oComp = (OiscsPatch) obj;
                    sBuf.append(" Patch:");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(NEW_LINE);
                } else if (obj instanceof OiscsInstallComponent)
                {
                    OiscsInstallComponent oComp = (OiscsInstallComponent) obj;
                    sBuf.append(" Component: ");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(NEW_LINE);
                } else if (obj instanceof OiscsPatchset)
                {
                    OiscsPatchset oComp = (OiscsPatchset) obj;
                    sBuf.append(" PatchSet:");
                    sBuf.append(" Name = " + oComp.getName());
                    sBuf.append(" Version = " + oComp.getVersion());
                    sBuf.append(NEW_LINE);
                }
            }

            OiscuDebug.print(sBuf.toString());
        }

        if (oMesgListener != null)
            m_oVerifyStageController.addMessageListener(oMesgListener);
        if (oStageStatusListeners != null)
        {
            int nSSL = oStageStatusListeners.size();
            for (int i = 0; i < nSSL; i++)
                m_oVerifyStageController
                        .addStageStatusListener((OiscgIStageStatusListener) oStageStatusListeners
                                .elementAt(i));
        }

        // The controller runs on a new unnamed thread and the method returns at once; an
        // OutOfMemoryError from creating or starting the thread is only logged, and no run starts.
        try
        {
            Thread oVerifyStageController = new Thread(m_oVerifyStageController);
            oVerifyStageController.start();
        } catch (OutOfMemoryError e)
        {
            OiscuDebug.print("OutOfMemoryError occured.");
        }
    }

    public void initVerifyStageController()
    {
        // After this, suspendVerifyStage, resumeVerifyStage and stopVerifyStage need a new
        // doVerifyStage run before use.
        m_oVerifyStageController = null;
    }

    public OiscgVerifyStageController getVSG()
    {
        // Null before any run, or after initVerifyStageController.
        return m_oVerifyStageController;
    }

    /**
     * Same as the variant with the optimum staging flag, with optimum staging turned off
     * 
     * @param oSelectedComponents
     *            Collection containing the selected components
     * @param sStageLocation
     *            Location of the destination stage area
     * @param bTreatWarningAsErrors
     *            is set to true if the user wants to treat warnings as errors
     * @param bPauseBeforeStage
     *            is set to true if the user wants to pause prior to staging
     * @param bCreateTranslationsArea
     *            is set to true to create the translations area
     * @param iArchiveOption
     *            contains archive options
     * @param aiPlatsToStage
     *            the codes for platforms to stage
     * @param bFullRestage
     *            is set to true if the user wants to override
     * @param oCommonAttribs
     *            contains common incremental staging attributes
     * @param vIncrStageOptions
     *            contains incremental stage options for components(Selected)
     * @param oStageStatusListeners
     *            contains controller's operation status listeners
     * @param oMesgListener
     *            is a listener for controller's messages
     */

    public void doVerifyStage(OiscuUniqueVector oSelectedComponents, String sStageLocation,
            boolean bTreatWarningAsErrors, boolean bPauseBeforeStage,
            boolean bCreateTranslationsArea, int iArchiveOption, int[] aiPlatsToStage,
            boolean bFullRestage, OiscsIncrStageOptHolder oCommonAttribs, Vector vIncrStageOptions,
            Vector oStageStatusListeners, OiscgIMessageListener oMesgListener, int iType,
            OiscgNextGenHelper packager)
    {

        // Passes false for bOptimumStage and every other argument unchanged.
        doVerifyStage(oSelectedComponents, sStageLocation, bTreatWarningAsErrors,
                bPauseBeforeStage, bCreateTranslationsArea, iArchiveOption, aiPlatsToStage,
                bFullRestage, oCommonAttribs, vIncrStageOptions, oStageStatusListeners,
                oMesgListener, iType, false, packager);
    }

    /**
     * Creates a separate thread for running the Verify Controller
     * 
     * @param oVerifyComponents
     *            Collection containing the components for verification
     * @param oStageComponents
     *            Collection containing the components for staging
     * @param sStageLocation
     *            Location of the destination staging area
     * @param bTreatWarningAsErrors
     *            is set to true if the user wants to treat warnings as errors
     * @param bPauseBeforeStage
     *            is set to true if the user wants to pause prior to staging
     * @param bCreateTranslationsArea
     *            is set to true to create the translations area
     * @param iArchiveOption
     *            contains archive options
     * @param aiPlatsToStage
     *            the codes for platforms to stage
     * @param bFullRestageForVerify
     *            is set to true if the user wants to override during verify
     * @param bFullRestageForStage
     *            is set to true if the user wants to override during stage
     * @param oVerifyCommonAttribs
     *            contains common incremental staging attributes for verify
     * @param oStageCommonAttribs
     *            contains common incremental staging attributes for staging
     * @param vIncrVerifyOptions
     *            contains incremental stage options for components for verification
     * @param vIncrStageOptions
     *            contains incremental stage options for components for staging
     * @param oStageStatusListeners
     *            contains controller's operation status listeners
     * @param oMesgListener
     *            is a listener for controller's messages
     */
    public void doVerifyStage(OiscuUniqueVector oVerifyComponents,
            OiscuUniqueVector oStageComponents, String sStageLocation, boolean bTreatWarningAsErrors,
            boolean bPauseBeforeStage, boolean bCreateTranslationsArea, int iArchiveOption,
            int[] aiPlatsToStage, boolean bFullRestageForVerify, boolean bFullRestageForStage,
            OiscsIncrStageOptHolder oVerifyCommonAttribs, OiscsIncrStageOptHolder oStageCommonAttribs,
            Vector vIncrVerifyOptions, Vector vIncrStageOptions,
            Vector oStageStatusListeners, OiscgIMessageListener oMesgListener, boolean bOffload,
            OiscgNextGenHelper packager)
    {

        // Separate verify and stage lists, full-restage flags and incremental options go to one
        // controller, which also receives this manager and the patch manager. Only the stage list
        // is written to the log. The thread is named VerifyStageControllerThread, and a failure to
        // create it is not caught here.
        m_oVerifyStageController = new OiscgVerifyStageController(oVerifyComponents,
                oStageComponents, m_oComponents, sStageLocation, bTreatWarningAsErrors,
                bPauseBeforeStage, bCreateTranslationsArea, iArchiveOption, aiPlatsToStage,
                bFullRestageForVerify, bFullRestageForStage, oVerifyCommonAttribs,
                oStageCommonAttribs, vIncrVerifyOptions, vIncrStageOptions, this, m_oPatchManager,
                bOffload, packager);
        OiscuDebug.print(NEW_LINE + "Staging:");
        OiscuDebug.print("Stage Locations:" + sStageLocation);
        OiscuDebug.print("TreatWarningAsErrors=" + bTreatWarningAsErrors);
        OiscuDebug.print("PauseBeforeStage=" + bPauseBeforeStage);
        OiscuDebug.print("CreateTranslationsArea=" + bCreateTranslationsArea);
        String sPlats = "Stage Platforms :"
                + OiscuHelper.getPlatformsCommonNames(OiscuHelper.intArrtoVector(aiPlatsToStage));
        OiscuDebug.print(sPlats);
        StringBuffer sBuf = new StringBuffer("");
        for (int i = 0; i < oStageComponents.size(); i++)
        {
            Object obj = oStageComponents.elementAt(i);
            if (obj instanceof OiscsPatch)
            {
                OiscsPatch oComp = (OiscsPatch) obj;
                sBuf.append(" Patch:");
                sBuf.append(" Name = " + oComp.getName());
                sBuf.append(" Version = " + oComp.getVersion());
                sBuf.append(" Build Number = " + oComp.getBuildNumber());
                sBuf.append(NEW_LINE);
            } else if (obj instanceof OiscsInstallComponent)
            {
                OiscsInstallComponent oComp = (OiscsInstallComponent) obj;
                sBuf.append(" Component: ");
                sBuf.append(" Name = " + oComp.getName());
                sBuf.append(" Version = " + oComp.getVersion());
                sBuf.append(" Build Number = " + oComp.getBuildNumber());
                sBuf.append(NEW_LINE);
            } else if (obj instanceof OiscsPatchset)
            {
                OiscsPatchset oComp = (OiscsPatchset) obj;
                sBuf.append(" PatchSet:");
                sBuf.append(" Name = " + oComp.getName());
                sBuf.append(" Version = " + oComp.getVersion());
                sBuf.append(" Build Number = " + oComp.getBuildNumber());
                sBuf.append(NEW_LINE);
            }
        }
        OiscuDebug.print(sBuf.toString());

        if (oMesgListener != null)
            m_oVerifyStageController.addMessageListener(oMesgListener);
        if (oStageStatusListeners != null)
        {
            int nSSL = oStageStatusListeners.size();
            for (int i = 0; i < nSSL; i++)
                m_oVerifyStageController
                        .addStageStatusListener((OiscgIStageStatusListener) oStageStatusListeners
                                .elementAt(i));
        }

        Thread oVerifyStageController = new Thread(m_oVerifyStageController,
                VERIFY_STAGE_CONTROLLER_THREAD_NAME);
        oVerifyStageController.start();
    }

    public void suspendVerifyStage()
    {
        // Forwards to the controller of the latest doVerifyStage run, so a run must have been
        // started; resume and stop below follow the same rule.
        m_oVerifyStageController.suspendOperation();
    }

    public void resumeVerifyStage()
    {
        m_oVerifyStageController.resumeOperation();
    }

    public void stopVerifyStage()
    {
        m_oVerifyStageController.stopOperation();
    }

    public void doMesgVerifyStage(OiscuUniqueVector oSelectedComponents, String sStageLocation,
            String sTranslationsArea, boolean bTreatWarningAsErrors, boolean bPauseBeforeStage,
            Vector aiLangsToStage, Vector oMesgStageStatusListeners,
            OiscgIMessageListener oMesgListener, int iType)
    {

        // Translation counterpart of doVerifyStage. Each OiscsStageCompIDWrapper is logged by its
        // ID's type: 4 as a patchset, 2 as a patch, anything else as a component. Other objects
        // are left out of the log but still passed to the controller. iType 1 stages and 0 only
        // verifies; the controller then gets the listeners and is started on a new thread.
        StringBuffer sArea = new StringBuffer("");
        sArea.append("Staging Area:" + sStageLocation + NEW_LINE);
        sArea.append("Translations Area:" + sTranslationsArea);
        StringBuffer sBuf = new StringBuffer("");
        for (int i = 0; i < oSelectedComponents.size(); i++)
        {
            Object obj = oSelectedComponents.elementAt(i);
            if (obj instanceof OiscsStageCompIDWrapper)
            {
                OiscsStageCompIDWrapper wrapper = (OiscsStageCompIDWrapper) obj;
                OiiiCompInstallID id = wrapper.getID();
                int compType = id.getCompType();
                if (4 == compType)
                {
                    sBuf.append(" PatchSet:");
                } else if (2 == compType)
                {
                    sBuf.append(" Patch:");
                } else
                {
                    sBuf.append(" Component:");
                }
                sBuf.append(" Name = " + id.getName());
                sBuf.append(" Version = " + id.getVersion().getVerString());
                sBuf.append(NEW_LINE);
            }
        }
        if (iType == 1)
        {
            m_oMesgVerifyStageController = new OiscgMesgVerifyStageController(oSelectedComponents,
                    sStageLocation, sTranslationsArea, bTreatWarningAsErrors, bPauseBeforeStage,
                    aiLangsToStage);

            OiscuDebug.print(NEW_LINE + "Staging Translations:");
            OiscuDebug.print(sArea.toString());
            OiscuDebug.print(sBuf.toString());
        } else if (iType == 0)
        {
            m_oMesgVerifyStageController = new OiscgMesgVerifyStageController(oSelectedComponents,
                    sStageLocation, sTranslationsArea, bTreatWarningAsErrors, aiLangsToStage);

            OiscuDebug.print(NEW_LINE + "Verifying Translations:");
            OiscuDebug.print(sArea.toString());
            OiscuDebug.print(sBuf.toString());
        }
        if (oMesgListener != null)
            m_oMesgVerifyStageController.addMessageListener(oMesgListener);
        if (oMesgStageStatusListeners != null)
        {
            int nSSL = oMesgStageStatusListeners.size();
            for (int i = 0; i < nSSL; i++)
                m_oMesgVerifyStageController
                        .addMesgStageStatusListener((OiscgIMesgStageStatusListener) oMesgStageStatusListeners
                                .elementAt(i));
        }
        Thread oMesgThread = new Thread(m_oMesgVerifyStageController);
        oMesgThread.start();
    }

    public void suspendMesgVerifyStage()
    {
        // Forwards to the controller of the latest doMesgVerifyStage run, so such a run must have
        // been started; resume and stop follow the same rule.
        m_oMesgVerifyStageController.suspendOperation();
    }

    public void resumeMesgVerifyStage()
    {
        m_oMesgVerifyStageController.resumeOperation();
    }

    public void stopMesgVerifyStage()
    {
        m_oMesgVerifyStageController.stopOperation();
    }

    public void printComponents()
    {
        // print the components to the debug log

        if (_openComps != null)
        {

            // Each table value is logged, a component or a Vector of imported ones; the vector
            // listing below then logs the components again, one per line.
            Enumeration en = _openComps.elements();

            while (en.hasMoreElements())
                OiscuDebug.print(en.nextElement().toString());
        }

        OiscuDebug.print("m_oComponents = " + m_oComponents);

        if (m_oComponents != null)
        {
            for (int i = 0; i < m_oComponents.size(); i++)
                OiscuDebug.print(m_oComponents.elementAt(i).toString());
        }
    }

    public OiscmStartup getStartupProcess()
    {
        // Null when the constructor's startup step failed with IOException.
        return oStartup;
    }
}
