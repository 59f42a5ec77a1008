package oracle.sysman.ois.oisu.oisug;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Merges a list of OiscsFile into one OisugFileData per file name, joining the columns of files
 * that share a name.
 */
class OisugFilesDataProcessor
{
    /**
     * Static and reset by each processFiles call, so every call shares this one list. It holds the
     * names in first-seen order.
     */
    private static Vector    m_vKeyList;
    
    
    // columns
    final static int     FILES = 0;
    /**
     * Indexes into the per-name property vector. They must match the order in which
     * createHashEntries adds the elements.
     */
    final static int     DESTINATION = 3;
    final static int     STAGE_LOCATION = 4;
    final static int     PLATFORMS = 5;
    final static int     LANGUAGES = 6;
    // for the bottom table
    final static int     FILTERS = 1;
    final static int     RECURSE  = 2;
    // total cols
    final static int     MAX_SIZE = 7;

    // files is a vector of OiscsFile objects. It can have duplicates (same name). They are coalesced into 
    // one main record and the information of the duplicates is appended to the columns in that
    // one main record.
    public static Vector processFiles(OiscuUniqueVector files)
    {
        // A null list returns null, not an empty vector.
        if(files != null)
        {
            m_vKeyList = new Vector(files.size());
        }
        else
            return null;
        
        Hashtable      hFilesDataTable;
        // duplicate entries have the same key but possibly different records (languages, plats etc).
        hFilesDataTable = createHashEntries(files);
        return createFileData(hFilesDataTable);
    }


    // here we create one record from all available information - including all columns for a file
    private static Hashtable createHashEntries(OiscuUniqueVector files)
    {
        Hashtable      hFilesDataTable = new Hashtable();
        String         key             = null;
        int            nCount          = files.size();
        new Vector();
        Vector         vFileProperties = null;       

        for(int i=0; i<nCount; i++)
        {
            OiscsFile file = (OiscsFile) files.elementAt(i);
            
            key = file.getName();
            OisugFilesDataProcessor.exists(m_vKeyList, key);

            // Hashtable keys match exactly, so names that differ only in case get separate
            // records.
            if(hFilesDataTable.containsKey(key))
            {
                vFileProperties = (Vector) hFilesDataTable.get(key);
                addEntry(vFileProperties, file);
            }
            else
            {
                // Elements are added in index order 0 to 6, which must line up with FILES through
                // LANGUAGES.
                vFileProperties = new Vector(MAX_SIZE); 

                vFileProperties.addElement(new Vector());               // FILES
                vFileProperties.addElement(new String(""));             // FILTERS
                vFileProperties.addElement(new Boolean(false));         // RECURSE
                vFileProperties.addElement(new Vector());               // DESTINATION
                vFileProperties.addElement(new String(""));             // STAGE LOCATION
                vFileProperties.addElement(new Vector());               // PLATFORMS
                vFileProperties.addElement(new Vector());               // LANGUAGES
                
                // fill up the rest of the table display entries
                addEntry(vFileProperties, file);
                hFilesDataTable.put(key, vFileProperties);
                m_vKeyList.addElement(key);
            }
        }
        return hFilesDataTable;
    }

    
    // here is where we "summarize" the "rest of the columns" like plats, langs, destination etc
    private static Vector createFileData(Hashtable hFilesDataTable)
    {
        Vector         vFilesData        = new Vector();
        Enumeration    keys              = hFilesDataTable.keys();
        OisugFileData  filedata          = null;
        Vector         vFileProperties   = null;
        String         key               = null;
        String         destn             = null;
        String         stageloc          = null;
        String         plats             = null;
        String         langs             = null;
        String         filter            = null;
        Boolean        recurse           = null;

        // Output follows Hashtable key order, not the input order.
        while(keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            vFileProperties = (Vector) hFilesDataTable.get(key);
            
            destn = createString((Vector) vFileProperties.elementAt(DESTINATION));
            stageloc = (String) vFileProperties.elementAt(STAGE_LOCATION);
            plats = createString((Vector) vFileProperties.elementAt(PLATFORMS));
            langs = createString((Vector) vFileProperties.elementAt(LANGUAGES));
            recurse = (Boolean) vFileProperties.elementAt(RECURSE);
            filter = (String) vFileProperties.elementAt(FILTERS);

            filedata = new OisugFileData((Vector) vFileProperties.elementAt(FILES), key, filter, recurse, destn, stageloc, plats, langs);
            vFilesData.addElement(filedata);
        }
        return vFilesData;
    }          


