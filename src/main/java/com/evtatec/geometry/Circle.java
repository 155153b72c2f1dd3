/*
 * Holds a circle as plain public floats with value equality: two circles are equal when
 * Float.compare finds x, y and r the same, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * A circle: its center and its radius.
 */
public final class Circle
{
  public float x;
  public float y;
  public float r;

  public Circle(final float x, final float y, final float r)
  {
    this.x = x;
    this.y = y;
    this.r = r;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Circle))
      return false;
    final Circle o = (Circle) other;
    return Float.compare(x, o.x) == 0 && Float.compare(y, o.y) == 0
        && Float.compare(r, o.r) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x, y, r);
  }

  @Override
  public String toString()
  {
    return "Circle(" + x + ", " + y + ", " + r + ")";
  }
}
