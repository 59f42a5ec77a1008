/*
 * Holds a named configuration aggregate's parameters and platforms. A null parameter table becomes
 * an empty Hashtable, so getParameters never returns null; the platform array is kept as given and
 * may be null.
 */
package oracle.sysman.oii.oiis;

import java.util.Hashtable;

/**
 * A configuration aggregate: a configuration tool defined in XML, with its parameters (name to
 * value) and the platforms it runs on.
 */
public class OiisConfigAggregate
{
  private String    m_sName;
  private Hashtable m_htParameters;
  private int[]     m_aiPlatforms;

  public OiisConfigAggregate(String sName, Hashtable htParameters, int[] aiPlatforms)
  {
    m_sName = sName;
    m_htParameters = (htParameters == null) ? new Hashtable() : htParameters;
    m_aiPlatforms = aiPlatforms;
  }

  public String getName()           { return m_sName; }
  public Hashtable getParameters()  { return m_htParameters; }
  public int[] getPlatforms()       { return m_aiPlatforms; }
}
