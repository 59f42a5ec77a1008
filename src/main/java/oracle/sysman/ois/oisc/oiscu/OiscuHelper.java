/*
 * Static helpers with no state of their own, grouped by concern. String routines quote, unquote,
 * escape and split text for the component text files and for string literals of generated Java.
 * Platform and language names are turned into IDs and Locales through OiscsPlatform and
 * OiscsLanguage. Stage-area queries open an OiiiStageAreaControl and always dispose it in a
 * finally block. File filters are compiled once and then matched while a directory tree is walked.
 * Flow queries walk a flow with OiscuIterator and ask each block's expressions what they use, and
 * errors go either to a message listener or to the loggers.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Helpers shared by the whole packaging tool: strings as the text files and
 * generated code need them, lists of platforms and languages, checks of
 * paths and stage areas, the flows' used queries, constants and functions,
 * and error reporting.
 */
public class OiscuHelper
{
  /** Name of the version control directories skipped when directories are read. */
  public static final String ADE_PATH = ".ade_path";

  /**
   * Keyword accepted on input as every platform, and written back by getPlatformsShortNames when a
   * list covers all known platforms.
   */
  private static final String ALL_PLATFORMS = "ALL_PLATFORMS";

  // ---------------------------------------------------------------- strings

  public static String getNewLine()
  {
    // replaceLineSeparator compares this value with "\n" to decide whether line feeds must be
    // rewritten.
    return System.getProperty("line.separator");
  }

  /** The string without one pair of surrounding double quotes (after trimming), if it has them. */
  public static String stripQuotes(String s)
  {
    if (s == null)
      return null;
    // The quote test runs on the trimmed text, but only the quoted case is returned trimmed: '
    // "a"  ' gives a, while '  a  ' comes back as passed, blanks included.
    String t = s.trim();
    // The length of at least 2 keeps a lone '"' from counting as both quotes; "" (two quotes)
    // gives the empty string.
    if (t.length() >= 2 && t.charAt(0) == '"' && t.charAt(t.length() - 1) == '"')
      return t.substring(1, t.length() - 1);
    return s;
  }

  /** The string without one pair of surrounding braces (after trimming), if it has them. */
  public static String stripBraces(String s)
  {
    if (s == null)
      return null;
    String t = s.trim();
    // Both the outside and the inside are trimmed: "{ a, b }" gives "a, b". Text without braces is
    // returned trimmed.
    if (t.length() >= 2 && t.charAt(0) == '{' && t.charAt(t.length() - 1) == '}')
      return t.substring(1, t.length() - 1).trim();
    return t;
  }

  /** The string in double quotes; a string that already has them is left alone. */
  public static String padWithQuotes(String s)
  {
    if (s == null)
      s = "";
    // A string that is already quoted is not quoted twice, so "x" stays "x". A single '"' has
    // length 1, so it is wrapped.
    if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
      return s;
    return "\"" + s + "\"";
  }

  /** Quotes the string only when it spans more than one line. */
  public static String padWithQuotesIfNewLineFound(String s)
  {
    // Either a line feed or a carriage return counts as a line break here.
    if (s != null && (s.indexOf('\n') != -1 || s.indexOf('\r') != -1))
      return padWithQuotes(s);
    return s;
  }

  /**
   * A string for the component text files: backslashes and double quotes
   * are escaped with a backslash. Null gives "".
   */
  public static String getTextString(String s)
  {
    if (s == null)
      return "";
    // Each backslash and double quote gets one backslash in front, so the text a"b\c becomes
    // a\"b\\c. The extra capacity leaves room for a few escapes.
    StringBuffer sb = new StringBuffer(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' || c == '"')
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * The elements of a string list (the text between the braces, elements
   * in double quotes separated by commas) written one after the other with
   * ", " between them.
   */
  public static String getTextStringList(String sList)
  {
    // The elements come from splitQuotedList with their escapes as written. Each is quoted again,
    // so a, b and "a","b" both give "a", "b".
    Vector v = splitQuotedList(sList);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < v.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      // Elements are re-quoted without escaping again, because splitQuotedList kept their
      // backslash sequences.
      sb.append('"').append(v.elementAt(i)).append('"');
    }
    return sb.toString();
  }

  /** Splits "a","b" (quotes optional) at the commas outside quotes; escapes are kept. */
  private static Vector splitQuotedList(String sList)
  {
    // Commas split the list only outside quotes. bAny records that a quote was seen in the current
    // element. Outside quotes, blanks are dropped, so "a b", c gives [a b, c], while an unquoted a
    // b gives ab.
    Vector v = new Vector();
    if (sList == null)
      return v;
    StringBuffer cur = new StringBuffer();
    boolean bInQuotes = false;
    boolean bAny = false;
    for (int i = 0; i < sList.length(); i++)
    {
      char c = sList.charAt(i);
      // Inside quotes a backslash is copied together with the next character, so an escaped \"
      // does not end the quoted part.
      if (c == '\\' && bInQuotes && i + 1 < sList.length())
      {
        cur.append(c).append(sList.charAt(++i));
      }
      else if (c == '"')
      {
        bInQuotes = !bInQuotes;
        bAny = true;
      }
      else if (c == ',' && !bInQuotes)
      {
        // A comma closes the current element and starts the next with the quote flag cleared.
        v.addElement(bAny ? cur.toString() : cur.toString().trim());
        cur.setLength(0);
        bAny = false;
      }
      else if (bInQuotes || !Character.isWhitespace(c))
      {
        // Blanks outside quotes never reach the element. This is why unquoted elements need no
        // further trimming.
        cur.append(c);
      }
    }
    // The last element is added only if it had a quote or holds text. A trailing comma adds
    // nothing, but "" adds one empty element.
    if (bAny || cur.length() > 0)
      v.addElement(cur.toString());
    return v;
  }

  /** A path for the component text files: in double quotes. */
  public static String getTextPath(String sPath)
  {
    if (sPath == null)
      return "\"\"";
    // The path is trimmed, any quotes are removed, and it is quoted once: ' "x/y" ' and x y give
    // "x/y" and "x y".
    return padWithQuotes(stripQuotes(sPath.trim()));
  }

  /** A file name that may hold source location variables (%NAME%), written as getTextPath does. */
  public static String getTextPathForFilesWithSLVs(String sPath)
  {
    return getTextPath(sPath);
  }

  /**
   * Makes the line breaks of a text the ones of this system: "\r\n", "\r"
   * and "\n" all become the line separator.
   */
  public static String replaceLineSeparator(String s)
  {
    if (s == null)
      return null;
    // \r\n is replaced before single \r, so a Windows break becomes one \n and not two. a\r\nb\rc
    // gives a\nb\nc.
    String sNorm = s.replace("\r\n", "\n").replace('\r', '\n');
    String sSep = getNewLine();
    // On systems whose separator is \n the normalized text is already final. Otherwise each \n
    // becomes the separator, for example \r\n.
    return sSep.equals("\n") ? sNorm : sNorm.replace("\n", sSep);
  }

  /** As replaceLineSeparator, for the text of flow blocks. */
  public static String replaceLineSeparatorInFlow(String s)
  {
    return replaceLineSeparator(s);
  }

  /**
   * A text made fit for the inside of a string literal of generated Java
   * code: backslashes and double quotes are escaped and line breaks become \n.
   */
  public static String replaceLineSeparatorQuotes(String s)
  {
    if (s == null)
      return "";
    // Breaks are normalized first, so \r\n turns into a single two-character \n escape.
    // line1\r\nsay "x" becomes line1\nsay \"x\" on one line.
    String sNorm = s.replace("\r\n", "\n").replace('\r', '\n');
    StringBuffer sb = new StringBuffer(sNorm.length() + 8);
    for (int i = 0; i < sNorm.length(); i++)
    {
      char c = sNorm.charAt(i);
      // The backslash is escaped before anything else is added, so the backslashes added for
      // quotes and line breaks are never doubled again.
      if (c == '\\')
        sb.append("\\\\");
      else if (c == '"')
        sb.append("\\\"");
      else if (c == '\n')
        sb.append("\\n");
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Plain text made fit for the inside of a string literal of generated Java
   * code: backslashes and double quotes are escaped. Line breaks are left.
   */
  public static String replaceSpecialChars(String s)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' || c == '"')
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * A constant's value (kept with its escape sequences) for a string literal
   * of generated code: the escapes stay, a double quote that is not escaped
   * gets its backslash.
   */
  public static String replaceSpecialCharsForConsts(String s)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // A backslash and the character after it are copied as a pair, so existing escapes such as
      // \n or \" survive. a\"b"c becomes a\"b\"c.
      if (c == '\\' && i + 1 < s.length())
      {
        sb.append(c).append(s.charAt(++i));
      }
      else if (c == '\\')
      {
        // A backslash at the very end has nothing to escape, so it is doubled. Otherwise it would
        // escape the closing quote of the generated literal.
        sb.append("\\\\");
      }
      else if (c == '"')
      {
        sb.append("\\\"");
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * A value read back from a staged component turned into the form the
   * component keeps: backslashes and double quotes escaped.
   */
  public static String replaceSpecialCharsForGeneration(String s)
  {
    return replaceSpecialChars(s);
  }

  /**
   * A string list {"a","b"} read back from a staged component: the elements
   * get their backslashes and double quotes escaped, the list's own braces,
   * quotes and commas stay.
   */
  public static String replaceSpecialCharsForGenerationOfStringList(String sList)
  {
    if (sList == null)
      return null;
    String t = sList.trim();
    // Text that is not a brace-wrapped list is escaped as a whole, after trimming.
    if (!(t.startsWith("{") && t.endsWith("}")))
      return replaceSpecialChars(t);
    String sInner = t.substring(1, t.length() - 1);
    // An empty or blank list such as { } is written as {}, not as a list with one empty element.
    if (sInner.trim().length() == 0)
      return "{}";
    // Elements were written as "x" separated by ","; split at the "," between them.
    String[] asElems = sInner.split("\",\"", -1);
    StringBuffer sb = new StringBuffer("{");
    for (int i = 0; i < asElems.length; i++)
    {
      String sElem = asElems[i];
      // Only the first piece still has its opening quote and only the last its closing quote,
      // because the split removed the inner ones. {"a","b\c"} gives the pieces a and b\c.
      if (i == 0 && sElem.startsWith("\""))
        sElem = sElem.substring(1);
      if (i == asElems.length - 1 && sElem.endsWith("\""))
        sElem = sElem.substring(0, sElem.length() - 1);
      if (i > 0)
        sb.append(',');
      // Each element is escaped and quoted again, with no blanks between elements: the example
      // above becomes {"a","b\\c"}.
      sb.append('"').append(replaceSpecialChars(sElem)).append('"');
    }
    return sb.append('}').toString();
  }

  /**
   * Drops the characters a window would show as boxes: control characters
   * other than line feed and tab. Carriage returns go too. No text gives "".
   */
  public static String clearBoxChars(String s)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Every character below the blank is dropped except line feed and tab, so "a\r\nb" becomes
      // "a\nb". Characters from the blank upward are kept.
      if (c >= ' ' || c == '\n' || c == '\t')
        sb.append(c);
    }
    return sb.toString();
  }

  /** The text on one line: each line break becomes a blank. */
  public static String removeNewLines(String s)
  {
    if (s == null)
      return "";
    // \r\n is handled first, so a Windows break becomes one blank and not two.
    return s.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
  }

  /** Every occurrence of sOld replaced by sNew (until none is left, so "//" to "/" collapses runs). */
  public static String replace(String s, String sOld, String sNew)
  {
    // An empty sOld would never be used up, so the text is returned unchanged.
    if (s == null || sOld == null || sOld.length() == 0)
      return s;
    String sResult = s;
    // The guard caps the number of passes at the text length plus one, which bounds the loop even
    // when replacements keep producing new matches.
    int iGuard = s.length() + 1;
    while (sResult.indexOf(sOld) != -1 && iGuard-- > 0)
    {
      // Each pass replaces every occurrence, left to right and without overlap. "a///b" with "//"
      // to "/" gives "a//b" after the first pass and "a/b" after the second.
      String sNext = sResult.replace(sOld, sNew);
      // When sNew contains sOld, as with "a" to "aa", more passes would only grow the text, so the
      // result of one pass is returned.
      if (sNext.equals(sResult) || sNew.indexOf(sOld) != -1)
        return sNext;
      sResult = sNext;
    }
    return sResult;
  }

  public static String concatStrings(String[] as, String sSep)
  {
    StringBuffer sb = new StringBuffer();
    // A null array gives "". The separator goes only between elements.
    for (int i = 0; as != null && i < as.length; i++)
    {
      if (i > 0)
        sb.append(sSep);
      sb.append(as[i]);
    }
    return sb.toString();
  }

  public static boolean isEmpty(String[] as)
  {
    return as == null || as.length == 0;
  }

  /** The elements' strings separated by ", ". */
  public static String vectortoString(Vector v)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; v != null && i < v.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      // String.valueOf writes a null element as the text null.
      sb.append(String.valueOf(v.elementAt(i)));
    }
    return sb.toString();
  }

