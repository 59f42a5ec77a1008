package oracle.sysman.oii.oiip.osd.unix;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.GenericCmdMgr;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiip.oiipg.OiipgEnvironment;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;

/*
 DESCRIPTION 
  OiipuUnixOps implements unix system ops.
*/

public class OiipuUnixOps 
{
   private static final Logger _logger = Logger.getLogger(OiipuUnixOps.class.getName());
   private static String[] s_slVolList = null;

   /**
    * This is the working directory as tracked by Java. The shell fallbacks run in it, and
    * changeDir only updates this field, not the process directory.
    */
   private static File cwd = new File(System.getProperty("user.dir"));

   private static final String LC_ALL = "LC_ALL";
   private static final String LANG_C = "C";

   /**
    * These are the standard st_mode file type values. Each one lies above the permission and
    * special bits, so it can be or-ed in.
    */
   private static final int FILE_TYPE_REG = 0x8000;

   private static final int FILE_TYPE_DIR = 0x4000;

   private static final int FILE_TYPE_CHR_DEV = 0x2000;

   private static final int FILE_TYPE_BLK_DEV = 0x6000;

   private static final int FILE_TYPE_LINK = 0xa000;

   private static final int FILE_TYPE_SOCK = 0xc000;

   private static final int FILE_TYPE_FIFO = 0x1000;

   private static GenericCmdMgr cmdMgr = GenericCmdMgr.getInstance();

   static 
   {
      try 
      {
         // If no library can be loaded, every native n* call below throws UnsatisfiedLinkError.
         // Each public method catches that error and falls back to Java code or to GenericCmdMgr
         // commands.
         loadNativeLib();
      } catch (UnsatisfiedLinkError ule)
      {
         _logger.fine("Native library not found; using generic implementations");
         _logger.finest(StringUtil.getStackTrace(ule));
      }
   }
   /**
    * get user id of current user
    * @return user id
    */
   public  int getUserId()
   {
      return ssgetUidux();
   }
   public static native int nChmod(String fileName, int permissions)
      throws OiilNativeException;

   /**
    * chmod
    * @return int   
    */
   public static int chmod(String fname, 
                           int permissions) throws OiilNativeException
   {
      try
      {
	 // The fallback passes the mode as an octal string, so 0755 (493) becomes "755". A null or
	 // empty name, or a nonzero exit, raises OiilNativeException.
	 return nChmod(fname, permissions);
      } catch (UnsatisfiedLinkError ule)
      {
	 /* Call chmod command */
	 /* e.g. /bin/chmod 775 file */
	 if ((fname == null) || fname.isEmpty()
	     || (cmdMgr.exec("chmod", fname, Integer.toString(permissions, 8)) != 0))
	 {
	    _logger.warning("chmod: fname=" + fname);
	    throw new OiilNativeException("");
	 }
      }
      return 0;
   }

   public static native int nChgrp(String fileName, String groupName)
      throws OiilNativeException;

   /**
    * chgrp
    * @return int     
   */
   public static int chgrp(String fname, 
                           String groupName)
   {
      // Returns -1 without running anything when either argument is null or empty. This method
      // never throws.
      if (StringUtil.isNullOrEmpty(fname) || StringUtil.isNullOrEmpty(groupName))
      {
         return -1;
      }

      try
      {
	 return nChgrp(fname, groupName);
      } catch (OiilNativeException ne)
      {
	 _logger.warning("fname=" + fname + " groupName=" + groupName + ": " + ne.getMessage());
	 return -1;
      } catch (UnsatisfiedLinkError ule)
      {
	 try
	 {
	    return cmdMgr.exec("chgrp", fname, groupName) == 0 ? 0 : -1;
	 } catch (OiilNativeException ne)
	 {
	    _logger.warning("fname=" + fname + " groupName=" + groupName + ": " + ne.getMessage());
	    return -1;
	 }
      }
   }
    
   public static native int nChown(String fileName, String owner,
                                   String groupName) throws OiilNativeException;

   /**
    * chown
    * @return int     
    */
   public static int chown(String fname, 
                           String owner, 
                           String groupName) throws OiilNativeException
   {
      // Any nonzero result from changeOwnerAndGroup becomes an exception, so this method returns
      // only 0.
      if (changeOwnerAndGroup(fname, owner, groupName) != 0)
      {
	 throw new OiilNativeException("");
      }
      return 0;
   }

   public static native void nAsyncExec(String cmdLine) throws IOException;

   /**
    * asyncExec
    */
   public static void asyncExec(String cmdLine) throws IOException
   {
      try
      {
	 nAsyncExec(cmdLine);
	 return;
      } 
      catch (UnsatisfiedLinkError ule) 
      {
         // Continue to Java implementation
      }

      asyncExec(cmdLine, null);
   }

   /**
    * asyncExec
    */
   public static void asyncExec(String cmdLine, File dir) throws IOException
   {
      try 
      {
	 if (dir == null)
	 {
	    dir = cwd;
	 }
	 cmdMgr.asyncexec("shell", OiipgEnvironment.getEnvMap(), dir, null, System.out, System.err, cmdLine);
      } 
      catch (OiilNativeException ne)
      {
	 throw new IOException(ne);
      }
   }

