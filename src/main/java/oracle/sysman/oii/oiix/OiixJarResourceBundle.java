package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Ordered chain of resource bundles. A lookup tries each added bundle in turn, then an English
 * bundle loaded lazily through the class loader of the first bundle, and finally returns the key
 * itself.
 */
public class OiixJarResourceBundle
{

private static final java.util.logging.Logger _logger
    = java.util.logging.Logger.getLogger(OiixJarResourceBundle.class.getName());
    /** Name of the corresponding JarResourceLoader Class. */
    private static final String JAR_RESOURCE_LOADER = "OiJarResourceLoader";
    private static final String COMP_JAR_RESOURCE_LOADER = "OiCompJarResourceLoader";
    private static final String COMP_JAR_RESOURCE_BUNDLE = "OiCompJarResourceBundle";
    public static final String PACKAGED_COMP_JAR_RESOURCE_BUNDLE
        = "oracle.sysman.oii.oiix.OiixBaseResourceBundle";

    /** The list of all the resource bundles we are searching through.  If we
     *  are interested in a bundle other than the default English one (e.g.-
     *  the shadow bundle containing the eventually translated strings),
     *  this vector will contain not only those bundles but also the English
     *  default bundle.  The bundles are searched in the order they were added.
     */
    private Vector m_rb = new Vector(5, 5);

    /** The English Jar Resource bundle, once loaded.
    */
    private ResourceBundle m_oEnglishBundle;

    /** Flag that only try to load English once.
     */
    private boolean m_bEnglishLoadAttempted = false;
    // end of member variables section



    public OiixJarResourceBundle()
    {
        // empty constructor
    }

    /** Constructor.
     * Adds the given bundle to the search list; a null bundle is only logged.
     * @param rb the ResourceBundle that you want to use
     */
    public OiixJarResourceBundle(ResourceBundle rb)
    {
        // Null bundles are never stored, so every element of m_rb is a ResourceBundle that
        // getObject can cast and call without a null check.
        if (rb != null)
        { m_rb.addElement(rb); }
        else
        {
            // The Throwable is never thrown; it only records the caller's stack in the log, and is
            // built only when FINEST is enabled.
            if (_logger.isLoggable(java.util.logging.Level.FINEST))
            {
                Throwable t
                    = new Throwable("ResourceBundle is null");
                t.fillInStackTrace();
                _logger.finest(
                    StringUtil.getStackTrace(t));
            }
        }

        // Logged at FINE whether or not the bundle was stored.
        _logger.fine((new StringBuilder()).append("Adding rb: ").append(rb == null ?
            "null" : ((Object) (rb.toString()))).toString());
        return;
    }

    /** Append a Jar ResourceBundle to the list.  If we are interested in a bundle
     * other than the default English one (e.g.- the shadow bundle containing the
     * eventually translated strings),
     * this vector will contain not only those bundles but also the English
     * default bundle.  The bundles are searched in the order they were added,
     * so the first added bundle is the first to be searched through.
     * The English Jar Resource Bundle is appended at the end of this list
     * once it gets loaded.
     * A null bundle is only logged.
     * @param rb the ResourceBundle that you want to use
     */
    public void addResourceBundle(ResourceBundle rb)
    {
        if (rb != null)
        { m_rb.addElement(rb); }
        else
        {
            if (_logger.isLoggable(java.util.logging.Level.FINEST))
            {
                Throwable t
                    = new Throwable("ResourceBundle is null");
                t.fillInStackTrace();
                _logger.finest(
                    StringUtil.getStackTrace(t));
            }
        }

        _logger.fine((new StringBuilder()).append("Adding rb: ").append(rb == null ?
            "null" : ((Object) (rb.toString()))).toString());
        return;
    }

    /** Search for keys in each of the resource bundles stored in the
     * Jar ResourceBundle list
     * @param key key we are looking for
     * @return String the corresponding pattern that contains place-holders if any,
     *         or the key itself if it is not found
     */
    public String getString(String key)
        throws MissingResourceException
    { return (String) getObject(key); }

