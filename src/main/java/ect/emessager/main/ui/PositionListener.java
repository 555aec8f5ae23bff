/*
 * Callback interface that receives a single int position.
 */
package ect.emessager.main.ui;

public abstract interface PositionListener
{
  public abstract void onPosition(int paramInt);
}
