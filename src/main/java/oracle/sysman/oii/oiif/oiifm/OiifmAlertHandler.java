/*
 * Shows an alert through whatever the installer's caller registers: the title, message, icon,
 * buttons, default button and type go in, and the chosen button comes back.
 */
package oracle.sysman.oii.oiif.oiifm;

/**
 * Shows an alert and gives back the button chosen (OiifmAlert.BUTTON_*).
 * A program driving the installer through its API registers its own.
 */
public interface OiifmAlertHandler
{
  int displayAlert(String sTitle, String sMsg, int iconType, int buttonType, int defaultButton,
                   int alertType);

  int displayAlert(String sTitle, String sMsg, int iconType, int buttonType, int defaultButton,
                   int alertType, boolean bSelectable);
}
