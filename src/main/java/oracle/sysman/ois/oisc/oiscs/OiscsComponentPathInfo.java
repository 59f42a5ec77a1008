/*
 * Records one dependee of a component: its ID, name, location and text entry name, plus a table of
 * variable associations. setupDepVarAssoc keeps a copy of the table read from text and links each
 * named component variable to the dependee's variable, reporting names the component lacks.
 * updateDepAssocForVar repeats the link for one variable that is read again later, and
 * getAssocVariablesString writes the table back in text form. Equality and hashing rest on the
 * dependee ID alone.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * A dependee of a component as the dependent records it: the dependee's
 * install ID, its name, where its definition lies (relative to the
 * dependent; "." when not given), the name of its entry in the dependent's
 * text files and the associations of its variables with the dependent's
 * variables (dependee variable name -> dependent variable name).
 */
public class OiscsComponentPathInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_sDepExtName;
  private String m_sDepLocation;
  private OiiiCompInstallID m_oDepID;
  private String m_sDepIntName;
  /**
   * Dependee variable name -> component variable name. It stays null until setupDepVarAssoc runs;
   * while null, updateDepAssocForVar does nothing and getAssocVariablesString gives "{}".
   */
  private Hashtable m_hVarAssocs;

  public OiscsComponentPathInfo(String sExtName, String sLocation, OiiiCompInstallID oID)
  {
    m_sDepExtName = sExtName;
    m_sDepLocation = sLocation;
    m_oDepID = oID;
  }

  /**
   * The internal name may be null, in which case getDepInternalName falls back to the ID's name.
   */
  public OiscsComponentPathInfo(String sExtName, String sLocation, OiiiCompInstallID oID, String sIntName)
  {
    this(sExtName, sLocation, oID);
    m_sDepIntName = sIntName;
  }

  public String getDepExtName()
  {
    return m_sDepExtName;
  }

  public void setDepExtName(String s)
  {
    m_sDepExtName = s;
  }

  public String getDepLocation()
  {
    return m_sDepLocation;
  }

  public void setDepLocation(String s)
  {
    m_sDepLocation = s;
  }

  /**
   * A blank or "." location counts as not given: "" and " . " both give false, while "../db" gives
   * true.
   */
  public boolean isDepLocationSpecified()
  {
    return m_sDepLocation != null && m_sDepLocation.trim().length() > 0 && !m_sDepLocation.trim().equals(".");
  }

  public OiiiCompInstallID getDepID()
  {
    return m_oDepID;
  }

  public void setDepID(OiiiCompInstallID oID)
  {
    m_oDepID = oID;
  }

  /** The name of the dependee's entry in the text files; the dependee's name when none was set. */
  public String getDepInternalName()
  {
    return m_sDepIntName != null ? m_sDepIntName : (m_oDepID == null ? null : m_oDepID.getName());
  }

  public void setDepIntName(String s)
  {
    m_sDepIntName = s;
  }

  /**
   * Sets up the variable associations read from the text (dependee
   * variable -> variable of the component): each named variable of the
   * component is associated with the dependee's variable. Variables the
   * component does not have are reported in vOutErrors.
   */
  public void setupDepVarAssoc(Hashtable hAssocs, Vector vOutErrors, OiscsInstallComponent oComp)
  {
    // The table is cloned so later changes to the caller's table do not alter the kept
    // associations. A null table gives an empty one and no links.
    m_hVarAssocs = hAssocs == null ? new Hashtable() : (Hashtable)hAssocs.clone();
    for (Enumeration e = m_hVarAssocs.keys(); e.hasMoreElements(); )
    {
      String sDepVar = String.valueOf(e.nextElement());
      String sVar = String.valueOf(m_hVarAssocs.get(sDepVar));
      // Without a component every entry counts as not found. Each entry is handled on its own, so
      // a missing variable is reported and skipped and the rest are still linked.
      OiscsVariable oVar = oComp == null ? null : oComp.getIdentifierManager().getVariable(sVar);
      if (oVar == null)
      {
        if (vOutErrors != null)
          vOutErrors.addElement(OisrbResourceLoader.getString("S_TEXT_VARASSOC_VAR_NOT_FOUND",
                                                             new Object[] {sVar, getDepInternalName()}));
        continue;
      }
      associate(oVar, sDepVar, vOutErrors);
    }
  }

  /**
   * Links the component variable to the dependee's variable through a dependee info object built
   * from this dependee's ID. Either failure the variable raises is only recorded in vOutErrors
   * (and dropped when that is null), never thrown.
   */
  private void associate(OiscsVariable oVar, String sDepVar, Vector vOutErrors)
  {
    try
    {
      oVar.addDepAssocVariable(new OiscsDependeeInfoObject(0, sDepVar, new OiscsCompIDWrapper(m_oDepID)));
    }
    catch (OiscuTextException e)
    {
      if (vOutErrors != null)
        vOutErrors.addElement(e.getMessage());
    }
    catch (OiscuCannotAddException e)
    {
      if (vOutErrors != null)
        vOutErrors.addElement(e.getMessage());
    }
  }

  /** The variable was read again from the text: its associations with this dependee are set up again. */
  public void updateDepAssocForVar(OiscsVariable oVar)
  {
    if (m_hVarAssocs == null || oVar == null)
      return;
    for (Enumeration e = m_hVarAssocs.keys(); e.hasMoreElements(); )
    {
      String sDepVar = String.valueOf(e.nextElement());
      // The variable's name is compared case-insensitively with the associated names, so a
      // variable "oracle_home" picks up an entry whose value is "ORACLE_HOME". Errors are not
      // collected on this path.
      if (oVar.getName().equalsIgnoreCase(String.valueOf(m_hVarAssocs.get(sDepVar))))
        associate(oVar, sDepVar, null);
    }
  }

  /** The associations as the text files write them: {DEPVAR=VAR, ...}. */
  public String getAssocVariablesString()
  {
    StringBuffer sb = new StringBuffer("{");
    if (m_hVarAssocs != null)
    {
      for (Enumeration e = m_hVarAssocs.keys(); e.hasMoreElements(); )
      {
        Object oKey = e.nextElement();
        // A separator is added only after the first entry. With A=X and B=Y the result is "{A=X,
        // B=Y}", in the table's enumeration order.
        if (sb.length() > 1)
          sb.append(", ");
        sb.append(oKey).append('=').append(m_hVarAssocs.get(oKey));
      }
    }
    return sb.append('}').toString();
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscsComponentPathInfo))
      return false;
    OiscsComponentPathInfo p = (OiscsComponentPathInfo)o;
    // Only the dependee ID counts, so two records with different names or locations for the same
    // ID are equal; hashCode keeps to the same rule.
    return m_oDepID == null ? p.m_oDepID == null : m_oDepID.equals(p.m_oDepID);
  }

  public int hashCode()
  {
    return m_oDepID == null ? 0 : m_oDepID.hashCode();
  }

  public String toString()
  {
    return m_sDepExtName;
  }
}
