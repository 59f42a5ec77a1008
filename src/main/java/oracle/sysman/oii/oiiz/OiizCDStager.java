package oracle.sysman.oii.oiiz;

import com.oracle.cie.common.util.FileLister;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * This class (OiizCDStager) distributes the staged installation data over CD
 * disks. It ensures that the first disk is large enough for the disk 1 content
 * and the bootstrap components, and that the components placed on each of the
 * remaining disks fit into the given disk size.
 * 
 * The overall algorithms are:
 * <ol>
 * <li>Verify that all disks exist up to the highest numbered disk represented
 * in the stage inventory component entries.</li>
 * <li>Calculate the order of all the components. The bootstrap components are
 * always last.</li>
 * <li>Determine the total number of bytes in disk 1.</li>
 * <li>Loop over the ordered components and add each component to the current
 * disk until the disk is full, then continue with the next disk.</li>
 * <li>If the component disk changes from the original, move the data to the
 * new disk and change the disk number in the stage inventory entry.</li>
 * <li>Clean up the empty folders left behind on the disk the component came
 * from.</li>
 * </ol>
 */

public class OiizCDStager
{
    private static final Logger  _logger        = Logger.getLogger(OiizCDStager.class.getName());

    /** holds the stage inventory information */
    private OiiiStageInventory   m_stageInv;
    private oracle.sysman.oii.oiiz.OiizCallback      m_oCallBack;
    private OiizStageVerifier   m_oStageVerifier;

    /**
     * Constructs the CD stager object.
     * 
     * @param oStageVerifier
     * @param callBack
     *            CallBack
     */
    public OiizCDStager(OiizStageVerifier oStageVerifier, oracle.sysman.oii.oiiz.OiizCallback callBack)
    {
        m_oStageVerifier = oStageVerifier;
        // The inventory is taken once here; the disk numbers that allotSpace changes are written
        // to these same entries.
        m_stageInv = oStageVerifier.getStageInv();
        m_oCallBack = callBack;
    }

    /**
     * Verifies that all disks exist up to the highest numbered disk represented
     * in the stage inventory component entries. Throws an exception if not the
     * case. For example, if there are disk1 and disk2 but not disk3, throw an
     * exception.
     * 
     * @throws IOException
     */
    public void verifyExistingDisks() throws IOException
    {
        callBack(OiizResourceBundle.getString("S_VERIFYING_EXISTING_DISKS"));
        // The count starts at 1, so Disk1 is always checked, even when the inventory has no
        // entries.
        int nMaxDisk = 1;
        Enumeration vAllComps = m_stageInv.getAllComps(0);
        while (vAllComps.hasMoreElements())
        {
            OiiiStageCompInvEntry invEntry = (OiiiStageCompInvEntry) vAllComps.nextElement();

            nMaxDisk = Math.max(nMaxDisk, invEntry.getDiskNumber());
        }

        _logger.info("nMaxDisk=" + nMaxDisk);

        String sErrDisks = "";
        boolean bError = false;
        String sRoot = getRootLoc();
        _logger.info("sRoot=" + sRoot);
        if (sRoot == null)
        {
            // Without a root, no disk can be checked, and the message points two levels above the
            // stage folder, where the root is expected.
            String[] args = { "../../" + getStageLoc() };
            sErrDisks = OiizResourceBundle.getString("S_MISSING_DISK_FIRST", args);
            bError = true;
        }
        else
        {
            for (int i = 1; i <= nMaxDisk; i++)
            {
                // Disk folders are expected as siblings named Disk1, Disk2, and so on, directly
                // under the root.
                File f = new File(sRoot, "Disk" + i);
                if (!f.exists())
                {
                    // Every missing disk is chained into one message, so a single exception lists
                    // them all.
                    if (bError)
                    {
                        String[] args = { sErrDisks, "Disk" + i };
                        sErrDisks = OiizResourceBundle.getString("S_MISSING_DISK_NEXT", args);
                    }
                    else
                    {
                        String[] args = { "Disk" + i };
                        sErrDisks = OiizResourceBundle.getString("S_MISSING_DISK_FIRST", args);
                        bError = true;
                    }
                }
            } // end of for loop
        }
        if (bError)
        {
            String[] args = { sErrDisks };
            throw new IOException(OiizResourceBundle.getString("S_MISSING_DISK_ERROR", args));
        }
    }

