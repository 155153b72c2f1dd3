package com.evtatec.document;

import com.evtatec.configurationmanager.Configurer;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.UserObject;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.engine.IUserObjectInvoker;
import com.evtatec.internal.engine.NativeCallback;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.OpaquePointer;
import com.evtatec.internal.engine.ParameterList;

/**
 * Listener notified by the engine of content processor and content field events.
 */
public class ContentProcessorListener extends UserObject
{
  protected ContentProcessorListener(Engine engine) throws NullPointerException
  {
    super(engine);

    this.init();

    // Instantiate the native callbacks
    this.addedCallback = new AddedCallback(this);
    // Each callback is built with a reference back to this listener, so it can only be created
    // after the super constructor and init() have run.
    this.removedCallback = new RemovedCallback(this);
    this.onCreatedCallback = new OnCreatedCallback(this);
    this.onConfiguredCallback = new OnConfiguredCallback(this);
    this.onProgressCallback = new OnProgressCallback(this);
    this.onResultAvailableCallback = new OnResultAvailableCallback(this);
    this.onErrorCallback = new OnErrorCallback(this);

    // Initialize all the native callbacks. This operation is mandatory !
    this.addedCallback.initialize();
    // initialize() has to run before getAddress() is read below, because the address stored in the
    // interface table comes from the initialized callback.
    this.removedCallback.initialize();
    this.onCreatedCallback.initialize();
    this.onConfiguredCallback.initialize();
    this.onProgressCallback.initialize();
    this.onResultAvailableCallback.initialize();
    this.onErrorCallback.initialize();

    // Keep the callbacks addresses into an accessible memory zone; unused slots are zero
    this.interfaceFunctions = OpaquePointer.newArray(14);
    // The slot order is fixed: 0 added, 1 removed, 2 onCreated, 3 onConfigured, 4 onProgress, 5
    // onResultAvailable, 6 onError. Moving a callback to another index routes native events to the
    // wrong Java method.
    this.interfaceFunctions[0].set(this.addedCallback.getAddress());
    this.interfaceFunctions[1].set(this.removedCallback.getAddress());
    this.interfaceFunctions[2].set(this.onCreatedCallback.getAddress());
    this.interfaceFunctions[3].set(this.onConfiguredCallback.getAddress());
    this.interfaceFunctions[4].set(this.onProgressCallback.getAddress());
    this.interfaceFunctions[5].set(this.onResultAvailableCallback.getAddress());
    this.interfaceFunctions[6].set(this.onErrorCallback.getAddress());
    // Slots 7 to 13 are set to zero explicitly, so the fourteen-entry table handed to
    // registerInterface never holds a stray value after the seven callbacks.
    this.interfaceFunctions[7].set(0L);
    this.interfaceFunctions[8].set(0L);
    this.interfaceFunctions[9].set(0L);
    this.interfaceFunctions[10].set(0L);
    this.interfaceFunctions[11].set(0L);
    this.interfaceFunctions[12].set(0L);
    this.interfaceFunctions[13].set(0L);

    // Registers the native callbacks as the content processor listener interface
    IUserObjectInvoker.registerInterface(
        this, VO_DOCUMENT_I.VO_IContentProcessorListener.getValue(), this.interfaceFunctions);
  }


  /**
   * The callbacks are destroyed only after super.finalize() has run, so their addresses stay valid
   * until the parent object has been finalized.
   */
  @Override
  protected void finalize()
  {
    // call super's finalize
    super.finalize();

    // Destroy all native callbacks
    this.addedCallback.destroy();
    // All seven callbacks are destroyed, one for each initialize() call in the constructor.
    this.removedCallback.destroy();
    this.onCreatedCallback.destroy();
    this.onConfiguredCallback.destroy();
    this.onProgressCallback.destroy();
    this.onResultAvailableCallback.destroy();
    this.onErrorCallback.destroy();
  }

  /** The ContentProcessor has been added to this object */
  protected void added(ContentProcessor processor)
  {

  }

  /** The ContentProcessor has been removed from this object */
  protected void removed(ContentProcessor processor)
  {

  }

  /**
   * A ContentField has been created for EngineObject
   *
   * @param field created ContentField
   * @param userObject EngineObject that is linked to ContentField
   */
  protected void onCreated(ContentField field, EngineObject userObject)
  {

  }

  /**
   * ContentField has been configured
   *
   * @param field Field that has been configured
   * @param configurer Configurer to be used.
   *
   */
  protected void onConfigured(ContentField field, Configurer configurer)
      throws RuntimeException
  {

  }

  /**
   * Processing progress of a ContentField.
   *
   * @param field the ContentField being processed
   * @param percentage Processing progress
   */
  protected void onProgress(ContentField field, float percentage)
  {

  }

  /**
   * Processing results are available.
   *
   * @param field the ContentField that was processed
   * @param changes The changes that have occurred
   */
  protected void onResultAvailable(ContentField field, PageChangeSet changes)
  {

  }

  /**
   * The engine was not able to process the required content
   *
   * @param field The ContentField that was processed
   * @param exception The failure exception
   */
  protected void onError(ContentField field, RuntimeException exception)
  {

  }


