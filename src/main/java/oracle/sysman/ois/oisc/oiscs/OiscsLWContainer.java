package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * LightWeight representation of an Installer Object. It holds the name and the
 * container type of the object, and resolves the heavyweight object lazily
 * through its component.
 */

public class OiscsLWContainer implements OiscsILWContainer, OiscfIAnalyzable, Serializable, OiscsIObserver, Cloneable
{

    private String m_sName;
    private int m_iContainerType;
    /**
     * Only name, container type and phase are serialized. The heavyweight object and the component
     * are transient, so after deserialization getHWRef returns null until setComponent is called.
     * Keep this serialVersionUID unchanged to read stored instances.
     */
    static final long serialVersionUID = -5146355841485235569L;
    private transient Object m_oHWRef;
    private transient OiscsInstallComponent m_oComponent;
    protected int m_iPhase;

    /**
     * Creates a container with the given name, container type and heavyweight
     * object. The name should be unique so that equals works consistently.
     */
    public OiscsLWContainer(final String sName, final int iContainerType, final Object oHWRef)
    {
        // Phase starts at -1 until setPhase is called.
        this.m_iPhase = -1;
        m_sName = sName;
        m_iContainerType = iContainerType;
        m_oHWRef = oHWRef;
    }

    /**
     * Return the phase of this Object.
     */
    public int getPhase()
    {
        return m_iPhase;
    }

    /**
     * Sets the phase of this Object.
     */
    public void setPhase(final int iPhase)
    {
        m_iPhase = iPhase;
    }

    @Override
    public int getContainerType()
    {
        return m_iContainerType;
    }

    /**
     * Get the Container name
     */
    @Override
    public String getName()
    {
        return m_sName;
    }

    /**
     * Name, container type and phase must match for equal call to return true.
     */
    @Override
    public boolean equals(final Object oOther)
    {
        if (this == oOther)
        {
            return true;
        }
        if (oOther instanceof OiscsLWContainer)
        {
            OiscsLWContainer oOtherContainer = (OiscsLWContainer) oOther;
            // Phase takes part in equality, so containers with the same name and type but
            // different phases are not equal.
            return (m_sName.equals(oOtherContainer.getName())
                    && (m_iContainerType == oOtherContainer.m_iContainerType) && (m_iPhase == oOtherContainer.getPhase()));
        }
        else
        {
            return false;
        }
    }

    /**
     * Hashes the same fields that equals compares: name, container type and phase.
     */
    @Override
    public int hashCode()
    {
        int iHash = (m_sName == null) ? 0 : m_sName.hashCode();
        iHash = 31 * iHash + m_iContainerType;
        return 31 * iHash + m_iPhase;
    }

    /**
     * Defined to enable debugging. Not suitable for persistency
     */
    @Override
    public String toString()
    {
        return "Name = " + m_sName + " ContainerType = " + m_iContainerType;
    }

    /**
     * Sets the heavyweight object represented by this container.
     */
    public void setHWRef(final Object oHWRef)
    {
        m_oHWRef = oHWRef;
    }

    /**
     * Checks only the cached field; unlike getHWRef it never resolves lazily.
     */
    public boolean isHWRefNull()
    {
        return (m_oHWRef == null);
    }

    /**
     * Returns the heavyweight object, resolving it from the component when it is
     * not set yet.
     */
    public Object getHWRef()
    {
        // Resolution happens only while a component is set. A null result is not cached, so each
        // later call tries again. Unknown container types always resolve to null.
        if (m_oHWRef == null)
        {
            if (m_oComponent != null)
            {
                // Populate each type represented here
                switch (m_iContainerType)
                {
                case 1: // component variable
                case 21: // patch base variable
                    // Hit the variable table
                    m_oComponent.getIdentifierManager().loadCompVariables();
                    // Loading may not complete. While the loaded flag stays false the reference
                    // stays null and the next call retries.
                    if (m_oComponent.getIdentifierManager().isCompVariablesLoaded())
                    {
                        m_oHWRef = m_oComponent.getIdentifierManager().getVariable(m_sName);
                    }
                    break;
                case 3: // action
                case 4: // dialog
                case 5: // function query base
                case 6: // condition
                case 14: // code block
                    // Flow items are looked up by both type and name, so an action and a dialog
                    // may share a name.
                    m_oHWRef = m_oComponent.getFlowManager().getFlowItem(m_iContainerType, m_sName);
                    break;
                case 7: // component
                    if (m_oHWRef == null)
                    {
                        m_oHWRef = m_oComponent;
                    }
                    break;
                case 8: // config tool argument element
                case 9: // config tool
                    m_oHWRef = m_oComponent.getConfigToolManager().getConfigToolItem(m_iContainerType, m_sName);
                    break;
                case 11: // dependency mode
                    // Hit the Dependency table
                    m_oHWRef = m_oComponent.getDependencies().getDepModeFromNameID(m_sName);
                    break;
                case 12: // dependency rule
                    m_oHWRef = m_oComponent.getDependencies().getDepRuleFromNameID(m_sName);
                    break;
                case 13: // file group
                    m_oHWRef = m_oComponent.getFileGroup(m_sName);
                    break;
                case 16: // patch
                    if (m_oHWRef == null)
                    {
                        m_oHWRef = m_oComponent;
                    }
                    break;
                default:
                    // Do nothing
                }
            }
        }
        // Make sure the component variables are loaded
        else if (m_iContainerType == 1 && m_oComponent != null)
        {

            // An already resolved component variable (type 1 only, not 21) still makes sure the
            // variable table is loaded before returning.
            OiscsIdentifierManager oIDM = m_oComponent.getIdentifierManager();

            if (!oIDM.isCompVariablesLoaded())
            {
                oIDM.loadCompVariables();
            }
        }
        return m_oHWRef;
    }

