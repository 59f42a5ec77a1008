package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.help.Help;
import oracle.help.library.Book;
import oracle.help.library.helpbook.HelpBook;
import oracle.help.library.helpbook.HelpBookException;
import oracle.help.library.helpset.HelpSet;
import oracle.help.library.helpset.HelpSetParseException;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifm.OiifmImage;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiip.oiipg.OiipgHelp;
import oracle.sysman.oii.oiir.OiirHelpKeys;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarLoader;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * Static front end over one shared Help context. Books are kept in s_bookTable, and dispose()
 * resets all of this state.
 */
public class OiixHelp
{

  private static final Logger _logger = Logger.getLogger(OiixHelp.class.getName());
  private static final String S_INST_BOOKNAME = "installer.hs"; // Installer helpset

  private static final String S_INST_HELPNAME = "InstHelp"; // Name of the install
                                                            // help directory.

  public static final String S_COMP_HELPNAME = "CompHelp";

  private final static String S_INST_HELPROOT = "oracle/sysman/oii/oiir"; // Root
                                                                          // of the
                                                                          // help
                                                                          // v-space.

  private static Book s_instBook = null;
  private static Help s_helpContext = null;
  /**
   * Keys are either caller-chosen book ID strings (addHelp) or OiiiCompInstallID objects
   * (addCompHelp). The installer book is held in s_instBook and is never stored here.
   */
  private static Hashtable s_bookTable = new Hashtable(10);
  /**
   * Default scratch root. setScratchLoc replaces it, and dispose() restores this value.
   */
  private static String s_scratchLoc = "/tmp";

  /**
   * Returns a help context. This will be the same one used for all calls; it is
   * created on first use.
   */
  private static Help getHelpContext()
  {
    // Created once and reused until dispose() clears it. The help encoding and icon are applied
    // only when the context is created.
    if (s_helpContext == null)
    {
      try
      {
        // The ICE browser is used when its class can be loaded; otherwise the Help default browser
        // is used.
        Class browserClass = Class.forName("oracle.help.htmlBrowser.ICEBrowser");

        s_helpContext = new Help(browserClass);
      }
      catch (ClassNotFoundException e)
      {
        s_helpContext = new Help(); // fall back to the default browser
      }

      // set help encoding

      String sHelpEncoding = OiipgHelp.getHelpEncoding();
      if (sHelpEncoding != null)
      {
        s_helpContext.setHelpEncoding(sHelpEncoding);
      }

      // Set icon

      OiifmImage imgBundle = new OiifmImage(null, "Oiir");

      Image image = imgBundle.getImage("1501");

      s_helpContext.setIconImage(image);
    }

    return s_helpContext;
  }

  /**
   * Removes the installer help and resets so that you can re-add it.
   */

  public static void dispose()
  {
    // Records whether the installer book was loaded, so it is reloaded after the reset only in
    // that case.
    boolean bInitializeInstBook = (s_instBook != null);

    s_instBook = null;

    if (s_helpContext != null)
    {
      s_helpContext.setVisible(false);
      s_helpContext.removeAllBooks();
      s_helpContext.dispose();
      s_helpContext = null;
    }

    // Replaced rather than cleared. removeAllBooks above has already detached the old books from
    // the old context.
    s_bookTable = new Hashtable(10);
    s_scratchLoc = "/tmp";

    if (bInitializeInstBook)
    {
      addInstHelp();
    }
  }

  /**
   * Used to load book in Navigator. Included in list of visible books.
   */
  public static void addHelp(String bookID, String baseLoc, String baseName, String bookName)
  {
    try
    {
      // The location is turned into a file: URL in directory form before it is passed to HelpBook.
      String bookLoc = OiixPathOps.directorify(OiixPathOps.getStandardForm("file:" + baseLoc));

      _logger.finest("addHelp(): bookLoc is " + bookLoc);
      Book book = new oracle.help.library.helpbook.HelpBook(bookLoc, baseName, bookName);

      getHelpContext().addBook(book);
      // The book is registered only after addBook returns. On any failure the exception is logged
      // at finest and the ID stays unknown, so displayHelp does nothing for it.
      s_bookTable.put(bookID, book);
    }
    catch (Exception e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
    }
  }

  /**
   * Displays the "key" topic of the book registered under bookID, if any.
   */
  public static void displayHelp(String bookID, String key)
  {
    // An unknown bookID shows nothing and logs nothing.
    Book book = (Book) s_bookTable.get(bookID);

    if (book != null)
    {
      try
      {
        getHelpContext().showTopic(book, key);
      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }
    }
  }

