/*
 * Immutable name, type and value triple. String input is converted at construction by fromText,
 * and other objects are kept as given.
 */
package oracle.sysman.oic.oics;

import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Checkpoint property. A value read back from a checkpoint file arrives as text; it is turned
 * into the Java form of its type here, so a property read from a file is written back the same
 * way as one built through OicsCheckPointFactory.
 */
public class OicsCheckPointProperty implements OicsICheckPointProperty
{
  private String m_sName;
  private int    m_iType;
  private Object m_oValue;

  public OicsCheckPointProperty(String sName, int iType, Object oValue)
  {
    m_sName = sName;
    m_iType = iType;
    // Only String values are converted, so an Integer passed for type 2 is stored unchanged.
    m_oValue = (oValue instanceof String) ? fromText(iType, (String) oValue) : oValue;
  }

  /**
   * Text to the value of the type: 2 gives an Integer (the text itself when it is not a number),
   * 3 a Boolean ("TRUE" in any case is true), 4 the comma separated parts, others the text.
   */
  private static Object fromText(int iType, String sVal)
  {
    switch (iType)
    {
      case 2:
        try
        {
          // Example: " 42 " becomes Integer 42, while "4x" stays the String "4x".
          return Integer.valueOf(sVal.trim());
        }
        catch (NumberFormatException nfe)
        {
          return sVal;
        }
      case 3:
        // Trimmed first, so " TRUE " gives true; any other text gives false.
        return Boolean.valueOf(sVal.trim());
      case 4:
        // Split at commas by OiixFunctionOps.explodeString.
        return OiixFunctionOps.explodeString(sVal, ",");
      default:
        return sVal;
    }
  }

  public String getName()
  {
    return m_sName;
  }

  public int getType()
  {
    return m_iType;
  }

  public Object getValue()
  {
    return m_oValue;
  }
}
