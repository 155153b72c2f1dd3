package com.evtatec.internal.geometry;

import com.evtatec.geometry.Transform;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of an affine transform: xx, yx, tx, xy, yy, ty.
 */
public final class voTransform extends Structure
{
  /**
   * toTransform and the copy constructor use this same order; moving a field shifts the native
   * layout.
   */
  public final Float32 xx = new Float32(this);
  public final Float32 yx = new Float32(this);
  public final Float32 tx = new Float32(this);
  public final Float32 xy = new Float32(this);
  public final Float32 yy = new Float32(this);
  public final Float32 ty = new Float32(this);

  public voTransform()
  {
  }

  /**
   * A copy of the transform.
   *
   * @throws NullPointerException if transform is null.
   */
  public voTransform(final Transform transform)
  {
    // Checked before any write, so a null leaves every field as it was.
    if (transform == null)
      throw new NullPointerException("invalid transform: null is not allowed");
    xx.set(transform.xx);
    yx.set(transform.yx);
    tx.set(transform.tx);
    xy.set(transform.xy);
    yy.set(transform.yy);
    ty.set(transform.ty);
  }

  public Transform toTransform()
  {
    return new Transform(xx.get(), yx.get(), tx.get(), xy.get(), yy.get(), ty.get());
  }
}
