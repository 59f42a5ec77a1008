/*
 * Loads classes and resources from one jar (zip) file per loader, and keeps a process-wide table
 * of loaders keyed by canonical jar path. Each loader records its entry names once in
 * updateEntriesList, then reads entry bytes on demand through getEntryBufImpl. It reads either
 * from a zip handle kept open or from one opened and closed for each read. Class lookup goes to
 * the jar first, except for "java." names and classes already extracted to disk, which go to the
 * system loader first; when multiple loading is enabled, a miss is retried through every
 * registered loader. Resources prefer the system loader, and jar entries can be written out one by
 * one, by directory prefix or all at once.
 */
package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;

public class OiixJarClassLoader extends ClassLoader {
	
	private static final Logger _logger = Logger.getLogger(OiixJarClassLoader.class.getName());
	
	/**
	 * Canonical jar path, also the key under which this loader sits in s_loaders.
	 */
	private String m_jarLoc;
	/**
	 * Open zip handle, or null when closed; when m_bKeepOpen is false it is closed right after the
	 * entry listing.
	 */
	private ZipFile m_jarFile;
	private boolean m_bKeepOpen;
	
	/**
	 * Entry names exactly as stored in the zip, filled by updateEntriesList; the existence checks
	 * use this list and never open the jar.
	 */
	private Vector m_jarEntries = new Vector();
	/**
	 * Class name to Class, holding only classes defined from this jar's bytes; classes found
	 * through the system loader are not cached.
	 */
	private Hashtable m_classCache = new Hashtable();
	/**
	 * Entry name to its bytes, filled by getResourceBuf and emptied by updateEntriesList.
	 */
	private Hashtable m_resourceCache = new Hashtable();
	/**
	 * Names of classes written to disk by extractClass, created on first use; loadClassCurrent
	 * sends these to the system loader first.
	 */
	private Vector    m_vExtractedClasses = null;
	
	/**
	 * Canonical jar path to loader; holds at most one loader per path, because the constructor
	 * evicts any earlier one.
	 */
	private static Hashtable s_loaders;
	
	/**
	 * When true, a class this loader cannot find is searched for in every registered loader; false
	 * unless setEnableMultipleLoading changes it.
	 */
	private static boolean s_bEnableMultipleLoad;
	
	// Register the protocol handler package for the "oiix" URLs
	  static {
      // Appends this package to any existing handler packages, so an existing value "a.b" becomes
      // "a.b|oracle.sysman.oii"; that lets oiix URLs made by getLocalResourceURL find a handler.
      Properties systemProps = System.getProperties();
      String curProtPkgs = systemProps.getProperty("java.protocol.handler.pkgs",
                                                   "");
      systemProps.put("java.protocol.handler.pkgs",
                      curProtPkgs + "|" + "oracle.sysman.oii");
      System.setProperties(systemProps);

      s_loaders = new Hashtable(); //Key is canonical jar path, value is the loader
	    s_bEnableMultipleLoad = false;
	  }
    
    /**
     * Registers itself under the canonical path, closing and dropping any loader already there.
     * m_bKeepOpen must be set before updateEntriesList, because that call decides from it whether
     * to close the jar after listing.
     */
    protected OiixJarClassLoader(String jarLoc, boolean bkeepOpen)
                      throws IOException {
    _logger.finest("In constructor with file "+ jarLoc);
    m_jarLoc = OiixPathOps.getCanonicalPath(jarLoc);
   
    
    OiixJarClassLoader loader = (OiixJarClassLoader) s_loaders.get(m_jarLoc);
    if (loader != null)
      forgetLoader(m_jarLoc);
    
    s_loaders.put(m_jarLoc, this);
    
    m_bKeepOpen = bkeepOpen;
      
    updateEntriesList ();
	}

    protected OiixJarClassLoader(String jarLoc)
                       throws IOException {
      this(jarLoc, false);
  }

