package com.evtatec.internal.engine;

import com.evtatec.engine.UserObject;

/**
 * Calls the native user object interface: hands the engine the function table of an interface
 * that a Java object implements.
 */
public final class IUserObjectInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IUserObject.getValue();

  /**
   * The function's slot in the native interface table.
   */
  private static final int REGISTER_INTERFACE = 0;

  private IUserObjectInvoker()
  {
  }

  /**
   * The functions lie in one native array, in the interface's slot order.
   */
  public static void registerInterface(final UserObject target, final int iface,
                                       final OpaquePointer[] functions)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    // Throws the engine's exception instead of returning 0.
    final long userObjectInterface = Library.getInterface(engine, reference, IFACE);

    final RegisterInterfaceParameters parameters = new RegisterInterfaceParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.iface.set(iface);
    // Stores the address of the first element. That is the address of the whole array only when
    // the array comes from OpaquePointer.newArray. An empty array throws
    // ArrayIndexOutOfBoundsException here.
    parameters.functions.set(functions[0]);
    parameters.functionCount.set(functions.length);

    if (!Library.invokeBooleanInterfaceFunction(engine, userObjectInterface, REGISTER_INTERFACE,
                                                parameters))
      Library.getError(engine);
  }

  /**
   * Field order is the argument order the native function reads, one 8-byte slot each: engine 0,
   * target 8, iface 16, functions 24, count 32.
   */
  private static final class RegisterInterfaceParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 iface = new Int32(this);
    final Pointer functions = new Pointer(this);
    final Int32 functionCount = new Int32(this);
  }
}
