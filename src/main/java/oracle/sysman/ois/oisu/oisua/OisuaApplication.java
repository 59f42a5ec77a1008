package oracle.sysman.ois.oisu.oisua;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Locale;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruImage;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Main class for the entire OPack Application.
 * Includes the way the initialization of the application takes care of. <br>GUI.
 */
public class OisuaApplication extends WebApplication
{
   /**
    * Logs the packager version as soon as the application object is created.
    */
   public OisuaApplication()
   {
      OiscuDebug.print("Oracle Software Packager version: " + OiscsInstallUnit.getCurrentOSPVersion());
   }

   /**
    * When false, start() builds the welcome dialog but never shows it.
    */
   public static boolean m_bState = true ;
	
   public static final String  S_PACKAGER_BASENAME 
                               = "Swpkg" ;

   private OisuaAppContainer   m_oAppContainer ;
   private OiscsInstallUnit             m_oCurComponent = null;
   public static Image         m_AppIcon;


   /**
    * This is where the program ensures most of the initialization is taken care of. <BR>
    * This inlcudes :
    * <li> The GUI initalization,
    * <li> setup of the Help operations.
    * In the end, the controller is initiated and is added as the only component.
    * @see oracle.sysman.emSDK.client.appContainer.WebApplication 
    */

   public void init()
   {
      OiscuDebug.initialize();
      System.setProperty("osp.gui", "true");
      try
      {
         // Set before super.init() and before the first resource lookup below.
         Locale.setDefault(OiixLanguage.DEFAULT_LOCALE);
         super.init();               
         showProgressDialog(false);
	    
         String bookName = OisruUIResourceLoader.getString ("S_HELP_TITLE");
         addHelpBook ( "oracle.sysman.ois.oisr.oisru.OisruUIResource",
                       "/oracle/sysman/ois/oisr/oisru/help/PackHelp{0}",
                       S_PACKAGER_BASENAME, bookName );
         showStatus ("S_INITIALIZING");
         setApplicationName (OisruUIResourceLoader.getString("S_PRODUCT_TITLE"));
	    
         // The preferred 900x675 frame is clamped to the screen; on an 800x600 screen it becomes
         // 800x600.
         int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
         int maxHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

         int nPreferredWidth = 900;
         int nPreferredHeight = 675;
         if(maxWidth < nPreferredWidth)
         {
            nPreferredWidth = maxWidth;
         }
         if(maxHeight < nPreferredHeight)
         {
            nPreferredHeight = maxHeight;
         }
         setFrameSize(nPreferredWidth, nPreferredHeight);

         m_AppIcon = getImage (this, "1500");
         Frame appFrame = getFrame();
         if(m_AppIcon != null)
         {
            appFrame.setIconImage(m_AppIcon);
         }
         else
         {
            if(OiscuDebug.s_debug)
               OiscuDebug.print("Icon not set!!");
         }

         // After clamping, the offsets are never negative; on 1280x1024 the frame goes to (190,
         // 175).
         appFrame.setLocation((maxWidth/2)-(nPreferredWidth/2), (maxHeight/2)-(nPreferredHeight/2));

         LookAndFeel curr = UIManager.getLookAndFeel();
         curr.setDefaultColorScheme (curr.getColorScheme (Color.cyan));

         try
         {
            m_oAppContainer = new OisuaAppContainer (this);
         }
         catch(OiscuTextException e)
         {
            // If the container cannot be built, the process exits with status 0 and shows no
            // message.
            System.exit(0);
         }
	    
         addApplicationComponent (m_oAppContainer);
         showStatus ("S_READY") ;
      }
      catch (OutOfMemoryError errorOutOfMemory)
      {
         int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
         int maxHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

         OisuaAlerter oAlert = new OisuaAlerter(getFrame());
         String sMsg = OisruUIResourceLoader.getString("S_NOT_ENOUGH_MEMORY_AT_STARTUP");
         String sTitle = OisruUIResourceLoader.getString("S_ERROR");
         // The alert is placed 200 left of and 130 above the screen center; on 1024x768 that is
         // (312, 254).
         oAlert.displayProgressMessage(sMsg, sTitle, 0, 1, ((maxWidth/2)-200), (maxHeight/2)-130);
         oAlert.dispose();
         exit();
      }
   }

   /**
    * Temp. sets the title suffix of the Application.
    * @param sTitleSuffix is the suffix to be added. e.g. " - " 
    */
   public void setApplicationTitleSuffix (String sTitleSuffix)
   {
      // The suffix is appended as given, so the caller supplies any separator.
      setApplicationName (OisruUIResourceLoader.getString("S_PRODUCT_TITLE") + sTitleSuffix);         
   }
	
   public void setApplicationTitleSuffix(OiscsInstallComponent oComponent)
   {
      // Throws ClassCastException if the component is not an OiscsInstallUnit.
      setApplicationTitleSuffix((OiscsInstallUnit)oComponent);
   }

   public void setApplicationTitleSuffix(OiscsInstallUnit oComponent)
   {
      // Null resets the title to the product name alone and clears the current component.
      if(oComponent == null)
      {
         setApplicationName(OisruUIResourceLoader.getString("S_PRODUCT_TITLE"));
      }
      else  //if component passed is valid
      {
         String sTitleSuffix = OiixPathOps.getStandardForm(oComponent.getLocation());   
         if(oComponent.isImported())
         {
            sTitleSuffix = oComponent.getDisplayName() + OisruUIResourceLoader.getString("S_IMPORTED_COMPONENT");
         }
         else
         {
            // A location of "." in standard form is shown as an unsaved component.
            if(sTitleSuffix.equals("."))
            {
               sTitleSuffix = oComponent.getDisplayName() +  OisruUIResourceLoader.getString("S_UNSAVED_COMPONENT");
            }
         }
         setApplicationName (OisruUIResourceLoader.getString("S_PRODUCT_TITLE") 
                              + " - " + sTitleSuffix);
      }
      // Stored even when null.
      m_oCurComponent = oComponent;
   }

