// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

import java.util.ArrayList;
import java.util.List;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.selection.Status;

/** An installed feature set in a home's registry: its state, the session that installed it, its components. */
public class FeatureInfo extends Reference
{
  private Status m_oStatus = Status.installed;
  private long m_lSession;
  private final List<ComponentInfo> m_oComponents = new ArrayList<ComponentInfo>();

  public FeatureInfo(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public Status getStatus()
  {
    return m_oStatus;
  }

  public void setStatus(Status s)
  {
    m_oStatus = s;
  }

  /** When (milliseconds) the installation that brought it in began. */
  public long getSession()
  {
    return m_lSession;
  }

  public void setSession(long l)
  {
    m_lSession = l;
  }

  public List<ComponentInfo> getComponents()
  {
    return m_oComponents;
  }
}