    public void setComponent(final OiscsInstallComponent oComponent)
    {
        this.m_oComponent = oComponent;
    }

    public OiscsInstallComponent getComponent()
    {
        return this.m_oComponent;
    }

    public void setName(final String sName)
    {
        this.m_sName = sName;
    }

    /**
     * Changing the type keeps any cached heavyweight object, but it changes equals and how a later
     * lazy resolution looks the object up.
     */
    public void setContainerType(final int iContainerType)
    {
        this.m_iContainerType = iContainerType;
    }

    public boolean isOffsetPair()
    {
        return (m_iContainerType == 23);
    }

    // Begin Container utils. These are short cut mechanisms to make some
    // calls to the Lightweight container easier to manage when searching,
    // replacing, handling objects

    // Returns true if the container type is of Component
    public boolean isComponent()
    {
        return (m_iContainerType == 7);
    }

    // Returns true if the container type is of Patch Object
    public boolean isPatch()
    {
        return (m_iContainerType == 16);
    }

    // Returns true if the container type is of Identifier object. Note that
    // Identifier specifically refers only to variables or constants
    // It does not refer for example to File or FileGroup objects
    public boolean isIdentifier()
    {
        return (m_iContainerType == 0 || // constant
                m_iContainerType == 1 || // component variable
                m_iContainerType == 2 || // installer variable
                m_iContainerType == 20 || // patch base constant
        m_iContainerType == 21); // patch base variable
    }

    // Returns true if the container type is of Variable object
    public boolean isVariable()
    {
        return (m_iContainerType == 1 || // component variable
                m_iContainerType == 2 || // installer variable
        m_iContainerType == 21); // patch base variable
    }

    // Returns if the container type of variables is component variable
    public boolean isCompVariable()
    {
        return (m_iContainerType == 1);
    }

    public boolean isPatchBaseVariable()
    {
        return (m_iContainerType == 21);
    }

    // Returns true if the container type is Constant
    public boolean isConstant()
    {
        return (m_iContainerType == 0 || // constant
        m_iContainerType == 20); // patch base constant
    }

    // Returns true if the container type is of Component Constant
    public boolean isCompConstant()
    {
        return (m_iContainerType == 0);
    }

    public boolean isPatchBaseConstant()
    {
        return (m_iContainerType == 20);
    }

    public boolean isInstVar()
    {
        return (m_iContainerType == 2);
    }

    public boolean isFileGroup()
    {
        return (m_iContainerType == 13);
    }

    public boolean isConfigTool()
    {
        return (m_iContainerType == 9);
    }

    public boolean isCodeBlock()
    {
        return (m_iContainerType == 14);
    }

    public boolean isActionWrapper()
    {
        return (m_iContainerType == 3);
    }

    public boolean isDialogWrapper()
    {
        return (m_iContainerType == 4);
    }

    public boolean isConditionWrapper()
    {
        return (m_iContainerType == 6);
    }

    public boolean isFnQueryBaseWrapper()
    {
        return (m_iContainerType == 5);
    }

    public boolean isConfigArgElm()
    {
        return (m_iContainerType == 8);
    }

    // End Container utils

    /*
     * Resolves the heavyweight object and forwards the change to it when it is an
     * observer.
     */
    public void propertyChangingOnHWRef(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // The resolved object is cached, so isExternal and getObservedList see it afterwards.
        m_oHWRef = getHWRef();
        if ((m_oHWRef != null) && (m_oHWRef instanceof OiscsIObserver))
        {
            ((OiscsIObserver) m_oHWRef).propertyChanging(propname, old, newValue);
        }
    }

