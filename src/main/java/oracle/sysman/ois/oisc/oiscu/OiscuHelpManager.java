/*
 * Manages one process-wide help window and help book, held in two static fields. addHelp must run
 * first: it creates the Help context once, sets its icon and encoding, finds the packager help set
 * on the classpath and registers it as the default book. displayHelp, showNavigator, showContents
 * and dispose then act on that shared state. The path helpers search locale variants of the help
 * directory and turn a classpath resource URL into a file: URL, and main offers the same
 * operations from the command line.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.net.URL;

import oracle.help.Help;
import oracle.help.library.Book;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.Navigator;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.oii.oiip.oiipg.OiipgHelp;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceVariants;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResource;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;

/**
 *
 * This class initializes, adds and displays help for different nodes.
 */
public class OiscuHelpManager
{

    /*
     * Shows the navigator window, using the navigator of the given type
     * if there is one.
     */
    public static void showNavigator(String type)
    {
        // Does nothing until addHelp has created the context.
        if ( s_helpContext != null )
        {
            Navigator [] nav = s_helpContext.getAllNavigators();
            Navigator show=null;
            if ( type != null )
            {
                // When several navigators have the type, the last match wins; a null type or no
                // match shows the default navigator window.
                for (int i = 0; i < nav.length; i++)
                {
                    if (nav[i].getType().equals(type))
                        show = nav[i];
                }
            }
            if ( show != null)
                s_helpContext.showNavigatorWindow(show);
            else
                s_helpContext.showNavigatorWindow();
        }

    }

    public static void addHelp(WebApplication oContainer)
    {

        // The Help context is built only on the first call; later calls reuse it and only repeat
        // the book lookup and registration.
        if ( OiscuHelpManager.s_helpContext == null ) {
	    try {
	        // The ICEBrowser class is used when it can be loaded; otherwise the default Help is
	        // built and the failure is logged.
	        OiscuHelpManager.s_helpContext = new Help(Class.forName("oracle.help.htmlBrowser.ICEBrowser"));
	    } catch (ClassNotFoundException e) {
	        OiscuDebug.log(e);
	        OiscuHelpManager.s_helpContext = new Help();
	    }

            // The container must be an OisuaApplication, because its icon is read through this
            // cast.
            OiscuHelpManager.s_helpContext.setIconImage(((OisuaApplication)oContainer).getApplicationIcon());

            // Set the help encoding

            String sHelpEncoding = OiipgHelp.getHelpEncoding();
            // Without an encoding from OiipgHelp, the Help default encoding is kept.
            if (sHelpEncoding != null)
                Help.setHelpEncoding(sHelpEncoding);
        }

        String helpFileName = OisrbResourceLoader.getString("S_HELP_TITLE");

	// sVariant holds the full classpath path of the .hs file, or null when no locale variant has
	// one.
	String sVariant = getLocaleVariant();

	if (sVariant != null) {
	  
	  try {
	    if (oContainer != null) {
	      oContainer.getClass();
	    
	      String sPath = new String("../../oisr/oisru/help/" + sVariant);
	      if (s_instBook == null) {
		// The leading slash makes the path absolute, so it resolves from the classpath root rather
		// than the OisruUIResource package; the book is built once and reused.
		s_instBook = new HelpSet(OisruUIResource.class, "/" + sVariant);
	      }

	      if (s_instBook == null && OiscuDebug.s_debug) {
		OiscuDebug.print("Failed to create the helpbook ");
	      }
	    }
	  
	    // Any exception from building or adding the book is logged as packager help being
	    // unavailable and does not reach the caller.
	    OiscuHelpManager.s_helpContext.addBook( s_instBook );

	    OiscuHelpManager.s_helpContext.setDefaultBook(s_instBook);
	  } catch (Exception e) {
	    OiscuDebug.log("OiHELP::WARNING: Packager Help Not available");
	    OiscuDebug.log(e);
	  }
	}
	else {
	    // As a fallback in case there is no Help available
	    // we should at least show that in the log.

	    OiscuDebug.log("addHelp(): Could not find the locale resource() returned null");
	    OiscuDebug.log("HELP::WARNING: Packager Help Not available");
	  }
    }

    /*
     * This is specially hacked up for packager. We look for Swpkg.hs and lock that
     * one in. Else we will continue to look through the locales till we find some help.
     */

    private static String getLocaleVariant()
    {
        String helpRoot = "oracle/sysman/ois/oisr/oisru/help";
	// Variants are tried in the order genResourceVariants returns them, and the first whose
	// Swpkg.hs the system class loader finds is used.
	for (String s : OiixResourceVariants.genResourceVariants()) {
	  String sVariant = S_PACKAGER_HELPNAME + s;
	  String helpLoc = OiixPathOps.concatPath(helpRoot, sVariant);
	  String helpFile = OiixPathOps.concatPath(helpLoc, S_PACKAGER_BASENAME + ".hs");

          URL hhcURL = ClassLoader.getSystemResource(helpFile);
          if (hhcURL != null) {
	    // The whole resource path is returned, not just the variant suffix.
	    return helpFile;
          }
        }
            return null;
    }


