// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.common.dao;

public class DataHandlerException extends Exception
{
}
