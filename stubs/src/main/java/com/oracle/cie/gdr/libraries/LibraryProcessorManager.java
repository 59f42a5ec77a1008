// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.libraries;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.utils.Xml;

/**
 * Makes the libraries installations asked for: each a jar whose manifest class path names its
 * members (relative to the jar). A home's made libraries are recorded in its
 * inventory/libraries.xml, so they can be made again after a patch.
 */
@SuppressWarnings("deprecation")
public class LibraryProcessorManager
{
  public static final String LIBRARIES_FILE = "libraries.xml";

  private static final List<LibraryKey> s_oPending = new ArrayList<LibraryKey>();
  private static final Set<LibraryKey> s_oKeys = new LinkedHashSet<LibraryKey>();
  private static final Observable s_oObservable = new Observable()
  {
    public void notifyObservers(Object arg)
    {
      setChanged();
      super.notifyObservers(arg);
    }
  };
  private static File s_oInventory;

  /** Asks for the library to be made by the next processLibraries, recorded in the inventory. */
  public static synchronized void addLibrary(LibraryKey k, File oInventory)
  {
    s_oPending.add(k);
    s_oKeys.add(k);
    s_oInventory = oInventory;
  }

  /** The libraries asked for in this run. */
  public static synchronized Set<LibraryKey> getKeys()
  {
    return new LinkedHashSet<LibraryKey>(s_oKeys);
  }

  public static synchronized void setObserver(Observer o)
  {
    s_oObservable.deleteObservers();
    if (o != null)
      s_oObservable.addObserver(o);
  }

  /** Makes the libraries asked for, telling the observer before and after each. */
  public static synchronized void processLibraries() throws IOException, DataHandlerException
  {
    for (LibraryKey k : s_oPending)
    {
      s_oObservable.notifyObservers(new LibraryObserverData(LibraryObserverData.State.BEFORE, k));
      build(k);
      s_oObservable.notifyObservers(new LibraryObserverData(LibraryObserverData.State.AFTER, k));
    }
    if (s_oInventory != null && !s_oPending.isEmpty())
      record(s_oInventory, s_oPending);
    s_oPending.clear();
  }

  /** Writes the library jar: its manifest's class path lists the members relative to it. */
  public static void build(LibraryKey k) throws IOException
  {
    Manifest m = new Manifest();
    m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    StringBuilder cp = new StringBuilder();
    File dir = k.getFile().getAbsoluteFile().getParentFile();
    for (File f : k.getMembers())
      cp.append(cp.length() == 0 ? "" : " ").append(dir.toPath().relativize(f.getAbsoluteFile().toPath()).toString().replace('\\', '/'));
    m.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString());
    dir.mkdirs();
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(k.getFile()), m))
    {
      out.flush();
    }
  }

  private static void record(File oInventory, List<LibraryKey> keys) throws IOException, DataHandlerException
  {
    File f = new File(oInventory, LIBRARIES_FILE);
    List<LibraryKey> all = read(oInventory);
    for (LibraryKey k : keys)
    {
      for (java.util.Iterator<LibraryKey> it = all.iterator(); it.hasNext();)
        if (it.next().getFile().equals(k.getFile()))
          it.remove();
      all.add(k);
    }
    Element r = Xml.newRoot("libraries");
    File home = oInventory.getAbsoluteFile().getParentFile();
    for (LibraryKey k : all)
    {
      Element l = Xml.add(r, "library", "name", k.getName(), "file", rel(home, k.getFile()), "feature",
                          String.valueOf(k.isFeatureLibrary()));
      for (File m : k.getMembers())
        Xml.add(l, "member", "path", rel(home, m));
    }
    Xml.write(r, f);
  }

  private static String rel(File home, File f)
  {
    return home.toPath().relativize(f.getAbsoluteFile().toPath()).toString().replace('\\', '/');
  }

  /** The libraries recorded in the inventory. */
  public static List<LibraryKey> read(File oInventory) throws DataHandlerException
  {
    List<LibraryKey> out = new ArrayList<LibraryKey>();
    File f = new File(oInventory, LIBRARIES_FILE);
    if (!f.isFile())
      return out;
    File home = oInventory.getAbsoluteFile().getParentFile();
    for (Element l : Xml.children(Xml.read(f), "library"))
    {
      LibraryKey k = new LibraryKey(l.getAttribute("name"), new File(home, l.getAttribute("file")), Xml.flag(l, "feature"));
      for (Element m : Xml.children(l, "member"))
        k.getMembers().add(new File(home, m.getAttribute("path")));
      out.add(k);
    }
    return out;
  }
}