  /**
   * Add the Installer Help to those Help Books being managed. The directory is the root
   * one for code-based help books. Internal.
   */
  public static void addInstHelp()
  {
    final String bookName = S_INST_BOOKNAME;
    String bookLoc = getInstHelpLoc();

    if (bookLoc != null)
    {
      bookLoc = OiixPathOps.directorify(bookLoc);
      try
      {
        // the helpset is loaded through the class, so drop the trailing separator

        if (bookLoc.endsWith("/"))
        {
          bookLoc = bookLoc.substring(0, bookLoc.length() - 1);
        }

        _logger.finest("addInstHelp(): bookLoc is " + bookLoc);

        // set help encoding

        String sHelpEncoding = OiipgHelp.getHelpEncoding();
        if (sHelpEncoding != null)
        {
          getHelpContext().setHelpEncoding(sHelpEncoding);
        }

        // The path is relative to the oiir package root, the same root getInstHelpLoc searched
        // through S_INST_HELPROOT.
        s_instBook = new oracle.help.library.helpset.HelpSet(OiirHelpKeys.class,
                                                             OiixPathOps.concatPath(bookLoc, bookName));

        if (s_instBook != null)
        {
          getHelpContext().addBook(s_instBook);
          getHelpContext().setDefaultBook(s_instBook);
        }
        else
        {
          _logger.finest("Create book returned null");
        }

      }
      catch (Exception e)
      {
        _logger.finest("addInstHelp(): exception on loading help book.");
        _logger.finest(StringUtil.getStackTrace(e));
      }
    }
    else
    {
      _logger.finest("addInstHelp(): getInstHelpLoc() returned null");
    }
  }

  /**
   * Displays the specific "key" keyed item in the Installer help. s_instBook may not
   * have been set if the Help directory wasn't set. In which case we do nothing.
   */
  public static void displayInstHelp(String key, Window parent)
  {
    // The parent is registered only while the topic is displayed. With no installer book, nothing
    // is registered.
    if (s_instBook != null)
    {
      getHelpContext().registerClientWindow(parent);

      displayInstHelp(key);

      getHelpContext().unregisterClientWindow(parent);
    }

  }

  /**
   * Displays the specific "key" keyed item in the Installer help. s_instBook may not
   * have been set if the Help directory wasn't set. In which case we do nothing.
   */
  public static void displayInstHelp(String key)
  {
    if (s_instBook != null)
    {
      try
      {
        // The key is tried as given, then in lower case, then in upper case. Each miss logs a
        // warning, and the last miss is swallowed.
        getHelpContext().showTopic(s_instBook, key);
      }
      catch (Exception e)
      {
        _logger.warning("Help Topic not found for: " + key);
        _logger.finest(StringUtil.getStackTrace(e));
        try
        {
          getHelpContext().showTopic(s_instBook, key.toLowerCase());
        }
        catch (Exception e1)
        {
          _logger.warning("Help Topic not found for: " + key.toLowerCase());
          _logger.finest(StringUtil.getStackTrace(e1));
          try
          {
            getHelpContext().showTopic(s_instBook, key.toUpperCase());
          }
          catch (Exception e2)
          {
            _logger.warning("Help Topic not found for: " + key.toUpperCase());
            _logger.finest(StringUtil.getStackTrace(e2));
          }
        }
      }
    }
    else
    {
      _logger.finest("displayInstHelp(): s_instBook is null");
    }
  }

  /**
   * Displays the screen referred by the OiixHelpDetails object passed in This
   * eventually calls one of the displayComp and displayInstHelp methods of this class
   */
  public static void displayHelp(OiixHelpDetails helpDetails)
  {
    // Installer help ignores the component fields. A component request without an install ID takes
    // the ID from the variable owner.
    if (helpDetails.isInstHelp())
    {
      OiixHelp.displayInstHelp(helpDetails.getKey());
    }
    else
    {
      if (helpDetails.getCompInstallID() == null)
      {
        OiixHelp.displayCompHelp(helpDetails.getVariableOwner(), helpDetails.getKey());
      }
      else
      {
        OiixHelp.displayCompHelp(helpDetails.getVariableOwner(), helpDetails.getCompInstallID(),
                                 helpDetails.getKey(), helpDetails.getDefaultInstHelp());
      }
    }
  }

