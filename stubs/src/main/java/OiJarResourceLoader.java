// Stand-in for the maker's installer action libraries: the resource loader a library jar holds
// (found on the class path when the jar has none).

import java.util.ResourceBundle;

import oracle.sysman.oii.oiix.OiixJarResourceIF;

/** Gives the bundle of the stand-in libraries' names, descriptions and failure texts. */
public class OiJarResourceLoader implements OiixJarResourceIF
{
  public ResourceBundle getJarBundle()
  {
    return ResourceBundle.getBundle("ouilibs.LibRes");
  }
}
