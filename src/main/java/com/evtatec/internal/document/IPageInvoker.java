/*
 * Forwards page operations to a native engine through a single interface table. Each public method
 * reads the engine and page native references and asks Library.getInterface for the interface
 * picked by IFACE. It then fills a ParameterList subclass laid out for that native function and
 * invokes the slot named by one of the integer constants at the end of the class. Most methods
 * judge success by the return value (false for boolean calls, 0 for pointer calls, -1 for int and
 * long calls) and call Library.getError with the engine reference on failure. getTypesetData
 * instead calls getError after every invocation. The methods keep nothing between calls, so one
 * instance can serve any number of pages.
 */
package com.evtatec.internal.document;

import com.evtatec.document.ContentField;
import com.evtatec.document.ContentProcessor;
import com.evtatec.document.TypesetData;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.geometry.Transform;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;
import com.evtatec.internal.geometry.voTransform;

import java.io.UnsupportedEncodingException;

/**
 * Each method builds its own parameter block locally, and the only fields are the static slot
 * constants, so calls for different pages share no data through this object.
 */
@SuppressWarnings("UnnecessaryLocalVariable")
public final class IPageInvoker
{
  /**
   * Argument block for calls that need only the engine and the target page, used by getDocument,
   * isModified and sync. Each field is created with this list as owner, and Java runs field
   * initializers in declaration order, so the field order here is the order they are attached to
   * the list.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class SyncMethodDefaultParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
  }


  /**
   * Argument block for GET_ID. Besides engine and page it carries a charset handle and a string
   * field. The string field is a Pointer set from a voString structure rather than an
   * OpaquePointer set from a long reference, because the native side reads and writes that
   * structure's byteCount and bytes.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class SyncMethodWithStringParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer charset = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final Pointer string = new Pointer(this);
  }


  /**
   * Argument block for the four ink queries, where object carries the native reference of the ink
   * object being asked about.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class SyncMethodWithObjectParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer object = new OpaquePointer(this);
  }


  /**
   * Shared by addListener and removeListener; the two calls differ only in the slot constant they
   * invoke.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class AddRemoveListenerParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer listener = new OpaquePointer(this);
  }


  /**
   * Argument block for asynchronous commands. callback holds the completion callback's address, or
   * 0 when the caller passed null. Every caller here sets userParam to 0. It is used by save,
   * saveToTemp, discardChanges, getMetadata, getInk, getLayout and getContent.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class AsyncMethodDefaultParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer callback = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer userParam = new OpaquePointer(this);
  }


  /**
   * Argument block for the synchronous selection commands erase, bringToFront and pushToBack.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class SyncMethodWithSelectionParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer selection = new OpaquePointer(this);
  }


  /**
   * Used only by paste, which stores the clipboard's native reference in the selection field, so
   * the field position, not its name, is what the native function reads.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class AsyncMethodWithSelectionParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer selection = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer callback = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer userParam = new OpaquePointer(this);
  }


  /**
   * Argument block for SET_METADATA: the metadata object's native reference, followed by the same
   * callback and userParam pair as the other asynchronous commands.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class SetMetadataParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer metadata = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer callback = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer userParam = new OpaquePointer(this);
  }


  /**
   * Argument block for TRANSFORM. The transform field is a Pointer set from a voTransform built
   * out of the caller's Transform, not a native handle.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class TransformParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer selection = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final Pointer transform = new Pointer(this);
  }


  /**
   * Argument block for MOVE_TO_LAYER, carrying both the selection and the destination layer
   * references.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class MoveToLayerParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer selection = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer layer = new OpaquePointer(this);
  }


  /**
   * Argument block for GET_TYPESET_DATA. contentProcessor is 0 when the caller supplies no
   * processor.
   */
  @SuppressWarnings("UnusedDeclaration")
  private final static class GetTypesetDataParameters extends ParameterList
  {
    @SuppressWarnings("hiding")
    final OpaquePointer engine = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer target = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer field = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer selection = new OpaquePointer(this);
    @SuppressWarnings("hiding")
    final OpaquePointer contentProcessor = new OpaquePointer(this);
  }


