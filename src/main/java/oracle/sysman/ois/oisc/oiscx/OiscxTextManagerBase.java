/*
 * Maps numeric text-file types to extensions and checks on disk whether a component's file of a
 * given type exists, building its name from the component's file name.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.io.File;

/**
 * What the text managers share: the names of the text files a component is made of.
 * File types: 0 .prp, 1 .map, 4 .var, 5 .cfg, 7 .ivw, 8 .ip1, 9 .ip2, 10 .lkp, 11 .dep, 13 .xml.
 */
public class OiscxTextManagerBase
{
  /**
   * @param iFileType one of the file types above
   * @param sTextFile the component's text file name, with or without the .prp extension
   * @return true when the file of that type exists; nothing is logged when it does not
   */
  public static boolean checkForExistingFiles(int iFileType, String sTextFile)
  {
    if (sTextFile == null)
      return false;
    String sExt = getExtension(iFileType);
    if (sExt == null)
      return false;
    String sBase = sTextFile;
    // Example: 'comp.prp' with type 1 checks 'comp.map', and 'comp' with type 0 checks 'comp.prp'.
    if (sBase.endsWith(".prp"))
      sBase = sBase.substring(0, sBase.length() - ".prp".length());
    // a name that already carries the wanted extension is taken as is
    String sFile = sBase.endsWith(sExt) ? sBase : sBase + sExt;
    // isFile is false for a directory as well as for a missing path.
    return new File(sFile).isFile();
  }

  /** The extension of a text file type, or null for an unknown type. */
  public static String getExtension(int iFileType)
  {
    switch (iFileType)
    {
      case 0:  return ".prp";
      case 1:  return ".map";
      case 4:  return ".var";
      case 5:  return ".cfg";
      case 7:  return ".ivw";
      case 8:  return ".ip1";
      case 9:  return ".ip2";
      case 10: return ".lkp";
      case 11: return ".dep";
      case 13: return ".xml";
      default: return null;
    }
  }
}
