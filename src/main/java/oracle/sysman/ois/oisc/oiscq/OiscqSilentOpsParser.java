/*
 * Parses a silent operations spec in two phases. Input first splits the whole text into a token
 * vector ending in EOF, then walks it section by section. Along the way it fills raw tables:
 * component entries in file order, import libraries, library and dependency rows, global and
 * CD-maker key values, and each component's own section. Only after the last token does resolve
 * check the values and apply global defaults and per-component overrides to the entries. As a
 * result, sections may come in any order, references between tables are checked against complete
 * tables, and the getters mean something only once Input has returned.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Reads a silent operations specification file (as written by OiscgSilentOpsGenerator):
 * <pre>
 * # comment
 * Ver=2.3
 * [IMPORT_LIBRARIES]     ACTION_LIB|DIALOG_LIB|QUERY_LIB  &lt;jar&gt;
 * [COMPONENTS_TABLE]     key [IMPORT] &lt;location&gt; &lt;internal name&gt; &lt;platforms&gt; &lt;version&gt;
 * [LIBRARIES_TABLE]      key ACTION_LIB|... &lt;name&gt; &lt;source version|*&gt; &lt;target version|MAX_VERSION&gt;
 * [DEPENDENCIES_TABLE]   key &lt;internal name&gt; &lt;current version&gt; &lt;target version&gt;
 * [ACTIONS] / [OPTIONS]  KEY=value, KEY={list}; ARRANGE_TOP_LEVEL, DELETE_COMPS, REGENERATE_CONFIG
 *                        and UPDATE_CONFIG take a list of {internal name, version, {platforms}}
 * [MAKE_CD_STAGE]        LABEL, DISKSPACE, RESERVESPACE, BOOTSTRAP_COMP
 * [COMPONENTS]
 * [key]                  the settings of one component, and &lt;SLV_BEGIN&gt; name=value ... &lt;SLV_END&gt;
 * </pre>
 * Values are single words, "quoted strings" or {lists}. The text is split into tokens whose kinds
 * are those of OiscqSilentOpsParserConstants and read by recursive descent.
 */
public class OiscqSilentOpsParser implements OiscqSilentParser, OiscqSilentOpsParserConstants
{
  /** A token of the spec: its kind, text and position. */
  static class Token
  {
    /**
     * One of the constants' kinds; the image keeps a quoted string's quotes, and line and column
     * count from 1.
     */
    int kind;
    String image;
    int beginLine;
    int beginColumn;

    Token(int iKind, String sImage, int iLine, int iColumn)
    {
      kind = iKind;
      image = sImage;
      beginLine = iLine;
      beginColumn = iColumn;
    }
  }

  /**
   * Section names match ignoring case, and SECTION_KINDS gives the kind at the same index; any
   * other bracketed name becomes COMPS, a component's own section.
   */
  private static final String[] SECTION_NAMES = { "COMPONENTS_TABLE", "IMPORT_LIBRARIES", "COMPONENTS",
                                                  "LIBRARIES_TABLE", "DEPENDENCIES_TABLE", "ACTIONS",
                                                  "OPTIONS", "MAKE_CD_STAGE" };
  private static final int[] SECTION_KINDS = { COMPS_TABLE, IMPLIBS_TABLE, COMPS1_TABLE, LIBRARIES_TABLE,
                                               DEPENDENCIES_TABLE, ACTIONS_SECTION, OPTIONS_SECTION,
                                               CDMAKER_SECTION };
  /** Keys of [ACTIONS] and [OPTIONS] (either section may hold any of them). */
  private static final int[] GLOBAL_KEYS = { VERIFY_STAGE, VERIFY_CMP_OPTS, STAGE_CMP_OPTS, POST_STAGE,
                                             GENERATE_TRANSLATIONS, GENERATE_FASTCOPY, IGNORE_BUGLIST_WARNING,
                                             TREAT_WARNINGS_AS_ERRORS, OUTPUT_LOG_FILE, CONFIG_PROP_FILE,
                                             VARIABLE_PROPERTIES, STAGE_LOCATION, PLATFORMS, ARCHIVE_OPTION,
                                             BUILD_NUMBER, MAPFILE_LOCATION, VERIFY_ONLY, DELETE_COMPS,
                                             ARRANGE_TOP_LEVEL, REGENERATE_CONFIG, UPDATE_CONFIG };
  /**
   * Only these keys are accepted in [MAKE_CD_STAGE], just as only COMP_KEYS and
   * UPDATE_LIBRARY_REFS are accepted in a component section.
   */
  private static final int[] CDMAKER_KEYS = { CD_LABEL, DISK_SPACE, RESERVE_SPACE, BOOTSTRAP_COMP };
  private static final int[] COMP_KEYS = { VERIFY_STAGE, VERIFY_CMP_OPTS, STAGE_CMP_OPTS, IMPORT_FILEMAP,
                                           IMPORT_FILEMAP_OPTS, UPDATE_DEPENDENCY_REFS, BUILD_NUMBER,
                                           SET_TOP_LEVEL, SET_CLONABLE, DEFAULTIFY_FILEGROUPS,
                                           MAPFILE_LOCATION };
  /** Component key of library updates; not one of the token kinds. */
  static final String UPDATE_LIBRARY_REFS = "UPDATE_LIBRARY_REFS";
  /** POST_STAGE words, at the index of their OiscsPostStageOptHolder key. */
  private static final String[] POST_STAGE_NAMES = { "NONE", "UPDATE_SIZE", "GENERATE_RESPONSE_FILE", "CDMAKER",
                                                     "DELETE_COMPS", "ARRANGE_TOP_LEVEL", "MERGE_STAGE",
                                                     "UPDATE_LIBRARIES", "REGENERATE_CONFIG", "UPDATE_CONFIG",
                                                     "MAKE_TEMPLATE" };

