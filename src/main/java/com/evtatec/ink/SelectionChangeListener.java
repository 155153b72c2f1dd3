package com.evtatec.ink;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.UserObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.IUserObjectInvoker;
import com.evtatec.internal.engine.NativeCallback;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.OpaquePointer;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.ink.VO_INK_I;

/**
 * Base class for being told that a selection changed; subclasses override the hook, which does
 * nothing by default. Add it to a selection with ISelection.addChangeListener.
 */
public class SelectionChangeListener extends UserObject
{
  /**
   * Called after the selection changed. The selection wrapper is disposed when the hook returns,
   * so the hook must not keep it.
   */
  protected void onSelectionChanged(final ISelection selection)
  {
  }

  protected SelectionChangeListener(final Engine engine) throws NullPointerException
  {
    super(engine);

    // The user object must exist before its interface is registered.
    init();

    // The callback holds this listener, so a native call on slot 0 reaches onSelectionChanged.
    changedCallback = new ChangedCallback(this);
    changedCallback.initialize();

    // One slot: 0 = the selection changed.
    interfaceFunctions = OpaquePointer.newArray(1);
    // Slot 0 must hold the callback's address before the table is registered.
    interfaceFunctions[0].set(changedCallback.getAddress());

    // Registered only after the user object exists and the table is filled.
    IUserObjectInvoker.registerInterface(this, VO_INK_I.VO_ISelectionChangeListener.getValue(),
                                         interfaceFunctions);
  }

  @Override
  protected void finalize()
  {
    // The native user object is released first, and the callback it points to is destroyed after
    // it.
    super.finalize();
    changedCallback.destroy();
  }

  /**
   * Kept in fields so they stay reachable as long as the listener does.
   */
  private final ChangedCallback changedCallback;

  private final OpaquePointer[] interfaceFunctions;

  private static final class ChangedCallback extends NativeCallback
  {
    private final SelectionChangeListener target;
    private final CallInterface callInterface = new CallInterface();

    ChangedCallback(final SelectionChangeListener target)
    {
      this.target = target;
    }

    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return callInterface;
    }

    @Override
    protected void invoke()
    {
      // The engine and listener arguments are read but not used; the listener comes from the
      // target field.
      callInterface.engine.get();
      callInterface.target.get();
      final long selection = callInterface.selection.get();

      // The wrapper class comes from the selection's native type.
      final EngineObject object = EngineObjectFactory.create(target.getEngine(), selection);
      try
      {
        // Throws ClassCastException if the wrapper does not implement ISelection; the wrapper is
        // still disposed in finally.
        target.onSelectionChanged((ISelection) object);
      }
      finally
      {
        object.dispose();
      }

      // Runs only if the hook returns normally; an exception from the hook skips it.
      callInterface.retval.set();
    }

    /**
     * engine, the listener, the selection that changed.
     */
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
      final ParameterList.OpaquePointer selection = new ParameterList.OpaquePointer(this);
    }
  }
}
