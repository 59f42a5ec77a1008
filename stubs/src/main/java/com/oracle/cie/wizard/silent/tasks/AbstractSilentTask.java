// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.silent.tasks;

import java.util.logging.Logger;

import com.oracle.cie.wizard.tasks.Task;
import com.oracle.cie.wizard.tasks.TaskContext;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

/** A task without a page: configured with its context, then executed. */
public abstract class AbstractSilentTask implements Task
{
  protected final Logger _logger = Logger.getLogger(getClass().getName());
  protected TaskContext _context;
  /** The catalogue of the task's texts and messages. */
  protected String _namespace;

  public void setNamespace(String sNamespace)
  {
    _namespace = sNamespace;
  }

  public void configure(TaskContext context) throws TaskExecutionException
  {
    _context = context;
  }

  public abstract void execute() throws TaskExecutionException;
}
