package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * A selection of ink, such as the ink part of a page selection.
 */
public final class InkSelection extends EngineObject
{
  InkSelection(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    // A null engine or a zero reference throws from the superclass.
    super(engine, nativeReference);
  }
}
