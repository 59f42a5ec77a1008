/*
 * Joins the texts of the vetoing observers' messages into one message, one per line.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.util.Vector;

/**
 * Thrown when observers veto a change. It holds the OiscuErrorInformation
 * objects the observers gave.
 */
public class OiscuCantModifyObjectExcpn extends OiscuException
{
  private Vector m_vErrors;

  public OiscuCantModifyObjectExcpn(Vector vErrors)
  {
    super();
    m_vErrors = vErrors;
  }

  public Vector getErrors()
  {
    return m_vErrors;
  }

  public String getMessage()
  {
    // A null or empty error list gives an empty message, not null.
    if (m_vErrors == null || m_vErrors.size() == 0)
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < m_vErrors.size(); i++)
    {
      // The separator goes only between messages, so there is no leading or trailing newline.
      if (i > 0)
        sb.append(OiscuHelper.getNewLine());
      Object o = m_vErrors.elementAt(i);
      // Elements that are not OiscuErrorInformation are still shown, through String.valueOf.
      sb.append(o instanceof OiscuErrorInformation ? ((OiscuErrorInformation)o).getError() : String.valueOf(o));
    }
    return sb.toString();
  }
}