    /**
     * Dispatches a property change to the matching handler. An exception is
     * thrown if the change cannot be allowed.
     */

    @Override
    public void propertyChanging(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Property codes are grouped by hundreds: 1xx component, 2xx file group, 4xx dependency,
        // 6xx identifier, 7xx file, 8xx catalog and library, with x99 meaning the object is being
        // deleted. Unknown codes are ignored. A handler vetoes a change by throwing
        // OiscuCantChngPropExcpn; returning normally allows it.
        switch (propname)
        {
        case 100:
            handleComponent(propname, old, newValue);
            break;
        case 101:
            handleComponentName(propname, old, newValue);
            break;
        case 102:
            handleComponentIntName(propname, old, newValue);
            break;
        case 103:
            handleComponentVersion(propname, old, newValue);
            break;
        case 104:
            handleComponentReplaceVer(propname, old, newValue);
            break;
        case 105:
            handleComponentPlats(propname, old, newValue);
            break;
        case 106:
            handleComponentLangs(propname, old, newValue);
            break;

        case 200:
            handleFileGroup(propname, old, newValue);
            break;
        case 201:
            handleFileGroupName(propname, old, newValue);
            break;
        case 202:
            handleFileGroupFileSource(propname, old, newValue);
            break;
        case 203:
            handleFileGroupFileDestn(propname, old, newValue);
            break;
        case 204:
            handleFileGroupFileList(propname, old, newValue);
            break;
        case 299:
            handleFileGroupDeleting(propname, old, newValue);
            break;

        case 400:
            handleDependency(propname, old, newValue);
            break;
        case 402:
            handleDependencyType(propname, old, newValue);
            break;
        case 403:
            handleDependencyComp(propname, old, newValue);
            break;
        case 404:
            handleDependencyCompVar(propname, old, newValue);
            break;

        case 600:
            handleIdentifier(propname, old, newValue);
            break;
        case 601:
            handleIdentifierName(propname, old, newValue);
            break;
        case 602:
            handleIdentifierType(propname, old, newValue);
            break;
        case 603:
            handleIdentifierPublic(propname, old, newValue);
            break;
        case 699:
            handleIdentifierDeleting(propname, old, newValue);
            break;

        case 700:
            handleFile(propname, old, newValue);
            break;
        case 701:
            handleFileSource(propname, old, newValue);
            break;
        case 702:
            handleFileDestn(propname, old, newValue);
            break;
        case 799:
            handleFileDeleting(propname, old, newValue);
            break;
        case 800:
            handleCatalogAliasNameChange(propname, old, newValue);
            break;
        case 801:
            handleCatalogItemDeleting(propname, old, newValue);
            break;
        case 802:
            handleLibraryUpgrade(propname, old, newValue);
            break;
        default:
            break;
        }
    }

    // These calls handle a component change

    private void handleComponent(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
    }

