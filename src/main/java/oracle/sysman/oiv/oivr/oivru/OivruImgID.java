package oracle.sysman.oiv.oivr.oivru;

/**
 * Marks the image bundles of the disk maker: their keys are the image IDs
 * its windows ask for.
 */
public interface OivruImgID
{
}
