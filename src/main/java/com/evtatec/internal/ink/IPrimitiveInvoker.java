/*
 * Wraps the native primitive interface. getData has the engine fill a caller-supplied geometry
 * structure and passes the structure's byte size with it; the decoration and tangent getters share
 * two helpers that differ only by return type and are given the function index. The helpers get
 * the interface and parameter list from getInterface and defaultParameters rather than building
 * them inline, and report failures, -1 or NaN, to Library.getError.
 */
package com.evtatec.internal.ink;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.Structure;

/**
 * Calls the native primitive interface of a typeset item (a line or an arc): its geometry and
 * the decoration and tangent at each end.
 */
public final class IPrimitiveInvoker
{
  /**
   * Identifier that Library.getInterface uses for the primitive interface.
   */
  private static final int IFACE = VO_INK_I.VO_IPrimitive.getValue();

  private static final int GET_DATA = 0;
  private static final int GET_FIRST_DECORATION = 1;
  private static final int GET_FIRST_TANGENT_ANGLE = 2;
  private static final int GET_LAST_DECORATION = 3;
  private static final int GET_LAST_TANGENT_ANGLE = 4;

  /**
   * Has the engine write the geometry into data, a voLineSegment, voCenterEllipticArc or
   * voEndpointEllipticArc; its size tells the engine which one. The native function
   * returns false on failure.
   */
  public final void getData(final EngineObject target, final Structure data)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final GetDataParameters parameters = new GetDataParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.data.set(data /* out */);
    // data is written in place, so the caller reads the result from the same structure, for
    // example with voLineSegment.copyTo.
    parameters.sizeOfData.set(data.getSize());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, parameters))
      Library.getError(engine);
  }

  /**
   * A DecorationType value; -1 reports a failure.
   */
  public final int getFirstDecoration(final EngineObject target)
  {
    return getDecoration(target, GET_FIRST_DECORATION);
  }

  /**
   * In radians; NaN reports a failure.
   */
  public final float getFirstTangentAngle(final EngineObject target)
  {
    return getTangentAngle(target, GET_FIRST_TANGENT_ANGLE);
  }

  /**
   * Same -1 failure convention as getFirstDecoration, through getDecoration.
   */
  public final int getLastDecoration(final EngineObject target)
  {
    return getDecoration(target, GET_LAST_DECORATION);
  }

  /**
   * Same NaN failure convention as getFirstTangentAngle, through getTangentAngle.
   */
  public final float getLastTangentAngle(final EngineObject target)
  {
    return getTangentAngle(target, GET_LAST_TANGENT_ANGLE);
  }

  private static int getDecoration(final EngineObject target, final int function)
  {
    final long engine = target.getEngine().getNativeReference();
    // getInterface and defaultParameters each read the target's references again; the engine
    // reference passed to getError is the one read on the line above.
    final int result = Library.invokeIntInterfaceFunction(engine, getInterface(target), function,
                                                          defaultParameters(target));
    if (result == -1)
      Library.getError(engine);
    return result;
  }

  private static float getTangentAngle(final EngineObject target, final int function)
  {
    final long engine = target.getEngine().getNativeReference();
    final float result = Library.invokeFloatInterfaceFunction(engine, getInterface(target),
                                                              function, defaultParameters(target));
    // NaN never compares equal to itself, so isNaN is needed; any other value, infinities
    // included, is returned as is.
    if (Float.isNaN(result))
      Library.getError(engine);
    return result;
  }

  private static long getInterface(final EngineObject target)
  {
    // Looks the interface up anew on every call; nothing is cached.
    return Library.getInterface(target.getEngine().getNativeReference(),
                                target.getNativeReference(), IFACE);
  }

  private static DefaultParameters defaultParameters(final EngineObject target)
  {
    // A fresh list per call, holding only the engine and target references.
    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(target.getEngine().getNativeReference());
    parameters.target.set(target.getNativeReference());
    return parameters;
  }

  /**
   * Fields are created in declaration order, which matches the native argument order.
   */
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * The size in bytes of data, as in ITypesetItemInvoker's SET_PRIMITIVE_DATA.
   */
  private static final class GetDataParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer data = new Pointer(this);
    /**
     * The size goes as a 32-bit int after the data pointer.
     */
    final Int32 sizeOfData = new Int32(this);
  }
}
