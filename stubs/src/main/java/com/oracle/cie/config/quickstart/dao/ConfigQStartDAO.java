// Stand-in for the maker's quick-start configuration tool (written from this project's calls).
// Uses only JDK classes (it is loaded with no parent class loader).
package com.oracle.cie.config.quickstart.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A quick-start template. The template file is a properties file:
 *
 * <pre>
 * distribution.name=WebLogic Server
 * distribution.version=12.2.1.0.0
 * featureSets=wls_core:12.2.1.0.0,samples:12.2.1.0.0
 * </pre>
 *
 * Running it ({@link #execute}) stands in for the configuration: it appends a record of the run
 * (the template, whether it was selectable, the feature sets) to
 * &lt;home&gt;/cfgtoollogs/quickstart/quickstart.log.
 */
public class ConfigQStartDAO
{
  private final File m_oHome;
  private final File m_oFile;
  private final String m_sDistName;
  private final String m_sDistVersion;
  private final String[] m_asFeatureSets;

  ConfigQStartDAO(String sOracleHome, String sQStartFile) throws IOException
  {
    m_oHome = new File(sOracleHome);
    m_oFile = new File(sQStartFile);
    Properties p = new Properties();
    InputStream in = new FileInputStream(m_oFile);
    try
    {
      p.load(in);
    }
    finally
    {
      in.close();
    }
    m_sDistName = p.getProperty("distribution.name");
    m_sDistVersion = p.getProperty("distribution.version");
    List<String> fs = new ArrayList<String>();
    for (String s : p.getProperty("featureSets", "").split(","))
    {
      if (s.trim().length() > 0)
        fs.add(s.trim());
    }
    m_asFeatureSets = fs.toArray(new String[fs.size()]);
  }

  public String getDistributionName()
  {
    return m_sDistName;
  }

  public String getDistributionVersion()
  {
    return m_sDistVersion;
  }

  /** The feature sets of the template, each "name:version". */
  public String[] getFeatureSets()
  {
    return m_asFeatureSets.clone();
  }

  /** The log the runs are recorded in. */
  public File getLogFile()
  {
    return new File(m_oHome, "cfgtoollogs" + File.separator + "quickstart" + File.separator + "quickstart.log");
  }

  /**
   * Runs the template for the home.
   *
   * @param bSelectable whether the last installation brought feature sets of the template
   * @param asInstalledFeatureSets those feature sets ("name:version"), or null
   */
  public void execute(boolean bSelectable, String[] asInstalledFeatureSets) throws IOException
  {
    File log = getLogFile();
    log.getParentFile().mkdirs();
    Writer w = new OutputStreamWriter(new FileOutputStream(log, true), StandardCharsets.UTF_8);
    try
    {
      StringBuilder sb = new StringBuilder();
      if (asInstalledFeatureSets != null)
      {
        for (String s : asInstalledFeatureSets)
          sb.append(sb.length() == 0 ? "" : ",").append(s);
      }
      w.write(new Date() + " template=" + m_oFile.getAbsolutePath() + " distribution=" + m_sDistName + ":"
          + m_sDistVersion + " selectable=" + bSelectable + " featureSets=" + sb + System.lineSeparator());
    }
    finally
    {
      w.close();
    }
  }
}
