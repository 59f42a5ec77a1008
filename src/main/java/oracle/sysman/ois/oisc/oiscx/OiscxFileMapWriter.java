/*
 * Writes an OiscsFileMap as XML, split across up to three files built from the base path given to
 * the constructor. The main .map.xml file holds excludes and platform-independent (dependency 0)
 * entries, an s_ file holds group-specific (1) entries and an ss_ file holds platform-specific (2)
 * entries. saveFileMap first has sortEntries reorder the include list into that order. It then
 * declares DOCTYPE entities for the side files that will exist and walks the list once, closing
 * m_oOut and opening the next file each time the dependency changes. The static helpers build tag
 * strings, addAttribute splices attributes into them, and write prefixes each call with the indent
 * kept by increaseIndent and decreaseIndent.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIncludeEntry;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 *  This class has file-map writing methods.  
 *
 */
public class OiscxFileMapWriter
{
   /**
    * Stream currently written to; saveFileMap replaces it when it moves on to an s_ or ss_ file,
    * and closes the last one.
    */
   OutputStream   m_oOut;
   /**
    * Prefix that write adds to each piece of text; it grows and shrinks in steps of four spaces.
    */
   String         m_sIndent    = "";
   /**
    * Base path without the .map.xml extension; the side file names and the entity targets are
    * derived from it.
    */
   String         m_sMapLoc;
   /**
    * Value of the SchemaLoc system property, or null when unset, in which case no
    * noNamespaceSchemaLocation attribute is written.
    */
   String         m_sFilemapSchemaLoc;

   // XML header
   public final static String XML_HEADER_STRING = 
                                  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

   // XML Elements, Attributes 
   public final static String FILEMAP_URI = 
                                  "http://www.w3.org/2001/XMLSchema-instance";
   /**
    * Names used to build the DOCTYPE internal subset and the entity references that pull the side
    * files into the main file.
    */
   public final static String DOCTYPE = "DOCTYPE";
   public final static String FILEMAP = "filemap";
   public final static String ENTITY = "ENTITY";
   public final static String SYSTEM = "SYSTEM";
   public final static String ENTITY_OSD = "osd";
   public final static String ENTITY_SUBOSD = "subosd";
   public final static String MACROS = "macros";
   public static final String MAP_FILE_EXT = ".map.xml";
   /**
    * Prefixes put before the base file name for the group-specific (s_) and platform-specific
    * (ss_) side files.
    */
   public static final String PLATFORMGROUP_FILE_PREFIX = "s_";
   public static final String PLATFORM_FILE_PREFIX = "ss_";

   /*****************************************************************************
   *
   * This is the OiscxFilemapWriter constructor, opens the output filename
   * sSaveLoc+ .map.xml.
   *
   * @param  sSaveLoc file location to write to.
   * @throws IOException
   *
   *****************************************************************************/
   public OiscxFileMapWriter (
      String   sSaveLoc
   ) throws  IOException {
      // Opening platform-independent portion
      m_oOut = new BufferedOutputStream( new FileOutputStream( 
               sSaveLoc + MAP_FILE_EXT));
      m_sMapLoc = sSaveLoc;
      m_sFilemapSchemaLoc = System.getProperty("SchemaLoc");

   }

   /**
    * The opening tag has no trailing newline, so callers can append element text right after it
    * and then an end tag, as in <source>text</source>.
    */
   public static StringBuffer getBeginElement(
         String   sElementName
   ) {
      StringBuffer   element  = new StringBuffer("<");
      
      element.append(sElementName);
      element.append(">");
      return element;
   }
 
   /**
    * End tags finish with a newline, so each element closed with one ends its line.
    */
   public static StringBuffer getEndElement(
         String   sElementName
   ) {
      StringBuffer   element  = new StringBuffer("</");

      element.append(sElementName);
      element.append(">\n");
      return element;
   }
 
