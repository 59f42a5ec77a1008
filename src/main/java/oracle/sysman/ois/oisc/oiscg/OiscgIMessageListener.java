package oracle.sysman.ois.oisc.oiscg;

import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;

/**
 * Receives the progress and error messages of the packaging tool's verify, stage and load steps.
 */
public interface OiscgIMessageListener
{
  /** Shows one progress line. */
  public void displayProgressMessage(String sMsg);

  /** Shows an error, warning or information entry. */
  public void displayProgressMessage(OiscuErrorInformation oErr);
}
