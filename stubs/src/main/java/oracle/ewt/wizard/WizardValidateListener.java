// Stand-in for the maker's UI library: checks a wizard page before the user leaves it forward.
package oracle.ewt.wizard;

import java.util.EventListener;

public interface WizardValidateListener extends EventListener
{
  /** Cancel the event to keep the user on the page. */
  void wizardValidatePage(WizardEvent e);
}
