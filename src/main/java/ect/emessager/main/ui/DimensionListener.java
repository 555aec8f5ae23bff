/*
 * Callback interface that receives two int values when a dimension changes.
 */
package ect.emessager.main.ui;

public abstract interface DimensionListener
{
  public abstract void onDimensionChanged(int paramInt1, int paramInt2);
}
