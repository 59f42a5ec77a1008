/*
 * Builds a right-aligned row of up to three buttons, all wired to one listener.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The OK / Cancel / Help button row of a dialog. The dialog (an ActionListener) hears the
 * buttons. The button mask says which are shown: OK 1, Cancel 2, Help 4 (all by default).
 */
public class OisurOKPanel extends EwtContainer
{
  public static final long OK = 1L;
  public static final long CANCEL = 2L;
  public static final long HELP = 4L;

  private final PushButton m_oOK = new PushButton(OisruUIResourceLoader.getString("S_OK"));
  private final PushButton m_oCancel = new PushButton(OisruUIResourceLoader.getString("S_CANCEL"));
  private final PushButton m_oHelp = new PushButton(OisruUIResourceLoader.getString("S_HELP"));

  public OisurOKPanel(ActionListener oOwner)
  {
    this(oOwner, OK | CANCEL | HELP);
  }

  public OisurOKPanel(ActionListener oOwner, long lButtons)
  {
    super(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    // Buttons and mask bits are paired by index. The owner is added to every button, even those
    // left out of the row.
    PushButton[] aoButtons = { m_oOK, m_oCancel, m_oHelp };
    long[] alBits = { OK, CANCEL, HELP };
    for (int i = 0; i < aoButtons.length; i++)
    {
      if (oOwner != null)
        aoButtons[i].addActionListener(oOwner);
      if ((lButtons & alBits[i]) != 0)
        add(aoButtons[i]);
    }
    // OK is the default button when shown, otherwise Cancel, otherwise none. Example: mask 6
    // (Cancel | Help) shows Cancel and Help and makes Cancel the default.
    if ((lButtons & OK) != 0)
      m_oOK.setDefault(true);
    else if ((lButtons & CANCEL) != 0)
      m_oCancel.setDefault(true);
  }

  public PushButton getOKButton()
  {
    return m_oOK;
  }

  public PushButton getCancelButton()
  {
    return m_oCancel;
  }

  public PushButton getHelpButton()
  {
    return m_oHelp;
  }
}
