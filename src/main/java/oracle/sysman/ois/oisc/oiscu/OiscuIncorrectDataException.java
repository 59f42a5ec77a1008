/*
 * The message ID and arguments go to OiscuException, while the third constructor argument is held
 * apart and handed back unchanged by getData, possibly as null.
 */
package oracle.sysman.ois.oisc.oiscu;

/**
 * Thrown when an object holds data that cannot be used (for example when it
 * is saved); the faulty object is kept.
 */
public class OiscuIncorrectDataException extends OiscuException
{
  private Object m_oData;

  public OiscuIncorrectDataException(String sMessageID, Object[] aoArgs, Object oData)
  {
    super(sMessageID, aoArgs);
    m_oData = oData;
  }

  public Object getData()
  {
    return m_oData;
  }
}
