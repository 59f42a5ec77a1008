/*
 * Answers a question a windowless session cannot show: the message, if any, goes to the console
 * and an answer is picked from the offered flags with no waiting.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * The question a session without windows cannot ask: the message is written and the answer is
 * the default one, skip (4) when offered, else the first choice offered.
 */
public class OiicSilentModeCancelHandler implements OiicInstallCancelHandler
{
   private OiicSilentInterfaceManager m_im;
   private int m_iFlags;
   private String m_sMsg;

   public OiicSilentModeCancelHandler(OiicSilentInterfaceManager im, int iFlags, String sMsg, int iType)
   {
      m_im = im;
      m_iFlags = iFlags;
      m_sMsg = sMsg;
   }

   public int doCancelOperation()
   {
      return doCancelOperation(m_sMsg);
   }

   public int doCancelOperation(String sMsg)
   {
      if (sMsg != null && sMsg.length() > 0)
         OiiolTextLogger.writeMessageToConsole(sMsg);
      if ((m_iFlags & 4) != 0)
         return 4;
      // Skip (4) is always chosen when offered. Otherwise the lowest bit set wins: flags 10 (8+2)
      // give 2. Flags 0 give 0.
      return Integer.lowestOneBit(m_iFlags);
   }

   public int doCancelOperation(boolean bExit)
   {
      return doCancelOperation(m_sMsg);
   }

   public void dispose()
   {
      m_im = null;
   }
}
