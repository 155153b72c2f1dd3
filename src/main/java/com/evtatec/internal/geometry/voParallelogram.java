package com.evtatec.internal.geometry;

import com.evtatec.geometry.Parallelogram;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a parallelogram: the origin x, y, then the side vectors ux, uy and vx, vy.
 */
public final class voParallelogram extends Structure
{
  /**
   * Declared in native order; toParallelogram and the copy constructor use this same order.
   */
  public final Float32 x = new Float32(this);
  public final Float32 y = new Float32(this);
  public final Float32 ux = new Float32(this);
  public final Float32 uy = new Float32(this);
  public final Float32 vx = new Float32(this);
  public final Float32 vy = new Float32(this);

  public voParallelogram()
  {
  }

  /**
   * A copy of the parallelogram.
   */
  public voParallelogram(final Parallelogram parallelogram)
  {
    // A null parallelogram throws at this first read, before x is set.
    x.set(parallelogram.x);
    y.set(parallelogram.y);
    ux.set(parallelogram.ux);
    uy.set(parallelogram.uy);
    vx.set(parallelogram.vx);
    vy.set(parallelogram.vy);
  }

  public Parallelogram toParallelogram()
  {
    return new Parallelogram(x.get(), y.get(), ux.get(), uy.get(), vx.get(), vy.get());
  }
}
