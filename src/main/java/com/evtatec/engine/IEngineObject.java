package com.evtatec.engine;

/**
 * An object that wraps a native engine object.
 */
public interface IEngineObject
{
  Engine getEngine();

  /**
   * EngineObject throws IllegalStateException here once the object is disposed.
   */
  long getNativeReference();
}
