/*
 * Shows a single-button eWT alert from its own thread. Once started, run() builds the alert from
 * the stored frame, message, title and type. It switches the shared cursor manager's cursor while
 * the alert blocks, then restores it and disposes the alert. The two-argument constructor uses the
 * localized error title and type 0.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Frame;

import oracle.ewt.alert.Alert;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

public class OisuaAlertMessage extends Thread
{
   private Frame   m_oFrame;
   private String  m_message;
   private String  m_title;
   private int     m_type;

   public OisuaAlertMessage(Frame f, String message)
   {
      m_oFrame = f;
      m_message = message;
      m_title = OisruUIResourceLoader.getString("S_ERROR");
      m_type = 0;
   }

   public OisuaAlertMessage(Frame f, String msg, String title, int type) 
   {
      m_oFrame = f;
      m_message = msg;
      m_type = type;
      m_title = title;
   }

   public void run()
   {
      Alert alert = new Alert(m_oFrame, m_message, m_type, 1);
      alert.setTitle(m_title);

      OisuaCursorManager   oCm = null;
      oCm = OisuaCursorManager.getCursorManager();
      oCm.setCursor(0);
      alert.runAlert();
      oCm.restoreCursor();

      alert.dispose();
   }
}