    public static void displayHelp(String key)
    {
	// Topics can only be shown after addHelp has set the book.
	if ( s_instBook != null )
	{
            try
            {
		// A missing topic is logged with its message; a SecurityException is ignored without
		// logging, and any other exception is logged.
		OiscuHelpManager.s_helpContext.showTopic(s_instBook,key);
            }
            catch (oracle.help.topicDisplay.TopicDisplayException e)
            {
                OiscuDebug.log("HELP::WARNING: Help topic Not found " + e.getMessage());
            }
            catch (java.lang.SecurityException se)
            {
            }
            catch (Exception e)
            {
                OiscuDebug.log(e);
            }
        }
	else
        {
            OiscuDebug.log("HELP::WARNING: Packager help not available.");
        }
    }


    /*
     * Dispose
     */
    public static void dispose()
    {
        // Needs a prior addHelp, because s_helpContext is used without a null check.
        OiscuHelpManager.s_helpContext.dispose();
    }


    /*
     * Shows the navigator window.
     */
    public static void showContents()
    {
        // Like dispose, this needs the context created by addHelp.
        OiscuHelpManager.s_helpContext.showNavigatorWindow();
    } /* showContents() */

    public static void showIndex()
    {

    } /* showIndex() */
    public static void showSearch()
    {

    } /* showSearch() */

    /*
     * Get full URL for help off user's classpath
     */
    private static URL getHelpLoc()
    {
        String helpRoot = "oracle/sysman/ois/oisr/oisru/help";
        URL helpURL = null;
        boolean bFoundIt = false;
	for (String s : OiixResourceVariants.genResourceVariants()) {
	  String helpLoc = OiixPathOps.concatPath(helpRoot, S_PACKAGER_HELPNAME + s);
	  // Same variant search as getLocaleVariant, but for the Swpkg.hhc contents file.
	  String helpFile = OiixPathOps.concatPath(helpLoc, S_PACKAGER_BASENAME + ".hhc");
          URL hhcURL = ClassLoader.getSystemResource(helpFile);
          if (hhcURL != null) {
            //get the doc section of the help
            helpLoc = sysResToFileURL(hhcURL);

            //cut off the file at the base name
            if (helpLoc != null)
            {
                // Cuts at the last "Swpkg", leaving the URL of the directory that holds the help
                // files.
                helpLoc =
                    helpLoc.substring(0, helpLoc.lastIndexOf(S_PACKAGER_BASENAME));
                try
                {
                    helpURL = new URL(helpLoc);
                    bFoundIt = true;

                    return helpURL;
                } catch (Exception e) {
		    helpURL = null;
                    // A URL that cannot be formed is logged and the search moves on to the next
                    // variant.
                    OiscuDebug.log("error forming URL: " + helpLoc);
                    OiscuDebug.log(e);
                }
	    }
        }
        }
        if (!bFoundIt) {
              if (OiscuDebug.s_debug) OiscuDebug.print("couldn't find Packager help");
          }

        return helpURL;
    }

    /* Convert a resource found in the classpath into URL with the protocol
       of file:
    */
    public static String sysResToFileURL(URL sysRes)
    {
        String fileName = sysRes.getFile();
        // Only resources whose file part starts with "/FILE" are converted; any other URL gives
        // null.
        if (fileName.startsWith("/FILE"))
        {
            fileName = fileName.substring(5);
            if (fileName.startsWith(".") || fileName.startsWith("0"))
            {
                // If the path after the prefix starts with "." or "0", that character is replaced
                // by the working directory, e.g. "/FILE./help/x.hhc" becomes user.dir plus
                // "/help/x.hhc".
                fileName = System.getProperty("user.dir") +
                    fileName.substring(1);
            }
            // A "/+/" segment collapses to "/", e.g. "a/+/b" becomes "a/b".
            int plusLoc = fileName.indexOf("/+/");
            if (plusLoc != -1)
            {
                String tmpName = fileName.substring(0,plusLoc);
                fileName = tmpName + fileName.substring(plusLoc+2);
            }
            return "file:" + fileName;
        }
        return null;
    }

    public static void main(String[] argv)
    {
        int argc = argv.length;

        // Exactly one argument is accepted: Contents, Index or Search in any case, or else a topic
        // key; any other count prints the usage and exits with status 1.
        if (argc == 1)
        {
            // addHelp runs first because the show methods use the shared context and book.
            addHelp(null);
            if (argv[0].equalsIgnoreCase("Contents"))
            {
                showContents();
            }
            else
            {
                if (argv[0].equalsIgnoreCase("Index"))
                {
                    showIndex();
                }
                else  if (argv[0].equalsIgnoreCase("Search"))
                {
                    showSearch();
                }
                else
                {
                    displayHelp(argv[0]);
                }
            }
        }
        else
        {
            System.out.print(
                "Syntax: java oracle.sysman.ois.oisc.oiscu.OiscuHelpManager ");
            System.out.print("Contents | Index | Search | <Keyword>");
            System.exit(1);
        }
    }

    public static Help getHelp() { return s_helpContext; }
    
    public static Book getBook() { return s_instBook; }

    public final static String S_PACKAGER_BASENAME      = "Swpkg";
    private final static String S_PACKAGER_HELPNAME     = "PackHelp";     // Help loc

    /**
     * Help set registered by addHelp, or null while no packager help has been found.
     */
    private static Book s_instBook = null;

    /**
     * Shared Help context, created on the first addHelp call and null until then.
     */
    private static Help s_helpContext = null;

} /* class OiscuHelpManager */
