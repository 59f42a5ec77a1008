/*
 * Forwards both kinds of progress message to the wrapped listener. Without one, text goes to
 * OiscuDebug.log and error information is logged by its error text alone, dropping its type; a
 * null one is then skipped, though a listener still receives it.
 */
package oracle.sysman.ois.oisc.oiscu;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;

/**
 * Passes messages on to a message listener; without a listener they go to
 * the debug log.
 */
public class OiscuProgressMessageAdapter implements OiscgIMessageListener
{
  private OiscgIMessageListener m_oListener;

  public OiscuProgressMessageAdapter(OiscgIMessageListener oListener)
  {
    m_oListener = oListener;
  }

  public OiscgIMessageListener getMessageListener()
  {
    return m_oListener;
  }

  public void displayProgressMessage(String sMsg)
  {
    if (m_oListener != null)
      m_oListener.displayProgressMessage(sMsg);
    else
      OiscuDebug.log(sMsg);
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (m_oListener != null)
      m_oListener.displayProgressMessage(oErr);
    else if (oErr != null)
      OiscuDebug.log(oErr.getError());
  }
}
