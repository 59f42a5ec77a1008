/*
 * Drives one installation through a NextGenInstaller obtained from the factory, in the fixed order
 * initialize, createSession, prepare, execute. The installer is always disposed afterwards, and
 * the reference is kept after the run so its counts can still be read.
 */
package oracle.sysman.nextgen.wizard.silent.tasks;

import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.apis.NextGenInstaller;
import oracle.sysman.nextgen.factory.NextGenInstallerFactory;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;

/**
 * Runs a wizard's installation session through the next-gen installer API (initialize, create
 * the session, prepare, execute, dispose), telling the listener of the progress.
 */
public class NextGenOperationAPIClient
{
  private final OiifrProgressActionListener m_oListener;
  private NextGenInstaller m_oInstaller;

  public NextGenOperationAPIClient(OiifrProgressActionListener oListener)
  {
    m_oListener = oListener;
  }

  /** Installs (or removes) by the session; NextGenInstallerException tells what failed. */
  public void execute(Session oSession) throws NextGenInstallerException
  {
    m_oInstaller = NextGenInstallerFactory.getInstaller();
    // The finally block disposes the installer even when a step throws, and the exception still
    // reaches the caller.
    try
    {
      m_oInstaller.initialize(InputHandler.getInputs());
      m_oInstaller.createSession(m_oListener, oSession);
      m_oInstaller.prepare(m_oListener);
      m_oInstaller.execute();
    }
    finally
    {
      m_oInstaller.dispose();
    }
  }

  /** The number of components the running installation brings (0 before it runs). */
  public int getComponentCount()
  {
    // Before execute is first called there is no installer and the count is 0; afterwards the
    // count is asked of the last installer used.
    return (m_oInstaller == null) ? 0 : m_oInstaller.getComponentCount();
  }

  public int getFeturesCount()
  {
    return (m_oInstaller == null) ? 0 : m_oInstaller.getFeturesCount();
  }
}
