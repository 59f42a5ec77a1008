package oracle.sysman.ois.oisc.oisci;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Represents a generic, parsed, struct-like, .ini file 
 */
public final class OisciINIFile 
{ 
    private String m_fileName;
    private OiscuUniqueVector m_sections;
    
    OisciINIFileParser parser=null;
    
    /**
     * Create a definition of an INI file.
     * 
     * @param fileName Absolute path to the file to be parsed
     *
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ParseException
     * @throws TokenMgrError
     */
    public OisciINIFile(String fileName) throws IOException, ParseException, TokenMgrError
    {
        // Open the file
        FileInputStream file = new FileInputStream(fileName);
        
        // The file is already open here. If the path cannot be opened, FileInputStream throws
        // before anything needs closing.
        BufferedInputStream bFile = new BufferedInputStream(file);
        
        try
        {
          // Create a parser for it
          parser = new OisciINIFileParser(bFile);
  
          //Parse the file.
          m_sections = parser.parse();
        }
        catch(ParseException e)
        {
          OiscuDebug.print("Caught ParseException: " + e.getMessage());
          // The exception is only logged and rethrown unchanged, so the caller still sees the
          // parser's original exception.
          throw e;
        }
        catch(TokenMgrError e)
        {
          OiscuDebug.print("Caught TokenMgrError: " + e.getMessage());
          throw e;
        }
        finally
        {
          // Closing the buffered stream also closes the underlying file, whether parsing succeeded
          // or failed.
          bFile.close();
        }
        
        // The name is set only after a successful parse. A failed parse throws out of the
        // constructor, so no half-built object is returned.
        m_fileName = fileName;
    }
    
    /**
     * Returns the name of this file
     * 
     * @return Absolute name of this file
     */
    public String getFileName() 
    {
        return m_fileName;
    }
    
    /**
     * Get the Section with the passed in name
     * 
     * @param name Name of the iniSection to find
     * 
     * @return Section which has the passed-in name, or null if none have that name
     */
    public OisciINISection getSection(String name) 
    {
        int size = m_sections.size();
        OisciINISection section;
        for( int i=0; i<size; ++ i ) 
        {
            section = (OisciINISection)m_sections.elementAt( i );
            // Names match case-insensitively. If two sections share a name, the earlier one in the
            // file wins.
            if( section.getName().equalsIgnoreCase(name) ) 
            {
                return section;
            }
        }
        
        // If we got here, then no section had this name.
        return null;
    }
    
    /**
     * Get a Section based on its position in the file, starting at 0 
     * 
     * @param nPos Integer position of the section to retrieve
     * 
     * @return Section in the requested position
     */
    public OisciINISection getSectionAt(int nPos) 
    {
        // A position outside 0 to size()-1 throws ArrayIndexOutOfBoundsException from Vector.
        return (OisciINISection)m_sections.elementAt(nPos);
    }
    
    /**
     * Return the number of Sections in this file
     */
     public int size() 
    { 
        return m_sections.size(); 
    }
    
     /**
      * Get the names of the sections in this file
      * 
      * @return Vector containing the section names, in file order
      */     
     public Vector getSectionNames()
     {
       
       Vector vSectionNames = new Vector();
       int nSize = size();
       
       for(int i=0; i<nSize; i++)
       { 
         OisciINISection iniSection= getSectionAt(i);
         String sSectionName = iniSection.getName();
         vSectionNames.addElement(sSectionName);
       }

       return vSectionNames;
     }
     
     /**
      *  This test-harness main method takes in the name of an ini file to 
      *  parse and prints a text display of its sections.
      */
     public static void main(String[] args)
     {
         // With no argument, the harness prints nothing.
         if( args.length>0 ) 
         {
             try 
             {
                 OisciINIFile ini = new OisciINIFile(args[0]);
                 
                 System.out.println("File: "+ini.getFileName());
                 int size=ini.size();
                 for(int i=0; i<size; ++i) 
                 {
                     System.out.println( ini.getSectionAt(i) );
                 }
             } 
             catch(IOException e) 
             {
                 System.out.println(e.getMessage());
             } 
             catch(ParseException e) 
             {
                 System.out.println(e.getMessage());
             }
         }
     }     
} // end of OisciINIFile definition
