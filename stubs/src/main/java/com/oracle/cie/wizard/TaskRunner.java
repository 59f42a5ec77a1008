// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.oracle.cie.wizard.gui.GUITaskContext;
import com.oracle.cie.wizard.gui.tasks.AbstractGUITask;
import com.oracle.cie.wizard.silent.tasks.AbstractSilentTask;
import com.oracle.cie.wizard.tasks.Task;
import com.oracle.cie.wizard.tasks.TaskAttribute;
import com.oracle.cie.wizard.tasks.TaskAttributeType;
import com.oracle.cie.wizard.tasks.TaskCachingPolicy;
import com.oracle.cie.wizard.tasks.TaskContext;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

/**
 * Runs a workflow task by the name of its @TaskDescription. The task classes are those listed
 * (one class name a line, '#' comments) in the class path resources META-INF/wizard-tasks.list,
 * and those registered. A silent task is configured and executed; a page task is configured, its
 * page made, and okNext asked. The outcome is stored in the context as "<name>.result"
 * (Boolean). Task attributes go to the setters marked @TaskAttribute (attribute x: setX).
 */
public class TaskRunner
{
  public static final String REGISTRY = "META-INF/wizard-tasks.list";

  private final String m_sNamespace;
  private final Map<String, Class<?>> m_oTasks = new HashMap<String, Class<?>>();
  private final Map<String, Task> m_oReused = new HashMap<String, Task>();

  /** sNamespace: the catalogue of the tasks' texts and messages. */
  public TaskRunner(String sNamespace)
  {
    m_sNamespace = sNamespace;
    try
    {
      Enumeration<URL> urls = TaskRunner.class.getClassLoader().getResources(REGISTRY);
      while (urls.hasMoreElements())
      {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), "UTF-8")))
        {
          String l;
          while ((l = r.readLine()) != null)
          {
            l = l.trim();
            if (l.length() > 0 && !l.startsWith("#"))
              register(Class.forName(l));
          }
        }
      }
    }
    catch (IOException | ClassNotFoundException e)
    {
      throw new IllegalStateException("Cannot read the task registry: " + e.getMessage(), e);
    }
  }

  public void register(Class<?> c)
  {
    TaskDescription d = c.getAnnotation(TaskDescription.class);
    if (d == null || !Task.class.isAssignableFrom(c))
      throw new IllegalArgumentException(c.getName() + " is not a described task");
    m_oTasks.put(d.name(), c);
  }

  public Task run(String sName, TaskContext oContext) throws TaskExecutionException
  {
    return run(sName, oContext, new HashMap<String, String>());
  }

  public Task run(String sName, TaskContext oContext, Map<String, String> attributes) throws TaskExecutionException
  {
    Class<?> c = m_oTasks.get(sName);
    if (c == null)
      throw new TaskExecutionException(null, "No task named " + sName);
    TaskDescription d = c.getAnnotation(TaskDescription.class);
    Task t = (d.cachingPolicy() == TaskCachingPolicy.REUSE) ? m_oReused.get(sName) : null;
    if (t == null)
    {
      try
      {
        t = (Task) c.getConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        throw new TaskExecutionException(null, "Cannot make the task " + sName + ": " + e, e);
      }
      if (d.cachingPolicy() == TaskCachingPolicy.REUSE)
        m_oReused.put(sName, t);
    }
    setAttributes(t, attributes);
    boolean ok;
    if (t instanceof AbstractSilentTask)
    {
      AbstractSilentTask st = (AbstractSilentTask) t;
      st.setNamespace(m_sNamespace);
      st.configure(oContext);
      st.execute();
      ok = true;
    }
    else if (t instanceof AbstractGUITask)
    {
      if (!(oContext instanceof GUITaskContext))
        throw new TaskExecutionException(t, "The task " + sName + " needs a page context");
      AbstractGUITask gt = (AbstractGUITask) t;
      gt.setNamespace(m_sNamespace);
      gt.configure((GUITaskContext) oContext);
      gt.createUI();
      ok = gt.okNext();
    }
    else
      throw new TaskExecutionException(t, "Unknown kind of task " + c.getName());
    oContext.storeObject(sName + ".result", Boolean.valueOf(ok));
    return t;
  }

  private static void setAttributes(Task t, Map<String, String> attributes) throws TaskExecutionException
  {
    for (Method m : t.getClass().getMethods())
    {
      TaskAttribute a = m.getAnnotation(TaskAttribute.class);
      if (a == null || !m.getName().startsWith("set") || m.getParameterCount() != 1)
        continue;
      String n = m.getName().substring(3);
      String key = Character.toLowerCase(n.charAt(0)) + n.substring(1);
      String v = attributes.get(key);
      if (v == null)
      {
        if (a.required())
          throw new TaskExecutionException(t, "The task attribute " + key + " is required");
        continue;
      }
      try
      {
        if (a.type() == TaskAttributeType.CLASS && a.typeConstraints().length() > 0
            && !Class.forName(a.typeConstraints()).isAssignableFrom(Class.forName(v)))
          throw new TaskExecutionException(t, v + " is not a " + a.typeConstraints());
        Class<?> p = m.getParameterTypes()[0];
        Object o = (p == boolean.class || p == Boolean.class) ? Boolean.valueOf(v)
                 : (p == int.class || p == Integer.class) ? Integer.valueOf(v) : v;
        m.invoke(t, o);
      }
      catch (ReflectiveOperationException e)
      {
        throw new TaskExecutionException(t, "Cannot set the task attribute " + key + ": " + e, e);
      }
    }
  }
}
