package oracle.sysman.ois.oisc.oiscp;

// SKELETON (being written)
public class TokenMgrError extends Error
{
}
