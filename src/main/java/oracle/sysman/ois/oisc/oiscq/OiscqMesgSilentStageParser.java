/*
 * Reads a translation stage spec in one pass. Input tokenizes the stream with
 * OiscqSilentOpsParser's tokenizer, stores each KEY=value under its upper-cased key and keeps each
 * component line as three strings. It then lays the command-line values over the file's, and
 * resolve turns the languages and component lines into Locale and OiscsStageCompIDWrapper vectors.
 * The getters read only the merged key table and these vectors, so they mean something only after
 * Input has run. Format errors throw, while unusable values or components are added to the error
 * list and parsing goes on.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Reads a message (translation) stage spec, as written by OiscqMesgStgFileGenerator:
 * <pre>
 * Ver=1.0
 * VERIFY_ONLY=FALSE
 * TREAT_WARNINGS_AS_ERRORS=FALSE
 * OUTPUT_LOG_FILE=""
 * STAGE_LOCATION="&lt;stage&gt;"
 * TRANSLATIONS_AREA="&lt;dir&gt;"
 * LANGUAGES="fr, de"
 * [COMPONENTS]
 * &lt;internal name&gt; "&lt;version&gt;" "&lt;platforms&gt;"
 * </pre>
 * Values given on the command line (setCommandLineInputs) replace those of the file. Components
 * or values that cannot be used are collected as errors (getErrors) and left out.
 */
public class OiscqMesgSilentStageParser implements OiscqSilentOpsParserConstants
{
  private InputStreamReader m_oInput;
  /**
   * Keys must be in upper case to be found, because the getters look up literal upper-case names
   * once this table is merged over the file's values.
   */
  private Hashtable m_oCommandLine = new Hashtable();
  private Hashtable m_oValues = new Hashtable();
  /**
   * Each element is a Vector of three Strings (name, version and platform text) with the quotes
   * removed.
   */
  private Vector m_vComponentLines = new Vector();
  private Vector m_vErrors = new Vector();
  private OiscuUniqueVector m_oCompIDs;
  private OiscuUniqueVector m_oLanguages;

  public OiscqMesgSilentStageParser(InputStream oIn)
  {
    m_oInput = new InputStreamReader(oIn);
  }

  /** KEY to value pairs that replace the file's values. */
  public void setCommandLineInputs(Hashtable oInputs)
  {
    m_oCommandLine = oInputs == null ? new Hashtable() : oInputs;
  }

  public void Input() throws ParseException, OiscuParseException
  {
    // The token list always ends in an EOF token, and every step below advances only past a token
    // that is not EOF, so elementAt never runs past the end.
    Vector vTokens = OiscqSilentOpsParser.tokenize(m_oInput);
    int iPos = 0;
    OiscqSilentOpsParser.Token t = (OiscqSilentOpsParser.Token) vTokens.elementAt(iPos);

    // KEY=value lines up to [COMPONENTS]
    while (t.kind != EOF && t.kind != COMPS1_TABLE)
    {
      // Accepts the Ver word and any word, keywords included, as a key; rejects quoted strings,
      // punctuation and section headers other than [COMPONENTS].
      if (t.kind != VERSION && t.kind != UNQUOTED_STRING && OiscqSilentOpsParser.wordKind(t.image) != t.kind)
        throw ParseException.encountered(t.image, t.beginLine, t.beginColumn, "<KEY>");
      OiscqSilentOpsParser.Token tEq = (OiscqSilentOpsParser.Token) vTokens.elementAt(++iPos);
      if (tEq.kind != ASSIGN)
        throw ParseException.encountered(tEq.image, tEq.beginLine, tEq.beginColumn, "\"=\"");
      OiscqSilentOpsParser.Token tValue = (OiscqSilentOpsParser.Token) vTokens.elementAt(++iPos);
      String sValue = "";
      // Only a token on the "=" line counts as the value, so OUTPUT_LOG_FILE= followed by a new
      // line stores "" and the next line's key is not taken as its value.
      if (tValue.kind != EOF && tValue.beginLine == tEq.beginLine)
      {
        sValue = tValue.image;
        if (tValue.kind == QUOTED_STRING)
          sValue = sValue.substring(1, sValue.length() - 1);
        iPos++;
      }
      // The Ver value is read but not kept in the key table.
      if (t.kind != VERSION)
        m_oValues.put(t.image.toUpperCase(), sValue);
      t = (OiscqSilentOpsParser.Token) vTokens.elementAt(iPos);
    }

    // one component a line: name "version" "platforms"
    if (t.kind == COMPS1_TABLE)
      t = (OiscqSilentOpsParser.Token) vTokens.elementAt(++iPos);
    while (t.kind != EOF)
    {
      if (t.kind != UNQUOTED_STRING)
        throw ParseException.encountered(t.image, t.beginLine, t.beginColumn, "<COMPONENT NAME>");
      Vector vLine = new Vector();
      vLine.addElement(t.image);
      int iLine = t.beginLine;
      // Gathers the tokens that start on the name's line; for example oracle.a "1.0" "solaris"
      // gives oracle.a, 1.0 and solaris.
      for (t = (OiscqSilentOpsParser.Token) vTokens.elementAt(++iPos); t.kind != EOF && t.beginLine == iLine;
           t = (OiscqSilentOpsParser.Token) vTokens.elementAt(++iPos))
      {
        String s = t.image;
        if (t.kind == QUOTED_STRING)
          s = s.substring(1, s.length() - 1);
        vLine.addElement(s);
      }
      if (vLine.size() != 3)
        throw ParseException.encountered((String) vLine.elementAt(0), iLine, 1, "<name> \"<version>\" \"<platforms>\"");
      m_vComponentLines.addElement(vLine);
    }

    // Merged only after every file line is read, so a command-line value wins over the file's
    // value for the same key.
    m_oValues.putAll(m_oCommandLine);
    resolve();
  }

