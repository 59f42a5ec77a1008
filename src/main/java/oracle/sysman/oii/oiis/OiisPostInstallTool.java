/*
 * Holds a configuration tool's description and builds its command lines from it. The command for
 * the current platform, like argument values, has variable references replaced against
 * m_compContext, so setCompContext must come before any command is built. collectArgs alone
 * selects arguments by launch type and platform. All command and argument builders therefore share
 * one selection and order, differing only in whether values are instantiated or secure ones
 * masked.
 */
package oracle.sysman.oii.oiis;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * A configuration tool run after the install (or at deinstall, clone, add node): its command on
 * each platform, its arguments, the modes it supports and how it is launched. A component's
 * generated tool class extends this one, sets these up in init() and fills the argument values in
 * the *Initialize methods of each mode.
 * <p>
 * Launch types: 1 interactive install, 2 interactive deinstall, 3 silent install, 4 silent
 * deinstall, 5 clone, 6 add node.
 */
public class OiisPostInstallTool
{
  /**
   * Written in place of a secure argument's value in logged command lines.
   */
  private static final String S_HIDDEN = "******";

  /** The context of the component the tool belongs to. */
  protected OiisCompContext m_compContext;

  /**
   * Maps platform ID (Integer) to the command run there; a later setSupportedPlatAndCommand for
   * the same platform replaces the earlier command.
   */
  private Hashtable m_htCommands = new Hashtable();
  /**
   * Arguments in the order added; that order is kept on every command line built.
   */
  private Vector    m_vArguments = new Vector();
  /**
   * Defaults: the tool runs at install and is auto-launched and visible unless init() turns these
   * off. Deinstall invocation, required and every mode flag start false.
   */
  private boolean   m_bInvokeAtInstall = true;
  private boolean   m_bInvokeAtDeinstall;
  private boolean   m_bUseCommandArray;
  private boolean   m_bInteractiveInstall;
  private boolean   m_bInteractiveDeinstall;
  private boolean   m_bSilentInstall;
  private boolean   m_bSilentDeinstall;
  private boolean   m_bClone;
  private boolean   m_bAddNode;
  private boolean   m_bJavaTool;
  private String    m_sJavaToolClassName;
  private boolean   m_bAutoLaunch = true;
  /**
   * Only a variable's name is kept here; it is null until setAutoLaunchVariable is given a
   * variable.
   */
  private String    m_sAutoLaunchVariable;
  private boolean   m_bAutoLaunchForDeinstall = true;
  private String    m_sAutoLaunchDeinstallVariable;
  private boolean   m_bVisible = true;
  private boolean   m_bRequired;
  private boolean   m_bDeinstall;

  public OiisPostInstallTool()
  {
  }

  public OiisCompContext getCompContext()           { return m_compContext; }
  public void setCompContext(OiisCompContext c)     { m_compContext = c; }

  /** Sets up the tool's properties and arguments; generated tools override it. */
  public void init()
  {
  }

  /** Fill the argument values of each mode; generated tools override them. */
  public void interactiveInstallInitialize()   { }
  public void interactiveDeinstallInitialize() { }
  public void silentInstallInitialize()        { }
  public void silentDeinstallInitialize()      { }
  public void cloneInitialize()                { }
  public void addNodeInitialize()              { }

