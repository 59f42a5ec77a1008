// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.dei;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.utils.Xml;

/** What a deinstallation also removes from a home: extra files made after the installation (deinstall.xml). */
public class DeInstallInfo
{
  private final List<String> m_oExtraFiles = new ArrayList<String>();

  public static DeInstallInfo load(File f) throws DataHandlerException
  {
    DeInstallInfo d = new DeInstallInfo();
    for (Element e : Xml.children(Xml.read(f), "file"))
      d.m_oExtraFiles.add(e.getAttribute("path"));
    return d;
  }
}
