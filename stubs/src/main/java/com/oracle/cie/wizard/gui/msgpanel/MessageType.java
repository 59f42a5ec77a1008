// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.gui.msgpanel;

/** How serious a validation message is. */
public enum MessageType
{
  ERROR,
  WARNING,
  INFO
}
