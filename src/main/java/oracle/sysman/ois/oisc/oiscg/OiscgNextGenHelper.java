/*
 * Builds a component-archive or distribution packager from metadata and platform and locale
 * selections, then indexes the packager's components by name and version so staging code can look
 * them up. Each factory method sets the packager before calling initFilesMap, and wraps any
 * failure in OiscmAbortException after printing its stack trace. Static helpers turn a platform
 * array into a set and read or write a JVM-wide system property that marks component-archive
 * staging.
 */
package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;
import com.oracle.cie.gdr.packaging.ComponentArchivePackager;
import com.oracle.cie.gdr.packaging.DistributionPackager;
import com.oracle.cie.gdr.packaging.Packager;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;

/**
 * NextGen staging utilities.
 */
public class OiscgNextGenHelper {
  /**
   * System property name shared by isCompArchiveStage, setCompArchiveStage and
   * unSetCompArchiveStage, so the flag is visible across the whole JVM.
   */
  private static final String IS_COMP_ARC_STAGE = "isCompArchiveStage";
  private Packager packager = null;
  private Map<String, Component> compMap = null;

  /**
   * Private, so instances come only from the two factory methods, which fill in packager and
   * compMap.
   */
  private OiscgNextGenHelper() {
  }

  public static OiscgNextGenHelper getComponentArchivePackager(MetaDataHome metaDataHome, String platString,
                                                                 String locales, Set<Reference> componentFilter,
                                                                 Map<String, String> props) throws OiscmAbortException {
    OiscgNextGenHelper retVal = new OiscgNextGenHelper();
    try {
      Set<Integer> platIds = PlatformInfoHelper.getInstance().getPlatformIds(platString);
      // The locale string is first turned into a language set; only the keys of the returned id
      // map are kept as locale ids.
      Set<Integer> localeIds = LocaleInfoHelper.getInstance().getLocaleIds(OiixLanguage.getLanguagesSet(locales)).keySet();
      retVal.packager = new ComponentArchivePackager(metaDataHome, componentFilter, platIds, localeIds, props);
      // Must run after the packager is assigned, since initFilesMap reads packager and returns
      // early while it is null.
      retVal.initFilesMap();
      return retVal;
    } catch (Exception e) {
      e.printStackTrace();
      throw new OiscmAbortException(e);
    }
  }
  
  public static OiscgNextGenHelper getShiphomePackager(MetaDataHome metaDataHome, String name,
                                               String version, String platString,
                                               String locales, Map<String, String> props) throws OiscmAbortException {
    OiscgNextGenHelper retVal = new OiscgNextGenHelper();
    try {
      Set<Integer> platIds = PlatformInfoHelper.getInstance().getPlatformIds(platString);
      Set<Integer> localeIds = LocaleInfoHelper.getInstance().getLocaleIds(OiixLanguage.getLanguagesSet(locales)).keySet();
      retVal.packager = new DistributionPackager(metaDataHome, name, version, platIds, localeIds, props);
      retVal.initFilesMap();
      return retVal;
    } catch (Exception e) {
      e.printStackTrace();
      throw new OiscmAbortException(e);
    }
  }
  
  /**
   * Keys are name + "_" + version in its five-part form, as the stager names its install units; for
   * example, name "core" with version "1.0" gives "core_1.0.0.0.0". A
   * later component with the same key replaces an earlier one. With no packager or no components,
   * the map stays null.
   */
  private void initFilesMap() throws DataHandlerException, IOException, GdrException {
    if (packager == null) {
      return;
    }
    
    Set<Component> comps = packager.getComponents();
    if (comps == null) {
      return;
    }
    compMap = new HashMap<String, Component>(comps.size());
    for (Component c : comps) {
      compMap.put(c.getName()+"_"+OiiiVersion.getStandardForm(c.getVersion()), c);
    }
  }

  /**
   * With no packager, nothing is written and no error is raised.
   */
  public void saveShiphome(String stageLocation) throws OiscmAbortException {
    if (packager == null) {
      return;
    }

    try {
      File stageDir = new File(stageLocation);
      packager.saveShiphomeMetadata(stageDir);
    } catch (Exception e) {
      e.printStackTrace();
      throw new OiscmAbortException(e);
    }
  }
  
  public Component getNextGenComp(String name, String version) {
    if (compMap != null) {
      // The version is normalized the same way as the keys, so "1.0" and "1.0.0.0.0" find the same
      // entry; null means no map was built or no key matched.
      return compMap.get(name+"_"+OiiiVersion.getStandardForm(version));
    }
    return null;
  }
  
  public static Set<Integer> getPlatformIdSet(int[] plats) {
    if (plats == null) {
      // A null array gives an empty set that cannot be modified, while a non-null array gives a
      // new modifiable set in which repeats collapse, e.g. {3,3,5} becomes {3,5}.
      return Collections.emptySet();
    }
    Set<Integer> platforms = new HashSet<Integer>(plats.length);
    for (int platId : plats) {
      platforms.add(platId);
    }
    return platforms;
  }
  
  public static boolean isCompArchiveStage() {
    String isCompArchiveStage = System.getProperty(IS_COMP_ARC_STAGE);
    // Accepts "true" in any letter case with surrounding spaces, e.g. " TRUE "; any other value,
    // or an unset property, reads as false.
    return (isCompArchiveStage != null && isCompArchiveStage.trim().toLowerCase().equals("true"));
  }
  
  public static void setCompArchiveStage() {
    System.setProperty(IS_COMP_ARC_STAGE, "true");
  }
  
  public static void unSetCompArchiveStage() {
    // Stores "false" instead of removing the property; isCompArchiveStage then returns false.
    System.setProperty(IS_COMP_ARC_STAGE, "false");
  }

  /**
   * @return the components
   */
  public Collection<Component> getComponents() {
    return compMap.values();
  }

  /**
   * @return the packager
   */
  public Packager getPackager() {
    return packager;
  }

}
