package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

/**
This is the token manager for al parser using which tokens are generated
*/

public class OiscpALTokenManager extends OiscpALParserTokenManager
{

  /**
   * Kept next to the superclass copy so processData can clear and refill the input and
   * getLineNumber can read the position.
   */
  private OiscpCharCollector collector;

  /**
  constructor of the token manager class
  @param   stream  Charcollector used by the tokenmanager to get the data
   */
  public OiscpALTokenManager(OiscpCharCollector stream)
  {
    super(stream);
    collector = stream;
  }

  /**
  returns the current line number of the collector, or 0 if there is none
  */
  public int getLineNumber()
  {
    // The collector is null only when null was passed to the constructor.
    if(collector != null)
    {
      return collector.getLine( );
    }
    return 0;
  }
  /**
  process the input data and returns the tokens
  @param text String - is the input data
  @exception TokenMgrError
  @return vector which contains the tokens
  */
  public Vector processData (String text) throws TokenMgrError
  {
    // token kind 131 marks the end of the input
    Token tkn = new OiscpGenericToken(EOF);
    // The end marker's text is appended after the input, so the scanner always reaches a kind 131
    // token and the loop below stops; the marker itself is never added to the result.
    collector.Clear();
    collector.put(text + ((OiscpGenericToken)tkn).textualize());
    // A new vector for each call, so tokens from an earlier call are not mixed in.
    m_vGelTokens = new Vector(2,2);
    do
    {
      tkn = getNextToken();
      // 102: user identifier
      if(tkn.kind == LIB_NAME)
        m_vGelTokens.addElement(new OiscpLibUserToken(tkn.kind, tkn.image));
      else if( tkn.kind == EOF )
      {
        // end of input, nothing to add
      }
      // 101: constant string
      else if ( tkn.kind == STRING  )
      {
        tkn.image = replaceSplChars(tkn.image);
        m_vGelTokens.addElement(new OiscpGenericToken(tkn.kind, tkn.image));
      }
      else
        m_vGelTokens.addElement(new OiscpGenericToken(tkn.kind, tkn.image));
    }
    while(tkn.kind!=EOF);

    return m_vGelTokens;
  }// process data

  /** takes care of escape char in the text
  @param str String to be replaced
  @return String the new string with escape char adapted
  */
  public static String replaceSplChars(String str)
  {
    // Each backslash is kept. An unknown escape gets an extra backslash so it stays literal. A
    // known escape character is copied and consumed, so "\\" is not scanned twice. A backslash
    // just before a quote that ends the input, or at the very end, is doubled. Example: "\d\b"
    // becomes "\\d\b", and "a\" becomes "a\\".
    String correctStr="";
    int curPos=-1;
    String sCharLookup = "ntbrf\\\"'";
    String sNumLookup = "01234567";
    do {
          curPos = str.indexOf('\\');

          if(curPos!=-1)
          {
            correctStr +=str.substring(0,curPos+1);
            str = str.substring(curPos+1);
            // trying to see if previous string ends with single escape char '\'
            // if so, the remaining string will be empty
            if(str.length() > 0)
            {
              char ch = str.charAt(0);
              // The unknown character is not consumed here; the next pass copies it as plain text.
              if(sCharLookup.indexOf(ch) == -1 && sNumLookup.indexOf(ch) == -1)
              {
                // this means we didn't see one of n, t, b, r, f, \, ", ', 0, 1, 2, 3, 4, 5, 6, 7
                correctStr+="\\";
              }
              else
              {
                // Only when the quote is the last character left.
                if(ch=='\"' && str.length()==1)
                  correctStr+="\\";
                correctStr+=String.valueOf(ch);
                str=str.substring(1);
              }
            }
            else
            {
              correctStr+="\\";
            }
          }
          else
          {
            correctStr+=str;
          }
        }while(curPos!=-1);
         return correctStr;
  }// replace special characters

  /**
  This function is used for testing /debugging purpose
  */
  public static void main(String []args)
  {
    String data = "string s = \"\\d\\b\";\nstring s = \"\\\\d\\b\\\\\";\n";
    OiscpCharCollector collector = new OiscpCharCollector();
    OiscpALTokenManager tknmgr = new OiscpALTokenManager(collector);
    Vector gel = tknmgr.processData(data);
    if(gel != null)
    {
      for(int i =0 ; i < gel.size(); i++ )
      {
        OiscpToken tkn = (OiscpToken)gel.elementAt(i);
      }
    }// i m retrieving all tokens from the gel
  }// main

}// class
