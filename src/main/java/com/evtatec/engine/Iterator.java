/*
 * Wraps a native iterator whose functions are reached by slot: isAtEnd and next both go through
 * invoke, which looks up the iterator interface on every call and passes the engine and this
 * object as the parameter list. A failing result is handed to Library.getError with the engine
 * reference.
 */
package com.evtatec.engine;

import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.VO_ENGINE_I;

/**
 * An iterator over native objects: read at its position, then advanced by next().
 */
public class Iterator extends EngineObject
{
  private static final int IFACE = VO_ENGINE_I.VO_IIterator.getValue();

  /**
   * Function slots of the iterator interface, passed to invokeIntInterfaceFunction.
   */
  private static final int IS_AT_END = 0;
  private static final int NEXT = 1;

  protected Iterator(final Engine engine, final long nativeReference)
      throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeReference);
  }

  /**
   * Whether the iterator is past its last element.
   */
  public final boolean isAtEnd()
  {
    final int result = invoke(IS_AT_END);
    // -1 marks a failed call; otherwise 1 means past the end and any other value, such as 0, means
    // not.
    if (result == -1)
      Library.getError(getEngine().getNativeReference());
    return result == 1;
  }

  /**
   * Moves to the next element.
   */
  public final void next()
  {
    if (invoke(NEXT) == 0)
      Library.getError(getEngine().getNativeReference());
  }

  private int invoke(final int function)
  {
    final long engine = getEngine().getNativeReference();
    final long target = getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    return Library.invokeIntInterfaceFunction(engine, iface, function, parameters);
  }

  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
}
