/*
 * Records changes as bits in several BitSets, each indexed by object*3 plus a change index. One
 * registerChange feeds four sets: the unsaved set that drives the dirty and clean listeners, the
 * unverified set queried by isObjectChanged and isPropertyChanged, the per-object text-stale set
 * and, once computed, the cumulative set. A save copies the unsaved bits into two parallel vectors
 * of tags and bit copies. updateSaveStatusArchive has to come before setSaved or
 * rollBackSaveStatusArchive for a rollback to restore anything. computeCumulativeChanges has to
 * run before isPropertyChangedCumulative can answer anything but true.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Keeps track of what changed in an install unit: since it was last saved
 * (what has to be saved, whether the unit is dirty), since it was last
 * verified (what has to be verified again), since its text files were read
 * (whether a text object is still the latest) and, over the saves, what
 * changed after a given save (what has to be staged again).
 * <p>
 * Objects (first argument of registerChange): 0 the unit's properties,
 * 1 dependencies, 3 installer variables, 4 the file map, 5 component
 * variables, 6 constants, 7 the install flow, 9 configuration tools,
 * 10-13 file groups and files, 19 libraries (0..31 are accepted). Changes:
 * 1 modified, 2 added, 4 removed.
 * <p>
 * Properties (groups of objects, used to decide what to stage again):
 * 100 the component's properties, 101 its data files, 102 its install flow,
 * 103 its messages.
 */
public class OiscsComponentChangeManager implements Serializable, Cloneable
{
  private static final long serialVersionUID = -4173090278562041571L;

  public static final int COMP_PROPERTIES = 0;
  public static final int DEPENDENCIES = 1;
  public static final int INSTALLER_VARIABLES = 3;
  public static final int FILE_MAP = 4;
  public static final int COMP_VARIABLES = 5;
  public static final int CONSTANTS = 6;
  public static final int FLOW = 7;
  public static final int CONFIG_TOOLS = 9;
  public static final int LIBRARIES = 19;
  public static final int MAX_OBJECT = 31;

  public static final int MODIFIED = 1;
  public static final int ADDED = 2;
  public static final int REMOVED = 4;

  public static final int PROP_COMPONENT = 100;
  public static final int PROP_DATA_FILES = 101;
  public static final int PROP_INSTALL_FLOW = 102;
  public static final int PROP_MESSAGES = 103;

  /** The objects of each property (100..103). */
  private static final int[][] s_aiPropertyObjects = {
    {0, 1, 3, 5, 6, 9, 19},
    {4, 10, 11, 12, 13},
    {3, 5, 6, 7, 19},
    {0, 3, 5, 6, 7, 9}
  };

  /**
   * Gives one bit per change kind, so object 31 uses bits 93 to 95 and every change set holds at
   * most 96 bits.
   */
  private static final int CHANGE_BITS = 3;

  /** Changes since the last save (bit object*3 + change index). */
  private BitSet m_oUnsaved = new BitSet();

  /** Objects changed since they were last verified. */
  private BitSet m_oUnverified = new BitSet();

  /** Changes of each earlier save (BitSet), oldest first, and the tag of each save. */
  private Vector m_vArchiveTags = new Vector();
  /**
   * Both vectors grow and shrink together, and the BitSet at index i belongs to the tag at index
   * i; computeCumulativeChanges and rollBackSaveStatusArchive depend on that pairing.
   */
  private Vector m_vArchiveBits = new Vector();

  private String m_sLastSavedTag;
  /**
   * Stays -1 until setCurrentArchiveOpt is called, so on a fresh manager isSameArchiveOpt(-1) is
   * true.
   */
  private int m_iArchiveOpt = -1;

  /** Objects changed since the text files were read (text units only). */
  private transient BitSet m_oTextStale = new BitSet();

  /** The changes of all saves after a given one plus the unsaved ones (computeCumulativeChanges). */
  private transient BitSet m_oCumulative;

