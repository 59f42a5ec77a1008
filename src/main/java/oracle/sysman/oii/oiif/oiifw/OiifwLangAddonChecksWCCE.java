/*
 * A forward-only guard before languages are added. It checks that a central inventory exists and
 * that ORACLE_HOME_NAME names a registered home. Either failure ends the iteration with a message
 * from the OiirRuntimeRes bundle. On success it returns 0, and getNext gives the fixed index.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Before languages are added to a home: there must be a central inventory
 * to find the home's products in, and the home named must be registered in it.
 */
public class OiifwLangAddonChecksWCCE implements OiifbCondWizOperation
{
  private OiicSessionContext m_context;
  private int m_nextInd;

  public OiifwLangAddonChecksWCCE(OiicSessionContext context, int nextInd)
  {
    m_context = context;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    // The inventory check comes first, so a missing inventory gets its own message instead of the
    // unknown-home one.
    if (!NextGenInventoryUtil.centralInventoryExists())
      throw new OiifbEndIterateException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                      "S_LANGADDON_NO_INVENTORY"));
    Object oName = m_context.getVarValue("ORACLE_HOME_NAME");
    // A negative index means no home has that name; message OUI-25016 is filled with the name as
    // its only argument.
    if (NextGenInventoryUtil.getHomeIndexWithName((String)oName) < 0)
      throw new OiifbEndIterateException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                      "OUI-25016", new Object[] { oName }));
    return 0;
  }

  public int getNext()
  {
    return m_nextInd;
  }

  public void dispose()
  {
  }
}
