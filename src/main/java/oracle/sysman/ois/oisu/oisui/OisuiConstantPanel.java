/*
 * Edits a constant's name, type, value and translatable flag in a form and writes them back in
 * setValues. setObjects loads a constant, remembers the component used for name clashes and for
 * enabling the fields, and disables everything for an imported component. setValues validates and
 * applies the fields one by one, shows an alert and returns -1 on the first OiscuException, and
 * notifies the listener only when every step succeeded.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;

/**
 * The properties of a constant: name, type, value and whether it is
 * translatable. setValues writes them back to the constant.
 */
public class OisuiConstantPanel extends EwtContainer implements OisurEnableDetailListener
{
  /**
   * The order matters: choice index i stands for constant type i + 1, so type 3 is shown at index
   * 2 with the boolean label.
   */
  private static final String[] TYPE_KEYS = {"S_VAR_TYPE_STRING", "S_VAR_TYPE_NUMBER",
                                             "S_VAR_TYPE_BOOLEAN", "S_VAR_TYPE_STRINGLIST"};
  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OiscsConstant m_oConstant;
  private OisuaPropertyChangeListener m_oListener;
  private LWTextField m_txtName;
  private LWChoice m_chType;
  private LWTextField m_txtValue;
  private LWCheckbox m_cbTranslatable;

  public OisuiConstantPanel(Frame f)
  {
    m_oFrame = f;
    setLayout(new BorderLayout());
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new GridBagLayout());
    m_txtName = new LWTextField(30);
    m_chType = new LWChoice();
    for (int i = 0; i < TYPE_KEYS.length; i++)
      m_chType.addItem(OisruUIResourceLoader.getString(TYPE_KEYS[i]));
    m_txtValue = new LWTextField(30);
    m_cbTranslatable = new LWCheckbox(OisruUIResourceLoader.getString("S_CONST_TRANSLATABLE"));
    row(p, 0, "S_VAR_GNAME", m_txtName);
    row(p, 1, "S_VAR_TYPE", m_chType);
    row(p, 2, "S_CONST_VALUE", m_txtValue);
    row(p, 3, null, m_cbTranslatable);
    GridBagConstraints c = new GridBagConstraints();
    // An empty label in row 4 with all the vertical weight takes the extra height, keeping the
    // four rows at the top.
    c.gridy = 4;
    c.weighty = 1.0;
    p.add(new LWLabel(""), c);
    add("Center", p);
  }

  /**
   * Adds one form row: a label in column 0 when a key is given, and the field in column 1
   * stretched across the width; with a null key column 0 stays empty, as for the checkbox.
   */
  private static void row(EwtContainer p, int iRow, String sKey, java.awt.Component oField)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = iRow;
    c.insets = new Insets(3, 3, 3, 3);
    c.anchor = GridBagConstraints.WEST;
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

  /** Told (labelChanged) after setValues changed the constant. */
  public void setPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_oListener = l;
  }

  public void setObjects(OiscsInstallComponent oComp, OiscsConstant oConst)
  {
    m_oComponent = oComp;
    m_oConstant = oConst;
    // With a null constant the fields keep whatever they showed before, and setValues then does
    // nothing and returns 0.
    if (oConst == null)
      return;
    m_txtName.setText(oConst.getName());
    int iType = oConst.getType();
    // A type outside 1 to 4 is shown as the first entry. For type 0 that is index 0, and setValues
    // will then write type 1 because 0 + 1 differs from the stored type.
    m_chType.select(iType >= 1 && iType <= 4 ? iType - 1 : 0);
    m_txtValue.setText(oConst.getValue() == null ? "" : oConst.getValue());
    m_cbTranslatable.setState(oConst.isTranslatable());
    // A null component counts as editable; only an imported component disables the form.
    setEnabled(oComp == null || !oComp.isImported());
  }

  /**
   * Passes the enabled state on to each field explicitly as well as to the container.
   */
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_txtName.setEnabled(b);
    m_chType.setEnabled(b);
    m_txtValue.setEnabled(b);
    m_cbTranslatable.setEnabled(b);
  }

  /** Returns 0, or -1 (after an alert) when a field is not valid. */
  public int setValues()
  {
    if (m_oConstant == null)
      return 0;
    String sName = m_txtName.getText().trim();
    // Turns the choice index back into a type: index 2 becomes type 3.
    int iType = m_chType.getSelectedIndex() + 1;
    String sValue = m_txtValue.getText();
    try
    {
      // Name checks run only when the name changed, so keeping the current name never clashes with
      // the constant's own entry in the identifier manager.
      if (!sName.equals(m_oConstant.getName()))
      {
        m_oConstant.validateName(sName);
        // The exception's message is a resource key; the catch below looks it up to show the alert
        // text.
        if (m_oComponent != null && m_oComponent.getIdentifierManager().containsIdentifier(sName))
          throw new oracle.sysman.ois.oisc.oiscu.OiscuTextException("S_CONSTANT_NAME_EXISTS");
        m_oConstant.setName(sName);
      }
      // The type is set before the value is checked, so the value is validated against the new
      // type. Steps apply in order, so a value that fails leaves an already changed name and type
      // in place.
      if (iType != m_oConstant.getType())
        m_oConstant.setType(iType);
      m_oConstant.validateValue(sValue);
      m_oConstant.setValue(sValue);
    }
    catch (OiscuException e)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(OisruUIResourceLoader.getString(e.getMessage()),
                                    OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
      return -1;
    }
    // The translatable flag and the listener call are reached only when no step above threw.
    m_oConstant.setTranslatable(m_cbTranslatable.getState());
    if (m_oListener != null)
      m_oListener.labelChanged(m_oComponent, m_oConstant);
    return 0;
  }
}
