/*
 * Writes a tool spec with a PORT argument and a DEINSTALL section, builds a post-install tool from
 * it, and checks the install and deinstall launch modes read from the file. It also checks that
 * writing the PORT argument back keeps its install and deinstall session levels. The second test
 * builds a tool from a name and description, gives one platform a location holding a variable, and
 * checks that renaming the variable changes only that token.
 */
package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A configuration tool read from its spec file, as the packaging tool's config tool dialog reads
 * it, and its arguments written back as the component's text keeps them.
 */
class OiscsPostInstallToolTest
{
  @TempDir
  Path m_oTmp;

  @Test
  void specFileKeepsSessionLevelsAndLaunchModesOnTheWayBack() throws Exception
  {
    Path oSpec = Files.writeString(m_oTmp.resolve("tool.ini"), String.join("\n",
      "[General]", "Version=1.7", "Name=Tool", "Description=A tool", "Type=Java", "Platforms=linux64",
      "Arguments=PORT,DEINSTALL", "Launch=askUser", "",
      "[Command]", "cmd_JAVA=sample.Main", "",
      "[PORT]", "Name=Port", "Description=The port", "Switch=-port", "Platforms=ALL_PLATFORMS",
      "Install_Session=OS", "Deinstall_Session=OS", "Clone_Session=NA", "AddNode_Session=NA", "Type=STRING",
      "Interactive_Install_value=1521", "Interactive_Deinstall_value=1521", "Silent_Install_value=1521",
      "Silent_Deinstall_value=1521", "",
      "[DEINSTALL]", "Switch=-deinstall", "Platforms=ALL_PLATFORMS", "InvokeAtDeinstall=true", "Launch=auto", ""));

    OiscsPostInstallTool oTool = new OiscsPostInstallTool(oSpec.toString(), new OiscsInstallComponent(), "tool");

    // the DEINSTALL section's launch is the deinstall one; the install launch stays askUser
    assertEquals(OiscsPostInstallTool.NEVER_AUTOLAUNCH, oTool.getAutoLaunch());
    assertEquals(OiscsPostInstallTool.ALWAYS_DEINSTALL_AUTOLAUNCH, oTool.getAutoLaunchForDeinstall());

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    // Only the PORT section is written, under the tool name passed as the last argument.
    oTool.generateArguments(pw, "PORT", "tool");
    pw.flush();
    // Each expected line includes System.lineSeparator(), so the match checks the line ending as
    // well as the value.
    assertTrue(sw.toString().contains("Install_Session=OS" + System.lineSeparator()), sw.toString());
    assertTrue(sw.toString().contains("Deinstall_Session=OS" + System.lineSeparator()), sw.toString());
  }

  @Test
  void renamingAVariableInAPlatformLocationKeepsTheRestOfThePath() throws Exception
  {
    OiscsPostInstallTool oTool = new OiscsPostInstallTool("Tool", "A tool");
    oTool.addSupportedPlats(46);
    oTool.setPlatformLocation(46, "%TOOL_HOME%/bin");
    // The old variable and the new name are passed; %TOOL_HOME% becomes %NEW_HOME% while /bin
    // stays.
    oTool.changingIdenName(new OiscsVariable("TOOL_HOME"), "NEW_HOME");
    assertEquals("%NEW_HOME%/bin", oTool.getPlatformLocation(46));
  }
}
