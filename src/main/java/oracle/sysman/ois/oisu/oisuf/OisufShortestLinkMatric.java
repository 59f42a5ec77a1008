package oracle.sysman.ois.oisu.oisuf;

import java.awt.Component;
import java.awt.Point;

/**
 *Class OisufShortestLinkMatric:
 *
 *This class identifies the OisufDiagramItem this point is close to. The closest linkage is found 
 *by the use of an object of  OisufShortestLinkMatric,indication whether the point is ON the
 *link or OFF the link and the distance.
 *When comparing if this shortest path matric the passed one,both [position > distance] shold be 
 *considered . Only when both ON_LINK are compared against each other, the distance alone decides.	
 */

public class OisufShortestLinkMatric
{
  //cosntant static values indicating the position related to the itme
  private static int ON_LINK = 0;
  private static int OFF_LINK = 1;

  /**
   * A distance is the perpendicular offset from the centre line. The off-link value is the gap
   * past the nearer end, and is 0 when the point lies within the span.
   */
  public OisufShortestLinkMatric(int iPosition,
                                 int iDistance,
                                 int iOffLinkClosestDistFromTheVertex)
  {
    this.m_nDistPosition = iPosition;
    this.m_nLinkDist = iDistance;
    this.m_nOffLinkClosestDistFromTheVertex = iOffLinkClosestDistFromTheVertex;
  }

  /**
   *Get the shortest matric from the source point to the source arrow item.
   *
   *@param  ptInput                   			the source point
   *@param  rArrowItem      								the arrow item whose components are measured
   *@return the shortest matric among the components of the arrow item, or null if it has none
   */
  public	static	OisufShortestLinkMatric
  getShortestDistMatric(Point ptInput, OisufArrowItem rArrowItem)
  {
    int nSize=rArrowItem.count();

    if(nSize==0)
      return null;//something wrong ! anyway return null
    

    OisufShortestLinkMatric shortestMatric=getShortestDistMatric(ptInput, rArrowItem.getAt(0));
    for ( int i=1; i<nSize;i++)
    {
      OisufShortestLinkMatric matric=getShortestDistMatric(ptInput, rArrowItem.getAt(i));
      // Only a strictly closer matric replaces the current one, so on a tie the lower-index
      // component wins.
      if(shortestMatric.compareTo(matric)>0)
      {
        shortestMatric=matric;
      }
    }
    return     shortestMatric;  
  }
  
  /**
   *Get the shortest breif matric from the source point to the source component.
   *
   *@param  ptInputFrom                             the source point
   *@param  rComponent                              the arrow component to measure against
   *@return the matric, or null if the component is not an OisufArrowComponent
   */
  public static OisufShortestLinkMatric
  getShortestDistMatric(Point ptInputFrom, Component rComponent)
  {

    // Components that are not arrow components cannot be measured and yield null.
    if(!(rComponent instanceof OisufArrowComponent) )
      return null;
    
    int iComponentStyle=((OisufArrowComponent)rComponent).getStyle();
    int iDistPosition=ON_LINK;

    int iOffLinkClosestDistFromTheVertex=0;
    int iDistance;
    // style 5: the distance is measured vertically from the component's centre line
    if(iComponentStyle==OisufArrowComponent.HORIZONTAL_STYLE)
    {
      // Style 5 is treated as a horizontal segment. For a component at (10,20) sized 50x8 and a
      // point (70,30): 20+4-30 = -6, so the distance is 6. Since 70 > 60, the gap is 10 and the
      // point is OFF_LINK.
      iDistance=rComponent.getLocation().y+rComponent.getSize().height/2-ptInputFrom.y;
      if(ptInputFrom.x<rComponent.getLocation().x)
        iOffLinkClosestDistFromTheVertex=rComponent.getLocation().x-ptInputFrom.x;
      if(ptInputFrom.x>rComponent.getLocation().x+rComponent.getSize().width)
        iOffLinkClosestDistFromTheVertex=ptInputFrom.x-(rComponent.getLocation().x+rComponent.getSize().width);
    }
    else
    {
      // Any other style is treated as a vertical segment, with the roles of x and y swapped.
      iDistance=rComponent.getLocation().x+rComponent.getSize().width/2-ptInputFrom.x;
      if(ptInputFrom.y<rComponent.getLocation().y)
        iOffLinkClosestDistFromTheVertex=rComponent.getLocation().y-ptInputFrom.y;
      if(ptInputFrom.y>rComponent.getLocation().y+rComponent.getSize().height)
        iOffLinkClosestDistFromTheVertex=ptInputFrom.y-(rComponent.getLocation().y+rComponent.getSize().height);
    }
      
    // A point exactly on an end edge gives a gap of 0 and stays ON_LINK.
    if(iOffLinkClosestDistFromTheVertex>0)
      iDistPosition=OFF_LINK;
    
    // Only the magnitude is compared, so points on either side of the line rank the same.
    if(iDistance<0)    
      iDistance*=-1;    
    return  new OisufShortestLinkMatric(iDistPosition,iDistance, iOffLinkClosestDistFromTheVertex);
  }
	
