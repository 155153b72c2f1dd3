package com.evtatec.internal.engine;

import standin.NativeEngine;

/**
 * A Java function that the engine calls by its address. The engine writes the arguments into the
 * call interface's frame, and reads the return value from its first slot.
 */
public abstract class NativeCallback
{
  private long address;

  protected abstract NativeFunctionCallInterface getCallInterface();

  protected abstract void invoke();

  /**
   * Makes the function reachable at its address until destroy().
   */
  public final void initialize()
  {
    address = NativeEngine.newFunction(this::call);
  }

  public final long getAddress()
  {
    return address;
  }

  public final void destroy()
  {
    // Repeated calls do nothing. Afterwards getAddress returns 0.
    if (address != 0L)
    {
      NativeEngine.deleteFunction(address);
      address = 0L;
    }
  }

  /**
   * Synchronized because the single call interface is remapped onto each call's frame. Concurrent
   * calls would otherwise read each other's arguments.
   */
  private synchronized void call(final long frame)
  {
    getCallInterface().mapAddress(frame);
    invoke();
  }
}
