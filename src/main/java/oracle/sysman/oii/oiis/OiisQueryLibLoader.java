/*
 * Resolves a named query in three steps and runs it. It tries the session's loader for the library
 * first, then a reflective call on a built-in class registered for the library name, then a class
 * loaded by the query name. Jar and class-name queries receive the inputs with the session added.
 * Built-in methods take the session as an optional first parameter, followed by the converted
 * input values. Failures surface as OiilQueryException, while a cancel passes through unchanged.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Loads the queries of a query library jar, and runs queries for component contexts.
 * <p>
 * A query runs from the library jar the session has staged for it. Libraries the installer
 * carries itself (generalQueries, dbQueries, jdkGeneralQueries) run from the installer's own
 * implementation when no jar is staged. A query that is no library's is loaded by its own name as
 * a dynamic query class (an OiilDescQuery, such as getInstallType).
 */
public class OiisQueryLibLoader extends OiisLibraryLoader
{
  private static final Logger _logger = Logger.getLogger(OiisQueryLibLoader.class.getName());

  /** Name of the input through which a query gets the install session. */
  public static final String S_SESSION_INPUT = "installSession";

  /**
   * Maps a library name to the installer class implementing its queries; consulted only when no
   * staged loader yields the query.
   */
  private static final Hashtable s_htBuiltIn = new Hashtable();
  /**
   * Maps library.query to a method name when the two differ; other queries call the method of
   * their own name.
   */
  private static final Hashtable s_htAliases = new Hashtable();
  static
  {
    s_htBuiltIn.put("generalQueries", "oracle.sysman.nextgen.impl.services.queries.GeneralQueriesImpl");
    s_htBuiltIn.put("dbQueries", "oracle.sysman.nextgen.impl.services.queries.DbQueriesImpl");
    s_htBuiltIn.put("jdkGeneralQueries", "oracle.sysman.nextgen.utils.JDKQueryUtils");
    s_htAliases.put("jdkGeneralQueries.getJavaProperty", "getProperty");
  }

  public OiisQueryLibLoader(String sJarLoc) throws IOException
  {
    super(sJarLoc);
  }

  /**
   * Creates the query's implementation for the platform; null when the library has no such query
   * there.
   */
  public OiilDescQuery getQuery(String sName, int iPlatform)
    throws ClassNotFoundException, IOException, OiifbCancelException, InstantiationException, IllegalAccessException
  {
    Class oClass = loadClass(sName, iPlatform);
    return (oClass == null) ? null : (OiilDescQuery) OiisCompJarLoader.newInstance(oClass);
  }

  /**
   * Runs a query of a library. The session, when there is one, is passed as the implicit input
   * "installSession".
   *
   * @return the query's result
   * @throws OiilQueryException when the query fails or is found nowhere
   */
  public static Object performQuery(OiiiLibraryID lid, String sQueryName, Vector vInputs, OiicPullSession session)
    throws OiilQueryException, OiifbCancelException
  {
    // The session is added to a clone, so the caller's vector is not the one handed to
    // addImplicitArg. The built-in path still gets the inputs without the session.
    Vector vAll = (vInputs == null) ? new Vector() : vInputs;
    if (session != null)
      vAll = OiilActionInputElement.addImplicitArg((Vector) vAll.clone(), session, S_SESSION_INPUT);
    OiilDescQuery oQuery = null;
    try
    {
      OiisQueryLibLoader oLoader = (session == null || lid == null) ? null : session.getQueryLibLoader(lid);
      if (oLoader != null)
        oQuery = oLoader.getQuery(sQueryName, OiixPlatform.getCurrentPlatform());
    }
    catch (OiifbCancelException e)
    {
      // Rethrown ahead of the catch-all so that a cancel is not turned into a fallback.
      throw e;
    }
    catch (Exception e)
    {
      // the library is not staged or cannot be read: the installer's own implementation is used
      _logger.fine("Cannot load query " + sQueryName + " of " + lid + " from the session: " + e);
    }
    if (oQuery != null)
      return oQuery.performQuery(vAll);
    // A staged query wins even for a library that has a built-in class. The built-in class is used
    // only when the loader was missing, failed or returned null.
    String sImpl = (lid == null) ? null : (String) s_htBuiltIn.get(lid.getName());
    if (sImpl != null)
      return performBuiltInQuery(sImpl, lid.getName(), sQueryName, vInputs, session);
    return loadDynamicQuery(sQueryName).performQuery(vAll);
  }

