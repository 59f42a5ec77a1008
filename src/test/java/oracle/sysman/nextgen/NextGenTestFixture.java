/*
 * Writes the files the next-gen installer jobs start from (ship home, action libraries, inventory
 * pointer, prerequisite checks, patch) and runs a main class in a child JVM, returning its exit
 * code and merged output as a Run. The writers only create directories and overwrite files, so
 * calling one again on the same directory replaces what it wrote. runMain points the child's temp,
 * scratch and user home at one scratch directory and reads its output on a separate thread while
 * waiting, so a chatty child cannot block on a full pipe.
 */
package oracle.sysman.nextgen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Files the next-gen installer jobs start from (a ship home, an inventory pointer, a patch) and a
 * child virtual machine to run a job in, so that the installer's process-wide state stays there.
 */
public final class NextGenTestFixture
{
  /**
   * Only static helpers; no instances.
   */
  private NextGenTestFixture()
  {
  }

  /**
   * A ship home of distribution dist 1.0 (install type Complete: feature set fs1 1.0) with the
   * component oracle.core 1.0: bin/tool.sh, and with bFrench a French file map msg/fr.msg.
   */
  public static Path writeStage(Path oDir, boolean bFrench) throws IOException
  {
    // The jars go in DataFiles; compDef.xml is written to its parent, the component's version
    // folder.
    Path comp = Files.createDirectories(oDir.resolve("Components/oracle.core/1.0/DataFiles"));
    Files.createDirectories(oDir.resolve("distributions"));
    Files.createDirectories(oDir.resolve("featuresets"));
    Files.writeString(oDir.resolve("distributions/dist_1.0.xml"),
        "<distribution name=\"dist\" version=\"1.0\"><installType name=\"Complete\" default=\"true\">"
        + "<featureSet name=\"fs1\" version=\"1.0\"/></installType></distribution>");
    Files.writeString(oDir.resolve("featuresets/fs1_1.0.xml"),
        "<featureSet name=\"fs1\" version=\"1.0\"><component name=\"oracle.core\" version=\"1.0\"/></featureSet>");
    // Without bFrench this is empty, so compDef.xml holds just the one file map and filegroup2.jar
    // is not written.
    String fr = bFrench ? "<fileMap source=\"filegroup2.jar\" locales=\"fr\"><dir dest=\"msg\"><file dest=\"fr.msg\"/></dir></fileMap>" : "";
    Files.writeString(comp.getParent().resolve("compDef.xml"),
        "<component name=\"oracle.core\" version=\"1.0\"><fileMap source=\"filegroup1.jar\"><dir dest=\"bin\">"
        + "<file dest=\"tool.sh\"/></dir></fileMap>" + fr + "</component>");
    writeJar(comp.resolve("filegroup1.jar"), "bin/tool.sh", "echo hi\n");
    if (bFrench)
      writeJar(comp.resolve("filegroup2.jar"), "msg/fr.msg", "bonjour\n");
    // Returning the directory lets a caller rewrite an existing stage, as NextGenInstallerImplTest
    // does to add French to it.
    return oDir;
  }

