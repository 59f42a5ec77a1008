/*
 * Keeps a component's three alias-to-library lists, one per library type, and guards the alias
 * namespace across all three. addLibrary rejects an alias already used in any type unless it names
 * the same library in the same type. Lookups go from alias to library id and back, and
 * replaceLibWith moves items to a new library version while collecting objections from the code
 * using them. Each item holds a back reference to the component, set by setBackRef and again by
 * initReadObject, and additions are reported to the component's change manager.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIOffloadable;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsITextualize;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The libraries a component uses, by type (0 action, 1 query, 2 dialog):
 * each an OiscfComponentCatalogItem giving the alias the component's code
 * calls the library by and the library id. Aliases are unique within the
 * component (case is ignored). A component read back from a stage area also
 * keeps the stage inventory entries of its libraries (setLibEntries).
 */
public class OiscfComponentCatalog implements OiscsISerializable, OiscsIOffloadable, OiscsITextualize
{
  static final long serialVersionUID = 5218867013544107271L;

  private static final String ITEM_CLASS = "oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalogItem";

  /** Section names of the text form, by library type. */
  public static final String[] SECTION_NAMES = {"ACTION_LIBRARIES", "QUERY_LIBRARIES", "DIALOG_LIBRARIES"};

  private OiscuUniqueVector m_uvActionItems = new OiscuUniqueVector(ITEM_CLASS);
  private OiscuUniqueVector m_uvQueryItems = new OiscuUniqueVector(ITEM_CLASS);
  private OiscuUniqueVector m_uvDialogItems = new OiscuUniqueVector(ITEM_CLASS);

  /** OiscfLibEntry of the libraries in the stage area the component was read from. */
  private Vector m_vLibEntries = new Vector();

  /**
   * Transient: after deserialization it is null until initReadObject receives the component or
   * setBackRef is called.
   */
  private transient OiscsInstallComponent m_oComponent;

  public OiscfComponentCatalog()
  {
  }

  // ------------------------------------------------------------ back references

  public void setBackRef(OiscsInstallComponent oComp)
  {
    m_oComponent = oComp;
    // Every existing item gets the same reference; items added later receive it from addLibrary.
    for (int t = 0; t < 3; t++)
    {
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
        ((OiscfComponentCatalogItem)uv.elementAt(i)).setBackRef(oComp);
    }
  }

  public OiscsInstallComponent getComponent()
  {
    return m_oComponent;
  }

  // ------------------------------------------------------------ items

  /** The items of a library type (0 action, 1 query, 2 dialog). */
  public OiscuUniqueVector getItems(int iType)
  {
    switch (iType)
    {
      case 0:
        return m_uvActionItems;
      case 1:
        return m_uvQueryItems;
      case 2:
        return m_uvDialogItems;
      // Any other type gets a new empty list on each call, so anything added to it is lost and
      // lookups find nothing.
      default:
        return new OiscuUniqueVector(ITEM_CLASS);
    }
  }

  /** All items of the type. */
  public Enumeration getLibraries(int iType)
  {
    return getItems(iType).toVector().elements();
  }

  /**
   * Adds a library under its alias. Adding the same alias for the same
   * library again does nothing; an alias used for another library is refused.
   */
  public void addLibrary(int iType, OiscfComponentCatalogItem oItem) throws OiscuTextException
  {
    if (oItem == null)
      return;
    String sAlias = oItem.getAlias();
    // The alias is checked first, so an invalid alias is refused even when the same library is
    // already listed.
    validateAliasName(sAlias);
    // The search covers all three types and ignores case, so MyLib in the query list blocks mylib
    // as an action alias.
    OiscfComponentCatalogItem oSame = findByAlias(sAlias);
    if (oSame != null)
    {
      // Adding again under the same alias, type and library (equal, or equal by
      // equalsWithMinPlatSet) does nothing; any other match throws.
      if (oSame.getType() == iType && sameLib(oSame.m_oiLibraryID, oItem.m_oiLibraryID))
        return;
      throw new OiscuTextException("S_ACATALOG_ALIAS_EXISTS", new Object[] {sAlias});
    }
    // Type and back reference are set before the add, so the item is complete once it is in the
    // list.
    oItem.setType(iType);
    oItem.setBackRef(m_oComponent);
    try
    {
      getItems(iType).addElement(oItem);
    }
    catch (OiscuCannotAddException e)
    {
      // The list itself can still refuse the item; that refusal is reported as a duplicate
      // library.
      throw new OiscuTextException("S_DUPLICATE_LIBRARY");
    }
    // Only a real addition is reported; the repeated-add case has already returned.
    libModified();
  }

