package oracle.sysman.oic.oics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * class OicsCheckPointWriter - Java Class to write checkpoint structure to an xml file.
 */

public class OicsCheckPointWriter
{
  //Global Class Variable-Logger
  private static final Logger _logger=
     Logger.getLogger(OicsCheckPointWriter.class.getName());

  //Full Path of checkpoint file.
  private String m_checkPointFileName = null;

  //Top level vector of checkpoint element root nodes.
  private Vector m_checkPoints  = null;

  /**
   * Constructor
   * @param fileName The full path of the checkpoint file.
   */
  public OicsCheckPointWriter(String fileName)
  {
    m_checkPointFileName = fileName;
  }

  /**
   * Method sets the top level vector of checkpoint structures to write to file.
   *@param checkpoints The vector containing top level checkpoint elements.
   */
  public void updateObjects(Vector checkpoints)throws OicsCheckPointException
  {
    // The vector is copied so later changes to the caller's vector do not alter what is written.
    // The file is rewritten on every call.
    m_checkPoints = new Vector(checkpoints);
    try{
    writeCheckPoint();
    }catch(IOException io){
      _logger.info("Checkpoint:" + io.getMessage());
      throw new OicsCheckPointException(io.getMessage());
    }
  }

  /**
   * Method used to write the checkpoint structure to file.
   */
  private void writeCheckPoint()throws IOException,OicsCheckPointException
  {
        File oOutputFile = new File(m_checkPointFileName);
        File oOutputDir = oOutputFile.getParentFile();

        // Missing parent directories are created so the first write for a component can open the
        // file.
        if(!oOutputDir.exists())
        {
          OiixFileOps.mkdirs(oOutputDir);
        }

        // Opening without append truncates any existing file, so each write replaces the whole
        // checkpoint file.
        FileOutputStream fWriter = new FileOutputStream(m_checkPointFileName);

        OutputStreamWriter oWriter = new OutputStreamWriter(fWriter, "UTF-8");

        BufferedWriter bWriter = new BufferedWriter(oWriter);
        // Autoflush is on, so each println pushes the header lines through the buffered writer.
        PrintWriter pWriter = new PrintWriter(bWriter, true);

        pWriter.println(OixsXMLOps.createXMLDirective(true));
        pWriter.println(OixsXMLOps.getStandardHeader());

        // prepare document start
        XMLElement m_elemCheckPoints = new XMLElement("CHECKPOINTS");

        // Top-level checkpoints become CHECKPOINT children of this CHECKPOINTS root.
        m_elemCheckPoints=generateMainCheckPointNode(m_elemCheckPoints,m_checkPoints);

        m_elemCheckPoints.print(pWriter);

        try{
        // Closing the PrintWriter first flushes the buffered XML down the chain before the
        // underlying streams close.
        pWriter.close();
        if(pWriter.checkError())
          throw new IOException("Error writing checkpoint file " + m_checkPointFileName);
        bWriter.close();
        oWriter.close();
        fWriter.close();
        }
        catch(IOException e){
          _logger.info("Checkpoint:" + e.getMessage());
          throw new OicsCheckPointException(e.getMessage());
        }
  }

  /**
   * Method used to write each of the checkpoint element.
   * @param elemCheckPoints XMLElement 'checkpoints'
   * @param m_checkPoints Vector of top level checkpoint elements
   */
  private XMLElement generateMainCheckPointNode(XMLElement elemCheckPoints,Vector m_checkPoints)
  {
      int count_checkpoints = 0;

      count_checkpoints=m_checkPoints.size();

      for(int i=0;i<count_checkpoints;i++)
      {
        OicsICheckPoint oicsChkPoint = null;

        // Null entries are skipped without error and leave no element.
        if(m_checkPoints.get(i) != null)
        {
            oicsChkPoint = (OicsICheckPoint)m_checkPoints.get(i);
            XMLElement checkpointList = generateCheckPointNode(oicsChkPoint);

            List childCheckPoints = null;

            if(oicsChkPoint.getChildCheckPoints() != null)
            {
              childCheckPoints = oicsChkPoint.getChildCheckPoints();
              if(childCheckPoints!=null)
              {
                // Child checkpoints are written recursively as a nested CHECKPOINTS element,
                // placed before PROPERTY_LIST inside each CHECKPOINT.
                XMLElement childCheckpointList = generateElementChildCheckpoints(childCheckPoints);
                checkpointList.appendChild(childCheckpointList);
              }
            }

            XMLElement propertiesList = generatePropertiesNode(oicsChkPoint);
            // A null result means the checkpoint has no property list, so no PROPERTY_LIST element
            // is added. An empty list still gives an empty element.
            if(propertiesList != null)
               checkpointList.appendChild(propertiesList);

            elemCheckPoints.appendChild(checkpointList);
        }
      }

      return elemCheckPoints;
  }

