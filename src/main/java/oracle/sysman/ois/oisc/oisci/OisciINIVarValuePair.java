package oracle.sysman.ois.oisc.oisci;

/**
 * Definition of an INI file variable/value pair
 */
public final class OisciINIVarValuePair 
{ 
    /// The OisciINIVarValuePair's name
    public String name;
    
    /// The OisciINIVarValuePair's value
    public String value;
    
    /**
     * Construct an OisciINIVarValuePair with the given name and value strings.
     */
    public OisciINIVarValuePair(String name, String value)
    {
        // Both strings are copied. A null name or value throws NullPointerException here.
        this.name = new String(name);
        this.value = new String(value);
    }
            
    /**
     * Get a String representation of this variable/value pair
     *
     * @return String in the form name=value
     */
    public String toString() 
    {
        String str = new String();
        // A pair with name "port" and value "80" gives "port=80".
        str = name+"="+value;
        return str;
    }
} // end of OisciINIVarValuePair definition
