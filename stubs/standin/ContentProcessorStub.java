/*
 * Stand-in for the native engine: a content processor. Processing a field runs to completion
 * inside the call and tells each listener, in order: created, configured (the field must have a
 * configuration, and each listener must accept the configurer), progress, then the result as a
 * page change set; or an error, with its code, where a step fails or the processing is
 * cancelled. It recognizes nothing: applying the change set gives the field a result with no
 * recognized text.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.List;

final class ContentProcessorStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IContentProcessor.getValue();
  private static final int LISTENER = VO_DOCUMENT_I.VO_IContentProcessorListener.getValue();

  private final List<UserObjectStub> listeners = new ArrayList<>();
  private ConfigurationManagerStub configurationManager;
  private boolean processing;
  private boolean canceled;

  private ContentProcessorStub(final long engine)
  {
    super(engine, VO_DOCUMENT_T.VO_ContentProcessor.getValue());
  }

  /**
   * Tells each listener of the error, where there is one (a code, or the processing canceled);
   * returns whether there was.
   */
  private boolean failed(final List<UserObjectStub> to, final ContentFieldStub field,
                         final int code)
  {
    final int error = canceled ? ExceptionFactory.CANCELED : code;
    if (error == 0)
      return false;
    for (final UserObjectStub listener : to)
      listener.call(LISTENER, 6, field.handle(), error);
    return true;
  }

  private void process(final ContentFieldStub field)
  {
    final List<UserObjectStub> to = new ArrayList<>(listeners);
    for (final UserObjectStub listener : to)
      listener.call(LISTENER, 2, field.handle(), handle());
    if (failed(to, field, field.model().configured() ? 0 : ExceptionFactory.INVALID_OPERATION))
      return;
    boolean accepted = true;
    for (final UserObjectStub listener : to)
      accepted &= (listener.call(LISTENER, 3, field.handle(), new ConfigurerStub(engine).handle())
                   & 0xFF) != 0;
    if (failed(to, field, accepted ? 0 : ExceptionFactory.INVALID_OPERATION))
      return;
    for (final UserObjectStub listener : to)
      listener.call(LISTENER, 4, field.handle(), Float.floatToIntBits(100f) & 0xffffffffL);
    if (failed(to, field, 0))
      return;
    final PageChangeSetStub changes = new PageChangeSetStub(field, field.model().revision);
    for (final UserObjectStub listener : to)
      listener.call(LISTENER, 5, field.handle(), changes.handle());
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_ContentProcessor.getValue(), 0,
                            (engine, initializer) -> new ContentProcessorStub(engine));
    // addListener(engine, target, listener)
    define(ContentProcessorStub.class, IFACE, 0, (processor, args) -> {
      final UserObjectStub listener = args.object(2, UserObjectStub.class);
      if (!listener.implementsInterface(LISTENER) || processor.listeners.contains(listener))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      processor.listeners.add(listener);
      listener.call(LISTENER, 0, processor.handle());
      return 1L;
    });
    // removeListener(engine, target, listener)
    define(ContentProcessorStub.class, IFACE, 1, (processor, args) -> {
      final UserObjectStub listener = args.object(2, UserObjectStub.class);
      if (!processor.listeners.remove(listener))
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      listener.call(LISTENER, 1, processor.handle());
      return 1L;
    });
    // getConfigurationManager(engine, target)
    define(ContentProcessorStub.class, IFACE, 2, (processor, args) -> {
      if (processor.configurationManager == null)
        processor.configurationManager = new ConfigurationManagerStub(processor.engine);
      return processor.configurationManager.handle();
    });
    // process(engine, target, field, action): one processing at a time.
    define(ContentProcessorStub.class, IFACE, 3, (processor, args) -> {
      final ContentFieldStub field = args.object(2, ContentFieldStub.class);
      field.model();
      if (processor.processing)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      processor.processing = true;
      try
      {
        processor.process(field);
      }
      finally
      {
        processor.processing = false;
        processor.canceled = false;
      }
      return 1L;
    });
    // sync(engine, target): processings have all run to completion already.
    define(ContentProcessorStub.class, IFACE, 4, (processor, args) -> 1L);
    // cancel(engine, target): cancels the processing under way, if any.
    define(ContentProcessorStub.class, IFACE, 5, (processor, args) -> {
      processor.canceled = processor.processing;
      return 1L;
    });
  }
}
