// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external.impl;

/**
 * How to reach the patch server: its address (property oracle.installer.aruURL, by default a
 * server on this machine, http://localhost:4890/aru/), the account and the proxy.
 */
public class ARUConfiguration
{
  private String m_sURL = System.getProperty("oracle.installer.aruURL", "http://localhost:4890/aru/");
  private String m_sUser;
  private String m_sPassword;
  private String m_sProxyHost;
  private int m_iProxyPort;
  private String m_sProxyUser;
  private String m_sProxyPassword;

  public String getURL() { return m_sURL; }
  public String getUserName() { return m_sUser; }
  public void setUserName(String s) { m_sUser = s; }
  public String getUserPassword() { return m_sPassword; }
  public void setUserPassword(String s) { m_sPassword = s; }
  public String getProxyHost() { return m_sProxyHost; }
  public void setProxyHost(String s) { m_sProxyHost = s; }
  public int getProxyPort() { return m_iProxyPort; }
  public void setProxyPort(int i) { m_iProxyPort = i; }
  public String getUserProxy() { return m_sProxyUser; }
  public void setUserProxy(String s) { m_sProxyUser = s; }
  public String getUserPasswordProxy() { return m_sProxyPassword; }
  public void setUserPasswordProxy(String s) { m_sProxyPassword = s; }
}
