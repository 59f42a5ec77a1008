/*
 * Wraps a single PlatformInfoHolder and forwards every query and update to it, adding no state of
 * its own beyond that reference. The public constructors build a new holder from the given
 * platform fields, while the package-private constructor adopts an existing holder, which is how
 * clone produces its copy. Setters change the wrapped holder in place, so any code that reached
 * the same holder through getHolder sees those changes. Matching is likewise delegated; the
 * one-argument name and arch checks pass false for the prefix or suffix flag.
 */
package oracle.sysman.oii.oiix;

import com.oracle.cie.gdr.platform.PlatformInfoHolder;

class OiixPlatformInfo
{

   private PlatformInfoHolder _holder;

   public OiixPlatformInfo(int platID, 
		           String commonName, 
		           String directoryName, 
		           String osName, 
		           String osArch, 
		           String osVers, 
		           int wordType, 
		           int miscInfo)
   {
      // Leaves data model, OS name prefix and OS arch suffix as null, so the holder starts without
      // them; setDataModel, setOSNamePrefix and setOSArchSuffix can fill them later.
      this(platID, 
           commonName, 
           directoryName, 
           osName, 
           osArch, 
           osVers, 
           wordType, 
           miscInfo, 
           null, 
           null, 
           null);
   }

   public OiixPlatformInfo(int platID, 
		           String commonName, 
		           String directoryName, 
		           String osName, 
		           String osArch, 
		           String osVers, 
		           int wordType, 
		           int miscInfo, 
		           String dataModel, 
		           String osNamePrefix, 
		           String osArchSuffix)
   {
    _holder = new PlatformInfoHolder(platID, 
                                     commonName, 
                                     directoryName, 
                                     osName, 
                                     osArch, 
                                     osVers, 
                                     wordType, 
                                     miscInfo, 
                                     dataModel, 
                                     osNamePrefix, 
                                     osArchSuffix);
   }

   /**
    * Takes the holder as given, without building or copying it, so this object and the caller
    * share one holder.
    */
   OiixPlatformInfo(PlatformInfoHolder h)
   {
      _holder = h;
   }

   /**
    * Returns the live holder, not a copy, so changes made through it show up in every getter here.
    */
   public PlatformInfoHolder getHolder()
   {
      return _holder;
   }

  
   public int getPlatID()
   {
       return _holder.getId();
   }

   public String getCommonName()
   {
         return _holder.getName();
   }

   public String getDirectoryName()
   {
      return _holder.getDirectoryName();
   }


   public String getOSName()
   {
      return _holder.getOsName();
   }
   
   public void setOSName(String osName)
   {
      _holder.setOsName(osName);
   }

   public String getOSNamePrefix()
   {
      return _holder.getOsNamePrefix();
   }
   
   public void setOSNamePrefix(String osName)
   {
      _holder.setOsNamePrefix(osName);
   }
   
   /**
    * Same as matchesOSName(osName, false): the holder is asked to match without using the name
    * prefix.
    */
   public boolean hasOSName(String osName)
   {
      return _holder.matchesOsName(osName, false);
   }

   public boolean matchesOSName(String osName, boolean usePrefix)
   {
      return _holder.matchesOsName(osName, usePrefix);
   }
   
   public void setOSArch(String osArch)
   {
      _holder.setOsArch(osArch);
   }

   public String getOSArch()
   {
      return _holder.getOsArch();
   }

   public boolean hasOSArch()
   {
      return _holder.hasOsArch();
   }

   public String getOSArchSuffix()
   {
      return _holder.getOsArchSuffix();
   }
   
   public void setOSArchSuffix(String osArchSuffix)
   {
      _holder.setOsArchSuffix(osArchSuffix);
   }
   
   /**
    * Same as matchesOSArch(osArch, false), so the arch suffix is not used in the match.
    */
   public boolean matchesOSArch(String osArch)
   {
      return _holder.matchesOsArch(osArch, false);
   }

   public boolean matchesOSArch(String osArch, boolean useSuffix)
   {
      return _holder.matchesOsArch(osArch, useSuffix);
   }

   public PlatformInfoHolder getMatchingOsArch(String osArch)
   {
      return _holder.getMatchingOsArch(osArch);
   }

   
   public void setOSVer(String osVer)
   {
      _holder.setOsVersion(osVer);
   }

   public boolean hasOSVer()
   {
      return _holder.hasOsVersion();
   }

   public boolean matchesOSVer(String osVer)
   {
      return _holder.matchesOsVersion(osVer);
   }

   
   // DataModel
   
   public String getDataModel()
   {
      return _holder.getDataModel();
   }
   
   public void setDataModel(String dataModel)
   {
      _holder.setDataModel(dataModel);
   }

   public boolean hasDataModel()
   {
      return _holder.hasDataModel();
   }
   
   public boolean matchesDataModel(String dataModelOfPlatform)
   {
      return _holder.matchesDataModel(dataModelOfPlatform);
   }

  
   
   public String getOSVer()
   {
      return _holder.getOsVersion();
   }

   public boolean hasExtraInfo()
   {
      return _holder.hasExtraHolder();
   }

   public int getARUId()
   {
      return _holder.getARUId();
   }

   public String getARUDescription()
   {
      return _holder.getARUDesc();
   }

   

   PlatformInfoHolder getParent()
   {
      return _holder.getParent();
   }

   boolean hasParent()
   {
      return _holder.hasParent();
   }

   /**
    * Wraps whatever the holder's clone returns in a new instance, so this object and the result do
    * not share the same holder reference. If the holder throws CloneNotSupportedException, the
    * stack trace is printed and null is returned, so a caller must allow for null.
    */
   public Object clone()
   {
      OiixPlatformInfo pi = null;
      try
      {
         pi = new OiixPlatformInfo((PlatformInfoHolder)_holder.clone());
      } 
      catch(CloneNotSupportedException e)
      {
         e.printStackTrace();
      }
      
      return pi;      
   }

}