    // for each file, this is called to conver to strings eg. destinations, plats and langs
    static String createString(Vector data)
    {
        String str = "";
        
        if(data == null)
            return str;
            
        int size = data.size();
        
        for(int i=0; i<size; i++)
        {
            str += (String) data.elementAt(i);

            if(i < size-1)
                str += ", ";
        }
        
        return str;
    }

    
    // here we create file structure containing duplicates based on what the table cell expects
    // an array of duplicate files - here pass in a vector which has  the table cell information for a file
    // to which duplicates have to be coalesced.
    static void addEntry(Vector vFileProperties, OiscsFile file)
    {
        Vector          vFiles = (Vector) vFileProperties.elementAt(FILES);
        String          sFilters = (String) vFileProperties.elementAt(FILTERS);
        Vector          vDestn = (Vector) vFileProperties.elementAt(DESTINATION);
        Vector          vPlats = (Vector) vFileProperties.elementAt(PLATFORMS);
        Vector          vLangs = (Vector) vFileProperties.elementAt(LANGUAGES);

        vFiles.addElement(file);
    
        
        // Destinations, platforms and languages are kept once each, compared without case; the
        // first spelling stays.
        if(OisugFilesDataProcessor.exists(vDestn, file.getDestination()) == null)
            vDestn.addElement(file.getDestination());
    
        int plats[]= file.getPlatforms();
            
        for(int i=0; i<plats.length; i++)
        {
            String plat = OiscsPlatform.getPlatformName(plats[i]);
                
            if(OisugFilesDataProcessor.exists(vPlats, plat) == null)
                vPlats.addElement(plat);
        }
            
        Vector          langs = file.getLanguages().toVector();
        Locale          lang = null;
        String          sLang = null;
        
        for(int i=0; i<langs.size(); i++)
        {
            lang = (Locale) langs.elementAt(i);
            sLang = OiscuLocale.getDisplayName(lang);
                
            if(OisugFilesDataProcessor.exists(vLangs, sLang) == null)
                vLangs.addElement(sLang);
        }
        // Each duplicate overwrites the stage location, so the last file processed is what shows.
        vFileProperties.setElementAt(file.getStageLocation(), STAGE_LOCATION);
        
        try
        {
            if (file.isDirectoryEntry())
            {
                boolean bRecurse = (file.isRecursed());
                Boolean recurse = new Boolean(bRecurse);
    
                // the recurse flag of duplicates can differ; the last one processed wins
                vFileProperties.setElementAt(recurse, RECURSE);

                String filter = "";
                
                // Filters of directory duplicates build up. Example: "*.c" and then "*.h" gives
                // "*.c, *.h". A non-directory file resets the filters to "".
                if(sFilters.equals(""))
                {
                    filter = file.getFiltersStringForGui(file.getFilters());
                }
                else
                {
                    filter = sFilters + ", " + file.getFiltersStringForGui(file.getFilters());
                }
                
                vFileProperties.setElementAt(filter, FILTERS);
            }
            else
            {
                vFileProperties.setElementAt(new String(""), FILTERS); 
            }
        }
        catch (OiscuTextException e)
        {
            // A failure is only logged. Recurse may already be updated for this file while the
            // filters are not.
            System.err.println("Error:"+e.getMessage());
        }        
    }
    
    
    /**
     * Returns the stored entry that equals key ignoring case, or null if none matches. A null
     * vector gives null; key must be non-null.
     */
    private static String exists(Vector v, String key)
    {
        String hashkey = null;
        
        if(v == null)
            return null;
        
        int s = v.size();
        
        for(int i=0; i<s; i++)
        {
            hashkey = (String) v.elementAt(i);
            
            if(key.equalsIgnoreCase(hashkey))
                return hashkey;
        }
        
        return null;
    }
}
