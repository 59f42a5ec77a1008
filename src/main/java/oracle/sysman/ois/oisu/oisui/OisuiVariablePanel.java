/*
 * Edits one variable through a form of text fields, a type choice and two check boxes laid out in
 * a grid bag. setObjects copies the variable into the controls and enables them only for a
 * writable variable of a component that is not imported. setValues reads them back, converting the
 * default-value text to the chosen type before anything on the variable changes, and reports a
 * problem with an alert that returns focus to the name field. Choice entries and the variable's
 * type codes differ by one, so type 1 is the first entry.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

/**
 * The general properties of a variable: name, description, type, default
 * value, and whether it is public (exported) and secured. setValues writes
 * them back to the variable.
 */
public class OisuiVariablePanel extends EwtContainer
{
  /**
   * Order matters: choice index i stands for type code i + 1, so the fourth entry is type 4.
   */
  private static final String[] TYPE_KEYS = {"S_VAR_TYPE_STRING", "S_VAR_TYPE_NUMBER",
                                             "S_VAR_TYPE_BOOLEAN", "S_VAR_TYPE_STRINGLIST"};

  private Frame m_oFrame;
  private OisuaPropertyChangeListener m_oListener;
  private boolean m_bEditName;
  private OiscsInstallComponent m_oComponent;
  private OiscsVariable m_oVariable;

  private LWTextField m_txtName;
  private LWTextArea m_txtDesc;
  private LWChoice m_chType;
  private LWTextField m_txtValue;
  private LWCheckbox m_cbPublic;
  private LWCheckbox m_cbSecured;

  /**
   * @param oListener told (labelChanged) after setValues changed the variable, or null
   * @param bEditName whether the name can be changed
   */
  public OisuiVariablePanel(Frame f, OisuaPropertyChangeListener oListener, boolean bEditName)
  {
    m_oFrame = f;
    m_oListener = oListener;
    m_bEditName = bEditName;
    initControls();
  }

