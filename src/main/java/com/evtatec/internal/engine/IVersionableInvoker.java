/*
 * Calls the three functions of the native versionable interface on an engine object. Each call
 * resolves the interface for the target afresh, which throws if the object lacks it. It then fills
 * a two-slot parameter list with the engine and target references and invokes the function by its
 * slot index.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.EngineObject;

/**
 * Calls the native versionable interface: its history manager, lock and unlock.
 */
public final class IVersionableInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IVersionable.getValue();

  /**
   * Slot indices in the interface's native function table, so their order must match it.
   */
  private static final int GET_HISTORY_MANAGER = 0;
  private static final int LOCK = 1;
  private static final int UNLOCK = 2;

  /**
   * The native history manager reference, 0 where there is none.
   */
  public final long getHistoryManager(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    final long result =
        Library.invokePointerInterfaceFunction(engine, iface, GET_HISTORY_MANAGER, parameters);
    // A 0 may simply mean no history manager, so getError throws only if the engine recorded a
    // code; otherwise 0 is returned.
    if (result == 0L)
      Library.getError(engine, false);
    return result;
  }

  public final void lock(final EngineObject target)
  {
    invoke(target, LOCK);
  }

  public final void unlock(final EngineObject target)
  {
    invoke(target, UNLOCK);
  }

  private void invoke(final EngineObject target, final int function)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    // A false result is always a failure, so getError(engine) throws with the recorded code or an
    // IllegalStateException.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);
  }

  /**
   * Each field takes an 8-byte slot: engine at offset 0, target at offset 8.
   */
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
}
