/*
 * Generates Java source for a static menu table and its constants from a plain-text menu
 * description, then splices both into an existing output source file. The constructor parses the
 * input at once: each data line becomes one entry in the list buffer, and each entry with an ID
 * also adds a BitSet constant to the constants buffer. Both buffers share the running bit counter
 * nBitPos. replaceMenuDecl must run after construction; it reads the output file, swaps each
 * marked block for the matching buffer and writes the result back.
 */
package oracle.sysman.ois.oisd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.sysman.ois.oisc.oiscu.OiscuHelper;

/*
Menu text file format, one entry per line, tokens separated by spaces:
Label   Mnemonic   [ID   Modifiers   ShortCut   ToolBarImage]

LABEL IS THE MENU ENTRY NAME, OR SEPARATOR / END_MENU.
LINES STARTING WITH // ARE IGNORED.
AN ENTRY WITHOUT AN ID IS A MENU, NOT A MENU ITEM.
MODIFIERS ARE JOINED WITH "+", E.G. CTRL+SHIFT. "-" MEANS NONE FOR
MODIFIERS, SHORTCUT, MNEMONIC AND TOOLBARIMAGE.
*/

public class OisdMenuGenerator
{
   public OisdMenuGenerator(String inFileName, String outFileName)
   {
      m_inFileName = new String(inFileName);
      m_outFileName = new String(outFileName);
      generate();
   }

   /**
    * Field initializers have already run when the constructor calls this, so nBitPos starts at 1
    * and the marker strings are set.
    */
   private void generate()
   {
      m_listBuffer = new StringBuffer(getListHeader());
      m_constBuffer = new StringBuffer(getConstHeader());

     //open the file
      File menuFile = new File(m_inFileName);

      //check for file existence
      if( menuFile.isFile() && menuFile.exists() )
      {
         int iSize = (int) menuFile.length();

         LineNumberReader lineReader = null;

         try
         {
            lineReader = new LineNumberReader( new BufferedReader( new FileReader
                  (menuFile) ) );

            String nextLine;
            while ( (nextLine = lineReader.readLine()) != null )
            {
               // if this is a blank line...
               if ( nextLine.trim().equals("") ) continue;

               String newMenuInfoStr = getnewMenuInfoStr(nextLine);

               // if this is a comment line...
               if ( newMenuInfoStr.equals("") ) continue;

               m_listBuffer.append(newMenuInfoStr);
            }
            lineReader.close();
         }
         catch( FileNotFoundException e ) { e.printStackTrace(); }
         catch( IOException e ) { e.printStackTrace(); }
      }
      else
      {
         System.out.println("Menu text file does not exists");
      }

      // The count is appended only after every line is read, because nBitPos reaches its final
      // value only then.
      m_constBuffer.append(getMenuItemsCountDecl());

      m_listBuffer.append(getListFooter());
      m_constBuffer.append(getConstFooter());
   }


   /**
    * Both replacements are done before write. If either marker pair is missing, OisdTextException
    * skips the write and the output file is left untouched; a failed read gives an empty string,
    * which ends the same way.
    */
   public void replaceMenuDecl()
   {
     String fileBuf = read();

     try
     {
        // for the static menu list
        fileBuf = replaceSubstring("{{ OSP: MENU LIST","}} OSP: MENU LIST",fileBuf,m_listBuffer.toString());

        // for the static menu constants
        fileBuf = replaceSubstring("{{ OSP: MENU CONSTANTS","}} OSP: MENU CONSTANTS",fileBuf,m_constBuffer.toString());

        write(fileBuf);
     }
     catch(OisdTextException e)
     {
        e.printStackTrace();
     }
   }