    /**
     * Calculates the order of all the components. Adds the
     * OiiiCompInstallIDs of the @link{OiiiStageInventory} and
     * puts the bootstrap components at the end. The code also
     * ensures that no duplicates exist in the Vector.
     * 
     * @param sBootStrapcomp Bootstrap Components
     * @return Returns a @Vector of @link{OiiiCompInstallID}
     * for the ordering.
     */
    public Vector<OiiiCompInstallID> calculateOrdering(String[] sBootStrapcomp)
    {
        if (sBootStrapcomp == null || sBootStrapcomp.length == 0)
        {
            _logger.severe("No bootstrap components");
            throw new IllegalArgumentException(OiizResourceBundle
                    .getString("S_NO_BOOTSTRAP_COMPONENTS"));
        }

        Vector<OiiiCompInstallID> v = new Vector<OiiiCompInstallID>();

        if (m_stageInv == null)
        {
            _logger.severe("m_stageInv == null");
            return v;
        }

        // Move the bootstrap components to the very end of the list. 
        List<String> sBootStrapcompList = Arrays.asList(sBootStrapcomp);
        Set<OiiiCompInstallID> bootstrapComps = new HashSet<OiiiCompInstallID>();
        
        Enumeration vAllComps = m_stageInv.getAllComps(0);
        while (vAllComps.hasMoreElements())
        {
            OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) vAllComps.nextElement();
            OiiiCompInstallID cid = scie.getCompInstallID();

            // Bootstrap components are matched by name, and every inventory entry with such a name
            // goes to the end of the list.
            if(sBootStrapcompList.contains(scie.getName()))
            {
                bootstrapComps.add(cid);
            }
            else
            {
                // Several entries, one per platform, can share one install ID; it is listed only
                // once.
                if (!v.contains(cid))
                    v.addElement(cid);
            }
        }

        // Put the bootstrap components at the end
        for (OiiiCompInstallID bCid : bootstrapComps)
        {
            if (!v.contains(bCid))
                v.addElement(bCid);
            else
                _logger.severe("Bootstrap component found: " + bCid.getName());
        }

        // Print out the result
        if (_logger.isLoggable(Level.INFO))
        {
            StringBuffer sb = new StringBuffer();
            sb.append("Result of calculateOrdering: \n");
            for (Object obj : v)
            {
                sb.append("  ").append(((OiiiCompInstallID) obj).getName()).append("\n");
            }
                        
            _logger.info(sb.toString());
        }

