package oracle.sysman.oii.oiif.oiifb;

// H4 SKELETON
public interface OiifbIConfigActionHandler
{
}
