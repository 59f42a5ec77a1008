package oracle.sysman.ois.oisc.oiscs;

import com.oracle.cie.osp.Variables;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This class constructs and updates the Vector of variables associated with an
 * Installer Component
 */
public class OiscsInstVariablesList
{
    /**
     * Not meant to be instantiated; all methods are static methods that are
     * used to build a vector of the required variables.
     */
    protected OiscsInstVariablesList()
    {
        // Should not be instantiated
    }

    /**
     * Updates the Vector of variables associated with an Installer component This
     * method creates new Variables if the Variables is new
     * 
     * @param oComp              the component for whom the variables are updated
     * @param oIdentifiersTable  the identifier table of the component, keyed by name
     * @throws OiscuEnumException
     * @throws OiscuCantModifyObjectExcpn
     */
    public static void updateInstallerVariables(final OiscsInstallComponent oComp,
            final Hashtable<String, OiscsLWIdentifier> oIdentifiersTable) throws OiscuEnumException,
            OiscuCantModifyObjectExcpn
    {
        // A null table means there is nothing to update; the component is left as it is.
        if (oIdentifiersTable == null)
        {
            return;
        }

        OiscsIdentifierManager oIdentMgr = oComp.getIdentifierManager();
        // vCurrent lists the variables registered before this call. Only these names are removed
        // below, so other table entries are untouched.
        OiscuUniqueVector vUniqueCurrent = oIdentMgr.getInstallerVariables();
        Vector vCurrent = vUniqueCurrent.toVector();
        Vector<OiscsInstallerVariable> vNew = new Vector<OiscsInstallerVariable>();
        // Build our own vector of the currently defined variables, so that
        // variables which are no longer defined are dropped from the table

        Set<String> vars = Variables.getInstance().getVariableNames();
        // Each registry name yields at most one entry in vNew. A name whose update or creation
        // throws a text exception is only logged and left out, so it disappears from the table.
        for (String varName : vars)
        {
            OiisVariable def = Variables.getInstance().getVariable(varName);
            // Null both when the name is absent and when it maps to an identifier of another kind.
            // In the second case the new installer variable below overwrites that entry when the
            // table is rebuilt.
            OiscsInstallerVariable instVar = getInstVar(oIdentifiersTable, varName);
            if (instVar != null)
            {
                try
                {
                    instVar.updateProperties(def);
                    vNew.addElement(instVar);
                }
                catch (OiscuTextException e)
                {
                    OiscuDebug.log(e);
                }

            }
            else
            {
                // New variables are marked as clones
                try
                {
                    instVar = new OiscsInstallerVariable(def, oComp);
                    instVar.setClone(true); // clone this new variable
                    vNew.addElement(instVar);
                }
                catch (OiscuTextException e)
                {
                    OiscuDebug.log("Text exception at " + def + ": " + e);
                }

            }
        }

        // Every old name must be removed before any new entry is put. Reversing the order would
        // delete entries just inserted under a name that is in both lists. Afterwards the table
        // holds exactly the installer variables still defined in the registry.
        int oldSize = vCurrent.size();
        for (int i = 0; i < oldSize; i++)
        {
            String varName = ((OiscsInstallerVariable) vCurrent.elementAt(i)).getName();
            oIdentifiersTable.remove(varName);
        }
        int newSize = vNew.size();
        for (int i = 0; i < newSize; i++)
        {
            OiscsInstallerVariable oVar = vNew.elementAt(i);
            String varName = oVar.getName();
            oIdentifiersTable.put(varName, oVar.getLWIdentifier());
        }

    }

