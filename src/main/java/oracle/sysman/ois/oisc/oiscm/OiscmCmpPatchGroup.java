/*
 * Holds the open patches that share one base component, in a unique vector that is created on the
 * first addPatch. The component ID and names come from the first patch in the list, so each later
 * addPatch must match that base ID, and isPatchOpen must not already report the patch. close
 * removes one patch, and cleanup drops the whole list so that later queries return null, false or
 * zero.
 */
package oracle.sysman.ois.oisc.oiscm;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OiscmCmpPatchGroup
    implements OiscfIVisible
{
    /**
     * Null until the first addPatch and again after cleanup; element 0 defines the group's
     * component.
     */
    OiscuUniqueVector m_oPatchList;

    public OiscmCmpPatchGroup()
    {
    }

    public boolean isPatchOpen(OiscsPatch oPatch)
    {
        if(m_oPatchList == null || oPatch == null)
            return false;
        // A patch that is not imported is matched by install ID alone; an imported one also needs
        // a platform in common with a listed patch.
        if(!oPatch.isImported())
        {
            return isPatchOpen((OiiiPatchInstallID)oPatch.getID());
        } else
        {
            int numPatches = m_oPatchList.size();
            int aiStagedPlatsThis[] = null;
            try
            {
                // If staged platforms cannot be read the exception is swallowed and the array
                // stays null.
                aiStagedPlatsThis = oPatch.getStagedPlatforms();
            }
            catch(OiscuTextException e) { }
            Vector vThisStagedPlats = OiscuHelper.intArrtoVector(aiStagedPlatsThis);
            for(int i = 0; i < numPatches; i++)
            {
                OiscsPatch oTmpPatch = (OiscsPatch)m_oPatchList.elementAt(i);
                int aiStagedPlatsOther[] = null;
                try
                {
                    aiStagedPlatsOther = oTmpPatch.getStagedPlatforms();
                }
                catch(OiscuTextException e) { }
                // The listed patch falls back to its declared platforms when it has no staged
                // platforms or reading them failed.
                if(aiStagedPlatsOther == null)
                    aiStagedPlatsOther = oTmpPatch.getPlatforms();
                Vector vOtherStagedPlats = OiscuHelper.intArrtoVector(aiStagedPlatsOther);
                // A match needs equal IDs and at least one shared platform; for example, staged
                // platforms {1,2} against {2,3} intersect on 2, so the patch counts as open.
                if(oPatch.getID().equals(oTmpPatch.getID()) && !OiixVectorOps.intersect(vThisStagedPlats, vOtherStagedPlats).isEmpty())
                    return true;
            }

            return false;
        }
    }

    public boolean isPatchOpen(OiiiPatchInstallID oPatchID)
    {
        if(m_oPatchList == null || oPatchID == null)
            return false;
        // IDs of another component are rejected before the scan.
        if(!oPatchID.getCompInstallID().equals(getCmpID()))
            return false;
        int numPatches = m_oPatchList.size();
        for(int i = 0; i < numPatches; i++)
        {
            OiscsPatch oTmpPatch = (OiscsPatch)m_oPatchList.elementAt(i);
            OiiiPatchInstallID pid = (OiiiPatchInstallID)oTmpPatch.getID();
            // Either the platform-aware comparison or plain equals counts as a match.
            if(pid.equalsWithPlatInt(oPatchID))
                return true;
            if(pid.equals(oPatchID))
                return true;
        }

        return false;
    }

    /**
     * Same search as the single-ID form, except that a listed entry equal to oOldID cannot match
     * through equalsWithPlatInt; with a null oOldID it behaves like the single-ID form.
     */
    public boolean isPatchOpen(OiiiPatchInstallID oPatchID, OiiiPatchInstallID oOldID)
    {
        if(m_oPatchList == null || oPatchID == null)
            return false;
        if(!oPatchID.getCompInstallID().equals(getCmpID()))
            return false;
        int numPatches = m_oPatchList.size();
        for(int i = 0; i < numPatches; i++)
        {
            OiscsPatch oTmpPatch = (OiscsPatch)m_oPatchList.elementAt(i);
            OiiiPatchInstallID pid = (OiiiPatchInstallID)oTmpPatch.getID();
            if(pid.equalsWithPlatInt(oPatchID))
            {
                if(oOldID == null)
                    return true;
                if(!pid.equals(oOldID))
                    return true;
                // The continue also skips the plain equals test, so that entry cannot match at
                // all.
                continue;
            }
            if(pid.equals(oPatchID))
                return true;
        }

        return false;
    }

    public OiiiCompInstallID getCmpID()
    {
        if(m_oPatchList == null || m_oPatchList.size() == 0)
            return null;
        else
            return ((OiscsPatch)m_oPatchList.elementAt(0)).getBaseID();
    }

    public String getCmpExternalName()
    {
        if(m_oPatchList == null || m_oPatchList.size() == 0)
            return null;
        else
            return ((OiscsPatch)m_oPatchList.elementAt(0)).getCmpExternalName();
    }

    public String getCmpInternalName()
    {
        if(m_oPatchList == null || m_oPatchList.size() == 0)
            return null;
        else
            return ((OiscsPatch)m_oPatchList.elementAt(0)).getCmpInternalName();
    }

    public OiscsPatch addPatch(OiscsPatch oPatch)
        throws OiscuCannotAddException
    {
        String args[];
        if(oPatch == null)
            return null;
        // The first add creates the list (capacity 10, growing by 10) and skips the base ID check,
        // since no component is set yet.
        if(m_oPatchList == null)
            m_oPatchList = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatch", 10, 10);
        else
        if(!oPatch.getBaseID().equals(getCmpID()))
        {
            args = new String[1];
            args[0] = oPatch.getDisplayName();
            throw new OiscuCannotAddException("S_BASEID_MISMATCH", args);
        }
        // A patch that is already open is rejected, with its version and internal name as message
        // arguments.
        if(isPatchOpen(oPatch))
        {
            args = new String[2];
            args[0] = oPatch.getVersion();
            args[1] = oPatch.getInternalName();
            throw new OiscuCannotAddException("S_ALREADY_EXISTING_PATCH_REPLICATE", args);
        } else
        {
            m_oPatchList.addElement(oPatch);
            return oPatch;
        }
    }

    public void close(OiscsPatch oPatch)
        throws OiscuNoSuchObjectException
    {
        if(oPatch == null)
            return;
        if(m_oPatchList == null)
            throw new OiscuNoSuchObjectException("S_PATCH_NOT_OPEN", oPatch, null);
        // A missing list and a patch absent from the list raise the same S_PATCH_NOT_OPEN error.
        int iIndex = m_oPatchList.indexOf(oPatch);
        if(iIndex == -1)
        {
            throw new OiscuNoSuchObjectException("S_PATCH_NOT_OPEN", oPatch, null);
        } else
        {
            m_oPatchList.removeElementAt(iIndex);
            return;
        }
    }

    public int getGroupSize()
    {
        if(m_oPatchList == null)
            return 0;
        else
            return m_oPatchList.size();
    }

    /**
     * Returns the field itself, so callers see later changes; it is null before the first add and
     * after cleanup.
     */
    public OiscuUniqueVector getPatches()
    {
        return m_oPatchList;
    }

    /**
     * Returns the internal component name, the same value as getCmpInternalName.
     */
    public String getDisplayName()
    {
        if(m_oPatchList == null || m_oPatchList.size() == 0)
            return null;
        else
            return ((OiscsPatch)m_oPatchList.elementAt(0)).getCmpInternalName();
    }

    /**
     * After this, the next addPatch starts a new list without a base ID check.
     */
    public void cleanup()
    {
        m_oPatchList = null;
    }
}
