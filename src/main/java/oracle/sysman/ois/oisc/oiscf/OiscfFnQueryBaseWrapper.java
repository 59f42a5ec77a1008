/*
 * Holds the shared state of a callable function or query: an optional library identity and alias,
 * jar, query and block names, supported platform codes, a return value and an ordered list of
 * argument property values kept unique by internal name. Construction, clone and copyFrom fill
 * that state; setProperty and removeProperty edit the argument list. verify walks the list to
 * report platform mismatches, unassigned mandatory arguments and expressions that fail to parse.
 * The same list and return value are scanned to collect referenced constants, queries, functions,
 * variables, locals and expressions, and to register expressions as observers of an install
 * component through a lazily created lightweight container. propertyChanging reacts to platform
 * changes, identifier renames and identifier type changes, and readObject restores the platform
 * array and a missing alias after deserialization.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.ParseException;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * The base class of FunctionWrapper and QueryWrapper, mainly contains the function/query
 * properties, such as return type, arguments, blocks ....
 *
 **/

//m_oiLibraryID can be null, mainly for default queries
public abstract class OiscfFnQueryBaseWrapper implements Cloneable,OiscfILibrary, OiscsISerializable, OiscfIBlock, OiscfIVisible, OiscfIAnalyzable, OiscsIObserver, OiscsIVerifiable
{
    /**
     * Fixes the serialized form version so that readObject can read streams written with this same
     * value.
     */
    static final long serialVersionUID = -5293589603483279059L;
    /**
     * Carried over unchanged by clone, the copy constructor and copyFrom; nothing in this class
     * derives it.
     */
    protected int m_nID;
    protected String m_sQueryName = "";
    protected String m_sDescription = "";
    protected String m_sJarName = "";
    /**
     * Must be non-null before clone, the copy constructor, copyFrom, getType, verify and the
     * getConstantsUsed, getQueriesUsed and getFuncnsUsed scans, because they dereference it
     * without a check; getRefVars, getRefLocalVars, getRefExprns and registerPropertyValue do test
     * it for null.
     */
    protected OiscfPropertyValue m_iReturnValueType = null;
    /**
     * Argument list, matched by internal name; setProperty updates an existing entry in place
     * instead of adding a second one. The constructors that take names create it empty; the copy
     * constructor leaves it null when given null.
     */
    protected OiscuUniqueVector m_vPropertyValuePair;
    /**
     * Not assigned in this class; it is read only by registerObserver, and only for query
     * wrappers, to reach exception handler error message expressions.
     */
    protected OiscuUniqueVector m_vExceptionHandlingInfo;
    protected String m_sBlockName = "";
    /**
     * Platform codes this wrapper supports; verify, canBeAdded and getMinSupportedPlatforms
     * intersect it with a component's codes. An empty array shares nothing, so canBeAdded returns
     * false and verify reports a platform error.
     */
    protected int m_aPlatforms[] = new int[0];
    /**
     * A null value selects the function path in verify (all arguments checked, function resource
     * key) and the placeholder branches of both getAlias methods.
     */
    protected OiiiLibraryID m_oiLibraryID = null;
    /**
     * When non-null, getAlias() returns it ahead of any library name; getAlias(lid) uses it only
     * when lid is null or the catalog has no alias for the ID.
     */
    protected String m_sLibAlias = null;
    /**
     * Property IDs returned by getObservedList; propertyChanging handles these and other IDs in
     * its switch.
     */
    public static final int s_aiObserve[] = {100, 600};
    /**
     * True after an adding registerObserver pass; a second add first runs a removing pass so
     * expressions are not registered twice.
     */
    protected boolean m_bRegistered = false;
    /**
     * Transient, so it is null after deserialization and getLWContainer creates a new one on first
     * use.
     */
    private transient OiscsLWContainer m_oLWContainer;

    /* overrides clone in java.lang.Object without the checked exception */
    public synchronized Object clone()  {
        // Starts from the field-by-field copy made by Object.clone, then replaces the string
        // fields, the library ID, the return value and the argument list with new objects. The
        // platform array is replaced only when a library ID exists, and the exception handling
        // list and container keep the original's references.
        OiscfFnQueryBaseWrapper newWrapper = null;
        try {
            newWrapper = (OiscfFnQueryBaseWrapper)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            OiscuDebug.log(e);
        }
        //m_oiLibraryID
        if(m_oiLibraryID != null)
        {
            OiiiVersion ver = new OiiiVersion(m_oiLibraryID.getVersion().toString());
            OiiiVersion replaceVer = new OiiiVersion(m_oiLibraryID.getReplaceVersion().toString());
            Vector plats = (Vector)m_oiLibraryID.getPlatforms().clone();
            OiiiLibraryID newLid = new OiiiLibraryID(new String(m_oiLibraryID.getName()), ver, plats, replaceVer);
            newLid.setInstVer(m_oiLibraryID.getInstVer());
            newWrapper.m_oiLibraryID = newLid;
            //m_aPlatforms
            int size = m_aPlatforms.length;
            newWrapper.m_aPlatforms = new int[size];
            for(int i = 0; i < size; i++)
            {
                newWrapper.m_aPlatforms[i] = m_aPlatforms[i];
            }

        }
        //m_sLibAlias
        if(m_sLibAlias != null)
        {
            newWrapper.m_sLibAlias = new String(m_sLibAlias);
        }
        else
        {
            newWrapper.m_sLibAlias = null;
        }
        //m_sJarName
        if(m_sJarName != null)
        {
            newWrapper.m_sJarName = new String(m_sJarName);
        }
        else
        {
            newWrapper.m_sJarName = null;
        }
        //m_sQueryName
        if(m_sQueryName != null)
        {
            newWrapper.m_sQueryName = new String(m_sQueryName);
        }
        else
        {
            newWrapper.m_sQueryName = null;
        }
        //m_sBlockName
        if(m_sBlockName != null)
        {
            newWrapper.m_sBlockName = new String(m_sBlockName);
        }
        else
        {
            newWrapper.m_sBlockName = null;
        }
        //m_nID
        newWrapper.m_nID = m_nID;
        //m_sDescription
        if(m_sDescription != null)
        {
            newWrapper.m_sDescription = new String(m_sDescription);
        }
        else
        {
            newWrapper.m_sDescription = new String();
        }
        //m_iReturnValueType
        newWrapper.m_iReturnValueType = (OiscfPropertyValue)m_iReturnValueType.clone();
        //m_vPropertyValuePair
        int iSize = m_vPropertyValuePair.size();
        OiscuUniqueVector tempArgs = (OiscuUniqueVector)m_vPropertyValuePair.clone();
        // A new, empty vector replaces the shallow-copied reference so the loop below fills it
        // with independent entries.
        newWrapper.m_vPropertyValuePair = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue",iSize,2);
        for(int i = 0; i < iSize; i++)
        {
             try {
                 OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
                 // setProperty goes through addProperty, which clones again, so the stored entry
                 // is a clone of this clone; an entry the vector refuses is only logged and is
                 // missing from the copy.
                 newWrapper.setProperty((OiscfPropertyValue)opv.clone());
             }
             catch (OiscuCannotAddException e)
             {
                  OiscuDebug.log(e);
             }
             catch (OiscuTextException e)
             {
                  OiscuDebug.log(e);
             }
        }
        return newWrapper;
    }


