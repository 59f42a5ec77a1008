/*
 * An OiscuException made from a message ID, with or without arguments; propertyChanging throws it
 * to veto a change.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuCantChngPropExcpn extends OiscuException
{
  public OiscuCantChngPropExcpn(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuCantChngPropExcpn(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

}