    /*
     * Like updateInstallerVariables above, but also sets the PatchBaseIdentifierType
     * of each variable to 21 (patch base variable) and updates the LWContainer
     * types of the final set of variables to 21 as well.
     */
    /**
     * Updates the Vector of variables associated with a Patch component. An
     * Installer Component Wrapper is created initially before calling this method.
     * This method creates new Variables if the Variables is new
     * 
     * @param oComp              the component for whom the variables are updated
     * @param oIdentifiersTable  the identifier table of the component, keyed by name
     * @throws OiscuEnumException
     * @throws OiscuCantModifyObjectExcpn
     */
    public static void updateBaseVariablesForPatch(final OiscsInstallComponent oComp,
            final Hashtable<String, OiscsLWIdentifier> oIdentifiersTable) throws OiscuEnumException,
            OiscuCantModifyObjectExcpn
    {
        if (oIdentifiersTable == null)
        {
            return;
        }

        OiscsIdentifierManager oIdentMgr = oComp.getIdentifierManager();
        OiscuUniqueVector vUniqueCurrent = oIdentMgr.getBaseVariables();
        Vector vCurrent = vUniqueCurrent.toVector();
        Vector<OiscsVariable> vNew = new Vector<OiscsVariable>();
        // Build our own vector of the currently defined variables, so that
        // variables which are no longer defined are dropped from the table

        Set<String> vars = Variables.getInstance().getVariableNames();
        for (String varName : vars)
        {
            // Existing variables come from the identifier manager, not the table, and are reused
            // without being updated from the registry definition.
            OiscsVariable instVar = oIdentMgr.getVariable(varName);
            if (instVar != null)
            {
                vNew.addElement(instVar);
            }
            else
            {
                try
                {
                    instVar = new OiscsVariable(varName);
                    // A variable missing from the manager is created exported with type 1. Its
                    // container type is still changed to 21 below like every other entry.
                    instVar.setType(OiscsIdentifier.STRING);
                    instVar.setExported(true);
                    vNew.addElement(instVar);
                }
                catch (OiscuTextException e)
                {
                    OiscuDebug.log("Text exception at " + varName + ": " + e);
                }

            }
        }

        // Same order as in updateInstallerVariables: remove all old names first, then insert, so a
        // name present in both lists keeps its new entry.
        int oldSize = vCurrent.size();
        for (int i = 0; i < oldSize; i++)
        {
            String varName = ((OiscsVariable) vCurrent.elementAt(i)).getName();
            oIdentifiersTable.remove(varName);
        }
        int newSize = vNew.size();
        for (int i = 0; i < newSize; i++)
        {
            OiscsVariable oVar = vNew.elementAt(i);
            String varName = oVar.getName();
            OiscsLWIdentifier olid = oVar.getLWIdentifier();
            // Each entry's heavyweight object must resolve to an OiscsVariable, or the casts here
            // and below fail.
            OiscsIdentifier oHid = (OiscsIdentifier) olid.getHWRef();
            oHid.setBackRef(oComp);
            // Every entry becomes a patch base variable: container type and patch base identifier
            // type are both 21, its back reference points to this component, and calc and
            // validation methods are cleared.
            olid.setContainerType(21);
            oHid.setPatchBaseIdentifierType(21);
            ((OiscsVariable) oHid).setCalcMethod(null);
            ((OiscsVariable) oHid).setValidationMethod(null);
            oIdentifiersTable.put(varName, olid);
        }

    }

    // Get variable if part of existing component
    private static OiscsInstallerVariable getInstVar(final Hashtable oIdentifiersTable, final String sVarName) {
        OiscsLWIdentifier o;

        // A null table yields null, the same as an unknown name.
        if (oIdentifiersTable != null) {
            o = (OiscsLWIdentifier) oIdentifiersTable.get(sVarName);
            if (o != null) {
                if (o.isInstVar()) {
                    return (OiscsInstallerVariable) o.getHWRef();
                } else {
                    return null; // Existing identifier is not an installer variable
                }
            } else {
                return null; // No existing variable by that name
            }
        } else {
            return null;
        }
    }

    /**
     * Like updateInstallerVariables (above) for an OiscsComponent: updates the
     * installer variables already in the table and adds the new ones.
     */
    public static void updateInstallerVariables(final OiscsComponent oComp,
            final Hashtable<String, OiscsLWIdentifier> oIdentifiersTable) throws OiscuEnumException,
            OiscuCantModifyObjectExcpn
    {
        // Unlike the overload above, this one only updates and adds. Names no longer in the
        // registry stay in the table, new variables are not marked as clones, and a failed update
        // leaves the existing entry in place.
        if (oIdentifiersTable == null)
        {
            return;
        }

        OiscsInstallerVariable instVar;
        Set<String> vars = Variables.getInstance().getVariableNames();
        for (String varName : vars)
        {
            OiisVariable def = Variables.getInstance().getVariable(varName);
            instVar = getInstVar(oIdentifiersTable, varName);
            if (instVar != null)
            {
                try
                {
                    instVar.updateProperties(def);
                }
                catch (OiscuTextException e)
                {
                    OiscuDebug.log(e);
                }

            }
            else
            {
                try
                {
                    instVar = new OiscsInstallerVariable(def, oComp);
                    oIdentifiersTable.put(instVar.getName(), instVar.getLWIdentifier());
                }
                catch (OiscuTextException e)
                {
                    OiscuDebug.log("Text exception at " + def + ": " + e);
                }
            }

        }

    }

    public static void main(final String[] args) throws Exception
    {

    }
}
