package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Class to get list of bugs for the patchsets selected by the user.
 */

public class OiiiPatchSetBugList
{
    private static final Logger _logger =
      Logger.getLogger(OiiiPatchSetBugList.class.getName());

    private String m_sLoc;
    /**
     * Null until readPSXML succeeds, and left unchanged when reading fails.
     */
    private Vector m_BugList;
    private Vector patches = null;
    /**
     * Holds "bug,oneoffid" entries and grows across performChecks calls; nothing here clears it.
     */
    private Vector bug_interim = new Vector();

    public OiiiPatchSetBugList(String oLoc, Vector v)
    {
        patches = v;
        m_sLoc = oLoc;
    }

    public Vector getSelectedPatches() {
        return patches;
    }

    public String getPSXMLLocation() {
        return OiixPathOps.getNativeForm (m_sLoc);
    }

    public Vector getBugList() {
        return m_BugList;
    }
    public Vector getBugInterim() {
        return bug_interim;
    }

    public void readPSXML() {
        try {
            OiiiPatchSetBugListReader ps_Reader = new OiiiPatchSetBugListReader (getPSXMLLocation());
            // An IOException is logged only at finest level, so a failed read leaves the bug list
            // as it was.
            m_BugList = ps_Reader.parsePSXML(patches);
        } catch (IOException e) {
            String sMsg = e.getMessage();
            _logger.finest(sMsg);
        }
    }

/*
 * Checks the selected one-off patches against the patchset bugs:
 * every bug fixed by a one-off must also be in the patchset bug list,
 * otherwise the bug and the one-off are reported.
 *  
 *  returns null if no conflict else error message
 *         
 */
    public String performChecks(Vector B, Vector oneOffID, int idx, OiiiInstallInventory installInv)
    {
        String msg ="";
        Vector vOneoffs = new Vector();
        int size = 0;
        OiiiOneoffInstallID oid = null;
        OiiiInstallOneoffInvEntry oEntry = null;
        Vector S = null;
        Vector result = null;
        // A null one-off vector means nothing is checked and null is returned.
        if (oneOffID != null)
            size = oneOffID.size();    
        try {
            for (int i =0; i<size; i++) {
               oid = (OiiiOneoffInstallID)oneOffID.elementAt(i);
               vOneoffs.addElement (installInv.getOneoffInvEntry(oid.getID(), idx));
            }
            int iSize = vOneoffs != null ? vOneoffs.size() : 0;
            // compare each one-off's bugs with the patchset bugs
            for (int i =0; i<iSize; i++) {
                oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
                S = oEntry.getBugs();
                // If the intersection equals S, every bug of this one-off is in the patchset list.
                // For example, B = {1,2,3} and S = {2,4} give the intersection {2}, which differs
                // from S, so the difference {4} is reported as "bug <4> patched by interim <id>".
                // Elements are cast to String, so the bug vectors hold Strings.
                result = OiixVectorOps.intersect(B,S);
                if (!OiixVectorOps.vectorsEqual(result,S)){
                    result = OiixVectorOps.subtract(S,B);
                    String s_oneOffID = "";
                    String s = "";
                    int nsize = result != null ? result.size() : 0;
                    for(int j = 0;j<nsize; j++) {
                        s=(String) result.elementAt(j);
                        s_oneOffID = oEntry.getID().toString();
                        msg = msg + "\nbug <"+s+"> patched by interim <"+s_oneOffID+">";
                        bug_interim.addElement (s+","+s_oneOffID);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the checks, and whatever message was built so far is still
            // returned.
            _logger.finest(e.getMessage());
        }
        // An empty message means no conflict, and is returned as null.
        if (msg.equals(""))
            return null;
        else
            return msg;
    }
}// end class OiiiPatchSetBugList
