/*
 * Wraps the native ink selection interface. Every public method reads the engine and target native
 * references, looks up the selection interface, fills a parameter list in native argument order
 * and invokes one function by index; failures, reported as false or a 0 pointer, go to
 * Library.getError. The parse, select and hit operations take a SelectionModifier, passed as its
 * int value. Strings cross as voString structures built by toVoString, and hitTag also receives a
 * tag that the engine writes back into a caller-supplied Int64. The static block runs
 * ServiceInitializer before any method of this class can run.
 */
package com.evtatec.internal.ink;

import com.evtatec.engine.EngineObject;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.engine.Int64;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeUtils;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;
import com.evtatec.internal.geometry.voCircle;

import java.nio.charset.StandardCharsets;

/**
 * Calls the native ink selection interface: its ink, and selecting by string, interval, tag,
 * stroke or hit. A boolean function returns false on failure. Strings go in as a charset (0 for
 * UTF-8) followed by a voString.
 */
public final class IInkSelectionInvoker
{
  /**
   * Identifier that Library.getInterface uses to fetch this interface for a target.
   */
  private static final int IFACE = VO_INK_I.VO_IInkSelection.getValue();

  /**
   * Function indices within the interface, passed as the function argument of each invoke call.
   */
  private static final int GET_INK = 0;
  private static final int PARSE = 1;
  private static final int SELECT_INTERVAL = 2;
  private static final int SELECT_TAG = 3;
  private static final int SELECT_STROKE = 4;
  private static final int SELECT_INTERVALS = 5;
  private static final int ADJUST_TO_STROKE_BOUNDARIES = 6;
  private static final int ADJUST_TO_TAG_BOUNDARIES = 7;
  private static final int HIT_STROKE = 8;
  private static final int HIT_TAG = 9;

  /**
   * Runs once, when the class is initialized, so ServiceInitializer.initialize completes before
   * the first native call made here.
   */
  static
  {
    ServiceInitializer.initialize();
  }

  /**
   * The native reference of the ink the selection is made on; 0 reports a failure.
   */
  public final long getInk(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    // The interface is looked up anew on every call; nothing is cached between calls.
    final long iface = Library.getInterface(engine, reference, IFACE);

    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);