   /**
    * A self-closing tag followed by a newline; addAttribute inserts new attributes before its '/'.
    */
   public static StringBuffer getEmptyElement(
      String   sElementName
   ) {
      StringBuffer   element  = new StringBuffer("<");
      
      element.append(sElementName);
      element.append("/>\n");
      return element;
   }

   /*****************************************************************************
   *
   * This method adds an attribute name and value to a XML element string
   *
   * @param   StringBuffer sElement: The Element, in sElementName form, to which
   *          the attribute/value pair will be added
   * @param   String sAttName: The attribute name to add
   * @param   String sAttVal: The attribute value to add
   *
   *****************************************************************************/
   public static void addAttribute (
         StringBuffer   sElement,
         String         sAttName,
         String         sAttVal
   ) {
      // Attributes go before the last '>'. For <include/>\n the '>' is at index 9 and the '/' at
      // 8, so pos becomes 8 and adding pattern x gives <include pattern="x"/>\n.
      int pos = sElement.lastIndexOf(">");
      // keep the attribute before the '/' of an empty element
      if (sElement.charAt(pos-1) == '/')
         pos--;
      sElement.insert(pos," " + sAttName + "=\"" + sAttVal + "\"");
      
   }
 
   /*****************************************************************************
   *
   * Writes the passed in text to the output opened in the constructor
   *
   * @param   String sText    The text to write to the file
   * @throws  IOException
   *
   *****************************************************************************/
   public void write(
     String   sText
   ) throws  IOException  {
      // The indent is added once per call, not once per line, so text with embedded newlines is
      // indented only on its first line; an empty string still writes the indent.
      m_oOut.write( (m_sIndent + sText).getBytes() );
   }

   /*****************************************************************************
   *
   * Increase indent
   *
   *****************************************************************************/
   public void increaseIndent () 
   {
      m_sIndent += "    ";
   }
 
   /*****************************************************************************
   *
   * Decrease indent
   *
   *****************************************************************************/
   public void decreaseIndent () 
   {
      // At zero indent this returns instead of letting substring(4) throw. saveFileMap closes
      // filemap_generic and then filemap, decreasing the indent each time, although only the first
      // of them raised it.
      if (m_sIndent.length() == 0)
         return;
      m_sIndent = m_sIndent.substring(4);
   }
 
