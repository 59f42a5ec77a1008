package oracle.sysman.oic.oics;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Helpers for fault injection at checkpoints: reads the faults to inject from properties and
 * reports when a checkpoint is specified to fail at a given state.
 */
public class OicsCheckPointFaultInjectionDesign {

    /**
     * The <code>Logger</code> instance used for logging debugging/error messages.
     */
    private static final Logger _logger = Logger.getLogger(OicsCheckPointFaultInjectionDesign.class.getName());

    /**
     * This has a void return type, so it is an ordinary method that shares the class name, not a
     * constructor. Instances use the default constructor.
     */
    public void OicsCheckPointFaultInjectionDesign()
    {
    }

    /**
     * Returns the String state of the state integer value that is retrieved from the map.
     * 
     * @param iState : state for different states
     * 
     * @return String : string equivalent of the state e.g if iState=1 it returns POST, or an
     *         empty string for an unknown state
     */
    public String getStringEquivalent(int iState)

    {
        String sFaultState = "";
        // Only codes 0 to 3 have names, e.g. 2 gives "POSTCOMMIT". Any other code, including
        // negative ones, gives the empty string.
        if (iState == 0)
            sFaultState = "BEFORE";
        else if (iState == 1)
            sFaultState = "POST";
        else if (iState == 2)
            sFaultState = "POSTCOMMIT";
        else if (iState == 3)
            sFaultState = "POSTTRANSFER";

        return sFaultState;

    }

    /**
     * Constructs a <code>HashMap</code> of checkpoint names and fault states from the specified
     * properties.
     * 
     * <p>
     * 
     * @param props : properties of checkpoint names and their fault states
     * @return HashMap : the map, or null if the properties are empty
     */
    public HashMap HashMapFromPropFile(Properties props)
    {
        // propertyNames also lists keys from the default Properties, and getProperty resolves
        // them, so defaults end up in the map too.
        Enumeration od = props.propertyNames();
        HashMap faultVals = null;
        // The map exists only when there is at least one name. Callers get null for empty
        // properties.
        if (od.hasMoreElements())
            faultVals = new HashMap();
        while (od.hasMoreElements())

        {
            String ksFromFile = od.nextElement().toString();
            _logger.info("Checkpoint:From prop file----" + ksFromFile);
            String vsFromFile = props.getProperty(ksFromFile);
            _logger.info("Checkpoint:From prop file----" + vsFromFile);
            faultVals.put(ksFromFile, vsFromFile);

        }
        return faultVals;
    }

    /**
     * Checks if a particular checkpoint needs to be failed at a particular state (e.g
     * BEFORE,POST etc) and logs it.
     * 
     * <p>
     * 
     * @param checkpoint : OicsICheckPoint
     * @param map : checkpoint names and their fault states
     * @param state : the current state
     * 
     */
    public void checkFaultInjectionScenario(OicsICheckPoint checkpoint, HashMap map, String state)

    {

        // A checkpoint with no name never matches any entry.
        if ((checkpoint).getCheckPointName() != null) {
            String sActualcheckpointName = (checkpoint).getCheckPointName();
            Set keyset = map.keySet();
            Iterator it = keyset.iterator();
            while (it.hasNext()) {
                String sCheckPointName = it.next().toString();
                // Names and states are both compared ignoring case. The map values are compared
                // through toString.
                if (sActualcheckpointName.equalsIgnoreCase(sCheckPointName)
                        && ((map.get(sCheckPointName).toString().equalsIgnoreCase(state))))

                {
                    // A match is only logged. Nothing is thrown or returned, so aborting is left
                    // to the caller.
                    _logger.info("Checkpoint:Fault Specified for checkpoint:" + sCheckPointName + " aborting at state:"
                            + state);
                }

            }

        }
    }
}
