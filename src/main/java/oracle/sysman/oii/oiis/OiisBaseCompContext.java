/*
 * Builds a component context tied only to the given session; nothing is read from a component jar
 * until init is called.
 */
package oracle.sysman.oii.oiis;

import oracle.sysman.oii.oiic.OiicPullSession;

/**
 * The context of a patched component installed in an earlier session: the values saved with its
 * installation (readXMLContext), seen by the patches of this session.
 */
public class OiisBaseCompContext extends OiisCompContext
{
  public OiisBaseCompContext(OiicPullSession session)
  {
    super();
    setPullSession(session);
  }
}
