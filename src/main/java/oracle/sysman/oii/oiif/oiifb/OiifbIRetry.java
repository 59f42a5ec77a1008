/*
 * A caller shows the prompt through one of the doModal forms and acts on the choice it returns.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Asks whether to retry a failed step, ignore it or stop; doModal returns the choice.
 */
public interface OiifbIRetry
{
   public void setEnableCancel(boolean bEnable);

   public int doModal();

   public int doModal(String sMsg);

   public int doModal(String sMsg, int iFlags, int iType);
}
