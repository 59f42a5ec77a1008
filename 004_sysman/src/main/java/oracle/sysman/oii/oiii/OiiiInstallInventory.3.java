package oracle.sysman.oii.oiii;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * This class keeps the live, composite and removed Oracle Home entries of the install inventory.
 * Removed entries are kept so their index can be reused when a home with the same name or location
 * is added again.
 */
public class OiiiInstallInventory extends OiiiAreaInventory
{
  private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());
  /**
   * The home entries of the Install Inventory that are not removed.
   */
  private volatile Vector<OiiiOracleHomeInfo> _oracleHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * The composite home entries of the Install Inventory that are not removed.
   */

  private Vector<OiiiOracleHomeInfo> _compositeOracleHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * The home entries that are marked as removed; their location/index may be reused
   * when a home is added again.
   **/
  private volatile Vector<OiiiOracleHomeInfo> _removedHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * The composite home entries that are marked as removed.
   * These are included in the result of getCompositeHomes().
   **/
  private Vector<OiiiOracleHomeInfo> _removedCompositeOracleHomes = new Vector<OiiiOracleHomeInfo>();

  private int m_nPlatform = OiixPlatform.getCurrentPlatform();
  /**
   * New homes are numbered from here. In this class the value only ever increases.
   */
  private int _highestHomeIndex;
  /**
   * Concurrency control is on unless the system property "noncc" is set to true.
   */
  private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
  private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
  /**
   * htJars maps a source jar name to the name it was copied under in the home's scripts area.
   * Components that share a jar therefore cause a single copy and all point at the same copied
   * name.
   */
  private void copyInstallJar(int homeIndex, String jarLoc, OiiiInstallAreaControl iac, Hashtable<String, String> htJars, OiiiCompInvEntry comp) throws IOException, OiifbCancelException
  {
    String jarName = comp.getJarName();
    String jarHomeName = htJars.get(jarName);
    if (jarHomeName == null)
    {
      String tmpLoc = jarLoc;
      tmpLoc = OiixPathOps.concatPath(tmpLoc, jarName);
      tmpLoc = OiixPathOps.getNativeForm(tmpLoc);
      jarHomeName = iac.getAvailableInstallJarName(homeIndex, 1);
      String jarHomeLoc = OiixPathOps.getNativeForm(
        OiixPathOps.concatPath(iac.getScriptsLoc(homeIndex), jarHomeName));

      OiixFileOps.copyFile(tmpLoc, jarHomeLoc, true, true);
      htJars.put(jarName, jarHomeName);
    }
    // The component is always switched to the name used in the home, whether the jar was copied
    // now or earlier.
    comp.setJarName(jarHomeName);
  }

  private void cleanupInstallDefnJars(int homeIndex)
  {
    OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
    OiiiTargetAreaMap areaMap = new OiiiTargetAreaMap();
    areaMap.setStageLoc(iac.getScriptsLoc(homeIndex));
    areaMap.buildInternalHomeStage(getAllCompsVect(homeIndex));
    areaMap.removeExtraInstallDefnJars();
  }

  /*****************************************************
   * For   Unknown Tags for Inst Area                  *
   ****************************************************/

  /**
   * Get Table of the Comp entries 
  * @param ohIndex Oracle Home index in inventory
  * @return Table of the Comp entries
   */
  @Override
  public Hashtable getCompOHUnknownElementsTable(int ohIndex)
  {
    Hashtable unsupportTagstable = super.getCompOHUnknownElementsTable(ohIndex);
    return unsupportTagstable;
  }

  /**
  * Set all components entries Table of unknown Element
  * @param ohInd Oracle Home index in inventory
  * @param tagstable Table of unknown Element
  */
  @Override
  public void setAllCompsUnknownElementsTable(int ohInd, Hashtable tagstable)
  {
    super.setAllCompsUnknownElementsTable(ohInd, tagstable);
  }

  @Override
  public void setAllCompsUnknownLibElementsTable(int ohInd, Hashtable tagstable)
  {
    super.setAllCompsUnknownLibElementsTable(ohInd, tagstable);
  }

  @Override
  public Hashtable getCompOHUnknownLibElementsTable(int ohIndex)
  {
     return super.getCompOHUnknownLibElementsTable(ohIndex);
  }


  /*****************************************************
   * For   Libraries Information                       *
   ****************************************************/

  /**
   * This method is used to retrieve the libraries information corresponding to the homeIndex.
   * If the library information hasn't been loaded on the home yet,
   * then it loads the library information on to the home specified and returns libraries information.
   * @param homeIndex OracleHome Index
   * @return OiiiLibrariesInfo object
   */
  OiiiLibrariesInfo getLibsInfo(int homeIndex)
  {
    OiiiLibrariesInfo libsInfo= null;
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    if(oihi != null)
    {
      libsInfo = oihi.getLibsInfo();
    }
    if(libsInfo == null)
    {
      libsInfo = loadLibsInfo(homeIndex);
    }
    return libsInfo;
  }

  /**
   * This method loads the libraries information onto the homeIndex specified.
   * @param homeIndex OracleHome Index
   * @return OiiiLibrariesInfo object
   */
  private OiiiLibrariesInfo loadLibsInfo(int homeIndex)
  {
    OiiiInstallInventoryReader reader = OiiiReaderFactory.getInstallInvReader();
    OiiiLibrariesInfo libsInfo = null;
    Vector[] libs = null;
    try
    {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      // This consistency check runs before the read, so a failure here is not turned into an empty
      // result by the IOException handler below.
      checkInternalConsistency(iac, this);
      libs = reader.readLibs(iac, homeIndex);
      libsInfo = new OiiiLibrariesInfo(libs);
    }
    catch(IOException i) //libraries information could not be read
    {
      libsInfo = new OiiiLibrariesInfo();
    }
    // On a read failure an empty info is stored instead, so callers never receive null.
    setAllCompsLibsInfo(homeIndex, libsInfo);//sets the libraries' info corresponding to the homeIndex
    return libsInfo;
  }

  /**
   * This method returns a compatible (however the compatibility is defined) entry in the vector for the libraryID
   * Here the compatibility check is made with respect to the current Version of OUI.
   * @param lid Library ID
   * @param libType Library Type
   * @param homeIndex Oracle home index
   * @return OiiiLibInvEntry object
   */
  public OiiiLibInvEntry getCompatLibInvEntry(OiiiLibraryID lid, int libType, int homeIndex)
  {
    OiiiLibrariesInfo libsInfo = getLibsInfo(homeIndex);//loads and gets the libraries' information
    Vector vLibs = libsInfo.getLibrariesOfType(libType);
    OiiiLibInvEntry libEntry = getCompatibleLibEntry(vLibs, lid, OiicInstVersion.getInstallerVersion());
    return libEntry;
  }

  /**
  * Adds the libraries found at the location specified to the Oracle Home at the specified path
  * @param sLibLoc Library location
  * @param sHomePath Path of Oracle Home where the libraries would be added
  * @param bRecurse whether to search the library location recursively
  * @exception IOException if no home exists at the given path, or the update fails
  * @return ArrayList returned by the library updater
   */
  public ArrayList addLibrariesToHome(String sLibLoc,  String sHomePath, boolean bRecurse) throws IOException
  {
    OiiiOracleHomeInfo ohi = getHomeWithLocation(sHomePath);
    if(ohi!= null)
    {
      return addLibrariesToHome(sLibLoc, ohi.getIndex(), bRecurse);
    }
    else
    {
      throw new IOException(OiixResourceBundle.getString(
                                          "oracle.sysman.oii.oiir.OiirRuntimeRes", 
                                          "S_INCORRECT_HOME_SPECIFIED_FOR_LIBS",
                                          new Object[] {sHomePath}));
    }
  }


  /**
  * Adds the libraries found at the location specified to the Oracle Home with the specified index
  * @param sLibLoc Library location
  * @param homeIndex Oracle Home index where the libraries would be added
  * @param bRecurse whether to search the library location recursively
  * @exception IOException Input-Output exception
  * @return ArrayList returned by the library updater
   */
  public ArrayList addLibrariesToHome(String sLibLoc, int  homeIndex, boolean bRecurse) throws IOException
  {
    OiiiLibraryUpdater oLibUpdater= new OiiiLibraryUpdater(getInstallAreaControl(), homeIndex);
    return oLibUpdater.addLibrariesToInv(new File(sLibLoc), bRecurse);
  }

  /**
   * Adds a library entry of the given type to the libraries of the given home and marks the home dirty.
   * @param entry OiiiLibInvEntry object
   * @param libType Library Type
   * @param homeIndex Oracle home index
   */
  public void addLibInvEntry(OiiiLibInvEntry entry, int libType, int homeIndex)
  {
    OiiiLibrariesInfo libsInfo = getLibsInfo(homeIndex);
    libsInfo.addLibInvEntry(entry, libType);

    //setting dirty flag
    if(homeIndex != 0)
    {
    OiiiOracleHomeInfo ohi = getHomeInfo(homeIndex);
    if(ohi != null)
    {
      ohi.setDirty(true);
    }
  }
  }


  /***********************************************************
   * For   Oracle Homes                                      *
   **********************************************************/

  /**
  * updates the home lists of the InstallInventory from the set of CompositeHomes provided.
  * The Updated homes could be marked as added in current session or not. When they are marked added in current
  * session they get new indexes after _highestHomeIndex, else _highestHomeIndex is raised to their existing index.
  * @param homes Vector of OiiiOracleHomeInfo objects to be updated. These objects would be added to
  * _oracleHomes or _removedHomes of the calling OiiiInstallInventory instance based on the
  * isRemovedFlag associated with the Home
  * @param compHome Composite Oracle Home which refers to the oracle homes to be updated
  * @param markAsAddedInCI whether the homes are marked as added in the current session
  */
  public void updateHomeListsFromCompositeHomes(Vector<OiiiOracleHomeInfo> homes,
                                                       String compHome,
                                                       boolean markAsAddedInCI)
  {
      // This method is rejected unless concurrency control is turned off with the system property
      // "noncc".
      if (_nextgenConcurrencyControl) throw new IllegalStateException("updateHomeListsFromCompositeHomes() not supported");
      if(Util.isEmpty(homes)) return;

      //Now update the home information into _oracleHomes or _removedHomes accordingly
      for(OiiiOracleHomeInfo home : homes)
      {
          home.addRefCompositeHome(compHome);
          if(home.isRemoved())
          {
              if( !home.isCompositeHome())
              {
                  // A removed home is only recorded if its index appears in neither list. The
                  // check uses the index the home had before any renumbering below.
                  if( !isHomePresent(home.getIndex(), _removedHomes)
                      && !isHomePresent(home.getIndex(), _oracleHomes))
                  {
                      _removedHomes.addElement(home);
                  }
              }
              else
              {
                  // Composite entries are appended without any duplicate check.
                  _removedCompositeOracleHomes.addElement(home);
              }
          }
          else
          {
              if(home.isCompositeHome())
              {
                  _compositeOracleHomes.addElement(home);
              }
              else
              {
                  if( !isHomePresent(home.getIndex(), _oracleHomes) )
                  {
                      _oracleHomes.addElement(home);
                  }
              }
          }
          // Homes that are not newly added keep their own index, and the highest index is raised
          // to cover them. Newly added homes are renumbered after it instead. For example, if the
          // highest index is 3 and two homes are added, they become 4 and 5.
          if (!markAsAddedInCI)
          {
              if(home.getIndex() > (_highestHomeIndex) )
              {
                  _highestHomeIndex = home.getIndex() ;
              }
          }

          if(markAsAddedInCI)
          {
              _highestHomeIndex++;
              home.setIndex(_highestHomeIndex);
          }
          if(!home.isDummyHome())
          {
              if (markAsAddedInCI)
              {
                home.setDirtyFlags(2048L);
                home.setDirty(true);
              }
              else
              {
                // Entries loaded as they are start out clean.
                home.setDirtyFlags(0L);
              }
          }
      }
  }


  /**
   * This method adds a new entry with a default name to the InstallInventory for the Oracle Home
   * installed at the given location
   * @param location Oracle Home Location
   * @param iType Oracle Home type
   * @exception IOException Throws exception if there is any other home with the same name or location
   * @return homeIndex Index of the newly created Oracle Home
   */
  public int addNewHome(String location, int iType) throws IOException {
      // An empty name makes addHome compute a default name.
      return addHome("",location,iType).getIndex();
  }

  /*
   * Adds a home without a composite home.
   */
  public OiiiOracleHomeInfo addHome(String name, String ohLoc, int iType) throws IOException  {
      return addHome(name,ohLoc, iType, null, null);
  }

  /**
   * This method adds a new entry to the InstallInventory for the Oracle Home named name and
   * installed at location ohLoc, of type Base/Composite
   * @param name Oracle Home name
   * @param ohLoc Oracle Home Location
   * @param iType Oracle Home type
   * @param compositeHome not supported, ignored
   * @param compositeHomeType not supported, ignored
   * @exception IOException Throws exception if there is any other home with the same name or location
   * @return the added or reused Oracle Home
   */
  public OiiiOracleHomeInfo addHome(String name, String ohLoc, int iType, String compositeHome, String compositeHomeType) throws IOException {
      if(_debug) _logger.finest(StringUtil.getStackTrace(new Throwable()));
      _logger.fine("@ncc: addHome name="+name+" ohLoc="+ohLoc);
      // Composite arguments are logged and discarded, so a home added here never refers to a
      // composite home.
      if (compositeHome != null || compositeHomeType != null) {
          _logger.severe("Composite homes are not supported: compositeHome="+compositeHome+", compositeHomeType="+compositeHomeType);
          compositeHome = null;
          compositeHomeType = null;
      }
      if (StringUtil.isNullOrEmpty(name)) {
          name = getDefaultHomeName(null);
          _logger.fine("Calculated default home name: "+name);
      }
      // Check for existing homes
      boolean force = OiixInstallUtil.isOptionSet("oracle.installer.force");
      OiiiOracleHomeInfo newHome;
      // This list includes removed entries, so the name and location checks below can find a
      // removed home to reuse.
      Vector<OiiiOracleHomeInfo> vAllHomes = getAllHomes(); // Include removed homes

      // Check for home with same location
      OiiiOracleHomeInfo sameLocHome = getHomeWithLocation(ohLoc, vAllHomes); // may be null
      // A removed entry with the same location is not a conflict. It falls through and is reused
      // below. A live one is either returned as is under force or rejected.
      if (sameLocHome!=null && !sameLocHome.isRemoved()) {
          if (force) {
              _logger.fine("Using existing HOME entry with same location because -force is specified");
              String oname = sameLocHome.getName();
              if (!oname.equalsIgnoreCase(name)) {
                  _logger.warning("Overwriting existing HOME entry's name " + oname + " with new name " + name);
                  sameLocHome.setName(name);
              }
              // The entry is returned before it is appended to _oracleHomes and before its dirty
              // flags are updated. It is already in that list and keeps its index and type; only
              // its name may change.
              return sameLocHome; // enough, get out of here
          }
          else {
              int iHomeType = sameLocHome.getHomeType();
              String[] sArgs = {OiiiOracleHomeInfo.getHomeTypeString(iType), ohLoc, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_EXISTS", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
              throw new IOException(sMsg);
          }
      }

      // Check for home with same name
      OiiiOracleHomeInfo sameNameHome = getHomeWithName(name, vAllHomes);
      if (sameNameHome!=null && !sameNameHome.isRemoved()) {
          if (force) {
              String oname = name;
              // Under force, a clashing live name is swapped for a fresh default name. Clearing
              // sameNameHome means the live entry is never reused, so the new home gets its own
              // index.
              name = getDefaultHomeName(null); // custom name, prefix not used
              sameNameHome = null; // name changed, we don't want to reuse this home
              String[] sArgs = {oname, name};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_RESETTING_HOME_NAME", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
          }
          else {
              int iHomeType = sameNameHome.getHomeType();
              String[] sArgs = {OiiiOracleHomeInfo.getHomeTypeString(0), name, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_NAME_EXISTS", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
              throw new IOException(sMsg);
          }
      }

      // Check if there are two separate non-removed homes
      if (sameNameHome!=null && sameLocHome!=null && !sameNameHome.isRemoved() && !sameLocHome.isRemoved() && sameNameHome != sameLocHome) {
          String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOMES", new String[]{name, ohLoc});
          _logger.warning(sMsg);
          OiiolTextLogger.writeMessageToConsole(sMsg);
          throw new IOException(sMsg);
      }

      // Set new home variable
      newHome = sameLocHome != null ? sameLocHome : sameNameHome;
      if (newHome!=null) { // reuse
          if (sameLocHome == null) {
              // Only the name matched, so the location differs. A new object is built with the
              // removed entry's index, and the old entry leaves _removedHomes so the index is not
              // listed twice.
              newHome = new OiiiOracleHomeInfo(sameNameHome.getIndex(), ohLoc, name, iType);
              _removedHomes.removeElement(sameNameHome);
          }
          else { // sameLocHome is already present
              newHome.setName(name);
              newHome.setLocation(ohLoc);
              newHome.setHomeType(iType);
              _removedHomes.removeElement(sameLocHome);
          }
          // A revived entry is marked as not yet stored, so the entry it now holds is treated as
          // new when the inventory is written.
          if (newHome.isRemoved())
              newHome.setStoredInInv(false);
          newHome.setRemoved(false);
          _logger.finest("Reusing an already existing home : OiiiOracleHomeInfo:"+newHome.toString());
      }
      else { // no existing home entry, create a new one
          // A new home takes the next index after the highest one seen. For example, if the
          // highest index is 5, the new home gets 6.
          _highestHomeIndex++;
          newHome = new OiiiOracleHomeInfo(_highestHomeIndex, ohLoc, name, iType);
          _logger.finest("Create a new OiiiOracleHomeInfo object:"+newHome.toString());
      }

      if (compositeHome!=null) //sets the composite home entry for the new home
      {
        newHome.addRefCompositeHome(compositeHome);
      }

      updateOracleHomeProperties(newHome);

      _logger.finest("Updated OiiiOracleHomeInfo from oraclehomeproperties.xml:" + newHome.toString());

      // Every path that reaches here appends the entry to the live list, including revived removed
      // entries, which were taken out of _removedHomes above.
      _oracleHomes.addElement(newHome);
      // This is the same flag value that updateHomeListsFromCompositeHomes sets on homes marked as
      // added in the current session.
      newHome.updateDirtyFlags(2048L);
      return newHome;
  }


  /* private methods to handle removal of libraries structures */

  /**
   * This method removes home with specified index from the inventory
   * @param homeIndex Oracle home index
   * @return boolean Return type
   */
  private boolean removeHome(int homeIndex)
  {
    boolean removed = false;

    if (!Util.isEmpty(_oracleHomes))
    {
        Iterator iterator = _oracleHomes.iterator();
        OiiiOracleHomeInfo home;
        for (; iterator.hasNext(); )
        {
            home = (OiiiOracleHomeInfo)iterator.next();
            if(home.getIndex() == homeIndex)
            {
                // The element is removed while iterating, so the loop must break at once and never
                // touch the iterator again.
                _oracleHomes.removeElement(home);
                removed = true;
                break;
            }
        }
    }

    // Component and library data for the index are disposed of even if no live home had that
    // index.
    disposeCompsList(homeIndex);
    disposeLibsInfo(homeIndex);

    return removed;
  }


  /**
   * This method returns all Oracle Homes available in the Install Inventory.
   * These homes are the ones that are not removed from Install Inventory.
   * @return A Vector of OiiiOracleHomeInfo
   */
  public Vector<OiiiOracleHomeInfo> getHomes()
  {
    return _oracleHomes;
  }

  public Vector<OiiiOracleHomeInfo> getCompositeHomes()
  {
      return OiixVectorOps.concat(_compositeOracleHomes,_removedCompositeOracleHomes);
  }

  public OiiiOracleHomeInfo getCRSHomeInfo() {
      _logger.warning("getCRSHomeInfo() not supported");
      return null;
  }

  /**
   * Get All Removed Oracle Homes.
   * These homes are the ones that are removed from Install Inventory.
   * @return A Vector of OiiiOracleHomeInfo
   */
  Vector<OiiiOracleHomeInfo> getRemovedHomes()
  {
    return _removedHomes;
  }

  Vector<OiiiOracleHomeInfo> getRemovedCompositeOracleHomes()
  {
    return _removedCompositeOracleHomes;
  }

  /**
  * Returns all the Oracle Home entries available in the Install Inventory - It includes removed home entries
   * as well.
  * @return A Vector of OiiiOracleHomeInfo
   */
  Vector<OiiiOracleHomeInfo> getAllOUIHomes()
  {
      return OiixVectorOps.concat(_oracleHomes, _removedHomes);
  }

  /**
  * Returns all OiiiOracleHomeInfo objects set on OiiiInstallInventory,
  * including removed home entries.
  * @return OiiiOracleHomeInfo objects set on this OiiiInstallInventory
  */
  Vector<OiiiOracleHomeInfo> getAllHomes()
  {
      return getAllOUIHomes();
  }

  /**
  * Returns all Oracle Homes of a particular home type
  * @return oracleHomes (Vector of homes)
  * @param iType - home type
   */
  public Vector<OiiiOracleHomeInfo> getHomes(int iType)
  {
      // Composite home type (4) is searched in _compositeOracleHomes
      int size = (iType==4)?_compositeOracleHomes.size():_oracleHomes.size();
      Vector<OiiiOracleHomeInfo> homes = new Vector<OiiiOracleHomeInfo>(size);
      // Iterating over an array copy means later changes to the live vector cannot disturb this
      // loop.
      OiiiOracleHomeInfo[] aoHomes = new OiiiOracleHomeInfo[size];
      // Composite homes (type 4) are only searched in the composite list. Every other type is only
      // searched in the live home list, never in removed entries.
      if (iType==4) _compositeOracleHomes.copyInto(aoHomes);
      else _oracleHomes.copyInto(aoHomes);
      for (OiiiOracleHomeInfo home : aoHomes) {
          if (home.getHomeType() == iType)
          {
              homes.addElement(home);
          }
      }
      return homes;
  }

  void setHomes(Vector<OiiiOracleHomeInfo> homes)
  {
    // This replaces the list object itself. The field is volatile so other threads see the new
    // list.
    _oracleHomes = homes;
  }


  /**
  * This API adds the desired languages to the languages of the given components.
   * @param comps Vector of comps
  * @param langs Vector of langs
  * @param ohIndex OracleHome Index in inventory
   * @exception OiixException if a language is not supported
   */
  public void setLanguagesForComponents(Vector<OiiiInstallCompInvEntry> comps,  Vector langs , int ohIndex) throws
      OiixException {
      Locale[] supportedLanguages = OiixLanguage.getLanguages();
      Vector supportedLangs = OiixVectorOps.arrayToVect(supportedLanguages);
      int langSize = (langs == null) ? 0 : langs.size();
      // Every language is checked before any component changes. One unsupported language therefore
      // leaves all components untouched, and a null language list counts as empty.
      for (int i = 0; i < langSize; i++) {
          Locale lang = (Locale)langs.elementAt(i);
          if (supportedLangs.indexOf(lang) == -1) {
              throw new OiixException("Language is not supported" + lang);
          }
      }
      // Set the appropriate languages
      Vector compsInfo = getCompOHListElement(ohIndex);
      if (!(Util.isEmpty(comps))) {
          for (OiiiInstallCompInvEntry comp : comps) {
              Vector langsPresent = comp.getLanguages();
              // The new languages are merged into the existing set by union, so languages already
              // present are not added twice.
              Vector newLanguageSet = OiixVectorOps.union(langsPresent, langs);
              comp.setLanguages(newLanguageSet);
              //Reflecting the updated information of the comp in compsInfo
              int index = compsInfo.indexOf(comp);
              if(index != -1)
              {
                compsInfo.setElementAt(comp, index);
              }
          }
      }
      if (ohIndex != 0) {
          OiiiOracleHomeInfo oohi = getHomeInfo(ohIndex);
          //setting dirty flag
          oohi.setDirty(true);
      }
  }




  /**
  * This API removes the desired languages from the languages of the given components.
  * @param comps Vector
  * @param langs Vector
  * @param ohIndex int
   * @exception OiixException if a language to remove is not present on a component
   */
  public void removeLanguagesForComponents(Vector<OiiiInstallCompInvEntry> comps,  Vector langs , int ohIndex) throws
      OiixException {
      // Set the appropriate languages
      Vector compsInfo = getCompOHListElement(ohIndex);
      // Components handled before the one that fails keep their reduced language set. Removal is
      // not all-or-nothing.
      for (OiiiInstallCompInvEntry comp : comps) {
          Vector langsPresent = comp.getLanguages();
          // The languages to remove must all be present on the component. Otherwise the missing
          // ones are reported.
          boolean isLangRemovedSubset = OiixVectorOps.vectorSubset(langs, langsPresent);
          if (isLangRemovedSubset) {
              Vector newLanguageSet = OiixVectorOps.subtract(langsPresent, langs);
              comp.setLanguages(newLanguageSet);
              //Reflecting the updated information of the comp in compsInfo
              int index = compsInfo.indexOf(comp);
              if(index != -1)
              {
                compsInfo.setElementAt(comp, index);
              }

          }
          else {
              // Fill up languages not present
              Vector languagesNotPresent = OiixVectorOps.subtract(langs, langsPresent);
              throw new OiixException("Language is not supported" +
                                             OiixLanguage.vectToStr(languagesNotPresent));
          }
      }

      if (ohIndex != 0) {
          OiiiOracleHomeInfo oohi = getHomeInfo(ohIndex);
          //setting dirty flag
          oohi.setDirty(true);
      }
  }
  void setCompositeHomes(Vector <OiiiOracleHomeInfo> homes) { _compositeOracleHomes = homes;}

  public String getOracleHomeLocation(int nOhIndex)
  {
      return getHomeLocation(nOhIndex);
  }

  public String getHomeLocation(int nOhIndex)
  {
      int nIndex;
      Integer oHomeIndex = new Integer(nOhIndex);
      nIndex = OiixVectorOps.vectIndexOf(_oracleHomes, oHomeIndex);
      // Live homes are searched first, then removed ones. The result is null only if the index is
      // in neither list.
      if(nIndex != -1)
      {
          OiiiOracleHomeInfo ohinfo = _oracleHomes.elementAt(nIndex);
          return ohinfo.getLocation();
      }
      else
      {
          nIndex = OiixVectorOps.vectIndexOf(_removedHomes, oHomeIndex);
          if(nIndex != -1)
          {
              OiiiOracleHomeInfo ohinfo = _removedHomes.elementAt(nIndex);
              return ohinfo.getLocation();
          }
      }
      return null;
  }

  public OiiiOracleHomeInfo getHomeInfo(int homeIndex)
  {
      return getHomeInfo(homeIndex, _oracleHomes);
  }

  public boolean isHomePresent(int homeIndex, Vector<OiiiOracleHomeInfo> homes)
  {
    if( !Util.isEmpty(homes))
    {
        for (OiiiOracleHomeInfo home : homes) {
            if(home.getIndex() == homeIndex)
            {
                return true;
            }
        }
    }
    return false;
  }

  public OiiiOracleHomeInfo getHomeInfo(int homeIndex, Vector<OiiiOracleHomeInfo> homes)
  {
    if( !(Util.isEmpty(homes)))
    {
        for (OiiiOracleHomeInfo home : homes) {
          if(home.getIndex() == homeIndex)
          {
            return home;
          }
        }
    }
    return null;
  }

  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid,int ohIndex)
  {
    return (OiiiInstallCompInvEntry)getCompInvEntry(cid,ohIndex);
  }

  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid)
  {
    // Index 0 is used when no home is given.
    return getInstallCompInvEntry(cid, 0);
  }

    /**
  * Marks the home of the given component dirty and, unless the component is an Oracle Home
  * component, also the homes of its referencers and dependees.
  */
  public void setModifiedHomesDirty(OiiiInstallCompInvEntry icie, int deinstOhIndex)
  {
      OiiiCompInstallID deinstallID = icie.getCompInstallID();
      int nCompHomeIndex  = OiixVectorOps.vectIndexOf( _oracleHomes, new Integer(deinstOhIndex) );
      //1. mark the originating home is dirty
      if (nCompHomeIndex != -1)
      {
        OiiiOracleHomeInfo ohi = _oracleHomes.elementAt(nCompHomeIndex);
        ohi.setDirty(true);
      }

      //2. mark all referencing homes and all dependee homes dirty
      if( !deinstallID.isOracleHomeComp())
      {
        Vector referencers = icie.getReferencers();
        Vector dependees = icie.getDependees();
        Vector[] vDirtyComps = new Vector[] {referencers, dependees};

        for(int j = 0; j < 2; j++)
        {
            Vector vList = vDirtyComps[j];

            int iSize = (vList != null ? vList.size() : 0);
            for (int i = 0; i < iSize; i++)
            {
              OiiiCompIdOhPair refIdOh = (OiiiCompIdOhPair)vList.elementAt(i);
              int ohIndex =   refIdOh.getOHIndex();
              // The originating home was already marked, so pairs in that home are skipped. Homes
              // not in the live list are also ignored.
              if( ohIndex != deinstOhIndex )
              {
                int idx  = OiixVectorOps.vectIndexOf(_oracleHomes, new Integer(ohIndex));
                if (idx != -1)
                {
                  OiiiOracleHomeInfo ohi = _oracleHomes.elementAt(idx);
                  //setting dirty flag
                  ohi.setDirty(true);
                }
              }
            }
        }
      }
  }


  public void initPartialLoad(int nOhSize)
  {
    //clear the per-home component lists and reserve nOhSize + 1 empty slots
    Vector compOHsList = getCompOHsList();
    compOHsList.removeAllElements();
    // There is one slot per index from 0 to nOhSize, all null. For example, nOhSize 3 gives 4
    // slots.
    compOHsList.setSize(nOhSize + 1);
  }

  public int getPlatform(){
    return m_nPlatform;
  }

    public List<OiiiOracleHomeInfo> getAllWinHomes() {
        throw new IllegalStateException("getAllWinHomes() not supported");
    }
}
