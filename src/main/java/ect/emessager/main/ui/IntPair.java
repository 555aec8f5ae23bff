/*
 * Immutable pair of two ints, first and second.
 */
package ect.emessager.main.ui;

final class IntPair
{
  final int first;
  final int second;

  public IntPair(int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }
}
