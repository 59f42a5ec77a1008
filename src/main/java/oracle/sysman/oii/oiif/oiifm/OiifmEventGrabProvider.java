/*
 * Holds one flag per window, which the code that holds back input sets and reads: whether the
 * window's event consumer has been added.
 */
package oracle.sysman.oii.oiif.oiifm;

/**
 * A window that can hold back the user's input (while the installer works):
 * it tells whether the consumer of its events is in place.
 */
public interface OiifmEventGrabProvider
{
  boolean getEventConsumerAdded();

  void setEventConsumerAdded(boolean bAdded);
}
