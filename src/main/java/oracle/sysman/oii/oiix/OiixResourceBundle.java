package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 *  The OiixResourceBundle class provides a wait to access Resource bundles on disk. Other methods
 *  provide a mechanisim to access a languange independent value for a key. 
 * </p>
 */


public class OiixResourceBundle {
    
    private static final Logger _logger = Logger.getLogger(OiixResourceBundle.class.getName());
    
    /**
     * Separator between the key and the resource class name in a fully qualified resource spec.
     */
    private static final String RESOURCE_FIELD_SEPARATOR = "@";

    /**
     * Returns the font to be used by the dialogs.  The font can be overridden
     * using the property <code>oracle.installer.font</code>.
     * @return Font for installers
     */
    public static String getFont() {
      return System.getProperty("oracle.installer.font",getString("S_DEFAULT_FONT"));
    }
    /**
     * Get the string from the Resource bundle for the given key identifier.
     * 
     * @param       sResourceClass  Resource class where the string resides
     * @param       sKey            Key corresponding to the string
     * @return      String          The string
     */
     public static String getString(String sResourceClass, String sKey)  
     {
         String str=null;
         
         // Lookup order: the default loader, then jar extraction, then the class loader of the
         // resource class. A MissingResourceException from any of these, or from the key lookup,
         // falls through to the English lookup below.
         try
         {
             ResourceBundle rb = null;
             
             try
             {
                 // first of all let's try with current loader... 
                 rb = ResourceBundle.getBundle(sResourceClass);
             }
             catch (MissingResourceException ex)
             {
                 // The default loader failed, so try extracting the bundle from the jar first,
                 // then fall back to the class loader of the resource class.
                 
                 if (_logger.isLoggable(Level.FINEST)) {
                     
                     _logger.finest("Resource bundle not found for prereq Jar using default classloader. Switching to custom loading method with classloader from " + sResourceClass);}
                 
                 // First try Jar based search. 
                 try
                 {
                    // Jar extraction gets only the resource class name and null for the other
                    // arguments.
                    rb = OiixJarResourceBundle.extractLanguageBundle (
                                             null,
                                             null,
                                             null,
                                             sResourceClass) ;
                 } 
                 catch(ClassCastException cce)
                 {                
                     // A ClassCastException from extraction takes the same class-loader fallback
                     // as a ClassNotFoundException.
                     if (_logger.isLoggable(Level.FINEST))
                     {                       
                         _logger.finest("Standalone prereq checker failed to find resource bundle. Switching to default loading method with classloader from " + sResourceClass);}
                     
                     try
                     {
                         // Loads the resource class itself, so the bundle is searched through the
                         // loader that defined it, with the default locale.
                         Class clazz = OiixJarClassLoader.getClass(sResourceClass);
                         ClassLoader cl = clazz.getClassLoader();
                         rb = ResourceBundle.getBundle(sResourceClass, OiixLanguage.getDefaultLocale(), cl);
                     }
                     catch (ClassNotFoundException cnfe)
                     {
                         if (_logger.isLoggable(Level.FINEST))
                             _logger.finest(StringUtil.getStackTrace(cnfe));
                         
                         // nothing worked... so give up, despite the embarassment ;-)!
                         throw ex;
                     }
                 }
                 catch (ClassNotFoundException cnfe)
                 {                
                     if (_logger.isLoggable(Level.FINEST))
                     {
                         
                         _logger.finest("Installer prereq checker failed to find resource bundle. Switching to default loading method with classloader from " + sResourceClass);}
                     
                     try
                     {
                         Class clazz = OiixJarClassLoader.getClass(sResourceClass);
                         ClassLoader cl = clazz.getClassLoader();
                         rb = ResourceBundle.getBundle(sResourceClass, OiixLanguage.getDefaultLocale(), cl);
                     }
                     catch (ClassNotFoundException cnfe2)
                     {
                         if (_logger.isLoggable(Level.FINEST))
                             _logger.finest(StringUtil.getStackTrace(cnfe2));

                         // nothing worked... so give up, despite the embarassment ;-)!
                         throw ex;
                     }
                 }
                 catch (InstantiationException ex2)
                 {
                     // Instantiation and access failures rethrow the original
                     // MissingResourceException, which the outer catch turns into an English
                     // lookup.
                     throw ex;
                 }
                 catch (IllegalAccessException ex2)
                 {
                     throw ex;
                 }
             }
             // A missing key also throws MissingResourceException and so also falls back to
             // English.
             str = rb.getString(sKey);
         }
         catch (MissingResourceException ex)
         {
             str = getEnglishString(sResourceClass, sKey);
         }
         return str;
     } //public static String getString(String sResourceClass, String sKey)    

    
     /**
      * Looks the key up with DEFAULT_LOCALE. On a miss it retries through getString on
      * OiirRuntimeRes. The key itself is returned only when the class already is OiirRuntimeRes.
      * If the key is found nowhere, "S_X" in any class yields "S_X".
      */
     public static String getEnglishString(String sResourceClass, String sKey) 
     {
         String str = null;
         try
         {
             str = getEnglishBundle(sResourceClass).getString(sKey);

         }
         catch (MissingResourceException mse)
         {
             // The English resource was not found, so search again in OiirRuntimeRes
             // (the failsafe bundle); if it is not found there either, return the key itself.
             if(!sResourceClass.equals("oracle.sysman.oii.oiir.OiirRuntimeRes"))
             {
                 // The recursion ends here: the nested call's English fallback is on
                 // OiirRuntimeRes, so it takes the else branch.
                 str = getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sKey);                                          
             }
             else
             {
                 // end-of-the-road. return key at this point.
                 str = sKey;
             }
         }
         return str;
     }

     /**
      * If both the DEFAULT_LOCALE lookup and jar extraction fail, the first
      * MissingResourceException is rethrown, not the extraction error.
      */
     private static ResourceBundle getEnglishBundle(String sResourceClass)
     {
        ResourceBundle rb = null;
         try {
			rb =  ResourceBundle.getBundle(sResourceClass, OiixLanguage.DEFAULT_LOCALE);
		} catch (MissingResourceException e) {
			try {
				rb =  OiixJarResourceBundle.extractLanguageBundle(null, null, OiixLanguage.DEFAULT_LOCALE, sResourceClass);
			} catch (ClassNotFoundException ex) {
			     // nothing worked... so give up, despite the embarassment ;-)!
	             throw e;

			} catch (InstantiationException ex2) {
			     // nothing worked... so give up, despite the embarassment ;-)!
	             throw e;

			} catch (IllegalAccessException ex2) {
			     // nothing worked... so give up, despite the embarassment ;-)!
	             throw e;

			} 
		}
        return rb;
     }

    /**
     * Get the string from the Resource bundle for the given key identifier and parameter replaced.
     * If the string cannot be formatted, the key itself is returned.
     * 
     * @param sResourceClass Resource class where the string resides
     * @param sKey Key corresponding to the string
     * @param oParams Objects to replace parameters in the resources with
     * @return Formatted String
     */
    public static String getString(String sResourceClass, String sKey, Object[] oParams) {
        String str = null;

        try {
            // If formatting throws IllegalArgumentException, the bare key is returned, not the
            // unformatted resource text.
            str = MessageFormat.format(getString(sResourceClass, sKey), oParams);
        } catch (IllegalArgumentException aex) {
            str = sKey;
        }
        return str;
    }

    /**
     * Returns string for a fully qualified resource spec. A fully qualified
     * resource spec has following form: key_name@fully_qualifed_classname
     * If the class name in the resource spec is not qualified then the following
     * resource class name is assumed as the default one.
     * oracle.sysman.oii.oiir.OiirRuntimeRes
     * @param sResourceSpec is an unique resource identifier
     * @return String representing the resource
     */
    public static String getStringFromFullyQualifiedID(String sResourceSpec) {
        String key = getKey(sResourceSpec);
        String sResourceClassName = getResourceClassName(sResourceSpec);
        return getString(sResourceClassName, key);
    }

    /**
     * Returns a parameterized string for a fully qualified resource spec.
     * A fully qualified resource spec has following form:
     * key_name@fully_qualified_classname
     * If the class name in the resource spec is not qualified then the following
     * resource class name is assumed as the default one.
     * oracle.sysman.oii.oiir.OiirRuntimeRes
     * @param sResourceSpec is an unique resource identifier
     * @return String representing the resource
     */
    public static String getStringFromFullyQualifiedID(String sResourceSpec, Object[] pIDVect) {
        String key = getKey(sResourceSpec);
        String sResourceClassName = getResourceClassName(sResourceSpec);
        return getString(sResourceClassName, key, pIDVect);
    }

    private static String getKey(String sResourceSpec) {
        String key = sResourceSpec;
        int iDelim = sResourceSpec.indexOf(RESOURCE_FIELD_SEPARATOR);
        if (iDelim != -1) {
            key = sResourceSpec.substring(0, iDelim);
        }
        return key;
    }

    /**
     * Uses text after the first "@". "A@B@C" gives "B@C"; with no "@", OiirRuntimeRes is used.
     */
    private static String getResourceClassName(String sResourceSpec) {
        String sResourceClassName = "oracle.sysman.oii.oiir.OiirRuntimeRes";
        int iDelim = sResourceSpec.indexOf(RESOURCE_FIELD_SEPARATOR);
        if (iDelim != -1) {
            sResourceClassName = sResourceSpec.substring(iDelim + 1);
        }
        return sResourceClassName;
    }
    
    /**
     * Synchronized on the class object, while the overloads that take a resource class are not.
     */
    public static synchronized String getString(String sKey) 
    {
        return getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sKey);
    }

    public static synchronized String getString(String sKey, Object[] oParams) 
    {
        String str = null;
        try 
        {
                // On IllegalArgumentException from formatting, the key is returned.
                str = MessageFormat.format(getString(sKey), oParams);
        } 
        catch (IllegalArgumentException aex) 
        {
                str = sKey;
        }
        return str;
    }

    public static ResourceBundle getBundle() 
    {
        return getBundle("oracle.sysman.oii.oiir.OiirRuntimeRes");
    }
    /**
     * Has no fallback: a MissingResourceException reaches the caller, unlike getString.
     */
    public static ResourceBundle getBundle(String sResourceClass) 
    {
        return ResourceBundle.getBundle(sResourceClass);
    }
    private static ResourceBundle getEnglishBundle() {
        return getEnglishBundle("oracle.sysman.oii.oiir.OiirRuntimeRes");
    }
    
    /**
     * Get the English string for the given key identifier.
     * The domain is oracle.sysman.oii.oiir.OiirRuntimeRes.
     * 
     * @param sKey Key corresponding to the string
     * @return String The string
     */
    private static String getEnglishString(String sKey) 
    {
        return getEnglishString("oracle.sysman.oii.oiir.OiirRuntimeRes", sKey);
    } 
        
}
