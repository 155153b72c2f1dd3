/*
 * Holds a rectangle as a corner plus a size in public floats, with value equality field by field
 * by Float.compare.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * An axis-aligned rectangle: its top-left corner, its width and its height.
 */
public final class Rectangle
{
  public float x;
  public float y;
  public float width;
  public float height;

  /**
   * Nothing rejects a negative width or height; the opposite corner is (x + width, y + height), so
   * (1, 2, 3, 4) reaches (4, 6).
   */
  public Rectangle(final float x, final float y, final float width, final float height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Rectangle))
      return false;
    final Rectangle o = (Rectangle) other;
    return Float.compare(x, o.x) == 0 && Float.compare(y, o.y) == 0
        && Float.compare(width, o.width) == 0 && Float.compare(height, o.height) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x, y, width, height);
  }

  @Override
  public String toString()
  {
    return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")";
  }
}
