/*
 * An ordered set backed by a Vector. Its element type is given by a class name that is resolved
 * through OiixUtilityOps.getClassForName and checked on every add and remove. Membership uses a
 * linear find with the comparator when one is set, otherwise equals; with a comparator, adds
 * insert in ascending order. All public methods lock the set itself.
 */
package oracle.sysman.oii.oiix;

import java.io.Serializable;
import java.util.Vector;

import oracle.bali.share.sort.Comparator;

/**
 * A set of elements of one type, kept in the order they were added, or sorted when a comparator
 * is given. Elements are the same when equals says so (or the comparator gives 0).
 */
public class OiixSet implements Serializable, Cloneable
{
   private String m_sType;
   /**
    * Transient, so it is null after deserialization; type() loads it again from m_sType on first
    * use.
    */
   private transient Class m_type;
   private Comparator m_comparator;
   private Vector m_elems;

   public OiixSet(String sType) throws OiixInvalidDataException
   {
      this(sType, null, 5, 5);
   }

   public OiixSet(String sType, Comparator comparator, int iStartSize, int iIncrSize)
      throws OiixInvalidDataException
   {
      m_sType = sType;
      m_type = OiixUtilityOps.getClassForName(sType);
      m_comparator = comparator;
      // Both sizes are raised to at least 1, so a zero or negative argument still gives a valid
      // Vector.
      m_elems = new Vector(Math.max(iStartSize, 1), Math.max(iIncrSize, 1));
   }

   private Class type() throws OiixInvalidDataException
   {
      if (m_type == null)
         m_type = OiixUtilityOps.getClassForName(m_sType);
      return m_type;
   }

   private int find(Object o)
   {
      for (int i = 0; i < m_elems.size(); i++)
      {
         Object e = m_elems.elementAt(i);
         if (m_comparator != null ? m_comparator.compare(e, o) == 0 : e.equals(o))
            return i;
      }
      return -1;
   }

   /**
    * Adds the element unless an equal one is held; returns the element held in the set (the
    * one already there, or the one given).
    */
   public synchronized Object addElement(Object o) throws OiixInvalidDataException
   {
      // The type is checked before the lookup, so an element of the wrong type fails before
      // anything is searched.
      OiixUtilityOps.validateElementType(o, type());
      int i = find(o);
      // A duplicate is not added; the element already held is returned, so the caller can use that
      // instance.
      if (i >= 0)
         return m_elems.elementAt(i);
      if (m_comparator == null)
         m_elems.addElement(o);
      else
      {
         // The new element goes before the first element that does not compare less; equal ones
         // were already caught above. With 1, 3, 5 held, adding 4 inserts it at position 2.
         int iPos = 0;
         while (iPos < m_elems.size() && m_comparator.compare(m_elems.elementAt(iPos), o) < 0)
            iPos++;
         m_elems.insertElementAt(o, iPos);
      }
      return o;
   }

   public synchronized void removeElement(Object o) throws OiixInvalidDataException
   {
      OiixUtilityOps.validateElementType(o, type());
      int i = find(o);
      if (i >= 0)
         m_elems.removeElementAt(i);
   }

   public synchronized boolean contains(Object o)
   {
      // Null is reported as absent without searching.
      return o != null && find(o) >= 0;
   }

   public synchronized int size()
   {
      return m_elems.size();
   }

   /** A copy of the elements. */
   public synchronized Vector elementsVect()
   {
      // Changing the returned Vector does not change the set, but the elements themselves are
      // shared.
      return new Vector(m_elems);
   }

   public synchronized void removeAllElements()
   {
      m_elems.removeAllElements();
   }

   /** Same type and the same elements. */
   public synchronized boolean equals(Object obj)
   {
      if (!(obj instanceof OiixSet))
         return false;
      OiixSet other = (OiixSet)obj;
      // Given that neither set holds duplicates, equal sizes plus every element of the other being
      // found here means the same members in any order. Lookups use this set's comparator.
      if (!m_sType.equals(other.m_sType) || size() != other.size())
         return false;
      Vector v = other.elementsVect();
      for (int i = 0; i < v.size(); i++)
         if (find(v.elementAt(i)) < 0)
            return false;
      return true;
   }

   public synchronized int hashCode()
   {
      // Summing element hashes makes the result independent of order, matching equals, which also
      // ignores order.
      int h = m_sType.hashCode();
      for (int i = 0; i < m_elems.size(); i++)
         h += m_elems.elementAt(i).hashCode();
      return h;
   }

   public synchronized Object clone()
   {
      try
      {
         OiixSet s = (OiixSet)super.clone();
         // A new Vector lets the clone and the original add and remove independently; elements and
         // comparator stay shared.
         s.m_elems = new Vector(m_elems);
         return s;
      }
      catch (CloneNotSupportedException e)
      {
         throw new InternalError(e.getMessage());
      }
   }

   public synchronized String toString()
   {
      return m_elems.toString();
   }
}
