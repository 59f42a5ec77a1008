// Stand-in for the maker's library (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

public class FileGroup 
{
}
