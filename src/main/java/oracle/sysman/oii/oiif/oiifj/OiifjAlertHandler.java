/*
 * Both displayAlert forms end in the seven-argument one. It builds matching lists of labels and
 * button flags, shows them through JOptionPane and maps the chosen index back to a flag. The icon
 * type, or the alert type when no icon type matches, picks the JOptionPane message type.
 */
package oracle.sysman.oii.oiif.oiifj;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;

/**
 * Shows alerts as dialogs over a window. The buttons are the flags of the
 * button type: Yes (OK when alone), No, Cancel. Without a display the
 * message is written out and the default button is the answer.
 */
public class OiifjAlertHandler implements OiifmAlertHandler
{
  private Component m_parent;
  private boolean m_bModal;

  public OiifjAlertHandler(Component parent)
  {
    this(parent, true);
  }

  public OiifjAlertHandler(Component parent, boolean bModal)
  {
    m_parent = parent;
    m_bModal = bModal;
  }

  public int displayAlert(String sTitle, String sMsg, int iconType, int buttonType,
                          int defaultButton, int alertType)
  {
    return displayAlert(sTitle, sMsg, iconType, buttonType, defaultButton, alertType, false);
  }

  public int displayAlert(String sTitle, String sMsg, int iconType, int buttonType,
                          int defaultButton, int alertType, boolean bSelectable)
  {
    // A button type of 0 means a single OK button.
    if (buttonType == 0)
      buttonType = OiifmAlert.BUTTON_YES;
    if (GraphicsEnvironment.isHeadless())
    {
      System.out.println((sTitle == null ? "" : sTitle + ": ") + sMsg);
      // Without a display nobody can answer, so the default button wins, or Yes when no default is
      // given.
      return (defaultButton != 0) ? defaultButton : OiifmAlert.BUTTON_YES;
    }
    List<String> labels = new ArrayList<String>();
    List<Integer> ids = new ArrayList<Integer>();
    // The Yes button is labelled OK unless No is offered too.
    boolean bYesNo = (buttonType & OiifmAlert.BUTTON_NO) != 0;
    if ((buttonType & OiifmAlert.BUTTON_YES) != 0)
    {
      labels.add(bYesNo ? "Yes" : "OK");
      ids.add(OiifmAlert.BUTTON_YES);
    }
    if (bYesNo)
    {
      labels.add("No");
      ids.add(OiifmAlert.BUTTON_NO);
    }
    if ((buttonType & OiifmAlert.BUTTON_CANCEL) != 0)
    {
      labels.add("Cancel");
      ids.add(OiifmAlert.BUTTON_CANCEL);
    }
    // The int is boxed to an Integer, so indexOf compares flags by value. A default not among the
    // buttons gives -1, and the first button becomes the initial one.
    int def = ids.indexOf(defaultButton);
    Object message = sMsg;
    // A message over 80 characters, or one to be selectable, goes into a read-only text area that
    // wraps at 60 columns. Past 400 characters it shows 15 rows and scrolls.
    if (sMsg != null && (bSelectable || sMsg.length() > 80))
    {
      // long messages are wrapped; very long ones scroll
      JTextArea area = new JTextArea(sMsg);
      area.setColumns(60);
      area.setEditable(false);
      area.setLineWrap(true);
      area.setWrapStyleWord(true);
      area.setOpaque(false);
      if (sMsg.length() > 400)
      {
        area.setRows(15);
        message = new JScrollPane(area);
      }
      else
        message = area;
    }
    // With custom options, JOptionPane returns the index of the chosen label, which lines up with
    // ids.
    int ans = JOptionPane.showOptionDialog(m_parent, message, sTitle, JOptionPane.DEFAULT_OPTION,
                                           messageType(iconType, alertType), null,
                                           labels.toArray(), def >= 0 ? labels.get(def) : labels.get(0));
    // Closing the dialog gives a negative answer, mapped to the mildest button offered: Cancel,
    // else No, else the first; e.g. Yes|No closed answers No.
    if (ans < 0)
      return ids.contains(OiifmAlert.BUTTON_CANCEL) ? OiifmAlert.BUTTON_CANCEL
           : ids.contains(OiifmAlert.BUTTON_NO) ? OiifmAlert.BUTTON_NO : ids.get(0);
    return ids.get(ans);
  }

  private static int messageType(int iconType, int alertType)
  {
    switch (iconType)
    {
      case OiifmAlert.TYPE_STOP:
        return JOptionPane.ERROR_MESSAGE;
      case OiifmAlert.TYPE_CAUTION:
        return JOptionPane.WARNING_MESSAGE;
      case OiifmAlert.TYPE_NOTE:
        return JOptionPane.INFORMATION_MESSAGE;
      default:
        // Icon types outside the three fall back to the alert type; anything else shows as a plain
        // message.
        return (alertType == OiifmAlert.WARNING) ? JOptionPane.WARNING_MESSAGE
             : (alertType == OiifmAlert.ERROR) ? JOptionPane.ERROR_MESSAGE : JOptionPane.PLAIN_MESSAGE;
    }
  }
}
