package com.evtatec.engine;

import com.evtatec.internal.engine.Library;

/**
 * A Java wrapper around a native engine object, valid until it is disposed.
 */
public class EngineObject implements IEngineObject
{
  protected final Engine engine;
  /**
   * Zero means not set yet, or disposed; getNativeReference throws while it is zero.
   */
  private long nativeReference;

  /**
   * @throws NullPointerException     if engine is null.
   * @throws IllegalArgumentException if the reference is 0.
   */
  protected EngineObject(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    // Checks engine first, so a null engine throws NullPointerException before the reference is
    // checked.
    this(engine);
    if (nativeReference == 0L)
      throw new IllegalArgumentException("invalid native reference: 0");
    this.nativeReference = nativeReference;
  }

  /**
   * For an object whose native reference is set later, by setNativeReference.
   */
  protected EngineObject(final Engine engine) throws NullPointerException
  {
    if (engine == null)
      throw new NullPointerException("invalid engine: null is not allowed");
    this.engine = engine;
  }

  /**
   * Not checked against zero: UserObject.init sets the reference here after construction.
   */
  final void setNativeReference(final long nativeReference)
  {
    this.nativeReference = nativeReference;
  }

  public final Engine getEngine()
  {
    return engine;
  }

  /**
   * @throws IllegalStateException if this object was disposed.
   */
  public final long getNativeReference() throws IllegalStateException
  {
    if (nativeReference == 0L)
      throw new IllegalStateException("this engine object is not valid");
    return nativeReference;
  }

  /**
   * Gives the native reference back to the engine; the object is not valid afterwards.
   */
  public void dispose()
  {
    // The guard makes dispose safe to repeat: a second call releases nothing.
    if (nativeReference != 0L)
    {
      Library.release(engine.getNativeReference(), nativeReference);
      // Cleared after the release, so later getNativeReference calls throw IllegalStateException.
      nativeReference = 0L;
    }
  }
}
