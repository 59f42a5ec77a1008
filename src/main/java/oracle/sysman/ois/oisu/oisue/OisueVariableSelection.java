/*
 * Shows a dialog that lists the names of variables, locals or constants and records which one the
 * user picked. The constructor settles the dialog type and then calls initControls. initControls
 * fills the list, builds the layout, and takes the group-box label and title from resource keys
 * built from that type. Button events reach actionPerformed, which routes OK, Cancel and Help. OK
 * and Cancel store the result and dispose the dialog, so getSelectedVariable returns null until OK
 * is pressed and after Cancel.
 */
package oracle.sysman.ois.oisu.oisue;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.oiv.oivu.OivuList;

public class OisueVariableSelection extends BufferedDialog implements ActionListener
{
  private Frame m_oFrame;
  private String m_sSelectedVariable;
  private OivuList lwVariableList;
  private OisurOKPanel m_okPanel;
  private String m_sDialogType;

  void onClickCancel()
  {
    // Clearing the choice lets callers tell Cancel apart from OK.
    m_sSelectedVariable = null;
    dispose();

  }

  void onClickOK()
  {
    m_sSelectedVariable = lwVariableList.getSelectedItem();
    dispose();
  }

  void onClickHelp()
  {
    OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
    // The busy cursor stays on while help is shown and is restored afterwards.
    oCM.setBusyCursor();
    setHelpBook("Swpkg");
    setHelpTopic("OisueVariableSelection");
    showHelp();
    oCM.restoreCursor();
  }

  public OisueVariableSelection(Frame parent, OiscuUniqueVector uvVariables, String sDlgType)
  {
    super(parent, true);
    m_oFrame = parent;
    // The type is matched ignoring case, and anything other than LOCAL or CONSTANT falls back to
    // VARIABLE. The stored upper-case form then builds keys such as "S_LOCAL_SELECTION".
    if (sDlgType.equalsIgnoreCase("VARIABLE"))
    {
      m_sDialogType = "VARIABLE";
    }
    else if (sDlgType.equalsIgnoreCase("LOCAL"))
    {
      m_sDialogType = "LOCAL";
    }
    else if (sDlgType.equalsIgnoreCase("CONSTANT"))
    {
      m_sDialogType = "CONSTANT";
    }
    else
    {
      m_sDialogType = "VARIABLE";
    }
    initControls(uvVariables);

  }

  private String getVarName(Object o)
  {
    if (o instanceof OiscfLocal)
    {
      return ((OiscfLocal) o).getName();
    }
    else if (o instanceof OiscsIdentifier)
    {
      return ((OiscsIdentifier) o).getName();
    }
    // Elements of any other type appear as an empty entry, so list positions still match the
    // vector.
    return "";
  }

  private void initControls(OiscuUniqueVector uvVars)
  {
    lwVariableList = new OivuList(6, false);
    // List action events also arrive at actionPerformed, but they match no button there and are
    // ignored.
    lwVariableList.addActionListener(this);
    if (uvVars != null)
    {
      int nVarCnt = uvVars.size();
      for (int i = 0; i < nVarCnt; i++)
      {
        lwVariableList.addItem(getVarName(uvVars.elementAt(i)));
      }
    }
    // Selecting the first entry in advance means OK returns it without any click, whenever the
    // list is non-empty.
    if (lwVariableList.getItemCount() > 0)
    {
      lwVariableList.select(0);
    }
    setLayout(new BorderLayout(5, 5));
    EwtContainer p = new EwtContainer();
    
    p.setBorderPainter(new FixedBorderPainter(
        10, 10, 10, 10));
    p.setLayout(new BorderLayout(5, 5));
    add("Center", p);

    EwtContainer pMain = new EwtContainer();
    pMain.setLayout(new BorderLayout(5, 5));
    pMain.setBorderPainter(
        UIManager.createGroupBoxPainter(
        OisruUIResourceLoader.getString(
        "S_" + m_sDialogType+"_SELECTION")));
    pMain.add("Center", lwVariableList);

    m_okPanel = new OisurOKPanel(this);
    p.add("Center", pMain);
    p.add("South", m_okPanel);

    // pack runs after all children are added so the size fits them, and the window is centered
    // only afterwards so the final size is used.
    pack();
    setResizable(true);

    setTitle(OisruUIResourceLoader.getString(
        "S_" + m_sDialogType+"_SELECTION_TITLE"));

    WindowUtils.centerWindow(this, this.getParent());
  }

  public String getSelectedVariable()
  {
    return m_sSelectedVariable;
  }

  // ActionListener
  public void actionPerformed(ActionEvent e)
  {
    // Events are told apart by the identity of their source.
    if (e.getSource() == m_okPanel.getOKButton())
    {
      onClickOK();
    }
    else if (e.getSource() == m_okPanel.getCancelButton())
    {
      onClickCancel();
    }
    else if (e.getSource() == m_okPanel.getHelpButton())
    {
      onClickHelp();
    }
  }
}
