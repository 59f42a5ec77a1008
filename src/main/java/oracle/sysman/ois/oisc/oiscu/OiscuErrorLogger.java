/*
 * Forwards progress messages to the listener it wraps, or writes them to the debug log when there
 * is none.
 */
package oracle.sysman.ois.oisc.oiscu;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;

/**
 * Passes the messages met while install units are loaded to a message
 * listener; without a listener they go to the debug log.
 */
public class OiscuErrorLogger implements oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener
{
  private OiscgIMessageListener m_oListener;

  public OiscuErrorLogger(OiscgIMessageListener oListener)
  {
    m_oListener = oListener;
  }

  public void displayProgressMessage(String sMsg)
  {
    // With no listener the text goes to OiscuDebug.log.
    if (m_oListener != null)
      m_oListener.displayProgressMessage(sMsg);
    else
      OiscuDebug.log(sMsg);
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    // A null message is passed on to a listener as it is, but without a listener it is dropped.
    if (m_oListener != null)
      m_oListener.displayProgressMessage(oErr);
    else if (oErr != null)
      OiscuDebug.log(oErr.getError());
  }

  public OiscgIMessageListener getMessageListener()
  {
    return m_oListener;
  }
}
