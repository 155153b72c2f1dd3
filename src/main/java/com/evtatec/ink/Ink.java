package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * Digital ink: the strokes of a page, as the engine holds them.
 */
public final class Ink extends EngineObject
{
  Ink(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    // A null engine or a zero reference throws from the superclass.
    super(engine, nativeReference);
  }
}
