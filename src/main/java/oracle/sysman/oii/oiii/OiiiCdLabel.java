/*
 * Loads a stage's CD label properties file into four fields that the getters expose. The fields
 * start as an empty label, zero sizes and no bootstrap components, and keep those values for any
 * key the file lacks.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The CD settings recorded in a stage by CD staging (cdlabel.properties): the disk label, the
 * disk size and reserved size in MB, and the bootstrap components.
 */
public class OiiiCdLabel
{
  public static final String CDLABEL_FILENAME = "cdlabel.properties";

  private String m_sLabel = "";
  private float m_fSize = 0;
  private float m_fReservedSize = 0;
  private String m_sBootStrapComp = "";

  public OiiiCdLabel()
  {
  }

  /**
   * Reads the label file of the directory.
   */
  public void readLabelFile(String sDir) throws IOException
  {
    Properties props = new Properties();
    InputStream in = new FileInputStream(new File(sDir, CDLABEL_FILENAME));
    try
    {
      props.load(in);
    }
    finally
    {
      // Closed in finally so that a failed load does not leave the file open.
      in.close();
    }
    m_sLabel = props.getProperty("LABEL", "");
    m_sBootStrapComp = props.getProperty("BOOTSTRAP_COMPS", "");
    // Sizes are parsed as floats, so SIZE=650 gives 650.0 and a missing RESERVED_SIZE gives 0.0.
    // Text that is not a number surfaces as an IOException naming the file.
    try
    {
      m_fSize = Float.parseFloat(props.getProperty("SIZE", "0"));
      m_fReservedSize = Float.parseFloat(props.getProperty("RESERVED_SIZE", "0"));
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Invalid size in " + new File(sDir, CDLABEL_FILENAME) + ": " + e.getMessage());
    }
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public float getSize()
  {
    return m_fSize;
  }

  public float getReservedSize()
  {
    return m_fReservedSize;
  }

  public String getBootStrapComp()
  {
    return m_sBootStrapComp;
  }
}
