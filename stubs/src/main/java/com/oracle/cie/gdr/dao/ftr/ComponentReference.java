// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.ftr;

import java.util.HashMap;
import java.util.Map;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.selection.Status;

/** A component named by a feature set or installed in a home, with the state of its targets. */
public class ComponentReference extends Reference
{
  private final Map<String, Status> m_oTargetStatus = new HashMap<String, Status>();

  public ComponentReference(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public void setComponentTargetStatus(String sQualifier, Status oStatus)
  {
    m_oTargetStatus.put(sQualifier, oStatus);
  }

  /** Whether the target of that qualifier is installed (notInstalled when unknown). */
  public Status getComponentTargetStatus(String sQualifier)
  {
    Status s = m_oTargetStatus.get(sQualifier);
    return (s == null) ? Status.notInstalled : s;
  }
}
