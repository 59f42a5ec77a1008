/*
 * Parses inventory XML from streams supplied by the caller with a SAX parser. Each public method
 * builds the matching handler, passes it to parse as both document handler and error handler, and
 * then asks the handler for what it collected. SAX failures come back as
 * OiiiInstallInventoryReadException with the original exception attached, so callers only need to
 * catch IOException. The reader keeps no state, so one instance can read any number of streams.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Reads inventory XML (the home list, a components file, a libraries file) from streams rather
 * than from the files of an inventory location.
 */
public class OiiiInstallInventoryStreamReader
{
  public OiiiInstallInventoryStreamReader()
  {
  }

  /**
   * Wraps a SAXException into OiiiInstallInventoryReadException, while IOExceptions from the
   * stream pass through unchanged.
   */
  private static void parse(InputStream is, org.xml.sax.DocumentHandler dh, org.xml.sax.ErrorHandler eh)
    throws IOException
  {
    try
    {
      Parser parser = OixsXMLOps.createSAXParser();
      parser.setDocumentHandler(dh);
      parser.setErrorHandler(eh);
      parser.parse(new InputSource(is));
    }
    catch (SAXException e)
    {
      throw new OiiiInstallInventoryReadException(e, e.getMessage());
    }
  }

  /**
   * The homes (OiiiOracleHomeInfo) of an inventory.xml stream.
   */
  public Vector readHomes(InputStream is) throws IOException
  {
    try
    {
      OiiiInventoryXMLHandler handler = new OiiiInventoryXMLHandler();
      parse(is, handler, handler);
      Vector v = handler.getHomes();
      // An empty Vector replaces a null result, so callers never receive null when no homes were
      // found.
      return (v == null) ? new Vector() : v;
    }
    catch (SAXException e)
    {
      throw new OiiiInstallInventoryReadException(e, e.getMessage());
    }
  }

  /**
   * The components of a comps.xml stream for the given home.
   */
  public OiiiInvHomeInfo readComps(InputStream is, int nHomeIndex, int nHomeType, int nPlatform)
    throws IOException
  {
    try
    {
      OiiiCompsXMLHandler handler = new OiiiCompsXMLHandler(nHomeIndex, nHomeType, nPlatform);
      parse(is, handler, handler);
      return handler.getComps();
    }
    catch (SAXException e)
    {
      throw new OiiiInstallInventoryReadException(e, e.getMessage());
    }
  }

  /**
   * The libraries of a libs.xml stream.
   */
  public OiiiLibrariesInfo readLibs(InputStream is, int nHomeIndex, int nPlatform) throws IOException
  {
    try
    {
      // nHomeIndex is not passed on; only the platform reaches the libraries handler.
      OiiiLibsXMLHandler handler = new OiiiLibsXMLHandler(nPlatform);
      parse(is, handler, handler);
      // Wrapping the handler's per-type arrays means that missing or short arrays become empty
      // lists.
      return new OiiiLibrariesInfo(handler.getLibraries());
    }
    catch (SAXException e)
    {
      throw new OiiiInstallInventoryReadException(e, e.getMessage());
    }
  }
}
