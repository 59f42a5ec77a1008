// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

/** A patch installed in a home. */
public interface Patch
{
}
