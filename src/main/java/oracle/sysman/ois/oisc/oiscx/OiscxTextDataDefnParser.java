/*
 * Turns component text files into tables one section at a time: each public reader finds a header
 * through readHeader, then readSection or the file-line loop reads entries until the next header
 * or the end of input. All reading goes through nextLine, which first returns the one pushed-back
 * line (m_sPendingLine with its own number) before reading the reader, so any step that looks one
 * line too far leaves that line for the next step. Values are built by readValue as Strings,
 * Vectors (parseList) or help Hashtables (readHelpTable), and var-file code blocks by
 * readCodeBlock. m_sLHSToken carries the key being read out to callers after an error.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Reads the INI style text files of a component (.prp, .map, .var, .dep, ...) one section at a
 * time:
 * <pre>
 * # comment
 * [SECTION]
 * Key=value                   a single value, kept as written ("quotes" included)
 * Key={a, "b c", {d, e}}      a list (Vector), lists may hold lists and span lines
 * Key="text over
 *      several lines"
 * String calculate()          in variable sections: a code block kept as text
 * {
 *   ...
 * }
 * [group.files]               in file sections: one file per line, fields split by blanks
 * "src" "dest" "stage" "langs" "plats" [RECURSE "filters"]
 * </pre>
 * The parser reads the input line by line and never further than the line it works on (a header
 * that ends a section is kept for the next call), so the caller may skip lines on the same reader.
 * Running out of input where a section header is expected is reported as a ParseException
 * "Encountered "&lt;EOF&gt;" ... &lt;HEADER&gt;".
 */
public class OiscxTextDataDefnParser
{
  /**
   * Keys under which readHeader stores the section name and its header line number in the caller's
   * oSysData.
   */
  private static final String SYS_SECTION_NAME = "SYS_SECTION_NAME";
  private static final String SYS_SECTION_BEGINLINE = "SYS_SECTION_BEGINLINE";
  /**
   * What a missing or malformed section header is reported as expecting.
   */
  private static final String HEADER = "<HEADER>";

  private BufferedReader m_oReader;
  /** Number of the last line read. */
  private int m_iLine = 0;
  /** A header line read at the end of the previous section, with its number. */
  private String m_sPendingLine;
  private int m_iPendingLine;
  /**
   * When off, readSection stores values without checking them against the types of preset keys.
   */
  private boolean m_bCheckDetail = true;
  private boolean m_bTrace = false;
  private String m_sLHSToken;

  public OiscxTextDataDefnParser(Reader oReader)
  {
    setInputReader(oReader);
  }

  /** Reads from a new input; line numbers start again and detail checking is on. */
  public void setInputReader(Reader oReader)
  {
    if (oReader instanceof BufferedReader)
      m_oReader = (BufferedReader) oReader;
    else
      m_oReader = new BufferedReader(oReader);
    // A pushed-back line and the key of an old error belong to the previous input, so both are
    // dropped.
    m_iLine = 0;
    m_sPendingLine = null;
    m_bCheckDetail = true;
    m_sLHSToken = null;
  }

  /** The next line read gets number iLine + 1. */
  public void initLineNumber(int iLine)
  {
    m_iLine = iLine;
    // Any pushed-back line is dropped, so the next line comes from the reader and really is
    // numbered iLine + 1.
    m_sPendingLine = null;
  }

  /** With detail checking on, keys and value kinds of preset keys are checked. */
  public void setCheckDetail(boolean bCheck)
  {
    m_bCheckDetail = bCheck;
  }

  public void enable_tracing()
  {
    m_bTrace = true;
  }

  public void disable_tracing()
  {
    m_bTrace = false;
  }

  /** The key of the entry being read when the last error occurred, or null. */
  public String getLHSToken()
  {
    return m_sLHSToken;
  }

