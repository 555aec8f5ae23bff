/*
 * Declares width and height getters for a primary and a secondary area.
 */
package ect.emessager.main.layout;

public abstract interface LayoutSizes
{
  public abstract int getPrimaryWidth();
  
  public abstract int getPrimaryHeight();
  
  public abstract int getSecondaryWidth();
  
  public abstract int getSecondaryHeight();
}
