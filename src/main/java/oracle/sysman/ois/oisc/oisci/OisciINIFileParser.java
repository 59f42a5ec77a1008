/*
 * Reads INI text line by line. parse reads the stream to its end once, trims each line, and builds
 * OisciINISection objects in a unique vector, adding each name=value pair to the most recent
 * section. Names may contain only letters, digits and the characters _ . - $, and values are only
 * checked for balanced double quotes. Every error carries the 1-based number of the line being
 * read.
 */
package oracle.sysman.ois.oisc.oisci;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Parser of INI files:
 * <pre>
 *   # comment             (also ; comment)
 *   [Section]
 *   Name = value          (the value is the rest of the line, trimmed; quotes are kept)
 * </pre>
 * Blank lines and comments are skipped. A pair before the first section, a
 * line that is neither a section, a pair nor a comment, or a section header
 * that is not closed gives a ParseException; a quoted value whose quote is
 * not closed gives a TokenMgrError.
 */
public class OisciINIFileParser
{
  private BufferedReader m_oReader;

  public OisciINIFileParser(InputStream in)
  {
    // Uses the platform's default charset; this class never closes the reader or the stream.
    m_oReader = new BufferedReader(new InputStreamReader(in));
  }

  /** Reads the whole input; the sections (OisciINISection) in file order. */
  public OiscuUniqueVector parse() throws ParseException, TokenMgrError
  {
    OiscuUniqueVector uvSections = new OiscuUniqueVector("oracle.sysman.ois.oisc.oisci.OisciINISection");
    OisciINISection oCurrent = null;
    int iLine = 0;
    String sLine;
    try
    {
      while ((sLine = m_oReader.readLine()) != null)
      {
        iLine++;
        String s = sLine.trim();
        // Comments are recognised only at the start of a trimmed line, so a # after a value stays
        // part of the value.
        if (s.length() == 0 || s.startsWith("#") || s.startsWith(";"))
          continue;
        if (s.startsWith("["))
        {
          int iEnd = s.indexOf(']');
          if (iEnd == -1)
            throw new ParseException("section name not closed with ']': " + sLine, iLine);
          // The name is the trimmed text between [ and the first ]; a comment after the ] is
          // allowed.
          String sName = s.substring(1, iEnd).trim();
          if (sName.length() == 0)
            throw new ParseException("empty section name", iLine);
          String sRest = s.substring(iEnd + 1).trim();
          if (sRest.length() > 0 && !sRest.startsWith("#") && !sRest.startsWith(";"))
            throw new ParseException("unexpected text after section name: " + sRest, iLine);
          oCurrent = new OisciINISection(sName);
          uvSections.addElement(oCurrent);
          continue;
        }
        int iEq = s.indexOf('=');
        // An iEq of 0 means an empty name and -1 means no '='; both are rejected. This check comes
        // before the section check, so a stray line before any section reports the format error.
        if (iEq <= 0)
          throw new ParseException("expected [section] or name=value, found: " + sLine, iLine);
        if (oCurrent == null)
          throw new ParseException("name=value outside of a section: " + sLine, iLine);
        String sName = s.substring(0, iEq).trim();
        // Only the first '=' splits the line, so a=b=c gives name a and value b=c.
        String sValue = s.substring(iEq + 1).trim();
        checkName(sName, iLine);
        // The base column is the raw index of '=' plus 2; e.g. for x = "ab the '=' is at index 2,
        // giving 4, and the open quote at value index 0 is reported at column 4.
        checkQuotes(sValue, iLine, sLine.indexOf('=') + 2);
        oCurrent.addVarValuePair(new OisciINIVarValuePair(sName, sValue));
      }
    }
    catch (IOException e)
    {
      throw new ParseException("cannot read the file: " + e.getMessage(), iLine);
    }
    catch (OiscuCannotAddException e)
    {
      // Either add call can throw this; it is reported against the line being processed.
      throw new ParseException(e.getMessage(), iLine);
    }
    return uvSections;
  }

  private static void checkName(String sName, int iLine) throws ParseException
  {
    for (int i = 0; i < sName.length(); i++)
    {
      char c = sName.charAt(i);
      // Whitespace inside a name is rejected too, since it is neither a letter, a digit nor one of
      // _.-$.
      if (!Character.isLetterOrDigit(c) && "_.-$".indexOf(c) == -1)
        throw new ParseException("invalid character '" + c + "' in name " + sName, iLine);
    }
  }

  private static void checkQuotes(String sValue, int iLine, int iColumn)
  {
    boolean bOpen = false;
    int iOpenedAt = 0;
    for (int i = 0; i < sValue.length(); i++)
    {
      char c = sValue.charAt(i);
      // Inside quotes a backslash skips the next character, so \" does not close the string;
      // outside quotes a backslash is an ordinary character.
      if (c == '\\' && bOpen)
        i++;
      else if (c == '"')
      {
        bOpen = !bOpen;
        // Also updated on closing quotes, but read only while a quote is open, when it holds the
        // position of the last opening quote.
        iOpenedAt = i;
      }
    }
    if (bOpen)
      throw new TokenMgrError("quoted value not closed", iLine, iColumn + iOpenedAt);
  }
}
