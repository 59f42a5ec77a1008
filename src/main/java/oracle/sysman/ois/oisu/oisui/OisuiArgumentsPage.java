/*
 * Shows a list of property values in a grid whose values can be typed in, with the selected
 * entry's description below it, and checks that every required entry has a value. The vector given
 * to setArguments is kept by reference, so values typed in the grid change the caller's objects
 * and nothing needs writing back. The grid's action events, and setArguments itself, refresh the
 * description label.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import oracle.ewt.EwtContainer;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The page where the arguments of a function, query or action are given: a
 * text above, the argument / value grid (values typed as expressions) and the
 * description of the selected argument below.
 */
public class OisuiArgumentsPage extends EwtContainer implements ActionListener
{
  private Frame m_oFrame;
  private OisuiPropertyValueGrid m_oGrid;
  private MultiLineLabel m_lblDesc;
  private OiscuUniqueVector m_uvArgs;

  public OisuiArgumentsPage(Frame f, String sTextKey)
  {
    m_oFrame = f;
    setLayout(new BorderLayout(5, 5));
    add("North", OisurUIWidgetFactory.getMultiLineLabel(sTextKey));
    m_oGrid = new OisuiPropertyValueGrid(f);
    m_oGrid.setValuesEditable(true);
    m_oGrid.addActionListener(this);
    add("Center", m_oGrid);
    m_lblDesc = OisurUIWidgetFactory.getMultiLineLabel();
    // The label starts as two empty lines, the same trailing padding that actionPerformed adds
    // after every description.
    m_lblDesc.setText("\n\n");
    add("South", m_lblDesc);
  }

  /** Shows uvArgs (OiscfPropertyValue); their values are changed in place. */
  public void setArguments(OiscuUniqueVector uvArgs)
  {
    m_uvArgs = uvArgs;
    m_oGrid.setPrevRowIndex(0);
    m_oGrid.setObject(uvArgs);
    // Called with a null event only to refresh the description for the row now selected;
    // actionPerformed never reads its argument.
    actionPerformed(null);
  }

  public boolean hasArguments()
  {
    // Both a null list and an empty list count as having no arguments; the action wizard uses this
    // to disable its arguments page.
    return m_uvArgs != null && m_uvArgs.size() > 0;
  }

  public void actionPerformed(ActionEvent e)
  {
    OiscfPropertyValue opv = m_oGrid.getSelectedProperty();
    // With no row selected the label is cleared back to the two blank lines; otherwise it shows
    // the description followed by them.
    m_lblDesc.setText(opv == null ? "\n\n" : opv.getDescription() + "\n\n");
  }

  /** False (after an alert) when a required argument has no value. */
  public boolean checkValid()
  {
    // Editing is stopped first so the loop below reads the grid's committed values rather than
    // missing one still open in a cell editor.
    m_oGrid.stopEditing();
    // With no list set there is nothing to check, so the page is valid.
    if (m_uvArgs == null)
      return true;
    for (int i = 0; i < m_uvArgs.size(); i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)m_uvArgs.elementAt(i);
      // Optional and implicit arguments never need a value.
      if (opv.isOptional() || opv.isImplicit())
        continue;
      // A value that is an OiscfObject counts as missing, just like null. The check stops at the
      // first missing argument: with arguments A (set) and B (null), the alert names B and false
      // is returned.
      if (opv.getValue() == null || opv.getValue() instanceof OiscfObject)
      {
        String sMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_ARGUMENT_VALUE_REQUIRED"),
                                           new Object[] {opv.getProperty()});
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(sMsg, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
        oAlert.dispose();
        return false;
      }
    }
    return true;
  }

  public void requestFocus()
  {
    m_oGrid.requestFocus();
  }
}