    /** Search for keys in each of the resource bundles stored in the
     * Jar ResourceBundle list
     * @param key key we are looking for
     * @param defVal
     * @return String the corresponding pattern that contains place-holders if any
     */
    public String getString(String key, String defVal)
    { return (String) getObject(key, (Object) defVal); }

    /** Search for keys English Resource bundle of the
     *  Jar ResourceBundle list
     * @param key key we are looking for
     * @return String Key English Language value
     */
    public String getEnglishString(String key)
    {
        // By-pass the hierachy linked list, direct access to the English loaded resource bundle
        ResourceBundle rb = getEnglishBundle();

        String result = key;
        if (rb != null)
        { result = rb.getString(key); }
        return result;
    }

    /** Search for corresponding entry in the properties files.
     * Invoke the getObject() method for each of the Resource Bundle, then for
     * the English one. Return the corresponding value if found otherwise the
     * key value as is.
     * @param key key we are looking for
     * @return String the corresponding pattern that contains place-holders if any
     */
    public Object getObject(String key)
        throws MissingResourceException
    {
        // Once the English bundle has been loaded it is also appended to m_rb, so later lookups
        // reach it inside this loop as well as below.
        int vsize = m_rb.size();

        // Check argument validation
        if (key == null)
        { return null; }
        // With no bundles the key is echoed back before getEnglishBundle is reached, which matters
        // because getEnglishBundle reads element 0.
        if (vsize == 0)
        { return key; }

        // The first bundle holding the key wins, so the order of addition is the priority order.
        for (int i = 0; i < vsize; i++)
        {
            try
            {
                ResourceBundle rb = (ResourceBundle) m_rb.elementAt(i);
                // The value may be any Object; getString casts it, so a non-String value reaches
                // that caller as a ClassCastException.
                return rb.getObject(key);
            }
            catch (MissingResourceException re)
            {
                // A miss in one bundle is only logged at FINEST and the search moves on.
                _logger.finest(StringUtil.getStackTrace(re));
                continue;
            }
        }

        // We come here only if the resource was not found.
        // The code above this point ensures we have at least one bundle.
        ResourceBundle rb = getEnglishBundle();
        try
        {
            // Without an English bundle, a miss returns the key unchanged, e.g. "FOO_TITLE" comes
            // back as "FOO_TITLE".
            if (rb == null)
            { return key; }
            return rb.getObject(key);
        }
        catch (MissingResourceException re)
        {
            _logger.finest(StringUtil.getStackTrace(re));
            return key;
        }
    }

    /** Retreive the default English bundle loaded.
    */
    private ResourceBundle getEnglishBundle()
    {
        ResourceBundle rb;
        OiixJarClassLoader cloader;

        // The load is tried once per instance. Any failure, including an empty list or a class
        // loader of another type, is swallowed and leaves m_oEnglishBundle null for good.
        if (!m_bEnglishLoadAttempted)
        {
            try
            {
                // Load the English version through the loader of the first bundle
                rb = (ResourceBundle) m_rb.elementAt(0);

                Class cl = rb.getClass();
                // The first bundle's class must have been loaded by an OiixJarClassLoader;
                // otherwise this cast fails and English fallback is disabled.
                cloader = (OiixJarClassLoader) cl.getClassLoader();
                rb = OiixJarResourceBundle.extractLanguageBundle(cloader, OiixLanguage.ENGLISH);
                m_oEnglishBundle = rb;
                // Appending makes the English bundle the last entry searched by getObject.
                addResourceBundle(rb);

            }
            catch (Exception ex)
            { }
            // Set after the try block so that a failed load is not retried either.
            m_bEnglishLoadAttempted = true;
        }
        return m_oEnglishBundle;
    }

    /** Search for corresponding entry in the properties files.
     * Invoke getObject() for the key. Return the corresponding value if found
     * otherwise the defVal specified.
     * @param key key we are looking for
     * @param defVal
     * @return Object object in the list of the Jar Resource Bundles.
     */
    public Object getObject(String key, Object defVal)
    {
        try
        { return getObject(key); }
        catch (MissingResourceException e)
        { return defVal; }
    }

