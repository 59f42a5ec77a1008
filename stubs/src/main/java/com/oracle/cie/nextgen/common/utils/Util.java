// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.nextgen.common.utils;

public class Util 
{
}
