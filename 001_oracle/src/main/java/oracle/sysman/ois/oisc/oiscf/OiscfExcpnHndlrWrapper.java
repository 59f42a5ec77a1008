package oracle.sysman.ois.oisc.oiscf;

// SKELETON (being written)
public class OiscfExcpnHndlrWrapper
{
}