    public static void setEnableMultipleLoading(boolean bEnable)
    {
      s_bEnableMultipleLoad = bEnable;
    }
	/**
	 * Discards the entry list and both caches, then reopens the jar by its native path to list it
	 * again. Any failure, including a bad zip, comes back as an IOException that carries only the
	 * original message.
	 */
	public void updateEntriesList () throws IOException {
		_logger.finest("- - - Cleaning up previous knowledge of " + m_jarLoc);
		m_jarEntries.removeAllElements();
		m_classCache.clear();
		m_resourceCache.clear();
		
		closeJarFile();

		String 		m_jarFileName = OiixPathOps.getNativeForm(m_jarLoc);
		
		try {
			m_jarFile = new ZipFile (m_jarFileName);
			Enumeration entries = m_jarFile.entries();
			
			while (entries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) entries.nextElement();
				m_jarEntries.addElement (ze.getName());
			}
			
			if (!m_bKeepOpen)
			  closeJarFile();
		}
		catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		
	}
	
	/**
	 * The field is nulled only after a successful close; if close fails, the failure is logged at
	 * finest level and the handle stays.
	 */
	public void closeJarFile()
	{
	  if (m_jarFile != null)
    {
      _logger.finest("Closing jar file " + m_jarLoc);
	    try {
  	    m_jarFile.close();
  	    m_jarFile = null;
	    }
	    catch (Exception e) {_logger.finest(StringUtil.getStackTrace(e));}
    }
	}
	
	/**
	 * Needs a loader already registered for the path, since getLoader returns null otherwise.
	 */
	public static void updateEntriesList(String jarLoc) throws IOException {
	    OiixJarClassLoader jcl = getLoader (jarLoc);
	    jcl.updateEntriesList();
	}
	
	/**
	 * Returns null both when no loader is registered and when the path cannot be canonicalized.
	 */
	public static OiixJarClassLoader getLoader (String jarLoc) 
    {
      try {
        String canJarLoc = OiixPathOps.getCanonicalPath(jarLoc);
        return (OiixJarClassLoader) s_loaders.get(canJarLoc);
      }
      catch (IOException ioe)
      {
        return null;
      }
    }
	
	/**
	 * Closes the jar files of all known loaders and forgets them.
	 */
	public static void clearLoaderList()
	{
	  OiixJarClassLoader loader;
	  for (Enumeration e = s_loaders.elements(); e.hasMoreElements(); ) {
      loader = (OiixJarClassLoader) e.nextElement();
      loader.closeJarFile();
      loader=null;
    }
	  s_loaders.clear();
	}
	
	/**
	 * If canonicalization fails, the IOException is swallowed and the table is left as it was.
	 */
	public static void forgetLoader(String jarLoc) 
	{
	  try {
	    String canJarLoc = OiixPathOps.getCanonicalPath(jarLoc);
  	  OiixJarClassLoader loader = getLoader(jarLoc);
  	  if (loader != null)
  	  {
  	    loader.closeJarFile();
  	    s_loaders.remove(canJarLoc);
  	    loader = null;
  	  }
	  }
	  catch (IOException ioe){}
	}
	
    /**
     * Skips the cache; the new loader replaces any loader registered for the same path.
     */
    protected static OiixJarClassLoader newClassLoader (String jarLoc)
		throws IOException { 
    return (new OiixJarClassLoader (jarLoc));
	}
    
    /**
     * 
     * @param jarLoc - which jar file to load
     * @param cacheJar - decides whether we want to cache the loaders
     * @param bkeepOpen - whether the jar file is kept open between reads
     * @return the cached loader for the jar, or a new one
     * @throws IOException
     */
    public static OiixJarClassLoader createLoader (
        String jarLoc, boolean cacheJar, boolean bkeepOpen) throws IOException {
      
      // With cacheJar true, an existing loader is returned as is, even if its keep-open mode
      // differs from bkeepOpen. Otherwise a new loader replaces the registered one.
      OiixJarClassLoader ret = null;
      if (cacheJar)
      {
        ret = getLoader(jarLoc);
      }
      if (ret == null) // if no cache or nothing to retrieve from cache
      {
        ret = new OiixJarClassLoader (jarLoc, bkeepOpen);
      }
      return ret;
    }
    
    public static OiixJarClassLoader createLoader (
        String jarLoc, boolean cacheJar) throws IOException {
      
      return createLoader(jarLoc, cacheJar, false);
    }

    public static OiixJarClassLoader createLoader (
        String jarLoc) throws IOException {      
        return createLoader(jarLoc, false);
    }

    /**
     * Tries each registered loader in Hashtable order, which is unspecified, and the first success
     * wins. If every loader fails, the last ClassNotFoundException is thrown. It calls
     * loadClassCurrent rather than loadClass, so it never falls back into itself through the
     * multiple-load path.
     */
    public static Class getClass(String name) throws ClassNotFoundException
    {
      Class c = null;
      ClassNotFoundException ex = null;
      if (s_loaders == null || s_loaders.isEmpty())
        c = Class.forName(name);
      else
      {
        for (Iterator iter = s_loaders.values().iterator(); iter.hasNext(); ) 
        {          
          OiixJarClassLoader jcl = (OiixJarClassLoader) iter.next();          
          try {
            c = jcl.loadClassCurrent(name, true);
            break;
          }
          catch (ClassNotFoundException e)
          {
            //ignore
            ex = e;
          }
        }
      }
      if (c != null)
      {
        return c;
      }
      else if (ex != null)
        throw ex;
      else
        throw new ClassNotFoundException(name);
    }
    /**
     * Synchronized so that two threads cannot define the same class twice in this loader. For
     * "java.lang.String" it goes straight to findSystemClass. For "a.b.C" it reads "a/b/C.class"
     * from the jar, defines the class and caches it. If the jar lacks the class, it falls back to
     * the system loader.
     */
    private synchronized Class loadClassCurrent(String name,boolean resolve) throws ClassNotFoundException {
      Class c = (Class) m_classCache.get (name);
      if (c == null) {
        
      // A "java." name or an extracted class that the system loader cannot find still gets a
      // chance in the jar below.
      if (coreJavaClassName(name) || isExtractedClass(name))
      {
        try {
          c= findSystemClass (name);
        }
        catch (ClassNotFoundException ce) 
        {
          c = null;
        }
      }
      
        if (c == null) {
          _logger.finest("In loadClass for " + name + " NOT found in system class");
          byte [] data = loadClassData (name);
          if (data != null) {      
            c = defineClass (name, data, 0, data.length);
            if (resolve)
              resolveClass (c);
            m_classCache.put(name, c);
            }
        }
        
        //Check the last recourse 
        try 
        {
          // Names like "libResX" or "ComponentsFoo" are never taken from the system loader, so a
          // miss in the jar ends in ClassNotFoundException.
          if (c == null && !localResourceClassName(name))
          {
            c= findSystemClass (name);
            _logger.finest("In loadClass for " + name + " found in system class");
          }
        }
        catch (ClassNotFoundException ce) 
        {
          c = null;
        }
      }
      
      if (c != null)
      {
        return c;
      }
      else
        throw new ClassNotFoundException(name);
    }

    /**
     * Overrides parent-first delegation: this loader's own lookup runs before any other loader is
     * consulted.
     */
    protected Class loadClass (String name, boolean resolve)
          throws ClassNotFoundException {
    	_logger.finest("In loadClass for " + name);
        Class c = null;      
        try {
          c = loadClassCurrent(name, resolve);
        }     
        catch (ClassNotFoundException ce)
        {
          c = null;
        }
        
        if (s_bEnableMultipleLoad && c == null)
        {
          //Search in all other loaders
          try {
            c= getClass(name);
          }
          catch (ClassNotFoundException ce)
          {
            c = null;
          }
        }
        if (c != null)
          return c;
        else 
          throw new ClassNotFoundException(name);
      }
        
    private boolean isExtractedClass(String sClass)
    {
      if (m_vExtractedClasses != null)
      {
        if (m_vExtractedClasses.contains(sClass))
         return true;
      }
      return false;
    }
    
    private static boolean coreJavaClassName(String sClass)
    {
      boolean bCore = false;
      if (sClass.startsWith("java."))
      {
        bCore = true;
      }
      return bCore;
    }
        
    /**
     * Plain prefix tests, so "ComponentsAbc" and "libResources" both count as local.
     */
    private static boolean localResourceClassName(String name) {  
      return name.startsWith("Components") || name.startsWith("libRes") || name.startsWith("oracle.sysman.oii.oiix.OiixBaseResourceBundle");
    }
    
    public Class loadClass (String name) throws ClassNotFoundException { 
    	return loadClass (name, true); 
    }

	
	/**
	 * Swallows every failure, so the caller cannot tell whether the file was written.
	 */
	public void extractClass(String className, String destFile)
	{
		try {
			extractClass (className, destFile, false);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Records the class name only after the bytes are written, so later loads of that class go
	 * through the system loader first. Failures are suppressed unless throwException is true.
	 */
	public void extractClass (String className, String  destFile,
			boolean throwException) throws IOException, OiifbCancelException {
		
		try  {
			byte[] data = null;
			FileOutputStream fos = new FileOutputStream (destFile);
			
			data = loadClassData (className);

			if (data != null)       
			  OiixFileOps.validateDiskSpace(data.length, destFile);
			
			          BufferedOutputStream bos =  new BufferedOutputStream(fos);
        OiixFileOps.writeStream(bos, data, data.length,destFile);
				if (m_vExtractedClasses == null)
					m_vExtractedClasses = new Vector(5);

				// extracted classes are later loaded through the system loader
				m_vExtractedClasses.addElement (className);
				
				bos.close();
				fos.close();
			
		}
		catch (IOException ex)
    {
    	if (throwException)
    		throw ex;
    }
    catch (OiifbCancelException ex)
    {
      if (throwException)
        throw ex;
    }
	}
    
    /**
     * Swallows every failure; extractDir relies on this to go on with the next entry.
     */
    public void extractFile(String entryName, String destFile)
	{
		try
				{
			extractFile (entryName, destFile, false);
				}
		catch (Exception e) {}
			}
	
	/**
	 * A missing or unreadable entry raises an IOException whose message comes from the resource
	 * bundle.
	 */
	public void extractFile (String entryName, String destFile,
			boolean throwException) throws IOException, OiifbCancelException {
		
		_logger.finest("In extractFile : copying contents of " + entryName + " to " + destFile);
		byte[] data = null;
    
    try{
			data = getEntryBuf (entryName);
 			if (data == null ) 
			{
      	String[] obj={entryName,m_jarLoc};
				String sMsg = MessageFormat.format(OiixResourceBundle.getString("S_FNF_IN_JAR"),obj);
				throw new IOException(sMsg);
			}
      FileOutputStream fos = new FileOutputStream (destFile);
      BufferedOutputStream  bos =  new BufferedOutputStream(fos);
			OiixFileOps.writeStream(bos, data, data.length, destFile);
			bos.close();
      fos.close();
    }	//try
		catch (IOException ex)		// throw ex if we have to and destFile was not created
    {												// or has 0 length.
      	_logger.finest(StringUtil.getStackTrace(ex));
        // With throwException set, an IOException is rethrown only if the target is absent or
        // empty, so a non-empty partial file counts as done.
        if (throwException) {
	       	File f = new File (destFile);
	       	if ( !f.exists() || (f.length() == 0)) 
						throw ex;
	       }
    }
    catch (OiifbCancelException ex)
    {
    	  _logger.finest(StringUtil.getStackTrace(ex));
        if (throwException)
    		throw ex;
    }
	}
	
	/**
	 * Exact string match on stored names, with no separator normalization.
	 */
	public boolean entryExists (String entryName) {		
		return (m_jarEntries.contains (entryName));
	}
	
	// Does directory name exists as part of one of the entries?
	public boolean directoryExists (String dirName) {
		
		for (int i = 0; i < m_jarEntries.size(); i ++) {
			
			String sCurrentEntry = (String) m_jarEntries.elementAt(i);
			
			if (sCurrentEntry.startsWith (dirName))
				return true;
		}
		
		return false;
	}

	private byte [] loadClassData (String name) {
		_logger.finest("In loadClassData for " + name);
    // A class name "a.b.C$D" maps to the entry "a/b/C$D.class".
    String entryName = name.replace('.','/') + ".class";
    if (entryExists (entryName))
    	return getEntryBuf (entryName);
    else
    	return null;
	}
	
	/**
	 * Returns null when the manifest entry is not listed or cannot be read. In non-keep-open mode
	 * it opens a temporary ZipFile on m_jarLoc and closes it afterwards.
	 */
	public OiixManifest getManifest() {
		if (entryExists("META-INF/MANIFEST.MF")) {
			try {
			  ZipFile zf = m_jarFile;
			  if (!m_bKeepOpen)
			    zf = new ZipFile(m_jarLoc);
			  ZipEntry ze = zf.getEntry("META-INF/MANIFEST.MF");
				InputStream is = zf.getInputStream(ze);
				OiixManifest mf =  new OiixManifest(is);
				is.close();
				if (!m_bKeepOpen)
          zf.close();
				return mf;
			}
			catch (IOException e) { _logger.finest("IOexception in Zip file"); }
		}
		return null;
	}
	
	/**
	 * Turns any IOException into null, so callers treat a read failure the same as a missing
	 * entry.
	 */
	protected byte[] getEntryBuf(String entryName) {
		byte[] buf = null;
		_logger.finest("In getEntryBuf for " + entryName + " in " + m_jarLoc);
		try {
		  buf = getEntryBufImpl(m_jarLoc, entryName);
		} 
          catch(IOException e) {
          _logger.finest("Exception In getEntryBuf for " + entryName + "::" + e);
						_logger.finest(StringUtil.getStackTrace(e));
		  return null;
		}
		return buf;
	}

	/**
	 * Synchronized because it may open m_jarFile and reads through the shared handle. It sizes the
	 * buffer from the entry header and copies chunks into it. If the header says 1000 bytes and
	 * 1000 are read, the buffer is returned; if only 900 arrive, it returns null.
	 */
	protected synchronized byte[] getEntryBufImpl(String jarLoc, String entryName) throws IOException {
    byte[] buf = null;
    _logger.finest("In getEntryBufImpl(): jarLoc=" + jarLoc + " entryName=" + entryName);
    // In keep-open mode, reopens the handle after closeJarFile or clearLoaderList has closed it.
    if (m_jarFile == null && m_bKeepOpen)
      m_jarFile = new ZipFile(OiixPathOps.getNativeForm(m_jarLoc));
    ZipFile zf = m_jarFile;
    if (!m_bKeepOpen)
      zf = new ZipFile(m_jarLoc);
    ZipEntry ze = zf.getEntry(entryName);
    if (ze != null) {
      _logger.finest("getEntryBuf: Non empty zip entry for " + entryName + " in " + jarLoc);
      int size = (int) ze.getSize();
      buf = new byte[size]; // get buf of exact size to avoid data copy
      _logger.finest("getEntryBuf: Allocated buf of size : " + size);
      InputStream is = zf.getInputStream(ze);
      // The chunk size comes from OiixOptimizer, based on the bytes the stream reports as
      // available.
      final int BUFSIZ = OiixOptimizer.getBufLen(is.available());
      BufferedInputStream bis = new BufferedInputStream(is, BUFSIZ);
      int readcount = 0;
      byte[] tempbuf = new byte[BUFSIZ];
      int bytesRead;
      try {
        while ((bytesRead = bis.read(tempbuf, 0, BUFSIZ)) != -1) {
          System.arraycopy(tempbuf, 0, buf, readcount, bytesRead);
          readcount += bytesRead;
        }
      }
      catch (EOFException ee)
      {
		_logger.finest("getEntryBuf: after reading " + readcount + "bytes, ignoring exception " + ee.getMessage());     
		_logger.finest(StringUtil.getStackTrace(ee));
      }
      bis.close();
      is.close();
      _logger.finest("getEntryBuf: readcount : " + readcount + ", size : " + size);
      if (readcount != size)
      {
        buf = null;
      }
    }
    if (!m_bKeepOpen)
      zf.close();
    return buf;
	}

	/**
	 * Looks up the registered loader for jarLoc; returns null if there is none or the entry is
	 * missing.
	 */
	public static InputStream getLocalResourceAsStream
                                  (String jarLoc, String name)
	{
		_logger.finest("getLocalResource1 with " + jarLoc + name);
		OiixJarClassLoader loader = getLoader (jarLoc);
		if (loader != null)
			return loader.getLocalResourceAsStream(name);
		return null;
	}
	
	public static Object getLocalResource (String jarLoc, String name) {
		OiixJarClassLoader loader = getLoader(jarLoc);
		_logger.finest("getLocalResource2 with " + jarLoc + name);
		if (loader != null)
			return loader.getLocalResource(name);
		return null;
	}
	
	/**
	 * Matches the name exactly, unlike getLocalResourceAsStream, which also tries other separator
	 * forms.
	 */
	private Object getLocalResource(String name) {
		_logger.finest("getLocalResource with name" + name);
		if ( entryExists (name)) {
			_logger.finest("getLocalResource entry exist");
			byte[] buf = getResourceBuf(name);
			if (buf == null)
				return null;
			return new ByteArrayInputStream(buf);
		}
		return null;
	}

	// System resources take precedence over entries of this jar
	public InputStream getResourceAsStream (String name) {
		_logger.finest("Start of getResourceAsStream for " + name);

		// The jar is consulted only when the system loader has no such resource.
		InputStream back = getSystemResourceAsStream(name);
		if (back != null)
			return back;
		_logger.finest("getSystemResourceAsStream returned null for "+ name);
		return getLocalResourceAsStream (name);
	}
	
	// System resources take precedence over entries of this jar
	public URL getResource (String name) {
		_logger.finest("in getResource for "+name);
		URL back = getSystemResource(name);
		if (back != null)
			return back;
		return getLocalResourceURL(name);
	}
	
	/**
	 * Builds a URL with protocol oiix and file part jarLoc + "/+/" + name, so "/tmp/a.jar" with
	 * "x/y.txt" gives "/tmp/a.jar/+/x/y.txt". If no handler is found, the exception is logged and
	 * null is returned.
	 */
	public URL getLocalResourceURL(String name) {
		if (entryExists(name)) {
			try {	
				return new URL ("oiix", null, m_jarLoc + "/+/" + name);
			}
      catch (Exception e) { _logger.finest(StringUtil.getStackTrace(e)); }
		}
		return null;
	}

	/**
	 * Tries the name as given, then with every backslash made a slash, then with every slash made
	 * a backslash. So "dir\\f.txt" that is not listed is retried as "dir/f.txt".
	 */
	public InputStream getLocalResourceAsStream(String name) {
		_logger.finest("getLocalResourceAsStream for " + name);
		boolean bEntryFound = entryExists(name);
		if(bEntryFound == false) {
		  name = name.replace('\\','/');
		  bEntryFound = entryExists(name);
		}
		if(bEntryFound == false) {
		  name = name.replace('/','\\');
		  bEntryFound = entryExists(name);
		}
		if( bEntryFound) {
			_logger.finest("getLocalResouceAsStream: Entry available earlier for " + name);
			byte[] buf = getResourceBuf(name);
			if (buf == null)
                return null;
			return new ByteArrayInputStream(buf);
		}
		return null;
	}
	/**
	 * Failed reads are not cached and are retried on the next request; every caller shares the
	 * single cached array.
	 */
	private byte[] getResourceBuf(String name) {
		_logger.finest("getResouceBuf for " + name);
		byte [] buf = (byte[]) m_resourceCache.get(name);
		if (buf == null) {
			_logger.finest("Entry not in resourceCache for " + name);
			buf = getEntryBuf(name);
			
			if ((buf != null) )
				m_resourceCache.put(name, buf);
		}
		else {
			_logger.finest("Entry retrieved from resourceCache for " + name);
		}
		return buf;
	}

    public  void extractDir (String dirName, String dest) throws IOException {
        extractDir (dirName, dest, true);
    }

	/**
	 * Walks the names from the last listing, not the zip itself, and takes every entry when
	 * dirName is null; the test runs on the standard form of each name. For entry "a/b/c.txt" and
	 * dest "/out", preserving writes "/out/a/b/c.txt", while not preserving flattens it to
	 * "/out/c.txt".
	 */
	public void extractDir( String dirName, String dest, boolean bPreserve) throws IOException {
		ZipFile 	jarFile;

        // In keep-open mode, reopens the shared handle if it was closed; the handle is only used
        // here to check whether an entry is a directory.
        if (m_jarFile == null && m_bKeepOpen)
          m_jarFile = new ZipFile(OiixPathOps.getNativeForm(m_jarLoc));

        jarFile = m_jarFile;
        if (!m_bKeepOpen)
          jarFile = new ZipFile(m_jarLoc);

		File	destDir = new File(dest);
		if(!destDir.exists())
			OiixFileOps.mkdirs(destDir);

		_logger.finest("In extractDir : dirName = " + dirName + "; dest = " + dest);
		Enumeration entries = m_jarEntries.elements();

		while (entries.hasMoreElements()) {
			String fname = (String)entries.nextElement();

		String sEntryName = OiixPathOps.getStandardForm(fname);
        _logger.finest("Looking at " + sEntryName + " for extraction");

		if (dirName == null || sEntryName.startsWith(dirName)) {
				ZipEntry ze = jarFile.getEntry (fname);

				// Directory entries only create folders, and only when the layout is preserved.
				if (ze.isDirectory()) {
					if(bPreserve) {
	            		File dir = new File (OiixPathOps.concatPath(dest, fname));
	            		checkWithinDir(destDir, dir, fname);
    					if(!dir.exists()) {
    						_logger.finest("Creating dir: " + dir);
							OiixFileOps.mkdirs(dir);
    					}
				    }
				
				} else {

					String sDestName = OiixPathOps.getFileName(sEntryName);
					String parentS = OiixPathOps.getParentDir(sEntryName);
					
					if ((parentS != null) && (bPreserve)) {
  	                    String parentPath = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dest, parentS));
  	                    File parent = new File(parentPath);
                        checkWithinDir(destDir, parent, fname);
                        if(!parent.exists()) {
                            _logger.finest("Creating parent dir: " + parent);
							OiixFileOps.mkdirs(parent);
                        }
						
                        _logger.finest("Extracting file: " + fname + " to " + dest);
                        sDestName = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dest, sEntryName));
					}
					else
					{
					    sDestName = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dest, sDestName));
					}
					// Every target path is checked before writing, so an entry like "../x" cannot
					// land outside dest.
					checkWithinDir(destDir, new File(sDestName), fname);
					 // Reads through getEntryBuf separately, and the two-argument form swallows
					 // errors, so one bad entry does not stop the loop.
					 extractFile (fname, sDestName);    // fully qualified destFile name
				}		 
			}//If entry lies under dirName
		}//While more elements
        if (!m_bKeepOpen)     // not reached if an exception is thrown above
          jarFile.close();
	}

	/**
	 * Writes every entry under dest, preserving the jar's directory layout.
	 */
	public void extractJar(String dest) throws IOException
	{
		extractDir (null, dest);
	}

	/**
	 * Compares canonical paths. With base "/out", a target "/out/../etc/x" resolves to "/etc/x"
	 * and throws. The separator is appended so that "/outside" is not taken to lie under "/out".
	 */
	private static void checkWithinDir(File baseDir, File target, String entryName) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix))
			throw new IOException("Entry " + entryName + " resolves outside of " + basePath);
	}

}