  /** Whether the last updateSaveStatusArchive can be rolled back. */
  private transient boolean m_bArchivePending = false;
  /**
   * Snapshots taken by updateSaveStatusArchive so that rollBackSaveStatusArchive can put back the
   * unsaved bits and the previous tag.
   */
  private transient BitSet m_oPendingUnsaved;
  private transient String m_sPendingPrevTag;

  private transient OiscsInstallUnit m_oUnit;
  private transient Vector m_vListeners = new Vector();

  public OiscsComponentChangeManager()
  {
  }

  // ------------------------------------------------------------------ back reference, listeners

  /** The unit the changes are of (null to let go of it). */
  public void setBackRef(OiscsInstallUnit oUnit)
  {
    // Letting go of the unit also drops every listener, so a later addCompChangeListener starts
    // from an empty list.
    m_oUnit = oUnit;
    if (oUnit == null && m_vListeners != null)
      m_vListeners.removeAllElements();
  }

  public OiscsInstallUnit getBackRef()
  {
    return m_oUnit;
  }

  /** A listener told when the unit becomes dirty and when it is saved. */
  public void addCompChangeListener(OiscsICompChangeListener oListener)
  {
    if (m_vListeners == null)
      m_vListeners = new Vector();
    // Null and already registered listeners are ignored, so each listener gets one call per event.
    if (oListener != null && !m_vListeners.contains(oListener))
      m_vListeners.addElement(oListener);
  }

  private void fireDirty()
  {
    if (m_vListeners == null)
      return;
    // Notifies from a copy, so a listener that adds listeners while being called does not change
    // this loop.
    Vector v = (Vector)m_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((OiscsICompChangeListener)v.elementAt(i)).setComponentDirty();
  }

  private void fireClean()
  {
    if (m_vListeners == null)
      return;
    Vector v = (Vector)m_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((OiscsICompChangeListener)v.elementAt(i)).setComponentClean();
  }

  // ------------------------------------------------------------------ changes

  private static int changeIndex(int iChange) throws OiscuTextException
  {
    // Maps the flags 1, 2 and 4 to the bit offsets 0, 1 and 2; combined flags such as 3 are
    // rejected, so one call records exactly one kind of change.
    switch (iChange)
    {
      case MODIFIED: return 0;
      case ADDED: return 1;
      case REMOVED: return 2;
      default:
        throw new OiscuTextException("S_CM_INVALID_CHANGE", new Object[] {String.valueOf(iChange)});
    }
  }

  private static void checkObject(int iObject) throws OiscuTextException
  {
    if (iObject < 0 || iObject > MAX_OBJECT)
      throw new OiscuTextException("S_CM_INVALID_OBJECT", new Object[] {String.valueOf(iObject)});
  }

  private static boolean anyOf(BitSet b, int iObject)
  {
    // For object 4 this tests bits 12, 13 and 14.
    for (int c = 0; c < CHANGE_BITS; c++)
      if (b.get(iObject * CHANGE_BITS + c))
        return true;
    return false;
  }

  /** Records a change (iChange 1 modified, 2 added, 4 removed) of an object (0..31). */
  public void registerChange(int iObject, int iChange) throws OiscuTextException
  {
    checkObject(iObject);
    int c = changeIndex(iChange);
    // The clean state is read before the bit is set, so listeners hear of dirtiness only on the
    // first change after a save, not on every change.
    boolean bWasClean = m_oUnsaved.isEmpty();
    // Example: the file map (4) added (2) sets bit 4*3+1 = 13 here and in the unverified and
    // cumulative sets, while the text-stale set is indexed by object alone and gets bit 4.
    m_oUnsaved.set(iObject * CHANGE_BITS + c);
    m_oUnverified.set(iObject * CHANGE_BITS + c);
    if (m_oTextStale == null)
      m_oTextStale = new BitSet();
    m_oTextStale.set(iObject);
    // The cumulative set is updated only after computeCumulativeChanges has created it, so changes
    // made later still count towards staging again.
    if (m_oCumulative != null)
      m_oCumulative.set(iObject * CHANGE_BITS + c);
    if (bWasClean)
      fireDirty();
  }

