// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.wizard.gui.tasks;

public abstract class AbstractGUITask 
{
}
