// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.apis;

import java.util.List;
import java.util.Map;

import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.impl.InputHandlerException;

/** The inputs of an installer run: its command line (options, mode) and its variables. */
public interface Inputs
{
  /** Takes the arguments in; false (with error messages) when some are wrong. */
  boolean parseCommandLineArgs(String[] args) throws InputHandlerException;

  List<String> getErrorMessages();

  /** Help text of each option. */
  Map<String, String> getHelpDetails();

  boolean isHelpRequested();

  OperationModeType getOperationModeType();

  Options getOptions();

  /** True when the option (by its property name) was given on the command line. */
  boolean isOptionSet(String sName);

  /** True when the option or variable of the name was given on the command line. */
  boolean passedAsCmdLine(String sName);

  Variables getVariables();

  Map<String, Variable> getValidVariables();

  /** The variables of the installer itself (not those of a product's variables file). */
  Map<String, Variable> getInstallerVariables();

  /** The value as text (of the variable, else of the option of that name), or null. */
  String getStringValue(String sName);

  /** Sets the variable; false (with an error message) when the value is rejected. */
  boolean setVariable(String sName, Object oValue);

  /** Sets the value of a known variable only. */
  void updateVariable(String sName, Object oValue);

  void unsetVariable(String sName);

  /** True when every mandatory variable has a value; else false, with error messages. */
  boolean validateMandatoryVariables();
}
