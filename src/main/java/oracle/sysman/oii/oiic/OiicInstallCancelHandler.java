/*
 * Three forms of the cancel question, plus dispose to release the handler.
 */
package oracle.sysman.oii.oiic;

/**
 * Asked what to do when the user (or the API client) cancels: the answer is the choice made
 * (2 ends the session).
 */
public interface OiicInstallCancelHandler
{
   public int doCancelOperation();

   public int doCancelOperation(String sMsg);

   public int doCancelOperation(boolean bExit);

   public void dispose();
}
