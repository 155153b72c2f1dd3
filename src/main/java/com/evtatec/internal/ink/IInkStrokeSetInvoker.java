/*
 * Wraps the native stroke set interface: a count and indexed access, each reading the engine and
 * target references, looking up the interface, invoking one function by index and passing failures
 * to Library.getError.
 */
package com.evtatec.internal.ink;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

/**
 * Calls the native ink stroke set interface: the count of strokes and each stroke.
 */
public final class IInkStrokeSetInvoker
{
  /**
   * Identifier that Library.getInterface uses to fetch the stroke set interface.
   */
  private static final int IFACE = VO_INK_I.VO_IInkStrokeSet.getValue();

  private static final int GET_STROKE_COUNT = 0;
  private static final int GET_STROKE_AT = 1;

  static
  {
    // Class initialization runs ServiceInitializer once, before the first call into this class.
    ServiceInitializer.initialize();
  }

  /**
   * A negative count reports a failure.
   */
  public final int getStrokeCount(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    // A count of 0 is a valid empty set and is not treated as a failure.
    final int count =
        Library.invokeIntInterfaceFunction(engine, iface, GET_STROKE_COUNT, parameters);
    if (count < 0)
      Library.getError(engine);
    return count;
  }

  /**
   * The native reference of the stroke at the index; 0 reports a failure.
   */
  public final long getStrokeAt(final EngineObject target, final int index)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final GetStrokeAtParameters parameters = new GetStrokeAtParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The index is passed as given; no range check against getStrokeCount happens here.
    parameters.index.set(index);

    // A pointer-sized result holding the native reference of the stroke.
    final long result =
        Library.invokePointerInterfaceFunction(engine, iface, GET_STROKE_AT, parameters);
    if (result == 0L)
      Library.getError(engine);
    return result;
  }

  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * The index follows the two references as a 32-bit argument.
   */
  private static final class GetStrokeAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 index = new Int32(this);
  }
}
