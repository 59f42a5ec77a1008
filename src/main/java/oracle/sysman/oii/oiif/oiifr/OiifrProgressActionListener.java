/*
 * Callbacks for install progress: byte and percentage counts, the current component, the bounds of
 * deinstalls and phases, and suspend and resume.
 */
package oracle.sysman.oii.oiif.oiifr;

import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Follows the progress of the install phases (OiifrProgressPhases): the bytes
 * and percentage done, the component being worked on, and the start and end
 * of each phase.
 */
public interface OiifrProgressActionListener extends OiixProgressListener
{
  void removeBytes(int nBytes);

  void addPercentage(int nPercent);

  void onCurrentComponent(String sComp);

  void onStartDeinstall();

  void onDoneDeinstall();

  /**
   * Paired with onDonePhase for the same phase number.
   */
  void onStartPhase(int nPhase);

  void onDonePhase(int nPhase);

  /** the work was suspended (the user asked to stop) */
  void onSuspend();

  /** the work goes on again */
  void onResume();

  /** true when phases report through onStartPhase/onDonePhase */
  boolean isNewProgressUsed();

  void setTitle(String sTitle);
}
