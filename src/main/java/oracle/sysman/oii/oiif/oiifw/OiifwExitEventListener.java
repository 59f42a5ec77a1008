/*
 * Declares one callback, onExit, with no arguments, no result and no checked exceptions.
 */
package oracle.sysman.oii.oiif.oiifw;

/**
 * Told when the user leaves the installer.
 */
public interface OiifwExitEventListener
{
  void onExit();
}
