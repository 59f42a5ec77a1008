/*
 * Declares the operations a next-generation installer exposes: initialization from arguments or
 * Inputs, session creation, prepare and execute, teardown, run control, counts, property setup and
 * registration of cancel, alert and retry handlers. The initialize, createSession, prepare and
 * execute methods report failure through NextGenInstallerException, while the other methods
 * declare no checked exceptions.
 */
package oracle.sysman.nextgen.apis;

import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;

import java.util.Properties;
import java.util.Set;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.GDRConfig;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.oii.oiic.OiicInstallCancelHandler;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiix.OiixProgressListener;

public interface NextGenInstaller
{
   /**
    * Unlike the Inputs overload, this one returns a boolean; its meaning is left to
    * implementations.
    */
   public boolean initialize ( String[] args ) throws NextGenInstallerException;
   public void initialize (Inputs inputs ) throws NextGenInstallerException;

   public void createSession(OiixProgressListener progressInitListener) throws NextGenInstallerException;
   /**
    * These overloads share the progress listener and differ in whether an existing GDR Session or
    * a GDRConfig is supplied.
    */
   public void createSession(OiixProgressListener progressInitListener, Session gdrSession) throws NextGenInstallerException;
   public void createSession(OiixProgressListener progressInitListener, GDRConfig gdrConfig) throws NextGenInstallerException;

   public void prepare ( OiifrProgressActionListener progressListener ) throws NextGenInstallerException;
   public void execute () throws NextGenInstallerException;
   public void disposeSession();
   public void dispose ();

   public InstallModeType getInstallMode ();
   public void setMandatorySystemProperties( Set<String> s );
   public void setProperties(Properties properties);

   public void suspend ();
   public void resume ();
   public void cancel ();
   
   public int getComponentCount();
   public int getFeturesCount();
   
   public void addCancelHandler( OiicInstallCancelHandler cancelHandler);
   public void addAlertHandler( OiifmAlertHandler alertHandler);
   public void addRetryHandler( OiifbIRetry retryHandler);
   public OiifmIRootShInfo[] getRootShInfo();
}
