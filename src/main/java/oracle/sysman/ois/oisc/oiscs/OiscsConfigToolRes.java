/*
 * Pairs the properties holding a configuration tool's messages with their locale, and supports
 * cloning and value equality.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Locale;
import java.util.Properties;

/**
 * The messages of a configuration tool (read from its properties file) and
 * the locale they are in.
 */
public class OiscsConfigToolRes implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private Properties m_oProperties;
  private Locale m_oLocale;

  public OiscsConfigToolRes(Properties oProperties, Locale oLocale)
  {
    // A null table becomes an empty Properties, so getProperty, clone, equals and hashCode never
    // see null.
    m_oProperties = oProperties == null ? new Properties() : oProperties;
    m_oLocale = oLocale;
  }

  public Properties getProperty()
  {
    return m_oProperties;
  }

  public Locale getLocale()
  {
    return m_oLocale;
  }

  public Object clone()
  {
    // The clone gets its own copy of the properties table, while the Locale is shared.
    return new OiscsConfigToolRes((Properties)m_oProperties.clone(), m_oLocale);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscsConfigToolRes))
      return false;
    OiscsConfigToolRes r = (OiscsConfigToolRes)o;
    return m_oProperties.equals(r.m_oProperties)
      && (m_oLocale == null ? r.m_oLocale == null : m_oLocale.equals(r.m_oLocale));
  }

  public int hashCode()
  {
    // Leaves out the locale; objects that are equal by equals still hash alike.
    return m_oProperties.hashCode();
  }
}