    /**
     * Overwrites this wrapper's fields from ofqw; oComp is not read. Only when this wrapper
     * already has a library ID does it take ofqw's library ID reference and copy ofqw's platform
     * array. The jar, query and block names go through new String, so a null in ofqw raises
     * NullPointerException here, whereas clone and the copy constructor keep nulls. The argument
     * list becomes the result of cloning ofqw's vector.
     */
    public void copyFrom(OiscsInstallComponent oComp, OiscfFnQueryBaseWrapper ofqw){
        //m_oiLibraryID
        if(m_oiLibraryID != null)
        {
            OiiiVersion ver = new OiiiVersion(m_oiLibraryID.getVersion().toString());
            OiiiVersion replaceVer = new OiiiVersion(m_oiLibraryID.getReplaceVersion().toString());
            Vector plats = (Vector)m_oiLibraryID.getPlatforms().clone();
	        new OiiiLibraryID(new String(m_oiLibraryID.getName()), ver, plats, replaceVer);
            m_oiLibraryID = ofqw.m_oiLibraryID;
            //m_aPlatforms
            int size = ofqw.m_aPlatforms.length;
            m_aPlatforms = new int[size];
            for(int i = 0; i < size; i++)
            {
                m_aPlatforms[i] = ofqw.m_aPlatforms[i];
            }

        }
        //m_sLibAlias
        if(ofqw.m_sLibAlias != null)
        {
            m_sLibAlias = new String(ofqw.m_sLibAlias);
        }
        else
        {
            m_sLibAlias = null;
        }
        //m_sJarName
        m_sJarName = new String(ofqw.m_sJarName);
        //m_sQueryName
        m_sQueryName = new String(ofqw.m_sQueryName);
        //m_sBlockName
        m_sBlockName = new String(ofqw.m_sBlockName);
        //m_nID
        m_nID = ofqw.m_nID;
        //m_sDescription
        if(ofqw.m_sDescription != null)
        {
            m_sDescription = new String(ofqw.m_sDescription);
        }
        else
        {
            m_sDescription = new String();
        }
        //m_iReturnValueType
        m_iReturnValueType = (OiscfPropertyValue)ofqw.m_iReturnValueType.clone();

        //m_vPropertyValuePair
        int iSize = ofqw.m_vPropertyValuePair.size();
        OiscuUniqueVector tempArgs = (OiscuUniqueVector)ofqw.m_vPropertyValuePair.clone();
        m_vPropertyValuePair = (OiscuUniqueVector)ofqw.m_vPropertyValuePair.clone();
    }

    public void setAlias(String szAlias)
    {
        // Stored as given; a null alias makes getAlias fall back to the library name or a
        // placeholder.
        m_sLibAlias = szAlias;
    }

    public String getAlias()
    {
        // Precedence is the explicit alias, then the library name, then a placeholder. Example:
        // with no library ID, no alias and jar name x.jar the result is "<alias for x.jar>"; with
        // a jar name of null as well it is "<alias for query>".
        String alias;
        if(getLibraryID() == null)
        {
            if(m_sLibAlias != null)
            {
                alias = m_sLibAlias;
            }
            else if(getJarName() != null)
            {
                alias = "<alias for " + getJarName() + ">";
            }
            else
            {
                alias = "<alias for query>";
            }
        }
        else
        {
            if(m_sLibAlias != null)
            {
                alias = m_sLibAlias;
                return alias;
            }
            alias = getLibraryID().getName();
        }
        return alias;
    }

    protected String getAlias(OiiiLibraryID lid)
    {
        // Only the nullness of lid picks the branch; the catalog lookups use this wrapper's
        // getLibraryID(). The constructors call this after assigning m_oiLibraryID = lid, so the
        // two agree there.
        String alias;
        if(lid == null)
        {
            if(m_sLibAlias != null)
            {
                alias = m_sLibAlias;
            }
            else if(getJarName() != null)
            {
                alias = "<alias for " + getJarName() + ">";
            }
            else
            {
                alias = "<alias for query>";
            }
        }
        else
        {
            try{
                // Throws when the catalog does not know this ID, which skips the version check and
                // falls to the placeholder rules in the catch.
                String libAlias = OiscfCatalog.getCatalog().getAlias(getLibraryID());
                alias = getLibraryID().getName();
                //if exist other versions of this art
                OiiiLibraryID lidHighest = OiscfCatalog.getCatalog().getHighestLibID(alias, 1);
                // Example: if the catalog holds this ID and a different one comes back as highest,
                // the catalog alias is used; if the highest is this ID or none is found, the plain
                // library name is kept.
                if(lidHighest != null && !lidHighest.equals(getLibraryID()))
                {
                    // use the catalog alias when a higher version exists
                    alias = libAlias;
                }

            }
            catch(OiscuNoSuchObjectException e)
            {
                // Same fallback as the null-lid branch, so an unknown ID behaves like a missing
                // one.
                if(m_sLibAlias != null)
                {
                    alias = m_sLibAlias;
                }
                else if(getJarName() != null)
                {
                    alias = "<alias for " + getJarName() + ">";
                }
                else
                {
                    alias = "<alias for query>";
                }

            }

        }
        return alias;
    }

