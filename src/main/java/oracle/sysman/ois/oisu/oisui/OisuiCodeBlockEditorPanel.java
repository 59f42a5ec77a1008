/*
 * Hosts a code editor for a code block and turns its text into a flow. The constructor builds a
 * scratch calculation block named "CodeBlock", seeded with the given flow's text, and links a
 * controller and the editor to it in both directions. getMethod later compiles the editor's
 * current text in a fresh calculation, so the scratch block itself is never handed out. checkValid
 * runs the editor's compile, rejects lexical errors outright, and asks the user what to do about
 * compilation errors.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisue.OisueCodeEditor;
import oracle.sysman.ois.oisu.oisue.OisueController;

/**
 * The code block wizard's editor page: a code editor over the block's text
 * (or, when there is no text, the text of its flow). getMethod gives the flow
 * compiled from the text.
 */
public class OisuiCodeBlockEditorPanel extends EwtContainer
{
  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OiscfCalculation m_oBlock;
  private OisueController m_oController;
  private OisueCodeEditor m_oEditor;
  private LWLabel m_lblTitle;
  private Vector m_vQueryWrappers;

  /**
   * @param sLabel the title shown above the editor
   * @param oFlow the block's flow (its text is shown), or null
   * @param iReturnType the type the block returns (0 any)
   */
  public OisuiCodeBlockEditorPanel(Frame f, String sLabel, OiscsInstallComponent oComponent, OiscuFlow oFlow,
                                   int iReturnType)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
    // This scratch block only feeds the controller and editor; it never goes back to the caller.
    m_oBlock = new OiscfCalculation();
    if (oComponent != null)
      m_oBlock.setComponent(oComponent);
    m_oBlock.setBlockName("CodeBlock");
    String sText = "";
    if (oFlow != null)
    {
      m_oBlock.setFlow(oFlow);
      sText = m_oBlock.getFlowString(oFlow);
    }
    // A null from getFlowString and a null flow both give empty text, so the editor never starts
    // from null.
    m_oBlock.setCodeText(sText == null ? "" : sText);
    // The controller works on the scratch block and checks results against iReturnType. The editor
    // is created next and then registered back on the controller, since each needs the other.
    m_oController = new OisueController(oComponent, null, false, m_oBlock, iReturnType, null, null);
    m_oEditor = new OisueCodeEditor(f, oComponent, m_oController);
    m_oController.setEditor(m_oEditor);
    // Compile messages from the controller are reported to the editor.
    m_oController.setMessageListener(m_oEditor);

    setLayout(new BorderLayout(5, 5));
    m_lblTitle = new LWLabel(sLabel == null ? "" : sLabel);
    add("North", m_lblTitle);
    add("Center", m_oEditor);
  }

  public String getCodeText()
  {
    return m_oEditor.getCodeText();
  }

  public void setCodeText(String sText)
  {
    m_oEditor.setText(sText);
  }

  /** The queries already used by the block (kept for the block's dummy wrapper list). */
  public void setQueryWrappersInfo(Vector vWrappers)
  {
    m_vQueryWrappers = vWrappers;
  }

  /** The flow compiled from the editor's text. */
  public OiscuFlow getMethod()
  {
    // A fresh calculation is built on every call, so each call recompiles the current text and
    // returns a new flow while the editor's scratch block is left unchanged.
    OiscfCalculation oCalc = new OiscfCalculation();
    if (m_oComponent != null)
      oCalc.setComponent(m_oComponent);
    oCalc.setBlockName("CodeBlock");
    oCalc.setCodeText(getCodeText());
    // compile must run before getFlow, which reads the flow that compiling produced.
    oCalc.compile();
    return oCalc.getFlow();
  }

  /**
   * False (after an alert) on lexical errors, or on compilation errors the user
   * does not accept.
   */
  public boolean checkValid()
  {
    // A false result from the editor's compile means lexical errors; with those the page is always
    // rejected, showing a one-button alert.
    if (!m_oEditor.nonButtonCompile())
    {
      alert("S_CODEBLOCK_LEXICALERRORS_PRESENT", 1);
      return false;
    }
    // Reads the error count the controller gathered during the compile just above, so the two
    // calls must stay in this order.
    if (m_oController.getErrors() > 0)
    {
      // 1 (yes): go back to the editor
      return alert("S_CODEBLOCK_COMPILATIONERRORS_PRESENT", 3) != 1;
    }
    return true;
  }

  /**
   * Shows a resource string in an error alert with the given button setting and returns the
   * alerter's status, read before the alerter is disposed; checkValid compares it with 1.
   */
  private int alert(String sKey, int iButtons)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, iButtons);
    int i = oAlert.getAlertStatus();
    oAlert.dispose();
    return i;
  }

  /** An imported (read-only) component's code cannot be changed. */
  public void checkForDisablity()
  {
    // A null component counts as editable; only an imported component disables the editor.
    m_oEditor.setAllControl(m_oComponent == null || !m_oComponent.isImported());
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Skipped when the child widgets do not exist yet, which covers any call made before the
    // constructor body has created them.
    if (m_oEditor != null)
    {
      m_oEditor.setFont(f);
      m_lblTitle.setFont(f);
    }
  }

  public void requestFocus()
  {
    m_oEditor.requestFocus();
  }
}
