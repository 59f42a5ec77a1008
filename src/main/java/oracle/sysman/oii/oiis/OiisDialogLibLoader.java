/*
 * Opens a dialog library jar through the library loader and creates dialogs from its classes by
 * class name.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;

/**
 * Loads the dialogs of a dialog library jar.
 */
public class OiisDialogLibLoader extends OiisLibraryLoader
{
  public OiisDialogLibLoader(String sJarLoc) throws IOException
  {
    super(sJarLoc);
  }

  /**
   * Creates the dialog of that name in the library.
   */
  public Object getDialog(String sName) throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // Loads the named class through the inherited loader and passes it to
    // OiisCompJarLoader.newInstance; failures reach the caller as the declared exceptions.
    return OiisCompJarLoader.newInstance(loadClass(sName));
  }
}