    /** Retrieves an enumeration of the keys.
     */
    public Enumeration getKeys()
    {
        // Only one bundle's keys are listed: the English one when it loaded, otherwise the first
        // added bundle's. Keys present only in other bundles are not enumerated.
        ResourceBundle rb = getEnglishBundle();
        if (rb != null)
        { return rb.getKeys(); }
        if (m_rb.size() > 0)
        {
            rb = (ResourceBundle) m_rb.elementAt(0);
            return rb.getKeys();
        }
        return new Vector().elements();
    }

    /** Extract the JarResourceLoader bundle from the jar file specified by the
     *  jcl parameters.
     *  @param jcl the Jar Loader.
     *  @return the Resource bundle that was found in the Jar file.
     *  @exception ClassNotFoundException in case of invalid Jar File.
     *  @exception InstantiationException.
     *  @exception IllegalAccessException.
     */
    public static ResourceBundle extractBundle(OiixJarClassLoader jcl)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException
    {
        // The class name is resolved through the given loader, so each jar supplies its own
        // OiJarResourceLoader. It needs an accessible no-argument constructor and must implement
        // OiixJarResourceIF.
        Object o = jcl.loadClass("OiJarResourceLoader").newInstance();
        OiixJarResourceIF res = (OiixJarResourceIF) o;

        // Extract the properties
        return res.getJarBundle();
    }

    /** Extract the JarResourceLoader bundle from the jar file specified by the
     *  jarLoc parameters. It will open a Jar Loader and
     *  return the Jar ResourceBundle.
     *  @param jarLoc the Jar Loader or the path directory where the Jar is
     *                located
     *  @return the Resource bundle that was found in the Jar file.
     *  @exception ClassNotFoundException in case of invalid Jar File.
     *  @exception InstantiationException.
     *  @exception IllegalAccessException.
     */
    public static ResourceBundle extractBundle(String jarLoc)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException, IOException
    {
        OiixJarClassLoader jcl = OiixJarClassLoader.createLoader(jarLoc);

        Object o = jcl.loadClass("OiJarResourceLoader").newInstance();
        OiixJarResourceIF res = (OiixJarResourceIF) o;

        // Extract the properties
        return res.getJarBundle();
    }

    /** Extract the language bundle from the OiCompJarResourceLoader found
     *  through the jcl parameters.
     *  @param jcl the Jar Loader.
     *  @param l the Local
     *  @return the Resource bundle that was found in the Jar file.
     *  @exception ClassNotFoundException in case of invalid Jar File.
     *  @exception InstantiationException.
     *  @exception IllegalAccessException.
     */
    public static ResourceBundle extractLanguageBundle(OiixJarClassLoader jcl, Locale l)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException
    {
        // Same contract as extractBundle, except that the jar's OiCompJarResourceLoader must
        // implement OiixCompJarResourceIF.
        Object o = jcl.loadClass("OiCompJarResourceLoader").newInstance();
        OiixCompJarResourceIF res = (OiixCompJarResourceIF) o;

        // Extract the properties
        return res.getLanguageBundle(l);
    }

