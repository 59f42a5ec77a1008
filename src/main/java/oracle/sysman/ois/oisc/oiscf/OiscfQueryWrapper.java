/*
 * Represents one catalog query as an editable block that also carries a list of exception
 * handlers. The library ID, alias, jar, query and block names, arguments and return type come from
 * OiscfFnQueryBaseWrapper. Each handler is an OiscfPropertyValue whose value is usually an
 * OiscfExcpnHndlrWrapper, though the rendering code also accepts a String value.
 * createQueryWrapper fills a new wrapper from a query's OiilActionInfo, and findQuery resolves an
 * alias and query name to that OiilActionInfo through a component catalog and the global
 * OiscfCatalog. Handlers are added or merged by internal name, looked up by name or internal name,
 * and walked when collecting the queries and constants the block uses. clone, the copy
 * constructor, copyFrom and createCopy each give the copy its own handler list object, and
 * toString170 renders the call with its arguments and handler clauses.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiil.OiilExceptionInfo;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OiscfQueryWrapper extends OiscfFnQueryBaseWrapper implements Cloneable, Serializable,
        OiscfIBlock, OiscfIVisible, OiscfIAnalyzable, OiscfIExcepThrowable, OiscfILibrary 
{
        /**
         * Fixed stream identifier for Java serialization; changing it makes instances serialized
         * under the old value fail to deserialize with InvalidClassException.
         */
        static final long serialVersionUID = -2268807355861876873L;

        //
        // static array to hold the types of exception handlers supported in queries.
        //
        private static final int[] s_aiExcepType = { 0, 2, 4 };


        /**
         * Bit mask used two ways: as the allow-user flags of every handler that createQueryWrapper
         * builds, and as the mask that isAllowUserCombnValid tests. With the value 5, flags 1 or 4
         * pass (5 & 4 = 4), while flags 2 alone fails (5 & 2 = 0).
         */
        private static final int s_iAllowUserOptions = 5;

        private static final int s_iAllowUserSettings = 5;

        private static OiscfExcpnHndlrWrapper default_QueryExpnHandling = new OiscfExcpnHndlrWrapper("",
                4, s_iAllowUserOptions, "");

        /**
         * Gets the queries used by the wrapper including those used in it's exception handlers
         * 
         * @param vQueries
         *            the <code>Vector</code> the queries are added to
         */
        @Override
        public void getQueriesUsed(Vector vQueries)
        {
                // Gathers the base wrapper's queries first, then adds the queries referenced by
                // the handlers' error-message expressions. Entries whose value is not an
                // OiscfExcpnHndlrWrapper, such as plain strings, are skipped.
                super.getQueriesUsed(vQueries);
                int nExcpns = m_vExceptionHandlingInfo.size();
                for (int i = 0; i < nExcpns; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        Object value = opv.getValue();
                        if (value instanceof OiscfExcpnHndlrWrapper)
                        {
                                OiscfExcpnHndlrWrapper oehw = (OiscfExcpnHndlrWrapper)value;
                                // The message expression is consulted only when the handler
                                // reports a user-specified message, so handlers that keep the
                                // catalog's message contribute nothing here.
                                if(oehw.isUserSpecifiedErrorMesg())
                                {
                                        OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                                        oErrorMsgExpr.getQueriesUsed(vQueries);
                                }
                        }
                }
        }

 	  /**
 	   * Component-aware variant of getQueriesUsed. The base wrapper's queries are collected
 	   * through the one-argument call without the component, and only the error-message
 	   * expressions are handed comp.
 	   */
 	  public void getQueriesUsed(Vector vQueries, OiscsInstallComponent comp)
        {
                super.getQueriesUsed(vQueries);
                int nExcpns = m_vExceptionHandlingInfo.size();
                for (int i = 0; i < nExcpns; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        Object value = opv.getValue();
                        if (value instanceof OiscfExcpnHndlrWrapper)
                        {
                                OiscfExcpnHndlrWrapper oehw = (OiscfExcpnHndlrWrapper)value;
                                if(oehw.isUserSpecifiedErrorMesg())
                                {
                                        OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                                        oErrorMsgExpr.getQueriesUsed(vQueries, comp);
                                }
                        }
                }
        }

        /**
         * Synchronized so the handler list is not read while another thread holding this wrapper's
         * monitor changes it. Whatever handler list super.clone() gave the copy is replaced by a
         * new list, so the copy never holds this wrapper's list object.
         */
        @Override
        public synchronized Object clone()
        {

                OiscfQueryWrapper newWrapper = (OiscfQueryWrapper) super.clone();
                int iSize = m_vExceptionHandlingInfo.size();
                newWrapper.m_vExceptionHandlingInfo = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
                // Each entry is cloned here, and addExcpnHndlr clones it once more before storing
                // it, so the copy holds no OiscfPropertyValue object from the source. If the list
                // refuses an entry, the refusal is only logged and that handler is missing from
                // the copy.
                for (int i = 0; i < iSize; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        newWrapper.addExcpnHndlr((OiscfPropertyValue) opv.clone());
                }
                return newWrapper;
        }

        /**
         * Copies oqw into this wrapper for oComp. The handler list is replaced by a clone of oqw's
         * list and observers are registered with false before super.copyFrom runs. The list is
         * then cloned and assigned again, and observers are registered with true. Keep this order:
         * the base copy sits between the two registrations, and the final clone comes after it.
         */
        public void copyFrom(OiscsInstallComponent oComp, OiscfQueryWrapper oqw)
        {

                int iSize;

                iSize = oqw.m_vExceptionHandlingInfo.size();

                m_vExceptionHandlingInfo = (OiscuUniqueVector) oqw.getExcpnHndlrWrappers().clone();
                registerObserver(oComp, false);

                super.copyFrom(oComp, oqw);

                iSize = oqw.m_vExceptionHandlingInfo.size();

                m_vExceptionHandlingInfo = (OiscuUniqueVector) oqw.getExcpnHndlrWrappers().clone();

                registerObserver(oComp, true);

        }

        /**
         * Copy constructor used by createDummyWrapper. Base state comes from super(oqw), and the
         * handler list is whatever clone() returns for oqw's list rather than oqw's list object
         * itself.
         */
        public OiscfQueryWrapper(OiscfQueryWrapper oqw)
        {
                super(oqw);
                int iSize = oqw.m_vExceptionHandlingInfo.size();
                m_vExceptionHandlingInfo = (OiscuUniqueVector) oqw.getExcpnHndlrWrappers().clone();
        }

        /**
         * public instance constructor that initializes this object.
         * 
         * @param sAlias
         *            <code>String</code> value
         * @param lid
         *            <code>OiiiLibraryID</code> instance
         * @param sQueryName
         *            <code>String</code> value
         */
        public OiscfQueryWrapper(String sAlias, OiiiLibraryID lid, String sQueryName)
        {

                // The same query name is given twice to the base constructor. As in every
                // constructor here, the wrapper starts with an empty handler list typed by the
                // OiscfPropertyValue class name; all other code casts its entries to
                // OiscfPropertyValue.
                super(sAlias, lid, sQueryName, sQueryName);
                m_vExceptionHandlingInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        }

        /**
         * Alternative constructor that takes jarnames
         * 
         * @param lid
         * @param sJarName
         * @param sQueryName
         * @param sBlockName
         */
        public OiscfQueryWrapper(OiiiLibraryID lid, String sJarName, String sQueryName,
                String sBlockName)
        {

                // Base state comes from the library ID, jar, query and block names, with no owning
                // component, which is the form createCopy uses.
                super(lid, sJarName, sQueryName, sBlockName);
                m_vExceptionHandlingInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        }

        /**
         * This method will create a new query wrapper with the given library ID.
         * 
         * @param lid
         *            the <code> OiiiLibraryID</code> to associate with the query
         * @param sJarName
         *            the name of the jar file the class is a member of, no path
         * @param sQueryName
         *            the name of the query method
         * @param sBlockName
         *            the name of the block
         * @param oComp
         *            the owning component
         */
        public OiscfQueryWrapper(OiiiLibraryID lid, String sJarName, String sQueryName,
                String sBlockName, OiscsInstallComponent oComp)
        {

                // createQueryWrapper uses this form, passing the jar name looked up in the catalog
                // and the owning component.
                super(lid, sJarName, sQueryName, sBlockName, oComp);
                m_vExceptionHandlingInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        }

        @Override
        public void getConstantsUsed(Vector vConstants)
        {
                // A null vConstants returns at once, before the base wrapper is asked for its
                // constants.
                if (vConstants == null)
                {
                        return;
                }

                super.getConstantsUsed(vConstants);
                // Unlike getQueriesUsed, each handler's error-message expression is visited
                // whenever it is non-null, whether or not the message is user-specified.
                int nExcpns = m_vExceptionHandlingInfo.size();
                for (int i = 0; i < nExcpns; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        Object value = opv.getValue();
                        if (value instanceof OiscfExcpnHndlrWrapper)
                        {
                                OiscuExpression oErrorMsgExpr = ((OiscfExcpnHndlrWrapper)value).getErrorMesgExpression();
                                if (oErrorMsgExpr != null)
                                {
                                        oErrorMsgExpr.getConstantsUsed(vConstants);
                                }
                        }
                }
        }

        /**
         * Builds a wrapper from catalog metadata for one query, in three steps. Each argument
         * becomes a property value holding an untyped OiscfObject with type -1. Each declared
         * exception becomes a handler of type 4 with the s_iAllowUserOptions flags and the
         * exception's own message. The return type becomes a ReturnType property with the same
         * kind of placeholder.
         */
        public static OiscfQueryWrapper createQueryWrapper(OiiiLibraryID lid, OiilActionInfo oai,
                String name, OiscsInstallComponent oComponent, OiscuUniqueVector vConsts)
        {

                OiscfQueryWrapper oaw = null;
                OiscfCatalog catalog = OiscfCatalog.getCatalog();
                OiscuUniqueVector vConstants = vConsts;
                // An OiscuNoSuchObjectException or OiscuCannotAddException from any step ends the
                // building and is only logged. The method then returns the partly built wrapper,
                // or null if the exception came before the constructor finished.
                try
                {
                        // The action's internal name becomes the query name and name becomes the
                        // block name; the jar name is looked up in the catalog by library ID.
                        oaw = new OiscfQueryWrapper(lid, catalog.getJarName(lid), oai.getInternalName(),
                                name, oComponent);
                        oaw.setDescription(oai.getDescription());
                        oaw.setSupportedPlatforms(oai.getPlatforms());
                        // add the arguments
                        int size = oai.getNumberOfArguments();
                        for (int i = 0; i < size; i++)
                        {
                                OiilActionArg arg = oai.getArgument(i);
                                // The property takes the argument's name and optional flag. Its
                                // value type is mapped from the catalog type by
                                // OiscsVariable.toAjantaVarType.
                                OiscfPropertyValue opv = new OiscfPropertyValue(arg.getName(), arg
                                        .isOptional());                             
                                opv.setImplicit(arg.isImplicit());
                                opv.setValue(new OiscfObject());
                                opv.setValueType(OiscsVariable.toAjantaVarType(arg.getType()));
                                opv.setDescription(arg.getDescription());
                                try
                                {
                                        // Type -1 goes with the OiscfObject placeholder.
                                        // toString170 renders such an argument as ?type name? when
                                        // it is optional or #type name# when it is required,
                                        // unless the placeholder is marked user-specified null.
                                        opv.setType(-1);
                                } catch (OiscuTextException e)
                                {
                                        OiscuDebug.log(e);
                                }
                                opv.setInternalName(arg.getInternalName());
                                opv.setPlatforms(arg.getPlatforms());

                                try
                                {
                                        // A failure here is logged per argument, so the remaining
                                        // arguments are still added.
                                        oaw.setProperty(opv);
                                } catch (OiscuTextException e)
                                {
                                    OiscuDebug.log(e);
                                }
                        }//end of for loop for different arguments

                        // add the exceptions
                        size = oai.getNumberOfExceptions();
                        for (int i = 0; i < size; i++)
                        {
                                OiilExceptionInfo exp = oai.getException(i);
                                String sExcpnName = new String(exp.getExceptionName());
                                String sExcpnMessage = new String(exp.getExceptionString());
                                // Type 4 handlers are written as userProcess clauses by
                                // toString170 and grouped under keys starting with "user" by
                                // getExceptionGroupsTable.
                                OiscfExcpnHndlrWrapper oehw = new OiscfExcpnHndlrWrapper(sExcpnName,
                                        4, s_iAllowUserOptions,
                                        sExcpnMessage);

                                // The property name is the exception name and the internal name is
                                // the exception's internal name. findExceptionHandler matches
                                // either one, but merging matches only the internal name.
                                OiscfPropertyValue opv = new OiscfPropertyValue(exp.getExceptionName());
                                opv.setValue(oehw);
                                opv.setInternalName(exp.getExceptionIntName());
                                
                                try
                                {
                                        // This passes through
                                        // setExceptionHandlingInfoWithoutValidate. Two exceptions
                                        // that share an internal name therefore end up as one
                                        // entry, with the later one's value attributes copied onto
                                        // the first.
                                        oaw.setExceptionHandlingInfo(opv);
                                } catch (OiscuTextException e)
                                {
                                        OiscuDebug.log(e);
                                }

                        }//end of for loop for handling different exceptions
							//for a particular query

                        // add the return type
                        OiscfPropertyValue retType = new OiscfPropertyValue("ReturnType");
                        // The return type uses the same untyped placeholder and type -1 as the
                        // arguments; its value type is mapped from the catalog's return type.
                        retType.setValue(new OiscfObject());
                        retType.setValueType(OiscsVariable.toAjantaVarType(oai.getReturnType()));
                        try
                        {
                                retType.setType(-1);
                        } catch (OiscuTextException e)
                        {
                                OiscuDebug.log(e);
                        }
                        oaw.setReturnType(retType);

                } catch (OiscuNoSuchObjectException e)
                {
                        OiscuDebug.log(e);
                } catch (OiscuCannotAddException e)
                {
                        OiscuDebug.log(e);
                }

                return oaw;
        }

        /**
         * Utility method that creates a Dummy Query Wrapper Object where all the arguments and the
         * return type are set to an untyped object value.
         * 
         * @return <code>OiscfQueryWrapper</code> instance
         */
        public OiscfQueryWrapper createDummyWrapper()
        {

                // Works on a copy made by the copy constructor. The single OiscfObject created
                // here is shared as the value of every argument and of the return type.
                OiscfQueryWrapper oqw = new OiscfQueryWrapper(this);
                OiscfObject obj = new OiscfObject();
                try
                {
                        // Each property value returned by elements() gets the shared placeholder
                        // and type -1, so its real value no longer matters.
                        Enumeration args = oqw.elements();
                        while (args.hasMoreElements())
                        {
                                OiscfPropertyValue opv = (OiscfPropertyValue) args.nextElement();
                                // we don't need to know the true or false value
                                // of
                                // the args.
                                opv.setValue(obj);
                                // setType can throw OiscuTextException. The catch at the end stops
                                // all remaining updates, and the copy is returned as far as it was
                                // changed.
                                opv.setType(-1);
                        }

                        oqw.excpnHandlerElements();
                        while (args.hasMoreElements())
                        {
                                OiscfPropertyValue opv = (OiscfPropertyValue) args.nextElement();
                                opv.setValue(obj);
                                opv.setType(-1);
                        }

                        // getReturnType() is expected to be non-null here; the return type gets
                        // the same placeholder and type -1.
                        OiscfPropertyValue retType = oqw.getReturnType();
                        retType.setValue(obj);
                        retType.setType(-1);
                } catch (OiscuTextException e)
                {
                    OiscuDebug.log(e);
                }
                return oqw;
        }

        @Override
        public boolean isAllowUserCombnValid(int flags)
        {
                // True when flags shares at least one bit with the mask 5. For example, flags 4
                // gives 5 & 4 = 4, which is true, and flags 2 gives 5 & 2 = 0, which is false.
                return ((s_iAllowUserOptions & flags) != 0);
        }

        @Override
        public OiscuUniqueVector getExcpnHndlrWrappers()
        {
                // Returns the live list, not a copy. Callers that add or remove entries change
                // this wrapper's handlers directly.
                return m_vExceptionHandlingInfo;
        }

        /**
         * adds a clone of the exception handler to this query's exception handlers.
         * 
         * @param opv
         *            <code>OiscfPropertyValue</code> instance
         */
        private void addExcpnHndlr(OiscfPropertyValue opv)
        {
                // The list stores a clone, so later changes to the caller's opv do not reach this
                // wrapper.
                OiscfPropertyValue tempPair = (OiscfPropertyValue) opv.clone();
                try {
                        // If the list refuses the element, the OiscuCannotAddException is logged
                        // and the handler is simply not added. Callers such as clone and
                        // setExceptionHandlingInfoWithoutValidate are not told.
                        m_vExceptionHandlingInfo.addElement(tempPair);
                } catch (OiscuCannotAddException e) {
            		OiscuDebug.log(e);
            	}
        }

        @Override
        public OiscuUniqueVector getExcpnList()
        {
                // Same live list as getExcpnHndlrWrappers.
                return m_vExceptionHandlingInfo;
        }

        /**
         * Method that returns an array representing the allowable types of exception handlers.
         * 
         * @return int[] - the allowable exception handler types
         */
        @Override
        public int[] getExcpnHndlrList()
        {
                // Returns the shared static array itself. Writing into it would change the handler
                // types that isValidQueryExcpnType accepts for every instance.
                return s_aiExcepType;
        }

        /**
         * Return option flag
         * 
         * @return the allowed user options
         */
        @Override
        public int getAllowUserOptionsList()
        {
                return s_iAllowUserOptions;
        }

        /**
         * returns an Enumeration of OiscfPropertyValue objects which represent the exception
         * handlers for this method
         * 
         * @return Enumeration<OiscfPropertyValue>
         */
        @Override
        public Enumeration excpnHandlerElements()
        {
                return m_vExceptionHandlingInfo.toVector().elements();
        }

        /**
         * Linear search: an entry matches when either its property name or its internal name
         * equals exceptionName, ignoring case, after OiscuHelper.stripQuotes is applied to both
         * sides. The first match in list order wins.
         */
        private OiscfPropertyValue findExceptionHandler(String exceptionName)
        {
                OiscfPropertyValue tempPair = null;

                for (int i = 0; i < m_vExceptionHandlingInfo.size(); i++)
                {
                        tempPair = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        if (OiscuHelper.stripQuotes(tempPair.getProperty()).equalsIgnoreCase(
                                OiscuHelper.stripQuotes(exceptionName))
                                || OiscuHelper.stripQuotes(tempPair.getInternalName()).equalsIgnoreCase(
                                        OiscuHelper.stripQuotes(exceptionName)))
                        {
                                break;
                        } else
                        {
                                // Resetting on each miss makes a search that finds nothing return
                                // null instead of the last entry examined.
                                tempPair = null;
                        }
                }
                return tempPair;
        }

        /**
         * Same search as findExceptionHandler but on the internal name only.
         * setExceptionHandlingInfoWithoutValidate uses it to decide between adding and merging.
         */
        private OiscfPropertyValue findExceptionHandlerInternal(String exceptionName)
        {
                OiscfPropertyValue tempPair = null;

                for (int i = 0; i < m_vExceptionHandlingInfo.size(); i++)
                {
                        tempPair = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        if (OiscuHelper.stripQuotes(tempPair.getInternalName()).equalsIgnoreCase(
                                OiscuHelper.stripQuotes(exceptionName)))
                        {
                                break;
                        } else
                        {
                                tempPair = null;
                        }
                }
                return tempPair;
        }

        /**
         * Utility method - That Gives the grouping of this query's exceptions
         * 
         * @param uvExpnHandlrs
         *            - Vector of Exception handlers as OiscfProperyValue
         * @return - Hashtable with key as a String - describing all exception handlers(OiscfProperty
         *         Value) and their values as Vectors of the matching handlers
         */
        private Hashtable getExceptionGroupsTable(OiscuUniqueVector uvExpnHandlrs)
        {
                // Groups handlers that would behave alike under a shared string key. The vectors
                // stored in the table hold OiscfExcpnHndlrWrapper objects, not their property
                // values, in list order.
                Hashtable ht = new Hashtable();
                int nExcpnSize = uvExpnHandlrs.size();

                for (int i = 0; i < nExcpnSize; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) uvExpnHandlrs.elementAt(i);
                        Object opvVal = opv.getValue();
                        // Entries whose value is not a handler wrapper are left out of every
                        // group.
                        if (opvVal instanceof OiscfExcpnHndlrWrapper)
                        {
                                OiscfExcpnHndlrWrapper expnHndlr = (OiscfExcpnHndlrWrapper) opvVal;
                                int iExpType = expnHndlr.getType();
                                String key = new String();
                                // Type 0 gives "fail" plus the text of a user-specified message
                                // expression when there is one. For example, a message expression
                                // whose toString is X gives the key "failX".
                                if (iExpType == 0)
                                {
                                        key = "fail";
                                        if(expnHndlr.isUserSpecifiedErrorMesg())
                                        {
                                                OiscuExpression oExp = expnHndlr.getErrorMesgExpression();
                                                if(oExp != null)
                                                {
                                                        key += oExp.toString();
                                                }
                                        }
                                }
                                else if (iExpType == 2)
                                {
                                        key = "ignore";
                                }
                                else if (iExpType == 4)
                                {
                                        key = "user";
                                        if (expnHndlr.isRetry())
                                        {
                                                key += "R";
                                        }
                                        if (expnHndlr.isIgnore())
                                        {
                                                key += "I";
                                        }
                                        if(expnHndlr.isUserSpecifiedErrorMesg())
                                        {
                                                OiscuExpression oExp = expnHndlr.getErrorMesgExpression();
                                                if(oExp != null)
                                                {
                                                        key += oExp.toString();
                                                }
                                        }
                                }// End of else if

                                // Any other type keeps the initial key from new String(), so all
                                // such handlers share one group.
                                if (ht.containsKey(key))
                                {
                                        Vector v = (Vector) ht.get(key);
                                        v.addElement(expnHndlr);
                                } else
                                {
                                        Vector v = new Vector();
                                        v.addElement(expnHndlr);
                                        ht.put(key, v);
                                }
                        }
                }
                return ht;
        }

        /**
         * Returns the same editable string as <code>toString()</code>; the enumeration is not
         * used.
         * 
         * @param enumeration
         *            ignored
         * @return <code>String</code> value
         */
        public String toString(Enumeration enumeration)
        {
            return toString();
        }

        public String toString170(Enumeration enumeration)
        {
                // Builds a call in the form alias.block( return , arg , arg , [handlers] ) and
                // returns it. Arguments are taken from the given enumeration, while the handlers
                // come from this wrapper's list.
                StringBuffer sb = new StringBuffer("");
                // add the alias
                sb.append(getAlias());
                sb.append(".");
                sb.append(getBlockName());
                sb.append("(");
                // For the return value, the #type ReturnType# placeholder is written only when
                // getUserSpecifiedNull() is true. A non-placeholder value is written through its
                // toString.
                OiscfPropertyValue returnObj = getReturnType();
                if (returnObj != null)
                {
                        Object retval = returnObj.getValue();
                        if (retval instanceof OiscfObject)
                        {
                                if (((OiscfObject) retval).getUserSpecifiedNull())
                                {
                                        sb.append("#");
                                        sb.append(OiscpTokenizer.typeToString(returnObj.getValueType()));
                                        sb.append(" ");
                                        sb.append(returnObj.getProperty());
                                        sb.append("#");
                                }
                        } else
                        {
                                sb.append(retval.toString());
                        }
                }
                // The separator after the return part is written whenever arguments follow, even
                // when nothing was written for the return value.
                if (enumeration.hasMoreElements())
                {
                        sb.append(" , ");
                }
                while (enumeration.hasMoreElements())
                {
                        OiscfPropertyValue arg = (OiscfPropertyValue) enumeration.nextElement();
                        // A null entry writes nothing of its own but still writes ", " when more
                        // entries follow, so an empty slot appears between separators.
                        if (arg == null)
                        {
                                if (enumeration.hasMoreElements())
                                {
                                        sb.append(", ");
                                }
                                continue;
                        }
                        // For type -1 the value is cast to OiscfObject, matching the placeholder
                        // that createQueryWrapper and createDummyWrapper store. A placeholder
                        // marked user-specified null writes nothing.
                        if (arg.getType() == -1)
                        {
                                OiscfObject opvVal = (OiscfObject) arg.getValue();
                                if (arg.isOptional() && !opvVal.getUserSpecifiedNull())
                                {
                                        sb.append("?");
                                        sb.append(OiscpTokenizer.typeToString(arg.getValueType()));
                                        sb.append(" ");
                                        sb.append(arg.getProperty());
                                        sb.append("?");
                                }
                                if (!arg.isOptional() && !opvVal.getUserSpecifiedNull())
                                {
                                        sb.append("#");
                                        sb.append(OiscpTokenizer.typeToString(arg.getValueType()));
                                        sb.append(" ");
                                        sb.append(arg.getProperty());
                                        sb.append("#");
                                }
                        } else if (arg.getType() == 0)
                        {
                                // A string list is written in braces with commas and no spaces;
                                // for example {"a","b"} becomes {a,b}. The array needs at least
                                // one element, since argValue[0] is read before the loop.
                                if (arg.getValueType() == OiscpALParser.TYPE_STRINGLIST)
                                {
                                        String[] argValue = (String[]) arg.getValue();
                                        sb.append("{");
                                        sb.append(argValue[0]);
                                        for (int i = 1; i < argValue.length; i++)
                                        {
                                                sb.append(",");
                                                sb.append(argValue[i]);
                                        }
                                        sb.append("}");
                                } else
                                {
                                        sb.append(arg.getValue().toString());
                                }
                        } else if (arg.getType() == 1)
                        {
                                sb.append(arg.getValue().toString());
                        } else if (arg.getType() == 2)
                        {
                                sb.append(arg.getValue().toString());
                        }
                        if (enumeration.hasMoreElements())
                        {
                                sb.append(" , ");
                        }
                }//end of while for enumeration.hasMoreElements
                // The handler section is opened with ", [" before the first written entry and
                // closed with " ] " only if something was opened.
                int nExcpnSize = m_vExceptionHandlingInfo.size();
                boolean bAnyExceptionsSeen = false;
                for (int i = 0; i < nExcpnSize; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo
                                .elementAt(i);
                        Object opvVal = opv.getValue();

                        if (opvVal instanceof OiscfExcpnHndlrWrapper)
                        {
                                OiscfExcpnHndlrWrapper expnHndlr = (OiscfExcpnHndlrWrapper) opvVal;
                                // isExpnHndlrSameAsDefault returns false for every handler, so
                                // each handler wrapper is written out.
                                if (!isExpnHndlrSameAsDefault(expnHndlr))
                                {
                                        if (!bAnyExceptionsSeen)
                                        {
                                                bAnyExceptionsSeen = true;
                                                sb.append(", [");
                                        }
                                        // Each clause starts with the handler name, without
                                        // quotes, followed by a colon.
                                        sb.append(OiscuHelper.stripQuotes(expnHndlr.getName()));
                                        sb.append(":");

                                        String sExcpnTypeString = expnHndlr.getExcpnTypeString();
                                        boolean bRetry = false;

                                        // Handling of user option
                                        boolean bUserOption = false;
                                        boolean bMsg = false;
                                        int iExpType = expnHndlr.getType();
                                        // A type 0 handler is written as fail, a type 2 handler as
                                        // IGNORE, and any other non-user type as the wrapper's own
                                        // type string. Each is followed by ( and an optional
                                        // quoted message and closed with );\n. For example, type 0
                                        // with message m gives NAME:fail( <quoted m>);\n.
                                        if (iExpType != 4)
                                        {
                                                if (iExpType == 0)
                                                {
                                                        sExcpnTypeString = "fail";
                                                }
                                                if (iExpType == 2)
                                                {
                                                        sExcpnTypeString = "IGNORE";
                                                }
                                                sb.append(sExcpnTypeString);
                                                sb.append("( ");
                                                if (expnHndlr.getErrorMessage() != null
                                                        && !expnHndlr.getErrorMessage().equals(""))
                                                {
                                                        String errorMsg = expnHndlr.getErrorMessage();
                                                        sb.append(OiscuHelper.padWithQuotes(errorMsg));
                                                }
                                                sb.append(");\n");
                                        } else
                                        {
                                                // Type 4 writes the wrapper's type string followed
                                                // by userProcess( and the quoted message if one is
                                                // set. bMsg records that a message was written, so
                                                // the options that follow are separated from it by "
                                                // , ".
                                                bUserOption = true;
                                                sb.append(sExcpnTypeString);
                                                sb.append("userProcess( ");
                                                if (expnHndlr.getErrorMessage() != null
                                                        && !expnHndlr.getErrorMessage().equals(""))
                                                {
                                                        String errorMsg = expnHndlr.getErrorMessage();
                                                        sb.append(OiscuHelper.padWithQuotes(errorMsg));
                                                        bMsg = true;
                                                }
                                                bUserOption = true;
                                        }

                                        String sExcpnAction = new String(sExcpnTypeString);
                                        // With a message, retry and ignore set, the options read
                                        // <msg> , RETRY | IGNORE. RETRY sets bRetry, and bRetry
                                        // makes a following IGNORE use " | " instead of " , ".
                                        if (expnHndlr.isRetry())
                                        {
                                                if (bMsg)
                                                {
                                                        sb.append(" , ");
                                                }
                                                sb.append("RETRY");
                                                sExcpnAction = sExcpnAction + "RETRY";
                                                bRetry = true;
                                        }
                                        if (expnHndlr.isContinue())
                                        {
                                                if (bRetry)
                                                {
                                                        sb.append(" | ");
                                                        sb.append("IGNORE");
                                                        sExcpnAction = sExcpnAction + "IGNORE";
                                                } else
                                                {
                                                        if (bMsg)
                                                        {
                                                                sb.append(" , ");
                                                        }
                                                        sb.append("IGNORE");
                                                        sExcpnAction = sExcpnAction + "IGNORE";
                                                }
                                        }
                                        if (expnHndlr.isIgnore())
                                        {
                                                if (bRetry)
                                                {
                                                        sb.append(" | ");
                                                        sb.append("IGNORE");
                                                        sExcpnAction = sExcpnAction + "IGNORE";
                                                } else
                                                {
                                                        if (bMsg)
                                                        {
                                                                sb.append(" , ");
                                                        }
                                                        sb.append("IGNORE");
                                                        sExcpnAction = sExcpnAction + "IGNORE";
                                                }
                                        }
                                        // Only user-process clauses are closed here with "), \n";
                                        // the other types already closed themselves with ");\n".
                                        if (bUserOption)
                                        {
                                                sb.append("), \n");
                                        }
                                }
                        } else if (opvVal instanceof String)
                        {
                                // A String value is written as ( text). The ", " after it is
                                // skipped only when the entry is the last in the list by index,
                                // not by how many entries were actually written.
                                String sExcpnInfo = (String) opvVal;
                                if (!bAnyExceptionsSeen)
                                {
                                        bAnyExceptionsSeen = true;
                                        sb.append(", [");
                                }
                                sb.append("( ");
                                sb.append(sExcpnInfo);
                                sb.append(")");
                                if (i != nExcpnSize - 1)
                                {
                                        sb.append(", ");
                                }
                        }
                }//end of for loop for nExcpnSize
                if (bAnyExceptionsSeen)
                        sb.append(" ] ");
                sb.append(") ");
                return sb.toString();
        }

       @Override
       public String toString()
        {
                // The editable form is produced by OiscpTokenizer.getEditableString, and both
                // overloads below delegate here.
                return new OiscpTokenizer().getEditableString(this);
        }

        /**
         * toString method which takes OiscsInstallComponent
         * 
         * @param oComp,
         *            the component context
         * @return <code>String</code> value
         */
        @Override
        public String toString(OiscsInstallComponent oComp)
        {
                return toString();
        }

        /**
         * Returns the number of exceptions - which is the exception size for the <code>Vector</code>
         * m_vExceptionHandlingInfo.
         * 
         * @return <code>int</code> value
         */
        @Override
        public int getExceptionsSize()
        {
                return m_vExceptionHandlingInfo.size();
        }

        public void removeAllExceptions()
        {
                // Empties the same list object in place, so any reference obtained from
                // getExcpnHndlrWrappers sees it emptied too.
                m_vExceptionHandlingInfo.removeAllElements();
        }

        /**
         * Method that returns the OiscfPropertyvalue pair for the exception "exceptionName".
         * 
         * @param exceptionName
         * @return OiscfPropertyValue - NULL is returned if there is not such item
         */
        @Override
        public OiscfPropertyValue getExceptionHandlerInfo(String exceptionName)
        {
                OiscfPropertyValue tempPair = null;
                // Matches on either the property name or the internal name. Setting a handler
                // matches only the internal name, so a lookup can succeed by name where a set
                // would add a new entry.
                tempPair = findExceptionHandler(exceptionName);
                return tempPair;
        }

        /**
         * Method that sets the OiscfPropertyvalue pair for the function's exception exceptionName.
         * 
         * @param opv
         *            - the OiscfPropertyValue instance
         */
        @Override
        public void setExceptionHandlingInfo(OiscfPropertyValue opv)
                throws OiscuTextException, OiscuCannotAddException
        {
                // No checks are made beyond those of setExceptionHandlingInfoWithoutValidate.
                // createQueryWrapper reaches the add-or-merge logic through this method.
                setExceptionHandlingInfoWithoutValidate(opv);
        }

        /**
         * Method that sets the OiscfPropertyvalue pair for the function's exception exceptionName.
         * 
         * @param opv
         *            - the OiscfPropertyValue instance
         * @exception OiscuTextException
         */
        @Override
        public void setExceptionHandlingInfoWithoutValidate(OiscfPropertyValue opv)
                throws OiscuTextException, OiscuCannotAddException
        {
                // findExceptionHandlerInternal returns the OiscfPropertyValue Object
                // OR NULL if not found IF FOUND reuse it
                OiscfPropertyValue tempPair = findExceptionHandlerInternal(opv.getInternalName());

                // A new internal name adds a clone of opv. An existing one keeps its entry and its
                // property name, and only the handler's value attributes are copied over, so
                // references already held to the stored wrapper stay in use.
                if (tempPair == null)
                {
                        addExcpnHndlr(opv);
                } else
                {
                        // Both values are cast to OiscfExcpnHndlrWrapper, so this path needs
                        // handler wrappers on both sides. A String value, which toString170 does
                        // accept, would raise ClassCastException here.
                        OiscfExcpnHndlrWrapper oOldExcpnHndlr = (OiscfExcpnHndlrWrapper) tempPair.getValue();
                        OiscfExcpnHndlrWrapper oNewExcpnHndlr = (OiscfExcpnHndlrWrapper) opv.getValue();
                        // copy the new handler's values into the existing one
                        oOldExcpnHndlr.copyValueAttribsFrom(oNewExcpnHndlr);
                }
        }

        @Override
        public int getLibraryType()
        {
                // The same value 1 is passed to the catalog lookups in setLibraryID and findQuery.
                return 1;
        }

        public void setLibraryID(OiiiLibraryID id, OiscsInstallComponent oComponent)
                throws OiscuNoSuchObjectException, OiscuCannotAddException, OiscuTextException
        {
                // Expects getLibraryID() to be non-null; an equal ID returns at once without
                // registering a change.
                if (getLibraryID().equals(id))
                {
                        return;
                }

                OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
                OiscfCatalogItem oItem = null;
                try
                {
                        // A missing catalog item is swallowed, leaving oItem null. The wrapper
                        // then keeps its old library ID.
                        oItem = oCatalog.getItem(id, 1);
                } catch (OiscuNoSuchObjectException e)
                {
                }
                if (oItem != null)
                {
                        setLibID(id);
                }

                // The FLOW MODIFIED change is registered whenever the IDs differed, even when the
                // ID was not switched because the catalog had no item.
                if (oComponent != null)
                {
                        OiscsComponentChangeManager oCompChngMgr = oComponent.getComponentChangeManager();
                        if (oCompChngMgr != null)
                        {
                                try
                                {
                                        oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                                } catch (OiscuTextException excpn)
                                {
                                        OiscuDebug.log(excpn);
                                }
                        }

                }
        }

        /**
         * Checks if an exception handler is the same as the default. Always returns false.
         * 
         * @param oExpnHndlr
         * @return boolean
         */
        public static boolean isExpnHndlrSameAsDefault(OiscfExcpnHndlrWrapper oExpnHndlr)
        {
                return false;
        }

        public static boolean isValidQueryExcpnType(int nExcpnType)
        {
                // Linear scan of the allowed types 0, 2 and 4: for example, 2 returns true and 1
                // returns false.
                for (int i = 0; i < s_aiExcepType.length; i++)
                {
                        if (s_aiExcepType[i] == nExcpnType)
                        {
                                return true;
                        }
                }
                return false;
        }

        /**
         * This method will locate a query object given a lib name and query name. If no object can
         * be found, a NoSuchObject Exception is thrown. No component is used for the lookup.
         * 
         * @param alias -
         *            the name of the library
         * @param queryName -
         *            the name of the method
         * @return the ActionInfo object for that query
         */
        public static OiilActionInfo findQuery(String alias, String queryName)
                throws OiscuNoSuchObjectException
        {
                // With a null component, only the global catalog resolves the alias.
                return findQuery(alias, queryName, null);
        }

        /**
         * <b>Note </b> : If a component is given, its catalog is used to resolve the library alias
         * before falling back to the global catalog.
         * 
         * @param alias
         * @param queryName
         * @param oComp
         * @return the ActionInfo object for that query
         */
        public static OiilActionInfo findQuery(String alias, String queryName, OiscsInstallComponent oComp)
                throws OiscuNoSuchObjectException
        {
                // Resolves the alias to a library ID, trying the component catalog first and
                // falling back to the global one when the component catalog throws
                // OiscuNoSuchObjectException.
                OiiiLibraryID reqlid;
                OiilActionTable table;
                OiscfCatalog catalog = OiscfCatalog.getCatalog();
                // get the query library from the component in case it has been
                // rebound
                if (oComp != null)
                {
                        OiscfComponentCatalog oCompCatalog = oComp.getComponentCatalog();
                        try
                        {
                                reqlid = oCompCatalog.getLibraryID(1,
                                        alias);
                        } catch (OiscuNoSuchObjectException e1)
                        {
                                reqlid = catalog.getLibID(alias);
                        }
                } else
                {
                        reqlid = catalog.getLibID(alias);
                }

                OiiiLibraryID lid;
                OiilActionInfo aInfo;
                Enumeration query;
                // loop through the library table to find the query
                Enumeration queryLibs = catalog.getQueryLibs();
                // The scan stops at the first visible action in the matching library whose name
                // equals queryName ignoring case. Hidden actions are never returned, even on an
                // exact name match.
                while (queryLibs.hasMoreElements())
                {
                        table = (OiilActionTable) queryLibs.nextElement();
                        lid = table.getLibraryID();
                        // An unresolved alias is reported only when at least one query library
                        // exists. With no query libraries, the method ends with
                        // S_ILLEGAL_QUERY_NAME instead.
                        if (reqlid == null)
                        {
                                throw new OiscuNoSuchObjectException("S_ILLEGAL_ALIAS_RAW", alias, null);
                        }
                        // A table with no library ID ends the whole search with an exception, even
                        // if a later table would match.
                        if (lid == null)
                        {
                                throw new OiscuNoSuchObjectException("S_LIBRARY_NOT_IN_CATALOG", null, reqlid);
                        }
                        if (lid.equals(reqlid))
                        {
                                query = table.getAllActionElements();
                                while (query.hasMoreElements())
                                {
                                        aInfo = (OiilActionInfo) query.nextElement();
                                        if (aInfo.isVisible()
                                                && queryName.equalsIgnoreCase(aInfo.getName()))
                                        {
                                                return aInfo;
                                        }
                                }
                        }
                }
                throw new OiscuNoSuchObjectException("S_ILLEGAL_QUERY_NAME", null, null);
        }

        /**
         * to copy the queryWrapper see definition in OiscsICopiable.
         */
        @Override
        public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                OiscmThreadStatus oThreadStatus) throws OiscmAbortException
        {
                // Checked before any work, so a requested abort surfaces as OiscmAbortException
                // before anything is copied.
                oThreadStatus.canContinue();

                OiiiLibraryID id = getLibraryID();

                // The copy is built without a component and gets a new library ID built from the
                // source ID's name, versions and platforms, so the two wrappers share no library
                // ID object.
                OiscfQueryWrapper oQueryCopy = new OiscfQueryWrapper(id, m_sJarName,
                        m_sQueryName, getBlockName());

                if (id != null)
                {
                        // The versions are rebuilt by parsing their string forms, and the platform
                        // vector is cloned.
                        OiiiVersion ver = new OiiiVersion(id.getVersion().toString());
                        OiiiVersion replaceVer = new OiiiVersion(id.getReplaceVersion().toString());
                        Vector plats = (Vector) id.getPlatforms().clone();
                        OiiiLibraryID newLid = new OiiiLibraryID(new String(id.getName()), ver, plats,
                                replaceVer);
                        oQueryCopy.setLibID(newLid);
                        // The platform array is copied element by element only when a library ID
                        // exists; without one, the copy keeps whatever array its constructor set.
                        // The source array must be non-null here.
                        int size = m_aPlatforms.length;
                        oQueryCopy.m_aPlatforms = new int[size];
                        for (int i = 0; i < size; i++)
                        {
                                oQueryCopy.m_aPlatforms[i] = m_aPlatforms[i];
                        }
                }

                // Each name is given its own String instance, and a null stays null.
                if (m_sLibAlias != null)
                {
                        oQueryCopy.m_sLibAlias = new String(m_sLibAlias);
                } else
                {
                        oQueryCopy.m_sLibAlias = null;
                }
                if (m_sJarName != null)
                {
                        oQueryCopy.m_sJarName = new String(m_sJarName);
                } else
                {
                        oQueryCopy.m_sJarName = null;
                }
                if (m_sQueryName != null)
                {
                        oQueryCopy.m_sQueryName = new String(m_sQueryName);
                } else
                {
                        oQueryCopy.m_sQueryName = null;
                }
                if (m_sBlockName != null)
                {
                        oQueryCopy.m_sBlockName = new String(m_sBlockName);
                } else
                {
                        oQueryCopy.m_sBlockName = null;
                }

                oQueryCopy.m_nID = m_nID;

                // A null description becomes an empty string in the copy rather than staying null.
                if (m_sDescription != null)
                {
                        oQueryCopy.m_sDescription = new String(m_sDescription);
                } else
                {
                        oQueryCopy.m_sDescription = new String();
                }

                // The return type is deep-copied through its own createCopy and must be non-null
                // in the source.
                oQueryCopy.m_iReturnValueType = (OiscfPropertyValue) m_iReturnValueType.createCopy(oComp,
                        vNameTables, vMLs, oThreadStatus);

                int iSize = m_vPropertyValuePair.size();
                oQueryCopy.m_vPropertyValuePair = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue", iSize, 2);
                for (int i = 0; i < iSize; i++)
                {
                        try
                        {
                                OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
                                // Each argument is deep-copied and re-added through setProperty.
                                // An argument that cannot be added is logged and left out of the
                                // copy.
                                oQueryCopy.setProperty((OiscfPropertyValue)opv.createCopy(oComp, vNameTables, vMLs, oThreadStatus));
                        } catch (OiscuCannotAddException e)
                        {
                                OiscuDebug.log(e);
                        }
                        catch (OiscuTextException e)
                        {
                                OiscuDebug.log(e);
                        }
                }

                iSize = m_vExceptionHandlingInfo.size();

                // The handler list is rebuilt from deep copies, and addExcpnHndlr clones each copy
                // once more before storing it.
                oQueryCopy.m_vExceptionHandlingInfo = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

                for (int i = 0; i < iSize; i++)
                {
                        OiscfPropertyValue opv = (OiscfPropertyValue) m_vExceptionHandlingInfo.elementAt(i);
                        oQueryCopy.addExcpnHndlr((OiscfPropertyValue) opv.createCopy(oComp, vNameTables,
                                vMLs, oThreadStatus));
                }
                return oQueryCopy;
        }

}
