/*
 * Wizard operation that, going forward only, locks the home's registry, gives it a new unique id
 * and unlocks it, then logs the home path. Any failure is rethrown as OiifbEndIterateException.
 */
package oracle.sysman.nextgen.actions;

import java.util.logging.Logger;

import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.rgy.Registry;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;

/**
 * The last step of cloning a next-gen home: the copy's registry gets its own unique id, so the
 * clone is not taken for the home it was copied from.
 */
public class RegistryUpdater implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(RegistryUpdater.class.getName());

  private final Home _home;
  private final String _oracleHome;

  public RegistryUpdater(Home home, String oracleHome)
  {
    _home = home;
    _oracleHome = oracleHome;
  }

  public void initialize() throws OiifbEndIterateException
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    // Going back, or having no home, does nothing and still reports 0.
    if (isBack || _home == null)
      return 0;
    try
    {
      Registry r = _home.lockRegistry();
      try
      {
        r.renewGuid();
      }
      finally
      {
        // The unlock runs even if renewGuid fails; if lockRegistry itself throws, no unlock is
        // attempted.
        _home.unlockRegistry();
      }
      _logger.info("Updated the registry of the cloned home " + _oracleHome);
    }
    catch (Exception e)
    {
      throw new OiifbEndIterateException(e);
    }
    return 0;
  }

  public void dispose()
  {
  }
}