  private Reader m_oInput;
  private boolean m_bTrace = false;
  /**
   * Set by Input and read through m_iPos by peek and next, which never move past the final EOF
   * token.
   */
  private Vector m_vTokens;
  private int m_iPos;

  // what the spec says
  private String m_sVersion;
  /**
   * Component table entries by key; a repeated key keeps its first entry.
   */
  private Hashtable m_oComponents = new Hashtable();
  /**
   * Keys in table order, which the hashtable does not keep; trimComponentsEntriesTable removes
   * keys from both.
   */
  private Vector m_vOrderedComponents = new Vector();
  /**
   * For each repeated key, the entry that was kept, recorded once however often the key repeats.
   */
  private Hashtable m_oDuplicates = new Hashtable();
  /**
   * Section name to its Hashtable of KEY to {value, key token}; resolve visits only names that are
   * component table keys, so other sections are never applied.
   */
  private Hashtable m_oCompSections = new Hashtable();
  private OiscuUniqueVector m_oImportLibs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscq.OiscqLibImport");
  private Hashtable m_oLibsTable = new Hashtable();
  private Vector m_vLibKeysLists = new Vector();
  private Hashtable m_oDepsTable = new Hashtable();
  /**
   * Upper-cased key to an array of the parsed value (String or Vector) and its key token;
   * [ACTIONS] and [OPTIONS] both write here, so a key set in both keeps the later value.
   */
  private Hashtable m_oGlobals = new Hashtable();
  private Hashtable m_oCDMaker = new Hashtable();
  /**
   * True once a [MAKE_CD_STAGE] header is read, even if the section holds no entries.
   */
  private boolean m_bCDMakerSection = false;

  // results
  private OiscsPostStageOptHolder m_oPostStage;
  /**
   * Null unless PLATFORMS is given; resolve never leaves it empty.
   */
  private OiscuUniqueVector m_oPlatforms;
  private Vector m_vArrange = new Vector();
  private Vector m_vDelete = new Vector();
  /**
   * Holds the REGENERATE_CONFIG entries first and the UPDATE_CONFIG entries after them.
   */
  private Vector m_vConfig = new Vector();

  public OiscqSilentOpsParser(InputStream oIn)
  {
    this(new InputStreamReader(oIn));
  }

  public OiscqSilentOpsParser(Reader oIn)
  {
    m_oInput = oIn;
  }

  public void enable_tracing()
  {
    m_bTrace = true;
  }

  public void disable_tracing()
  {
    m_bTrace = false;
  }

  /**
   * Reads the whole spec.
   *
   * @throws ParseException when the text does not follow the format
   * @throws OiscuParseException when a value is not valid (a platform, a key that is not defined,
   *         an unknown option)
   */
  public void Input() throws OiscuParseException, ParseException
  {
    m_vTokens = tokenize(m_oInput);
    m_iPos = 0;

    // Only the very first token may be the Ver line; a Ver later in the text reaches the section
    // switch below and fails there.
    if (peek().kind == VERSION)
    {
      next();
      m_sVersion = scalar(assignedValue());
    }
    while (peek().kind != EOF)
    {
      // Each read method stops before the next header or EOF, so this token must be a header; any
      // line before the first section header other than Ver fails here.
      Token oHeader = next();
      if (m_bTrace)
        OiscuDebug.log("spec section [" + oHeader.image + "] at line " + oHeader.beginLine);
      switch (oHeader.kind)
      {
        case IMPLIBS_TABLE:
          readImportLibraries();
          break;
        case COMPS_TABLE:
          readComponentsTable();
          break;
        case LIBRARIES_TABLE:
          readLibrariesTable();
          break;
        case DEPENDENCIES_TABLE:
          readDependenciesTable();
          break;
        case ACTIONS_SECTION:
        case OPTIONS_SECTION:
          readKeyValues(m_oGlobals, GLOBAL_KEYS, false);
          break;
        case CDMAKER_SECTION:
          m_bCDMakerSection = true;
          readKeyValues(m_oCDMaker, CDMAKER_KEYS, false);
          break;
        // [COMPONENTS] only marks where component sections begin and has no entries of its own, so
        // a non-header token after it fails on the next pass.
        case COMPS1_TABLE:
          break;
        case COMPS:
        {
          Hashtable oSection = new Hashtable();
          readKeyValues(oSection, COMP_KEYS, true);
          // A section named twice replaces the earlier one's settings entirely.
          m_oCompSections.put(oHeader.image, oSection);
          break;
        }
        default:
          throw unexpected(oHeader, "<SECTION>");
      }
    }
    // Runs after every section is read, so references to the dependencies and libraries tables are
    // checked wherever those tables appear.
    resolve();
  }

  // ----------------------------------------------------------------------------- sections

  private void readImportLibraries() throws ParseException, OiscuParseException
  {
    // Each entry is a library type word followed by one value; for example ACTION_LIB /a/b.jar
    // gives type 0 and location /a/b.jar.
    while (isEntryStart())
    {
      Token oType = next();
      if (oType.kind != LIB_TYPE)
        throw unexpected(oType, "<LIB_TYPE>");
      String sLoc = scalar(value());
      try
      {
        m_oImportLibs.addElement(new OiscqLibImport(libType(oType.image), sLoc));
      }
      catch (Exception e)
      {
        // the same library twice is imported once
      }
    }
  }

