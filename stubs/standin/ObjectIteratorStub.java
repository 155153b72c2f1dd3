/*
 * Stand-in for the native engine: an iterator over the URIs of a document's objects.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;

import java.util.ArrayList;
import java.util.Collection;

final class ObjectIteratorStub extends IteratorStub<String>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IObjectIterator.getValue();

  ObjectIteratorStub(final long engine, final Collection<String> uris)
  {
    super(engine, VO_DOCUMENT_T.VO_ObjectIterator.getValue(), new ArrayList<>(uris));
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_ObjectIterator.getValue(), 0, null);
    defineIterator(ObjectIteratorStub.class, IFACE);
    // getUrl(engine, target, charset, string)
    define(ObjectIteratorStub.class, IFACE, 3, (it, args) -> {
      args.putString(3, it.current());
      return 1L;
    });
  }
}
