package com.evtatec.internal.ink;

import com.evtatec.internal.engine.Structure;

/**
 * Native layout of an ink interval: its from bound, then its to bound.
 */
public final class voInkInterval extends Structure
{
  /**
   * inner() embeds each bound in place, so all three fields of from come before those of to.
   */
  public final Bound from = inner(new Bound());
  public final Bound to = inner(new Bound());

  /**
   * One bound: the stroke index, the point index, and whether the point is included (1) or not
   * (0), in one byte.
   */
  public static final class Bound extends Structure
  {
    public final Int32 stroke = new Int32(this);
    public final Int32 point = new Int32(this);
    /**
     * Read as 1 or 0. Any other byte value is outside the rule.
     */
    public final UInt8 included = new UInt8(this);
  }
}
