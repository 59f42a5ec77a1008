/*
 * Implements NextGenPatching for one Oracle home: binary patch apply, OPatch rollback, and
 * regeneration, rollback and querying of libraries affected by patches. The constructor loads the
 * OPatch jars from the home's OPatch product directory into a class loader and installs it as the
 * current thread's context class loader. rollback then reaches the OPatch SDK class by name
 * through reflection. Library work goes through a LibraryGenerator created on first use and kept
 * for the object's lifetime, and failures are wrapped in NextGenPatchingException.
 */
package oracle.sysman.nextgen.impl;

import com.oracle.cie.common.JarClassLoader;
import com.oracle.cie.common.ReflectionHelper;
import com.oracle.cie.gdr.external.InventoryUtil;
import com.oracle.cie.gdr.external.LibraryGenerator;
import com.oracle.cie.gdr.external.impl.LibraryGeneratorImpl;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.nextgen.LibraryRegenerationState;
import oracle.sysman.nextgen.NextGenPatching;
import oracle.sysman.nextgen.NextGenPatchingException;
import oracle.sysman.nextgen.patching.BinaryPatchingHelper;
import oracle.sysman.oii.oiix.OiixInstallUtil;

public class NextGenPatchingImpl implements NextGenPatching
{
    /**
     * Resolved by name at call time through ReflectionHelper rather than linked at compile time.
     */
    private static final String OPATCHSDK_CLASSNAME = "oracle.opatch.OPatchSDK";
    private static final String OPATCH_JARNAME = "opatch.jar";
    private static final String OPATCH_SDK_JARNAME = "opatchsdk.jar";
    private static final String OPATCH_CLASSPATH_JARNAME = "oracle.opatch.classpath.jar";

    /**
     * Home given to the constructor; used for the OPatch lookup, binary patching and the library
     * generator.
     */
    private File _oracleHome;
    /**
     * Created lazily by getLibraryGenerator and reused for every library call on this object.
     */
    private LibraryGenerator _libraryGenerator;


    /**
     * Construction throws NextGenPatchingException when the inventory lookup fails, and it
     * replaces the calling thread's context class loader as a side effect.
     */
    public NextGenPatchingImpl(File oracleHome)
    throws NextGenPatchingException
    {

        _oracleHome = oracleHome;
        loadOPatchAPI();
    }

    /**
     * Scans the home's inventory product directories for one named OPatch, ignoring case, and
     * returns it in the inventory's own spelling; returns null when none matches.
     */
    private String getOPatchProductDir()
    throws NextGenPatchingException {
        try {
            InventoryUtil invUtil = new InventoryUtil(_oracleHome);
            Iterator iterator =invUtil.getProductDirectories().iterator();
            while(iterator.hasNext())
            {
                String prodDir =(String)iterator.next();
                if("OPatch".equalsIgnoreCase(prodDir))
                {
                    return prodDir;
                }
            }
            return null;
        }
        catch(Exception anyException)
        {
            throw new NextGenPatchingException(anyException);
        }
    }
    private void loadOPatchAPI()
    throws NextGenPatchingException
    {
        final String opatchProdDir;
        // When set, the TEST_OPATCH_LIB system property names the directory holding the OPatch
        // jars directly, and the inventory is not consulted.
        if (System.getProperty("TEST_OPATCH_LIB") != null)
        {
            opatchProdDir = System.getProperty("TEST_OPATCH_LIB");
        }
        else
        {
            String prodDir = getOPatchProductDir();
            opatchProdDir = prodDir == null ? null : new File(_oracleHome, prodDir).getPath();
        }

        // All three jars are looked up side by side in that directory, for example
        // <home>/OPatch/opatch.jar, opatchsdk.jar and oracle.opatch.classpath.jar, and joined with
        // the platform path separator into one class path.
        final String OPATCH_JAR_PATH = opatchProdDir+File.separator+ OPATCH_JARNAME;
        final String OPATCH_SDK_JAR_PATH = opatchProdDir+File.separator+ OPATCH_SDK_JARNAME;
        final String OPATCH_CLASSPATH_JAR_PATH = opatchProdDir+File.separator+ OPATCH_CLASSPATH_JARNAME;

        // Make the OPatch classes available through the context class loader
        final JarClassLoader opatchClassLoader = new JarClassLoader(OPATCH_JAR_PATH+ File.pathSeparator+
                                                                    OPATCH_SDK_JAR_PATH+File.pathSeparator+
                                                                    OPATCH_CLASSPATH_JAR_PATH,
                                                                    true);
        // Only the calling thread gets this context class loader; other threads keep their own.
        Thread.currentThread().setContextClassLoader(opatchClassLoader.load());
    }

