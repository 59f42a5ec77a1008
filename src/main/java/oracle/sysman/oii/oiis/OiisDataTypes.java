/*
 * Defines the numeric type codes of installer values and converts values between their objects and
 * their text. Type codes double as indexes into the name table, so getTypeString and getType
 * translate in both directions. getTypeOf classifies an object, and convert turns any value into
 * the object of a target type. String lists are written by getStringListString and read back by
 * getStringListObject, which undo each other's quoting and backslash escaping. Numbers are always
 * converted to Integer.
 */
package oracle.sysman.oii.oiis;

import java.util.Vector;

/**
 * The data types of installer variables and constants, and the conversions between a value and
 * its text form. A string list is written as {"a","b"}.
 */
public class OiisDataTypes
{
  public static final int UNKNOWN    = 0;
  public static final int STRING     = 1;
  public static final int NUMBER     = 2;
  public static final int BOOLEAN    = 3;
  public static final int STRINGLIST = 4;

  /**
   * Indexed by the type codes above, so its order must match the constants: code 3 reads Boolean.
   */
  private static final String[] s_asTypeNames = { "Unknown", "String", "Number", "Boolean", "StringList" };

  /**
   * @return the name of the type, e.g. "String" for STRING; "Unknown" for any other number
   */
  public static String getTypeString(int iType)
  {
    if (iType < 0 || iType >= s_asTypeNames.length)
      return s_asTypeNames[UNKNOWN];
    return s_asTypeNames[iType];
  }

  /**
   * @return the type number of a type name, ignoring case; UNKNOWN when the name is not known
   */
  public static int getType(String sTypeName)
  {
    // A null name matches nothing and gives UNKNOWN, since equalsIgnoreCase of null is false.
    for (int i = 0; i < s_asTypeNames.length; i++)
      if (s_asTypeNames[i].equalsIgnoreCase(sTypeName))
        return i;
    return UNKNOWN;
  }

  /**
   * @return the type of a value object; UNKNOWN for null or other classes
   */
  public static int getTypeOf(Object oValue)
  {
    if (oValue instanceof String)   return STRING;
    if (oValue instanceof Number)   return NUMBER;
    if (oValue instanceof Boolean)  return BOOLEAN;
    // A Vector counts as a string list whatever its elements are; toStringList later turns each
    // element into its toString text.
    if (oValue instanceof String[] || oValue instanceof Vector) return STRINGLIST;
    return UNKNOWN;
  }