  // private fields used to instantiate the callbacks
  private final AddedCallback addedCallback;
  /**
   * These fields hold strong references to the callbacks for as long as the listener lives, so
   * their native addresses in interfaceFunctions stay usable.
   */
  private final RemovedCallback removedCallback;
  private final OnCreatedCallback onCreatedCallback;
  private final OnConfiguredCallback onConfiguredCallback;
  private final OnProgressCallback onProgressCallback;
  private final OnResultAvailableCallback onResultAvailableCallback;
  private final OnErrorCallback onErrorCallback;
  /**
   * Fourteen entries; only the first seven carry callback addresses, the rest are zero.
   */
  private final OpaquePointer[] interfaceFunctions;


  /**
   * Native callback forwarding to {@link ContentProcessorListener#added(ContentProcessor)}.
   */
  private static final class AddedCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to added() and reach the owning engine.
     */
    public AddedCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * The engine and target arguments are read but their values are ignored. The Java target comes
     * from the field, not from the native argument.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      this.callInterface.target.get();
      final long nativeProcessorPtr = this.callInterface.processor.get();

      // The ContentProcessor wrapper lives only for the length of this call and is disposed right
      // after added() returns. An override must not keep it.
      final ContentProcessor processor =
        new ContentProcessor(this.target.getEngine(), nativeProcessorPtr);

      // call method on object reference
      this.target.added(processor);

