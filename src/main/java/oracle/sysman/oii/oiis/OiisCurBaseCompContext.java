/*
 * Presents an already-built component context under a second context object. The ID and session
 * are copied from the base once, at construction. Every variable read is passed straight to the
 * base, so values set in the base later are seen here too.
 */
package oracle.sysman.oii.oiis;

/**
 * The context of a patched component installed in this same session, seen by its patches: its
 * variables are those of the component's live context.
 */
public class OiisCurBaseCompContext extends OiisCompContext
{
  private OiisCompContext m_oBase;

  public OiisCurBaseCompContext(OiisCompContext oBase)
  {
    super();
    m_oBase = oBase;
    setCompID(oBase.getCompInstallID());
    setPullSession(oBase.getSession());
  }

  public OiisVariable getVariable(String sName)
  {
    return m_oBase.getVariable(sName);
  }

  protected OiisVariable findVariable(String sName)
  {
    return m_oBase.findVariable(sName);
  }

  public java.util.Enumeration getAllVariables()
  {
    return m_oBase.getAllVariables();
  }
}
