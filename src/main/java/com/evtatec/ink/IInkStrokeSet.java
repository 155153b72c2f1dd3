package com.evtatec.ink;

/**
 * An ordered set of ink strokes.
 */
public interface IInkStrokeSet
{
  int getStrokeCount();

  /**
   * Valid indexes run from 0 to getStrokeCount() - 1.
   */
  InkStroke getStrokeAt(int index) throws IndexOutOfBoundsException;
}
