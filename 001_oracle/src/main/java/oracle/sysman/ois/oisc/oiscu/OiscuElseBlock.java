package oracle.sysman.ois.oisc.oiscu;

// SKELETON (being written)
public class OiscuElseBlock
{
}
