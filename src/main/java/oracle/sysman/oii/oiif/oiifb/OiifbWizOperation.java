/*
 * A step is initialized, then operated on with the walking direction, then disposed at the end;
 * only getName has a body.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * A step of a wizard chain. doOperation returns 0 to go on to the next step and anything else
 * to go back; isBack tells that the step is entered going back.
 */
public interface OiifbWizOperation
{
   public void initialize() throws OiifbEndIterateException;

   public int doOperation(boolean isBack) throws OiifbEndIterateException;

   /** Releases what the step holds; it is not used afterwards. */
   public void dispose();

   /** Name of the step, for the log. */
   public default String getName()
   {
      // Defaults to the fully qualified class name, e.g. Outer$1 for an anonymous class.
      return getClass().getName();
   }
}
