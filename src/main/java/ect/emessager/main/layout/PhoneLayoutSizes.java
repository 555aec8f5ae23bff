/*
 * Returns fixed pixel sizes for one of two layout types, chosen by the code given to the
 * constructor, which rejects any other code.
 */
package ect.emessager.main.layout;

public class PhoneLayoutSizes
  implements LayoutSizes
{
  // 10: landscape layout, 11: portrait layout
  private int layoutType = -1;
  
  /**
   * Example: type 11 gives a primary area of 320x480 and a secondary area of 320x160.
   */
  public PhoneLayoutSizes(int layoutType) {
    if ((layoutType != 10) && 
      (layoutType != 11))
    {
      throw new IllegalArgumentException("Bad layout type detected: " + layoutType);
    }
    
    this.layoutType = layoutType;
  }
  
  @Override
  public int getPrimaryWidth()
  {
    return this.layoutType == 10 ? 480 : 320;
  }
  
  @Override
  public int getPrimaryHeight()
  {
    return this.layoutType == 10 ? 320 : 480;
  }
  
  @Override
  public int getSecondaryWidth()
  {
    return this.layoutType == 10 ? 240 : 320;
  }
  
  @Override
  public int getSecondaryHeight()
  {
    return this.layoutType == 10 ? 80 : 160;
  }
}
