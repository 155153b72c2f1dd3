package com.evtatec.configurationmanager;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * The configurations that a content processor draws on.
 */
public final class ConfigurationManager extends EngineObject
{
  /**
   * Package-private, so only code in this package creates it; a zero reference throws
   * IllegalArgumentException.
   */
  ConfigurationManager(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }
}
