package oracle.sysman.oii.oiif.oiifm;

/**
 * A script the root user must run after the install, and the nodes to run
 * it on.
 */
public interface OiifmIRootShInfo
{
  /** the script's path */
  String getScriptLocation();

  /** the nodes to run it on; empty for this machine alone */
  String[] getNodes();
}