   /**
    * indexOf finds the first occurrence of each marker, so the end marker must come after the
    * start marker. The cut starts at the beginning of the start marker's line, so the leading tab
    * and "//" are replaced as well, and it ends just past the end marker.
    */
   private String replaceSubstring(String startString,
                                   String endString,
                                   String origString,
                                   String replaceString)
      throws OisdTextException
   {
      int listStartNdx = 0;
      int listEndNdx    = 0;
      int startStrOffset = 0;
      String buffer = new String();

      listStartNdx = origString.indexOf(startString);
      listEndNdx = origString.indexOf(endString);

      if( listStartNdx != -1 && listEndNdx != -1 )
      {
         // move back to the start of the line holding the start marker
         while( origString.charAt(listStartNdx) != '\n' && listStartNdx > 0 )
         {
            listStartNdx--;
            startStrOffset++;
         }

         if( startStrOffset > 0 )
         {
            listStartNdx++;
            startStrOffset--;
         }

         listEndNdx += endString.length();

         buffer = origString.substring(0,listStartNdx);
         buffer = buffer + replaceString;
         buffer = buffer + origString.substring(listEndNdx);
      }
      else
         throw new OisdTextException("No proper start-end markers in the output file");

      return buffer;
   }

   private void write(String buffer)
   {
      // getBytes and the String constructor in read both use the platform default charset, so the
      // file is written back in the encoding it was read with.
      byte[] bytes = buffer.getBytes();

      File oFile = new File(m_outFileName);

      try
      {
         BufferedOutputStream br = new BufferedOutputStream( new FileOutputStream
               (oFile) );
         br.write(bytes);
         br.close();
      }
      catch( FileNotFoundException e ) { e.printStackTrace(); }
      catch( IOException e ) { e.printStackTrace(); }
   }

   private String read()
   {
      File oFile = new File(m_outFileName);
      int size = (int) oFile.length();

      String fileBuf = new String();

      try
      {
         BufferedInputStream br = new BufferedInputStream( new FileInputStream
               (oFile) );

         byte[] bytesRead = new byte[size];

         // A single read call is expected to fill the array sized from the file length.
         br.read(bytesRead, 0, size);
         fileBuf = new String(bytesRead);
         br.close();
         return fileBuf;
      }
      catch( FileNotFoundException e ) { e.printStackTrace(); }
      catch( IOException e ) { e.printStackTrace(); }

      return "";
   }

   private String getBitSetDecl(String menuID, int nPos)
   {
       return "\t\tpublic static final BitSet " + menuID + " = " +
              "getBitMask(" + String.valueOf(nPos) + ");" + OiscuHelper.getNewLine();
   }


   private String getMenuItemsCountDecl()
   {
      // With three items, the bits are 1, 2 and 3, and this writes s_nMenuItems = 4.
      return "\tprivate static final int s_nMenuItems = " + String.valueOf(nBitPos) +
             ";" + OiscuHelper.getNewLine();
   }