  /**
   * Parses the text form of a string list. {"a","b"} and {a, b} both give [a, b]; a text
   * without braces is read as the list's body. Inside quotes a backslash escapes the next
   * character.
   */
  public static String[] getStringListObject(String sValue)
  {
    if (sValue == null)
      return null;
    String s = sValue.trim();
    // Braces are stripped only as a pair, so {a keeps its brace as part of the first item.
    if (s.startsWith("{") && s.endsWith("}"))
      s = s.substring(1, s.length() - 1);
    Vector vItems = new Vector();
    // An empty body gives no items, while {""} gives one empty item, and a trailing comma as in a,
    // gives a second, empty item.
    if (s.trim().length() == 0)
      return new String[0];
    StringBuffer cur = new StringBuffer();
    boolean bQuoted = false;
    boolean bWasQuoted = false;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Trace of {"a\"x", b}: the quoted part yields a"x with the escape dropped, the comma stores
      // it untrimmed, and the unquoted b is trimmed at the end, giving [a"x, b].
      if (bQuoted)
      {
        if (c == '\\' && i + 1 < s.length())
          cur.append(s.charAt(++i));
        else if (c == '"')
          bQuoted = false;
        else
          cur.append(c);
      }
      else if (c == '"')
      {
        bQuoted = true;
        bWasQuoted = true;
      }
      else if (c == ',')
      {
        vItems.addElement(bWasQuoted ? cur.toString() : cur.toString().trim());
        cur.setLength(0);
        bWasQuoted = false;
      }
      else if (!bWasQuoted)
      {
        cur.append(c);
      }
    }
    // The last item is stored after the loop because no comma follows it.
    vItems.addElement(bWasQuoted ? cur.toString() : cur.toString().trim());
    String[] asItems = new String[vItems.size()];
    vItems.copyInto(asItems);
    return asItems;
  }

  /**
   * Writes a string list in its text form, e.g. {"a","b"}.
   */
  public static String getStringListString(String[] asValue)
  {
    StringBuffer sb = new StringBuffer("{");
    for (int i = 0; i < asValue.length; i++)
    {
      if (i > 0)
        sb.append(',');
      sb.append('"');
      // A null item is written as "" and so reads back as an empty string, not null.
      String sItem = (asValue[i] == null) ? "" : asValue[i];
      for (int j = 0; j < sItem.length(); j++)
      {
        char c = sItem.charAt(j);
        // Quotes and backslashes get a backslash in front, which getStringListObject removes
        // again, so a"b is written as "a\"b".
        if (c == '"' || c == '\\')
          sb.append('\\');
        sb.append(c);
      }
      sb.append('"');
    }
    // An empty array gives {}.
    return sb.append('}').toString();
  }

  /**
   * The text form of a value: string lists as {"a","b"}, null as null, other values by toString.
   */
  public static String toString(Object oValue)
  {
    if (oValue == null)
      return null;
    if (oValue instanceof String[])
      return getStringListString((String[]) oValue);
    if (oValue instanceof Vector)
      return getStringListString(toStringList((Vector) oValue));
    return oValue.toString();
  }

  /**
   * Converts a value to the given type. Text is parsed (a number, true/false, a string list);
   * a single string becomes a one-element list. UNKNOWN keeps the value as it is.
   *
   * @throws IllegalArgumentException when the value cannot be read as that type
   */
  public static Object convert(Object oValue, int iType)
  {
    if (oValue == null)
      return null;
    switch (iType)
    {
      case STRING:
        return toString(oValue);
      case NUMBER:
        if (oValue instanceof Integer)
          return oValue;
        if (oValue instanceof Number)
          return Integer.valueOf(((Number) oValue).intValue());
        try
        {
          // Text is trimmed first, so " 42 " gives 42; a string list goes through its {...} text
          // and fails to parse.
          return Integer.valueOf(toString(oValue).trim());
        }
        catch (NumberFormatException e)
        {
          throw new IllegalArgumentException("not a number: " + toString(oValue));
        }
      case BOOLEAN:
        if (oValue instanceof Boolean)
          return oValue;
        String sBool = toString(oValue).trim();
        // Only true and false, in any case, are accepted; yes or 1 throw.
        if (sBool.equalsIgnoreCase("true"))
          return Boolean.TRUE;
        if (sBool.equalsIgnoreCase("false"))
          return Boolean.FALSE;
        throw new IllegalArgumentException("not a boolean: " + sBool);
      case STRINGLIST:
        if (oValue instanceof String[])
          return oValue;
        if (oValue instanceof Vector)
          return toStringList((Vector) oValue);
        // Only text starting with a brace is parsed as a list, so a,b without braces becomes the
        // single item a,b.
        if (oValue instanceof String && ((String) oValue).trim().startsWith("{"))
          return getStringListObject((String) oValue);
        return new String[] { oValue.toString() };
      default:
        // UNKNOWN and any other code return the same object unchanged.
        return oValue;
    }
  }

  private static String[] toStringList(Vector vValue)
  {
    String[] asValue = new String[vValue.size()];
    for (int i = 0; i < asValue.length; i++)
    {
      Object o = vValue.elementAt(i);
      // Null elements stay null here; getStringListString later writes them as "".
      asValue[i] = (o == null) ? null : o.toString();
    }
    return asValue;
  }
}
