package oracle.sysman.ois.oisc.oiscp;

// SKELETON (being written)
public class OiscpALParserTokenManager
{
}