    public boolean apply(String patchesLocation)
    throws NextGenPatchingException
    {
        try{
            return BinaryPatchingHelper.getInstance().applyBinaryPatching(patchesLocation,_oracleHome.getAbsolutePath());
        }
        catch(Exception anyException)
        {
            throw new NextGenPatchingException(anyException);
        }
    }

    public boolean rollback(String patchId)
    throws NextGenPatchingException
    {
        try
        {
            // Invokes rollback on OPatchSDK with a single string option, so patch 12345 is passed
            // as "-id 12345"; a normal return counts as success, and any exception becomes
            // NextGenPatchingException.
            ReflectionHelper.process(OPATCHSDK_CLASSNAME,
                                     null,
                                     "rollback",
                                     new Class[]{String.class},
                                     new Object[]{ "-id "+patchId});
            return true;
        }
        catch(Exception anyException)
        {
            throw new NextGenPatchingException(anyException);
        }

    }


    /**
     * Regenerates without a patch ID; the two-argument form receives null.
     */
    public boolean regenerateLibraries(Map<File,Set<String>> affectedFiles)
    throws NextGenPatchingException {
         return regenerateLibraries(affectedFiles,null);
    }

    public boolean regenerateLibraries(Map<File,Set<String>> affectedFiles, String patchID)
    throws NextGenPatchingException
    {
        try{
            return  getLibraryGenerator().regenerateLibrary(affectedFiles, patchID);
        }
        catch(Exception anyException)
        {
             throw new NextGenPatchingException(anyException);
        }
    }

    /**
     * The oracleHome argument is not used; the constructor's home applies. Each file maps to an
     * empty set in list order, and a file listed twice yields one entry.
     */
    public boolean regenerateLibraries(File oracleHome, List<File> affectedFiles)
    throws NextGenPatchingException {
       
        Map<File,Set<String>> affectedFilesMap = new LinkedHashMap<File,Set<String>>();
        for(File affectedFile: affectedFiles)
        {
            affectedFilesMap.put(affectedFile,new LinkedHashSet<String>());            
        }
        return regenerateLibraries(affectedFilesMap);
    }

    public boolean rollbackLibraries(String patchID)
    throws NextGenPatchingException {
        try
        {
            return getLibraryGenerator().rollbackLibraries(patchID);
        }
        catch(Exception anyException) {
            throw new NextGenPatchingException(anyException);
        }
    }

    /**
     * Delegates to the one-argument form; the home passed here plays no part.
     */
    public boolean rollbackLibraries(File oracleHome,String patchID)
    throws NextGenPatchingException {
        return rollbackLibraries(patchID);
    }

    /**
     * Not synchronized; the first call on this object creates the generator for the constructor's
     * home.
     */
    private LibraryGenerator getLibraryGenerator()
    {
           if (_libraryGenerator ==null)
           {
               _libraryGenerator = new LibraryGeneratorImpl(_oracleHome);
           }
        return _libraryGenerator;

    }

    public LibraryRegenerationState checkRegenerateLibraries(List<File> affectedFiles)
            throws NextGenPatchingException
    {
    	// In installer update mode nothing is queried: the caller's list is emptied in place and
    	// an empty regeneration state is returned.
    	if(OiixInstallUtil.isInstallerUpdateMode()){
    		//Specifies no libraries to regenerate
    		affectedFiles.clear();
    		Set<File> libs = new LinkedHashSet<File>(); 
			LibraryRegenerationStateImpl state = new LibraryRegenerationStateImpl();
	        state.setLibrariesToRegenerate(libs);
	        return state;
	    }
    	
    	// Otherwise each file becomes a key with an empty name set, keeping list order, and the
    	// map overload queries the generator.
    	Map<File,Set<String>> affectedFilesMap = new LinkedHashMap<File,Set<String>>();
        for(File affectedFile: affectedFiles)
        {
            affectedFilesMap.put(affectedFile,new LinkedHashSet<String>());
        }
        return checkRegenerateLibraries(affectedFilesMap); 
    }

    public LibraryRegenerationState checkRegenerateLibraries(Map<File,Set<String>> affectedFiles)
            throws NextGenPatchingException
    {
        try
        {
        	// The generator's answer becomes the set of libraries to regenerate, wrapped in a new
        	// state object on each call.
        	Set<File> libs = getLibraryGenerator().queryLibraries(affectedFiles);
			LibraryRegenerationStateImpl state = new LibraryRegenerationStateImpl();
	        state.setLibrariesToRegenerate(libs);
	        return state;
        }
        catch(Exception anyException) {
            throw new NextGenPatchingException(anyException);
        }
    }
}
