// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

import java.util.HashMap;
import java.util.Map;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.common.util.ResourceBundleManager;

/** A task context kept in memory; a namespace's catalogue is the resource bundle of that name. */
public class DefaultTaskContext implements TaskContext
{
  private final Map<String, Object> m_oObjects = new HashMap<String, Object>();
  private final Map<String, String> m_oProperties = new HashMap<String, String>();

  private static String key(String sNamespace, String sKey)
  {
    return (sNamespace == null ? "" : sNamespace) + "/" + sKey;
  }

  public synchronized Object retrieveObject(String sKey)
  {
    return m_oObjects.get(key(null, sKey));
  }

  /** The object of the namespace, else the common one of that key. */
  public synchronized Object retrieveObject(String sNamespace, String sKey)
  {
    Object o = m_oObjects.get(key(sNamespace, sKey));
    return (o != null) ? o : m_oObjects.get(key(null, sKey));
  }

  public synchronized void storeObject(String sKey, Object oValue)
  {
    m_oObjects.put(key(null, sKey), oValue);
  }

  public synchronized void storeObject(String sNamespace, String sKey, Object oValue)
  {
    m_oObjects.put(key(sNamespace, sKey), oValue);
  }

  public String getI18nString(String sNamespace, String sKey)
  {
    String s = ResourceBundleManager.getString(sNamespace, sKey);
    return (s == null) ? sKey : s;
  }

  public PublishedMessage getPublishedMessage(String sNamespace, String sId)
  {
    return getPublishedMessage(sNamespace, sId, null);
  }

  public PublishedMessage getPublishedMessage(String sNamespace, String sId, Object[] args)
  {
    return ResourceBundleManager.getPublishedMessage(sNamespace, sId, args);
  }

  public synchronized void setWorkflowProperty(String sName, String sValue)
  {
    m_oProperties.put(sName, sValue);
  }

  public synchronized String getWorkflowProperty(String sName)
  {
    return m_oProperties.get(sName);
  }
}
