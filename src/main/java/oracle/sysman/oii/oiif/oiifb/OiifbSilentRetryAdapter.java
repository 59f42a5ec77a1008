/*
 * One doModal does all the choosing; the two shorter forms only fill in the message, flags or type
 * given to the constructor, so setEnableCancel applies to all three.
 */
package oracle.sysman.oii.oiif.oiifb;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * The retry question of a session without windows. Nobody can fix the cause, so retrying (2) is
 * never chosen: the message is written and the answer is ignore (4) when offered, else stop
 * (16), else close (32), else the first choice offered. Choices: 2 retry, 4 ignore, 16 stop,
 * 32 close.
 */
public class OiifbSilentRetryAdapter implements OiifbIRetry
{
   private String m_sMsg;
   private int m_iFlags;
   private int m_iType;
   private boolean m_bEnableCancel = true;

   public OiifbSilentRetryAdapter(String sMsg, int iFlags, int iType)
   {
      m_sMsg = sMsg;
      m_iFlags = iFlags;
      m_iType = iType;
   }

   /** With cancel disabled, stop (16) and close (32) are not chosen. */
   public void setEnableCancel(boolean bEnable)
   {
      m_bEnableCancel = bEnable;
   }

   public int doModal()
   {
      return doModal(m_sMsg, m_iFlags, m_iType);
   }

   public int doModal(String sMsg)
   {
      return doModal(sMsg, m_iFlags, m_iType);
   }

   public int doModal(String sMsg, int iFlags, int iType)
   {
      if (sMsg != null && sMsg.length() > 0)
         OiiolTextLogger.writeMessageToConsole(sMsg);
      // Clearing both bits makes the stop and close checks below pass them by; e.g. flags 4|16|32
      // with cancel disabled become 4.
      if (!m_bEnableCancel)
         iFlags &= ~(16 | 32);
      if ((iFlags & 4) != 0)
         return 4;
      if ((iFlags & 16) != 0)
         return 16;
      if ((iFlags & 32) != 0)
         return 32;
      // Reached only when none of 4, 16 or 32 is set; lowestOneBit keeps the smallest flag left,
      // e.g. 8|64 gives 8, and no flags at all give 0.
      return Integer.lowestOneBit(iFlags);
   }
}
