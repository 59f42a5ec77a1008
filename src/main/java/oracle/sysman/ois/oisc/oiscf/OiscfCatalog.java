package oracle.sysman.ois.oisc.oiscf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipException;

import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilDialogTable;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisDialogLibLoader;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiis.OiisQueryLibLoader;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Catalog
 *
 * The Libraries contain Dialogs or Actions. A Catalog is a collection of
 * Libraries of each type (0 action, 1 query, 2 dialog).
 */
public class OiscfCatalog implements OiscsISerializable
{
	/**
	 * Fixed so that catalogs serialized earlier can still be read.
	 */
	static final long serialVersionUID = -7607830932914182837L;
	/**
	 * The shared catalog instance
	 */
	private static OiscfCatalog s_oCatalog;
	/**
	 * Each list is an OiscuUniqueVector built with the class name of its items.
	 */
	private OiscuUniqueVector m_oDiloagLibItems = new OiscuUniqueVector(
		"oracle.sysman.ois.oisc.oiscf.OiscfCatalogItem");

	private OiscuUniqueVector m_oActionLibItems = new OiscuUniqueVector(
		"oracle.sysman.ois.oisc.oiscf.OiscfCatalogItem");

	private OiscuUniqueVector m_oQueryLibItems = new OiscuUniqueVector(
		"oracle.sysman.ois.oisc.oiscf.OiscfCatalogItem");

	/**
	 * Transient, so these locations are null after deserialization until setCatalogLocation sets
	 * them.
	 */
	private transient String m_sDilaogCatalogLocation;
	private transient String m_sActionCatalogLocation;
	private transient String m_sQueryCatalogLocation;

	/**
	 * Default Constructor
	 */
	protected OiscfCatalog()
	{
	}

	/**
	 * Method getCatalog.
	 * Returns the shared Catalog, creating an empty one if none exists yet.
	 * @return OiscfCatalog the catalog instance
	 */
	public static OiscfCatalog getCatalog()
	{
		// Created lazily on first use. readFromFile and load replace this shared instance.
		if (s_oCatalog == null)
			s_oCatalog = new OiscfCatalog();
		return s_oCatalog;
	}

	/**
	 * Method containsDialogLib.
	 * @param libID
	 * @return boolean True if OiiiLibraryID is in thiis catalog else False
	 */
	public boolean containsDialogLib(OiiiLibraryID libID)
	{
		// Checks all three lists, not only dialog libraries.
		return containsLib(libID);
	}

	/**
	 * Method containsLib.
	 * @param libID
	 * @return boolean
	 */
	public boolean containsLib(OiiiLibraryID libID)
	{
		OiscfCatalogItem obj = null;
		try
		{
			// getItem throws when nothing matches. The exception is absorbed and means false.
			obj = getItem(libID);
		}
		catch (OiscuNoSuchObjectException e)
		{} // does not contain library

		if (obj == null)
			return false;

		return true;
	}

	/**
	 * Replaces an existing library with the same name as the loaded library
	 * with the loaded version of the new library
	 * @param iLibType The type of library (0 action, 1 query, 2 dialog).
	 * @param oNewLoader The Loader for the library being added to the catalog.
	 * @return OiiiLibraryID
	 */
	public OiiiLibraryID replaceLib(int iLibType, OiisLibraryLoader oNewLoader)
	{
		OiscuUniqueVector uvLibs = getLibItems(iLibType);

		// An empty list of this type has nothing to replace.
		if (uvLibs.size() == 0)
			return null;

		for (int i = 0; i < uvLibs.size(); i++)
		{
			OiscfCatalogItem oItem = (OiscfCatalogItem) uvLibs.elementAt(i);
			if (oItem.getID().equals(oNewLoader.getLibraryID()))
				{
				/* The catalog already contains this lib ID. Just return. */
				return null;
				}
			// Replacement needs the same name, a compatible ID and a strictly later version. Only
			// the item's loader is swapped, so the item keeps its place in the list. The loop
			// stops at the first item that is either equal to the new ID or replaceable, so the
			// list order decides which case applies.
			if (oItem.getID().getName().equals(
				oNewLoader.getLibraryID().getName())
				&& oNewLoader.getLibraryID().isCompatible(oItem.getID())
				&& ((oNewLoader
					.getLibraryID()
					.getVersion()
					.laterThan(oItem.getID().getVersion()))))
				{
				// Found a library with same name as the new library.
				// Its compatible and has a more recent version.
				// replace its loader with this library's loader.
				OiiiLibraryID oOldLid = oItem.getID();
				oItem.setLoader(oNewLoader);
				// The old ID is returned so the caller knows what was superseded. A null return
				// means nothing was replaced.
				return oOldLid;
				}
		}
		return null;
	}

	/**
	 * Method setCatalogLocation.
	 * @param location
	 * @param libType
	 */
	public void setCatalogLocation(String location, int libType)
		throws IOException
	{
		location.replace('/', File.separatorChar);
		File fCatLoc = new File(location);
		// The stored location is canonical. A type other than 0, 1 or 2 changes nothing.
		String sCatalogLocation = fCatLoc.getCanonicalPath();
		switch (libType)
		{
			case 0 :
				m_sActionCatalogLocation = sCatalogLocation;
				break;

			case 1 :
				m_sQueryCatalogLocation = sCatalogLocation;
				break;

			case 2 :
				m_sDilaogCatalogLocation = sCatalogLocation;
				break;
		}
	}

	/**
	 * Loads all Library files (jars) listed in <code>CatalogItems</code> vector
	 * and sets the corresponding LibLoader for the library
	 * Calls <code>loadLibraryLoaders(int libType)</code>. loads the library
	 * loaders of all libraries.
	 */
	public void loadLibraryLoaders() throws IOException, OiscuTextException
	{
		// Types are always handled in the order action, dialog, query.
		loadLibraryLoaders(0);
		loadLibraryLoaders(2);
		loadLibraryLoaders(1);
	}

	/**
	 * loads the library loaders of all catalog libraries.
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 */
	public void loadLibraryLoaders(int libType)
		throws IOException, OiscuTextException
	{
		loadLibraryLoaders(getLibLocation(libType), libType);
	} // method loadLibraryLoaders

	/**
	 * Method getOSPath. Utility method to get the Operating System specific path
	 * for a given path string.
	 * @param path A <code>String</code> containing the OS neutral path.
	 * @return A <code>String</code> containing the path in OS specific form.
	 */
	static String getOSPath(String path)
	{
		// Both separators are normalized. For example, "a\b/c" becomes "a/b/c" on Unix and "a\b\c"
		// on Windows.
		String osPath = path.replace('\\', '/');
		osPath = osPath.replace('/', File.separatorChar);
		return osPath;
	}

	/**
	 * loads the library loaders of all catalog libraries and removes the
	 * libraries whose loader could not be loaded.
	 * @param sCatalogLocation The location of the libraries of this type
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 */
	public void loadLibraryLoaders(String sCatalogLocation, int libType)
		throws IOException, OiscuTextException
	{
		File fCatLoc = new File(sCatalogLocation);
		try
		{
			// The location is made canonical and given forward slashes before each item loads its
			// loader. If canonicalization throws, the error is only logged and the raw location is
			// used unchanged, without the slash conversion.
			sCatalogLocation = fCatLoc.getCanonicalPath();
			sCatalogLocation = sCatalogLocation.replace('\\', '/');
		}
		catch (IOException e)
		{
			OiscuDebug.log(e);
		}

		OiscuUniqueVector items = getLibItems(libType);
		// Failing indexes are collected first and removed after the loop, because removing inside
		// the loop would shift later items under a loop bound fixed at the starting size.
		Vector vIndexesToDelete = new Vector();
		int iCatalogSize = items.size();
		for (int i = 0; i < iCatalogSize; i++)
		{
			OiscfCatalogItem catItem = (OiscfCatalogItem) items.elementAt(i);
			if (!catItem.loadLibraryLoader(sCatalogLocation, libType))
			{
				vIndexesToDelete.addElement(new Integer(i));
			} // load the LibraryLoader
		}

		if (!vIndexesToDelete.isEmpty())
		{
			// Indexes are removed from highest to lowest so that each removal leaves the earlier,
			// still pending indexes in place. For example, with failures at 1 and 3 in a list of
			// 5, removing 3 first keeps 1 pointing at the right item; removing 1 first would shift
			// the second failure to index 2.
			for (int i = vIndexesToDelete.size() - 1; i >= 0; i--)
			{
				Integer index = (Integer) vIndexesToDelete.elementAt(i);
				items.removeElementAt(index);
			}
		}

	}

	/**
	 * Adds all jar files from the default catalog locations (as set while
	 * creating the Catalog) to this catalog.
	 * Calls loadDefaultLibraries(int libType) for each library type.
	 */
	public void loadDefaultLibraries() throws IOException, OiscuTextException
	{
		// Same fixed order as loadLibraryLoaders: action, dialog, query.
		loadDefaultLibraries(0);
		loadDefaultLibraries(2);
		loadDefaultLibraries(1);
	}

