/*
 * Tree node that carries a data object, an optional parent object and an open icon; it shows the
 * open icon while expanded and the superclass's closed icon otherwise.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeSimpleParent;

class OisuiQueryTreeItem extends DTreeSimpleParent {
    Object m_oData;

    /**
     * Null from the four-argument constructor; getTopLevelObject returns it, and the query panel
     * stores a query's library node here.
     */
    Object m_oParent;

    Image m_openImage;

    public OisuiQueryTreeItem(Object o, String label, Image closeImage, Image openImage) {
        super(label, closeImage);
        m_openImage = openImage;
        m_oData = o;
        m_oParent = null;
    }

    public OisuiQueryTreeItem(Object o, String label, Object parent, Image closeImage,
            Image openImage) {
        super(label, closeImage);
        m_openImage = openImage;
        m_oData = o;
        m_oParent = parent;
    }

    public Object getObject() {
        return m_oData;
    }

    public Object getTopLevelObject() {
        return m_oParent;
    }

    /**
     * Returns the open image while the item is expanded, otherwise the closed image.
     *
     * @return the icon
     */
    public Image getIcon() {
        if (isExpanded()) {
            return m_openImage;
        }
        return super.getIcon();
    }
}
