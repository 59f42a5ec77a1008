/*
 * Keeps one shared messenger that forwards progress text to the application's status display. The
 * first getStatusMessenger call must pass a non-null application, and later calls return that same
 * instance whatever argument they get. The no-argument getter throws until that first creation has
 * happened.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Class for displaying status message information in the OUI window.
 */
class OisuaStatusMessenger implements OiscgIMessageListener
{
  private OisuaApplication m_oApplication;
  /**
   * A static field, so all callers share it, and the null check that creates it is not
   * synchronized.
   */
  private static OisuaStatusMessenger m_oThisObject;

  protected OisuaStatusMessenger(OisuaApplication oApp)
  {
    m_oApplication = oApp;
  }

  public static OisuaStatusMessenger getStatusMessenger(OisuaApplication oApp) throws OiscuTextException
  {
    if (m_oThisObject == null)
    {
      if (oApp == null)
      {
        throw new OiscuTextException("S_CANNOT_CREATE_STATUS_MESSENGER");
      }
      m_oThisObject = new OisuaStatusMessenger(oApp);
    }
    return m_oThisObject;
  }

  public static OisuaStatusMessenger getStatusMessenger() throws OiscuTextException
  {
    if (m_oThisObject == null)
    {
      throw new OiscuTextException("S_CANNOT_CREATE_STATUS_MESSENGER");
    }
    return m_oThisObject;
  }

  public synchronized void displayProgressMessage(String sMsg)
  {
    m_oApplication.showDStatus(sMsg);
    // brief busy-wait after showing the message
    for (int k = 0; k < 10000; k++)
      ;

  }

  /**
   * A null error object is ignored, and otherwise only its error text is shown.
   */
  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (oErr != null)
    {
      displayProgressMessage(oErr.getError());
    }
  }

}