    final long result = Library.invokePointerInterfaceFunction(engine, iface, GET_INK, parameters);
    if (result == 0L)
      Library.getError(engine);
    return result;
  }

  /**
   * Selects what the string describes, in the engine's selection syntax.
   */
  public final void parse(final EngineObject target, final String string,
                          final SelectionModifier modifier)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final StringParameters parameters = new StringParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // Charset 0 tells the engine the voString bytes are UTF-8, which is what toVoString produces.
    parameters.charset.set(0);
    // The voString is built fresh for this call, and the parameter list refers to it by pointer.
    parameters.string.set(toVoString(string));
    // The modifier goes over as its int value; a null modifier fails here, before the native call.
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, PARSE, parameters))
      Library.getError(engine);
  }

  /**
   * The interval arrives already in native form; no conversion happens in this method.
   */
  public final void selectInterval(final EngineObject target, final voInkInterval interval,
                                   final SelectionModifier modifier)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final StructureParameters parameters = new StructureParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The interval is passed by pointer, so the caller's voInkInterval must stay populated until
    // the call returns.
    parameters.structure.set(interval);
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SELECT_INTERVAL, parameters))
      Library.getError(engine);
  }

  public final void selectTag(final EngineObject target, final long tag,
                              final SelectionModifier modifier)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final SelectTagParameters parameters = new SelectTagParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The tag is a 64-bit value passed directly, not through a pointer.
    parameters.tag.set(tag);
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SELECT_TAG, parameters))
      Library.getError(engine);
  }

  public final void selectStroke(final EngineObject target, final EngineObject stroke,
                                 final SelectionModifier modifier)
  {
    // Stroke selection and interval-set selection share invokeWithObject, differing only in the
    // function index.
    invokeWithObject(target, stroke, modifier, SELECT_STROKE);
  }

  public final void selectIntervals(final EngineObject target, final EngineObject intervals,
                                    final SelectionModifier modifier)
  {
    invokeWithObject(target, intervals, modifier, SELECT_INTERVALS);
  }

  public final void adjustToStrokeBoundaries(final EngineObject target, final float margin)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final AdjustToStrokeBoundariesParameters parameters = new AdjustToStrokeBoundariesParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.margin.set(margin);

    // A false return means the adjustment failed, and the error is fetched from the engine.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADJUST_TO_STROKE_BOUNDARIES,
                                                parameters))
      Library.getError(engine);
  }

  /**
   * @throws NullPointerException if tag is null.
   */
  public final void adjustToTagBoundaries(final EngineObject target, final String tag,
                                          final float margin)
  {
    // The null check comes before any native lookup, so a null tag causes no interface call.
    if (tag == null)
      throw new NullPointerException("invalid tag: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final AdjustToTagBoundariesParameters parameters = new AdjustToTagBoundariesParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.charset.set(0);
    // Unlike the label in hitTag, this string has no null form; it always goes through toVoString.
    parameters.tag.set(toVoString(tag));
    parameters.margin.set(margin);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADJUST_TO_TAG_BOUNDARIES,
                                                parameters))
      Library.getError(engine);
  }

  /**
   * The circle must already be a voCircle; one can be made from a Circle with voCircle's copying
   * constructor.
   */
  public final void hitStroke(final EngineObject target, final voCircle circle,
                              final SelectionModifier modifier)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final StructureParameters parameters = new StructureParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.structure.set(circle);
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, HIT_STROKE, parameters))
      Library.getError(engine);
  }

  /**
   * Selects the tag hit by the circle, and writes it into tag. A null label (a NULL voString
   * pointer) hits a tag of any label.
   */
  public final void hitTag(final EngineObject target, final String label, final voCircle circle,
                           final Int64 tag, final SelectionModifier modifier)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final HitTagParameters parameters = new HitTagParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.charset.set(0);
    // A null label leaves the pointer NULL instead of passing an empty voString.
    parameters.label.set(label == null ? null : toVoString(label));
    parameters.circle.set(circle);
    // The engine writes the hit tag into this caller-owned Int64, which the caller reads once the
    // call has returned successfully.
    parameters.tag.set(tag /* out */);
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, HIT_TAG, parameters))
      Library.getError(engine);
  }

  private static void invokeWithObject(final EngineObject target, final EngineObject object,
                                       final SelectionModifier modifier, final int function)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final ObjectParameters parameters = new ObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The object crosses as its native reference, in a pointer-sized slot.
    parameters.object.set(object.getNativeReference());
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);
  }

  /**
   * The UTF-8 bytes of the string; the buffer also holds a NUL, which byteCount leaves out.
   */
  private static voString toVoString(final String string)
  {
    // bytes[0] supplies the start address of the buffer for the voString pointer.
    final Int8[] bytes = NativeUtils.toCStr(string);
    final voString result = new voString();
    result.bytes.set(bytes[0]);
    // The count comes from a separate UTF-8 encoding of the string, so for "héllo" it is 6 (é
    // takes two bytes), not the Java length 5.
    result.byteCount.set(string.getBytes(StandardCharsets.UTF_8).length);
    return result;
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

  private static final class StringParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    /**
     * The charset travels in a pointer-sized slot holding 0, ahead of the voString pointer.
     */
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
    final Int32 modifier = new Int32(this);
  }

  /**
   * SELECT_INTERVAL (a voInkInterval) and HIT_STROKE (a voCircle).
   */
  private static final class StructureParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer structure = new Pointer(this);
    final Int32 modifier = new Int32(this);
  }

  private static final class SelectTagParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    /**
     * The tag takes a 64-bit slot, wider than the 32-bit modifier after it.
     */
    final Int64 tag = new Int64(this);
    final Int32 modifier = new Int32(this);
  }

  /**
   * SELECT_STROKE (an ink stroke) and SELECT_INTERVALS (an ink intervals object).
   */
  private static final class ObjectParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer object = new OpaquePointer(this);
    final Int32 modifier = new Int32(this);
  }

  private static final class AdjustToStrokeBoundariesParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Float32 margin = new Float32(this);
  }

  private static final class AdjustToTagBoundariesParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer tag = new Pointer(this);
    final Float32 margin = new Float32(this);
  }

  private static final class HitTagParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    /**
     * The label pointer may be NULL; the circle pointer and the tag out pointer follow it.
     */
    final Pointer label = new Pointer(this);
    final Pointer circle = new Pointer(this);
    /**
     * Out pointer to the Int64 the engine writes the tag into.
     */
    final Pointer tag = new Pointer(this);
    final Int32 modifier = new Int32(this);
  }
}