   /**
    * getenv(varname)
    * @return String              
    */
   public static String getenv(String name)
   {
      return OiipgEnvironment.getEnv(name);
   }

   /**
    * setenv(varname)
    */
   public static void setenv(String name)
   {
      if (name != null)
      {
         // The split is made at the first '=' only. "A=b=c" sets A to "b=c", and "A" alone sets A
         // to "". An empty name, as in "=x", is ignored.
         String[] pair = name.split("=", 2);
         if (!pair[0].isEmpty())
         {
            String val = "";
            if (pair.length > 1)
            {
               val = pair[1];
            }
	    OiipgEnvironment.setEnv(pair[0], val);
         }
      }
   }

   /**
    * get volume list
    * @return volume list
    */
    public static String[] ssGetVolList() throws OiilNativeException
    {
       // The volume list is built on the first call only. A null result is not cached, so it is
       // fetched again on the next call.
       if (s_slVolList == null)
       {
	  s_slVolList = ssGetVolumeList();
       }
       // A copy is returned so that callers cannot change the cached array.
       return s_slVolList != null ? s_slVolList.clone() : null;
    }

    static synchronized void clearVolList() { s_slVolList = null; }

    /**
     * Checks whether a given set of network interfaces has a private
     * network address (link-local or per RFC 1918).
     *
     * @return <code>true</code> as soon as one IPv4 address of the given
     *         interfaces is link-local or private; otherwise <code>false</code>.
     */
    public static native boolean nSsAreInterfacesPrivate(String[] interfaces)
	throws OiilNativeException;

    public static boolean ssAreInterfacesPrivate(String[] interfaces) throws OiilNativeException
    {
	try
	{
	    return nSsAreInterfacesPrivate(interfaces);
	} catch (UnsatisfiedLinkError ule) 
	{
	    // Look for a private network address among the interfaces
	    try 
	    {
		// Unknown interface names are skipped, and IPv6 addresses are ignored. An empty array
		// gives false.
		for (String ifname : interfaces) 
		{
		    NetworkInterface ni = NetworkInterface.getByName(ifname);
		    if (ni != null)
		    {
			for (InterfaceAddress ifAddr : ni.getInterfaceAddresses())
			{
			    InetAddress addr = ifAddr.getAddress();
			    if (addr instanceof Inet4Address)
			    {
				// Any link-local or private IPv4 address counts as private
				if (addr.isLinkLocalAddress())
				{
				    return true;
				}
				byte[] addrBytes = addr.getAddress();
				// Java bytes are signed, so 172 and 192 must be cast to byte before comparing. The
				// second-byte range 16..31 and the value 10 are positive either way.
				if ((addrBytes[0] == 10) || /* 10.0.0.0/8 */
				    ((addrBytes[0] == (byte)172)
				     && ((addrBytes[1] >= 16) && (addrBytes[1] <=31))) || /* 172.16.0.0/12 */
				    ((addrBytes[0] == (byte)192)
				     && (addrBytes[1] == (byte)168))) /* 192.168.0.0/16 */
				{
				    return true;
				}
			    }
			}
		    }
		}
		return false;
	    } catch (SocketException se)
	    {
		throw new OiilNativeException(se.toString());
	    }
	}
    }

    public static native String[] nSsGetNetworkInterfaceList()
	throws OiilNativeException;

    public static String[] ssGetNetworkInterfaceList() throws OiilNativeException
    {
	try
	{
	    return nSsGetNetworkInterfaceList();
	} catch (UnsatisfiedLinkError ule)
	{
	    // Get the network addresses and netmasks for all interfaces
	    try
	    {
		ArrayList<String> netIfs = new ArrayList<String>();
		Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
		// When no interfaces are found, an empty array is returned instead of null.
		if (niEnum == null)
		{
		    return new String[0];
		}
		while (niEnum.hasMoreElements())
		{
		    NetworkInterface ni = niEnum.nextElement();
		    // For each interface, get its IPv4 network addresses and netmasks
		    for (InterfaceAddress ifAddr : ni.getInterfaceAddresses())
		    {
			InetAddress addr = ifAddr.getAddress();
			if (addr instanceof Inet4Address)
			{
			    // Create a string representing the network address of this IP
			    byte[] addrBytes = addr.getAddress();
			    byte[] maskBytes = new byte[4];
			    // Loopback addresses always get an 8-bit prefix,
			    // giving a mask of 255.0.0.0.
			    int prefixLen = (addr.isLoopbackAddress()) ? 8 : ifAddr.getNetworkPrefixLength();
			    // The mask keeps the top prefixLen bits. For a prefix of 24, 1 << 8 is 256, minus
			    // 1 is 0xFF, and inverting gives 0xFFFFFF00, which is 255.255.255.0.
			    int mask = ~((1 << (32 - prefixLen)) - 1);
			    for (int i = 3; i >= 0; --i)
			    {
				maskBytes[i] = (byte)(mask & 0xff);
				// Reduce the address to its network part
				addrBytes[i] &= maskBytes[i];
				mask >>= 8;
			    }
			    netIfs.add(ni.getName() + ":" + InetAddress.getByAddress(addrBytes).getHostAddress()
				       + ":" + InetAddress.getByAddress(maskBytes).getHostAddress());
			}
		    }
		}
		return netIfs.toArray(new String[netIfs.size()]);
	    } catch (SocketException se)
	    {
		throw new OiilNativeException(se.toString());
	    } catch (UnknownHostException uhe)
	    {
		throw new OiilNativeException(uhe.toString());
	    }
	}
    }

