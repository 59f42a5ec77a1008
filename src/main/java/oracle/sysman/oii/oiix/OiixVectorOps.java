/*
 * Set operations over Vector, List and array values that keep the order of their input and test
 * membership only through vectIndexOf. Each membership test is a linear scan, so intersect, union,
 * subtract and vectorSubset take time quadratic in the list sizes. Null collection arguments are
 * treated as empty, except by sort and reverse.
 */
package oracle.sysman.oii.oiix;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Set-like helpers on vectors and arrays. Elements are matched with the element's own equals, so
 * an entry whose equals accepts a tag (a name, an index) is found by that tag.
 */
public class OiixVectorOps
{
   /** Index of the first (non-null) element that equals obj, or -1. */
   public static int vectIndexOf(List v, Object obj)
   {
      return vectIndexOf(v, obj, 0);
   }

   /** Index of the first element at or after iStart that equals obj, or -1. */
   public static int vectIndexOf(List v, Object obj, int iStart)
   {
      if (v == null)
         return -1;
      // A negative start is treated as 0; a start past the end gives -1.
      for (int i = Math.max(iStart, 0); i < v.size(); i++)
      {
         Object elem = v.get(i);
         // equals is called on the stored element, not on the argument, so the stored element
         // decides the match. Null elements are skipped, and a null obj matches no element whose
         // equals follows the usual contract.
         if (elem != null && elem.equals(obj))
            return i;
      }
      return -1;
   }

   public static String[] vect2StrArr(Vector v)
   {
      return list2StrArr(v);
   }

   public static String[] list2StrArr(List v)
   {
      if (v == null)
         return null;
      String[] as = new String[v.size()];
      for (int i = 0; i < as.length; i++)
      {
         Object o = v.get(i);
         // Null elements stay null; all others become their toString text.
         as[i] = o == null ? null : o.toString();
      }
      return as;
   }

   public static Vector strArr2Vect(String[] as)
   {
      return arrayToVect(as);
   }

   public static Vector arrayToVect(Object[] ao)
   {
      Vector v = new Vector();
      if (ao != null)
         for (int i = 0; i < ao.length; i++)
            v.addElement(ao[i]);
      return v;
   }

   /** int array of a vector of numbers. */
   public static int[] vect2IntArr(Vector v)
   {
      int[] ai = new int[v == null ? 0 : v.size()];
      for (int i = 0; i < ai.length; i++)
         ai[i] = ((Number)v.elementAt(i)).intValue();
      return ai;
   }

   /** Elements of v1 that are also in v2, in v1's order. */
   public static Vector intersect(Vector v1, Vector v2)
   {
      Vector v = new Vector();
      if (v1 == null || v2 == null)
         return v;
      for (int i = 0; i < v1.size(); i++)
         if (vectIndexOf(v2, v1.elementAt(i)) != -1 && vectIndexOf(v, v1.elementAt(i)) == -1)
            v.addElement(v1.elementAt(i));
      return v;
   }

   /** True when v1 and v2 have an element in common. */
   public static boolean checkIntersection(Vector v1, Vector v2)
   {
      if (v1 == null || v2 == null)
         return false;
      for (int i = 0; i < v1.size(); i++)
         if (vectIndexOf(v2, v1.elementAt(i)) != -1)
            return true;
      return false;
   }

   /** v1 followed by the elements of v2 not in v1 (a new vector). */
   public static Vector union(Vector v1, Vector v2)
   {
      Vector v = new Vector();
      if (v1 != null)
         v.addAll(v1);
      // Only v2's elements go through the duplicate check, so repeats already in v1 stay: v1 [a,
      // a] with v2 [b, a, b] gives [a, a, b].
      unionInPlace(v, v2);
      return v;
   }

   /** Adds to l1 the elements of l2 it does not hold yet. */
   public static void unionInPlace(List l1, List l2)
   {
      if (l2 == null)
         return;
      // Each element added is seen by the next lookup, so a value repeated inside l2 is added
      // once. l1 must be non-null and modifiable.
      for (int i = 0; i < l2.size(); i++)
         if (vectIndexOf(l1, l2.get(i)) == -1)
            l1.add(l2.get(i));
   }

   /** Elements of v1 not in v2 (a new vector). */
   public static Vector subtract(Vector v1, Vector v2)
   {
      Vector v = new Vector();
      if (v1 == null)
         return v;
      for (int i = 0; i < v1.size(); i++)
         if (vectIndexOf(v2, v1.elementAt(i)) == -1)
            v.addElement(v1.elementAt(i));
      return v;
   }

   /** True when every element of vSub is in vSuper. */
   public static boolean vectorSubset(Vector vSub, Vector vSuper)
   {
      // A null subset is contained in anything, even a null superset. A null superset holds
      // nothing, so any non-empty subset fails.
      if (vSub == null)
         return true;
      for (int i = 0; i < vSub.size(); i++)
         if (vectIndexOf(vSuper, vSub.elementAt(i)) == -1)
            return false;
      return true;
   }

   /** True when both hold the same elements, in any order. */
   public static boolean vectorsEqual(Vector v1, Vector v2)
   {
      if (v1 == null || v2 == null)
         return v1 == v2;
      // The test is equal size plus containment both ways, which ignores how often each element
      // occurs: [a, a, b] and [a, b, b] count as equal.
      return v1.size() == v2.size() && vectorSubset(v1, v2) && vectorSubset(v2, v1);
   }

   /** True when both arrays hold equal elements at the same places. */
   public static boolean arraysEqual(Object[] a1, Object[] a2)
   {
      if (a1 == null || a2 == null)
         return a1 == a2;
      if (a1.length != a2.length)
         return false;
      for (int i = 0; i < a1.length; i++)
         if (a1[i] == null ? a2[i] != null : !a1[i].equals(a2[i]))
            return false;
      return true;
   }

   /** v1 followed by v2, duplicates kept (a new vector). */
   public static Vector concat(Vector v1, Vector v2)
   {
      Vector v = new Vector();
      if (v1 != null)
         v.addAll(v1);
      if (v2 != null)
         v.addAll(v2);
      return v;
   }

   /** The strings of both lists, each once, first list first. */
   public static String[] getUnionOfStringLists(String[] as1, String[] as2)
   {
      // Null arrays become empty vectors, so two nulls give an empty array, not null. Repeats
      // within as1 are kept.
      return vect2StrArr(union(arrayToVect(as1), arrayToVect(as2)));
   }

   /** A sorted copy. */
   public static Vector sort(Vector v)
   {
      Vector vRet = new Vector(v);
      // Elements must be mutually Comparable, otherwise a ClassCastException is thrown. The
      // argument itself is not reordered.
      Collections.sort(vRet);
      return vRet;
   }

   /** A copy in reverse order. */
   public static Vector reverse(Vector v)
   {
      Vector vRet = new Vector(v);
      Collections.reverse(vRet);
      return vRet;
   }

   /** The elements' texts joined by ", ". */
   public static String objToString(List v)
   {
      if (v == null)
         return "";
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < v.size(); i++)
      {
         if (i > 0)
            sb.append(", ");
         // A null element is appended as the text null, so [1, null] gives "1, null".
         sb.append(v.get(i));
      }
      return sb.toString();
   }

   public static String objToString(Object[] ao)
   {
      // A null array gives the empty string, the same as a null list.
      return ao == null ? "" : objToString(arrayToVect(ao));
   }
}
