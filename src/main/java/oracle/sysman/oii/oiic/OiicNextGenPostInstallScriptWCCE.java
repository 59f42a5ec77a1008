/*
 * Wizard step that runs a post-install script named in the oraparam profile. initialize resolves
 * the script path against the GDR session's home. doOperation runs the script as a child process
 * inside the post-install progress phase and adds 2 percent when done. A missing script ends
 * iteration, while a non-zero exit code is only logged.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.repository.common.threads.LoggedOutputThread;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;

public class OiicNextGenPostInstallScriptWCCE
        implements
            OiifbWizOperation
{
    private static final Logger _logger = Logger
            .getLogger(OiicNextGenApplyPatchWCCE.class.getName());

    private OiicSessionInterfaceManager m_interfaceManager;
    private OiifrProgressActionListener _progressListener;
    /**
     * Full script path, set in initialize; doOperation needs initialize to have run first.
     */
    private String _postInstallScript = null;

    public void initialize()
            throws OiifbEndIterateException
    {
        this.m_interfaceManager = OiicSessionInterfaceManager
                .getInterfaceManager();
        _progressListener = (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
        InstallerSession session = null;
        try {
            session = GdrSessionFactory.getGdrInstallSession();
        }
        catch (NextGenInstallerException e) {
            _logger.warning("Unable to get Install Session due error: "
                    + e.getMessage());
        }

        String oracleHome = session.getHomeDir().getAbsolutePath();
        // With no POST_INSTALL_SCRIPT entry, the default empty string yields the home path
        // followed by a separator.
        _postInstallScript = DefaultOraparamIni.getOraparamProfileString(
                "POST_INSTALL_SCRIPT", "");
        // A value that already contains the home path is kept as is; otherwise it is taken as
        // relative to the home. Example: home /u01/oh and value bin/post.sh give
        // /u01/oh/bin/post.sh.
        if (!_postInstallScript.contains(oracleHome)) {
            _postInstallScript = oracleHome + File.separator
                    + _postInstallScript;
        }
    }

    /**
     * isBack is not read, so the script runs whichever way the wizard moves.
     */
    public int doOperation(boolean isBack)
            throws OiifbEndIterateException
    {

        if (_progressListener != null) {
            _progressListener.onStartPhase(OiifrProgressPhases.POSTINSTALL_PHASE);
        }
        File scriptFile = new File(_postInstallScript);
        // Only an existing file is run; when it fails, the failure is logged and the step still
        // completes.
        if (scriptFile.exists()) {
            if (executeScript(_postInstallScript) != 0) {
                _logger.warning("Script failed : " + _postInstallScript);
            }
        }
        else {
            OiifbEndIterateException e = new OiifbEndIterateException(
                    "Script " + _postInstallScript + " does not exist");
            _logger.throwing(OiicNextGenApplyPatchWCCE.class.getName(), "doOperation", e);
            throw e;
        }


        if (_progressListener != null) {
            _progressListener.addPercentage(2);
            _progressListener.onDonePhase(OiifrProgressPhases.POSTINSTALL_PHASE);
        }

        return 0;
    }

    public void dispose()
    {
    }

    /**
     * Starts the script with no arguments and copies its stdout and stderr to the logger at INFO
     * on separate threads, so the child cannot stall on full pipes. Then it waits for the child.
     * Returns the child's exit code, or 1 if starting or waiting fails.
     */
    private int executeScript(final String script)
    {
            int exitValue;
            Process process = null;
            try
            {
                ProcessBuilder pb = new ProcessBuilder(script);
                process = pb.start();
                Thread stdOutThread = new LoggedOutputThread(
                        process.getInputStream(), "std-stream", _logger,
                        Level.INFO);

                Thread stdErrThread = new LoggedOutputThread(
                        process.getErrorStream(), "error-stream",
                        _logger, Level.INFO);

                stdOutThread.start();
                stdErrThread.start();
                final Process myProcess = process;
                // The shutdown hook destroys the child if the JVM exits while it is still running;
                // each call registers its own hook.
                Thread closeChildThread = new Thread() {
                        @Override
						public void run(){
							myProcess.destroy();
		                }
		            };
                Runtime.getRuntime().addShutdownHook(closeChildThread);
                
                //Throws InterruptedException
                exitValue = process.waitFor();
            }
            catch (InterruptedException e)
            {
                _logger.log(Level.SEVERE, e.getMessage(), e);
                exitValue = 1;
            }
            catch (IOException e)
            {
                _logger.log(Level.SEVERE, e.getMessage(), e);
                exitValue = 1;
            }
            return exitValue;
    }
}