	/**
	 * Method loadDefaultLibraries. Adds all jar files from the default
	 * catalog location of the given type (as set while creating the Catalog)
	 * to this catalog.
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 */
	public void loadDefaultLibraries(int libType)
		throws IOException, OiscuTextException
	{
		String sCatLoc = null;
		switch (libType)
		{
			case 0 :
				{
					sCatLoc = m_sActionCatalogLocation;
					break;
				}
			case 1 :
				{
					sCatLoc = m_sQueryCatalogLocation;
					break;
				}
			case 2 :
				{
					sCatLoc = m_sDilaogCatalogLocation;
					break;
				}
		}
		loadDefaultLibraries(sCatLoc, libType);
	}

	/**
	 * Method loadDefaultLibraries. Adds all files found under the given
	 * location (laid out as name/version/number/file) to the catalog
	 * for the specified lib type.
	 * @param sCatalogLocation The library location to load the libraries from
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 */
	public void loadDefaultLibraries(String sCatalogLocation, int libType)
		throws IOException, OiscuTextException
	{
		// A null or empty location, which is the state after deserialization, adds nothing.
		if ((sCatalogLocation == null) || (sCatalogLocation.length() == 0))
		{
			return;
		}
		String sCatalogImportLoc = null;
		File fCatLoc = new File(sCatalogLocation);
		// Expected layout is location/name/version/number/file, for example
		// catalog/db/1.0/0/db.jar. list() returns null for anything that is not a directory, so
		// plain files at the upper three levels are skipped.
		String[] libs = fCatLoc.list();
		if (libs != null)
		{ // There are some libs in the catalog
			for (int i = 0; i < libs.length; i++)
			{ // dir of libs
				File fLibLoc =
					new File(fCatLoc.getCanonicalPath() + "/" + libs[i]);
				String[] libVer = fLibLoc.list();
				if (libVer != null)
				{ // Lib Location is not emtpy
					for (int l = 0; l < libVer.length; l++)
					{ // dir of versions
						File fLibVerLoc =
							new File(fLibLoc.getCanonicalPath()
								+ "/"
								+ libVer[l]);
						String[] libVersCtn = fLibVerLoc.list();
						if (libVersCtn != null)
						{ // Version is not empty
							for (int j = 0; j < libVersCtn.length; j++)
							{ // dir of numbers
								File fLibVerCntLoc =
									new File(fLibVerLoc.getCanonicalPath()
										+ "/"
										+ libVersCtn[j]);
								String[] libVersCtnJars =
									fLibVerCntLoc.list();
								if (libVersCtnJars != null)
								{ // dirs exist for numbers i.e. X, Y etc.
									File fLibFile = null;
									for (int k = 0;
										k < libVersCtnJars.length;
										k++)
									{ // files in the numbered dir
										fLibFile =
											new File(
												fLibVerCntLoc
													.getCanonicalPath()
													+ "/"
													+ libVersCtnJars[k]);
										// Only regular files at the fourth level are added, with
										// bImport false. Subdirectories there are ignored.
										if (fLibFile.isFile())
										{
											addItem(
												libType,
												fLibVerCntLoc.getCanonicalPath()
													+ "/"
													+ libVersCtnJars[k],
												false);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * Method getLibLoader. Returns a <code>OiisLibraryLoader</code> by using the
	 * jar file name specified.
	 * @param libType The type of library type being loaded. e.g  Action,
	 * Dialog, Query etc.
	 * @param sJarLoc A <code>String</code> containing the full path of the Jar file.
	 * @return A OiisLibraryLoader
	 * @throws OiscuTextException If the file is missing, is not a jar or is
	 * not a library of the given type
	 */
	public static OiisLibraryLoader getLibLoader(int libType, String sJarLoc)
		throws IOException, OiscuTextException
	{
		File jJarFile = new File(sJarLoc);
		// The test is on the ending "jar" without a dot, so any file name ending in those letters
		// passes. A directory is rejected.
		if ((jJarFile.getName().endsWith("jar")) && (!jJarFile.isDirectory()))
		{
			if (!jJarFile.exists())
			{
				Object[] params = { sJarLoc };
				throw new OiscuTextException(
					"S_IO_EXCEPTION_FILE_NOT_FOUND",
					params);
			}

			sJarLoc = sJarLoc.replace('\\', '/');
			Object oLoader = null;
			try
			{
				if (libType == 2)
				{
					oLoader = new OiisDialogLibLoader(sJarLoc);
				}
				if (libType == 0)
				{
					oLoader = new OiisActionLibLoader(sJarLoc);
				}
				if (libType == 1)
				{
					oLoader = new OiisQueryLibLoader(sJarLoc);
				}
			}
			catch (ZipException e)
			{
				OiscuDebug.print(
					"Exception occured while loading library " + sJarLoc);
				OiscuDebug.print(e.getMessage());
				String params[] = new String[1];
				params[0] = getTypeToString(libType);
				throw new OiscuTextException(
					"S_INCOMPATIBLE_LIBRARY",
					params);
			}
			catch (IOException e)
			{
				OiscuDebug.print(
					"Exception occured while loading library " + sJarLoc);
				OiscuDebug.print(e.getMessage());
				String params[] = new String[1];
				params[0] = getTypeToString(libType);
				throw new OiscuTextException(
					"S_INCOMPATIBLE_LIBRARY",
					params);
			}

			// The jar's own table must declare the requested type. On a mismatch the message gets
			// the requested type name and then the actual one.
			if (((OiisLibraryLoader) oLoader).getLibraryMap().getLibType()
				!= libType)
			{
				String params[] = new String[2];
				params[0] = getTypeToString(libType);
				params[1] =
					getTypeToString(
						((OiisLibraryLoader) oLoader)
							.getLibraryMap()
							.getLibType());
				throw new OiscuTextException(
					"S_INCOMPATIBLE_LIBRARY1",
					params);
			}

			return (OiisLibraryLoader) oLoader;
		}
		else
		{
			Object[] params = { sJarLoc };
			throw new OiscuTextException("S_IILEGALFILENAME", params);
		}
	}

	public static OiisLibraryLoader getLibLoader(String sJarLoc)
		throws IOException, OiscuTextException
	{
		File jJarFile = new File(sJarLoc);
		if ((jJarFile.getName().endsWith("jar")) && (!jJarFile.isDirectory()))
		{
			if (!jJarFile.exists())
			{
				Object[] params = { sJarLoc };
				throw new OiscuTextException(
					"S_IO_EXCEPTION_FILE_NOT_FOUND",
					params);
			}

			sJarLoc = sJarLoc.replace('\\', '/');
			OiisLibraryLoader oLibLoader = null;
			try
			{
				oLibLoader = new OiisLibraryLoader(sJarLoc);
			}
			catch (IOException e)
			{
				String params[] = new String[1];
				params[0] = sJarLoc;
				throw new OiscuTextException(
					"S_INCOMPATIBLE_LIBRARY2",
					params);
			}

			int iLibType = oLibLoader.getLibraryMap().getLibType();
			// Only types 0, 1 and 2 are accepted from a jar read without an expected type.
			if ((iLibType != 2)
				&& (iLibType != 0)
				&& (iLibType != 1))
			{
				String params[] = new String[2];
				params[0] = getTypeToString(iLibType);
				params[1] =
					getTypeToString(oLibLoader.getLibraryMap().getLibType());
				throw new OiscuTextException(
					"S_INCOMPATIBLE_LIBRARY1",
					params);
			}

			return oLibLoader;
		}
		else
		{
			Object[] params = { sJarLoc };
			throw new OiscuTextException("S_IILEGALFILENAME", params);
		}
	}

	private File getLibImportDir(int libType, OiiiLibraryID oiLid)
	{
		int runningCount = 0;
		String sAbsLibDirLoc = null;
		switch (libType)
		{
			case 0 :
				{
					sAbsLibDirLoc =
						m_sActionCatalogLocation + "/" + oiLid.getName();
					break;
				}
			case 1 :
				{
					sAbsLibDirLoc =
						m_sQueryCatalogLocation + "/" + oiLid.getName();
					break;
				}
			case 2 :
				{
					sAbsLibDirLoc =
						m_sDilaogCatalogLocation + "/" + oiLid.getName();
					break;
				}
		}
		sAbsLibDirLoc = sAbsLibDirLoc.replace('\\', '/');
		// Returns the first number directory that does not exist yet under name/version. For
		// example, if .../db/1.0/0 and .../db/1.0/1 exist, the result is .../db/1.0/2 with
		// platform separators.
		String dirName;
		while (true)
		{
			dirName =
				sAbsLibDirLoc
					+ "/"
					+ oiLid.getVersion()
					+ "/"
					+ runningCount;
			File fdirName = new File(dirName);
			if (!fdirName.exists())
			{
				String sDirname = fdirName.getAbsolutePath();
				sDirname = sDirname.replace('/', File.separatorChar);
				return new File(sDirname);
			}
			runningCount++;
		}
	}

	public OiiiLibraryID addItem(int libType, String sJarLoc)
		throws OiscuTextException
	{
		return addItem(libType, sJarLoc, true);
	}

	public OiiiLibraryID addItem(int libType, String sJarLoc, boolean bImport)
		throws OiscuTextException
	{
		OiiiLibraryID oiLid = null;
		try
		{
			File fJarFile = new File(sJarLoc);
			// The path is made absolute with forward slashes for the loader and the stored source
			// location. sJarDest keeps the platform separators for the item's location.
			sJarLoc = fJarFile.getAbsolutePath();
			sJarLoc = sJarLoc.replace('\\', '/');
			OiisLibraryLoader oLibLoader = getLibLoader(libType, sJarLoc);
			OiilLibElemTable table = oLibLoader.getLibraryMap();

			OiilDialogTable dialogTable = null;
			OiilActionTable actionTable = null;

			// the casts check that the table matches the library type
			if (libType == 2)
				dialogTable = (OiilDialogTable) (Object) table;
			else if (
				(libType == 0)
					|| (libType == 1))
				actionTable = (OiilActionTable) (Object) table;

			oiLid = table.getLibraryID();
			String sJarDest = sJarLoc.replace('/', File.separatorChar);

			// Check for Duplicate libraries addition
			OiscfCatalogItem item = null;
			try
			{
				// Duplicates are found within the same type using equalsWithMinPlatSet. An
				// existing match is kept as it is: only a message is printed and its ID is still
				// returned, and the new jar is not added.
				item = getItem(oiLid, libType);
				if (item != null)
				{
					String[] args = { sJarLoc };
					String sMsg =
						MessageFormat.format(
							OisrbResourceLoader.getString("S_REPLACE_EXISTING_LIBRARY"),
							args);
					OiscuDebug.print(sMsg);
					System.err.println(sMsg);
				}
			}
			catch (OiscuNoSuchObjectException e)
			{}

			if (item == null)
			{ // not found in catalog, add it
				item = new OiscfCatalogItem(oLibLoader, sJarDest);
				if (item != null)
				{
					switch (libType)
					{
						case 0 :
							{
								m_oActionLibItems.addElement(item);
								break;
							}
						case 1 :
							{
								m_oQueryLibItems.addElement(item);
								break;
							}
						case 2 :
							{
								m_oDiloagLibItems.addElement(item);
								break;
							}
					}

					// The source location and the loader are set only after the item is in its
					// type list.
					item.setLibSourceLoc(sJarLoc);
					item.loadLibraryLoader(libType);
				}
			}
		}
		catch (IOException e)
		{
			OiscuDebug.log(e);
		}
		catch (OiscuCannotAddException e)
		{
			OiscuDebug.log(e);
			throw new OiscuTextException("S_DUPLICATE_LIBRARY");

		}
		catch (ClassCastException e)
		{
			String[] params = new String[1];
			params[0] = getTypeToString(libType);
			throw new OiscuTextException("S_INCOMPATIBLE_LIBRARY", params);
		}
		OiscuDebug.print(
			"Adding Library "
				+ oiLid.getName()
				+ " version "
				+ oiLid.getVersion().getVerString()
				+ " to Catalog from location "
				+ sJarLoc
				+ ".");
		return oiLid;
	}

	public OiiiLibraryID addItem(String sJarLoc) throws OiscuTextException
	{
		return addItem(sJarLoc, true);
	}

	public OiiiLibraryID addItem(String sJarLoc, boolean bImport)
		throws OiscuTextException
	{
		OiiiLibraryID oiLid = null;
		try
		{
			File fJarFile = new File(sJarLoc);
			// This overload uses the canonical path, takes the type from the jar's own table and
			// delegates, so the jar is opened twice. An IOException is logged and gives null.
			sJarLoc = fJarFile.getCanonicalPath();
			sJarLoc = sJarLoc.replace('\\', '/');
			OiisLibraryLoader oLibLoader = getLibLoader(sJarLoc);
			
			return addItem(
				oLibLoader.getLibraryMap().getLibType(),
				sJarLoc,
				bImport);
		}
		catch (IOException e)
		{
			OiscuDebug.log(e);
		}
		return null;
	}

	/**
	 * Method copyFile. This copies a file from one place to another.
	 */
	private void copyFile(String from, String to)
		throws IOException, OiscuTextException
	{
		from = from.replace('/', File.separatorChar);
		from = from.replace('\\', File.separatorChar);

		to = to.replace('/', File.separatorChar);
		to = to.replace('\\', File.separatorChar);
		// Source and target are compared after both are given the platform separator, ignoring
		// case. Copying a file onto itself is refused, because opening the FileOutputStream would
		// truncate the source before it is read.
		if (from.equalsIgnoreCase(to))
		{
			throw new OiscuTextException(
				"S_ACATALOG_IMPORTING_ALREADY_IMPORTED_LIB");
		}
		FileInputStream fis = new FileInputStream(from);
		FileOutputStream fos = new FileOutputStream(to);
		BufferedInputStream bis = new BufferedInputStream(fis);
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		// The file is copied in 512-byte blocks. The last read may return fewer bytes, so only
		// byteRead bytes are written each time.
		byte[] buffer = new byte[512];
		int byteRead;
		while ((byteRead = bis.read(buffer, 0, buffer.length)) != -1)
		{
			bos.write(buffer, 0, byteRead);
		}
		bos.flush();
		bos.close();
		bis.close();
		fos.close();
		fis.close();
	}

	/**
	 * Extracts the filename from the given string
	 */
	private static String extractFilename(String sFilePath)
	{
		String sFilename = new String();
		sFilename = sFilePath.replace('/', File.separatorChar);
		sFilename = sFilename.replace('\\', File.separatorChar);
		// The offset is found in the separator-normalized copy but applied to the original string.
		// Replacing characters keeps the length, so both strings share the same positions. For
		// example, "a\b/c.jar" gives "c.jar", and a path without any separator is returned
		// unchanged.
		int offset = sFilename.lastIndexOf(File.separator);
		if (offset == -1)
			sFilename = sFilePath;
		else
		{
			sFilename = new String(sFilePath.substring(offset + 1));
		}
		return sFilename;
	}

	 /**
	 * Extracts the enclosing directory path from the given string
	 */
	private static String extractFilepath(String sFilePath)
	{
		String sFilename = new String();
		sFilename = sFilePath.replace('/', File.separatorChar);
		sFilename = sFilename.replace('\\', File.separatorChar);
		// Same offset rule as extractFilename, keeping the part before the last separator. For
		// example, "a/b/c.jar" gives "a/b", and a path without a separator is returned whole.
		int offset = sFilename.lastIndexOf(File.separator);
		if (offset == -1)
			sFilename = sFilePath;
		else
		{
			sFilename = new String(sFilePath.substring(0, offset));
		}
		return sFilename;
	}

	public void remove(OiiiLibraryID libID, boolean bRemPhysically)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(libID);
		OiscuUniqueVector toRemoveFrom = null;
		String libLocation = null;
		OiscuDebug.print(
			"Removing Library "
				+ libID.getName()
				+ " version "
				+ libID.getVersion().getVerString()
				+ " from catalog");
		if (m_oDiloagLibItems.contains(catItem))
		{
			libLocation = m_sDilaogCatalogLocation;
			toRemoveFrom = m_oDiloagLibItems;
		}
		else if (m_oActionLibItems.contains(catItem))
		{
			libLocation = m_sActionCatalogLocation;
			toRemoveFrom = m_oActionLibItems;
		}
		else if (m_oQueryLibItems.contains(catItem))
		{
			libLocation = m_sQueryCatalogLocation;
			toRemoveFrom = m_oQueryLibItems;
		}

		if (toRemoveFrom == null)
			return;
		// Physical deletion happens only when asked for and the debug flag is off. In debug mode
		// the library leaves the catalog but its files stay on disk.
		if (bRemPhysically && (!OiscuDebug.s_debug))
		{
			// The jar is deleted first and then its three enclosing directories, innermost first:
			// number, version, name. File.delete fails on a non-empty directory and returns false,
			// so a directory still shared with another version or number survives. Each result is
			// ignored, and the item is removed from the list even when nothing was deleted.
			String sJarFile = libLocation + "/" + catItem.getLocation();
			sJarFile = sJarFile.replace('/', File.separatorChar);
			File fJarFile = new File(sJarFile);
			fJarFile.delete();
			//delete the enclosing directory as well.
			sJarFile = extractFilepath(sJarFile);
			fJarFile = new File(sJarFile);
			fJarFile.delete();
			//delete the next enclosing directory as well.
			sJarFile = extractFilepath(sJarFile);
			fJarFile = new File(sJarFile);
			fJarFile.delete();
			//delete the enclosing directory as well.
			sJarFile = extractFilepath(sJarFile);
			fJarFile = new File(sJarFile);
			fJarFile.delete();
			
		}
		toRemoveFrom.removeElement(catItem);
	}

	public OiiiLibraryID getAvailableLibrary(OiiiLibraryID oLibID, int libType)
	{
		if (oLibID == null)
			return oLibID;
		OiscuUniqueVector items = getLibItems(libType);
		int size = items.size();

		OiiiLibraryID lid = null;
		for (int i = 0; i < size; i++)
		{
			lid = ((OiscfCatalogItem) items.elementAt(i)).getID();
			// Returns the catalog's own ID object when both name and version match. Otherwise the
			// argument itself comes back, and null passes through unchanged.
			if (lid.getName().equals(oLibID.getName()))
			{
				// same library name and version: return the catalog's library ID
				if (oLibID.getVersion().equals(lid.getVersion()))
					return lid;
			}
		}
		return oLibID;
	}

	public OiiiLibraryID getLibraryID(String sLibName, int libType)
	{
		OiscuUniqueVector items = getLibItems(libType);
		int size = items.size();

		OiiiLibraryID lid = null;
		for (int i = 0; i < size; i++)
		{
			lid = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (lid.getName().equals(sLibName))
				return lid;
		}
		return null;
	}

	public OiiiLibraryID getLibraryID(String sLibName)
	{
		int size = m_oDiloagLibItems.size();

		OiiiLibraryID lid = null;
		for (int i = 0; i < size; i++)
		{
			lid = ((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i)).getID();
			if (lid.getName().equals(sLibName))
				return lid;
		}

		size = m_oActionLibItems.size();
		lid = null;
		for (int i = 0; i < size; i++)
		{
			lid = ((OiscfCatalogItem) m_oActionLibItems.elementAt(i)).getID();
			if (lid.getName().equals(sLibName))
				return lid;
		}

		size = m_oQueryLibItems.size();
		lid = null;
		for (int i = 0; i < size; i++)
		{
			lid = ((OiscfCatalogItem) m_oQueryLibItems.elementAt(i)).getID();
			if (lid.getName().equals(sLibName))
				return lid;
		}
		return null;
	}

	/**
	 * Returns an <code>Enumeration</code> of the Libraries in this catalog
	 * for a specific library type.
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @return An <code>Enumeration</code> of catalog libraries of the type specified
	 */
	public Enumeration getLibs(int libType)
	{
		return new OiscfTableEnumerator(getLibItems(libType).toVector());
	}

	/**
	 * Method getLibAt. Returns the OiilLibElemTable at index 'i' of this catalog's
	 * list of libs of type libType.
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @param i The index in the list of libraries of this Catalog.
	 * @return The Library Table for the library at index 'i'
	 */
	public OiilLibElemTable getLibAt(int libType, int i)
	{
		return ((OiscfCatalogItem) getLibItems(libType).elementAt(i))
			.getLoader()
			.getLibraryMap();
	}

	/**
	 * Method getQueryLibs. Returns an <code>Enumeration</code> of the query libraries.
	 * @return An <code>Enumeration</code> of all the Query Libraries in this catalog
	 */
	public Enumeration getQueryLibs()
	{
		return new OiscfTableEnumerator(m_oQueryLibItems.toVector());
	}

	/**
	 * @param i The index of the library to that is required.
	 * @return An library table for the Query Library at index i.
	 */
	public OiilLibElemTable getQueryLibAt(int i)
	{
		return ((OiscfCatalogItem) m_oQueryLibItems.elementAt(i))
			.getLoader()
			.getLibraryMap();
	}

	/**
	 * Method getActionLibs. Returns the an <code>Enumeration</code> of the action libraries in this catalog.
	 * @return An <code>Enumeration</code> of the action libraries.
	 */
	public Enumeration getActionLibs()
	{
		return new OiscfTableEnumerator(m_oActionLibItems.toVector());
	}

	/**
	 * @param i The index of the action library that is required
	 * @return The <code>OiilLibElemTable</code> of the action Library corresponding to the index
	 * i specified
	 */
	public OiilLibElemTable getActionLibAt(int i)
	{
		return ((OiscfCatalogItem) m_oActionLibItems.elementAt(i))
			.getLoader()
			.getLibraryMap();
	}

	/**
	 * Method getDialogLibs. Returns an <code>Enumeration</code> of the dialog libraries in this catalog.
	 * @return an <code>Enumeration</code>
	 */
	public Enumeration getDialogLibs()
	{
		return new OiscfTableEnumerator(m_oDiloagLibItems.toVector());
	}

	/**
	 * Method getDialogLibAt. Returns the dialog library at the specified index.
	 * @param i the index of the library to be returned
	 * @return The <code>OiilLibElemTable</code> at the specified index.
	 */
	public OiilLibElemTable getDialogLibAt(int i)
	{
		return ((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i))
			.getLoader()
			.getLibraryMap();
	}

	/**
	 * Method getCompatibleCatalogItem. Returns the <code>OiilLibElemTable</code> that is compatible
	 * with the OiiiLibraryID lid of the specified libType.
	 * Calls OiiiLibraryID.isCompatible(OiiiLibraryID) of the library in the catalog.
	 * @param lid The OiiiLibraryID that needs to be compared
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @return The ,<code>OiilLibElemTable</code> of the library in this catalog 
					that is compatible with the input OiiLibraryID
	 */
	public OiilLibElemTable getCompatibleCatalogItem(
		OiiiLibraryID lid,
		int libType)
	{
		OiscuUniqueVector items = null;
		switch (libType)
		{
			case 0 :
				{
					items = m_oActionLibItems;
					break;
				}
			case 1 :
				{
					items = m_oQueryLibItems;
					break;
				}
			case 2 :
				{
					items = m_oDiloagLibItems;
					break;
				}
		}

		for (int i = 0; i < items.size(); i++)
		{
			OiscfCatalogItem item = (OiscfCatalogItem) items.elementAt(i);
			// The first compatible item wins, not the highest version. isCompatible is called on
			// the catalog item's ID.
			if (item.getID().isCompatible(lid))
				return item.getLoader().getLibraryMap();
		}
		return null;
	}

	/**
	 * Method getCompatibleCatalogItem. Returns the <code>OiilLibElemTable</code> of the library that is compatible
	 * with the OiiiLibraryID id.
	 * Calls OiiiLibraryID.isCompatible(OiiiLibraryID) of the table in the catalog.
	 * @param lid The OiiiLibraryID that needs to be compared
	 * @return The OiilLibElemTable of the library in this catalog 
				that is compatible with the input OiiLibraryID
	 */
	public OiilLibElemTable getCompatibleCatalogItem(OiiiLibraryID lid)
	{
		// Searches actions, then dialogs, then queries. The first compatible item wins.
		int size = m_oActionLibItems.size();
		for (int i = 0; i < m_oActionLibItems.size(); i++)
		{
			OiscfCatalogItem item =
				(OiscfCatalogItem) m_oActionLibItems.elementAt(i);
			if (item.getID().isCompatible(lid))
				return item.getLoader().getLibraryMap();
		}

		size = m_oDiloagLibItems.size();
		for (int i = 0; i < m_oDiloagLibItems.size(); i++)
		{
			OiscfCatalogItem item =
				(OiscfCatalogItem) m_oDiloagLibItems.elementAt(i);
			if (item.getID().isCompatible(lid))
				return item.getLoader().getLibraryMap();
		}

		size = m_oQueryLibItems.size();
		for (int i = 0; i < m_oQueryLibItems.size(); i++)
		{
			OiscfCatalogItem item =
				(OiscfCatalogItem) m_oQueryLibItems.elementAt(i);
			if (item.getID().isCompatible(lid))
				return item.getLoader().getLibraryMap();
		}
		return null;
	}

	/**
	 * Method getJarName. Returns the jar file name of the library (specified by
	 * the OiiiLibraryID lid and libType).
	 * @param lid the OiiiLibraryID
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @return A String containing the jar name of the specified lib 
	 */
	public String getJarName(OiiiLibraryID lid, int libType)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(lid, libType);
		// Only the last name component of the stored location is returned. Whether the file exists
		// is not checked.
		File sJarFile = new File(catItem.getLocation());
		return sJarFile.getName();
	}

	/**
	 * Method getJarName. Returns the jar file name of the library (specified by the OiiiLibraryID lid).
	 * Note that the catalog is only checked for the name of the jar and is not necessarily the jar
	 * file in the physical catalog( either the location may not even exist etc..)
	 * @param lid the OiiiLibraryID
	 * @return A String containing the jar name of the specified lib 
	 */
	public String getJarName(OiiiLibraryID lid) throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(lid);
		File sJarFile = new File(catItem.getLocation());
		return sJarFile.getName();
	}

	/**
	 * Method getJarLocation Returns the jar file location of the library (specified
	 * by the OiiiLibraryID lid and libType).
	 * @param lid the OiiiLibraryID
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @return A String containing the jar loation of the specified lib 
	 */
	public String getJarLocation(OiiiLibraryID lid, int libType)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(lid, libType);
		if (catItem != null)
		{
			// no catalog location set (libraries loaded from the library path): the stored location is the jar's path
			String libLocation = getLibLocation(libType) == null ? "" : getLibLocation(libType);
			// A stored location that already starts with a separator is appended as is. Any other
			// location gets one added in between.
			if (catItem.getLocation().startsWith(File.separator))
				libLocation = libLocation + catItem.getLocation();
			else
				libLocation =
					libLocation + File.separator + catItem.getLocation();
			return libLocation;
		}
		return null;
	}

	/**
	 * Method getJarLoc. Returns the original source location of the jar of the library
	 * (specified by the OiiiLibraryID lid and libType).
	 * @param lid the OiiiLibraryID
	 * @param libType The type of library (0 action, 1 query, 2 dialog).
	 * @return A String containing the jar loation of the specified lib 
	 */
	public String getJarLoc(OiiiLibraryID lid, int libType)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(lid, libType);
		if (catItem != null)
		{
			return catItem.getLibSourceLoc();
		}
		return null;
	}

	/**
	 * Method getJarLocation. This returns the jar loation of the library corresponding to the 
	 * libID specified. 
	 * The libType of this library is not specified; the first matching
	 * library in the catalog is used.
	 * @param lid The OiiiLibraryID whose location is required.
	 * @return The jar file location as specifed in the catalog
	 */
	public String getJarLocation(OiiiLibraryID lid)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(lid);
		if (catItem != null)
		{
			String libLocation = null;
			if (m_oDiloagLibItems.contains(catItem))
				libLocation = m_sDilaogCatalogLocation;
			else if (m_oActionLibItems.contains(catItem))
				libLocation = m_sActionCatalogLocation;
			else if (m_oQueryLibItems.contains(catItem))
				libLocation = m_sQueryCatalogLocation;

			if (catItem.getLocation().startsWith("/"))
				libLocation = libLocation + catItem.getLocation();
			else
				libLocation =
					libLocation + File.separator + catItem.getLocation();
			return libLocation;
		}
		return null;
	}

	/**
	 * @return int the size of action libraries in this catalog.
	 */
	public int getActionCatalogSize()
	{
		return m_oActionLibItems.size();
	}

	/**
	 * @return int the size of dialog libraries in this catalog.
	 */
	public int getDialogCatalogSize()
	{
		return m_oDiloagLibItems.size();
	}

	/**
	 * @return int the size of query libraries in this catalog.
	 */
	public int getQueryCatalogSize()
	{
		return m_oQueryLibItems.size();
	}

	/**
	 * @return int the size of all libraries in this catalog
	 */
	public int getSize()
	{
		return m_oQueryLibItems.size()
			+ m_oDiloagLibItems.size()
			+ m_oActionLibItems.size();
	}

	/**
	 * Returns instances of all dialogs of the dialog library at the given index.
	 *
	 * @param index an <code>int</code> the index
	 * @return an <code>Object[]</code> the dialogs of the library at index 'index'
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public Object[] getAllDialogInstancesAt(int index)
		throws OiscuNoSuchObjectException
	{
		return getInstances((OiscfCatalogItem) m_oDiloagLibItems.elementAt(index));
	}

	/**
	 * Returns instances of all dialogs of the dialog library with the given table.
	 *
	 * @param table an <code>OiilLibElemTable</code> value
	 * @return an <code>Object[]</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public Object[] getAllDialogInstancesOf(OiilLibElemTable table)
		throws OiscuNoSuchObjectException
	{
		int size = m_oDiloagLibItems.size();
		for (int i = 0; i < size; i++)
		{
			if (table.equals(
				((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i))
					.getLoader()
					.getLibraryMap()))
				return getInstances((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i));
		}
		return null;
	}

	/**
	 * Returns instances of all dialogs of the dialog library with the given ID.
	 *
	 * @param libID an <code>OiiiLibraryID</code> value
	 * @return an <code>Object[]</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public Object[] getAllDialogInstancesOf(OiiiLibraryID libID)
		throws OiscuNoSuchObjectException
	{
		int size = m_oDiloagLibItems.size();
		for (int i = 0; i < size; i++)
		{
			if (libID.equals(
				((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i))
					.getLoader()
					.getLibraryMap()
					.getLibraryID()))
				return getInstances((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i));
		}
		return null;
	}

	/**
	 * Returns an instance of the named dialog of the dialog library with the given ID.
	 *
	 * @param libID an <code>OiiiLibraryID</code> value
	 * @param itemName a <code>String</code> value
	 * @return an <code>Object</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public Object getDialogInstance(OiiiLibraryID libID, String itemName)
		throws OiscuNoSuchObjectException
	{
		int size = m_oDiloagLibItems.size();
		for (int i = 0; i < size; i++)
		{
			if (libID.equals(
				((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i))
					.getLoader()
					.getLibraryMap()
					.getLibraryID()))
				return getInstance((OiscfCatalogItem) m_oDiloagLibItems.elementAt(i), itemName);
		}
		return null;
	}

	/**
	 * Returns the action or dialog info with the given internal name.
	 *
	 * @param lid an <code>OiiiLibraryID</code> value
	 * @param libType an <code>int</code> value
	 * @param itemName a <code>String</code> value
	 * @return an <code>OiilLibElemInfo</code> value
	 */
	public OiilLibElemInfo getElementInfo(
		OiiiLibraryID lid,
		int libType,
		String itemName)
	{
		OiilLibElemTable eTable = null;
		try
		{
			eTable = getItem(lid, libType).getLoader().getLibraryMap();
		}
		catch (OiscuNoSuchObjectException e)
		{} // does not contain library
		finally
		{
			// This return in finally gives null when the library is not found. It also discards
			// any unchecked exception thrown while the table was being fetched, as long as eTable
			// is still null.
			if (eTable == null)
				return null;
		}

		if (((Object) eTable) instanceof OiilActionTable)
		{
			OiilActionTable table = (OiilActionTable) (Object) eTable;
			Enumeration action = table.getAllActionElements();
			OiilActionInfo aInfo = null;
			while (action.hasMoreElements())
			{
				aInfo = (OiilActionInfo) action.nextElement();
				if (aInfo.getInternalName().equals(itemName))
					return aInfo;
			}
		}
		if (((Object) eTable) instanceof OiilDialogTable)
		{
			OiilDialogTable table = (OiilDialogTable) (Object) eTable;
			Enumeration dialog = table.getDialogInfoList();
			OiilDialogInfo dlgInfo = null;
			while (dialog.hasMoreElements())
			{
				dlgInfo = (OiilDialogInfo) dialog.nextElement();
				if (dlgInfo.getInternalName().equals(itemName))
					return dlgInfo;
			}
		}
		return null;
	}

	/**
	 * Returns the action or dialog info with the given internal name.
	 *
	 * @param lid an <code>OiiiLibraryID</code> value
	 * @param itemName a <code>String</code> value
	 * @return an <code>OiilLibElemInfo</code> value
	 */
	public OiilLibElemInfo getElementInfo(
		OiiiLibraryID lid,
		String itemName)
	{
		OiilLibElemTable eTable = null;
		try
		{
			eTable = getItem(lid).getLoader().getLibraryMap();
		}
		catch (OiscuNoSuchObjectException e)
		{} // does not contain library
		finally
		{
			// Same as the typed overload: not found, or any failure before the table is set, gives
			// null.
			if (eTable == null)
				return null;
		}

		if (((Object) eTable) instanceof OiilActionTable)
		{
			OiilActionTable table = (OiilActionTable) (Object) eTable;
			Enumeration action = table.getAllActionElements();
			OiilActionInfo aInfo = null;
			while (action.hasMoreElements())
			{
				aInfo = (OiilActionInfo) action.nextElement();
				if (aInfo.getInternalName().equals(itemName))
					return aInfo;
			}
		}
		if (((Object) eTable) instanceof OiilDialogTable)
		{
			OiilDialogTable table = (OiilDialogTable) (Object) eTable;
			Enumeration dialog = table.getDialogInfoList();
			OiilDialogInfo dlgInfo = null;
			while (dialog.hasMoreElements())
			{
				dlgInfo = (OiilDialogInfo) dialog.nextElement();
				if (dlgInfo.getInternalName().equals(itemName))
					return dlgInfo;
			}
		}
		return null;
	}

	/**
	 * Returns the action info with the given internal name from a compatible library.
	 *
	 * @param lid an <code>OiiiLibraryID</code> value
	 * @param itemName a <code>String</code> value
	 * @return an <code>OiilLibElemInfo</code> value
	 */
	public OiilLibElemInfo getCompatibleElementInfo(
		OiiiLibraryID lid,
		String itemName)
	{
		OiilLibElemTable eTable = getCompatibleCatalogItem(lid);
		if (eTable == null)
			return null;

		if (((Object) eTable) instanceof OiilActionTable)
		{
			OiilActionTable table = (OiilActionTable) (Object) eTable;
			Enumeration action = table.getAllActionElements();
			OiilActionInfo aInfo = null;
			while (action.hasMoreElements())
			{
				aInfo = (OiilActionInfo) action.nextElement();
				if (aInfo.getInternalName().equals(itemName))
					return aInfo;
			}
		}
		//Compatible Libs of type Dialog not yet implemented.
		return null;
	}

	private Object getInstance(
		OiscfCatalogItem catalogItem,
		String itemName)
		throws OiscuNoSuchObjectException
	{
		OiilLibElemTable table = catalogItem.getLoader().getLibraryMap();
		OiilLibElemInfo info = null;
		info = table.getTableElement(itemName);
		if (info instanceof OiilDialogInfo)
		{
			OiilDialogInfo dialogInfo = ((OiilDialogInfo) info);
			OiisDialogLibLoader classLoader =
				((OiisDialogLibLoader) (Object) catalogItem.getLoader());
			try
			{
				// Unlike getInstances, the dialog is requested by the item name passed in, not by
				// the dialog class name. Non-dialog elements and instantiation failures give null.
				return classLoader.getDialog(itemName);
			}
			catch (ClassNotFoundException e)
			{
				OiscuDebug.log(e);
			}
			catch (InstantiationException e)
			{
				OiscuDebug.log(e);
			}
			catch (IllegalAccessException e)
			{
				OiscuDebug.log(e);
			}
		}
		return null;
	}

	/**
	 * Returns instances of the dialogs of the given catalog item; entries
	 * for non-dialog elements or failed instantiations stay null.
	 *
	 * @param catalogItem an <code>OiscfCatalogItem</code> value
	 * @return an <code>Object[]</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	private Object[] getInstances(
		OiscfCatalogItem catalogItem)
		throws OiscuNoSuchObjectException
	{
		OiilLibElemTable table =
			catalogItem.getLoader().getLibraryMap();
		// The array has one slot per table element, and i advances for every element, dialog or
		// not. Positions therefore follow the order of getAllElements.
		Object[] instances = new Object[table.getTableSize()];
		int i = 0;
		OiilLibElemInfo info = null;
		for (Enumeration elements = table.getAllElements();
			elements.hasMoreElements();
			)
		{
			info =(OiilLibElemInfo) elements.nextElement();
			if (info instanceof OiilDialogInfo)
			{
				OiilDialogInfo dialogInfo = ((OiilDialogInfo) info);
				OiisDialogLibLoader classLoader =
					((OiisDialogLibLoader) (Object) catalogItem.getLoader());
				try
				{
					instances[i] =
						classLoader.getDialog(
							(dialogInfo).getDialogClassName());
				}
				catch (ClassNotFoundException e)
				{
					OiscuDebug.log(e);
				}
				catch (InstantiationException e)
				{
					OiscuDebug.log(e);
				}
				catch (IllegalAccessException e)
				{
					OiscuDebug.log(e);
				}
			}
			i++;
		}
		return instances;
	}

	/**
	 * Method verify. Checks the libraries of each type referenced by the
	 * component given as hint.
	 * @param oHint The <code>OiscsInstallComponent</code> to verify
	 * @param ml A Message listener for passing verification messages
	 * @param aiFdbk An array of integers to set feed back on
	 */
	public void verify(Object oHint, OiscgIMessageListener ml, int[] aiFdbk)
	{
		//This method is not in complete form

		OiscsInstallComponent oComponent = (OiscsInstallComponent) oHint;
		Vector vRefferedLibs = null;
		verify(oComponent, 2, ml, aiFdbk);
		verify(oComponent, 0, ml, aiFdbk);
		verify(oComponent, 1, ml, aiFdbk);
	}

	private void verify(
		OiscsInstallComponent oComponent,
		int libType,
		OiscgIMessageListener ml,
		int[] aiFdbk)
	{
		Vector vRefferedLibs = new Vector(10, 1);
		switch (libType)
		{
			case 0 :
				{
					vRefferedLibs =
						oComponent.getComponentCatalog().getUsedActionLibIDs();
					break;
				}
			case 1 :
				{
					vRefferedLibs =
						oComponent.getComponentCatalog().getUsedQueryLibIDs();
					break;
				}
			case 2 :
				{
					vRefferedLibs =
						oComponent.getComponentCatalog().getUsedDialogLibIDs();
					break;
				}
		}
		int Refsize = vRefferedLibs.size();
		if (Refsize == 0)
			return; //This component Doesn't refer Anything
		
		
		Hashtable oMultiLibsAvailableTable = oComponent.getFlowManager().getMultiLibsAvailable(libType);
		boolean bWarning = false;
		Enumeration libs = oMultiLibsAvailableTable.keys();
		OiiiLibraryID libID, id;
		int nSize, i;
		while(libs.hasMoreElements())
		{
			libID = (OiiiLibraryID)libs.nextElement();
			Vector availableLibs = (Vector)oMultiLibsAvailableTable.get(libID);
			nSize = availableLibs.size();
			for(i = 0; i < nSize; i++)
			{
				id = (OiiiLibraryID)availableLibs.elementAt(i);
				if(!id.equalsWithMinPlatSet(libID))
				{
					if(id.getVersion().laterThan(libID.getVersion()))
					{
						break;
					}
				}
			}
		}

		return;
	}

	/**
	 * Logs an error when the library ID carries a replace version
	 * later than 0.0.
	 */
	public void checkForLibReplaceVersion(
		OiiiLibraryID oLid,
		OiscgIMessageListener ml,
		int[] aiFdbk)
	{
		if (oLid == null)
			return;
		OiiiVersion oZeroVer = new OiiiVersion("0.0");
		OiiiVersion oReplaceVer = oLid.getReplaceVersion();
		// Any replace version strictly later than 0.0 logs an error of level 1 through the
		// listener. A null ID or a replace version of 0.0 logs nothing.
		if (oReplaceVer.laterThan(oZeroVer))
		{
			Object[] args =
				{
					oLid.getName(),
					oLid.getVersion().toString(),
					oReplaceVer.getVerString()}
			;
			String sErr =
				MessageFormat.format(
					OisrbResourceLoader.getString("S_REPLACEVER_ERROR"),
					args);
			OiscuErrorInformation err =
				new OiscuErrorInformation(
					this,
					OiscuErrorInformation.WARNING,
					sErr);
			OiscuHelper.logError(err, ml, aiFdbk);
		}
	}

	/**
	 * Get the CatalogItem for this OiiiLibraryID
	 *
	 * @param libID The library ID for which CalalogItem is being looked for
	 *
	 * @return A CatalogItem that equals the OiiiLibraryID
	 * @exception OiscuNoSuchObjectException if there is no matching library
	 *							in the catalog. ( CatalogItem)
	 */
	private OiscfCatalogItem getItem(OiiiLibraryID libID)
		throws OiscuNoSuchObjectException
	{
		if (libID != null)
		{
			int size = m_oDiloagLibItems.size();
			for (int i = 0; i < size; i++)
			{
				OiscfCatalogItem catalogItem =
					(OiscfCatalogItem) m_oDiloagLibItems.elementAt(i);
				// Lookup uses equalsWithMinPlatSet and searches dialogs, then actions, then
				// queries. The first match in any type wins.
				if (catalogItem.getID().equalsWithMinPlatSet(libID))
				{
					return catalogItem;
				}
			}
			size = m_oActionLibItems.size();
			for (int i = 0; i < size; i++)
			{
				OiscfCatalogItem catalogItem =
					(OiscfCatalogItem) m_oActionLibItems.elementAt(i);
				if (catalogItem.getID().equalsWithMinPlatSet(libID))
				{
					return catalogItem;
				}
			}
			size = m_oQueryLibItems.size();
			for (int i = 0; i < size; i++)
			{
				OiscfCatalogItem catalogItem =
					(OiscfCatalogItem) m_oQueryLibItems.elementAt(i);
				if (catalogItem.getID().equalsWithMinPlatSet(libID))
				{
					return catalogItem;
				}
			}
		}

		// A null libID always ends here, and its message then carries no library name.
		OiscuNoSuchObjectException e =
			new OiscuNoSuchObjectException(
				"S_ACATALOG_LIB_NOT_FOUND",
				(libID != null ? "\"" + libID.getName() + "\"" : ""),
				OisrbResourceLoader.getString("S_ACATALOG_CATALOG"));
		throw e;
	}

	/**
	 * Sets the alias of a library.
	 *
	 * @param libID The OiiiLibraryID of the library
	 * @param alias The alias to be given to the library.
	 * @throws OiscuNoSuchObjectException if Library not found in catalog
	 */
	public void setAlias(OiiiLibraryID libID, String alias)
		throws OiscuNoSuchObjectException, OiscuTextException
	{
		OiscfCatalogItem catItem = getItem(libID);
		catItem.setAlias(alias);
		return;
	}

	/**
	 * Returns the library ID for an alias.
	 *
	 * @param alias a <code>String</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public OiiiLibraryID getLibID(String alias)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(alias);
		return catItem.getID();
	}

	/**
	 * Returns the alias of a library.
	 *
	 * @param libID an <code>OiiiLibraryID</code> value
	 * @return a <code>String</code> value
	 * @exception OiscuNoSuchObjectException if an error occurs
	 */
	public String getAlias(OiiiLibraryID libID)
		throws OiscuNoSuchObjectException
	{
		OiscfCatalogItem catItem = getItem(libID);
		return catItem.getAlias();
	}

	/**
	 * Returns the aliases of all libraries, one per line.
	 *
	 * @return a <code>String</code> value
	 */
	public String getAliases()
	{
		OiscfCatalogItem aliasItem = null;
		int size = m_oDiloagLibItems.size();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++)
		{
			aliasItem = (OiscfCatalogItem) m_oDiloagLibItems.elementAt(i);
			// Every alias is followed by a newline, in the order dialogs, actions, queries.
			buf.append(aliasItem.getAlias() + "\n");
		}
		size = m_oActionLibItems.size();
		for (int i = 0; i < size; i++)
		{
			aliasItem =
				(OiscfCatalogItem) m_oActionLibItems.elementAt(i);
			buf.append(aliasItem.getAlias() + "\n");
		}
		size = m_oQueryLibItems.size();
		for (int i = 0; i < size; i++)
		{
			aliasItem =
				(OiscfCatalogItem) m_oQueryLibItems.elementAt(i);
			buf.append(aliasItem.getAlias() + "\n");
		}

		return buf.toString();
	}

	/**
	 * Need to initialize Transient members because they haven't actually been serialized.
	 * @param oHint Currently null, no hint passed.
	 */
	public void initReadObject(Object oHint)
	{
		return;
	}

	/**
	 * Need to initialize Transient members because they haven't actually been serialized.
	 *
	 * @param s an <code>ObjectInputStream</code> value
	 * @exception ClassNotFoundException if an error occurs
	 * @exception IOException if an error occurs
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException
	{
		// Restores the three library lists. The transient locations stay null, so
		// setCatalogLocation must be called for each type before libraries are loaded or located.
		s.defaultReadObject();
		initReadObject(null);
	}

	/**
	 * Reads the shared catalog from the given input.
	 *
	 * @param in an <code>ObjectInput</code> value
	 * @exception IOException if an error occurs
	 * @exception ClassNotFoundException if an error occurs
	 */
	public void readFromFile(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Replaces the shared instance returned by getCatalog. This object is not changed.
		s_oCatalog = (OiscfCatalog) in.readObject();
	}

	/**
	 * Reads the shared catalog from the given input.
	 *
	 * @param in an <code>ObjectInput</code> value
	 * @exception IOException if an error occurs
	 * @exception ClassNotFoundException if an error occurs
	 */
	public void load(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Same as readFromFile: only the shared instance is replaced.
		s_oCatalog = (OiscfCatalog) in.readObject();
	}

	/**
	 * Builds a default alias from the library name and version, appending
	 * "1" until the alias is valid.
	 *
	 * @param libID an <code>OiiiLibraryID</code> value
	 * @return a <code>String</code> value
	 */
	public String getDefaultAlias(OiiiLibraryID libID)
	{
		StringBuffer sDefAlias = new StringBuffer();
		if (libID != null)
		{
			sDefAlias.append(libID.getName());
			sDefAlias.append(libID.getVersion().toString().replace('.', '_'));
			// Appends "1" until validateAlias accepts the alias. For example, name "db" with
			// version "1.2" first tries "db1_2", then "db1_21", then "db1_211".
			while (true)
			{
				try
				{
					validateAlias(libID, sDefAlias.toString());
					break;
				}
				catch (OiscuTextException e)
				{
					sDefAlias.append("1");
				}
			}
		}
		return sDefAlias.toString();
	}

	/**
	 * Checks that the alias is a valid alias name.
	 *
	 * @param alias a <code>String</code> value
	 * @exception OiscuTextException if an error occurs
	 */
	public void validateAliasName(String alias) throws OiscuTextException
	{
		OiscfComponentCatalog.validateAliasName(alias);
		return;
	}

	/**
	 * Checks that the alias is valid and not used by another library.
	 *
	 * @param libID an <code>OiiiLibraryID</code> value
	 * @param alias a <code>String</code> value
	 * @exception OiscuTextException if an error occurs
	 */
	public void validateAlias(OiiiLibraryID libID, String alias)
		throws OiscuTextException
	{
		validateAliasName(alias);
		OiscfCatalogItem aliasItem = null;
		try
		{
			aliasItem = getItem(alias);
			if (aliasItem != null)
			{
				// An alias already held by the same library ID is accepted, so a library can be
				// given its own alias again. Because the lookup falls back to library names, an
				// alias equal to another library's name counts as taken when that name resolves to
				// an item.
				if (!aliasItem.getID().equals(libID))
					throw new OiscuTextException("S_ACATALOG_ALIAS_EXISTS", new Object[] {alias});
			}
		}
		catch (OiscuNoSuchObjectException e)
		{}
	}

	/**
	 * Get the CatalogItem for this OiiiLibraryID and library type
	 *
	 * @param libID The library ID for which CalalogItem is being looked for
	 * @param libType The type of the library being searched for.
	 * @return A CatalogItem that equals the OiiiLibraryID, or null if there
	 * is no matching library of that type
	 */
	public OiscfCatalogItem getItem(
		OiiiLibraryID libID,
		int libType)
		throws OiscuNoSuchObjectException
	{
		OiscuUniqueVector items = getLibItems(libType);
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			OiscfCatalogItem catalogItem =
				(OiscfCatalogItem) items.elementAt(i);
			if (catalogItem.getID().equalsWithMinPlatSet(libID))
			{
				return catalogItem;
			}
		}

		// Unlike the untyped lookup, a miss returns null rather than throwing. Callers test the
		// result for null.
		return null;
	}

	/**
	 * Method getItem. Get the CatalogItem for this Alias.
	 * @param alias The Alias for which the item is looked for
	 * @return A CatalogItem that has same alias as the input
	 * @exception OiscuNoSuchObjectException
	 */
	private OiscfCatalogItem getItem(String alias)
		throws OiscuNoSuchObjectException
	{
		int size = m_oDiloagLibItems.size();
		for (int i = 0; i < size; i++)
		{
			OiscfCatalogItem catalogItem =
				(OiscfCatalogItem) m_oDiloagLibItems.elementAt(i);
			if (catalogItem.getAlias().equalsIgnoreCase(alias))
			{
				return catalogItem;
			}
		}
		size = m_oActionLibItems.size();
		for (int i = 0; i < size; i++)
		{
			OiscfCatalogItem catalogItem =
				(OiscfCatalogItem) m_oActionLibItems.elementAt(i);
			if (catalogItem.getAlias().equalsIgnoreCase(alias))
			{
				return catalogItem;
			}
		}

		size = m_oQueryLibItems.size();
		for (int i = 0; i < size; i++)
		{
			OiscfCatalogItem catalogItem =
				(OiscfCatalogItem) m_oQueryLibItems.elementAt(i);
			if (catalogItem.getAlias().equalsIgnoreCase(alias))
			{
				return catalogItem;
			}
		}
		// fall back to the highest library whose name equals the alias
		int libType = 0;
		OiiiLibraryID lid = getHighestLibID(alias, libType);
		if (lid == null)
		{
			libType = 2;
			lid = getHighestLibID(alias, libType);
		}
		if (lid == null)
		{
			libType = 1;
			lid = getHighestLibID(alias, libType);
		}
		if (lid != null)
			return getItem(lid, libType);

		OiscuNoSuchObjectException e =
			new OiscuNoSuchObjectException(
				"R_NO_SUCH_OBJECT_FOUND",
				OisrbResourceLoader.getString("S_ACATALOG_ALIAS_NOT_FOUND")
					+ alias,
				OisrbResourceLoader.getString("S_ACATALOG_CATALOG"));
		throw e;
	}

	/**
	 * Static Method getTypeToString. Get a String for the type.
	 * @param libType The type of library
	 * @return The String representing this library type.
	 */
	static String getTypeToString(int libType)
	{
		switch (libType)
		{
			case 0 :
				return OisrbResourceLoader.getString("S_ACTION_NAME");

			case 1 :
				return OisrbResourceLoader.getString("S_QUERY_NAME");

			case 2 :
				return OisrbResourceLoader.getString("S_DIALOG_NAME");

			default :
				// An unknown type gives an empty string, so messages still format.
				return "";
		} //switch
	}

	/**
	 * Method getLibItems. Returns the list of library items for a given
	 * library type.
	 * @param libType The type of library.
	 * @return A <code>OiscuUniqueVector</code> containing the library items
	 */
	private OiscuUniqueVector getLibItems(int libType)
	{
		switch (libType)
		{
			case 0 :
				return m_oActionLibItems;
			case 1 :
				return m_oQueryLibItems;
			case 2 :
				return m_oDiloagLibItems;
			default :
				// Any type other than 0, 1 or 2 gives null.
				return null;
		}
	}

	/**
	 * Method getLibLocation. Returns the location for this library type.
	 * @param libType the type of library being queried for
	 * @return A <code>String</code> containing the Location of the library
	 */
	private String getLibLocation(int libType)
	{
		switch (libType)
		{
			case 0 :
				return m_sActionCatalogLocation;
			case 1 :
				return m_sQueryCatalogLocation;
			case 2 :
				return m_sDilaogCatalogLocation;

			default :
				return null;
		}
	}

	public OiiiLibraryID getHeighestCompatibleID(
		OiiiLibraryID libID,
		int libType)
	{
		OiscuUniqueVector items = getLibItems(libType);
		OiiiLibraryID heighestCompatibleID = null;
		int nSize = items.size();
		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID itemId = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (isCompatible(itemId, libID))
			{
				// The strict laterThan keeps the first item found when versions tie.
				if (heighestCompatibleID == null)
					heighestCompatibleID = itemId;
				else if (
					itemId.getVersion().laterThan(
						heighestCompatibleID.getVersion()))
					heighestCompatibleID = itemId;
			}
		}
		return heighestCompatibleID;
	}

	private boolean isCompatible(OiiiLibraryID libID1, OiiiLibraryID libID2)
	{
		if(libID1 == null || libID2 == null)
			return false;
		// Same name, plus the platform subset check between the two ID platform lists. Either ID
		// being null gives false.
		return libID1.getName().equals(libID2.getName())
			&& (OiixVectorOps.vectorSubset(
				libID2.getPlatforms(),
				libID1.getPlatforms()));
	}

	/**
	 * Method isCompatible. returns true if the OiiiLibraryID is compatible
	 * with the current software installer, i.e. if the installer version is
	 * later than or equal to either the version of the lib or the installer
	 * version recorded in the lib ID.
	 * 
	 * @param libID 
	 */
	public static boolean isCompatible(OiiiLibraryID libID) 
	{
		OiiiVersion oInstallerVer = OiicInstaller.getInstallerVersion();
		OiiiVersion libVersion = libID.getVersion();
		// False only when the installer version is earlier than both the library version and the
		// installer version recorded in the ID. For example, installer 2.0 with library 2.1 and
		// recorded installer 1.5 gives true, because 2.0 is later than 1.5.
		if ((!oInstallerVer.laterThan(libVersion))
			&& (!oInstallerVer.equals(libVersion))
			&& (!oInstallerVer.laterThan(libID.getInstVer())) 
			&& (!oInstallerVer.equals(libID.getInstVer()))) 
			{
			return false;
			}
		return true;
	}

	public OiiiLibraryID getHighestLibID(String libName, int libType, OiiiLibraryID libID)
	{
		OiscuUniqueVector items = getLibItems(libType);
		OiiiLibraryID heighestCompatibleID = null;
		int nSize = items.size();
		// An empty list returns the libID passed in, but a non-empty list with no name match
		// returns null.
		if(nSize == 0) return libID; //Give the passed in library ID
		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID itemId = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (itemId.getName().equals(libName))
			{
				if (heighestCompatibleID == null)
					heighestCompatibleID = itemId;
				else if (
					itemId.getVersion().laterThan(
						heighestCompatibleID.getVersion()))
					heighestCompatibleID = itemId;
			}
		}
		return heighestCompatibleID;
	}

