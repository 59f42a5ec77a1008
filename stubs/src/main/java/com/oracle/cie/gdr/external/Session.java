// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;

/** An installation or deinstallation of the engine, for one home. */
public interface Session
{
  File getHomeDir();
}
