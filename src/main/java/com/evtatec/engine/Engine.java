package com.evtatec.engine;

import com.evtatec.internal.engine.Library;

/**
 * The native engine that creates and owns every engine object.
 */
public final class Engine
{
  /**
   * The handle from Library.createEngine, passed as the engine argument to every Library call.
   */
  private final long nativeReference;

  private Engine(final long nativeReference)
  {
    this.nativeReference = nativeReference;
  }

  /**
   * Creates a new engine.
   */
  public static Engine create()
  {
    return new Engine(Library.createEngine());
  }

  public long getNativeReference()
  {
    return nativeReference;
  }
}
