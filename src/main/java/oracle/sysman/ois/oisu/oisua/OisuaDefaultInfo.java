/*
 * Holds the start folders of the file dialogs in static fields shared by the whole process. Each
 * field starts at the working directory and is replaced only by non-null values, through keep.
 * Callers such as OisuaIInstallUnitManager.open read a folder before showing a dialog and store
 * the parent of the chosen file afterwards.
 */
package oracle.sysman.ois.oisu.oisua;

/**
 * The folders the packaging tool's file dialogs start in, kept between sessions in
 * ospdat.properties. A location that is not set is the current directory; setting null keeps the
 * old value.
 */
public class OisuaDefaultInfo
{
  /**
   * Read once when the class loads: the user.dir system property, or "." when it is not set. Later
   * changes to user.dir do not move the defaults.
   */
  private static final String S_DEFAULT = System.getProperty("user.dir", ".");

  /**
   * Every location starts at this same default until its setter gets a non-null value.
   */
  private static String s_sProductLocation = S_DEFAULT;
  private static String s_sAddFilesLocation = S_DEFAULT;
  private static String s_sImportActions = S_DEFAULT;
  private static String s_sImportDialogs = S_DEFAULT;
  private static String s_sImportQueries = S_DEFAULT;
  private static String s_sCompOpenOrSaved = S_DEFAULT;
  private static String s_sPatchOpenOrSaved = S_DEFAULT;
  private static String s_sPatchSetOpenOrSaved = S_DEFAULT;
  private static String s_sCompStagedOrImport = S_DEFAULT;
  private static String s_sCompImported = S_DEFAULT;
  private static String s_sPostStageLocation = S_DEFAULT;
  private static String s_sSLVLocation = S_DEFAULT;
  private static String s_sSpecLocation = S_DEFAULT;
  private static String s_sConfigSpecLocation = S_DEFAULT;
  private static String s_sLastTranslationsArea = S_DEFAULT;
  private static String s_sLastTranslationsStageArea = S_DEFAULT;
  private static String s_sLocOfLastHelpFile = S_DEFAULT;
  private static String s_sBootstrapDLLLoc = S_DEFAULT;

  /**
   * Only null keeps the old value; an empty string or a path that does not exist is stored as
   * given, since nothing here checks the file system.
   */
  private static String keep(String sOld, String sNew)
  {
    return sNew == null ? sOld : sNew;
  }

  public static String getProductLocation() { return s_sProductLocation; }
  /**
   * Example: setProductLocation(null) leaves the folder as it was, while
   * setProductLocation("/tmp") replaces it.
   */
  public static void setProductLocation(String s) { s_sProductLocation = keep(s_sProductLocation, s); }

  public static String getAddFilesLocation() { return s_sAddFilesLocation; }
  public static void setAddFilesLocation(String s) { s_sAddFilesLocation = keep(s_sAddFilesLocation, s); }

  public static String getImportActions() { return s_sImportActions; }
  public static void setImportActions(String s) { s_sImportActions = keep(s_sImportActions, s); }

  public static String getImportDialogs() { return s_sImportDialogs; }
  public static void setImportDialogs(String s) { s_sImportDialogs = keep(s_sImportDialogs, s); }

  public static String getImportQueries() { return s_sImportQueries; }
  public static void setImportQueries(String s) { s_sImportQueries = keep(s_sImportQueries, s); }

  public static String getCompOpenOrSaved() { return s_sCompOpenOrSaved; }
  /**
   * OisuaIInstallUnitManager.open(int) passes the parent of the chosen file here; a bare file name
   * has no parent, so null arrives and the old folder stays.
   */
  public static void setCompOpenOrSaved(String s) { s_sCompOpenOrSaved = keep(s_sCompOpenOrSaved, s); }

  /**
   * Each location is an independent field, so setting the patch or patch set folder does not
   * change the component folder.
   */
  public static void setPatchOpenOrSaved(String s) { s_sPatchOpenOrSaved = keep(s_sPatchOpenOrSaved, s); }

  public static void setPatchSetOpenOrSaved(String s) { s_sPatchSetOpenOrSaved = keep(s_sPatchSetOpenOrSaved, s); }

  public static String getCompStagedOrImport() { return s_sCompStagedOrImport; }
  public static void setCompStagedOrImport(String s) { s_sCompStagedOrImport = keep(s_sCompStagedOrImport, s); }

  public static String getCompImported() { return s_sCompImported; }
  public static void setCompImported(String s) { s_sCompImported = keep(s_sCompImported, s); }

  public static String getPostStageLocation() { return s_sPostStageLocation; }
  public static void setPostStageLocation(String s) { s_sPostStageLocation = keep(s_sPostStageLocation, s); }

  public static String getSLVLocation() { return s_sSLVLocation; }
  public static void setSLVLocation(String s) { s_sSLVLocation = keep(s_sSLVLocation, s); }

  public static String getSpecLocation() { return s_sSpecLocation; }
  public static void setSpecLocation(String s) { s_sSpecLocation = keep(s_sSpecLocation, s); }

  public static String getConfigSpecLocation() { return s_sConfigSpecLocation; }
  public static void setConfigSpecLocation(String s) { s_sConfigSpecLocation = keep(s_sConfigSpecLocation, s); }

  public static String getLastTranslationsArea() { return s_sLastTranslationsArea; }
  public static void setLastTranslationsArea(String s) { s_sLastTranslationsArea = keep(s_sLastTranslationsArea, s); }

  public static String getLastTranslationsStageArea() { return s_sLastTranslationsStageArea; }
  public static void setLastTranslationsStageArea(String s) { s_sLastTranslationsStageArea = keep(s_sLastTranslationsStageArea, s); }

  public static String getLocOfLastHelpFile() { return s_sLocOfLastHelpFile; }
  public static void setLocOfLastHelpFile(String s) { s_sLocOfLastHelpFile = keep(s_sLocOfLastHelpFile, s); }

  public static void setBootstrapDLLLoc(String s) { s_sBootstrapDLLLoc = keep(s_sBootstrapDLLLoc, s); }
}
