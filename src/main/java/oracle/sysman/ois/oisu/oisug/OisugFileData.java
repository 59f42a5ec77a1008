/*
 * Holds one grid row as a fixed value. The constructor stores display strings its caller has
 * already built, and getData maps a column number to one of them. The row also carries the
 * OiscsFile entries behind it, so an action on a selected row can reach the files themselves.
 */
package oracle.sysman.ois.oisu.oisug;

import java.util.Vector;

import oracle.sysman.ois.oisu.oisur.OisurIGridData;

/**
 * One row of the files grid: the files of one source name (all its
 * destinations) and the summary of their filters, recursion, destinations,
 * stage location, platforms and languages.
 */
public class OisugFileData implements OisurIGridData
{
  private Vector m_vFiles;
  private String m_sSource;
  private String m_sFilters;
  private Boolean m_bRecurse;
  private String m_sDestinations;
  private String m_sStageLocation;
  private String m_sPlatforms;
  private String m_sLanguages;

  public OisugFileData(Vector vFiles, String sSource, String sFilters, Boolean bRecurse, String sDestinations,
                       String sStageLocation, String sPlatforms, String sLanguages)
  {
    // Null file and recurse arguments become an empty vector and Boolean.FALSE, so getFiles and
    // getRecurse never return null; the strings may stay null.
    m_vFiles = vFiles == null ? new Vector() : vFiles;
    m_sSource = sSource;
    m_sFilters = sFilters;
    m_bRecurse = bRecurse == null ? Boolean.FALSE : bRecurse;
    m_sDestinations = sDestinations;
    m_sStageLocation = sStageLocation;
    m_sPlatforms = sPlatforms;
    m_sLanguages = sLanguages;
  }

  /** The OiscsFile entries of the source (one per destination). */
  public Vector getFiles()
  {
    return m_vFiles;
  }

  public String getSource()
  {
    return m_sSource;
  }

  public String getFilters()
  {
    return m_sFilters;
  }

  public Boolean getRecurse()
  {
    return m_bRecurse;
  }

  public String getDestinations()
  {
    return m_sDestinations;
  }

  public String getStageLocation()
  {
    return m_sStageLocation;
  }

  public String getPlatforms()
  {
    return m_sPlatforms;
  }

  public String getLanguages()
  {
    return m_sLanguages;
  }

  /** Columns as OisugFilesDataProcessor numbers them (0 files/source ... 6 languages). */
  public Object getData(int iColumn)
  {
    // Each constant selects its field; the source string stands for the files column.
    switch (iColumn)
    {
      case OisugFilesDataProcessor.FILES:
        return m_sSource;
      case OisugFilesDataProcessor.FILTERS:
        return m_sFilters;
      case OisugFilesDataProcessor.RECURSE:
        return m_bRecurse;
      case OisugFilesDataProcessor.DESTINATION:
        return m_sDestinations;
      case OisugFilesDataProcessor.STAGE_LOCATION:
        return m_sStageLocation;
      case OisugFilesDataProcessor.PLATFORMS:
        return m_sPlatforms;
      case OisugFilesDataProcessor.LANGUAGES:
        return m_sLanguages;
      // Any column number outside the seven constants returns the row itself, which displays as
      // the source through toString.
      default:
        return this;
    }
  }

  public String toString()
  {
    return m_sSource;
  }
}
