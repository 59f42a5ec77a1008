package oracle.sysman.ois.oisc.oiscp;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The lexer of the action language (the language of install flows, code
 * blocks, conditions, variable calculations and expressions). It gives
 * every piece of the text as a token, blanks, line breaks and comments
 * included, so the tokens written out again give the text back.
 * <p>
 * Kinds: 1 ( 2 ) 3 { 4 } 5 [ 6 ] 7 ; 8 : 9 , 10 . 11 = 12 == 13 != 14 &lt;
 * 15 &#64; 16 &gt; 17 &lt;= 18 &gt;= 19 + 20 - 21 condition 22 action
 * 23 codeblock 24 dialog 25 comment 26 * 27 loop 28 / 29 % 30 ! 31 &amp;&amp;
 * 32 boolean 33 || 34 true 35 false 36 null 37 else 38 if 39 while
 * 40 number 41 for 42 return 43 string 44 stringlist 47 # 48 ? 49 |,
 * 100 a number, 101 a string in quotes, 102 alias.name, 103 a name,
 * 111 blanks, 112 a line break, 113 a comment, 131 the end of the text.
 * Keywords are recognized whatever their case.
 */
public class OiscpALParserTokenManager
{
  public static final int NUMBER = 100;
  public static final int STRING = 101;
  public static final int LIB_NAME = 102;
  public static final int IDENTIFIER = 103;
  public static final int BLANKS = 111;
  public static final int NEWLINE = 112;
  public static final int COMMENT = 113;
  public static final int EOF = 131;

  /** The end of the text: processData puts this character after the text. */
  public static final String EOF_TEXT = "\u0000";

  private static final String[] s_aFixed = new String[132];
  private static final Hashtable s_hKeywords = new Hashtable();
  private static final Hashtable s_hSymbols = new Hashtable();

  static
  {
    String[][] fixed = {
      {"1", "("}, {"2", ")"}, {"3", "{"}, {"4", "}"}, {"5", "["}, {"6", "]"}, {"7", ";"}, {"8", ":"},
      {"9", ","}, {"10", "."}, {"11", "="}, {"12", "=="}, {"13", "!="}, {"14", "<"}, {"15", "@"},
      {"16", ">"}, {"17", "<="}, {"18", ">="}, {"19", "+"}, {"20", "-"}, {"21", "condition"},
      {"22", "action"}, {"23", "codeblock"}, {"24", "dialog"}, {"25", "comment"}, {"26", "*"},
      {"27", "loop"}, {"28", "/"}, {"29", "%"}, {"30", "!"}, {"31", "&&"}, {"32", "boolean"},
      {"33", "||"}, {"34", "true"}, {"35", "false"}, {"36", "null"}, {"37", "else"}, {"38", "if"},
      {"39", "while"}, {"40", "number"}, {"41", "for"}, {"42", "return"}, {"43", "string"},
      {"44", "stringlist"}, {"47", "#"}, {"48", "?"}, {"49", "|"}, {"111", " "}, {"112", "\n"},
      {"131", EOF_TEXT}};
    for (int i = 0; i < fixed.length; i++)
    {
      int k = Integer.parseInt(fixed[i][0]);
      s_aFixed[k] = fixed[i][1];
      String s = fixed[i][1];
      if (k < 100)
      {
        if (Character.isLetter(s.charAt(0)))
          s_hKeywords.put(s, new Integer(k));
        else
          s_hSymbols.put(s, new Integer(k));
      }
    }
  }

  /** The images of the kinds: the text of fixed tokens in quotes, a description of the others. */
  public static final String[] tokenImage = makeTokenImage();

  private static String[] makeTokenImage()
  {
    String[] a = new String[132];
    for (int i = 0; i < a.length; i++)
      a[i] = s_aFixed[i] == null ? "<" + i + ">" : "\"" + s_aFixed[i] + "\"";
    a[NUMBER] = "<NUMBER>";
    a[STRING] = "<STRING>";
    a[LIB_NAME] = "<ALIAS.NAME>";
    a[IDENTIFIER] = "<IDENTIFIER>";
    a[BLANKS] = "<BLANKS>";
    a[NEWLINE] = "<NEWLINE>";
    a[COMMENT] = "<COMMENT>";
    a[EOF] = "<EOF>";
    return a;
  }

  /** The text a token of the kind has when it is fixed (keywords, punctuation); "" otherwise. */
  public static String getTokenText(int kind)
  {
    if (kind >= 0 && kind < s_aFixed.length && s_aFixed[kind] != null)
      return s_aFixed[kind];
    return "";
  }

  /** The kind of the keyword (any case), or -1. */
  public static int getKeywordKind(String s)
  {
    if (s == null)
      return -1;
    Integer i = (Integer)s_hKeywords.get(s.toLowerCase());
    return i == null ? -1 : i.intValue();
  }

  /** The reserved words of the language, each in double quotes (as in tokenImage). */
  public static Vector getALReservedWords()
  {
    Vector v = new Vector();
    for (int i = 0; i < s_aFixed.length; i++)
      if (i < 100 && s_aFixed[i] != null && Character.isLetter(s_aFixed[i].charAt(0)))
        v.addElement("\"" + s_aFixed[i] + "\"");
    return v;
  }

