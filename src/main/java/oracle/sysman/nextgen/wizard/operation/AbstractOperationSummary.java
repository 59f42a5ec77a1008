/*
 * Base for the objects that summary pages query. Subclasses supply the feature set lists for the
 * session held in _session, and getValue reads run variables from one of two sources.
 */
package oracle.sysman.nextgen.wizard.operation;

import java.util.List;
import java.util.Map;

import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

/** What the summary pages of a wizard operation show about its session. */
public abstract class AbstractOperationSummary
{
  /**
   * Set by subclasses; getSession returns it as is.
   */
  protected Session _session;

  /**
   * The value of a variable of the run (useExtAPI: from the installer inputs, else from the
   * system properties), or null.
   */
  public Object getValue(String variable, boolean useExtAPI)
  {
    if (variable == null)
      return null;
    // With useExtAPI the string value comes from the installer inputs; otherwise the name is
    // looked up as a JVM system property.
    return useExtAPI ? InputHandler.getInputs().getStringValue(variable) : System.getProperty(variable);
  }

  public Session getSession()
  {
    return _session;
  }

  /** Feature sets of the session, by group. */
  public abstract Map<String, List<String>> getSessionFeatureSetsMap();

  /** The feature sets the operation brings ("name version"). */
  public abstract List<String> getSummaryFeatureSets();

  /** The feature sets the home holds afterwards. */
  public abstract List<String> getOutcomeSummaryFeatureSets();

  /** The feature sets the operation upgrades. */
  public abstract List<String> getSessionUpgradedFeatureSets();
}
