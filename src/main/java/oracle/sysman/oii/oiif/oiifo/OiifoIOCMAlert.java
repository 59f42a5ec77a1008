package oracle.sysman.oii.oiif.oiifo;

/**
 * Shows the messages of the configuration manager pages.
 */
public interface OiifoIOCMAlert
{
  /**
   * @param alertType icon of the alert
   * @param userChoices the buttons (1 OK/Yes, 2 No, ...)
   * @return the button chosen
   */
  int showAlert(String sTitle, String sMessage, int alertType, int userChoices,
                int defaultChoice, int severity);
}