    private static native String[] nSsGetVolumeList()
			throws OiilNativeException;

    private static String[] ssGetVolumeList() throws OiilNativeException
    {
      // On platform 197 the mount table file is read directly. If that read fails, the native or
      // command path below is used.
      if (OiixPlatform.getCurrentPlatform() == 197)
      {
         Path mounts = Paths.get("/etc/mnttab");
         try
         {
            List<String> lines = Files.readAllLines(mounts, Charset.defaultCharset());
            List<String> locations = new ArrayList<String>();
            for (String line : lines)
            {
               // The mount point is the second whitespace-separated field, so every line needs at
               // least two fields. Any literal \040 text is removed from it.
               String[] parts = line.split("\\s");
               Path location = Paths.get(parts[1].replace("\\040", ""));
               locations.add(location.toString());
            }
            return locations.toArray( new String[]{});
         }
         catch (IOException e)
         {
            // Fall back to the native or command implementation
         }
      }

      try
      {
	 return nSsGetVolumeList();
      } catch (UnsatisfiedLinkError ule)
      {
	 ByteArrayOutputStream bos = new ByteArrayOutputStream();
	 cmdMgr.exec("mountpt", bos);
	 // Each output line is one mount point. Empty output gives a single empty entry.
	 return bos.toString().split("\n");
      }
    }

    public static native int nChangeOwnerAndGroup(String fileName, String owner, String group) throws OiilNativeException;

    public static int changeOwnerAndGroup(String fileName, String owner, String group)
       throws OiilNativeException
    {
      try
      {
         return nChangeOwnerAndGroup(fileName, owner, group);
      } catch (UnsatisfiedLinkError ule)
      {
	 /* Call chown command */
	 /* e.g. /bin/chown owner:group *.txt */
	 if (owner.isEmpty() && group.isEmpty())
	 {
	    // Nothing to do
	    return 0;
	 }
	 return cmdMgr.exec("chown", fileName, owner, group);
      }
    }

    public static int changePermission(String fileName, int nFilePerm)
             throws OiilNativeException
    {
       return chmod(fileName, nFilePerm);
    }

   public static int chmodRecursive(String path, String mode)
      throws OiilNativeException
   {
      if (StringUtil.isNullOrEmpty(path) || StringUtil.isNullOrEmpty(mode))
      {
         _logger.warning("chmodRecursive: path=" + path + " mode=" + mode);
         throw new OiilNativeException("");
      }

      cmdMgr.exec("rchmod", path, mode);
      return 0;
   }

    public static native int nGetPermission(String fileName) throws OiilNativeException;

    public static int getPermission(String fileName) throws OiilNativeException
    {
      try 
      {
	return nGetPermission(fileName);
      }
      catch (UnsatisfiedLinkError ule) 
      {
	 try
	 {
	    if (cmdMgr.hasCommand("stat.perms"))
	    {
	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	       cmdMgr.exec("stat.perms", bos, fileName);
	       // The stat.perms output is parsed as hexadecimal. Output that is not a number makes the
	       // method return -1.
	       return Integer.parseInt(bos.toString().trim(), 16);
	    }
	    else
	    {
	       /* Parse the auto formatted output of ls: must not be in POSIX mode.
		  For example:
		  -rwxrw-r--
	       */
	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	       cmdMgr.exec("ls.perms", bos, fileName);

	       int perms = 0;
	       int specialPerms = 0; // For setuid, setgid, sticky bits
	       String permStr = bos.toString().trim();
	       // The string needs one type character and nine permission characters. Only the first 10
	       // are read, so a trailing ACL marker such as '+' is ignored.
	       if (permStr.length() < 10)
	       {
		  throw new OiilNativeException("Permissions string invalid for file " + fileName + "(" + permStr + ")");
	       }
	       int pos = 1;
	       // Shifted left once per following triplet, this ends up as
	       // setuid (04000), setgid (02000) or sticky (01000)
	       final int FILE_MODE_SPECIAL = 01000;
	       // A special bit found in the owner triplet is shifted twice and so ends as 04000. One
	       // found in the group triplet ends as 02000, and one in the other triplet stays 01000.
	       for (int i = 0; i < 3; ++i)
	       {
		  // Each triplet moves the earlier bits up one octal digit, and the special bits up one
		  // place. For "-rwxr-sr-T" the permission bits build to 0754. The group 's' sets 01000,
		  // which becomes 02000 after the next shift. The other 'T' adds a new 01000, so
		  // specialPerms is 03000 and the result is 03754 plus the type bits.
		  perms <<= 3; // Maintain octal format
		  specialPerms <<= 1;
		  if (permStr.charAt(pos) == 'r')
		  {
		     perms |= 4;
		  }
		  if (permStr.charAt(pos + 1) == 'w')
		  {
		     perms |= 2;
		  }
		  switch (permStr.charAt(pos + 2))
		  {
		  // Lower case 's' or 't' means execute and the special bit are both set. Upper case means
		  // only the special bit is set.
		  case 's':
		  case 't':
		     // Special bit when 'x' execute permission also enabled
		     perms |= 01;
		     // Fall through
		  case 'S':
		  case 'T':
		     // Special bit when 'x' execute permission not enabled
		     specialPerms |= FILE_MODE_SPECIAL;
		     break;
		  case 'x':
		     perms |= 01;
		     break;		  
		  default:
		     // Ignore other characters, since they are not valid
		     break;
		  }
		  pos += 3;
	       }
	       // Set file type bits.
	       // Verified: Will not collide with low bits
	       int type = 0;
	       // The type bits lie above the 12 permission bits, so a regular file with 0754 becomes
	       // 0100754. An unknown type character leaves the type at 0.
	       switch (permStr.charAt(0))
	       {
                  case '-': type = FILE_TYPE_REG; break;
                  case 'd': type = FILE_TYPE_DIR; break;
                  case 'c': type = FILE_TYPE_CHR_DEV; break;
                  case 'b': type = FILE_TYPE_BLK_DEV; break;
                  case 'l': type = FILE_TYPE_LINK; break;
                  case 's': type = FILE_TYPE_SOCK; break;
                  case 'p': type = FILE_TYPE_FIFO; break;
	       }
	       perms |= specialPerms | type;
	       _logger.finer("getPermissions from ls:  formatted=" + permStr + "; permissions=" + Integer.toOctalString(perms));
	       return perms;
	    }
	 } catch (NumberFormatException nfe) 
	 {
	    return -1;
	 } catch (OiilNativeException ne)
	 {
	    return -1;
	 }
      }
    }