  /**
   * Display the contents page of the help portion of the navigator.
   */
  public static void showContents()
  {
    getHelpContext().showNavigatorWindow();
  }

  /**
   * used to display the help for a component based on vo. Loads the component's help
   * book first if it is not loaded yet.
   * 
   */
  public static void displayCompHelp(OiisVariableOwner vo, String key)
  {
    // vo must be an OiisCompContext; any other type throws ClassCastException here.
    OiisCompContext cc = (OiisCompContext) vo;
    OiiiCompInstallID cid = cc.getCompInstallID();

    // Null means the book is not loaded yet. One load is attempted and the table is read again,
    // because addCompHelp stores the book under cid.
    Book book = (Book) s_bookTable.get(cid);
    _logger.finest("displayCompHelp book is ; key is " + key + " Component is: " + cid);
    if (book == null)
    {
      /*
       * Load component
       */
      try
      {
        addCompHelp(vo, cid);
      }
      catch (IOException e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }

      book = (Book) s_bookTable.get(cid);
    }

    try
    {
      // A null book also throws TopicDisplayException, so a component without help falls back to
      // the installer topic PerComponentHelp.
      showHelpTopic(book, key);
    }
    catch (TopicDisplayException e)
    {
      displayInstHelp("PerComponentHelp");
    }
  }

  /**
   * displays help for a component based on the componentinstallationId passed
   * 
   */
  public static void displayCompHelp(OiisVariableOwner vo, OiiiCompInstallID cid, String key, String defaultInstHelp)
  {
    // vo must be an OiicSessionContext, or this cast throws ClassCastException.
    OiicSessionContext cc = (OiicSessionContext) vo;
    Book book = (Book) s_bookTable.get(cid);

    boolean helpAdded = false;
    if (book == null)
    {
      /*
       * Load component
       */

      try
      {
        helpAdded = addCompHelp(vo, cid);
      }
      catch (IOException e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }
      book = (Book) s_bookTable.get(cid);
      /*
       * In case we get some error in loading the component's help, show the default
       * installer help to it.
       */
      if (!helpAdded)
      {
        displayInstHelp(defaultInstHelp);
        return;
      }
    }

    try
    {
      // Topic ids are tried from most specific to least. For example, name "a", version "1.0" and
      // key "K" try "a_1.0_K", then "K", then defaultInstHelp. showHelpTopic appends the platform
      // to the first two.
      showHelpTopic(book, cid.getName() + "_" + cid.getVersion().getVerString() + "_" + key);
    }
    catch (TopicDisplayException e)
    {
      try
      {
        // fall back to the topic id without the component name and version
        showHelpTopic(book, key);
      }
      catch (TopicDisplayException te)
      {
        // if the topic id cannot be found, show the default help
        displayInstHelp(defaultInstHelp);
      }
    }
  }

  /**
   * displays the help topic for the specified Book
   * 
   * @throws TopicDisplayException if the topic cannot be shown or the book is null
   */
  private static void showHelpTopic(Book book, String key) throws TopicDisplayException
  {
    _logger.finest("showhelpTopic book is " + book + "; key is " + key
                   + OiixPlatform.getCurrentPlatform());
    if (book != null)
    {
      try
      {
        // The current platform is appended to every key, so component books must hold topic ids
        // with that suffix.
        getHelpContext().showTopic(book, key + OiixPlatform.getCurrentPlatform());

      }
      catch (Exception e)
      {
        // showTopic throws Exception if a Book or Topic cannot be displayed.

        if (e instanceof TopicDisplayException)
        {
          // Only this exception type reaches the callers' fallback chain. Any other exception is
          // logged, and the call returns as if the topic were shown.
          throw (TopicDisplayException) e;
        }
        else
        {
          _logger.finest("COMPONENT Help topic not found for " + key);
        }
      }
    }
    else
    {
      _logger.warning("OiixHelp::WARNING: Component not in list of HelpBooks");
      // A missing book is reported like a missing topic, so callers fall back the same way in both
      // cases.
      throw new TopicDisplayException(key);
    }
  }

