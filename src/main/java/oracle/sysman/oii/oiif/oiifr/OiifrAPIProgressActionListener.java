/*
 * A progress listener that also receives onCancel when the session is cancelled.
 */
package oracle.sysman.oii.oiif.oiifr;

/**
 * A progress listener of a program that drives the installer through its
 * API; it is told when the session was cancelled.
 */
public interface OiifrAPIProgressActionListener extends OiifrProgressActionListener
{
  void onCancel();
}
