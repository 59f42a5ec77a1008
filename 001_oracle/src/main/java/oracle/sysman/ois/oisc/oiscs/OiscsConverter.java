package oracle.sysman.ois.oisc.oiscs;

// SKELETON (being written)
public class OiscsConverter
{
}
