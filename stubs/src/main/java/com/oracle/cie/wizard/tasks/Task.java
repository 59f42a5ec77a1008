// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

/** A step of a wizard workflow. */
public interface Task
{
}
