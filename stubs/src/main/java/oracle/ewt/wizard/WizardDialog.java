// Stand-in for the maker's UI library: a modal dialog that runs a wizard until it finishes or is
// canceled (closing the window cancels).
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class WizardDialog extends JDialog
{
  private final BaseWizard m_wizard;
  private boolean m_bFinished;

  public WizardDialog(BaseWizard wizard, Frame parent)
  {
    super(parent, true);
    m_wizard = wizard;
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    getContentPane().add(wizard, BorderLayout.CENTER);
    wizard.addWizardListener(new WizardListener()
    {
      public void wizardApplyState(WizardEvent e)
      {
      }

      public void wizardCanceled(WizardEvent e)
      {
        m_bFinished = false;
        setVisible(false);
      }

      public void wizardFinished(WizardEvent e)
      {
        m_bFinished = true;
        setVisible(false);
      }

      public void wizardSelectionChanged(WizardEvent e)
      {
      }
    });
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        m_wizard.cancel();
      }
    });
  }

  public BaseWizard getWizard()
  {
    return m_wizard;
  }

  public void setPreferredSize(int width, int height)
  {
    setPreferredSize(new Dimension(width, height));
  }

  /** Shows the wizard and waits; true when it was finished. */
  public boolean runDialog()
  {
    m_bFinished = false;
    m_wizard.getSelectedPage();
    if (!isPreferredSizeSet())
      pack();
    else
      setSize(getPreferredSize());
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_bFinished;
  }
}