  /**
   * Reads an optional version line ("Version=x" or "Ver=x") before the first section.
   *
   * @return the version, or null when the file starts with a section
   */
  public String getVersionString() throws ParseException
  {
    // Skips blanks and # comments; the first other line decides: a Version or Ver key line is
    // consumed, anything else is pushed back.
    for (;;)
    {
      String sLine = nextLine();
      // An input holding only blanks and comments is reported the same way as a missing section
      // header.
      if (sLine == null)
        throw ParseException.encountered("<EOF>", m_iLine + 1, 1, HEADER);
      String sTrim = sLine.trim();
      if (isSkippable(sTrim))
        continue;
      int iEq = sTrim.indexOf('=');
      // iEq > 0 excludes a line starting with '=', and a header line is never taken as a version
      // even if it holds '='.
      if (!sTrim.startsWith("[") && iEq > 0)
      {
        String sKey = sTrim.substring(0, iEq).trim();
        // Key names match in any case; for example 'Ver = "abc"' returns abc, the quotes being
        // stripped only when they wrap the whole value.
        if (sKey.equalsIgnoreCase("Version") || sKey.equalsIgnoreCase("Ver"))
          return stripQuotes(sTrim.substring(iEq + 1).trim());
      }
      // not a version line: leave it for the section reader
      m_sPendingLine = sLine;
      m_iPendingLine = m_iLine;
      return null;
    }
  }

  /**
   * Reads the next section.
   *
   * @param oSection keys to values (OiscxTextINIValue). Keys already in the table are matched
   *        without regard to case and keep their spelling; their value objects are filled in.
   *        Other keys are added.
   * @param oSysData gets SYS_SECTION_NAME and SYS_SECTION_BEGINLINE (Integer)
   * @param bCaseSensitive true to keep the keys as written, false to store them in upper case
   * @param ml listener for the errors and warnings found
   * @param aiFdbk counts of errors [0] and warnings [1]
   * @param sExpectedSection when not null, the section must have this name
   * @throws ParseException when no section follows (end of file) or the text is not well formed
   * @throws OiscuParseException when, with detail checking, a preset key has a value of the wrong
   *         kind
   * @throws OiscmAbortException when the working thread was stopped
   */
  public void getINISection(Hashtable oSection, Hashtable oSysData, boolean bCaseSensitive,
                            OiscgIMessageListener ml, int[] aiFdbk, String sExpectedSection)
      throws ParseException, OiscuParseException, OiscmAbortException
  {
    readSection(oSection, oSysData, bCaseSensitive, ml, aiFdbk, sExpectedSection, false);
  }

  /**
   * Reads the next section of a .var file: like getINISection, and a "Type calculate()" or
   * "Type validate()" block is kept as text under "calculate" / "validate", with its return type
   * under SYS_VARCALCULATION_RETURN_TYPE / SYS_VARVALIDATION_RETURN_TYPE.
   */
  public void getVariableSection(Hashtable oSection, Hashtable oSysData, boolean bCaseSensitive,
                                 OiscgIMessageListener ml, int[] aiFdbk, String sExpectedSection)
      throws ParseException, OiscuParseException, OiscmAbortException
  {
    readSection(oSection, oSysData, bCaseSensitive, ml, aiFdbk, sExpectedSection, true);
  }

  /**
   * Reads the next section as a list of file lines: each line gives a Vector of its fields
   * (quoted strings and {lists} are kept as written; a leading DIR word is dropped).
   *
   * @param oUnused not read, the section is returned
   */
  public Vector getFileGroupFilesSection(Hashtable oUnused, Hashtable oSysData, boolean bCaseSensitive,
                                         OiscgIMessageListener ml, int[] aiFdbk,
                                         String sExpectedSection) throws ParseException
  {
    // Unlike readSection, this neither checks for thread interruption nor checks keys; reaching
    // the end of input after the header just ends the list.
    readHeader(oSysData, sExpectedSection);
    Vector vLines = new Vector();
    for (;;)
    {
      String sLine = nextLine();
      if (sLine == null)
        break;
      String sTrim = sLine.trim();
      if (isSkippable(sTrim))
        continue;
      if (sTrim.startsWith("["))
      {
        m_sPendingLine = sLine;
        m_iPendingLine = m_iLine;
        break;
      }
      // Example: '"src" "dest" {a, b} RECURSE' gives the four fields "src", "dest", {a, b} and
      // RECURSE, with quotes and braces kept.
      Vector vFields = splitFields(sTrim, m_iLine);
      // Only an exact upper-case DIR as the first field is dropped.
      if (vFields.size() > 0 && "DIR".equals(vFields.elementAt(0)))
        vFields.removeElementAt(0);
      vLines.addElement(vFields);
    }
    return vLines;
  }

  // ---------------------------------------------------------------------------------------------

