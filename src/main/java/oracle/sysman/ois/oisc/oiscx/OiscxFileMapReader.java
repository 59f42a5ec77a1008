package oracle.sysman.ois.oisc.oiscx;

import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;

/**
 * Always yields an empty file map through the builder, whatever file name is passed.
 */
public class OiscxFileMapReader implements java.io.Serializable
{
   public static final String S_MAPFILE_EXT = ".map.xml";

   //Load status for a file map
   public static final int NOT_LOADED             = 0;
   public static final int LOADED                 = 1;
    
   private OiscxComponentBuilder m_oBuilder = null;


   /**
    * Constructor
    */
   public OiscxFileMapReader(OiscxComponentBuilder builder) throws NullPointerException
   {
      // A null builder is rejected here, so parse never runs without one.
      if (builder == null) throw new NullPointerException();
      
      m_oBuilder = builder;
   }


   
   /**
    * Start parsing a file map. This implementation creates an empty file map.
    */
   public void parse(String sFileName, String sComponentTextLocation) throws OiscuFatalException
   {
     // no file map to process
     m_oBuilder.createEmptyFilemap();
   }
   
}