    public static native int nSysFunctionEnglish(String command)
			throws OiilNativeException;

   public static int sysFunctionEnglish(String command) throws OiilNativeException
   {
      try
      {
	 return nSysFunctionEnglish(command);
      } catch (UnsatisfiedLinkError ule)
      {
	 try
	 {
	    Map<String, String> env = new HashMap<>(OiipgEnvironment.getEnvMap());
	    // A copy of the environment is changed, so the shared map stays as it is. LC_ALL=C makes
	    // the command use the C locale.
	    env.put(LC_ALL, LANG_C);
	    // Any nonzero exit status is reported as -1.
	    return cmdMgr.exec("shell", env, cwd, null, System.out, System.err, command) == 0 ? 0 : -1;
	 } catch (OiilNativeException ne)
	 {
	    return -1;
	 }
      }
    }

    public static native int nSysFunction(String command)
			throws OiilNativeException;

    public static int sysFunction(String command, InputStream in, OutputStream out, OutputStream err)
      throws OiilNativeException
    {
      try
      {
	 return cmdMgr.exec("shell", OiipgEnvironment.getEnvMap(), cwd, in, out, err, command) == 0 ? 0 : -1;
      } catch (OiilNativeException ne)
      {
	 return -1;
      }
    }

    public static int sysFunction(String command) throws OiilNativeException
    {
      try
      {
	return nSysFunction(command);
      } catch (UnsatisfiedLinkError ule)
      {
	try
	{
	 return cmdMgr.exec("shell", OiipgEnvironment.getEnvMap(), cwd, null, System.out, System.err, command) == 0 ? 0 : -1;
	} catch (OiilNativeException ne)
	{
	  return -1;
	}
      }
    }

   public static native int nSsMkDir(String sFullPath, 
                                        boolean bSetOwner,
                                        String sOwner,
                                        boolean bSetGroup,
                                        String sGroup)
                                   throws OiilNativeException;

   public static int ssMkDir(String sFullPath, 
                                        boolean bSetOwner,
                                        String sOwner,
                                        boolean bSetGroup,
                                        String sGroup) 
                                   throws OiilNativeException
   {
      try
      {
	 return nSsMkDir( sFullPath, bSetOwner, sOwner, bSetGroup, sGroup);
      } catch (UnsatisfiedLinkError ule)
      {
	 // mkdir creates only the last path element. A missing parent or an existing directory leads
	 // to S_UNABLE_TO_CREATE_DIR.
	 File dir = new File(sFullPath);
	 if (dir.mkdir())
	 {
	    if (bSetOwner | bSetGroup)
	    {
	       // A null owner always becomes "". A null group becomes "" only when its flag is set.
	       if (sOwner == null)
	       {
		  sOwner = "";
	       }
	       if (bSetGroup && (sGroup == null))
	       {
		  sGroup = "";
	       }
	       try
	       {
		  chown(sFullPath, sOwner, sGroup);
	       } catch (OiilNativeException ne)
	       {
		  // The new directory is removed when the ownership change fails, so a failed call does
		  // not leave it behind.
		  dir.delete();   // Clean up, as much as possible
		  throw ne;
	       }
	    }
	 } else
	 {
	    throw new OiilNativeException("S_UNABLE_TO_CREATE_DIR");
	 }
      }
      return 0; 
    }

