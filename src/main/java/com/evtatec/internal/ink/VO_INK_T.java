/*
 * Constants naming the ink object types; ServiceInitializer maps three of them to Java classes.
 */
package com.evtatec.internal.ink;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Identifiers for the ink object types, from 600 up in declaration order.
 */
public final class VO_INK_T extends TypeSafeEnum
{
  private VO_INK_T()
  {
  }

  private VO_INK_T(final int value)
  {
    super(value);
  }

  /**
   * Only VO_Ink takes an explicit value, so the order of the later constants sets their values.
   */
  public static final VO_INK_T VO_Ink = new VO_INK_T(600);

  public static final VO_INK_T VO_InkStroke = new VO_INK_T();

  public static final VO_INK_T VO_InkSegment = new VO_INK_T();

  public static final VO_INK_T VO_InkSelection = new VO_INK_T();

  private static final long serialVersionUID = 1L;
}
