package oracle.sysman.oic.oics;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Factory for checkpoint objects. It caches the local and remote index sessions by component
 * name and constructs <code>OicsICheckPointProperty</code> and <code>OicsICheckPoint</code>
 * object instances.
 */
public class OicsCheckPointFactory {

    /**
     * The <code>Logger</code> instance used for logging debugging/error messages.
     */
    private static final Logger _logger = Logger.getLogger(OicsCheckPointFactory.class.getName());

    /**
     * <code>HashMap</code> of component names and their corresponding index sessions.
     */
    private static HashMap m_indexSession = null;
    /**
     * Remote sessions are keyed by machine name and component name.
     */
    private static HashMap m_remote_indexSession = null;

    /**
     * Returns the cached index session of the local machine for the specified component,
     * creating it if it does not exist yet.
     * 
     * @param sOracleBase : ie $ORACLE_BASE
     * @param sName : component name
     * 
     * @return OicsICheckPointIndexSession : OicsICheckPointIndexSession
     */
    public static OicsICheckPointIndexSession getIndexSession(String sOracleBase, String sName)

    {
        _logger.info("Checkpoint:getting indexSession from checkpoint factory");
        if (m_indexSession != null) {
            // The cache key is the component name alone. sOracleBase is used only when the session
            // is first created, so a later call with a different base gets the session built for
            // the first one.
            if (m_indexSession.containsKey(sName)) {
                return ((OicsICheckPointIndexSession) m_indexSession.get(sName));
            }
            else {
                OicsCheckPointIndexSession oicsIndexSess = new OicsCheckPointIndexSession(sOracleBase, sName);
                m_indexSession.put(sName, oicsIndexSess);
                return oicsIndexSess;
            }
        }
        else {
            // The map is created on the first call, together with that call's session.
            m_indexSession = new HashMap();
            OicsCheckPointIndexSession oicsIndexSess = new OicsCheckPointIndexSession(sOracleBase, sName);
            m_indexSession.put(sName, oicsIndexSess);
            return oicsIndexSess;
        }
    }

    /**
     * Returns the cached remote index session for the specified component, creating it for the
     * given machine if it does not exist yet.
     * 
     * @param sMachineName : String
     * @param sOracleBase : String
     * @param sName : String
     * 
     * @return OicsIRemoteCheckPointIndexSession :
     */
    public static OicsIRemoteCheckPointIndexSession getRemoteIndexSession(String sMachineName, String sOracleBase,
            String sName)

    {
        _logger.info("Checkpoint:getting remoteIndexSession from checkpoint factory");
        String sKey = sMachineName + "/" + sName;
        if (m_remote_indexSession != null) {
            // The machine name and sName are looked up together. sOracleBase is used only on the
            // first request for a component on a machine.
            if (m_remote_indexSession.containsKey(sKey)) {
                return ((OicsIRemoteCheckPointIndexSession) m_remote_indexSession.get(sKey));
            }
            else {
                OicsRemoteCheckPointIndexSession oicsRemoteIndexSess = new OicsRemoteCheckPointIndexSession(sMachineName,
                        sOracleBase, sName);
                m_remote_indexSession.put(sKey, oicsRemoteIndexSess);
                return oicsRemoteIndexSess;
            }
        }
        else {
            m_remote_indexSession = new HashMap();
            OicsRemoteCheckPointIndexSession oicsRemoteIndexSess = new OicsRemoteCheckPointIndexSession(sMachineName,
                    sOracleBase, sName);
            m_remote_indexSession.put(sKey, oicsRemoteIndexSess);
            return oicsRemoteIndexSess;
        }
    }

    /**
     * Constructs a <code>OicsICheckPointProperty</code> object instance using the specified
     * parameter.
     * 
     * <p>
     * 
     * @param sPropName The name of this property which must be non-null.
     * @param sPropVal The string value associated with this property.
     * 
     * <p>
     * 
     * @return OicsICheckPointProperty : OicsICheckPointProperty
     */
    public static OicsICheckPointProperty constructStringProperty(String sPropName, String sPropVal)

    {

        // Type code 1 is used for string-valued properties, 2 for numeric, 3 for boolean and 4 for
        // string lists. The code travels with the value into the property.
        return new OicsCheckPointProperty(sPropName, 1, sPropVal);

    }

    /**
     * Constructs a <code>OicsICheckPointProperty</code> object instance using the specified
     * parameter.
     * 
     * <p>
     * 
     * @param sPropName The name of this property which must be non-null.
     * @param iPropVal The integer value associated with this property.
     * 
     * <p>
     * 
     * @return OicsICheckPointProperty : OicsICheckPointProperty
     */
    public static OicsICheckPointProperty constructNumericProperty(String sPropName, int iPropVal)

    {

        // The int is boxed before it is stored with type code 2.
        return new OicsCheckPointProperty(sPropName, 2, new Integer(iPropVal));

    }

    /**
     * Constructs a <code>OicsICheckPointProperty</code> object instance using the specified
     * parameter.
     * 
     * <p>
     * 
     * @param sPropName The name of this property which must be non-null.
     * @param bPropVal The Boolean value associated with this property.
     * 
     * <p>
     * 
     * @return OicsICheckPointProperty : OicsICheckPointProperty
     */
    public static OicsICheckPointProperty constructBooleanProperty(String sPropName, Boolean bPropVal)

    {

        // bPropVal is passed on as given, including null.
        return new OicsCheckPointProperty(sPropName, 3, bPropVal);

    }

    /**
     * Constructs a <code>OicsICheckPointProperty</code> object instance for a list-type value using
     * the specified parameter. The input value (sPropVal) is a list of string values. This is
     * different from the usual property values which are String, Number or Boolean.
     * 
     * <p>
     * 
     * @param sPropName The name of this property which must be non-null.
     * @param sPropVal The list of values associated with this property.
     * 
     * <p>
     * 
     * @return OicsICheckPointProperty :OicsICheckPointProperty representing a list-type value of
     *         strings.
     */
    public static OicsICheckPointProperty constructStringListProperty(String sPropName, String[] sPropVal)

    {

        return new OicsCheckPointProperty(sPropName, 4, sPropVal);

    }

    /**
     * Constructs a <code>OicsICheckPoint</code> object instance using the specified parameters.
     * 
     * <p>
     * 
     * @param iExecAt The level of the checkpoint.
     * @param sName The name of the checkpoint.
     * @param sDescription The description of the checkpoint.
     * 
     * @return OicsICheckPoint
     */
    public static OicsICheckPoint constructCheckPoint(int iExecAt, String sName, String sDescription)

    {
        _logger.info("Checkpoint:constructing checkpoint with name:" + sName + " in checkpoint factory");
        // Argument order differs from this method's: the level goes last here.
        return new OicsCheckPoint(sName, sDescription, iExecAt);

    }

}