  /** Whether anything changed since the last save. */
  public boolean isChanged()
  {
    return !m_oUnsaved.isEmpty();
  }

  /** Whether the object changed (in any way) since it was last verified. */
  public boolean isObjectChanged(int iObject) throws OiscuTextException
  {
    checkObject(iObject);
    return anyOf(m_oUnverified, iObject);
  }

  /** Whether the object changed in that way since it was last verified. */
  public boolean isObjectChanged(int iObject, int iChange) throws OiscuTextException
  {
    checkObject(iObject);
    return m_oUnverified.get(iObject * CHANGE_BITS + changeIndex(iChange));
  }

  private static int[] objectsOf(int iProperty) throws OiscuTextException
  {
    if (iProperty < PROP_COMPONENT || iProperty > PROP_MESSAGES)
      throw new OiscuTextException("S_CM_INVALID_PROPERTY", new Object[] {String.valueOf(iProperty)});
    return s_aiPropertyObjects[iProperty - PROP_COMPONENT];
  }

  /** Whether an object of the property (100..103) changed in that way since it was last verified. */
  public boolean isPropertyChanged(int iProperty, int iChange) throws OiscuTextException
  {
    // Unlike the cumulative check, this looks at one change kind only: property 101 with change 2
    // asks whether any of objects 4 or 10 to 13 was added since it was last verified.
    int[] ai = objectsOf(iProperty);
    int c = changeIndex(iChange);
    for (int i = 0; i < ai.length; i++)
      if (m_oUnverified.get(ai[i] * CHANGE_BITS + c))
        return true;
    return false;
  }

  // ------------------------------------------------------------------ verification

  /** Everything counts as verified. */
  public void setVerified()
  {
    m_oUnverified.clear();
  }

  /** The object counts as verified. */
  public void setVerified(int iObject)
  {
    // Out-of-range objects are silently ignored here, while the query methods throw for them.
    if (iObject < 0 || iObject > MAX_OBJECT)
      return;
    for (int c = 0; c < CHANGE_BITS; c++)
      m_oUnverified.clear(iObject * CHANGE_BITS + c);
  }

  /** The object has to be verified again (without counting as a change to save). */
  public void setVerifyDirty(int iObject)
  {
    if (iObject < 0 || iObject > MAX_OBJECT)
      return;
    // Sets only the modified bit in the unverified set, so both isObjectChanged overloads with
    // MODIFIED turn true while isChanged and the listeners are untouched.
    m_oUnverified.set(iObject * CHANGE_BITS);
  }

  /** Whether the archive option is the one the unit was last verified with. */
  public boolean isSameArchiveOpt(int iOpt)
  {
    return m_iArchiveOpt == iOpt;
  }

  public void setCurrentArchiveOpt(int iOpt)
  {
    m_iArchiveOpt = iOpt;
  }

  // ------------------------------------------------------------------ text objects

  /**
   * Whether the object as read from the text files of a text unit is still
   * the latest (it did not change since). Always false for units that are
   * not text units and for objects unknown (-1).
   */
  public boolean isTextObjectLatest(int iObject)
  {
    if (iObject < 0 || iObject > MAX_OBJECT)
      return false;
    // A unit that is not a text unit always answers false, whatever the stale bits say.
    if (m_oUnit == null || !m_oUnit.isTextInstallUnit())
      return false;
    return m_oTextStale == null || !m_oTextStale.get(iObject);
  }

  /** The text files were (re)read or written: every text object is the latest. */
  public void setTextObjectsLatest()
  {
    m_oTextStale = new BitSet();
  }

  // ------------------------------------------------------------------ saving

  /** The changes not saved yet (bit object*3 + 0 modified, 1 added, 2 removed). */
  public BitSet getCurrentUnsavedChanges()
  {
    // Returns the live set, not a copy, so changes made through it alter what gets archived.
    return m_oUnsaved;
  }

