package oracle.sysman.oip.oipc.oipcz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchRefHost;
import oracle.sysman.oip.oipc.oipch.OipchVersion;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/** <p>Title: OipczOSChecks </p>
 * <p>Description: This class provides methods to check operating system versions</p>
 */
public class OipczOSChecks
{
  // keep as private member as the first call determines the OS version
  private static OipchVersion _compatibleOSVersionFromRefhost = null;

  private static final Logger _logger = Logger.getLogger(OipczOSChecks.class.getName());
  /** <p>PRIVATE constructor, no need to instantiate this class. </p>  */
  private OipczOSChecks()
  {
  }

  /** <p>This check verifies if the current OS version is in the refhost
   * document.</p>
   *
   *  @param oRulesEngine      the checking rules engine that provides all handles to knowledge
   *                           sources
   *  @param sRefFile          the user supplied reference host file
   *  @return                  the result of the checks
   */
  public static OipcrIResult checkCertifiedOSVersions
  (
    OipcrIRulesEngine oRulesEngine,
    String            sRefFile
  )
  {
    OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
    if(oRulesEngine!=null)
    {
      try
      {
        // Both sources are cast to their expected types. A ClassCastException is not among the
        // caught exceptions and propagates to the caller.
        OipchRefHost  oRefhost  = (OipchRefHost)oRulesEngine.getRefKnowledgeSource
        (
            "refhost"
          , sRefFile
        );

        OipchHost  oHost  = (OipchHost)oRulesEngine.getKnowledgeSource
        (
          "host"
        );

        OipchOS actualOS = oHost.getOS();

        OipchVersion oVer = actualOS.getOSVersion();
        // Once an earlier call has found a match, that match is returned, even when this call uses
        // another refhost file, until reset is called.
        OipchVersion match = getCompatibleOSVersionFromRefhost(actualOS, oRefhost);
        if (_logger.isLoggable(Level.FINE)) {
        	_logger.fine("object is of type: " + ((oVer == null) ? "null" : oVer.getClass()));
        	_logger.fine("actual OS version: " + ((oVer == null) ? "null" : oVer.getDisplayName()));
        	_logger.fine("matching OS version: " + ((match == null) ? "null" : match.getDisplayName()));
        }

        // Pass or fail depends only on whether a compatible refhost version was found, so a
        // non-exact fallback also passes.
        if (match != null)
        {
          oResult = OipcrResult.PASSED_RESULT;
        }
        else
        {
          oResult = OipcrResult.FAILED_RESULT;
        }

       // collect the display names of the refhost versions for the expected value
       Iterator oVers = oRefhost.getOSVersions();
       List<String> oList = new ArrayList<String>();
       while (oVers.hasNext())
       {
           OipchVersion v = (OipchVersion) oVers.next();
           oList.add(v.getDisplayName());
       }
       String[] asVers = new String[oList.size()];
       asVers = oList.toArray(asVers);

       // The expected value lists every refhost version, from all platforms, not only those the
       // match considered.
       String[] args={ OiixFunctionOps.implodeList(asVers,SEPARATOR) };
       String sExpectedValue = OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ0001", args);
       // When no OS version was detected, the actual value is a bundle text instead of a version
       // name.
       String sActualValue = oVer == null ? OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ005") : oVer.getDisplayName();
       OipcrResultDetails oResData = new OipcrResultDetails(sActualValue, sExpectedValue, oResult);
       List<OipcrResultDetails> oResDetails = new ArrayList<OipcrResultDetails>();
       oResDetails.add(oResData);
       // The PASSED or FAILED state survives only inside the details. The returned result is built
       // from them.
       oResult = new OipcrResult(oResDetails);

      }
      catch(OipckUnknownKnowledgeSourceException e)
      {
        // Knowledge source failures give a not-executed result rather than a failed one.
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch (OipckKnowledgeSourceException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch (OipckNoReferenceSpecifiedException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch (OipckUnknownBuilderException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }

    }
    else
    {
      // Without a rules engine, the check is reported as not executed with message OUI-15042.
      oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042", OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes", "OUI-15042")));
    }

    return oResult;
  }

  /**
   * Determine the refhost version which is compatible with the actual OS version.
   *
   * @return entry from the refhost that is compatible with the actual OS version
   */
  public static OipchVersion getCompatibleOSVersionFromRefhost(OipchOS oOS, OipchRefHost  oRefhost)
  {
    // Only a non-null match takes effect as a cache. When no match was found, the search runs
    // again on every call. Once a match is cached, the arguments are ignored.
    if (null != _compatibleOSVersionFromRefhost) {
      return _compatibleOSVersionFromRefhost;
    }
    return getMatchOrHighest(oOS, oRefhost);
  }

