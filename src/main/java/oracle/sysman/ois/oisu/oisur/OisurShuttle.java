/*
 * Lays out a description label above a shuttle whose two pickers wrap the two lists, with a label
 * header over each list. Callers fill, read and configure either list through one boolean flag.
 * Shuttle listeners are registered on the inner shuttle, not on this container.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.shuttle.ListPicker;
import oracle.ewt.shuttle.Shuttle;
import oracle.ewt.shuttle.ShuttleListener;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * A shuttle between two lists of names with a description above. The boolean argument of the
 * list calls says which list: true the "from" (left) list, false the "to" (right) list.
 */
public class OisurShuttle extends EwtContainer
{
  /**
   * Both lists are protected, so subclasses may read or fill them directly as well as through
   * setListOfShuttle.
   */
  protected final OivuList m_oFromList = new OivuList(8, true);
  protected final OivuList m_oToList = new OivuList(8, true);
  private final LWLabel m_oFromHeader = new LWLabel(" ");
  private final LWLabel m_oToHeader = new LWLabel(" ");
  private final MultiLineLabel m_oDescription = new MultiLineLabel(WordWrapper.getTextWrapper(), "");
  protected final Shuttle m_oShuttle = new Shuttle();

  public OisurShuttle(Frame oFrame)
  {
    // Sets five-pixel gaps between the description and the shuttle.
    super(new BorderLayout(5, 5));
    m_oShuttle.setFromPicker(new ListPicker(m_oFromList));
    m_oShuttle.setToPicker(new ListPicker(m_oToList));
    m_oShuttle.setFromHeader(m_oFromHeader);
    m_oShuttle.setToHeader(m_oToHeader);
    add(m_oDescription, BorderLayout.NORTH);
    add(m_oShuttle, BorderLayout.CENTER);
  }

  public void addListener(ShuttleListener l)
  {
    m_oShuttle.addShuttleListener(l);
  }

  public void removeListener(ShuttleListener l)
  {
    m_oShuttle.removeShuttleListener(l);
  }

  public void setDescription(String sText)
  {
    m_oDescription.setText(sText);
  }

  public void setHeaderText(boolean bFrom, String sText)
  {
    (bFrom ? m_oFromHeader : m_oToHeader).setText(sText);
  }

  /**
   * The list is always cleared first, so a null array leaves it empty; the items are added in
   * array order.
   */
  public void setListOfShuttle(boolean bFrom, String[] asItems)
  {
    OivuList l = bFrom ? m_oFromList : m_oToList;
    l.removeAll();
    if (asItems != null)
      for (String s : asItems)
        l.addItem(s);
  }

  public String[] getItemOfList(boolean bFrom)
  {
    return (bFrom ? m_oFromList : m_oToList).getItems();
  }

  public void setMultiSelectable(boolean bFrom, boolean bMulti)
  {
    (bFrom ? m_oFromList : m_oToList).setMultipleMode(bMulti);
  }

  /** Whether the "to" list may be reordered (the argument says it). */
  public void isOrderable(boolean bOrderable)
  {
    m_oShuttle.setReorderingAllowed(bOrderable);
  }

  public void setEnabled(boolean bEnable)
  {
    super.setEnabled(bEnable);
    // The shuttle is given the same state explicitly, in addition to this container.
    m_oShuttle.setEnabled(bEnable);
  }
}