    public OiscfFnQueryBaseWrapper(OiscfFnQueryBaseWrapper ofqw)
    {
        // With null the fields keep their initial values: empty strings, an empty platform array,
        // no library ID, and a null argument list and return value, so later argument methods
        // would fail until these are set.
        if(ofqw == null)
            return;
        //m_oiLibraryID
        if(ofqw.getLibraryID() != null)
        {
            OiiiVersion ver = new OiiiVersion(ofqw.getLibraryID().getVersion().toString());
            OiiiVersion replaceVer = new OiiiVersion(ofqw.getLibraryID().getReplaceVersion().toString());
            Vector plats = (Vector)ofqw.getLibraryID().getPlatforms().clone();
            // The library ID object is shared with ofqw, not rebuilt as clone does.
            m_oiLibraryID=ofqw.getLibraryID();
         }
        //m_aPlatforms
        int size = ofqw.m_aPlatforms.length;
        m_aPlatforms = new int[size];
        for(int i = 0; i < size; i++)
        {
            m_aPlatforms[i] = ofqw.m_aPlatforms[i];
        }
        //m_sLibAlias
        if(ofqw.m_sLibAlias != null)
        {
            m_sLibAlias = new String(ofqw.m_sLibAlias);
        }
        else
        {
            m_sLibAlias = null;
        }
        //m_sJarName
        if(ofqw.m_sJarName != null)
        {
            m_sJarName = new String(ofqw.m_sJarName);
        }
        else
        {
            m_sJarName = null;
        }
        //m_sQueryName
        if(ofqw.m_sQueryName != null)
        {
            m_sQueryName = new String(ofqw.m_sQueryName);
        }
        else
        {
            m_sQueryName = null;
        }
        //m_sBlockName
        if(ofqw.m_sBlockName != null)
        {
            m_sBlockName = new String(ofqw.m_sBlockName);
        }
        else
        {
            m_sBlockName = null;
        }
        //m_nID
        m_nID = ofqw.m_nID;
        //m_sDescription
        if(ofqw.m_sDescription != null)
        {
            m_sDescription = new String(ofqw.m_sDescription);
        }
        else
        {
            m_sDescription = new String();
        }
        //m_iReturnValueType
        m_iReturnValueType = (OiscfPropertyValue)ofqw.m_iReturnValueType.clone();
        //m_vPropertyValuePair
        int iSize = ofqw.m_vPropertyValuePair.size();
        // The argument list becomes the result of the source vector's own clone rather than a
        // per-entry clone through setProperty.
        m_vPropertyValuePair = (OiscuUniqueVector)ofqw.m_vPropertyValuePair.clone();


    }

    public OiscfFnQueryBaseWrapper(String sAlias, OiiiLibraryID lid, String sQueryName, String sBlockName)
    {
        // Takes the alias exactly as given without consulting any catalog; the jar name is null,
        // so getAlias falls to the query placeholder when no alias or library ID is present.
        m_oiLibraryID=lid;
        m_sJarName=null;
        m_sQueryName=sQueryName;
        m_sBlockName=sBlockName;
        m_vPropertyValuePair = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_sLibAlias = sAlias;
        m_bRegistered = false;
    }

    public OiscfFnQueryBaseWrapper(OiiiLibraryID lid, String sJarName, String sQueryName, String sBlockName)
    {
        // m_oiLibraryID is assigned before getAlias(lid) runs because that method's catalog
        // lookups read getLibraryID().
        m_oiLibraryID=lid;
        m_sJarName=sJarName;
        m_sQueryName=sQueryName;
        m_sBlockName=sBlockName;
        m_vPropertyValuePair = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_sLibAlias = getAlias(lid);
        m_bRegistered = false;
    }

    public OiscfFnQueryBaseWrapper(OiiiLibraryID lid, String sJarName, String sQueryName, String sBlockName, OiscsInstallComponent oComp)
    {
        // First sets the alias as the previous constructor does, then, when a component is given,
        // replaces it. The component catalog's alias for lid wins; failing that, the global
        // catalog decides between the library name and the catalog alias as in getAlias(lid). If
        // the global catalog also lacks lid, or oComp is null, the alias becomes the library name,
        // so lid must be non-null in those paths.
        m_oiLibraryID=lid;
        m_sJarName=sJarName;
        m_sQueryName=sQueryName;
        m_sBlockName=sBlockName;
        m_vPropertyValuePair = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_sLibAlias = getAlias(lid);
        m_bRegistered = false;

        String szAlias = new String("");
        if(oComp != null){
            try{
                szAlias=oComp.getComponentCatalog().getAlias(1, lid);
                setAlias(szAlias);
            }
            catch(OiscuNoSuchObjectException e){
                try{
                    String sLibAlias = OiscfCatalog.getCatalog().getAlias(lid);
                    szAlias = lid.getName();
                    //if exist other versions of this art
                    OiiiLibraryID lidHighest = OiscfCatalog.getCatalog().getHighestLibID(szAlias, 1);
                    if(lidHighest != null && !lidHighest.equals(lid))
                    {
                        // use the catalog alias when a higher version exists
                        szAlias = sLibAlias;
                    }

                    // Only when the component catalog already reports this alias is it replaced by
                    // getDefaultName's result and registered with lid under that name; otherwise
                    // the alias is set without adding a component catalog entry.
                    if(oComp.getComponentCatalog().isLibExisting(szAlias))
                    {
                         szAlias=oComp.getComponentCatalog().getDefaultName(szAlias);
                        //add to component catalog
                          OiscfComponentCatalogItem occi=new OiscfComponentCatalogItem(1, szAlias, lid);
                          try{
                            oComp.getComponentCatalog().addLibrary(1, occi);
                          }
                          catch(OiscuTextException excpn)
                          {
                            // A refused catalog entry is only logged; the alias is still set
                            // below.
                            OiscuDebug.log(excpn);
                          }
                    }
                    setAlias(szAlias);
                }
                catch(OiscuNoSuchObjectException e2){
                    // Reached when lid is unknown to both catalogs; the library name is the last
                    // fallback.
                    OiscuDebug.print("lib ID " + lid + "not found in the catalog");
                    setAlias(lid.getName());
                }
            }
        }
        else
            setAlias(lid.getName());
    }


    final public synchronized Enumeration elements()
    {
        // Enumerates the Vector returned by the argument list's toVector, in list order;
        // changingIdenName walks the arguments through this.
        return m_vPropertyValuePair.toVector().elements();
    }

    public String  getJarName()
    {
        return m_sJarName;
    }
    public int[] getSupportedPlatforms()
    {
        // Returns the internal array itself, so a caller's changes to it affect this wrapper.
        return m_aPlatforms;
    }

    public void setSupportedPlatforms(int[] aPlatforms)
    {
        // Stores the caller's array without copying; later changes to it are seen by verify,
        // canBeAdded and the platform checks.
        m_aPlatforms=aPlatforms;
    }
    public String getQueryName()
    {
        return m_sQueryName;
    }
    public String getDescription(){return m_sDescription;}

    public OiiiLibraryID getLibraryID()
    {
        return m_oiLibraryID;
    }
    protected void setLibID(OiiiLibraryID id)
    {
        m_oiLibraryID = id;
    }

