// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

/** A task failed. */
public class TaskExecutionException extends Exception
{
  private final transient Task m_oTask;

  public TaskExecutionException(Task oTask, String sMsg)
  {
    this(oTask, sMsg, null);
  }

  public TaskExecutionException(Task oTask, String sMsg, Throwable t)
  {
    super(sMsg, t);
    m_oTask = oTask;
  }
}
