/*
 * Runs an installation session through NextGenOperationAPIClient, which reports progress back to
 * this operator as its listener. The constructor registers a display phase for each progress phase
 * id in PHASES. Warnings raised during the run are kept in order and logged.
 */
package oracle.sysman.nextgen.wizard.operation;

import java.util.ArrayList;
import java.util.List;

import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.wizard.ext.progress.OperationPhase;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.wizard.silent.tasks.NextGenOperationAPIClient;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;

/**
 * The installation operation of the wizard: runs the session through the installer API and
 * reports its phases and percent done; warnings (e.g. a patch that did not go in) are kept.
 */
public class NextGenInstallOperator extends AbstractOUIOperator
{
  /**
   * Each row pairs a progress phase id with the resource key of its display name.
   */
  private static final Object[][] PHASES = { { OiifrProgressPhases.INSTALL, "Operation.phase.copy" }, { OiifrProgressPhases.POST_FEATURE_INSTALL, "Operation.phase.libraries" },
                                             { OiifrProgressPhases.STRINGSUBS, "Operation.phase.stringsub" }, { OiifrProgressPhases.LINK, "Operation.phase.link" },
                                             { OiifrProgressPhases.INSTALLPHASE2, "Operation.phase.setup" }, { OiifrProgressPhases.SAVE_INVENTORY, "Operation.phase.inventory" },
                                             { OiifrProgressPhases.POSTINSTALLPHASE, "Operation.phase.scripts" }, { OiifrProgressPhases.AUTO_UPDATES, "Operation.phase.updates" } };

  private final List<String> m_oWarnings = new ArrayList<String>();

  public NextGenInstallOperator()
  {
    _client = new NextGenOperationAPIClient(this);
    for (Object[] p : PHASES)
    {
      String name = getI18nString((String) p[1]);
      // When the key has no translation, the key itself becomes the phase name, e.g.
      // "Operation.phase.copy".
      _phases.put((Integer) p[0], new OperationPhase(name.length() == 0 ? (String) p[1] : name));
    }
  }

  public void execute(Session oSession) throws NextGenInstallerException
  {
    _client.execute(oSession);
  }

  /**
   * Synchronized so that concurrent callers cannot corrupt the warning list.
   */
  public synchronized void addWarningMessage(String sMsg)
  {
    m_oWarnings.add(sMsg);
    _logger.warning(sMsg);
  }
}
