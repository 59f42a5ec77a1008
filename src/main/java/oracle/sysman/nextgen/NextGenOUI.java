/*
 * Installer entry points. Each is driven by one OUIConfig and reports success as a boolean,
 * declaring no checked exception.
 */
package oracle.sysman.nextgen;

import oracle.sysman.nextgen.config.OUIConfig;

/** Installs, clones and patches homes from a configuration; each call tells whether it worked. */
public interface NextGenOUI
{
  boolean doInstall(OUIConfig oConfig);

  boolean doClone(OUIConfig oConfig);

  boolean doPatch(OUIConfig oConfig);

  boolean doApplyPatch(OUIConfig oConfig);
}
