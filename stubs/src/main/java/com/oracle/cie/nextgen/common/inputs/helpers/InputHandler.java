// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.helpers;

import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.impl.InputsImpl;

/** Holds the inputs of this installer run. */
public class InputHandler
{
  private static Inputs s_oInputs;

  public static synchronized Inputs getInputs()
  {
    if (s_oInputs == null)
      s_oInputs = new InputsImpl();
    return s_oInputs;
  }

  /** Forgets the inputs; the next getInputs starts afresh. */
  public static synchronized void reset()
  {
    s_oInputs = null;
  }
}