  private void initControls()
  {
    setLayout(new BorderLayout());
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new GridBagLayout());
    m_txtName = new LWTextField(30);
    m_txtDesc = new LWTextArea();
    m_txtDesc.setRows(3);
    m_chType = new LWChoice();
    for (int i = 0; i < TYPE_KEYS.length; i++)
      m_chType.addItem(OisruUIResourceLoader.getString(TYPE_KEYS[i]));
    m_txtValue = new LWTextField(30);
    m_cbPublic = new LWCheckbox(OisruUIResourceLoader.getString("S_VAR_PUBLIC"));
    m_cbSecured = new LWCheckbox(OisruUIResourceLoader.getString("S_VAR_SECURED"));
    addRow(p, 0, "S_VAR_GNAME", m_txtName);
    addRow(p, 1, "S_VAR_DESC", new ScrollBox(m_txtDesc, 0, 0));
    addRow(p, 2, "S_VAR_TYPE", m_chType);
    addRow(p, 3, "S_VAR_DEFAULT_VALUE", m_txtValue);
    // Check boxes get no label column; their own text is their label.
    addRow(p, 4, null, m_cbPublic);
    addRow(p, 5, null, m_cbSecured);
    GridBagConstraints c = new GridBagConstraints();
    // An empty label with all the vertical weight fills row 6 and pushes the rows above it to the
    // top.
    c.gridy = 6;
    c.weighty = 1.0;
    p.add(new LWLabel(""), c);
    add("Center", p);
  }

  private static void addRow(EwtContainer p, int iRow, String sKey, java.awt.Component oField)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = iRow;
    c.insets = new Insets(3, 3, 3, 3);
    c.anchor = GridBagConstraints.NORTHWEST;
    // With a key the label goes in column 0; the field always goes in column 1 and takes all spare
    // width.
    if (sKey != null)
    {
      c.gridx = 0;
      p.add(new LWLabel(OisruUIResourceLoader.getString(sKey)), c);
    }
    c.gridx = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    p.add(oField, c);
  }

  /** Shows the variable oVar of the component oComp. */
  public void setObjects(Object oComp, Object oVar)
  {
    m_oComponent = (OiscsInstallComponent)oComp;
    m_oVariable = (OiscsVariable)oVar;
    // With no variable the controls keep whatever they showed before.
    if (m_oVariable == null)
      return;
    m_txtName.setText(m_oVariable.getName());
    m_txtDesc.setText(m_oVariable.getDescription() == null ? "" : m_oVariable.getDescription());
    int iType = m_oVariable.getType();
    // Type codes 1 to 4 select entries 0 to 3; any other code shows as the first entry.
    m_chType.select(iType >= 1 && iType <= 4 ? iType - 1 : 0);
    m_txtValue.setText(valueText(m_oVariable.getValue()));
    m_cbPublic.setState(m_oVariable.isExported());
    m_cbSecured.setState(m_oVariable.isSecured());
    // A read-only variable or an imported component locks every control; the name also needs
    // bEditName.
    boolean bEditable = !m_oVariable.isReadOnly() && (m_oComponent == null || !m_oComponent.isImported());
    m_txtName.setEnabled(bEditable && m_bEditName);
    m_txtDesc.setEnabled(bEditable);
    m_chType.setEnabled(bEditable);
    m_txtValue.setEnabled(bEditable);
    m_cbPublic.setEnabled(bEditable);
    m_cbSecured.setEnabled(bEditable);
  }

  private static String valueText(Object o)
  {
    if (o == null || o instanceof OiscfObject)
      return "";
    if (o instanceof String[])
    {
      String[] as = (String[])o;
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < as.length; i++)
        sb.append(i == 0 ? "" : ",").append(as[i]);
      return sb.toString();
    }
    return o.toString();
  }

  /** The default value typed, as the type chosen needs it; null when it does not read as one. */
  private Object typedValue(int iType, String s)
  {
    // Empty text means no value whatever the type; text of only spaces still goes on to the type
    // check.
    if (s.length() == 0)
      return new OiscfObject();
    switch (iType)
    {
      case 2:
        try
        {
          // Numbers must parse as an int after trimming, e.g. " 42 " gives 42, while "4.2" gives
          // null.
          return new Integer(s.trim());
        }
        catch (NumberFormatException e)
        {
          return null;
        }
      case 3:
        // Booleans accept true or false in any case and nothing else.
        if (s.trim().equalsIgnoreCase("true"))
          return Boolean.TRUE;
        if (s.trim().equalsIgnoreCase("false"))
          return Boolean.FALSE;
        return null;
      case 4:
        Vector v = new Vector();
        // Commas split the list and each item is trimmed, e.g. "a, b" gives {"a","b"};
        // StringTokenizer skips empty items, so "a,,b" also gives two.
        for (StringTokenizer st = new StringTokenizer(s, ","); st.hasMoreTokens();)
          v.addElement(st.nextToken().trim());
        String[] as = new String[v.size()];
        v.copyInto(as);
        return as;
      default:
        // String values keep the text as typed, spaces included.
        return s;
    }
  }

  /**
   * Writes the fields to the variable. Returns 0, or -1 (after an alert) when
   * a field is not valid; the variable is then left as it was.
   */
  public int setValues()
  {
    // Having nothing to write counts as success, so an OK check passes.
    if (m_oVariable == null || m_oVariable.isReadOnly())
      return 0;
    String sName = m_txtName.getText().trim();
    // Choice index back to type code, e.g. index 0 becomes 1.
    int iType = m_chType.getSelectedIndex() + 1;
    Object oValue = typedValue(iType, m_txtValue.getText());
    // The value is converted before anything on the variable changes.
    if (oValue == null)
      return error("S_VALUETYPE_MISMATCH");
    try
    {
      if (!sName.equals(m_oVariable.getName()))
      {
        // validateName may throw; its message is then shown through error.
        m_oVariable.validateName(sName);
        // A name already used in the component is refused.
        if (m_oComponent != null && m_oComponent.getIdentifierManager().containsIdentifier(sName))
          return error("S_VARIABLE_NAME_EXISTS");
        m_oVariable.setName(sName);
      }
      if (iType != m_oVariable.getType())
      {
        // On a type change the value is emptied before the new type is set, and only then is the
        // converted value stored.
        m_oVariable.setValue(new OiscfObject());
        m_oVariable.setType(iType);
      }
      m_oVariable.setValue(oValue);
      m_oVariable.setDescription(m_txtDesc.getText());
      m_oVariable.setExported(m_cbPublic.getState());
      m_oVariable.setSecured(m_cbSecured.getState());
    }
    catch (OiscuException e)
    {
      return error(e.getMessage());
    }
    // The listener is told only after every field was written without an exception.
    if (m_oListener != null)
      m_oListener.labelChanged(m_oComponent, m_oVariable);
    return 0;
  }

  private int error(String sMsg)
  {
    String s = OisruUIResourceLoader.getString(sMsg);
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    // When the key has no resource text, sMsg itself is shown, e.g. an exception's own message.
    oAlert.displayProgressMessage(s == null ? sMsg : s, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    m_txtName.requestFocus();
    // OisuiVariableManager's dialog check treats anything but 0 as a refusal and keeps the dialog
    // open.
    return -1;
  }
}
