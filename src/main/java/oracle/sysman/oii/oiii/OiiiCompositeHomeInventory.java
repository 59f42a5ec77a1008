/*
 * Keeps an in-memory inventory of Oracle homes in three vectors (active, composite and detached),
 * and loads each home's components, libraries, one-offs and mini-patchsets on first access through
 * the area control's inventory readers. readHomes or updateHomeLists fills the vectors and records
 * the highest home index; addHome adds one to that index to number each new home. attachHomeEx,
 * detachHome and updateHomeDeps move homes between the vectors, link them to each other and set
 * dirty flags, which isCentralInvDirty and logInvToLogFile later read. Home index 0 is the slot
 * reached through the name "Independent Products", and many methods skip the home lookup and dirty
 * marking for it. One-off and mini-patchset entries are looked up by home name or index, rejected
 * as duplicates by ID, and written back out as XML lists.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.CloneVariables;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSpawner;
import oracle.sysman.oii.oiix.OiixUtilityOps;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.NodeList;

/**
 * Extends the inherited per-home component storage with the home lists, lazy loading from disk,
 * attach and detach handling, and one-off and mini-patchset bookkeeping.
 */
public class OiiiCompositeHomeInventory extends OiiiInstallInventory {
   private static final Logger _logger = Logger.getLogger(OiiiCompositeHomeInventory.class.getName());
   /**
    * Subdirectory name joined both under the scratch path and under a home's scripts location by
    * saveExtFiles.
    */
   private static String EXT = "ext";
   /**
    * Active homes that are neither removed nor composite. Most lookups by index, name or location
    * search only this vector, and getHomes returns the vector itself, not a copy.
    */
   private Vector m_oracleHomes = new Vector();
   /**
    * Composite homes, kept apart from m_oracleHomes and searched only by the composite lookups, by
    * getHomes with the composite type, and by getAllHomes.
    */
   private Vector m_compositeOracleHomes = new Vector();
   /**
    * Detached homes. They stay listed so getHomeLocation and getAllOUIHomes still resolve them,
    * and addHome can bring one back when a new home reuses its location or name.
    */
   private Vector m_removedHomes = new Vector();
   /**
    * Joined into getAllHomes after the OUI homes and before the composite homes, so addHome also
    * checks these homes for location or name conflicts.
    */
   private Vector m_vORCAHomes = new Vector();
   /**
    * When true, getCompOHListElement reads a home's component list from disk the first time that
    * list is missing.
    */
   private boolean m_bAutoLoad = true;
   /**
    * Platform passed to the stream readers when loading components and libraries; the constructors
    * set it.
    */
   private int m_nPlatform;
   /**
    * XML elements set and returned through the package-level accessors near the end of the class;
    * nothing else in this class reads them.
    */
   private XMLElement m_xmlInvUnknownElement;
   private XMLElement m_xmlHLUnknownElement;
   public static final String INDEPENDENT_PRODUCTS = "Independent Products";
   /**
    * Largest home index seen by updateHomeLists across active, composite and removed homes;
    * addHome adds one to it before building a new home. Example: indexes 1, 2 and 5 give 5, and
    * the next new home gets 6.
    */
   private int m_nHighestHomeIndex;
   /**
    * Guards the one-time scan in getCRSHomeInfo; once true, the cached m_CRSHomeInfo is returned
    * as it stands.
    */
   private boolean m_bCRSHomeInfoChecked;
   /**
    * First active home reporting itself as a CRS home at the time of the scan, or null when none
    * did.
    */
   private OiiiOracleHomeInfo m_CRSHomeInfo;
   public static final String DEFAULT_HOME_LOCATION = "OraPlaceHolderDummyHome";
   public static final String DEFAULT_HOME_NAME = "OUIPlaceHolderDummyHome";
   private static String s_execCmd = "chmod -R -f ug+rw,o-rwx ";
   private static String s_execCmdHPUX = "chmod -R ug+rw,o-rwx ";

   /**
    * Takes the current platform and leaves the CRS lookup unchecked, so the first getCRSHomeInfo
    * call scans the homes.
    */
   public OiiiCompositeHomeInventory() {
      this.m_nPlatform = OiixPlatform.getCurrentPlatform();
      this.m_bCRSHomeInfoChecked = false;
      this.m_CRSHomeInfo = null;
   }

   /**
    * Also binds the target area control that getAreaControl later returns; every
    * composite-specific call casts it to OiiiCompositeAreaControl.
    */
   public OiiiCompositeHomeInventory(OiiiTargetAreaControl tac) {
      this.m_nPlatform = OiixPlatform.getCurrentPlatform();
      this.m_bCRSHomeInfoChecked = false;
      this.m_CRSHomeInfo = null;
      this.m_areaControl = tac;
   }

   /**
    * The platform argument replaces the detected one. With bAutoLoad false, a missing component
    * list is not read from disk by getCompOHListElement, so lists must come from
    * loadCompsFromStream or from the inherited storage.
    */
   public OiiiCompositeHomeInventory(boolean bAutoLoad, int nPlatform) {
      this.m_nPlatform = OiixPlatform.getCurrentPlatform();
      this.m_bCRSHomeInfoChecked = false;
      this.m_CRSHomeInfo = null;
      this.m_bAutoLoad = bAutoLoad;
      this.m_nPlatform = nPlatform;
   }

   /**
    * Reads the home list through the reader that the area control supplies for Oracle homes, sorts
    * it into the vectors, then loads each active home's properties file.
    */
   public void readHomes() throws IOException {
      // The area control must be an OiiiCompositeAreaControl, or this cast throws
      // ClassCastException.
      OiiiCompositeAreaControl iac = (OiiiCompositeAreaControl)this.getAreaControl();
      OiiiInstallInventoryReader reader = iac.getReaderForOracleHomes();

      try {
         Vector vHomes = reader.readHomes(iac);
         this.updateHomeLists(vHomes);
         this.updateOracleHomesProperties();
      } catch (OiiiInstallInventoryReadException e) {
         throw e;
      } catch (IOException e) {
         // On a plain I/O failure both the active and composite lists become empty and the failure
         // is only logged; m_removedHomes and the highest index keep what they held before.
         this.m_oracleHomes = new Vector();
         this.m_compositeOracleHomes = new Vector();
         _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_INV_READ_HOMELIST_ERROR"));
      }

   }

