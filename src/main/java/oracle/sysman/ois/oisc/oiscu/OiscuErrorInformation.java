/*
 * Holds one message about an object: its source, a type code and the text.
 */
package oracle.sysman.ois.oisc.oiscu;

import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;

/**
 * One message found while an object is verified, staged or changed: the
 * object that gave it, its type (0 error, 1 warning, 2 information) and the
 * text.
 */
public class OiscuErrorInformation
{
  public static final int ERROR = 0;
  public static final int WARNING = 1;
  public static final int INFORMATION = 2;

  /**
   * The source can be any object; getObserver gives it only when it is an observer.
   */
  private Object m_oSource;
  private int m_iErrorType;
  private String m_sError;

  /**
   * The type is stored as given; it is not checked against ERROR, WARNING and INFORMATION.
   */
  public OiscuErrorInformation(Object oSource, int iErrorType, String sError)
  {
    m_oSource = oSource;
    m_iErrorType = iErrorType;
    m_sError = sError;
  }

  public Object getSource()
  {
    return m_oSource;
  }

  /** The object that gave the message when it is an observer, else null. */
  public OiscsIObserver getObserver()
  {
    return (m_oSource instanceof OiscsIObserver) ? (OiscsIObserver)m_oSource : null;
  }

  public int getErrorType()
  {
    return m_iErrorType;
  }

  public String getError()
  {
    return m_sError;
  }

  /**
   * Only the text is returned, so a vector of these prints as its messages.
   */
  public String toString()
  {
    return m_sError;
  }
}
