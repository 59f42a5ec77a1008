package oracle.sysman.ois.oisc.oisct;

import com.sun.tools.javac.Main;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuDebug;

/**
 * This class provides a means to compile java files using the J2SE platform compiler.
 */
public class OisctCompilerTool {

    /**
     * Compile the specified java file, including those files that the specified file depends on.
     * @param sFilename The name of the file to compile.
     * @param sLocation The output location of the compilation.
     * @param sClasspath The classpath used for compilation.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String sFilename, String sLocation, String sClasspath) {
        return inCompile(sFilename, sLocation, sClasspath);
    }

    /**
     * Compile the specified java file, including those files that the specified file depends on.
     * @param sFilename The name of the file to compile.
     * @param sLocation The output location of the compilation.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String sFilename, String sLocation) {
        return inCompile(sFilename, sLocation, null);
    }

    /**
     * Compile the specified java file, including those files that the specified file depends on.
     * @return True if the compilation was successful; false otherwise
     * @param sFilename The name of the file to compile.
     */
    public boolean compile(String sFilename) {
        return inCompile(sFilename, null, null);
    }

    /**
     * Compile the specified java files, including those files that the specified file depends on.
     * @param sFilenames The names of the files to compile.
     * @param sLocation The output location of the compilation.
     * @param sClasspath The classpath used for compilation.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String[] sFilenames, String sLocation, String sClasspath) {
        return inCompile(sFilenames, sLocation, sClasspath);
    }

    /**
     * Compile the specified java files, including those files that the specified file depends on.
     * @param sFilenames The names of the files to compile.
     * @param sLocation The output location of the compilation.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String[] sFilenames, String sLocation) {
        return inCompile(sFilenames, sLocation, null);
    }

    /**
     * Compile the specified java files, including those files that the specified file depends on.
     * @param sClasspath The classpath used for compilation.
     * @param sFilenames The names of the files to compile.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String sClasspath, String[] sFilenames) {
        // The classpath comes first so this overload stays distinct from compile(String[],
        // String), which takes an output location.
        return inCompile(sFilenames, null, sClasspath);
    }

    /**
     * Compile the specified java files, including those files that the specified file depends on.
     * @param sFilenames The names of the files to compile.
     * @return True if the compilation was successful; false otherwise
     */
    public boolean compile(String[] sFilenames) {
        return inCompile(sFilenames, null, null);
    }

    /**
     * A null file name returns false without invoking the compiler.
     */
    private boolean inCompile(String sFilename, String sLocation, String sClasspath) {
        if (sFilename == null)
            return false;

        String sFilenames[] = new String[1];
        sFilenames[0] = sFilename;

        return inCompile(sFilenames, sLocation, sClasspath);
    }

    private boolean inCompile(String[] sFilenames, String sLocation, String sClasspath) {
        if (sFilenames == null)
            return false;

        //Add the output location as well as the system classpath when compiling,
        //so that the compiler can find classes in the same location
        String sDefClasspath = System.getProperty("java.class.path");

        //Append the output location onto the classpath
        if (sLocation != null)
            sDefClasspath += File.pathSeparator + sLocation;

        // Classpath order is the JVM classpath, then the output location, then the caller's
        // entries. javac takes the first match, so earlier entries win when a class appears twice.
        if (sClasspath != null)
            sDefClasspath += File.pathSeparator + sClasspath;

        // Initial capacity only; the vector grows as options and files are added.
        Vector     vArgs = new Vector(5 + sFilenames.length);

        vArgs.addElement("-classpath");
        vArgs.addElement(sDefClasspath);
        vArgs.addElement("-nowarn");
        // source and target level can be set via the COMPILE_STAGE_SOURCE system property
        String compileoption = System.getProperty("COMPILE_STAGE_SOURCE");
        // Unset or empty means 1.6. The same value is passed to both -source and -target.
        if (null == compileoption || compileoption.length() <= 0) {
            // default
            compileoption = "1.6";
        }
        vArgs.addElement("-source");
        vArgs.addElement(compileoption);
        vArgs.addElement("-target");
        vArgs.addElement(compileoption);
        // debug?
        if (!OiscuDebug.getCodeDebug()) {
            // Debug information is emitted only when code debugging is on.
            vArgs.addElement("-g:none");
        } else {
            vArgs.addElement("-g");
        }
        // Without -d, javac writes class files beside their sources.
        if (sLocation != null)
        {
            vArgs.addElement("-d");
            vArgs.addElement(sLocation);
        }

        for (int i = 0; i < sFilenames.length; i++)
            vArgs.addElement(sFilenames[i]);

        String args[] = new String[vArgs.size()];
        vArgs.copyInto(args);

        int compileReturnCode = -1;
        try {
            //Compile the java files
            compileReturnCode = Main.compile(args, new PrintWriter(System.err));
        } catch (Error error) {
            // An Error here, for example NoClassDefFoundError when javac is not on the classpath,
            // falls back to lib/tools.jar under the parent of java.home. If that also fails, the
            // original Error is rethrown, not the fallback exception.
            try {
                // Fall back to loading javac from the tools.jar next to the running JRE
                File javaHome = new File(System.getProperty("java.home"));
                URL toolsJar = new File(javaHome.getParentFile(), "lib/tools.jar").toURI().toURL();
                ClassLoader cl = new URLClassLoader(new URL[]{toolsJar});
                // The reflective call returns a boxed Integer, which is unboxed here into the
                // return code.
                compileReturnCode = (Integer) cl.loadClass("com.sun.tools.javac.Main")
                    .getMethod("compile", String[].class, PrintWriter.class)
                    .invoke(null, args, new PrintWriter(System.err));
            } catch (Exception e) {
                // just throw original error if anything goes wrong
                throw error;
            }
        }
        Runtime.getRuntime().gc();

        // javac returns 0 on success; any other code is reported as false.
        boolean ok = false;

        //Get the compile return code and if it is successful return true; otherwise return false
        if (compileReturnCode == 0) {
            ok = true;
        }

        return ok;
    }

}
