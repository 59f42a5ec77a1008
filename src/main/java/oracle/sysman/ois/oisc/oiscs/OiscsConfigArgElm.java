/*
 * Holds one argument of a configuration tool, together with a flag and a value for each way the
 * tool runs, and makes those values work against a component. Values are set either as plain
 * objects or as OiscuExpression. The private expressions() gathers the distinct expressions, so
 * that registerObserver, changingIdenName and containsSecuredVariables act on each one once. Names
 * and descriptions go through the tool's resource properties unless the 1.7 flag is set.
 * createCopy builds on clone, then copies the expression values again for the target component and
 * drops the lightweight container, which is transient and tied to the source.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * An argument of a configuration tool (OiscsPostInstallTool): its internal
 * name, the name and description shown (literal texts, or keys of the
 * tool's resource file when the tool is not in the 1.7 text form), the
 * command line switch, its type (1 string, 2 number, 3 boolean), the
 * platforms it applies to and, for each way the tool runs (interactive and
 * silent install and deinstall, clone, add node), whether it applies (0
 * not) and the value (an OiscuExpression) given to it.
 */
public class OiscsConfigArgElm implements OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sInternalName;
  private String m_sArgName;
  private String m_sArgDescription;
  /**
   * Never null, because setSwitch turns null into "", so callers can append it without checking.
   */
  private String m_sSwitch = "";
  /**
   * Starts as 1 (string) until setType changes it; setType does not check the range.
   */
  private int m_iType = 1;
  /**
   * Holds Integer platforms. setPlatforms replaces the whole list with a checked one.
   */
  private Vector m_vPlatforms = new Vector();

  /**
   * Mode flags default to 0, so a new argument applies to no way of running until a flag is set.
   */
  private int m_iInteractiveInstall;
  private int m_iInteractiveDeinstall;
  private int m_iSilentInstall;
  private int m_iSilentDeinstall;
  private int m_iClone;
  private int m_iCluster;

  /**
   * Each value is whatever was set: an OiscuExpression or another object. Only expressions take
   * part in observers, renames, the secret check and the copies made for a component.
   */
  private Object m_oInteractiveInstallValue;
  private Object m_oInteractiveDeinstallValue;
  private Object m_oSilentInstallValue;
  private Object m_oSilentDeinstallValue;
  private Object m_oCloneValue;
  private Object m_oClusterValue;

  /**
   * True by default, so names and descriptions are taken literally until setVersion17(false) is
   * called.
   */
  private boolean m_bVersion17 = true;
  private OiscsConfigToolRes m_oResource;
  /**
   * Transient, so it is lost on serialization and cleared in copies. registerObserver passes it on
   * to the expressions only when it is set.
   */
  private transient OiscsLWContainer m_oLWContainer;

  public OiscsConfigArgElm(String sInternalName)
  {
    m_sInternalName = sInternalName;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  // ------------------------------------------------------------- name, description

  /** Whether name and description are literal texts (true) or keys of the tool's resources. */
  public void setVersion17(boolean b)
  {
    m_bVersion17 = b;
  }

  public boolean isVersion17()
  {
    return m_bVersion17;
  }

  public void setResourceObject(OiscsConfigToolRes oRes)
  {
    m_oResource = oRes;
  }

  public OiscsConfigToolRes getResourceObject()
  {
    return m_oResource;
  }

  private String resolve(String sKey)
  {
    // Returns the key itself when there is nothing to look it up in, and Properties.getProperty
    // with a default does the same for an absent key. With the 1.7 flag off and key "ARG1" missing
    // from the properties, the result is "ARG1".
    if (sKey == null || m_bVersion17 || m_oResource == null || m_oResource.getProperty() == null)
      return sKey;
    return m_oResource.getProperty().getProperty(sKey, sKey);
  }

  /** The name shown for the argument. */
  public String getArgumentName()
  {
    return resolve(m_sArgName);
  }

  /** The name as kept: the text, or its resource key. */
  public String getArgumentNameKey()
  {
    return m_sArgName;
  }

  public void setArgumentName(String s)
  {
    m_sArgName = s;
  }

  public String getArgumentDescription()
  {
    return resolve(m_sArgDescription);
  }

  public String getArgumentDescriptionKey()
  {
    return m_sArgDescription;
  }

  public void setArgumentDescription(String s)
  {
    m_sArgDescription = s;
  }

  // ------------------------------------------------------------- switch, type, platforms

  public String getSwitch()
  {
    return m_sSwitch;
  }

  public void setSwitch(String s)
  {
    m_sSwitch = s == null ? "" : s;
  }

  /** 1 string, 2 number, 3 boolean. */
  public int getType()
  {
    return m_iType;
  }

  public void setType(int iType)
  {
    m_iType = iType;
  }

  /** The platforms (Integer) the argument applies to. */
  public Vector getPlatforms()
  {
    return m_vPlatforms;
  }

  /**
   * Builds a fresh unique vector from the list. A duplicate raises OiscuCannotAddException, which
   * is dropped, so the first copy stays.
   */
  public OiscuUniqueVector getPlatformsVector()
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.lang.Integer");
    for (int i = 0; i < m_vPlatforms.size(); i++)
    {
      try
      {
        uv.addElement(m_vPlatforms.elementAt(i));
      }
      catch (OiscuCannotAddException e)
      {
        // a platform given twice
      }
    }
    return uv;
  }

  public void setPlatforms(OiscuUniqueVector uvPlatforms) throws OiscuCannotAddException
  {
    // A null unique vector clears the platforms, since the Vector overload treats null as empty.
    setPlatforms(uvPlatforms == null ? null : uvPlatforms.toVector());
  }

  /** Sets the platforms (Integer); a platform given twice is refused. */
  public void setPlatforms(Vector vPlatforms) throws OiscuCannotAddException
  {
    // Elements go into a new list, and m_vPlatforms is replaced only after every element has
    // passed, so rejected input leaves the old platforms unchanged. Example: [1, 2, 1] throws the
    // duplicate error at the third element and keeps the previous list.
    Vector v = new Vector();
    for (int i = 0; vPlatforms != null && i < vPlatforms.size(); i++)
    {
      Object o = vPlatforms.elementAt(i);
      if (!(o instanceof Integer))
        throw new OiscuCannotAddException("S_CANNOT_ADD_WRONG_CLASS",
          new Object[] {o == null ? "null" : o.getClass().getName(), "java.lang.Integer"});
      if (v.contains(o))
        throw new OiscuCannotAddException("S_CANNOT_ADD_DUPLICATE", new Object[] {o.toString()});
      v.addElement(o);
    }
    m_vPlatforms = v;
  }

  public boolean appliesToPlatform(int iPlatform)
  {
    // Vector.contains uses equals, so any Integer with the same value matches.
    return m_vPlatforms.contains(Integer.valueOf(iPlatform));
  }

  // ------------------------------------------------------------- modes

  public int getInteractiveInstall()
  {
    return m_iInteractiveInstall;
  }

  public void setInteractiveInstall(int i)
  {
    m_iInteractiveInstall = i;
  }

  public int getInteractiveDeinstall()
  {
    return m_iInteractiveDeinstall;
  }

  public void setInteractiveDeinstall(int i)
  {
    m_iInteractiveDeinstall = i;
  }

  public int getSilentInstall()
  {
    return m_iSilentInstall;
  }

  public void setSilentInstall(int i)
  {
    m_iSilentInstall = i;
  }

  public int getSilentDeinstall()
  {
    return m_iSilentDeinstall;
  }

  public void setSilentDeinstall(int i)
  {
    m_iSilentDeinstall = i;
  }

  public int getClone()
  {
    return m_iClone;
  }

  public void setClone(int i)
  {
    m_iClone = i;
  }

  public int getCluster()
  {
    return m_iCluster;
  }

  public void setCluster(int i)
  {
    m_iCluster = i;
  }

  // ------------------------------------------------------------- values

  public Object getInteractiveInstallValue()
  {
    return m_oInteractiveInstallValue;
  }

  public void setInteractiveInstallValue(Object o)
  {
    m_oInteractiveInstallValue = o;
  }

  /**
   * Writes the same field as the Object overload. Which overload runs depends on the argument's
   * declared type, and the result is the same.
   */
  public void setInteractiveInstallValue(OiscuExpression e)
  {
    m_oInteractiveInstallValue = e;
  }

  public Object getInteractiveDeinstallValue()
  {
    return m_oInteractiveDeinstallValue;
  }

  public void setInteractiveDeinstallValue(Object o)
  {
    m_oInteractiveDeinstallValue = o;
  }

  public void setInteractiveDeinstallValue(OiscuExpression e)
  {
    m_oInteractiveDeinstallValue = e;
  }

  public Object getSilentInstallValue()
  {
    return m_oSilentInstallValue;
  }

  public void setSilentInstallValue(Object o)
  {
    m_oSilentInstallValue = o;
  }

  public void setSilentInstallValue(OiscuExpression e)
  {
    m_oSilentInstallValue = e;
  }

  public Object getSilentDeinstallValue()
  {
    return m_oSilentDeinstallValue;
  }

  public void setSilentDeinstallValue(Object o)
  {
    m_oSilentDeinstallValue = o;
  }

  public void setSilentDeinstallValue(OiscuExpression e)
  {
    m_oSilentDeinstallValue = e;
  }

  public Object getCloneValue()
  {
    return m_oCloneValue;
  }

  public void setCloneValue(Object o)
  {
    m_oCloneValue = o;
  }

  public void setCloneValue(OiscuExpression e)
  {
    m_oCloneValue = e;
  }

  public Object getClusterValue()
  {
    return m_oClusterValue;
  }

  public void setClusterValue(Object o)
  {
    m_oClusterValue = o;
  }

  public void setClusterValue(OiscuExpression e)
  {
    m_oClusterValue = e;
  }

  /** The values given (OiscuExpression) in the ways the tool runs. */
  private OiscuExpression[] expressions()
  {
    // The order is fixed: interactive install, interactive deinstall, silent install, silent
    // deinstall, clone, add node.
    Object[] ao = {m_oInteractiveInstallValue, m_oInteractiveDeinstallValue, m_oSilentInstallValue,
                   m_oSilentDeinstallValue, m_oCloneValue, m_oClusterValue};
    Vector v = new Vector();
    for (int i = 0; i < ao.length; i++)
      if (ao[i] instanceof OiscuExpression && !v.contains(ao[i]))
        v.addElement(ao[i]);
    OiscuExpression[] a = new OiscuExpression[v.size()];
    v.copyInto(a);
    return a;
  }

  // ------------------------------------------------------------- identifiers used

  public void setLWContainer(OiscsLWContainer oLW)
  {
    m_oLWContainer = oLW;
  }

  public OiscsLWContainer getLWContainer()
  {
    return m_oLWContainer;
  }

  /** Registers (or unregisters) the tool as an observer of the identifiers its values use. */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    OiscuExpression[] a = expressions();
    for (int i = 0; i < a.length; i++)
    {
      // An expression with no elements yet is first built from the component, and the container is
      // set, before the registration runs. With a null component the build is skipped.
      if (oComp != null && a[i].getSize() == 0)
        a[i].createExpressionFlow(oComp);
      if (m_oLWContainer != null)
        a[i].setLWContainer(m_oLWContainer);
      a[i].registerObserver(oComp, bAdd);
    }
  }

  /** An identifier the values use is renamed. */
  public void changingIdenName(OiscsIdentifier oIden, String sNewName)
  {
    OiscuExpression[] a = expressions();
    for (int i = 0; i < a.length; i++)
      a[i].identifierNameChanged(oIden, sNewName);
  }

  /** Whether a value uses a variable holding a secret (so the tool's command line must not be logged). */
  public boolean containsSecuredVariables(OiscsInstallComponent oComp)
  {
    OiscuExpression[] a = expressions();
    for (int i = 0; i < a.length; i++)
    {
      // Builds the flow as registerObserver does, so the referenced variables can be collected
      // from it.
      if (a[i].getSize() == 0 && oComp != null)
        a[i].createExpressionFlow(oComp);
      // A fresh vector for each expression collects the variables it references. The first secured
      // variable found ends the search with true.
      OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      a[i].getRefVars(oComp, uv);
      for (int j = 0; j < uv.size(); j++)
      {
        Object o = uv.elementAt(j);
        if (o instanceof OiscsVariable && ((OiscsVariable)o).isSecured())
          return true;
      }
    }
    return false;
  }

  // ------------------------------------------------------------- copies

  private static Object copyValue(Object o, OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                  OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // Only expressions are copied for the target component; any other value object is shared
    // between original and copy.
    if (o instanceof OiscuExpression)
      return ((OiscuExpression)o).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return o;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // May throw OiscmAbortException before anything is copied when the run is to stop.
    if (oThreadStatus != null)
      oThreadStatus.canContinue();
    // clone supplies the copied platform list and cloned expressions, and the value fields are
    // then overwritten with copies made for oComp. m_oResource stays shared, because super.clone
    // is shallow.
    OiscsConfigArgElm c = (OiscsConfigArgElm)clone();
    c.m_oInteractiveInstallValue = copyValue(m_oInteractiveInstallValue, oComp, vNameTables, vMLs, oThreadStatus);
    c.m_oInteractiveDeinstallValue = copyValue(m_oInteractiveDeinstallValue, oComp, vNameTables, vMLs,
                                               oThreadStatus);
    c.m_oSilentInstallValue = copyValue(m_oSilentInstallValue, oComp, vNameTables, vMLs, oThreadStatus);
    c.m_oSilentDeinstallValue = copyValue(m_oSilentDeinstallValue, oComp, vNameTables, vMLs, oThreadStatus);
    c.m_oCloneValue = copyValue(m_oCloneValue, oComp, vNameTables, vMLs, oThreadStatus);
    c.m_oClusterValue = copyValue(m_oClusterValue, oComp, vNameTables, vMLs, oThreadStatus);
    // The container belongs to the source; the copy gets its own through setLWContainer.
    c.m_oLWContainer = null;
    return c;
  }

  public Object clone()
  {
    try
    {
      OiscsConfigArgElm c = (OiscsConfigArgElm)super.clone();
      // The platform list is cloned so the two objects do not share it; its Integer elements are
      // immutable.
      c.m_vPlatforms = (Vector)m_vPlatforms.clone();
      Object[] ao = {m_oInteractiveInstallValue, m_oInteractiveDeinstallValue, m_oSilentInstallValue,
                     m_oSilentDeinstallValue, m_oCloneValue, m_oClusterValue};
      for (int i = 0; i < ao.length; i++)
        if (ao[i] instanceof OiscuExpression)
          ao[i] = ((OiscuExpression)ao[i]).clone();
      c.m_oInteractiveInstallValue = ao[0];
      c.m_oInteractiveDeinstallValue = ao[1];
      c.m_oSilentInstallValue = ao[2];
      c.m_oSilentDeinstallValue = ao[3];
      c.m_oCloneValue = ao[4];
      c.m_oClusterValue = ao[5];
      return c;
    }
    catch (CloneNotSupportedException e)
    {
      // Cannot happen, because the class implements Cloneable.
      throw new InternalError(e.toString());
    }
  }

  /** Arguments are the same when their internal names are. */
  public boolean equals(Object o)
  {
    // The comparison is case-sensitive, and an argument without an internal name equals nothing,
    // not even itself.
    return o instanceof OiscsConfigArgElm && m_sInternalName != null
      && m_sInternalName.equals(((OiscsConfigArgElm)o).m_sInternalName);
  }

  public int hashCode()
  {
    // Consistent with equals: equal internal names give equal hashes.
    return m_sInternalName == null ? 0 : m_sInternalName.hashCode();
  }

  public String toString()
  {
    return m_sInternalName;
  }
}