  public boolean getInvokeAtInstall()               { return m_bInvokeAtInstall; }
  public void setInvokeAtInstall(boolean b)         { m_bInvokeAtInstall = b; }
  public boolean getInvokeAtDeinstall()             { return m_bInvokeAtDeinstall; }
  public void setInvokeAtDeinstall(boolean b)       { m_bInvokeAtDeinstall = b; }
  public boolean isUseCommmandArray()               { return m_bUseCommandArray; }
  public void setUseCommandArray(boolean b)         { m_bUseCommandArray = b; }
  public boolean isInteractiveInstall()             { return m_bInteractiveInstall; }
  public void setInteractiveInstall(boolean b)      { m_bInteractiveInstall = b; }
  public boolean isInteractiveDeinstall()           { return m_bInteractiveDeinstall; }
  public void setInteractiveDeInstall(boolean b)    { m_bInteractiveDeinstall = b; }
  public boolean isSilentInstall()                  { return m_bSilentInstall; }
  public void setSilentInstall(boolean b)           { m_bSilentInstall = b; }
  public boolean isSilentDeinstall()                { return m_bSilentDeinstall; }
  public void setSilentDeInstall(boolean b)         { m_bSilentDeinstall = b; }
  public boolean isClone()                          { return m_bClone; }
  public void setClone(boolean b)                   { m_bClone = b; }
  public boolean isAddNode()                        { return m_bAddNode; }
  public void setAddNode(boolean b)                 { m_bAddNode = b; }
  public boolean isJavaTool()                       { return m_bJavaTool; }
  public void setToolJavaType(boolean b)            { m_bJavaTool = b; }
  public String getJavaToolClassName()              { return m_sJavaToolClassName; }
  public void setJavaToolClassName(String s)        { m_sJavaToolClassName = s; }
  public boolean isAutoLaunch()                     { return m_bAutoLaunch; }
  public void setAutoLaunch(boolean b)              { m_bAutoLaunch = b; }
  public boolean isAutoLaunchForDeinstall()         { return m_bAutoLaunchForDeinstall; }
  public void setAutoLaunchForDeinstall(boolean b)  { m_bAutoLaunchForDeinstall = b; }
  public boolean isVisible()                        { return m_bVisible; }
  public void setVisible(boolean b)                 { m_bVisible = b; }
  public boolean isRequired()                       { return m_bRequired; }
  public void setRequired(boolean b)                { m_bRequired = b; }
  public boolean isDeinstall()                      { return m_bDeinstall; }
  /** Marks the tool as run for a deinstall. */
  public void setDeinstall(boolean b)               { m_bDeinstall = b; }

  /**
   * @return the name of the variable deciding whether the tool is launched, or null
   */
  public String getAutoLaunchVariable()
  {
    return m_sAutoLaunchVariable;
  }

  public void setAutoLaunchVariable(OiisVariable oVar)
  {
    m_sAutoLaunchVariable = (oVar == null) ? null : oVar.getName();
  }

  public String getAutoLaunchDeinstallVariable()
  {
    return m_sAutoLaunchDeinstallVariable;
  }

  public void setAutoLaunchDeinstallVariable(OiisVariable oVar)
  {
    m_sAutoLaunchDeinstallVariable = (oVar == null) ? null : oVar.getName();
  }

  /**
   * @return whether a record is to be kept so the tool can run at deinstall
   */
  public boolean needDeinstallLog()
  {
    // True only when deinstall invocation is on and at least one deinstall mode is supported;
    // clone and add node play no part.
    return m_bInvokeAtDeinstall && (m_bInteractiveDeinstall || m_bSilentDeinstall);
  }

  /**
   * Sets the command the tool runs on a platform.
   */
  public void setSupportedPlatAndCommand(Integer oPlatform, String sCommand)
  {
    m_htCommands.put(oPlatform, sCommand);
  }

  public void addArgument(OiisConfigArgElem oArg)
  {
    m_vArguments.addElement(oArg);
  }

  /**
   * @return the argument of that name, or null
   */
  public OiisConfigArgElem getArgument(String sName)
  {
    // Linear search returning the first argument with that name, so with duplicate names the later
    // ones are never found.
    for (int i = 0; i < m_vArguments.size(); i++)
    {
      OiisConfigArgElem oArg = (OiisConfigArgElem) m_vArguments.elementAt(i);
      if (oArg.getName().equals(sName))
        return oArg;
    }
    return null;
  }

  /**
   * The tool's command on the platform the installer runs on, with variable references replaced;
   * null when the tool does not run on it. The launch type does not change the command.
   */
  public String getCommand(int iLaunchType)
  {
    // Instantiation happens on every call, so a change to a context variable between calls shows
    // in the next command.
    String sCommand = (String) m_htCommands.get(Integer.valueOf(OiixPlatform.getCurrentPlatform()));
    return OiisIdentifierOps.instantiateString(sCommand, m_compContext);
  }

