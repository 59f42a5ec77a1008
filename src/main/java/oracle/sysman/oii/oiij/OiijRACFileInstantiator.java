/*
 * Finds the RAC files jar under the fast copy root and extracts it into the target home.
 * getRACFilesJar prefers the copy in the subdirectory named by the top level mode and falls back
 * to the copy in the root itself. instantiateList uses that jar and reports the result as a
 * boolean instead of throwing.
 */
package oracle.sysman.oii.oiij;

import java.io.File;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Puts the files a cluster (RAC) install needs into the home: the RAC files
 * jar fetched into the fast copy root (for the top level mode, else the one
 * shared by all modes) is extracted over the home.
 */
public class OiijRACFileInstantiator
{
  private static final Logger _logger = Logger.getLogger(OiijRACFileInstantiator.class.getName());

  private String m_sFastCopyRoot;
  private String m_sTLDepMode;
  private String m_sTargetHome;

  public OiijRACFileInstantiator(String sFastCopyRoot, String sTLDepMode, String sTargetHome)
  {
    m_sFastCopyRoot = sFastCopyRoot;
    m_sTLDepMode = sTLDepMode;
    m_sTargetHome = sTargetHome;
  }

  /** the RAC files jar to use; null when there is none */
  public File getRACFilesJar()
  {
    // For example, root /stage/fc and mode m first tries /stage/fc/m/ followed by the RAC files
    // jar name, converted to native path form.
    File f = new File(OiixPathOps.getNativeForm(OiixPathOps.concatPath(
               OiixPathOps.concatPath(m_sFastCopyRoot, m_sTLDepMode), OiijFastCopyConstants.RAC_FILES_JAR)));
    // isFile is false for a directory or a missing path, so either case falls through to the root
    // copy.
    if (f.isFile())
      return f;
    f = new File(OiixPathOps.getNativeForm(OiixPathOps.concatPath(m_sFastCopyRoot,
                                                                  OiijFastCopyConstants.RAC_FILES_JAR)));
    return f.isFile() ? f : null;
  }

  /** @return true when the RAC files were put in place */
  public boolean instantiateList()
  {
    File jar = getRACFilesJar();
    if (jar == null)
    {
      _logger.info("FastCopy : no RAC files to instantiate in " + m_sFastCopyRoot);
      return false;
    }
    try
    {
      // Any exception from building the extracter or from extracting is caught below and becomes
      // false, so callers only ever see a boolean.
      new OiijFastJarExtracter(jar.getPath(), m_sTargetHome, true).extract();
      _logger.info("FastCopy : RAC files of " + jar.getPath() + " put into " + m_sTargetHome);
      return true;
    }
    catch (Exception e)
    {
      _logger.warning("FastCopy : could not instantiate RAC files: " + e.getMessage());
      return false;
    }
  }
}