  private void resolve()
  {
    // Stays an empty Locale vector when LANGUAGES is missing, blank or cannot be read.
    m_oLanguages = new OiscuUniqueVector("java.util.Locale");
    String sLangs = getValue("LANGUAGES");
    if (sLangs != null && sLangs.trim().length() > 0)
    {
      try
      {
        m_oLanguages = OiscuHelper.getLanguagesfromShortNames(sLangs, null);
      }
      catch (OiscuParseException e)
      {
        m_vErrors.addElement(e.getMessage());
      }
    }

    m_oCompIDs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper");
    // Read after the command-line merge, so every entry uses the command-line stage location when
    // one is given.
    String sStage = getStageLocation();
    Vector vLangs = new Vector();
    // Every entry gets the single language string of Locale.US, "en_US", whatever LANGUAGES holds.
    vLangs.addElement(Locale.US.toString());
    for (int i = 0; i < m_vComponentLines.size(); i++)
    {
      Vector vLine = (Vector) m_vComponentLines.elementAt(i);
      String sName = (String) vLine.elementAt(0);
      try
      {
        // A failing line is skipped and reported while the other lines go on. Platforms are read
        // before the version, so a line bad in both reports the platform error.
        Vector vPlats = OiscuHelper.getPlatformsfromShortNames((String) vLine.elementAt(2));
        OiiiCompInstallID oID = new OiiiCompInstallID(sName, new OiiiVersion((String) vLine.elementAt(1)), vPlats);
        OiiiStageCompInvEntry oEntry = new OiiiStageCompInvEntry(oID, sStage, ".", vLangs, vPlats, ".");
        m_oCompIDs.addElement(new OiscsStageCompIDWrapper(oEntry));
      }
      catch (OiscuTextException e)
      {
        m_vErrors.addElement(OisrbResourceLoader.getString("S_SILENT_INVALID_COMPONENT_PLATFORMS",
                                                           new Object[] { sName }) + " " + e.getMessage());
      }
      catch (Exception e)
      {
        // the same component twice, or a version that cannot be read
        m_vErrors.addElement(OisrbResourceLoader.getString("S_IGNORE_INSTALL_UNIT",
                                                           new Object[] { sName, vLine.elementAt(1) }));
      }
    }
  }

  private String getValue(String sKey)
  {
    return (String) m_oValues.get(sKey);
  }

  private boolean isTrue(String sKey)
  {
    // A missing key, or any text other than TRUE (ignoring case and surrounding spaces), reads as
    // false.
    String s = getValue(sKey);
    return s != null && s.trim().equalsIgnoreCase("TRUE");
  }

  /** Messages about values and components that could not be used. */
  public Vector getErrors()
  {
    return m_vErrors;
  }

  public String getLogFile()
  {
    return getValue("OUTPUT_LOG_FILE");
  }

  /** The components to stage (OiscsStageCompIDWrapper). */
  public OiscuUniqueVector getCompIDs()
  {
    return m_oCompIDs;
  }

  public boolean getVerifyOnly()
  {
    return isTrue("VERIFY_ONLY");
  }

  public boolean getIfTreatWarningsAsErrors()
  {
    return isTrue("TREAT_WARNINGS_AS_ERRORS");
  }

  public String getStageLocation()
  {
    return getValue("STAGE_LOCATION");
  }

  public String getTranslationsArea()
  {
    return getValue("TRANSLATIONS_AREA");
  }

  /** The languages to stage (Locale). */
  public OiscuUniqueVector getLanguages()
  {
    return m_oLanguages;
  }
}
