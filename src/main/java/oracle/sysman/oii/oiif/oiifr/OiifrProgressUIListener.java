package oracle.sysman.oii.oiif.oiifr;

/**
 * Told what the user asks on a progress page: to stop (cancel), to confirm
 * the stop, or to go on (resume).
 */
public interface OiifrProgressUIListener
{
  /** the user asked to stop; the work is suspended until confirmed or resumed */
  void onCancel();

  /** the user confirmed the stop; cancelSession ends the whole session */
  void onCancelConfirm(boolean cancelSession);

  /** the user chose to go on */
  void onResume();
}
