package com.evtatec.internal.engine;

/**
 * The frame of a call from the engine into Java: slot 0 holds the return value, the parameters
 * follow it.
 */
public abstract class NativeFunctionCallInterface extends ParameterList
{
  /**
   * The return slot of a function that returns nothing.
   */
  public static class Void extends ParameterList.OpaquePointer
  {
    /**
     * Still takes slot 0, so the parameters after it start at slot 1.
     */
    public Void(final NativeFunctionCallInterface owner)
    {
      super(owner);
    }

    /**
     * A void function leaves the return slot unwritten.
     */
    public void set()
    {
    }
  }
}
