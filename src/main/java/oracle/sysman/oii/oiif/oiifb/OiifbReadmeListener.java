package oracle.sysman.oii.oiif.oiifb;

import java.io.File;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiis.OiisReadmeDetails;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Class OiifbReadmeListener - used to listen to clicking of the Read components
 * column and then bring up the corresponding readme file.
 */

public class OiifbReadmeListener {

    OiicInstPostActionsPhase m_phase;
    OiicPullSession m_pullSession;

    /**
     * Constructor of OiifbReadmeListener class
     */

    public OiifbReadmeListener(OiicInstPostActionsPhase phase, OiicPullSession pullSession) {
        m_phase = phase;
        m_pullSession = pullSession;
    }

    /**
     * Invoked when a component clicks the Read region. This methods brings
     * up the corresponding readme file.
     */
    public void onSelectReadme(String elementSelected, int index) {
        //Call the readme phase instance method to get the corresponding
        //Readme details.
        OiisReadmeDetails rd = m_phase.getReadmeDetails(index);
        // A readme without a location is ignored silently.
        String location = rd.getLocation();
        if (location == null) {
            return;
        }
        //get the preferred display tool
        String prefTool = rd.getPreferredDisplayTool();
        if (prefTool == null) {
            // With no preferred tool, toExec starts with a blank followed by the location.
            prefTool = ""; //$NON-NLS-1$  
        }

        location = OiixPathOps.getNativeForm(location);

        File readmeToDisplay = new File(location);
        //see if this file exists
        if (readmeToDisplay.exists()) {
            // Quoting keeps the path one argument; for example, C:\My Docs\r.txt becomes "C:\My
            // Docs\r.txt". An already quoted path is left unchanged.
            if ((location.indexOf(' ') != -1)) { //if there is a space then surround with quotes 
                if (!location.startsWith("\"") || !location.endsWith("\"")) { //$NON-NLS-1$  //$NON-NLS-2$  
                    location = "\"" + location + "\""; //$NON-NLS-1$  //$NON-NLS-2$  
                }
            }

            String toExec = prefTool + " " + location; //$NON-NLS-1$  

            OiifbSpawnReadme sr = new OiifbSpawnReadme();
            //pass the filename and the command to execute
            sr.spawn(toExec, location, prefTool);
        } else {
            // The path is appended to the localized message.
            String errorMsg = OiixResourceBundle.getString("S_ERR_FILE_NOT_FOUND") + readmeToDisplay; //message retrieved from resource bundle
            OiifmAlert.displayError(errorMsg);
        }
    }

    //displays the given readme file when a pull session is present
    public void onSelectReadme(String sReadmeFileToBeShown) {
        // Without a pull session nothing is displayed.
        if (m_pullSession != null) {
            OiifbSpawnReadme oSpawnReadme = new OiifbSpawnReadme();
            oSpawnReadme.displayFile(sReadmeFileToBeShown);
        }
    }
}