  /** Puts back changes not saved (as getCurrentUnsavedChanges gave them). */
  public void setSaveStatusBits(BitSet oBits)
  {
    // Listeners fire only on a transition: clean to dirty fires dirty, dirty to clean fires clean,
    // and no change of state fires nothing; the caller's set is copied.
    boolean bWasClean = m_oUnsaved.isEmpty();
    m_oUnsaved = oBits == null ? new BitSet() : (BitSet)oBits.clone();
    if (bWasClean && !m_oUnsaved.isEmpty())
      fireDirty();
    else if (!bWasClean && m_oUnsaved.isEmpty())
      fireClean();
  }

  /** The tag of the last save (null before the first). */
  public String getLastSavedTag()
  {
    return m_sLastSavedTag;
  }

  private static String newTag()
  {
    // A tag is the current time to the millisecond plus a random hex value, so two saves within
    // the same millisecond are unlikely to share a tag, which matters because
    // computeCumulativeChanges finds a save by indexOf.
    return new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.SSS").format(new Date()) + "."
      + Integer.toHexString((int)(Math.random() * 0xffff));
  }

  /**
   * A save starts: the changes not saved go into the archive under a new
   * tag (rollBackSaveStatusArchive undoes this when the save fails).
   */
  public void updateSaveStatusArchive()
  {
    // The unsaved bits are not cleared here; setSaved clears them after the write succeeds, so a
    // rollback only needs this snapshot and the previous tag.
    m_oPendingUnsaved = (BitSet)m_oUnsaved.clone();
    m_sPendingPrevTag = m_sLastSavedTag;
    String sTag = newTag();
    m_vArchiveTags.addElement(sTag);
    m_vArchiveBits.addElement(m_oUnsaved.clone());
    m_sLastSavedTag = sTag;
    m_bArchivePending = true;
  }

  /** The save failed: the archive and the changes are as before updateSaveStatusArchive. */
  public void rollBackSaveStatusArchive()
  {
    // Does nothing unless a save is pending, so a second call, or a call after setSaved, leaves
    // the archive alone; the entry removed is the last one, the one updateSaveStatusArchive added.
    if (!m_bArchivePending)
      return;
    int n = m_vArchiveTags.size();
    if (n > 0)
    {
      m_vArchiveTags.removeElementAt(n - 1);
      m_vArchiveBits.removeElementAt(n - 1);
    }
    m_sLastSavedTag = m_sPendingPrevTag;
    if (m_oPendingUnsaved != null)
      m_oUnsaved = m_oPendingUnsaved;
    m_bArchivePending = false;
  }

  /** The unit was saved: nothing is left to save. */
  public void setSaved()
  {
    // When updateSaveStatusArchive was not called, the save is archived here instead; a save with
    // nothing unsaved adds no entry and keeps the previous tag.
    if (!m_bArchivePending && !m_oUnsaved.isEmpty())
    {
      String sTag = newTag();
      m_vArchiveTags.addElement(sTag);
      m_vArchiveBits.addElement(m_oUnsaved.clone());
      m_sLastSavedTag = sTag;
    }
    m_bArchivePending = false;
    m_oPendingUnsaved = null;
    m_oUnsaved = new BitSet();
    if (m_oUnit != null)
      m_oUnit.m_oEverSaved = true;
    // Fires on every call, even when nothing was unsaved before.
    fireClean();
  }

  /**
   * What changed since a stage area got the unit: the changes of the saves
   * after the save tagged sSavedTag, the changes not saved then (as the
   * stage area kept them) and the changes not saved now. When the tag is
   * not known (or null) everything counts as changed.
   */
  public void computeCumulativeChanges(String sSavedTag, BitSet oUnsavedAtStage)
  {
    BitSet b = new BitSet();
    // Example: with tags [A, B, C] and sSavedTag B, iStart is 1, so only C's bits are combined
    // with the stage area's and the current unsaved bits.
    int iStart = sSavedTag == null ? -1 : m_vArchiveTags.indexOf(sSavedTag);
    if (iStart < 0)
    {
      // Sets all 96 bits, 0 to 95, so every property reads as changed.
      b.set(0, (MAX_OBJECT + 1) * CHANGE_BITS);
    }
    else
    {
      for (int i = iStart + 1; i < m_vArchiveBits.size(); i++)
        b.or((BitSet)m_vArchiveBits.elementAt(i));
      if (oUnsavedAtStage != null)
        b.or(oUnsavedAtStage);
      b.or(m_oUnsaved);
    }
    m_oCumulative = b;
  }

