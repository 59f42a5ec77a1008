/*
 * Fills a root add-node script from a template, with values taken from the session. instantiate
 * reads five system properties, pairs placeholder names with session variables by position, and
 * builds a map from lowercased bracketed keys to strings. It passes that map to
 * OiixFileOps.instantiateFile, then copies the template's permissions onto the result. Every
 * failure is logged and reported as false rather than thrown.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFileOps;

/**
 * Writes the add-node root script of a cluster home from its template. The
 * settings name the template (oracle.installer.rootaddnode.source), the
 * script (….destn), the placeholders (….vars, comma separated), the session
 * variables whose values replace them (….value_vars, same order) and the
 * character that brackets the placeholders (….delimiter).
 */
public class OiipgAddNodeInstantiate
{
  private static final Logger _logger = Logger.getLogger(OiipgAddNodeInstantiate.class.getName());

  public static final String SRC = "oracle.installer.rootaddnode.source";
  public static final String DESTN = "oracle.installer.rootaddnode.destn";
  public static final String VALUE_VARS = "oracle.installer.rootaddnode.value_vars";
  public static final String VARS = "oracle.installer.rootaddnode.vars";
  public static final String DELIMITER = "oracle.installer.rootaddnode.delimiter";

  /** @return true when the script was written */
  public boolean instantiate(OiicPullSession session)
  {
    String sSrc = System.getProperty(SRC);
    String sDest = System.getProperty(DESTN);
    // Both properties are needed and the template must be an existing file; otherwise nothing is
    // written.
    if (sSrc == null || sDest == null || !new File(sSrc).isFile())
    {
      _logger.info("No add-node script template to instantiate");
      return false;
    }
    String[] keys = split(System.getProperty(VARS));
    String[] varNames = split(System.getProperty(VALUE_VARS));
    // Without the property, placeholders are bracketed by "%".
    String sDelim = System.getProperty(DELIMITER, "%");

    Map varMap = new HashMap();
    // Pairs are taken by position up to the shorter list, e.g. vars "A,B,C" with value_vars "X,Y"
    // fills only A and B.
    for (int i = 0; i < keys.length && i < varNames.length; i++)
    {
      OiisVariable var = session.getSessionContext().getVariable(varNames[i]);
      Object val = (var == null) ? null : var.getValue();
      // Array values such as node lists are joined with commas, e.g. {"n1","n2"} becomes "n1,n2".
      if (val instanceof String[])
        val = String.join(",", (String[])val);
      // Example: key "HOME" with delimiter "%" becomes "%HOME%", and the map stores "%home%"; a
      // key already starting with the delimiter is kept as written. A missing variable maps to "".
      String sKey = keys[i].startsWith(sDelim) ? keys[i] : sDelim + keys[i] + sDelim;
      varMap.put(sKey.toLowerCase(), val == null ? "" : val.toString());
    }
    try
    {
      OiixFileOps.instantiateFile(sSrc, sDest, varMap, sDelim);
      OiipgFileSystem.setPermissionsLike(sSrc, sDest);
      return true;
    }
    catch (IOException e)
    {
      _logger.warning("Could not write " + sDest + ": " + e.getMessage());
      return false;
    }
  }

  private static String[] split(String s)
  {
    // A null or blank setting gives an empty array, so the pairing loop does not run.
    if (s == null || s.trim().length() == 0)
      return new String[0];
    String[] parts = s.split(",");
    for (int i = 0; i < parts.length; i++)
      parts[i] = parts[i].trim();
    return parts;
  }
}