    /**
     * The library is looked for in this order. First the oracle.installer.library_loc directory is
     * used, but only if the library file exists there. Next comes <oui_loc>/lib/<platform
     * directory>. Last is System.loadLibrary by name. Only the last step can let
     * UnsatisfiedLinkError escape.
     */
    public static void loadNativeLib()
    {
       final String sFileName = OiipgBootstrap.getNativeLibraryFileName();
       final String sLibraryName = OiipgBootstrap.getSharedLibraryName();
       boolean bLibLocSpecified = false;

       // Check if the property has been set specifically by the user and if the library
       // exists.
       String sLibPath = System.getProperty("oracle.installer.library_loc");

       // Property is null or blank or specified property does not point to a file.
       if ( Util.isNullOrBlank(sLibPath, true) || (!Util.isFileExists(prepareAbsolutePath(sLibPath, sFileName))) )
       {
          sLibPath =  calculateLibraryLocation();
       }

       bLibLocSpecified = !( Util.isNullOrBlank(sLibPath, true) );
       if (bLibLocSpecified)
       {
          try
          {
	      String toLoad = prepareAbsolutePath(sLibPath, sFileName);
              System.load(toLoad);
          }
          catch (UnsatisfiedLinkError e)
          {
              // A failed load from an explicit directory is not fatal; it falls through to the
              // search by library name.
              bLibLocSpecified = false;
              _logger.finer("Native library not found in " + sLibPath + "; trying standard locations");
              _logger.finest(StringUtil.getStackTrace(e));
          }
       }
 
       if ( !bLibLocSpecified )
       {
          System.loadLibrary(sLibraryName);
       }
    }


    /**
    * Obtains the current working directory.
    *
    * @return current working directory string
    */
   public static native String nGetCurrentWorkingDir()
                              throws OiilNativeException;


   /**
     *  getCurrentWorkingDir
     * @return current working directory string     
     */
   public static String getCurrentWorkingDir() throws OiilNativeException
   {
     try
     {
       // This refreshes the tracked cwd from the process when the native library is present.
       // Otherwise the last value set by changeDir is returned.
       cwd = new File(nGetCurrentWorkingDir());
     } catch (UnsatisfiedLinkError ule)
     {
       // Assume current working directory has not changed
     }

     return cwd.getPath();
   }

   public static native int nChangeDir(String dirName)
                                            throws OiilNativeException;

    /**
     *  changeDir
     * @return int     
     */
    public static int changeDir(String dirName) throws OiilNativeException
    {
      try
      {
	 // A nonzero native result is returned as it is. On success the code still continues, so that
	 // cwd matches the new directory for later shell fallbacks.
	 int rc = nChangeDir(dirName);
	 if (rc != 0)
	 {
	    return rc;
	 }
      } catch (UnsatisfiedLinkError ule)
      {
	 // Continue to Java implementation
      }
      File dir = new File(dirName);
      // Relative names are resolved against the tracked cwd, not against user.dir.
      if (!dir.isAbsolute())
      {
	 dir = new File(cwd, dirName);
      }
      if (dir.exists())
      {
	 cwd = dir;
	 return 0;
      }
      return -1;
    }

   public static native int nCreateLinkFunction(String source, String dest);

   /**
     * create a symbolic link to a file/directory
     * @return int     
    */
   public static int createLinkFunction(String source, 
                                        String dest)
   {
      try
      {
	 return nCreateLinkFunction(source, dest);
      } catch (UnsatisfiedLinkError ule)
      {
	 // A null or empty source or destination returns -1 without running a command.
	 if ((source != null) && !source.isEmpty() && (dest != null) && !dest.isEmpty())
	 {
	    try
	    {
	       return cmdMgr.exec("symlink", source, dest);
	    } catch (OiilNativeException ne)
	    {
	       _logger.finer("Could not create symbolic link: " + ne.getMessage());
	    }
	 }
      }
      return -1;
    }

   public static native int nTouchFileFunction(String filename);
    
   /**
     * update the modification time of a file
     * @return int     
     */
   public static int touchFileFunction(String filename)
   {
      try
      {
	 return nTouchFileFunction(filename);
      } catch (UnsatisfiedLinkError ule)
      {
	 if ((filename != null) && !filename.isEmpty())
	 {
	    File file = new File(filename);
	    // This only updates the modification time. A missing file is not created, and -1 is
	    // returned.
	    return file.setLastModified(new Date().getTime()) ? 0 : -1;
	 }
      }
      return -1;
    }

   public static native int nExecuteMakeFile(String command, String logFile);
   /**
     * command for the Makefile to perform its operation
     * @return int         
     */
   public static int executeMakeFile(String command, String logFile)
   {    
      try
      {
	 return nExecuteMakeFile(command, logFile);
      } catch (UnsatisfiedLinkError ule)
      {
	 try
	 {
	    OutputStream out = System.out;
	    OutputStream err = System.err;
	    if ((logFile != null) && !logFile.isEmpty())
	    {
	       // Standard output and standard error both go to the log file, which is truncated first.
	       // Without a log file the console streams are used.
	       FileOutputStream fos = new FileOutputStream(logFile);
	       out = err = fos;
	    }
	    return cmdMgr.exec("shell", cwd, out, err, command) == 0 ? 0 : -1;
	 } catch (IOException ioe)
	 {
	    /* e.g. file not existing, or unable to create */
	    _logger.finer("Cannot create logfile: " + ioe.getMessage());
	 } catch (OiilNativeException ne)
	 {
	    _logger.finer("Cannot exec command: " + ne.getMessage());
	 }
      }
      return -1;
    }
    
