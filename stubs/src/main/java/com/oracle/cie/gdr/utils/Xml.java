// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.oracle.cie.common.dao.DataHandlerException;

/** Reading and writing the engine's small XML files. */
public class Xml
{
  public static Element read(File f) throws DataHandlerException
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new DataHandlerException("Cannot read " + f + ": " + e, e);
    }
  }

  public static Element newRoot(String sName)
  {
    try
    {
      Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element e = d.createElement(sName);
      d.appendChild(e);
      return e;
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  public static Element add(Element parent, String sName, String... attrs)
  {
    Element e = parent.getOwnerDocument().createElement(sName);
    for (int i = 0; i + 1 < attrs.length; i += 2)
      if (attrs[i + 1] != null)
        e.setAttribute(attrs[i], attrs[i + 1]);
    parent.appendChild(e);
    return e;
  }

  public static List<Element> children(Element parent, String sName)
  {
    List<Element> out = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && (sName == null || sName.equals(n.getNodeName())))
        out.add((Element) n);
    return out;
  }

  /** The attribute, or null when it is not there. */
  public static String attr(Element e, String sName)
  {
    return e.hasAttribute(sName) ? e.getAttribute(sName) : null;
  }

  public static boolean flag(Element e, String sName)
  {
    return Boolean.parseBoolean(e.getAttribute(sName));
  }

  public static void write(Element root, File f) throws IOException
  {
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(f))
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IOException("Cannot write " + f + ": " + e.getMessage(), e);
    }
  }
}
