// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper
{
  /**
   * Calls a method by name: on the target, or (null target) a static one of the class, loaded
   * by the thread's context class loader. An exception of the method itself is thrown as is.
   */
  public static Object process(String sClass, Object oTarget, String sMethod, Class<?>[] types, Object[] args)
    throws Exception
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    Class<?> c = (oTarget != null) ? oTarget.getClass() : Class.forName(sClass, true, cl);
    Method m = c.getMethod(sMethod, types);
    try
    {
      return m.invoke(oTarget, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      if (t instanceof Exception)
        throw (Exception) t;
      throw e;
    }
  }
}