  /**
   * Puts action libraries into a ship home as the packaging tool stages them: each library's jar
   * (its library.xml, from the stand-in libraries' resources) as Actions/lib/version/1/lib.jar,
   * all listed in the ship home's libs.xml.
   */
  public static void writeActionLibraries(Path oStage, String... asLibs) throws IOException
  {
    // libs.xml is built in memory and written once at the end, so a single call must name every
    // library the stage needs.
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<LIB_LIST><ACTION_LIST>\n");
    for (String sLib : asLibs)
    {
      String sXml;
      try (InputStream in = NextGenTestFixture.class.getResourceAsStream("/ouilibs/" + sLib + "/library.xml"))
      {
        sXml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      // The pattern needs NAME, then VER, then PLAT later in the same line, because "." does not
      // match a newline here. A match of NAME="L" VER="1.2" PLAT="p" for resource folder lib gives
      // Actions/lib/1.2/1/lib.jar: the path uses the folder name, while the listing uses the
      // captured NAME.
      Matcher m = Pattern.compile("<LIBRARY NAME=\"([^\"]*)\" VER=\"([^\"]*)\".*?PLAT=\"([^\"]*)\"").matcher(sXml);
      if (!m.find())
        throw new IOException("No library in the resource of " + sLib);
      String sRel = "Actions/" + sLib + "/" + m.group(2) + "/1/" + sLib + ".jar";
      Files.createDirectories(oStage.resolve(sRel).getParent());
      // The library jar holds the same library.xml the listing was built from.
      writeJar(oStage.resolve(sRel), "library.xml", sXml);
      // REP_VER and MIN_INST_VER are the same fixed values for every library; only name, version,
      // platform and location vary.
      sb.append("<LIB NAME=\"").append(m.group(1)).append("\" VER=\"").append(m.group(2))
        .append("\" REP_VER=\"0.0\" MIN_INST_VER=\"0\" PLAT=\"").append(m.group(3))
        .append("\" INV_LOC=\"").append(sRel).append("\"/>\n");
    }
    // The query and dialog lists are always written empty.
    Files.writeString(oStage.resolve("libs.xml"), sb.append("</ACTION_LIST><QUERY_LIST/><DIALOG_LIST/></LIB_LIST>\n"));
  }

  /**
   * Writes a jar with one UTF-8 entry; Files.newOutputStream truncates an existing file, so the
   * jar is replaced, not appended to.
   */
  private static void writeJar(Path oJar, String sEntry, String sText) throws IOException
  {
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar)))
    {
      out.putNextEntry(new JarEntry(sEntry));
      out.write(sText.getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
  }

  /** An inventory pointer file naming the central inventory oDir/inv, owned by the group of oDir. */
  public static Path writePointer(Path oDir) throws IOException
  {
    Files.createDirectories(oDir);
    // The group is read as a POSIX attribute, so on a file system without POSIX attributes this
    // call throws UnsupportedOperationException.
    String group = Files.readAttributes(oDir, PosixFileAttributes.class).group().getName();
    // Returns the pointer file's path, which callers pass as -invPtrLoc or as a system property.
    return Files.writeString(oDir.resolve("oraInst.loc"), "inventory_loc=" + oDir.resolve("inv") + "\ninst_group=" + group + "\n");
  }

  /**
   * Prerequisite checks in oDir (prerequisite.properties): entry point oracle.server checks that the
   * operating system's version is a certified one, that of this machine.
   */
  public static Path writePrereqConfig(Path oDir) throws IOException
  {
    Files.createDirectories(oDir);
    // The properties file names the two other files by relative name, so all four files must share
    // oDir.
    Files.writeString(oDir.resolve("prerequisite.properties"), "prerequisite_input=prereqs.xml\nrulemap=rulemap.xml\n");
    Files.writeString(oDir.resolve("rulemap.xml"), "<RULEMAP><RULESET NAME=\"OS\"><RULE NAME=\"CertifiedVersions\""
        + " CLASS=\"oracle.sysman.oip.oipc.oipcz.OipczOSChecks\" METHOD=\"checkCertifiedOSVersions\"/></RULESET></RULEMAP>");
    // The certified list holds exactly the current platform and os.version, so the OS check passes
    // on whichever machine runs it.
    Files.writeString(oDir.resolve("refhost.xml"), "<CERTIFIED_SYSTEMS><OPERATING_SYSTEM PLATID=\""
        + OiixPlatform.getCurrentPlatform() + "\"><VERSION VALUE=\"" + System.getProperty("os.version")
        + "\"/></OPERATING_SYSTEM></CERTIFIED_SYSTEMS>");
    Files.writeString(oDir.resolve("prereqs.xml"), "<PREREQUISITES><PREREQUISITE_SET NAME=\"oracle.server\">"
        + "<CHECK NAME=\"OSThis\" RULESET=\"OS\" RULE=\"CertifiedVersions\" REFFILE=\"refhost.xml\"/>"
        + "</PREREQUISITE_SET></PREREQUISITES>");
    return oDir;
  }

  /** A patch (id, fixing oracle.core 1.0) that puts sText into the home's file sRel. */
  public static Path writePatch(Path oDir, String sId, String sRel, String sText) throws IOException
  {
    Path files = Files.createDirectories(oDir.resolve("files"));
    // uniqueId is id with a 9 in front, so id 123 gives uniqueId 9123; the patch names oracle.core
    // 1.0, the component writeStage installs.
    Files.writeString(oDir.resolve("patch.xml"), "<patch id=\"" + sId + "\" uniqueId=\"9" + sId + "\" description=\"fix\">"
        + "<component name=\"oracle.core\" version=\"1.0\"/><bug id=\"" + sId + "\"/></patch>");
    // sRel may hold folders; they are created under files before the text is written.
    Path f = files.resolve(sRel);
    Files.createDirectories(f.getParent());
    Files.writeString(f, sText);
    return oDir;
  }

  /** What a child virtual machine did: its exit code and its output (with the errors). */
  public static final class Run
  {
    public final int exit;
    public final String output;

    Run(int iExit, String sOutput)
    {
      exit = iExit;
      output = sOutput;
    }
  }

  /**
   * Runs the main of the class in a child virtual machine with this class path, the system
   * properties ("name=value") and the arguments; its scratch files go to oScratch.
   */
  public static Run runMain(Class<?> oMain, Path oScratch, List<String> props, String... args) throws Exception
  {
    // Runs the class by its binary name, which the child finds on the same class path.
    return runMain(oMain.getName(), oScratch, props, args);
  }

  /** As runMain of a class, for a class name or a source file (a program run from its source). */
  public static Run runMain(String sMain, Path oScratch, List<String> props, String... args) throws Exception
  {
    // The child uses the JVM running this code; a .java file as sMain is run by the launcher's
    // source-file mode.
    List<String> cmd = new ArrayList<String>();
    cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
    cmd.add("-Djava.awt.headless=true");
    // Temp, installer scratch and user home all point at oScratch, so the child's files stay in
    // the test's directory.
    cmd.add("-Djava.io.tmpdir=" + oScratch);
    cmd.add("-Doracle.installer.scratchPath=" + oScratch);
    cmd.add("-Duser.home=" + oScratch);
    // Each entry "name=value" becomes -Dname=value and comes before the main class, so the child
    // JVM reads it as a system property and not as a program argument.
    for (String p : props)
      cmd.add("-D" + p);
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(sMain);
    cmd.addAll(Arrays.asList(args));
    // The working directory must exist before start, or ProcessBuilder fails with an IOException.
    Files.createDirectories(oScratch);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).directory(oScratch.toFile()).start();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Output is drained while waiting; without this a child that writes more than the pipe holds
    // would block and run into the timeout.
    Thread reader = new Thread(() -> copy(p.getInputStream(), buf));
    reader.start();
    // After 120 seconds the child is killed and the run counts as a failure.
    if (!p.waitFor(120, TimeUnit.SECONDS))
    {
      p.destroyForcibly();
      throw new AssertionError("The child run of " + sMain + " did not end");
    }
    // Joining the reader makes sure all output is in buf before it is decoded.
    reader.join();
    return new Run(p.exitValue(), buf.toString(StandardCharsets.UTF_8));
  }

  private static void copy(InputStream in, OutputStream out)
  {
    try
    {
      // A read error ends the copy quietly; whatever was copied before it stays in the output.
      in.transferTo(out);
    }
    catch (IOException e)
    {
      // the child ended
    }
  }
}
