/*
 * Holds a segment as its two end points in public floats; equality compares all four by
 * Float.compare, so the segment from A to B differs from the one from B to A.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * A line segment from (x1, y1) to (x2, y2).
 */
public final class LineSegment
{
  public float x1;
  public float y1;
  public float x2;
  public float y2;

  public LineSegment(final float x1, final float y1, final float x2, final float y2)
  {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof LineSegment))
      return false;
    final LineSegment o = (LineSegment) other;
    return Float.compare(x1, o.x1) == 0 && Float.compare(y1, o.y1) == 0
        && Float.compare(x2, o.x2) == 0 && Float.compare(y2, o.y2) == 0;
  }

  @Override
  public int hashCode()
  {
    // Objects.hash boxes each float, which agrees with the Float.compare equality used by equals.
    return Objects.hash(x1, y1, x2, y2);
  }

  @Override
  public String toString()
  {
    return "LineSegment(" + x1 + ", " + y1 + ", " + x2 + ", " + y2 + ")";
  }
}
