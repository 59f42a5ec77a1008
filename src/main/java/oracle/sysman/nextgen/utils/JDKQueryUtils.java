/*
 * Works out a Java home for the current installation and answers a few Java property queries,
 * keeping its results in static fields shared by every caller. getProperty(oracleHome, property)
 * records the home, recomputes the Java location and snapshots the running JVM's system
 * properties, then answers the query from those. The Java location is chosen in order from the
 * JAVA_HOME input, then the Java components of the features selected in an active next-gen install
 * session, then the JVM running this code. Apart from java.home, answers come from the running
 * JVM's properties, not from the located Java home.
 */
package oracle.sysman.nextgen.utils;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.cpd.FileMap;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.helpers.DistributionHelper;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.JavaHomeHelper;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixInstallUtil;

//Util that finds the JAVA Home Location and various Java properties for an Oracle Home.


public class JDKQueryUtils
{
   private final static Logger _logger =
         Logger.getLogger( JDKQueryUtils.class.getName() );

   /**
    * Static, so a value found for one home stays visible to later calls until a later load
    * replaces it.
    */
   private static String javaLoc=null;
   /**
    * Read by loadJDKHome to decide whether the install-session search runs, and used as the base
    * of the paths that search builds.
    */
   private static String oracleHomeLoc=null;
   private static Map<String,String> systemProperties=null;
 
   // Various Java properties used in methods

   public final static String JAVA_HOME="java.home";
   public final static String JAVA_VENDOR="java.vendor";
   public final static String JAVA_ARCH="java.arch";
   public final static String OS_NAME="os.name";

   private static void setOracleHome(String oracleHome1) throws GdrException {

         // A home that differs from the stored one only in letter case keeps the stored spelling;
         // loadJVMInfo still runs on every call, even for the same home.
         if (!oracleHome1.equalsIgnoreCase(oracleHomeLoc))
            oracleHomeLoc=oracleHome1;

         loadJVMInfo();

   }

   private static void loadJVMInfo() throws GdrException {
       try {
           loadJDKHome();
       } catch (Exception e) {
           throw new GdrException(e);
       }
               
       // The properties come from the JVM running this code, through its runtime MXBean.
       RuntimeMXBean runtimeBean=ManagementFactory.getRuntimeMXBean();
       systemProperties=runtimeBean.getSystemProperties();
   }

   //Method to be called to get the property
   public static String getProperty(String oracleHome, String property) throws GdrException
   {
         setOracleHome( oracleHome);
         return getProperty(property);
   }

   private static String getProperty(String property) throws GdrException{
      String value=null;


      // Each failed precondition only logs at finest level and returns null.
      if (!StringUtil.isNullOrEmpty(oracleHomeLoc))    {
        if (systemProperties!=null && !systemProperties.isEmpty()){
            if (!StringUtil.isNullOrEmpty(property))
            {
               // Property names match case-insensitively; java.home returns the located Java home
               // rather than the running JVM's java.home property.
               if (property.equalsIgnoreCase(JAVA_HOME)){
                   value=getJavaLoc();
               }else if (property.equalsIgnoreCase(JAVA_VENDOR)){
                   value=systemProperties.get(property);
                   String javaVendor = null;
                   if (null != value) {
                      // The vendor is lowercased and matched by substring in the order sun,
                      // oracle, ibm, hp or hewlett, e.g. "Oracle Corporation" becomes "oracle
                      // corporation" and yields "Oracle"; a vendor that matches none of them
                      // yields null.
                      value = value.toLowerCase();
                      if (-1 != value.indexOf("sun")) {
                         javaVendor = "Sun";
                      } else if (-1 != value.indexOf("oracle")) {
                         javaVendor = "Oracle";
                      } else if (-1 != value.indexOf("ibm")) {
                         javaVendor = "IBM";
                      } else if (-1 != value.indexOf("hp") || -1 != value.indexOf("hewlett")) {
                         javaVendor = "HP";
                      }
                   }
                   value=javaVendor;
               }else if (property.equalsIgnoreCase(JAVA_ARCH)){
                   // java.arch maps to the JVM's sun.arch.data.model value rather than to a
                   // property of that name.
                   value=systemProperties.get("sun.arch.data.model");
               }else{
                   value=systemProperties.get(property);
               }
            }else
               _logger.finest("Requested property \""+property+"\" is null or empty");
        }else
           _logger.finest("System properties are null or empty");

      }else
         _logger.finest("Oracle Home location is null or empty");


      return value;
   }

   /**
    * Static method to get the Java home location, loading it if not yet known
    *
    */
   public static String getJavaLoc() throws GdrException
   {
       // A null location triggers a load without recording a home, so only JAVA_HOME or the
       // running JVM can supply it unless getProperty recorded a home earlier; if the load still
       // finds nothing, each call loads again.
       if (null==javaLoc)
            loadJVMInfo();
      return javaLoc;
   }

