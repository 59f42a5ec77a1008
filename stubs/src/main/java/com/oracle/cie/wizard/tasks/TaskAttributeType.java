// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

/** The kind of value a task attribute takes. */
public enum TaskAttributeType
{
  STRING,
  BOOLEAN,
  INTEGER,
  CLASS
}