   /**
    * Example: "Open O ID_OPEN CTRL O open" becomes new OisuaMenuInfo("Open", "ID_OPEN",
    * InputEvent.CTRL_MASK, KeyEvent.VK_O, 'O', OisruImg.open, ID_OPEN), and adds the constant
    * ID_OPEN = getBitMask(1).
    */
   private String getnewMenuInfoStr(String menuInfoStr)
   {
      String newMenuInfoStr = "\t\tnew OisuaMenuInfo(";
      StringTokenizer strTok = new StringTokenizer(menuInfoStr," ");

      String label = strTok.nextToken();

      // Comment lines return an empty string, which generate treats as a line to skip.
      if( label.indexOf("//") == 0 ) { return ""; }

      if( label.equals("SEPARATOR") || label.equals("END_MENU") )
      {
         newMenuInfoStr = newMenuInfoStr + "OisuaMenuInfo." + label;
         newMenuInfoStr = newMenuInfoStr + ")," + OiscuHelper.getNewLine();
         return newMenuInfoStr;
      }

      newMenuInfoStr = newMenuInfoStr + "\"" + label + "\"";

      // get the mnemonic information
      String mnemonic = strTok.nextToken();

      String id;

      try
      {
         // get the identifier
         id = strTok.nextToken();

         newMenuInfoStr = newMenuInfoStr + ", \"" + id + "\"";

         // start building the constants too!
         m_constBuffer.append(getBitSetDecl(id,nBitPos++));
      }
      catch( NoSuchElementException e )
      {
         // this item was missing an identifier
         // so it is a menu entry not a menu item
         newMenuInfoStr = newMenuInfoStr + ", '" + mnemonic.toUpperCase() +
                          "'";
         newMenuInfoStr = newMenuInfoStr + ")," + OiscuHelper.getNewLine();
         return newMenuInfoStr;
      }

      // get the accelerator modifiers
      String modifier = strTok.nextToken();

      if( modifier.equals("-") ) newMenuInfoStr = newMenuInfoStr + ", 0";
      else
      {
         newMenuInfoStr = newMenuInfoStr + ", " + getModifierMask(modifier);
      }

      String shortCut = strTok.nextToken();

      if( shortCut.equals("-") )
         newMenuInfoStr = newMenuInfoStr + ", KeyEvent.VK_UNDEFINED";
      else
         newMenuInfoStr = newMenuInfoStr + ", KeyEvent.VK_" + shortCut.toUpperCase();

      if( mnemonic.equals("-") ) newMenuInfoStr = newMenuInfoStr + ", 0";
      else
         newMenuInfoStr = newMenuInfoStr + ", '" + mnemonic.toUpperCase() +
                          "'";

      // get the toolbar image
      String toolBarImg = strTok.nextToken();

      if( toolBarImg.equals("-") ) newMenuInfoStr = newMenuInfoStr + ", \"\"";
      else
         newMenuInfoStr = newMenuInfoStr + ", OisruImg." + toolBarImg;

      // The bare ID refers to the BitSet constant declared in the constants block.
      newMenuInfoStr = newMenuInfoStr + ", " + id;

      newMenuInfoStr = newMenuInfoStr + ")," + OiscuHelper.getNewLine();

      return newMenuInfoStr;
   }

   /**
    * Example: "ctrl+shift" becomes "InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK". Tokens are
    * trimmed and upper-cased.
    */
   private String getModifierMask(String modStr)
   {
      StringTokenizer strTok = new StringTokenizer(modStr,"+");

      String modifier = new String();

      // the first token
      String tok = strTok.nextToken().trim();
      modifier = modifier + "InputEvent." + tok.toUpperCase() + "_MASK";

      while( strTok.hasMoreTokens() )
      {
         tok = strTok.nextToken().trim();
         modifier = modifier + "|InputEvent." + tok.toUpperCase() + "_MASK";
      }

      return modifier;
   }


   private String getListHeader()
   {
      return "\t" + m_listHeaderString +
             "\tprivate static OisuaMenuInfo[] s_aoMenuInfo = {";
   }

   private String getListFooter()
   {
      return "};" + OiscuHelper.getNewLine() + "\t" + m_listFooterString;
   }

   private String getConstHeader()
   {
      return "\t" + m_constHeaderString;
   }

   private String getConstFooter()
   {
      return OiscuHelper.getNewLine() + "\t" + m_constFooterString;
   }

   public static void main(String[] args)
   {
      if( args.length < 2 )
      {
         System.out.println( "Input and output filenames should be given" );
         return;
      }

      OisdMenuGenerator generator = new OisdMenuGenerator(args[0],args[1]);
      generator.replaceMenuDecl();
   }

   /**
    * This counter starts at 1 and is shared between the BitSet declarations and the item count.
    */
   private int nBitPos = 1;

   /**
    * replaceSubstring searches for these markers without the "//", so the prefix and indentation
    * before the marker are covered by its walk back to the start of the line.
    */
   private String m_listHeaderString = "//{{ OSP: MENU LIST" + OiscuHelper.getNewLine();
   private String m_listFooterString = "//}} OSP: MENU LIST" + OiscuHelper.getNewLine();

   private String m_constHeaderString = "//{{ OSP: MENU CONSTANTS" + OiscuHelper.getNewLine();
   private String m_constFooterString = "//}} OSP: MENU CONSTANTS" + OiscuHelper.getNewLine();

   private String m_inFileName;
   private String m_outFileName;
   private StringBuffer m_listBuffer;
   private StringBuffer m_constBuffer;
}
