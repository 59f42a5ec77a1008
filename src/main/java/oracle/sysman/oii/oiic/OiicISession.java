/*
 * The smallest view of a session: its context and end messages.
 */
package oracle.sysman.oii.oiic;

/**
 * A session as the API clients see it.
 */
public interface OiicISession
{
   public OiicSessionContext getSessionContext();

   public String getEndOfInstallMessages();
}
