/*
 * Stand-in for the native engine: a JSON value of the json module, which this library only hands
 * around (metadata). It holds its value as a Java object.
 */
package standin;

import com.evtatec.internal.engine.VO_ENGINE_T;

import java.io.Serializable;

final class JsonStub extends NativeObject
{
  private final Serializable value;

  JsonStub(final long engine, final Serializable value)
  {
    super(engine, VO_ENGINE_T.VO_Json.getValue());
    this.value = value;
  }

  /**
   * A copy of the value, for a model to keep.
   */
  Serializable copy()
  {
    return value == null ? null : (Serializable) DocumentModel.fromBytes(DocumentModel.toBytes(value));
  }

  static void define()
  {
    NativeEngine.defineType(VO_ENGINE_T.VO_Json.getValue(), 0,
                            (engine, initializer) -> new JsonStub(engine, null));
  }
}