   /**
    * Only active homes are refreshed; composite and removed homes keep the properties they already
    * have.
    */
   private void updateOracleHomesProperties() {
      int size = this.m_oracleHomes != null ? this.m_oracleHomes.size() : 0;

      for(int i = 0; i < size; ++i) {
         OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)this.m_oracleHomes.get(i);
         this.updateOracleHomesProperties(home);
      }

   }

   /**
    * Reads the properties file whose location the area control derives from the home's location
    * into the home object, then sets every dirty flag to zero so the home starts clean after the
    * read.
    */
   private void updateOracleHomesProperties(OiiiOracleHomeInfo home) {
      OiiiOracleHomeInfoXMLReader OHInfoReader = OiiiOracleHomeInfoXMLReader.getOHInfoXMLReader();
      String sFileName = "";
      sFileName = OiiiCompositeAreaControl.getOHPropertiesFileLoc(home.getLocation());
      OHInfoReader.updateHomeProperties(home, sFileName);
      home.setDirtyFlags(0L);
   }

   /**
    * Rebuilds all three home vectors from vHomes and recomputes the highest index; a null vHomes
    * leaves every vector empty and the index at 0.
    */
   public void updateHomeLists(Vector vHomes) {
      this.m_oracleHomes.clear();
      this.m_compositeOracleHomes.clear();
      this.m_removedHomes.clear();
      this.m_nHighestHomeIndex = 0;
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         // The removed check comes first, so a removed composite home goes to m_removedHomes and
         // not to the composite list.
         if (homeInfo.isRemoved()) {
            this.m_removedHomes.addElement(homeInfo);
         } else if (homeInfo.isCompositeHome()) {
            this.m_compositeOracleHomes.addElement(homeInfo);
         } else {
            this.m_oracleHomes.addElement(homeInfo);
         }

         // The highest index counts homes of every kind, including removed ones, so addHome never
         // hands out an index that a removed home still holds.
         int nHomeIndex = homeInfo.getIndex();
         if (nHomeIndex > this.m_nHighestHomeIndex) {
            this.m_nHighestHomeIndex = nHomeIndex;
         }

         // Dummy homes keep whatever dirty flags the reader gave them; every other home starts
         // with all flags cleared.
         if (!homeInfo.isDummyHome()) {
            homeInfo.setDirtyFlags(0L);
         }
      }

   }

   /**
    * Overwrites name, location and type on the given object only; the home is not moved between
    * the vectors and no other list is touched.
    */
   public void updateInventory(OiiiOracleHomeInfo oInfo, String sName, String sLoc, int nHomeType) {
      oInfo.setName(sName);
      oInfo.setLocation(sLoc);
      oInfo.setHomeType(nHomeType);
   }

   /**
    * Clears the CRS flag, the node list and the local node of a home being detached, and returns
    * the same object; null is passed through unchanged.
    */
   private OiiiOracleHomeInfo unsetOptionalOhProps(OiiiOracleHomeInfo ohi) {
      if (ohi != null) {
         ohi.setCRSHome(false);
         ohi.setNodeList(new String[0]);
         ohi.setLocalNode((String)null);
      }

      return ohi;
   }

   /**
    * Checks active and removed homes (composite homes are not included) and stops at the first
    * home whose central-inventory state is dirty; each home checked has its flags logged at finer
    * level.
    */
   public boolean isCentralInvDirty() {
      boolean bDirty = false;
      List oAllOUIHomes = this.getAllOUIHomes();
      if (oAllOUIHomes != null) {
         int iHomes = oAllOUIHomes.size();

         for(int i = 0; i < iHomes && !bDirty; ++i) {
            OiiiOracleHomeInfo oHome = (OiiiOracleHomeInfo)oAllOUIHomes.get(i);
            bDirty = oHome.isHomeInCIDirty();
            _logger.finer("The flags set for home:" + oHome.getLocation() + ":" + oHome.getDirtyFlagsStr());
         }
      }

      return bDirty;
   }

   public void saveInventory() throws IOException, OiifbCancelException {
   }

   /**
    * Collapses repeated bug numbers in every one-off entry; writeOneoffs calls it before writing,
    * so the in-memory entries change as well.
    */
   private void removeDuplicateBugListFromOneOffs(Vector vOneoffs) {
      if (vOneoffs != null) {
         for(int i = 0; i < vOneoffs.size(); ++i) {
            OiiiOneoffInvEntry invEntry = (OiiiOneoffInvEntry)vOneoffs.elementAt(i);
            Vector bugList = invEntry.getBugs();
            this.createUniqueBugList(bugList);
            invEntry.setBugList(bugList);
         }

      }
   }

   /**
    * Removes later copies of a bug number from bugList in place and keeps the first one. Example:
    * [A, B, A, C] at i = 2 finds A already seen, removes it and steps i back to 1; the next pass
    * reads C at index 2, giving [A, B, C]. A null list is left alone.
    */
   private void createUniqueBugList(Vector bugList) {
      Vector tmp = new Vector();
      if (bugList != null) {
         for(int i = 0; i < bugList.size(); ++i) {
            String bugNo = (String)bugList.elementAt(i);
            if (tmp.indexOf(bugNo) == -1) {
               tmp.add(bugNo);
            } else {
               bugList.remove(i);
               // Stepping back is needed because remove shifts the next element into slot i;
               // without it that element would be skipped.
               --i;
            }
         }

      }
   }

   /**
    * Drops every one-off whose ID string has already been seen, keeping the first, directly from
    * the home's own vector; the removed entries are gone from memory, not only from the output.
    */
   private void removeDuplicateOneOffs(Vector vOneoffs) {
      if (vOneoffs != null) {
         Vector vNoDuplicateOneOffs = new Vector();

         for(int i = 0; i < vOneoffs.size(); ++i) {
            OiiiOneoffInvEntry invEntry = (OiiiOneoffInvEntry)vOneoffs.elementAt(i);
            String oneOffId = invEntry.getID().getID();
            if (vNoDuplicateOneOffs.indexOf(oneOffId) == -1) {
               vNoDuplicateOneOffs.add(oneOffId);
            } else {
               vOneoffs.remove(i);
               --i;
            }
         }

      }
   }

   /**
    * Copies inventory directories to other cluster nodes. Nothing happens for a null or empty node
    * list, or when there are no active homes. If an active home matches oracleHome, its recorded
    * node list must cover the requested nodes or an OiiiClusterException is thrown; if no home
    * matches, the copy still goes ahead.
    */
   public void propagateInventoryToNodes(String oracleHome, String[] nodeList) throws OiiiClusterException {
      if (nodeList != null && nodeList.length > 0) {
         Vector allHomes = this.getHomes();
         boolean bMatch = false;
         String homeLoc = null;
         int iSize = allHomes != null ? allHomes.size() : 0;
         if (iSize > 0) {
            for(int i = 0; i < iSize; ++i) {
               OiiiOracleHomeInfo oHome = (OiiiOracleHomeInfo)allHomes.elementAt(i);
               if (oHome != null) {
                  homeLoc = oHome.getLocation();
                  // Locations are compared ignoring case, and the first match ends the search
                  // whether or not it passed.
                  if (homeLoc.equalsIgnoreCase(oracleHome)) {
                     Vector vNodes = oHome.getNodeList();
                     bMatch = this.doNodeListsMatch(vNodes, nodeList);
                     if (!bMatch) {
                        String sErr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CLUSTER_INVPROP_NODELIST_MSG");
                        throw new OiiiClusterException(sErr);
                     }
                     break;
                  }
               }
            }

            // Only the nodes that the cluster detector reports as remote from the given list
            // receive copies; if none are remote, nothing is copied.
            OiipgDetectCluster detectCluster = OiipgDetectCluster.getDetectCluster();
            Vector vNodeList = detectCluster.getRemoteNodes(nodeList);
            String[] remoteNodeListArr = OiixVectorOps.vect2StrArr(vNodeList);
            if (remoteNodeListArr != null && remoteNodeListArr.length > 0) {
               System.out.println("The length of remoteNodeListArr is " + remoteNodeListArr.length);
               System.out.println("The remote nodes are:" + OiixFunctionOps.implodeList(remoteNodeListArr, ","));
               OiiiCompositeAreaControl iac = this.getInstallAreaControl();

               try {
                  // The location is made a directory path in native form so the
                  // cluster-file-system check and the area control lookup both see the same
                  // directory.
                  String sNativeHomeLoc = OiixPathOps.getNativeForm(OiixPathOps.directorify(oracleHome));
                  OiipgCFSDriveCheck cfsDriveCheck = OiipgCFSDriveCheck.getCFSDriveChecker();
                  boolean bCFS = cfsDriveCheck.isDriveOnCFS(sNativeHomeLoc);
                  String invDir;
                  // A home inventory on a cluster file system is skipped, since every node already
                  // sees that drive.
                  if (!bCFS) {
                     invDir = iac.getOHInventoryLoc(sNativeHomeLoc);
                     OiipgClusterOps.transferDirToNodes(remoteNodeListArr, invDir, (String[])null);
                  }

                  // The central inventory root of this inventory's area control gets the same
                  // check and copy, independent of whether the home inventory was copied.
                  invDir = OiixPathOps.getNativeForm(OiixPathOps.directorify(this.m_areaControl.getAreaRoot()));
                  bCFS = cfsDriveCheck.isDriveOnCFS(invDir);
                  if (!bCFS) {
                     OiipgClusterOps.transferDirToNodes(remoteNodeListArr, invDir, (String[])null);
                  }
               } catch (OiipgRemoteFileOperationException se) {
                  _logger.info(se.getErrorMessage());
                  _logger.finest(StringUtil.getStackTrace(se));
               } catch (OiipgRemoteOpsException se) {
                  _logger.info(se.getErrorMessage());
                  _logger.finest(StringUtil.getStackTrace(se));
               }

            }
         }
      }
   }

   /**
    * Links the entries of one home to each other after its lists are stored: patches to their base
    * components in both directions, patch-set members to their patch set, and one-offs and
    * mini-patchsets to the components they patch. Targets that cannot be found are skipped without
    * error.
    */
   protected void setupRefsForVect(int ohIndex) {
      Vector entries = this.getAllCompsVect(ohIndex);
      int numEntries = entries != null ? entries.size() : 0;

      for(int i = 0; i < numEntries; ++i) {
         OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry)entries.elementAt(i);
         if (icie instanceof OiiiInstallPatchInvEntry) {
            OiiiInstallPatchInvEntry ipie = (OiiiInstallPatchInvEntry)icie;
            OiiiCompInstallID baseID = ipie.getBaseID();
            // The base entry is looked up in the same home; when it is found, both directions are
            // set, so the base also knows its patch.
            OiiiInstallCompInvEntry bcie = (OiiiInstallCompInvEntry)this.getCompInvEntry(baseID, ohIndex);
            if (bcie != null) {
               ipie.setBaseInvEntry(bcie);
               bcie.setPatchInvEntry(ipie);
            }
         } else if (icie instanceof OiiiInstallPatchSetInvEntry) {
            OiiiInstallPatchSetInvEntry ipsie = (OiiiInstallPatchSetInvEntry)icie;
            Vector patches = ipsie.getPatches();
            int iSize = patches != null ? patches.size() : 0;

            for(int j = 0; j < iSize; ++j) {
               OiiiPatchInstallID pid = (OiiiPatchInstallID)patches.elementAt(j);
               int patchHomeIndex = ohIndex;
               // Patches of components outside any Oracle home are searched in index 0, while the
               // patch set ID is still recorded against the home being loaded.
               if (pid.isNOHComp()) {
                  patchHomeIndex = 0;
               }

               OiiiInstallPatchInvEntry patchEntry = (OiiiInstallPatchInvEntry)this.getCompInvEntry(pid, patchHomeIndex);
               if (patchEntry != null) {
                  OiiiPatchSetInstallID psid = (OiiiPatchSetInstallID)ipsie.getCompInstallID();
                  patchEntry.setPSetIDOH(psid, ohIndex);
               }
            }
         }
      }

      Vector vOneoffs = this.getAllOneoffInvEntries(ohIndex);
      int iSize = vOneoffs != null ? vOneoffs.size() : 0;

      for(int k = 0; k < iSize; ++k) {
         OiiiInstallOneoffInvEntry ooEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
         Vector baseComps = ooEntry.getBaseComps();
         int bcSize = baseComps != null ? baseComps.size() : 0;

         for(int j = 0; j < bcSize; ++j) {
            OiiiCompIdOhPair oPair = (OiiiCompIdOhPair)baseComps.elementAt(j);
            // The pair's home index is overwritten with this home even when no compatible
            // component is found below, so every base pair of a loaded one-off points at its own
            // home.
            oPair.setOHIndex(ohIndex);
            OiiiInstallCompInvEntry bcEntry = (OiiiInstallCompInvEntry)this.getCompatCompEntry(oPair.getCompID(), ohIndex);
            if (bcEntry != null) {
               bcEntry.addOneoff(ooEntry);
            }
         }
      }

      Vector vMiniPatchsets = this.getAllMiniPatchsetInvEntries(ohIndex);
      iSize = vMiniPatchsets != null ? vMiniPatchsets.size() : 0;

      for(int k = 0; k < iSize; ++k) {
         OiiiInstallMiniPatchsetInvEntry ooEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(k);
         Vector baseComps = ooEntry.getBaseComps();
         int bcSize = baseComps != null ? baseComps.size() : 0;

         for(int j = 0; j < bcSize; ++j) {
            OiiiCompIdVerPair oVerPair = (OiiiCompIdVerPair)baseComps.elementAt(j);
            // Mini-patchset base entries wrap the component and home pair inside a version pair;
            // entries without one are skipped.
            OiiiCompIdOhPair oPair = oVerPair.getCompIdOhPair();
            if (oPair != null) {
               oPair.setOHIndex(ohIndex);
               OiiiInstallCompInvEntry bcEntry = (OiiiInstallCompInvEntry)this.getCompatCompEntry(oPair.getCompID(), ohIndex);
               if (bcEntry != null) {
                  bcEntry.addMiniPatchset(ooEntry);
               }
            }
         }
      }

   }

   /**
    * Returns a home's component list, reading it from disk when it is missing and auto-loading is
    * on. An index past the inherited list is treated the same as a missing list; a failed read is
    * logged and null is returned.
    */
   protected Vector getCompOHListElement(int homeIndex) {
      Vector vComps = null;

      try {
         vComps = super.getCompOHListElement(homeIndex);
      } catch (ArrayIndexOutOfBoundsException e) {
      }

      if (vComps == null && this.m_bAutoLoad) {
         try {
            OiiiCompositeAreaControl iac = this.getInstallAreaControl();
            OiiiInstallInventoryReader reader = iac.getReaderForHome(homeIndex);
            OiiiInvHomeInfo oihi = reader.readComps(iac, homeIndex);
            vComps = oihi.getCompsVect();
            // The home info is stored before setupRefsForVect, which finds entries through the
            // inventory's own lookups rather than through oihi.
            this.setInvHomeInfo(homeIndex, oihi);
            this.setupRefsForVect(homeIndex);
            int size = vComps != null ? vComps.size() : 0;

            for(int i = 0; i < size; ++i) {
               OiiiInstallCompInvEntry ice = (OiiiInstallCompInvEntry)vComps.elementAt(i);
               // Every freshly read entry is stamped with the area control and its home index,
               // which the stream loader does not do for the area control.
               ice.setAreaControl(iac);
               ice.setOHIndex(homeIndex);
            }

            OiiiInstallXMLReader.getInstallXMLReader().readConfigTools(homeIndex);
            // Runs last, after references and config tools, because it can load file maps and mark
            // the home dirty.
            this.correctOneoffInventoryEntries(oihi);
         } catch (IOException e) {
            OiiolTextLogger.appendException(e);
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_INV_READ_HOME_ERROR", new String[]{this.getHomeLocation(homeIndex)}));
         }
      }

      return vComps;
   }

   /**
    * Brings one-off entries written by an older installer up to date. If none of them carries an
    * installer version, their file references are pooled and their file-map entries loaded, the
    * home is marked dirty, and each one-off is stamped with the current installer version and its
    * XML location.
    */
   private void correctOneoffInventoryEntries(OiiiInvHomeInfo oihi) {
      Vector vOneoffs = oihi.getOneoffsVect();
      int size = vOneoffs != null ? vOneoffs.size() : 0;
      if (size != 0) {
         Vector vOneoffFiles = new Vector(5, 5);
         int nHomeIndex = oihi.getHomeIndex();
         boolean bInstVerSpecified = false;

         int j;
         for(j = 0; j < size; ++j) {
            OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(j);
            OiiiVersion oVer = oEntry.getInstallerVersion();
            // The scan stops at the first one-off that already has a version; entries before it
            // have already had their file lists pooled and cleared.
            if (oVer != null) {
               bInstVerSpecified = true;
               break;
            }

            Vector vFiles = oEntry.getInvFilesList();
            int iSize = vFiles != null ? vFiles.size() : 0;

            for(int i = 0; i < iSize; ++i) {
               OiiiOneoffFile oFile = (OiiiOneoffFile)vFiles.elementAt(i);
               // Pooling removes repeats, so a file shared by several one-offs is loaded only
               // once.
               if (!vOneoffFiles.contains(oFile)) {
                  vOneoffFiles.addElement(oFile);
               }
            }

            // Each processed one-off has its file list replaced by an empty vector; the files live
            // on only in vOneoffFiles.
            oEntry.setInvFilesList(new Vector());
         }

         if (!bInstVerSpecified) {
            OiiiCompositeAreaControl iac = this.getInstallAreaControl();

            try {
               size = vOneoffFiles != null ? vOneoffFiles.size() : 0;

               for(j = 0; j < size; ++j) {
                  OiiiOneoffFile oFile = (OiiiOneoffFile)vOneoffFiles.elementAt(j);
                  String sHomeLocation = null;
                  // Index 0 has no home location, so the inventory location recorded for index 0
                  // serves as the base path instead.
                  if (nHomeIndex == 0) {
                     sHomeLocation = iac.getInventoryLocForHome(0);
                  } else {
                     sHomeLocation = this.getHomeLocation(nHomeIndex);
                  }

                  String sParentPath = oFile.getParentPath();
                  if (oFile.isCompositeFile()) {
                     iac.loadFiles(sHomeLocation, sParentPath, oFile.getChildFile());
                  } else {
                     iac.loadFiles(sHomeLocation, sParentPath);
                  }

                  // A relative parent path is loaded a second time joined to the base path.
                  // Example: parent "lib" under base "/u01/oh" is loaded as "lib" and again as
                  // "/u01/oh/lib".
                  if (!OiiiFileMapEntry.pathStartsFromRoot(sParentPath)) {
                     sParentPath = OiixPathOps.concatPath(sHomeLocation, sParentPath);
                     if (oFile.isCompositeFile()) {
                        iac.loadFiles(sHomeLocation, sParentPath, oFile.getChildFile());
                     } else {
                        iac.loadFiles(sHomeLocation, sParentPath);
                     }
                  }
               }
            } catch (Exception ex) {
            }

            OiiiOracleHomeInfo oInfo = this.getHomeInfo(nHomeIndex);
            if (oInfo != null) {
               oInfo.setDirty(true);
            }
            OiiiVersion instVer = OiicInstVersion.getInstallerVersion();
            size = vOneoffs != null ? vOneoffs.size() : 0;

            for(int i = 0; i < size; ++i) {
               OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
               oEntry.setInstallerVersion(instVer);
               oEntry.setXmlInventoryLocation(iac.getXMLOneoffFullLoc(oEntry.getID(), nHomeIndex));
            }

         }
      }
   }

   /**
    * With bIgnoreRemovedHomes true, scans home indexes from 0 up to the inherited list size and
    * skips homes known to be removed. Indexes with no matching active or removed home, including
    * 0, are still searched. In each home, replacement entries are tried before compatible ones,
    * and the first hit returns its ID with that home index; null means no match.
    */
   public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(OiiiCompInstallID cid, int nPlatform, boolean bIgnoreRemovedHomes) {
      if (bIgnoreRemovedHomes) {
         int nSize = super.getCompOHsList().size();
         OiiiCompIdOhPair oOhId = null;

         for(int ohIndex = 0; ohIndex < nSize; ++ohIndex) {
            OiiiOracleHomeInfo ohi = this.getHomeInfo(ohIndex, this.getAllOUIHomes());
            if (ohi == null || !ohi.isRemoved()) {
               Vector vComps = this.getReplaceCompEntries(cid, ohIndex, nPlatform);
               OiiiCompInvEntry inv;
               if (vComps.size() > 0) {
                  inv = (OiiiCompInvEntry)vComps.elementAt(0);
                  oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                  break;
               }

               vComps = this.getCompatCompEntries2(cid, ohIndex);
               if (vComps.size() > 0) {
                  inv = (OiiiCompInvEntry)vComps.elementAt(0);
                  oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                  break;
               }
            }
         }

         return oOhId;
      } else {
         // The call goes to the superclass version, not to the two-argument override defined later
         // in this class.
         return super.getCompatCompInvEntryInAnyHome(cid, nPlatform);
      }
   }

   /**
    * Returns a home's stored info, triggering the lazy load once when it is missing. Any
    * exception, including an index outside the list, gives null, so callers cannot tell an unknown
    * home from a failed read.
    */
   protected OiiiInvHomeInfo getCompOHListInfo(int ohIndex) {
      try {
         OiiiInvHomeInfo oihi = super.getCompOHListInfo(ohIndex);
         if (oihi != null) {
            return oihi;
         } else {
            this.getCompOHListElement(ohIndex);
            oihi = super.getCompOHListInfo(ohIndex);
            return oihi;
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Returns the stage inventory cached on the home's info, loading it on the first call and
    * caching the result.
    */
   OiiiStageInventory getHomeStageInventory(int homeIndex) {
      OiiiStageInventory homeStageInventory = null;
      OiiiInvHomeInfo invHomeInfo = this.getCompOHListInfo(homeIndex);
      if (invHomeInfo != null) {
         homeStageInventory = invHomeInfo.getHomeStageInventory();
      }

      if (homeStageInventory == null) {
         try {
            homeStageInventory = this.loadHomeStageInventory(homeIndex);
         } catch (IOException ioe) {
            ioe.printStackTrace();
         }

         invHomeInfo.setHomeStageInventory(homeStageInventory);
      }

      return homeStageInventory;
   }

   /**
    * Reads the stage inventory file that the area control (taken from its static accessor) names
    * for the home. An I/O or other failure gives an empty inventory, a ClassNotFoundException
    * gives null, and the loader is disposed in every case.
    */
   private OiiiStageInventory loadHomeStageInventory(int homeIndex) throws IOException {
      OiiiCompositeAreaControl iac = OiiiCompositeAreaControl.getInstallAreaControl();
      String sStageFileLoc = iac.getStageInventoryFileLoc(homeIndex);
      OiiiStageInvLoader stgLdr = null;
      OiiiStageInventory stageInv = null;

      try {
         stgLdr = new OiiiStageInvLoader(sStageFileLoc);
         stageInv = stgLdr.getStageInventory();
      } catch (IOException ioe) {
         stageInv = new OiiiStageInventory();
      } catch (ClassNotFoundException ce) {
         stageInv = null;
      } catch (Exception e) {
         stageInv = new OiiiStageInventory();
      } finally {
         if (stgLdr != null) {
            stgLdr.disposeLoader();
         }

      }

      return stageInv;
   }

   /**
    * Copies install-definition jars into the home and points its components at the copies, copies
    * the shell properties file, and makes sure the stage inventory is loaded; in deinstall mode,
    * extra install-definition jars are then removed from the scripts area.
    */
   public void saveHomeStageInventory(int homeIndex, OiiiStageInventory oSourceStage, String sJarLoc, boolean bThrow) throws IOException, OiifbCancelException, OiixJarModifyException, OiiiStageInvEntryNotFoundException {
      this.updateInstallDefinition(homeIndex, sJarLoc);
      this.copyInstallProperties(homeIndex);
      this.getHomeStageInventory(homeIndex);
      OiiiCompositeAreaControl iac = this.getInstallAreaControl();
      if (iac.isDeinstallMode()) {
         this.cleanupInstallDefnJars(homeIndex);
      }

   }

   /**
    * Runs only when the scratch path property is set; the file named by oracle.installer.shprops
    * is copied into the home's scripts directory under its own file name. Every failure is logged
    * at finer level and swallowed.
    */
   private void copyInstallProperties(int homeIndex) {
      try {
         String sTempLoc = System.getProperty("oracle.installer.scratchPath");
         if (sTempLoc != null) {
            OiiiCompositeAreaControl iac = this.getInstallAreaControl();
            String destdir = iac.getScriptsLoc(homeIndex);
            String filename = System.getProperty("oracle.installer.shprops");
            if (!StringUtil.isNullOrEmpty(filename)) {
               String destFile = OiixPathOps.getFileName(filename);
               destFile = OiixPathOps.concatPath(destdir, destFile);
               OiixFileOps.copyFile(filename, destFile, true, true);
               _logger.finer("copy " + filename + " to " + destFile);
            }
         }
      } catch (Exception err) {
         _logger.finer(err.getMessage());
      }

   }

   /**
    * Copies each distinct jar named by the home's components from sJarLoc into the scripts
    * directory under a name the area control picks, then renames every component's jar reference.
    * htJars maps the source name to the chosen name, so components sharing a jar share one copy.
    * Example: jars a, a, b give two copies, and both a components get the same new name.
    */
   private void updateInstallDefinition(int homeIndex, String sJarLoc) throws IOException, OiifbCancelException {
      OiiiCompositeAreaControl iac = this.getInstallAreaControl();
      Hashtable htJars = new Hashtable();
      int startIndex = 1;
      Vector vCompIEs = this.getAllCompsVect(homeIndex);
      int nSize = vCompIEs != null ? vCompIEs.size() : 0;

      for(int i = 0; i < nSize; ++i) {
         OiiiCompInvEntry cie = (OiiiCompInvEntry)vCompIEs.elementAt(i);
         String sJarName = cie.getJarName();
         String sJarHomeName = (String)htJars.get(sJarName);
         if (sJarHomeName == null) {
            String sJarTempLoc = sJarLoc;
            sJarTempLoc = OiixPathOps.concatPath(sJarLoc, sJarName);
            sJarTempLoc = OiixPathOps.getNativeForm(sJarTempLoc);
            sJarHomeName = iac.getAvailableInstallJarName(homeIndex, startIndex);
            String sJarHomeLoc = OiixPathOps.concatPath(iac.getScriptsLoc(homeIndex), sJarHomeName);
            sJarHomeLoc = OiixPathOps.getNativeForm(sJarHomeLoc);
            OiixFileOps.copyFile(sJarTempLoc, sJarHomeLoc, true, true);
            htJars.put(sJarName, sJarHomeName);
         }

         cie.setJarName(sJarHomeName);
      }

   }

   /**
    * Builds a target area map over the home's scripts directory and component list, then lets it
    * remove the extra install-definition jars found there.
    */
   private void cleanupInstallDefnJars(int homeIndex) {
      OiiiCompositeAreaControl iac = this.getInstallAreaControl();
      OiiiTargetAreaMap areaMap = new OiiiTargetAreaMap();
      areaMap.setStageLoc(iac.getScriptsLoc(homeIndex));
      areaMap.buildInternalHomeStage(this.getAllCompsVect(homeIndex));
      areaMap.removeExtraInstallDefnJars();
   }

   /**
    * Passes straight through to the inherited table and makes it public; the unknown-element
    * tables below do the same.
    */
   public Hashtable getCompOHUnknownElementsTable(int ohIndex) {
      return super.getCompOHUnknownElementsTable(ohIndex);
   }

   public void setAllCompsUnknownElementsTable(int ohInd, Hashtable tagstable) {
      super.setAllCompsUnknownElementsTable(ohInd, tagstable);
   }

   public void setAllCompsUnknownLibElementsTable(int ohInd, Hashtable tagstable) {
      super.setAllCompsUnknownLibElementsTable(ohInd, tagstable);
   }

   public Hashtable getCompOHUnknownLibElementsTable(int ohIndex) {
      return super.getCompOHUnknownLibElementsTable(ohIndex);
   }

   /**
    * Returns the libraries info cached on the home's info, or reads it through loadLibsInfo when
    * absent.
    */
   OiiiLibrariesInfo getLibsInfo(int homeIndex) {
      OiiiLibrariesInfo libsInfo = null;
      OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
      if (oihi != null) {
         libsInfo = oihi.getLibsInfo();
      }

      if (libsInfo == null) {
         libsInfo = this.loadLibsInfo(homeIndex);
      }

      return libsInfo;
   }

   /**
    * Reads the home's libraries with the reader for that home; an I/O failure gives an empty
    * libraries info. Either result is stored, so later calls do not read again.
    */
   private OiiiLibrariesInfo loadLibsInfo(int homeIndex) {
      OiiiCompositeAreaControl iac = OiiiCompositeAreaControl.getInstallAreaControl();
      OiiiInstallInventoryReader reader = iac.getReaderForHome(homeIndex);
      OiiiLibrariesInfo libsInfo = null;
      Vector[] libs = (Vector[])null;

      try {
         libs = reader.readLibs(homeIndex);
         libsInfo = new OiiiLibrariesInfo(libs);
      } catch (IOException e) {
         libsInfo = new OiiiLibrariesInfo();
      }

      this.setAllCompsLibsInfo(homeIndex, libsInfo);
      return libsInfo;
   }

   /**
    * Picks from the home's libraries of the given type the entry that the inherited helper finds
    * compatible with lid for the current installer version.
    */
   public OiiiLibInvEntry getCompatLibInvEntry(OiiiLibraryID lid, int libType, int homeIndex) {
      OiiiLibrariesInfo libsInfo = this.getLibsInfo(homeIndex);
      Vector vLibs = libsInfo.getLibrariesOfType(libType);
      OiiiVersion instVersion = OiicInstVersion.getInstallerVersion();
      return this.getCompatibleLibEntry(vLibs, lid, instVersion);
   }

   /**
    * Resolves the home among active homes by location and forwards to the index form; an unknown
    * location throws IOException naming the path.
    */
   public ArrayList addLibrariesToHome(String sLibLoc, String sHomePath, boolean bRecurse) throws IOException {
      OiiiOracleHomeInfo ohi = this.getHomeWithLocation(sHomePath);
      if (ohi != null) {
         int homeIndex = ohi.getIndex();
         return this.addLibrariesToHome(sLibLoc, homeIndex, bRecurse);
      } else {
         throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INCORRECT_HOME_SPECIFIED_FOR_LIBS", new Object[]{sHomePath}));
      }
   }

   public ArrayList addLibrariesToHome(String sLibLoc, int homeIndex, boolean bRecurse) throws IOException {
      return new ArrayList();
   }

   /**
    * Adds the entry to the home's libraries (loading them first if needed) and marks the home
    * dirty when the index is not 0 and belongs to an active home.
    */
   public void addLibInvEntry(OiiiLibInvEntry entry, int libType, int homeIndex) {
      OiiiLibrariesInfo libsInfo = this.getLibsInfo(homeIndex);
      libsInfo.addLibInvEntry(entry, libType);
      if (homeIndex != 0) {
         OiiiOracleHomeInfo ohi = this.getHomeInfo(homeIndex);
         if (ohi != null) {
            ohi.setDirty(true);
         }
      }

   }

   /**
    * Adds or revives a home with an empty name and returns its index; see addHome for the conflict
    * rules.
    */
   public int addNewHome(String location, int iType) throws IOException {
      return this.addHome("", location, iType).getIndex();
   }

   /**
    * Adds a home or revives a removed one. A live home (any kind, from getAllHomes) at the same
    * location, or with the same name ignoring case, makes it throw IOException after a warning and
    * a console message. An empty name matches any home whose name is empty.
    */
   public OiiiOracleHomeInfo addHome(String name, String ohLoc, int iType) throws IOException {
      Vector vAllHomes = this.getAllHomes();
      OiiiOracleHomeInfo sameLocHome = this.getHomeWithLocation(ohLoc, vAllHomes);
      if (sameLocHome != null && !sameLocHome.isRemoved()) {
         int iHomeType = sameLocHome.getHomeType();
         String[] sArgs = new String[]{OiiiOracleHomeInfo.getHomeTypeString(iType), ohLoc, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
         String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_EXISTS", sArgs);
         _logger.warning(sMsg);
         OiiolTextLogger.writeMessageToConsole(sMsg);
         throw new IOException(sMsg);
      } else {
         OiiiOracleHomeInfo sameNameHome = this.getHomeWithName(name, vAllHomes);
         if (sameNameHome != null && !sameNameHome.isRemoved()) {
            int iHomeType = sameNameHome.getHomeType();
            String[] sArgs = new String[]{OiiiOracleHomeInfo.getHomeTypeString(OiiiOracleHomeInfo.S_ORACLE_HOME), name, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_NAME_EXISTS", sArgs);
            _logger.warning(sMsg);
            OiiolTextLogger.writeMessageToConsole(sMsg);
            throw new IOException(sMsg);
         } else {
            if (sameNameHome != null && sameLocHome != null && !sameNameHome.isRemoved() && !sameLocHome.isRemoved() && sameNameHome != sameLocHome) {
               String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOMES", new Object[]{name, ohLoc});
               _logger.warning(sMsg);
               OiiolTextLogger.writeMessageToConsole(sMsg);
               throw new IOException(sMsg);
            } else {
               // At this point any match is a removed home; a location match is preferred over a
               // name match, and the reused home takes the new name, location and type.
               OiiiOracleHomeInfo newHome = sameLocHome != null ? sameLocHome : sameNameHome;
               if (newHome != null) {
                  newHome.setName(name);
                  newHome.setLocation(ohLoc);
                  newHome.setHomeType(iType);
                  newHome.setRemoved(false);
                  // The revived home leaves m_removedHomes so it is not listed twice once it joins
                  // m_oracleHomes below.
                  this.m_removedHomes.removeElement(newHome);
                  _logger.finest("Reusing an already existing home : OiiiOracleHomeInfo:" + newHome.toString());
               } else {
                  // A new home gets the next index. Example: with a highest index of 4, the new
                  // home gets 5.
                  ++this.m_nHighestHomeIndex;
                  newHome = new OiiiOracleHomeInfo(this.m_nHighestHomeIndex, ohLoc, name, iType);
                  _logger.finest("Create a new OiiiOracleHomeInfo object:" + newHome.toString());
               }

               this.updateOracleHomesProperties(newHome);
               _logger.finest("Updated  OiiiOracleHomeInfo from oraclehomeproperties.xml:" + newHome.toString());
               this.m_oracleHomes.addElement(newHome);
               // The added-home flag is set after updateOracleHomesProperties, because that call
               // sets all flags to zero.
               newHome.updateDirtyFlags(2048L);
               return newHome;
            }
         }
      }
   }

   /**
    * Drops the first active home with that index and clears its cached component list even when no
    * home matched; it returns whether a home was found. The home is not added to m_removedHomes,
    * so attachHomeEx uses it to roll back.
    */
   private boolean removeHome(int homeIndex) {
      boolean bRemoved = false;
      int iSize = this.m_oracleHomes != null ? this.m_oracleHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(i);
         if (homeInfo.getIndex() == homeIndex) {
            this.m_oracleHomes.removeElementAt(i);
            bRemoved = true;
            break;
         }
      }

      this.disposeCompsList(homeIndex);
      this.disposeLibsInfo(homeIndex);
      return bRemoved;
   }

   /**
    * Returns the live vector of active homes, so changes made by callers change the inventory.
    */
   public Vector getOracleHomes() {
      return this.getHomes();
   }

   public Vector getHomes() {
      return this.m_oracleHomes;
   }

   public Vector getCompositeHomes() {
      return this.m_compositeOracleHomes;
   }

   /**
    * Scans once and caches the result, including null; because nothing in this class resets the
    * checked flag, later changes to the active homes are not seen.
    */
   public OiiiOracleHomeInfo getCRSHomeInfo() {
      if (!this.m_bCRSHomeInfoChecked) {
         int iSize = this.m_oracleHomes != null ? this.m_oracleHomes.size() : 0;

         for(int i = 0; i < iSize; ++i) {
            // The field holds each candidate in turn and is set back to null when the home is not
            // CRS, so after the loop it holds the first CRS home or null.
            this.m_CRSHomeInfo = (OiiiOracleHomeInfo)this.m_oracleHomes.get(i);
            if (this.m_CRSHomeInfo.isCRSHome()) {
               break;
            }

            this.m_CRSHomeInfo = null;
         }

         this.m_bCRSHomeInfoChecked = true;
      }

      return this.m_CRSHomeInfo;
   }

   Vector getRemovedHomes() {
      return this.m_removedHomes;
   }

   /**
    * Active homes followed by removed homes, joined into one vector by OiixVectorOps.concat.
    */
   Vector getAllOUIHomes() {
      return OiixVectorOps.concat(this.m_oracleHomes, this.m_removedHomes);
   }

   /**
    * Order is active, removed, ORCA, then composite homes; addHome checks conflicts against this
    * combined list.
    */
   Vector getAllHomes() {
      Vector vAllHomes = OiixVectorOps.concat(this.getAllOUIHomes(), this.m_vORCAHomes);
      vAllHomes = OiixVectorOps.concat(vAllHomes, this.getCompositeHomes());
      return vAllHomes;
   }

   /**
    * Copies either the composite or the active vector, depending on the requested type, and keeps
    * only the homes of that type. Removed homes are never returned, and the result is a new
    * vector.
    */
   public Vector getHomes(int iType) {
      int nHomeCnt = iType == OiiiOracleHomeInfo.S_COMPOSITE_HOME ? this.m_compositeOracleHomes.size() : this.m_oracleHomes.size();
      Vector vHomes = new Vector(nHomeCnt);
      Object[] aoHomes = new Object[nHomeCnt];
      if (iType == OiiiOracleHomeInfo.S_COMPOSITE_HOME) {
         this.m_compositeOracleHomes.copyInto(aoHomes);
      } else {
         this.m_oracleHomes.copyInto(aoHomes);
      }

      for(int i = 0; i < nHomeCnt; ++i) {
         OiiiOracleHomeInfo oHomeInfo = (OiiiOracleHomeInfo)aoHomes[i];
         if (oHomeInfo.getHomeType() == iType) {
            vHomes.addElement(oHomeInfo);
         }
      }

      return vHomes;
   }

   /**
    * Replaces the active vector wholesale; the highest index and the other vectors are not updated
    * to match.
    */
   void setHomes(Vector homes) {
      this.m_oracleHomes = homes;
   }

   void setCompositeHomes(Vector homes) {
      this.m_compositeOracleHomes = homes;
   }

   public String getOracleHomeLocation(int nOhIndex) {
      return this.getHomeLocation(nOhIndex);
   }

   /**
    * Looks the boxed index up first in active homes, then in removed homes, through
    * OiixVectorOps.vectIndexOf; composite homes are not searched, and null means neither vector
    * matched.
    */
   public String getHomeLocation(int nOhIndex) {
      Integer oHomeIndex = new Integer(nOhIndex);
      int nIndex = OiixVectorOps.vectIndexOf(this.m_oracleHomes, oHomeIndex);
      OiiiOracleHomeInfo ohinfo;
      if (nIndex != -1) {
         ohinfo = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(nIndex);
         return ohinfo.getLocation();
      } else {
         nIndex = OiixVectorOps.vectIndexOf(this.m_removedHomes, oHomeIndex);
         if (nIndex != -1) {
            ohinfo = (OiiiOracleHomeInfo)this.m_removedHomes.elementAt(nIndex);
            return ohinfo.getLocation();
         } else {
            return null;
         }
      }
   }

   /**
    * Searches active homes only, so removed and composite homes give null.
    */
   public OiiiOracleHomeInfo getHomeInfo(int homeIndex) {
      return this.getHomeInfo(homeIndex, this.m_oracleHomes);
   }

   public boolean IsHomePresent(int homeIndex, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         homeInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         if (homeInfo.getIndex() == homeIndex) {
            return true;
         }
      }

      return false;
   }

   /**
    * Linear search by home index; the first match wins, and a null or empty vector gives null.
    */
   public OiiiOracleHomeInfo getHomeInfo(int homeIndex, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         homeInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         if (homeInfo.getIndex() == homeIndex) {
            return homeInfo;
         }
      }

      return null;
   }

   public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid, int ohIndex) {
      return (OiiiInstallCompInvEntry)this.getCompInvEntry(cid, ohIndex);
   }

   /**
    * Looks in index 0 when no home is given.
    */
   public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid) {
      return this.getInstallCompInvEntry(cid, 0);
   }

   /**
    * Marks the deinstall home dirty if it is active. For components that are not Oracle-home
    * components, every other active home holding one of its referencers or dependees is marked
    * dirty as well. Example: deinstalling from home 2 with a referencer in home 3 marks both 2 and
    * 3.
    */
   public void setModifiedHomesDirty(OiiiInstallCompInvEntry icie, int deinstOhIndex) {
      OiiiCompInstallID deinstallID = icie.getCompInstallID();
      int nCompHomeIndex = OiixVectorOps.vectIndexOf(this.m_oracleHomes, new Integer(deinstOhIndex));
      OiiiOracleHomeInfo ohi;
      if (nCompHomeIndex != -1) {
         ohi = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(nCompHomeIndex);
         ohi.setDirty(true);
      }

      if (!deinstallID.isOracleHomeComp()) {
         Vector referencers = icie.getReferencers();
         Vector dependees = icie.getDependees();
         Vector[] vDirtyComps = new Vector[]{referencers, dependees};

         for(int j = 0; j < 2; ++j) {
            Vector vList = vDirtyComps[j];
            int iSize = vList != null ? vList.size() : 0;

            for(int i = 0; i < iSize; ++i) {
               OiiiCompIdOhPair refIdOh = (OiiiCompIdOhPair)vList.elementAt(i);
               int ohIndex = refIdOh.getOHIndex();
               if (ohIndex != deinstOhIndex) {
                  int idx = OiixVectorOps.vectIndexOf(this.m_oracleHomes, new Integer(ohIndex));
                  if (idx != -1) {
                     ohi = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(idx);
                     ohi.setDirty(true);
                  }
               }
            }
         }
      }

   }

   /**
    * Empties the inherited per-home list and sizes it to nOhSize + 1 null slots, so indexes 0
    * through nOhSize are valid and start unloaded. Example: 3 homes give 4 slots.
    */
   public void initPartialLoad(int nOhSize) {
      Vector compOHsList = this.getCompOHsList();
      compOHsList.removeAllElements();
      compOHsList.setSize(nOhSize + 1);
   }

   public int getPlatform() {
      return this.m_nPlatform;
   }

   /**
    * Disposes the loaded state, then puts the freshly read list straight into m_oracleHomes
    * without sorting out composite or removed homes, recomputing the highest index or refreshing
    * properties. A read failure leaves an empty list and logs a warning.
    */
   public void reload() {
      OiiiCompositeAreaControl iac = this.getInstallAreaControl();
      this.dispose();
      OiiiInstallInventoryReader reader = iac.getReaderForOracleHomes();

      try {
         this.m_oracleHomes = reader.readHomes(iac);
      } catch (IOException e) {
         this.m_oracleHomes = new Vector();
         _logger.finest(StringUtil.getStackTrace(e));
         _logger.warning(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_INV_READ_HOMELIST_ERROR"));
      }

   }

   /**
    * Builds one info message: the Independent Products components, then each active home by name
    * (or location when the name is blank). Unchanged homes get a not-changed line; dirty homes
    * list their components and one-offs.
    */
   public void logInvToLogFile() {
      StringBuffer tmpBuff = new StringBuffer();
      String ls = System.getProperty("line.separator");
      tmpBuff.append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_CUR_INV"));
      Vector indProds = this.getAllCompsVect(0);
      int iSize = indProds != null ? indProds.size() : 0;
      if (iSize > 0) {
         tmpBuff.append(ls).append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_IND_PRODS"));

         for(int j = 0; j < iSize; ++j) {
            OiiiCompInvEntry currComp = (OiiiCompInvEntry)indProds.elementAt(j);
            tmpBuff.append(ls).append("\t\t").append(currComp.getFullDisplayName());
         }
      }

      Vector OHs = this.getHomes();
      int iSize1 = OHs != null ? OHs.size() : 0;

      for(int i = 0; i < iSize1; ++i) {
         OiiiOracleHomeInfo currOH = (OiiiOracleHomeInfo)OHs.elementAt(i);
         String displayName = currOH.getName();
         if (StringUtil.isNullOrEmpty(displayName, true)) {
            displayName = currOH.getLocation();
         }

         tmpBuff.append(ls).append("\t").append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OHOME") + displayName);
         // Clean homes are not expanded, so their component lists are not loaded just for logging.
         if (!currOH.isDirty()) {
            tmpBuff.append(ls).append("\t\t").append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OH_NOT_CHANGED"));
         } else {
            int ohIndex = currOH.getIndex();
            Vector comps = this.getAllCompsVect(ohIndex);
            int iSize2 = comps != null ? comps.size() : 0;

            int k;
            for(k = 0; k < iSize2; ++k) {
               OiiiCompInvEntry currComp = (OiiiCompInvEntry)comps.elementAt(k);
               tmpBuff.append(ls).append("\t\t").append(currComp.getFullDisplayName());
            }

            try {
               Vector vOneoffs = this.getAllOneoffInvEntries(ohIndex);
               if (vOneoffs != null && vOneoffs.size() > 0) {
                  for(k = 0; k < vOneoffs.size(); ++k) {
                     OiiiInstallOneoffInvEntry oOneoff = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
                     tmpBuff.append(ls).append("\t\t").append(oOneoff.getDisplayString());
                  }
               }
            } catch (Exception oe) {
            }
         }
      }

      _logger.info(new String(tmpBuff));
   }

   /**
    * Attaches with no node list and as a non-CRS home.
    */
   public void attachHome(String sName, String sLoc, int homeType, int[] depIdxs) throws OiiiMissingDependeeException, IOException {
      this.attachHome(sName, sLoc, homeType, depIdxs, (String[])null, false);
   }

   /**
    * Sets the node list only when one is given, and always sets the CRS flag. A multiple-SOH
    * conflict is only logged at finest level and the method returns normally; other failures
    * propagate.
    */
   public void attachHome(String sName, String sLoc, int homeType, int[] depIdxs, String[] nodeList, boolean mbCRS) throws OiiiMissingDependeeException, IOException {
      OiiiOracleHomeInfo homeInfo = null;

      try {
         homeInfo = this.attachHomeEx(sName, sLoc, homeType, depIdxs);
         if (nodeList != null && nodeList.length > 0) {
            homeInfo.setNodeList(nodeList);
         }

         homeInfo.setCRSHome(mbCRS);
      } catch (OiiiMultipleSOHException e) {
         _logger.finest(StringUtil.getStackTrace(e));
      }

   }

   /**
    * Validates the name, adds or revives the home, then wires each of its components to the
    * dependees found in the given homes and checks for single-Oracle-home conflicts. Either
    * failure rolls the home back out of the active list and throws. depIdxs must not be null; pass
    * an empty array for no dependency homes.
    */
   public OiiiOracleHomeInfo attachHomeEx(String sName, String sLoc, int homeType, int[] depIdxs) throws OiiiMissingDependeeException, IOException, OiiiMultipleSOHException {
      if (!OiiiInventoryHelper.isValidHomeName(sName)) {
         String sHomeType = OiiiOracleHomeInfo.getHomeTypeString(OiiiOracleHomeInfo.S_ORACLE_HOME);
         String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_BAD_HOME_NAME", new Object[]{sHomeType});
         throw new IOException(sMsg);
      } else {
         OiiiOracleHomeInfo homeInfo = this.addHome(sName, sLoc, homeType);
         homeInfo.setDirty(true);
         int homeIndex = homeInfo.getIndex();
         // Clears any cached component list so getAllCompsVect fetches the list again rather than
         // reusing it.
         this.disposeCompsList(homeIndex);
         Vector vComps = this.getAllCompsVect(homeIndex);
         int iSize = vComps != null ? vComps.size() : 0;
         // The attaching home is searched first, ahead of the given homes. Example: home 7 with
         // depIdxs {3, 5} searches {7, 3, 5}.
         int[] fullDepIdxs = new int[depIdxs.length + 1];
         fullDepIdxs[0] = homeIndex;
         System.arraycopy(depIdxs, 0, fullDepIdxs, 1, depIdxs.length);

         try {
            for(int i = 0; i < iSize; ++i) {
               OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)vComps.elementAt(i);
               this.updateCompDependencies(invEntry, homeIndex, fullDepIdxs);
            }
         } catch (OiiiMissingDependeeException e) {
            // Referencers may already have been added to components in the dependency homes and
            // index 0, so their cached lists are cleared too before the exception is passed on.
            this.removeHome(homeIndex);

            for(int i = 0; i < depIdxs.length; ++i) {
               this.disposeCompsList(depIdxs[i]);
            }

            this.disposeCompsList(0);
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ORACLE_HOME_NOT_ATTACHED_DEPENDENCY_MISSING_ERROR", new Object[]{sName});
            _logger.warning(sMsg);
            throw e;
         }

         try {
            this.checkSOHInstalls(homeInfo);
         } catch (OiiiMultipleSOHException e) {
            this.removeHome(homeIndex);

            for(int i = 0; i < depIdxs.length; ++i) {
               this.disposeCompsList(depIdxs[i]);
            }

            this.disposeCompsList(0);
            throw e;
         }

         return homeInfo;
      }
   }

   /**
    * Answers from the reinstall-session option alone; the same value comes back for every
    * location.
    */
   public boolean isUpgradeOHScenario(String homeLoc) {
      return OiixInstallUtil.isOptionSet("oracle.installer.reinstallsession");
   }

   /**
    * Throws OUI-27005 when a top-level component of this home whose install ID reports home type 1
    * also has a compatible or replacing entry in a different home other than 0. The message names
    * the component and the other home's location and is also logged and written to the console.
    */
   private void checkSOHInstalls(OiiiOracleHomeInfo homeInfo) throws OiiiMultipleSOHException {
      if (homeInfo == null) {
         return;
      } else {
         int homeIndex = homeInfo.getIndex();
         int iPlat = OiixPlatform.getCurrentPlatform();
         List oTLComps = this.getTopLevelComps(homeIndex, iPlat);
         if (oTLComps == null) {
            return;
         } else {
            int nSize = oTLComps != null ? oTLComps.size() : 0;

            for(int i = 0; i < nSize; ++i) {
               OiiiCompInstallID id = (OiiiCompInstallID)oTLComps.get(i);
               OiiiCompInvEntry cie = this.getCompInvEntry(id, homeIndex);
               if (id.getHomeType() == 1) {
                  // Uses this class's two-argument override, which only searches indexes that
                  // resolve to an active or removed home location.
                  OiiiCompIdOhPair oOhId = this.getCompatCompInvEntryInAnyHome(id, iPlat);
                  if (oOhId != null) {
                     int nOhIndex = oOhId.getOHIndex();
                     if (nOhIndex != homeIndex && nOhIndex != 0) {
                        Object[] obj = new Object[]{cie.getFullDisplayName(), this.getHomeLocation(nOhIndex)};
                        String sError = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-27005", obj);
                        _logger.warning(sError);
                        OiiolTextLogger.writeMessageToConsole(sError);
                        throw new OiiiMultipleSOHException("OUI-27005", sError);
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Resolves each dependee of invEntry to the first home in depIdxs holding a compatible
    * component and registers invEntry there as a referencer with the same dependency type and
    * group. Then it rebuilds the entry's referencer list, keeping only referencers present in this
    * home. A dependee found in no home throws OiiiMissingDependeeException.
    */
   private void updateCompDependencies(OiiiInstallCompInvEntry invEntry, int homeIndex, int[] depIdxs) throws OiiiMissingDependeeException {
      OiiiCompInstallID cid = invEntry.getCompInstallID();
      Vector vDependees = invEntry.getDependees();
      int iSize = vDependees != null ? vDependees.size() : 0;

      int j;
      for(j = 0; j < iSize; ++j) {
         OiiiCompIdOhPair depIdOh = (OiiiCompIdOhPair)vDependees.elementAt(j);
         OiiiCompInstallID depcid = depIdOh.getCompID();
         OiiiInstallCompInvEntry depInvEntry = null;

         for(int k = 0; k < depIdxs.length; ++k) {
            depInvEntry = (OiiiInstallCompInvEntry)this.getCompatCompEntry(depcid, depIdxs[k]);
            if (depInvEntry != null) {
               OiiiCompIdOhPair refIdOh = new OiiiCompIdOhPair(cid, homeIndex);
               refIdOh.setDepType(depIdOh.getDepType());
               refIdOh.setDepGroup(depIdOh.getDepGroup());
               depInvEntry.addReferencer(refIdOh);
               // Dependees outside any Oracle home are recorded against index 0 and do not dirty a
               // home; the others record the found home and mark it dirty.
               if (depcid.isNOHComp()) {
                  depIdOh.setOHIndex(0);
               } else {
                  depIdOh.setOHIndex(depIdxs[k]);
                  OiiiOracleHomeInfo homeInfo = this.getHomeInfo(depIdxs[k]);
                  homeInfo.setDirty(true);
               }
               break;
            }
         }

         if (depInvEntry == null) {
            throw new OiiiMissingDependeeException(invEntry, depIdOh);
         }
      }

      Vector vReferencers = invEntry.getReferencers();
      int iSize1 = vReferencers != null ? vReferencers.size() : 0;
      if (iSize1 > 0) {
         Vector vNewReferencers = new Vector(iSize1);
         // The new empty vector is installed before the old list is walked, so addReferencer
         // appends only the kept referencers to it.
         invEntry.setReferencers(vNewReferencers);

         for(j = 0; j < iSize1; ++j) {
            OiiiCompIdOhPair refIdOh = (OiiiCompIdOhPair)vReferencers.elementAt(j);
            OiiiCompInstallID refcid = refIdOh.getCompID();
            OiiiInstallCompInvEntry refInvEntry = (OiiiInstallCompInvEntry)this.getCompInvEntry(refcid, homeIndex);
            if (refInvEntry != null) {
               // Kept referencers are re-pointed at this home's index.
               refIdOh.setOHIndex(homeIndex);
               invEntry.addReferencer(refIdOh);
            }
         }

      }
   }

   /**
    * Detaches an active home that no other home references: unlinks it from each home it depends
    * on, moves it to m_removedHomes, marks it removed, sets flag 1024 and clears its optional
    * properties. A referenced home throws IOException; a home not in the active list returns false
    * with no change.
    */
   public boolean detachHome(OiiiOracleHomeInfo homeInfo) throws IOException {
      int idx = OiixVectorOps.vectIndexOf(this.m_oracleHomes, homeInfo);
      if (idx != -1) {
         OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(idx);
         if (ohi.getRefHomeList() == null || ohi.getRefHomeList().size() == 0) {
            // Works on a copy because removeDepHome below changes the home's own dependency list
            // while the loop walks it.
            Vector depHomes = new Vector(ohi.getDepHomeList());
            if (depHomes != null) {
               for(int i = 0; i < depHomes.size(); ++i) {
                  String depHomeLoc = (String)depHomes.elementAt(i);
                  OiiiOracleHomeInfo depHome = this.getHomeWithLocation(depHomeLoc);
                  ohi.removeDepHome(depHomeLoc);
                  int idxDep = OiixVectorOps.vectIndexOf(this.m_oracleHomes, depHome);
                  depHome = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(idxDep);
                  depHome.removeRefHome(ohi.getLocation());
                  this.m_oracleHomes.setElementAt(depHome, idxDep);
               }
            }

            this.m_oracleHomes.removeElementAt(idx);
            this.m_removedHomes.addElement(ohi);
            ohi.setRemoved(true);
            ohi.updateDirtyFlags(1024L);
            this.unsetOptionalOhProps(ohi);
         } else {
            throw new IOException("This home " + homeInfo.getLocation() + " cannot be detached or deinstalled as it contains references to other homes");
         }
      }

      return idx != -1;
   }

   /**
    * Records that refHome depends on depHome and that depHome is referenced by refHome, and sets
    * flag 8192 on both. Both must be active; otherwise nothing changes and false is returned.
    * Example: after updateHomeDeps("/a", "/b"), detachHome on /b throws while /a holds the
    * reference.
    */
   public boolean updateHomeDeps(String refHome, String depHome) {
      OiiiOracleHomeInfo ohiRef = this.getHomeWithLocation(refHome);
      OiiiOracleHomeInfo ohiDep = this.getHomeWithLocation(depHome);
      int idxRef = OiixVectorOps.vectIndexOf(this.m_oracleHomes, ohiRef);
      int idxDep = OiixVectorOps.vectIndexOf(this.m_oracleHomes, ohiDep);
      if (idxRef != -1 && idxDep != -1) {
         ohiRef = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(idxRef);
         ohiDep = (OiiiOracleHomeInfo)this.m_oracleHomes.elementAt(idxDep);
         ohiRef.addDepHome(ohiDep.getLocation());
         ohiDep.addRefHome(ohiRef.getLocation());
         ohiRef.updateDirtyFlags(8192L);
         ohiDep.updateDirtyFlags(8192L);
         this.m_oracleHomes.setElementAt(ohiRef, idxRef);
         this.m_oracleHomes.setElementAt(ohiDep, idxDep);
      }

      return idxRef != -1 && idxDep != -1;
   }

   /**
    * Replaces the active list with whatever the stream holds; composite and removed homes, the
    * highest index and properties are not touched.
    */
   public Vector loadHomesFromStream(InputStream is, OiiiInstallInventoryStreamReader reader) throws IOException {
      this.m_oracleHomes = reader.readHomes(is);
      return this.m_oracleHomes;
   }

   /**
    * Index 0 is read as a virtual home without a lookup; other indexes must be active homes, or a
    * read exception is thrown. The steps after reading follow the lazy load, except that the area
    * control is not stamped and config tools are not read.
    */
   public Vector loadCompsFromStream(int homeIndex, InputStream is, OiiiInstallInventoryStreamReader reader) throws IOException {
      int homeType = OiiiOracleHomeInfo.S_VIRTUAL_HOME;
      if (homeIndex != 0) {
         OiiiOracleHomeInfo homeInfo = this.getHomeInfo(homeIndex);
         if (homeInfo == null) {
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_INDEX_NOT_FOUND", new Object[]{new Integer(homeIndex)});
            throw new OiiiInstallInventoryReadException(sMsg);
         }

         homeType = homeInfo.getHomeType();
      }

      OiiiInvHomeInfo oihi = reader.readComps(is, homeIndex, homeType, this.m_nPlatform);
      Vector vComps = oihi.getCompsVect();
      this.setInvHomeInfo(homeIndex, oihi);
      this.setupRefsForVect(homeIndex);
      int size = vComps != null ? vComps.size() : 0;

      for(int i = 0; i < size; ++i) {
         OiiiInstallCompInvEntry ice = (OiiiInstallCompInvEntry)vComps.elementAt(i);
         ice.setOHIndex(homeIndex);
      }

      this.correctOneoffInventoryEntries(oihi);
      return this.getAllCompsVect(homeIndex);
   }

   /**
    * Validates the home index the same way as loadCompsFromStream, then stores the libraries read
    * from the stream for that home.
    */
   public OiiiLibrariesInfo loadLibsFromStream(int homeIndex, InputStream is, OiiiInstallInventoryStreamReader reader) throws IOException {
      if (homeIndex != 0) {
         OiiiOracleHomeInfo homeInfo = this.getHomeInfo(homeIndex);
         if (homeInfo == null) {
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_INDEX_NOT_FOUND", new Object[]{new Integer(homeIndex)});
            throw new OiiiInstallInventoryReadException(sMsg);
         }
      }

      OiiiLibrariesInfo libsInfo = reader.readLibs(is, homeIndex, this.m_nPlatform);
      this.setAllCompsLibsInfo(homeIndex, libsInfo);
      return libsInfo;
   }

   /**
    * Collects every dependee pair, from any component of the home, that points at another home
    * index; repeats are kept. Example: a component in home 4 with dependees in homes 4 and 0 adds
    * only the 0 pair.
    */
   List getExternalDependees(int homeIndex) {
      Enumeration enumComps = this.getAllComps(homeIndex);
      ArrayList alExtDeps = new ArrayList();

      while(true) {
         Vector vDeps;
         // The nested loops skip components with no dependees, null or empty, until one with
         // dependees is found or the enumeration ends.
         do {
            do {
               if (!enumComps.hasMoreElements()) {
                  return alExtDeps;
               }

               OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)enumComps.nextElement();
               vDeps = invEntry.getDependees();
            } while(vDeps == null);
         } while(vDeps.isEmpty());

         Enumeration enumDeps = vDeps.elements();

         while(enumDeps.hasMoreElements()) {
            OiiiCompIdOhPair depIdOh = (OiiiCompIdOhPair)enumDeps.nextElement();
            int depOhIdx = depIdOh.getOHIndex();
            if (depOhIdx != homeIndex) {
               alExtDeps.add(depIdOh);
            }
         }
      }
   }

   /**
    * Sums the extended file size of every component in the active home at sHomeLoc. The directory
    * must exist and a home must be recorded there; otherwise OiiiNoSuchHomeException is thrown.
    */
   public long getTotalHomeSize(String sHomeLoc) throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException {
      OiiiOracleHomeInfo homeInfo = this.getHomeWithLocation(sHomeLoc);
      File fHomeLoc = new File(sHomeLoc);
      if (fHomeLoc.exists() && fHomeLoc.isDirectory() && homeInfo != null) {
         long lSize = 0L;
         int homeIndex = homeInfo.getIndex();
         Enumeration enumComps = this.getAllComps(homeIndex);

         while(enumComps.hasMoreElements()) {
            OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)enumComps.nextElement();
            lSize += invEntry.getFileSizeInfoEx().getSizeEx();
         }

         return lSize;
      } else {
         String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND", new Object[]{sHomeLoc});
         throw new OiiiNoSuchHomeException(sMsg);
      }
   }

   /**
    * Same checks as getTotalHomeSize, but counts only components whose install ID reports
    * component type 1.
    */
   public long getSizeOfComponentsInHome(String sHomeLoc) throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException {
      OiiiOracleHomeInfo homeInfo = this.getHomeWithLocation(sHomeLoc);
      File fHomeLoc = new File(sHomeLoc);
      if (fHomeLoc.exists() && fHomeLoc.isDirectory() && homeInfo != null) {
         long lSize = 0L;
         int homeIndex = homeInfo.getIndex();
         Enumeration enumComps = this.getAllComps(homeIndex);

         while(enumComps.hasMoreElements()) {
            OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)enumComps.nextElement();
            if (invEntry.getCompInstallID().getCompType() == 1) {
               lSize += invEntry.getFileSizeInfoEx().getSizeEx();
            }
         }

         return lSize;
      } else {
         String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND", new Object[]{sHomeLoc});
         throw new OiiiNoSuchHomeException(sMsg);
      }
   }

   /**
    * Clears the stored component list for the index.
    */
   public void disposeCompsList(int homeIndex) {
      this.setAllCompsVect(homeIndex, (Vector)null);
   }

   private void disposeLibsInfo(int homeIndex) {
   }

   /**
    * Searches active homes only.
    */
   public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc) {
      return this.getHomeWithLocation(sHomeLoc, this.m_oracleHomes);
   }

   /**
    * Searches only active or composite homes of the requested type, as filtered by getHomes(int).
    */
   public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, int iHomeType) {
      Vector vHomes = this.getHomes(iHomeType);
      return this.getHomeWithLocation(sHomeLoc, vHomes);
   }

   /**
    * Resolves the home index from the location with OiiiOracleHomeInfo.getOHIndex, then matches
    * that index within the same vector.
    */
   private OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int homeIndex = OiiiOracleHomeInfo.getOHIndex(vHomes, sHomeLoc);
      if (homeIndex != -1) {
         homeInfo = this.getHomeInfo(homeIndex, vHomes);
      }

      return homeInfo;
   }

   public OiiiOracleHomeInfo getCompositeHomeWithLocation(String sCompositeHomeLoc) {
      return this.getCompositeHomeWithLocation(sCompositeHomeLoc, this.m_compositeOracleHomes);
   }

   /**
    * Here the number from getCompOHIndex is used directly as a position in the vector, not as a
    * home index.
    */
   private OiiiOracleHomeInfo getCompositeHomeWithLocation(String sHomeLoc, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int homeIndex = OiiiOracleHomeInfo.getCompOHIndex(vHomes, sHomeLoc);
      if (homeIndex != -1) {
         homeInfo = (OiiiOracleHomeInfo)vHomes.elementAt(homeIndex);
      }

      return homeInfo;
   }

   public OiiiOracleHomeInfo getHomeWithName(String sHomeName) {
      return this.getHomeWithName(sHomeName, this.m_oracleHomes);
   }

   /**
    * First home whose name equals sHomeName ignoring case; a null name never matches.
    */
   private OiiiOracleHomeInfo getHomeWithName(String sHomeName, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         if (sHomeName != null && sHomeName.equalsIgnoreCase(ohi.getName())) {
            homeInfo = ohi;
            break;
         }
      }

      return homeInfo;
   }

   public OiiiOracleHomeInfo getCompositeHomeWithTypeName(String sHomeTypeName) {
      return this.getCompositeHomeWithTypeName(sHomeTypeName, this.m_compositeOracleHomes);
   }

   /**
    * First composite home whose type name equals sHomeTypeName ignoring case; a null type name
    * never matches.
    */
   private OiiiOracleHomeInfo getCompositeHomeWithTypeName(String sHomeTypeName, Vector vHomes) {
      OiiiOracleHomeInfo homeInfo = null;
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         if (sHomeTypeName != null && sHomeTypeName.equalsIgnoreCase(ohi.getCompositeHomeTypeName())) {
            homeInfo = ohi;
            break;
         }
      }

      return homeInfo;
   }

   void setXMLHLUnknownElement(XMLElement xmlHLUnknownElement) {
      this.m_xmlHLUnknownElement = xmlHLUnknownElement;
   }

   void setXMLInvUnknownElement(XMLElement xmlInvUnknownElement) {
      this.m_xmlInvUnknownElement = xmlInvUnknownElement;
   }

   XMLElement getXMLInvUnknownElement() {
      return this.m_xmlInvUnknownElement;
   }

   XMLElement getXMLHLUnknownElement() {
      return this.m_xmlHLUnknownElement;
   }

   /**
    * Requires the bound area control to be an OiiiCompositeAreaControl.
    */
   private OiiiCompositeAreaControl getInstallAreaControl() {
      return (OiiiCompositeAreaControl)this.getAreaControl();
   }

   /**
    * Resolves the home by name (an unknown name throws) and creates the entry with no files to
    * patch.
    */
   public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      Vector filesToPatch = new Vector();
      return this.createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
   }

   public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback, int homeIndex) throws OiiiOneoffException {
      return this.createMiniPatchsetInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
   }

   /**
    * Name-based overloads turn the name into an index through getOneoffHomeIndex, which throws for
    * unknown names.
    */
   public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      Vector filesToPatch = new Vector();
      return this.createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
   }

   public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback, int homeIndex) throws OiiiOneoffException {
      return this.createOneoffInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
   }

   public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch, boolean bRollback, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      return this.createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
   }

   /**
    * Throws when the home already holds a one-off with this ID; otherwise it builds a new entry
    * without adding it, so the caller must still call addOneoffInvEntry.
    */
   public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch, boolean bRollback, int homeIndex) throws OiiiOneoffException {
      OiiiInstallOneoffInvEntry retEntry = null;
      retEntry = this.getOneoffInvEntry(id, homeIndex);
      if (retEntry != null) {
         // Index 0 is reported under the Independent Products name in the message.
         String homeName = homeIndex == 0 ? "Independent Products" : this.getHomeInfo(homeIndex).getName();
         Object[] args = new Object[]{id, homeName};
         throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
      } else {
         retEntry = new OiiiInstallOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
         return retEntry;
      }
   }

   public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      this.addOneoffInvEntry(oneoffInvEntry, homeIndex);
   }

   /**
    * Appends the entry to the home's one-off list and marks a non-zero home dirty. A duplicate ID
    * throws, and so does a home whose info cannot be loaded, since the duplicate check runs before
    * the list is used.
    */
   public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, int homeIndex) throws OiiiOneoffException {
      OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
      String id = oneoffInvEntry.getID().getID();
      String homeName = null;
      if (homeIndex == 0) {
         homeName = "Independent Products";
      } else {
         OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
         homeName = oInfo.getName();
      }

      OiiiInstallOneoffInvEntry oEntry = this.getOneoffInvEntry(id, homeIndex);
      if (oEntry != null) {
         Object[] args = new Object[]{id, homeName};
         throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
      } else {
         Vector vOneoffs = oihi.getOneoffsVect();
         vOneoffs.addElement(oneoffInvEntry);
         if (homeIndex != 0) {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
         }

      }
   }

   public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch, boolean bRollback, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      return this.createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
   }

   /**
    * Same as createOneoffInvEntry, but for mini-patchsets, with its own duplicate message key.
    */
   public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch, boolean bRollback, int homeIndex) throws OiiiOneoffException {
      OiiiInstallMiniPatchsetInvEntry retEntry = null;
      retEntry = this.getMiniPatchsetInvEntry(id, homeIndex);
      if (retEntry != null) {
         String homeName = homeIndex == 0 ? "Independent Products" : this.getHomeInfo(homeIndex).getName();
         Object[] args = new Object[]{id, homeName};
         throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
      } else {
         retEntry = new OiiiInstallMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
         return retEntry;
      }
   }

   public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      return this.addMiniPatchsetInvEntry(MiniPatchsetInvEntry, homeIndex);
   }

   /**
    * Like addOneoffInvEntry, but also refuses when the home holds a component named as a base
    * component at a version later than that base's from-version. Example: base X from 1.0 and an
    * installed X 1.2 throws.
    */
   public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, int homeIndex) throws OiiiOneoffException {
      OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
      String id = MiniPatchsetInvEntry.getID().getID();
      String homeName = null;
      if (homeIndex == 0) {
         homeName = "Independent Products";
      } else {
         OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
         homeName = oInfo.getName();
      }

      OiiiInstallMiniPatchsetInvEntry oEntry = this.getMiniPatchsetInvEntry(id, homeIndex);
      if (oEntry != null) {
         Object[] args = new Object[]{id, homeName};
         throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
      } else {
         Vector compsVect = oihi.getCompsVect();
         if (compsVect != null) {
            int kSize = MiniPatchsetInvEntry.getBaseComps() != null ? MiniPatchsetInvEntry.getBaseComps().size() : 0;

            for(int k = 0; k < kSize; ++k) {
               OiiiCompIdVerPair cIdVerPair = (OiiiCompIdVerPair)MiniPatchsetInvEntry.getBaseComps().elementAt(k);
               String baseCompName = cIdVerPair.getCompIdOhPair().getCompID().getName();
               OiiiVersion baseCompVersion = cIdVerPair.getFromVersion();

               for(int i = 0; i < compsVect.size(); ++i) {
                  OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry)compsVect.get(i);
                  OiiiCompInstallID cid = icie.getCompInstallID();
                  OiiiVersion compVer = cid.getVersion();
                  String compName = cid.getName();
                  if (baseCompName.equals(compName) && compVer.laterThan(baseCompVersion)) {
                     Object[] args = new Object[]{id, compName, compVer, homeName};
                     throw new OiiiOneoffException("S_MINIPATCHSET_HIGHER_VERSION_BASE_COMP_EXIST", args);
                  }
               }
            }
         }

         Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
         vMiniPatchsets.addElement(MiniPatchsetInvEntry);
         if (homeIndex != 0) {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
         }

         return oEntry;
      }
   }

   /**
    * Sets the version on every component ID in the home with that name, and on matching IDs inside
    * every component's dependency rules. It returns whether a component itself matched; a non-zero
    * home is marked dirty either way.
    */
   public boolean updateCompVersion(String compName, OiiiVersion version, int homeIndex) {
      boolean versionChanged = false;
      // Called for its side effect of loading the home's lists before the component vector is
      // read.
      this.getCompOHListInfo(homeIndex);
      String homeName = null;
      if (homeIndex == 0) {
         homeName = "Independent Products";
      } else {
         OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
         homeName = oInfo.getName();
      }

      Vector comps = this.getCompOHListElement(homeIndex);

      int i;
      OiiiCompInstallID cid;
      for(i = 0; i < comps.size(); ++i) {
         OiiiCompInvEntry ocie = (OiiiCompInvEntry)comps.get(i);
         cid = ocie.getCompInstallID();
         if (cid.getName().equals(compName)) {
            cid.setVersion(version);
            versionChanged = true;
         }
      }

      for(i = 0; i < comps.size(); ++i) {
         OiiiCompInvEntry ocie = (OiiiCompInvEntry)comps.get(i);
         OiisDeps deps = ocie.getDeps();
         if (deps != null) {
            Vector depRules = deps.getDepRules();

            for(int j = 0; j < depRules.size(); ++j) {
               OiisDepRule rule = (OiisDepRule)depRules.elementAt(j);
               Vector vDepComps = rule.getDepCompIds();

               for(int k = 0; k < vDepComps.size(); ++k) {
                  cid = (OiiiCompInstallID)vDepComps.elementAt(k);
                  if (cid.getName().equals(compName)) {
                     cid.setVersion(version);
                     vDepComps.setElementAt(cid, k);
                  }
               }
            }
         }
      }

      if (homeIndex != 0) {
         OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
         oohi.setDirty(true);
      }

      return versionChanged;
   }

   /**
    * Searches active homes in list order, then index 0, returning the first match. A home whose
    * info cannot be loaded throws and ends the search.
    */
   public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id) throws OiiiOneoffException {
      OiiiInstallMiniPatchsetInvEntry oEntry = null;
      Vector vHomes = this.getHomes();
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         oEntry = this.getMiniPatchsetInvEntry(id, oInfo.getIndex());
         if (oEntry != null) {
            break;
         }
      }

      if (oEntry == null) {
         oEntry = this.getMiniPatchsetInvEntry(id, 0);
      }

      return oEntry;
   }

   /**
    * Same search order as getMiniPatchsetInvEntry(String): active homes, then index 0.
    */
   public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id) throws OiiiOneoffException {
      OiiiInstallOneoffInvEntry oEntry = null;
      Vector vHomes = this.getHomes();
      int iSize = vHomes != null ? vHomes.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);
         oEntry = this.getOneoffInvEntry(id, oInfo.getIndex());
         if (oEntry != null) {
            break;
         }
      }

      if (oEntry == null) {
         oEntry = this.getOneoffInvEntry(id, 0);
      }

      return oEntry;
   }

   /**
    * Removes a mini-patchset from its home. A null entry, a home not active, or an entry not in
    * the home's list throws. Removal is refused when a one-off in that home patches a base
    * component at its to-version and that differs from the from-version. Example: X from 1.0 to
    * 1.1 with a one-off patching X 1.1 is refused.
    */
   public void removeMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry MiniPatchsetInvEntry) throws OiiiOneoffException {
      if (MiniPatchsetInvEntry == null) {
         throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME");
      } else {
         int homeIndex = MiniPatchsetInvEntry.getHomeIndex();
         Object[] args;
         if (homeIndex != 0) {
            OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
            if (oInfo == null) {
               args = new Object[]{MiniPatchsetInvEntry.getID().getID()};
               throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_WITH_INVALID_HOME", args);
            }
         }

         OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
         Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
         if (vMiniPatchsets != null && vMiniPatchsets.size() != 0) {
            if (vMiniPatchsets.contains(MiniPatchsetInvEntry)) {
               Vector compsList = MiniPatchsetInvEntry.getBaseComps();
               int nBaseComps = compsList != null ? compsList.size() : 0;
               Vector vOneoffs = this.getAllOneoffInvEntries(homeIndex);
               int nOneoffs = vOneoffs != null ? vOneoffs.size() : 0;

               for(int k = 0; k < nBaseComps; ++k) {
                  OiiiCompIdVerPair cIdVerPair = (OiiiCompIdVerPair)compsList.elementAt(k);
                  OiiiCompInstallID cid = cIdVerPair.getCompIdOhPair().getCompID();

                  for(int l = 0; l < nOneoffs; ++l) {
                     OiiiInstallOneoffInvEntry oneOffInvEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(l);
                     boolean isPatched = oneOffInvEntry.isComponentPatched(cid.getName(), cIdVerPair.getToVersion().toString());
                     if (isPatched && !cIdVerPair.getToVersion().equals(cIdVerPair.getFromVersion())) {
                        args = new Object[]{MiniPatchsetInvEntry.getID().getID(), oneOffInvEntry.getID()};
                        throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_PATCHED", args);
                     }
                  }
               }

               vMiniPatchsets.remove(MiniPatchsetInvEntry);
               if (homeIndex != 0) {
                  OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
                  oohi.setDirty(true);
               }

            } else {
               args = new Object[]{MiniPatchsetInvEntry.getID().getID()};
               throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME", args);
            }
         } else {
            args = new Object[]{MiniPatchsetInvEntry.getID().getID()};
            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME", args);
         }
      }
   }

   /**
    * Removes a one-off from its own home's list and marks a non-zero home dirty; a home not active
    * or an entry not in the list throws.
    */
   public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry) throws OiiiOneoffException {
      int homeIndex = oneoffInvEntry.getHomeIndex();
      Object[] args;
      if (homeIndex != 0) {
         OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
         if (oInfo == null) {
            args = new Object[]{oneoffInvEntry.getID().getID()};
            throw new OiiiOneoffException("S_ONEOFF_ENTRY_WITH_INVALID_HOME", args);
         }
      }

      OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
      Vector vOneoffs = oihi.getOneoffsVect();
      if (vOneoffs != null && vOneoffs.size() != 0) {
         if (vOneoffs.contains(oneoffInvEntry)) {
            vOneoffs.remove(oneoffInvEntry);
            if (homeIndex != 0) {
               OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
               oohi.setDirty(true);
            }

         } else {
            args = new Object[]{oneoffInvEntry.getID().getID()};
            throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME", args);
         }
      } else {
         args = new Object[]{oneoffInvEntry.getID().getID()};
         throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME", args);
      }
   }

   /**
    * An unknown home name gives null instead of an exception.
    */
   public Vector getAllMiniPatchsetInvEntries(String homeName) {
      int homeIndex = 0;

      try {
         homeIndex = this.getOneoffHomeIndex(homeName);
      } catch (Exception e) {
         return null;
      }

      return this.getAllMiniPatchsetInvEntries(homeIndex);
   }

   public Vector getAllOneoffInvEntries(String homeName) {
      int homeIndex = 0;

      try {
         homeIndex = this.getOneoffHomeIndex(homeName);
      } catch (Exception e) {
         return null;
      }

      return this.getAllOneoffInvEntries(homeIndex);
   }

   /**
    * A null home gives null.
    */
   public Vector getAllMiniPatchsetInvEntries(OiiiOracleHomeInfo oohi) {
      if (oohi == null) {
         return null;
      } else {
         int homeIndex = oohi.getIndex();
         return this.getAllMiniPatchsetInvEntries(homeIndex);
      }
   }

   public Vector getAllOneoffInvEntries(OiiiOracleHomeInfo oohi) {
      if (oohi == null) {
         return null;
      } else {
         int homeIndex = oohi.getIndex();
         return this.getAllOneoffInvEntries(homeIndex);
      }
   }

   /**
    * Returns the home's live mini-patchset vector, or null when the home info cannot be obtained.
    */
   public Vector getAllMiniPatchsetInvEntries(int homeIndex) {
      OiiiInvHomeInfo oihi = null;

      try {
         oihi = this.getCompOHListInfo(homeIndex);
         if (oihi == null) {
            return null;
         }
      } catch (Exception e) {
         e.getMessage();
         if (oihi == null) {
            return null;
         }
      }

      return oihi.getMiniPatchsetsVect();
   }

   /**
    * Returns the home's live one-off vector, or null when the home info cannot be obtained.
    */
   public Vector getAllOneoffInvEntries(int homeIndex) {
      OiiiInvHomeInfo oihi = null;

      try {
         oihi = this.getCompOHListInfo(homeIndex);
         if (oihi == null) {
            return null;
         }
      } catch (Exception e) {
         e.getMessage();
         if (oihi == null) {
            return null;
         }
      }

      return oihi.getOneoffsVect();
   }

   /**
    * True when a component with that name has no patch entry and at least one mini-patchset
    * applied.
    */
   public boolean isComponentInPatchSetUpdate(String compName, int oracleHomeIndex) {
      Vector rawInstalledProducts = this.getAllCompsVect(oracleHomeIndex);

      for(int i = 0; i < rawInstalledProducts.size(); ++i) {
         OiiiInstallCompInvEntry instCompInvEntry = (OiiiInstallCompInvEntry)rawInstalledProducts.get(i);
         if (instCompInvEntry.getCompInstallID().getName().equals(compName) && instCompInvEntry.getPatchInvEntry() == null && instCompInvEntry.getMiniPatchsetsList().size() != 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reports whether any file to patch is already claimed by a one-off, and appends each claiming
    * one-off ID once to oneoffConflicts. An unknown home name gives false with nothing added.
    * Index 0 uses the inventory location as its base path.
    */
   public boolean filesHaveConflicts(String homeName, Vector filesToPatch, Vector oneoffConflicts) {
      boolean bRet = false;
      int homeIndex = -1;

      try {
         homeIndex = this.getOneoffHomeIndex(homeName);
      } catch (Exception e) {
         return bRet;
      }

      String sHomePath = null;
      if (homeIndex == 0) {
         sHomePath = this.getInstallAreaControl().getInventoryLocForHome(0);
      } else {
         sHomePath = this.getHomeLocation(homeIndex);
      }

      int iSize = filesToPatch != null ? filesToPatch.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiFileMapFileEntry oFileEntry = (OiiiFileMapFileEntry)filesToPatch.elementAt(i);
         String sOwnerFile = oFileEntry.getOwnerFileName();
         String sFile = oFileEntry.getFileName();
         OiiiFileMapFileEntry oOwnerEntry = null;
         OiiiFileMapFileEntry oEntry = null;
         if (sOwnerFile != null) {
            oOwnerEntry = this.getInstallAreaControl().getFileMapFileEntry(sHomePath, sOwnerFile);
         }

         // With an owner entry, the file is looked up inside it first; a direct lookup follows
         // only for paths that start from the root.
         if (oOwnerEntry != null) {
            oEntry = oOwnerEntry.getFileEntry(sFile);
            if (oEntry == null && OiiiFileMapEntry.pathStartsFromRoot(sFile)) {
               oEntry = this.getInstallAreaControl().getFileMapFileEntry(sHomePath, sFile);
            }
         } else {
            oEntry = this.getInstallAreaControl().getFileMapFileEntry(sHomePath, sFile);
         }

         if (oEntry != null) {
            Vector vOneoffRefs = oEntry.getReferencerOneoffs();
            int nSize = vOneoffRefs != null ? vOneoffRefs.size() : 0;
            if (nSize > 0) {
               bRet = true;

               for(int k = 0; k < nSize; ++k) {
                  OiiiOneoffInstallID oneoffID = (OiiiOneoffInstallID)vOneoffRefs.elementAt(k);
                  if (!oneoffConflicts.contains(oneoffID)) {
                     oneoffConflicts.addElement(oneoffID);
                  }
               }
            }
         }
      }

      return bRet;
   }

   /**
    * True when any one-off in the home already patches one of the given bugs; each such one-off ID
    * is added once. An unknown home name gives false.
    */
   public boolean anyBugsPatched(String homeName, Vector bugFixes, Vector oneoffConflicts) {
      boolean bRet = false;
      Vector vOneoffs = this.getAllOneoffInvEntries(homeName);
      int iSize = vOneoffs != null ? vOneoffs.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
         if (oEntry.anyBugsPatched(bugFixes)) {
            bRet = true;
            if (!oneoffConflicts.contains(oEntry.getID())) {
               oneoffConflicts.addElement(oEntry.getID());
            }
         }
      }

      return bRet;
   }

   /**
    * True unless some one-off's isBugsSuperset check fails for the given bugs; those IDs are added
    * once. A home with no one-offs, or an unknown name, gives true.
    */
   public boolean isBugsSuperset(String homeName, Vector bugFixes, Vector oneoffSupersets) {
      boolean bRet = true;
      Vector vOneoffs = this.getAllOneoffInvEntries(homeName);
      int iSize = vOneoffs != null ? vOneoffs.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
         if (!oEntry.isBugsSuperset(bugFixes)) {
            bRet = false;
            if (!oneoffSupersets.contains(oEntry.getID())) {
               oneoffSupersets.addElement(oEntry.getID());
            }
         }
      }

      return bRet;
   }

   /**
    * True when any one-off reports bug conflicts with the given bugs; each such ID is added once.
    * An unknown home name gives false.
    */
   public boolean bugsHaveConflicts(String homeName, Vector bugFixes, Vector oneoffConflicts) {
      boolean bRet = false;
      Vector vOneoffs = this.getAllOneoffInvEntries(homeName);
      int iSize = vOneoffs != null ? vOneoffs.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
         if (oEntry.bugsHaveConflicts(bugFixes)) {
            bRet = true;
            if (!oneoffConflicts.contains(oEntry.getID())) {
               oneoffConflicts.addElement(oEntry.getID());
            }
         }
      }

      return bRet;
   }

   public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      return this.getMiniPatchsetInvEntry(id, homeIndex);
   }

   /**
    * Throws when the home's info cannot be obtained; otherwise returns the first mini-patchset
    * whose ID string equals id exactly (case matters), or null.
    */
   public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, int homeIndex) throws OiiiOneoffException {
      OiiiInvHomeInfo oihi = null;
      OiiiInstallMiniPatchsetInvEntry retEntry = null;

      try {
         oihi = this.getCompOHListInfo(homeIndex);
         if (oihi == null) {
            throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
         }
      } catch (Exception e) {
         e.getMessage();
         if (oihi == null) {
            throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
         }
      }

      Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
      int iSize = vMiniPatchsets != null ? vMiniPatchsets.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
         OiiiOneoffInstallID oID = oEntry.getID();
         if (id.equals(oID.getID())) {
            retEntry = oEntry;
            break;
         }
      }

      return retEntry;
   }

   public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, String homeName) throws OiiiOneoffException {
      int homeIndex = this.getOneoffHomeIndex(homeName);
      return this.getOneoffInvEntry(id, homeIndex);
   }

   /**
    * Same as the mini-patchset lookup, for one-offs: throws when the home's info is unavailable,
    * otherwise exact ID match or null.
    */
   public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, int homeIndex) throws OiiiOneoffException {
      OiiiInvHomeInfo oihi = null;
      OiiiInstallOneoffInvEntry retEntry = null;

      try {
         oihi = this.getCompOHListInfo(homeIndex);
         if (oihi == null) {
            throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
         }
      } catch (Exception e) {
         e.getMessage();
         if (oihi == null) {
            throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
         }
      }

      Vector vOneoffs = oihi.getOneoffsVect();
      int iSize = vOneoffs != null ? vOneoffs.size() : 0;

      for(int i = 0; i < iSize; ++i) {
         OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
         OiiiOneoffInstallID oID = oEntry.getID();
         if (id.equals(oID.getID())) {
            retEntry = oEntry;
            break;
         }
      }

      return retEntry;
   }

   /**
    * Writes the home's mini-patchsets as XML: an optional directive and header, the start tag of
    * the preserved list element (or a new one), its preserved children printed as they are, then
    * each entry's own XML and a literal closing tag. The home info must be loadable and the
    * unknown-elements table non-null.
    */
   void writeMiniPatchsets(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {
      if (bHeader) {
         pWriter.println(OixsXMLOps.createXMLDirective(true));
         pWriter.println(OixsXMLOps.getStandardHeader());
      }

      Vector vMiniPatchsets = this.getCompOHListInfo(homeIndex).getMiniPatchsetsVect();
      Hashtable hTags = this.getCompOHUnknownElementsTable(homeIndex);
      XMLElement elMiniPatchsetList = (XMLElement)hTags.get("PATCHSET_UPDATE_LIST");
      if (elMiniPatchsetList == null) {
         elMiniPatchsetList = new XMLElement("PATCHSET_UPDATE_LIST");
      }

      String sCurrentTag = OixsXMLOps.getStartTag(elMiniPatchsetList);
      pWriter.println(sCurrentTag);
      NodeList nl = elMiniPatchsetList.getChildNodes();
      int len = nl != null ? nl.getLength() : 0;

      int nCount;
      for(nCount = 0; nCount < len; ++nCount) {
         XMLElement el = (XMLElement)nl.item(nCount);
         el.print(pWriter);
      }

      nCount = vMiniPatchsets != null ? vMiniPatchsets.size() : 0;

      for(int i = 0; i < nCount; ++i) {
         OiiiMiniPatchsetInvEntry invEntry = (OiiiMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
         OixsXMLizable comp = (OixsXMLizable)vMiniPatchsets.elementAt(i);
         comp.writeXML(pWriter);
      }

      pWriter.println("</PATCHSET_UPDATE_LIST>");
   }

   /**
    * Same layout as writeMiniPatchsets for the one-off list, except that duplicate one-offs and
    * duplicate bug numbers are first removed from the in-memory entries themselves.
    */
   void writeOneoffs(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {
      if (bHeader) {
         pWriter.println(OixsXMLOps.createXMLDirective(true));
         pWriter.println(OixsXMLOps.getStandardHeader());
      }

      Vector vOneoffs = this.getCompOHListInfo(homeIndex).getOneoffsVect();
      Hashtable hTags = this.getCompOHUnknownElementsTable(homeIndex);
      XMLElement elOneoffList = (XMLElement)hTags.get("ONEOFF_LIST");
      if (elOneoffList == null) {
         elOneoffList = new XMLElement("ONEOFF_LIST");
      }

      String sCurrentTag = OixsXMLOps.getStartTag(elOneoffList);
      pWriter.println(sCurrentTag);
      NodeList nl = elOneoffList.getChildNodes();
      int len = nl != null ? nl.getLength() : 0;

      int nCount;
      for(nCount = 0; nCount < len; ++nCount) {
         XMLElement el = (XMLElement)nl.item(nCount);
         el.print(pWriter);
      }

      this.removeDuplicateOneOffs(vOneoffs);
      this.removeDuplicateBugListFromOneOffs(vOneoffs);
      nCount = vOneoffs != null ? vOneoffs.size() : 0;

      for(int i = 0; i < nCount; ++i) {
         OiiiOneoffInvEntry invEntry = (OiiiOneoffInvEntry)vOneoffs.elementAt(i);
         OixsXMLizable comp = (OixsXMLizable)vOneoffs.elementAt(i);
         comp.writeXML(pWriter);
      }

      pWriter.println("</ONEOFF_LIST>");
   }

   /**
    * Maps "Independent Products" (ignoring case) to 0 before any home is checked, so an active
    * home with that name cannot be reached by name. Other names resolve through active homes only;
    * no match throws S_ONEOFF_INVALID_HOME.
    */
   private int getOneoffHomeIndex(String homeName) throws OiiiOneoffException {
      int homeIndex = -1;
      if (homeName.equalsIgnoreCase("Independent Products")) {
         homeIndex = 0;
      } else {
         OiiiOracleHomeInfo oohi = this.getHomeWithName(homeName);
         if (oohi != null) {
            homeIndex = oohi.getIndex();
         }
      }

      if (homeIndex == -1) {
         Object[] args = new Object[]{homeName};
         throw new OiiiOneoffException("S_ONEOFF_INVALID_HOME", args);
      } else {
         return homeIndex;
      }
   }

   private void synchClock() {
      long tick = 2000L;
      long lCurrentTime = System.currentTimeMillis();
      long lRemainder = lCurrentTime % tick;

      try {
         Thread.currentThread();
         Thread.sleep(tick - lRemainder + 100L);
      } catch (InterruptedException e) {
      }

   }

   private String generateRemovedHomeName(String sCurName) {
      Vector vOUIHomes = this.getAllOUIHomes();
      String sRemovedName = "REMOVED_" + sCurName;
      boolean bFound = false;
      int runningCount = 0;

      while(!bFound) {
         String sRunningCount = "_" + runningCount;
         int nRunningCountLen = sRunningCount.length();
         String sName = sRemovedName;
         if (sRemovedName.length() + nRunningCountLen > 128) {
            sName = sRemovedName.substring(0, 128 - nRunningCountLen);
         }

         sName = sName + sRunningCount;
         if (this.getHomeWithName(sName, vOUIHomes) == null) {
            bFound = true;
            sRemovedName = sName;
         } else {
            ++runningCount;
         }
      }

      return sRemovedName;
   }

   private void saveConfigInfo(int homeIndex) throws IOException {
      OiiiCompositeAreaControl iac = this.getInstallAreaControl();
      String sFileLoc = iac.getXMLConfigFileLoc(homeIndex);
      OiiiConfigXMLWriter writer = OiiiConfigXMLWriter.getWriter();
      writer.writeXML(this.getAllCompsVect(homeIndex), sFileLoc);
   }

   /**
    * Returns the ORACLE_HOSTNAME clone variable, the same for every home index.
    */
   public String getFullHostName(int nHomeIndex) {
      return CloneVariables.getValue("ORACLE_HOSTNAME");
   }

   /**
    * False unless the home has nodes, the request is non-empty, and the home's list is at least as
    * long; only then does OiixVectorOps.vectorSubset decide. Example: home {n1, n2, n3} against a
    * request of four nodes is false without the subset check.
    */
   private boolean doNodeListsMatch(Vector vNodes, String[] nodeList) {
      boolean bMatch = false;
      int iNodesVSize = vNodes != null ? vNodes.size() : 0;
      if (iNodesVSize > 0 && nodeList.length > 0 && iNodesVSize >= nodeList.length) {
         Vector vNodeList = OiixVectorOps.strArr2Vect(nodeList);
         bMatch = OiixVectorOps.vectorSubset(vNodeList, vNodes);
      }

      return bMatch;
   }

   /**
    * Reads one Java-serialized inventory from the given file and prints its toString; any failure
    * is printed to standard error.
    */
   public static void main(String[] args) {
      try {
         if (args.length != 1) {
            System.err.println("Usage : OiiiCompositeHomeInventory <inv file>");
         } else {
            String fileLoc = args[0];
            FileInputStream fis = new FileInputStream(fileLoc);
            ObjectInputStream ois = new ObjectInputStream(fis);
            OiiiCompositeHomeInventory instInv = (OiiiCompositeHomeInventory)ois.readObject();
            System.out.println(instInv.toString());
            ois.close();
            fis.close();
         }
      } catch (Exception e) {
         System.err.println("Exception " + e + " occurred");
         e.printStackTrace();
      }

   }

   /**
    * When the oraparam extension path is set and <scratch>/ext exists, copies each non-empty
    * subdirectory into the home's scripts ext directory under the same name. A copy failure is
    * printed and the loop moves on.
    */
   public void saveExtFiles(int homeIndex) {
      if (DefaultOraparamIni.ifExtPathSet()) {
         String sJarTempLoc = System.getProperty("oracle.installer.scratchPath");
         sJarTempLoc = OiixPathOps.concatPath(sJarTempLoc, EXT);
         sJarTempLoc = OiixPathOps.getNativeForm(sJarTempLoc);
         OiiiCompositeAreaControl iac = this.getInstallAreaControl();
         File jarDir = new File(sJarTempLoc);
         if (jarDir.exists()) {
            String sJarHomeLoc = OiixPathOps.concatPath(iac.getScriptsLoc(homeIndex), EXT);
            File extDir = new File(sJarTempLoc);
            File[] childDir = extDir.listFiles();

            for(int i = 0; i < childDir.length; ++i) {
               File[] childDirFiles = childDir[i].listFiles();
               // Plain files have no listing (listFiles gives null), so only subdirectories with
               // contents are copied.
               if (childDir[i].exists() && childDirFiles != null && childDirFiles.length > 0) {
                  try {
                     OiixFileOps.createDirForDest(childDir[i].getAbsolutePath());
                     OiixFileOps.copyDir(new File(childDir[i].getAbsolutePath()), new File(OiixPathOps.concatPath(sJarHomeLoc, childDir[i].getName())));
                  } catch (IOException ioe) {
                     ioe.printStackTrace();
                  }
               }
            }

         }
      }
   }

   /**
    * Merges the .properties files in the home's scripts directory whose names begin with a
    * top-level component name into one Properties object and sets it on the home. Keys from later
    * files overwrite earlier ones, and a file that cannot be read is logged at finer level and
    * adds nothing. A null scripts directory leaves the home's properties unchanged.
    */
   public void setOHProperties(OiiiOracleHomeInfo homeInfo) {
      int nOhIndex = homeInfo.getIndex();
      Properties homeProperties = new Properties();
      String dir = ((OiiiCompositeAreaControl)this.getAreaControl()).getScriptsLoc(nOhIndex);
      if (dir != null) {
         Vector files = OiixFileOps.searchFiles(dir, ".properties");
         int nPropFiles = files.size();
         Vector compIdsVect = this.getTopLevelComps(nOhIndex);
         int nTLComps = compIdsVect.size();
         String filename = null;

         for(int k = 0; k < nPropFiles; ++k) {
            filename = (String)files.elementAt(k);

            for(int l = 0; l < nTLComps; ++l) {
               OiiiCompInstallID ci = (OiiiCompInstallID)compIdsVect.elementAt(l);
               String sTLName = ci.getName();
               if (filename.indexOf(sTLName) == 0) {
                  // Each matched name is joined to the scripts directory and put in native form
                  // before it is opened.
                  filename = OiixPathOps.getNativeForm(OiixPathOps.concatPath(OiixPathOps.getStandardForm(dir), filename));
                  Properties tmpProps = new Properties();

                  try {
                     FileInputStream fs = new FileInputStream(filename);
                     tmpProps.load(fs);
                     fs.close();
                  } catch (IOException error) {
                     _logger.finer(error.toString());
                  }

                  Enumeration propNames = tmpProps.propertyNames();

                  while(propNames.hasMoreElements()) {
                     String propName = (String)propNames.nextElement();
                     homeProperties.put(propName, tmpProps.get(propName));
                  }
               }
            }
         }

         homeInfo.setHomeProperties(homeProperties);
      }
   }

   /**
    * The global option wins; otherwise the home's own property decides through
    * Boolean.parseBoolean, so a missing value or anything but "true" (ignoring case) allows
    * deinstall.
    */
   public boolean allowCompsDeinstall(OiiiOracleHomeInfo homeInfo, boolean bCanSetOHProp) {
      boolean noCompsDeinstall = OiixInstallUtil.isOptionSet("oracle.installer.nocompsDeinstall");
      if (!noCompsDeinstall) {
         Properties homeProps = homeInfo.getHomeProperties();
         if (homeProps != null) {
            String val = homeProps.getProperty("oracle.installer.nocompsDeinstall");
            noCompsDeinstall = Boolean.parseBoolean(val);
         }
      }

      return !noCompsDeinstall;
   }

   /**
    * Scans every index in the inherited list but skips those getHomeLocation cannot resolve to an
    * active or removed home. Replacement entries are tried before compatible ones, and the first
    * hit returns its ID with that index; null means no match.
    */
   public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(OiiiCompInstallID cid, int nPlatform) {
      Vector vCompOHsList = this.getCompOHsList();
      int nSize = vCompOHsList.size();
      OiiiCompIdOhPair oOhId = null;

      for(int ohIndex = 0; ohIndex < nSize; ++ohIndex) {
         String sLocation = this.getHomeLocation(ohIndex);
         if (sLocation != null) {
            Vector vComps = this.getReplaceCompEntries(cid, ohIndex, nPlatform);
            OiiiCompInvEntry inv;
            if (vComps.size() > 0) {
               inv = (OiiiCompInvEntry)vComps.elementAt(0);
               oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
               break;
            }

            vComps = this.getCompatCompEntries2(cid, ohIndex);
            if (vComps.size() > 0) {
               inv = (OiiiCompInvEntry)vComps.elementAt(0);
               oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
               break;
            }
         }
      }

      return oOhId;
   }

   /**
    * Among entries named name with component type 1 or 2, keeps those at or above startVer and at
    * or below endVer. endVer is compared with the replace version when bCompatible is set,
    * otherwise with the version; a null bound is open. The highest version wins, and ties go to
    * the later entry. Example: 1.0, 2.0 and 3.0 with bounds 1.5 to 3.0 give 3.0.
    */
   public OiiiCompInvEntry getInstalledInvEntry(String name, OiiiVersion startVer, OiiiVersion endVer, boolean bCompatible, int idx) {
      OiiiCompInvEntry oCompInvEntry = null;
      if (idx != -1) {
         List compEntries = this.getCompInvEntries(name, idx);
         if (compEntries.size() > 0) {
            int nSize = compEntries.size();
            int nComps = 0;

            for(int i = 0; i < nSize; ++i) {
               OiiiCompInvEntry cie = (OiiiCompInvEntry)compEntries.get(i);
               OiiiCompInstallID id = cie.getCompInstallID();
               if (id.getCompType() == 1 || id.getCompType() == 2) {
                  OiiiVersion cieVersion = cie.getVersion();
                  OiiiVersion cieReplVer = cie.getCompInstallID().getReplaceVersion();
                  if (startVer == null || cieVersion.equals(startVer) || cieVersion.laterThan(startVer)) {
                     if (endVer == null || bCompatible && (endVer.equals(cieReplVer) || endVer.laterThan(cieReplVer)) || !bCompatible && (endVer.equals(cieVersion) || endVer.laterThan(cieVersion))) {
                        if (oCompInvEntry == null || cieVersion.equals(oCompInvEntry.getVersion()) || cieVersion.laterThan(oCompInvEntry.getVersion())) {
                           oCompInvEntry = cie;
                        }
                     }
                  }
               }
            }
         }
      }

      return oCompInvEntry;
   }

   /**
    * Resolves an active home by location; an unknown location gives null.
    */
   public OiiiCompInvEntry getInstalledInvEntry(String name, OiiiVersion startVer, OiiiVersion endVer, boolean bCompatible, String sOhLoc) {
      OiiiOracleHomeInfo ohi = this.getHomeWithLocation(sOhLoc);
      return ohi == null ? null : this.getInstalledInvEntry(name, startVer, endVer, bCompatible, ohi.getIndex());
   }

   private void backupCentralInventory() {
      try {
         OiiiCompositeAreaControl iac = OiiiCompositeAreaControl.getInstallAreaControl();
         String sInventoryFileLoc = iac.getInventoryFileLoc();
         String sContentsXMLDir = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(sInventoryFileLoc));
         File source = new File(sContentsXMLDir);
         String sInventoryDir = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(sContentsXMLDir));
         String backupDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(sInventoryDir, "backup"));
         String backupTimestampDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupDir, OiixUtilityOps.getSessionTimeStamp()));
         String backupTimestampContentsXMLDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupTimestampDir, "ContentsXML"));
         File destination = new File(backupTimestampContentsXMLDir);
         if (source.exists()) {
            _logger.info("Saving a backup of central inventory.");
            OiixFileOps.copyDir(source, destination);
            int iCurrentPlatform = OiixPlatform.getCurrentPlatform();
            if (OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, iCurrentPlatform)) {
               if (iCurrentPlatform == 197 || iCurrentPlatform == 278 || iCurrentPlatform == 2) {
                  s_execCmd = s_execCmdHPUX;
               }

               String execCmd = s_execCmd + backupDir;
               File invFile = new File(backupDir);
               if (invFile.exists()) {
                  try {
                     OiixSpawner oSpawn = new OiixSpawner();
                     oSpawn.beginExecute(execCmd);
                  } catch (Exception e) {
                     _logger.finest(StringUtil.getStackTrace(e));
                  }
               }
            }
         }
      } catch (Exception e) {
         _logger.info("Error while taking backup of central inventory: " + e.getMessage());
      }

   }

   private void backupHomeInventory(OiiiOracleHomeInfo ohInfo) throws OiifbCancelException {
      try {
         _logger.info("Saving a backup of inventory for home:" + ohInfo.getLocation());
         OiiiCompositeAreaControl iac = OiiiCompositeAreaControl.getInstallAreaControl();
         String ohInvContentsXMLDir = iac.getContentsDir(ohInfo.getIndex());
         File source = new File(ohInvContentsXMLDir);
         String ohInvLoc = iac.getInventoryLocForHome(ohInfo.getIndex());
         String backupDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(ohInvLoc, "backup"));
         String backupTimestampDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupDir, OiixUtilityOps.getSessionTimeStamp()));
         String backupTimestampContentsXMLDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupTimestampDir, "ContentsXML"));
         File destination = new File(backupTimestampContentsXMLDir);
         int iCurrentPlatform;
         if (source.exists()) {
            OiixFileOps.copyDir(source, destination);
            iCurrentPlatform = OiixPlatform.getCurrentPlatform();
            if (OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, iCurrentPlatform)) {
               if (iCurrentPlatform == 197 || iCurrentPlatform == 278 || iCurrentPlatform == 2) {
                  s_execCmd = s_execCmdHPUX;
               }

               String execCmd = s_execCmd + backupDir;
               File invFile = new File(backupDir);
               if (invFile.exists()) {
                  try {
                     OiixSpawner oSpawn = new OiixSpawner();
                     oSpawn.beginExecute(execCmd);
                  } catch (Exception e) {
                     _logger.finest(e.getMessage());
                  }
               }
            }
         }

         String scriptsLoc = OiixPathOps.getNativeForm(OiixPathOps.concatPath(ohInvLoc, "Scripts"));
         source = new File(scriptsLoc);
         String backupTimestampScriptsDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupTimestampDir, "Scripts"));
         destination = new File(backupTimestampScriptsDir);
         if (source.exists()) {
            OiixFileOps.copyDir(source, destination);
         }

         String cloneLoc = OiixPathOps.getNativeForm(OiixPathOps.concatPath(ohInvLoc, "Clone"));
         source = new File(cloneLoc);
         String backupTimestampCloneDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupTimestampDir, "Clone"));
         destination = new File(backupTimestampCloneDir);
         if (source.exists()) {
            OiixFileOps.copyDir(source, destination);
         }
      } catch (Exception e) {
         _logger.info("Error while taking backup of home inventory: " + ohInfo.getLocation() + ": " + e.getMessage());
      }
   }
}
