package com.evtatec.engine;

/**
 * The undo and redo history of a versionable object.
 */
public final class HistoryManager extends EngineObject
{
  /**
   * Package-private; a null engine or a zero reference throws from the superclass.
   */
  HistoryManager(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }
}
