/*
 * Constants naming the ink interfaces that are looked up on engine objects; the selection invoker
 * uses VO_ISelection.
 */
package com.evtatec.internal.ink;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Identifiers for the ink interfaces, from 700 up in declaration order.
 */
public final class VO_INK_I extends TypeSafeEnum
{
  private VO_INK_I()
  {
  }

  private VO_INK_I(final int value)
  {
    super(value);
  }

  /**
   * Only this constant gets an explicit value, so inserting a constant before another shifts every
   * value after it.
   */
  public static final VO_INK_I VO_ISelection = new VO_INK_I(700);

  public static final VO_INK_I VO_ISelectionChangeListener = new VO_INK_I();

  public static final VO_INK_I VO_IInkStrokeSet = new VO_INK_I();

  public static final VO_INK_I VO_IInkSelection = new VO_INK_I();

  public static final VO_INK_I VO_IGlyph = new VO_INK_I();

  public static final VO_INK_I VO_IPrimitive = new VO_INK_I();

  private static final long serialVersionUID = 1L;
}