    public int getID(){return m_nID;}
    public void setID(int id){m_nID = id;}
    public void setDescription(String sStr){m_sDescription=sStr;}
    public int getBlockType(){return 1;}
    public String getBlockName(){return m_sBlockName;}

    public String toString()
    {
       // Any wrapper that is not a function wrapper is cast to OiscfQueryWrapper here.
       if(this instanceof OiscfFunctionWrapper)
       {
		   return((OiscfFunctionWrapper)this).toString();
	   }
       else
       {
		   return((OiscfQueryWrapper)this).toString();
	   }
   }

    public String toString(OiscsInstallComponent oComp)
    {
       // Only query wrappers use the component; function wrappers and a null component get the
       // plain toString.
       if(oComp == null)
		   return toString();

       if(this instanceof OiscfFunctionWrapper)
       {
		   return((OiscfFunctionWrapper)this).toString();
	   }
       else
       {
		   return((OiscfQueryWrapper)this).toString(oComp);
	   }

   }

    public void setReturnType(OiscfPropertyValue iReturnType)
    {
        // Stores the reference as given, unlike addProperty, which clones.
        m_iReturnValueType = iReturnType;
    }

    public OiscfPropertyValue getReturnType()
    {
        return m_iReturnValueType;
    }
   // returns the reference to the OiscfPropertyValue that
   // contains the property which has the name given by "propertyName"
    protected OiscfPropertyValue findProperty
                                    (String propertyName)
    {
        // Linear search by internal name returning the first match; tempPair is reset after each
        // miss so an empty list or no match yields null. Every stored entry needs a non-null
        // internal name.
        OiscfPropertyValue tempPair = null;
        for (int i = 0; i < m_vPropertyValuePair.size(); i++)
        {
            tempPair = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if (tempPair.getInternalName().equals(propertyName))
                break;
            tempPair = null;
        }
        return tempPair;
    }

    /**
     * Add the property
     **/
    protected void addProperty(OiscfPropertyValue opv)
    throws OiscuCannotAddException
    {
        // The clone keeps the caller's object out of the list, so later changes to it do not alter
        // the stored argument; the unique vector may refuse it with OiscuCannotAddException.
        m_vPropertyValuePair.addElement((OiscfPropertyValue)opv.clone());
    }

    /**
     * remove the property
     **/
    public void removeProperty(OiscfPropertyValue opv)
    {
        int i = 0;
        boolean bFound = false;
        // Matches by internal name, not by identity, so any entry with the same name is removed;
        // only the first match goes and nothing happens when there is none.
        String propertyName = opv.getInternalName();
        for( i = 0; i < m_vPropertyValuePair.size(); i++)
        {
            OiscfPropertyValue tempPair = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(tempPair.getInternalName().equals(propertyName))
            {
                 bFound = true;
                 break;
            }
        }
        if(bFound)
            m_vPropertyValuePair.removeElementAt(i);
    }
    /**
     * Set the property without validating it.
     **/
    public void setPropertyWithoutValidate(OiscfPropertyValue opv)
    throws OiscuTextException, OiscuCannotAddException
    {
        // Same behaviour as setProperty; no separate validation exists to skip.
        setProperty(opv);
    }

    public void setProperty(OiscfPropertyValue opv)
        throws OiscuTextException, OiscuCannotAddException
    {
        // Upsert by internal name: a new name is added as a clone, an existing one is updated in
        // place with copyFrom so its position in the list is kept.
        OiscfPropertyValue tempPair = findProperty(opv.getInternalName());
        if (tempPair == null)
            addProperty(opv);
        else {
            if(tempPair.getValue() instanceof OiscsVariable)
            {
                OiscsVariable v = (OiscsVariable)tempPair.getValue();
            }
            tempPair.copyFrom(opv);
        }

         // A variable passed as the value is retyped to the property's value type; any failure of
         // setType is swallowed, leaving its type unchanged.
         if(opv.getValue() instanceof OiscsVariable)
        {
            OiscsVariable v = (OiscsVariable)opv.getValue();
            try
            {
                v.setType(opv.getValueType());
            }catch (Exception e){}
        }
    }



    public OiscfPropertyValue getProperty(String propertyName)
    {
        OiscfPropertyValue returnPair = null;
        // Returns the stored entry itself, not a copy, or null when no argument has that internal
        // name.
        return findProperty(propertyName);

    }

    /**
     * Counts every argument, implicit ones included, unlike getArguments(false).
     */
    public int getArgumentsSize(){return m_vPropertyValuePair.size();}
    /**
     * Remove all the args.
     */
    public void removeAllArgs()
    {
        m_vPropertyValuePair.removeAllElements();
    }

    public int getType()
    {
        // Throws NullPointerException when no return value has been set.
        OiscfPropertyValue opv = getReturnType();
        return opv.getValueType();
    }

    /**
     * Used as the prefix of every message verify and verifyPropertyValueExpression produce.
     */
    public String getDisplayName(){return toString();}


