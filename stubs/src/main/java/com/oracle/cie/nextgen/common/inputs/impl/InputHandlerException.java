// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.impl;

public class InputHandlerException extends Exception
{
  public InputHandlerException(String sMsg)
  {
    super(sMsg);
  }
}