	/**
	 * returns true if libID is the highest lib id for the library
	 * in this catalog with that libID's libName
	 *  
	 * @param libType the type of library who's library ID is being queried
	 * @param libID The library ID of the library being compared to all the 
	 * libraries of the type libType in this catalog.
	 * @return true if The OiiiLibraryID libID is the highest compatible ID with all
	 * the other libIDs of the same lib Type False otherwise.
	 */
	public boolean isHighestLibID(int libType, OiiiLibraryID libID)
	{
		OiscuUniqueVector items = getLibItems(libType);
		OiiiLibraryID highestCompatibleID = null;
		int nSize = items.size();
		// An empty list of this type always yields true.
		if(nSize == 0) return true; //nothing to compete against. You've won the race
		OiiiLibraryID itemId;
		for (int i = 0; i < nSize; i++)
		{
			itemId = ((OiscfCatalogItem) items.elementAt(i)).getID();
			// Only same-name, compatible items compete. The first such item is measured against
			// libID itself, so libID wins unless some item has a strictly later version. For
			// example, with libID 1.0 and catalog items 1.0 and 1.2, the highest is 1.2 and the
			// result is false.
			if (itemId.getName().equals(libID.getName()) && itemId.isCompatible(libID))
			{
				if (highestCompatibleID == null)
				{
					//The first one in this catalog has the same name and is compatible with libID
					//we need to compare this one ( libID) with current libID of catalog
					if (itemId.getVersion().laterThan(libID.getVersion()))
						highestCompatibleID = itemId;
					else //libID has the higher or same version
						highestCompatibleID = libID;
				}
				else if (
					itemId.getVersion().laterThan(
						highestCompatibleID.getVersion()))
					highestCompatibleID = itemId;
			}
		}
		if(highestCompatibleID == null)
				return true; //nothing in catalog beats libID
			else if(!highestCompatibleID.equals(libID))
				return false;

		return true;
	}