  /**
   * A block name is valid when it starts with a letter or '_' and holds only
   * letters, digits and '_'.
   */
  public static boolean validateBlockName(String sName)
  {
    if (sName == null || sName.length() == 0)
      return false;
    // Character.isLetter and isLetterOrDigit accept any Unicode letter, not only ASCII. "_a1" is
    // valid, while "1a", "a-b" and "" are not.
    if (!Character.isLetter(sName.charAt(0)) && sName.charAt(0) != '_')
      return false;
    for (int i = 1; i < sName.length(); i++)
    {
      char c = sName.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_')
        return false;
    }
    return true;
  }

  /** A name made valid as a block name: other characters become '_'. */
  public static String makeInternalName(String sName)
  {
    // No name at all still gives a valid name, "_".
    if (sName == null || sName.length() == 0)
      return "_";
    StringBuffer sb = new StringBuffer(sName.length() + 1);
    // A leading character that is neither a letter nor '_' gets '_' placed before it, and is then
    // itself replaced. "1st file" becomes "_1st_file".
    if (!Character.isLetter(sName.charAt(0)) && sName.charAt(0) != '_')
      sb.append('_');
    for (int i = 0; i < sName.length(); i++)
    {
      char c = sName.charAt(i);
      sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    }
    return sb.toString();
  }

  /**
   * Checks that the tokens of a file name (text between cStart and cEnd, as
   * in %ORACLE_HOME%/bin) are closed and are valid names; the names found
   * are added to vNames. False when a token is left open or is not a name.
   */
  public static boolean validateFilenameForTokens(String sFile, char cStart, char cEnd, Vector vNames)
  {
    if (sFile == null)
      return true;
    int i = 0;
    while (i < sFile.length())
    {
      int iStart = sFile.indexOf(cStart, i);
      if (iStart == -1)
        return true;
      // The end is searched after the start, so even when both markers are '%' the tokens pair
      // left to right: "%A%/x/%B%" gives A and B.
      int iEnd = sFile.indexOf(cEnd, iStart + 1);
      // A start marker without an end marker makes the whole name invalid. Names found before that
      // point stay in vNames.
      if (iEnd == -1)
        return false;
      String sName = sFile.substring(iStart + 1, iEnd);
      // "%%" gives an empty token, and validateBlockName rejects it. Text between two tokens is
      // never checked.
      if (!validateBlockName(sName))
        return false;
      // vNames may be null when only the check is wanted. A name used twice is recorded once.
      if (vNames != null && !vNames.contains(sName))
        vNames.addElement(sName);
      i = iEnd + 1;
    }
    return true;
  }

  /** The first %NAME% of a destination, or "" when it has none. */
  public static String getFirstVar(String sDest)
  {
    Vector v = new Vector();
    if (sDest == null)
      return "";
    int iStart = sDest.indexOf('%');
    if (iStart == -1)
      return "";
    int iEnd = sDest.indexOf('%', iStart + 1);
    if (iEnd == -1)
      return "";
    // Only the first pair of '%' counts: "%HOME_DIR%/bin" gives HOME_DIR, and "%X" with no closing
    // '%' gives "".
    return sDest.substring(iStart + 1, iEnd);
  }

  // ------------------------------------------------------------ file names

  /** The file name after the last '/' or '\'. */
  public static String extractFilename(String sPath)
  {
    if (sPath == null)
      return null;
    // Both separators are taken on every platform: "a\b/c.txt" gives c.txt. A path without
    // separators is returned whole, and one that ends in a separator gives "".
    int i = Math.max(sPath.lastIndexOf('/'), sPath.lastIndexOf('\\'));
    return sPath.substring(i + 1);
  }

  /** The directory part before the last '/' or '\' ("" when there is none). */
  public static String extractFilePath(String sPath)
  {
    if (sPath == null)
      return null;
    int i = Math.max(sPath.lastIndexOf('/'), sPath.lastIndexOf('\\'));
    if (i == -1)
      return "";
    // A separator at index 0 is the root and is kept: "/x" gives "/", "a/b/c" gives "a/b", and "c"
    // gives "".
    if (i == 0)
      return sPath.substring(0, 1);
    return sPath.substring(0, i);
  }

  /** The name without its extension. */
  public static String getName(String sFileName)
  {
    if (sFileName == null)
      return null;
    int i = sFileName.lastIndexOf('.');
    // The dot must not be the first character, so ".profile" stays whole. Only the last extension
    // goes: "a.tar.gz" gives "a.tar".
    return i > 0 ? sFileName.substring(0, i) : sFileName;
  }

  /** The path without the extension of its file name. */
  public static String removeExtension(String sPath)
  {
    if (sPath == null)
      return null;
    int iDot = sPath.lastIndexOf('.');
    int iSep = Math.max(sPath.lastIndexOf('/'), sPath.lastIndexOf('\\'));
    // The dot must follow the last separator and must not start the file name. "x/y.txt" gives
    // "x/y", while "a.b/c" and "x/.rc" are unchanged.
    return iDot > iSep + 1 ? sPath.substring(0, iDot) : sPath;
  }

  public static boolean isPathExisting(String sPath)
  {
    return sPath != null && new File(sPath).exists();
  }

  public static boolean isRelativePath(String sPath)
  {
    if (sPath == null || sPath.length() == 0)
      return false;
    // A leading slash, a leading backslash or a drive letter ("C:") counts as absolute on every
    // platform, before File is asked. An empty path is not relative.
    if (sPath.startsWith("/") || sPath.startsWith("\\"))
      return false;
    if (sPath.length() > 1 && sPath.charAt(1) == ':')
      return false;
    // Anything the checks above let through is left to File.isAbsolute for the current platform.
    return !new File(sPath).isAbsolute();
  }

  /**
   * True for a relative path. With bMustExist the path, taken from the
   * current directory, has to exist, else OiscuTextException.
   */
  public static boolean isRelativePath(String sPath, boolean bMustExist) throws OiscuTextException
  {
    boolean bRelative = isRelativePath(sPath);
    // File resolves a relative path against the current working directory. An absolute path is
    // never checked for existence here.
    if (bRelative && bMustExist && !new File(sPath).exists())
      throw new OiscuTextException("S_IO_EXCEPTION_FILE_NOT_FOUND", new Object[] {sPath});
    return bRelative;
  }

  /** True when both paths name the same file (case is ignored where the system ignores it). */
  public static boolean equalPaths(String sPath1, String sPath2)
  {
    // Two nulls are equal. One null and one path are not.
    if (sPath1 == null || sPath2 == null)
      return sPath1 == sPath2;
    String s1 = canonical(sPath1);
    String s2 = canonical(sPath2);
    // Case is ignored only when the separator is '\', so on Windows C:\A and c:\a are the same
    // file.
    return isCurrentPlatformCaseSensitive() ? s1.equals(s2) : s1.equalsIgnoreCase(s2);
  }

  private static String canonical(String sPath)
  {
    File f = new File(sPath.trim());
    try
    {
      // getCanonicalPath resolves "." and ".." and links, so "a/../b" and "b" compare equal.
      return f.getCanonicalPath();
    }
    catch (IOException e)
    {
      // If canonical resolution fails, the absolute path is used. It keeps ".." segments, so such
      // paths may then compare unequal.
      return f.getAbsolutePath();
    }
  }

  public static boolean isCurrentPlatformWINDOWS()
  {
    // The platform is decided only by File.separatorChar, not by the operating system name.
    return File.separatorChar == '\\';
  }

  public static boolean isCurrentPlatformUNIX()
  {
    return File.separatorChar == '/';
  }

  public static boolean isCurrentPlatformCaseSensitive()
  {
    return !isCurrentPlatformWINDOWS();
  }

  /** True when a Java compiler is at hand (a JDK, not only a runtime), which staging needs. */
  public static boolean runningOnJava()
  {
    // ToolProvider returns null when the running Java has no compiler.
    return javax.tools.ToolProvider.getSystemJavaCompiler() != null;
  }

  /**
   * Checks that the file starts as its extension says: jar and zip files
   * as zip archives, class files with the class file magic number.
   * Anything else passes. A file that cannot be read is a fatal error.
   */
  public static void isValidFileFormat(String sFile) throws OiscuTextException, OiscuFatalException
  {
    if (sFile == null)
      return;
    // The extension test ignores case, so A.JAR is checked like a.jar.
    String sLower = sFile.toLowerCase();
    byte[] abExpected;
    if (sLower.endsWith(".jar") || sLower.endsWith(".zip"))
      abExpected = new byte[] {'P', 'K'};
    else if (sLower.endsWith(".class"))
      abExpected = new byte[] {(byte)0xCA, (byte)0xFE, (byte)0xBA, (byte)0xBE};
    else
      return;
    File f = new File(sFile);
    // Missing files and directories pass silently. Whether the file exists is left to other
    // checks.
    if (!f.exists() || f.isDirectory())
      return;
    InputStream in = null;
    try
    {
      in = new FileInputStream(f);
      byte[] ab = new byte[abExpected.length];
      int n = in.read(ab);
      // A single read that returns fewer bytes than the signature, as with a file shorter than the
      // signature, counts as a wrong format.
      boolean bOk = n == ab.length;
      for (int i = 0; bOk && i < ab.length; i++)
        bOk = ab[i] == abExpected[i];
      if (!bOk)
        throw new OiscuTextException("S_INVALID_FILE_FORMAT", new Object[] {sFile});
    }
    catch (IOException e)
    {
      // Read errors are reported as fatal, under the file-not-found message, and not as a format
      // error.
      throw new OiscuFatalException("S_IO_EXCEPTION_FILE_NOT_FOUND", new Object[] {sFile});
    }
    finally
    {
      // The stream is closed on every path, and an error while closing is ignored so that it
      // cannot hide the real outcome.
      if (in != null)
        try { in.close(); } catch (IOException e) { }
    }
  }