        return v;
    }

    /**
     * Determines the number of bytes used for the files beneath the stage
     * directory (the folder containing products.xml).
     * 
     * @return bytes
     */
    private long getDisk1StageSpace()
    {
        long nTotalBytes = 0;
        String sStageLoc = getStageLoc();

        _logger.info("sStageLoc=" + sStageLoc);

        for (File f : new File(sStageLoc).listFiles())
        {
            String name = f.getName();
            long len = 0;

            // If it is the "Components" folder, only count the compDef.xml
            // files. Otherwise, count the sizes of all the files.
            if (f.isDirectory())
            {
                // Folders other than Components are counted in full; for Components only
                // compDef.xml files add to the base size.
                if (!name.equals("Components"))
                {
                    len = OiixFileOps.getTotalFileSize(f, true);
                }
                else
                {
                    // Only count the compDef.xml files in the "Components"
                    // directory
                    for (File f1 : FileLister.getInstance().getAllFilesAllowWildCards(new File(f, "*" + File.separator + "*" + File.separator + "compDef.xml").getPath()))
                    {
                        _logger.info("Including length of " + f1.getPath());
                        len += f1.length();
                    }
                }
            }
            else
            {
                len = f.length();
            }

            _logger.finest("Length of " + name + "=" + len);
            nTotalBytes += len;
        }

        _logger.info("getDisk1StageSpace=" + nTotalBytes);
        return nTotalBytes;
    }

    /**
     * Determines the number of bytes used for the disk1 install files only.
     * 
     * @return bytes
     */
    private long getDisk1InstallSpace()
    {
        long nTotalBytes = 0;
        String sDisk1Loc = getDisk1Loc();
        if (sDisk1Loc != null)
        {
            nTotalBytes = OiixFileOps.getTotalFileSize(new File(sDisk1Loc, "install"), true);
        }
        else
        {
            _logger.severe("sDisk1Loc is null");
        }

        _logger.info("getDisk1InstallSpace=" + nTotalBytes);
        return nTotalBytes;
    }

    /**
     * Determines the number of bytes used for the bootstrap components, which
     * are the last nBootStrapComps entries of vOrder.
     * 
     * @param vOrder
     * @param nBootStrapComps
     * @return total bootstrap bytes
     */
    private long getJreOuiSpace(Vector vOrder, int nBootStrapComps)
    {
        long nTotalBytes = 0;
        int nOrderSize = vOrder.size();
        Vector emptyPlats = new Vector();
        // This relies on the bootstrap components being the last nBootStrapComps entries of
        // vOrder, as calculateOrdering arranges them. A count larger than vOrder.size() gives a
        // negative start index.
        for (int i = nOrderSize - nBootStrapComps; i < nOrderSize; i++)
        {
            OiiiCompInstallID id = (OiiiCompInstallID) vOrder.elementAt(i);
            OiiiStageCompInvEntry oEntry = m_stageInv.getStageCompInvEntry(id, emptyPlats);
            long bytes = getCompDataFileSizes(oEntry);
            _logger.info("Bytes in bootstrap component " + id.getName() + "=" + bytes);
            nTotalBytes += bytes;
        }

        _logger.info("getJreOuiSpace=" + nTotalBytes);
        return nTotalBytes;
    }

    /**
     * Determines the size of a components' data files contained in the stage.
     * 
     * @param oComp
     * @return bytes for files
     */
    public long getCompDataFileSizes(OiiiStageCompInvEntry oComp)
    {
        // components of type 4 have no data files to count
        if (oComp.getCompInstallID().getCompType() == 4)
        {
            return 0;
        }

        String sStageLoc = getStageLoc();
        String sDataFilesLoc = OiiiTargetAreaControl.genDataFilesLocation(oComp.getLocation(), oComp
                .getDiskNumber());

        // Data files are resolved relative to the stage folder, using the disk number currently
        // stored in the entry.
        sDataFilesLoc = OiixPathOps.concatPath(sStageLoc, sDataFilesLoc);
        sDataFilesLoc = OiixPathOps.getNativeForm(sDataFilesLoc);

        long bytes = OiixFileOps.getTotalFileSize(new File(sDataFilesLoc), true);
        _logger.info("getCompDataFileSizes=" + bytes + " for " + sDataFilesLoc);
        return bytes;
    }

    /**
     * Runs through vOrder from the end for every component and calculates the
     * total resulting disk space for each disk. Components are added to the
     * current disk until it is full; then the next disk is started. Entries
     * whose disk number changes are recorded in changedComps.
     * 
     * @param nFirstDiskSize
     * @param nRestDiskSize
     * @param vOrder
     * @param diskComps
     *            Hashtable
     * @param changedComps
     *            Vector
     * @param nBootStrapComps
     * @return disk count
     * @throws IOException
     */
    public int allotSpace(long nFirstDiskSize, long nRestDiskSize, Vector<OiiiCompInstallID> vOrder,
            Hashtable<Integer, Vector<OiiiStageCompInvEntry>> diskComps,
            Vector<OiizCDCompInfo> changedComps, int nBootStrapComps) throws IOException
    {
        _logger.info("allotSpace nFirstDiskSize=" + nFirstDiskSize + " nRestDiskSize="
                + nRestDiskSize + " vOrder.size=" + vOrder.size() + " nBootStrapComps="
                + nBootStrapComps);

        int nDiskCount = 1;
        Vector<OiiiStageCompInvEntry> vComps = new Vector<OiiiStageCompInvEntry>(10, 10);
        diskComps.put(nDiskCount, vComps);

        // Initialize the minimum disk 1 size with the disk stage 1 space and
        // the disk 1 install space.
        //
        long baseSize = getDisk1StageSpace() + getDisk1InstallSpace();

        // In addition, the first disk must hold all the bootstrap components.
        //

        long minFirstDiskSize = baseSize + getJreOuiSpace(vOrder, nBootStrapComps);

        _logger.info("minFirstDiskSize=" + minFirstDiskSize + " nFirstDiskSize=" + nFirstDiskSize);
        // This runs before any entry is changed, so a first disk that is too small leaves the
        // inventory untouched.
        if (minFirstDiskSize > nFirstDiskSize)
        {
            String sMsg = OiizResourceBundle.getString("S_FIRST_CD_SIZE_SMALL_ERROR");
            // Bytes are converted to megabytes for the message; for example 734003200 bytes shows
            // as 700, with at most two fraction digits.
            Float oMinFirstDisk = new Float((float) minFirstDiskSize / 1024.0 / 1024.0);
            Object[] objs = new Object[] { oMinFirstDisk };
            DecimalFormat oDecFormat = new DecimalFormat();
            oDecFormat.setMaximumFractionDigits(2);
            MessageFormat oMsgFormat = new MessageFormat(sMsg);
            oMsgFormat.setFormat(0, oDecFormat);
            sMsg = oMsgFormat.format(objs);
            throw new IOException(sMsg);
        }

        long totalSize = baseSize;
        boolean atLeastOneAlloted = false;
        // The loop runs from the end of vOrder, so the bootstrap components that calculateOrdering
        // put last are placed first and land on disk 1 next to the base content. Example:
        // nFirstDiskSize=700, nRestDiskSize=650, baseSize=100, sizes in visit order 200, 300, 250,
        // 400. Disk 1 fills to 300 and then 600; 250 would make 850, so disk 2 opens at 250;
        // 250+400=650 is not above the limit, so it stays on disk 2 and the method returns 2.
        for (int i = vOrder.size() - 1; i >= 0; i--)
        {
            OiiiCompInstallID id = vOrder.elementAt(i);
            Vector vInvEntries = m_stageInv.getCompInvEntries(id);

            // Loop through all the entries listed for this component. There
            // might be multiple platforms in there.
            //
            if (vInvEntries == null)
                continue;

            for (int j = 0; j < vInvEntries.size(); j++)
            {
                OiiiStageCompInvEntry oEntry = (OiiiStageCompInvEntry) vInvEntries.elementAt(j);
                long nFileSize = getCompDataFileSizes(oEntry);

                // Always check to see that the size of the first component(s)
                // in the vector don't exceed the size of the disk. If it does
                // then throw an error.
                //
                if (// Handle first component overflow by checking to see if
                    // size exceeds the variable nFirstDiskSize when
                    // atLeastOneAlloted = false
                    ((!atLeastOneAlloted) && ((nDiskCount == 1) && (baseSize + nFileSize > nFirstDiskSize)))
                        || ((nDiskCount > 1) && (nFileSize > nRestDiskSize)))
                {
                    Object[] objs =
                    { oEntry.getFullDisplayName(false), nFileSize };
                    String sMsg = OiizResourceBundle.getString("S_CD_SIZE_SMALL_ERROR", objs);
                    throw new IOException(sMsg);
                }

                // The comparison is strict, so a disk filled to exactly its size still counts as
                // fitting.
                if (// This deals with the first disk
                    ((nDiskCount == 1) && (totalSize + nFileSize > nFirstDiskSize))
                        // This deals with the second disk and beyond
                        || ((nDiskCount > 1) && (totalSize + nFileSize > nRestDiskSize)))
                {
                    // if the totalSize so far exceeds a bound, increase the
                    // disk count, start the totalSize of the new disk with
                    // this component's size and reset the flag that indicates
                    // if components have been alloted on this disk
                    //
                    nDiskCount++;
                    vComps = new Vector<OiiiStageCompInvEntry>();
                    diskComps.put(nDiskCount, vComps);
                    atLeastOneAlloted = false;
                    totalSize = nFileSize;
                }
                else
                {
                    // if the totalSize so far is less than a bound, increase
                    // total size of the content by the file size and set the
                    // flag indicating that a component has been alloted on
                    // this disk
                    //
                    atLeastOneAlloted = true;
                    totalSize += nFileSize;
                }

                vComps.addElement(oEntry);
                // The size was already read from the old location, before the disk number is
                // overwritten. After this call getCompDataFileSizes resolves the entry against its
                // new disk, even though its files are not moved until rearrangeComps runs.
                if (oEntry.getDiskNumber() != nDiskCount)
                {
                    // The old disk number is kept only in this record, and rearrangeComps relies
                    // on it to find the files to move.
                    OiizCDCompInfo info = new OiizCDCompInfo(oEntry, oEntry.getDiskNumber(),
                            nDiskCount, nFileSize);
                    changedComps.addElement(info);
                    oEntry.setDiskNumber(nDiskCount);
                }

            } // end of for loop
        } // end of outer for loop

        _logger.info("allotSpace totalSize (last disk)=" + totalSize + " nDiskCount=" + nDiskCount);
        return nDiskCount;
    }

    /**
     * Moving the files from one disk to another on CD requires moving
     * directories. This method moves all the files from the source directory to
     * the target location, creating any missing directories. The old directory
     * is deleted.
     * 
     * @param fromLoc
     * @param toLoc
     * @throws IOException
     */
    private void moveDirRecurse(String fromLoc, String toLoc) throws IOException
    {
        moveDirRecurse(new File(fromLoc), new File(toLoc));
    }

    /**
     * See other moveDirRecurse.
     * 
     * @param fFrom
     * @param fTo
     * @throws IOException
     */
    private void moveDirRecurse(File fFrom, File fTo) throws IOException
    {
        OiixFileOps.mkdirs(fTo);

        // The existence check after mkdirs is the only failure signal here; the mkdirs result
        // itself is not examined.
        if (!fTo.exists())
        {
            String[] arr =
            { fTo.toString() };
            String sMsg = OiizResourceBundle.getString("S_ERROR_CREATEDIR", arr);
            throw new IOException(sMsg);
        }

        String[] fileList = fFrom.list();
        if (fileList != null)
        {
            for (String name : fileList)
            {
                // If we find a locks directory, don't move it.
                if (name.equals("locks"))
                    continue;

                File f1 = new File(fFrom, name);
                File f2 = new File(fTo, name);

                if (f1.isDirectory())
                {
                    moveDirRecurse(f1, f2);
                }
                else
                {
                    // renameTo reports failure only through its return value, which is turned into
                    // an IOException here. Files moved before the failure stay at the target.
                    if (!f1.renameTo(f2))
                    {
                        String[] arr =
                        { f1.toString(), f2.toString() };
                        String sMsg = OiizResourceBundle.getString("S_ERROR_MOVEDIR", arr);
                        throw new IOException(sMsg);
                    }
                }
            }
        }

        fFrom.delete();
    }

    /**
     * Deletes the given directory if it is empty or missing, then examines its
     * parent the same way, until a directory that is not empty is reached.
     * 
     * @param sLoc
     *            Starting location
     */
    private void deleteParentDirs(String sLoc)
    {
        if (sLoc == null)
            return;

        File f = new File(sLoc);
        String[] files = f.list();
        // A null listing also covers a path that does not exist, so the walk keeps climbing from
        // missing folders and stops at the first directory that has any entry.
        if ((files == null) || (files.length == 0))
        {
            sLoc = f.getParent();
            f.delete();
            deleteParentDirs(sLoc);
        }
    }

    /**
     * Goes through the vector of changed components and relocates the
     * files of each component from its old disk to its new disk.
     * 
     * @param vChangedComps
     *            list of changed components
     * @param nDisk
     *            disk number
     * @return Returns a string location of the stage.
     * @throws IOException
     */
    public String rearrangeComps(Vector<OiizCDCompInfo> vChangedComps, int nDisk) throws IOException
    {
        int nSize = vChangedComps.size();
        // Changed components are expected exactly when more than one disk
        // is used.
        if ((nSize == 0 && nDisk != 1) || (nSize != 0 && nDisk == 1))
        {
            _logger.severe("nSize=" + nSize + " nDisk=" + nDisk);
            Object[] arr =
            { nDisk, nSize };
            String sMsg = OiizResourceBundle.getString("S_INCONSISTENT_DISKS_AND_COMPS", arr);
            throw new IllegalArgumentException(sMsg);
        }

        String sStageLoc = getStageLoc();
        if(nSize == 0)
            return sStageLoc;
        String sDisk1 = getDisk1Loc();

        if (sDisk1 == null)
        {
            _logger.severe("Parent of " + sStageLoc + " is null");
            String sMsg = OiizResourceBundle.getString("S_NO_PARENT", "stage");
            throw new IOException(sMsg);
        }

        for (int i = 0; i < nSize; i++)
        {
            OiizCDCompInfo oCompInfo = vChangedComps.elementAt(i);
            OiiiStageCompInvEntry oComp = oCompInfo.getInvEntry();

            int nOldDisk = oCompInfo.getOldDiskNumber();
            // The new disk number comes from the entry itself, which allotSpace has already
            // updated.
            int nNewDisk = oComp.getDiskNumber();

            String sDataFilesLoc = OiiiTargetAreaControl.genDataFilesLocation(oComp.getLocation(),
                    nNewDisk);

            sDataFilesLoc = OiixPathOps.concatPath(sStageLoc, sDataFilesLoc);
            sDataFilesLoc = OiixPathOps.getNativeForm(sDataFilesLoc);

            // The old location is generated from the old disk number with
            // genDataFilesLocation
            String sCompLocation = OiiiTargetAreaControl.genDataFilesLocation(oComp.getLocation(),
                    nOldDisk);
            sCompLocation = OiixPathOps.concatPath(sStageLoc, sCompLocation);
            sCompLocation = OiixPathOps.getNativeForm(sCompLocation);
            String[] args =
            { oComp.getFullDisplayName(false), "" + nOldDisk, "" + nNewDisk };

            String sCBMsg = OiizResourceBundle.getString("S_MOVE_PROG_MSG1", args);
            callBack(sCBMsg);

            _logger.info("moveDirRecurse sCompLocation=" + sCompLocation + " sDataFilesLoc="
                    + sDataFilesLoc);
            moveDirRecurse(sCompLocation, sDataFilesLoc);

            // We want to get rid of the old disk number directory, but
            // never delete the directories of disk number 1.
            if (nOldDisk != 1)
            {
                _logger.info("deleteParentDirs: " + sCompLocation);
                deleteParentDirs(sCompLocation);
            }
        }

        _logger.info("rearrangeComps sStageLoc=" + sStageLoc);
        return sStageLoc;
    }

    /**
     * Calls the message update routine if we have a callback tool.
     * 
     * @param msg
     *            String
     */
    private void callBack(String msg)
    {
        // Without a callback, progress messages are silently dropped.
        if (m_oCallBack != null)
            m_oCallBack.appendToMessage(msg);
    }

    /**
     * Returns the directory containing the products.xml file of the stage
     * verifier.
     * 
     * @return Returns the "stage" directory location (disk1/products)
     */
    private String getStageLoc()
    {
        // The verifier location is the products.xml file itself, so its parent is the stage
        // folder. The layout is root/Disk1/stage/products.xml.
        String loc = m_oStageVerifier.getLocation();
        if (loc == null)
        {
            String sMsg = OiizResourceBundle.getString("S_UNKNOWN_PRODUCTS_XML");
            throw new IllegalStateException(sMsg);
        }

        File f = new File(loc).getParentFile();
        if (f == null)
        {
            String sMsg = OiizResourceBundle.getString("S_NO_PARENT", "products.xml");
            throw new IllegalStateException(sMsg);
        }

        return f.getAbsolutePath();
    }

    /**
     * Returns the parent of the stage directory.
     * 
     * @return Returns the "disk1" directory location (Disk1) 
     */
    private String getDisk1Loc()
    {
        String sStageLoc = getStageLoc();
        // This returns null instead of throwing when the stage folder has no parent; callers log
        // the problem or raise their own error.
        File f = new File(sStageLoc).getParentFile();
        if (f == null)
            return null;

        return f.getAbsolutePath();
    }

    /**
     * Returns the folder above Disk1
     * 
     * @return Returns the folder above Disk1
     */
    private String getRootLoc()
    {
        String sDisk1Loc = getDisk1Loc();
        if (sDisk1Loc == null)
            return null;

        File f = new File(sDisk1Loc).getParentFile();
        if (f == null)
            return null;

        return f.getAbsolutePath();
    }
}