    public void verify(Object oReference, int[] aiPlatforms, OiscgIMessageListener oMsgListener, int[] aiFdbk, OiscmThreadStatus status) throws OiscmAbortException
    {
            // Checked once, before any messages are produced.
            status.canContinue();
            OiscsInstallComponent comp = null;
            // comp stays null for other references and is passed on as null to
            // getSupportedArguments and the expression checks.
            if(oReference instanceof OiscsInstallComponent)
                comp = (OiscsInstallComponent)oReference;

            // The platform, deprecation and default return checks run only for wrappers backed by
            // a library.
            if(m_oiLibraryID != null)
            {
                  int aSupportedPlatforms[] = new int[0];
                  // The OiscsComponent test comes second, so its platforms win if the reference is
                  // both kinds; for any other reference the array stays empty and the error below
                  // is always logged.
                  if(oReference instanceof OiscsInstallComponent)
                      aSupportedPlatforms = ((OiscsInstallComponent)oReference).getPlatforms();
                  if(oReference instanceof OiscsComponent)
                      aSupportedPlatforms = ((OiscsComponent)oReference).getPlatforms();
                  Vector vActionSupportedPlatforms = new Vector(2, 2);
                  // Example: own platforms {1, 2} and component platforms {2, 3} give [2], so no
                  // error; a component with no platforms gives an empty vector and the error. Only
                  // the size is used, so a repeated match does no harm.
                  for(int i = 0; i < m_aPlatforms.length; i++)
                  {
                      for(int j = 0; j < aSupportedPlatforms.length; j++)
                      {
                          if(m_aPlatforms[i] == aSupportedPlatforms[j])
                              vActionSupportedPlatforms.addElement(new Integer(m_aPlatforms[i]));
                      }
                  }

                  if(vActionSupportedPlatforms.size() == 0)
                  {
                      String sMsg = getDisplayName() + OisrbResourceLoader.getString("S_QUERY") + OisrbResourceLoader.getString("S_PLAT_NOT_SUPPORTED");
                      OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                      OiscuHelper.logError(err, oMsgListener, aiFdbk);
                  }
                  if(m_oiLibraryID != null)
                  {
                        OiilActionInfo aInfo = null;
                        try{
                             // Looks the query up by its name and this wrapper's alias; a
                             // deprecated query gives a warning carrying its deprecation text, and
                             // a query not found is ignored.
                             aInfo = OiscfQueryWrapper.findQuery(m_sQueryName, m_sLibAlias);
                             if(aInfo.isDeprecated()){
                                String sMsg = aInfo.getDeprecatedDescription();
                                OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                                OiscuHelper.logError(err, oMsgListener, aiFdbk);
                              }
                          }catch(OiscuNoSuchObjectException e){
                          }
                   }
                   // A return value that is still a bare OiscfObject is reported as an error.
                   Object retVal = m_iReturnValueType.getValue();
                   if(retVal instanceof OiscfObject){
                      String sMsg = getDisplayName() + OisrbResourceLoader.getString("S_QUERY") + OisrbResourceLoader.getString("S_DEFAULTRETURN_NOTSPECIFIED");
                      OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                      OiscuHelper.logError(err, oMsgListener, aiFdbk);
                  }
            }
            // Without a library ID every argument, implicit ones included, is checked; with one,
            // getSupportedArguments leaves implicit arguments out.
            OiscuUniqueVector args = null;
            if(m_oiLibraryID == null)
                args = m_vPropertyValuePair;
            else
                args = getSupportedArguments(comp);
            int size = args.size();
            OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(null);
            for (int i = 0; i < size; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)args.elementAt(i);

                // A bare OiscfObject value on a mandatory argument is reported as unassigned;
                // changingCompPlatforms puts such a value in place when an identifier's type no
                // longer fits, so that argument is flagged here.
                if ((opv.getValue() instanceof OiscfObject) && (!opv.isOptional()))
                  {
                    String resStr = null;
                    // The resource key differs only by whether a library ID is present.
                    if(m_oiLibraryID == null)
                        resStr = "S_FUNCTION_INOUT_UNASSIGNED";
                    else
                        resStr = "S_QUERY_INOUT_UNASSIGNED";

                    String sMsg = OisrbResourceLoader.getString(resStr) + getDisplayName() + OisrbResourceLoader.getString("S_PROP") + opv.getProperty();
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, oMsgListener, aiFdbk);
                }
                else if (opv.getValue() instanceof OiscuExpression)
                {
                     // Expression values are parsed separately and may be replaced by the parser's
                     // result.
                     verifyPropertyValueExpression(comp, opv, aiFdbk, oMsgListener);
                }
            }

    }

    public void verifyPropertyValueExpression(OiscsInstallComponent comp, OiscfPropertyValue opv, int[] aiFdbk, OiscgIMessageListener oMsgListener)
    {
            // The cast assumes the value is an OiscuExpression, which verify checks before
            // calling.
            OiscuExpression value = (OiscuExpression)opv.getValue();
            // Non-empty expressions are tokenized against the component and parsed for the
            // property's value type; the parser's result becomes the property's new value.
            if(value.getValue() != null && value.getSize() > 0)
            {
                try{
                    Vector tokens = OiscuHelper.tokenize(comp, value);
                    OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(tokens);
                    OiscpALParser parser = new OiscpALParser(comp, null, false, opv.getValueType(), supplier, oMsgListener);
                    // Gives the parser the queries the expression uses.
                    parser.setInfoTable(OiscuHelper.getQueriesUsed(value));
                    try{
                        opv.setValue(parser.Expressions(true, true, null));
                    } catch (ParseException e) {
                        // A parse failure keeps the old value and logs the display name with the
                        // parser's message.
                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, getDisplayName() + " : " + e.getMessage());
                        OiscuHelper.logError(err, oMsgListener, aiFdbk);
                    }
                    // Runs after a ParseException as well, adding the parser's counts only when
                    // aiFdbk has exactly two slots. Example: a parser with 1 error and 0 warnings
                    // turns {2, 1} into {3, 1}.
                    if(aiFdbk != null && aiFdbk.length == 2){
                          aiFdbk[0] += parser.getErrors();
                          aiFdbk[1] += parser.getWarnings();
                    }
                }catch (TokenMgrError e)
                {
                    // A lexical failure is logged for debugging and reported with the property
                    // name filled into the resource text.
                    OiscuDebug.log(e);
                    Object errArgs[] = { opv.getProperty() };
                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_DIALOG_ARGUMENT"), errArgs);
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, oMsgListener, aiFdbk);
                }
             }
             else
             {
                 try{
                     // Expressions with a null value or zero size are handed to the expression's
                     // own code string check instead of the parser.
                     value.verifyCodeString(comp, aiFdbk, oMsgListener, opv.getProperty());
                   }catch (ParseException e) {
                      OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, e.getMessage());
                      OiscuHelper.logError(err, oMsgListener, aiFdbk);
                   }catch (TokenMgrError e)
                   {
                      Object errArgs[] = { opv.getProperty() };
                      String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_DIALOG_ARGUMENT"), errArgs);
                      OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                      OiscuHelper.logError(err, oMsgListener, aiFdbk);
                  }
            }
    }

    public void cleanup()
    {
        int size = getArgumentsSize();
        for(int i = 0; i < size; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getType() == 1 &&
                opv.getValue() instanceof OiscsVariable)
            {
                OiscsVariable oVar = (OiscsVariable)opv.getValue();
            }
        }
    }

    public void getConstantsUsed(Vector vConstants)
    {
        // A null vector is ignored. Argument expressions are scanned first, then the return value,
        // which must be non-null; each expression appends to the caller's vector.
        if(vConstants == null)
            return;
        int nProperties = m_vPropertyValuePair.size();
        for(int i = 0; i < nProperties; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            Object value = opv.getValue();
            if(value instanceof OiscuExpression)
                ((OiscuExpression)value).getConstantsUsed(vConstants);
        }
        Object value = m_iReturnValueType.getValue();
        if(value instanceof OiscuExpression)
        {
            ((OiscuExpression)value).getConstantsUsed(vConstants);
        }
    }

     public void getQueriesUsed(Vector vQueries)
    {
        // Same pattern as getConstantsUsed, collecting queries; non-expression values are skipped.
        if(vQueries == null)
            return;
        int nProperties = m_vPropertyValuePair.size();
        for(int i = 0; i < nProperties; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            Object value = opv.getValue();
            if(value instanceof OiscuExpression)
                ((OiscuExpression)value).getQueriesUsed(vQueries);
        }
        Object value = m_iReturnValueType.getValue();
        if(value instanceof OiscuExpression)
        {
            ((OiscuExpression)value).getQueriesUsed(vQueries);
        }
    }

    public void getFuncnsUsed(Vector vFunctions)
    {
          // Same pattern as getConstantsUsed, collecting functions; nested wrappers stored
          // directly as values are not followed.
          if(vFunctions == null)
              return;
          int nProperties = m_vPropertyValuePair.size();
          for(int i = 0; i < nProperties; i++)
          {
              OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
              Object value = opv.getValue();
              if(value instanceof OiscuExpression)
                  ((OiscuExpression)value).getFuncnsUsed(vFunctions);
          }
          Object value = m_iReturnValueType.getValue();
          if(value instanceof OiscuExpression)
          {
              ((OiscuExpression)value).getFuncnsUsed(vFunctions);
          }
     }

    public void getRefVars(OiscsInstallComponent comp, OiscuUniqueVector vrefvars)
    {
        // Collects the variables referenced: direct variable values, those inside nested function
        // and query wrappers and expressions, and variables named in plain strings. Additions the
        // unique vector refuses are ignored.
        if(m_vPropertyValuePair == null && m_iReturnValueType == null)
        {
            return;
        }
        // comp is dereferenced as soon as either field is non-null, so it must be non-null
        // whenever there is anything to scan.
        OiscsIdentifierManager idenMgr = comp.getIdentifierManager();
        if(m_vPropertyValuePair != null)
        {
            for(int i = 0; i < m_vPropertyValuePair.size();i++)
            {
                Object o = ((OiscfPropertyValue)m_vPropertyValuePair.elementAt(i)).getValue();
                if( o instanceof OiscsVariable)
                {
                    try{
                            vrefvars.addElement((OiscsVariable)o);
                    }
                    catch(OiscuCannotAddException e){}
                }
                else if(o instanceof OiscfFunctionWrapper)
                {
                    ((OiscfFunctionWrapper)o).getRefVars(comp, vrefvars);
                }
                else if(o instanceof OiscfQueryWrapper)
                {
                    ((OiscfQueryWrapper)o).getRefVars(comp, vrefvars);
                }
                else if(o instanceof OiscuExpression)
                {
                    ((OiscuExpression)o).getRefVars(comp, vrefvars);
                }
                else if(o instanceof String){
                    String str = (String)o;
                    boolean varFound = false;
                    OiscuUniqueVector vars = idenMgr.getAllVariables();
                    if(vars != null)
                    {
                        for(int j = 0; j < vars.size(); j++)
                        {
                            OiscsVariable v = (OiscsVariable)vars.elementAt(j);
                            // A string names a variable when it contains its display name between
                            // percent signs. Example: "%HOME%/bin" adds the variable displayed as
                            // HOME; "HOME/bin" adds nothing.
                            if(str.indexOf("%" + v.getDisplayName() + "%") != -1){
                                try{
                                 vrefvars.addElement(v);
                                }catch(OiscuCannotAddException e){}
                            }
                        }
                    }
                }
            }
        }
        // The return value gets the same checks, except that nested wrappers are not followed.
        if(m_iReturnValueType != null)
        {
            Object o = m_iReturnValueType.getValue();
            if( o instanceof OiscsVariable)
            {
                try{
                    vrefvars.addElement((OiscsVariable)o);
                }
                catch(OiscuCannotAddException e){}
            }
            else if(o instanceof OiscuExpression)
            {
                ((OiscuExpression)o).getRefVars(comp, vrefvars);
            }
            else if(o instanceof String)
            {
                String str = (String)o;
                boolean varFound = false;
                OiscuUniqueVector vars = idenMgr.getAllVariables();
                if(vars != null)
                {
                    for(int j = 0; j < vars.size(); j++)
                    {
                        OiscsVariable v = (OiscsVariable)vars.elementAt(j);
                        if(str.indexOf("%" + v.getDisplayName() + "%") != -1){
                            try{
                                vrefvars.addElement(v);
                            }catch(OiscuCannotAddException e){}
                        }
                    }
                }
            }


        }
    }

    public void getRefLocalVars(OiscsInstallComponent comp, OiscuUniqueVector vrefvars)
    {
        // Like getRefVars but gathers OiscfLocal values, and plain strings are not scanned; comp
        // must still be non-null when either field is set.
        if(m_vPropertyValuePair == null && m_iReturnValueType == null)
            return;
        OiscsIdentifierManager idenMgr = comp.getIdentifierManager();
        if(m_vPropertyValuePair != null)
        {
            for(int i = 0; i < m_vPropertyValuePair.size();i++)
            {
                Object o = ((OiscfPropertyValue)m_vPropertyValuePair.elementAt(i)).getValue();
                if( o instanceof OiscfLocal)
                {
                    try{
                            vrefvars.addElement((OiscfLocal)o);
                    }catch(OiscuCannotAddException e){}
                }
                else if(o instanceof OiscfFunctionWrapper)
                {
                    ((OiscfFunctionWrapper)o).getRefLocalVars(comp, vrefvars);
                }
                else if(o instanceof OiscfQueryWrapper)
                {
                    ((OiscfQueryWrapper)o).getRefLocalVars(comp, vrefvars);
                }
                else if(o instanceof OiscuExpression)
                {
                    ((OiscuExpression)o).getRefLocalVars(comp, vrefvars);
                }
            }
        }
        if(m_iReturnValueType != null)
        {
            Object o = m_iReturnValueType.getValue();
            if( o instanceof OiscfLocal)
            {
                try{
                    vrefvars.addElement((OiscfLocal)o);
                }catch(OiscuCannotAddException e){}
            }
            else if(o instanceof OiscuExpression)
            {
                ((OiscuExpression)o).getRefLocalVars(comp, vrefvars);
            }
        }
    }

    public void getRefExprns(OiscsInstallComponent comp, Vector vrefexprns)
    {
        // Adds argument expressions themselves rather than what they reference, follows nested
        // function and query wrappers, and skips variables and strings; for the return value only
        // an expression is added.
        if(m_vPropertyValuePair == null && m_iReturnValueType == null)
            return;
        if(m_vPropertyValuePair != null)
        {
            for(int i = 0; i < m_vPropertyValuePair.size();i++)
            {
                Object o = ((OiscfPropertyValue)m_vPropertyValuePair.elementAt(i)).getValue();
                if(!(o instanceof OiscsVariable))
                {
                    if(o instanceof OiscfFunctionWrapper){
                        ((OiscfFunctionWrapper)o).getRefExprns(comp, vrefexprns);
                    }else if(o instanceof OiscfQueryWrapper){
                        ((OiscfQueryWrapper)o).getRefExprns(comp, vrefexprns);
                    }else if(o instanceof OiscuExpression){
                        vrefexprns.addElement(o);
                    }else if(o instanceof String){
                     }
                }
            }
        }
        if(m_iReturnValueType != null)
        {
            Object o = m_iReturnValueType.getValue();
            if(!(o instanceof OiscsVariable))
            {
                if(o instanceof OiscuExpression)
                    vrefexprns.addElement(o);
                else if(o instanceof String){
                }
            }
        }
    }

    public OiscuUniqueVector getSupportedArguments(OiscsInstallComponent oComponent)
    {
        // The component is not used; the result equals getArguments(false).
        return getSupportedArguments(oComponent, false);
    }
	public OiscuUniqueVector getSupportedArguments(OiscsInstallComponent oComponent, boolean bReturnImplicit)
    {
        // The component is not used; the result equals getArguments(bReturnImplicit).
        return getArguments(bReturnImplicit);
    }
    public OiscuUniqueVector getArguments()
    {
        return getArguments(false);
    }
	public OiscuUniqueVector getArguments(boolean bReturnImplicit)
    {
        // The catalog lookup sets bLidNull, but the filtering below does not read it.
        boolean bLidNull = (getLibraryID() == null) ? true : false;
        if(!bLidNull)
        {
           OiscfCatalog catalog = OiscfCatalog.getCatalog();
           try
           {
               String libAlias = catalog.getAlias(getLibraryID());
               bLidNull = false;
           }
               catch (OiscuNoSuchObjectException e)
               {
                   bLidNull = true;
               }
        }
        // Builds a new vector holding the same entry objects in list order, leaving out implicit
        // arguments unless bReturnImplicit is true. Example: arguments a (implicit) and b give [b]
        // with false and [a, b] with true.
        int iNumArgs = m_vPropertyValuePair.size();
        OiscuUniqueVector vSupportedPlatforms = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        for(int i = 0; i < iNumArgs; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if((!opv.isImplicit()) || bReturnImplicit)
                try {
                vSupportedPlatforms.addElement(opv);
            }
            catch (OiscuCannotAddException e)
            {
                OiscuDebug.log(e);
            }
        }


        return vSupportedPlatforms;
    }
    public OiscuUniqueVector getSupportedArguments(int [] aSupportedPlatforms, boolean bReturnImplicit)
    {
        // The platform array is not used; the result equals getArguments(bReturnImplicit).
        return getArguments(bReturnImplicit);
    }
    protected OiscuUniqueVector getMinSupportedPlatforms(int [] aSupportedPlatforms)
    {
        // Intersection of this wrapper's platforms with the given ones, in this wrapper's order;
        // an addition the unique vector refuses is ignored. Example: {1, 2, 3} with {3, 1} gives
        // [1, 3].
        OiscuUniqueVector vActionSupportedPlatforms = new OiscuUniqueVector("java.lang.Integer");
        for(int i = 0; i < m_aPlatforms.length; i++)
        {
            for(int j = 0; j < aSupportedPlatforms.length; j++)
            {
                if(m_aPlatforms[i] == aSupportedPlatforms[j])
                    try{
                    vActionSupportedPlatforms.addElement(new Integer(m_aPlatforms[i]));
                }
                catch(OiscuCannotAddException e){}
            }
        }
        return vActionSupportedPlatforms;
    }

    public boolean canBeAdded(OiscsInstallComponent oComponent)
    {
        // Returns true at the first shared platform code; an empty array on either side gives
        // false.
        int aCompPlatforms[] = oComponent.getPlatforms();
        for(int i = 0; i < m_aPlatforms.length; i++)
        {
            for(int j = 0; j < aCompPlatforms.length; j++)
            {
                if(m_aPlatforms[i] == aCompPlatforms[j])
                    return true;
            }
        }
        return false;
    }

     /**
      * Cases 600 and 699 refuse the change while the old value is a variable or a constant; any
      * other old value is accepted without further action.
      */
     public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn
     {
        // Each case casts old and newValue to the types it expects, so the sender must supply
        // matching objects; unlisted IDs are ignored.
        switch(propname){
            case 600:
            case 699:
                if(old instanceof OiscsVariable){
                    throw new  OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
                }else if(old instanceof OiscsConstant) {
                    throw new  OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
                }
                break;
            // A platform change passes the component as old and its new platform array as
            // newValue.
            case 105:
                changingCompPlatforms((OiscsInstallComponent)old, (int[])newValue);
                break;
            // A rename passes the identifier as old and its new name as newValue.
            case 601:
                changingIdenName((OiscsIdentifier)old, (String)newValue);
                break;
            // A type change passes the new type as an Integer; changingIdenType refuses every such
            // change.
            case 602:
		        changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
                break;
            default:
                break;
        }
    }
    protected void changingCompPlatforms(OiscsInstallComponent c, int aPlatforms[]) throws OiscuCantChngPropExcpn
    {
            // Works out the platforms shared with the new set, then revisits each argument:
            // identifier-valued entries (type 1) are detached first and reattached only if the
            // argument runs on a shared platform and the identifier's type still equals the
            // argument's value type. A mismatch resets the value to a fresh OiscfObject, which
            // verify then reports as unassigned; arguments on no shared platform stay detached
            // with their value unchanged.
            int iNumArgs = m_vPropertyValuePair.size();
            OiscuUniqueVector vActionSupportedPlatforms = getMinSupportedPlatforms(aPlatforms);
            boolean bArgSupported = false;
            for(int i = 0; i < iNumArgs; i++)
            {
                OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
                if(opv.getType() == 1)
                    ((OiscsIdentifier)opv.getValue()).removeObserver(this);
                bArgSupported = false;
                //check if the argument is supported on any of the remaining platforms
                for(int j = 0; j < vActionSupportedPlatforms.size(); j++)
                {
                    if(opv.isArgumentSupportedOnPlatform(((Integer)vActionSupportedPlatforms.elementAt(j)).intValue()) )
                    {
                        bArgSupported = true;
                    }
                }
                if(bArgSupported)
                {
                    //check the new identifier type
                    if(opv.getType() == 1)
                    {
                      if(((OiscsIdentifier)opv.getValue()).getType() == opv.getValueType())
                      {
                          ((OiscsIdentifier)opv.getValue()).addObserver(this);
                      }
                      else
                      {
                         opv.setValue(new OiscfObject());
                      }
                    }
                    else if(opv.getType() == 0)
                    {
               	    }
                }
            }
            //raise exception if no platform is shared with the component
            if(vActionSupportedPlatforms.size() == 0)
            {
                 throw new  OiscuCantChngPropExcpn(OisrbResourceLoader.getString("S_QUERY_NOT_SUPPORTED"));
            }
    }

    protected void changingIdenName(OiscsIdentifier v, String name) throws OiscuCantChngPropExcpn
    {
            boolean bError = false;
            Enumeration enum1 = elements();
            while(enum1.hasMoreElements()){
                OiscfPropertyValue opv = (OiscfPropertyValue)enum1.nextElement();
                String newValue = new String("");
                // Only string-typed arguments holding a String are rewritten; the return value and
                // other arguments are untouched.
                if(opv.getType() == 0 && opv.getValueType() == OiscpALParser.TYPE_STRING
                   && opv.getValue() instanceof String)
                {
                    boolean bSubstrFound = true;
                    String parameter = (String)opv.getValue();
                    // replace every %oldName% reference with %name%
                    do
                    {
                        String varStr = "%" + v.getDisplayName() + "%";
                        int index = parameter.indexOf(varStr);
                        if(index != -1)
                        {
                            newValue = parameter.substring(0, index) + "%" + name + "%" + parameter.substring(index + varStr.length());
                            parameter = newValue;
                        }
                        else
                         bSubstrFound = false;
                    }
                    while(bSubstrFound);
                    opv.setValue(parameter);
                }

            }

    }

    protected void changingIdenType(OiscsIdentifier v, int type) throws OiscuCantChngPropExcpn
    {
        // Always throws, so every type change of a referenced identifier is refused; the message
        // depends on whether it is a variable or a constant.
        String error = new String("");
        if(v instanceof OiscsVariable)
            error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
        else if(v instanceof OiscsConstant)
            error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
        throw new OiscuCantChngPropExcpn(error);
    }

    public boolean isExternal(){return false;}
    public int[] getObservedList()
    {
        // Returns the shared static array itself, so a caller that changes it changes it for every
        // instance.
        return  s_aiObserve;
    }

    public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
    {
        // A repeated add first runs a removing pass so that expressions and the container are not
        // registered twice.
        if(m_bRegistered && bAdd)
            registerObserver(oComp, false);
        m_oLWContainer = getLWContainer();
        // With no argument list the method returns before updating m_bRegistered.
        if(m_vPropertyValuePair == null)
            return;
        for(int i = 0; i < m_vPropertyValuePair.size(); i++){
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            registerPropertyValue(oComp, bAdd, opv);
        }
        // Function wrappers register only their argument expressions; query wrappers also register
        // the return value, the container itself on the component and the exception handler error
        // message expressions.
        if(this instanceof OiscfQueryWrapper)
        {
          if(m_iReturnValueType != null)
            registerPropertyValue(oComp, bAdd, m_iReturnValueType);
          if(bAdd)
            oComp.addObserver(m_oLWContainer);
          else
            oComp.removeObserver(m_oLWContainer);
          if(m_vExceptionHandlingInfo != null){
              int nExcpns = m_vExceptionHandlingInfo.size();
              for(int i = 0; i < nExcpns; i++)
              {
                  OiscfPropertyValue opv = (OiscfPropertyValue)m_vExceptionHandlingInfo.elementAt(i);
                  Object value = opv.getValue();
                  if(value instanceof OiscfExcpnHndlrWrapper)
                  {
                      OiscuExpression oErrorMsgExpr = ((OiscfExcpnHndlrWrapper)value).getErrorMesgExpression();
                      if(oErrorMsgExpr != null)
                      {
                          // Each error message expression gets this wrapper's container before
                          // registering, as registerPropertyValue does for argument expressions.
                          oErrorMsgExpr.setLWContainer(m_oLWContainer);
                          oErrorMsgExpr.registerObserver(oComp, bAdd);
                      }
                  }
              }
          }
        }
        m_bRegistered = bAdd;
    }

    protected void registerPropertyValue(OiscsInstallComponent oComp, boolean bAdd, OiscfPropertyValue opv)
    {
        // Only expression values register; null entries, null values and other kinds are skipped.
        if(opv == null)
            return;
        Object v = opv.getValue();
        if(v == null)
            return;
        m_oLWContainer = getLWContainer();
        if(v instanceof OiscuExpression)
        {
            ((OiscuExpression)v).setLWContainer(m_oLWContainer);
            ((OiscuExpression)v).registerObserver(oComp, bAdd);
        }
    }

    public OiscsLWContainer getLWContainer()
    {
        // Created once and reused, named after the block name and owned by this wrapper;
        // setLWContainer can replace it, and that replacement is then kept by later calls.
        if(m_oLWContainer != null)
            return m_oLWContainer;
        String sName = getBlockName();
        int iContainerType =  5;
        m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
        return m_oLWContainer;
    }

    public void updateLWContainer(OiscsLWContainer oLWContainer)
    {
        // Only renames the given container to the current block name; it does not replace this
        // wrapper's container.
        oLWContainer.setName(getBlockName());
    }

    public void setLWContainer(OiscsLWContainer oLWContainer)
    {
        m_oLWContainer = oLWContainer;
    }

    public void initReadObject(Object oHint)
    {
       // A null platform array becomes empty and the library ID is dropped, which also skips the
       // alias recovery below; oHint is not used.
       if (m_aPlatforms == null)
       {
           m_aPlatforms = new int [0];
           m_oiLibraryID = null;
       }
       // A missing alias is restored from the catalog, or from the same placeholders getAlias uses
       // when the catalog lacks the ID.
       if(m_oiLibraryID != null && m_sLibAlias == null)
       {
           try{
                 m_sLibAlias = OiscfCatalog.getCatalog().getAlias(getLibraryID());
               }catch(OiscuNoSuchObjectException e)
               {
                    if(getJarName() != null)
                    {
                        m_sLibAlias = "<alias for " + getJarName() + ">";
                    }
                    else
                    {
                        m_sLibAlias = "<alias for query>";
                    }
               }
       }
    }

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
    {
	    // Restores the serialized fields first, so initReadObject sees them; the transient
	    // container stays null until getLWContainer is called.
	    s.defaultReadObject();
		initReadObject(null);
	}
    public abstract OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vArgs, Vector vQueries, OiscmThreadStatus oThreadStatus) throws OiscmAbortException;
}
