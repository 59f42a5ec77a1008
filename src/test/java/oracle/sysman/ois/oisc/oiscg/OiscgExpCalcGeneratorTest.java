/*
 * Builds a one-query library jar on disk, registers it in the shared catalog and wraps its query
 * for a new component. It then sets the wrapper's return default to an expression holding a
 * secured variable and checks the code generated for the query call. The catalog entry is removed
 * in finally, so later tests see the catalog without it.
 */
package oracle.sysman.ois.oisc.oiscg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Code the generator writes for the queries of an expression or calculation. */
class OiscgExpCalcGeneratorTest
{
  @Test
  void aQueryWhoseDefaultHoldsASecuredVariableIsNotLogged(@TempDir Path oTmp) throws Exception
  {
    Path oJar = oTmp.resolve("homeQueries.jar");
    // Closing the JarOutputStream finishes the zip, so the jar is complete before addItem is given
    // its path.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar)))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      // The descriptor declares a single query named getHome returning String, the name findQuery
      // looks up below.
      out.write(("<LIBRARY NAME=\"homeQueries\" VER=\"1.0\" TYPE=\"QUERY\" PLAT=\"226\">"
        + "<QUERY INT_NAME=\"getHome\" NAME=\"getHome\" DESC=\"d\" RETURN=\"String\"><IMPL PLAT=\"0\" CLASS=\"q.GetHome\"/>"
        + "</QUERY></LIBRARY>").getBytes(StandardCharsets.UTF_8));
    }
    OiscfCatalog oCat = OiscfCatalog.getCatalog();
    // The returned ID is used for the alias lookup here and for removal in finally.
    OiiiLibraryID lid = oCat.addItem(1, oJar.toString());
    try
    {
      OiscsInstallComponent c = new OiscsInstallComponent();
      OiscfQueryWrapper oqw = OiscfQueryWrapper.createQueryWrapper(lid,
        OiscfQueryWrapper.findQuery(oCat.getAlias(lid), "getHome"), "q", c, null);
      OiscsVariable oPwd = new OiscsVariable("pwd", c);
      oPwd.setSecured(true);
      OiscuExpression oDef = new OiscuExpression();
      oDef.addItem(oPwd);
      oqw.getReturnType().setValue(oDef);

      // the left-hand variable is not secured, but the default value is
      String sCode = new OiscgExpCalcGenerator(c, null).getDoQuery(oqw, "r");
      // The generated call must end with a false last argument; the failure message prints the
      // whole code.
      assertTrue(sCode.contains(",false);"), sCode);
    }
    finally
    {
      oCat.remove(lid, false);
    }
  }
}
