// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.gui.tasks;

import java.util.logging.Logger;

import javax.swing.JComponent;

import com.oracle.cie.wizard.gui.GUITaskContext;
import com.oracle.cie.wizard.tasks.Task;
import com.oracle.cie.wizard.tasks.TaskContext;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

/**
 * A task with a wizard page: configured with its context, it makes its page (createUI) and says
 * whether the user may leave it forwards (okNext) or backwards (okPrev).
 */
public abstract class AbstractGUITask implements Task
{
  protected final Logger _logger = Logger.getLogger(getClass().getName());
  protected GUITaskContext _context;
  /** The catalogue of the task's texts and messages. */
  protected String _namespace;

  public void setNamespace(String sNamespace)
  {
    _namespace = sNamespace;
  }

  public void configure(GUITaskContext context) throws TaskExecutionException
  {
    _context = context;
  }

  public TaskContext getContext()
  {
    return _context;
  }

  public abstract JComponent createUI();

  public boolean okNext()
  {
    return true;
  }

  public boolean okPrev()
  {
    return true;
  }
}