  private void readComponentsTable() throws ParseException
  {
    while (isEntryStart())
    {
      Token oKey = next();
      boolean bImported = false;
      // Marks the entry as imported from a stage rather than opened from its file; the IMPORT word
      // must sit on the key's own line.
      if (peek().kind == IMPORT && peek().beginLine == oKey.beginLine)
      {
        next();
        bImported = true;
      }
      // Fields come from the key's line only; for example comp0 /s/a.jar oracle.a {solaris, nt}
      // 1.0 yields location, internal name, a platform Vector and version, in that order.
      Vector vFields = restOfEntry(oKey);
      if (vFields.size() != 4)
        throw ParseException.encountered(oKey.image, oKey.beginLine, oKey.beginColumn,
                                         "<location> <internal name> <platforms> <version>");
      // The platforms (the third field) go last, as list text such as "{solaris, nt}", because the
      // constructor takes the version before the platforms.
      OiscqCompProperties oEntry = new OiscqCompProperties(oKey.image, scalar(vFields.elementAt(0)),
                                                           scalar(vFields.elementAt(1)),
                                                           scalar(vFields.elementAt(3)),
                                                           listText(vFields.elementAt(2)));
      oEntry.setImported(bImported);
      // A repeated key is dropped and the first entry stays; that first entry is also what
      // getDuplicateComponents reports for the key.
      if (m_oComponents.containsKey(oKey.image))
      {
        if (!m_oDuplicates.containsKey(oKey.image))
          m_oDuplicates.put(oKey.image, m_oComponents.get(oKey.image));
        continue;
      }
      m_oComponents.put(oKey.image, oEntry);
      m_vOrderedComponents.addElement(oKey.image);
    }
  }

  private void readLibrariesTable() throws ParseException
  {
    while (isEntryStart())
    {
      Token oKey = next();
      // The library type must be the token right after the key; the three remaining fields of the
      // key's line are the name, the source version and the target version.
      Token oType = next();
      if (oType.kind != LIB_TYPE)
        throw unexpected(oType, "<LIB_TYPE>");
      Vector vFields = restOfEntry(oKey);
      if (vFields.size() != 3)
        throw ParseException.encountered(oKey.image, oKey.beginLine, oKey.beginColumn,
                                         "<name> <source version> <target version>");
      // A repeated key replaces the earlier row, unlike in the components table, where the first
      // entry is kept.
      m_oLibsTable.put(oKey.image, new OiscqLibProperties(libType(oType.image), scalar(vFields.elementAt(0)),
                                                          scalar(vFields.elementAt(1)),
                                                          scalar(vFields.elementAt(2))));
    }
  }

  private void readDependenciesTable() throws ParseException
  {
    while (isEntryStart())
    {
      Token oKey = next();
      Vector vFields = restOfEntry(oKey);
      if (vFields.size() != 3)
        throw ParseException.encountered(oKey.image, oKey.beginLine, oKey.beginColumn,
                                         "<internal name> <current version> <target version>");
      // As with libraries, a repeated key keeps the last row.
      m_oDepsTable.put(oKey.image, new OiscqDepCompProperties(oKey.image, scalar(vFields.elementAt(0)),
                                                              scalar(vFields.elementAt(1)),
                                                              scalar(vFields.elementAt(2))));
    }
  }

  /**
   * KEY=value entries up to the next section; keys are stored by their spelling in upper case.
   * With bComponent, &lt;SLV_BEGIN&gt; ... &lt;SLV_END&gt; blocks go under SLV_BEGIN as a Hashtable.
   */
  private void readKeyValues(Hashtable oInto, int[] aiKeys, boolean bComponent) throws ParseException
  {
    while (isEntryStart())
    {
      Token oKey = next();
      if (bComponent && oKey.kind == SLV_BEGIN)
      {
        // SLV pairs go into one table stored under the <SLV_BEGIN> token image, so several blocks
        // in a section merge and a repeated name keeps its last value.
        Hashtable oSLVs = (Hashtable) oInto.get(tokenImage[SLV_BEGIN]);
        if (oSLVs == null)
          oInto.put(tokenImage[SLV_BEGIN], oSLVs = new Hashtable());
        while (peek().kind != SLV_END)
        {
          Token oName = next();
          // A block still open at EOF or at the next section header stops the parse.
          if (oName.kind == EOF || isHeader(oName.kind))
            throw unexpected(oName, "<SLV_END>");
          oSLVs.put(oName.image, scalar(assignedValue()));
        }
        next();
        continue;
      }
      // UPDATE_LIBRARY_REFS is matched by its text because the tokenizer gives it no kind of its
      // own, and it is accepted only in component sections.
      boolean bKnown = contains(aiKeys, oKey.kind)
          || (bComponent && oKey.image.equalsIgnoreCase(UPDATE_LIBRARY_REFS));
      if (!bKnown)
        throw unexpected(oKey, "<KEY>");
      // The key token is kept beside the value; the upper-cased text is the form that globalValue
      // and string look up, and a repeated key keeps its last value.
      oInto.put(oKey.image.toUpperCase(), new Object[] { assignedValue(), oKey });
    }
  }

  // ----------------------------------------------------------------------------- resolution

