/*
 * Native type codes for the engine's object types, keyed in EngineObjectFactory to choose wrapper
 * classes.
 */
package com.evtatec.internal.engine;

/**
 * Identifiers for the engine object types, from 1 up in declaration order.
 */
public final class VO_ENGINE_T extends TypeSafeEnum
{
  private VO_ENGINE_T()
  {
  }

  private VO_ENGINE_T(final int value)
  {
    super(value);
  }

  /**
   * The explicit 1 starts the count; the following constants take 2 through 6 in order, so
   * reordering them changes their codes.
   */
  public static final VO_ENGINE_T VO_Engine = new VO_ENGINE_T(1);

  public static final VO_ENGINE_T VO_EngineObject = new VO_ENGINE_T();

  public static final VO_ENGINE_T VO_UserObject = new VO_ENGINE_T();

  public static final VO_ENGINE_T VO_Iterator = new VO_ENGINE_T();

  public static final VO_ENGINE_T VO_HistoryManager = new VO_ENGINE_T();

  public static final VO_ENGINE_T VO_Json = new VO_ENGINE_T();

  private static final long serialVersionUID = 1L;
}
