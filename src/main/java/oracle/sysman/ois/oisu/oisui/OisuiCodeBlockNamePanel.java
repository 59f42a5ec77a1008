/*
 * Holds a text field for a code block's name and validates it against three rules in turn: not
 * empty, valid block-name syntax, and not already used by another block in the component's flows.
 * The typed name is trimmed whenever it is read. m_oCodeBlock is the block being edited, so its
 * own current name or ID never counts as a clash, and with no block a new name is checked against
 * the default calculation block type.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The code block wizard's page for the block's name: it must be a valid block
 * name not used by another block of the component's flows.
 */
public class OisuiCodeBlockNamePanel extends EwtContainer
{
  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OisuiCodeBlockWizard m_oWizard;
  private OiscfCalculation m_oCodeBlock;
  private LWTextField m_txtName;
  private MultiLineLabel m_lblText;

  public OisuiCodeBlockNamePanel(Frame f, OiscsInstallComponent oComponent, OisuiCodeBlockWizard oWizard,
                                 OiscfCalculation oCodeBlock)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
    m_oWizard = oWizard;
    m_oCodeBlock = oCodeBlock;
    setLayout(new BorderLayout(5, 10));
    m_lblText = OisurUIWidgetFactory.getMultiLineLabel("S_CODEBLKWIZ_NAME_TEXT");
    add("North", m_lblText);
    EwtContainer pName = new EwtContainer();
    pName.setLayout(new FlowLayout(FlowLayout.LEFT));
    pName.add(new LWLabel(OisruUIResourceLoader.getString("S_CODEBLKWIZ_NAME_LABEL")));
    m_txtName = new LWTextField(30);
    pName.add(m_txtName);
    add("Center", pName);
  }

  /** Shows sName (nothing when null). */
  public void initPage(String sName)
  {
    m_txtName.setText(sName == null ? "" : sName);
  }

  public String getCodeBlockName()
  {
    // Leading and trailing spaces are dropped: "  Calc1 " is validated and returned as "Calc1".
    return m_txtName.getText().trim();
  }

  /** False (after an alert) when the name is empty, badly formed or taken. */
  public boolean checkValid()
  {
    String sName = getCodeBlockName();
    String sError = null;
    // The first failing rule sets the error and the later ones are skipped, so an empty name
    // reports only the empty-name message.
    if (sName.length() == 0)
      sError = "S_CODEBLKWIZ_NAME_EMPTY";
    else if (!OiscuHelper.validateBlockName(sName))
      sError = "S_CODEBLKWIZ_INVALID_NAME";
    else if (m_oComponent != null && m_oComponent.getFlowManager() != null)
    {
      String sOwn = m_oCodeBlock == null ? null : m_oCodeBlock.getBlockName();
      // With no block being edited, a new OiscfCalculation supplies the block type to search
      // under.
      int iBlockType = m_oCodeBlock == null ? new OiscfCalculation().getBlockType() : m_oCodeBlock.getBlockType();
      // The code treats -1 as the name not being found; any other value is compared with the
      // edited block's ID.
      int iID = m_oComponent.getFlowManager().nameExists(sName, iBlockType);
      // The comparison ignores case, so renaming a block from "Calc" to "CALC" is not reported as
      // a clash with itself.
      boolean bOwnName = sOwn != null && sOwn.equalsIgnoreCase(sName);
      // A clash needs all three: the name is found, it is not the block's own name, and the found
      // ID is not the block's own ID.
      if (iID != -1 && !bOwnName && (m_oCodeBlock == null || iID != m_oCodeBlock.getID()))
        sError = "S_CODEBLKWIZ_NAME_EXISTS";
    }
    if (sError == null)
      return true;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sError),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return false;
  }

  /** The name can be changed unless the component is imported (read-only). */
  public void checkForDisablity()
  {
    // A null component counts as editable; only an imported component disables the field.
    m_txtName.setEnabled(m_oComponent == null || !m_oComponent.isImported());
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Skipped when the widgets do not exist yet, as for any call made before the constructor body
    // has run.
    if (m_txtName != null)
    {
      m_txtName.setFont(f);
      m_lblText.setFont(f);
    }
  }

  public void requestFocus()
  {
    m_txtName.requestFocus();
  }
}
