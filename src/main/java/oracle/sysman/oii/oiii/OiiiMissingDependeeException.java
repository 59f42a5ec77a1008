/*
 * Reports a component whose dependee is missing from the inventory, and carries both for callers
 * that need them.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when a component in the inventory depends on a component that is not there.
 */
public class OiiiMissingDependeeException extends Exception
{
  private OiiiInstallCompInvEntry m_invEntry;
  private OiiiCompIdOhPair m_dependee;

  public OiiiMissingDependeeException(OiiiInstallCompInvEntry invEntry, OiiiCompIdOhPair dependee)
  {
    // The message is built at once, so neither argument may be null.
    super("The component " + invEntry.getCompInstallID() + " depends on " +
          dependee.getCompID() + " in home index " + dependee.getOHIndex() +
          ", which is not in the inventory.");
    m_invEntry = invEntry;
    m_dependee = dependee;
  }

  public OiiiInstallCompInvEntry getInvEntry()
  {
    return m_invEntry;
  }

  public OiiiCompIdOhPair getDependee()
  {
    return m_dependee;
  }
}
