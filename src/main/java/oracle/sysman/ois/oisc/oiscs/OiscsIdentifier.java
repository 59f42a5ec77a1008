/*
 * Holds a named, typed identifier (a variable or a constant) that belongs to an install component
 * and keeps a list of observers that reference it, along with a reference count. Renames and type
 * changes are validated first. Each change is then offered to every observer through
 * notifyObservers, which gathers all refusals into one exception before any state changes. After
 * that the owning component's identifier manager and the cached lightweight proxies are updated.
 * Before each notification, the observer list of a text install unit is pruned once per instance.
 * Static helpers map type and response-type codes to resource strings, parser token text and
 * var-file words.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCoreHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public abstract class OiscsIdentifier implements Serializable, OiscfIVisible, OiscfIAnalyzable, OiscsIObservable, OiscdICompareDiffable, OiscsIVerifiable, OiscsICopiable, Cloneable, OiscsIOrderedElement, OiscsITextualize, OiscsIOffloadable {
    static final long serialVersionUID = 5910744933593388953L;
    public static final int NOTYPE = 0;
    public static final int STRING = 1;
    public static final int NUMBER = 2;
    public static final int BOOL = 3;
    public static final int STRINGLIST = 4;
    /**
     * Valid type codes, in the order that validateType and getTypeFromString search them: NOTYPE,
     * NUMBER, STRING, BOOL, STRINGLIST.
     */
    protected static final int[] m_nVariableTypes = {0, 2, 1, 3, 4};
    public static final int VARIABLES = 1;
    public static final int CONSTANTS = 2;
    public static final int IDENTIFIERS = 3;
    protected String m_sIdentifierName;
    protected int m_iType;
    protected String m_sIdentifierDescription;
    /**
     * Not serialized. setBackRef reattaches it and also pushes it into every observer container.
     */
    protected transient OiscsInstallComponent m_oComp;
    /**
     * Created lazily by addObserver, and null while there are no observers. setBackRef and
     * getReferenceCount cast its elements to OiscsLWContainer, while other methods treat them as
     * OiscsIObserver.
     */
    protected Vector m_vObserverList;
    /**
     * Raised by addObserver and lowered by removeObserver, never below zero, and reset by
     * removeAllObservers. getReferenceCount does not read it and recounts from the list instead.
     */
    protected int m_refCount;
    protected boolean m_bRegistered;
    /**
     * Reserved words of the parser, loaded once when the class is initialised. Entries may carry
     * quotes, which validateNameForSyntax strips before comparing.
     */
    protected static Vector m_vALReservedList = OiscpALParserTokenManager.getALReservedWords();
    /**
     * Cached proxy that getLWContainer builds once and setName keeps renamed. clone and
     * offloadObjects clear or detach it.
     */
    protected transient OiscsLWContainer m_oLWContainer;
    /**
     * Rebuilt on every getLWIdentifier call.
     */
    protected transient OiscsLWIdentifier m_oLWIdentifier;
    /**
     * Set after the first pass that gives each observer container this identifier's component.
     * Being transient, it is false again after deserialization, so the pass repeats.
     */
    private transient boolean bObserverBackrefsSet;
    /**
     * Makes updateRFTObserverList run its pruning at most once per instance.
     */
    private transient boolean m_bAlreadyUpdatedRFTObserverList;
    /**
     * -1 means getLWIdentifier derives the container type from the subclass. Any other value is
     * used as the container type directly.
     */
    protected int m_iPatchBaseIdentifier;
    public static final int DEFAULT_BEHAVIOUR = 0;
    public static final int ALWAYS_GENERATE = 1;
    public static final int NEVER_GENERATE = 2;
    /**
     * Response-type codes in search order. getResponseStringForVarFile writes 0, 1 and 2 as
     * "default", "true" and "false".
     */
    protected static final int[] m_nVariableTypeForResponsefile = {0, 1, 2};
    private int m_iResponseType;

    /**
     * Leaves the name null. toString then returns "" for it.
     */
    public OiscsIdentifier() {
        this.m_iType = 0;
        this.m_sIdentifierDescription = "";
        this.m_vObserverList = null;
        this.m_refCount = 0;
        this.m_bRegistered = false;
        this.bObserverBackrefsSet = false;
        this.m_bAlreadyUpdatedRFTObserverList = false;
        this.m_iPatchBaseIdentifier = -1;
        this.m_iResponseType = 0;
    }

    /**
     * The component is assigned before setName, so validation checks the component's identifier
     * manager and the manager is told about the new name.
     */
    public OiscsIdentifier(String sName, OiscsInstallComponent oComponent) throws OiscuTextException, OiscuCantModifyObjectExcpn {
        this.m_iType = 0;
        this.m_sIdentifierDescription = "";
        this.m_vObserverList = null;
        this.m_refCount = 0;
        this.m_bRegistered = false;
        this.bObserverBackrefsSet = false;
        this.m_bAlreadyUpdatedRFTObserverList = false;
        this.m_iPatchBaseIdentifier = -1;
        this.m_iResponseType = 0;
        this.m_oComp = oComponent;
        setName(sName);
    }

    /**
     * setName runs while m_oComp is still null, so only syntax is checked. oComponent is never
     * stored.
     */
    public OiscsIdentifier(String sName, OiscsComponent oComponent) throws OiscuTextException, OiscuCantModifyObjectExcpn {
        this.m_iType = 0;
        this.m_sIdentifierDescription = "";
        this.m_vObserverList = null;
        this.m_refCount = 0;
        this.m_bRegistered = false;
        this.bObserverBackrefsSet = false;
        this.m_bAlreadyUpdatedRFTObserverList = false;
        this.m_iPatchBaseIdentifier = -1;
        this.m_iResponseType = 0;
        setName(sName);
        this.m_oComp = null;
    }

    /**
     * m_oComp is assigned only after setName, so the name gets only a syntax check. The type is
     * copied from the variable without going through validateType.
     */
    public OiscsIdentifier(OiisVariable oiV, OiscsInstallComponent oComponent) throws OiscuTextException, OiscuCantModifyObjectExcpn {
        this.m_iType = 0;
        this.m_sIdentifierDescription = "";
        this.m_vObserverList = null;
        this.m_refCount = 0;
        this.m_bRegistered = false;
        this.bObserverBackrefsSet = false;
        this.m_bAlreadyUpdatedRFTObserverList = false;
        this.m_iPatchBaseIdentifier = -1;
        this.m_iResponseType = 0;
        setName(oiV.getName());
        this.m_iType = oiV.getType();
        this.m_oComp = oComponent;
    }

    /**
     * Every element of the observer list must be an OiscsLWContainer here, because each one is
     * cast before it receives the component.
     */
    void setBackRef(OiscsInstallComponent oComp) {
        this.m_oComp = oComp;
        if (null != this.m_vObserverList) {
            int nObserverList = this.m_vObserverList.size();
            for (int i = 0; i < nObserverList; i++) {
                OiscsLWContainer obsr = (OiscsLWContainer) this.m_vObserverList.elementAt(i);
                obsr.setComponent(oComp);
            }
        }
    }

    @Override
    public String toString() {
        if (null == this.m_sIdentifierName) {
            return "";
        }
        return this.m_sIdentifierName;
    }

    /**
     * Validates the name, then asks the observers with code 601 before touching any state, so a
     * refusal leaves the old name in place. After that it renames the entry in the manager and
     * renames the cached container. Each referencing calculation, variable, dialog, action or
     * condition is then told to refresh its text, and four change categories are marked MODIFIED.
     * Example: renaming "Home" to "HOME" passes validateName early because that check ignores
     * case, but it still counts as a change here because equals is case-sensitive.
     */
    public void setName(String sName) throws OiscuTextException, OiscuCantModifyObjectExcpn {
        validateName(sName);
        // A null name is treated as "", so the first naming counts as a change and the comparison
        // cannot fail on null.
        if (this.m_sIdentifierName == null) {
            this.m_sIdentifierName = "";
        }
        if (!this.m_sIdentifierName.equals(sName)) {
            notifyObservers(601, sName);
            String sOldName = this.m_sIdentifierName;
            this.m_sIdentifierName = sName;
            if (null != this.m_oComp) {
                OiscsIdentifierManager oIdentifierManager = this.m_oComp.getIdentifierManager();
                oIdentifierManager.changeIdentifierName(sOldName, this.m_sIdentifierName);
            }
            identifierModified();
            // getLWContainer returns the cache if one exists, and updateLWContainer then gives it
            // the new name.
            this.m_oLWContainer = getLWContainer();
            updateLWContainer(this.m_oLWContainer);
            if (null != this.m_vObserverList) {
                int isize = this.m_vObserverList.size();
                for (int i = 0; i < isize; i++) {
                    OiscsIObserver obsr = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                    // Each observer container reports what kind of object it wraps. Only these
                    // five kinds get the rename callback, and any other kind is skipped.
                    if (((OiscsLWContainer) obsr).isCodeBlock()) {
                        OiscfCalculation oc = (OiscfCalculation) ((OiscsLWContainer) obsr).getHWRef();
                        oc.handleRefIdNameChange();
                    } else if (((OiscsLWContainer) obsr).isVariable()) {
                        OiscsVariable ov = (OiscsVariable) ((OiscsLWContainer) obsr).getHWRef();
                        ov.handleRefIdNameChange();
                    } else if (((OiscsLWContainer) obsr).isDialogWrapper()) {
                        OiscfDialogWrapper odw = (OiscfDialogWrapper) ((OiscsLWContainer) obsr).getHWRef();
                        odw.handleRefIdNameChange();
                    } else if (((OiscsLWContainer) obsr).isActionWrapper()) {
                        OiscfActionWrapper oaw = (OiscfActionWrapper) ((OiscsLWContainer) obsr).getHWRef();
                        oaw.handleRefIdNameChange();
                    } else if (((OiscsLWContainer) obsr).isConditionWrapper()) {
                        OiscfConditionWrapper ocw = (OiscfConditionWrapper) ((OiscsLWContainer) obsr).getHWRef();
                        ocw.handleRefIdNameChange();
                    }
                }
            }
            if (null != this.m_oComp) {
                OiscsComponentChangeManager oCompChngMgr = this.m_oComp.getComponentChangeManager();
                if (null != oCompChngMgr) {
                    try {
                        oCompChngMgr.registerChange(OiscsComponentChangeManager.CONFIG_TOOLS, OiscsComponentChangeManager.MODIFIED);
                        oCompChngMgr.registerChange(OiscsComponentChangeManager.FILE_MAP, OiscsComponentChangeManager.MODIFIED);
                        oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                        oCompChngMgr.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
                    } catch (OiscuTextException e) {
                        Throwable throwable = new Throwable();
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    public String getName() {
        return this.m_sIdentifierName;
    }

    /**
     * Observers are asked (code 602) and the lightweight identifier is updated only when an
     * existing type changes. The first assignment from NOTYPE is stored silently. In the changing
     * case m_oComp must be set. Example: changing 1 to 2 notifies with Integer 2, while changing 0
     * to 1 just stores 1.
     */
    public void setType(int nType) throws OiscuEnumException, OiscuCantModifyObjectExcpn {
        validateType(nType);
        if (nType != this.m_iType && this.m_iType != NOTYPE) {
            notifyObservers(602, new Integer(nType));
            identifierModified();
            OiscsIdentifierManager oIM = this.m_oComp.getIdentifierManager();
            OiscsLWIdentifier oLID = oIM.getLWIdentifier(getName());
            if (oLID != null) {
                oLID.setType(nType);
            }
        }
        // Stored even when the value is unchanged, and only after a possible refusal has already
        // been thrown above.
        this.m_iType = nType;
    }

    public int getType() {
        return this.m_iType;
    }

    /**
     * Returns a copy, so callers cannot alter the shared table.
     */
    public static int[] getAllTypes() {
        return m_nVariableTypes != null ? m_nVariableTypes.clone() : null;
    }

    /**
     * Matches on the exact class. String gives 1, Integer gives 2, Boolean gives 3 and String[]
     * gives 4. Anything else, including the primitive int.class, gives 0.
     */
    public static int toAjantaVarType(Class type) {
        if (type.equals(String.class)) {
            return 1;
        }
        if (type.equals(Integer.class)) {
            return 2;
        }
        if (type.equals(Boolean.class)) {
            return 3;
        }
        String[] stringArray = new String[1];
        if (type.equals(stringArray.getClass())) {
            return 4;
        }
        return 0;
    }

    /**
     * Maps each real type code to a generic parser token and returns that token's text. NOTYPE
     * yields null, and an invalid code is logged and also yields null.
     */
    public static String getTypeInternalString(int nType) {
        try {
            validateType(nType);
            OiscpToken tkn = null;
            switch (nType) {
                case 0:
                default:
                    break;
                case 1:
                    tkn = new OiscpGenericToken(43);
                    break;
                case 2:
                    tkn = new OiscpGenericToken(40);
                    break;
                case 3:
                    tkn = new OiscpGenericToken(32);
                    break;
                case 4:
                    tkn = new OiscpGenericToken(44);
                    break;
            }
            if (tkn == null) {
                return null;
            }
            return tkn.textualize();
        } catch (OiscuEnumException e) {
            OiscuDebug.log(e);
            return null;
        }
    }

    /**
     * Builds the resource key from the code, so 2 becomes "S_VTYPE_2". An invalid code, or any
     * failure while loading the string, returns null.
     */
    public static String getTypeString(int nType) {
        try {
            validateType(nType);
            String s = new StringBuffer().append("S_VTYPE_").append(String.valueOf(nType)).toString();
            return OisrbResourceLoader.getString(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the display names of the type table first. If none matches, it accepts the text of
     * "S_VTYPE_5" as STRINGLIST (4). A null input returns -1.
     */
    public static int getTypeFromInternalString(String sType) {
        if (sType == null) {
            return -1;
        }
        int iType = getTypeFromString(sType);
        if (iType == -1) {
            String oType = OisrbResourceLoader.getString("S_VTYPE_5");
            if (oType.equalsIgnoreCase(sType)) {
                iType = 4;
            }
        }
        return iType;
    }

    /**
     * Compares each type's display string ignoring case, in table order, and returns the first
     * match. A null or unknown string returns -1.
     */
    public static int getTypeFromString(String sType) {
        for (int i = 0; i < m_nVariableTypes.length; i++) {
            String s = new StringBuffer().append("S_VTYPE_").append(String.valueOf(m_nVariableTypes[i])).toString();
            String oType = OisrbResourceLoader.getString(s);
            if (oType.equalsIgnoreCase(sType)) {
                return m_nVariableTypes[i];
            }
        }
        return -1;
    }

    /**
     * Accepts null. identifierModified runs only when the stored value actually changes, or when
     * the current value is null.
     */
    public void setDescription(String sDesc) {
        if (this.m_sIdentifierDescription == null || !this.m_sIdentifierDescription.equals(sDesc)) {
            this.m_sIdentifierDescription = sDesc;
            identifierModified();
        }
    }

    public String getDescription() {
        return this.m_sIdentifierDescription;
    }

    /**
     * Requires an attached component.
     */
    public OiiiCompInstallID getComponentID() {
        return this.m_oComp.getID();
    }

    public OiscsInstallComponent getComponent() {
        return this.m_oComp;
    }

    /**
     * Any two identifiers are equal when their names match ignoring case, whatever their subclass.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof OiscsIdentifier)) {
            return false;
        }
        return ((OiscsIdentifier) o).getName().equalsIgnoreCase(getName());
    }

    /**
     * A name equal to the current one, ignoring case, is accepted without further checks.
     * Variables use variable error keys (iType 1) and everything else uses constant keys. With no
     * component only syntax is checked. Otherwise the name must not match an installer variable,
     * and any registered identifier with that name must be this same object. For a variable whose
     * component variables are not yet loaded, any existing entry counts as a conflict.
     */
    public void validateName(String sName) throws OiscuTextException {
        int iType = 0;
        if (sName.equalsIgnoreCase(getName())) {
            return;
        }
        if (this instanceof OiscsVariable) {
            iType = 1;
        }
        validateNameForSyntax(sName, iType);
        if (this.m_oComp == null) {
            return;
        }
        OiscsIdentifierManager idenMgr = this.m_oComp.getIdentifierManager();
        OiscuUniqueVector sysVars = idenMgr.getInstallerVariables();
        if (sysVars != null) {
            for (int i = 0; i < sysVars.size(); i++) {
                if (sName.equalsIgnoreCase(((OiscsIdentifier) sysVars.elementAt(i)).getName())) {
                    throw new OiscuTextException("S_VNAME_MATCHES_SYSTEM_VAR");
                }
            }
        } else {
            OiscuDebug.log("System Vars are NULL");
        }
        OiscsLWIdentifier oLWIdentifierLookup = idenMgr.getLWIdentifier(sName);
        if (oLWIdentifierLookup != null) {
            if (this instanceof OiscsConstant) {
                Object o = oLWIdentifierLookup.getHWRef();
                if (this != o) {
                    Object[] par = {sName};
                    if (o instanceof OiscsConstant) {
                        throw new OiscuTextException("S_CNAME_MATCHES1", par);
                    }
                    throw new OiscuTextException("S_VNAME_MATCHES1", par);
                }
                return;
            }
            // Until the component variables are loaded, the entry found cannot be compared with
            // this object, so it is always rejected.
            if (!idenMgr.isCompVariablesLoaded()) {
                Object[] par2 = {sName};
                throw new OiscuTextException("S_VNAME_MATCHES1", par2);
            }
            Object o2 = oLWIdentifierLookup.getHWRef();
            if (this != o2) {
                Object[] par3 = {sName};
                if (o2 instanceof OiscsConstant) {
                    throw new OiscuTextException("S_CNAME_MATCHES1", par3);
                }
                throw new OiscuTextException("S_VNAME_MATCHES1", par3);
            }
        }
    }

    /**
     * The name is trimmed before checking. It must start with a letter or '_' and continue with
     * letters, digits or '_', and it must not equal a reserved word ignoring case. Example: "1abc"
     * fails on its first character and "my var" fails at the space, while " abc " passes as "abc".
     * setName still stores the untrimmed text.
     */
    public static void validateNameForSyntax(String sName, int iType) throws OiscuTextException {
        if (sName == null) {
            String errID = iType == 1 ? "S_VNAME_EMPTY" : "S_CNAME_EMPTY";
            throw new OiscuTextException(errID);
        }
        String sName2 = sName.trim();
        int nLength = sName2.length();
        if (nLength == 0) {
            String errID2 = iType == 1 ? "S_VNAME_EMPTY" : "S_CNAME_EMPTY";
            throw new OiscuTextException(errID2);
        }
        if (!Character.isLetter(sName2.charAt(0)) && sName2.charAt(0) != '_') {
            String errID3 = iType == 1 ? "S_VNAME_INVALID" : "S_CNAME_INVALID";
            throw new OiscuTextException(errID3, new String[]{sName2});
        }
        for (int nIndex = 1; nIndex < nLength; nIndex++) {
            if (!Character.isLetterOrDigit(sName2.charAt(nIndex)) && sName2.charAt(nIndex) != '_') {
                String errID4 = iType == 1 ? "S_VNAME_INVALID" : "S_CNAME_INVALID";
                throw new OiscuTextException(errID4, new String[]{sName2});
            }
        }
        int iReservedWordsSize = m_vALReservedList.size();
        for (int i = 0; i < iReservedWordsSize; i++) {
            String sRWord = (String) m_vALReservedList.elementAt(i);
            String sResWord = OiscuCoreHelper.stripQuotes(sRWord);
            if (sName2.equalsIgnoreCase(sResWord)) {
                throw new OiscuTextException("S_VNAME_MATCHES_RESERVED_KEYWORD", new String[]{sResWord});
            }
        }
    }

    /**
     * Linear search of the type table. Any code outside it throws "S_ITYPE_RANGE".
     */
    public static void validateType(int nType) throws OiscuEnumException {
        for (int i = 0; i < m_nVariableTypes.length; i++) {
            if (nType == m_nVariableTypes[i]) {
                return;
            }
        }
        throw new OiscuEnumException("S_ITYPE_RANGE");
    }

    @Override
    public String getDisplayName() {
        return this.m_sIdentifierName;
    }

    /**
     * Creates a new proxy on each call and replaces the cache with it. Without a patch base type,
     * constants map to 0, installer variables to 2 and plain variables to 1. The
     * installer-variable test comes first, so an object matching both gets 2. The read-only flag
     * stays true except for plain variables (false) and installer variables (their own flag).
     */
    public OiscsLWIdentifier getLWIdentifier() {
        String sName = getName();
        int iValueType = getType();
        int iContainerType = -1;
        boolean bReadOnly = true;
        if (this.m_iPatchBaseIdentifier == -1) {
            if (this instanceof OiscsConstant) {
                iContainerType = 0;
            } else if (this instanceof OiscsInstallerVariable) {
                iContainerType = 2;
                bReadOnly = ((OiscsInstallerVariable) this).m_bReadOnly;
            } else if (this instanceof OiscsVariable) {
                iContainerType = 1;
                bReadOnly = false;
            }
        } else {
            iContainerType = this.m_iPatchBaseIdentifier;
            if (this instanceof OiscsInstallerVariable) {
                bReadOnly = ((OiscsInstallerVariable) this).m_bReadOnly;
            }
        }
        this.m_oLWIdentifier = new OiscsLWIdentifier(sName, iContainerType, iValueType, bReadOnly, this);
        this.m_oLWIdentifier.setComponent(this.m_oComp);
        return this.m_oLWIdentifier;
    }

    /**
     * Copies the current name and type into an existing proxy and points it back at this object.
     */
    public void updateLWIdentifier(OiscsLWIdentifier oLWIdentifier) {
        oLWIdentifier.setName(getName());
        oLWIdentifier.setType(getType());
        oLWIdentifier.setHWRef(this);
    }

    /**
     * Built only once. It uses the same container codes as getLWIdentifier but ignores the patch
     * base type.
     */
    @Override
    public OiscsLWContainer getLWContainer() {
        if (null != this.m_oLWContainer) {
            return this.m_oLWContainer;
        }
        String sName = getName();
        int iContainerType = -1;
        if (this instanceof OiscsConstant) {
            iContainerType = 0;
        } else if (this instanceof OiscsInstallerVariable) {
            iContainerType = 2;
        } else if (this instanceof OiscsVariable) {
            iContainerType = 1;
        }
        this.m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
        this.m_oLWContainer.setComponent(this.m_oComp);
        return this.m_oLWContainer;
    }

    /**
     * Only the name is synchronised.
     */
    public void updateLWContainer(OiscsLWContainer oLWContainer) {
        oLWContainer.setName(getName());
    }

    public void setPatchBaseIdentifierType(int iPatchBaseIdentifier) {
        this.m_iPatchBaseIdentifier = iPatchBaseIdentifier;
    }

    @Override
    public void verify(Object oHint, int[] plats, OiscgIMessageListener ml, int[] aiFdbk, OiscmThreadStatus oThreadStatus) throws OiscmAbortException {
        oThreadStatus.canContinue();
        boolean bVariable = this instanceof OiscsVariable;
        if (bVariable && this.m_oComp.getIdentifierManager().isErrorInCompVariables()) {
            Object[] info = {"Variables"};
            String sErr = MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_FATAL_ERROR_OCCURRED"), info);
            OiscuErrorInformation oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sErr);
            OiscuHelper.logError(oInfo, ml, aiFdbk);
            return;
        }
        // m_sIdentifierName must be non-null at this point.
        if (this.m_sIdentifierName.length() == 0) {
            Object[] args = {getName()};
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString(bVariable ? "S_VNAME_EMPTY" : "S_CNAME_EMPTY"), args);
            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            OiscuHelper.logError(err, ml, aiFdbk);
        }
        if (getType() == 0) {
            String str = bVariable ? "S_VTYPE_EMPTY" : "S_CTYPE_EMPTY";
            String sMsg2 = OisrbResourceLoader.getString(str);
            OiscuErrorInformation err2 = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg2);
            OiscuHelper.logError(err2, ml, aiFdbk);
        }
        Enumeration vars2 = null;
        if (oHint instanceof OiscsInstallComponent) {
            OiscsInstallComponent comp = (OiscsInstallComponent) oHint;
            vars2 = comp.getIdentifierManager().getAllIdentifiers().elements();
        }
        if (oHint instanceof OiscsComponent) {
            OiscsComponent comp2 = (OiscsComponent) oHint;
            vars2 = comp2.getAllIdentifiers().elements();
        }
        while (vars2.hasMoreElements()) {
            OiscsIdentifier v = (OiscsIdentifier) vars2.nextElement();
            if (v != this) {
                String vName = v.getName();
                if (vName != null && vName.equalsIgnoreCase(this.m_sIdentifierName)) {
                    Object[] args2 = {getName(), vName};
                    // The message key follows the kind of the other identifier. Example: a
                    // constant "Home" meeting a variable "HOME" reports S_DUPLICATE_VNAME_EXISTS.
                    String errID = v instanceof OiscsVariable ? "S_DUPLICATE_VNAME_EXISTS" : "S_DUPLICATE_CNAME_EXISTS";
                    String sMsg3 = MessageFormat.format(OisrbResourceLoader.getString(errID), args2);
                    OiscuErrorInformation err3 = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg3);
                    OiscuHelper.logError(err3, ml, aiFdbk);
                }
            }
        }
    }

    @Override
    public void cleanup() {
    }

    /**
     * Runs only for text install units, and only once per instance, even when the list is null.
     * Container types 16 and 7 are always kept. For other types, if that text object is not the
     * latest, the observer is kept and its category is marked for re-verification. Otherwise the
     * observer is kept only if its container still holds a heavyweight reference, which drops
     * dangling entries.
     */
    public void updateRFTObserverList() {
        if (null == this.m_oComp) {
            return;
        }
        if (!this.m_oComp.isTextInstallUnit()) {
            return;
        }
        if (this.m_bAlreadyUpdatedRFTObserverList) {
            return;
        }
        Vector vNewObserverList = new Vector(10, 1);
        if (this.m_vObserverList != null) {
            int iSize = this.m_vObserverList.size();
            OiscsComponentChangeManager oComponentChangeManager = this.m_oComp.getComponentChangeManager();
            for (int i = 0; i < iSize; i++) {
                OiscsIObserver obsr = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                OiscsLWContainer oLW = obsr.getLWContainer();
                int iType = oLW.getContainerType();
                if (iType == 16 || iType == 7) {
                    vNewObserverList.addElement(obsr);
                } else if (!isTextObjectLatest(iType)) {
                    vNewObserverList.addElement(obsr);
                    oComponentChangeManager.setVerifyDirty(OiscuHelper.mapToCMType(iType));
                } else {
                    if (!obsr.getLWContainer().isHWRefNull()) {
                        vNewObserverList.addElement(obsr);
                    }
                    iSize = this.m_vObserverList.size();
                }
            }
            this.m_vObserverList = vNewObserverList;
        }
        this.m_bAlreadyUpdatedRFTObserverList = true;
    }

    /**
     * Translates the container type into a change-manager category and asks whether that text
     * object is current.
     */
    private boolean isTextObjectLatest(int type) {
        int iCMType = OiscuHelper.mapToCMType(type);
        OiscsComponentChangeManager oCM = this.m_oComp.getComponentChangeManager();
        return oCM.isTextObjectLatest(iCMType);
    }

    /**
     * Returns a comma-separated list of the display names of dependee components (container type
     * 22) that reference this identifier. Every other observer is probed with the delete code 699.
     * If any probe refuses, the result becomes "" at once, even if names were already collected.
     * An observer that is this identifier's own component-variable container is skipped. Example:
     * dependees from components X and Y give "X, Y".
     */
    public String checkVarAssocs() {
        updateRFTObserverList();
        Vector vErrorList = new Vector(1, 1);
        String sMsg = "";
        if (this.m_vObserverList != null) {
            int isize = this.m_vObserverList.size();
            // Pushes the component into each observer container on the first call only, so later
            // lookups through the containers can resolve against it.
            if (!this.bObserverBackrefsSet) {
                for (int j = 0; j < isize; j++) {
                    OiscsIObserver obsr = (OiscsIObserver) this.m_vObserverList.elementAt(j);
                    obsr.getLWContainer().setComponent(this.m_oComp);
                }
                this.bObserverBackrefsSet = true;
            }
            for (int i = 0; i < isize; i++) {
                OiscsIObserver obsr2 = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                if (!obsr2.getLWContainer().getName().equals(getName()) || !obsr2.getLWContainer().isCompVariable()) {
                    if (obsr2.getLWContainer().getContainerType() == 22) {
                        if (!sMsg.equals("")) {
                            sMsg = new StringBuffer().append(sMsg).append(", ").toString();
                        }
                        OiscsDependeeInfoObject oDep = (OiscsDependeeInfoObject) obsr2.getLWContainer().getHWRef();
                        if (oDep != null) {
                            sMsg = new StringBuffer().append(sMsg).append(((OiscsDependeeInfoObject) obsr2.getLWContainer().getHWRef()).getCompID().getDisplayName()).toString();
                        } else {
                            // With no heavyweight reference, the dependee is looked up by
                            // container name through OiscsVariable. This path therefore applies
                            // only to variables.
                            OiscsDependeeInfoObject oDep2 = ((OiscsVariable) this).findDependeeInfoObject(obsr2.getLWContainer().getName());
                            sMsg = new StringBuffer().append(sMsg).append(oDep2.getCompID().getDisplayName()).toString();
                        }
                    } else {
                        try {
                            obsr2.propertyChanging(699, this, null);
                        } catch (OiscuCantChngPropExcpn cantChngPropExcpn) {
                            sMsg = "";
                            break;
                        }
                    }
                }
            }
        }
        return sMsg;
    }

    @Override
    public void notifyObservers(int iPropertyName, Object newValue) throws OiscuCantModifyObjectExcpn {
        updateRFTObserverList();
        Vector vErrorList = new Vector(1, 1);
        if (this.m_vObserverList != null) {
            int isize = this.m_vObserverList.size();
            if (!this.bObserverBackrefsSet) {
                for (int j = 0; j < isize; j++) {
                    OiscsIObserver obsr = (OiscsIObserver) this.m_vObserverList.elementAt(j);
                    obsr.getLWContainer().setComponent(this.m_oComp);
                }
                this.bObserverBackrefsSet = true;
            }
            for (int i = 0; i < isize; i++) {
                OiscsIObserver obsr2 = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                if (!obsr2.getLWContainer().getName().equals(getName()) || !obsr2.getLWContainer().isCompVariable()) {
                    try {
                        obsr2.propertyChanging(iPropertyName, this, newValue);
                    } catch (OiscuCantChngPropExcpn e) {
                        String sErrorMsg = e.getMessage();
                        if (obsr2.getLWContainer().getContainerType() == 22) {
                            String sMsg = "";
                            OiscsDependeeInfoObject oDep = (OiscsDependeeInfoObject) obsr2.getLWContainer().getHWRef();
                            if (oDep != null) {
                                sMsg = new StringBuffer().append(sMsg).append(((OiscsDependeeInfoObject) obsr2.getLWContainer().getHWRef()).getCompID().getDisplayName()).toString();
                            } else {
                                OiscsDependeeInfoObject oDep2 = ((OiscsVariable) this).findDependeeInfoObject(obsr2.getLWContainer().getName());
                                sMsg = new StringBuffer().append(sMsg).append(oDep2.getCompID().getDisplayName()).toString();
                            }
                            // Drops one trailing period so the text can be embedded in the
                            // dependee message pattern.
                            if (sErrorMsg.endsWith(".")) {
                                int lIndex = sErrorMsg.lastIndexOf(".");
                                if (lIndex != -1) {
                                    sErrorMsg = sErrorMsg.substring(0, lIndex);
                                }
                            }
                            Object[] args = {sErrorMsg, sMsg};
                            sErrorMsg = MessageFormat.format(OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED_BY_DEPENDEE"), args);
                        }
                        OiscuErrorInformation oErrorInfo = new OiscuErrorInformation(obsr2, OiscuErrorInformation.ERROR, sErrorMsg);
                        vErrorList.addElement(oErrorInfo);
                    }
                }
            }
        }
        if (null != vErrorList && vErrorList.size() > 0) {
            throw new OiscuCantModifyObjectExcpn(vErrorList);
        }
    }

    /**
     * Removes this variable's association with every dependee observer. Removing one can shrink
     * the observer list, so the index steps back when the size drops and no element is skipped.
     * Example: in a list of 3, removal at index 1 leaves 2, so i goes back to 0 and then advances
     * to 1, the next element. Dependees that are not found are ignored.
     */
    public void removeVarAssociations() {
        if (this.m_vObserverList != null) {
            int isize = this.m_vObserverList.size();
            for (int i = 0; i < isize; i++) {
                OiscsIObserver obsr = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                if ((!obsr.getLWContainer().getName().equals(getName()) || !obsr.getLWContainer().isCompVariable()) && obsr.getLWContainer().getContainerType() == 22) {
                    try {
                        ((OiscsVariable) this).removeDepAssocVariable((OiscsDependeeInfoObject) obsr.getLWContainer().getHWRef());
                        int iNewSize = this.m_vObserverList.size();
                        if (iNewSize < isize) {
                            i--;
                        }
                        isize = iNewSize;
                    } catch (OiscuNoSuchObjectException e) {
                    }
                }
            }
        }
    }

    /**
     * Subclasses throw when the identifier may not be removed.
     */
    @Override
    public abstract void canDelete() throws OiscuCantModifyObjectExcpn;

    @Override
    public void delete() throws OiscuCantModifyObjectExcpn {
        notifyObservers(699, null);
    }

    @Override
    public void addObserver(OiscsIObserver obs) {
        if (this.m_vObserverList == null) {
            this.m_vObserverList = new Vector(1, 1);
        }
        boolean bObserverPresent = isPresentInObserverList(obs);
        if ((obs instanceof OiscsInstallComponent) || ((obs instanceof OiscsLWContainer) && ((OiscsLWContainer) obs).isComponent()) || ((obs instanceof OiscsLWContainer) && ((OiscsLWContainer) obs).isPatch())) {
            if (this.m_vObserverList.indexOf(obs) != -1) {
                return;
            }
        } else if (obs instanceof OiscsFileGroup) {
            if (this.m_vObserverList.indexOf(obs) != -1) {
                return;
            }
            // Counts each use inside the group, not just the group itself.
            this.m_refCount += ((OiscsFileGroup) obs).variableUsed(getDisplayName());
        } else if ((obs instanceof OiscsLWContainer) && ((OiscsLWContainer) obs).isFileGroup()) {
            if (this.m_vObserverList.indexOf(obs) != -1) {
                return;
            }
        } else if (obs instanceof OiscsIdentifier) {
            if (obs == this) {
                return;
            }
            this.m_refCount++;
        } else if ((obs instanceof OiscsLWContainer) && ((OiscsLWContainer) obs).isIdentifier() && ((OiscsLWContainer) obs).getName().equals(getName())) {
            return;
        } else {
            if ((obs instanceof OiscsLWContainer) && ((OiscsLWContainer) obs).isIdentifier() && !((OiscsLWContainer) obs).equals(getLWContainer())) {
                // Counted even when the container is already present, unless it equals this
                // identifier's own container.
                this.m_refCount++;
            } else if (!bObserverPresent) {
                this.m_refCount++;
            }
        }
        // Appended only when no equal container is already listed.
        if (!bObserverPresent) {
            this.m_vObserverList.addElement(obs);
        }
    }

    @Override
    public void removeObserver(OiscsIObserver obs) {
        if (this.m_vObserverList == null) {
            return;
        }
        if (!(obs instanceof OiscsInstallComponent)) {
            if (obs instanceof OiscsFileGroup) {
                if (this.m_vObserverList.indexOf(obs) != -1) {
                    this.m_refCount -= ((OiscsFileGroup) obs).variableUsed(getDisplayName());
                }
            } else if (obs instanceof OiscsIdentifier) {
                if (obs != this) {
                    this.m_refCount--;
                }
            } else if (this.m_vObserverList.indexOf(obs) != -1) {
                this.m_refCount--;
            }
        }
        if (this.m_refCount < 0) {
            this.m_refCount = 0;
        }
        this.m_vObserverList.removeElement(obs);
    }

    @Override
    public void removeAllObservers() {
        this.m_refCount = 0;
        if (this.m_vObserverList == null) {
            return;
        }
        this.m_vObserverList.removeAllElements();
    }

    /**
     * A null observer counts as present, so addObserver never stores null. When a listed container
     * matches but has lost its heavyweight reference, it takes over the new one's reference. Any
     * failure during the scan, such as an observer without a container, yields false.
     */
    private boolean isPresentInObserverList(OiscsIObserver obs) {
        if (obs == null) {
            return true;
        }
        try {
            int iSize = this.m_vObserverList.size();
            for (int i = 0; i < iSize; i++) {
                OiscsIObserver obs1 = (OiscsIObserver) this.m_vObserverList.elementAt(i);
                if (obs1.getLWContainer().equals(obs.getLWContainer())) {
                    if (obs1.getLWContainer().isHWRefNull() && !obs.getLWContainer().isHWRefNull()) {
                        obs1.getLWContainer().setHWRef(obs.getLWContainer().getHWRef());
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Recounts from the list instead of using m_refCount. File-group containers (type 13)
     * contribute their group's usage of this name, and every other entry contributes 1. One is
     * subtracted when the list is non-empty. Example: a file-group container using the name twice
     * plus two other entries gives 2 + 1 + 1 - 1 = 3. Every element must be an OiscsLWContainer.
     */
    public int getReferenceCount() {
        int iCount = 0;
        if (this.m_vObserverList != null && this.m_vObserverList.size() > 0) {
            for (int i = 0; i < this.m_vObserverList.size(); i++) {
                if (((OiscsLWContainer) this.m_vObserverList.elementAt(i)).getContainerType() == 13) {
                    OiscsFileGroup oTemp = (OiscsFileGroup) ((OiscsLWContainer) this.m_vObserverList.elementAt(i)).getHWRef();
                    if (oTemp != null) {
                        iCount += oTemp.variableUsed(getName());
                    }
                } else {
                    iCount++;
                }
            }
            return iCount - 1;
        }
        return iCount;
    }

    /**
     * Ordering used when comparing for differences. Subclasses throw when the other object is of a
     * mismatched kind.
     */
    @Override
    public abstract int compareTo(OiscuIComparable oiscuIComparable) throws OiscuDiffObjMismatchException;

    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        OiscsIdentifier oIden = (OiscsIdentifier) super.clone();
        oIden.m_sIdentifierName = this.m_sIdentifierName;
        oIden.m_sIdentifierDescription = this.m_sIdentifierDescription;
        oIden.m_oLWContainer = null;
        oIden.m_oLWIdentifier = null;
        oIden.m_vObserverList = null;
        return oIden;
    }

    /**
     * Called after the name, type or description changes.
     */
    protected abstract void identifierModified();

    @Override
    public abstract OiscsICopiable createCopy(OiscsInstallComponent oiscsInstallComponent, Vector vector, Vector vector2, OiscmThreadStatus oiscmThreadStatus) throws OiscmAbortException;

    @Override
    public int compareTo(OiscsIOrderedElement oOtherElement) {
        if (oOtherElement != null) {
            OiscsIdentifier oOtherIdentifier = (OiscsIdentifier) oOtherElement;
            String sOtherName = oOtherIdentifier.getName();
            return this.m_sIdentifierName.compareTo(sOtherName);
        }
        return -1;
    }

    @Override
    public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException {
        switch (iProperty) {
            case 12:
                generateIdentifierText(pw);
                return;
            default:
                return;
        }
    }

    /**
     * Strips a trailing ".prp" and appends ".var". Example: "comp.prp" becomes "comp.var", while
     * "comp.txt" becomes "comp.txt.var".
     */
    public void generateText(String sLocation) throws IOException, OiscuTextException {
        String sFileLocation = sLocation;
        if (sFileLocation.endsWith(".prp")) {
            int lIndex = sFileLocation.lastIndexOf(".");
            if (lIndex != -1) {
                sFileLocation = sFileLocation.substring(0, lIndex);
            }
        }
        PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(new StringBuffer().append(sFileLocation).append(".var").toString()), 4096));
        generateText(pWriter, 12);
        pWriter.flush();
        pWriter.close();
    }

    /**
     * Writes the name as a bracketed line, e.g. "[Home]".
     */
    private void generateIdentifierText(PrintWriter pWriter) throws OiscuTextException {
        pWriter.println(new StringBuffer().append("[").append(getName()).append("]").toString());
    }

    /**
     * Returns the live list itself, which may be null.
     */
    public Vector getObservers() {
        return this.m_vObserverList;
    }

    @Override
    public void offloadObjects() {
        removeAllObservers();
        this.m_vObserverList = null;
        this.m_oComp = null;
        if (this.m_oLWContainer != null) {
            this.m_oLWContainer.setComponent(null);
        }
        this.m_oLWIdentifier = null;
    }

    /**
     * Returns a copy so the shared table stays intact.
     */
    public static int[] getAllTypesForResponsefile() {
        return m_nVariableTypeForResponsefile != null ? m_nVariableTypeForResponsefile.clone() : null;
    }

    /**
     * The code is not validated. Any code forms a key such as "S_VAR_RESPONSE_TYPE_1", and a
     * failed lookup returns null.
     */
    public static String getResponseTypeString(int nType) {
        try {
            String s = new StringBuffer().append("S_VAR_RESPONSE_TYPE_").append(String.valueOf(nType)).toString();
            return OisrbResourceLoader.getString(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares each response type's display string ignoring case. A null or unknown string returns
     * -1.
     */
    public static int getResponseTypeFromString(String sType) {
        for (int i = 0; i < m_nVariableTypeForResponsefile.length; i++) {
            String s = new StringBuffer().append("S_VAR_RESPONSE_TYPE_").append(String.valueOf(m_nVariableTypeForResponsefile[i])).toString();
            String oType = OisrbResourceLoader.getString(s);
            if (oType.equalsIgnoreCase(sType)) {
                return m_nVariableTypeForResponsefile[i];
            }
        }
        return -1;
    }

    /**
     * Stored without validation.
     */
    public void setResponseType(int iResponseType) {
        this.m_iResponseType = iResponseType;
    }

    public int getResponseType() {
        return this.m_iResponseType;
    }

    /**
     * Inverse of getResponseTypeFromVarFile. 0 gives "default", 1 gives "true", 2 gives "false",
     * and anything else gives null.
     */
    public static String getResponseStringForVarFile(int nType) {
        try {
            switch (nType) {
                case 0:
                    return "default";
                case 1:
                    return "true";
                case 2:
                    return "false";
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches ignoring case. Any other text, including "default", maps to 0. The argument must not
     * be null.
     */
    public static int getResponseTypeFromVarFile(String sResponseType) {
        if (sResponseType.equalsIgnoreCase("true")) {
            return 1;
        }
        if (sResponseType.equalsIgnoreCase("false")) {
            return 2;
        }
        return 0;
    }
}