  /**
   *Compare this matric to the passed one.
   *
   *@param rOtherShortestLinkMatric                                             the other object
   */
  public int  compareTo(OisufShortestLinkMatric rOtherShortestLinkMatric)
  {

    if(m_nDistPosition==rOtherShortestLinkMatric.getPosition())	
    {
      if(m_nDistPosition==ON_LINK)
      {
        int iOtherDistance=rOtherShortestLinkMatric.getLinkDist();
        
        if(m_nLinkDist < iOtherDistance)
        {
          return -1;
        }
        else
        if(m_nLinkDist>iOtherDistance)
        {
          return 1;
        }
        else
        if(m_nLinkDist==iOtherDistance)
        {
          return 0;
        }
      }
      else
      {
        // For two off-link matrices the total is the perpendicular distance plus the gap. For
        // example, 5+9=14 beats 3+12=15.
        int iOtherDistance=rOtherShortestLinkMatric.getLinkDist()+rOtherShortestLinkMatric.getOffLinkClosestDistFromTheVertex();
      
        if(m_nLinkDist+m_nOffLinkClosestDistFromTheVertex < iOtherDistance)
        {
          return -1;
        }
        else
        if(m_nLinkDist+m_nOffLinkClosestDistFromTheVertex>iOtherDistance)
        {
          return 1;
        }
        else
        if(m_nLinkDist+m_nOffLinkClosestDistFromTheVertex==iOtherDistance)
        {
          return 0;
        }

      }
    }
    
    // The helper always takes the on-link matric first. Negating its result when this one is
    // off-link keeps -1 meaning "this is closer".
    if(m_nDistPosition==ON_LINK)	
      return compareDiffPositionMatrices(this,rOtherShortestLinkMatric);
    
    return compareDiffPositionMatrices(rOtherShortestLinkMatric,this)*-1;

  }

  /**
   * The last test covers the first two, because both values are non-negative. In effect, the
   * on-link matric wins whenever its distance is at most the off-link sum, ties included.
   */
  private static int compareDiffPositionMatrices(
			OisufShortestLinkMatric rOnMatric,
			OisufShortestLinkMatric rOffMatric)
  {
		
    if(rOnMatric.getLinkDist()<= rOffMatric.getLinkDist())
    {
      return -1;
    }
    else
    if(rOnMatric.getLinkDist()<= rOffMatric.getOffLinkClosestDistFromTheVertex())
    {
      return -1;
    }
    else
    if(rOnMatric.getLinkDist()<= rOffMatric.getLinkDist()+rOffMatric.getOffLinkClosestDistFromTheVertex())
    {
      return -1;
    }

    return 1;
  }



  public int getPosition() 
	{ 
		return m_nDistPosition; 
	}

  public int getLinkDist() 
	{ 
		return m_nLinkDist; 
	}

  public int getOffLinkClosestDistFromTheVertex() 
	{ 
		return m_nOffLinkClosestDistFromTheVertex; 
	}
  public String toString()
{
  StringBuffer rStr= new StringBuffer();
  
  

  rStr.append("{ Position is ");
  if(m_nDistPosition==ON_LINK)
   rStr.append("[ ON ] D [" +m_nLinkDist+"] }");
  else
  {
   rStr.append("[ OFF ] D [" +m_nLinkDist+"] Off Link Closest dist from the vertex is ["+m_nOffLinkClosestDistFromTheVertex+"] }");	
  }
  return rStr.toString();
}
	


  /**
   * The constructor always overwrites this default.
   */
  private int m_nDistPosition=ON_LINK;
  private int m_nLinkDist;
  private int m_nOffLinkClosestDistFromTheVertex;
}