  /**
   * Used to find the location of the Installer help files from oiir. The most specific
   * variant is chosen if there is one (which leads to directory InstHelp_xxxx) or in
   * the absence a generic InstHelp.
   */
  private static String getInstHelpLoc()
  {
    String helpFile;

    // enumerate the most specific variant path looking for
    // installer.hs
    for (String v : OiixResourceVariants.genResourceVariants())
    {
      // Variants are tried in the order genResourceVariants returns them, and the first helpset
      // found wins. For example, v "_x" gives "help/InstHelp_x". The returned path leaves out
      // S_INST_HELPROOT, which is added only for the lookup.
      String helpLoc = OiixPathOps.concatPath("help", S_INST_HELPNAME + v);
      _logger.finest("getInstHelpLoc():looking for " + helpLoc);

      helpFile = OiixPathOps.concatPath(helpLoc, S_INST_BOOKNAME);
      helpFile = OiixPathOps.concatPath(S_INST_HELPROOT, helpFile);
      // Only the system class loader is searched. A helpset reachable only through another loader
      // is not found.
      try
      {
        // We want code based help books
        URL hhcURL = ClassLoader.getSystemResource(helpFile);

        if (hhcURL != null)
        {
          _logger.finest("getInstHelpLoc(): found " + hhcURL.getFile());
          return helpLoc;
        }
      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }
    }
    _logger.finest("getInstHelpLoc(): didn't find Installer help");
    return null;
  }

  /**
   * If it's a /FILE resource, takes it to an absolute file URL; otherwise returns null.
   */
  public static String sysResToFileURL(URL sysRes)
  {
    // Examples: "/FILE./+/x" with user.dir "/w" gives "file:/w/x", and "/FILE/+/a/b" gives
    // "file:/a/b". Only the first "/+/" is collapsed.
    String fileName = sysRes.getFile();

    // Any other URL yields null, so callers must handle null.
    if (fileName.startsWith("/FILE"))
    {
      // java.policy-type URL (/FILE+/path/file),
      // so relative paths are OK.
      fileName = fileName.substring(5);

      if (fileName.startsWith("."))
      {
        // Relative
        fileName = System.getProperty("user.dir") + fileName.substring(1);
      }

      // deal with the remaining /+/artifacts of policy URL
      int plusLoc = fileName.indexOf("/+/");
      if (plusLoc != -1)
      {
        String tmpName = fileName.substring(0, plusLoc);
        fileName = tmpName + fileName.substring(plusLoc + 2);
      }
      return "file:" + fileName;
    }
    else
    {
      _logger.finest("sysResToFileURL(): " + sysRes.toString() + " is not a valid File URL");
      return null;
    }

  }

  /******************************************************
   * Private helper methods for Component help processing
   ******************************************************/

  /**
   * Loads component. Internal. Not exported.
   */
  private static boolean addCompHelp(OiisVariableOwner vo, OiiiCompInstallID cid) throws IOException
  {
    boolean bSuccess = false;
    OiisCompJarLoader compJarLoader = null;

    // Obtain the jar help class loader from oiis
    OiixJarClassLoader jarClassLoader = null;

    OiisCompInstallation compIns = null;

    OiicPullSession pSession = vo.getSession();
    int compType = cid.getCompType();

    // Only comp types 1 and 2 get a help class loader. For those types, the session must be an
    // OiicInstallSession or the cast throws.
    if ((compType == 1) || (compType == 2))
    {
      OiicInstallSession iSession = (OiicInstallSession) pSession;
      compIns = iSession.getCompInstall(cid);
      compJarLoader = compIns.getCompJarLoader();
      // Obtain the jar help class loader from oiis
      jarClassLoader = compIns.getHelpJarClassLoader();
    }
    else
    {
      // all incorrect comp types will be caught in the else case below
      jarClassLoader = null;
    }
    if (jarClassLoader != null)
    {
      String baseName = cid.getName();
      boolean bCreateHelpBook = false;

      // Map the base name of the help file to the corresponding help book name.
      // If it is not present, fall back to the pre-2.1 format and use the
      // staged component name with a help book.
      OiisCompProperties props = compIns.getProperties();
      String bookName = props.getHelpBookName();
      if (bookName == null)
      {
        _logger
            .finest("addCompHelp(): bookName in CompProperties is null. Using pre-2.1 format");
        bookName = pSession.getStgCompName(cid);
        bCreateHelpBook = true;
      }
      else
      {
        _logger.finest("addCompHelp(): bookName in CompProperties is:" + bookName);
      }
      try
      {
        // Get the class - If help is jarred as "compHlp.jar" this will suffice
        Class cl = jarClassLoader.loadClass("compHlp");

        String helpDir = compIns.getHelpDir();

        Book book;
        // A missing help book name selects a HelpBook built from baseName and the staged component
        // name. A present name selects a HelpSet.
        if (bCreateHelpBook)
        {
          book = createHelpBook(cl, helpDir, baseName, bookName);
        }
        else
        {
          book = createHelpSet(cl, helpDir, bookName);
        }
        getHelpContext().addBook(book);
        // Stored under cid only after addBook returns. displayCompHelp reads the book back from
        // this entry.
        s_bookTable.put(cid, book);
        bSuccess = true;
      }
      catch (Exception e)
      {
        // Cannot show help for all components - ignore silently if help jar
        // not available
        _logger.finest(StringUtil.getStackTrace(e));
        _logger.finest("OiHELP::WARNING: Component Help for " + cid.getName()
                       + " Not available");
      }

    }
    return bSuccess;
  }

