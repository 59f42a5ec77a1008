// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.apis;

public class Variable 
{
}
