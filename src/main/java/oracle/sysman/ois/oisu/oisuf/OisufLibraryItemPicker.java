/*
 * Lists every element of every catalog library of the given type as "alias: name" and returns the
 * library ID and element info of the row chosen with OK. Two vectors run parallel to the list, so
 * row i of the list, m_vLibs and m_vItems all describe the same element. The dialog is modal:
 * runDialog blocks in show until OK or Cancel hides it, then disposes it. The getters mean
 * something only when runDialog returned true.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisui.OisuiLibraryManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * Picks an action (library type 0) or a dialog (2) of the catalog's
 * libraries, for a block being added to a flow.
 */
class OisufLibraryItemPicker extends BufferedDialog implements ActionListener
{
  private final OivuList m_lstItems = new OivuList(12, false);
  /**
   * Filled in step with m_lstItems, one entry per row, so the list's selected index picks the
   * matching ID here and the matching info in m_vItems.
   */
  private final Vector m_vLibs = new Vector();
  private final Vector m_vItems = new Vector();
  private OisurOKPanel m_oOKPanel;
  private boolean m_bOK;

  OisufLibraryItemPicker(Frame f, int iLibType)
  {
    super(f, true);
    setTitle(OisruUIResourceLoader.getString(iLibType == OisuiLibraryManager.DIALOG_LIB ? "S_PICK_DIALOG_TITLE" : "S_PICK_ACTION_TITLE"));
    OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
    // A null enumeration from the catalog just leaves the list empty.
    for (Enumeration libs = oCatalog.getLibs(iLibType); libs != null && libs.hasMoreElements();)
    {
      OiilLibElemTable oTable = (OiilLibElemTable)libs.nextElement();
      String sAlias;
      try
      {
        sAlias = oCatalog.getAlias(oTable.getLibraryID());
      }
      catch (Exception e)
      {
        sAlias = oTable.getLibraryID().getName();
      }
      for (Enumeration e = oTable.getAllElements(); e.hasMoreElements();)
      {
        OiilLibElemInfo oInfo = (OiilLibElemInfo)e.nextElement();
        m_vLibs.addElement(oTable.getLibraryID());
        m_vItems.addElement(oInfo);
        m_lstItems.addItem(sAlias + ": " + oInfo.getName());
      }
    }
    // Preselecting row 0 lets OK work without a click; with no rows nothing is selected, and OK
    // then does nothing.
    if (m_lstItems.getItemCount() > 0)
      m_lstItems.select(0);
    // A list action, such as double-clicking a row, arrives in actionPerformed and counts as OK.
    m_lstItems.addActionListener(this);
    setLayout(new BorderLayout(5, 5));
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout(5, 5));
    p.add("North", OisurUIWidgetFactory.getMultiLineLabel(iLibType == OisuiLibraryManager.DIALOG_LIB ? "S_PICK_DIALOG_TEXT" : "S_PICK_ACTION_TEXT"));
    p.add("Center", m_lstItems);
    add("Center", p);
    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    setSize(420, 360);
    WindowUtils.centerWindow(this, f);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oOKPanel.getCancelButton())
    {
      setVisible(false);
      return;
    }
    // OK with no selection keeps the dialog open.
    if (m_lstItems.getSelectedIndex() < 0)
      return;
    m_bOK = true;
    setVisible(false);
  }

  /** Shows the list; true when an item was picked. */
  boolean runDialog()
  {
    show();
    dispose();
    // The selection check protects the getters, which index the vectors by the selected row.
    return m_bOK && m_lstItems.getSelectedIndex() >= 0;
  }

  OiiiLibraryID getLibraryID()
  {
    return (OiiiLibraryID)m_vLibs.elementAt(m_lstItems.getSelectedIndex());
  }

  OiilLibElemInfo getItem()
  {
    return (OiilLibElemInfo)m_vItems.elementAt(m_lstItems.getSelectedIndex());
  }
}
