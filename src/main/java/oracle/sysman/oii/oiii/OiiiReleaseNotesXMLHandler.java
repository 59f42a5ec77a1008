package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilXMLHelper;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisReadmeDetails;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

    //------------------------------------------------------------------------
    //  Handler for specific elements when parsing the XML content
    //
    // <inventory>
    //   <REL_NOTES>
    //     <COMP NAME=NAME VER="1.2.3.4" PLAT="IRIX HP-UX">
    //       <README NAME="library.wpx" LOC="patch.sar##prereq/patch.wpx" TYPE="2"/>
    //       <SUP_README INT_NAME="README.txt" CMP_NAME="HR" VER="5.6.7.8"/>
    //     </COMP>
    //     <PATCH NAME=NAME BASE_VER="1.2.3.4">
    //       <README NAME="library.wpx" LOC="patch.sar##prereq/patch.wpx" TYPE="2"/>
    //       <SUP_README INT_NAME="README.txt" CMP_NAME="HR" VER="5.6.7.8"/>
    //     </PATCH>
    //   </REL_NOTES>
    // </inventory>
    //
class OiiiReleaseNotesXMLHandler extends OixsDefaultHandler
{
   /**
    *    Handler for 'REL_NOTES' element
    */
   OixsElementHandler m_handlerReadMes;

   /**
    *   Handler for 'COMP' element
    */
   OixsElementHandler m_handlerComp;

   /**
    *   Handler for 'PATCH' element
    */
   OixsElementHandler m_handlerPatch;

   /**
    * This is the stage inventory in which COMP and PATCH entries are looked up.
    */
   OiiiStageInventory m_stgInv;

   /*
    * Current component entry to which we should add all the attached Readme details.
    */
   OiiiStageCompInvEntry m_curEntry;

   /**
    *   Constructor
    */
   OiiiReleaseNotesXMLHandler( OiiiStageInventory inv ) throws SAXException
   {
      m_stgInv = inv;
   }

   /**
    *  Implementation of generic method which creates the required element
    *  handlers to parse the release notes xml.
    */
   public OixsElementHandler createElementHandlers()
   {
      // Builds the tree REL_NOTES > COMP | PATCH. Each of COMP and PATCH gets README and
      // SUP_README children from the OiiiCompHandler constructor.
      m_handlerReadMes = new OixsElementHandler( "REL_NOTES" );
      m_handlerComp = new OiiiCompHandler("COMP");
      m_handlerPatch = new OiiiPatchHandler("PATCH");
      m_handlerReadMes.addChildHandler( "COMP", m_handlerComp );
      m_handlerReadMes.addChildHandler( "PATCH", m_handlerPatch );

      return  m_handlerReadMes;
   }
   
   private class OiiiCompHandler extends OixsElementHandler
   {
      private OixsElementHandler m_handlerReadMe;
      private OixsElementHandler m_handlerSuppressReadMe;
      OiiiCompHandler(String name )
      {
         super(name);
         m_handlerReadMe = new OiiiReadMeHandler();
         m_handlerSuppressReadMe = new OiiiSuppressReadMeHandler();
         addChildHandler( "README", m_handlerReadMe );
         addChildHandler( "SUP_README", m_handlerSuppressReadMe );
      }

      /**
       *  Gets the component name, version and plat ids
       */
      public void onStart( String name, AttributeList atts )
      {
         String sName = atts.getValue("NAME");
         String sVer = atts.getValue("VER");
         String sPlats = atts.getValue("PLAT");
         
         // NAME and VER are both required. If either is missing, m_curEntry keeps the entry of the
         // previous element, so the following READMEs attach to it.
         if( (sName != null) && (sVer != null) ) {
           OiiiVersion oVer = new OiiiVersion(sVer);
           Vector vPlats = OiilXMLHelper.platCommonNames2IntVector(sPlats, " ", null);
           OiiiCompInstallID cid = new OiiiCompInstallID(sName, oVer, vPlats);
           // In API mode the entry is found by ID alone. Otherwise the platform list is also
           // passed.
           if(OiixInstallUtil.isAPIMode()) {
             m_curEntry = m_stgInv.getStageCompInvEntry(cid);
           }
           else {
             m_curEntry = m_stgInv.getStageCompInvEntry(cid, vPlats);
           }
         } 
      }
      // Nothing to be done on the end tag.
      public void onEnd(String name)
      {
         // nothing to be done
      }
   }
   
   /**
    * Extends the component handler to reuse its README and SUP_README children. Only the start
    * handling differs.
    */
   private class OiiiPatchHandler extends OiiiCompHandler {

      OiiiPatchHandler(String name) {
         super(name);
      }