  /**
   * Generates the checkpoint element for each checkpoint structure.
   * @param oicsChkPoint An instance of OicsICheckPoint representing the checkpoint structure to write.
   */
  private XMLElement generateCheckPointNode(OicsICheckPoint oicsChkPoint)
  {
      String name_checkpoint  = oicsChkPoint.getCheckPointName();
      String desc_checkpoint  = oicsChkPoint.getCheckPointDesc();
      int num_level_checkpoint= oicsChkPoint.getCheckPointLevel();
      int num_state_checkpoint= oicsChkPoint.getCheckPointState();
      // Levels map 1 to MAJOR and 2 to MINOR, any other to null. States map 1 to START, 2 to FAIL,
      // 3 to SUCCESS, any other to START.
      String level_checkpoint = getStrLevel(num_level_checkpoint);
      String state_checkpoint = getStrState(num_state_checkpoint);

      XMLElement CHECKPOINTElement = new XMLElement("CHECKPOINT");
      CHECKPOINTElement.setAttribute("LEVEL",level_checkpoint);
      CHECKPOINTElement.setAttribute("NAME",name_checkpoint);
      CHECKPOINTElement.setAttribute("DESC",desc_checkpoint);
      CHECKPOINTElement.setAttribute("STATE",state_checkpoint);

      return CHECKPOINTElement;
  }

  /**
   * Generates the properties list element containing property for each checkpoint property.
   * @param oicsChkPoint An instance of OicsICheckPoint representing the checkpoint structure to write.
   */
  private XMLElement generatePropertiesNode(OicsICheckPoint oicsChkPoint)
  {
      XMLElement elemPropertyList = new XMLElement("PROPERTY_LIST");

      List checkpointprop = null;
      int num_type_prop = -1;
      String name_prop  = null;
      String type_prop  = null;
      Boolean value     = null;
      String value_prop = null;
      int size = -1;

      String[] prop = null;

      if(oicsChkPoint != null)
      {
          checkpointprop = oicsChkPoint.getAllCheckPointProperties();
          if(checkpointprop != null)
          {
            size = checkpointprop.size();
            for(int k=0;k<size;k++)
            {
                XMLElement elemProperty = new XMLElement("PROPERTY");

                OicsICheckPointProperty oicsProp = (OicsICheckPointProperty)checkpointprop.get(k);
                name_prop   = oicsProp.getName();
                num_type_prop = oicsProp.getType();

                // Type 3 values are Boolean and written as TRUE or FALSE.
                if(num_type_prop == 3)
                {
                    value=(Boolean)oicsProp.getValue();
                    if(value)
                      value_prop = "TRUE";
                    else
                      value_prop = "FALSE";
                }else{
                    // Type 4 values are String arrays joined with commas, for example {"a","b"}
                    // becomes "a,b". A null array is written as an empty string.
                    if(num_type_prop==4)
                    {
                       if(oicsProp.getValue()!=null)
                       {
                        prop  = (String[])oicsProp.getValue();
                        value_prop=OiixFunctionOps.implodeList(prop,",");
                       }else{
                        value_prop="";
                       }
                     }
                     else
                     {
                       if(num_type_prop==2)
                       {
                        // Other types use String.valueOf, so a null value is written as the text
                        // null.
                        value_prop=String.valueOf(oicsProp.getValue());
                       }else
                         value_prop=String.valueOf(oicsProp.getValue());
                    }
                }

                // Types 1 to 4 map to STRING, NUMBER, BOOLEAN and STRINGLIST. Any other type is
                // labelled STRING.
                type_prop   = getStrType(num_type_prop);

                elemProperty.setAttribute("NAME",name_prop);
                elemProperty.setAttribute("TYPE",type_prop);
                elemProperty.setAttribute("VAL",value_prop);

                elemPropertyList.appendChild(elemProperty);
            }
            return elemPropertyList;
          }
    }

      return null;
  }

  private XMLElement generateElementChildCheckpoints(List childCheckPoints)
  {
      // The list is copied into a Vector because generateMainCheckPointNode takes a Vector.
      Vector childCheckpoints_vector = new Vector(childCheckPoints);

      XMLElement elemChildCheckPointList = new XMLElement("CHECKPOINTS");
      elemChildCheckPointList=generateMainCheckPointNode(elemChildCheckPointList,childCheckpoints_vector);

      return elemChildCheckPointList;
  }

  /**
   * Returns a state string represented by numeric parameter.
   * @param state Represents int value of step state.
   */
  private String getStrState(int state)
  {
    //Return values used in checkpoint process.
    if(state==1)
      return "START";
    else
      if(state==2)
        return "FAIL";
      else
        if(state==3)
          return "SUCCESS";
        else
          return "START";
  }

  /**
   * Returns a level string represented by numeric parameter.
   * @param level Represents int value of step level.
   */
  private String getStrLevel(int level)
  {
      //Return values used in checkpoint process.
      if(level == 1)
        return "MAJOR";
      else
        if(level == 2)
          return "MINOR";
        else
          return null;
  }

  /**
   * Returns a type string represented by numeric parameter.
   * @param type Represents int value of property type.
   */
  private String getStrType(int type)
  {
      //Return values used in checkpoint process.
      if(type == 1)
        return "STRING";
      else
        if(type == 2)
          return "NUMBER";
        else
          if(type == 3)
            return "BOOLEAN";
          else
            if(type == 4)
              return "STRINGLIST";
            else
              return "STRING";
  }

}
