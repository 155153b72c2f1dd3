/*
 * Bridges a native completion callback for an asynchronous document command to an
 * IAsyncCommandHandler. When native code calls back, invoke reads the parameters from
 * CallInterface and turns the command code into an AsyncCommand. It then wraps the result handle
 * in an engine object whose class depends on the command, hands that object to the handler and
 * disposes it. Every wrapper is created against the Engine passed at construction.
 */
package com.evtatec.internal.document;

import com.evtatec.document.AsyncCommand;
import com.evtatec.document.Content;
import com.evtatec.document.IAsyncCommandHandler;
import com.evtatec.document.Layout;
import com.evtatec.document.Page;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.ink.Ink;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.NativeCallback;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.json.Json;

public class voDocumentAsyncCommandCompletionCallback extends NativeCallback
{

  private final Engine engine;
  private final IAsyncCommandHandler target;
  private final CallInterface callInterface;

  public voDocumentAsyncCommandCompletionCallback(IAsyncCommandHandler target, Engine engine)
  {
    this.target = target;
    this.engine = engine;
    callInterface = new CallInterface();
  }

  public IAsyncCommandHandler getTarget()
  {
    return target;
  }

  @Override
  protected NativeFunctionCallInterface getCallInterface()
  {
    return callInterface;
  }

  @Override
  protected void invoke()
  {
    final EngineObject retval;

    callInterface.engine.get();
    final int cmd = callInterface.cmd.get();
    // Only a byte equal to 1 means success; 0, 2 or any other value reads as false.
    final boolean success = callInterface.success.get() == 1;
    final long result = callInterface.result.get();
    callInterface.userParam.get();

    // valueOf returns an array here, and only its first entry is used.
    final AsyncCommand command = AsyncCommand.valueOf(AsyncCommand.class, cmd)[0];

    // A zero result handle yields null in every branch. Otherwise GET_METADATA, GET_INK,
    // GET_LAYOUT, GET_CONTENT and IMPORT_PAGE get Json, Ink, Layout, Content and Page wrappers,
    // and any other command goes through the untyped factory.
    if (command == AsyncCommand.GET_METADATA)
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, Json.class, result);
    }
    else if (command == AsyncCommand.GET_INK)
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, Ink.class, result);
    }
    else if (command == AsyncCommand.GET_LAYOUT)
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, Layout.class, result);
    }
    else if (command == AsyncCommand.GET_CONTENT)
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, Content.class, result);
    }
    else if (command == AsyncCommand.IMPORT_PAGE)
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, Page.class, result);
    }
    else
    {
      retval = result == 0 ? null : EngineObjectFactory.create(engine, result);
    }

    target.onCompletion(command, success, retval);
    // The wrapper is disposed as soon as onCompletion returns, so it is only usable inside that
    // call.
    if (retval != null)
    {
      retval.dispose();
    }

    callInterface.retval.set();
  }

  /**
   * Parameter fields are initialised, and so registered, in the order written: engine, cmd,
   * success, result, userParam.
   */
  private static final class CallInterface extends NativeFunctionCallInterface
  {
    Void retval = new Void(this);

    // Parameters
    ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    ParameterList.Int32 cmd = new ParameterList.Int32(this);
    ParameterList.UInt8 success = new ParameterList.UInt8(this);
    ParameterList.OpaquePointer result = new ParameterList.OpaquePointer(this);
    ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
  }

}
