/*
 * Keeps the patched component's context and product home location beside the staged patch's
 * installation, and links that base context into the patch's own context. setBaseContext and
 * setPatchContextFromCompContext can be called in either order. Whichever comes second hands the
 * stored base to the context, provided that context is an OiisPatchContext.
 */
package oracle.sysman.oii.oiis;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * The installation of a staged patch: a component installation whose context sees the context of
 * the component it patches.
 */
public class OiisPatchInstallation extends OiisCompInstallation
{
  private OiisCompContext m_oBaseContext;
  private String          m_sProdHomeLoc;

  public OiisPatchInstallation(OiiiStageCompInvEntry scie, String sJarLoc, OiicPullSession session)
  {
    super(scie, sJarLoc, session);
  }

  /**
   * The context of the patched component (live or saved); the patch's context sees its variables.
   */
  public void setBaseContext(OiisCompContext oBase)
  {
    m_oBaseContext = oBase;
    OiisCompContext oContext = getContext();
    // A context of another class keeps the base only in this installation and cannot see the
    // patched component's variables.
    if (oContext instanceof OiisPatchContext)
      ((OiisPatchContext) oContext).setBaseContext(oBase);
  }

  public OiisCompContext getBaseContext()
  {
    return m_oBaseContext;
  }

  /**
   * Takes a context created for the patch as its context.
   */
  public void setPatchContextFromCompContext(OiisCompContext oContext)
  {
    setContext(oContext);
    // A null stored base leaves untouched whatever base the new context already had.
    if (oContext instanceof OiisPatchContext && m_oBaseContext != null)
      ((OiisPatchContext) oContext).setBaseContext(m_oBaseContext);
  }

  /**
   * The product home of the patched component, where the patch's files go.
   */
  public void setProdHomeLoc(String sLoc)
  {
    m_sProdHomeLoc = sLoc;
  }

  public String getProdHomeLoc()
  {
    return m_sProdHomeLoc;
  }
}
