/*
 * Returns the shared NextGenAutoUpdatesImpl instance, so callers see only the interface.
 */
package oracle.sysman.nextgen;

import oracle.sysman.nextgen.patching.NextGenAutoUpdatesImpl;

/** Hands out the automatic updates of this installer run. */
public class NextGenAutoUpdatesFactory
{
  public static NextGenAutoUpdates getNextGenAutoUpdates()
  {
    return NextGenAutoUpdatesImpl.getInstance();
  }
}
