/*
 * Holder of one API session's home location, home name and variable values, with no setters.
 */
package oracle.sysman.oii.oiic;

import java.util.HashMap;

/**
 * One session of an install driven through the API: the home it installs into (location and
 * name, null for the values given elsewhere) and the values of its variables.
 */
public class OiicAPISessionDetails
{
   private String m_sOHLoc;
   private String m_sOHName;
   private HashMap<String, Object> m_varMap;

   public OiicAPISessionDetails(String sOHLoc, String sOHName, HashMap<String, Object> varMap)
   {
      m_sOHLoc = sOHLoc;
      m_sOHName = sOHName;
      // A null map becomes an empty one, so getVariableMap never returns null; a given map is
      // stored itself, so later changes by the caller show through.
      m_varMap = varMap == null ? new HashMap<String, Object>() : varMap;
   }

   public String getOHLoc()
   {
      return m_sOHLoc;
   }

   public String getOHName()
   {
      return m_sOHName;
   }

   public HashMap<String, Object> getVariableMap()
   {
      return m_varMap;
   }
}