  /** Applies the global settings and each component's own section to the component entries. */
  private void resolve() throws OiscuParseException
  {
    // Global values are the defaults for every component: VERIFY_STAGE falls back to NONE and both
    // option strings fall back to OPTS_ALL. They are checked here even if every component
    // overrides them.
    String sVerifyStage = globalString(VERIFY_STAGE, OiscqSilentOps.KEYWORD_NONE);
    String sVerifyOpts = globalString(VERIFY_CMP_OPTS, OiscqCompProperties.OPTS_ALL);
    String sStageOpts = globalString(STAGE_CMP_OPTS, OiscqCompProperties.OPTS_ALL);
    String sMapfileLoc = globalString(MAPFILE_LOCATION, "");
    checkVerifyStage(sVerifyStage);
    checkOpts(sVerifyOpts);
    checkOpts(sStageOpts);

    // PLATFORMS that fail to convert and PLATFORMS that convert to nothing both give
    // S_SILENT_INVALID_STAGE_PLATFORMS.
    Object oPlats = globalValue(PLATFORMS);
    if (oPlats != null)
    {
      try
      {
        m_oPlatforms = OiscuHelper.convertPlatformStringToVector(listText(oPlats));
      }
      catch (OiscuTextException e)
      {
        throw new OiscuParseException("S_SILENT_INVALID_STAGE_PLATFORMS");
      }
      if (m_oPlatforms.size() == 0)
        throw new OiscuParseException("S_SILENT_INVALID_STAGE_PLATFORMS");
    }

    Object oPost = globalValue(POST_STAGE);
    if (oPost != null)
    {
      m_oPostStage = new OiscsPostStageOptHolder();
      // Words may be split by "|", commas, braces, quotes or spaces, so UPDATE_SIZE|CDMAKER and
      // {UPDATE_SIZE, CDMAKER} both enable indices 1 and 3.
      StringTokenizer st = new StringTokenizer(listText(oPost), "|{},\" ");
      while (st.hasMoreTokens())
      {
        String sWord = st.nextToken();
        int i = indexOf(POST_STAGE_NAMES, sWord);
        if (i < 0)
          throw new OiscuParseException("S_SILENT_INVALID_POST_STAGE", new Object[] { sWord });
        // Index 0 is NONE, which is accepted but enables nothing, so POST_STAGE=NONE leaves a
        // holder with no step set rather than null.
        if (i > 0)
          m_oPostStage.setEnabled(i, true);
      }
    }

    readCompList(DELETE_COMPS, m_vDelete);
    readCompList(ARRANGE_TOP_LEVEL, m_vArrange);
    readCompList(REGENERATE_CONFIG, m_vConfig);
    readCompList(UPDATE_CONFIG, m_vConfig);

    // Each component takes its own section's value for a key when there is one and the global
    // value otherwise.
    for (Enumeration e = m_oComponents.keys(); e.hasMoreElements(); )
    {
      String sKey = (String) e.nextElement();
      OiscqCompProperties oEntry = (OiscqCompProperties) m_oComponents.get(sKey);
      Hashtable oSection = (Hashtable) m_oCompSections.get(sKey);
      if (oSection == null)
        oSection = new Hashtable();

      String sVS = sectionString(oSection, VERIFY_STAGE, sVerifyStage);
      checkVerifyStage(sVS);
      // VERIFY and STAGE are exclusive: each word sets only its own flag, NONE sets neither, and
      // the comparison ignores case.
      oEntry.setVerify(sVS.equalsIgnoreCase(OiscqSilentOps.VERIFY));
      oEntry.setStage(sVS.equalsIgnoreCase(OiscqSilentOps.STAGE));
      String sOpts = sectionString(oSection, VERIFY_CMP_OPTS, sVerifyOpts);
      checkOpts(sOpts);
      oEntry.setVerifyOpts(sOpts);
      sOpts = sectionString(oSection, STAGE_CMP_OPTS, sStageOpts);
      checkOpts(sOpts);
      oEntry.setStageOpts(sOpts);
      oEntry.setFilemapLocation(sectionString(oSection, MAPFILE_LOCATION, sMapfileLoc));

      // A missing or empty IMPORT_FILEMAP leaves the entry's filemap untouched.
      String s = sectionString(oSection, IMPORT_FILEMAP, null);
      if (s != null && s.length() > 0)
        oEntry.setFilemap(s);
      // These keys have no global fallback here; a BUILD_NUMBER that is not an integer, or a
      // top-level, clonable or defaultify value other than TRUE or FALSE, stops the parse.
      s = sectionString(oSection, BUILD_NUMBER, null);
      if (s != null)
        oEntry.setBuildNumber(toInt(s, BUILD_NUMBER));
      s = sectionString(oSection, SET_TOP_LEVEL, null);
      if (s != null)
        oEntry.setTopLevel(toBoolean(s, SET_TOP_LEVEL));
      s = sectionString(oSection, SET_CLONABLE, null);
      if (s != null)
        oEntry.setClonable(toBoolean(s, SET_CLONABLE));
      s = sectionString(oSection, DEFAULTIFY_FILEGROUPS, null);
      if (s != null)
        oEntry.setDefaultifyFilegroups(toBoolean(s, DEFAULTIFY_FILEGROUPS));

      Hashtable oSLVs = (Hashtable) oSection.get(tokenImage[SLV_BEGIN]);
      if (oSLVs != null)
        for (Enumeration en = oSLVs.keys(); en.hasMoreElements(); )
        {
          String sName = (String) en.nextElement();
          oEntry.addSLV(sName, (String) oSLVs.get(sName));
        }

      // Every listed key must name a row of the dependencies table, or the parse stops and names
      // both the missing key and the component; for example dep1,dep2 gives the rows for dep1 and
      // then dep2.
      Object[] aoRefs = (Object[]) oSection.get(tokenImage[UPDATE_DEPENDENCY_REFS].replace("\"", ""));
      if (aoRefs != null)
      {
        Vector vDeps = new Vector();
        for (Enumeration en = keys(aoRefs[0]).elements(); en.hasMoreElements(); )
        {
          String sDep = (String) en.nextElement();
          Object oDep = m_oDepsTable.get(sDep);
          if (oDep == null)
            throw new OiscuParseException("S_SILENT_INVALID_DEP_KEY", new Object[] { sDep, sKey });
          vDeps.addElement(oDep);
        }
        oEntry.setDependeesToUpdate(vDeps);
      }

      aoRefs = (Object[]) oSection.get(UPDATE_LIBRARY_REFS);
      if (aoRefs != null)
      {
        Vector vLibs = keys(aoRefs[0]);
        // A list made of exactly the full-upgrade keyword marks a full upgrade and records no
        // list; if the keyword is mixed with other keys, it is checked as an ordinary library key.
        if (vLibs.size() == 1 && OiscqSilentOps.KEYWORD_FULL_LIB_UPGRADE.equalsIgnoreCase((String) vLibs.elementAt(0)))
          oEntry.setFullUpgrade(true);
        else
        {
          for (int i = 0; i < vLibs.size(); i++)
            if (!m_oLibsTable.containsKey(vLibs.elementAt(i)))
              throw new OiscuParseException("S_SILENT_INVALID_LIB_KEY", new Object[] { vLibs.elementAt(i), sKey });
          // The index is taken before the add, so it equals the position of this component's key
          // list in m_vLibKeysLists.
          oEntry.setUpdateLibRefsIndex(m_vLibKeysLists.size());
          m_vLibKeysLists.addElement(vLibs);
        }
      }

      // Checked last, after all other settings; the message names the unit as "location : internal
      // name".
      if (oEntry.hasInvalidPlatforms())
        throw new OiscuParseException("S_SILENT_INVALID_COMPONENT_PLATFORMS",
                                      new Object[] { oEntry.getLocation() + " : " + oEntry.getInternalName() });
    }
  }