	/**
	 * Method getHighestLibID.
	 * @param libName
	 * @param libType
	 * @return OiiiLibraryID
	 */
	public OiiiLibraryID getHighestLibID(String libName, int libType)
	{
		OiscuUniqueVector items = getLibItems(libType);
		OiiiLibraryID heighestCompatibleID = null;
		int nSize = items.size();
		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID itemId = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (itemId.getName().equals(libName))
			{
				// The strict laterThan keeps the first item found when versions tie. No match
				// gives null.
				if (heighestCompatibleID == null)
					heighestCompatibleID = itemId;
				else if (
					itemId.getVersion().laterThan(
						heighestCompatibleID.getVersion()))
					heighestCompatibleID = itemId;
			}
		}
		return heighestCompatibleID;
	}

	public OiiiLibraryID getHighestLibIDWithPlatSuperSet(
		OiiiLibraryID libID,
		int libType)
	{
		OiscuUniqueVector items = getLibItems(libType);
		OiiiLibraryID heighestID = null;
		String libName = libID.getName();
		int nSize = items.size();

		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID itemId = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (itemId.getName().equals(libName))
			{
				Vector vReplaceLibPlats = itemId.getPlatforms();
				Vector vOldLibPlats = libID.getPlatforms();
				// Only same-name items that pass the platform subset check between libID's and the
				// item's platform lists take part. Ties keep the first item found.
				if (OiixVectorOps.vectorSubset(vOldLibPlats, vReplaceLibPlats))
				{
					if (heighestID == null)
						heighestID = itemId;
					else if (
						itemId.getVersion().laterThan(heighestID.getVersion()))
						heighestID = itemId;
				}
			}
		}
		return heighestID;
	}

	/**
	 * Method getMultipleLibs.Returns a Vector of 
	 * multiple libs existing in the Catalog with the name of the libID specified.
	 * A library equal to libID is placed at the start of the Vector.
	 * @param libID the library ID whose name is looked for
	 * @param libType libtype of the library
	 * @return A Vector of the matching library IDs
	 */
	public Vector getMultipleLibs(OiiiLibraryID libID, int libType)
	{
		String libName = libID.getName();
		OiscuUniqueVector items = getLibItems(libType);
		Vector multipleLibs = new Vector(1, 2);
		int nSize = items.size();
		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID id = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (id.getName().equals(libName))
			{
				//Insert the library equal to libID at position 0
				if (libID.equals(id))
					multipleLibs.insertElementAt(id, 0);
				else
					multipleLibs.addElement(id);
			}
		}
		return multipleLibs;
	}

	/**
	 * Method getMultipleLibs. returns libraries with name specified 
	 * @param libName name of the library
	 * @param libType type of the library
	 * @return multipleLibs A Vector of libraries in current catalog
	 * with name libName
	 */
	public Vector getMultipleLibs(String libName, int libType)
	{
		OiscuUniqueVector items = getLibItems(libType);
		Vector multipleLibs = new Vector(1, 2);
		int nSize = items.size();
		for (int i = 0; i < nSize; i++)
		{
			OiiiLibraryID id = ((OiscfCatalogItem) items.elementAt(i)).getID();
			if (id.getName().equals(libName))
			{
				multipleLibs.addElement(id);
			}
		}
		return multipleLibs;
	}

	public Vector getMultipleLibs(int iLibType, String sName, String sVersion)
	{
		Vector vAllLibrarIDs = new Vector(2, 2);
		OiscuUniqueVector vLibItems = getLibItems(iLibType);
		// An unknown type gives an empty vector rather than null.
		if (vLibItems != null)
		{
			int iSize = vLibItems.size();
			OiiiLibraryID oLibID;
			OiscfCatalogItem oCatItem;
			for (int i = 0; i < iSize; i++)
			{
				oCatItem = (OiscfCatalogItem) vLibItems.elementAt(i);
				oLibID = oCatItem.getID();
				// The version is compared by its string form, so it must be written exactly as
				// toString gives it.
				if (oLibID.getName().equals(sName)
					&& oLibID.getVersion().toString().equals(sVersion))
				{
					vAllLibrarIDs.addElement(oLibID);
				}
			}
		}
		return vAllLibrarIDs;
	}

	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		int i;
		// " , " is written only between items of the same list, so the lists join with no
		// separator. For example, dialogs A and B with action C give "A , BC".
		for (i = 0; i < m_oDiloagLibItems.size(); i++)
		{
			if (i > 0)
				strBuf.append(" , ");
			strBuf.append(m_oDiloagLibItems.elementAt(i).toString());
		}

		for (i = 0; i < m_oActionLibItems.size(); i++)
		{
			if (i > 0)
				strBuf.append(" , ");
			strBuf.append(m_oActionLibItems.elementAt(i).toString());
		}

		for (i = 0; i < m_oQueryLibItems.size(); i++)
		{
			if (i > 0)
				strBuf.append(" , ");
			strBuf.append(m_oQueryLibItems.elementAt(i).toString());
		}

		return strBuf.toString();
	}
}
