/*
 * Reports whether a database is running by testing the lk file under the Oracle home's dbs
 * directory. A missing file means the database is down; an existing file counts as up when a lock
 * on it is held elsewhere. isDatabaseUp builds the path and checks that the file exists, then
 * isFileExclLocked probes the lock.
 */
package oracle.sysman.nextgen.impl.services.queries;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import oracle.sysman.nextgen.apis.services.queries.DbQueries;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;

public class DbQueriesImpl implements DbQueries 
{
    
    // Load the native library
    static
    {
        String libName = System.getProperty("oracle.installer.NatLibDir") + "libqueryDB" + OiipgBootstrap.getNativeLibraryExt();
        System.load(libName);
    }
    
    public DbQueriesImpl()    
    {
    }
  
    public boolean isDatabaseUp(String oracleHome, String dbName) throws OiilQueryException
    {
      boolean retVal = true;

      if ((oracleHome != null) && (dbName != null)) 
      {
          // Example: oracleHome "/oh" and dbName "orcl" give "/oh/dbs/lkORCL".
          String lkFileName = oracleHome + "/dbs/lk" + dbName.toUpperCase();
          
          File lkFile = new File(lkFileName);
          if(!lkFile.exists())
          {
              retVal = false;
          }
          else
          {
              retVal = isFileExclLocked(lkFileName);
          }

      }
      else 
      {
          String exName = "InvalidInputException";
          String exString = QueryResourceUtil.getString("InvalidInputException_desc");
          throw new OiilQueryException(exName, exString);
      }

      return retVal;
    }

    public boolean isFileExclLocked(String fileName)
    {
        File file;
        FileLock lock = null;

        try {
            file = new File(fileName);
            FileOutputStream fos = new FileOutputStream(file, true);
            FileChannel channel  = fos.getChannel();
            // tryLock returns null when an overlapping lock is held elsewhere. Any IOException,
            // such as a file that cannot be opened for writing, also leaves lock null, so that
            // case is reported as locked too.
            lock = channel.tryLock();
            if(lock != null)
              lock.release();
            fos.close();

        }
        catch (IOException ioe) {
            // nothing
        }
        return (lock == null);
    }
  
}
