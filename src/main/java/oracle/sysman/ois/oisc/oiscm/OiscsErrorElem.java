/*
 * Holds an error message and, with the three-argument form, the dependee and dependent path infos;
 * the one-argument form leaves both null. Only the dependee has a getter; the message and
 * dependent are package-private fields.
 */
package oracle.sysman.ois.oisc.oiscm;

import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;

/**
 * A problem met while patches and their dependees are opened: the message
 * and, when known, the dependee that could not be opened and the patch that
 * depends on it.
 */
public class OiscsErrorElem
{
  OiscsComponentPathInfo m_oDependee;
  OiscsComponentPathInfo m_oDependent;
  String m_sErrMsg;

  public OiscsErrorElem(String sErrMsg)
  {
    m_sErrMsg = sErrMsg;
  }

  public OiscsErrorElem(OiscsComponentPathInfo oDependee, OiscsComponentPathInfo oDependent, String sErrMsg)
  {
    m_oDependee = oDependee;
    m_oDependent = oDependent;
    m_sErrMsg = sErrMsg;
  }

  public OiscsComponentPathInfo getDependee()
  {
    return m_oDependee;
  }

}
