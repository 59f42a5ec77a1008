/*
 * Gives callers the NextGenInstaller interface while the instance itself comes from
 * NextGenInstallerImpl.getInstance, keeping the implementation class out of their imports.
 */
package oracle.sysman.nextgen.factory;

import oracle.sysman.nextgen.apis.NextGenInstaller;
import oracle.sysman.nextgen.impl.NextGenInstallerImpl;

/** Hands out the next-gen installer (one for the process, until it is disposed). */
public class NextGenInstallerFactory
{
  public static NextGenInstaller getInstaller()
  {
    return NextGenInstallerImpl.getInstance();
  }
}
