/*
 * Holds the handling chosen for one named exception and keeps its message in two forms that the
 * setters keep in step: plain text and an OiscuExpression. setErrorMessage builds the expression
 * as a string literal from the text. setErrorMesgExpression takes an expression, derives the text
 * from it and marks the message as the user's. copyValueAttribsFrom carries over everything but
 * the name, and clone and createCopy are built on it.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;

/**
 * How an action or query handles one of its exceptions: fail with a
 * message (type 0), continue (1), ignore (2), leave it to the default (3)
 * or ask the user (4), offering retry and/or ignore. The message can be
 * the library's or one the user wrote (an expression).
 */
public class OiscfExcpnHndlrWrapper implements OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sName;
  private int m_iType;
  private int m_iAllowUserOptions;
  private String m_sErrorMessage;
  private OiscuExpression m_oErrorMesgExpression;
  private boolean m_bUserSpecifiedErrorMesg = false;
  private boolean m_bRetry = false;
  private boolean m_bIgnore = false;
  private boolean m_bContinue = false;
  /**
   * Empty rather than null, so callers can compare it without a null check.
   */
  private String m_sExcpnTypeString = "";

  public OiscfExcpnHndlrWrapper(String sName, int iType, int iAllowUserOptions, String sErrorMessage)
  {
    m_sName = sName;
    m_iType = iType;
    m_iAllowUserOptions = iAllowUserOptions;
    // Going through setErrorMessage means every new handler starts with a literal expression and a
    // message not marked as the user's.
    setErrorMessage(sErrorMessage);
  }

  public String getName()
  {
    return m_sName;
  }

  /** 0 fail, 1 continue, 2 ignore, 3 default, 4 ask the user. */
  public int getType()
  {
    return m_iType;
  }

  public void setType(int iType)
  {
    m_iType = iType;
  }

  /** The message as text (without quotes). */
  public String getErrorMessage()
  {
    return m_sErrorMessage;
  }

  /** Sets the message text; its expression is a string literal of it. */
  public void setErrorMessage(String sMessage)
  {
    // A null message becomes empty text, which still gets a literal expression.
    m_sErrorMessage = sMessage == null ? "" : OiscuHelper.stripQuotes(sMessage);
    // The literal is a string-typed OiscfLocal holding the quoted text, and the expression is
    // typed as a string as well.
    OiscfLocal loc = new OiscfLocal();
    loc.setValue(OiscuHelper.padWithQuotes(m_sErrorMessage));
    loc.setType(OiscpALParser.TYPE_STRING, 1);
    m_oErrorMesgExpression = new OiscuExpression();
    m_oErrorMesgExpression.addItem(loc);
    m_oErrorMesgExpression.setType(OiscpALParser.TYPE_STRING);
  }

  public OiscuExpression getErrorMesgExpression()
  {
    return m_oErrorMesgExpression;
  }

  /** Sets the message written by the user (marks it user-specified). */
  public void setErrorMesgExpression(OiscuExpression oExp)
  {
    m_oErrorMesgExpression = oExp;
    // A null expression clears the user-specified flag but keeps the previous text, while the
    // expression itself becomes null.
    if (oExp != null)
      m_sErrorMessage = OiscuHelper.stripQuotes(oExp.toString());
    m_bUserSpecifiedErrorMesg = oExp != null;
  }

  public boolean isUserSpecifiedErrorMesg()
  {
    return m_bUserSpecifiedErrorMesg;
  }

  public void setUserSpecifiedErrorMesg(boolean b)
  {
    m_bUserSpecifiedErrorMesg = b;
  }

  public boolean isRetry()
  {
    return m_bRetry;
  }

  public void setRetry(boolean b)
  {
    m_bRetry = b;
  }

  public boolean isIgnore()
  {
    return m_bIgnore;
  }

  public void setIgnore(boolean b)
  {
    m_bIgnore = b;
  }

  public boolean isContinue()
  {
    return m_bContinue;
  }

  public void setContinue(boolean b)
  {
    m_bContinue = b;
  }

  /** The handling as the text named it (such as PROPAGATE), "" when none was named. */
  public String getExcpnTypeString()
  {
    return m_sExcpnTypeString;
  }

  public void setExcpnTypeString(String s)
  {
    m_sExcpnTypeString = s == null ? "" : s;
  }

  /** Takes the handling of the other handler (type, options, message); the name stays. */
  public void copyValueAttribsFrom(OiscfExcpnHndlrWrapper o)
  {
    m_iType = o.m_iType;
    m_iAllowUserOptions = o.m_iAllowUserOptions;
    m_sErrorMessage = o.m_sErrorMessage;
    // The expression is cloned, so the two handlers do not share one expression object.
    m_oErrorMesgExpression = o.m_oErrorMesgExpression == null ? null
      : (OiscuExpression)o.m_oErrorMesgExpression.clone();
    m_bUserSpecifiedErrorMesg = o.m_bUserSpecifiedErrorMesg;
    m_bRetry = o.m_bRetry;
    m_bIgnore = o.m_bIgnore;
    m_bContinue = o.m_bContinue;
    m_sExcpnTypeString = o.m_sExcpnTypeString;
  }

  public Object clone()
  {
    // The constructor builds a literal expression, which copyValueAttribsFrom then replaces with a
    // clone of this one, so a user-written message survives the clone.
    OiscfExcpnHndlrWrapper o = new OiscfExcpnHndlrWrapper(m_sName, m_iType, m_iAllowUserOptions, m_sErrorMessage);
    o.copyValueAttribsFrom(this);
    return o;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    OiscfExcpnHndlrWrapper o = (OiscfExcpnHndlrWrapper)clone();
    // The clone's expression is replaced by a copy made for the target component.
    if (m_oErrorMesgExpression != null)
      o.m_oErrorMesgExpression = (OiscuExpression)m_oErrorMesgExpression.createCopy(oComp, vNameTables, vMLs,
                                                                                     oThreadStatus);
    return o;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiscfExcpnHndlrWrapper))
      return false;
    OiscfExcpnHndlrWrapper o = (OiscfExcpnHndlrWrapper)obj;
    // Names compare ignoring case, in line with hashCode, which lowercases the name. The allowed
    // user options, expression, user-specified flag and type string are not compared.
    return String.valueOf(m_sName).equalsIgnoreCase(String.valueOf(o.m_sName)) && m_iType == o.m_iType
      && m_bRetry == o.m_bRetry && m_bIgnore == o.m_bIgnore && m_bContinue == o.m_bContinue
      && String.valueOf(m_sErrorMessage).equals(String.valueOf(o.m_sErrorMessage));
  }

  public int hashCode()
  {
    return m_sName == null ? 0 : m_sName.toLowerCase().hashCode();
  }

  public String toString()
  {
    return m_sName;
  }
}
