// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

/** A numbered message of a catalogue: its id, its cause text (arguments put in) and its action. */
public class PublishedMessage
{
  private final String m_sId;
  private final String m_sCause;
  private final String m_sAction;

  public PublishedMessage(String sId, String sCause, String sAction)
  {
    m_sId = sId;
    m_sCause = sCause;
    m_sAction = sAction;
  }

  public String getMessageId()
  {
    return m_sId;
  }

  public String getSubstitutedCause()
  {
    return m_sCause;
  }

  public String getFullMessage()
  {
    return m_sId + ": " + m_sCause + (m_sAction == null ? "" : " " + m_sAction);
  }

  public String toString()
  {
    return getFullMessage();
  }
}