      // free temporary allocated memory
      processor.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * These fields are declared in the same order as the native parameters: engine, target,
       * processor. Reordering them changes which pointer each field receives.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer processor = new ParameterList.OpaquePointer(this);
    }
  }


  /**
   * Native callback forwarding to {@link ContentProcessorListener#removed(ContentProcessor)}.
   */
  private static final class RemovedCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to removed() and reach the owning engine.
     */
    public RemovedCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * This mirrors AddedCallback: the processor wrapper is temporary and is disposed after
     * removed() returns.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      this.callInterface.target.get();
      final long nativeProcessorPtr = this.callInterface.processor.get();

      // A new wrapper is built around the native pointer on each call, so it is not the same Java
      // object that was passed to added().
      final ContentProcessor processor =
        new ContentProcessor(this.target.getEngine(), nativeProcessorPtr);

      // call method on object reference
      this.target.removed(processor);

      // free temporary allocated memory
      processor.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * Declared in native parameter order: engine, target, processor.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer processor = new ParameterList.OpaquePointer(this);
    }
  }


  /**
   * Native callback forwarding to
   * {@link ContentProcessorListener#onCreated(ContentField, EngineObject)}.
   */
  private static final class OnCreatedCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to onCreated() and reach the owning engine.
     */
    public OnCreatedCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * Both the field and the object built by the factory are temporary and are disposed after
     * onCreated() returns.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      this.callInterface.target.get();
      // The field pointer comes before fieldProcessor, matching the CallInterface declaration
      // order.
      final long nativeFieldPtr = this.callInterface.field.get();
      final long nativeFieldProcessorPtr = this.callInterface.fieldProcessor.get();

      // The wrapper is created here, so invoke() owns it and must dispose of it.
      final ContentField field = new ContentField(this.target.getEngine(), nativeFieldPtr);

      // call method on object reference
      EngineObject fieldProcessor =
          EngineObjectFactory.create(this.target.getEngine(), nativeFieldProcessorPtr);
      // If onCreated throws, the dispose() calls and retval.set() below are skipped.
      this.target.onCreated(field, fieldProcessor);

      // free temporary allocated memory
      field.dispose();
      fieldProcessor.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * Declared in native parameter order: engine, target, field, fieldProcessor.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer fieldProcessor = new ParameterList.OpaquePointer(this);
    }
  }


  /**
   * Native callback forwarding to
   * {@link ContentProcessorListener#onConfigured(ContentField, Configurer)}.
   */
  private static final class OnConfiguredCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to onConfigured() and reach the owning
     * engine.
     */
    public OnConfiguredCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * This is the only callback that reports success back to native code: it returns 1 when
     * onConfigured completes and 0 when it throws a RuntimeException.
     */
    protected void invoke()
    {
      // default return value
      boolean ret = true;

      // converts input parameters
      this.callInterface.engine.get();
      // The field and configurer pointers are read in declaration order, after the engine and
      // target.
      this.callInterface.target.get();
      final long nativeFieldPtr = this.callInterface.field.get();
      final long nativeConfigurerPtr = this.callInterface.configurer.get();

      // The cast to Configurer assumes the factory returns a Configurer for this pointer; if it
      // does not, a ClassCastException is raised before the try block.
      final ContentField field = new ContentField(this.target.getEngine(), nativeFieldPtr);
      Configurer configurer =
        (Configurer) EngineObjectFactory.create(this.target.getEngine(), nativeConfigurerPtr);
      // call method on object reference within a try block to detect exception
      try
      {
        // Any RuntimeException is caught here, so the field and configurer are disposed whether or
        // not configuration succeeded.
        this.target.onConfigured(field, configurer);
      }
      catch(RuntimeException e)
      {
        // The exception is swallowed; the native side sees it only as the return value 0.
        ret = false;
      }
      // free temporary allocated memory
      field.dispose();
      // Disposal happens before the return value is written, so both wrappers are released on
      // every path that does not throw.
      configurer.dispose();

      // fill-in return value
      this.callInterface.retval.set(ret ? 1 : 0);
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * The return value is a UInt8 rather than Void, and it carries the 1/0 success flag.
       */
      final ParameterList.UInt8 retval = new ParameterList.UInt8(this);

      /**
       * Declared in native parameter order: engine, target, field, configurer.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer configurer = new ParameterList.OpaquePointer(this);
    }
  }


  /**
   * Native callback forwarding to {@link ContentProcessorListener#onProgress(ContentField, float)}.
   */
  private static final class OnProgressCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to onProgress() and reach the owning engine.
     */
    public OnProgressCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * The progress value is passed to onProgress exactly as received, with no scaling or range
     * check.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      // The engine and target arguments are read but unused.
      this.callInterface.target.get();
      final long nativeFieldPtr = this.callInterface.field.get();
      // Read as a 32-bit float, matching the Float32 parameter.
      final float progress = this.callInterface.progress.get();

      // The field wrapper is temporary and is disposed after onProgress() returns.
      final ContentField field = new ContentField(this.target.getEngine(), nativeFieldPtr);

      // call method on object reference
      this.target.onProgress(field, progress);

      // free temporary allocated memory
      field.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * Declared in native parameter order: engine, target, field, progress.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);

      final ParameterList.Float32 progress = new ParameterList.Float32(this);
    }
  }


  /**
   * Native callback forwarding to
   * {@link ContentProcessorListener#onResultAvailable(ContentField, PageChangeSet)}.
   */
  private static final class OnResultAvailableCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to onResultAvailable() and reach the owning
     * engine.
     */
    public OnResultAvailableCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * Both the field and the change set are disposed once onResultAvailable() returns, so an
     * override must copy whatever it needs.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      // The engine and target arguments are read but unused.
      this.callInterface.target.get();
      final long nativeFieldPtr = this.callInterface.field.get();
      // The change-set pointer follows the field pointer, matching the parameter order.
      final long nativeChangeSetPtr = this.callInterface.changeSet.get();

      // Each wrapper is built with the listener's engine.
      final ContentField field = new ContentField(this.target.getEngine(), nativeFieldPtr);
      final PageChangeSet changeSet =
          new PageChangeSet(this.target.getEngine(), nativeChangeSetPtr);

      // call method on object reference
      this.target.onResultAvailable(field, changeSet);

      // free temporary allocated memory
      field.dispose();
      // The change set is released after the field; both belong to this call only.
      changeSet.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * Declared in native parameter order: engine, target, field, changeSet.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer changeSet = new ParameterList.OpaquePointer(this);
    }
  }


  /**
   * Native callback forwarding to
   * {@link ContentProcessorListener#onError(ContentField, RuntimeException)}, converting the
   * native error code back to an exception.
   */
  private static final class OnErrorCallback extends NativeCallback
  {
    /**
     * The target is kept so that invoke() can forward to onError() and reach the owning engine.
     */
    public OnErrorCallback(ContentProcessorListener target)
    {
      this.target = target;
      this.callInterface = new CallInterface();
    }


    /**
     * The native error code arrives as a 32-bit int and is turned into an exception by
     * ExceptionFactory. The exception is passed to onError, not thrown.
     */
    protected void invoke()
    {
      // converts input parameters
      this.callInterface.engine.get();
      // The engine and target arguments are read but unused.
      this.callInterface.target.get();
      final long nativeFieldPtr = this.callInterface.field.get();
      // The error code is read as a signed 32-bit value.
      final int error = this.callInterface.error.get();
      // The field wrapper is temporary and is disposed after onError() returns.
      final ContentField field = new ContentField(this.target.getEngine(), nativeFieldPtr);

      // create an exception
      final RuntimeException exception = ExceptionFactory.create(error);
      // call method on object reference
      this.target.onError(field, exception);

      // free temporary allocated memory
      field.dispose();

      // fill-in return value
      this.callInterface.retval.set();
    }


    /**
     * The listener this callback forwards to; it is fixed for the callback's lifetime.
     */
    private final ContentProcessorListener target;

    private final CallInterface callInterface;

    /**
     * Gives the base class the parameter layout it fills before invoke() and reads afterwards.
     */
    @Override
    protected NativeFunctionCallInterface getCallInterface()
    {
      return this.callInterface;
    }

    // the declaration of the native function prototype used to pass information to the interface
    private static final class CallInterface extends NativeFunctionCallInterface
    {
      /**
       * Void return type, so retval.set() takes no value.
       */
      @SuppressWarnings("hiding")
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /**
       * Declared in native parameter order: engine, target, field, error.
       */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);

      final ParameterList.Int32 error = new ParameterList.Int32(this);
    }
  }
}
