// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.wizard.tasks;

public @interface TaskAttribute 
{
}
