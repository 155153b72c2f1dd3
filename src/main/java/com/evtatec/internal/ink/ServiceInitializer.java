package com.evtatec.internal.ink;

import com.evtatec.ink.InkSegment;
import com.evtatec.ink.InkSelection;
import com.evtatec.ink.InkStroke;
import com.evtatec.internal.engine.EngineObjectFactory;

/**
 * Registers the ink object types with EngineObjectFactory (Ink itself is registered there), so
 * that native references of those types are wrapped in their Java class. The ink invokers run it
 * when they load.
 */
public final class ServiceInitializer
{
  /**
   * Runs once, when the class first loads. Every type must be registered before an object of that
   * type is wrapped.
   */
  static
  {
    // These ids follow VO_INK_T declaration order: 601, 602 and 603.
    EngineObjectFactory.register(VO_INK_T.VO_InkStroke.getValue(), InkStroke.class);
    EngineObjectFactory.register(VO_INK_T.VO_InkSegment.getValue(), InkSegment.class);
    EngineObjectFactory.register(VO_INK_T.VO_InkSelection.getValue(), InkSelection.class);
  }

  /**
   * No instances; only the static registration is used.
   */
  private ServiceInitializer()
  {
  }

  /**
   * Does nothing but make sure the registration has run.
   */
  public static void initialize()
  {
  }
}
