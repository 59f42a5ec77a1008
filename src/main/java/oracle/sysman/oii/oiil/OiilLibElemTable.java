/*
 * Keeps a library's elements twice: in a Hashtable by internal name for lookup and in a Vector for
 * order, with addElement keeping both in step. setResourceBundle passes the bundle to every
 * element present at that moment.
 */
package oracle.sysman.oii.oiil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * The table of a library: its ID, its type and its elements by internal name, in the order
 * they were added.
 */
public class OiilLibElemTable implements Serializable
{
   static final long serialVersionUID = 1L;

   public static final int ACTION_LIB = 0;
   public static final int QUERY_LIB = 1;
   public static final int DIALOG_LIB = 2;

   private OiiiLibraryID m_lid;
   private int m_iLibType;
   private Vector m_vElements = new Vector();
   private Hashtable m_htElements = new Hashtable();

   public OiilLibElemTable(OiiiLibraryID lid, int iLibType)
   {
      m_lid = lid;
      m_iLibType = iLibType;
   }

   public OiiiLibraryID getLibraryID()
   {
      return m_lid;
   }

   /** ACTION_LIB, QUERY_LIB or DIALOG_LIB. */
   public int getLibType()
   {
      return m_iLibType;
   }

   /** The lowest installer version the library needs. */
   public OiiiVersion getInstVerObject()
   {
      return m_lid.getInstVer();
   }

   public void addElement(OiilLibElemInfo info)
   {
      // put returns the element it replaced, and a duplicate name takes the old element's
      // position, so the size does not change. For example, adding A, B and then a new A gives A',
      // B. A null internal name throws NullPointerException from Hashtable.
      Object oldInfo = m_htElements.put(info.getInternalName(), info);
      if (oldInfo == null)
         m_vElements.addElement(info);
      else
         m_vElements.setElementAt(info, m_vElements.indexOf(oldInfo));
   }

   public OiilLibElemInfo getTableElement(String sInternalName)
   {
      // The null check is needed because Hashtable.get(null) throws.
      return sInternalName == null ? null : (OiilLibElemInfo)m_htElements.get(sInternalName);
   }

   public Enumeration getAllElements()
   {
      return m_vElements.elements();
   }

   public int getTableSize()
   {
      return m_vElements.size();
   }

   /** The bundle names and descriptions are read from. */
   public void setResourceBundle(OiixJarResourceBundle rb)
   {
      // Only elements already added get the bundle; later ones need another call.
      for (int i = 0; i < m_vElements.size(); i++)
         ((OiilLibElemInfo)m_vElements.elementAt(i)).setResourceBundle(rb);
   }
}
