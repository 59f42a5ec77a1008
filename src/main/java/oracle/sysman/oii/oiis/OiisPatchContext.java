/*
 * Gives a patch its own variable scope layered over the component it patches. findVariable looks
 * in the patch's own variables first, then in the base context set by setBaseContext, then in the
 * inherited lookup. Until a base is set, lookups go straight from the patch's own variables to the
 * inherited search. setProdHome keeps PROD_HOME as the patch's own variable, so the base's value
 * is shadowed rather than changed.
 */
package oracle.sysman.oii.oiis;

import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;

/**
 * The context of a patch. Besides its own variables, it sees those of the component it patches
 * (its base context) before those of the session.
 */
public class OiisPatchContext extends OiisCompContext
{
  /**
   * Null until setBaseContext is called; while null, findVariable skips this level.
   */
  private OiisCompContext m_oBaseContext;

  public OiisPatchContext()
  {
    super();
  }

  public OiisPatchContext(int nVariables, int nDialogs, int nConstants)
  {
    super(nVariables, nDialogs, nConstants);
  }

  /**
   * Creates the context of a patch installed in a home, from its context class; a plain patch
   * context when it has none.
   */
  public static OiisCompContext createContextFromInstallInv(OiiiInstallCompInvEntry icie, int nOHIndex)
  {
    // If the context class yields anything but a patch context, that context is dropped. A bare
    // patch context holding only the install ID is returned instead, so the result always accepts
    // setBaseContext.
    OiisCompContext oContext = OiisCompContext.createContextFromInstallInv(icie, nOHIndex);
    if (oContext instanceof OiisPatchContext)
      return oContext;
    OiisPatchContext oPatchContext = new OiisPatchContext();
    oPatchContext.setCompID(icie.getCompInstallID());
    return oPatchContext;
  }

  /**
   * The context of the patched component, whose variables the patch sees.
   */
  public void setBaseContext(OiisCompContext oBase)
  {
    m_oBaseContext = oBase;
  }

  public OiisCompContext getBaseContext()
  {
    return m_oBaseContext;
  }

  /**
   * Sets the patch's product home (its PROD_HOME value): that of the patched component.
   */
  public void setProdHome(String sProdHome) throws OiisVarSettingException, oracle.sysman.oii.oiif.oiifb.OiifbCancelException
  {
    // Only the patch's own variables are searched, so a PROD_HOME in the base context is never
    // changed. The first call adds an own OiisProdHomeVar, which then shadows the base's in
    // findVariable.
    OiisVariable oVar = findOwnVariable("PROD_HOME");
    if (oVar == null)
    {
      oVar = new OiisProdHomeVar(this);
      addVariable(oVar);
    }
    oVar.setValue(sProdHome);
  }

  protected OiisVariable findVariable(String sName)
  {
    OiisVariable oVar = findOwnVariable(sName);
    if (oVar == null && m_oBaseContext != null)
      oVar = m_oBaseContext.findVariable(sName);
    return (oVar != null) ? oVar : super.findVariable(sName);
  }
}
