/*
 * Loads a quickstart configuration object from a jar inside the Oracle home through its own class
 * loader and drives it by reflection. The constructor checks the home and the config file, gets
 * the object from a static factory, and reads its distribution name, version and "name:version"
 * feature-set list. It then matches that list against the feature sets the home's registry records
 * as last installed for the same distribution. The match sets isSelectable and installedFsetArray,
 * which execute later passes to the loaded object's execute method, so execute relies on the
 * constructor having completed.
 */
package oracle.sysman.nextgen.quickstart.impl;

import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.sysman.nextgen.quickstart.QuickStart;
import oracle.sysman.nextgen.quickstart.QuickStartException;

public class QuickStartImpl implements QuickStart{
	private boolean isSelectable=false;
	private String oracleHome=null;
	private String distName=null;
	private String distVers=null;
	private String[] fsets=null;
	private String[] installedFsetArray=null;
	private Object quickStart=null;
	
	public QuickStartImpl(String oracleHome, String qStartFile) throws QuickStartException{
		this.oracleHome=oracleHome;

		try{
			if(oracleHome==null||oracleHome.isEmpty()||!new File(oracleHome).exists()){
				throw new QuickStartException("oracle home not found");
			}
			if(qStartFile==null||qStartFile.isEmpty()||!new File(qStartFile).exists()){
				throw new QuickStartException("quickstart config file not found");
			}

			URL[] urls=new URL[1];
			File configLaunchJar=new File(oracleHome, "oracle_common"+File.separator+"modules"+File.separator+"features"+File.separator+"cieCfg_wls_lib.jar");
			if(configLaunchJar==null||!configLaunchJar.exists()){
				throw new QuickStartException("config jars not found");
			}else{
				urls[0]=configLaunchJar.toURI().toURL();
			}
			
			// The parent loader is null, so classes resolve only from this jar and the bootstrap
			// loader; the reflective calls below are needed because those classes are not visible
			// through this code's own loader.
			URLClassLoader qCOnfigCL=new URLClassLoader(urls,null);

			Class configFactory=Class.forName("com.oracle.cie.config.quickstart.dao.ConfigQStartDAOFactory", false, qCOnfigCL);
			Method m=configFactory.getMethod("getConfigQStartDAO", String.class, String.class);
			
			quickStart=m.invoke(null, new Object[]{oracleHome, qStartFile});
			
			Method getDistNameMethod=quickStart.getClass().getMethod("getDistributionName");
			this.distName=(String)getDistNameMethod.invoke(quickStart);
			
			Method getDistVersMethod=quickStart.getClass().getMethod("getDistributionVersion");
			this.distVers=(String)getDistVersMethod.invoke(quickStart);

			Method getFsetNameMethod=quickStart.getClass().getMethod("getFeatureSets");
			this.fsets=(String[])getFsetNameMethod.invoke(quickStart);
			
			this.isSelectable=isFeaturesetNewlyInstalled();
		}catch(QuickStartException eq){
			throw eq;
		}catch(Exception e){
			throw new QuickStartException(e);
		}
	}

	public boolean isSelectable() {
		return this.isSelectable;
	}
	
	//query home and return any featureset installed for that distribution
	private List<FeatureInfo> getLastInstalledFeatureSetsForDistribution(String _homeLoc, String _distName, String _distVers) throws QuickStartException{
		List<FeatureInfo> fiList=new ArrayList<FeatureInfo>();

		try{
			Home home = Home.getHome(new File(_homeLoc));
			Registry registry = home.getRegistry();
			Set<FeatureInfo> fiSet = home.getRegistryHelper().getLastInstalledFeatureSets(registry);

			List<DistributionInfo> distInfoList = registry.getDistributions();
		
			// Only a distribution whose name and version both match exactly contributes; a feature
			// counts when it has a status, that status reports installed, and it is also in the
			// registry helper's last-installed set.
			for(DistributionInfo dbi : distInfoList){
				String name=dbi.getName();
				String version=dbi.getVersion();
				if(name.equals(_distName)&&version.equals(_distVers)){
					for(FeatureInfo fi : dbi.getFeatures()){
						if(fi.getStatus() != null && fi.getStatus().isInstalled() && fiSet.contains(fi)){
							fiList.add(fi);
						}
					}		
				}
			}
		
			return fiList;
		}catch(Exception e){
			throw new QuickStartException(e);
		}
	}

	//collect the quickstart featuresets already installed for this distribution in this home; true if any
	private boolean isFeaturesetNewlyInstalled() throws QuickStartException{
		List<FeatureInfo> fiList=getLastInstalledFeatureSetsForDistribution(oracleHome, distName, distVers); //fsets in this distribution & home

		// When nothing matches, installedFsetArray is left null, so execute then passes false and
		// null.
		if(fiList.isEmpty()){
			return false;
		}

		List<String> installedFsets=new ArrayList<String>();
		for(String fset: fsets){
			// Each entry is split at its last colon, e.g. "core:12.2.1" gives name "core" and
			// version "12.2.1"; a matching entry is added once per matching registry feature.
			int colonIndex=fset.lastIndexOf(":");
			String fsetName=fset.substring(0, colonIndex);
			String fsetVers=fset.substring(colonIndex+1);
			for(FeatureInfo fiInfo: fiList){
				if(fsetName.equals(fiInfo.getName())&&fsetVers.equals(fiInfo.getVersion())){
					installedFsets.add(fset);
				}
			}
		}
	
		installedFsetArray = installedFsets.toArray(new String[installedFsets.size()]);
		return installedFsetArray.length>0;
	}

	//execute quickstart
	public void execute() throws QuickStartException {
		try{
			Method executeMethod=quickStart.getClass().getMethod("execute", new Class[]{boolean.class, String[].class});
			executeMethod.invoke(quickStart, new Object[]{this.isSelectable, this.installedFsetArray});
		}catch(Exception ioe){
			throw new QuickStartException(ioe);
		}
	}
}
