/*
 * Holds one entry of a file map: a group name, source path, destination, stage location, append
 * flag, and two OiscuUniqueVector sets for platforms and languages. The three constructors differ
 * in how the sets are filled: new sets, new sets plus one locale, or caller-supplied sets stored
 * as given. getDest fills in a default destination on first use.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.util.Locale;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

class OiscsAsciiFileMapEntry
{
  String               m_sGroup          = null;
  String               m_sSrc            = null;
  String               m_sDest           = null;
  String               m_sStageLoc       = null;
  boolean              m_bAppend         = false;
  OiscuUniqueVector    m_aPlatforms      = null;
  OiscuUniqueVector    m_aLanguages      = null;

  public OiscsAsciiFileMapEntry(String groupName)
  {
    this.m_sGroup = groupName;
    this.m_aPlatforms = new OiscuUniqueVector("java.lang.Integer");
    this.m_aLanguages = new OiscuUniqueVector("java.util.Locale");
  }

  /**
   * The stage location is derived from the source only here, so a later setSrc does not update it.
   * The language set holds the given locale.
   */
  public OiscsAsciiFileMapEntry(String groupName, Locale sLang, String sSrc, String sDest, boolean bAppend)
  {

    this.m_sGroup = groupName;
    this.m_sSrc = sSrc;
    this.m_sDest = sDest;
    this.m_bAppend = bAppend;
    this.m_aPlatforms = new OiscuUniqueVector("java.lang.Integer");
    this.m_aLanguages = new OiscuUniqueVector("java.util.Locale");
    try
    {
      // If the vector refuses the locale, the exception is swallowed and the entry is still built;
      // the locale is simply not recorded.
      this.m_aLanguages.addElement(sLang);
    }
    catch (OiscuCannotAddException e)
    {
    }
    this.m_sStageLoc = OiscuHelper.extractFilename(m_sSrc);
  }

  public OiscsAsciiFileMapEntry(String groupName, String sSrc, String sDest, OiscuUniqueVector plat,
                                OiscuUniqueVector lang)
  {

    this.m_sGroup = groupName;
    this.m_sSrc = sSrc;
    this.m_sDest = sDest;
    // Both vectors are stored by reference, so later changes the caller makes to them show up in
    // this entry. toString dereferences both, so they must not be null.
    this.m_aPlatforms = plat;
    this.m_bAppend = false;
    this.m_aLanguages = lang;

    this.m_sStageLoc = OiscuHelper.extractFilename(m_sSrc);
  }

  public String getGroupName()
  {
    return this.m_sGroup;
  }

  public OiscuUniqueVector getLanguages()
  {
    return this.m_aLanguages;
  }

  public String getSrc()
  {
    return this.m_sSrc;
  }

  public String getStageLoc()
  {
    return this.m_sStageLoc;
  }

  /**
   * The default is written back into the field, so the first call fixes it. With source
   * "lib/a.jar" and no destination, it returns "/%PROD_HOME%/lib/a.jar", and a later setSrc no
   * longer changes it. With a null source, the result is "/%PROD_HOME%/null".
   */
  public String getDest()
  {
    // Falls back to a default destination when none was set
    this.m_sDest = (this.m_sDest == null) ? "/%PROD_HOME%/" + this.m_sSrc : this.m_sDest;
    return this.m_sDest;
  }

  public boolean isAppended()
  {
    return this.m_bAppend;
  }

  public OiscuUniqueVector getPlatforms()
  {
    return this.m_aPlatforms;
  }

  public void setGroupName(String gr)
  {
    this.m_sGroup = gr;
  }

  public void setLanguage(OiscuUniqueVector lang)
  {
    this.m_aLanguages = lang;
  }

  public void setSrc(String src)
  {
    this.m_sSrc = src;
  }

  public void setStageLoc(String loc)
  {
    this.m_sStageLoc = loc;
  }

  public void setDest(String dest)
  {
    this.m_sDest = dest;
  }

  public void setAppended(boolean bAppended)
  {
    this.m_bAppend = bAppended;
  }

  public void setPlatforms(OiscuUniqueVector aPlats)
  {
    this.m_aPlatforms = aPlats;
  }

  @Override
  public String toString()
  {
    return this.m_sGroup + " ; " + this.m_sSrc + " ; " + this.m_sDest + " ; " + this.m_bAppend + "\n"
           + this.m_aLanguages.toString() + " ; " + this.m_aPlatforms.toString() + " ; ";
  }

}
