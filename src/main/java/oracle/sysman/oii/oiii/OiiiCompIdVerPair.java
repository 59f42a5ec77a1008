/*
 * Pairs a component-in-home with the from and to versions it moves between. The class has no
 * setters. toString joins the parts' own string forms as: pair, space, from version, arrow, to
 * version. Mini patch set references read from comps.xml become objects of this type.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * A base component of a mini patch set: the component in its home and the versions the patch
 * set takes it from and to.
 */
public class OiiiCompIdVerPair implements Serializable
{
  private OiiiCompIdOhPair m_compIdOh;
  private OiiiVersion m_fromVersion;
  private OiiiVersion m_toVersion;

  public OiiiCompIdVerPair(OiiiCompIdOhPair compIdOh, OiiiVersion fromVersion,
                           OiiiVersion toVersion)
  {
    m_compIdOh = compIdOh;
    m_fromVersion = fromVersion;
    m_toVersion = toVersion;
  }

  public OiiiCompIdOhPair getCompIdOhPair()
  {
    return m_compIdOh;
  }

  public OiiiVersion getFromVersion()
  {
    return m_fromVersion;
  }

  public OiiiVersion getToVersion()
  {
    return m_toVersion;
  }

  @Override
  public String toString()
  {
    return m_compIdOh + " " + m_fromVersion + "->" + m_toVersion;
  }
}
