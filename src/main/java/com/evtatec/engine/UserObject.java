package com.evtatec.engine;

import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.VO_ENGINE_T;

/**
 * A Java object that the engine calls through the interfaces it registers.
 */
public class UserObject extends EngineObject
{
  protected UserObject(final Engine engine) throws NullPointerException
  {
    super(engine);
  }

  /**
   * Creates the native user object; called by the constructor of each subclass.
   */
  protected final void init()
  {
    // Until this runs, the reference stays 0 and getNativeReference throws.
    setNativeReference(Library.createObject(getEngine().getNativeReference(),
                                            VO_ENGINE_T.VO_UserObject.getValue()));
  }

  @Override
  protected void finalize()
  {
    // Releases the native object when the wrapper is collected; after an explicit dispose this
    // does nothing.
    dispose();
  }
}
