/*
 * Three calls without arguments or results; the implementing work decides what each one does.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Work that shows its progress and can be paused, resumed or cancelled from the UI.
 */
public interface OiifbProgressControlListener
{
   public void suspendProgress();

   public void resumeProgress();

   public void cancelProgress();
}