   /**
    * Static Method to determine the path to JAVA_HOME \ JDK Home
    *
    */
   private static void loadJDKHome() throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException, GdrException
   {
      // Keys are "jdk", "jre" or "jrockit"; values are canonical paths.
      HashMap <String,String> javaHomes = new HashMap<String,String>();
      String javaHome = InputHandler.getInputs().getStringValue("JAVA_HOME");
      if (!StringUtil.isNullOrEmpty(javaHome, true))
      {
         // An input that is neither a JDK nor a JRE home is ignored, and the session search below
         // takes over.
         javaHome = Util.getCanonicalPath(javaHome.trim());
         if (JavaHomeHelper.isJdkHome(javaHome)) {
            javaHomes.put("jdk", javaHome);
         } else if (JavaHomeHelper.isJreHome(javaHome)) {
            javaHomes.put("jre", javaHome);
         }
      }
      if (javaHomes.isEmpty()) { //determine which jdk to look for
          if (!StringUtil.isNullOrEmpty(oracleHomeLoc)) {
              {
                 final OiicPullSession session = OiixInstallUtil.getSession();
                 _logger.finest("session=" + session);
                 if ((null != session) && (session instanceof OiicNextGenInstallAPISession)) {
                    final OiicNextGenInstallAPISession nextGenInstallAPISession = (OiicNextGenInstallAPISession)session;
                    final Installer installer = nextGenInstallAPISession.getNextGenInstaller();
                    if (null != installer) {
                       final Set<FeatureSet> features = installer.getSelectedFeatures();
                       if ((null != features) && !features.isEmpty()) {
                          for (FeatureSet feature : features) {
                             final Set<Component> components = installer.getComponents(feature);
                             if ((null != components) && !components.isEmpty()) {
                                for (Component component : components) {
                                   String type = component.getType();
                                   // Without a type, the text after the last dot of the name is
                                   // used, e.g. "x.jdk" gives "jdk"; a name that ends in a dot or
                                   // has no dot yields no type, and the component is skipped.
                                   if (null == type) { //look through component name last: XXXX.type
                                      String name = component.getName();
                                      if (null != name) {
                                         int index = name.lastIndexOf(".");
                                         if ((index > -1) && (name.length() > (index+1))) {
                                            type = name.substring(index+1);
                                         }
                                      }
                                   }
                                   if (StringUtil.isNullOrEmpty(type)) {
                                      continue;
                                   }
                                   type = type.toLowerCase();
                                   String jdk = null;
                                   // Only these three types are searched; a JRE is looked for at
                                   // the jdk/jre subpath of the component's root directory.
                                   if (type.equals("jrockit")) {
                                      jdk = "jrockit";
                                   } else if (type.equals("jre")) {
                                      jdk = "jdk" + File.separator + "jre";
                                   } else if (type.equals("jdk")) {
                                      jdk = "jdk";
                                   } else {
                                      continue;
                                   }
                                   final List<FileMap> fileMaps = component.getFileMaps();
                                   if ((null != fileMaps) && !fileMaps.isEmpty()) {
                                      for (FileMap fileMap : fileMaps) {
                                         if (fileMap.isPackaged()) {
                                            final String symbol = fileMap.getSymbol();
                                            if (null != symbol) {
                                               // The symbol is resolved to root directories through
                                               // the distribution's directory map, and only the
                                               // first one is used.
                                               final Collection<String> dirs = DistributionHelper.getInstance().getRootDirsForSymbol(installer.getDistribution().getDirectoryMap(), symbol);
                                               if ((null != dirs) && !dirs.isEmpty()) {
                                                  final String dir = dirs.iterator().next();
                                                  final File fileJava = new File(oracleHomeLoc, dir + File.separator + jdk);
                                                  if (fileJava.getCanonicalFile().exists()) {
                                                     _logger.finest("Found " + type  + " in " + fileJava.getCanonicalPath());
                                                  } else {
                                                     _logger.finest("Java home found but does not exist: " + fileJava.getCanonicalPath()); //still save it
                                                  }
                                                  // The path is recorded even when it does not exist,
                                                  // and the break stops at the first usable file map;
                                                  // a later component of the same type overwrites the
                                                  // earlier entry.
                                                  javaHomes.put(type, fileJava.getCanonicalPath());
                                                  break;
                                               }
                                            }
                                         }
                                      }
                                   }
                                }
                             }
                          }
                       }
                    }
                 }
              }
          }
      }
      // Preference is jdk, then jrockit, then jre, whichever source filled the map.
      if (javaHomes.containsKey("jdk")) {
          javaLoc= javaHomes.get("jdk");
      } else if (javaHomes.containsKey("jrockit")) {
          javaLoc= javaHomes.get("jrockit");
      } else if (javaHomes.containsKey("jre")) {
          javaLoc= javaHomes.get("jre");
      } else { //we can use the current running JVMs JRE (if it is not extracted)
          String jreLoc = System.getProperty("java.home");
          // The running JVM's java.home is used only when it is not an extracted Java home, and
          // its enclosing JDK is preferred when one is found; otherwise javaLoc keeps whatever
          // value it held before this call.
          if (!JavaHomeHelper.isExtractedJavaHome(jreLoc)) {
              String jdkLoc = JavaHomeHelper.getJdkHomeFromJreHome(jreLoc);
              if (jdkLoc != null) {
                  javaLoc = jdkLoc;
              } else {
                  javaLoc = jreLoc;
              }
          } else {
              _logger.warning("Can't determine Java Home: only candidate is the executing extracted JVM: " + jreLoc);
          }
      }
   }
}
