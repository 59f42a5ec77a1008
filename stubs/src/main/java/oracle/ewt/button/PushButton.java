// Stand-in for the maker's UI library: a push button (Swing JButton).
package oracle.ewt.button;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class PushButton extends JButton
{
  private boolean m_bLeftmost;
  private boolean m_bRightmost;

  public PushButton()
  {
  }

  public PushButton(String text)
  {
    super(text);
  }

  public PushButton(Image image)
  {
    super(image == null ? null : new ImageIcon(image));
  }

  /** Makes this the default button of its window (pressed by Enter). */
  public void setDefault(boolean b)
  {
    javax.swing.JRootPane root = getRootPane();
    if (root != null)
      root.setDefaultButton(b ? this : (root.getDefaultButton() == this ? null : root.getDefaultButton()));
    else
      putClientProperty("ewt.default", b ? Boolean.TRUE : null);
  }

  public void addNotify()
  {
    super.addNotify();
    if (getClientProperty("ewt.default") != null && getRootPane() != null)
      getRootPane().setDefaultButton(this);
  }

  public void setMnemonicChar(char c)
  {
    setMnemonic(c);
  }

  public void setToolTipValue(String text)
  {
    setToolTipText(text);
  }

  /** Position in a row of buttons; kept for the row's look only. */
  public void setLeftmost(boolean b)
  {
    m_bLeftmost = b;
  }

  public void setRightmost(boolean b)
  {
    m_bRightmost = b;
  }
}
