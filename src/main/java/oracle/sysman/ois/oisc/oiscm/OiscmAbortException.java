/*
 * Abort exception built, like its OiscuException base, from a message ID with optional arguments
 * or from a cause; OiscmThreadStatus throws it with S_STAGE_ABORTED.
 */
package oracle.sysman.ois.oisc.oiscm;

import oracle.sysman.ois.oisc.oiscu.OiscuException;

/**
 * Thrown to end an operation (verify, stage) that was stopped or that
 * cannot go on.
 */
public class OiscmAbortException extends OiscuException
{
  public OiscmAbortException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscmAbortException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscmAbortException(Throwable e)
  {
    super(e);
  }
}