  /**
   * Collect the version that is an exact match of the "actual" OS version.
   * If no exact match can be found, on Linux and SunOS the highest refhost OS version
   * below the actual OS version is used.
   *
   * @return entry from the refhost (or null if no match can be found)
   */
  private static OipchVersion getMatchOrHighest(OipchOS oOS, OipchRefHost  oRefhost) {
    OipchVersion actualOSVersion = oOS.getOSVersion();
    if (actualOSVersion == null) {
      _logger.severe("actualOSVersion is null, cannot determine a compatible version");
      return null;
    }

    String actual = actualOSVersion.getVersion();
    _logger.finest("actual OS version: "+actual);
    int platID = oOS.getPlatformID();
    _logger.finest("actual platID: "+platID);

    OipchVersion equalsMatch = null;
    OipchVersion highestOSVersion = null;

    Iterator oVers = oRefhost.getOSVersions();
    while (oVers.hasNext())
    {
      OipchVersion candidate = (OipchVersion) oVers.next();
      // Null entries in the refhost are skipped instead of aborting the search.
      if (candidate == null ) {
        _logger.warning("candidate is null, continuing");
        continue;
      }

      OipchOS oRefOS = oRefhost.getOSForVersion(candidate);
      // A candidate for another platform ID never counts, even if its version would match.
      if (platID != oRefOS.getPlatformID()) {
        _logger.warning("ignoring candidate OS entry with the wrong platform "+oRefOS.getPlatformID());
        continue;
      }

      _logger.finest("comparing actual="+actual+" candidate="+candidate.getVersion());
      // Of the compare codes, 1 is taken as an exact match, and 4 marks a candidate below the
      // actual version.
      int compareResult = actualOSVersion.compare(candidate);

      // exact match; only the first one is kept
      if (compareResult == OipchVersion.EQUALS) {
        if (equalsMatch != null) {
          _logger.fine("multiple exact (EQUALS) matches for actual="+actual+" candidate="+candidate.getVersion());
          continue;
        }
        equalsMatch = candidate;
        continue;
      }

      // only candidates below the actual OS version are considered
      if (compareResult != OipchVersion.GREATER) {
        continue;
      }
      if (highestOSVersion == null) {
        // first usable candidate; later candidates are compared against it
        highestOSVersion = candidate;
        continue;
      }
      // select the candidate that is greater than all others
      if (candidate.compare(highestOSVersion) == OipchVersion.GREATER) {
        highestOSVersion = candidate;
      }
    }

    OipchVersion result;
    // An exact match wins over the highest candidate, wherever it appears in the refhost.
    if (equalsMatch != null) {
      _logger.finest("exact match for OS version: actual="+actual+" refhost="+equalsMatch.getVersion());
      result = equalsMatch;
    }
    else if ((actualOSVersion.compare(highestOSVersion) == OipchVersion.GREATER) && isLinuxOrSunOS(platID)) {
      _logger.finest("highest non-exact match for OS version: actual="+actual+" refhost="+highestOSVersion.getVersion());
      result = highestOSVersion;
    }
    else {
      _logger.fine("no valid match for OS version: actual="+actual+" highest="+(highestOSVersion == null ? "null" : highestOSVersion.getVersion()));
      result = null;
    }
    // A null result is stored too, but a null cache is treated as unset.
    _compatibleOSVersionFromRefhost = result;
    return result;
  }

  /**
   * Only OS versions from Linux or SunOS can be treated as non-exact matches.
   */
  public static boolean isLinuxOrSunOS(int platID) {
    // The IDs are grouped as the comments below mark them. An ID in neither group never gets a
    // non-exact match.
    switch (platID) {
      // SunOS
      case 23:
      case 173:
      case 267:
      case 453:
        return true;
      // Linux
      case 46:
      case 110:
      case 209:
      case 211:
      case 226:
      case 227:
      case 525:
        return true;
    }
    return false;
  }

  /**
   * Clears the cached match so that the next lookup searches the refhost again.
   */
  public static void reset() {
    _compatibleOSVersionFromRefhost = null;
  }

  /**
   * Placed between the refhost version names in the expected value.
   */
  public static final String SEPARATOR = ",";
}