  // ---------------------------------------------------------- stage areas

  /**
   * False when the directory already holds a stage area of the other
   * format: staged products (products.xml) next to a stage made for disk
   * images (a Disk1 directory), or the other way round.
   */
  public static boolean canStageIntoDir(String sDir)
  {
    if (sDir == null)
      return true;
    File dir = new File(sDir);
    if (!dir.isDirectory())
      return true;
    // A flat stage is marked by products.xml or a stage directory, a disk stage by a Disk1
    // directory.
    boolean bFlat = new File(dir, "products.xml").exists() || new File(dir, "stage").isDirectory();
    boolean bDisks = new File(dir, "Disk1").isDirectory();
    // Only both marks together give false. Either one alone, neither, or a directory that does not
    // exist gives true.
    return !(bFlat && bDisks);
  }

  /** The files under the stage directory that cannot be written. */
  public static Vector canWriteToStage(String sStageLoc)
  {
    Vector v = new Vector();
    if (sStageLoc == null)
      return v;
    File dir = new File(sStageLoc);
    // For a file, its parent directory is checked instead, so the whole stage tree around it is
    // covered.
    if (dir.isFile())
      dir = dir.getParentFile();
    if (dir == null || !dir.exists())
      return v;
    // The check covers the directory itself and everything under it.
    collectNotWritable(dir, v);
    return v;
  }

  private static void collectNotWritable(File f, Vector v)
  {
    // A directory that cannot be written is listed and still searched, so files under it are
    // reported as well.
    if (!f.canWrite())
      v.addElement(f.getPath());
    if (f.isDirectory())
    {
      File[] af = f.listFiles();
      // listFiles returns null for a directory that cannot be listed. Such a directory is simply
      // not searched.
      for (int i = 0; af != null && i < af.length; i++)
        collectNotWritable(af[i], v);
    }
  }

