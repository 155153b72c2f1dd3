package com.evtatec.configurationmanager;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * Configures the recognition of one content field, when a content processor asks for it.
 */
public final class Configurer extends EngineObject
{
  /**
   * Package-private; the engine must not be null, and the native reference must not be zero.
   */
  Configurer(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }
}
