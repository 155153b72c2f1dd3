/*
 * Stand-in for the native engine: an object whose changes are versioned (a document, a page):
 * its history manager, lock and unlock.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.engine.VO_ENGINE_I;
import com.evtatec.internal.engine.VO_ENGINE_T;

/**
 * Answers Versionable slot 0 with one lazily created history manager, slot 1 by counting locks,
 * and slot 2 by unlocking, failing at zero.
 */
abstract class VersionedStub extends NativeObject
{
  private NativeObject history;
  private int locks;

  VersionedStub(final long engine, final int type)
  {
    super(engine, type);
  }

  static void define()
  {
    final int iface = VO_ENGINE_I.VO_IVersionable.getValue();
    NativeEngine.defineType(VO_ENGINE_T.VO_HistoryManager.getValue(), 0, null);
    define(VersionedStub.class, iface, 0, (object, args) -> {
      if (object.history == null)
        object.history = new NativeObject(object.engine, VO_ENGINE_T.VO_HistoryManager.getValue())
        {
        };
      return object.history.handle();
    });
    define(VersionedStub.class, iface, 1, (object, args) -> {
      ++object.locks;
      return 1L;
    });
    define(VersionedStub.class, iface, 2, (object, args) -> {
      if (object.locks == 0)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      --object.locks;
      return 1L;
    });
  }
}
