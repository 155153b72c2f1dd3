/*
 * Wraps one native stroke; only this package constructs it, and a null engine or zero reference is
 * rejected.
 */
package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * One stroke of ink.
 */
public final class InkStroke extends EngineObject
{
  InkStroke(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }
}
