package com.evtatec.internal.engine;

/**
 * Identifiers for the engine interfaces, from 100 up in declaration order.
 */
public final class VO_ENGINE_I extends TypeSafeEnum
{
  private VO_ENGINE_I()
  {
  }

  private VO_ENGINE_I(final int value)
  {
    super(value);
  }

  /**
   * The explicit 100 restarts the count, so VO_IIterator is 101 and VO_IVersionable is 102.
   */
  public static final VO_ENGINE_I VO_IUserObject = new VO_ENGINE_I(100);

  public static final VO_ENGINE_I VO_IIterator = new VO_ENGINE_I();

  public static final VO_ENGINE_I VO_IVersionable = new VO_ENGINE_I();

  private static final long serialVersionUID = 1L;
}