  private static boolean sameLib(OiiiLibraryID a, OiiiLibraryID b)
  {
    // Two null ids count as the same library, a null and a non-null one as different.
    if (a == null || b == null)
      return a == b;
    // Besides plain equality, ids accepted by equalsWithMinPlatSet count as the same library.
    return a.equals(b) || a.equalsWithMinPlatSet(b);
  }

  private OiscfComponentCatalogItem findByAlias(String sAlias)
  {
    if (sAlias == null)
      return null;
    for (int t = 0; t < 3; t++)
    {
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
      {
        OiscfComponentCatalogItem item = (OiscfComponentCatalogItem)uv.elementAt(i);
        if (sAlias.equalsIgnoreCase(item.getAlias()))
          return item;
      }
    }
    return null;
  }

  /** Whether some library (of any type) has the alias. */
  public boolean isLibExisting(String sAlias)
  {
    return findByAlias(sAlias) != null;
  }

  /** The item of the type with the alias (case ignored) and library id; null when there is none. */
  public OiscfComponentCatalogItem getCatalogItem(int iType, String sAlias, OiiiLibraryID lid)
  {
    OiscuUniqueVector uv = getItems(iType);
    for (int i = 0; i < uv.size(); i++)
    {
      OiscfComponentCatalogItem item = (OiscfComponentCatalogItem)uv.elementAt(i);
      // A null alias or a null id acts as a wildcard; getAlias passes a null alias to match on the
      // id alone.
      if (sAlias != null && !sAlias.equalsIgnoreCase(item.getAlias()))
        continue;
      // An item matches when either its stored m_oiLibraryID or its getLibraryID result fits the
      // id.
      if (lid != null && !sameLib(item.m_oiLibraryID, lid) && !sameLib(item.getLibraryID(), lid))
        continue;
      return item;
    }
    return null;
  }

  /** The alias of the library of the type. */
  public String getAlias(int iType, OiiiLibraryID lid) throws OiscuNoSuchObjectException
  {
    OiscfComponentCatalogItem item = getCatalogItem(iType, null, lid);
    if (item == null)
      throw new OiscuNoSuchObjectException("S_LIBRARY_NOT_IN_CATALOG", null, lid);
    return item.getAlias();
  }

  /** The library the alias stands for. */
  public OiiiLibraryID getLibraryID(int iType, String sAlias) throws OiscuNoSuchObjectException
  {
    OiscuUniqueVector uv = getItems(iType);
    for (int i = 0; i < uv.size(); i++)
    {
      OiscfComponentCatalogItem item = (OiscfComponentCatalogItem)uv.elementAt(i);
      // Unlike getCatalogItem, a null alias matches nothing here and ends in the exception.
      if (sAlias != null && sAlias.equalsIgnoreCase(item.getAlias()))
        return item.getLibraryID();
    }
    throw new OiscuNoSuchObjectException("S_ILLEGAL_ALIAS_RAW", sAlias, sAlias);
  }

  /** An alias not used yet, made from sBase (sBase1, sBase2, ...). */
  public String getDefaultName(String sBase)
  {
    // Example: base oracle.pkg gives oracle_pkg; when that is taken, oracle_pkg1, oracle_pkg2 and
    // so on are tried. An empty or null base starts from lib.
    String sRoot = sBase == null || sBase.length() == 0 ? "lib" : sBase.replace('.', '_');
    if (!isLibExisting(sRoot) && isValidAlias(sRoot))
      return sRoot;
    // The numbered candidates are checked only against aliases in use; the loop ends at the first
    // free one.
    for (int i = 1;; i++)
    {
      String s = sRoot + i;
      if (!isLibExisting(s))
        return s;
    }
  }

  private static boolean isValidAlias(String s)
  {
    try
    {
      validateAliasName(s);
      return true;
    }
    catch (OiscuTextException e)
    {
      return false;
    }
  }

  /**
   * Checks that an alias can be used in code: a letter or '_' first, then
   * letters, digits and '_' (no '.', which separates the alias from the
   * name of the action, query or dialog).
   */
  public static void validateAliasName(String sAlias) throws OiscuTextException
  {
    if (sAlias == null || sAlias.trim().length() == 0)
      throw new OiscuTextException("S_ALIAS_NAME_EMPTY");
    // Surrounding spaces are ignored, and Character.isLetter also accepts non-ASCII letters.
    String s = sAlias.trim();
    // Example: _lib2 and lib2 pass, 2lib fails on its first character and my.lib on the dot.
    if (!Character.isLetter(s.charAt(0)) && s.charAt(0) != '_')
      throw new OiscuTextException("S_ALIAS_NAME_INVALID", new Object[] {sAlias});
    for (int i = 1; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_')
        throw new OiscuTextException("S_ALIAS_NAME_INVALID", new Object[] {sAlias});
    }
  }

