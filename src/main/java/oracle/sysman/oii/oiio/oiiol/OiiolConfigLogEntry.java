/*
 * Immutable holder of one tool's name and deinstall command lines; OiiolXMLConfigLog writes a null
 * command line as a missing attribute and reads a missing one back as null.
 */
package oracle.sysman.oii.oiio.oiiol;

/**
 * A configuration tool recorded in a component's config log: the command
 * lines that undo its work at deinstall, silent and interactive.
 */
public class OiiolConfigLogEntry
{
  private String m_sName;
  private String m_sSilentCL;
  private String m_sInteractiveCL;

  public OiiolConfigLogEntry(String sName, String sSilentCL, String sInteractiveCL)
  {
    m_sName = sName;
    m_sSilentCL = sSilentCL;
    m_sInteractiveCL = sInteractiveCL;
  }

  public String getName()
  {
    return m_sName;
  }

  public String getSilentCL()
  {
    return m_sSilentCL;
  }

  public String getInteractiveCL()
  {
    return m_sInteractiveCL;
  }
}
