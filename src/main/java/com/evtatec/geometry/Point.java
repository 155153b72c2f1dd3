/*
 * Holds a point as two public floats with value equality: Float.compare makes NaN equal to NaN and
 * keeps 0.0 apart from -0.0, and hashCode agrees with it.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * A point of the plane.
 */
public final class Point
{
  public float x;
  public float y;

  public Point(final float x, final float y)
  {
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Point))
      return false;
    final Point o = (Point) other;
    return Float.compare(x, o.x) == 0 && Float.compare(y, o.y) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x, y);
  }

  @Override
  public String toString()
  {
    return "Point(" + x + ", " + y + ")";
  }
}
