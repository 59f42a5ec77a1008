// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import com.oracle.cie.dependency.DependencyException;

/** A removal from a home. */
public interface DeInstallerSession extends Session
{
  /** Checks that what is to be removed is there and nothing left needs it. */
  void validateDeInstallation() throws DependencyException;
}
