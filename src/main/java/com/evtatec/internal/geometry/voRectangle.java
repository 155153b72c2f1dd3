/*
 * Moves a rectangle between a Rectangle value and four native floats, in x, y, width, height
 * order, in both directions.
 */
package com.evtatec.internal.geometry;

import com.evtatec.geometry.Rectangle;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a rectangle: x, y, width, height.
 */
public final class voRectangle extends Structure
{
  public final Float32 x = new Float32(this);
  public final Float32 y = new Float32(this);
  public final Float32 width = new Float32(this);
  public final Float32 height = new Float32(this);

  public Rectangle toRectangle()
  {
    return new Rectangle(x.get(), y.get(), width.get(), height.get());
  }

  /**
   * @throws NullPointerException if rectangle is null.
   */
  public void copyFrom(final Rectangle rectangle)
  {
    // The check runs before any field is written, so a null argument leaves the native fields
    // unchanged.
    if (rectangle == null)
      throw new NullPointerException("invalid rectangle: null is not allowed");
    x.set(rectangle.x);
    y.set(rectangle.y);
    width.set(rectangle.width);
    height.set(rectangle.height);
  }
}
