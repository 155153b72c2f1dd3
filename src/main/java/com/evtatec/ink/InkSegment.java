package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * A part of the ink: the pieces of strokes that make up one object, such as a typeset item.
 */
public final class InkSegment extends EngineObject
{
  InkSegment(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    // A null engine or a zero reference throws from the superclass.
    super(engine, nativeReference);
  }
}
