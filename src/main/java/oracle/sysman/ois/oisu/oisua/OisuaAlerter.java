/*
 * Turns messages into modal eWT alerts on a given frame. The one-argument display picks title and
 * alert type from the message's leading word, strips a repeated title prefix, and does nothing
 * without a frame. The other variants take title, type and buttons directly, wrap the alert in
 * cursor changes, and keep its result for getAlertStatus. Each call replaces the stored alert,
 * which dispose() releases and which exists only after a display call.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Frame;

import oracle.ewt.alert.Alert;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Message listener interface for OISC
 */

public class OisuaAlerter implements OiscgIMessageListener
{
   private Frame        m_oFrame;
   /**
    * Every multi-argument display call overwrites this with its iButton.
    */
   private int          m_oAlertButton = 1;
   /**
    * Only the multi-argument variants store runAlert's result here; the prefix-based variant
    * leaves it unchanged.
    */
   private int          m_iStatus;
   private Alert        oAlert;

   public OisuaAlerter(Frame f)
   {
      m_oFrame = f;
   }

   /**
    * Display a progress message using eWT's Alerter
    *
    * @param sMsg is message to be displayed
    * 
    */
   public void displayProgressMessage(String sMsg)
   {
      String sTitle;
      int iAlertType = 0;

      if(m_oFrame != null)
      {
         if(sMsg == null)
         {
            // The replacement text starts with "bug", so a null message is shown with the S_BUG
            // title and type 2.
            sMsg = "BUG: Null string passed!!";
         }

         // Matching ignores case and is tried in order: "Warning: disk low" gets the S_WARNING
         // title and type 1, while unmatched text falls back to the error title with type 0.
         if(sMsg.toLowerCase().startsWith("fatal"))
         {
            sTitle = OisruUIResourceLoader.getString("S_FATAL");
            iAlertType = 0;
         }
         else if(sMsg.toLowerCase().startsWith("error"))
         {
            sTitle = OisruUIResourceLoader.getString("S_ERROR");
            iAlertType = 0;
         }
         else if(sMsg.toLowerCase().startsWith("warning"))
         {
            sTitle = OisruUIResourceLoader.getString("S_WARNING");
            iAlertType = 1;
         }
         else if(sMsg.toLowerCase().startsWith("bug"))
         {
            sTitle = OisruUIResourceLoader.getString("S_BUG");
            iAlertType = 2;
         }
         else
         {
            sTitle = OisruUIResourceLoader.getString("S_ERROR");
            iAlertType = 0;
         }

         //Title length+ ": "
         if(sMsg.toLowerCase().startsWith((sTitle + ": ").toLowerCase()))
            sMsg = sMsg.substring(sTitle.length()+(new String(": ")).length());
         oAlert = new Alert(m_oFrame, sMsg, iAlertType, 1);
         oAlert.setTitle(sTitle);
         oAlert.runAlert();
         oAlert.dispose();
      }
   }

   public void displayProgressMessage(String sMsg, String sTitle, int iAlertType, int iButton)
   {
      m_oAlertButton = iButton;
      OisuaCursorManager m_oCursorManager = OisuaCursorManager.getCursorManager();
      // The busy cursor covers building the alert and the default cursor is shown while it waits
      // for input; restoreCursor is then called once for each of those two changes.
      m_oCursorManager.setBusyCursor();
      oAlert = new Alert(m_oFrame, sMsg, iAlertType, m_oAlertButton);
      oAlert.setTitle(sTitle);
      m_oCursorManager.setDefaultCursor();      
      m_iStatus = oAlert.runAlert();      
      m_oCursorManager.restoreCursor();
      m_oCursorManager.restoreCursor();
   }

   public void displayProgressMessage (Frame oFrame, String sMsg, String sTitle, int iAlertType, int iButton)
   {
      m_oAlertButton = iButton ;
      OisuaCursorManager m_oCursorManager = OisuaCursorManager.getCursorManager() ;
		
      m_oCursorManager.setBusyCursor();
      // Parents the alert on the given frame instead of the stored one.
      oAlert = new Alert(oFrame, sMsg, iAlertType, m_oAlertButton) ;
      oAlert.setTitle(sTitle);
      m_oCursorManager.setDefaultCursor();
      m_iStatus = oAlert.runAlert();
      m_oCursorManager.restoreCursor();
      m_oCursorManager.restoreCursor();
   }

   public void displayProgressMessage(String sMsg, String sTitle, int iAlertType, int iButton, int iWidth, int iHeight)
   {
      m_oAlertButton = iButton;
      OisuaCursorManager m_oCursorManager = OisuaCursorManager.getCursorManager();
      m_oCursorManager.setBusyCursor();
      oAlert = new Alert(m_oFrame, sMsg, iAlertType, m_oAlertButton);
      oAlert.setTitle(sTitle);
      // iWidth and iHeight are used as the alert's screen x and y. OisuaApplication.init passes
      // half the screen size minus 200 and 130, giving (760, 410) on a 1920 by 1080 screen.
      oAlert.setLocation(iWidth, iHeight);
      m_oCursorManager.setDefaultCursor();      
      m_iStatus = oAlert.runAlert();      
      m_oCursorManager.restoreCursor();
      m_oCursorManager.restoreCursor();
   }

   public void displayProgressMessage(String sMsg, String sTitle, int iAlertType, int iButton, int iDefaultButton)
   {
      m_oAlertButton = iButton;
      OisuaCursorManager m_oCursorManager = OisuaCursorManager.getCursorManager();
      m_oCursorManager.setBusyCursor();
      oAlert = new Alert(m_oFrame, sMsg, iAlertType, m_oAlertButton);
      oAlert.setTitle(sTitle);
      oAlert.setDefaultButton(iDefaultButton);
      m_oCursorManager.setDefaultCursor();      
      m_iStatus = oAlert.runAlert();      
      m_oCursorManager.restoreCursor();
      m_oCursorManager.restoreCursor();
   }

   public void displayProgressMessage(OiscuErrorInformation oErr)
   {
      // A null error object is ignored; otherwise its error text goes through the prefix-based
      // variant, which also needs a frame.
      if(oErr != null)
         displayProgressMessage(oErr.getError());
   }

   public void setAlertStatus(int iStatus)
   {
      m_iStatus = iStatus;
   }

   public int getAlertStatus()
   {
      return m_iStatus;
   }

   public void setAlertButton(int iButton)
   {
      m_oAlertButton = iButton;
   }

   public int getAlertButton()
   {
      return m_oAlertButton;
   }

   public void dispose()
   {
      oAlert.dispose();
   }

}