   public static native int nDeleteLink(String linkPath);
    
    /**
     * deletes a softlink
     * @return int     
     */
    public static int deleteLink(String linkPath)
    {
	try
	{
	    return nDeleteLink(linkPath);
	} catch (UnsatisfiedLinkError ule)
	{
	    if ((linkPath != null) && !linkPath.isEmpty())
	    {
	       File link = new File(linkPath);
	       // File.delete on a symbolic link removes the link itself, not its target.
	       return link.delete() ? 0 : -1;
	    }
	}
	return -1;
    }

   public static native boolean nLinkExists(String linkPath) throws OiilNativeException;
    
   /**
    * @return    true if linkPath is a link object. otherwise false
    * @exception OiilNativeException When the native code throws a runtime error.
    */
   public static boolean linkExists(String linkPath) throws OiilNativeException
   { 
      try
      { 
	 return nLinkExists(linkPath);
      } catch (UnsatisfiedLinkError ule)
      {
	 if (linkPath != null && !linkPath.isEmpty())
	 {
	    /* Don't simply call readlink(linkPath) != null, since readlink returns
	       null for an empty string in addition to when the target does not
	       exist.
	    */
	    try
	    {
	       // Any nonzero exit from readlink throws S_LINK_SYSTEM_EINVAL instead of returning
	       // false.
	       if (cmdMgr.exec("readlink", linkPath) != 0)
	       {
		  throw new OiilNativeException("S_LINK_SYSTEM_EINVAL");
	       }
	       return true;
	    } catch (OiilNativeException ne)
	    {
	       _logger.finer("Could not read link: " + ne.getMessage());
	       throw ne;
	    }
	 }
	 else
	 {
	    // A null or empty path throws here, while the native path may behave otherwise.
	    throw new OiilNativeException("empty path");
	 }
      }
    }
    
   public static native boolean nValidLinkExists(String linkPath);

    /**
     * does the softlink points to an existing file
     * @return boolean     
     */
    public static boolean validLinkExists(String linkPath) 
    {
      try
      {
	 return nValidLinkExists(linkPath);
      } catch (UnsatisfiedLinkError ule)
      {
	 if ((linkPath != null) && !linkPath.isEmpty())
	 {
	    File link = new File(linkPath);
	    // File.exists follows the link, so a link whose target is missing returns false.
	    return link.exists();
	 }
      }
      return false;
    }
    
   public static native String nReadLink(String linkPath) throws OiilNativeException;

   /**
     * read the link and give the file name to which it exists
     * @return filename
     */
   public static String readLink(String linkPath) throws OiilNativeException
   {
      try
      {
	 return nReadLink(linkPath);
      } catch (UnsatisfiedLinkError ule)
      {
	 if (linkPath != null && !linkPath.isEmpty())
	 {
	    try
	    {
	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	       // A nonzero exit or empty output gives null. Only command failures throw.
	       if (cmdMgr.exec("readlink", bos, linkPath) != 0)
	       {
		  return null;
	       }
	       String link = bos.toString().trim();
	       return link.isEmpty() ? null : link;
	    } catch (OiilNativeException ne)
	    {
	       _logger.finer("Could not read link: " + ne.getMessage());
	       throw ne;
	    }
	 }
	 else
	 {
	    throw new OiilNativeException("empty path");
	 }
      }
    }

   public static native String[] nGetUnixGroups();

   /**
     * Gets information about the groups to which the current active user 
     * belongs
     * @return List of groups of the current user 
     */
   public static String[] getUnixGroups() 
   {
      try
      {
	 return nGetUnixGroups();
      } catch (UnsatisfiedLinkError ule)
      {
	 try 
	 {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    cmdMgr.exec("user.groups", bos);
	    // Groups are split on single spaces. Empty output gives one empty entry.
	    return bos.toString().trim().split(" ");
	 }
	 catch (OiilNativeException ne)
	 {
	   _logger.finer(ne.getMessage());
	   // On failure the result is a one-element array holding the marker "ErrorException", not an
	   // empty array.
	   return new String[] {"ErrorException"};
	 }
      }
    }

    /**
     * Returns the current group of the user given a username as its parameter.
     * The current group of a user is the group of which the user is a member and
     * to which files created by the user belong.
     *
     * @param  user The user whose current group is required.
     *
     * @return The user's current group.
     */
   public static native String nSsgetCurrentGroupOfUserux(String user);

   public static String ssgetCurrentGroupOfUserux(String user) 
   {
      try
      {
	 return nSsgetCurrentGroupOfUserux(user);
      } catch (UnsatisfiedLinkError ule)
      {
	 try
	 {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    cmdMgr.exec("user.group", bos, user);
	    return bos.toString().trim();
	 } catch (OiilNativeException ne)
	 {
	    // Callers must check for the marker string "ErrorException", since failure is not reported
	    // as null.
	    return "ErrorException";
	 }
      }
    }

