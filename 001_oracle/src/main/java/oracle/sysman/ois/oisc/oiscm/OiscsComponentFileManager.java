package oracle.sysman.ois.oisc.oiscm;

// SKELETON (being written)
public class OiscsComponentFileManager
{
}
