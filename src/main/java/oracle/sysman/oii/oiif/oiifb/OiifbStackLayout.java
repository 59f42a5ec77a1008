/*
 * The only state is the gap and a map from each component to its upper-cased constraint words,
 * filled when components are added and read by has during layout. layoutContainer first places TOP
 * and BOTTOM components at their preferred heights, working inward from both edges. It then shares
 * the space left between them among FILL components. The size methods only add heights and gaps
 * and take the widest component.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stacks the components of a container one below the other, each at its preferred height, with
 * a gap between them. The name a component is added with places it: TOP (the default) stacks it
 * down from the top, BOTTOM up from the bottom; LEFT (the default), CENTER or RIGHT aligns it at
 * its preferred width; WIDE stretches it across the width; FILL gives it the height left over
 * (shared among such components). E.g. "TOP RIGHT", "TOP LEFT WIDE", "BOTTOM CENTER".
 */
public class OiifbStackLayout implements LayoutManager2
{
   private int m_iGap;
   private Map<Component, String> m_constraints = new HashMap<Component, String>();

   /** @param iGap the space in pixels between two stacked components */
   public OiifbStackLayout(int iGap)
   {
      m_iGap = iGap;
   }

   public void addLayoutComponent(String sName, Component comp)
   {
      // Locale.ENGLISH keeps the upper-casing the same under every default locale, so "fill" still
      // matches FILL where a locale cases i differently.
      m_constraints.put(comp, (sName == null) ? "" : sName.toUpperCase(Locale.ENGLISH));
   }

   public void addLayoutComponent(Component comp, Object constraints)
   {
      // Constraints that are not a String count as no words, which gives the TOP LEFT defaults.
      addLayoutComponent((constraints instanceof String) ? (String)constraints : null, comp);
   }

   public void removeLayoutComponent(Component comp)
   {
      m_constraints.remove(comp);
   }

   public Dimension preferredLayoutSize(Container parent)
   {
      return size(parent, true);
   }

   public Dimension minimumLayoutSize(Container parent)
   {
      return size(parent, false);
   }

   public Dimension maximumLayoutSize(Container target)
   {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   public float getLayoutAlignmentX(Container target)
   {
      return 0.5f;
   }

   public float getLayoutAlignmentY(Container target)
   {
      return 0.5f;
   }

   public void invalidateLayout(Container target)
   {
   }

   public void layoutContainer(Container parent)
   {
      synchronized (parent.getTreeLock())
      {
         Insets in = parent.getInsets();
         int x = in.left;
         int width = parent.getWidth() - in.left - in.right;
         int top = in.top;
         int bottom = parent.getHeight() - in.bottom;
         List<Component> fills = new ArrayList<Component>();
         // Any component not marked FILL or BOTTOM goes to the top stack, in the container's
         // order. BOTTOM ones stack upward, so the first added sits lowest.
         for (Component c : visible(parent))
         {
            if (has(c, "FILL"))
            {
               fills.add(c);
               continue;
            }
            int h = c.getPreferredSize().height;
            if (has(c, "BOTTOM"))
            {
               bottom -= h;
               place(c, x, bottom, width, h);
               // Each counter keeps a gap behind it: top is where the next top component starts,
               // and bottom sits one gap above the last bottom one.
               bottom -= m_iGap;
            }
            else
            {
               place(c, x, top, width, h);
               top += h + m_iGap;
            }
         }
         if (fills.isEmpty())
            return;
         // Only the gaps between fills are taken off, since the edges already have theirs; e.g.
         // top 50, bottom 250, gap 5 and three fills leave 200 - 10 = 190. When the fixed
         // components overlap, every fill gets height 0.
         int left = Math.max(0, bottom - top - m_iGap * (fills.size() - 1));
         for (int i = 0; i < fills.size(); i++)
         {
            // The remainder goes one pixel each to the first fills: 190 gives 64, 63 and 63,
            // placed at 50, 119 and 187, so the last ends at 250.
            int h = left / fills.size() + ((i < left % fills.size()) ? 1 : 0);
            place(fills.get(i), x, top, width, h);
            top += h + m_iGap;
         }
      }
   }

   private void place(Component c, int x, int y, int width, int h)
   {
      // Without WIDE a component keeps its preferred width, cut to the width available; LEFT needs
      // no shift, since x is already the left edge.
      int w = has(c, "WIDE") ? width : Math.min(width, c.getPreferredSize().width);
      if (!has(c, "WIDE"))
      {
         if (has(c, "RIGHT"))
            x += width - w;
         else if (has(c, "CENTER"))
            x += (width - w) / 2;
      }
      c.setBounds(x, y, w, h);
   }

   private boolean has(Component c, String sWord)
   {
      String s = m_constraints.get(c);
      if (s == null)
         return false;
      // A constraint of "" trims to a single empty word that matches nothing, so the defaults
      // apply.
      for (String part : s.trim().split("\\s+"))
      {
         if (part.equals(sWord))
            return true;
      }
      return false;
   }

   private Dimension size(Container parent, boolean bPreferred)
   {
      synchronized (parent.getTreeLock())
      {
         int w = 0;
         int h = 0;
         List<Component> comps = visible(parent);
         for (Component c : comps)
         {
            Dimension d = bPreferred ? c.getPreferredSize() : c.getMinimumSize();
            w = Math.max(w, d.width);
            // Heights are summed whatever the words, so FILL and BOTTOM components count at their
            // preferred or minimum height.
            h += d.height;
         }
         if (comps.size() > 1)
            h += m_iGap * (comps.size() - 1);
         Insets in = parent.getInsets();
         return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
      }
   }

   /**
    * Hidden components take neither space nor a gap, in layout as well as in size.
    */
   private static List<Component> visible(Container parent)
   {
      List<Component> l = new ArrayList<Component>();
      for (Component c : parent.getComponents())
      {
         if (c.isVisible())
            l.add(c);
      }
      return l;
   }
}
