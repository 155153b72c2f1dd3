package com.evtatec.internal.geometry;

import com.evtatec.geometry.Circle;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a circle: x, y, r.
 */
public final class voCircle extends Structure
{
  public final Float32 x = new Float32(this);
  public final Float32 y = new Float32(this);
  public final Float32 r = new Float32(this);

  public voCircle()
  {
  }

  /**
   * A copy of the circle.
   */
  public voCircle(final Circle circle)
  {
    // A null circle throws at this first read, before x, y or r is set.
    x.set(circle.x);
    y.set(circle.y);
    r.set(circle.r);
  }
}
