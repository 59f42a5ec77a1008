/*
 * The argument array is built in the fixed order object then place, and the message text must
 * follow that order; getObject hands back the object searched for, possibly null.
 */
package oracle.sysman.ois.oisc.oiscu;

/**
 * Thrown when an object asked for is not found. It keeps the object (or name)
 * looked for and the place it was looked in; both are the message arguments.
 */
public class OiscuNoSuchObjectException extends OiscuException
{
  private Object m_oObject;
  private Object m_oPlace;

  public OiscuNoSuchObjectException(String sMessageID, Object oObject, Object oPlace)
  {
    super(sMessageID, new Object[] {oObject, oPlace});
    m_oObject = oObject;
    m_oPlace = oPlace;
  }

  public Object getObject()
  {
    return m_oObject;
  }

}
