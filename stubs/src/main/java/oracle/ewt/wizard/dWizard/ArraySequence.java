// Stand-in for the maker's UI library: a sequence of pages and nested sequences, in array order.
package oracle.ewt.wizard.dWizard;

import java.util.ArrayList;
import java.util.List;

import oracle.ewt.wizard.WizardPage;

public class ArraySequence implements WizardSequence
{
  private final Object[] m_items;

  /** Each item is a WizardPage or a WizardSequence. */
  public ArraySequence(Object[] items)
  {
    m_items = items == null ? new Object[0] : items.clone();
  }

  public List<WizardPage> getPages()
  {
    List<WizardPage> l = new ArrayList<WizardPage>();
    for (Object o : m_items)
      if (o instanceof WizardPage)
        l.add((WizardPage) o);
      else if (o instanceof WizardSequence)
        l.addAll(((WizardSequence) o).getPages());
    return l;
  }
}
