package com.evtatec.json;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * A JSON value held by the engine, such as a document's metadata.
 */
public final class Json extends EngineObject
{
  /**
   * Package-private, so only code in this package wraps a native reference as Json. Null and
   * argument checks are left to the superclass.
   */
  Json(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }
}