    /**
     * Loads sResBundle, or the packaged default when it is null, either through jcl or through the
     * loader of className. It then builds it with (className, locale) and returns its jar bundle.
     * Constructor lookup and invocation failures are logged and give null, while class loading
     * failures propagate.
     */
    public static ResourceBundle extractLanguageBundle(OiixJarClassLoader jcl, String sResBundle, Locale l,
                                                       String className)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException
    {
        java.lang.reflect.Constructor oConstruct;
        Class oResClass;
        Class oResBundleClass;

        if (sResBundle == null)
        { sResBundle = PACKAGED_COMP_JAR_RESOURCE_BUNDLE; }

        oResClass = null;
        oResBundleClass = null;
        // Without jcl, className must resolve through OiixJarClassLoader.getClass, and the bundle
        // class is then loaded by that class's own loader.
        if (jcl != null)
        {
            // If we have an external Jar Resource Bundle
            oResClass = jcl.loadClass(sResBundle);
        }
        else
        {
            // We have a Jar Resource Bundle in the share library
            oResBundleClass = OiixJarClassLoader.getClass(className);
            java.lang.ClassLoader cl = oResBundleClass.getClassLoader();
            oResClass = cl.loadClass(sResBundle);
        }

        // If no local specified
        if (l == null)
        { l = OiixLanguage.getDefaultLocale(); }

        // The bundle class needs a public constructor taking exactly (String, Locale); otherwise
        // NoSuchMethodException is logged and null returned.
        Class[] aoConstructArgs = { Class.forName("java.lang.String"),
            Class.forName("java.util.Locale") };

        ResourceBundle resBundle = null;

        try
        {
            oConstruct = oResClass.getConstructor(aoConstructArgs);
            Object[] aoArgs = { className, l };

            // The constructed object must implement OiixJarResourceIF; a ClassCastException here
            // is not caught.
            OiixJarResourceIF res = (OiixJarResourceIF) oConstruct.newInstance(aoArgs);

            resBundle = res.getJarBundle();
        }
        catch (NoSuchMethodException e)
        {
            _logger.warning(StringUtil.getStackTrace(e));
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            // The constructor itself threw, so the context and the underlying target exception are
            // logged rather than the wrapper.
            _logger.warning((new StringBuilder()).append("Jar class loader: ").append(jcl).toString());
            _logger.warning((new StringBuilder()).append("Locale: ").append(l).toString());
            _logger.warning((new StringBuilder()).append("className: ").append(className).toString());
            _logger.warning((new StringBuilder()).append("Error InvocationTargetException: ")
                .append(e.getTargetException().toString()).toString());
            _logger.warning(StringUtil.getStackTrace(e.getTargetException()));
        }
        catch (IllegalArgumentException e)
        {
            _logger.warning(StringUtil.getStackTrace(e));
        }

        // Null whenever one of the caught reflection failures occurred.
        return resBundle;
    }

    /** Extract the JarResourceLoader properties from the jar file specified by the
     *  jarLoc parameters. It will open a Jar Loader.
     *  It will then return the true Product Jar resource associated to that loader.
     *  @param jarLoc the Jar Loader or the path directory where the Jar is
     *                located
     *  @return the Resource bundle related to the Product Jar Loader.
     *  @exception ClassNotFoundException in case of invalid Jar File.
     *  @exception InstantiationException.
     *  @exception IllegalAccessException.
     */
    public static ResourceBundle extractCompResBundle(String jarLoc)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException, IOException
    {
        OiixJarClassLoader jcl = OiixJarClassLoader.createLoader(jarLoc);

        Object o = jcl.loadClass("OiCompJarResourceLoader").newInstance();
        OiixCompJarResourceIF res = (OiixCompJarResourceIF) o;

        // Extract the properties
        return res.getJarBundle();
    }

    /** Instantiate the OiCompJarResourceBundle class found through the
     *  given Jar Loader.
     *  @param jcl the Jar Loader
     *  @return the new OiCompJarResourceBundle instance.
     *  @exception ClassNotFoundException in case of invalid Jar File.
     *  @exception InstantiationException.
     *  @exception IllegalAccessException.
     */
    public static Object extractCompBundle(OiixJarClassLoader jcl)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException, IOException
    {
        Object o = jcl.loadClass("OiCompJarResourceBundle").newInstance();

        return o;
    }

    /**
     * Wraps externalBundle in a new chain, hands that chain to a fresh OiCompJarResourceBundle
     * from jcl, and returns the wrapper rather than the internal instance. A null externalBundle
     * gives an empty wrapper whose lookups echo the key.
     */
    public static OiixJarResourceBundle setInternalCompResBundle(OiixJarClassLoader jcl,
                                                                 ResourceBundle externalBundle)
        throws ClassNotFoundException, InstantiationException,
        IllegalAccessException, IOException
    {
        Object internalBundle = extractCompBundle(jcl);

        OiixJarResourceBundle extBundle = new OiixJarResourceBundle();
        extBundle.addResourceBundle(externalBundle);

        // Hand the wrapped external bundle to the internal one
        OiixCompJarResourceIF cRes
            = (OiixCompJarResourceIF) internalBundle;

        cRes.setJarBundle(extBundle);

        return extBundle;
    }

}
