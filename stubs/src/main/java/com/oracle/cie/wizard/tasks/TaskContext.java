// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

import com.oracle.cie.common.util.PublishedMessage;

/**
 * What a task sees of its workflow: objects kept by name (in a namespace, or in the common
 * space), messages and texts of the namespace's catalogue, and workflow properties.
 */
public interface TaskContext
{
  Object retrieveObject(String sKey);

  Object retrieveObject(String sNamespace, String sKey);

  void storeObject(String sKey, Object oValue);

  String getI18nString(String sNamespace, String sKey);

  PublishedMessage getPublishedMessage(String sNamespace, String sId);

  PublishedMessage getPublishedMessage(String sNamespace, String sId, Object[] args);

  void setWorkflowProperty(String sName, String sValue);

  String getWorkflowProperty(String sName);
}
