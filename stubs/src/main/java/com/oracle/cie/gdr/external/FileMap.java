// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.gdr.external;

public interface FileMap 
{
}
