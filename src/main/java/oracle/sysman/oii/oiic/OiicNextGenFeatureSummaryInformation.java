/*
 * Built from a set of library keys that are passed unchanged to the summary base class.
 */
package oracle.sysman.oii.oiic;

import java.util.Set;

import com.oracle.cie.gdr.libraries.LibraryKey;

/**
 * What a next generation session installs while its libraries are processed: the libraries
 * (of feature sets and components) to generate.
 */
public class OiicNextGenFeatureSummaryInformation extends OiicSummaryInformation
{
   public OiicNextGenFeatureSummaryInformation(OiicPullSession session, Set<LibraryKey> libraryKeys)
   {
      // Only the keys reach the base class; the session argument is not stored.
      super(libraryKeys);
   }
}
