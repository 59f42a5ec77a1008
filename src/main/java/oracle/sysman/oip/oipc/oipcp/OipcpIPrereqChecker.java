/*
 * Declares the life of a checker. initialize can fail while starting the rules engine, and
 * executePrereqs runs a named entry point and can fail with OipcpPrereqExecException. Results come
 * back through getResultsSummary, or per node through getPrereqResultObj, and events go to the
 * listeners that were added.
 */
package oracle.sysman.oip.oipc.oipcp;

import oracle.sysman.oip.oipc.oipcr.OipcrRulesEngineInitException;

/**
 * A prerequisite checker: reads the prerequisite input files and runs the checks of an entry
 * point (a prerequisite set) through the rules engine.
 */
public interface OipcpIPrereqChecker
{
  public void initialize() throws OipcrRulesEngineInitException;

  public void executePrereqs(String sEntryPoint) throws OipcpPrereqExecException;

  public OipcpIPrereqResultsSummary getResultsSummary();

  public void addPrereqListener(OipcpIPrereqListener oListener);

  public void removePrereqListener(OipcpIPrereqListener oListener);

  public OipcpIProgressUIListener getProgressUIListener();

  public OipcpIPrereqResultsSummary getPrereqResultObj(String sNodeName);

  public boolean getExecuteRemotePrereqs();

  public String[] getRemoteNodes();

  public void dispose();
}
