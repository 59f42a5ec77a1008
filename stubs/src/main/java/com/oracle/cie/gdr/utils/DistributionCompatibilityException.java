// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.utils;

/** A distribution cannot go into a home (another version of it, or another platform, is there). */
public class DistributionCompatibilityException extends GdrException
{
  public DistributionCompatibilityException(String sMsg)
  {
    super(sMsg);
  }
}
