/*
 * Turns an action name into an OiilAction that is ready to run: the inherited loadClass finds the
 * platform's class in the jar, and OiisCompJarLoader.newInstance creates it.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilAction;

/**
 * Loads the actions of an action library jar.
 */
public class OiisActionLibLoader extends OiisLibraryLoader
{
  public OiisActionLibLoader(String sJarLoc) throws IOException
  {
    super(sJarLoc);
  }

  /**
   * Creates the action's implementation for the platform, with its native classes and libraries
   * extracted; null when the library has no such action there.
   */
  public OiilAction getAction(String sName, int iPlatform)
    throws ClassNotFoundException, IOException, OiifbCancelException, InstantiationException, IllegalAccessException
  {
    Class oClass = loadClass(sName, iPlatform);
    // A loaded class that does not implement OiilAction fails here with ClassCastException.
    return (oClass == null) ? null : (OiilAction) OiisCompJarLoader.newInstance(oClass);
  }
}