    /**
     * Gets the user id of the current user
     *
     * @return User Id of the current user
     */
   public static native int nSsgetUidux();

   /**
    * Gets the User Id of the current user
    *
    * @return The current user's User Id
    */
   public static int ssgetUidux() 
   {
      try
      {
	 return nSsgetUidux();
      } catch (UnsatisfiedLinkError ule)
      {
	 try 
	 {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    cmdMgr.exec("getuid", bos);
	    // A command failure or non-numeric output gives -1.
	    return Integer.parseInt(bos.toString().trim());
	 } catch (NumberFormatException nfe)
	 {
	    return -1;
	 } catch (OiilNativeException ne)
	 {
	    return -1;
	 }
      }
    }

    /**
     * Gets the name of the current user.
     *
     * @return Login name of the current user
     */
   public static native String nSsgetUidNameux();

   public static String ssgetUidNameux()
   {
      try
      {
	 return nSsgetUidNameux();
      } catch (UnsatisfiedLinkError ule)
      {
	 try 
	 {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    cmdMgr.exec("getuid.name", bos);
	    return bos.toString().trim();
	 } catch (OiilNativeException ne)
	 {
	    _logger.finer("getuid failed:  " + ne.getMessage());
	    // Unlike the group lookups, failure here returns null.
	    return null;
	 }
      }
    }

    /**
     * Returns The current active group of the user.
     *
     * @param  user The user whose current active group is required.
     *
     * @return User's current active group.
     */
   public static native String nSsgetCurrentActiveUserGroupux(String user);

   public static String ssgetCurrentActiveUserGroupux(String user)
   {
      try
      {
	 return nSsgetCurrentActiveUserGroupux(user);
      } catch (UnsatisfiedLinkError ule)
      {
	 try 
	 {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    cmdMgr.exec("getgrgid", bos);
	    return bos.toString().trim();
	 } catch (OiilNativeException ne)
	 {
	    // This returns the same "ErrorException" marker on failure.
	    return "ErrorException";
	 }
      }
    }

   public static native long nSsGetTotalPhysicalMemoryux();
    
    /**
     * get total physical memory
     * @return total physical memory in KBytes
     */
    public static long ssGetTotalPhysicalMemoryux()
    {
      try
      {
	 return nSsGetTotalPhysicalMemoryux();
      } catch (UnsatisfiedLinkError ule)
      {
       long mem = 0;
       if (cmdMgr.hasCommand("phys.mem"))
       {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         try
         {
            cmdMgr.exec("phys.mem", bos);
            // The command output is divided by 1024 to give KBytes, so 8589934592 becomes 8388608.
            // On failure 0 is returned.
            mem = Long.parseLong(bos.toString().trim()) / 1024;
         }
         catch (OiilNativeException ne)
         { 
            _logger.finer("Cannot get physical memory size: " + ne.getMessage());
         }
         catch (NumberFormatException nfe)
         {
            _logger.finer("Physical memory command returned invalid value: " + bos.toString().trim() + "; " + nfe.getMessage());
         }
       }
       _logger.finer("Total Physical Memory=" + mem);
       return mem;
      }
    }
    
   public static native long nSsGetAvailablePhysicalMemoryux();

    /**
     * get (current) available physical memory
     * @return available (now) physical memory in KBytes
     */
    public static long ssGetAvailablePhysicalMemoryux()
    {
      try
      {
	return nSsGetAvailablePhysicalMemoryux();
      } catch (UnsatisfiedLinkError ule)
      {
       long mem = 0;
       if (cmdMgr.hasCommand("avail.mem"))
       {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         try
         {
            cmdMgr.exec("avail.mem", bos);
            // This uses the same scaling as total memory, and 0 is returned on failure.
            mem = Long.parseLong(bos.toString().trim()) / 1024;
         }
         catch (OiilNativeException ne)
         {
            _logger.finer("Cannot get available memory size: " + ne.getMessage());
         }
         catch (NumberFormatException nfe)
         {
            _logger.finer("Available memory command returned invalid value: " + bos.toString().trim() + "; " + nfe.getMessage());

         }
       }
       _logger.finer("Total Available Memory=" + mem);
       return mem;
      }
    }

