/*
 * Lays down next-generation component files in an installer home directory. copyNextGenCompFiles
 * first gathers every component removed by a selected feature set or replaced by one of its
 * components, and deinstalls each of them. Only then does it walk features, components and
 * component targets, with each level bracketed by the installer's start and complete calls. Each
 * allowed target's jar is extracted into the home by OiijNextGenJarExtracter. initialize should
 * run first, since the progress listener stays null until then, and all extractions share one byte
 * buffer.
 */
package oracle.sysman.oii.oiij;

import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.installation.Installer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwNextGenDeinstallPhaseWCCE;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoader;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

public class OiijNextGenCopyPhase
{

  private static final Logger _logger = 
    Logger.getLogger(OiijNextGenCopyPhase.class.getName());
  

  // Private members
  private Installer installer;
  /**
   * Supplies the install inventory and home index read by loadInstalledComponents.
   */
  protected OiicPullSession session;
  /**
   * Filled lazily, once, by loadInstalledComponents.
   */
  private OiiiInstallCompInvEntry[] installedComponents; // All of installed components

  private String targetOracleHome;
  private OiixProgressListener progressListener;
  /**
   * Read from the system property at construction and null when that property is unset.
   */
  private String scratchPath;
  private int BUFF_SIZE = 1024;
  /**
   * Allocated once and handed to every extractor and file loader this object creates.
   */
  private byte[] _buffer = new byte[BUFF_SIZE]; // Buffer to hold data that will be copied.
  
  public OiijNextGenCopyPhase(Installer installer, OiicPullSession session)
  {
    targetOracleHome = installer.getHomeDir().getPath();
    scratchPath = System.getProperty("oracle.installer.scratchPath");
    this.installer = installer;
    this.session    = session;
  }
  
  /**
   * Obtains the progress listener from the session interface manager.
   */
  public void initialize() throws OiifbEndIterateException 
  {
    progressListener = OiicSessionInterfaceManager.getInterfaceManager().getProgressListener();
  }
  
  /**
   * Every replaced component is deinstalled before any jar is extracted, and any failure is
   * wrapped as OiifbEndIterateException, which stops the remaining features.
   */
  public void copyNextGenCompFiles() throws OiifbEndIterateException
  {             
    try
    {     
      Set<FeatureSet> selectedFeatures = installer.getSelectedFeatures();
      // A linked set keeps first-seen order and drops entries that Component.equals treats as
      // duplicates, so a component replaced by several features is deinstalled once.
      Set<Component> replacedComponents = new LinkedHashSet<Component>();
      for(FeatureSet feature : selectedFeatures)
      {

        if(feature.hasRemovedComponents())
          replacedComponents.addAll(feature.getRemovedComponents());

        Collection<Component> components = installer.getComponents(feature);
  
        if(components != null && !components.isEmpty())
        {
          for(Component c : components)
          {
            if(c.hasReplaces())            
            {
              replacedComponents.addAll(c.getReplaces());
            }          
          }
        }
      }
      
      if(!replacedComponents.isEmpty())
      {
        for(Component replacedComponent : replacedComponents)
        {
          OiifwNextGenDeinstallPhaseWCCE.doNextGenCopyDeinstall(replacedComponent, 
                                                                null, 
                                                                installer.getHomeDir().getAbsolutePath(),
                                                                true);                    
        }
      }
      
      for(FeatureSet feature : selectedFeatures)
      {
        // completeFeatureInstall below runs whether or not the installer agreed to start this
        // feature.
        if(installer.startFeatureInstall(feature))
        {
          // Now process the components in given feature
          Collection<Component> components = installer.getComponents(feature);
    
          if(components != null && !components.isEmpty())
          {
            for(Component c : components)
            {
              processComponentJars(c);
            }
          }
        }                   
        installer.completeFeatureInstall(feature);
      }    
    }
    catch(Exception ex)
    {
      throw new OiifbEndIterateException(ex);
    }
  }


  /**
   * Process component jar: extract the jar files of the component targets
   * 
   * @param c component to process
   * 
   * @throws Exception
   */  
  private void processComponentJars(Component c) throws Exception 
  {
    _logger.finer( "Start: Extracting filemap jars of component: " + c.getName() + "_" + c.getVersion() );

    if(installer.startComponentInstall(c))
    {
      // Resolved against the DataFiles directory of the component archive
      String dataFilesDir = OiixPathOps.concatPath(c.getArchiveLocation().getPath(), "DataFiles");
  
      // get all component targets
      for(ComponentTarget target : c.getComponentTargets())

      {   
        if(installer.startComponentTargetInstall(target))
        {
          extractJar(dataFilesDir, target);
        }
        installer.completeComponentTargetInstall(target);
      }    
    }
    installer.completeComponentInstall(c);
    _logger.finer( "End: Extracting filemap jars of component: " + c.getName() + "_" + c.getVersion() );
  }


  /**
   * Loads all installed comps of the Oracle home by calling
   * getInstallAreaControl().getInstallInventory().getAllComps()
   * This is done only once for performance reasons
   * 
   */  
  private void loadInstalledComponents()
  {
    if(installedComponents == null)
    {
      ArrayList<?> icies = 
        Collections.list(session.getInstallAreaControl().getInstallInventory().getAllComps(session.getOHIndex()));
      installedComponents = new OiiiInstallCompInvEntry[icies.size()];
      int i = 0;
      for(Object icie : icies)
      {
        installedComponents[i++] = (OiiiInstallCompInvEntry)icie;
      }
    }
  }
  
  /**
   * Extracts the jar of a component target into the target Oracle home
   * 
   * @param dataFilesDir DataFiles directory used when the target has no source file
   * @param target component target whose jar will be extracted
   * 
   * @throws Exception 
   */  
  private void extractJar(String dataFilesDir, ComponentTarget target) throws Exception
  {
    _logger.finer("Extracting: " + target.getSource());

    String jarLoc;
    if (target.getSourceFile() == null)
    {
      jarLoc = OiixPathOps.concatPath(dataFilesDir, target.getSource());
    }
    else 
    {
      jarLoc = target.getSourceFile().getAbsolutePath();
    }
    OiijNextGenJarExtracter ofje = new OiijNextGenJarExtracter(jarLoc, targetOracleHome, true, target);
    ofje.setProgressListener(progressListener);    
    OiiofFileLoader oFileLoader = OiiofFileLoaderFactory
        .createFileLoader(installer.getMetaDataHomeDir().getPath(), scratchPath);
    
    ofje.setBufferInfo(_buffer, BUFF_SIZE); 
    oFileLoader.setBufferInfo(_buffer, BUFF_SIZE);
    ofje.setFileLoader(oFileLoader);
    ofje.extract();
  }
  
}
