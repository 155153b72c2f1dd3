/*
 * Drives a native content processor: registering and removing listeners, fetching its
 * configuration manager, processing a content field with an action, and invoking its sync and
 * cancel slots. Each method resolves the processor interface on the target, fills a small
 * ParameterList subclass, and calls one numbered slot. Boolean slots report failure as false,
 * which is passed to Library.getError(engine). getConfigurationManager is the only method that
 * turns a native reference into a Java object, which it does through EngineObjectFactory.
 */
package com.evtatec.internal.document;

import com.evtatec.configurationmanager.ConfigurationManager;
import com.evtatec.document.ContentField;
import com.evtatec.document.ContentProcessorAction;
import com.evtatec.engine.CanceledException;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.engine.LimitExceededException;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class IContentProcessorInvoker {
  private static final int IFACE = VO_DOCUMENT_I.VO_IContentProcessor.getValue();
  private static final int ADD_LISTENER = 0;
  private static final int REMOVE_LISTENER = 1;
  private static final int GET_CONFIGURATION_MANAGER = 2;
  private static final int PROCESS = 3;
  private static final int SYNC = 4;
  private static final int CANCEL = 5;

  // native bridge
  
  public final void addListener(EngineObject target, EngineObject listener) {
    // The listener's native reference is read before the interface lookup, so a null listener
    // throws NullPointerException before any native call.
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long listenerReference = listener.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final AddRemoveListenerParameters p = new AddRemoveListenerParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.listener.set(listenerReference);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_LISTENER, p))
      Library.getError(engine);
  }
  
  /**
   * Mirrors addListener with the same argument block; only the slot index differs.
   */
  public final void removeListener(EngineObject target, EngineObject listener) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long listenerReference = listener.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final AddRemoveListenerParameters p = new AddRemoveListenerParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.listener.set(listenerReference);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, REMOVE_LISTENER, p))
      Library.getError(engine);
  }
  
  /**
   * Returns the processor's configuration manager, or null when the native call yields no
   * reference.
   */
  public final ConfigurationManager getConfigurationManager(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException, LimitExceededException
  {
    final Engine engine_ = target.getEngine();
    final long engine = engine_.getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);

    final GetConfigurationManagerParameters p = new GetConfigurationManagerParameters();
    p.engine.set(engine);
    p.target.set(address);
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_CONFIGURATION_MANAGER, p);
    // Unlike the other methods, the error check here runs unconditionally, with false as a second
    // argument, before the zero test. A zero result is therefore not itself treated as an error.
    Library.getError(engine, false);
    if (ret == 0)
      return null;
    // Wraps the raw reference in a Java object whose concrete class is chosen from the type
    // reported by Library.getType. A ClassCastException follows if that object is not a
    // ConfigurationManager.
    return (ConfigurationManager)EngineObjectFactory.create(engine_, Library.getType(engine, ret), ret);
  }

  /**
   * Hands one field to the processor together with the requested action, whose numeric value is
   * sent as an Int32.
   */
  public final void process(EngineObject target, ContentField field, ContentProcessorAction action) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, CanceledException, IllegalArgumentException {
    // Only target is checked explicitly. A null field or action still fails with
    // NullPointerException at getNativeReference or getValue, before the native call.
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long fieldReference = field.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final ProcessParameters p = new ProcessParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.field.set(fieldReference);
    p.action.set(action.getValue());
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, PROCESS, p))
      Library.getError(engine);
  }

  /**
   * sync and cancel share SyncCancelParameters and differ only in slot index; each treats a false
   * result as failure.
   */
  public final void sync(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final SyncCancelParameters p = new SyncCancelParameters();
    p.engine.set(engine);
    p.target.set(address);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SYNC, p))
      Library.getError(engine);
  }

  public final void cancel(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final SyncCancelParameters p = new SyncCancelParameters();
    p.engine.set(engine);
    p.target.set(address);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, CANCEL, p))
      Library.getError(engine);
  }

  /**
   * Shared by ADD_LISTENER and REMOVE_LISTENER.
   */
  private static final class AddRemoveListenerParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer listener = new OpaquePointer(this);
  }
  
  private static final class GetConfigurationManagerParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
  
  private static final class ProcessParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer field = new OpaquePointer(this);
    /**
     * Holds the value of ContentProcessorAction.getValue().
     */
    final Int32 action = new Int32(this);
  }

  private static final class SyncCancelParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
}
