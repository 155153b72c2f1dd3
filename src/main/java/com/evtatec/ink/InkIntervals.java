package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * A set of ink intervals, handed to the engine as a whole.
 */
public final class InkIntervals extends EngineObject
{
  InkIntervals(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    // A null engine or a zero reference throws from the superclass.
    super(engine, nativeReference);
  }
}
