package com.evtatec.internal.engine;

import standin.NativeEngine;

/**
 * The calls into the native engine. A failed call records an error code on its engine, which
 * getError turns into the exception of that code.
 */
public final class Library
{
  private Library()
  {
  }

  public static long createEngine()
  {
    return NativeEngine.createEngine();
  }

  /**
   * A native block of the given size, all 0.
   */
  static long allocate(final long size)
  {
    // A size of 0 becomes 1, so every block has a real address.
    return NativeEngine.allocate(Math.max(size, 1L));
  }

  public static long createObject(final long engine, final int type)
  {
    // Pointer.NULL passes address 0, meaning no initializer.
    return createObject(engine, type, Pointer.NULL);
  }

  public static long createObject(final long engine, final int type, final Pointer initializer)
  {
    final long object = NativeEngine.createObject(engine, type, initializer.getAddress());
    // 0 means nothing was created, and getError then always throws.
    if (object == 0L)
      getError(engine);
    return object;
  }

  /**
   * Gives the native reference back to the engine.
   */
  public static void release(final long engine, final long object)
  {
    NativeEngine.release(engine, object);
  }

  public static int getType(final long engine, final long object)
  {
    final int type = NativeEngine.getType(engine, object);
    // -1 is the failure value. Any other value is a type.
    if (type == -1)
      getError(engine);
    return type;
  }

  /**
   * Whether objects of the type are also of the base type.
   */
  public static boolean isCompatible(final long engine, final long type, final int baseType)
  {
    return NativeEngine.isCompatible(engine, (int) type, baseType);
  }

  public static long getInterface(final long engine, final long object, final int iface)
  {
    // 0 is never returned; getError throws instead.
    final long result = NativeEngine.getInterface(engine, object, iface);
    if (result == 0L)
      getError(engine);
    return result;
  }

  public static boolean invokeBooleanInterfaceFunction(final long engine, final long iface,
                                                       final int function,
                                                       final ParameterList parameters)
  {
    // Any nonzero result counts as true.
    return NativeEngine.invoke(engine, iface, function, parameters.getAddress()) != 0L;
  }

  public static int invokeIntInterfaceFunction(final long engine, final long iface,
                                               final int function,
                                               final ParameterList parameters)
  {
    // Only the low 32 bits of the result are kept.
    return (int) NativeEngine.invoke(engine, iface, function, parameters.getAddress());
  }

  public static long invokeLongInterfaceFunction(final long engine, final long iface,
                                                 final int function,
                                                 final ParameterList parameters)
  {
    return NativeEngine.invoke(engine, iface, function, parameters.getAddress());
  }

  public static float invokeFloatInterfaceFunction(final long engine, final long iface,
                                                   final int function,
                                                   final ParameterList parameters)
  {
    // The low 32 bits are the float's bit pattern, not its value: 0x3F800000 gives 1.0f.
    return Float.intBitsToFloat(
        (int) NativeEngine.invoke(engine, iface, function, parameters.getAddress()));
  }

  public static long invokePointerInterfaceFunction(final long engine, final long iface,
                                                    final int function,
                                                    final ParameterList parameters)
  {
    return NativeEngine.invoke(engine, iface, function, parameters.getAddress());
  }

  public static void getProperty(final long engine, final long object, final int property,
                                 final Pointer value)
  {
    if (!NativeEngine.getProperty(engine, object, property, value.getAddress()))
      getError(engine);
  }

  public static void setProperty(final long engine, final long object, final int property,
                                 final Pointer value)
  {
    if (!NativeEngine.setProperty(engine, object, property, value.getAddress()))
      getError(engine);
  }

  /**
   * Throws the exception of the engine's last error, after a call that failed.
   */
  public static void getError(final long engine)
  {
    // Always throws, so a caller can place it after a failed call with nothing after it.
    getError(engine, true);
  }

  /**
   * Throws the exception of the engine's last error. Where the call's result may also be a plain
   * answer (mandatory false), no error recorded means no failure.
   */
  public static void getError(final long engine, final boolean mandatory)
  {
    final int code = NativeEngine.getError(engine);
    // The engine's own code takes precedence over the generic failure below.
    if (code != 0)
      throw ExceptionFactory.create(code);
    // With mandatory true, getError never returns normally.
    if (mandatory)
      throw new IllegalStateException("the engine call failed without an error code");
  }

  /**
   * Reads the NUL-terminated UTF-8 string at the address.
   */
  public static String voNewStringUTF(final long address)
  {
    return NativeEngine.cstr(address);
  }
}
