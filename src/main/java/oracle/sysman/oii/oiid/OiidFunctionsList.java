/*
 * Builds, once per process, a catalogue of the public static functions of OiixFunctionOps for
 * install scripts. Each function becomes an OiilActionInfo, placed in an action table for its
 * category, which comes from its return type. All tables share one library ID, and categories are
 * kept sorted by name. Overloads are told apart by adding their argument count to the key. Callers
 * list the categories and then fetch one category's table.
 */
package oracle.sysman.oii.oiid;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * The functions the install scripts can call: the public static methods of
 * OiixFunctionOps, grouped into categories by the kind of value they give
 * (String, Boolean, ...).
 */
public class OiidFunctionsList
{
  /**
   * Built lazily by getFunctionsList and kept for the life of the class.
   */
  private static OiidFunctionsList s_list = null;

  private TreeMap<String, OiilActionTable> m_categories = new TreeMap<String, OiilActionTable>();

  public OiidFunctionsList()
  {
  }

  /**
   * Synchronized, so only one thread builds and loads the list; every caller shares the result.
   */
  public static synchronized OiidFunctionsList getFunctionsList()
  {
    if (s_list == null)
    {
      s_list = new OiidFunctionsList();
      s_list.load(OiixFunctionOps.class);
    }
    return s_list;
  }

  private void load(Class cls)
  {
    Method[] methods = cls.getMethods();
    // Sorting by name adds functions to each table in alphabetical order and places overloads next
    // to each other.
    Arrays.sort(methods, new Comparator<Method>()
    {
      public int compare(Method a, Method b)
      {
        return a.getName().compareTo(b.getName());
      }
    });
    OiiiLibraryID lid = new OiiiLibraryID(cls.getName(), new OiiiVersion("1.0"), new Vector(),
                                          new OiiiVersion("0"));
    for (Method m : methods)
    {
      // getMethods returns only public methods; this keeps the static ones declared by the class
      // itself and drops inherited ones.
      if (!Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() != cls)
        continue;
      String sCat = category(m.getReturnType());
      OiilActionTable table = m_categories.get(sCat);
      if (table == null)
      {
        table = new OiilActionTable(lid, OiilLibElemTable.QUERY_LIB);
        m_categories.put(sCat, table);
      }
      String sKey = m.getName();
      Class[] params = m.getParameterTypes();
      // Overloads share a key only within a category. Example: f() takes "f" and f(a, b) becomes
      // "f_2". A third f with two arguments clashes again and is left out.
      if (table.getTableElement(sKey) != null)
        sKey = sKey + "_" + params.length;
      if (table.getTableElement(sKey) != null)
        continue;
      OiilActionInfo info = new OiilActionInfo(sKey, m.getName(), m.getName(),
                                               m.getReturnType().getName(), true);
      // Arguments have no real names, so they are listed as arg0, arg1, and so on, with their
      // types.
      for (int i = 0; i < params.length; i++)
        info.addArgument(new OiilActionArg("arg" + i, "arg" + i, params[i].getSimpleName(),
                                           params[i].getName(), false, false, null));
      table.addElement(info);
    }
  }

  /** the category of a function giving values of the type */
  private static String category(Class type)
  {
    if (type == Void.TYPE)
      return "Actions";
    // Checked before primitives, so boolean goes to Boolean, not Number.
    if (type == Boolean.TYPE || type == Boolean.class)
      return "Boolean";
    // Every other primitive, char included, and every Number subclass such as Integer go to
    // Number. Arrays go to List, and other types use their simple name, for example String.
    if (type.isPrimitive() || Number.class.isAssignableFrom(type))
      return "Number";
    if (type.isArray())
      return "List";
    return type.getSimpleName();
  }

  /** the names of the categories, sorted */
  public Enumeration getCategories()
  {
    // The TreeMap's keys are already sorted; they are copied into a Vector to give an Enumeration.
    return new Vector(m_categories.keySet()).elements();
  }

  /** the functions (OiilActionInfo) of a category; empty for an unknown one */
  public OiilActionTable getFnsOfCategory(String sCategory)
  {
    OiilActionTable table = m_categories.get(sCategory);
    // An unknown category gets a new empty table on each call; it is not stored.
    if (table == null)
      table = new OiilActionTable(null, OiilLibElemTable.QUERY_LIB);
    return table;
  }
}
