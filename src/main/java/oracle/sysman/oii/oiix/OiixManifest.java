/*
 * Reads a jar manifest from a stream and offers lookups of main attributes and of per-entry
 * section attributes, each giving null when absent.
 */
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The manifest of a jar read by OiixJarClassLoader.
 */
public class OiixManifest
{
   private Manifest m_manifest;

   public OiixManifest(InputStream in) throws IOException
   {
      // A stream that is not a readable manifest makes the constructor throw IOException.
      m_manifest = new Manifest(in);
   }

   /** A main attribute of the manifest, or null. */
   public String getValue(String sName)
   {
      return m_manifest.getMainAttributes().getValue(sName);
   }

   /** An attribute of a named section, or null. */
   public String getValue(String sEntry, String sName)
   {
      Attributes a = m_manifest.getAttributes(sEntry);
      // getAttributes gives null for an unknown section name, hence the check before reading the
      // value.
      return a == null ? null : a.getValue(sName);
   }
}
