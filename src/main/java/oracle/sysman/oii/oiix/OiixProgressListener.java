package oracle.sysman.oii.oiix;

/**
 * Told of the progress of a long piece of work: a status line, the total amount and the amounts
 * done, and the end.
 */
public interface OiixProgressListener
{
   /** Shows the message of the step now running. */
   public void setStatus(String sStatus);

   /** Sets the total amount of work (bytes or steps). */
   public void setTotalBytes(long lTotal);

   /** Adds an amount of work done. */
   public void addBytes(int nBytes);

   /** The work is finished. */
   public void onDoneProgress();
}
