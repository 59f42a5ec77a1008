// Stand-in for the maker's UI library: a page of a wizard (its content and label); a disabled
// page is skipped.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class WizardPage
{
  private final Component m_content;
  private String m_sLabel;
  private boolean m_bEnabled = true;
  private final List<WizardValidateListener> m_validators = new ArrayList<WizardValidateListener>();
  BaseWizard m_wizard;
  private JPanel m_view;

  public WizardPage(Component content, String label)
  {
    m_content = content;
    m_sLabel = label;
  }

  public Component getContent()
  {
    return m_content;
  }

  /** What the wizard shows for this page. */
  protected Component createView()
  {
    JPanel p = new JPanel(new BorderLayout());
    if (m_content != null)
      p.add(m_content, BorderLayout.CENTER);
    return p;
  }

  Component getView()
  {
    if (m_view == null)
    {
      m_view = new JPanel(new BorderLayout());
      m_view.add(createView(), BorderLayout.CENTER);
    }
    return m_view;
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public boolean isEnabled()
  {
    return m_bEnabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_bEnabled = enabled;
    if (m_wizard != null)
      m_wizard.enableButtons();
  }

  /** Position of the page among its wizard's enabled pages (those shown), -1 outside a wizard or when disabled. */
  public int getIndex()
  {
    return m_wizard == null ? -1 : m_wizard.enabledPages().indexOf(this);
  }

  public void addWizardValidateListener(WizardValidateListener l)
  {
    m_validators.add(l);
  }

  /** Asks the validate listeners; false when one canceled. */
  boolean validatePage(Object source)
  {
    WizardEvent e = new WizardEvent(source, WizardEvent.WIZARD_VALIDATE_PAGE, this);
    for (WizardValidateListener l : new ArrayList<WizardValidateListener>(m_validators))
    {
      l.wizardValidatePage(e);
      if (e.isCanceled())
        return false;
    }
    return true;
  }
}