  // ------------------------------------------------------------ libraries used

  private Vector getLibIDs(int iType)
  {
    Vector v = new Vector();
    OiscuUniqueVector uv = getItems(iType);
    for (int i = 0; i < uv.size(); i++)
    {
      OiiiLibraryID lid = ((OiscfComponentCatalogItem)uv.elementAt(i)).getLibraryID();
      // Each id is listed once, in the order of the items, even when several aliases point to one
      // library.
      if (lid != null && !v.contains(lid))
        v.addElement(lid);
    }
    return v;
  }

  private OiscuUniqueVector toUnique(Vector v)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiLibraryID");
    for (int i = 0; i < v.size(); i++)
    {
      try
      {
        // An id the unique vector refuses as a duplicate is skipped, so the result holds each id
        // once.
        uv.addElement(v.elementAt(i));
      }
      catch (OiscuCannotAddException e)
      {
        // already there
      }
    }
    return uv;
  }

  public Vector getUsedActionLibIDs()
  {
    return getLibIDs(0);
  }

  public Vector getUsedQueryLibIDs()
  {
    return getLibIDs(1);
  }

  public Vector getUsedDialogLibIDs()
  {
    return getLibIDs(2);
  }

  public OiscuUniqueVector getReferredActionLibIDs()
  {
    return toUnique(getLibIDs(0));
  }

  public OiscuUniqueVector getReferredQueryLibIDs()
  {
    return toUnique(getLibIDs(1));
  }

  public OiscuUniqueVector getReferredDialogLibIDs()
  {
    return toUnique(getLibIDs(2));
  }

  // ------------------------------------------------------------ library upgrade

  /**
   * Points every item of the type using oldLib to newLib. The users of the
   * library are asked first; their objections are added to vErrors
   * (OiscuErrorInformation) and such an item keeps the old library.
   */
  public void replaceLibWith(OiiiLibraryID oldLib, OiiiLibraryID newLib, int iType, Vector vErrors)
  {
    if (oldLib == null || newLib == null)
      return;
    OiscuUniqueVector uv = getItems(iType);
    for (int i = 0; i < uv.size(); i++)
    {
      OiscfComponentCatalogItem item = (OiscfComponentCatalogItem)uv.elementAt(i);
      // Only the stored id is compared, through sameLib, so ids equal by equalsWithMinPlatSet are
      // replaced too.
      if (!sameLib(item.m_oiLibraryID, oldLib))
        continue;
      try
      {
        // setLibraryID may refuse the change; the item then keeps its old library and the loop
        // goes on with the rest.
        item.setLibraryID(newLib);
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        if (vErrors != null)
        {
          Vector errs = e.getErrors();
          // When the refusal carries no detailed errors, one error entry is built from its message
          // so the caller still sees it.
          if (errs == null || errs.size() == 0)
            vErrors.addElement(new OiscuErrorInformation(item, OiscuErrorInformation.ERROR, e.getMessage()));
          else
            vErrors.addAll(errs);
        }
      }
    }
  }

  /** replaceLibWith for each old library (key) and its new library (value). */
  public void replaceLibWith(Hashtable libMap, int iType, Vector vErrors)
  {
    if (libMap == null)
      return;
    // Hashtable gives no key order, so the old libraries are handled in no fixed order.
    for (Enumeration e = libMap.keys(); e.hasMoreElements();)
    {
      OiiiLibraryID oldLib = (OiiiLibraryID)e.nextElement();
      replaceLibWith(oldLib, (OiiiLibraryID)libMap.get(oldLib), iType, vErrors);
    }
  }

  // ------------------------------------------------------------ stage area

  /** The libraries of the stage area the component was read from (OiscfLibEntry). */
  public void setLibEntries(Vector vLibEntries)
  {
    m_vLibEntries = vLibEntries == null ? new Vector() : vLibEntries;
  }

  /** The stage inventory entry of the library (same or compatible), or null. */
  public OiiiLibInvEntry getMatchingLibInvEntry(OiiiLibraryID lid)
  {
    if (m_vLibEntries == null || lid == null)
      return null;
    // First pass: an entry with exactly this id wins, even when a compatible entry comes earlier
    // in the list.
    for (int i = 0; i < m_vLibEntries.size(); i++)
    {
      Object o = m_vLibEntries.elementAt(i);
      if (o instanceof OiscfLibEntry)
      {
        OiscfLibEntry e = (OiscfLibEntry)o;
        if (lid.equals(e.getLibraryID()) && e.getLibInvEntry() != null)
          return e.getLibInvEntry();
      }
    }
    // Second pass: the first entry whose inventory entry reports isCompatible for the id.
    for (int i = 0; i < m_vLibEntries.size(); i++)
    {
      Object o = m_vLibEntries.elementAt(i);
      if (o instanceof OiscfLibEntry && ((OiscfLibEntry)o).getLibInvEntry() != null
          && ((OiscfLibEntry)o).getLibInvEntry().isCompatible(lid))
        return ((OiscfLibEntry)o).getLibInvEntry();
    }
    return null;
  }

  // ------------------------------------------------------------ change, text, serialization

  private void libModified()
  {
    // Without a component or a change manager nothing is recorded; a failed registration is only
    // logged.
    if (m_oComponent == null)
      return;
    OiscsComponentChangeManager cm = m_oComponent.getComponentChangeManager();
    if (cm == null)
      return;
    try
    {
      cm.registerChange(OiscsComponentChangeManager.LIBRARIES, OiscsComponentChangeManager.MODIFIED);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
  }

  /**
   * Writes the libraries as the text form of the component reads them:
   * sections [DIALOG_LIBRARIES], [ACTION_LIBRARIES] and [QUERY_LIBRARIES]
   * with lines alias={name,version,{platforms}} (iProperty 25; any other
   * value writes nothing).
   */
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
  {
    if (iProperty != 25)
      return;
    // Sections are written dialog, action, query, each header followed by its items and a blank
    // line, even when the section is empty: for example [DIALOG_LIBRARIES], then lines such as
    // alias={name,version,{platforms}}, then an empty line.
    int[] order = {2, 0, 1};
    for (int k = 0; k < order.length; k++)
    {
      int t = order[k];
      pw.println("[" + SECTION_NAMES[t] + "]");
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
        ((OiscfComponentCatalogItem)uv.elementAt(i)).generateText(pw, 25);
      pw.println();
    }
  }

  public void generateText(String sLocation) throws java.io.IOException, OiscuTextException
  {
    // Example: out becomes out.prp and out.prp stays as it is; the file is opened for appending,
    // so the sections follow whatever it already holds.
    String s = sLocation.endsWith(".prp") ? sLocation : sLocation + ".prp";
    PrintWriter pw = new PrintWriter(new java.io.BufferedWriter(new java.io.FileWriter(s, true)));
    try
    {
      generateText(pw, 25);
    }
    finally
    {
      // Closing in finally flushes the buffered writer even when writing an item fails.
      pw.close();
    }
  }

  public void initReadObject(Object oHint)
  {
    // Fields absent from the serialized data come back null from defaultReadObject and are
    // recreated empty here.
    if (m_uvActionItems == null)
      m_uvActionItems = new OiscuUniqueVector(ITEM_CLASS);
    if (m_uvQueryItems == null)
      m_uvQueryItems = new OiscuUniqueVector(ITEM_CLASS);
    if (m_uvDialogItems == null)
      m_uvDialogItems = new OiscuUniqueVector(ITEM_CLASS);
    if (m_vLibEntries == null)
      m_vLibEntries = new Vector();
    for (int t = 0; t < 3; t++)
    {
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
        ((OiscfComponentCatalogItem)uv.elementAt(i)).initReadObject(oHint);
    }
    // Only a component hint sets back references; readObject passes null, so the component must
    // later call setBackRef or initReadObject itself.
    if (oHint instanceof OiscsInstallComponent)
      setBackRef((OiscsInstallComponent)oHint);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    initReadObject(null);
  }

  public void offloadObjects()
  {
    for (int t = 0; t < 3; t++)
    {
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
        ((OiscfComponentCatalogItem)uv.elementAt(i)).offloadObjects();
      // Each item is offloaded before its list is emptied, and the component reference is dropped,
      // so the catalog holds nothing afterwards.
      uv.removeAllElements();
    }
    if (m_vLibEntries != null)
      m_vLibEntries.removeAllElements();
    m_oComponent = null;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // Types are listed here in the order action, query, dialog, unlike generateText.
    for (int t = 0; t < 3; t++)
    {
      sb.append(SECTION_NAMES[t]).append(": ");
      OiscuUniqueVector uv = getItems(t);
      for (int i = 0; i < uv.size(); i++)
      {
        OiscfComponentCatalogItem item = (OiscfComponentCatalogItem)uv.elementAt(i);
        sb.append(item.getAlias()).append('=').append(item.m_oiLibraryID).append(' ');
      }
      sb.append('\n');
    }
    return sb.toString();
  }
}
