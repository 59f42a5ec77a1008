package oracle.sysman.oii.oiif.oiifb;

/**
 * Told the outcome of the configuration tools.
 */
public interface OiifbConfigResultListener
{
   /** Every configuration tool that was run succeeded. */
   public void onAllToolsSucceeded();
}