    /**
     * Empty handlers like this one allow the change without forwarding it.
     */
    private void handleComponentName(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleComponentIntName(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleComponentVersion(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Do nothing
    }

    private void handleComponentReplaceVer(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleComponentPlats(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Only actions, function query bases and file groups see platform changes; other
        // containers let them pass.
        if (isActionWrapper() || isFnQueryBaseWrapper() || isFileGroup())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    private void handleComponentLangs(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        if (isFileGroup())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    // end Component change routines

    private void handleCatalogItemDeleting(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleCatalogAliasNameChange(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        propertyChangingOnHWRef(propname, old, newValue);
    }

    private void handleLibraryUpgrade(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        propertyChangingOnHWRef(propname, old, newValue);
    }

    // Begin File Group change handlers

    private void handleFileGroup(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
        String name = m_sName;
        m_oHWRef = getHWRef();
        // A config tool referencing the file group vetoes every change to it. The message uses the
        // tool's external name when resolved, otherwise the container name.
        if (isConfigTool())
        {
            if (m_oHWRef != null)
            {
                name = ((OiscsConfigToolDetails) m_oHWRef).getExternalName();
            }
            throw new OiscuCantChngPropExcpn(OisrbResourceLoader.getString("S_FILE_IN_GROUP_BEING_REFERENCED_BY_CONFIG_TOOL")
                    + name);
        }
    }

    private void handleFileGroupName(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        if (isConfigTool() || isActionWrapper())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    private void handleFileGroupFileSource(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleFileGroupFileDestn(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        if (isConfigTool())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    private void handleFileGroupFileList(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleFileGroupDeleting(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Only component and patch containers take part in deleting a file group.
        if (isComponent() || isPatch())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    // End File Group Change Routines

    // Start Dependency Routines
    private void handleDependency(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleDependencyType(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleDependencyComp(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    private void handleDependencyCompVar(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
    }

    // End Dependency Routines

    // Identifier Handlers

    private void handleIdentifier(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Containers of these kinds forward the check to their heavyweight object. Any other
        // container vetoes the change when old is a variable or a constant.
        if (isComponent() || isPatch() || isFileGroup() || isVariable())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
        else
        {
            identifierDelete(propname, old, newValue);
        }
    }

    private void handleIdentifierName(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Config argument elements accept name changes unchecked; all other containers forward
        // them.
        if (!isConfigArgElm())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    private void handleIdentifierType(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        if (isFileGroup() || isVariable() || isComponent() || isPatch() || isOffsetPair())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
        else
        {
            // Precondition: old is an OiscsIdentifier and newValue an Integer, or the casts throw
            // ClassCastException. The change is always refused.
            changingIdenType((OiscsIdentifier) old, ((Integer) newValue).intValue());
        }
    }

    private void handleIdentifierPublic(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Component containers accept a public flag change unchecked.
        if (!isComponent())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    private void handleIdentifierDeleting(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        // Config tools forward a deletion as well, which they do not do in handleIdentifier.
        if (isComponent() || isPatch() || isFileGroup() || isVariable() || isConfigTool())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
        else
        {
            identifierDelete(propname, old, newValue);
        }
    }

    // File change routines

    private void handleFile(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
        // A config tool referencing a file vetoes any change to that file, naming the container
        // itself.
        if (isConfigTool())
        {
            throw new OiscuCantChngPropExcpn(
                    OisrbResourceLoader.getString("S_FILE_BEING_REFERENCED_BY_CONFIG_TOOL") + this.m_sName);
        }
    }

    private void handleFileSource(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
    }

    private void handleFileDestn(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
    }

    private void handleFileDeleting(final int propname, final Object old, final Object newValue)
            throws OiscuCantChngPropExcpn
    {
        if (isComponent() || isPatch())
        {
            propertyChangingOnHWRef(propname, old, newValue);
        }
    }

    // Change Identifier type from constant <-> variable is not allowed
    private void changingIdenType(final OiscsIdentifier v, final int type) throws OiscuCantChngPropExcpn
    {
        String error = "";
        // The message depends only on the current kind of v; the requested type is not examined.
        if (v instanceof OiscsVariable)
        {
            error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
        }
        else
        {
            error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
        }
        throw new OiscuCantChngPropExcpn(error);
    }

    // Rejects deleting a referenced variable or constant
    private void identifierDelete(final int propname, final Object old, final Object newValue) throws OiscuCantChngPropExcpn
    {
        // Objects that are neither variables nor constants pass without error, which allows the
        // change.
        if (old instanceof OiscsVariable)
        {
            throw new OiscuCantChngPropExcpn(m_sName + ": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
        }
        else if (old instanceof OiscsConstant)
        {
            throw new OiscuCantChngPropExcpn(m_sName + ": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
        }
    }

    /*
     * Observer methods. These delegate to the heavyweight object when it is an
     * observer.
     */
    @Override
    public boolean isExternal()
    {
        // Reads the cached reference without resolving it, so an unresolved container reports
        // false here and an empty list from getObservedList.
        if ((m_oHWRef != null) && (m_oHWRef instanceof OiscsIObserver))
        {
            return ((OiscsIObserver) m_oHWRef).isExternal();
        }
        return false;
    }

    @Override
    public int[] getObservedList()
    {
        if ((m_oHWRef != null) && (m_oHWRef instanceof OiscsIObserver))
        {
            return ((OiscsIObserver) m_oHWRef).getObservedList();
        }
        return new int[0];
    }

    @Override
    public void registerObserver(final OiscsInstallComponent comp, final boolean bAdd)
    {
    }

    @Override
    public OiscsLWContainer getLWContainer()
    {
        return this;
    }

    @Override
    public void updateLWContainer(final OiscsLWContainer oLWContainer)
    {
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        OiscsLWContainer oClone = (OiscsLWContainer) super.clone();
        oClone.m_sName = new String(m_sName);
        // Resolving here also caches the heavyweight object on the original.
        m_oHWRef = getHWRef(); // Resolve the heavyweight object so it can be cloned

        // Only identifiers are deep-cloned. Any other heavyweight object stays shared with the
        // original through the shallow super.clone copy.
        if ((m_oHWRef != null) && (m_oHWRef instanceof OiscsIdentifier))
        {
            OiscsIdentifier oId = (OiscsIdentifier) m_oHWRef;
            oClone.m_oHWRef = oId.clone();
        }
        // The clone has no component, so a null heavyweight reference cannot be resolved until
        // setComponent is called.
        oClone.m_oComponent = null;
        return oClone;
    }
}
