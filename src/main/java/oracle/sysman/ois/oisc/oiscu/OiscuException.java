/*
 * Keeps a message ID and its arguments, and builds the message text only when getMessage is
 * called.
 */
package oracle.sysman.ois.oisc.oiscu;

import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Base of the packaging tool's exceptions. It carries a message ID of the
 * message bundle and its arguments; the message is looked up when asked for.
 * A text that is no message ID is shown as it is.
 */
public class OiscuException extends Exception
{
  protected String m_sMessageID;
  protected Object[] m_aoArgs;

  public OiscuException()
  {
    super();
  }

  public OiscuException(String sMessageID)
  {
    super(sMessageID);
    m_sMessageID = sMessageID;
  }

  public OiscuException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID);
    m_sMessageID = sMessageID;
    m_aoArgs = aoArgs;
  }

  public OiscuException(Throwable e)
  {
    // Wrapping another OiscuException keeps its ID and arguments, so both give the same message;
    // any other throwable's message becomes the ID.
    super(e == null ? null : e.getMessage(), e);
    if (e instanceof OiscuException)
    {
      m_sMessageID = ((OiscuException)e).getMessageID();
      m_aoArgs = ((OiscuException)e).getArgs();
    }
    else if (e != null)
    {
      m_sMessageID = e.getMessage();
    }
  }

  public String getMessageID()
  {
    return m_sMessageID;
  }

  public Object[] getArgs()
  {
    return m_aoArgs;
  }

  public String getMessage()
  {
    // A null ID (no-argument constructor, or a throwable without a message) gives Exception's own
    // message.
    if (m_sMessageID == null)
      return super.getMessage();
    // Without arguments the one-argument lookup is used, so no formatting of placeholders is asked
    // for.
    if (m_aoArgs == null)
      return OisrbResourceLoader.getString(m_sMessageID);
    return OisrbResourceLoader.getString(m_sMessageID, m_aoArgs);
  }
}