  /**
   * Loads a dynamic query by its class name.
   */
  public static OiilDescQuery loadDynamicQuery(String sQueryName) throws OiilQueryException
  {
    try
    {
      // Every failure, whether a missing class, a failing constructor or a class that is not a
      // query, is reported as an OiilQueryException with the cause's class name and message.
      return (OiilDescQuery) OiisCompJarLoader.newInstance(Class.forName(sQueryName));
    }
    catch (Exception e)
    {
      throw new OiilQueryException(e.getClass().getName(), "No query " + sQueryName + ": " + e.getMessage());
    }
  }

  /**
   * Calls the method named as the query on the installer's implementation of the library, with
   * the input values in order (preceded by the session when the method takes one).
   */
  private static Object performBuiltInQuery(String sImpl, String sLib, String sQueryName, Vector vInputs,
                                            OiicPullSession session)
    throws OiilQueryException
  {
    // Example: library jdkGeneralQueries with query getJavaProperty calls method getProperty; any
    // other pair uses the query name as is.
    String sMethod = (String) s_htAliases.get(sLib + "." + sQueryName);
    if (sMethod == null)
      sMethod = sQueryName;
    int nInputs = (vInputs == null) ? 0 : vInputs.size();
    try
    {
      Class oClass = Class.forName(sImpl);
      Method[] aoMethods = oClass.getMethods();
      for (int i = 0; i < aoMethods.length; i++)
      {
        Method m = aoMethods[i];
        Class[] aoTypes = m.getParameterTypes();
        // A method takes the session when its first parameter is OiicPullSession, and must then
        // have one more parameter than there are inputs. With one input,
        // getProperty(OiicPullSession, String) and getProperty(String) both match, and whichever
        // getMethods lists first is called.
        boolean bSession = aoTypes.length > 0 && aoTypes[0] == OiicPullSession.class;
        if (!m.getName().equals(sMethod) || aoTypes.length != nInputs + (bSession ? 1 : 0))
          continue;
        Object[] aoArgs = new Object[aoTypes.length];
        int j = 0;
        if (bSession)
          aoArgs[j++] = session;
        // j starts after the session slot, so aoTypes[j] is the parameter type that input k fills.
        for (int k = 0; k < nInputs; k++, j++)
          aoArgs[j] = toParameter(((OiilActionInputElement) vInputs.elementAt(k)).getObject(), aoTypes[j]);
        // A static method is called without a target; otherwise a fresh instance is made for every
        // query.
        Object oTarget = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : OiisCompJarLoader.newInstance(oClass);
        return m.invoke(oTarget, aoArgs);
      }
      throw new OiilQueryException("NoSuchQuery", "Library " + sLib + " has no query " + sQueryName + " with " + nInputs + " inputs");
    }
    catch (InvocationTargetException e)
    {
      // The exception thrown by the method itself is reported rather than the reflection wrapper;
      // an OiilQueryException from the method passes through unchanged.
      Throwable t = e.getTargetException();
      if (t instanceof OiilQueryException)
        throw (OiilQueryException) t;
      throw new OiilQueryException(t.getClass().getName(), String.valueOf(t.getMessage()));
    }
    catch (OiilQueryException e)
    {
      // Caught before the general handler so the NoSuchQuery error keeps its own ID and message.
      throw e;
    }
    catch (Exception e)
    {
      throw new OiilQueryException(e.getClass().getName(), String.valueOf(e.getMessage()));
    }
  }

  /**
   * Converts String, Boolean, Integer and String[] parameters, including primitive boolean and
   * int, with the installer's data type conversion; any other type gets the value unchanged.
   */
  private static Object toParameter(Object oValue, Class oType)
  {
    if (oType == String.class)
      return OiisDataTypes.convert(oValue, OiisDataTypes.STRING);
    if (oType == Boolean.class || oType == boolean.class)
      return OiisDataTypes.convert(oValue, OiisDataTypes.BOOLEAN);
    if (oType == Integer.class || oType == int.class)
      return OiisDataTypes.convert(oValue, OiisDataTypes.NUMBER);
    if (oType == String[].class)
      return OiisDataTypes.convert(oValue, OiisDataTypes.STRINGLIST);
    return oValue;
  }
}
