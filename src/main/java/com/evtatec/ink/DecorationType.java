package com.evtatec.ink;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * The decoration drawn at an end of a typeset primitive. Codes follow declaration order, from 0.
 */
public final class DecorationType extends TypeSafeEnum
{
  /**
   * A plain end.
   */
  public static final DecorationType NONE = new DecorationType();

  /**
   * An arrow head.
   */
  public static final DecorationType ARROW_HEAD = new DecorationType();

  /**
   * Private, so NONE and ARROW_HEAD are the only instances, with codes 0 and 1.
   */
  private DecorationType()
  {
  }

  private static final long serialVersionUID = 1L;
}
