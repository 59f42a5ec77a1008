/*
 * Generates the dialog, calculation and condition scripts for an install component's flow and
 * writes them to a given writer. getFlowScripts walks the component's dialog flow once. Each
 * dialog and calculation goes straight to its generator, together with the class name of the block
 * that follows it. Conditions are gathered and resolved afterwards into class names for their true
 * side and their false side. Finding a following block advances the shared iterator, so
 * recoverBackTo rebuilds one standing on the current block before the walk resumes. After the
 * per-block code, five helper methods from the two generators are written in a fixed order.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuFlowItem;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuMarkerBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

class OiscgWCGenerator
{
   String m_sLocation;
   private OiscsInstallComponent m_oComponent;
   private String[] m_saFileNames;

   private static int runningCount=0;
   
   private OiscgWCDialogGenerator m_oWCDialogGenerator;
   private OiscgWCConditionGenerator m_oWCConditionGenerator;

   public static final String DLG_FILE = "CompDialogs.java";
   public static final String CONDITION_FILE="CompConditions.java";
   
   /**
    * The first dialog, calculation and condition met in the flow. Each is set only while still
    * null, so on a generator reused for several calls it keeps the one from the earliest call that
    * found one.
    */
   private OiscfDialogWrapper m_oFirstDialog = null;
   private OiscfCalculation m_oFirstCalculation = null;
   private OiscfConditionWrapper m_oFirstCondition = null;

   /**
    * Both sub-generators are built with the same stager.
    */
   public OiscgWCGenerator ( OiscgStager oStager )
   {
      m_oWCDialogGenerator   = new OiscgWCDialogGenerator(oStager);
      m_oWCConditionGenerator = new OiscgWCConditionGenerator(oStager);
   }
   
   OiscgWCConditionGenerator getWCConditionGenerator ( )
   {
      return m_oWCConditionGenerator;
   }

   OiscgWCDialogGenerator getWCDialogGenerator ( )
   {
      return m_oWCDialogGenerator;
   }


   /**
    * Relies on m_oComponent, which getFlowScripts sets before it resolves any block names.
    */
   private String getBlockClassName ( OiscfIBlock block )
   {
      return getBlockClassName( m_oComponent, block);
   }
   
   /**
    * Builds the name from the block's kind and ID: a dialog with ID 7 gives "Dialog7" and a
    * calculation with ID 7 gives "Calculation7". A block of any other kind yields an empty string.
    */
   public static String getBlockClassName ( OiscsInstallComponent comp, OiscfIBlock block )
   {
      String name = new String();
      
      if ( block instanceof OiscfDialogWrapper )
      {
         OiscfDialogWrapper o = (OiscfDialogWrapper)block;
         name = "Dialog" + o.getID();
      }
      else if ( block instanceof OiscfCalculation )
      {
         OiscfCalculation o = (OiscfCalculation)block;
         name = "Calculation"+ o.getID();
      }
      else if ( block instanceof OiscfConditionWrapper )
      {
         OiscfConditionWrapper o = (OiscfConditionWrapper)block;
         name = "Condition" + o.getID();

      }
      
      return name;
   }

   /**
    * Generates scripts for Flow
    */
   public void getFlowScripts ( OiscsInstallComponent oComponent, 
                                BufferedWriter fp ) throws IOException, OiscuTextException
   {
      StringBuffer sCode = new StringBuffer("");
      String sLocation = "";
      OiscfIBlock block;
      // Stored here so the one-argument getBlockClassName can use it while the blocks below are
      // named.
      m_oComponent = oComponent;

      OiscuFlow oFlow = oComponent.getFlowManager().getDialogs();
      Vector dialogBlocks=new Vector(); 
      int i = 0;
      String nextDialog;
      Vector conditionBlocks = new Vector();
      
      if (oFlow != null)
      {
         OiscuIterator oi = new OiscuIterator(oFlow);
         for (block = oi.getFirstBlock(); block != null; block = oi.getNextBlock())
         {
            // Blocks are dispatched on their numeric type. 2 takes the dialog path, 5 the
            // calculation path and 0 the condition path. A block of any other type produces no
            // output.
            if (block.getBlockType() == 2)
            {
               OiscfDialogWrapper odw = (OiscfDialogWrapper)block;
               if ( m_oFirstDialog == null )
               {
                  m_oFirstDialog = odw;
               }
                 
               // This is just to get the next block.
               // It advances the iterator, so the iterator is restored afterwards.
               block = findNextBlock( oi );
               
               // Without this, the outer loop would resume after the block findNextBlock stopped
               // on and miss every block in between. The rebuilt iterator stands on odw, so the
               // loop's getNextBlock returns the block right after it.
               oi = recoverBackTo(oFlow, odw);
               
               if ( block == null )
               {
                  // A dialog with no real block after it is generated with an empty next name.
                  nextDialog = "";
               }
               else
               {
                  nextDialog = getBlockClassName(block);
               }
               
               sCode.append(m_oWCDialogGenerator.generateScripts(
                  oComponent, odw, sLocation, nextDialog, fp));
                  
               i++;
            }
            else if (block.getBlockType() == 5)
            {
               OiscfCalculation odw = (OiscfCalculation)block;

               if ( m_oFirstCalculation == null )
               {
                  m_oFirstCalculation = odw;
               }
                 
               // This is just to get the next block.
               // It advances the iterator, so the iterator is restored afterwards.
               block = findNextBlock( oi );
               
               oi = recoverBackTo(oFlow, odw);
               
               if ( block == null )
               {
                  nextDialog = "";
               }
               else
               {
                  nextDialog = getBlockClassName(block);
               }
               
               // Calculations are generated by the condition generator, not the dialog generator.
               sCode.append(m_oWCConditionGenerator.generateScripts(
                  oComponent, odw, sLocation, nextDialog, fp));
               
               i++;
            }
            else if (block.getBlockType() == 0)
            {
               // Condition blocks are collected and handled after the iteration
               OiscfConditionWrapper ocw = (OiscfConditionWrapper)block;
                 
               if ( m_oFirstCondition == null )
               {
                  m_oFirstCondition = ocw;
               }
               
                // Only collected here. Each branch is later looked up in the flow itself, so the
                // walking iterator is not disturbed.
                conditionBlocks.addElement(block);
               i++;
            }
         }
         
         // Parse the condition blocks found
         // to get the next dialog
         int size = conditionBlocks.size();
         for (int j=0; j < size;j++)
         {
            block=(OiscfIBlock)conditionBlocks.elementAt(j);
            // Each condition is resolved twice, once per side. A side with no following block gets
            // an empty name, and otherwise a name such as "Dialog4".
            OiscfIBlock oTrueNextBlock = findNextBlock(oFlow,block,true);
            OiscfIBlock oFalseNextBlock = findNextBlock(oFlow,block,false);
            
            String sTruenextDialog=null,sFalsenextDialog=null;
            
            if(oTrueNextBlock == null)
            {
               sTruenextDialog="";
            }
            else
            {
               sTruenextDialog=getBlockClassName(oTrueNextBlock);
            }
            
            if(oFalseNextBlock == null)
            {
               sFalsenextDialog="";
            }
            else
            {
               sFalsenextDialog=getBlockClassName(oFalseNextBlock);
            }

            if ( OiscuDebug.s_debug ) 
            {   
               OiscuDebug.log("True side is : "+sTruenextDialog);
               OiscuDebug.log("False side is : "+sFalsenextDialog);
            }
            
            // Uses the overload that takes both branch names instead of a single next name.
            sCode.append(m_oWCConditionGenerator.generateScripts(
                         oComponent, (OiscfConditionWrapper)block, sLocation,
                         sTruenextDialog,
                         sFalsenextDialog, fp));
         }//end for
      }//end if(oFlow)
       
      // write the formed code to the file.
      fp.write(sCode.toString(), 0, sCode.length());
      // The buffer is emptied after each write, so each following append-write-delete step writes
      // only its own method and never repeats earlier code.
      sCode.delete(0, sCode.length());
      
      // Now write the following
      // 1. "getNextDialog()" method from dialog generator
      sCode.append ( m_oWCDialogGenerator.getGetNextMethod());
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
      
      // 2. "initChainElements()" method from dialog generator
      sCode.append ( m_oWCDialogGenerator.getInitChainElements (oComponent) );
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
      
      // 3. "initializeDialog()" method from dialog generator
      sCode.append ( m_oWCDialogGenerator.getInitializeDialogMethod() );
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
      
      // 4. doCalcs() from Condition Generator
      sCode.append ( m_oWCConditionGenerator.getDoCalcMethod() );
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
      
      // 5. getNextCalc() method from condition generator
      sCode.append ( m_oWCConditionGenerator.getGetNextMethod() );
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
   }

   /**
    * Finds the next Block to the Current Block
    */
   private OiscfIBlock findNextBlock(OiscuIterator oi)
   {
      // Each else block opens a nesting level and each marker closes one, so blocks inside such a
      // pair are skipped. For Else, A, Marker, B the level goes 1, 1, 0 and B is returned. A
      // marker at level 0 is simply passed over, and comment blocks are never returned. The
      // iterator is left just past the returned block, or exhausted when null comes back.
      int nLevel = 0; // this is to check for block nests
      OiscfIBlock o = oi.getNextBlock();
      if (o == null)
      {
         return null; // there is no next block
      }
       else
      {
         for (; o != null; o= oi.getNextBlock())
         {
            if (o instanceof OiscuElseBlock)
            {
               nLevel++;
            }// Increments the nLevel if there was a nest
            else
            {
               if (o instanceof OiscuMarkerBlock)
               {
                  if (nLevel > 0) // This cancels out the previous block
                     {
                     nLevel--;
                  }
               }
                else
               {
                  // if we come across another block
                  // and the nesting level is 0, then we know this is a real block
                  if ((nLevel == 0) && !(o instanceof OiscfCommentBlock))
                  {
                     return o;
                  }
               }
            }
         }//end for
      }//end else

      return null;
   }

   /**
    * Returns the first block after the end of the given condition that is neither
    * a comment nor the end of a condition, or null if there is none
    */
   private OiscfIBlock getBlockAfterCondition(OiscuFlow oFlow, OiscfIBlock block, boolean bType)
   throws OiscuTextException
   {
      OiscfIBlock blk = null;
      // The condition is searched for with kind 3. Not finding it is reported as an
      // OiscuTextException.
      int iIndex = oFlow.findBlock(block, 3);
       if (iIndex == -1)
      {
         //should never happen as the block is passed as a reference to check
         throw new OiscuTextException("S_BLOCK_DOESNOTEXIST");
      }
       // When the condition is the flow's last item, there is nothing after it and null is
       // returned.
       if (oFlow.size() > iIndex+1)
      {
         iIndex++;
         for (int i = iIndex; i < oFlow.size(); i++)
         {
            OiscuFlowItem oTmpItem = oFlow.getItemAt(i);
            OiscfIBlock oTmpBlock = oTmpItem.getBlock();
             // Type 13 blocks are always skipped. A condition block (type 0) is accepted only when
             // its flow item has type 1, and other condition items are passed over.
             if ((oTmpBlock.getBlockType() != 13) &&
                 ((oTmpBlock.getBlockType() != 0) ||
                     (oTmpItem.getType() == 1)))
            {
               blk = oTmpBlock;
                break;
            }
         }
      }
      else
      {
         blk = null;
      }

      return blk;
   }

   private OiscfIBlock findNextBlock(OiscuFlow oFlow, OiscfIBlock block, boolean bType)
   throws OiscuTextException
   {
       // Starts from the flow's next block on the true or false side chosen by bType, then steps
       // past comment blocks one flow item at a time.
       OiscfIBlock blk = oFlow.getNextBlock(block, bType);
      while (blk instanceof OiscfCommentBlock && blk != null)
      {
         OiscuFlowItem flowBlk = oFlow.getAbsoluteNextFlowItem(blk);
         if (flowBlk == null)
         {
               return null;
            }
            blk = flowBlk.getBlock();
          // A condition reached after comments ends the walk. If it has the same name as the
          // starting condition, the block after that condition's end is returned. A condition on a
          // flow item of type 1 is returned itself. Any other condition gives null, because
          // setting blk to null makes the loop test fail.
          if (blk != null && blk.getBlockType() == 0)
         {
            if (blk.getBlockName().equals(block.getBlockName()))
            {
               return getBlockAfterCondition(oFlow, blk, bType);
            }
            if (flowBlk.getType() == 1)
            {
               return blk;
            }
            blk = null;
         }
      }

       return blk;
   }

   private OiscuIterator recoverBackTo(OiscuFlow oFlow, OiscfIBlock o)
   {
      OiscuIterator oi = new OiscuIterator(oFlow);
      // Blocks are compared by identity. If o is not in the flow, the returned iterator has
      // already run past the end.
      for ( OiscfIBlock block=oi.getFirstBlock(); block != o && block != null; block = oi.getNextBlock())
         ;
      return oi;
   }

   /**
    * Get the classname for the given block
    */
   private String getClassName ( OiscfIBlock block )
   {
      String sClassName = null;
      // Reads the class name stored on the block, unlike getBlockClassName, which builds one from
      // the ID. A block that is neither a dialog nor a condition wrapper is cast to
      // OiscfCalculation, so any other kind throws ClassCastException.
      if (block instanceof OiscfDialogWrapper)
      {
         OiscfDialogWrapper oDlgWrapper = (OiscfDialogWrapper)block;
         sClassName = oDlgWrapper.getClassName();
      }
       else if(block instanceof OiscfConditionWrapper)
      {
         OiscfConditionWrapper oWrapper = (OiscfConditionWrapper)block;
         sClassName = oWrapper.getClassName();
      }
       else //block is a OiscfCalculation
      {
         OiscfCalculation oWrapper = (OiscfCalculation)block;
         sClassName = oWrapper.getClassName();
      }

       return sClassName;
   }
}
