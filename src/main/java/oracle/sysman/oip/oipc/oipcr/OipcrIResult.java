/*
 * Defines the outcome codes and the details and reason a rule reports. OipcrResult implements it,
 * and OipcpPrerequisiteResult copies from it.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

/**
 * Outcome of one rule. Codes: 1 = passed, 3 = not executed, 7 = failed.
 */
public interface OipcrIResult
{
  public static final int PASSED = 1;
  public static final int NOT_EXECUTED = 3;
  public static final int FAILED = 7;

  public int getResult();

  /** @return the OipcrResultDetails of the rule, or null when it gave none */
  public List<OipcrResultDetails> getResultDetails();

  /** @return why the rule was not executed, or null */
  public Throwable getException();
}
