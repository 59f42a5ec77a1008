// Stand-in for the maker's UI library: a wizard event. Page validation (2000) can be canceled to
// keep the user on the page; 2001 tells the selected page changed.
package oracle.ewt.wizard;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class WizardEvent extends EventObject implements Cancelable
{
  public static final int WIZARD_VALIDATE_PAGE = 2000;
  public static final int WIZARD_SELECTION_CHANGED = 2001;
  public static final int WIZARD_FINISHED = 2002;
  public static final int WIZARD_CANCELED = 2003;
  public static final int WIZARD_APPLY_STATE = 2004;

  private final int m_iID;
  private final WizardPage m_page;
  private boolean m_bCanceled;

  public WizardEvent(Object source, int id, WizardPage page)
  {
    super(source);
    m_iID = id;
    m_page = page;
  }

  public int getID()
  {
    return m_iID;
  }

  public WizardPage getPage()
  {
    return m_page;
  }

  public void cancel()
  {
    m_bCanceled = true;
  }

  public boolean isCanceled()
  {
    return m_bCanceled;
  }
}