   /*****************************************************************************
   *
   * This method saves the passed in filemap data to the file location opened in
   * the constructor. 
   *
   * @param   filemap  The file map being written out to an external file.
   * @throws java.io.IOException
   *
   *****************************************************************************/
   public void saveFileMap(
      OiscsFileMap   filemap
   ) throws java.io.IOException
   {
      OiscsIncludeEntry      oInclude = null;
      OiscsIncludeEntry      oPrevIncl = null;
      StringBuffer   sElement;
      String         sOsd       = "";
      String         sMacros    = "";
      String         sSubOsd    = "";
      int            iPlatformTypes = 0;

      // Load the include entries
      filemap.loadIncludeEntries();
      
      // sortEntries reorders this same vector in place, so the include loop below sees the sorted
      // order.
      OiscuUniqueVector uvIncludes = filemap.getIncludeEntries();
      // sort the includes by platform dependency and find the osd types used
      try {
         // Bit 1 means group-specific entries exist and bit 2 means platform-specific ones do; if
         // sorting throws, the value stays 0 and no side-file entities are declared.
         iPlatformTypes = sortEntries(uvIncludes);
      } catch (OiscuCantModifyObjectExcpn e) {}

      // write out the XML header
      write(XML_HEADER_STRING);

      String sEntitDecl;
      // write out DOCTYPE with ENTITY decl
      sEntitDecl = "<!" + DOCTYPE + " " + FILEMAP + " [";

      // The osd entity names the s_ file without a directory, so it resolves next to the main
      // file; sOsd holds the reference that is written where that file's content belongs.
      if ( ( iPlatformTypes & 1) != 0)
      {
         // add group-specific osd entity definition
         sEntitDecl += "<!" + ENTITY + " " + ENTITY_OSD + " " + SYSTEM + " \"" +
                       PLATFORMGROUP_FILE_PREFIX +
                       OiscuHelper.extractFilename(m_sMapLoc) + 
                       MAP_FILE_EXT +  "\">"; 
         sOsd = "&" + ENTITY_OSD + ";\n";
      }

      // The subosd reference is written into whichever file comes before the ss_ content: the s_
      // file when there is one, otherwise the main file.
      if ( ( iPlatformTypes & 2) 
      	  != 0)
      {
         // add osd entity definition
         sEntitDecl += "<!" + ENTITY + " " + ENTITY_SUBOSD + " " + SYSTEM + " \"" +
                       PLATFORM_FILE_PREFIX +
                       OiscuHelper.extractFilename(m_sMapLoc) + 
                       MAP_FILE_EXT +  "\">"; 
         sSubOsd += "&" + ENTITY_SUBOSD + ";\n";
      }

      String sMacroLoc = filemap.getMacroFileLoc();
      // The macros entity is declared only when the file map names a macro file, and its reference
      // is written just before the filemap element.
      if (sMacroLoc != null) {
         sEntitDecl +=  "<!" + ENTITY + " " + MACROS + " " + SYSTEM + " \"" +
            sMacroLoc + "\"" + "> ";
         sMacros  = "&" + MACROS + ";\n";
      }
      sEntitDecl += "]>\n";

      write(sEntitDecl);
      write(sMacros);

      sElement = getBeginElement(FILEMAP);
      addAttribute(sElement,"xmlns:xsi",FILEMAP_URI);
      if( m_sFilemapSchemaLoc != null ) {
         // The leading newline in the attribute name puts the schema location on its own line
         // inside the opening tag.
         addAttribute(sElement,"\nxsi:noNamespaceSchemaLocation",
                      m_sFilemapSchemaLoc);
      }
      // Opening filemap does not raise the indent, so its excludes start at column zero.
      write( sElement.toString() +"\n");

      //iterate the filemap looking for an exclude_dir
      OiscuUniqueVector   exDirs  = filemap.getExcludeDirs();
      // Each pattern becomes one self-closing element, in vector order; the exclude loop below
      // does the same for exclude filters.
      for (int i = 0; i < exDirs.size(); i++) { 
         String   sAttVal  = (String)exDirs.elementAt(i);
         sElement = getEmptyElement("exclude_directory");
         addAttribute(sElement,"pattern",sAttVal);
         write( sElement.toString() );
      }

      //iterate the filemap looking for an exclude
      exDirs = filemap.getExcludeFilters();
      for (int i = 0; i < exDirs.size(); i++) {
         String   sAttVal  = (String)exDirs.elementAt(i);
         sElement = getEmptyElement("exclude");
         addAttribute(sElement,"pattern",sAttVal);
         write( sElement.toString() );
      }

      //iterate the filemap looking for an include
      for (int i = 0; i < uvIncludes.size(); i++) {
         oInclude = (OiscsIncludeEntry)uvIncludes.elementAt(i);

         // A new <entry> with source and destination starts only when this include is not
         // isSameEntry with the previous one; adjacent includes tied that way share one entry and
         // each add only an <include> line.
         if ( 0 == i  || !oInclude.isSameEntry(oPrevIncl) ) {

            // On the first include, or when the platform dependency changes, the current section
            // is closed and the next one opened, possibly in another file; after sorting, the
            // dependency only rises from 0 to 1 to 2.
            if (0 == i || oInclude.getPlatformDependency() !=  
                  oPrevIncl.getPlatformDependency()) { 
               // Close off the old =>
               if (null != oPrevIncl) {
                  // Leaving a group-specific section, the subosd reference goes before
                  // </filemap_osd> so that the ss_ content is pulled into the s_ file; sSubOsd is
                  // empty when there is no ss_ file.
                  if (oPrevIncl.getPlatformDependency() == 0) { 
                     sElement = getEndElement("filemap_generic");
                     decreaseIndent();
                     write(sElement.toString());
                  } else {
                     // Must be Group/Platform Specific
                     write(sSubOsd);
                     sElement = getEndElement("filemap_osd");
                     decreaseIndent();
                     write(sElement.toString());
                  }
               } 
                
               // The main file is finished when the generic section ends, or at once when the
               // first include is already non-generic. It gets the osd reference if an s_ file
               // exists, otherwise the subosd reference, and then </filemap>.
               if ((0 == i && 
               0 != oInclude.getPlatformDependency())  || 
                    (null != oPrevIncl && oPrevIncl.getPlatformDependency() == 
                    0)) { //need to write close file
                  if( 0 != sOsd.compareTo("") ) {
                     write(sOsd);
                  } else {
                     write(sSubOsd);
                  }
                  sElement = getEndElement(FILEMAP);
                  decreaseIndent();
                  write(sElement.toString());
               }
                
                // Open up Platform Independent File =>
               if (0 == oInclude.getPlatformDependency()) { 
                  sElement = getBeginElement("filemap_generic");
                  write(sElement.toString());
                  increaseIndent();
                  write("\n");
               }

               // if it is a Group Specific open up group-specific file =>
               if (1 == oInclude.getPlatformDependency())  {
                  // The side file is placed beside the main file; a separator is added only when
                  // OiscuHelper.extractFilePath returns a non-empty path.
                  String   path  = OiscuHelper.extractFilePath(m_sMapLoc);
                  if (path != null && !(path.equals("")))
                     path += File.separator;
                  String sFilename  = path + PLATFORMGROUP_FILE_PREFIX +
                      OiscuHelper.extractFilename(m_sMapLoc) + MAP_FILE_EXT;

                  // The main file is closed before the stream is replaced, so from here on write
                  // goes to the s_ file.
                  m_oOut.close();
                  m_oOut = new BufferedOutputStream( 
                    new FileOutputStream( sFilename));
                  sElement = getBeginElement("filemap_osd");
                  write(sElement.toString());
                  increaseIndent();
                  write("\n");
               }

               // if it is a Platform Specific open up subosd file =>
               if (2 == oInclude.getPlatformDependency())  { 

                  String   path  = OiscuHelper.extractFilePath(m_sMapLoc);
                  if (path != null && !(path.equals("")))
                     path += File.separator;
                  String sFilename  = path + PLATFORM_FILE_PREFIX +
                      OiscuHelper.extractFilename(m_sMapLoc) + MAP_FILE_EXT;

                  // Closing here ends either the main file or the s_ file, depending on which
                  // section came before.
                  m_oOut.close();
                  m_oOut = new BufferedOutputStream( 
                    new FileOutputStream( sFilename));

                  // No group-specific file was written, so open filemap_osd here
                  if ( sOsd.equals("") ) { 
                     // When an s_ file exists, the ss_ file holds only bare entries, which the s_
                     // file's filemap_osd encloses through the subosd reference.
                     sElement = getBeginElement("filemap_osd");
                     write(sElement.toString());
                     increaseIndent();
                  }
               }
            }

            // Children of the entry are indented one level; the matching decrease comes when
            // </entry> is written further down.
            sElement = getBeginElement("entry");
            write( sElement.toString() );
            write("\n"); 
            increaseIndent();
            sElement = getBeginElement("source");
            // Source and destination text go between the tags as returned, and the newline comes
            // from getEndElement.
            sElement.append( oInclude.getSource() ); 
            sElement.append( getEndElement("source") );
            write( sElement.toString() );
            sElement = getBeginElement("destination");
            sElement.append( oInclude.getDestination() );
            sElement.append( getEndElement("destination") );
            write( sElement.toString() );
         } // this if handles MULTIPLE INCLUDE PATTERNS with the same source/dest.

         // An empty-directory include adds no <include> element, so its entry holds only source
         // and destination.
         if  ( !(oInclude.isEmptyDir()) ) {
            sElement = getEmptyElement("include");

            // include
            if ( oInclude.isIncludeFile() ){
               // If a text accessor throws OiscuTextException, any attributes already added are
               // kept and the element is still written.
               try {
                  addAttribute(sElement,"file",oInclude.getIncludeFile());
                  // rename
                  String   sAttVal;
                  if (null != (sAttVal = oInclude.getDestRename()))
                     addAttribute(sElement,"rename",sAttVal);
               } catch (OiscuTextException e) {}

            } else { // recursive directory search
               try {
                  addAttribute(sElement,"pattern",oInclude.getIncludePattern());
                  if ( oInclude.getRecurse() )
                     addAttribute(sElement,"recurse","true");
               } catch (OiscuTextException e) {}
            }
            // langs  
            String      sAttVal  = ""; 

            // Lang type 1 and 2 map to the fixed names ADMIN_LANGUAGES and RUNTIME_LANGUAGES, 4
            // uses the include's own language list, and any other value writes no langs attribute.
            switch ( oInclude.getSpecifiedLangType() )
            {
               case 1:
                  sAttVal = "ADMIN_LANGUAGES";
                  break;

               case 2:
                  sAttVal = "RUNTIME_LANGUAGES";
                  break;

               case 4:
                  sAttVal = oInclude.getLanguages();
                  break;

               default:
                  break;
            }

            if (sAttVal != "")
               addAttribute(sElement,"langs",sAttVal);

            if ( oInclude.isArchiveSpecified() ){
               // The archive flag is written as true or false, but only when it was specified for
               // this include.
               Boolean bArchive = new Boolean(oInclude.getArchive());
               addAttribute(sElement,"archive",bArchive.toString());
            }

            // permission
            if ( (null != (sAttVal = oInclude.getPermission())) && 
                  (!sAttVal.equals("744")) ) 
                  addAttribute(sElement,"permission",sAttVal);

            // stagedir, checkver, astext and copyAsZeroBytes are each added only when the
            // include's flag is set; unset options leave no attribute.
            if ( oInclude.isStageLocSpecified() ) {
               addAttribute(sElement,"stagedir",oInclude.getStageDir());
            }

            if ( oInclude.getChkVer() ) 
               addAttribute(sElement,"checkver","upgrade");

            if ( oInclude.getCopyAsText() )
                addAttribute(sElement, "astext","true");
            if ( oInclude.getCopyAsZeroBytes())
            		addAttribute(sElement, "copyAsZeroBytes","true");

            write( sElement.toString() );
         }
         // peek ahead into the include list to see if there are anymore
         // includes for this entry
         if (  (uvIncludes.size()-1 == i) ||
            !(oInclude.isSameEntry((OiscsIncludeEntry) 
            uvIncludes.elementAt(i+1)))  ) {
            // Looking ahead at the next include, </entry> is written only after the last include
            // sharing that entry, and the indent raised when the entry opened is undone here.
            decreaseIndent();
            sElement = getEndElement("entry");
            write( sElement.toString() );
         }
         // Kept so that the next pass can tell whether the entry or the dependency changed.
         oPrevIncl = oInclude;
      } // include loop
      
      // Close off the final =>
      if (null != oInclude) {
         // When every include is generic the main file is still open, so filemap_generic and then
         // filemap are closed here.
         if ( oInclude.getPlatformDependency() == 0)
         { 
            sElement = getEndElement("filemap_generic");
            decreaseIndent();
            write(sElement.toString());
            write(sOsd);
            decreaseIndent();
            sElement = getEndElement(FILEMAP);
            write(sElement.toString());
         } 
         else if ( oInclude.getPlatformDependency() == 1 || "" == sOsd )
         {
            // A final group-specific include, or a platform-specific one with no s_ file, leaves
            // an open filemap_osd to close; an ss_ file that follows an s_ file stays as bare
            // entries.
            sElement = getEndElement("filemap_osd");
            decreaseIndent();
            write(sElement.toString());
         }
      } else { //NO INCLUDES
         // With no includes, the main file only needs its filemap element closed.
         sElement = getEndElement(FILEMAP);
         decreaseIndent();
         write(sElement.toString());
      }
 
      // close the file
      m_oOut.close();
   }

