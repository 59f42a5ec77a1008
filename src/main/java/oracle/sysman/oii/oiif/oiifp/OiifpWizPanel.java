/*
 * Generic wizard page: a GridBagLayout form at the top of a BorderLayout, filled row by row from a
 * wizard element. In-elements become read-only text and in-out elements become editors bound to
 * variables. createPanel instantiates the element's panel class by reflection, and setWizElem
 * binds the element and its variable owner before calling buildPage, which subclasses override to
 * add rows before or after the generic ones. addEditor records each editor with its element in
 * m_editors, and saveValues walks that list in the same order to turn editor state back into
 * variable values through setValue.
 */
package oracle.sysman.oii.oiif.oiifp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * A page of the install wizard. It shows the page's text (its in-elements)
 * and an editor for each value the page asks for (its in-out elements): a
 * check box for a yes/no value, a field for text, a password field for a
 * secure value. saveValues puts what the user entered into the variables.
 * The pages named by the wizard elements extend it.
 */
public class OiifpWizPanel extends JPanel
{
  private static final Logger _logger = Logger.getLogger(OiifpWizPanel.class.getName());

  protected OiifbWizChainDlgElem m_elem;
  protected OiisVariableOwner m_varOwner;
  /**
   * Holds the rows. It sits at NORTH, so CENTER stays free for setBody.
   */
  protected JPanel m_form = new JPanel(new GridBagLayout());
  /**
   * The next free grid row. Every addRow takes one, so rows appear in the order of the calls.
   */
  private int m_nRow = 0;
  /**
   * Pairs of an in-out element and its editor component, in the order the editors were added.
   */
  private List<Object[]> m_editors = new ArrayList<Object[]>();

