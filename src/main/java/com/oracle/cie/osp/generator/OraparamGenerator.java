/*
 * Writes two start-up files under a shiphome's first disk: install/oraparam.ini, with an [Oracle]
 * section, and stage/shiphomeproperties.xml, with the same name, version and platform as
 * attributes. Both generate methods go through write. The DistributionInfo form never writes
 * GDR_LOCATION, and the other form always overwrites. Each file is written as UTF-8 after its
 * directory is made, and any I/O failure is rethrown as an OraparamException whose cause is the
 * original exception.
 */
package com.oracle.cie.osp.generator;

import com.oracle.cie.gdr.dao.di.DistributionInfo;
import com.oracle.cie.gdr.utils.OraparamException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes the start-up files of a staged shiphome: Disk1/install/oraparam.ini (read by the
 * installer when it starts: [Oracle] DISTRIBUTION_NAME, DISTRIBUTION_VERSION, PLATFORM and where
 * the distribution's metadata is) and Disk1/stage/shiphomeproperties.xml.
 */
public class OraparamGenerator
{
  static final String INSTALL_DIR = "install";
  static final String STAGE_DIR = "stage";
  static final String ORAPARAM = "oraparam.ini";
  static final String SHIPHOME_PROPERTIES = "shiphomeproperties.xml";

  /**
   * @param oInfo the distribution staged
   * @param fDisk1 the first disk of the shiphome
   * @param sPlatform the platform(s) staged
   * @param bKeepExisting true to leave files that already exist
   */
  public static void generate(DistributionInfo oInfo, File fDisk1, String sPlatform, boolean bKeepExisting)
      throws OraparamException
  {
    // A null distribution is reported the same way as a write failure: an OraparamException caused
    // by an IOException.
    if (oInfo == null)
      throw failure(new IOException("No distribution to write oraparam.ini for"));
    write(fDisk1, oInfo.getName(), oInfo.getVersion(), sPlatform, null, bKeepExisting);
  }

  /**
   * @param fGdrDir where the distribution's metadata is; written relative to Disk1 when inside it
   */
  public static void generate(File fGdrDir, String sName, String sVersion, File fDisk1, String sPlatform)
      throws OraparamException
  {
    write(fDisk1, sName, sVersion, sPlatform, fGdrDir, false);
  }

  private static void write(File fDisk1, String sName, String sVersion, String sPlatform, File fGdrDir,
                            boolean bKeepExisting) throws OraparamException
  {
    // Every path below is built from fDisk1, so without it nothing can be written.
    if (fDisk1 == null)
      throw failure(new IOException("No shiphome location"));
    File fIni = new File(new File(fDisk1, INSTALL_DIR), ORAPARAM);
    File fProps = new File(new File(fDisk1, STAGE_DIR), SHIPHOME_PROPERTIES);
    try
    {
      // With bKeepExisting, each file is checked on its own, so an existing oraparam.ini is kept
      // while a missing properties file is still written.
      if (!(bKeepExisting && fIni.exists()))
      {
        PrintWriter pw = open(fIni);
        pw.println("[Oracle]");
        // The name is quoted but the version and platform are not; a null value writes an empty
        // one.
        pw.println("DISTRIBUTION_NAME=\"" + value(sName) + "\"");
        pw.println("DISTRIBUTION_VERSION=" + value(sVersion));
        pw.println("PLATFORM=" + value(sPlatform));
        // For example, Disk1 /s/Disk1 and metadata /s/Disk1/stage/gdr give
        // GDR_LOCATION="stage/gdr"; metadata outside Disk1 keeps its absolute path.
        if (fGdrDir != null)
          pw.println("GDR_LOCATION=\"" + relative(fDisk1, fGdrDir) + "\"");
        pw.close();
        // PrintWriter hides I/O errors, so the error flag is checked after close to catch a failed
        // write or flush.
        if (pw.checkError())
          throw new IOException("Cannot write " + fIni);
      }
      if (!(bKeepExisting && fProps.exists()))
      {
        PrintWriter pw = open(fProps);
        pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // Values go into double-quoted attributes, so they are escaped.
        pw.println("<SHIPHOME_PROPERTIES DISTRIBUTION_NAME=\"" + xml(value(sName)) + "\" DISTRIBUTION_VERSION=\""
                   + xml(value(sVersion)) + "\" PLATFORM=\"" + xml(value(sPlatform)) + "\"/>");
        pw.close();
        if (pw.checkError())
          throw new IOException("Cannot write " + fProps);
      }
    }
    catch (IOException e)
    {
      throw failure(e);
    }
  }

  private static PrintWriter open(File f) throws IOException
  {
    // If the directory cannot be made, the FileOutputStream below fails with
    // FileNotFoundException, which is an IOException.
    f.getParentFile().mkdirs();
    return new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
  }

  private static String value(String s)
  {
    return s == null ? "" : s;
  }

  private static String relative(File fBase, File f)
  {
    // The appended separator keeps a sibling such as /s/Disk10 from being taken as inside
    // /s/Disk1.
    String sBase = fBase.getAbsolutePath() + File.separator;
    String s = f.getAbsolutePath();
    // Backslashes become forward slashes, so a Windows path reads the same way as a Unix one.
    return (s.startsWith(sBase) ? s.substring(sBase.length()) : s).replace('\\', '/');
  }

  private static String xml(String s)
  {
    // The & is replaced first, so the entities added by the later replacements are not escaped
    // again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

  private static OraparamException failure(Exception e)
  {
    // The exception has no message of its own; the details are in its cause.
    OraparamException oEx = new OraparamException();
    oEx.initCause(e);
    return oEx;
  }
}
