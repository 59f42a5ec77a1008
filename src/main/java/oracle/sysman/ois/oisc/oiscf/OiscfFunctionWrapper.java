/*
 * Describes one call of a built-in function. findFunction locates its description in the functions
 * list, and createFunctionWrapper turns that description into a wrapper whose arguments and return
 * type are placeholders for the editor to fill. Arguments and the return type are
 * OiscfPropertyValues held in fields of the base class. createCopy rebuilds a wrapper for another
 * component field by field and adds a copy of every argument through setProperty.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiid.OiidFunctionsList;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A call of one of the built-in functions (the public static methods of
 * OiixFunctionOps, listed by OiidFunctionsList) inside an expression, e.g.
 * <code>strEquals(v1, "x")</code>. The arguments are OiscfPropertyValues named
 * arg0, arg1, ... whose values are usually OiscuExpressions (type 2); the
 * return type tells the value type of the call.
 */
public class OiscfFunctionWrapper extends OiscfFnQueryBaseWrapper implements Cloneable, Serializable, OiscsICopiable
{
  static final long serialVersionUID = 4409167357521180331L;

  /** library type of functions (actions 0, queries 1, dialogs 2) */
  public static final int FUNCTION_LIB_TYPE = 3;

  /**
   * A function of the function library lid (may be null), called sFunctionName.
   */
  public OiscfFunctionWrapper(OiiiLibraryID lid, String sFunctionName)
  {
    super("", lid, sFunctionName, sFunctionName);
    // Starts with a placeholder return type; setValue with an OiscfObject sets its kind to -1, and
    // a copy whose original had no return type keeps this placeholder.
    m_iReturnValueType = new OiscfPropertyValue("ReturnType");
    m_iReturnValueType.setValue(new OiscfObject());
  }

  /**
   * Builds the wrapper of the function described by oai (from OiidFunctionsList);
   * every argument is an unassigned placeholder (type -1).
   */
  public static OiscfFunctionWrapper createFunctionWrapper(OiiiLibraryID lid, OiilActionInfo oai)
  {
    OiscfFunctionWrapper ofw = new OiscfFunctionWrapper(lid, oai.getInternalName());
    // The constructor received the internal name; the block name is then overwritten with the
    // display name from the description.
    ofw.m_sBlockName = oai.getName();
    if (oai.getDescription() != null)
      ofw.setDescription(oai.getDescription());
    int n = oai.getNumberOfArguments();
    for (int i = 0; i < n; i++)
    {
      OiilActionArg arg = oai.getArgument(i);
      OiscfPropertyValue opv = new OiscfPropertyValue(arg.getName(), arg.isOptional());
      opv.setInternalName(arg.getInternalName());
      opv.setValue(new OiscfObject());
      // The library's type code is converted to this package's data types before it is stored.
      opv.setValueType(OiscsVariable.toAjantaVarType(arg.getType()));
      opv.setDescription(arg.getDescription());
      try
      {
        // setType(-1) is in range and only repeats what setValue already set; the catch is there
        // because setType declares OiscuTextException.
        opv.setType(-1);
        // If setProperty refuses an argument, it is logged and left out, so the wrapper can end
        // with fewer arguments than oai declares.
        ofw.setProperty(opv);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e);
      }
    }
    OiscfPropertyValue ret = new OiscfPropertyValue("ReturnType");
    ret.setValue(new OiscfObject());
    ret.setValueType(OiscsVariable.toAjantaVarType(oai.getReturnType()));
    try
    {
      ret.setType(-1);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
    ofw.setReturnType(ret);
    return ofw;
  }

