package oracle.sysman.oii.oiii;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.DummyHome;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.PatchInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.NodeList;

/**
 * Install-area inventory of the one-offs and mini patchsets of each home. Lookups take a home
 * index, or a home name that getOneoffHomeIndex turns into an index. Mini patchset methods throw
 * UnsupportedOperationException in NextGen mode.
 */
public class OiiiInstallInventory extends OiiiAreaInventory
{
  private static final Logger _logger =
         Logger.getLogger(OiiiInstallInventory.class.getName());

  // Patches found in the inventory that are no longer among the home's one-offs.
  private Set<Patch> removedPatches;


  /**
   * Finds the mini patchset with this id whose language set and unique id both match. Returns null
   * when none matches.
   */
  public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    OiiiInstallMiniPatchsetInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      // The OiiiOneoffException thrown just above is caught here too. Since oihi is then null,
      // every failure, including one from getCompOHListInfo, ends as the same OiiiOneoffException,
      // with the cause logged only at fine. The other lookups follow the same pattern.
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);

    //check for null and set to empty
    if (uniqID == null) {
      uniqID = "";
    }
    //create a string representing languages and uniqueID
    String refMiniPSKey = OiixLanguage.vectToStr(langs) +":"+uniqID;

    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))){
        String uniqueID = oEntry.getUniqID();
        if (uniqueID == null){
          uniqueID = "";
        }
        //create a string representing languages and uniqueID
        String MiniPSKey = OiixLanguage.vectToStr(oEntry.getLangs()) +":"+uniqueID;
        if(MiniPSKey.equals(refMiniPSKey)){
          retEntry = oEntry;
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  /**
   * Searches in vector order for the first mini patchset with this id and an empty language list.
   * The search ends with null at the first matching entry whose language string contains "en", or
   * when nothing matches.
   */
  public  OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    OiiiInstallMiniPatchsetInvEntry retEntry = null;
    try {
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        Vector languages = oEntry.getLangs();
        //return the first entry without languages; stop at an English entry
        if (languages.size() == 0){
          retEntry = oEntry;  //language vector is empty so return as we have the base patch
          return retEntry;
        }
        //check if the languages of this entry include english (en)
        String lang = OiixLanguage.vectToStr(oEntry.getLangs());
        if (lang.indexOf("en") != -1){
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getOneoffInvEntry(id, homeIndex);
  }

  /**
   * Same search as for mini patchsets, over one-offs, and allowed in NextGen mode.
   */
  public  OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    OiiiInstallOneoffInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        Vector languages = oEntry.getLangs();
        //return the first entry without languages; stop at an English entry
        if (languages.size() == 0){
          retEntry = oEntry;  //language vector is empty so return as we have the base patch
          return retEntry;
        }
        //check if the languages of this entry include english (en)
        String lang = OiixLanguage.vectToStr(oEntry.getLangs());
        if (lang.indexOf("en") != -1){
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  /**
   * Finds the one-off with this id whose language set and unique id both match; a null uniqID
   * matches a null or empty unique id. Returns null when none matches.
   */
  public  OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    OiiiInstallOneoffInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);

    //check for null and set to empty
    if (uniqID == null) {
      uniqID = "";
    }
    //create a string representing languages and uniqueID
    String refOneoffKey = OiixLanguage.vectToStr(langs) +":" +uniqID;

    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))){

        String uniqueID = oEntry.getUniqID();
        if(uniqueID == null){
          uniqueID = "";
        }
        //create a string representing languages and uniqueID
        String oneOffKey = OiixLanguage.vectToStr(oEntry.getLangs()) + ":" + uniqueID;
        //check if string of this entry is equal to the one that we are referring to
        //return if equal
        if(oneOffKey.equals(refOneoffKey)){
          retEntry = oEntry;
          return retEntry;
        }
      }
    }
    return retEntry;
  }


  public Vector getTranslationPatches(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getTranslationPatches(id, homeIndex);
  }

  /**
   * Returns every one-off with this id, one per distinct language set; the first in vector order
   * wins. Returns an empty vector when none matches.
   */
  public Vector getTranslationPatches(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    Vector vTranslationPatches = new Vector();
    HashMap oneOffKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String oneOffKey = id.toString() + ":" + OiixLanguage.vectToStr(oEntry.getLangs());
        if (oneOffKeys.get(oneOffKey) == null) {
          vTranslationPatches.add(oEntry);
          oneOffKeys.put(oneOffKey, id);
        }
      }
    }
    return vTranslationPatches;
  }

  public Vector getRereleasePatches(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getRereleasePatches(id, homeIndex);
  }

  /**
   * Returns every one-off with this id, one per distinct unique id, where null and empty count as
   * the same id. The first in vector order wins.
   */
  public Vector getRereleasePatches(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    Vector vRereleasePatches = new Vector();
    HashMap oneOffKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String uniqID = oEntry.getUniqID();
        if (uniqID == null) {
          uniqID = "";
        }
        String oneOffKey = id.toString() + ":" + uniqID;
        if (oneOffKeys.get(oneOffKey) == null) {
          vRereleasePatches.add(oEntry);
          oneOffKeys.put(oneOffKey, id);
        }
      }
    }
    return vRereleasePatches;
  }

  public Vector getTranslationMiniPatchsets(String id, String homeName) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    int homeIndex = getOneoffHomeIndex(homeName);
    return getTranslationMiniPatchsets(id, homeIndex);
  }

  /**
   * Mini patchset form of getTranslationPatches: one entry per distinct language set.
   */
  public Vector getTranslationMiniPatchsets(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    Vector vTranslationPatches = new Vector();
    HashMap MiniPSKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String MiniPSKey = id.toString() + ":" + OiixLanguage.vectToStr(oEntry.getLangs());
        if (MiniPSKeys.get(MiniPSKey) == null) {
          vTranslationPatches.add(oEntry);
          MiniPSKeys.put(MiniPSKey, id);
        }
      }
    }
    return vTranslationPatches;
  }

  public Vector getRereleaseMiniPatchsets(String id, String homeName) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    int homeIndex = getOneoffHomeIndex(homeName);
    return getRereleaseMiniPatchsets(id,homeIndex);
  }

  /**
   * Mini patchset form of getRereleasePatches: one entry per distinct unique id.
   */
  public Vector getRereleaseMiniPatchsets(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    Vector vRereleasePatches = new Vector();
    HashMap MiniPSKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String uniqID = oEntry.getUniqID();
        if (uniqID == null) {
          uniqID = "";
        }
        String MiniPSKey = id.toString() + ":" + uniqID;
        if (MiniPSKeys.get(MiniPSKey) == null) {
          vRereleasePatches.add(oEntry);
          MiniPSKeys.put(MiniPSKey, id);
        }
      }
    }
    return vRereleasePatches;
  }

  void writeMiniPatchsets(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {

  }

  /**
   * In NextGen mode pWriter and bHeader are not used. Patch files are written and the home
   * registry is updated instead, and any failure is only logged at finest, so the caller is not
   * told.
   */
  void writeOneoffs(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {
    if (OiixNextGenUtil.isNextGen()) {
      try {
        // Must run before updateRegistry, because it fills removedPatches and updateRegistry reads
        // it. If it throws, updateRegistry is skipped.
        savePatchesMetadata(homeIndex);
        updateRegistry(homeIndex);
      }
      catch (Exception exception) {
        _logger.finest(StringUtil.getStackTrace(exception));
      }
    }
    else {
      if (bHeader) {
        pWriter.println(OixsXMLOps.createXMLDirective(true));
        pWriter.println(OixsXMLOps.getStandardHeader());
      }
      // Done with header

      Vector vOneoffs  = getCompOHListInfo(homeIndex).getOneoffsVect();
      // Children of a stored ONEOFF_LIST element are written back before the one-offs, so they
      // survive a rewrite of the list.
      Hashtable hTags = getCompOHUnknownElementsTable(homeIndex);
      XMLElement elOneoffList = (XMLElement)hTags.get("ONEOFF_LIST");
      // With no stored list, an empty element is used, so only the start tag is written here.
      if (elOneoffList == null) elOneoffList = new XMLElement("ONEOFF_LIST");
      String sCurrentTag = OixsXMLOps.getStartTag(elOneoffList);
      pWriter.println(sCurrentTag);
      NodeList nl = elOneoffList.getChildNodes();
      int len = (nl != null ? nl.getLength() : 0);
      XMLElement el;
      for (int i=0; i < len; i++) {
        el = (XMLElement)nl.item(i);
        el.print(pWriter);
      }

      // Duplicates are dropped from the home's own one-off vector before nCount is taken, so the
      // loop writes the trimmed list and the vector stays trimmed.
      removeDuplicateOneOffs(vOneoffs);
      removeDuplicateBugListFromOneOffs(vOneoffs);
      int nCount = (vOneoffs != null ? vOneoffs.size() : 0);
      for (int i=0; i < nCount; i++) {
        OiiiOneoffInvEntry invEntry = (OiiiOneoffInvEntry)vOneoffs.elementAt(i);
        // Every one-off entry must implement OixsXMLizable, or this cast fails.
        OixsXMLizable comp = (OixsXMLizable)vOneoffs.elementAt(i);
        comp.writeXML(pWriter);
      }
      // The closing tag is written literally and must match the element name used for the start
      // tag.
      pWriter.println("</ONEOFF_LIST>");
    }
  }

  /**
   * Must follow savePatchesMetadata for the same home, which sets removedPatches. In installer
   * update mode the registry comes from DummyHome and is handed back with setRegistry; otherwise
   * it is locked here and unlocked at the end.
   */
  private void updateRegistry(int homeIndex) throws IOException, DataHandlerException, GdrException {
    // get home/registry
    File homeDir = new File(getHomeLocation(homeIndex));
    Home home = Home.getHome(homeDir);
    Registry registry = null;
    if (OiixInstallUtil.isInstallerUpdateMode()) {
      registry = DummyHome.getInstance().getRegistry(homeDir);
    }
    else {
      registry = home.lockRegistry();
    }
    List<DistributionInfo> dInfos = registry.getDistributions();

    // get one-offs
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiInstallOneoffInvEntry> oneoffs = oihi.getOneoffsVect();
    Patch patch = null;
    // update one-offs
    for (DistributionInfo distInfo : dInfos) {
      for (FeatureInfo ftrInfo : distInfo.getFeatures()) {
        for (ComponentInfo compInfo : ftrInfo.getComponents()) {
          for (OiiiInstallOneoffInvEntry oneoff : oneoffs) {
            patch = oneoff.getPatch();
            // A one-off applies to a component when its component list holds a reference with the
            // same name and version.
            if (patch.getComponents().contains(new ComponentReference(compInfo.getName(),compInfo.getVersion()))) {
              // Removing before adding makes the one-off replace an equal patch already on the
              // component instead of being added twice.
              compInfo.removePatches(Arrays.asList(new Patch[]{patch}));
              compInfo.addPatch(patch);
              oneoff.setTimestamp(patch.getInstallDate().getTime());
            }
          }
          // drop the patches that are no longer among the one-offs
          for (PatchInfo patchInfo : compInfo.getPatches()) {
            // Takes every patch left in removedPatches off the component, whether or not it was on
            // it.
            compInfo.removePatches(new ArrayList<>(removedPatches));
          }
        }
      }
    }

    // unlock and save registry
    if (OiixInstallUtil.isInstallerUpdateMode()) {
      DummyHome.getInstance().setRegistry(homeDir,registry);
    }
    else {
      home.unlockRegistry();
    }
  }

  /**
   * Writes each one-off's patch into the inventory's patches directory, or into DummyHome in
   * installer update mode. It then deletes the files of inventory patches that are no longer
   * one-offs and leaves those patches in removedPatches for updateRegistry.
   */
  private void savePatchesMetadata(int homeIndex) throws IOException, DataHandlerException, GdrException {
    File homeDir = new File(getHomeLocation(homeIndex));
    Home home = Home.getHome(homeDir);
    File patchesDir = new File(home.getInventoryDirectory(),"patches");

    File patchFile = null;
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiInstallOneoffInvEntry> oneoffs = oihi.getOneoffsVect();

    // Start from all patches in the inventory; the kept one-offs are taken out below.
    removedPatches = PatchHelper.getInstance().getPatches(home.getInventoryDirectory());

    for (OiiiInstallOneoffInvEntry oneoff : oneoffs) {
      if (OiixInstallUtil.isInstallerUpdateMode()) {
        DummyHome.getInstance().savePatch(homeDir,oneoff.getPatch());
      }
      else {
        // create patch file
        patchFile = new File(patchesDir,PatchHelper.getInstance().getPatchFileName(oneoff.getPatch()));
        PatchHelper.getInstance().save(oneoff.getPatch(),patchFile);
      }
      // Relies on Patch equality. A one-off whose patch is not equal to the loaded one leaves that
      // entry in the set, and the loop below deletes the file named for it.
      removedPatches.remove(oneoff.getPatch());
    }
    
    // Delete the files of the patches that are no longer among the one-offs.
    for(Patch patch : removedPatches) {
      // In installer update mode nothing was written to patchesDir above, but leftover files are
      // still deleted from it.
      File removedPatch = new File(patchesDir,PatchHelper.getInstance().getPatchFileName(patch));
      removedPatch.delete();
    }
  }

}
