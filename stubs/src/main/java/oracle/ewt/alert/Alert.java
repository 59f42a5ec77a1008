// Stand-in for the maker's UI library: a modal message box. The button mask is a sum of
// YES/OK (1), NO (2) and CANCEL (4); runAlert returns the bit of the pressed button.
package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import oracle.ewt.button.PushButton;

public class Alert extends JDialog
{
  public static final int YES = 1;
  public static final int NO = 2;
  public static final int CANCEL = 4;

  private static final String[] TYPE_ICONS =
    { "OptionPane.errorIcon", "OptionPane.warningIcon", "OptionPane.informationIcon", "OptionPane.questionIcon" };

  private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final JButton[] m_standard = new JButton[3];
  private int m_iMask;
  private int m_iResult;

  public Alert(Frame owner, String message, int type, int buttonMask)
  {
    super(owner, true);
    build(message, type, buttonMask);
  }

  public Alert(Dialog owner, String message, int type, int buttonMask)
  {
    super(owner, true);
    build(message, type, buttonMask);
  }

  private void build(String message, int type, int buttonMask)
  {
    m_iMask = buttonMask;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JTextArea text = new JTextArea(message == null ? "" : message);
    text.setEditable(false);
    text.setOpaque(false);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    text.setColumns(40);
    text.setFont(new JLabel().getFont());
    JPanel body = new JPanel(new BorderLayout(12, 0));
    body.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
    Icon icon = type >= 0 && type < TYPE_ICONS.length ? UIManager.getIcon(TYPE_ICONS[type]) : null;
    if (icon != null)
      body.add(new JLabel(icon), BorderLayout.WEST);
    body.add(text, BorderLayout.CENTER);
    boolean bYesNo = (buttonMask & NO) != 0;
    String[] labels = { bYesNo ? "Yes" : "OK", "No", "Cancel" };
    for (int i = 0; i < 3; i++)
    {
      final int bit = 1 << i;
      if ((buttonMask & bit) == 0)
        continue;
      m_standard[i] = new PushButton(labels[i]);
      m_standard[i].addActionListener(e -> close(bit));
      m_buttons.add(m_standard[i]);
    }
    getContentPane().add(body, BorderLayout.CENTER);
    getContentPane().add(m_buttons, BorderLayout.SOUTH);
    for (JButton b : m_standard)
      if (b != null)
      {
        getRootPane().setDefaultButton(b);
        break;
      }
  }

  private void close(int result)
  {
    m_iResult = result;
    setVisible(false);
  }

  /** Makes the button of the given bit the one Enter presses. */
  public void setDefaultButton(int bit)
  {
    for (int i = 0; i < 3; i++)
      if ((1 << i) == bit && m_standard[i] != null)
        getRootPane().setDefaultButton(m_standard[i]);
  }

  /** Adds a button before the standard ones; pressing it closes the alert (result 0). */
  public void addDismissButton(PushButton button)
  {
    button.addActionListener(e -> close(0));
    m_buttons.add(button, 0);
  }

  /** The button that cancels the alert: Cancel, else No, else OK. */
  public Component getCancelComponent()
  {
    for (int i = 2; i >= 0; i--)
      if (m_standard[i] != null)
        return m_standard[i];
    return null;
  }

  /** Shows the alert and waits for the user; closing the window counts as its cancel button. */
  public int runAlert()
  {
    m_iResult = (m_iMask & CANCEL) != 0 ? CANCEL : (m_iMask & NO) != 0 ? NO : YES;
    pack();
    if (getLocation().x == 0 && getLocation().y == 0)
      setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_iResult;
  }
}