  /**
   * Returns the document's raw native reference rather than a wrapped object. A result of 0 is
   * taken as failure and handed to Library.getError, after which the same value is returned.
   */
  public final long getDocument(EngineObject page)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    // The interface is looked up again on every call instead of being cached, so each method
    // always works against the page's current native reference.
    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);

    long document = Library.invokePointerInterfaceFunction(engine, internalInterface, GET_DOCUMENT, parameters);
    if (document == 0)
      Library.getError(engine);
    return document;
  }


  /**
   * Reads the id in two passes of the same GET_ID call: the first learns the byte length, the
   * second fills a buffer of that length. The bytes are then decoded as UTF-8.
   */
  public final String getId(EngineObject page)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    voString string = new voString();
    // With byteCount at 0 and no buffer attached, the first call only reports a size; byteCount is
    // read back afterwards as the number of bytes needed.
    string.byteCount.set(0);
    SyncMethodWithStringParameters parameters = new SyncMethodWithStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    // The charset handle stays at 0 for both passes, and the decoding below is fixed to UTF-8.
    parameters.charset.set(0);
    parameters.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_ID, parameters))
      Library.getError(engine);

    int byteCount = (int)string.byteCount.get();
    // An empty id returns early, before Int8.newArray(0) and the bytes[0] access below, which
    // would throw ArrayIndexOutOfBoundsException on a zero-length array.
    if (byteCount == 0)
      return "";

    // The buffer holds exactly byteCount elements, and only its first element is stored in the
    // voString. For example, a reported count of 12 gives a 12-element array that the second call
    // fills.
    Int8[] bytes = Int8.newArray(byteCount);
    string.bytes.set(bytes[0]);
    // The parameters object is reused unchanged apart from the attached buffer, so byteCount still
    // carries the length from the first pass.
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_ID, parameters))
      Library.getError(engine);
    try
    {
      // Every Java platform must support UTF-8, so the UnsupportedEncodingException branch cannot
      // be reached.
      return new String(Int8.toByteArray(bytes), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("unreachable code");
    }
  }


  /**
   * Passes the listener's native reference to the page. The listener must not be null, since
   * getNativeReference is called on it directly.
   */
  public final void addListener(EngineObject page, EngineObject listener)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long listener_ = listener.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AddRemoveListenerParameters parameters = new AddRemoveListenerParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.listener.set(listener_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, ADD_LISTENER, parameters))
      Library.getError(engine);
  }


  /**
   * Mirror of addListener: the same parameter layout is used, with only the slot changed to
   * REMOVE_LISTENER.
   */
  public final void removeListener(EngineObject page, EngineObject listener)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long listener_ = listener.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AddRemoveListenerParameters parameters = new AddRemoveListenerParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.listener.set(listener_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, REMOVE_LISTENER, parameters))
      Library.getError(engine);
  }


  /**
   * The native call returns a three-way int: -1 reports an error, 1 means modified, and any other
   * value (for example 0) yields false.
   */
  public final boolean isModified(EngineObject page)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    int result = Library.invokeIntInterfaceFunction(engine, internalInterface, IS_MODIFIED, parameters);
    if (result == -1)
      Library.getError(engine);

    return result == 1;
  }


  /**
   * Asks the page to save. A null callback becomes address 0, and userParam is always 0. The
   * boolean result only tells whether the call was accepted; failure goes to Library.getError.
   */
  public final void save(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, SAVE, parameters))
      Library.getError(engine);
  }


  /**
   * Same parameter layout and null-callback handling as save, invoking SAVE_TO_TEMP instead.
   */
  public final void saveToTemp(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, SAVE_TO_TEMP, parameters))
      Library.getError(engine);
  }


  /**
   * Same parameter layout as save, invoking DISCARD_CHANGES.
   */
  public final void discardChanges(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, DISCARD_CHANGES, parameters))
      Library.getError(engine);
  }


  /**
   * Requests metadata through the asynchronous slot GET_METADATA. This method returns nothing
   * itself, and the only way results can come back is through the callback address passed to the
   * engine.
   */
  public final void getMetadata(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_METADATA, parameters))
      Library.getError(engine);
  }


  /**
   * metadata is read with getNativeReference without a null check, so it must be non-null; only
   * the callback may be null, in which case 0 is passed.
   */
  public final void setMetadata(EngineObject page, EngineObject metadata, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long metadata_ = metadata.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SetMetadataParameters parameters = new SetMetadataParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.metadata.set(metadata_);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, SET_METADATA, parameters))
      Library.getError(engine);
  }


  /**
   * Asynchronous request on slot GET_INK, with the same default parameter layout as save.
   */
  public final void getInk(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_INK, parameters))
      Library.getError(engine);
  }


  /**
   * Asynchronous request on slot GET_LAYOUT, with the same default parameter layout as save.
   */
  public final void getLayout(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_LAYOUT, parameters))
      Library.getError(engine);
  }


  /**
   * Asynchronous request on slot GET_CONTENT, with the same default parameter layout as save.
   */
  public final void getContent(EngineObject page, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, GET_CONTENT, parameters))
      Library.getError(engine);
  }


  /**
   * Synchronous ERASE on the given selection. Both page and selection must be non-null.
   */
  public final void erase(EngineObject page, EngineObject selection)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long selection_ = selection.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithSelectionParameters parameters = new SyncMethodWithSelectionParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(selection_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, ERASE, parameters))
      Library.getError(engine);
  }


  /**
   * Converts the caller's Transform into a voTransform before the call, because the native
   * function takes the transform through a Pointer field rather than as a handle.
   */
  public final void transform(EngineObject page, EngineObject selection, Transform transform)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long selection_ = selection.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    voTransform transform_ = new voTransform(transform);
    TransformParameters parameters = new TransformParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(selection_);
    parameters.transform.set(transform_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, TRANSFORM, parameters))
      Library.getError(engine);
  }


  /**
   * The clipboard object travels in the selection slot of AsyncMethodWithSelectionParameters. The
   * callback is optional and becomes 0 when null.
   */
  public final void paste(EngineObject page, EngineObject clipboard, voDocumentAsyncCommandCompletionCallback callback)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long clipboard_ = clipboard.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    AsyncMethodWithSelectionParameters parameters = new AsyncMethodWithSelectionParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(clipboard_);
    parameters.callback.set(callback == null ? 0 : callback.getAddress());
    parameters.userParam.set(0);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, PASTE, parameters))
      Library.getError(engine);
  }


  /**
   * Synchronous BRING_TO_FRONT on the selection, with the same layout as erase.
   */
  public final void bringToFront(EngineObject page, EngineObject selection)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long selection_ = selection.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithSelectionParameters parameters = new SyncMethodWithSelectionParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(selection_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, BRING_TO_FRONT, parameters))
      Library.getError(engine);
  }


  /**
   * Synchronous PUSH_TO_BACK on the selection, with the same layout as erase.
   */
  public final void pushToBack(EngineObject page, EngineObject selection)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long selection_ = selection.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithSelectionParameters parameters = new SyncMethodWithSelectionParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(selection_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, PUSH_TO_BACK, parameters))
      Library.getError(engine);
  }


  /**
   * Passes both the selection and the target layer by native reference; neither is checked for
   * null.
   */
  public final void moveToLayer(EngineObject page, EngineObject selection, EngineObject layer)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long selection_ = selection.getNativeReference();
    long layer_ = layer.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    MoveToLayerParameters parameters = new MoveToLayerParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.selection.set(selection_);
    parameters.layer.set(layer_);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, MOVE_TO_LAYER, parameters))
      Library.getError(engine);
  }



  /**
   * Synchronous call on slot SYNC that sends only the engine and page.
   */
  public final void sync(EngineObject page)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    if (!Library.invokeBooleanInterfaceFunction(engine, internalInterface, SYNC, parameters))
      Library.getError(engine);
  }


  /**
   * Uses the same three-way int convention as isModified: -1 goes to Library.getError, 1 gives
   * true, and any other value gives false.
   */
  public final boolean isObjectAssociatedWithInkSegment(EngineObject page, EngineObject inkObject)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long inkObject_ = inkObject.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithObjectParameters parameters = new SyncMethodWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.object.set(inkObject_);
    int result = Library.invokeIntInterfaceFunction(engine, internalInterface, IS_OBJECT_ASSOCIATED_WITH_INK_SEGMENT, parameters);
    if (result == -1)
      Library.getError(engine);

    return result == 1;
  }


  /**
   * Returns the segment's raw native reference. A value of 0 is treated as failure and passed to
   * Library.getError before being returned.
   */
  public final long getInkSegmentForObject(EngineObject page, EngineObject inkObject)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long inkObject_ = inkObject.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithObjectParameters parameters = new SyncMethodWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.object.set(inkObject_);
    long segment = Library.invokePointerInterfaceFunction(engine, internalInterface, GET_INK_SEGMENT_FOR_OBJECT, parameters);
    if (segment == 0)
      Library.getError(engine);

    return segment;
  }


  /**
   * Same three-way int convention as isObjectAssociatedWithInkSegment, invoking the tag id slot
   * instead.
   */
  public final boolean isObjectAssociatedWithInkTagId(EngineObject page, EngineObject inkObject)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long inkObject_ = inkObject.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithObjectParameters parameters = new SyncMethodWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.object.set(inkObject_);
    int result = Library.invokeIntInterfaceFunction(engine, internalInterface, IS_OBJECT_ASSOCIATED_WITH_INK_TAG_ID, parameters);
    if (result == -1)
      Library.getError(engine);

    return result == 1;
  }


  /**
   * Uses a long call where -1 marks failure, so a tag id of -1 always triggers Library.getError
   * before it is returned.
   */
  public final long getInkTagIdForObject(EngineObject page, EngineObject inkObject)
  {
    long engine = page.getEngine().getNativeReference();
    long self = page.getNativeReference();
    long inkObject_ = inkObject.getNativeReference();

    long internalInterface = Library.getInterface(engine, self, IFACE);
    SyncMethodWithObjectParameters parameters = new SyncMethodWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(self);
    parameters.object.set(inkObject_);
    long tagId = Library.invokeLongInterfaceFunction(engine, internalInterface, GET_INK_TAG_ID_FOR_OBJECT, parameters);
    if (tagId == -1)
      Library.getError(engine);

    return tagId;
  }


  /**
   * field and selection must be non-null, while contentProcessor may be null and is then sent as
   * 0. Unlike the other methods, the error check runs unconditionally, with the extra false
   * argument, and a 0 result becomes a null return instead of a failure.
   */
  public final TypesetData getTypesetData(EngineObject page, ContentField field, EngineObject selection, ContentProcessor contentProcessor) throws IllegalStateException, InvalidOperationException
  {
    Engine engine = page.getEngine();
    long engine_ = engine.getNativeReference();
    long self = page.getNativeReference();
    long field_ = field.getNativeReference();
    long selection_ = selection.getNativeReference();
    long contentProcessor_ = contentProcessor == null ? 0 : contentProcessor.getNativeReference();

    long internalInterface = Library.getInterface(engine_, self, IFACE);
    GetTypesetDataParameters parameters = new GetTypesetDataParameters();
    parameters.engine.set(engine_);
    parameters.target.set(self);
    parameters.field.set(field_);
    parameters.selection.set(selection_);
    parameters.contentProcessor.set(contentProcessor_);
    long typesetData = Library.invokePointerInterfaceFunction(engine_, internalInterface, GET_TYPESET_DATA, parameters);
    Library.getError(engine_, false);

    if (typesetData == 0)
      return null;

    // Wraps the pointer in a Java object by asking Library.getType for its runtime type and
    // letting EngineObjectFactory create the matching class, then casts it to TypesetData.
    return (TypesetData)EngineObjectFactory.create(engine, Library.getType(engine_, typesetData), typesetData);
  }


  /**
   * Interface id passed to every Library.getInterface call, selecting the page interface on the
   * native object.
   */
  private static final int IFACE = VO_DOCUMENT_I.VO_IPage.getValue();

  /**
   * Slot indices into the page interface's function table, running from 0 to 24. Each method
   * invokes one of them, so a value here must equal the position of the matching native function.
   */
  private static final int GET_DOCUMENT = 0;
  private static final int GET_ID = 1;
  private static final int ADD_LISTENER = 2;
  private static final int REMOVE_LISTENER = 3;
  private static final int IS_MODIFIED = 4;
  private static final int SAVE = 5;
  private static final int SAVE_TO_TEMP = 6;
  private static final int DISCARD_CHANGES = 7;
  private static final int GET_METADATA = 8;
  private static final int SET_METADATA = 9;
  private static final int GET_INK = 10;
  private static final int GET_LAYOUT = 11;
  private static final int GET_CONTENT = 12;
  private static final int ERASE = 13;
  private static final int TRANSFORM = 14;
  private static final int PASTE = 15;
  private static final int BRING_TO_FRONT = 16;
  private static final int PUSH_TO_BACK = 17;
  private static final int MOVE_TO_LAYER = 18;
  private static final int SYNC = 19;
  private static final int IS_OBJECT_ASSOCIATED_WITH_INK_SEGMENT = 20;
  private static final int GET_INK_SEGMENT_FOR_OBJECT = 21;
  private static final int IS_OBJECT_ASSOCIATED_WITH_INK_TAG_ID = 22;
  private static final int GET_INK_TAG_ID_FOR_OBJECT = 23;
  private static final int GET_TYPESET_DATA = 24;
}
