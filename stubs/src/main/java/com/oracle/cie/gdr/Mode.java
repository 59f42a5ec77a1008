// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

/** Whether metadata is read to install or to remove. */
public enum Mode
{
  INSTALL,
  DEINSTALL
}
