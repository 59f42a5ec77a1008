/*
 * Defines the contract between variables and their holder: a variable is looked up through
 * getVariable, and it calls getCalculatedValueObject and validate on its owner. The defaults
 * describe an owner that calculates nothing and accepts every value. With them, a variable's
 * getValue falls back to its stored or default value.
 */
package oracle.sysman.oii.oiis;

import java.util.Enumeration;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiix.OiixRetryException;

/**
 * An object that holds installer variables by name: the session context and every component
 * context. A variable asks its owner for its calculated value and for validation of new values.
 */
public interface OiisVariableOwner
{
  /**
   * @return the variable of that name, or null when this owner knows none
   */
  OiisVariable getVariable(String sName);

  /**
   * Registers the variable under its name, replacing any variable of the same name.
   */
  void addVariable(OiisVariable oVar);

  /**
   * @return the session this owner belongs to, or null when it has none
   */
  OiicPullSession getSession();

  /**
   * @return all variables this owner holds
   */
  Enumeration getAllVariables();

  /**
   * @return the value of the variable of that name; null when it is unknown or has no value
   */
  default Object getVarValue(String sName)
  {
    OiisVariable oVar = getVariable(sName);
    // An unknown name and a variable without a value both give null, so callers cannot tell them
    // apart here.
    return (oVar == null) ? null : oVar.getValue();
  }

  /**
   * The component this owner belongs to; null for the session context.
   */
  default OiiiCompInstallID getCompInstallID()
  {
    return null;
  }

  /**
   * Computes the value of a calculated variable. An owner that calculates nothing answers null;
   * an OiisAdvisedValue answer also carries the advice of the value.
   */
  default Object getCalculatedValueObject(String sName)
    throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    // Null here makes OiisVariable.getValue use the variable's default.
    return null;
  }

  /**
   * Checks a value before it is set; throws OiisVarSettingException when it is not accepted.
   */
  default void validate(String sName, Object oValue)
    throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
  }
}
