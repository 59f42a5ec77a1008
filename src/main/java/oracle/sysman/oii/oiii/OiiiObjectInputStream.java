/*
 * Deserializes objects while resolving classes first through the loader that loaded this class,
 * then through the current thread's context loader. This lets classes that only the context loader
 * can see still be read.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads serialized installer objects; classes are resolved with the loader of the installer
 * classes, falling back to the thread's context loader.
 */
public class OiiiObjectInputStream extends ObjectInputStream
{
  public OiiiObjectInputStream(InputStream in) throws IOException
  {
    super(in);
  }

  @Override
  protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    try {
      // Passing false resolves the class without running its static initializers.
      return Class.forName(desc.getName(), false, OiiiObjectInputStream.class.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // With no context loader there is nowhere else to look, so the first failure is rethrown.
      if (cl == null)
        throw e;
      return Class.forName(desc.getName(), false, cl);
    }
  }
}
