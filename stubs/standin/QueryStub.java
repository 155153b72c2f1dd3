/*
 * Stand-in for the native engine: a query of the ink search module (type 806), which a caller
 * makes and hands to a document finder. That module is not part of this library, so nothing
 * fills a query made here: it holds no terms.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class QueryStub extends NativeObject
{
  /**
   * The query type of the ink search module.
   */
  static final int TYPE = 806;

  /**
   * The texts the query looks for; its query indexes are their positions.
   */
  final List<String> terms = new ArrayList<>();

  private QueryStub(final long engine)
  {
    super(engine, TYPE);
  }

  static void define()
  {
    NativeEngine.defineType(TYPE, 0, (engine, initializer) -> new QueryStub(engine));
  }
}
