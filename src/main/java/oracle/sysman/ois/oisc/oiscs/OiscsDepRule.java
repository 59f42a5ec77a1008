package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchPropertyException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * <B>DepRule</B> represents an dependency rule in an OUI installation component
 * dependencies
 *
 */

public class OiscsDepRule
    implements Serializable, OiscfIVisible, OiscdICompareDiffable, OiscsIObserver,
               Cloneable, OiscsICopiable, OiscsITextualize
{

    /**
     * m_depRule and m_oTranslatableName are serialized. The back reference is transient, so it is
     * null after deserialization until setBackRef is called.
     */
    OiisDepRule                 m_depRule;
    private transient OiscsDependencies   m_oDependenciesBackRef;
    OiscsConstant               m_oTranslatableName;

    /**
     * The dep rule prefix
     */

    public static final String NAME_PREFIX = "DEP_GROUP_NAME_"; // used for text
                                                               // generation
    private transient OiscuUniqueVector m_compIds;
    private transient int m_id;
    private transient int m_type;
    private transient boolean        m_bOpen;
    private transient String m_name;
    
    /**
     * The property IDs of rules of this dependency.
     */
    public static final int NAME = 0;
    public static final int ID = 1;
    public static final int TYPE = 2;
    public static final int OPEN = 3;
    public static final int COMPIDS = 4;

    private transient OiscsLWContainer m_oLWContainer;

    /**
     * Keep this fixed so that components already serialized with this class can still be read.
     */
    static final long   serialVersionUID = -4446465260931970186L;

    /**
     * The events which this object is interested in.
     */

    public static final int[] s_aiObserve =
    {
        600
    };

    private boolean m_bRegistered = false;

    /**
     * Constructs a dependency object containing a given rule contained in the
     * given dependencies object.
     * 
     * @param nID
     *           the ID of the rule
     * @param nType
     *           the type of the rule
     * @param oDepRule
     *           the rule object
     * @param oBackRef
     *           the dependencies object that contains this rule
     * @throws OiscuTextException
     */
    private OiscsDepRule(int nID, int nType, OiisDepRule oDepRule,
        OiscsDependencies oBackRef) throws OiscuTextException
    {
        Vector compInstallIDs = new Vector(2, 2);
        if (!validateType(nType))
            throw new OiscuTextException("S_INVALID_RULE_TYPE");
        m_depRule = oDepRule;
        m_oDependenciesBackRef = oBackRef;
        m_compIds = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

    }

    /**
     * Constructs a dependency object containing a given rule contained in the
     * given dependencies object.
     * 
     * @param sIntName
     *           the internal name of dependency rule
     * @param nType
     *           the type of the rule
     * @param oDepRule
     *           the rule object
     * @param oBackRef
     *           the dependencies object that contains this rule
     * @throws OiscuTextException
     */
    private OiscsDepRule(String sIntName, int nType, OiisDepRule oDepRule,
        OiscsDependencies oBackRef) throws OiscuTextException
    {
        Vector compInstallIDs = new Vector(2, 2);
        if (!validateInternalName(sIntName))
            throw new OiscuTextException("S_INVALID_RULE_ID");
        if (!validateType(nType))
            throw new OiscuTextException("S_INVALID_RULE_TYPE");

        m_depRule = oDepRule;
        m_oDependenciesBackRef = oBackRef;
        m_compIds = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

    }

    /**
     * Constructs a new dependency rule affiliated with the given dependencies
     * object with the given ID, type, and name.
     * 
     * @param nID
     *           rule ID
     * @param nType
     *           rule type
     * @param sName
     *           rule name
     * @param oBackRef
     *           the affiliated dependencies object
     * @throws OiscuTextException
     *           if any error occurs in creating the new dependency rule
     */

    public OiscsDepRule(int nID, int nType, String sName,
        OiscsDependencies oBackRef) throws OiscuTextException

    {

        Vector compInstallIDs = new Vector(2, 2);

        if (!validateType(nType))
            throw new OiscuTextException("S_INVALID_RULE_TYPE");
        if (!validateName(sName))
            throw new OiscuTextException("S_INVALID_RULE_NAME");

        m_oDependenciesBackRef = oBackRef;
        // oBackRef must not be null here. The internal name comes from the dependencies object,
        // not from sName.
        String sNextGroupIntName = m_oDependenciesBackRef.getNextRuleName();
        // The constant is created before the OiisDepRule, so a name rejected by the constant
        // constructor throws before m_depRule exists.
        generateConstant(sNextGroupIntName, sName);

        m_depRule = new OiisDepRule(nID, nType, sNextGroupIntName,
            compInstallIDs);
        m_depRule.getInternalName();
        m_depRule.setInternalName(sNextGroupIntName);
        m_compIds = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

    }

    /**
     * Constructs a new dependency rule affiliated with the given dependencies
     * object with the given interna name, type, and name.
     * 
     * @param sIntName
     *           the internal name of the dependency rule
     * @param nType
     *           rule type
     * @param sName
     *           rule name
     * @param oBackRef
     *           the affiliated dependencies object
     * @throws OiscuTextException
     *           if any error occurs in creating the new dependency rule
     */
    public OiscsDepRule(String sIntName, int nType, String sName,
        OiscsDependencies oBackRef) throws OiscuTextException
    {

        Vector compInstallIDs = new Vector(2, 2);
        if (!validateInternalName(sIntName))
            throw new OiscuTextException("S_INVALID_RULE_ID");
        if (!validateType(nType))
            throw new OiscuTextException("S_INVALID_RULE_TYPE");
        if (!validateName(sName))
            throw new OiscuTextException("S_INVALID_RULE_NAME");

        m_oDependenciesBackRef = oBackRef;
        generateConstant(sIntName, sName);

        m_depRule = new OiisDepRule(sIntName, nType, sIntName,
            compInstallIDs);
        // An ID is assigned only when there is a back reference.
        if (oBackRef != null)
        {
            int nGroupID = oBackRef.getNextRuleID();
            m_depRule.setID(nGroupID);
        }
        m_compIds = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

    }

    /**
     * Constructs a new dependency rule based on a dependency rule from an OUI
     * installation component that is being imported. This <CODE>depRule</CODE>
     * may need to be modified before being used in the target system, for
     * instance, if it renames or merges the depRule.
     * 
     * @param oDepRule
     *           the imported dependency rule
     * @param oBackRef
     *           the affiliated dependencies object
     * @param bCreateConstant
     *           whether to create the constant associated with the dependency
     *           rule name
     */

    public OiscsDepRule(OiisDepRule oDepRule, OiscsDependencies oBackRef,
        boolean bCreateConstant)
    {

        String sIntName = oDepRule.getInternalName();
        oDepRule.setInternalName(sIntName);
        int nGroupID = oDepRule.getID();
        // A negative ID means none has been assigned yet. The next free ID is taken only when a
        // back reference exists.
        if (nGroupID < 0 && oBackRef != null)
        {
            nGroupID = oBackRef.getNextRuleID();
            oDepRule.setID(nGroupID);
        }

        m_depRule = oDepRule;
        m_compIds = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

        m_oDependenciesBackRef = oBackRef;
        // oBackRef must not be null here, even though the ID step above checks it, because
        // getComponent is called on it unconditionally.
        OiscsInstallComponent oImportedComponent =
          m_oDependenciesBackRef.getComponent();
        try
        {

            m_oTranslatableName =
            oImportedComponent.getIdentifierManager()
                .addConstantToImportedComponent(oDepRule.getNameID(),
                    NAME_PREFIX, bCreateConstant);
        }

        catch (OiscuTextException e)
        {

            // If this fails, the name constant stays null. getDisplayName then returns null, and
            // getName cannot be used.
            OiscuDebug.print("Exception in setting deprule name!!" + e.getMessage());
        }

    }

    /**
     * Generates a constant name for the name of the dependency rule.
     * @param sName the rule name
     * @throws OiscuTextException if any other error occurs
     */

    private String generateConstant(String sName) throws OiscuTextException
    {
        // Returns the generated constant name, which is the prefix-based default name from the
        // identifier manager, or the rule name itself when there is no back reference. The
        // constant is also added to the component, and a failed add is only logged.
        String sConstant;
        if (m_oDependenciesBackRef != null)
        {
            OiscsInstallComponent oComponent =
              m_oDependenciesBackRef.getComponent();
            sConstant = oComponent.getIdentifierManager().getDefaultVariableName(
                NAME_PREFIX);

            try
            {
                m_oTranslatableName = new OiscsConstant(sConstant, sName, true,
                    true, oComponent);
                addConstantToComponent(oComponent, m_oTranslatableName);
            }
            catch (OiscuTextException e)
            {
            	throw e;
            }
            catch (OiscuCantModifyObjectExcpn e)
            {
                throw new OiscuTextException("S_INVALID_RULE_NAME");
            }
        }
        else
            sConstant = sName;

        return sConstant;
    }

    /**
     * Generates a constant name for the name of the dependency rule.
     * @param sConstant the constant name of the rule
     * @param sName the rule name
     * @throws OiscuTextException if any error occurs
     */

    private void generateConstant(String sConstant, String sName)
        throws OiscuTextException
    {
        // Creates the constant but does not add it to the identifier manager. addGeneratedConstant
        // does that later.
        if (m_oDependenciesBackRef != null)
        {
            OiscsInstallComponent oComponent =
              m_oDependenciesBackRef.getComponent();
            try
            {
                m_oTranslatableName = new OiscsConstant(sConstant, sName, true,
                    true, oComponent);
            }
            catch (OiscuTextException e)
            {
            	throw e;
            }
            catch (OiscuCantModifyObjectExcpn e)
            {
                throw new OiscuTextException(
                  OisrbResourceLoader.getString("S_INVALID_RULE_NAME")
                    + sConstant);
            }
        }
        else
            sConstant = sName;
    }

    /**
     * Adds the constant for the dependency rule name to the dictionary 
     * @throws OiscuTextException if any error occurs
     */

    public void addGeneratedConstant() throws OiscuTextException
    {
        // Does nothing without a back reference. The check is by identity, so a different constant
        // with the same name is passed to addIdentifier, and the add failure becomes
        // S_INVALID_RULE_NAME.
        if (m_oDependenciesBackRef != null)
        {
            OiscsInstallComponent oComponent =
              m_oDependenciesBackRef.getComponent();
            try
            {
                if (m_oTranslatableName == null)
                {
                    throw new OiscuTextException(
                      "m_oTranslatableName not created yet!!!");
                }
                OiscsIdentifierManager iMgr = oComponent
                    .getIdentifierManager();
                if (iMgr != null)
                {
                    if (m_oTranslatableName == iMgr.getIdentifier(
                      m_oTranslatableName.getName()))
                    {
                      // identifier is already in the manager, just return

                    }
                    else
                      iMgr.addIdentifier(m_oTranslatableName);
                }
            }
            catch (OiscuTextException e)
            {            	throw e;
            }
            catch (OiscuCannotAddException e)
            {
                OiscuDebug.log(e);
                String sConstant = m_oTranslatableName.getName();
                throw new OiscuTextException(
                  OisrbResourceLoader.getString("S_INVALID_RULE_NAME")
                    + sConstant);
            }

        }

    }

    /**
     * Adds a constant to the components dictionary
     * @param oComponent the component
     * @param oConstant the constant
     */

    private void addConstantToComponent(OiscsInstallComponent oComponent,
        OiscsConstant oConstant)
    {
        try
        {
            oComponent.getIdentifierManager().addIdentifier(oConstant);
        }
        catch (OiscuCannotAddException e)
        {
            OiscuDebug.log(e);
        }
    }

    /**
     * Adds a constant to the components dictionary
     * @param oComponent the component
     * @param oConstant the constant
     */

    private void addConstantToComponent(OiscsComponent oComponent,
        OiscsConstant oConstant)
    {
        try
        {
            oComponent.addIdentifier(oConstant);
        }
        catch (OiscuCannotAddException e)
        {
            OiscuDebug.log(e);
        }
    }

    /**
     * Generates a constant for the given dependency rule name.
     * @param sName the rule name
     * @param sPrefix the prefix of the constant name
     * @param oComponent the component
     * @return the new constant, or null if it could not be created
     */

    private OiscsConstant genConstForConverter1510814(String sName,
        String sPrefix, OiscsComponent oComponent)
    {
        OiscsConstant oConstant = null;
        String sConstant = oComponent.getDefaultVariableName(sPrefix);
        try
        {
            oConstant = new OiscsConstant(sConstant, sName, true, true,
                oComponent);
        }
        catch (OiscuTextException e)
        {
            OiscuDebug.print("Error : " + e.getMessage());
        }
        catch (OiscuCantModifyObjectExcpn e)
        {
            OiscuDebug.print("Error : " + e.getMessage());
        }
        return oConstant;
    }

    /**
     * Sets a reference to the dependencies object that this dependency rule is
     * associated with
     * @param oDeps
     *           the affiliated dependencies object
     */

    public void setBackRef(OiscsDependencies oDeps)
    {
        m_oDependenciesBackRef = oDeps;
    }

    /**
     * Validates an internal name. If the given <CODE>sIntName</CODE> is null or
     * an empty string, the method returns <CODE>false</CODE>; otherwise, it
     * returns <CODE>true</CODE>.
     * 
     * @param sIntName
     *           internal name of rule
     * @return if it is sucessful or not.
     */

    public boolean validateInternalName(String sIntName)
    {
        if (sIntName == null || sIntName.equals("")) return false;
        else
            return true;

    }

    /**
     * returns <CODE>true</CODE> if return one of the following, if not
     * <CODE>false</CODE>. :**
     * <UL>
     * <LI>OiiiDepRule.DEP_GROUP_RULE_OPTIONAL
     * <LI>OiiiDepRule.DEP_GROUP_RULE_ATLEASTONE
     * <LI>OiiiDepRule.DEP_GROUP_RULE_RESERVED
     * <LI>OiiiDepRule.DEP_GROUP_RULE_REQUIRED
     * *
     * 
     * @return whether the rule type is valid or not.
     */

    public boolean validateType(int nType)
    {
        // The valid codes are 0 to 3 inclusive, and setType treats 3 as required. getTypeText has
        // no text for 2, so a type-2 rule writes a Type line with no value.
        if (nType >= 0 && nType <= 3) return true;
        else
            return false;
    }

    /**
     * Validates the given dependency rule's name.
     * 
     * @param sName
     *           the rule name
     * @return <CODE>true</CODE> if <CODE>sName</CODE> is valid; <CODE>false</CODE>
     *         otherwise.
     */

    public boolean validateName(String sName)
    {
        // sName must not be null. A name made only of whitespace is rejected.
        if (sName.trim().equals("")) return false;
        else
            return true;
    }

    /* Returns the dependency rules ID.
     * @return ID
     */
    public int getID()
    {
        return m_depRule.getID();
    }

    /**
     * Returns the rule's internal name.
     * @return m_depRule.getInternalName()
     */

    public String getInternalName()
    {

        return m_depRule.getInternalName();
    }

    /**
     * Returns the rule's <CODE>type</CODE> as an integer. Permitted return
     * values are defined in the <CODE>OiiiDepRule</CODE> class.
     * 
     * @return the int value type of this dependency rule
     */

    public int getType()
    {
        return m_depRule.getType();
    }

    /**
     * Returns the rule's name.
     * 
     * @return a String containing the rule name.
     */

    public String getName()
    {
        return m_oTranslatableName.getValue();
    }

    /**
     * Sets the dependency rule to the given type, if possible.
     * 
     * @param nType
     *           the new type of the rule.
     * @throws OiscuTextException
     *            if the new type is invalid
     */

    public void setType(int nType) throws OiscuTextException
    {
        // Range check first. Then a same-type call does nothing, and only a change to type 3 runs
        // the dependee check. Any real change notifies the back reference, which must not be null.
        if (!validateType(nType))
            throw new OiscuTextException("S_INVALID_RULE_TYPE");
        if (getType() != nType)
        {
            // only if the new type is REQUIRED, check if we can add a DepRule
            if (nType == 3)
            {
                if (canChangeToRequiredGroup() == false)
                    throw new OiscuTextException("S_PARTOF_ANOTHER_RULE", new Object[] {OiscuHelper.vectortoString(getDepCompIds())});

            }
            m_depRule.setType(nType);
            m_oDependenciesBackRef.dependenciesModified();
        }
    }

    /**
     * If the dependency rule type needs to be Required type, must make sure the
     * comps in the depRule has no dependees else where
     * @return if it is able to change to a Required group or not.
     */

    public boolean canChangeToRequiredGroup()
    {
        // Returns false as soon as any rule of type 3 already exists among the dependencies.
        // Otherwise it returns true only when none of this rule's dependees appears in another
        // rule. For example, if this rule holds X and Y and another rule holds Y, the change is
        // refused.
        boolean bCanAddRequired = false;
        boolean bReqDepGrpPresent = false;
        if (m_oDependenciesBackRef != null)
        {
            if (m_oDependenciesBackRef.findDepRule(3) != null)
              bReqDepGrpPresent = true;
        }
        if (!bReqDepGrpPresent)
        {
            // when there is no required dep group present
            // we can change the current depgroup's type 
            // only if the depending groups are not dependees to others, 
            // i.e the group is not involved in any other dep chains

            boolean bFound = false;
            // This point is reached even without a back reference, and the dependencies object is
            // dereferenced here.
            OiscuUniqueVector DepRuleVector = m_oDependenciesBackRef
                .getDepRules();
            Vector dependeeIDs = getOiisDepRule().getDepCompIds(); // list of all the dependeeCompInstIds in the current depgroup
            
            for (int i = 0; i < dependeeIDs.size(); i++)
            { // for each dependeeComp inst id in the current rule
                OiiiCompInstallID dependeeID = (OiiiCompInstallID) dependeeIDs
                    .elementAt(i);
                for (int j = 0; j < DepRuleVector.size() && !bFound; j++)
                { // for each depRule in the Deps
                    OiscsDepRule oTempRule = (OiscsDepRule) DepRuleVector
                        .elementAt(j);
                    // Other rules are told apart by internal name, so a different rule that shares
                    // this internal name is skipped as if it were this one.
                    if (!m_depRule.getInternalName().equals(
                        oTempRule.getInternalName()))
                    { // if itz not the current group
                        if (oTempRule.findDependeeComponent(dependeeID) != -1)
                        { //if the current group is dependee for some other group
                            bFound = true;
                            // The break only leaves the inner loop. After that, the !bFound
                            // condition keeps every later inner loop from running.
                            break;
                        }
                    }
                }
            }
            if (!bFound) bCanAddRequired = true;
        }
        return bCanAddRequired;
    }

    /**
     * Sets the name of the dependency rule to the given name.
     * @param sName the rule name
     * @throws OiscuTextException if any error occurs
     */

    public void setName(String sName) throws OiscuTextException
    {
        String sIntName;
        // If no name constant exists yet, one is created under the internal name but not added to
        // the identifier manager. If one exists, only its value changes and its name is kept.
        if (!validateName(sName)) throw new OiscuTextException(
            "S_INVALID_RULE_NAME");
        if (m_oTranslatableName == null)
        {
            generateConstant(getInternalName(), sName);
            sIntName = getInternalName();
        }
        else
        {
            sIntName = m_oTranslatableName.getName();
            m_oTranslatableName.setValue(sName);
        }
        // The rule stores the constant's name, not the display text. The display text lives in the
        // constant's value.
        m_depRule.setName(sIntName);
        m_depRule.setInternalName(sIntName);
    }

    /**
     * Returns the open status of the dependency rule.
     * @return <code>true</code> if it is open
     */

    public boolean isOpen()
    {
        return m_depRule.isOpen();
    }

    /**
     * Sets the open status of the dependency group.
     * @param bOpen
     *           true if the group is opened false if it  is closed.
     */
    public void setOpen(boolean bOpen)
    {
        // Does nothing if the state does not change. A real change notifies the back reference,
        // which must not be null.
        if (isOpen() != bOpen)
        {
            m_depRule.setOpen(bOpen);
            m_oDependenciesBackRef.dependenciesModified();
        }
    }

    /**
     * Adds a new dependee to the dependency rule at the end of the list of
     * dependees.
     * 
     * @param oCompID
     *           the ComponentInstallID object of the dependee
     * @throws OiscuCannotAddException
     */

    void addDependeeComponent(OiiiCompInstallID oCompID)
        throws OiscuCannotAddException
    {
        if (canAddDependee(oCompID) == false)
        {
            String args[] = new String[1];
            args[0] = oCompID.getName();
            throw new OiscuCannotAddException("S_DEPENDEE_ALREADY_PRESENT", args);
        }

        Vector depComps = m_depRule.getDepCompIds();

        depComps.addElement(oCompID);
        m_oDependenciesBackRef.dependenciesModified();
    }

    /**
     * Adds a new dependee to the dependency rule at the specified position in
     * the list of dependees.
     * @param oCompID
     *            the ComponentInstallID object of the dependee
     * @param nPos
     *            the index of the component to be dependee
     * @throws OiscuCannotAddException
     */

    public void insertDependeeComponentAt(OiiiCompInstallID oCompID, int nPos)
        throws OiscuCannotAddException
    {
        if (canAddDependee(oCompID) == false)
        {
            {

                String args[] = new String[1];
                args[0] = oCompID.getName();
                throw new OiscuCannotAddException("S_DEPENDEE_ALREADY_PRESENT", args);
            }
        }
        Vector depComps = m_depRule.getDepCompIds();

        // nPos must be between 0 and size(), inclusive. Vector throws
        // ArrayIndexOutOfBoundsException otherwise.
        depComps.insertElementAt(oCompID, nPos);
        m_oDependenciesBackRef.dependenciesModified();
    }

    /**
     * Removes the component entry in the dependee list at the given index from
     * the dependency rule.
     * 
     * @param nPos
     *           the index of the element to be removed.
     * @throws ArrayIndexOutOfBoundsException
     *            if an invalid index is given
     */

    void removeDependeeComponentAt(int nPos)
        throws ArrayIndexOutOfBoundsException
    {
        Vector depComps = m_depRule.getDepCompIds();

        depComps.removeElementAt(nPos);
        m_oDependenciesBackRef.dependenciesModified();
    }

    /**
     * Removes a component form the dependees list.
     * @param oCompID
     *            the component id to be removed.
     * @throws ArrayIndexOutOfBoundsException
     *             if an invalid index is given
     */
    void removeDependeeComponent(OiiiCompInstallID oCompID)
        throws ArrayIndexOutOfBoundsException
    {
        // If the ID is absent, the index is -1, and Vector.removeElementAt(-1) throws
        // ArrayIndexOutOfBoundsException, as the throws clause declares.
        int nIndex = findDependeeComponent(oCompID);
        removeDependeeComponentAt(nIndex);
    }

    /**
     * Gets the component dependency at the given index from the dependee list.
     * Callers are responsible for checking the index; the method does no such
     * check of its own.
     * 
     * @param nPos
     *           the index of the component
     * @return the component at the specified position
     */

    public OiiiCompInstallID getDependeeComponentAt(int nPos)
    {
        Vector depComps = m_depRule.getDepCompIds();

        return (OiiiCompInstallID) depComps.elementAt(nPos);
    }

    /**
     * Finds the index of the first component dependee in the dependee list that
     * <i>compatible</i> with the given ComponentInstallID <CODE>CompID</CODE>.
     * 
     * @param CompID
     *           the component id
     * @return the index of a compatible dependee or -1 if no compatible
     *         dependee.
     * @see oracle.sysman.oii.oiii.OiiiCompInstallID#isCompatible
     */

    public int findCompatibleDependeeComponent(OiiiCompInstallID CompID)
    {
        OiiiCompInstallID depCompId;
        Vector comps = m_depRule.getDepCompIds();
        int nDepComps = comps.size();
       
        // A patch ID (component type 2) is reduced to its component ID, and so is each stored
        // entry. Compatibility is tested both ways. CompID must not be null.
        OiiiCompInstallID oCompID = CompID;
        // in case the CompID is the patch ID
        if (oCompID.getCompType() == 2)
          oCompID = ((OiiiPatchInstallID) CompID).getCompInstallID();


        for (int i = 0; i < nDepComps; i++)
        {
            depCompId = (OiiiCompInstallID) comps.elementAt(i);
            OiiiCompInstallID tempId =  depCompId;
            if (tempId.getCompType() == 2)
              tempId = ((OiiiPatchInstallID) depCompId).getCompInstallID();

            if ((oCompID.isCompatible(tempId) ||  tempId.isCompatible(oCompID) ))
            {
                return i;
            }

        }
        return -1;
    }

    /**
     * Finds the index of the first component dependee in the dependee list that
     * <i>equals</i> the given ComponentInstallID <CODE>CompID</CODE>.
     * 
     * @param CompID
     *           the component id
     * @return the index of the CompID or -1 if no match
     *         dependee.
     * @see oracle.sysman.oii.oiii.OiiiCompInstallID#equalsWithPlatInt
     */

    public int findDependeeComponent(OiiiCompInstallID CompID)
    {
        OiiiCompInstallID DepCompId;
        Vector comps = m_depRule.getDepCompIds();
        int nDepComps = comps.size();
        for (int i = 0; i < nDepComps; i++)
        {
            DepCompId = (OiiiCompInstallID) comps.elementAt(i);
            // An exact match through equalsWithPlatInt. Unlike the compatible searches, patch IDs
            // are not unwrapped here.
            if(CompID.equalsWithPlatInt(DepCompId)) return i;      
        }
        return -1;
    }
    
    /**
     * Searches all the compatible ompInstallId.
     * @param compInstallID
     * @return the pos if the ComponentID is a compatible one
     * -1 otherwise.
     */

    public int findDepCompforCircularDeps(OiiiCompInstallID compInstallID)
    {
        // Same search as findCompatibleDependeeComponent, except that a null ID returns -1 instead
        // of failing.
        if (compInstallID == null) return -1;
        
        OiiiCompInstallID oCompID = compInstallID;
        if (oCompID.getCompType() == 2)
          oCompID = ((OiiiPatchInstallID) compInstallID).getCompInstallID();

        
        OiiiCompInstallID DepCompId;
        Vector comps = m_depRule.getDepCompIds();
        int nDepComps = comps.size();
        for (int i = 0; i < nDepComps; i++)
        {
            DepCompId = (OiiiCompInstallID) comps.elementAt(i);
            if(DepCompId.getCompType() == 2)
              DepCompId = ((OiiiPatchInstallID) DepCompId).getCompInstallID();

            if (oCompID.isCompatible(DepCompId) )
              return i;
            
            if (DepCompId.isCompatible(oCompID) )
              return i;
        }
        return  -1;
    }

    /**
     * Replaces a compatible dependee with another compatible dependee.
     * The old and new components are directly compared and accepted only if they
     * are compatible in the sense of the OiiiCompInstallID.isCompatible method.
     * 
     * @param oNewID  the replacement  CompInstallID object
     * @throws OiscuTextException
     *            if no dependee compatible with <CODE>oNewID</CODE> was found
     * @see OiiiCompInstallID#isCompatible
     */

    void replaceCompatibleDependee(OiiiCompInstallID oNewID)
        throws OiscuTextException
    {
        int nPos = findCompatibleDependeeComponent(oNewID);
        
        if (nPos > -1)
        {

            Vector dependees = m_depRule.getDepCompIds();
            OiiiCompInstallID oDep = (OiiiCompInstallID) dependees.elementAt(nPos);
            // The position is kept when an entry is replaced. The back reference is notified even
            // when the IDs are equal and nothing is replaced.
            if (!oNewID.equals(oDep))
            {   // replace the former dependee only if they are not equal
                // now we can remove the old, and insert the new
                dependees.removeElementAt(nPos);
                dependees.insertElementAt(oNewID, nPos);
            }
            m_oDependenciesBackRef.dependenciesModified();
            return;

        }
        throw new OiscuTextException("S_REPLACE_DEPENDEE_NOT_FOUND");
    }

    /**
     * Replaces one dependee with another. The comparison of the old dependee
     * with the new one is direct, by means of the <CODE>equals</CODE> method
     * of the OiiiCompInstallID class. If both IDs are equal, nothing is done.
     * 
     * @param oOldID
     *           the dependee ID to be replaced
     * @param oNewID
     *           the replacement CompInstallID
     * @throws OiscuTextException
     *            if the old dependee was not found
     * @see OiiiCompInstallID#equals
     */

    void replaceDependee(OiiiCompInstallID oOldID, OiiiCompInstallID oNewID)
        throws OiscuTextException
    {

        // Equal IDs return early without notifying. A replaced entry keeps its position.
        if (oOldID.equals(oNewID)) return;
        int nPos = findDependeeComponent(oOldID); // position of the old dependee
        if (nPos > -1)
        {

            Vector dependees = m_depRule.getDepCompIds();
            dependees.removeElementAt(nPos);
            dependees.insertElementAt(oNewID, nPos);

            m_oDependenciesBackRef.dependenciesModified();
            return;
        }
        throw new OiscuTextException("S_REPLACE_DEPENDEE_NOT_FOUND");
    }

    /**
     * Cleans up resources used by a dependency rule object. Note: this may be
     * unnecessary.
     */

    public void cleanup()
    {
    }

    /**
     * Returns the name string that may be displayed as as the name of the
     * dependency rule.
     * 
     * @return the display name
     */

    public String getDisplayName()
    {
        String sDisplayName = null;
        if (m_oTranslatableName != null)
          sDisplayName = m_oTranslatableName.getValue();
        return sDisplayName;
    }

    /**
     * Internal method that returns the vector of the dependee components.
     * 
     * @return a Vector containing ComponentInstallID objects.
     */

    Vector getDepCompIds()
    {
        // This is the live vector inside the rule. Changes made through it do not call
        // dependenciesModified.
        return m_depRule.getDepCompIds();
    }

    /**
     * Returns the type of this dependency rule as a string.
     * 
     * @return the type of this dependency rule as a string
     */

    public String getTypeString()
    {

        return m_depRule.getTypeString();
    }

    /**
     *  Returns the dependees of this dependency rule.
     *  @return a <CODE>OiscuUniqueVector</CODE> collection object containing the dependees.
     */

    public OiscuUniqueVector getDepComps()
    {
        // This is m_compIds, a separate collection from the dependee vector that size(), toString
        // and the find methods read.
        return m_compIds;
    }

    /**
     * Returns the number of dependees of this rule
     * @return the number of dependees in the rule
     */

    public int size()
    {
        return m_depRule.getDepCompIds().size();
    }

    /**
     * Returns a string containing all information in this <CODE>DepRule</CODE>
     * 
     * @return a <CODE>String</CODE> describing this dependency object
     */

    public String toString()
    {

        String retString;
        int numComps;
        OiiiCompInstallID compId;
        retString = new String(getName() + " ," + m_depRule.getID() + " ,"
            + m_depRule.getTypeString() + "\n[");

        numComps = size();
        for (int i = 0; i < numComps; i++)
        {
            compId = getDependeeComponentAt(i);
            retString = retString.concat(compId.toString());
            retString = retString.concat("\n");
        }
        retString = retString.concat("]\n");

        return retString;
    }

    /**
     * The method <CODE>canAddDependee</CODE> indicates whether the given
     * component ID can be added as a dependee to this <CODE>DepRule</CODE>.
     * This is determined by checking whether the given ID or a compatible ID is
     * already present in this rule's dependee list, and then by checking the
     * dependee's home against the component.
     * 
     * @param oCompID
     *           the ComponentInstallID of the dependee
     * @return <CODE>true</CODE> if the given ID can be added as a dependee to
     *         this rule
     * @throws OiscuCannotAddException if the given ID cannot be added
     */

    boolean canAddDependee(OiiiCompInstallID oCompID)
        throws OiscuCannotAddException
    {
        // a compatible dependee that is already present must not be added again

        if (containsCompatibleDependee(oCompID))
        {
            String args[] = new String[1];
            args[0] = oCompID.getName();
            throw new OiscuCannotAddException("S_DEPENDEE_ALREADY_PRESENT",
                args);

        }

        OiscsInstallComponent oComp =
          m_oDependenciesBackRef.getComponent();
        if (oComp != null)
        {
            // The home check runs only when the back reference has a component. The back reference
            // itself must not be null.
            OiscsDependencies.checkDependeeHome(oComp, oCompID);
        }

        return true;

    }

    /**
     * Determines whether the change in property described by the arguments is
     * permitted
     * @param propname the property name
     * @param old the old property value
     * @param newValue the new property value
     * @throws OiscuCantChngPropExcpn if any error occurs
     */
    public void propertyChanging(int propname, Object old, Object newValue)
        throws OiscuCantChngPropExcpn
    {

        // Codes 600 and 699 always veto, so a referenced name constant cannot be removed, and 602
        // always vetoes a type change. Of these, only 600 is in s_aiObserve.
        switch (propname)
        {
          case 600:
          case 699:
          { // A Constant that we care went away!
            if (old instanceof OiscsVariable)
            {
                throw new OiscuCantChngPropExcpn(getName() + ": "
                    + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
            }
            else
                throw new OiscuCantChngPropExcpn(getName() + ": "
                    + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
          }

          case 601:
          {
            changingIdenName((OiscsIdentifier) old, (String) newValue);
          }break;
          
          case 602:
          {
            changingIdenType((OiscsIdentifier) old, ((Integer) newValue).intValue());
          }break;

          default:
            break;
        }// end switch

    }

    /**
     * Reacts only when the renamed identifier is this rule's own name constant. The rule's name
     * and internal name then follow the constant's new name, so the generated section header and
     * the back reference's lookup by internal name keep pointing at it.
     */
    private void changingIdenName(OiscsIdentifier v, String name)
        throws OiscuCantChngPropExcpn
    {
        if (v instanceof OiscsConstant)
        {
            OiscsConstant oConst = (OiscsConstant) v;
            if (oConst == m_oTranslatableName)
            {
                //always reset the value as well , since this object is used only for 
                // constant names corresponding to the deprule name
                m_depRule.setName(name);
                setInternalName(name); 

            }
        }

    } // end method changingIdenName

    /**
     * Every call ends in an exception. If the identifier is neither a variable nor a constant, the
     * message stays blank.
     */
    private void changingIdenType(OiscsIdentifier v, int type)
        throws OiscuCantChngPropExcpn
    {

        String error = "";
        if (v instanceof OiscsVariable)
        {
            error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
        }
        else if (v instanceof OiscsConstant)
            error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");

        throw new OiscuCantChngPropExcpn(error);
    }

    // OiscsIObserver method(implementation)

    /**
     *  Indicates whether this object is external to the component. For
     *  <CODE>DepRule</CODE> objects, this is always false, since a dependency
     *  rule can contain references only to objects inside the component.
     *
     * @return <CODE>false</CODE>
     */

    public boolean isExternal()
    {
        return false; // a deprule can contain only a component object
    }

    /**
     * Returns the list of observed properties.
     */

    public int[] getObservedList()
    {
        return s_aiObserve;
    }

    /**
     *  Registers the object as an observer of the components dependency
     *  constants
     * @param oComp the component in which to register
     * @param bAdd true to add, false to remove
     */

    public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
    {
        // Nothing is registered until the name constant exists. The light-weight container is what
        // gets registered with the constant, not this rule. oComp must not be null, because
        // isTextInstallUnit is called on it.
        if (m_oTranslatableName != null)
        {

            boolean bLoadedFromText = false;
            boolean bTextComp = oComp.isTextInstallUnit();
            m_oLWContainer = getLWContainer();
            if (!bTextComp)
                bLoadedFromText = true;

            // both branches register the container in the same way
            if (!bLoadedFromText)
            {
                if (bAdd) m_oTranslatableName.addObserver(m_oLWContainer);
                else
                    m_oTranslatableName.removeObserver(m_oLWContainer);

            }
            else
            {
                if (bAdd) m_oTranslatableName.addObserver(m_oLWContainer);
                else
                    m_oTranslatableName.removeObserver(m_oLWContainer);
            }

        }
        // Runs on every call, for both add and remove.
        m_bRegistered = false;
    }

    /**
     * Removes constants associated with name of dependency rule.
     * @param oComp the component containing the dependency rule
     */
    public void removeConstants(OiscsInstallComponent oComp)
    {

        try
        {
            // canDelete throws when the constant is still referenced, and in that case the
            // identifier is not removed. The name constant must not be null.
            m_oTranslatableName.canDelete();

            oComp.getIdentifierManager().removeIdentifier(m_oTranslatableName);

        }
        catch (OiscuCantModifyObjectExcpn cmoException)
        {
            // this can be caught if the constant is used in the component
        }

    }

    /**
     * Created once and cached, named after the name constant at that moment. After a rename, the
     * cached container keeps its old name until updateLWContainer is called.
     */
    public OiscsLWContainer getLWContainer()
    {
        if (m_oLWContainer != null)
          return m_oLWContainer;
        
        if (m_oTranslatableName != null)
        {
            String sName = m_oTranslatableName.getName();
            int iContainerType = 12;
            m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
            return m_oLWContainer;
        }
        return null;
    }

    /**
     * 
     *Updates the lw container
     * @param oLWContainer the lw container to update
     */

    public void updateLWContainer(OiscsLWContainer oLWContainer)
    {
        oLWContainer.setName(m_oTranslatableName.getName());
    }

    /**
     * Returns the underlying dependency rule object.
     * 
     * @return the <CODE>OiisDepRule</CODE> of this dependency rule
     */

    public OiisDepRule getOiisDepRule()
    {
        return m_depRule;
    }

    /**
     * Returns the dependencies object associated with this depRule
     * @return a reference to the dependencies object for this rule
     */

    public OiscsDependencies getBackRef()
    {
        return m_oDependenciesBackRef;
    }

  /**
   * Returns a clone of this <CODE>OiscsDepRule</CODE>.
   * The clone contains a clone of each vector of component install IDs in this object.
   * @return the clone object
   * @throws CloneNotSupportedException if the object cannot be cloned
   */

    public Object clone() throws CloneNotSupportedException
    {
        // m_oTranslatableName must not be null here, because it is cloned and its name is read.
        // The back reference is shared with the original, not copied.
        OiscsDepRule oDepRuleClone = (OiscsDepRule) super.clone();
        oDepRuleClone.m_oDependenciesBackRef = m_oDependenciesBackRef;
        oDepRuleClone.m_oTranslatableName = (OiscsConstant) m_oTranslatableName
            .clone();
        oDepRuleClone.m_id = m_id;
        oDepRuleClone.m_type = m_type;
        oDepRuleClone.m_bOpen = m_bOpen;
        if (m_name != null) oDepRuleClone.m_name = new String(m_name);

        Vector depComps = new Vector(2, 2);
        Vector depCompIds;
        // Only the vector is new. The ID objects in it are shared with the original rule, so a
        // change to one of those IDs shows up in both rules.
        depCompIds = (Vector) m_depRule.getDepCompIds().clone();
        if (m_compIds != null)
        {
        	oDepRuleClone.m_compIds = (OiscuUniqueVector) m_compIds.clone();
            depComps = oDepRuleClone.m_compIds.toVector();
        }
        else
          oDepRuleClone.m_compIds = new OiscuUniqueVector(
          "oracle.sysman.ois.oisc.oiscs.OiscsCompInstallID");

        // a clone should also make a new deprule object so that changes to
        // one shouldn't appear in the other

        oDepRuleClone.m_depRule = new OiisDepRule(
            m_oTranslatableName.getName(), m_depRule.getType(), m_oTranslatableName
            .getName(), depCompIds);
        oDepRuleClone.m_depRule.setID(m_depRule.getID());
        oDepRuleClone.m_depRule.setOpen(m_depRule.isOpen());
        // the back reference is kept as it is
        return oDepRuleClone;
    }

    // Checks whether a compatible component install ID is already a dependee
    private boolean containsCompatibleDependee(OiiiCompInstallID oCompID)
    {
        Vector dependees;
        int i;
        dependees = m_depRule.getDepCompIds();
        // A null ID counts as not present, so it passes this check.
        if (oCompID == null) return false;

        // patch is associated, so we need to strip the installID
        OiiiCompInstallID checkID = oCompID;
        if (oCompID.getCompType() == 2)
        {
            // throw away the patch, and get the component install ID
            checkID = ((OiiiPatchInstallID) oCompID)
                .getCompInstallID();
        }

        if (dependees != null)
        {
            int n = dependees.size();
            for (i = 0; i < n; i++)
            {
                OiiiCompInstallID id = 
                    (OiiiCompInstallID) dependees.elementAt(i);
                // if the current installID is a patch , then we need to strip it
                OiiiCompInstallID tempId = id;
                if (id.getCompType() == 2) 
                    tempId = ((OiiiPatchInstallID) id).getCompInstallID();

                // complete the install IDs before we use them for compare
                OiiiCompInstallID tempId_new = OiscxTextManager.getCompleteCompInstallID(tempId);
                OiiiCompInstallID checkID_new = OiscxTextManager.getCompleteCompInstallID(checkID);

                // isCompatible is tested both ways, so the argument order does not affect the
                // result.
                if (tempId_new != null && checkID_new != null && (tempId_new.isCompatible(checkID_new)
                    || checkID_new.isCompatible(tempId_new)) )
                {
                    return true;
                }
            }
        }
        return false;
    }

  /**
   * Returns the value of the property specified.
   * @param id the property identifer.
   * @throws OiscuNoSuchPropertyException when a property id is sent that does not exists
   */
  public Object getPropertyValue(int id)
     throws OiscuNoSuchPropertyException 
  
  {
    switch (id)
    {
      case NAME : return new String(getName());
      case ID : return new Integer(m_depRule.getID());
      case TYPE : return new Integer(getType());
      case OPEN : return new Boolean(isOpen());
      case COMPIDS : return getDepComps();
      default : throw new OiscuNoSuchPropertyException("S_NO_SUCH_PROPERTY_IN_OISCSDEPRULE");
    }
  }
  
    /**
     * Returns the value of the property specified.
     * @param id the property identifer.
     * @throws OiscuNoSuchPropertyException when a property id is sent that does not exists
     */
    public String getPropertyValueAsString(int id)
    throws OiscuNoSuchPropertyException 

    {
      switch (id)
      {
        case NAME : return getName();
        // The ID property is shown as the internal name, not the number. generateDepGroup uses it
        // as the section header.
        case ID : return getInternalName();
        case TYPE : return new String(getTypeString());
        case OPEN : 
          if (isOpen())
            return new String("[Expanded at installation]");
          else
            return new String("[Not Expanded at installation]");
        case COMPIDS : return new String("Dependees");
        default : throw new OiscuNoSuchPropertyException("S_NO_SUCH_PROPERTY_IN_OISCSDEPRULE");
      }
    }

    /**
     * Compares the specified <code>OiscuIComparable</code> with this <code>DepRule</code>. 
     * This implementation compares names.
     * @param oObject the <code>OiscuIComparable</code> object
     * @return  a negative integer, zero, or a positive integer as this object
     *            is less than, equal to, or greater than the specified object.
     * @throws OiscuDiffObjMismatchException if types don't match 
     */
    
      public int compareTo(OiscuIComparable oObject)
                throws OiscuDiffObjMismatchException
    {
      if (!(oObject instanceof OiscsDepRule))
        throw new OiscuDiffObjMismatchException("S_NOT_A_DEPRULE_OBJECT_FOR_DIFF");
      
      OiscsDepRule otherDepRule = (OiscsDepRule)oObject;

      if (otherDepRule == null)
         return -1;
      else
      {
    	  String thisName = this.getName();
    	  String otherName = otherDepRule.getName();
    	  return thisName.compareTo(otherName);
      }
    }
      
      /* (non-Javadoc)
       * @see oracle.sysman.ois.oisc.oiscs.OiscsICopiable#createCopy(oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent, java.util.Vector, java.util.Vector, oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus)
       */
      public OiscsICopiable createCopy(OiscsInstallComponent oComp
                              ,Vector vNameTables
                              ,Vector vMLs
                              ,OiscmThreadStatus oThreadStatus)
                       throws OiscmAbortException
      {
        OiscsDepRule oDepRuleCopy = null;

        // vNameTables needs at least six entries. Entry 1 maps old rule names to new ones, and
        // entry 5 maps constant display names to new constant names.
        Hashtable oDRTable = (Hashtable)vNameTables.elementAt(1);
        String sNewName = (String)oDRTable.get(getName());
        
        Hashtable oConstTable = (Hashtable)vNameTables.elementAt(5);
        String sNewConstName = (String)oConstTable.get(m_oTranslatableName.getDisplayName());


        Vector vDeps, vDepsCopy;
        vDeps = m_depRule.getDepCompIds();
        int nDeps = vDeps.size();
        vDepsCopy = new Vector(nDeps);
        // Each dependee ID is rebuilt field by field, so the copy does not share any ID objects
        // with this rule.
        for (int i = 0; i < nDeps; i++)
        {
          OiiiCompInstallID oCID = (OiiiCompInstallID)vDeps.elementAt(i);
          OiiiCompInstallID oCIDCopy = new OiiiCompInstallID(oCID.getName(),
                                             oCID.getVersion(),
                                             oCID.getPlatforms(),
                                             oCID.getReplaceVersion(),
                                             oCID.getCompType(),
                                             oCID.getHomeType(),
                                             oCID.getReleaseLevel());
          vDepsCopy.addElement(oCIDCopy);
        }


        OiisDepRule oOiDepRuleCopy = new OiisDepRule(m_depRule.getID(), m_depRule.getType(), sNewConstName, vDepsCopy);
        
        try
        {
          (oDepRuleCopy = new OiscsDepRule(m_depRule.getID() , m_depRule.getType(), oOiDepRuleCopy, oComp.getDependencies())).
                               m_oTranslatableName = (OiscsConstant)oComp.getIdentifierManager().getIdentifier(sNewConstName);

          // if the constant does not already exist, it must be a dangling, create a new constant with 
          // the constant name

          if (oDepRuleCopy.m_oTranslatableName == null)
          {
            String sConstVal = oDepRuleCopy.generateConstant(sNewName);
            oDepRuleCopy.m_oTranslatableName = (OiscsConstant)oComp.getIdentifierManager().getIdentifier(sConstVal);
            oDepRuleCopy.m_depRule.setName(sConstVal);	  
           }
          
          oDepRuleCopy.m_oTranslatableName.setValue(sNewName);

          return oDepRuleCopy;
        }
        catch (OiscuTextException e)
        {
          // A copy that fails only gets logged, and the caller receives null.
          OiscuDebug.log(e);
          return null;
        }
      }

      /* Adds the component described by the given path info to this rule
       * through the dependencies object.
       */
      private void addComponentToRuleFromText(OiscsComponentPathInfo oTextDep)
      {
        try
        {
          m_oDependenciesBackRef.addComponentToRuleFromText(this, oTextDep); 
        }
        catch(OiscuCannotAddException e)
        {
          /*do nothing, it might already be present*/
          OiscuDebug.log(e);
        }
        catch(OiscuEnumException e)
        {
          OiscuDebug.log(e);
        }
        catch(OiscuCantModifyObjectExcpn e)
        {
          OiscuDebug.log(e);
        }
        
      }
      
      public void generateText(PrintWriter pw, int section) throws OiscuTextException
      {
        PrintWriter pWriter = pw;
        // Only section 6 writes anything. Every other section is silently ignored.
        switch(section)
        {
          case 6 :
            generateDepGroup(pWriter);
            break;
          default : 
            break;
        }
      }

      public void generateText(String sLocation) throws IOException,
          OiscuTextException
      {
        String sFileLocation = sLocation;
        // A trailing ".prp" is replaced with ".dep", and any other path just gets ".dep" added.
        // For example, "rules.prp" becomes "rules.dep", and "rules" also becomes "rules.dep".
        // FileWriter overwrites an existing file.
        if (sFileLocation.endsWith(".prp"))
        {
            int lIndex = sFileLocation.lastIndexOf(".");
            if (lIndex != -1)
            {
                sFileLocation = sFileLocation.substring(0, lIndex);
            }
        }
        PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation + ".dep"), 4096));
        generateText(pWriter, 6);
        pWriter.flush();
        pWriter.close();
      }
      
      /**
       * Writes one section like "[internal name]", "Name=...", "Type=Required", "Dependees={A,B}".
       * The Dependees line is left out when the rule has no dependees. A missing property is only
       * printed, and the lines already written stay in the output.
       */
      private void generateDepGroup(PrintWriter pWriter) throws OiscuTextException
      {
        try
        {
          pWriter.println("[" +  getPropertyValueAsString(ID) + "]");
          pWriter.println("Name=" + OiscuHelper.getTextString(getPropertyValueAsString(NAME)));
          String sType = getTypeText(((Integer)getPropertyValue(TYPE)).intValue());
          pWriter.println("Type=" + sType);

          Vector vComps = m_depRule.getDepCompIds();
          if(vComps != null && vComps.size() > 0)
          {
            OiiiCompInstallID compId;
            // write dependees
            String sDependees = "Dependees=" + "{";
            for(int i=0;i<vComps.size();i++)
            {
                compId = (OiiiCompInstallID)vComps.elementAt(i);

                // check if there is a dependency with the name in map
                // If it is there, use the internalname of the map as part 
                // of the property value.
                OiscsComponentPathInfo oCompInfo = m_oDependenciesBackRef.getInfoComponent(compId);
                // The back reference must not be null once there are dependees. A dependee known
                // to it is written by its path-info internal name, and any other dependee by its
                // component name.
                if(oCompInfo != null)
                {
                    sDependees += oCompInfo.getDepInternalName() +",";
                }
                else
                {
                    sDependees += compId.getName() + ",";
                }
            }
                
            // Drops the comma after the last dependee, so two entries give "{A,B}" rather than
            // "{A,B,}".
            if (sDependees.endsWith(","))
            {
                int iLength = sDependees.length();
                sDependees = sDependees.substring(0, iLength-1);
            }	
            sDependees += "}";
            pWriter.println(sDependees);
          }

        }
        catch(OiscuNoSuchPropertyException e)
        {
            OiscuDebug.print("No such property : " + e.getMessage());
        }

      }

      private String getTypeText(int iType)
      {
        String sType = "";
        switch(iType)
        {
          case 0 : 
            sType = "Optional";
            break;
          case 1 : 
            sType = "atLeastOne";
            break;
          case 3 : 
            sType = "Required";
            break;
          default : 
            break;
        }
        return sType;
      }

      /**
       * If the constant cannot be created, m_oTranslatableName becomes null, and the rule name and
       * internal name are left as they were.
       */
      public void convert15200(OiscsComponent oComponent)
      {
        m_oTranslatableName = genConstForConverter1510814(m_depRule.getName(), NAME_PREFIX, oComponent);
        if (m_oTranslatableName != null)
        {
          String sIntName = m_oTranslatableName.getName();
          addConstantToComponent(oComponent, m_oTranslatableName);  
          m_depRule.setName(sIntName);
          setInternalName(sIntName);
        }
      }

      /**
       * The back reference is told first, so while updateDepRuleInternalName runs, getInternalName
       * still returns the old name and only then changes to the new one.
       */
      public void setInternalName( String sNewInternalName)
      {
        if (m_oDependenciesBackRef != null)
          m_oDependenciesBackRef.updateDepRuleInternalName(this, sNewInternalName);
        m_depRule.setInternalName(sNewInternalName);  
      }
      
      
    /**
     * Each ID is rebuilt from only its name, version and platforms, so its other fields go back to
     * whatever the short constructor gives. For a patch, the inner component ID is rebuilt the
     * same way, and the patch's own version and platforms are kept.
     */
    public void resetDepCompIDs()
    {
      Vector vDeps;
      vDeps = m_depRule.getDepCompIds();
      if (vDeps != null && vDeps.size() > 0)
      {
        int nDeps = vDeps.size();
        Vector vDepsCopy = new Vector(nDeps);
        for (int i = 0; i < nDeps; i++)
        {
          OiiiCompInstallID oCID = (OiiiCompInstallID)vDeps.elementAt(i);	      
          if (oCID.getCompType() == 2)
          {
            OiiiCompInstallID oTempCID = ((OiiiPatchInstallID)oCID).getCompInstallID();
            OiiiCompInstallID oCIDTempCopy = new OiiiCompInstallID(oTempCID.getName(),
                oTempCID.getVersion(),
                oTempCID.getPlatforms());

            OiiiPatchInstallID oPIDTempCopy = new OiiiPatchInstallID(oCIDTempCopy, oCID.getVersion(),oCID.getPlatforms());   
            vDepsCopy.addElement(oPIDTempCopy);
          }
          else
          {
            OiiiCompInstallID oCIDCopy = new OiiiCompInstallID(oCID.getName(),
                oCID.getVersion(),
                oCID.getPlatforms());
            vDepsCopy.addElement(oCIDCopy);
          }
          // This runs on every pass, so the rule holds a partly built copy while the loop runs and
          // the full copy after the last pass.
          m_depRule.setDepCompIds(vDepsCopy);
        }
      }
    }

    /**
     * @return the constant holding the name of this dependency rule
     */
    public OiscsConstant getNameID()
    {
      return m_oTranslatableName;
    }
    
    
    /**
     * Removing before adding keeps the name constant from holding the same container twice when
     * this runs on a rule that is already registered.
     */
    public void  convert170100(OiscsInstallComponent oComp)
    {
      // re-register this instance as observer of the name constant
      registerObserver(oComp ,false);
      registerObserver(oComp ,true);
    }

    
  /**
   * Prints the first rule of each of two serialized components. With fewer than two arguments it
   * returns normally. Every other path exits with status 1.
   */
  public static void main(String[] argv)
  {
    if (argv.length < 2)
    {
      System.out.println("Give two components to diff depRules");
      return;
    }
    try
    {
    //Read in the rule from the serialized object
    //First one
    FileInputStream file = new FileInputStream(argv[0]);
    ObjectInputStream objFile = new ObjectInputStream(file);
    Object compObj = objFile.readObject();
    file.close();
    OiscsInstallComponent comp = (OiscsInstallComponent)compObj;
    OiscsDependencies deps = comp.getDependencies();
    OiscsDepRule rule1 = deps.getDepRuleAt(0);

    //Second one
    file = new FileInputStream(argv[1]);
    objFile = new ObjectInputStream(file);
    compObj = objFile.readObject();
    file.close();
    comp = (OiscsInstallComponent)compObj;
    deps = comp.getDependencies();
    OiscsDepRule rule2 = deps.getDepRuleAt(0);

    System.out.println("~~~ Rule1: " + rule1);
    System.out.println("~~~ Rule2: " + rule2);    
    }
    catch(ClassNotFoundException expn)
    {
      System.out.println("~~~ Class Not found"+ expn.getMessage());
    }
    catch(FileNotFoundException expn)
    {
      System.out.println("~~~File not found "+expn.getMessage());
    }
    catch(IOException expn)
    {
      System.out.println("~~~IOExcp "+expn.getMessage());      
    }
    System.exit(1);
  } //main

}
