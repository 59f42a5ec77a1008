/*
 * OiizStageVerifier logs each progress message and then passes it here when a callback is given.
 */
package oracle.sysman.oii.oiiz;

/**
 * Receives the progress messages of the stage tools.
 */
public interface OiizCallback
{
  void appendToMessage(String sMessage);
}