  private void readSection(Hashtable oSection, Hashtable oSysData, boolean bCaseSensitive,
                           OiscgIMessageListener ml, int[] aiFdbk, String sExpectedSection,
                           boolean bVariables) throws ParseException, OiscuParseException, OiscmAbortException
  {
    // the working thread was stopped (interrupted): end the processing of the text file
    if (Thread.currentThread().isInterrupted())
      throw new OiscmAbortException("S_STAGE_ABORTED");
    readHeader(oSysData, sExpectedSection);
    // Keys stored in this section so far, used to warn about a key given twice; the later value
    // replaces the earlier one.
    Hashtable oSeen = new Hashtable();
    // The first type mismatch is held rather than thrown, so the rest of the section is still read
    // and the reader stops at the next header; it is thrown after the loop.
    OiscuParseException oFatal = null;

    for (;;)
    {
      String sLine = nextLine();
      if (sLine == null)
        break;
      String sTrim = sLine.trim();
      if (isSkippable(sTrim))
        continue;
      // A header ends the section; pushing it back lets the next call's readHeader read it.
      if (sTrim.startsWith("["))
      {
        m_sPendingLine = sLine;
        m_iPendingLine = m_iLine;
        break;
      }
      // readValue may read further lines, so the key's own line number is saved first for messages
      // and for the stored value.
      int iKeyLine = m_iLine;
      int iEq = indexOutsideQuotes(sTrim, '=');
      // && binds tighter than ||: in var sections a line with no '=' outside quotes, or with '('
      // before the '=', is a method head, so 'String calculate()' qualifies.
      if (bVariables && (iEq < 0 || sTrim.indexOf('(') >= 0 && sTrim.indexOf('(') < iEq))
      {
        readCodeBlock(sTrim, oSection);
        continue;
      }
      // A line with no '=' or one starting with '=' (iEq 0) is an error pointing at its first
      // word.
      if (iEq <= 0)
      {
        m_sLHSToken = firstWord(sTrim);
        throw ParseException.encountered(firstWord(sTrim), iKeyLine, column(sLine, sTrim), "\"=\"");
      }
      String sKey = sTrim.substring(0, iEq).trim();
      m_sLHSToken = sKey;
      Object oValue = readValue(sTrim.substring(iEq + 1).trim(), iKeyLine);

      // Upper-casing comes after readValue, so m_sLHSToken keeps the key as written for error
      // messages.
      if (!bCaseSensitive)
        sKey = sKey.toUpperCase();
      // A preset key matched regardless of case keeps the caller's spelling, so input PATH fills a
      // preset Path.
      String sPreset = findKey(oSection, sKey);
      String sStoreKey = sPreset != null ? sPreset : sKey;
      // Status 1 counts the duplicate as a warning in aiFdbk[1].
      if (oSeen.containsKey(sStoreKey))
        log(ml, aiFdbk, 1, "S_TEXT_DUPLICATE_KEY", new Object[] { String.valueOf(iKeyLine), sKey });
      oSeen.put(sStoreKey, sKey);
      // A preset entry that is not an OiscxTextINIValue, such as code-block text, is replaced by a
      // new value object under the same key.
      if (sPreset != null && oSection.get(sPreset) instanceof OiscxTextINIValue)
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue) oSection.get(sPreset);
        // Only the first mismatch per section is logged and kept; the value is stored anyway.
        if (m_bCheckDetail && !fitsType(oVal.getType(), oValue) && oFatal == null)
        {
          oFatal = new OiscuParseException("S_TEXT_INVALID_RHS1",
                                           new Object[] { String.valueOf(iKeyLine), sKey });
          log(ml, aiFdbk, 0, "S_TEXT_INVALID_RHS1", new Object[] { String.valueOf(iKeyLine), sKey });
        }
        oVal.setValue(oValue, iKeyLine);
      }
      else
      {
        // New keys are typed by what was read: 2 for a list, 0 for a single value or a help table.
        OiscxTextINIValue oVal = new OiscxTextINIValue(oValue instanceof Vector ? 2 : 0);
        oVal.setValue(oValue, iKeyLine);
        oSection.put(sStoreKey, oVal);
      }
    }
    // Cleared only on normal exit; a ParseException or TokenMgrError from inside the loop leaves
    // it naming the key being read.
    m_sLHSToken = null;
    if (oFatal != null)
      throw oFatal;
  }

  /** Reads up to and including the next section header; fills the section name and line. */
  private String readHeader(Hashtable oSysData, String sExpectedSection) throws ParseException
  {
    // Cleared so that a header error is not attributed to the previous section's last key.
    m_sLHSToken = null;
    for (;;)
    {
      String sLine = nextLine();
      if (sLine == null)
        throw ParseException.encountered("<EOF>", m_iLine + 1, 1, HEADER);
      String sTrim = sLine.trim();
      if (isSkippable(sTrim))
        continue;
      // The trimmed line must be '[', at least one character and ']', so '[]' fails the length
      // check.
      if (!sTrim.startsWith("[") || !sTrim.endsWith("]") || sTrim.length() < 3)
        throw ParseException.encountered(firstWord(sTrim), m_iLine, column(sLine, sTrim), HEADER);
      String sName = sTrim.substring(1, sTrim.length() - 1).trim();
      // The expected name matches regardless of case, and the message shows it in brackets.
      if (sExpectedSection != null && !sExpectedSection.equalsIgnoreCase(sName))
        throw ParseException.encountered(sTrim, m_iLine, column(sLine, sTrim), "[" + sExpectedSection + "]");
      if (oSysData != null)
      {
        oSysData.put(SYS_SECTION_NAME, sName);
        oSysData.put(SYS_SECTION_BEGINLINE, Integer.valueOf(m_iLine));
      }
      if (m_bTrace)
        OiscuDebug.log("section " + sName + " at line " + m_iLine);
      return sName;
    }
  }

  /**
   * "Type calculate()" / "Type validate()" followed by a {block}: the text between the braces is
   * kept under the method name.
   */
  private void readCodeBlock(String sHead, Hashtable oSection) throws ParseException
  {
    // The head's line number is kept for the not-closed error, since reading the body moves
    // m_iLine.
    int iHeadLine = m_iLine;
    int iParen = sHead.indexOf('(');
    String sDecl = (iParen < 0 ? sHead : sHead.substring(0, iParen)).trim();
    String[] asWords = sDecl.split("\\s+");
    // Exactly two words must come before '(': the return type and calculate or validate in any
    // case; 'String calculate()' gives type String under key calculate.
    if (asWords.length != 2 || (!asWords[1].equalsIgnoreCase("calculate") && !asWords[1].equalsIgnoreCase("validate")))
    {
      m_sLHSToken = sDecl;
      throw ParseException.encountered(firstWord(sHead), iHeadLine, 1, "\"=\"");
    }
    String sMethod = asWords[1].toLowerCase();
    // Whatever follows ')' on the head line, which must be empty or start with '{'.
    String sRest = iParen < 0 ? "" : sHead.substring(sHead.indexOf(')', iParen) + 1).trim();

    // find the opening brace
    while (!sRest.startsWith("{"))
    {
      // Blank following lines are read past, but any other text before the '{' is an error.
      if (sRest.length() > 0)
        throw ParseException.encountered(firstWord(sRest), m_iLine, 1, "\"{\"");
      String sLine = nextLine();
      if (sLine == null)
        throw ParseException.encountered("<EOF>", m_iLine + 1, 1, "\"{\"");
      sRest = sLine.trim();
    }
    StringBuffer sBody = new StringBuffer();
    // Depth starts at 0; the opening brace on the first scanned line raises it to 1, and the brace
    // that brings it back to 0 ends the block.
    int iDepth = 0;
    String sText = sRest;
    boolean bFirst = true;
    for (;;)
    {
      int[] aiState = { iDepth };
      int iClose = scanBraces(sText, aiState, bFirst);
      if (iClose >= 0)
      {
        // On the first line the leading '{' is dropped; text before the closing brace is kept only
        // when it is not blank.
        String sBefore = sText.substring(bFirst ? 1 : 0, iClose);
        if (sBefore.trim().length() > 0)
          sBody.append(sBefore);
        break;
      }
      iDepth = aiState[0];
      String sPart = bFirst ? sText.substring(1) : sText;
      // A blank remainder after '{' on the first line adds no empty line, while later lines are
      // kept whole, blank ones included.
      if (!bFirst || sPart.trim().length() > 0)
        sBody.append(sPart).append('\n');
      bFirst = false;
      sText = nextLine();
      if (sText == null)
        throw TokenMgrError.at(iHeadLine, 1, "The block of " + sMethod + "() is not closed.");
    }
    // Example: lines '{', '  return x;', '}' give '  return x;', because the first line adds
    // nothing, the last adds nothing before its brace, and the trailing newline is cut here.
    String sCode = sBody.toString();
    if (sCode.endsWith("\n"))
      sCode = sCode.substring(0, sCode.length() - 1);
    oSection.put(sMethod, sCode);
    // The first word of the head is stored as the return type.
    oSection.put(sMethod.equals("calculate") ? "SYS_VARCALCULATION_RETURN_TYPE" : "SYS_VARVALIDATION_RETURN_TYPE",
                 asWords[0]);
  }

  /**
   * Follows the braces of one line of a code block (outside strings). Returns the index of the
   * brace that closes the block, or -1 with the depth left in aiDepth[0].
   */
  private static int scanBraces(String sText, int[] aiDepth, boolean bFirst)
  {
    // Braces inside double-quoted strings are ignored, and a backslash inside a string skips the
    // next character, so an escaped quote does not end it.
    int iDepth = aiDepth[0];
    char cQuote = 0;
    for (int i = 0; i < sText.length(); i++)
    {
      char c = sText.charAt(i);
      if (cQuote != 0)
      {
        if (c == '\\')
          i++;
        else if (c == cQuote)
          cQuote = 0;
        continue;
      }
      if (c == '"')
        cQuote = c;
      else if (c == '{')
        iDepth++;
      else if (c == '}')
      {
        iDepth--;
        if (iDepth == 0)
          return i;
      }
    }
    // The depth is written back only while the block is still open, for the next line's scan.
    aiDepth[0] = iDepth;
    return -1;
  }

  /**
   * Reads a value that starts on the key line; quoted values and lists may go on over lines. A
   * help table ("Key=" and on the next lines "[{plats} : file, {plats} : file]") gives a Hashtable
   * of the platforms text to the file.
   */
  private Object readValue(String sText, int iKeyLine) throws ParseException
  {
    // An empty value may be a help table starting on the next line, so one line is read ahead.
    if (sText.length() == 0)
    {
      String sNext = nextLine();
      String sTrim = sNext == null ? "" : sNext.trim();
      // A next line like [SECTION] (ends with ']', no ':') is a header and is pushed back; '[]', a
      // line holding ':' or a line not closed on itself starts a help table.
      if (sTrim.startsWith("[") && (sTrim.equals("[]") || sTrim.indexOf(':') > 0 || !sTrim.endsWith("]")))
        return readHelpTable(sTrim, iKeyLine);
      if (sNext != null)
      {
        m_sPendingLine = sNext;
        m_iPendingLine = m_iLine;
      }
      // Returns the empty string.
      return sText;
    }
    // A '[' with a ':' on the key line starts a help table inline.
    if (sText.startsWith("[") && sText.indexOf(':') > 0)
      return readHelpTable(sText, iKeyLine);
    if (sText.startsWith("{") || sText.startsWith("\""))
    {
      StringBuffer sAll = new StringBuffer(sText);
      // Lines are joined with newlines until quotes and braces balance, so '{a,' followed by 'b}'
      // becomes '{a,' newline 'b}'.
      while (!isComplete(sAll.toString()))
      {
        String sLine = nextLine();
        if (sLine == null)
          throw TokenMgrError.at(iKeyLine, 1, "The value of \"" + m_sLHSToken + "\" is not closed.");
        sAll.append('\n').append(sLine);
      }
      String sValue = sAll.toString().trim();
      if (sValue.startsWith("{"))
      {
        int[] aiPos = { 0 };
        Vector v = parseList(sValue, aiPos, iKeyLine);
        // Text after the outer list's closing brace, as in '{a} b', is an error.
        if (sValue.substring(aiPos[0]).trim().length() > 0)
          throw ParseException.encountered(sValue.substring(aiPos[0]).trim(), iKeyLine, 1, "<EOL>");
        return v;
      }
      // Quoted values keep their quotes and inner line breaks.
      return sValue;
    }
    // Any other value is returned as written, quotes inside included.
    return sText;
  }

  /** Reads "[{plats} : file, ...]" (over lines up to the closing bracket) into a Hashtable. */
  private Hashtable readHelpTable(String sText, int iKeyLine) throws ParseException
  {
    StringBuffer sAll = new StringBuffer(sText);
    // Reads on until the text ends in ']' and no quote or brace is open; added lines are trimmed
    // first.
    while (!sAll.toString().trim().endsWith("]") || !isComplete(sAll.toString()))
    {
      String sLine = nextLine();
      if (sLine == null)
        throw TokenMgrError.at(iKeyLine, 1, "The value of \"" + m_sLHSToken + "\" is not closed.");
      sAll.append('\n').append(sLine.trim());
    }
    String sBody = sAll.toString().trim();
    // Drops the outer brackets.
    sBody = sBody.substring(1, sBody.length() - 1);
    Hashtable oTable = new Hashtable();
    int iDepth = 0;
    int iStart = 0;
    // Running one step past the end with a virtual ',' flushes the last entry.
    for (int i = 0; i <= sBody.length(); i++)
    {
      // Quoted text is skipped whole through endOfQuote, so commas and braces inside it do not
      // count.
      char c = i < sBody.length() ? sBody.charAt(i) : ',';
      if (c == '{')
        iDepth++;
      else if (c == '}')
        iDepth--;
      else if (c == '"')
        i = endOfQuote(sBody, i);
      else if (c == ',' && iDepth == 0)
      {
        String sEntry = sBody.substring(iStart, i).trim();
        iStart = i + 1;
        // Empty entries, as in '[]' or after a trailing comma, are skipped.
        if (sEntry.length() == 0)
          continue;
        // The colon is searched after the last '}', so colons inside the platforms list do not
        // split; '{a, b} : f.htm' gives key '{a, b}' and value 'f.htm'.
        int iColon = sEntry.indexOf(':', Math.max(0, sEntry.lastIndexOf('}')));
        if (iColon < 0)
          throw ParseException.encountered(sEntry, iKeyLine, 1, "\":\"");
        // A later entry with the same platforms text replaces the earlier one.
        oTable.put(sEntry.substring(0, iColon).trim(), sEntry.substring(iColon + 1).trim());
      }
    }
    return oTable;
  }

  /** True when all quotes and braces of the text are closed. */
  private static boolean isComplete(String s)
  {
    int iDepth = 0;
    boolean bQuote = false;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (bQuote)
      {
        if (c == '\\')
          i++;
        else if (c == '"')
          bQuote = false;
        continue;
      }
      if (c == '"')
        bQuote = true;
      else if (c == '{')
        iDepth++;
      else if (c == '}')
        iDepth--;
    }
    // Extra closing braces, which take the depth below zero, still count as complete.
    return !bQuote && iDepth <= 0;
  }

  /** Parses "{a, b, {c}}" from aiPos[0] (which points at the brace); leaves aiPos after it. */
  private static Vector parseList(String s, int[] aiPos, int iLine) throws ParseException
  {
    Vector v = new Vector();
    // Scanning starts after the opening brace.
    int i = aiPos[0] + 1;
    StringBuffer sElem = new StringBuffer();
    boolean bNested = false;
    while (i < s.length())
    {
      char c = s.charAt(i);
      // A quoted element is copied with its quotes, so commas and braces inside it stay part of
      // the element.
      if (c == '"')
      {
        int j = endOfQuote(s, i);
        sElem.append(s, i, j + 1);
        i = j + 1;
        continue;
      }
      // A nested list becomes a Vector element, and aiPos carries its end back; '{a, "b c", {d,
      // e}}' gives [a, "b c", [d, e]].
      if (c == '{')
      {
        aiPos[0] = i;
        v.addElement(parseList(s, aiPos, iLine));
        i = aiPos[0];
        bNested = true;
        continue;
      }
      if (c == ',' || c == '}')
      {
        String sE = sElem.toString().trim();
        // Blank elements are dropped: '{a,,b}' gives [a, b] and '{}' an empty Vector.
        if (sE.length() > 0)
        {
          // Text after a nested list and before the next ',' or '}', as in '{{a} b}', is an error.
          if (bNested)
            throw ParseException.encountered(sE, iLine, 1, "\",\"");
          v.addElement(sE);
        }
        sElem.setLength(0);
        bNested = false;
        i++;
        if (c == '}')
        {
          aiPos[0] = i;
          return v;
        }
        continue;
      }
      sElem.append(c);
      i++;
    }
    // Input ended before this list's closing brace.
    throw TokenMgrError.at(iLine, 1, "A list is not closed.");
  }

  private static int endOfQuote(String s, int iStart)
  {
    // Returns the index of the closing quote, skipping backslash-escaped characters; an unclosed
    // quote gives the last index.
    for (int i = iStart + 1; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\')
        i++;
      else if (c == '"')
        return i;
    }
    return s.length() - 1;
  }

  /** Splits a file line into fields at blanks; quoted strings and {lists} stay whole. */
  private static Vector splitFields(String s, int iLine)
  {
    Vector v = new Vector();
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c))
      {
        i++;
        continue;
      }
      int j;
      if (c == '"')
        j = endOfQuote(s, i) + 1;
      else if (c == '{')
      {
        int iDepth = 0;
        j = i;
        for (; j < s.length(); j++)
        {
          char d = s.charAt(j);
          if (d == '"')
            j = endOfQuote(s, j);
          else if (d == '{')
            iDepth++;
          else if (d == '}' && --iDepth == 0)
            break;
        }
        // An unclosed list reports the column where it started, counted from 1 in the trimmed
        // line.
        if (j >= s.length())
          throw TokenMgrError.at(iLine, i + 1, "A list is not closed.");
        // Moves past the closing brace so that the field includes it.
        j++;
      }
      else
      {
        j = i;
        while (j < s.length() && !Character.isWhitespace(s.charAt(j)))
          j++;
      }
      v.addElement(s.substring(i, j));
      i = j;
    }
    return v;
  }

  private static boolean fitsType(int iType, Object oValue)
  {
    // Type 0 accepts anything but a list, type 1 a single value or a list without nested lists,
    // and any other type everything; {a, {b}} fails type 1.
    switch (iType)
    {
      case 0:
        return !(oValue instanceof Vector);
      case 1:
        if (oValue instanceof Vector)
        {
          for (Enumeration e = ((Vector) oValue).elements(); e.hasMoreElements(); )
            if (e.nextElement() instanceof Vector)
              return false;
        }
        return true;
      default:
        return true;
    }
  }

  private static String findKey(Hashtable oSection, String sKey)
  {
    // Exact match first, otherwise the first key equal ignoring case in the table's enumeration
    // order.
    if (oSection.containsKey(sKey))
      return sKey;
    for (Enumeration e = oSection.keys(); e.hasMoreElements(); )
    {
      Object o = e.nextElement();
      if (o instanceof String && ((String) o).equalsIgnoreCase(sKey))
        return (String) o;
    }
    return null;
  }

  private static int indexOutsideQuotes(String s, char cWanted)
  {
    // Quotes toggle without escape handling, and a '{' outside quotes before any '=' means there
    // is no key, so '{a=b}' gives -1.
    boolean bQuote = false;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '"')
        bQuote = !bQuote;
      else if (!bQuote && c == cWanted)
        return i;
      else if (!bQuote && (c == '{'))
        return -1;
    }
    return -1;
  }

  private static boolean isSkippable(String sTrim)
  {
    // Only lines whose first non-blank character is '#' are comments; a '#' later in a line stays
    // part of it.
    return sTrim.length() == 0 || sTrim.startsWith("#");
  }

  private static String firstWord(String s)
  {
    String[] a = s.trim().split("\\s+");
    return a.length > 0 ? a[0] : s;
  }

  private static int column(String sLine, String sTrim)
  {
    // The column of the first non-blank character, counted from 1, so '   Key' gives 4.
    return sLine.indexOf(sTrim) + 1;
  }

  private static String stripQuotes(String s)
  {
    if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
      return s.substring(1, s.length() - 1);
    return s;
  }

  private String nextLine() throws ParseException
  {
    // A pushed-back line is returned once and restores its own number, so messages point at the
    // right line.
    if (m_sPendingLine != null)
    {
      String s = m_sPendingLine;
      m_sPendingLine = null;
      m_iLine = m_iPendingLine;
      return s;
    }
    try
    {
      String s = m_oReader.readLine();
      if (s != null)
      {
        m_iLine++;
        if (m_bTrace)
          OiscuDebug.log(m_iLine + ": " + s);
      }
      return s;
    }
    catch (IOException e)
    {
      // An IOException is wrapped as a ParseException naming the line that was being read.
      throw new ParseException("I/O error at line " + (m_iLine + 1) + ", " + e.getMessage());
    }
  }

  private static void log(OiscgIMessageListener ml, int[] aiFdbk, int iStatus, String sKey, Object[] aoArgs)
  {
    // The message text comes from the resource key; iStatus 0 marks an error and 1 a warning,
    // which OiscuHelper.logError is handed together with aiFdbk.
    String s = OisrbResourceLoader.getString(sKey, aoArgs);
    OiscuErrorInformation oErr = new OiscuErrorInformation(null, iStatus, s);
    OiscuHelper.logError(oErr, ml, aiFdbk);
  }
}