  /** A list of {internal name, version, {platforms}} entries of a post-stage option. */
  private void readCompList(int iKey, Vector vInto) throws OiscuParseException
  {
    Object o = globalValue(iKey);
    if (o == null)
      return;
    // The value must be a {list}; a plain word or quoted string fails.
    if (!(o instanceof Vector))
      throw new OiscuParseException("S_SILENT_INVALID_COMP_LIST", new Object[] { tokenImage[iKey] });
    Vector v = (Vector) o;
    // a single entry may be given without its own braces
    if (v.size() > 0 && !(v.elementAt(0) instanceof Vector))
    {
      // For example {oracle.a, 1.0, {solaris}} has a String first and is wrapped into a list of
      // one entry, while {{oracle.a, 1.0, {solaris}}} is used as it is.
      Vector vOne = new Vector();
      vOne.addElement(v);
      v = vOne;
    }
    // An empty list {} adds nothing.
    for (int i = 0; i < v.size(); i++)
    {
      Object oItem = v.elementAt(i);
      if (!(oItem instanceof Vector) || ((Vector) oItem).size() != 3)
        throw new OiscuParseException("S_SILENT_INVALID_COMP_LIST", new Object[] { tokenImage[iKey] });
      Vector vItem = (Vector) oItem;
      String sName = scalar(vItem.elementAt(0));
      // These entries name a component by internal name alone: the name is also the key, and the
      // location is empty.
      OiscqCompProperties oEntry = new OiscqCompProperties(sName, "", sName, scalar(vItem.elementAt(1)),
                                                           listText(vItem.elementAt(2)));
      if (oEntry.hasInvalidPlatforms())
        throw new OiscuParseException("S_SILENT_INVALID_COMPONENT_PLATFORMS", new Object[] { sName });
      vInto.addElement(oEntry);
    }
  }

  // ----------------------------------------------------------------------------- OiscqSilentParser

  public Hashtable<String, OiscqCompProperties> getDuplicateComponents()
  {
    return m_oDuplicates;
  }

  /** True when any component of the spec is to be staged. */
  public boolean isStage()
  {
    // Reads the flags that resolve set, so before Input has run it is false.
    for (Enumeration e = m_oComponents.elements(); e.hasMoreElements(); )
      if (((OiscqCompProperties) e.nextElement()).isStage())
        return true;
    return false;
  }

  public String getStageLocation()
  {
    return globalString(STAGE_LOCATION, null);
  }

  /** The POST_STAGE steps, or null when the spec names none. */
  public OiscsPostStageOptHolder getPostStageAttribs()
  {
    return m_oPostStage;
  }

  /** True when IGNORE_BUGLIST_WARNING=TRUE. */
  public boolean getBuglistCheck()
  {
    return toBool(globalString(IGNORE_BUGLIST_WARNING, "FALSE"));
  }

  public String getVarPropsLoc()
  {
    return globalString(VARIABLE_PROPERTIES, null);
  }

  public String getLogFile()
  {
    return globalString(OUTPUT_LOG_FILE, null);
  }

  public boolean isTransSpecified()
  {
    // True when GENERATE_TRANSLATIONS is present at all, whatever its value; genTrans reads the
    // value itself.
    return globalValue(GENERATE_TRANSLATIONS) != null;
  }

  public boolean genTrans()
  {
    return toBool(globalString(GENERATE_TRANSLATIONS, "FALSE"));
  }

  public boolean isImportLibsTrue()
  {
    return m_oImportLibs.size() > 0;
  }

  /** Drops the table's components that name no location to open or import from, with a warning. */
  public void trimComponentsEntriesTable()
  {
    // Walks backwards so that removing an element does not shift the indices still to be visited.
    for (int i = m_vOrderedComponents.size() - 1; i >= 0; i--)
    {
      String sKey = (String) m_vOrderedComponents.elementAt(i);
      OiscqCompProperties oEntry = (OiscqCompProperties) m_oComponents.get(sKey);
      // A location of only spaces counts as missing.
      if (oEntry.getLocation() == null || oEntry.getLocation().trim().length() == 0)
      {
        OiscuHelper.logError(OisrbResourceLoader.getString("S_SILENT_NO_COMP_LOCATION", new Object[] { sKey }), 1);
        m_vOrderedComponents.removeElementAt(i);
        m_oComponents.remove(sKey);
      }
    }
  }

  public Hashtable<String, OiscqCompProperties> getComponents()
  {
    return m_oComponents;
  }

  public Vector<OiscqCompProperties> getCompsArrangeTable()
  {
    return m_vArrange;
  }

  public Vector<OiscqCompProperties> getCompsConfigTable()
  {
    return m_vConfig;
  }

  public Vector<OiscqCompProperties> getCompsDeleteTable()
  {
    return m_vDelete;
  }

  public Vector<String> getOrderedComponentsVector()
  {
    return m_vOrderedComponents;
  }

  public Hashtable<String, Object> getLibsTable()
  {
    return m_oLibsTable;
  }

  /** For each component that updates libraries, its list of library keys. */
  public Vector<Object> getLibKeysLists()
  {
    return m_vLibKeysLists;
  }

  public String getCDLabel()
  {
    return string(m_oCDMaker, CD_LABEL, "");
  }