  /**
   * creates a HelpBook
   * 
   * @return the help book, or null if it could not be created
   */
  private static Book createHelpBook(Class cl, String helpDir, String baseName, String bookName)
  {
    // Only one trailing separator is removed; for example, "help/" becomes "help".
    if (helpDir.endsWith("/"))
    {
      helpDir = helpDir.substring(0, helpDir.length() - 1);
    }
    HelpBook helpBook = null;
    try
    {
      helpBook = new HelpBook(cl, helpDir, baseName, bookName);
    }
    catch (oracle.help.library.helpbook.HelpBookException e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
      _logger.finest("OiHELP::WARNING: Component Help Book not found:" + baseName);
    }
    return helpBook;
  }

  /**
   * creates a HelpSet
   * 
   * @return the help set, or null if it could not be parsed
   */
  private static Book createHelpSet(Class cl, String helpDir, String bookName)
  {
    // For example, helpDir "h" and bookName "b.hs" are joined into one path that is resolved
    // through cl.
    bookName = OiixPathOps.concatPath(helpDir, bookName);
    HelpSet helpSet = null;
    try
    {
      helpSet = new HelpSet(cl, bookName);
    }
    catch (oracle.help.library.helpset.HelpSetParseException e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
      _logger.finest("OiHELP::WARNING: Component Help Set not available at "
                     + bookName);
    }
    return helpSet;

  }

  public static void setScratchLoc(String scratchLoc)
  {
    _logger.finest("setScratchLoc(): setting scratchLoc to " + scratchLoc);
    s_scratchLoc = scratchLoc;
  }

  /*
   * Finds an unused filename in the scratch space to extract help into.
   */
  private static String getCompScratchLoc(String compName)
  {
    // Tries <scratch>/OiixHelp/<compName>/0, then 1, and so on, and creates the first directory
    // that does not exist. For example, with 0 and 1 present it returns the path ending in 2.
    int i = 0;
    boolean found = false;
    String helpPath = null;

    String sPath = OiixPathOps.concatPath(s_scratchLoc, "OiixHelp");

    while (!found)
    {
      File sLoc = new File(OiixPathOps.concatPath(sPath, compName), String
          .valueOf(i++));

      if (!sLoc.exists())
      {
        OiixFileOps.mkdirs(sLoc);
        found = true;
      }
      helpPath = sLoc.getPath();
      _logger.finest("getCompScratchLoc(): looking at " + helpPath);
    }
    // found it
    _logger.finest("getCompScratchLoc(): final selection: " + helpPath);
    return helpPath;
  }

  /*
   * Extracts the help jar at helpJarLoc into a scratch directory and returns the path
   * of that directory, or null if the extraction failed.
   */
  private static String extractCompHelp(String helpJarLoc, String compName)
  {
    // The directory is created before extraction. If extraction fails, the directory stays and
    // null is returned.
    String helpLoc = getCompScratchLoc(compName);
    try
    {
      OiixJarClassLoader jcl = new OiixJarClassLoader(helpJarLoc);
      jcl.extractJar(helpLoc);
    }
    catch (Exception e)
    {
      _logger.finest("extractCompHelp(): Extraction of " + helpJarLoc + " to "
                     + helpLoc + " failed.");
      helpLoc = null;
    }

    return helpLoc;
  }

  /**
   * Removes all existing component help books from the help context.
   */
  public static void clearCompHelp()
  {
    // Removes every table entry, including books added by addHelp under string IDs. The installer
    // book is not in the table and stays loaded.
    Enumeration books = s_bookTable.elements();
    Book b;
    while (books.hasMoreElements())
    {
      b = (Book) books.nextElement();
      getHelpContext().removeBook(b);
    }
    s_bookTable.clear();

  }

}
