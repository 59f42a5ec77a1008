// Stand-in for the maker's UI library: a wizard over pages added one by one.
package oracle.ewt.wizard;

import java.util.ArrayList;
import java.util.List;

public class ReentrantWizard extends BaseWizard
{
  private final List<WizardPage> m_pages = new ArrayList<WizardPage>();

  public void addPage(WizardPage page)
  {
    addPage(page, null);
  }

  /** Adds the page after the given one, or at the end when it is null. */
  public void addPage(WizardPage page, WizardPage after)
  {
    int i = after == null ? -1 : m_pages.indexOf(after);
    m_pages.add(i < 0 ? m_pages.size() : i + 1, page);
    enableButtons();
  }

  protected List<WizardPage> getPages()
  {
    return new ArrayList<WizardPage>(m_pages);
  }
}
