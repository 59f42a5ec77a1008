package oracle.sysman.oii.oiic;

// H4 SKELETON
public class OiicStageTimeSession
{
}
