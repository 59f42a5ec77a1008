// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.wizard.silent.tasks;

public abstract class AbstractSilentTask 
{
}
