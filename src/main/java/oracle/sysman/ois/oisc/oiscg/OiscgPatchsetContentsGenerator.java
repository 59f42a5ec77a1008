package oracle.sysman.ois.oisc.oiscg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisPatchSetContents;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Title:       OiscgPatchsetContentsGenerator.java
 * Description: This class deals with generating the 
 *              patchset contents object.
 */
class OiscgPatchsetContentsGenerator
{
    /**
     * Builds the patchset contents from the patch install IDs and serializes it into sLocation. It
     * returns a one-element vector holding the written file path. A null argument throws
     * OiscuTextException with S_PARAMETER_ERROR.
     */
    public Vector generateScripts(OiscsPatchset oPatchset, String sLocation)
    throws IOException, OiscuTextException
    {
        if (oPatchset == null || sLocation == null)
        {
            throw new OiscuTextException("S_PARAMETER_ERROR");
        }
        // Extract the list of patches from the patchset and send it out.
        OiscuUniqueVector oPatches = oPatchset.getPatches();
        Vector oPatchIDs;
        int     nPatches = 0;
        // A patchset without a patch list still produces a file, holding an empty ID vector.
        if (oPatches != null)
        {
            nPatches = oPatches.size();
        
            oPatchIDs = new Vector(nPatches);
                    
            for (int i = 0; i< nPatches; i++)
            {
                OiscsPatchInfo oPatchInfo = (OiscsPatchInfo) oPatches.elementAt(i);
                // Only the install ID of each patch is kept, in the patchset's order.
                oPatchIDs.addElement(oPatchInfo.getInstallID());
            }
        }
        else
        {
            oPatchIDs = new Vector(0);
        }

        OiisPatchSetContents patchprops = new OiisPatchSetContents(oPatchIDs);
        
        // Write the contents to a file and return the name of the file.

        Vector vFiles = new Vector(1);
        vFiles.addElement(writeToFile(patchprops, sLocation));
        return vFiles;
    }


    /**
     * Method to generate the patchset contents object
     *
     * @param oPatchset OiscsPatchset
     * @param sLocation String
     * @return OiisPatchSetContents
     */
    public OiisPatchSetContents generatePatchsetContents (OiscsPatchset oPatchset, String sLocation)
    throws IOException, OiscuTextException
    {
        if (oPatchset == null || sLocation == null)
        {
            throw new OiscuTextException("S_PARAMETER_ERROR");
        }
        // Extract the list of patches from the patchset and send it out.
        OiscuUniqueVector oPatches = oPatchset.getPatches();
        Vector oPatchIDs;
        int nPatches = 0;
        if (oPatches != null)
        {
            nPatches = oPatches.size();

            oPatchIDs = new Vector(nPatches);
                    
            for (int i = 0; i< nPatches; i++)
            {
                OiscsPatchInfo oPatchInfo = (OiscsPatchInfo) oPatches.elementAt(i);
                oPatchIDs.addElement(oPatchInfo.getInstallID());
            }
        }
        else
        {
            oPatchIDs = new Vector(0);
        }
        OiisPatchSetContents patchprops = new OiisPatchSetContents(oPatchIDs);
        
        return patchprops;
    }

  /**
     * Method to write the contents of the
     * OiisPatchSetContents object to the file location supplied
     *
     * @param oPatchSetContents OiisPatchSetContents
     * @param sLocation         String
     * @exception IOException when it cannot open the file at the specified location.
     * @return String
     */
    private String writeToFile(OiisPatchSetContents oPatchSetContents,
                               String sLocation) throws IOException
    {
        // setup file name
        String sFileLocation = sLocation + "/" + "patchsetprops.ser";

        // The file name is fixed, e.g. "/stage" gives "/stage/patchsetprops.ser". An existing file
        // is overwritten.
        ObjectOutputStream oStream = new ObjectOutputStream(new FileOutputStream(
            sFileLocation));
            
        // Uses Java serialization, so readers need a compatible OiisPatchSetContents class.
        oStream.writeObject(oPatchSetContents);
        oStream.close();
        return sFileLocation;
    }
}