   /**
    * Called after the init call.
    * This sets up the Welcome Dialog.
    * It also has operability as the initiater after intialization, i.e. the operation that the user might want to do first.
    */

   public void start()
   {
      try
      {
         super.start();            
      }
      catch (OutOfMemoryError errorOutOfMemory)
      {
         OisuaAlerter oAlert = new OisuaAlerter(getFrame());
         String sMesg = OisruUIResourceLoader.getString("S_NOT_ENOUGH_MEMORY_AT_STARTUP");
         String sTitle = OisruUIResourceLoader.getString("S_ERROR");
         oAlert.displayProgressMessage(sMesg, sTitle, 0, 1);
         oAlert.dispose();
         exit();
      }
      
		
      try
      {
         OisuaWelcomeDialog dlg = new OisuaWelcomeDialog (getFrame()) ;
	    
         if (m_bState)
         {
            dlg.setVisible(true) ;
            // m_iSelection is read right after setVisible returns; values other than 0, 1, 2 and 5
            // do nothing.
            switch (dlg.m_iSelection)
            {
            case 0:
               m_oAppContainer.getComponentManager().createNewComponent();
               break;
            case 1:
               m_oAppContainer.getComponentManager().open();
               break;
            case 2:
               OisuaAppContainer.showErrorMessage(OisruUIResourceLoader.getString("S_QUICK_TOUR"), 
                                                OisruUIResourceLoader.getString("S_QUICK_TOUR_TITLE"), 3);
               break;
            case 5:
               m_oAppContainer.getComponentManager().importComponent();
               break;
            default:
               break;
            }

            // Runs whatever the user picked, including nothing.
            m_oAppContainer.testStage();
            requestFocus();
         }
         else
         {
            dlg.setVisible (false);
         }
      }
      catch (OutOfMemoryError errorOutOfMemory)
      {
         OisuaAlerter oAlert = new OisuaAlerter(getFrame());
         String sMesg = OisruUIResourceLoader.getString("S_NOT_ENOUGH_MEMORY_FOR_OPERATION");
         String sTitle = OisruUIResourceLoader.getString("S_ERROR");
         oAlert.displayProgressMessage(sMesg, sTitle, 0, 1);
         oAlert.dispose();
      }
   }
	
   /**
    * Currently does nothing.
    */
   public void makeRHSliterallyMotionLess() 
   {
   }
	
   /**
    * Get the OPack Icon.
    * @return the Icon for the Application.
    */
   public static Image getApplicationIcon()
   {
      // Null until init loads it, and stays null if loading failed.
      return m_AppIcon;
   }

   /**
    * Helper function to get the image pointed by ID.
    * @param container e.g. use <I>this</I> for the calling class.
    * @param sImageID ID of image in the resource.
    * @return the Image.
    */         
   public static Image getImage(Container container, String sImageID)
   {
      try
      {
         return getImage(container, sImageID, true); 
      }
      catch (OutOfMemoryError errorOutOfMemory)
      {
         // No frame is available from a static method; the five-argument overload passes the null
         // frame on to Alert.
         OisuaAlerter oAlert = new OisuaAlerter((Frame)null);
         String sMesg = OisruUIResourceLoader.getString("S_NOT_ENOUGH_MEMORY_FOR_OPERATION");
         String sTitle = OisruUIResourceLoader.getString("S_ERROR");
         oAlert.displayProgressMessage(sMesg, sTitle, 0, 1);
         oAlert.dispose();
      }
      // Reached only after an OutOfMemoryError.
      return null;
   }

   /**
    * Helper function to get the image pointed by ID.
    * @param container e.g. use <I>this</I> for the calling class.
    * @param sImageID ID of image in the resource.
    * @param bTrack flag specifying whether to track the image status.
    * @return the Image.
    */         
   public static Image getImage(Container container, String sImageID, boolean bTrack)
   {
      // A new "Oisru" image bundle is created on every call.
      OisruImage imgBundle = new OisruImage (container, "Oisru") ;
      Image image = imgBundle.getImage (sImageID, bTrack) ;
      imgBundle = null ;
      return image ;
   }

   /**
    * Displays status in the status line of the panel.
    * @param sStatusID string which contains the status. ID.
    */
   public void showStatus(String sStatusID)
   {
      // Takes a resource key; showDStatus takes literal text. A null key is only logged in debug
      // mode.
      if(sStatusID != null)
      {
         super.showStatus(OisruUIResourceLoader.getString(sStatusID));
      }
      else if(OiscuDebug.s_debug)
      {
         OiscuDebug.print("Null status ID passed");
      }
   }

   /**
    * Displays the given string as-is in the status bar.
    * @param sStatusString string to be displayed.
    */
   public void showDStatus(String sStatusString)
   {
      if(sStatusString != null)
      {
         super.showStatus(sStatusString);
      }
      else if(OiscuDebug.s_debug)
      {
         OiscuDebug.print("Null status ID passed");
      }
   }

   /**
    * Starts the packager as the application framework would: creates the application, hands it
    * the command line, then calls init() and start().
    */
   public static void main(String[] args)
   {
      OisuaApplication oApp = new OisuaApplication();
      oApp.setCommandLineArgs(args);
      oApp.init();
      oApp.start();
   }
}
