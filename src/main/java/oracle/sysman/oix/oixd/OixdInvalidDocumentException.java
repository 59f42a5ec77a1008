/*
 * Carries a message ID, available through getID, alongside the usual exception message.
 */
package oracle.sysman.oix.oixd;

/**
 * A document does not have the content expected; the ID names the message.
 */
public class OixdInvalidDocumentException extends Exception
{
   private String m_sID;

   public OixdInvalidDocumentException(String sID, String sMsg)
   {
      super(sMsg);
      m_sID = sID;
   }

   public String getID()
   {
      return m_sID;
   }
}
