/*
 * Keeps a component jar's descriptive entries as string properties under fixed keys, so the whole
 * record can be loaded from and stored to a properties stream. Each single-value getter and setter
 * maps to one key. Each list accessor turns an array into one string through OiisDataTypes when
 * setting and turns it back when getting. Setting null removes the key, so later gets return null.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * What a component's install jar holds: the names of its context, actions, prerequisite and
 * product home classes, its resource classes and the locations of its identifiers, file map,
 * fast copy log and help. Saved as a properties file (properties.ci) in the jar.
 */
public class OiisCompJarInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * These key strings are the names written to the saved file. If one is renamed, its getter
   * returns null for any entry saved under the old name.
   */
  private static final String S_FILEMAP_OBJ         = "FileMapObj";
  private static final String S_CONTEXT_CLASS       = "ContextClass";
  private static final String S_ACTIONS_CLASS       = "ActionsClass";
  private static final String S_IDENTIFIERS_XML     = "IdentifiersXML";
  private static final String S_FASTCOPY_LOG_XML    = "FastCopyLogXML";
  private static final String S_PRODHOME_CLASS      = "ProdHomeClass";
  private static final String S_PREREQUISITE_CLASS  = "PreRequisiteClass";
  private static final String S_RESBUNDLE_CLASS     = "ResourceBundleClass";
  private static final String S_RESOURCES_CLASS     = "ResourcesClass";
  private static final String S_HELP_DIR            = "HelpDir";
  private static final String S_ACTION_PHASES       = "ActionPhaseClasses";
  private static final String S_CONFIG_TOOLS        = "ConfigTools";
  private static final String S_FILES_FILEMAP       = "FilesFilemap";

  /**
   * Properties is itself Serializable, so Java serialization of this class carries every entry
   * through this one field.
   */
  private Properties m_oProps = new Properties();

  public OiisCompJarInfo()
  {
  }

  /**
   * Reads a saved jar info.
   */
  public OiisCompJarInfo(InputStream oIn) throws IOException
  {
    // Any key not on the list above is loaded as well and kept, though no accessor reads it. The
    // stream is not closed here; the caller owns it.
    m_oProps.load(oIn);
  }

  /**
   * Writes the jar info in properties form.
   */
  public void save(OutputStream oOut) throws IOException
  {
    // Properties is hash-based, so key order in the output is not fixed. The stream is left open
    // for the caller to close.
    m_oProps.store(oOut, "component jar info");
  }

  public String getFileMapObj()              { return get(S_FILEMAP_OBJ); }
  public void setFileMapObj(String s)        { set(S_FILEMAP_OBJ, s); }
  public String getContextClass()            { return get(S_CONTEXT_CLASS); }
  public void setContextClass(String s)      { set(S_CONTEXT_CLASS, s); }
  public String getActionsClass()            { return get(S_ACTIONS_CLASS); }
  public void setActionsClass(String s)      { set(S_ACTIONS_CLASS, s); }
  public String getIdentifiersXML()          { return get(S_IDENTIFIERS_XML); }
  public void setIdentifiersXML(String s)    { set(S_IDENTIFIERS_XML, s); }
  public String getFastCopyLogXML()          { return get(S_FASTCOPY_LOG_XML); }
  public void setFastCopyLogXML(String s)    { set(S_FASTCOPY_LOG_XML, s); }
  public String getProdHomeClass()           { return get(S_PRODHOME_CLASS); }
  public void setProdHomeClass(String s)     { set(S_PRODHOME_CLASS, s); }
  public String getPreRequisiteClass()       { return get(S_PREREQUISITE_CLASS); }
  public void setPreRequisiteClass(String s) { set(S_PREREQUISITE_CLASS, s); }
  public String getResourceBundleClass()     { return get(S_RESBUNDLE_CLASS); }
  public void setResourceBundleClass(String s) { set(S_RESBUNDLE_CLASS, s); }
  public String getResourcesClass()          { return get(S_RESOURCES_CLASS); }
  public void setResourcesClass(String s)    { set(S_RESOURCES_CLASS, s); }
  public String getHelpDir()                 { return get(S_HELP_DIR); }
  public void setHelpDir(String s)           { set(S_HELP_DIR, s); }

  /** Class names of the install phase classes (CompInstallPhase1, ...). */
  public String[] getActionPhaseClasses()          { return getList(S_ACTION_PHASES); }
  public void setActionPhaseClasses(String[] as)   { setList(S_ACTION_PHASES, as); }
  /** Class names of the component's configuration tools. */
  public String[] getConfigTools()                 { return getList(S_CONFIG_TOOLS); }
  public void setConfigTools(String[] as)          { setList(S_CONFIG_TOOLS, as); }
  /** Jar locations of the file map parts. */
  public String[] getFilesFilemap()                { return getList(S_FILES_FILEMAP); }
  public void setFilesFilemap(String[] as)         { setList(S_FILES_FILEMAP, as); }

  private String get(String sKey)
  {
    return m_oProps.getProperty(sKey);
  }

  private void set(String sKey, String sValue)
  {
    // A null value cannot be put into a Properties (Hashtable) without a NullPointerException, so
    // null is stored by removing the key. A later get then returns null.
    if (sValue == null)
      m_oProps.remove(sKey);
    else
      m_oProps.setProperty(sKey, sValue);
  }

  private String[] getList(String sKey)
  {
    String sValue = get(sKey);
    // A missing key gives null, not an empty array, so callers must check for null before using
    // the result.
    return (sValue == null) ? null : OiisDataTypes.getStringListObject(sValue);
  }

  /**
   * The array is stored as a single property using OiisDataTypes.getStringListString, and getList
   * reads it back with getStringListObject. A null array removes the key instead.
   */
  private void setList(String sKey, String[] asValue)
  {
    set(sKey, (asValue == null) ? null : OiisDataTypes.getStringListString(asValue));
  }
}