  /** Whether an object of the property (100..103) changed since the stage area got the unit (computeCumulativeChanges). */
  public boolean isPropertyChangedCumulative(int iProperty) throws OiscuTextException
  {
    int[] ai = objectsOf(iProperty);
    // objectsOf runs first, so an invalid property throws even before the cumulative set exists;
    // until computeCumulativeChanges has run, every valid property counts as changed.
    if (m_oCumulative == null)
      return true;
    for (int i = 0; i < ai.length; i++)
      if (anyOf(m_oCumulative, ai[i]))
        return true;
    return false;
  }

  /** Takes the state of another change manager (kept before a load that failed). */
  public void restoreDirtyFlagsFrom(OiscsComponentChangeManager oOther)
  {
    if (oOther == null)
      return;
    boolean bWasClean = m_oUnsaved.isEmpty();
    // The sets and vectors are copied, so later changes to either manager stay apart; Vector.clone
    // copies element references, so both share the archived BitSets, which the shown code only
    // reads, and the cumulative and pending state and the listeners are not taken.
    m_oUnsaved = (BitSet)oOther.m_oUnsaved.clone();
    m_oUnverified = (BitSet)oOther.m_oUnverified.clone();
    m_oTextStale = oOther.m_oTextStale == null ? new BitSet() : (BitSet)oOther.m_oTextStale.clone();
    m_vArchiveTags = (Vector)oOther.m_vArchiveTags.clone();
    m_vArchiveBits = (Vector)oOther.m_vArchiveBits.clone();
    m_sLastSavedTag = oOther.m_sLastSavedTag;
    m_iArchiveOpt = oOther.m_iArchiveOpt;
    if (bWasClean && !m_oUnsaved.isEmpty())
      fireDirty();
    else if (!bWasClean && m_oUnsaved.isEmpty())
      fireClean();
  }

  public Object clone()
  {
    try
    {
      // super.clone copies the back reference and the pending fields as they are; every BitSet,
      // each archived one included, is copied so the clone changes on its own, and the clone
      // starts with no listeners.
      OiscsComponentChangeManager o = (OiscsComponentChangeManager)super.clone();
      o.m_oUnsaved = (BitSet)m_oUnsaved.clone();
      o.m_oUnverified = (BitSet)m_oUnverified.clone();
      o.m_oTextStale = m_oTextStale == null ? new BitSet() : (BitSet)m_oTextStale.clone();
      o.m_oCumulative = m_oCumulative == null ? null : (BitSet)m_oCumulative.clone();
      o.m_vArchiveTags = (Vector)m_vArchiveTags.clone();
      o.m_vArchiveBits = new Vector();
      for (int i = 0; i < m_vArchiveBits.size(); i++)
        o.m_vArchiveBits.addElement(((BitSet)m_vArchiveBits.elementAt(i)).clone());
      o.m_vListeners = new Vector();
      return o;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Transient fields come back null or false after default reading, so the text-stale set and
    // listener list are recreated, with every text object counting as latest; the cumulative set
    // stays null, and the null checks cover streams without the persistent sets.
    in.defaultReadObject();
    m_oTextStale = new BitSet();
    m_vListeners = new Vector();
    if (m_oUnsaved == null)
      m_oUnsaved = new BitSet();
    if (m_oUnverified == null)
      m_oUnverified = new BitSet();
    if (m_vArchiveTags == null)
      m_vArchiveTags = new Vector();
    if (m_vArchiveBits == null)
      m_vArchiveBits = new Vector();
  }

  public String toString()
  {
    return "unsaved=" + m_oUnsaved + " unverified=" + m_oUnverified + " lastSave=" + m_sLastSavedTag;
  }
}
