/*
 * Stand-in for the native engine: reads a call's parameter list (one 8-byte slot per parameter,
 * the value in the low bytes) and writes its outputs.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.engine.voString;

import java.nio.charset.StandardCharsets;

public final class Args
{
  private final long address;

  Args(final long address)
  {
    this.address = address;
  }

  public long ptr(final int index)
  {
    return NativeEngine.readInt64(address + 8L * index);
  }

  public int i32(final int index)
  {
    return NativeEngine.readInt32(address + 8L * index);
  }

  public int u8(final int index)
  {
    return NativeEngine.readInt8(address + 8L * index) & 0xFF;
  }

  public float f32(final int index)
  {
    return NativeEngine.readFloat32(address + 8L * index);
  }

  /**
   * The voString that the parameter points to, or null where it is NULL.
   */
  public String string(final int index)
  {
    final long at = ptr(index);
    return at == 0L ? null : string(struct(at, new voString()));
  }

  /**
   * The string of a voString in native memory, or null where it has no bytes.
   */
  static String string(final voString string)
  {
    final long at = string.bytes.get();
    if (at == 0L)
      return null;
    final byte[] bytes = new byte[(int) string.byteCount.get()];
    for (int i = 0; i < bytes.length; ++i)
      bytes[i] = NativeEngine.readInt8(at + i);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /**
   * The NUL-terminated UTF-8 string that the parameter points to, or null where it is NULL.
   */
  public String cstr(final int index)
  {
    return NativeEngine.cstr(ptr(index));
  }

  /**
   * The object whose handle the parameter holds; refused where it is 0 or of another class.
   */
  public <T> T object(final int index, final Class<T> objectClass)
  {
    final long handle = ptr(index);
    if (handle == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    final NativeObject object = NativeEngine.object(handle);
    if (!objectClass.isInstance(object))
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return objectClass.cast(object);
  }

  /**
   * The structure that the parameter points to; refused where it is NULL.
   */
  public <S extends Structure> S struct(final int index, final S structure)
  {
    final long at = ptr(index);
    if (at == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    return struct(at, structure);
  }

  private static <S extends Structure> S struct(final long at, final S structure)
  {
    structure.mapAddress(at);
    return structure;
  }

  /**
   * Fills the output voString that the parameter points to, in two calls: with no buffer it
   * writes the byte count, with a buffer it copies the bytes.
   */
  public void putString(final int index, final String value)
  {
    final voString string = struct(index, new voString());
    final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    if (string.bytes.get() == 0L)
    {
      string.byteCount.set(bytes.length);
      return;
    }
    final int count = (int) Math.min(string.byteCount.get(), bytes.length);
    for (int i = 0; i < count; ++i)
      NativeEngine.writeInt8(string.bytes.get() + i, bytes[i]);
    string.byteCount.set(count);
  }

  public void putInt32(final int index, final int value)
  {
    final long at = ptr(index);
    if (at == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    NativeEngine.writeInt32(at, value);
  }

  public void putInt64(final int index, final long value)
  {
    final long at = ptr(index);
    if (at == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    NativeEngine.writeInt64(at, value);
  }
}
