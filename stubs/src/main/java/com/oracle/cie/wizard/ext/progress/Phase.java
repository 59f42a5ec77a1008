// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.ext.progress;

/** A named step of a progress operation. */
public abstract class Phase
{
  /** Where a phase stands. */
  public enum Status
  {
    NOT_STARTED,
    IN_PROGRESS,
    PASSED,
    FAILED
  }
}