  public float getDiskSpace()
  {
    // A missing or non-numeric DISKSPACE gives 0.
    return toFloat(string(m_oCDMaker, DISK_SPACE, "0"));
  }

  public float getReserveSpace()
  {
    return toFloat(string(m_oCDMaker, RESERVE_SPACE, "0"));
  }

  public boolean isCDMakerSectionSpecified()
  {
    return m_bCDMakerSection;
  }

  public String getUserConfigPropFile()
  {
    return globalString(CONFIG_PROP_FILE, null);
  }

  /** GENERATE_FASTCOPY: NEVER gives NEVER_GENERATE_FASTCOPY, otherwise DEFAULT_GENERATE_FASTCOPY. */
  public int shouldGenerateFastcopy()
  {
    String s = globalString(GENERATE_FASTCOPY, OiscqSilentOps.FASTCOPY_DEFAULT);
    return s.equalsIgnoreCase(OiscqSilentOps.FASTCOPY_NEVER) ? OiscqSilentOps.NEVER_GENERATE_FASTCOPY
                                                             : OiscqSilentOps.DEFAULT_GENERATE_FASTCOPY;
  }

  public boolean getVerififyOnly()
  {
    return toBool(globalString(VERIFY_ONLY, "FALSE"));
  }

  public boolean getIfTreatWarningsAsErrors()
  {
    return toBool(globalString(TREAT_WARNINGS_AS_ERRORS, "FALSE"));
  }

  public OiscuUniqueVector getPlatformsToStage()
  {
    return m_oPlatforms;
  }

  /** ARCHIVE_OPTION: USE_DEFAULTS 0, FORCE_UNARCHIVE 1, FORCE_ARCHIVE 2. */
  public int getStageArchiveOption()
  {
    String s = globalString(ARCHIVE_OPTION, "USE_DEFAULTS");
    if (s.equalsIgnoreCase("FORCE_UNARCHIVE"))
      return 1;
    if (s.equalsIgnoreCase("FORCE_ARCHIVE"))
      return 2;
    return 0;
  }