  /**
   * aoCtl is a one-element out parameter. The caller gets the control that was opened and disposes
   * it in its own finally block.
   */
  private static OiiiStageInventory openStageInventory(String sStageLoc, OiiiStageAreaControl[] aoCtl)
    throws OiscuTextException
  {
    try
    {
      aoCtl[0] = new OiiiStageAreaControl(sStageLoc);
      return aoCtl[0].getStageInventory();
    }
    catch (IOException e)
    {
      // IOException is caught before Exception, so I/O failures get their own message and every
      // other failure is reported as a corrupt stage area.
      throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {sStageLoc});
    }
    catch (Exception e)
    {
      // Any other failure while opening or reading the stage inventory is reported as a corrupt
      // stage area.
      throw new OiscuTextException("S_STAGE_AREA_CORRUPT", new Object[] {sStageLoc});
    }
  }

  /** A stage entry for the unit as it would be staged for the platforms (all of its own when null). */
  private static OiiiStageCompInvEntry toStageEntry(Object oComp, String sStageLoc, int[] aiPlats)
  {
    OiiiCompInstallID oID = getInstallID(oComp);
    if (oID == null)
      return null;
    // Null platforms mean the ID's own platforms. A given array is turned into a Vector of
    // Integer.
    Vector vPlats = aiPlats == null ? oID.getPlatforms() : intArrtoVector(aiPlats);
    Vector vLangs = new Vector();
    // Only install units carry languages. Other kinds of components get an empty language list.
    if (oComp instanceof OiscsInstallUnit && ((OiscsInstallUnit)oComp).getLanguages() != null)
      vLangs = ((OiscsInstallUnit)oComp).getLanguages().toVector();
    return new OiiiStageCompInvEntry(oID, sStageLoc, ".", vLangs, vPlats, ".");
  }

  /**
   * The install IDs of the stage area's entries for the same components
   * (same internal name, any version) as the given ones.
   */
  public static Vector getCompatCompIDsFromStageArea(OiscuUniqueVector vComps, String sStageLoc)
    throws OiscuTextException, OiscuNoSuchObjectException
  {
    Vector vIDs = new Vector();
    if (vComps == null || vComps.size() == 0)
      return vIDs;
    OiiiStageAreaControl[] aoCtl = new OiiiStageAreaControl[1];
    OiiiStageInventory oInv = openStageInventory(sStageLoc, aoCtl);
    try
    {
      for (int i = 0; i < vComps.size(); i++)
      {
        OiiiCompInstallID oID = getInstallID(vComps.elementAt(i));
        // One component without an install ID fails the whole call, and the control is still
        // disposed.
        if (oID == null)
          throw new OiscuNoSuchObjectException("S_COMPONENT_NOT_OPEN", vComps.elementAt(i), null);
        Vector vEntries = oInv.getCompInvEntries(oID, false);
        for (int j = 0; vEntries != null && j < vEntries.size(); j++)
        {
          OiiiCompInstallID oStagedID = ((OiiiStageCompInvEntry)vEntries.elementAt(j)).getCompInstallID();
          // The same staged ID found for several components is returned once.
          if (!vIDs.contains(oStagedID))
            vIDs.addElement(oStagedID);
        }
      }
    }
    finally
    {
      // Disposing in finally releases the stage area even when a lookup throws inside the loop.
      aoCtl[0].dispose();
    }
    return vIDs;
  }

  /**
   * Sorts what the stage area holds of the components when they are staged
   * for the platforms: entries they conflict with go to htConflicts, entries
   * they replace to htReplaceEntries (component -> Vector of entries).
   */
  public static void getMatchingEntriesFromStageArea(OiscuUniqueVector vComps, String sStageLoc, int[] aiPlats,
                                                     Hashtable htConflicts, Hashtable htReplaceEntries)
    throws OiscuTextException, OiscuNoSuchObjectException
  {
    // A missing stage directory returns quietly and leaves both tables as they were.
    if (vComps == null || vComps.size() == 0 || sStageLoc == null || !new File(sStageLoc).exists())
      return;
    OiiiStageAreaControl[] aoCtl = new OiiiStageAreaControl[1];
    OiiiStageInventory oInv = openStageInventory(sStageLoc, aoCtl);
    try
    {
      for (int i = 0; i < vComps.size(); i++)
      {
        Object oComp = vComps.elementAt(i);
        OiiiStageCompInvEntry oEntry = toStageEntry(oComp, sStageLoc, aiPlats);
        // Components for which no stage entry can be built are skipped.
        if (oEntry == null)
          continue;
        Vector vConfl = oInv.getConflCompEntries(oEntry, true);
        if (vConfl != null && vConfl.size() > 0)
          htConflicts.put(oComp, vConfl);
        Vector vRepl = oInv.getReplTagCompEntries(oEntry, true);
        if (vRepl != null && vRepl.size() > 0)
          htReplaceEntries.put(oComp, vRepl);
      }
    }
    finally
    {
      aoCtl[0].dispose();
    }
    // The check runs after disposal and looks at the tables as the caller passed them in. Tables
    // that already held entries from earlier calls never cause the exception.
    if (htConflicts.isEmpty() && htReplaceEntries.isEmpty())
      throw new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND", vComps, sStageLoc);
  }

  /**
   * The instanceof checks run in this order. Any other kind of object, and null, gives null.
   */
  private static OiiiCompInstallID getInstallID(Object oComp)
  {
    if (oComp instanceof OiscsInstallUnit)
      return ((OiscsInstallUnit)oComp).getID();
    if (oComp instanceof OiiiCompInstallID)
      return (OiiiCompInstallID)oComp;
    if (oComp instanceof oracle.sysman.ois.oisc.oiscs.OiscsICompProperties)
      return ((oracle.sysman.ois.oisc.oiscs.OiscsICompProperties)oComp).getID();
    return null;
  }

  // ---------------------------------------------------------- file filters

  /**
   * The filters of a pattern list ("*.jar, lib/*.so" or "{...}"): each
   * pattern is a regular expression; wildcards '*' and '?' are taken as in
   * file names when the pattern is no valid expression as it is. An empty
   * pattern list gives no filters. A bad pattern gives
   * S_TEXT_INVALID_FILTER with the group and source named.
   */
  public static OiscuUniqueVector getFiltersFromString(String sPatterns, String sGroup, String sSource)
    throws OiscuTextException
  {
    return getFiltersFromString(sPatterns, sGroup, sSource, false);
  }

  /** As above; with bWildcards the patterns are always read as file name wildcards. */
  public static OiscuUniqueVector getFiltersFromString(String sPatterns, String sGroup, String sSource,
                                                       boolean bWildcards)
    throws OiscuTextException
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.lang.String");
    if (sPatterns == null)
      return uv;
    String s = stripBraces(stripQuotes(sPatterns.trim()));
    // Both ',' and ';' separate patterns, and empty patterns are skipped.
    StringTokenizer st = new StringTokenizer(s, ",;");
    while (st.hasMoreTokens())
    {
      String sPat = stripQuotes(st.nextToken().trim());
      if (sPat.length() == 0)
        continue;
      // Without bWildcards a pattern is first tried as a regular expression. "a.jar" is a valid
      // one and is kept as it is, with '.' matching any character.
      String sRegex = bWildcards ? wildcardToRegex(sPat) : sPat;
      try
      {
        Pattern.compile(sRegex);
      }
      catch (PatternSyntaxException e)
      {
        // "*.jar" is no valid expression because of its leading '*', so it is read as a wildcard
        // and becomes .*\.jar.
        sRegex = wildcardToRegex(sPat);
      }
      try
      {
        // The second compile checks the chosen form. Only a pattern that fails as written, and
        // again after conversion, gives S_TEXT_INVALID_FILTER.
        Pattern.compile(sRegex);
        // Equal filters are kept once. An addition the unique vector refuses is skipped.
        if (!uv.contains(sRegex))
          uv.addElement(sRegex);
      }
      catch (PatternSyntaxException e)
      {
        throw new OiscuTextException("S_TEXT_INVALID_FILTER", new Object[] {sPat, sGroup, sSource});
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return uv;
  }

  /**
   * The filters typed in the add-directory dialog: file name wildcards
   * separated by ',' ';' or blanks. An empty entry gives
   * S_ADD_DIR_DEFAULT_FILTER so that the dialog can offer all files.
   */
  public static OiscuUniqueVector getFiltersFromStringForGUI(String sPatterns) throws OiscuTextException
  {
    if (sPatterns == null || sPatterns.trim().length() == 0)
      throw new OiscuTextException("S_ADD_DIR_DEFAULT_FILTER");
    OiscuUniqueVector uv = new OiscuUniqueVector("java.lang.String");
    // Blanks and tabs also separate entries here, so one entry cannot hold a blank.
    StringTokenizer st = new StringTokenizer(sPatterns, ",; \t");
    while (st.hasMoreTokens())
    {
      // Entries are always read as wildcards: "*.txt a?.log" gives .*\.txt and a.\.log.
      String sRegex = wildcardToRegex(st.nextToken());
      try
      {
        if (!uv.contains(sRegex))
          uv.addElement(sRegex);
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return uv;
  }

  /**
   * The result is used with full matching, so it needs no ^ or $ anchors.
   */
  private static String wildcardToRegex(String sWild)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < sWild.length(); i++)
    {
      char c = sWild.charAt(i);
      // '*' becomes .* and '?' becomes a single '.'. Listed regex characters are escaped and the
      // rest are kept as they are, so "lib-*.so" gives lib\-.*\.so.
      if (c == '*')
        sb.append(".*");
      else if (c == '?')
        sb.append('.');
      else if ("\\.[]{}()+-^$|".indexOf(c) != -1)
        sb.append('\\').append(c);
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Adds to vLocations the paths of the files under the directory (or the
   * file itself) whose names match one of the filters; directories are
   * searched recursively when asked. An empty filter list takes all files.
   */
  public static Vector getFileSourceLocations(File oFile, OiscuUniqueVector uvFilters, boolean bRecurse,
                                              Vector vLocations)
    throws OiscuTextException
  {
    return getFileSourceLocations(false, oFile, uvFilters, null, null, bRecurse, vLocations, null);
  }

  public static Vector getFileSourceLocations(boolean bRelative, File oFile, OiscuUniqueVector uvFilters,
                                              OiscuUniqueVector uvExcludeFilters, OiscuUniqueVector uvExcludeDirs,
                                              boolean bRecurse, Vector vLocations)
    throws OiscuTextException
  {
    return getFileSourceLocations(bRelative, oFile, uvFilters, uvExcludeFilters, uvExcludeDirs, bRecurse,
                                  vLocations, null);
  }

  /**
   * As above, leaving out files matching an exclude filter and directories
   * matching an exclude directory filter. With bRelative the paths are
   * given relative to oFile. sDirPermission is the permission the caller
   * gives the directories; it does not change which files are found.
   */
  public static Vector getFileSourceLocations(boolean bRelative, File oFile, OiscuUniqueVector uvFilters,
                                              OiscuUniqueVector uvExcludeFilters, OiscuUniqueVector uvExcludeDirs,
                                              boolean bRecurse, Vector vLocations, String sDirPermission)
    throws OiscuTextException
  {
    // A null vLocations gets a new vector. A given vector is appended to and also returned.
    if (vLocations == null)
      vLocations = new Vector();
    // A start file that is missing stops the search with S_IO_EXCEPTION_FILE_NOT_FOUND.
    if (oFile == null || !oFile.exists())
      throw new OiscuTextException("S_IO_EXCEPTION_FILE_NOT_FOUND",
                                   new Object[] {oFile == null ? "" : oFile.getPath()});
    // All filter lists are compiled once before the walk and not for each file.
    Pattern[] aoInc = compile(uvFilters);
    Pattern[] aoExc = compile(uvExcludeFilters);
    Pattern[] aoExcDir = compile(uvExcludeDirs);
    if (oFile.isFile())
    {
      // A single file is tested by its name only. In relative mode just that name is added.
      if (matches(oFile.getName(), aoInc, true) && !matches(oFile.getName(), aoExc, false))
        vLocations.addElement(bRelative ? oFile.getName() : oFile.getPath());
      return vLocations;
    }
    // The walk starts with an empty relative prefix, so top-level files are added by their plain
    // names.
    addFiles(oFile, "", aoInc, aoExc, aoExcDir, bRecurse, bRelative, vLocations);
    return vLocations;
  }

  private static void addFiles(File dir, String sRel, Pattern[] aoInc, Pattern[] aoExc, Pattern[] aoExcDir,
                               boolean bRecurse, boolean bRelative, Vector vLocations)
  {
    String[] asNames = dir.list();
    if (asNames == null)
      return;
    // Names are sorted in String order, which is case-sensitive, so the result has the same order
    // on every run.
    java.util.Arrays.sort(asNames);
    for (int i = 0; i < asNames.length; i++)
    {
      File f = new File(dir, asNames[i]);
      // Relative names always use '/', whatever the platform: a.txt in sub gives sub/a.txt.
      String sRelName = sRel.length() == 0 ? asNames[i] : sRel + "/" + asNames[i];
      if (f.isDirectory())
      {
        // Without bRecurse subdirectories are skipped entirely. Excluded directories are matched
        // by their own name, not by their path, and ADE_PATH is compared ignoring case.
        if (bRecurse && !asNames[i].equalsIgnoreCase(ADE_PATH) && !matches(asNames[i], aoExcDir, false))
          addFiles(f, sRelName, aoInc, aoExc, aoExcDir, bRecurse, bRelative, vLocations);
      }
      else if (matches(asNames[i], aoInc, true) && !matches(asNames[i], aoExc, false))
      {
        // An empty include list takes every file, and an empty exclude list excludes none.
        vLocations.addElement(bRelative ? sRelName : f.getPath());
      }
    }
  }

  private static Pattern[] compile(OiscuUniqueVector uv)
  {
    if (uv == null)
      return new Pattern[0];
    Vector v = new Vector();
    for (int i = 0; i < uv.size(); i++)
    {
      try
      {
        // Filters are stored as regular expressions. An entry that does not compile is converted
        // from a wildcard, as in getFiltersFromString.
        v.addElement(Pattern.compile(String.valueOf(uv.elementAt(i))));
      }
      catch (PatternSyntaxException e)
      {
        // The wildcard form is compiled without a further check.
        v.addElement(Pattern.compile(wildcardToRegex(String.valueOf(uv.elementAt(i)))));
      }
    }
    Pattern[] ao = new Pattern[v.size()];
    v.copyInto(ao);
    return ao;
  }

  private static boolean matches(String sName, Pattern[] ao, boolean bEmptyMatches)
  {
    // The caller decides what an empty list means: include lists pass true so that everything
    // matches, exclude lists pass false so that nothing does.
    if (ao.length == 0)
      return bEmptyMatches;
    // matches() needs the whole name to fit, so .*\.jar accepts a.jar but not a.jar.bak.
    for (int i = 0; i < ao.length; i++)
      if (ao[i].matcher(sName).matches())
        return true;
    return false;
  }

  // ------------------------------------------------------- int arrays, sets

  public static Vector intArrtoVector(int[] ai)
  {
    Vector v = new Vector();
    for (int i = 0; ai != null && i < ai.length; i++)
      v.addElement(Integer.valueOf(ai[i]));
    return v;
  }

  /** The numbers of the vector as an array; an element that is no number is refused. */
  public static int[] vectorToIntArr(Vector v) throws OiscuTextException
  {
    try
    {
      // A non-number element makes toIntArr throw ClassCastException, which is turned into
      // S_NOT_A_NUMBER_LIST. A null vector gives an empty array.
      return toIntArr(v);
    }
    catch (ClassCastException e)
    {
      throw new OiscuTextException("S_NOT_A_NUMBER_LIST", new Object[] {String.valueOf(v)});
    }
  }

  /** As vectorToIntArr; the elements must be numbers. */
  static int[] toIntArr(Vector v)
  {
    if (v == null)
      return new int[0];
    int[] ai = new int[v.size()];
    // Any Number is accepted and narrowed with intValue, so a Long is cut to int.
    for (int i = 0; i < ai.length; i++)
      ai[i] = ((Number)v.elementAt(i)).intValue();
    return ai;
  }

  public static int[] vectortoInt(Vector v)
  {
    return toIntArr(v);
  }

  public static int[] VectortoInt(OiscuUniqueVector uv)
  {
    if (uv == null)
      return new int[0];
    return toIntArr(uv.toVector());
  }

  public static OiscuUniqueVector IntArrtoOiscuUniqueVector(int[] ai)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.lang.Integer");
    for (int i = 0; ai != null && i < ai.length; i++)
    {
      Integer o = Integer.valueOf(ai[i]);
      // Repeats are kept once, in the order first met: {3, 1, 3} gives [3, 1].
      if (!uv.contains(o))
      {
        try
        {
          uv.addElement(o);
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    return uv;
  }

  public static OiscuUniqueVector LocaleArrtoVector(Locale[] aLocales)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.util.Locale");
    for (int i = 0; aLocales != null && i < aLocales.length; i++)
    {
      if (!uv.contains(aLocales[i]))
      {
        try
        {
          uv.addElement(aLocales[i]);
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    return uv;
  }

  /** A unique list of the vector's elements, for the class of its first element. */
  public static OiscuUniqueVector toUniqueVector(Vector v) throws OiscuCannotAddException
  {
    // The class of the first element decides the vector's type. An empty vector, or one whose
    // first element is null, takes Object. An element the vector refuses ends the call with
    // OiscuCannotAddException.
    String sClass = (v == null || v.size() == 0 || v.elementAt(0) == null)
      ? "java.lang.Object" : v.elementAt(0).getClass().getName();
    OiscuUniqueVector uv = new OiscuUniqueVector(sClass);
    for (int i = 0; v != null && i < v.size(); i++)
      if (!uv.contains(v.elementAt(i)))
        uv.addElement(v.elementAt(i));
    return uv;
  }

  /** A unique list of the given class with the vector's elements; repeated ones are kept once. */
  public static OiscuUniqueVector convertVectortoUniqueVector(Vector v, String sClassName)
    throws OiscuTextException
  {
    OiscuUniqueVector uv = new OiscuUniqueVector(sClassName);
    try
    {
      for (int i = 0; v != null && i < v.size(); i++)
        if (!uv.contains(v.elementAt(i)))
          uv.addElement(v.elementAt(i));
    }
    catch (OiscuCannotAddException e)
    {
      // A refused element is reported as a text exception wrapping the refusal.
      throw new OiscuTextException(e);
    }
    return uv;
  }

  public static OiscuUniqueVector cloneIntegerUniqueVector(OiscuUniqueVector uv) throws OiscuTextException
  {
    OiscuUniqueVector uvNew = new OiscuUniqueVector("java.lang.Integer");
    for (int i = 0; uv != null && i < uv.size(); i++)
    {
      try
      {
        // Each element is rebuilt as an Integer, so other Number types are converted too.
        uvNew.addElement(Integer.valueOf(((Number)uv.elementAt(i)).intValue()));
      }
      catch (OiscuCannotAddException e)
      {
        throw new OiscuTextException(e);
      }
      catch (ClassCastException e)
      {
        // An element that is not a number gives S_NOT_INTEGER_LIST.
        throw new OiscuTextException("S_NOT_INTEGER_LIST");
      }
    }
    return uvNew;
  }

  /** The integers of both lists, each once, in the order met. */
  public static OiscuUniqueVector makeUnionOfIntegers(OiscuUniqueVector uv1, OiscuUniqueVector uv2)
    throws OiscuTextException
  {
    // uv1 is copied first, so neither input is changed. Elements of uv2 are added as they are: [1,
    // 2] and [2, 3] give [1, 2, 3].
    OiscuUniqueVector uv = cloneIntegerUniqueVector(uv1);
    for (int i = 0; uv2 != null && i < uv2.size(); i++)
    {
      Object o = uv2.elementAt(i);
      if (!uv.contains(o))
      {
        try
        {
          uv.addElement(o);
        }
        catch (OiscuCannotAddException e)
        {
          throw new OiscuTextException(e);
        }
      }
    }
    return uv;
  }

  /** The first element that is in the vector a second time, or null. */
  public static Object checkDuplicatesInVector(Vector v)
  {
    // Every pair is compared, so the time grows with the square of the size. Null elements are
    // never reported: [a, b, a] gives a, and [null, null] gives null.
    for (int i = 0; v != null && i < v.size(); i++)
      for (int j = i + 1; j < v.size(); j++)
        if (v.elementAt(i) != null && v.elementAt(i).equals(v.elementAt(j)))
          return v.elementAt(i);
    return null;
  }

  /** Same elements, order and repetition not counted. */
  public static boolean equalIntArrays(int[] a1, int[] a2)
  {
    if (a1 == null || a2 == null)
      return a1 == a2;
    // The arrays are compared as sets, so {1, 1, 2} equals {2, 1}.
    return containsAll(a1, a2) && containsAll(a2, a1);
  }

  private static boolean containsAll(int[] a1, int[] a2)
  {
    // True when every element of a2 is in a1. An empty a2 is always contained.
    for (int i = 0; i < a2.length; i++)
      if (!containsPlat(a2[i], a1))
        return false;
    return true;
  }

  /** Same elements, order not counted. */
  public static boolean equalVectors(Vector v1, Vector v2)
  {
    if (v1 == null || v2 == null)
      return v1 == v2;
    // Vectors are compared as sets, so [a, a, b] equals [a, b].
    return v1.containsAll(v2) && v2.containsAll(v1);
  }

  public static boolean equalUniqueVectors(OiscuUniqueVector uv1, OiscuUniqueVector uv2)
  {
    if (uv1 == null || uv2 == null)
      return uv1 == uv2;
    // Because unique vectors hold no repeats, equal size plus containment means the same elements.
    return uv1.size() == uv2.size() && uv1.containsUniqueVector(uv2);
  }

  /** The elements of the first array that are also in the second, in the first's order. */
  public static int[] filterIntArr(int[] aiPlats, int[] aiAllowed)
  {
    if (aiPlats == null)
      return new int[0];
    Vector v = new Vector();
    // A null aiAllowed keeps nothing. {1, 2, 3} filtered by {3, 1} gives {1, 3}.
    for (int i = 0; i < aiPlats.length; i++)
      if (containsPlat(aiPlats[i], aiAllowed))
        v.addElement(Integer.valueOf(aiPlats[i]));
    return toIntArr(v);
  }

  /** The platforms of aiSubset that are also in aiPlats (platform groups counted by their members). */
  public static int[] getSubsetPlatforms(int[] aiPlats, int[] aiSubset)
  {
    if (aiPlats == null || aiSubset == null)
      return new int[0];
    Vector v = new Vector();
    for (int i = 0; i < aiSubset.length; i++)
    {
      // A platform of aiSubset is kept when aiPlats lists it directly, or when a negative ID in
      // aiPlats is a group containing it.
      if (containsPlat(aiSubset[i], aiPlats) || inAnyGroup(aiSubset[i], aiPlats))
        v.addElement(Integer.valueOf(aiSubset[i]));
    }
    return toIntArr(v);
  }

  private static boolean inAnyGroup(int iPlat, int[] aiPlats)
  {
    // Only negative IDs are treated as platform groups.
    for (int i = 0; i < aiPlats.length; i++)
      if (aiPlats[i] < 0 && OiscsPlatform.isPlatInGroup(aiPlats[i], iPlat))
        return true;
    return false;
  }

  public static boolean containsPlat(int iPlat, int[] aiPlats)
  {
    for (int i = 0; aiPlats != null && i < aiPlats.length; i++)
      if (aiPlats[i] == iPlat)
        return true;
    return false;
  }

  /** True when the two arrays share a platform. */
  public static boolean containsAPlatform(int[] ai1, int[] ai2)
  {
    for (int i = 0; ai1 != null && i < ai1.length; i++)
      if (containsPlat(ai1[i], ai2))
        return true;
    return false;
  }

  /** True when every platform of vSubset is in vPlats. */
  public static boolean containsPlatforms(Vector vPlats, Vector vSubset)
  {
    // A null subset is always contained.
    if (vSubset == null)
      return true;
    // Without a platform list, only an empty subset is contained.
    if (vPlats == null)
      return vSubset.size() == 0;
    return vPlats.containsAll(vSubset);
  }

  /** True when the two lists share a platform. */
  public static boolean containsAnyOfPlatforms(Vector v1, Vector v2)
  {
    // A null on either side means nothing is shared.
    for (int i = 0; v1 != null && v2 != null && i < v1.size(); i++)
      if (v2.contains(v1.elementAt(i)))
        return true;
    return false;
  }

  /** True when every language of uvSubset is in uvLangs. */
  public static boolean containsLanguages(OiscuUniqueVector uvLangs, OiscuUniqueVector uvSubset)
  {
    // Same rules as containsPlatforms: a null subset is contained, and a null language list
    // contains only an empty subset.
    if (uvSubset == null)
      return true;
    if (uvLangs == null)
      return uvSubset.size() == 0;
    return uvLangs.containsUniqueVector(uvSubset);
  }

  /** True when the install unit supports at least one of the platforms to stage. */
  public static boolean platsToStageExist(OiscsInstallUnit oUnit, int[] aiPlats)
  {
    if (oUnit == null)
      return false;
    return containsAPlatform(oUnit.getPlatforms(), aiPlats);
  }

  public static BitSet and(BitSet bs1, BitSet bs2)
  {
    // bs1 is cloned before the AND, so neither argument is changed.
    BitSet bs = (BitSet)bs1.clone();
    bs.and(bs2);
    return bs;
  }

  /** The complement of the bit set over its size; the given set is not changed. */
  public static BitSet not(BitSet bs)
  {
    BitSet bsNot = (BitSet)bs.clone();
    // BitSet.size is the allocated bit count, usually a multiple of 64, so {0, 2} in a 64-bit set
    // gives bits 1 and 3 to 63.
    bsNot.flip(0, Math.max(bs.size(), bs.length()));
    return bsNot;
  }

  // ------------------------------------------------- platforms and languages

  /** Splits "{a, b}", "a,b" or "a" into its trimmed, unquoted names. */
  private static Vector splitNames(String s)
  {
    Vector v = new Vector();
    if (s == null)
      return v;
    // Outer quotes go first, then braces, then each name is unquoted and trimmed, and empty names
    // are dropped: {"nt", linux, } gives [nt, linux].
    StringTokenizer st = new StringTokenizer(stripBraces(stripQuotes(s.trim())), ",");
    while (st.hasMoreTokens())
    {
      String sName = stripQuotes(st.nextToken().trim()).trim();
      if (sName.length() > 0)
        v.addElement(sName);
    }
    return v;
  }

  /**
   * The platform IDs (Integer) of the platform names ("solaris", "{nt, linux}"),
   * each once. ALL_PLATFORMS gives every platform, a platform group name its
   * members. An unknown name gives S_TEXT_INVALID_PLATFORM.
   */
  public static Vector getPlatformsfromShortNames(String sPlats) throws OiscuTextException
  {
    return getPlatformsfromShortNames(splitNames(sPlats));
  }

  /** As getPlatformsfromShortNames(String); COMPONENT_PLATFORMS gives the unit's platforms. */
  public static Vector getPlatformsfromShortNames(String sPlats, OiscsInstallUnit oUnit) throws OiscuTextException
  {
    return getPlatformsfromShortNames(splitNames(sPlats), oUnit);
  }

  public static Vector getPlatformsfromShortNames(Vector vNames) throws OiscuTextException
  {
    return getPlatformsfromShortNames(vNames, null);
  }

  public static Vector getPlatformsfromShortNames(Vector vNames, OiscsInstallUnit oUnit) throws OiscuTextException
  {
    // Platforms keep the order of first appearance, and each is added once.
    Vector vPlats = new Vector();
    for (int i = 0; vNames != null && i < vNames.size(); i++)
    {
      Object o = vNames.elementAt(i);
      // Integer elements are taken as platform IDs without a check, so a list can be resolved
      // again.
      if (o instanceof Integer)
      {
        addOnce(vPlats, o);
        continue;
      }
      String sName = stripQuotes(String.valueOf(o).trim()).trim();
      if (sName.length() == 0)
        continue;
      // The keywords ignore case.
      if (sName.equalsIgnoreCase(ALL_PLATFORMS))
      {
        addAll(vPlats, OiscsPlatform.getPlatforms());
      }
      else if (sName.equalsIgnoreCase("COMPONENT_PLATFORMS") && oUnit != null)
      {
        // Without a unit, COMPONENT_PLATFORMS is not treated as a keyword. It is looked up as a
        // name like any other.
        addAll(vPlats, oUnit.getPlatforms());
      }
      else
      {
        int iPlat = OiscsPlatform.getPlatformIDFromCommonName(sName);
        // The lookup returns 0 for a name that is no platform. The name is then tried as a
        // platform group.
        if (iPlat != 0)
        {
          addOnce(vPlats, Integer.valueOf(iPlat));
        }
        else
        {
          int iGroup = OiscsPlatform.getPlatGroupIDFromCommonName(sName);
          // A name that is neither a platform nor a group stops the call, and platforms resolved
          // before it are not returned.
          if (iGroup == 0)
            throw new OiscuTextException("S_TEXT_INVALID_PLATFORM", new Object[] {sName});
          addAll(vPlats, OiscsPlatform.getAllPlatsInGroup(iGroup));
        }
      }
    }
    return vPlats;
  }

  private static void addAll(Vector v, int[] ai)
  {
    for (int i = 0; ai != null && i < ai.length; i++)
      addOnce(v, Integer.valueOf(ai[i]));
  }

  private static void addAll(Vector v, Vector vAdd)
  {
    for (int i = 0; vAdd != null && i < vAdd.size(); i++)
      addOnce(v, vAdd.elementAt(i));
  }

  private static void addOnce(Vector v, Object o)
  {
    // Vector.contains uses equals, so two Integer objects of the same value count as one platform.
    if (!v.contains(o))
      v.addElement(o);
  }

  /**
   * As getPlatformsfromShortNames(String), but names that are not known are
   * left out, and an empty or unknown list gives all platforms.
   */
  public static Vector getPlatformsfromShortNamesWithDefaults(String sPlats)
  {
    Vector vPlats = new Vector();
    Vector vNames = splitNames(sPlats);
    for (int i = 0; i < vNames.size(); i++)
    {
      // Each name is resolved on its own, so one unknown name drops only itself and not the names
      // around it.
      Vector vOne = new Vector();
      vOne.addElement(vNames.elementAt(i));
      try
      {
        Vector v = getPlatformsfromShortNames(vOne);
        for (int j = 0; j < v.size(); j++)
          addOnce(vPlats, v.elementAt(j));
      }
      catch (OiscuTextException e)
      {
        // Unknown names are only logged to the debug log.
        OiscuDebug.log(e.getMessage());
      }
    }
    // When no name resolves, or there is no list at all, every platform is taken.
    if (vPlats.size() == 0)
      addAll(vPlats, OiscsPlatform.getPlatforms());
    return vPlats;
  }

  /** The IDs of the platforms given by their common names (unknown names left out). */
  public static int[] getPlatformsFromCommonNames(Vector vNames)
  {
    Vector v = new Vector();
    for (int i = 0; vNames != null && i < vNames.size(); i++)
    {
      Object o = vNames.elementAt(i);
      // Numbers pass through as IDs. This method knows no keywords and no groups.
      if (o instanceof Number)
      {
        addOnce(v, Integer.valueOf(((Number)o).intValue()));
        continue;
      }
      // Unknown names are dropped without an error.
      int iPlat = OiscsPlatform.getPlatformIDFromCommonName(String.valueOf(o).trim());
      if (iPlat != 0)
        addOnce(v, Integer.valueOf(iPlat));
    }
    return toIntArr(v);
  }

  /** The names of the platforms (Integer IDs), separated by ", "; all platforms give ALL_PLATFORMS. */
  public static String getPlatformsShortNames(Vector vPlats, OiscsInstallUnit oUnit)
  {
    if (vPlats == null)
      return "";
    int[] aiAll = OiscsPlatform.getPlatforms();
    // The size test is a quick first check. Then every known platform must be present, and extra
    // entries do not prevent ALL_PLATFORMS.
    if (aiAll.length > 0 && vPlats.size() >= aiAll.length && containsAll(toIntArr(vPlats), aiAll))
      return ALL_PLATFORMS;
    return getPlatformsCommonNames(vPlats);
  }

  /** getPlatformsShortNames in braces: {solaris, nt}. */
  public static String getPlatformsShortNamesinBraces(Vector vPlats, OiscsInstallUnit oUnit)
  {
    return "{" + getPlatformsShortNames(vPlats, oUnit) + "}";
  }

  /** The names of the platforms, ", " between them, with no shortening to ALL_PLATFORMS. */
  public static String getPlatformsShortNamesWithinAComponent(Vector vPlats, OiscsInstallUnit oUnit)
  {
    return getPlatformsCommonNames(vPlats);
  }

  /** The common names of the platforms (Integer IDs), separated by ", ". */
  public static String getPlatformsCommonNames(Vector vPlats)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; vPlats != null && i < vPlats.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      // Elements must be Number IDs, and each is written by its common name.
      sb.append(OiscsPlatform.getPlatformCommonName(((Number)vPlats.elementAt(i)).intValue()));
    }
    return sb.toString();
  }

  /** The display names of the platforms in braces, separated by ", ". */
  public static String getPlatformsString(int[] aiPlats)
  {
    StringBuffer sb = new StringBuffer("{");
    for (int i = 0; aiPlats != null && i < aiPlats.length; i++)
    {
      if (i > 0)
        sb.append(", ");
      // The platform's display name is used here, not its common name. No platforms gives {}.
      sb.append(OiscsPlatform.getPlatformName(aiPlats[i]));
    }
    return sb.append('}').toString();
  }

  /** The platforms of a list given on the command line or in a spec file, as a unique list. */
  public static OiscuUniqueVector convertPlatformStringToVector(String sPlats) throws OiscuTextException
  {
    // Unknown names throw S_TEXT_INVALID_PLATFORM instead of being left out.
    Vector v = getPlatformsfromShortNames(sPlats);
    return convertVectortoUniqueVector(v, "java.lang.Integer");
  }

  /**
   * The languages (Locale) of the names ("en", "{fr, zh_CN}"); each once.
   * A name that is no known language gives S_TEXT_INVALID_LANGUAGE.
   */
  public static OiscuUniqueVector getLanguagesfromShortNames(String sLangs, OiscsInstallUnit oUnit)
    throws OiscuParseException
  {
    return getLanguagesfromShortNames(splitNames(sLangs), oUnit);
  }

  public static OiscuUniqueVector getLanguagesfromShortNames(Vector vNames) throws OiscuParseException
  {
    return getLanguagesfromShortNames(vNames, null);
  }

  public static OiscuUniqueVector getLanguagesfromShortNames(Vector vNames, OiscsInstallUnit oUnit)
    throws OiscuParseException
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.util.Locale");
    // The known languages are fetched once for the whole list.
    Locale[] aKnown = OiscsLanguage.getLanguages();
    for (int i = 0; vNames != null && i < vNames.size(); i++)
    {
      Object o = vNames.elementAt(i);
      Locale[] aLocales;
      if (o instanceof Locale)
      {
        // A Locale element is taken as it is, without being checked against the known languages.
        aLocales = new Locale[] {(Locale)o};
      }
      else
      {
        String sName = stripQuotes(String.valueOf(o).trim()).trim();
        if (sName.length() == 0)
          continue;
        // ALL_LANGUAGES ignores case and gives every known language. COMPONENT_LANGUAGES counts
        // only when a unit is given, and is otherwise looked up as a language name.
        if (sName.equalsIgnoreCase("ALL_LANGUAGES"))
          aLocales = aKnown;
        else if (sName.equalsIgnoreCase("COMPONENT_LANGUAGES") && oUnit != null)
          aLocales = toLocales(oUnit.getLanguages());
        else
        {
          // An unknown name stops the call with S_TEXT_INVALID_LANGUAGE.
          Locale l = findLanguage(sName, aKnown);
          if (l == null)
            throw new OiscuParseException("S_TEXT_INVALID_LANGUAGE", new Object[] {sName});
          aLocales = new Locale[] {l};
        }
      }
      // Each language is added once. An addition the vector refuses is skipped.
      for (int j = 0; j < aLocales.length; j++)
      {
        if (!uv.contains(aLocales[j]))
        {
          try
          {
            uv.addElement(aLocales[j]);
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
      }
    }
    return uv;
  }

  private static Locale[] toLocales(OiscuUniqueVector uv)
  {
    // A null list gives an empty array.
    Locale[] a = new Locale[uv == null ? 0 : uv.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = (Locale)uv.elementAt(i);
    return a;
  }

  private static Locale findLanguage(String sName, Locale[] aKnown)
  {
    // Locale.toString uses '_', so '-' is turned into '_' first and case is ignored: "zh-CN" and
    // "ZH_cn" both find zh_CN.
    String sNorm = sName.replace('-', '_');
    for (int i = 0; aKnown != null && i < aKnown.length; i++)
      if (aKnown[i].toString().equalsIgnoreCase(sNorm))
        return aKnown[i];
    return null;
  }

  /** The languages of a list as the file map gives them ("en fr" or "en,fr"). */
  public static OiscuUniqueVector getLangFromString(String sLangs, OiscsInstallComponent oComp)
    throws OiscuParseException
  {
    // Blanks become commas, so "en fr" is read like "en,fr". Empty pieces between separators are
    // skipped by the tokenizer.
    return getLanguagesfromShortNames(sLangs == null ? null : sLangs.replace(' ', ','), oComp);
  }

  /** The languages' names ("en", "zh_CN") separated by ", ", in braces. */
  public static String getLanguagesShortNamesinBraces(OiscuUniqueVector uvLangs, OiscsInstallUnit oUnit)
  {
    return "{" + getLanguagesStringIso(uvLangs) + "}";
  }

  /** The languages' ISO names ("en", "zh_CN") separated by ", ". */
  public static String getLanguagesStringIso(OiscuUniqueVector uvLangs)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; uvLangs != null && i < uvLangs.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      // Locale.toString gives names such as en or zh_CN.
      sb.append(uvLangs.elementAt(i).toString());
    }
    return sb.toString();
  }

  // ------------------------------------------------------------ components

  private static OiscuUniqueVector getOpenComponents()
  {
    try
    {
      // The component manager is asked with a null argument, and the open components are read
      // fresh on each call.
      return OiscmComponentManager.getComponentManager(null).getComponents();
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
      // A failure is logged and treated as no open components.
      return null;
    }
  }

  /** True when a component of the ID (or a compatible one) is among the open components. */
  public static boolean componentOpen(OiiiCompInstallID oID, OiscuUniqueVector uvComps)
  {
    for (int i = 0; oID != null && uvComps != null && i < uvComps.size(); i++)
    {
      Object o = uvComps.elementAt(i);
      // Only install units are considered. isCompatible is called on the given ID with each unit's
      // ID.
      if (o instanceof OiscsInstallUnit && oID.isCompatible(((OiscsInstallUnit)o).getID()))
        return true;
    }
    return false;
  }

  /** True when the table of open components has a key compatible with the ID. */
  public static boolean componentOpen(OiiiCompInstallID oID, Hashtable hComps)
  {
    return getCompatEntryKey(oID, hComps) != null;
  }

  /** The key of the table (install IDs) that is compatible with the ID, or null. */
  public static OiiiCompInstallID getCompatEntryKey(OiiiCompInstallID oID, Hashtable hComps)
  {
    if (oID == null || hComps == null)
      return null;
    // An exact key is found by hash lookup first. Only then are all keys scanned for a compatible
    // one.
    if (hComps.containsKey(oID))
      return oID;
    // When several keys are compatible, the first one the enumeration yields is returned, and that
    // order follows the Hashtable's layout.
    for (Enumeration e = hComps.keys(); e.hasMoreElements(); )
    {
      Object oKey = e.nextElement();
      if (oKey instanceof OiiiCompInstallID && oID.isCompatible((OiiiCompInstallID)oKey))
        return (OiiiCompInstallID)oKey;
    }
    return null;
  }

  /** The open components compatible with the ID (empty when none is open). */
  public static OiscuUniqueVector getOpenCompatibleComps(OiiiCompInstallID oID)
  {
    OiscuUniqueVector uvOpen = getOpenComponents();
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
    for (int i = 0; uvOpen != null && i < uvOpen.size(); i++)
    {
      Object o = uvOpen.elementAt(i);
      // Only install components among the open components can be returned.
      if (o instanceof OiscsInstallComponent && oID.isCompatible(((OiscsInstallComponent)o).getID()))
      {
        try
        {
          uv.addElement(o);
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    return uv;
  }

  /**
   * The open component that is the dependee of the component for the ID:
   * the compatible open component with the highest version, or null.
   */
  public static OiscsInstallComponent getMatchingDependeeComponent(OiscsInstallComponent oComp,
                                                                   OiiiCompInstallID oID)
  {
    OiscuUniqueVector uv = getOpenCompatibleComps(oID);
    OiscsInstallComponent oBest = null;
    for (int i = 0; uv != null && i < uv.size(); i++)
    {
      OiscsInstallComponent o = (OiscsInstallComponent)uv.elementAt(i);
      // The component itself is skipped, so it is never its own dependee.
      if (o == oComp)
        continue;
      // laterThan is strict, so among components of the same version the first one met is kept.
      if (oBest == null || o.getID().getVersion().laterThan(oBest.getID().getVersion()))
        oBest = o;
    }
    return oBest;
  }

  /**
   * A path of dependees from oFrom to oTo among the components (oFrom first,
   * oTo last), or null. Asked from a component to itself it finds a cycle.
   */
  public static OiscuUniqueVector getPathToDependee(OiscsInstallComponent oFrom, OiscsInstallComponent oTo,
                                                    OiscuUniqueVector uvComps)
  {
    Vector vPath = new Vector();
    // The path is seeded with oFrom. findPath pushes each dependee as it descends and pops it when
    // it backtracks.
    vPath.addElement(oFrom);
    if (!findPath(oFrom, oTo, uvComps, vPath, new Vector()))
      return null;
    // Copying into a unique vector drops repeats. A cycle A to B to A, asked from A to A, gives
    // the path [A, B].
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
    for (int i = 0; i < vPath.size(); i++)
    {
      if (!uv.contains(vPath.elementAt(i)))
      {
        try
        {
          uv.addElement(vPath.elementAt(i));
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    return uv;
  }

  private static boolean findPath(OiscsInstallComponent oCur, OiscsInstallComponent oTo, OiscuUniqueVector uvComps,
                                  Vector vPath, Vector vVisited)
  {
    // The visited list is shared across all branches, so each component is expanded once. A
    // component reached again by another route is not searched a second time.
    if (vVisited.contains(oCur))
      return false;
    vVisited.addElement(oCur);
    // A component without dependencies is a dead end.
    if (oCur.getDependencies() == null)
      return false;
    OiscuUniqueVector uvDeps = oCur.getDependencies().getDependeeComponents(uvComps);
    for (int i = 0; uvDeps != null && i < uvDeps.size(); i++)
    {
      OiscsInstallComponent oDep = (OiscsInstallComponent)uvDeps.elementAt(i);
      vPath.addElement(oDep);
      if (oDep == oTo || findPath(oDep, oTo, uvComps, vPath, vVisited))
        return true;
      // The dependee did not lead to oTo, so it is removed before the next one is tried.
      vPath.removeElementAt(vPath.size() - 1);
    }
    return false;
  }

  /** The name of a library type: 0 actions, 1 queries, 2 dialogs. */
  public static String getLibTypeName(int iLibType)
  {
    switch (iLibType)
    {
      case 0:
        return OisrbResourceLoader.getString("S_ACTION_NAME");
      case 1:
        return OisrbResourceLoader.getString("S_QUERY_NAME");
      case 2:
        return OisrbResourceLoader.getString("S_DIALOG_NAME");
      // Unknown library types give "".
      default:
        return "";
    }
  }

  /** The variable type of a Java type: 1 String, 2 number, 3 boolean, 4 string list, 0 other. */
  public static int toAjantaVarType(Class c)
  {
    if (c == null)
      return 0;
    if (c == String.class)
      return 1;
    // Only the listed types count as numbers. double and float give 0.
    if (c == int.class || c == long.class || c == short.class || c == Integer.class || c == Long.class
        || c == Short.class || c == Number.class)
      return 2;
    if (c == boolean.class || c == Boolean.class)
      return 3;
    // Any Vector subclass counts as a string list, as well as String[].
    if (c == String[].class || Vector.class.isAssignableFrom(c))
      return 4;
    return 0;
  }

  /**
   * The kind of text file (change manager type) an object type of the
   * component is written to: variables and constants (1, 2) to the .var
   * file, dependencies (3) to .dep, the file map (4, 5, 6) to .map,
   * libraries (7) to the .prp file; -1 for other types.
   */
  public static int mapToCMType(int iType)
  {
    // container types (OiscsLWContainer) to the objects of the change manager
    switch (iType)
    {
      // The case labels are container type numbers. Several container types write to the same part
      // of the component.
      case 0:   // constant
      case 20:  // constant of the patched component
        return OiscsComponentChangeManager.CONSTANTS;
      case 1:   // component variable
      case 21:  // variable of the patched component
        return OiscsComponentChangeManager.COMP_VARIABLES;
      case 2:   // installer variable
        return OiscsComponentChangeManager.INSTALLER_VARIABLES;
      case 3:   // action
      case 4:   // dialog
      case 5:   // query or function
      case 6:   // condition
      case 14:  // code block
        return OiscsComponentChangeManager.FLOW;
      case 7:   // component
      case 16:  // patch
        return OiscsComponentChangeManager.COMP_PROPERTIES;
      case 8:   // argument of a configuration tool
      case 9:   // configuration tool
        return OiscsComponentChangeManager.CONFIG_TOOLS;
      case 11:  // dependency mode
      case 12:  // dependency rule
      case 22:  // dependee
        return OiscsComponentChangeManager.DEPENDENCIES;
      case 13:  // file group
      case 23:  // destination offset
        return OiscsComponentChangeManager.FILE_MAP;
      // Any container type not listed gives -1.
      default:
        return -1;
    }
  }

  /**
   * Adds the copy action of a file group (the file actions library's copy
   * action, its group argument naming the group) at the end of the
   * component's first install phase, under a name no block of the phase
   * uses yet.
   */
  public static void addDefaultCopyAction(OiscsInstallComponent oComp, String sActionName, String sGroupName,
                                          String sPermissions, String sCheckVersion, boolean bCopyAsText)
    throws OiscuNoSuchObjectException, OiscuTextException
  {
    OiscfCatalog catalog = OiscfCatalog.getCatalog();
    String sLibName = OisrbResourceLoader.getString("S_ACATALOG_LIBNAME");
    // The library name comes from resources. If the catalog does not know that library,
    // S_ACATALOG_LIB_NOT_FOUND is thrown.
    OiiiLibraryID lid = catalog.getLibraryID(sLibName, 0);
    if (lid == null)
      throw new OiscuNoSuchObjectException("S_ACATALOG_LIB_NOT_FOUND", sLibName, OisrbResourceLoader.getString("S_ACATALOG_CATALOG"));
    // The action is taken from the highest compatible version of the library.
    OiiiLibraryID actualID = catalog.getHeighestCompatibleID(lid, 0);
    OiilActionInfo actionInfo = (OiilActionInfo)catalog.getElementInfo(actualID, sActionName);
    // An action name the library does not have gives S_FILEGROUP_ACTION_NOTFOUND.
    if (actionInfo == null)
      throw new OiscuNoSuchObjectException("S_FILEGROUP_ACTION_NOTFOUND", sActionName, sLibName);
    String sName = "copy" + sGroupName;
    // The name is "copy" plus the group. If it is taken, _1, _2 and so on are appended until
    // nameExists returns -1: copyGroup becomes copyGroup_1.
    for (int i = 1; oComp.getFlowManager().nameExists(sName, 1) != -1; i++)
      sName = "copy" + sGroupName + "_" + i;
    OiscfActionWrapper oaw = OiscfActionWrapper.createActionWrapper(actualID, actionInfo, sName, oComp);
    // The action is put in phase 1.
    oaw.setPhase(1);
    // The DLL copy action names its group argument differently from the other copy actions, so the
    // argument name is chosen by the action name.
    String sArg = sActionName.equalsIgnoreCase(OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_NAME"))
      ? OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_ARG_NAME")
      : OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1");
    OiscfPropertyValue opv = oaw.getProperty(sArg);
    // If the action has no such argument, the group is not set.
    if (opv != null)
      opv.setValue(OiscfActionWrapper.convertFileGroupToExp(sGroupName));
    // The text is rebuilt after the argument is set, so that the block's text shows the group.
    oaw.updateText();
    OiscuFlow flow = oComp.getFlowManager().getInstallPhaseI();
    // The block is inserted after the current last block of the first install phase's flow.
    flow.insertBlock(oaw, false, flow.getLastBlock());
  }

  // ----------------------------------------------------------------- flows

  /** The expressions a block of a flow holds. */
  private static Vector getBlockExpressions(OiscfIBlock oBlock)
  {
    Vector v = new Vector();
    // The instanceof checks run in order, and only the first matching kind of block is read.
    if (oBlock instanceof OiscuReturnBlock)
      addExp(v, ((OiscuReturnBlock)oBlock).getExpression());
    else if (oBlock instanceof OiscfConditionWrapper)
      addExp(v, ((OiscfConditionWrapper)oBlock).getCondition());
    else if (oBlock instanceof OiscfCalcElem)
    {
      // Both sides of a calculation are read, because each side can hold queries, constants or
      // functions.
      addExp(v, ((OiscfCalcElem)oBlock).getLhs());
      addExp(v, ((OiscfCalcElem)oBlock).getRhs());
    }
    else if (oBlock instanceof OiscfLocal)
      addExp(v, ((OiscfLocal)oBlock).getValue());
    else if (oBlock instanceof OiscfForWrapper)
      v.addAll(((OiscfForWrapper)oBlock).getExpressions());
    else if (oBlock instanceof OiscfActionWrapper)
    {
      // Every argument value of an action is read. addExp drops values that are not expressions.
      OiscuUniqueVector uvArgs = ((OiscfActionWrapper)oBlock).getArguments();
      for (int i = 0; uvArgs != null && i < uvArgs.size(); i++)
        addExp(v, ((OiscfPropertyValue)uvArgs.elementAt(i)).getValue());
    }
    return v;
  }

  private static void addExp(Vector v, Object o)
  {
    if (o instanceof OiscuExpression)
      v.addElement(o);
  }

  /** Adds the query wrappers the flow's expressions call to the vector. */
  public static void getQueriesUsedInMethod(Vector vWrappers, OiscuFlow oFlow)
  {
    if (oFlow == null || vWrappers == null)
      return;
    // The iterator visits every block of the flow, and each expression appends what it uses to the
    // shared vector.
    OiscuIterator it = new OiscuIterator(oFlow);
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
    {
      Vector v = getBlockExpressions(b);
      for (int i = 0; i < v.size(); i++)
        ((OiscuExpression)v.elementAt(i)).getQueriesUsed(vWrappers);
    }
  }

  /** Adds the constants the flow's expressions use to the vector. */
  public static void getConstantsUsedInMethod(Vector vConstants, OiscuFlow oFlow)
  {
    if (oFlow == null || vConstants == null)
      return;
    OiscuIterator it = new OiscuIterator(oFlow);
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
    {
      Vector v = getBlockExpressions(b);
      for (int i = 0; i < v.size(); i++)
        ((OiscuExpression)v.elementAt(i)).getConstantsUsed(vConstants);
    }
  }

  /** Adds the function wrappers the flow's expressions call to the vector. */
  public static void getFunctionsUsedInMethod(OiscuFlow oFlow, Vector vWrappers)
  {
    // This method takes the flow first and the vector second, the other way round from the query
    // and constant variants.
    if (oFlow == null || vWrappers == null)
      return;
    OiscuIterator it = new OiscuIterator(oFlow);
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
    {
      Vector v = getBlockExpressions(b);
      for (int i = 0; i < v.size(); i++)
        ((OiscuExpression)v.elementAt(i)).getFuncnsUsed(vWrappers);
    }
  }

  /** The query wrappers an expression calls, by their names, for the parser's info table. */
  public static Hashtable getQueriesUsed(OiscuExpression oExp)
  {
    Hashtable h = new Hashtable();
    if (oExp == null)
      return h;
    Vector v = new Vector();
    oExp.getQueriesUsed(v);
    for (int i = 0; i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      // Wrappers are keyed by block name, so a later wrapper with the same name replaces an
      // earlier one. Wrappers without a name are left out.
      if (o instanceof OiscfIBlock && ((OiscfIBlock)o).getBlockName() != null)
        h.put(((OiscfIBlock)o).getBlockName(), o);
    }
    return h;
  }

  /** The variables assigned in the flow (left sides of its calculation elements). */
  public static OiscuUniqueVector getVariablesModified(OiscuFlow oFlow)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
    if (oFlow == null)
      return uv;
    OiscuIterator it = new OiscuIterator(oFlow);
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
    {
      if (!(b instanceof OiscfCalcElem))
        continue;
      Object oLhs = ((OiscfCalcElem)b).getLhs();
      // A left side held as an expression is reduced to its first element, so the assignment x =
      // ... yields the variable x.
      if (oLhs instanceof OiscuExpression && ((OiscuExpression)oLhs).getSize() > 0)
        oLhs = ((OiscuExpression)oLhs).getAt(0);
      // Only variables are collected. Other left sides, and repeats, are skipped.
      if (oLhs instanceof OiscsVariable && !uv.contains(oLhs))
      {
        try
        {
          uv.addElement(oLhs);
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    return uv;
  }

  /** The blocks of the given block type in the flow, in flow order. */
  public static Vector getBlocksUsed(OiscuFlow oFlow, int iBlockType)
  {
    Vector v = new Vector();
    if (oFlow == null)
      return v;
    OiscuIterator it = new OiscuIterator(oFlow);
    // A block the iterator returns more than once is listed once, at its first place.
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
      if (b.getBlockType() == iBlockType && !v.contains(b))
        v.addElement(b);
    return v;
  }

  /**
   * The smallest suffix, not below lStart, such that no block of the flow
   * is named sPrefix + suffix (case ignored).
   */
  public static long getDefaultSuffix(OiscuFlow oFlow, String sPrefix, long lStart)
  {
    Vector vNames = new Vector();
    if (oFlow != null)
    {
      OiscuIterator it = new OiscuIterator(oFlow);
      for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
        if (b.getBlockName() != null)
          vNames.addElement(b.getBlockName());
    }
    // The names of all blocks in the flow are collected before the suffix is chosen.
    return nextFreeSuffix(vNames, sPrefix, lStart);
  }

  /** The smallest suffix, not below lStart, that no element's name (sPrefix + suffix) uses. */
  public static long getDefaultSuffix(OiscuUniqueVector uvItems, String sPrefix, long lStart)
  {
    Vector vNames = new Vector();
    for (int i = 0; uvItems != null && i < uvItems.size(); i++)
    {
      Object o = uvItems.elementAt(i);
      String sName;
      // The name is taken by checking the element's type in order. Types not listed are named by
      // reflection.
      if (o instanceof String)
        sName = (String)o;
      else if (o instanceof OiscsIdentifier)
        sName = ((OiscsIdentifier)o).getName();
      else if (o instanceof OiscsLWContainer)
        sName = ((OiscsLWContainer)o).getName();
      else if (o instanceof OiscfIBlock)
        sName = ((OiscfIBlock)o).getBlockName();
      else if (o instanceof OiscsComponent)
        sName = ((OiscsComponent)o).getInternalName();
      else
        sName = getInternalNameOf(o);
      if (sName != null)
        vNames.addElement(sName);
    }
    return nextFreeSuffix(vNames, sPrefix, lStart);
  }

  private static String getInternalNameOf(Object o)
  {
    try
    {
      // A public getInternalName() with no arguments is looked up and called by reflection.
      Object r = o.getClass().getMethod("getInternalName").invoke(o);
      return r == null ? null : r.toString();
    }
    catch (Exception e)
    {
      // Any failure falls back to toString. A null element fails inside the try block and so gives
      // null.
      return o == null ? null : o.toString();
    }
  }

  private static long nextFreeSuffix(Vector vNames, String sPrefix, long lStart)
  {
    // One pass raises the suffix past every number found, giving one more than the largest number
    // in use. With prefix copy, start 1 and the names copy1 and Copy3, the result is 4.
    long lSuffix = lStart;
    String sLowPrefix = sPrefix.toLowerCase();
    for (int i = 0; i < vNames.size(); i++)
    {
      String sName = ((String)vNames.elementAt(i)).toLowerCase();
      if (!sName.startsWith(sLowPrefix))
        continue;
      try
      {
        // Only names whose rest is a whole number count, so copyx is ignored.
        long l = Long.parseLong(sName.substring(sLowPrefix.length()));
        // Numbers below the current suffix leave it unchanged, so a start of 10 stays 10 when only
        // copy3 exists.
        if (l >= lSuffix)
          lSuffix = l + 1;
      }
      catch (NumberFormatException e)
      {
      }
    }
    return lSuffix;
  }

  /**
   * The code text with the identifier renamed: each whole-word sOld outside
   * string literals becomes sNew.
   */
  public static String changingIdenName(String sCode, String sOld, String sNew, OiscsIdentifier oIden)
  {
    if (sCode == null || sOld == null || sNew == null)
      return sCode;
    StringBuffer sb = new StringBuffer(sCode.length());
    boolean bInString = false;
    int i = 0;
    while (i < sCode.length())
    {
      char c = sCode.charAt(i);
      // Inside a string literal everything is copied unchanged until the closing quote.
      if (bInString)
      {
        sb.append(c);
        // An escaped character is copied together with its backslash, so \" does not end the
        // literal.
        if (c == '\\' && i + 1 < sCode.length())
          sb.append(sCode.charAt(++i));
        else if (c == '"')
          bInString = false;
        i++;
      }
      else if (c == '"')
      {
        bInString = true;
        sb.append(c);
        i++;
      }
      else if (Character.isJavaIdentifierStart(c))
      {
        // The whole identifier is read before it is compared, so renaming a leaves ab and a1
        // alone.
        int j = i;
        while (j < sCode.length() && Character.isJavaIdentifierPart(sCode.charAt(j)))
          j++;
        String sWord = sCode.substring(i, j);
        // The comparison is exact and case-sensitive: x+"x"+xy with x renamed to y gives y+"x"+xy.
        sb.append(sWord.equals(sOld) ? sNew : sWord);
        i = j;
      }
      else
      {
        sb.append(c);
        i++;
      }
    }
    return sb.toString();
  }

  /** True when the expression uses a secured (password) variable of the component. */
  public static boolean containsSecuredVariables(OiscuExpression oExp, OiscsInstallComponent oComp)
  {
    if (oExp == null)
      return false;
    Vector v = oExp.getValue();
    for (int i = 0; v != null && i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      // A secured variable directly in the expression gives true at once.
      if (o instanceof OiscsVariable && ((OiscsVariable)o).isSecured())
        return true;
      // Nested expressions are searched recursively.
      if (o instanceof OiscuExpression && containsSecuredVariables((OiscuExpression)o, oComp))
        return true;
    }
    return false;
  }

  /** The tokens of a text of the action language (TokenMgrError on a lexical error). */
  public static Vector tokenize(String sText) throws TokenMgrError
  {
    // A new token manager is built for each call, so no state is kept from one text to the next.
    OiscpALTokenManager tm = new OiscpALTokenManager(new OiscpCharCollector());
    return tokenize(tm, sText);
  }

  public static Vector tokenize(OiscpALTokenManager oTokenManager, String sText) throws TokenMgrError
  {
    // A null text is tokenized as empty.
    return oTokenManager.processData(sText == null ? "" : sText);
  }

  /** The tokens of an expression's text, for parsing it again within the component. */
  public static Vector tokenize(OiscsInstallComponent oComp, OiscuExpression oExp) throws TokenMgrError
  {
    // The tokenizer's result for the expression is preferred. When it gives null, the expression's
    // text is tokenized instead, and a null expression counts as empty.
    Vector v = new OiscpTokenizer().tokenize(oExp);
    if (v != null)
      return v;
    return tokenize(oExp == null ? "" : oExp.getStringValue());
  }

  // --------------------------------------------------------- command line

  /**
   * Takes the switches every tool knows off the command line: -printTime
   * (time log mode) and -logPath <dir> (where the logs go). The other
   * arguments are returned in order.
   */
  public static String[] checkCommandLineArguments(String[] asArgs) throws OiscuTextException
  {
    Vector v = new Vector();
    for (int i = 0; asArgs != null && i < asArgs.length; i++)
    {
      String s = asArgs[i];
      // Null arguments are dropped.
      if (s == null)
        continue;
      // Switch names ignore case.
      if (s.equalsIgnoreCase("-printTime"))
      {
        OiscuTimeLogger.getTimeLogger().setLogTimeMode(true);
      }
      else if (s.equalsIgnoreCase("-logPath"))
      {
        // A missing value, or a value that starts with '-' such as -logPath -printTime, gives
        // S_MISSING_ARG_VALUE.
        if (i + 1 >= asArgs.length || asArgs[i + 1].startsWith("-"))
          throw new OiscuTextException("S_MISSING_ARG_VALUE", new Object[] {s});
        // ++i uses up the value, so it is not returned with the other arguments.
        System.setProperty("oracle.installer.logPath", asArgs[++i]);
      }
      else
      {
        v.addElement(s);
      }
    }
    String[] as = new String[v.size()];
    v.copyInto(as);
    return as;
  }

  // ---------------------------------------------------------------- errors

  /**
   * Logs a message of the given type (0 error, 1 warning, 2 information,
   * 3 fatal, 4 debug): errors and warnings are also shown on the console.
   */
  /** Reports an error message. */
  public static void logError(String sMsg)
  {
    // A plain message is reported with the ERROR type.
    logError(sMsg, OiscuErrorInformation.ERROR);
  }

  public static void logError(String sMsg, int iType)
  {
    switch (iType)
    {
      // Types 0 and 3 share one branch, so a fatal message is logged as SEVERE and shown with the
      // error prefix.
      case 0:
      case 3:
        OiiolTextLogger.appendText(sMsg, Level.SEVERE);
        System.err.println(OisrbResourceLoader.getString("S_ERROR_PREFIX") + sMsg);
        break;
      case 1:
        OiiolTextLogger.appendText(sMsg, Level.WARNING);
        System.err.println(OisrbResourceLoader.getString("S_WARNING_PREFIX") + sMsg);
        break;
      // Information goes only to the text log and is not printed.
      case 2:
        OiiolTextLogger.appendText(sMsg, Level.INFO);
        break;
      // Every other type, including debug, goes only to the debug log.
      default:
        OiscuDebug.log(sMsg);
        break;
    }
  }

  public static void logError(OiscuErrorInformation oErr)
  {
    // A null error is ignored.
    if (oErr != null)
      logError(oErr.getError(), oErr.getErrorType());
  }

  /**
   * Gives the message to the listener (or logs it when there is none) and
   * counts it: aiFdbk[0] errors, aiFdbk[1] warnings.
   */
  public static void logError(OiscuErrorInformation oErr, OiscgIMessageListener ml, int[] aiFdbk)
  {
    if (oErr == null)
      return;
    // Counting needs an array. An entry is counted only when the array has a slot for it.
    if (aiFdbk != null)
    {
      // Only errors and warnings are counted. Fatal and information messages change no count.
      if (oErr.getErrorType() == OiscuErrorInformation.ERROR && aiFdbk.length > 0)
        aiFdbk[0]++;
      else if (oErr.getErrorType() == OiscuErrorInformation.WARNING && aiFdbk.length > 1)
        aiFdbk[1]++;
    }
    // When there is a listener, it gets the message instead of the logs, not in addition to them.
    if (ml != null)
      ml.displayProgressMessage(oErr);
    else
      logError(oErr);
  }

  /**
   * As above without counting; oCause, when it is a Throwable, is the
   * exception behind the message and goes to the log.
   */
  public static void logError(OiscuErrorInformation oErr, OiscgIMessageListener ml, Object oCause)
  {
    // An int[] passed as Object still reaches the counting overload, so feedback counts are not
    // lost.
    if (oCause instanceof int[])
    {
      logError(oErr, ml, (int[])oCause);
      return;
    }
    // The cast of null picks the counting overload, which reports the message without counting it.
    logError(oErr, ml, (int[])null);
    // The cause is written to the debug log after the message itself has been reported.
    if (oCause instanceof Throwable)
      OiscuDebug.log((Throwable)oCause);
  }
}
