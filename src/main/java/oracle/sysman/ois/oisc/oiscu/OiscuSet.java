/*
 * Keeps objects in insertion order inside a Vector, with membership decided by equals and, for
 * addMember only, a class check by name. addMember is the checked way in and throws
 * OiscuCannotAddException; the private add used by getUnion and getIntersection skips nulls and
 * duplicates silently and checks no class. The copy constructor, getUnion and getIntersection
 * build new sets and leave both operands unchanged, while copyFrom overwrites this set. Members
 * are shared between sets, not copied.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of objects of one class (given by name), in the order they were
 * added, with union and intersection.
 */
public class OiscuSet
{
  /**
   * A null class name lets addMember accept objects of any class.
   */
  private String m_sClassName;
  private Vector m_vMembers = new Vector();

  public OiscuSet(String sClassName)
  {
    m_sClassName = sClassName;
  }

  /** A copy of the set. */
  public OiscuSet(OiscuSet oSet)
  {
    m_sClassName = oSet.m_sClassName;
    // Vector.clone copies the list but not the members, so later adds or removes on either set do
    // not show in the other.
    m_vMembers = (Vector)oSet.m_vMembers.clone();
  }

  /** Adds a member (a member already there is kept once); null or an object of another class is refused. */
  public void addMember(Object o) throws OiscuCannotAddException
  {
    if (o == null)
      throw new OiscuCannotAddException("S_CANNOT_ADD_NULL_ELEMENT");
    if (m_sClassName != null && !isOfClass(o))
      throw new OiscuCannotAddException("S_CANNOT_ADD_WRONG_CLASS", new Object[] {o.getClass().getName(), m_sClassName});
    // A member equal to one already held is ignored without an error, so adding the same object
    // twice leaves the size unchanged.
    if (!m_vMembers.contains(o))
      m_vMembers.addElement(o);
  }

  private boolean isOfClass(Object o)
  {
    try
    {
      // The class is looked up by name without being initialized; a name that cannot be found
      // accepts every object rather than refusing them all.
      return Class.forName(m_sClassName, false, OiscuSet.class.getClassLoader()).isInstance(o);
    }
    catch (ClassNotFoundException e)
    {
      return true;
    }
  }

  private void add(Object o)
  {
    if (o != null && !m_vMembers.contains(o))
      m_vMembers.addElement(o);
  }

  public void removeMember(Object o)
  {
    m_vMembers.removeElement(o);
  }

  public boolean isMember(Object o)
  {
    return m_vMembers.contains(o);
  }

  public Enumeration getMembers()
  {
    return m_vMembers.elements();
  }

  public int size()
  {
    return m_vMembers.size();
  }

  /** A new set with the members of this set and of the other. */
  public OiscuSet getUnion(OiscuSet oSet)
  {
    // Starting from a copy of this set puts its members first in their order, followed by members
    // of the other set that are not yet present; a null other set gives a plain copy. Example: {a,
    // b} with {b, c} gives {a, b, c}.
    OiscuSet oUnion = new OiscuSet(this);
    if (oSet != null)
      for (int i = 0; i < oSet.m_vMembers.size(); i++)
        oUnion.add(oSet.m_vMembers.elementAt(i));
    return oUnion;
  }

  /** A new set with the members that are in both sets. */
  public OiscuSet getIntersection(OiscuSet oSet)
  {
    // Keeps this set's class name and order and only tests the other set, so {a, b, c} with {c, a}
    // gives {a, c}; a null other set gives an empty set.
    OiscuSet oInter = new OiscuSet(m_sClassName);
    if (oSet != null)
      for (int i = 0; i < m_vMembers.size(); i++)
        if (oSet.isMember(m_vMembers.elementAt(i)))
          oInter.add(m_vMembers.elementAt(i));
    return oInter;
  }

  /** Makes this set hold the members of the other one. */
  public void copyFrom(OiscuSet oSet)
  {
    // Replaces both the class name and the member list; members added to this set afterwards do
    // not reach the other.
    m_sClassName = oSet.m_sClassName;
    m_vMembers = (Vector)oSet.m_vMembers.clone();
  }
}
