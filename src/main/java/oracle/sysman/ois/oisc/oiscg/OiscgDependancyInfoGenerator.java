package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Generator that is used to persist the component dependency information.
 */
public class OiscgDependancyInfoGenerator extends OiscgGenerator {


    /**
     * Constructor allows the client to set all inputs
     * @param oStager the main core of the generator package states
     */
    public OiscgDependancyInfoGenerator(OiscgStager oStager)
    {
        m_oStager = oStager;
    }

    /**
     * Persists the component dependency information to a .ser file
     * @param oComponent the component whose dependency information is required
     * @param sLocation the directory for which the scripts are to go 
     */
    @Override
    public Vector generateScripts(OiscsInstallComponent oComponent, String sLocation)
        throws IOException, OiscuTextException
    {                     
        //grab the dependants and save them off to a location
        OiscsDependencies oDependencies = oComponent.getDependencies();
        // No null check here: a null sLocation throws NullPointerException. The result is, for
        // example, "/stage/comp" + separator + "deps.ser" = "/stage/comp/deps.ser".
        String sScriptLocation = new String(sLocation);
        sScriptLocation += File.separator + "deps.ser";
        
        oDependencies.save( sScriptLocation );

        //add the file to a vector of generated files.
        Vector vGeneratedScripts = new Vector(2, 2);
        // The returned vector always holds exactly this one path.
        vGeneratedScripts.addElement( sScriptLocation );
        
        return( vGeneratedScripts );
    }
    
}
