/*
 * Shows a modal dialog with a name field and an expression editor for a condition block. The
 * controller wraps the condition's expression and checks it as a boolean. On OK the name is
 * checked, then the expression is compiled for lexical errors, and only then are the name, the
 * expression and the block's text updated. A failing check shows an alert and leaves the dialog
 * open; imported components get a read-only dialog where only Cancel works.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisue.OisueController;
import oracle.sysman.ois.oisu.oisue.OisueExpressionEditor;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Modal dialog editing a condition block of a flow: its name and its boolean
 * expression. OK keeps them when the expression has no lexical errors.
 */
public class OisuiEditCondition extends BufferedDialog implements ActionListener
{
  private Frame m_oFrame;
  private OiscfConditionWrapper m_oCondition;
  private OiscsInstallComponent m_oComponent;
  private LWTextField m_txtName;
  private OisueController m_oController;
  private OisueExpressionEditor m_oEditor;
  private OisurOKPanel m_oOKPanel;

  public OisuiEditCondition(Frame f, OiscfConditionWrapper oCondition, OiscsInstallComponent oComponent)
  {
    super(f, true);
    m_oFrame = f;
    m_oCondition = oCondition;
    m_oComponent = oComponent;
    setTitle(OisruUIResourceLoader.getString("S_EDIT_CONDITION_TITLE"));
    setLayout(new BorderLayout(5, 5));

    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout(5, 5));
    EwtContainer pName = new EwtContainer();
    pName.setLayout(new FlowLayout(FlowLayout.LEFT));
    pName.add(new LWLabel(OisruUIResourceLoader.getString("S_EDIT_CONDITION_NAME")));
    m_txtName = new LWTextField(25);
    m_txtName.setText(oCondition.getBlockName() == null ? "" : oCondition.getBlockName());
    pName.add(m_txtName);
    p.add("North", pName);

    // boolean expression (type 3)
    m_oController = new OisueController(oComponent, null, true, oCondition.getCondition(), 3, null, null);
    m_oEditor = new OisueExpressionEditor(f, true, true, oComponent, m_oController);
    m_oController.setEditor(m_oEditor);
    m_oController.setMessageListener(m_oEditor);
    // Fills the editor's text area after the controller has been linked to it.
    m_oEditor.refreshTextArea();
    p.add("Center", m_oEditor);
    add("Center", p);

    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    // A null component counts as editable; for an imported component the name, the editor and OK
    // are all disabled, leaving only Cancel.
    boolean bEditable = oComponent == null || !oComponent.isImported();
    m_txtName.setEnabled(bEditable);
    m_oEditor.setAllControl(bEditable);
    m_oOKPanel.getOKButton().setEnabled(bEditable);
    setSize(480, 280);
    WindowUtils.centerWindow(this, f);
  }

  private boolean m_bOK;

  /** True when the dialog was closed with OK (the block was changed). */
  public boolean isOK()
  {
    return m_bOK;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any source other than OK closes the dialog without changes, and isOK stays false.
    if (e.getSource() != m_oOKPanel.getOKButton())
    {
      setVisible(false);
      return;
    }
    String sName = m_txtName.getText().trim();
    // The name is checked before the expression, so a bad name is reported first and the
    // expression is not compiled.
    if (!OiscuHelper.validateBlockName(sName))
    {
      alert("S_EDIT_CONDITION_INVALID_NAME");
      return;
    }
    // Only a compile result of 2 stops the save; any other result goes on to store the expression.
    if (m_oEditor.nonButtonCompile() == 2)
    {
      alert("S_CODEBLOCK_LEXICALERRORS_PRESENT");
      return;
    }
    // When the controller holds no expression, a new one is built from the editor's raw text.
    OiscuExpression oExp = (OiscuExpression)m_oController.getEditable();
    if (oExp == null)
    {
      oExp = new OiscuExpression();
      oExp.setValueString(m_oEditor.getText());
    }
    // The name and condition are set first and updateText runs last, so the block's text is
    // rebuilt from both new values.
    m_oCondition.setBlockName(sName, true);
    m_oCondition.setCondition(oExp);
    m_oCondition.updateText();
    m_bOK = true;
    setVisible(false);
  }

  private void alert(String sKey)
  {
    // Shows the resource string for sKey in a one-button error alert; the dialog stays open
    // afterwards.
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }
}