  /** Whether the name is a reserved word (any case). */
  public static boolean isReservedWord(String s)
  {
    return getKeywordKind(s) != -1;
  }

  protected OiscpCharCollector input_stream;

  /** The tokens found by processData. */
  protected Vector m_vGelTokens = new Vector(2, 2);

  public OiscpALParserTokenManager(OiscpCharCollector stream)
  {
    input_stream = stream;
  }

  public void ReInit(OiscpCharCollector stream)
  {
    input_stream = stream;
  }

  private Token make(int kind, String image)
  {
    Token t = new Token(kind, image);
    t.beginLine = input_stream.getBeginLine();
    t.beginColumn = input_stream.getBeginColumn();
    t.endLine = input_stream.getLine();
    t.endColumn = input_stream.getColumn();
    return t;
  }

  private static boolean isIdentStart(char c)
  {
    return Character.isLetter(c) || c == '_' || c == '$';
  }

  private static boolean isIdentPart(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$';
  }

  /** The next token; a token of kind 131 at the end of the text. */
  public Token getNextToken() throws TokenMgrError
  {
    char c;
    try
    {
      c = input_stream.BeginToken();
    }
    catch (IOException e)
    {
      return make(EOF, EOF_TEXT);
    }
    try
    {
      if (c == 0)
        return make(EOF, EOF_TEXT);
      if (c == ' ' || c == '\t' || c == '\f')
      {
        while (input_stream.hasMore())
        {
          char d = input_stream.peek(0);
          if (d != ' ' && d != '\t' && d != '\f')
            break;
          input_stream.readChar();
        }
        return make(BLANKS, input_stream.GetImage());
      }
      if (c == '\n')
        return make(NEWLINE, "\n");
      if (c == '\r')
      {
        if (input_stream.peek(0) == '\n')
          input_stream.readChar();
        return make(NEWLINE, input_stream.GetImage());
      }
      if (c == '/' && input_stream.peek(0) == '*')
      {
        input_stream.readChar();
        while (true)
        {
          if (!input_stream.hasMore() || input_stream.peek(0) == 0)
            throw new TokenMgrError(input_stream.getLine(), input_stream.getColumn(), input_stream.GetImage(),
                                    (char)0, true);
          char d = input_stream.readChar();
          if (d == '*' && input_stream.peek(0) == '/')
          {
            input_stream.readChar();
            return make(COMMENT, input_stream.GetImage());
          }
        }
      }
      if (c == '/' && input_stream.peek(0) == '/')
      {
        while (input_stream.hasMore())
        {
          char d = input_stream.peek(0);
          if (d == '\n' || d == '\r' || d == 0)
            break;
          input_stream.readChar();
        }
        return make(COMMENT, input_stream.GetImage());
      }
      if (c == '"')
      {
        while (true)
        {
          char d = input_stream.hasMore() ? input_stream.peek(0) : (char)0;
          if (d == 0 || d == '\n' || d == '\r')
            throw new TokenMgrError(input_stream.getLine(), input_stream.getColumn() + 1, input_stream.GetImage(),
                                    d, d == 0);
          input_stream.readChar();
          if (d == '\\')
          {
            char e = input_stream.hasMore() ? input_stream.peek(0) : (char)0;
            if (e == 0 || e == '\n' || e == '\r')
              continue;
            input_stream.readChar();
            continue;
          }
          if (d == '"')
            return make(STRING, input_stream.GetImage());
        }
      }
      if (Character.isDigit(c))
      {
        while (input_stream.hasMore() && Character.isDigit(input_stream.peek(0)))
          input_stream.readChar();
        if (isIdentPart(input_stream.peek(0)) && input_stream.peek(0) != 0)
          throw new TokenMgrError(input_stream.getLine(), input_stream.getColumn() + 1, input_stream.GetImage(),
                                  input_stream.peek(0), false);
        return make(NUMBER, input_stream.GetImage());
      }
      if (isIdentStart(c))
      {
        while (input_stream.hasMore() && isIdentPart(input_stream.peek(0)))
          input_stream.readChar();
        if (input_stream.peek(0) == '.' && isIdentStart(input_stream.peek(1)))
        {
          input_stream.readChar();
          while (input_stream.hasMore() && isIdentPart(input_stream.peek(0)))
            input_stream.readChar();
          return make(LIB_NAME, input_stream.GetImage());
        }
        String s = input_stream.GetImage();
        int k = getKeywordKind(s);
        return make(k == -1 ? IDENTIFIER : k, s);
      }
      // punctuation: the longest match
      char n = input_stream.peek(0);
      if (n != 0)
      {
        Integer k2 = (Integer)s_hSymbols.get("" + c + n);
        if (k2 != null)
        {
          input_stream.readChar();
          return make(k2.intValue(), input_stream.GetImage());
        }
      }
      Integer k1 = (Integer)s_hSymbols.get(String.valueOf(c));
      if (k1 != null)
        return make(k1.intValue(), input_stream.GetImage());
      throw new TokenMgrError(input_stream.getLine(), input_stream.getColumn(), "", c, false);
    }
    catch (IOException e)
    {
      throw new TokenMgrError(input_stream.getLine(), input_stream.getColumn(), input_stream.GetImage(), (char)0,
                              true);
    }
  }
}