  /**
   * The arguments passed in the launch type on this platform: for each, its switch and its value
   * as separate items (an empty switch or value is left out).
   */
  public String[] getCommandLineArgs(int iLaunchType)
  {
    // Values are always instantiated, and secure values are passed in the clear; only
    // constructLogCommand masks them.
    return toArray(collectArgs(iLaunchType, false, true));
  }

  /**
   * The deinstall arguments (launch type 2 or 4).
   *
   * @param bInstantiate whether variable references in the values are replaced
   */
  public String[] getDeinstallArgs(int iLaunchType, boolean bInstantiate)
  {
    return toArray(collectArgs(iLaunchType, false, bInstantiate));
  }

  /**
   * The deinstall command line (launch type 2 or 4).
   *
   * @param bInstantiate whether variable references are replaced
   */
  public String getDeinstallCmd(int iLaunchType, boolean bInstantiate)
  {
    // Without instantiation, the raw stored command and raw argument values are used, keeping
    // variable references as written.
    String sCommand = bInstantiate ? getCommand(iLaunchType)
                                   : (String) m_htCommands.get(Integer.valueOf(OiixPlatform.getCurrentPlatform()));
    return join(sCommand, collectArgs(iLaunchType, false, bInstantiate));
  }

  /**
   * The command line the tool is run with in the launch type.
   */
  public String constructCommandLine(int iLaunchType)
  {
    return join(getCommand(iLaunchType), collectArgs(iLaunchType, false, true));
  }

  /**
   * The command line to log: as constructCommandLine, with the values of secure arguments hidden.
   */
  public String constructLogCommand(int iLaunchType)
  {
    // Differs from constructCommandLine only in the masking flag, so both lines hold the same
    // items in the same order.
    return join(getCommand(iLaunchType), collectArgs(iLaunchType, true, true));
  }

  /**
   * Walks the arguments in order and keeps those that apply to the launch type on the current
   * platform, adding the switch and then the value as separate items. Example: a secure argument
   * with switch -pwd and value abc gives [-pwd, ******] when hiding. Otherwise it gives -pwd
   * followed by abc with its references replaced.
   */
  private Vector collectArgs(int iLaunchType, boolean bHideSecure, boolean bInstantiate)
  {
    Vector v = new Vector();
    int iPlatform = OiixPlatform.getCurrentPlatform();
    for (int i = 0; i < m_vArguments.size(); i++)
    {
      OiisConfigArgElem oArg = (OiisConfigArgElem) m_vArguments.elementAt(i);
      if (!oArg.appliesTo(iLaunchType, iPlatform))
        continue;
      if (oArg.getSwitch().length() > 0)
        v.addElement(oArg.getSwitch());
      String sValue = oArg.getValue();
      // The emptiness test comes before masking, so an empty secure value stays absent rather than
      // showing as the hidden marker.
      if (sValue.length() > 0)
      {
        // Masking wins over instantiation, so a hidden value is never instantiated and its real
        // text never reaches the log line.
        if (bHideSecure && oArg.isSecure())
          sValue = S_HIDDEN;
        else if (bInstantiate)
          sValue = OiisIdentifierOps.instantiateString(sValue, m_compContext);
        v.addElement(sValue);
      }
    }
    return v;
  }

  private static String[] toArray(Vector v)
  {
    String[] as = new String[v.size()];
    // copyInto needs every element to be a String, which holds because collectArgs adds only
    // switches and values.
    v.copyInto(as);
    return as;
  }

  private static String join(String sCommand, Vector vArgs)
  {
    StringBuffer sb = new StringBuffer((sCommand == null) ? "" : sCommand);
    for (int i = 0; i < vArgs.size(); i++)
    {
      String s = (String) vArgs.elementAt(i);
      // An item containing a space is wrapped in double quotes so it stays one argument; no other
      // quoting is done. Example: command run.sh with items [-home, /opt/my dir] gives run.sh
      // -home "/opt/my dir".
      sb.append(' ').append(s.indexOf(' ') >= 0 ? "\"" + s + "\"" : s);
    }
    // trim drops the leading space left when the command is null or empty, so the result then
    // starts with the first argument.
    return sb.toString().trim();
  }
}
