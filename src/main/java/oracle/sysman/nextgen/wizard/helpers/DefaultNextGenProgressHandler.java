package oracle.sysman.nextgen.wizard.helpers;

import com.oracle.cie.common.util.ResourceBundleManager;

import oracle.sysman.oii.oiif.oiifr.OiifrAPIProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;

/**
 * This is a default Progress Handler class which prints the installer progress onto stdOut.
 * User can customize its behavior by extending it and overriding its methods.
 */

public class DefaultNextGenProgressHandler implements OiifrAPIProgressActionListener
{


  /**
   * Current installation phase
   */
  private int _currentPhase = -1;

  /**
   * Total number of bytes involved in the current operation
   */
  private long _totalBytes = 0;

  /**
   * Total bytes processed so far
   */
  private long _processedBytes = 0;

  /**
   * Percentage of completion reported so far
   */
  private int _percentageCompletion = 0;

  @Override
  public void setTotalBytes(long bytes)
  {
    // reset() zeroes _totalBytes too, so it must run before the new total is stored; each
    // operation then restarts from 0 bytes and 0%.
    reset();
    _totalBytes = bytes;
  }

  /**
   * Set Status method is used to print the status/verbose string on to stdOut for all install phases.
   * 
   * @param status
   */
  @Override
  public void setStatus(String status)
  {
    System.out.println("\n"+status);
  }

  /**
   * This adds number of bytes to be processed by the installer during various phases
   * 
   * @param bytes
   */
  @Override
  public void addBytes(int bytes)
  {
    // A zero-byte update changes nothing and is not printed.
    if (bytes == 0)
    {
      return;
    }

    if (_totalBytes > 0)
    {
      _processedBytes += bytes;
      double dPercent = (_processedBytes * 100.0) / _totalBytes;
      // Values below 50 round up and the rest truncate, e.g. 1 of 300 bytes (0.33%) shows 1, while
      // 299 of 300 (99.67%) shows 99.
      int percent = dPercent < 50 ? (int) Math.ceil(dPercent) : (int) dPercent;
      // Byte progress never prints 100; that comes only from onDoneProgress in the save inventory
      // phase or from an unknown total.
      percent = Math.min(percent, 99);

      setPercentage(percent);
    }
    else
    {
      // With no total known, any nonzero byte count reports completion at once.
      setPercentage(100);
    }
  }

  /**
   * This removes number of bytes to be processed by the installer during various phases. This method is not used.
   * 
   * @param bytes
   */
  @Override
  public void removeBytes(int bytes)
  {

  }

  /**
   * This is called when the current Progress Bar is finished.
   * 
   */
  @Override
  public void onDoneProgress()
  {
    // Only the end of the save inventory phase prints 100; other finished progress bars print
    // nothing.
    if (_currentPhase == OiifrProgressPhases.SAVE_INVENTORY_PHASE)
    {
      updatePercentage(100);
    }
  }

  /**
   * This adds the total percentage of any of the progress Bars to the final percentage visible to the user on the console.
   * 
   * @param percent
   */
  @Override
  public void addPercentage(int percent)
  {
    int value = _percentageCompletion + percent;

    // Keeps the byte count in step with the added share, e.g. 10% of 2000 total bytes adds 200;
    // the division truncates.
    _processedBytes += (percent * _totalBytes) / 100;
    value = Math.min(value, 99);
    // This goes straight to updatePercentage, so it prints even when the value does not rise.
    updatePercentage(value);
  }

  /**
   * This function sets the name of the component which is currently getting installed and prints the same onto the stdout.
   * 
   * @param Comp
   */
  @Override
  public void onCurrentComponent(String Comp)
  {

    // phase 8192 reports feature sets rather than components
    if (_currentPhase == OiifrProgressPhases.POST_FEATURE_INSTALL)
    {
      System.out.println("\n Feature Set : "+Comp);
    }
    else
    {
      System.out.println("\n Component : "+Comp);
    }
    String[] msgArr = {Comp};
    System.out.println("\n"+OiifrProgressPhases.getComponentInProgressString(_currentPhase, msgArr));
  }

  @Override
  public void onStartDeinstall()
  {
    System.out.println(getI18nString("Silent.deinstall.start.message"));
  }

  @Override
  public void onDoneDeinstall()
  {
    System.out.println(getI18nString("Silent.deinstall.completion.message"));
  }

  /**
   * This is is just used to identify the installation phase that has already started and it also prints the same to the console.
   * 
   * @param phaseType
   */
  @Override
  public void onStartPhase(int phaseType)
  {
    _currentPhase = phaseType;
    System.out.println("\n"+OiifrProgressPhases.getPhasePendingString(phaseType));
  }

  /**
   * This is is just used to indicate that the particular Installation Phase is finished and prints that message to the console.
   * 
   * @param phaseType
   */
  @Override
  public void onDonePhase(int phaseType)
  {
    System.out.println("\n"+OiifrProgressPhases.getPhaseDoneString(phaseType));
  }

  @Override
  public void onSuspend()
  {
    System.out.println(getI18nString("Silent.operation.suspend.message"));
  }

  @Override
  public void onResume()
  {
    System.out.println(getI18nString("Silent.operation.resume.message"));
  }

  @Override
  public boolean isNewProgressUsed()
  {
    return false;
  }

  @Override
  public void setTitle(String status)
  {

  }

  /**
   * This function prints Cancel Message for the Installer Cancellation cases to the console.
   */
  @Override
  public void onCancel()
  {
    System.out.println(getI18nString("Silent.operation.cancel.message"));
  }

  private void reset()
  {
    _totalBytes = 0;
    _processedBytes = 0;
    _percentageCompletion = 0;
  }

  private void updatePercentage(int percent)
  {

    System.out.println(" " +percent +"%");
    _percentageCompletion = percent;
  }

  private void setProgressPercentage(int newPercent)
  {
    int currentPercent = _percentageCompletion;

    // The shown percentage only ever rises; an equal or lower value is not printed again.
    if (currentPercent >= newPercent)
    {
      return;
    }

    updatePercentage(newPercent);
  }

  private void setPercentage(int newPercent)
  {
    int currentPercent = _percentageCompletion;

    if (currentPercent >= newPercent)
    {
      return;
    }

    setProgressPercentage(newPercent);
  }

  private String getI18nString(String key)
  {
    String value = ResourceBundleManager.getString("nginst", key);
    // A missing resource key prints an empty line instead of failing.
    return value == null ? "" : value;
  }
}
