package com.evtatec.internal.geometry;

import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a point: x, y.
 */
public final class voPoint extends Structure
{
  public final Float32 x = new Float32(this);
  public final Float32 y = new Float32(this);

  /**
   * count points laid out one after the other in one native block, as a C array: the address of
   * the first one is the address of the array.
   */
  public static voPoint[] newArray(final int count)
  {
    // A count of 0 gives an empty array; a negative count throws NegativeArraySizeException.
    return new Block(count).points;
  }

  /**
   * The block that holds the points of an array; each point keeps it alive.
   */
  private static final class Block extends Structure
  {
    final voPoint[] points;

    Block(final int count)
    {
      points = new voPoint[count];
      // Each point is embedded in the block in index order, so point i follows point i-1.
      for (int i = 0; i < count; ++i)
        points[i] = inner(new voPoint());
    }
  }
}
