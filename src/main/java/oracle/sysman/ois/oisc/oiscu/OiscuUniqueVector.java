/*
 * Wraps a Vector and sends every way of adding an element through a null, class and duplicate
 * check. The list therefore never holds null or two equal elements, nor an object of another class
 * while that class can be loaded. The checks live in canAdd, which addElement, insertElementAt and
 * addAscending share; setElementAt repeats them so that an element may be put back at its own
 * index. All methods lock the instance, but the enumeration from elements() is used after the lock
 * is released.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsIOrderedElement;

/**
 * An ordered list that holds each element once and only elements of the
 * class it was made for (given by class name). Adding an element that is
 * already in the list (by equals) or of another class fails with an
 * OiscuCannotAddException.
 */
public class OiscuUniqueVector implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  /**
   * A null name accepts any class.
   */
  private String m_sClassName;
  private Vector m_vElements;

  public OiscuUniqueVector(String sClassName)
  {
    m_sClassName = sClassName;
    m_vElements = new Vector();
  }

  public OiscuUniqueVector(String sClassName, int iInitialCapacity, int iCapacityIncrement)
  {
    m_sClassName = sClassName;
    m_vElements = new Vector(iInitialCapacity, iCapacityIncrement);
  }

  /** A list of the values of the table; values that do not fit are left out. */
  public OiscuUniqueVector(String sClassName, Hashtable hElements)
  {
    // Values are added in the table's enumeration order, so the resulting order is whatever the
    // Hashtable gives; a value that canAdd refuses is logged and skipped, not thrown.
    this(sClassName);
    if (hElements != null)
    {
      for (Enumeration e = hElements.elements(); e.hasMoreElements(); )
      {
        try
        {
          addElement(e.nextElement());
        }
        catch (OiscuCannotAddException ex)
        {
          OiscuDebug.log(ex.getMessage());
        }
      }
    }
  }

  public String getElementClassName()
  {
    return m_sClassName;
  }

  /** Fails unless the object is of this list's class and not yet in it. */
  public void canAdd(Object o) throws OiscuCannotAddException
  {
    if (o == null)
      throw new OiscuCannotAddException("S_CANNOT_ADD_NULL_ELEMENT");
    if (!isOfClass(o))
      throw new OiscuCannotAddException("S_CANNOT_ADD_WRONG_CLASS",
        new Object[] {o.getClass().getName(), m_sClassName});
    // Equality is by equals, so two distinct objects that are equal count as duplicates.
    if (m_vElements.contains(o))
      throw new OiscuCannotAddException("S_CANNOT_ADD_DUPLICATE", new Object[] {o.toString()});
  }

  private boolean isOfClass(Object o)
  {
    // An exact class name match skips loading; otherwise the name is loaded without initialization
    // through the element's own class loader, or this class's loader when the element's loader is
    // null, and subclasses and implementing classes pass.
    if (m_sClassName == null || m_sClassName.equals(o.getClass().getName()))
      return true;
    try
    {
      Class c = Class.forName(m_sClassName, false, o.getClass().getClassLoader() != null
        ? o.getClass().getClassLoader() : OiscuUniqueVector.class.getClassLoader());
      return c.isInstance(o);
    }
    catch (ClassNotFoundException e)
    {
      // A class name that cannot be loaded accepts every element.
      return true;
    }
  }

  public synchronized void addElement(Object o) throws OiscuCannotAddException
  {
    canAdd(o);
    m_vElements.addElement(o);
  }

  public synchronized void insertElementAt(Object o, int index) throws OiscuCannotAddException
  {
    canAdd(o);
    m_vElements.insertElementAt(o, index);
  }

  /** Replaces the element at the index; the new one may not be elsewhere in the list. */
  public synchronized void setElementAt(Object o, int index) throws OiscuCannotAddException
  {
    if (o == null)
      throw new OiscuCannotAddException("S_CANNOT_ADD_NULL_ELEMENT");
    if (!isOfClass(o))
      throw new OiscuCannotAddException("S_CANNOT_ADD_WRONG_CLASS",
        new Object[] {o.getClass().getName(), m_sClassName});
    // Only an equal element at another index is a duplicate, so putting the same or an equal
    // object back at its position is allowed; a bad index fails in Vector.setElementAt after the
    // checks.
    int i = m_vElements.indexOf(o);
    if (i >= 0 && i != index)
      throw new OiscuCannotAddException("S_CANNOT_ADD_DUPLICATE", new Object[] {o.toString()});
    m_vElements.setElementAt(o, index);
  }

  /** Adds the element before the first element that sorts after it. */
  public synchronized void addAscending(OiscsIOrderedElement o) throws OiscuCannotAddException
  {
    canAdd(o);
    int i = 0;
    // Moves past every element that sorts before or equal to the new one, so equal elements keep
    // their adding order. Example: for keys 1, 3, 3, 5, a new 3 goes to index 3, after both 3s.
    // Every held element is cast to OiscsIOrderedElement, so the list must hold only such
    // elements.
    while (i < m_vElements.size() && o.compareTo((OiscsIOrderedElement)m_vElements.elementAt(i)) >= 0)
      i++;
    m_vElements.insertElementAt(o, i);
  }

  /** Adds the elements of the list in turn; stops at the first that cannot be added. */
  public synchronized void addElements(OiscuUniqueVector v) throws OiscuCannotAddException
  {
    if (v == null)
      return;
    // Elements added before a refused one stay added; adding a non-empty list to itself fails on
    // its first element as a duplicate.
    for (int i = 0; i < v.size(); i++)
      addElement(v.elementAt(i));
  }

  /** True when every element of the list is in this one. */
  public synchronized boolean containsUniqueVector(OiscuUniqueVector v)
  {
    // A null list counts as empty, which every list contains.
    if (v == null)
      return true;
    for (int i = 0; i < v.size(); i++)
      if (!m_vElements.contains(v.elementAt(i)))
        return false;
    return true;
  }

  public synchronized boolean removeElement(Object o)
  {
    return m_vElements.removeElement(o);
  }

  public synchronized void removeElementAt(int index)
  {
    m_vElements.removeElementAt(index);
  }

  public synchronized void removeAllElements()
  {
    m_vElements.removeAllElements();
  }

  public synchronized Object elementAt(int index)
  {
    return m_vElements.elementAt(index);
  }

  public synchronized Object firstElement()
  {
    return m_vElements.firstElement();
  }

  public synchronized Object lastElement()
  {
    return m_vElements.lastElement();
  }

  public synchronized Enumeration elements()
  {
    return m_vElements.elements();
  }

  public synchronized int size()
  {
    return m_vElements.size();
  }

  public synchronized boolean isEmpty()
  {
    return m_vElements.isEmpty();
  }

  public synchronized boolean contains(Object o)
  {
    return m_vElements.contains(o);
  }

  public synchronized int indexOf(Object o)
  {
    return m_vElements.indexOf(o);
  }

  public synchronized void copyInto(Object[] ao)
  {
    m_vElements.copyInto(ao);
  }

  public synchronized Object[] toArray()
  {
    return m_vElements.toArray();
  }

  /** A plain Vector holding the same elements. */
  public synchronized Vector toVector()
  {
    // Vector.clone copies the list, not the elements.
    return (Vector)m_vElements.clone();
  }

  /** A new list of the same class holding the same elements (not copies). */
  public synchronized Object clone()
  {
    try
    {
      OiscuUniqueVector v = (OiscuUniqueVector)super.clone();
      // The inner Vector is copied so the two lists can change independently; the class name
      // string is shared.
      v.m_vElements = (Vector)m_vElements.clone();
      return v;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  public synchronized boolean equals(Object o)
  {
    if (!(o instanceof OiscuUniqueVector))
      return false;
    // Equal only with the same elements in the same order; the class names are not compared.
    return m_vElements.equals(((OiscuUniqueVector)o).m_vElements);
  }

  public synchronized int hashCode()
  {
    return m_vElements.hashCode();
  }

  public synchronized String toString()
  {
    return m_vElements.toString();
  }
}
