/*
 * Wraps the native glyph interface. Each public method reads the engine and target native
 * references, looks up the glyph interface for the target, fills a parameter list in native
 * argument order and invokes one function by index. Values the engine writes come back through
 * Structure objects passed by pointer and are read after the call. Failures, signalled by false,
 * -1 or a negative count, go to Library.getError with the engine reference. Label and alternate
 * strings share one helper that calls the same function twice, first to size a buffer and then to
 * fill it.
 */
package com.evtatec.internal.ink;

import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.Parallelogram;
import com.evtatec.ink.Glyph;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;
import com.evtatec.internal.geometry.voParallelogram;

import java.nio.charset.StandardCharsets;

/**
 * Calls the native glyph interface of a typeset item: label, geometry, lines and alternates. A
 * boolean function returns false on failure. A string comes out in two calls: with no buffer
 * the engine writes the byte count into the voString, with a buffer it copies the bytes.
 */
public final class IGlyphInvoker
{
  /**
   * Identifier that Library.getInterface uses to pick the glyph interface of a target.
   */
  private static final int IFACE = VO_INK_I.VO_IGlyph.getValue();

  /**
   * Function indices within the glyph interface, passed as the function argument of the invoke
   * calls.
   */
  private static final int GET_LABEL = 0;
  private static final int GET_PARALLELOGRAM = 1;
  private static final int HAS_LINES = 2;
  private static final int GET_LINES = 3;
  private static final int GET_ALTERNATE_COUNT = 4;
  private static final int GET_ALTERNATE_AT = 5;

  public final String getLabel(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final voString label = new voString();
    final GetLabelParameters parameters = new GetLabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // Charset 0 requests UTF-8, the encoding getString decodes with.
    parameters.charset.set(0);
    // getString reuses this same voString for both of its calls, so the buffer it sets after the
    // first call is what the second call fills.
    parameters.label.set(label /* out */);

    return getString(engine, iface, GET_LABEL, parameters, label);
  }

  public final Parallelogram getParallelogram(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final voParallelogram parallelogram = new voParallelogram();
    final OutParameters parameters = new OutParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.out.set(parallelogram);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_PARALLELOGRAM, parameters))
      Library.getError(engine);
    // The result is read from the voParallelogram the engine wrote through the out pointer.
    return parallelogram.toParallelogram();
  }

  /**
   * The native function returns 1 if the glyph has lines, 0 if not and -1 on failure.
   */
  public final boolean hasLines(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    final int result = Library.invokeIntInterfaceFunction(engine, iface, HAS_LINES, parameters);
    if (result == -1)
      Library.getError(engine);
    // Any result other than 1, including -1 after a failure, yields false; for example 0 gives
    // false and 1 gives true.
    return result == 1;
  }

  public final Glyph.Lines getLines(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final voGlyphLines lines = new voGlyphLines();
    final OutParameters parameters = new OutParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.out.set(lines);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_LINES, parameters))
      Library.getError(engine);
    // Builds the public Lines value from the two fields the engine wrote into voGlyphLines.
    return new Glyph.Lines(lines.baseline.get(), lines.x_height.get());
  }

  /**
   * A negative count reports a failure.
   */
  public final int getAlternateCount(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    final int count =
        Library.invokeIntInterfaceFunction(engine, iface, GET_ALTERNATE_COUNT, parameters);
    if (count < 0)
      Library.getError(engine);
    return count;
  }

  public final Glyph.Alternate getAlternateAt(final EngineObject target, final int index)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final voString label = new voString();
    final GetAlternateAtParameters parameters = new GetAlternateAtParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The index is passed as given, with no bounds check on this side.
    parameters.index.set(index);
    parameters.charset.set(0);
    parameters.label.set(label /* out */);

    return new Glyph.Alternate(getString(engine, iface, GET_ALTERNATE_AT, parameters, label));
  }

  /**
   * Calls the function twice: once for the byte count, once for the bytes.
   */
  private static String getString(final long engine, final long iface, final int function,
                                  final ParameterList parameters, final voString string)
  {
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);

    final int byteCount = (int) string.byteCount.get();
    // An empty string needs no buffer, so the second native call is skipped and no zero-length
    // array is allocated.
    if (byteCount == 0)
      return "";

    // Allocates byteCount native bytes; for a label of 5 UTF-8 bytes the first call reports 5 and
    // this makes 5 bytes.
    final Int8[] bytes = Int8.newArray(byteCount);
    // Points the voString at the first byte so the second call has a destination; the parameter
    // list still refers to this voString, so nothing in it needs resetting.
    string.bytes.set(bytes[0]);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);
    // Decodes exactly byteCount bytes as UTF-8, matching charset 0; no terminator is looked for,
    // since the count bounds the string.
    return new String(Int8.toByteArray(bytes), StandardCharsets.UTF_8);
  }

  /**
   * Parameter lists, one per argument shape; fields are created in declaration order, which
   * matches the order of the native arguments.
   */
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  private static final class GetLabelParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    /**
     * The charset travels in a pointer-sized slot holding 0.
     */
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer label = new Pointer(this);
  }

  /**
   * GET_PARALLELOGRAM (a voParallelogram) and GET_LINES (a voGlyphLines), written by the engine.
   */
  private static final class OutParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer out = new Pointer(this);
  }

  private static final class GetAlternateAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    /**
     * The index sits between target and charset, so this list differs in layout from
     * GetLabelParameters.
     */
    final Int32 index = new Int32(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer label = new Pointer(this);
  }
}
