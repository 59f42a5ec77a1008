/*
 * Keeps one shared registry of session contexts for a chain install, keyed by "home:component"
 * text. Three parallel vectors record the keys, home names and component names in first-added
 * order, so index i of each describes the same context. Lookups by key go through the map and
 * lookups by position go through the vectors. Every method is synchronized on the registry.
 */
package oracle.sysman.oii.oiic;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisLWVariableOwner;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * The contexts of the sessions of a chain install (one per home and top level component), kept
 * so that later sessions of the chain can use the values of earlier ones. The key of a context
 * is its home name and component name.
 */
public class OiicGlobalContext
{
   private static OiicGlobalContext s_globalContext;

   /**
    * LinkedHashMap keeps insertion order; a replaced owner keeps its first position.
    */
   private Map m_owners = new LinkedHashMap();
   private Vector m_vKeys = new Vector();
   private Vector m_vHomes = new Vector();
   private Vector m_vComps = new Vector();

   public static synchronized OiicGlobalContext getGlobalContext()
   {
      if (s_globalContext == null)
         s_globalContext = new OiicGlobalContext();
      return s_globalContext;
   }

   static String makeKey(String sOHName, String sCompName)
   {
      // Home H and component C give the key "H:C"; a null name becomes the text null.
      return sOHName + ":" + sCompName;
   }

   /** Adds (or replaces) the context of a home and top level component. */
   public synchronized void addLWVariableOwner(String sOHName, String sCompName, OiicSessionContext owner)
   {
      String sKey = makeKey(sOHName, sCompName);
      // Only a new key extends the vectors, so replacing a context leaves the indices of all the
      // others unchanged.
      if (!m_owners.containsKey(sKey))
      {
         m_vKeys.addElement(sKey);
         m_vHomes.addElement(sOHName);
         m_vComps.addElement(sCompName);
      }
      m_owners.put(sKey, owner);
   }

   public synchronized OiisLWVariableOwner getLWVariableOwner(String sKey)
   {
      return (OiisLWVariableOwner)m_owners.get(sKey);
   }

   /** The key number i, or null. */
   public synchronized String getKey(int i)
   {
      // An index at or past the size gives null; a negative index throws from Vector.elementAt.
      return i < m_vKeys.size() ? (String)m_vKeys.elementAt(i) : null;
   }

   public synchronized Iterator getKeys()
   {
      // Iterates over a copy, so adding contexts during iteration does not disturb it.
      return new Vector(m_vKeys).iterator();
   }

   /** Home name of the context number i. */
   public synchronized String getOracleHome(int i)
   {
      return i < m_vHomes.size() ? (String)m_vHomes.elementAt(i) : null;
   }

   public synchronized String getToplevelCompName(int i)
   {
      return i < m_vComps.size() ? (String)m_vComps.elementAt(i) : null;
   }

   /** The value (as text) of a variable in the context of the key, or null. */
   public synchronized String getVariableValue(String sKey, String sVarName)
   {
      OiisLWVariableOwner owner = getLWVariableOwner(sKey);
      OiisVariable var = owner == null ? null : owner.getVariable(sVarName);
      return var == null ? null : var.getValueAsString();
   }

   /** The variable of the name in the context of the key, or null. */
   public synchronized Object getVarValue(String sKey, String sVarName)
   {
      // Unlike getVariableValue, this checks for a null key and returns the variable object
      // itself, not its text.
      OiisLWVariableOwner owner = sKey == null ? null : getLWVariableOwner(sKey);
      return owner == null ? null : owner.getVariable(sVarName);
   }

   /** Number of contexts kept. */
   public synchronized int getSize()
   {
      return m_vKeys.size();
   }

   /** The values (as text) of a variable in every context, in the order they were added. */
   public synchronized Iterator getAllVarValues(String sVarName)
   {
      Vector v = new Vector();
      for (int i = 0; i < m_vKeys.size(); i++)
      {
         String s = getVariableValue((String)m_vKeys.elementAt(i), sVarName);
         // Contexts without the variable, or whose value text is null, are skipped, so the result
         // can hold fewer values than getSize.
         if (s != null)
            v.addElement(s);
      }
      return v.iterator();
   }
}
