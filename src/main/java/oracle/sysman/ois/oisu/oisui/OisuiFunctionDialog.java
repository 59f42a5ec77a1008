/*
 * Modal dialog for choosing a built-in function and its arguments, or for editing the arguments of
 * one already chosen. When a function is passed in, the list shows only that function's name and
 * is disabled, and the arguments page works on a clone of it. Otherwise fillFunctions loads the
 * catalog's functions, and each selection builds a fresh wrapper through itemStateChanged. OK is
 * accepted only when a wrapper exists and the arguments page reports valid input. runDialog blocks
 * until the dialog is hidden; getFunctionWrapper then returns the result, which callers should
 * read only when runDialog returned true.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiid.OiidFunctionsList;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * Picks a built-in function (or takes the one given) and its arguments.
 * The function given is not changed: getFunctionWrapper gives the edited copy.
 */
public class OisuiFunctionDialog extends BufferedDialog implements ActionListener, ItemListener
{
  private OiscsInstallComponent m_oComponent;
  private OivuList m_lstFunctions;
  /**
   * Kept parallel to the list rows: row i of the list describes element i. It stays empty when a
   * function is passed in, so the range check in itemStateChanged ignores every selection event in
   * that mode.
   */
  private final Vector m_vFunctions = new Vector();
  private OisuiArgumentsPage m_oArgsPage;
  private OisurOKPanel m_oOKPanel;
  private OiscfFunctionWrapper m_oWrapper;
  private boolean m_bOK;

  public OisuiFunctionDialog(Frame f, OiscsInstallComponent oComponent, OiscfFunctionWrapper oFunction)
  {
    super(f, true);
    m_oComponent = oComponent;
    setTitle(OisruUIResourceLoader.getString("S_FUNCTION_DLG_TITLE"));
    m_lstFunctions = new OivuList(10, false);
    m_oArgsPage = new OisuiArgumentsPage(f, "S_FUNCTION_DLG_ARGS_TEXT");
    if (oFunction != null)
    {
      // The arguments page is given the clone's arguments, not the caller's wrapper's.
      m_oWrapper = (OiscfFunctionWrapper)oFunction.clone();
      m_lstFunctions.addItem(oFunction.getFunctionName());
      m_lstFunctions.select(0);
      m_lstFunctions.setEnabled(false);
      m_oArgsPage.setArguments(m_oWrapper.getArguments());
    }
    else
      fillFunctions();
    // Registered only after the list is filled and the preset row is selected.
    m_lstFunctions.addItemListener(this);

    EwtContainer pMain = new EwtContainer();
    pMain.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    pMain.setLayout(new GridLayout(1, 2, 10, 0));
    pMain.add(m_lstFunctions);
    pMain.add(m_oArgsPage);
    setLayout(new BorderLayout(5, 5));
    add("Center", pMain);
    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    setSize(600, 380);
  }

  private void fillFunctions()
  {
    OiidFunctionsList oList = OiidFunctionsList.getFunctionsList();
    for (Enumeration cats = oList.getCategories(); cats.hasMoreElements();)
    {
      String sCategory = (String)cats.nextElement();
      OiilActionTable oTable = oList.getFnsOfCategory(sCategory);
      for (Enumeration e = oTable.getAllActionElements(); e.hasMoreElements();)
      {
        OiilActionInfo oInfo = (OiilActionInfo)e.nextElement();
        m_vFunctions.addElement(oInfo);
        m_lstFunctions.addItem(sCategory + ": " + oInfo.getName());
      }
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    int i = m_lstFunctions.getSelectedIndex();
    // Returns on no selection (-1) and on every event in given-function mode, because m_vFunctions
    // is empty there; the cloned wrapper is then kept.
    if (i < 0 || i >= m_vFunctions.size())
      return;
    OiilActionInfo oInfo = (OiilActionInfo)m_vFunctions.elementAt(i);
    // This may produce null. The arguments page is then cleared, and OK stays refused until
    // another choice yields a wrapper.
    m_oWrapper = OiscfFunctionWrapper.createFunctionWrapper(OiscfFunctionWrapper.getFunctionsLibID(), oInfo);
    m_oArgsPage.setArguments(m_oWrapper == null ? null : m_oWrapper.getArguments());
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oOKPanel.getOKButton())
    {
      // A refused OK leaves the dialog open and m_bOK unchanged.
      if (m_oWrapper == null || !m_oArgsPage.checkValid())
        return;
      m_bOK = true;
      setVisible(false);
    }
    else if (e.getSource() == m_oOKPanel.getCancelButton())
    {
      m_bOK = false;
      setVisible(false);
    }
  }

  /** Shows the dialog; true when closed with OK. */
  public boolean runDialog()
  {
    WindowUtils.centerWindow(this, getParent());
    // show blocks for this modal dialog until actionPerformed hides it. If the window is closed
    // any other way, m_bOK keeps its default of false.
    show();
    dispose();
    return m_bOK;
  }

  /**
   * Can be non-null even after Cancel, e.g. the last function selected before cancelling, so check
   * runDialog's result first.
   */
  public OiscfFunctionWrapper getFunctionWrapper()
  {
    return m_oWrapper;
  }
}
