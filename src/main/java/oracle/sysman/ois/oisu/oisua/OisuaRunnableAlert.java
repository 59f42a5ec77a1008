/*
 * Wraps an Alert in a Runnable so the alert can be run from another thread or event queue. run
 * picks the Frame or Dialog owner, shows the alert with the default cursor and restores the cursor
 * afterwards. The chosen button is kept for getResult.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import oracle.ewt.alert.Alert;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

public class OisuaRunnableAlert implements Runnable
{
    private Frame              m_oFrame;
    private Dialog            m_oDialog;
    private String             m_sMessage;
    private String             m_sTitle = "";
    private int                m_iType;
    /**
     * Stays 1 until run finishes, so getResult returns 1 when called earlier.
     */
    private int                m_iResult = 1;
    private Window             m_oWindow;
    private int                m_iButton;

  /**
   * Error-style alert: the title comes from the error resource and the type is 0; the button value
   * keeps its default of 0.
   */
  public OisuaRunnableAlert(Frame f, String message)
  {
      m_oWindow = f;
      m_oFrame = f;
      m_sMessage = message;
      m_sTitle = OisruUIResourceLoader.getString("S_ERROR");
      m_iType = 0;
  }

  /**
   * The title stays empty unless setTitle is called before run.
   */
  public OisuaRunnableAlert(Frame f, String msg, int type, int button)
  {
      m_oWindow = f;
      m_oFrame = f;
      m_sMessage = msg;
      m_iType = type;
      m_iButton =button;
  }

  public OisuaRunnableAlert(Dialog f, String msg, int type, int button)
  {
      m_oWindow = f;
      m_oDialog = f;
      m_sMessage = msg;
      m_iType = type;
      m_iButton =button;
  }

  public void setTitle(String sTitle)
  {
      m_sTitle = sTitle;
  }

   public void run()
  {
      Alert alert = null;
      // The owner's runtime type picks the Alert constructor; an owner that is neither a Frame nor
      // a Dialog leaves alert null.
      if (m_oWindow instanceof Frame)
      {
          alert = new Alert(m_oFrame, m_sMessage, m_iType, m_iButton);
      }
      else if (m_oWindow instanceof Dialog)
      {
          alert = new Alert(m_oDialog, m_sMessage, m_iType, m_iButton);
      }

     alert.setTitle (m_sTitle);

     OisuaCursorManager oCm = null;
     oCm = OisuaCursorManager.getCursorManager();
     // The default cursor is set while the alert is up, and the previous cursor is restored once
     // runAlert returns.
     oCm.setCursor(Frame.DEFAULT_CURSOR);
     m_iResult = alert.runAlert();
     oCm.restoreCursor();
     alert.dispose();
  }

  public int getResult()
  {
      return m_iResult;
  }

}