  public OiifpWizPanel()
  {
    super(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    add(m_form, BorderLayout.NORTH);
  }

  /**
   * The panel of the element: an instance of its panel class when that is a
   * wizard panel, else a plain one.
   */
  public static OiifpWizPanel createPanel(OiifbWizChainDlgElem elem)
  {
    OiifpWizPanel panel = null;
    String sClass = (elem == null) ? null : elem.getWizPanelClassName();
    if (sClass != null)
    {
      try
      {
        // The class needs a no-argument constructor. A class that is missing, fails to build or is
        // not a wizard panel gives a plain page, with only a fine-level log entry.
        Object o = Class.forName(sClass).getDeclaredConstructor().newInstance();
        if (o instanceof OiifpWizPanel)
          panel = (OiifpWizPanel)o;
      }
      catch (Exception e)
      {
        _logger.fine("No panel " + sClass + ": " + e);
      }
    }
    if (panel == null)
      panel = new OiifpWizPanel();
    // Binding the element also builds the page, so the panel is complete when it is returned.
    panel.setWizElem(elem);
    return panel;
  }

  /** builds the page for the element */
  public void setWizElem(OiifbWizChainDlgElem elem)
  {
    m_elem = elem;
    m_varOwner = (elem == null) ? null : elem.getVarOwner();
    // buildPage runs here rather than in the constructor because it needs the element and variable
    // owner set first. Subclass fields initialised in their declarations, such as m_choices, are
    // already in place by this point.
    buildPage();
  }

  /** the page: the texts, then the editors */
  protected void buildPage()
  {
    if (m_elem == null)
      return;
    Vector in = m_elem.getInElems();
    for (int i = 0; in != null && i < in.size(); i++)
    {
      OiisDlgInElem e = (OiisDlgInElem)in.elementAt(i);
      // A variable-backed in-element shows the variable's current value. Any other in-element
      // shows its fixed object.
      Object val = e.isVarProp() ? value(e.getVarName()) : e.getObject();
      // Only non-empty strings are shown, and secure ones are never put on the page.
      if (val instanceof String && ((String)val).length() > 0 && !e.isSecure())
        addText((String)val);
    }
    Vector inOut = m_elem.getInOutElems();
    for (int i = 0; inOut != null && i < inOut.size(); i++)
      addEditor((OiisDlgInOutElem)inOut.elementAt(i));
  }

  protected Object value(String sVar)
  {
    // Returns null when there is no owner, no name or no such variable. Callers treat all three as
    // no value yet.
    if (m_varOwner == null || sVar == null)
      return null;
    OiisVariable v = m_varOwner.getVariable(sVar);
    return (v == null) ? null : v.getValue();
  }

  /** a row of text across the page */
  protected JTextArea addText(String sText)
  {
    JTextArea a = new JTextArea(sText);
    a.setEditable(false);
    a.setLineWrap(true);
    a.setWrapStyleWord(true);
    a.setOpaque(false);
    // Read-only and not focusable, so tabbing moves from editor to editor and skips the text.
    a.setFocusable(false);
    addRow(null, a);
    return a;
  }

  /** a row: a label (may be null) and a component */
  protected void addRow(String sLabel, Component c)
  {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridy = m_nRow++;
    gc.insets = new Insets(4, 4, 4, 4);
    gc.anchor = GridBagConstraints.WEST;
    // A labelled row puts the label in column 0 and stretches the component across column 1. An
    // unlabelled row spans both columns.
    if (sLabel != null)
    {
      gc.gridx = 0;
      JLabel l = new JLabel(sLabel);
      if (c instanceof JComponent)
        l.setLabelFor(c);
      m_form.add(l, gc);
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
    }
    else
    {
      gc.gridx = 0;
      gc.gridwidth = 2;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
    }
    m_form.add(c, gc);
  }

  /** a large area below the rows (lists, trees) */
  protected void setBody(Component c)
  {
    // The component is wrapped in a scroll pane at the CENTER of the page, below the form at
    // NORTH.
    add(new JScrollPane(c), BorderLayout.CENTER);
  }

  /** the editor of an in-out element */
  protected void addEditor(OiisDlgInOutElem e)
  {
    Object val = value(e.getVarName());
    // The variable's value wins over the element's default. The default only fills in when the
    // variable is unset.
    if (val == null)
      val = e.getDefaultVal();
    JComponent c;
    // Rows added here are not put into m_editors, so saveValues leaves those variables untouched.
    if (val != null && !(val instanceof String) && !(val instanceof Boolean) && !(val instanceof String[]))
    {
      // a value of another kind (a component, a number) is shown, not edited
      addText(e.getProperty() + ": " + val);
      return;
    }
    if (val instanceof Boolean)
    {
      JCheckBox cb = new JCheckBox(e.getProperty(), ((Boolean)val).booleanValue());
      addRow(null, cb);
      c = cb;
    }
    else
    {
      // A secure value is never written into its field, so the password box starts empty even when
      // the variable is set.
      JTextField tf = e.isSecure() ? new JPasswordField(30) : new JTextField(30);
      // Array values are joined with commas, so {"a","b"} shows as "a,b". saveValues splits the
      // text back into an array.
      if (val instanceof Object[])
        tf.setText(String.join(",", toStrings((Object[])val)));
      else if (val != null && !e.isSecure())
        tf.setText(val.toString());
      addRow(e.getProperty(), tf);
      c = tf;
    }
    // The editor is named after the variable it edits.
    c.setName(e.getVarName());
    m_editors.add(new Object[] {e, c});
  }

  private static String[] toStrings(Object[] a)
  {
    String[] s = new String[a.length];
    for (int i = 0; i < a.length; i++)
      s[i] = String.valueOf(a[i]);
    return s;
  }

  /**
   * Puts the values entered into the variables.
   * @return false (after telling the user) when one is refused
   */
  public boolean saveValues()
  {
    for (Object[] pair : m_editors)
    {
      OiisDlgInOutElem e = (OiisDlgInOutElem)pair[0];
      Object c = pair[1];
      Object val;
      if (c instanceof JCheckBox)
        val = Boolean.valueOf(((JCheckBox)c).isSelected());
      else
      {
        String s = ((JTextComponent)c).getText();
        Object old = value(e.getVarName());
        // An empty password field keeps an existing secure value, since that field was never
        // filled in. If no value is set, the empty string is saved.
        if (e.isSecure() && s.length() == 0 && old != null)
          continue;
        if (old == null)
          old = e.getDefaultVal();
        // The old value's type decides whether the text becomes an array. If the variable or its
        // default held an array, the text is split on commas with surrounding blanks dropped, so
        // "a , b" gives {"a","b"} and an empty field gives {""}. Otherwise the raw text is stored.
        val = (old instanceof Object[]) ? (Object)s.split("\\s*,\\s*") : s;
      }
      // The first refused value stops the loop. Variables of earlier editors keep their new
      // values.
      if (!setValue(e.getVarName(), val))
        return false;
    }
    return true;
  }

  /** sets a variable; a refused value is shown to the user */
  protected boolean setValue(String sVar, Object val)
  {
    OiisVariable v = (m_varOwner == null) ? null : m_varOwner.getVariable(sVar);
    // An unknown variable or a missing owner counts as success, so the page can still move on.
    if (v == null)
      return true;
    try
    {
      v.setValue(val, true);
      return true;
    }
    catch (Exception ex)
    {
      // Any exception from the variable counts as a refusal. Its message is shown and false is
      // returned.
      showError(ex.getMessage());
      return false;
    }
  }

  protected void showError(String sMsg)
  {
    // A null message shows as empty dialog text.
    JOptionPane.showMessageDialog(this, sMsg == null ? "" : sMsg, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