  public int getBuildNumber()
  {
    String s = globalString(BUILD_NUMBER, "0");
    try
    {
      // A missing or non-integer global BUILD_NUMBER gives 0, while a bad BUILD_NUMBER in a
      // component section stops the parse.
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** The parts to stage of [ACTIONS] STAGE_CMP_OPTS, or null for everything. */
  public OiscsIncrStageOptHolder getCommonIncrStageAttribs()
  {
    return OiscqCompProperties.toOptHolder(globalString(STAGE_CMP_OPTS, OiscqCompProperties.OPTS_ALL));
  }

  public OiscuUniqueVector getImportLibsTable()
  {
    return m_oImportLibs;
  }

  public String getBootStrapComp()
  {
    return string(m_oCDMaker, BOOTSTRAP_COMP, "");
  }

  // ----------------------------------------------------------------------------- values

  private Object globalValue(int iKey)
  {
    // Keys are stored upper-cased and without quotes; for example a key written stage_location is
    // stored as STAGE_LOCATION, which is its kind's tokenImage with the quotes removed.
    Object[] ao = (Object[]) m_oGlobals.get(tokenImage[iKey].replace("\"", ""));
    return ao == null ? null : ao[0];
  }

  private String globalString(int iKey, String sDefault)
  {
    return string(m_oGlobals, iKey, sDefault);
  }

  private static String string(Hashtable oTable, int iKey, String sDefault)
  {
    Object[] ao = (Object[]) oTable.get(tokenImage[iKey].replace("\"", ""));
    // A list value is flattened to text, so string never returns a Vector.
    return ao == null ? sDefault : listText(ao[0]);
  }

  private static String sectionString(Hashtable oSection, int iKey, String sDefault)
  {
    return string(oSection, iKey, sDefault);
  }

  /** A value as one string: a list gives "{a, b}". */
  static String listText(Object o)
  {
    // For example a Vector holding a and a Vector of b and c gives "{a, {b, c}}".
    if (!(o instanceof Vector))
      return scalar(o);
    StringBuffer sb = new StringBuffer("{");
    Vector v = (Vector) o;
    for (int i = 0; i < v.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      sb.append(listText(v.elementAt(i)));
    }
    return sb.append('}').toString();
  }

  static String scalar(Object o)
  {
    if (o instanceof Vector)
      return listText(o);
    // Null gives "", so callers can use the result without a null check.
    return o == null ? "" : (String) o;
  }

  /** The keys of a reference value: "dep1,dep2", {dep1, dep2} or a single key. */
  private static Vector keys(Object o)
  {
    Vector v = new Vector();
    // Because the split is on braces, commas, quotes and spaces, "dep1,dep2" and {dep1, dep2} both
    // give dep1 and dep2, and "dep1" gives just dep1.
    StringTokenizer st = new StringTokenizer(listText(o), "{},\" ");
    while (st.hasMoreTokens())
      v.addElement(st.nextToken());
    return v;
  }

  private static void checkVerifyStage(String s) throws OiscuParseException
  {
    // Compared ignoring case; the same check runs on the global value and on each component's
    // value.
    if (!s.equalsIgnoreCase(OiscqSilentOps.VERIFY) && !s.equalsIgnoreCase(OiscqSilentOps.STAGE)
        && !s.equalsIgnoreCase(OiscqSilentOps.KEYWORD_NONE))
      throw new OiscuParseException("S_SILENT_INVALID_VERIFY_STAGE", new Object[] { s });
  }

  private static void checkOpts(String s) throws OiscuParseException
  {
    if (!OiscqCompProperties.isValidOpts(s))
      throw new OiscuParseException("S_SILENT_INVALID_CMP_OPTS", new Object[] { s });
  }

  private static int toInt(String s, int iKey) throws OiscuParseException
  {
    try
    {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e)
    {
      throw new OiscuParseException("S_SILENT_INVALID_VALUE", new Object[] { s, tokenImage[iKey] });
    }
  }

  private static boolean toBoolean(String s, int iKey) throws OiscuParseException
  {
    // Accepts only TRUE or FALSE in any case; unlike toBool, it does not trim surrounding spaces
    // and treats anything else as an error.
    if (!s.equalsIgnoreCase("TRUE") && !s.equalsIgnoreCase("FALSE"))
      throw new OiscuParseException("S_SILENT_INVALID_VALUE", new Object[] { s, tokenImage[iKey] });
    return s.equalsIgnoreCase("TRUE");
  }

  private static boolean toBool(String s)
  {
    // Null or any other text reads as false.
    return s != null && s.trim().equalsIgnoreCase("TRUE");
  }

  private static float toFloat(String s)
  {
    try
    {
      // Text that cannot be parsed reads as 0 rather than failing.
      return Float.parseFloat(s.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** ACTION_LIB 0, QUERY_LIB 1, DIALOG_LIB 2. */
  static int libType(String s)
  {
    // Case is ignored here, though the tokenizer marks only exact spellings as LIB_TYPE; any other
    // text gives 0.
    if (s.equalsIgnoreCase(OiscqSilentOps.QUERY_LIB_TYPE))
      return 1;
    if (s.equalsIgnoreCase(OiscqSilentOps.DIALOG_LIB_TYPE))
      return 2;
    return 0;
  }

  // ----------------------------------------------------------------------------- recursive descent

  /** "=" and the value after it; nothing after the "=" on its line is an empty value. */
  private Object assignedValue() throws ParseException
  {
    Token t = next();
    if (t.kind != ASSIGN)
      throw unexpected(t, "\"=\"");
    // The value must start on the "=" line; otherwise "" is returned and the next line's token is
    // left for the caller, as with OUTPUT_LOG_FILE= and nothing after it.
    if (peek().beginLine != t.beginLine)
      return "";
    return value();
  }

  /** A value: a word, a "quoted string" (without its quotes) or a {list}, as String or Vector. */
  private Object value() throws ParseException
  {
    Token t = next();
    if (t.kind == LBRACE)
    {
      Vector v = new Vector();
      // {} gives an empty Vector.
      if (peek().kind == RBRACE)
      {
        next();
        return v;
      }
      for (;;)
      {
        // Items may be words, quoted strings or nested lists, each read by this method, and only
        // "," or "}" may follow an item.
        v.addElement(value());
        Token tSep = next();
        if (tSep.kind == RBRACE)
          return v;
        if (tSep.kind != COMMA)
          throw unexpected(tSep, "\",\" or \"}\"");
      }
    }
    if (t.kind == EOF || isHeader(t.kind) || t.kind == ASSIGN || t.kind == COMMA || t.kind == RBRACE)
      throw unexpected(t, "<VALUE>");
    if (t.kind == QUOTED_STRING)
      return t.image.substring(1, t.image.length() - 1);
    // several words on the line make one value
    StringBuffer sb = new StringBuffer(t.image);
    // Joins the following words on the same line with one space, so STAGE_LOCATION=/a/b c gives
    // "/a/b c"; a word on the next line is left to become the next key.
    while (peek().beginLine == t.beginLine && isWord(peek().kind))
      sb.append(' ').append(next().image);
    return sb.toString();
  }

  /** The values that follow a table key on its line. */
  private Vector restOfEntry(Token oKey) throws ParseException
  {
    Vector v = new Vector();
    while (peek().kind != EOF && peek().beginLine == oKey.beginLine && !isHeader(peek().kind))
    {
      Token t = peek();
      // Lists and quoted strings are read whole as values; every other token, keywords included,
      // is kept as its raw text, one field each, so words are not joined as they are in value.
      if (t.kind == LBRACE || t.kind == QUOTED_STRING)
        v.addElement(value());
      else
        v.addElement(next().image);
    }
    return v;
  }

  /** True when the next token starts an entry of the current section. */
  private boolean isEntryStart()
  {
    int k = peek().kind;
    // Any token that is neither EOF nor a header starts an entry, so every read loop ends at the
    // next section or at the end of the text.
    return k != EOF && !isHeader(k);
  }

  private static boolean isHeader(int iKind)
  {
    // COMPS is not in SECTION_KINDS, so it is tested separately.
    return contains(SECTION_KINDS, iKind) || iKind == COMPS;
  }

  private static boolean isWord(int iKind)
  {
    // Keyword words such as TRUE or VERIFY count as words and can join a multi-word value.
    return iKind != EOF && iKind != ASSIGN && iKind != LBRACE && iKind != RBRACE && iKind != COMMA
        && iKind != QUOTED_STRING && !isHeader(iKind) && iKind != SLV_BEGIN && iKind != SLV_END;
  }

  private Token peek()
  {
    return (Token) m_vTokens.elementAt(m_iPos);
  }

  private Token next()
  {
    Token t = (Token) m_vTokens.elementAt(m_iPos);
    // Stays on the final EOF token, so repeated next and peek calls at the end keep returning EOF
    // instead of running past the vector.
    if (t.kind != EOF)
      m_iPos++;
    return t;
  }

  private static ParseException unexpected(Token t, String sExpected)
  {
    return ParseException.encountered(t.kind == EOF ? "<EOF>" : t.image, t.beginLine, t.beginColumn, sExpected);
  }

  private static boolean contains(int[] ai, int i)
  {
    for (int j = 0; j < ai.length; j++)
      if (ai[j] == i)
        return true;
    return false;
  }

  private static int indexOf(String[] as, String s)
  {
    for (int i = 0; i < as.length; i++)
      if (as[i].equalsIgnoreCase(s))
        return i;
    return -1;
  }

  // ----------------------------------------------------------------------------- tokens

  /** Splits the text into tokens; the last one is EOF. */
  static Vector tokenize(Reader oReader) throws ParseException
  {
    String sText;
    try
    {
      StringBuffer sb = new StringBuffer();
      BufferedReader br = new BufferedReader(oReader);
      char[] ac = new char[4096];
      int n;
      // Reads the whole text before tokenizing; read returns -1 at the end, which ends the loop.
      while ((n = br.read(ac)) > 0)
        sb.append(ac, 0, n);
      sText = sb.toString();
    }
    catch (IOException e)
    {
      // A read failure becomes a ParseException carrying the I/O message.
      throw new ParseException(e.getMessage());
    }

    Vector v = new Vector();
    int iLine = 1;
    int iLineStart = 0;
    int i = 0;
    int n = sText.length();
    while (i < n)
    {
      char c = sText.charAt(i);
      // Columns count from 1 at the start of the current line.
      int iCol = i - iLineStart + 1;
      if (c == '\n')
      {
        i++;
        iLine++;
        iLineStart = i;
        continue;
      }
      // Other whitespace, "\r" included, only separates tokens.
      if (Character.isWhitespace(c))
      {
        i++;
        continue;
      }
      // A "#" starts a comment only where a token would start; inside a word it is part of the
      // word.
      if (c == '#')
      {
        while (i < n && sText.charAt(i) != '\n')
          i++;
        continue;
      }
      if (c == '"')
      {
        int j = i + 1;
        int iStartLine = iLine;
        // A quoted string may span lines: the line count and line start move with it, while the
        // token keeps its starting line and column, with the quotes included in its image.
        while (j < n && sText.charAt(j) != '"')
        {
          if (sText.charAt(j) == '\n')
          {
            iLine++;
            iLineStart = j + 1;
          }
          j++;
        }
        // An unclosed quote fails at the position of the opening quote.
        if (j >= n)
          throw TokenMgrError.at(iStartLine, iCol, "The quoted string is not closed.");
        v.addElement(new Token(QUOTED_STRING, sText.substring(i, j + 1), iStartLine, iCol));
        i = j + 1;
        continue;
      }
      if (c == '=' || c == '{' || c == '}' || c == ',')
      {
        int iKind = c == '=' ? ASSIGN : c == '{' ? LBRACE : c == '}' ? RBRACE : COMMA;
        v.addElement(new Token(iKind, String.valueOf(c), iLine, iCol));
        i++;
        continue;
      }
      if (c == '[')
      {
        int j = sText.indexOf(']', i);
        int iEol = sText.indexOf('\n', i);
        // The "]" must be on the header's own line; "[ACTIONS" followed by a new line fails even
        // if a "]" comes later.
        if (j < 0 || (iEol >= 0 && j > iEol))
          throw TokenMgrError.at(iLine, iCol, "The section header is not closed.");
        String sName = sText.substring(i + 1, j).trim();
        // An unknown name such as [comp0] becomes a COMPS token whose image is the trimmed name,
        // which is the key used for that component's settings.
        int iKind = COMPS;
        for (int k = 0; k < SECTION_NAMES.length; k++)
          if (SECTION_NAMES[k].equalsIgnoreCase(sName))
            iKind = SECTION_KINDS[k];
        v.addElement(new Token(iKind, sName, iLine, iCol));
        i = j + 1;
        continue;
      }
      if (c == '<')
      {
        // A "<" that starts neither tag is read as the start of an ordinary word.
        if (sText.startsWith("<SLV_BEGIN>", i))
        {
          v.addElement(new Token(SLV_BEGIN, "<SLV_BEGIN>", iLine, iCol));
          i += "<SLV_BEGIN>".length();
          continue;
        }
        if (sText.startsWith("<SLV_END>", i))
        {
          v.addElement(new Token(SLV_END, "<SLV_END>", iLine, iCol));
          i += "<SLV_END>".length();
          continue;
        }
      }
      int j = i;
      // A word runs up to whitespace or one of = { } , " so STAGE_LOCATION=x gives three tokens,
      // while "[" and "#" inside a word are kept.
      while (j < n && !Character.isWhitespace(sText.charAt(j)) && "={},\"".indexOf(sText.charAt(j)) < 0)
        j++;
      String sWord = sText.substring(i, j);
      v.addElement(new Token(wordKind(sWord), sWord, iLine, iCol));
      i = j;
    }
    // The EOF token carries the last line number, so errors at the end of the text point there.
    v.addElement(new Token(EOF, "<EOF>", iLine, 1));
    return v;
  }

  /** The kind of a word: a keyword of the format or UNQUOTED_STRING. */
  static int wordKind(String sWord)
  {
    // Only the spellings Ver and VER are the version key.
    if (sWord.equals("Ver") || sWord.equals("VER"))
      return VERSION;
    if (sWord.equalsIgnoreCase("TRUE") || sWord.equalsIgnoreCase("FALSE"))
      return BOOLEAN;
    // Library type and archive words must match exactly, unlike the keywords below.
    if (sWord.equals(OiscqSilentOps.ACTION_LIB_TYPE) || sWord.equals(OiscqSilentOps.DIALOG_LIB_TYPE)
        || sWord.equals(OiscqSilentOps.QUERY_LIB_TYPE))
      return LIB_TYPE;
    if (sWord.equals("USE_DEFAULTS") || sWord.equals("FORCE_ARCHIVE") || sWord.equals("FORCE_UNARCHIVE"))
      return ARCHIVE_OPTION_VALUE;
    String sQuoted = "\"" + sWord.toUpperCase() + "\"";
    // Other keywords match ignoring case, by comparing the upper-cased word in quotes with
    // tokenImage over the kinds from IMPORT through BOOTSTRAP_COMP; the first match wins, and
    // BUILD_NUMBER1 is never returned.
    for (int k = IMPORT; k <= BOOTSTRAP_COMP; k++)
      if (tokenImage[k].equals(sQuoted) && k != BUILD_NUMBER1)
        return k;
    return UNQUOTED_STRING;
  }
}