      /**
      *  Gets the patch name, version and plat ids
      */
      public void onStart(String name, AttributeList atts)
      {
         String sName = atts.getValue("NAME");
         String sVer = atts.getValue("VER");
         String sPlats = atts.getValue("PLAT");
         String sBaseVer = atts.getValue("BASE_VER");
         String sBasePlats = atts.getValue("BASE_PLAT");
         // The patch ID is built on the base component (NAME, BASE_VER, BASE_PLAT) plus the patch
         // VER and PLAT. NAME, BASE_VER and VER must all be present, or m_curEntry is left
         // unchanged.
         if( (sName != null) && (sBaseVer != null) ) {
            OiiiVersion oBaseVer = new OiiiVersion(sBaseVer);
            Vector vBasePlats = OiilXMLHelper.platCommonNames2IntVector(sBasePlats, " ", null);
            OiiiCompInstallID cid = new OiiiCompInstallID(sName, oBaseVer, vBasePlats);
            if( sVer != null ) {
               OiiiVersion oVer = new OiiiVersion(sVer);
               Vector vPlats = OiilXMLHelper.platCommonNames2IntVector(sPlats, " ", null);
               OiiiPatchInstallID pid = new OiiiPatchInstallID(cid, oVer, vPlats);
               if(OiixInstallUtil.isAPIMode()) {
                 m_curEntry = m_stgInv.getStageCompInvEntry(pid);
               }
               else {
                 m_curEntry = m_stgInv.getStageCompInvEntry(pid, vPlats);
               }
            }
         }
      }
      // Nothing to be done on the end tag.
      public void onEnd(String name)
      {
         // nothing to be done
      }

   }
   private class OiiiReadMeHandler extends OixsElementHandler
   {
      OiiiReadMeHandler()
      {
         super("README");
      }

      /**
       *  Gets the readme name, plat ids and type attribute.
       */
      public void onStart( String name, AttributeList atts )
      {
         // READMEs are dropped when no entry was found for the enclosing element.
         if( m_curEntry != null ) 
         {
            String sName = atts.getValue("NAME");
            String sNameID = atts.getValue("NAME_ID");
            String sDescID = atts.getValue("DESC_ID");
            String sLoc = atts.getValue("LOC");
            String sPlat = atts.getValue("PLAT");
            String sType = atts.getValue("TYPE");
            String sDisplayTool = atts.getValue("DSP_TL");
            OiilXMLHelper.platCommonNames2IntVector(sPlat, " ", null);
            // A missing or non-numeric TYPE gives 0, while "2" gives 2.
            int iType = 0;
            try {
               iType = Integer.valueOf(sType).intValue();
            } catch (NumberFormatException ex) {
              // keep the default type

            }
            
            // The readme is keyed by its NAME and the current entry's component ID.
            OiiiReadmeID rid = new OiiiReadmeID(sName, m_curEntry.getCompInstallID());
            OiisReadmeDetails readmeDetails = new OiisReadmeDetails(rid, sNameID, sDescID, sLoc, iType, sDisplayTool);
            OiisCompProperties props = m_curEntry.getCompProperties();
            // Without component properties the readme details are discarded.
            if( props != null ) {
               props.addReadmeDetails(readmeDetails);
            }
         }
      }

      public void onEnd( String name )
      {
      }
   }

   private class OiiiSuppressReadMeHandler extends OixsElementHandler
   {
      OiiiSuppressReadMeHandler()
      {
         super("SUP_README");
      }

      /**
       *  Gets the READMEs suppressed list.
       */
      public void onStart( String name, AttributeList atts )
      {
         if( m_curEntry != null ) {
            String sIntName = atts.getValue("INT_NAME");
            String sCompName = atts.getValue("CMP_NAME");
            String sVer = atts.getValue("VER");
            String sPlats = atts.getValue("PLAT");
            // INT_NAME, CMP_NAME and VER are required, but PLAT may be absent. The suppressed
            // readme belongs to the named component, which need not be the current entry.
            if( (sIntName != null) && (sCompName != null) && (sVer != null) ) {
               OiiiVersion oVer = new OiiiVersion(sVer);
               Vector vPlats = OiilXMLHelper.platCommonNames2IntVector(sPlats, " ", null);
               OiiiCompInstallID cid = new OiiiCompInstallID(sCompName, oVer, vPlats);
               OiiiReadmeID rid = new OiiiReadmeID(sIntName, cid);
               OiisCompProperties props = m_curEntry.getCompProperties();
               if( props != null ) {
                  props.addReadmeToSuppress(rid);
               }
            }
         }
      }

      // Nothing to be done on the end tag.
      public void onEnd( String name )
      {
         // Empty, Nothing to be done
      }
   }
}