    /**
     * get CPU speed
     * @return CPU speed in MHz
     */
    public static long ssGetCPUSpeedux() {
        double speed = 0;
        if(cmdMgr.hasCommand("cpu.speed")){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                cmdMgr.exec("cpu.speed", bos);
                // The value is rescaled by platform code. On 197, for example, 2.5 becomes 2560.
                // Platforms 209 and 211 always report 0.
                speed = Double.parseDouble(bos.toString().trim());
                // Scale the reported value depending on the platform
                switch (OiixPlatform.getCurrentPlatform()) {
                    case 197:
                    case 278:
                    case 293:
                    case 522:
                         speed *= 1024;
                        break;
                    case 209:
                    case 211:
                    speed = 0.0;
                        break;
                    case 212:
                    case 525:
                    case 610:
                        speed = speed/1024/1024;
                        break;
                    default:
                        break;
                }
            } catch(OiilNativeException e){
                _logger.finer("Cannot get CPU speed: " + e.getMessage());
            } catch(NumberFormatException e){
                _logger.finer("CPU speed command returned invalid value: " + bos.toString());
            }
        }
        _logger.finer("CPU speed="+ speed);
        // The cast truncates toward zero, so 2559.9 becomes 2559.
        return (long)speed;
    }

    /**
     * get total swap space
     * @return total swap space in megabytes
     */
    public static long ssGetSwapSpaceux() {
        long swap = 0;
        if(cmdMgr.hasCommand("swap.space")){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
            cmdMgr.exec("swap.space", bos);
                // On the listed platforms the output is divided by 1024, so 4194304 becomes 4096.
                // On other platforms it is used as it is, and 0 is returned on failure.
                swap = Long.parseLong(bos.toString().trim());
                // Some platforms report the value in KBytes
                switch (OiixPlatform.getCurrentPlatform()) {
                    case 23:
                    case 46:
                    case 173:
                    case 209:
                    case 211:
                    case 226:
                    case 267:
                    case 453:
                    case 525:
                        swap /= 1024;
                        break;
                    default:
                        break;
                }
            } catch(OiilNativeException e){
                _logger.finer("Cannot get swap space: " + e.getMessage());
            } catch(NumberFormatException e){
                _logger.finer("Swap space command returned invalid value: " + bos.toString());
            }
        }
        _logger.finer("Swap space (MB)="+ swap);
        return swap;
    }

    public static void main(String[] args)
    {
      if (args.length < 1)
      {
         printUsage();
      }
      else
      {
	 // Missing operation arguments raise ArrayIndexOutOfBoundsException. The catch below reports
	 // it and prints the usage text.
	 try
	 {
	    String command = args[0];
	    if (command.equals("-df")) 
	    {
	       String[] volList = ssGetVolumeList();
	       for (String aVolList : volList) {
                   System.out.println("Volume : " + aVolList);
               }
	    }
	    else if( command.equals("-spawn") )
	    {
	      asyncExec(args[1]);
	    }
	    else
	    if( command.equals("-getUserID") )
	    {
	       System.out.println("UserID :: " + new OiipuUnixOps().getUserId());
	    }
	    else
	    if( command.equals("-chmod") )
	    {
	      chmod(args[1],
		    (new Integer(args[2])).intValue());
	    }
	    else
	    if( command.equals("-chgrp") )
	    {
	       int rc = chgrp(args[1], args[2]);
	       System.out.println("chgrp result: " + rc);
	    }
	    else
	    if( command.equals("-cpu") )
	    {
	      System.out.println("cpu :: " + ssGetCPUSpeedux() + " MHz");
	    }
	    else
	    if( command.equals("-swap") )
	    {
	      System.out.println("swap :: " + ssGetSwapSpaceux() + " MB");
	    }
	    else
	    {
	      printUsage();
	    }
	 } catch(Exception e)
	 {
	    System.err.println("Exception occurred ::");
	    e.printStackTrace();
	    printUsage();
	 }
      }
      // PATH is printed after every run, including usage errors.
      System.out.println(OiipgEnvironment.getEnv("PATH"));
    }

    private static void printUsage()
    {
      System.out.println("Usage :: java oracle.sysman.oii.oiip.oiipu.OiipuUnixOps <operation> [<operation args>]");
      System.out.println("  where <operation> [<operation flags>] is one of :");
      System.out.println("    -spawn <Cmd line>");
      System.out.println("    -getUserID");
      System.out.println("    -chmod <filename> <permissions>");
      System.out.println("    -chgrp <filename> <group>");
      System.out.println("    -swap");
      System.out.println("    -cpu");
    }

   /**
    * Prepare the absolute path to the native library by appending the library name to the library path.
    *
    * @param sLibPath library path.
    * @param sFileName name of the file to be appended to the library path.
    * @return newly formed absolute path to the library name.
    */
   private static String prepareAbsolutePath(String sLibPath, String sFileName)
   {
      // Normalize the paths first.

      sLibPath = OiixPathOps.getAbsolutePath(sLibPath);
      // Both the directory and the joined path are made absolute. The result can then be checked
      // for existence and passed to System.load.
      String toLoad = OiixPathOps.concatPath(sLibPath, sFileName);
      toLoad = OiixPathOps.getAbsolutePath(toLoad);
      return toLoad;
   }

   /**
    * Discovers the location of the native library. The result can be used further to form the
    * complete library location
    *
    * @return String representing the native library location.
    */
   private static  String calculateLibraryLocation()
   {
      // This stays null when oracle.installer.oui_loc is unset or blank, which makes the caller
      // use System.loadLibrary.
      String sLibPath = null;

      // Derive the default location from the installer location
      String ouiLoc =  System.getProperty("oracle.installer.oui_loc");
      if ( !Util.isNullOrBlank(ouiLoc, true))
      {
         ouiLoc = OiixPathOps.getStandardForm(ouiLoc);
         sLibPath = OiixPathOps.concatPath(ouiLoc, "lib");
         sLibPath = OiixPathOps.concatPath(sLibPath, OiixPlatform.getCurrentPlatformDirectoryName());
      }
      return sLibPath;
   }
}