   /**
    * Reorders includes in place into generic, then group-specific, then platform-specific, keeping
    * the relative order within each kind. iCurrentType holds the highest kind met so far, and a
    * smaller kind found later is moved to the end of its block (iGeneric, or iGeneric +
    * iPlatformGroupSpecific). For example, [0,1,0,2,1,0] becomes [0,0,0,1,1,2] and the method
    * returns 3.
    */
   private int sortEntries(
      OiscuUniqueVector uvIncludes
   ) throws OiscuCantModifyObjectExcpn{
    
	   int iGeneric = 0;
      int iPlatformGroupSpecific = 0;
      int iPlatformSpecific = 0;
      int iCurrentType = 0; 
      OiscsIncludeEntry oInclude;
      int iPlatformTypes = 0;

      for (int i=0; i < uvIncludes.size(); i++) {
         oInclude = (OiscsIncludeEntry) uvIncludes.elementAt(i);
	
         // The three if blocks run in turn within one pass, so the include that raises
         // iCurrentType is handled by the next block in the same iteration.
         if (iCurrentType == 0) {
            if (oInclude.getPlatformDependency() == 0) {
               iGeneric++;
            } else
               iCurrentType = 1;
         }

         if (iCurrentType == 1) {
            if (oInclude.getPlatformDependency() == 1)
               iPlatformGroupSpecific++;
            if (oInclude.getPlatformDependency() == 0) {
               // iGeneric is below i here, so removing at i and inserting at iGeneric shifts
               // already visited elements right by one; the element at i+1 is still the next
               // unvisited one.
               uvIncludes.removeElementAt(i);
               try { 
                  uvIncludes.insertElementAt( oInclude, iGeneric);
               } catch (OiscuCannotAddException e) {
                  // A failed reinsertion is reported as OiscuCantModifyObjectExcpn, which
                  // saveFileMap catches and ignores.
                  throw new OiscuCantModifyObjectExcpn(null);
               }
               iGeneric++;
            }         
            if (oInclude.getPlatformDependency() == 2)
               iCurrentType = 2; 
         }	  
         
         if (iCurrentType == 2) {
            if (oInclude.getPlatformDependency() == 2)
               iPlatformSpecific++;
            if (oInclude.getPlatformDependency() == 1) {
                if (oInclude.getPlatformDependency() == 1) { 
                  uvIncludes.removeElementAt(i);
                  try {
                     // A group-specific include found among platform-specific ones goes to the end
                     // of the group block, which starts after the iGeneric generic entries.
                     uvIncludes.insertElementAt( oInclude, iGeneric +
                               iPlatformGroupSpecific);
                  } catch (OiscuCannotAddException e) {
                      throw new OiscuCantModifyObjectExcpn(null);
               }
                  iPlatformGroupSpecific++;
            }
	   } 
           // A generic include met in state 2 goes to the end of the generic block, ahead of every
           // group-specific entry.
           if (oInclude.getPlatformDependency() == 0) {
                uvIncludes.removeElementAt(i);
                try { 
                  uvIncludes.insertElementAt( oInclude, iGeneric);
                } catch (OiscuCannotAddException e) {
                      throw new OiscuCantModifyObjectExcpn(null);
               }
                iGeneric++;
            }
         }  
      }
      // For example, a list with only dependency 2 entries returns 2, and one with only generic
      // entries returns 0.
      if (iPlatformGroupSpecific != 0) 
         iPlatformTypes |= 1;
      if (iPlatformSpecific != 0)
         iPlatformTypes |= 2;
      
      return iPlatformTypes;
   }
}// class OiscxFileMapWriter
