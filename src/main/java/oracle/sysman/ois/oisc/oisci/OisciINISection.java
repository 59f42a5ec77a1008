package oracle.sysman.ois.oisc.oisci;

import java.util.Vector;

/**
 * Definition of a section of an INI file 
 */
public final class OisciINISection 
{ 
    /**
     * The section's name
     */
    private String m_name;
    
    /**
     * The section's variable/value pairs
     */
    private Vector m_varValuePairs;
    
    /**
     * Construct a section of an INI file with the given name and empty 
     * variable/value pairs.
     */
    public OisciINISection(String sectionName)
    {
        // Storing a copy means the section has its own String. A null name throws
        // NullPointerException.
        m_name = new String(sectionName);
        m_varValuePairs = new Vector();
    }
    
    /**
     * Returns the name of this section
     */
    public String getName() 
    { 
        return m_name; 
    }
    
    /**
     * Sets the name of this section
     */
    public void setName(String sectionName)
    {
    	m_name = new String(sectionName);
    }
    /**
     * Adds an OisciINIVarValuePair to the section
     *
     * @param varVal OisciINIVarValuePair to be added
     */
    public void addVarValuePair(OisciINIVarValuePair varVal) 
    {
    	// Duplicate names are not rejected. Pairs keep insertion order, so lookups find the first
    	// one added.
    	m_varValuePairs.addElement( varVal );
    }
    
    /**
     * Returns the OisciINIVarValuePair with the specified variable name,
     * or null if the name isn't found.
     *
     * @param varName name of the OisciINIVarValuePair to retrieve
     *
     * @return OisciINIVarValuePair object with the given name
     */
    public OisciINIVarValuePair getVarValue(String varName) 
    {
     int size = m_varValuePairs.size();
     for( int i=0; i<size; ++i ) 
     {
         OisciINIVarValuePair varVal = (OisciINIVarValuePair)m_varValuePairs.elementAt( i );
         // The match is case-insensitive, so "Path" finds a pair added as "PATH".
         if( varVal.name.equalsIgnoreCase(varName) ) 
         {
             return varVal;
         }
     }
     // If we got here then no OisciINIVarValuePair had this name.
     return null;
    }
    
    /**
     * Returns the CDATA value with the specified variable name,
     * or empty string if the name isn't found.
     *
     * @param varName name of the OisciINIVarValuePair value to retrieve
     *
     * @return CDATA field value with the given OisciINIVarValuePair name
     */
    public String getValue(String varName) 
    {
     int size = m_varValuePairs.size();
     for( int i=0; i<size; ++i ) 
     {
         OisciINIVarValuePair varVal = (OisciINIVarValuePair)m_varValuePairs.elementAt( i );
         if( varVal.name.equalsIgnoreCase(varName) ) 
         {
             return varVal.value;
         }
     }
     // If we got here then no OisciINIVarValuePair matched this name.
     return "";
    }
    
    /**
     * Return a particular (starting at 0) OisciINIVarValuePair from this section
     *
     * @param nPos Integer position of the OisciINIVarValuePair to retrieve
     *
     * @return Specified OisciINIVarValuePair
     * @throws ArrayIndexOutOfBoundsException if the position is out of range
     */
     public OisciINIVarValuePair getVarValueAt(int nPos) throws ArrayIndexOutOfBoundsException 
     {
      return (OisciINIVarValuePair)m_varValuePairs.elementAt(nPos);
    }    

    /**
     * Get a String representation of this section
     *
     * @return String representing this section
     */
    public String toString() 
    {
        String sectionStr = new String();
        
        // A section "db" holding host=a and port=80 prints as "[db]\nhost=a\nport=80\n", with a
        // newline after every line.
        sectionStr = "[" + m_name + "]\n";
        int size = m_varValuePairs.size();
        for( int i=0; i<size; ++ i  ) 
        {
            OisciINIVarValuePair varVal = (OisciINIVarValuePair)m_varValuePairs.elementAt( i );
            sectionStr += varVal + "\n";
        }

        return sectionStr;
    }

} // end of OisciINISection definition