  /**
   * Finds the built-in function called sName (case is ignored) taking nArgs
   * arguments (-1: any number).
   */
  public static OiilActionInfo findFunction(String sName, int nArgs) throws OiscuNoSuchObjectException
  {
    OiidFunctionsList list = OiidFunctionsList.getFunctionsList();
    OiilActionInfo found = null;
    // Searches every category in order and returns the first function whose internal name matches
    // (case ignored) and whose argument count fits.
    for (Enumeration cats = list.getCategories(); cats.hasMoreElements();)
    {
      OiilActionTable table = list.getFnsOfCategory((String)cats.nextElement());
      for (Enumeration e = table.getAllActionElements(); e.hasMoreElements();)
      {
        OiilActionInfo info = (OiilActionInfo)e.nextElement();
        if (!sName.equalsIgnoreCase(info.getInternalName()))
          continue;
        if (nArgs < 0 || info.getNumberOfArguments() == nArgs)
          return info;
        // A name match with the wrong count is remembered but never satisfies an exact count:
        // findFunction(name, 3) where only a two-argument version exists reaches the throw.
        if (found == null)
          found = info;
      }
    }
    if (found != null && nArgs < 0)
      return found;
    // The message key names an illegal function even when only the argument count was wrong.
    throw new OiscuNoSuchObjectException("S_ILLEGAL_FUNCTION_NAME", sName, null);
  }

  /** The library id of the built-in functions. */
  public static OiiiLibraryID getFunctionsLibID()
  {
    OiidFunctionsList list = OiidFunctionsList.getFunctionsList();
    for (Enumeration cats = list.getCategories(); cats.hasMoreElements();)
    {
      // The first category table that carries a library id decides; tables without one are passed
      // over.
      OiiiLibraryID lid = list.getFnsOfCategory((String)cats.nextElement()).getLibraryID();
      if (lid != null)
        return lid;
    }
    // When no table has an id, a fixed id for the OiixFunctionOps class is built, so callers
    // always get a non-null id.
    return new OiiiLibraryID("oracle.sysman.oii.oiix.OiixFunctionOps", new OiiiVersion("1.0"), new Vector(),
                             new OiiiVersion("0"));
  }

  /** the name of the function called (the method of OiixFunctionOps) */
  public String getFunctionName()
  {
    return m_sQueryName;
  }

  @Override
  public int getLibraryType()
  {
    // Extends the numbering of OiscfILibrary (0 actions, 1 queries, 2 dialogs) with 3 for
    // functions.
    return FUNCTION_LIB_TYPE;
  }

  @Override
  public String toString()
  {
    return new OiscpTokenizer().getEditableString(this);
  }

  @Override
  public synchronized Object clone()
  {
    return (OiscfFunctionWrapper)super.clone();
  }

  @Override
  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // oThreadStatus is dereferenced without a null check here, so callers must pass one.
    oThreadStatus.canContinue();
    // Builds a fresh wrapper instead of cloning, then copies the base fields one by one.
    OiscfFunctionWrapper copy = new OiscfFunctionWrapper(getLibraryID(), m_sQueryName);
    copy.m_sBlockName = m_sBlockName;
    copy.m_sLibAlias = m_sLibAlias;
    copy.m_sJarName = m_sJarName;
    copy.m_nID = m_nID;
    // A null description becomes empty text on the copy.
    copy.m_sDescription = m_sDescription == null ? "" : m_sDescription;
    // The platform array is cloned so the two wrappers do not share it.
    copy.m_aPlatforms = m_aPlatforms.clone();
    if (m_iReturnValueType != null)
      copy.m_iReturnValueType = (OiscfPropertyValue)m_iReturnValueType.createCopy(oComp, vNameTables, vMLs,
                                                                                 oThreadStatus);
    // The copy gets a new empty unique vector typed to OiscfPropertyValue before the argument
    // copies are added, so it shares no argument list with the original.
    copy.m_vPropertyValuePair = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
    for (int i = 0; i < m_vPropertyValuePair.size(); i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
      try
      {
        // Each argument is copied for the target component; one that setProperty rejects is logged
        // and dropped.
        copy.setProperty((OiscfPropertyValue)opv.createCopy(oComp, vNameTables, vMLs, oThreadStatus));
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e);
      }
    }
    return copy;
  }
}
