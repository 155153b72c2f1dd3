/*
 * Wraps the native document interface of an engine object as plain Java calls, one public method
 * per function slot. Every method takes the engine and target native references from the given
 * EngineObject, looks up the interface with Library.getInterface, and fills a ParameterList
 * subclass whose fields match that function's arguments. It then invokes the slot by index through
 * Library's boolean, int or pointer invoker. Failure is read from a sentinel (false, -1, a
 * negative index or a 0L pointer) and answered by calling Library.getError(engine). Strings are
 * sent as UTF-8 voString values with an explicit byte count, and methods that take a callback pass
 * its address or 0L together with a zero user parameter.
 */
package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Holds no instance state, and each call looks up the interface again, so one instance can serve
 * any document on any engine.
 */
public final class IDocumentInvoker
{
  /**
   * Identifier of the document interface, read once from VO_DOCUMENT_I when the class loads and
   * passed to every Library.getInterface call.
   */
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocument.getValue();
  /**
   * Function slot indices within that interface, numbered 0 to 22. Each is handed unchanged to an
   * invoke call, so changing a value makes that method call a different native function.
   */
  private static final int SET_TEMPORARY_DIRECTORY = 0;
  private static final int IS_MODIFIED = 1;
  private static final int SAVE = 2;
  private static final int SAVE_AS = 3;
  private static final int SAVE_TO_TEMP = 4;
  private static final int DISCARD_CHANGES = 5;
  private static final int GET_METADATA = 6;
  private static final int SET_METADATA = 7;
  private static final int GET_PAGE_COUNT = 8;
  private static final int GET_PAGE_AT = 9;
  private static final int GET_PAGE = 10;
  private static final int INDEX_OF_PAGE = 11;
  private static final int ADD_PAGE = 12;
  private static final int ADD_PAGE_WITH_INK = 13;
  private static final int REMOVE_PAGE = 14;
  private static final int MOVE_PAGE = 15;
  private static final int CONTAINS_OBJECT = 16;
  private static final int REMOVE_OBJECT = 17;
  private static final int ADD_OBJECT = 18;
  private static final int EXTRACT_OBJECT_TO = 19;
  private static final int SYNC = 20;
  private static final int GET_OBJECTS = 21;
  private static final int IMPORT_PAGE = 22;

  /**
   * Sends the directory path as the single string argument. A false result from the boolean
   * invoker is the only failure signal.
   */
  public final void setTemporaryDirectory(EngineObject document, String path)
  {
    // The engine reference comes from the document's own engine, so the interface lookup and the
    // call always run on the engine that owns the target.
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voPath = new voString();
    try
    {
      // Encoding happens in Java before any native call, so a null path fails here with a
      // NullPointerException and the native function is not reached.
      final byte[] pathBytes = path.getBytes("UTF-8");
      // The stored count is in UTF-8 bytes, not Java chars. For example, the one-char path "é"
      // encodes to two bytes, so byteCount is 2.
      voPath.bytes.set(Int8.newArray(pathBytes)[0]);
      voPath.byteCount.set(pathBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      // getBytes("UTF-8") throws only for an unknown charset, and every Java platform must support
      // UTF-8. Reaching this point is therefore treated as a broken JVM rather than bad input.
      throw new AssertionError("Non conforming JVM");
    }
    final SyncMethodWithStringParameters parameters = new SyncMethodWithStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.string.set(voPath);
    // The charset slot is always 0L in this class, next to string bytes that are always UTF-8.
    parameters.charset.set(0L);

    // The boolean invoker returns false on failure. Library.getError(engine) is then called, and
    // this method returns normally only if that call does.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_TEMPORARY_DIRECTORY, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Maps the int result to a boolean: 1 gives true, -1 is the failure sentinel, and any other
   * value, such as 0, gives false.
   */
  public final boolean isModified(EngineObject document)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);

    final int result = Library.invokeIntInterfaceFunction(engine, iface, IS_MODIFIED, parameters);
    // If getError returns, a -1 result falls through to the comparison below and is reported as
    // false.
    if (result == -1)
    {
      Library.getError(engine);
    }

    return result == 1;
  }

  /**
   * Sends only the engine, target, callback address and user parameter. The method returns void,
   * so the callback address is the only per-call hook passed along.
   */
  public final void save(EngineObject document, voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    // A null callback is sent as address 0L. The user parameter is always 0L, so no per-call
    // context travels with the request from this class.
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SAVE, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Handles the path string the same way as setTemporaryDirectory, but uses SaveAsParameters,
   * which carry the file name together with the callback pair.
   */
  public final void saveAs(EngineObject document, String path, voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voPath = new voString();
    try
    {
      final byte[] pathBytes = path.getBytes("UTF-8");
      voPath.bytes.set(Int8.newArray(pathBytes)[0]);
      voPath.byteCount.set(pathBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final SaveAsParameters parameters = new SaveAsParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.fileName.set(voPath);
    parameters.charset.set(0L);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SAVE_AS, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Uses the same argument layout as save and differs only in the slot index, SAVE_TO_TEMP.
   */
  public final void saveToTemp(EngineObject document, voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SAVE_TO_TEMP, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Also uses AsyncMethodDefaultParameters. Only the DISCARD_CHANGES slot index sets it apart from
   * save.
   */
  public final void discardChanges(EngineObject document, voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, DISCARD_CHANGES, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Returns void even though it requests metadata. Nothing from the native call comes back through
   * this method, and the callback address is the only hook passed along.
   */
  public final void getMetadata(EngineObject document,
    voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final AsyncMethodDefaultParameters parameters = new AsyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_METADATA, parameters))
    {
      Library.getError(engine);
    }
  }

  public final void setMetadata(EngineObject document, EngineObject map,
    voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    // map must be non-null, since getNativeReference is called on it before any native call. Only
    // this reference reaches the native function.
    final long map_ = map.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SetMetadataParameters parameters = new SetMetadataParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.metadata.set(map_);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_METADATA, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Returns the count as reported. -1 is the failure sentinel, and if getError returns, -1 is
   * handed back to the caller unchanged.
   */
  public final int getPageCount(EngineObject document)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_PAGE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Returns a raw native page pointer, not an EngineObject. 0L marks failure and is returned as is
   * if getError comes back.
   */
  public final long getPageAt(EngineObject document, int index)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodWithIntParameters parameters = new SyncMethodWithIntParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    // The index is passed unchecked as an Int32, so this method does no range checking; any int,
    // including negatives, reaches the native function.
    parameters.index.set(index);

    final long page = Library.invokePointerInterfaceFunction(engine, iface, GET_PAGE_AT, parameters);
    if (page == 0L)
    {
      Library.getError(engine);
    }

    return page;
  }

  /**
   * Encodes the page identifier as UTF-8 and sends it in the same string slot used by the other
   * single-string calls. The result is a raw pointer, with 0L meaning failure.
   */
  public final long getPage(EngineObject document, String pageId)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voPageId = new voString();
    try
    {
      final byte[] pageIdBytes = pageId.getBytes("UTF-8");
      voPageId.bytes.set(Int8.newArray(pageIdBytes)[0]);
      voPageId.byteCount.set(pageIdBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final SyncMethodWithStringParameters parameters = new SyncMethodWithStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.string.set(voPageId);
    parameters.charset.set(0L);

    final long page = Library.invokePointerInterfaceFunction(engine, iface, GET_PAGE, parameters);
    if (page == 0L)
    {
      Library.getError(engine);
    }

    return page;
  }

  /**
   * Unlike the int calls that test for exactly -1, this treats any negative result as failure. For
   * example, -2 triggers getError just as -1 does.
   */
  public final int indexOfPage(EngineObject document, EngineObject page)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    // page must be non-null, and only its native reference is sent, in the object field of
    // DefaultWithObjectParameters.
    final long page_ = page.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final DefaultWithObjectParameters parameters = new DefaultWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.object.set(page_);

    final int index = Library.invokeIntInterfaceFunction(engine, iface, INDEX_OF_PAGE, parameters);
    if (index < 0)
    {
      Library.getError(engine);
    }

    return index;
  }

  /**
   * Sends nothing beyond engine and target to the ADD_PAGE slot and returns the resulting native
   * pointer, or 0L on failure.
   */
  public final long addPage(EngineObject document)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);

    final long page = Library.invokePointerInterfaceFunction(engine, iface, ADD_PAGE, parameters);
    if (page == 0L)
    {
      Library.getError(engine);
    }

    return page;
  }

  /**
   * Puts the ink object's native reference in the same object field that indexOfPage uses for a
   * page. The return follows the pointer-or-0L rule.
   */
  public final long addPageWithInk(EngineObject document, EngineObject ink)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long ink_ = ink.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final DefaultWithObjectParameters parameters = new DefaultWithObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.object.set(ink_);

    final long page = Library.invokePointerInterfaceFunction(engine, iface, ADD_PAGE_WITH_INK, parameters);
    if (page == 0L)
    {
      Library.getError(engine);
    }

    return page;
  }

  /**
   * Takes a position rather than a page object, and sends the index as given without a bounds
   * check.
   */
  public final void removePage(EngineObject document, int index)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodWithIntParameters parameters = new SyncMethodWithIntParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.index.set(index);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, REMOVE_PAGE, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Both indices go unchecked into their own Int32 fields, from into fromIndex and to into
   * toIndex.
   */
  public final void movePage(EngineObject document, int from, int to)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final MovePageParameters parameters = new MovePageParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.fromIndex.set(from);
    parameters.toIndex.set(to);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, MOVE_PAGE, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Uses the same int-to-boolean mapping as isModified: 1 is true, -1 is failure, and anything
   * else is false.
   */
  public final boolean containsObject(EngineObject document, String uri)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voUri = new voString();
    try
    {
      final byte[] uriBytes = uri.getBytes("UTF-8");
      voUri.bytes.set(Int8.newArray(uriBytes)[0]);
      voUri.byteCount.set(uriBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final SyncMethodWithStringParameters parameters = new SyncMethodWithStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.string.set(voUri);
    parameters.charset.set(0L);

    final int result = Library.invokeIntInterfaceFunction(engine, iface, CONTAINS_OBJECT, parameters);
    if (result == -1)
    {
      Library.getError(engine);
    }

    return result == 1;
  }

  /**
   * Sends the URI as the single string argument. false from the invoker is the only failure
   * signal, since nothing is returned.
   */
  public final void removeObject(EngineObject document, String uri)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voUri = new voString();
    try
    {
      final byte[] uriBytes = uri.getBytes("UTF-8");
      voUri.bytes.set(Int8.newArray(uriBytes)[0]);
      voUri.byteCount.set(uriBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final SyncMethodWithStringParameters parameters = new SyncMethodWithStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.string.set(voUri);
    parameters.charset.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, REMOVE_OBJECT, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Encodes both strings in one try block, so the URI and the path share the single UTF-8 failure
   * path. The URI goes in the url field and the path in fileName.
   */
  public final void addObject(EngineObject document, String uri, String path,
    voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voUri = new voString();
    final voString voPath = new voString();
    try
    {
      final byte[] uriBytes = uri.getBytes("UTF-8");
      voUri.bytes.set(Int8.newArray(uriBytes)[0]);
      voUri.byteCount.set(uriBytes.length);
      final byte[] pathBytes = path.getBytes("UTF-8");
      voPath.bytes.set(Int8.newArray(pathBytes)[0]);
      voPath.byteCount.set(pathBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final AddObjectParameters parameters = new AddObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.url.set(voUri);
    parameters.fileName.set(voPath);
    parameters.charset.set(0L);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_OBJECT, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Reuses AddObjectParameters because its arguments match addObject's field for field. Only the
   * EXTRACT_OBJECT_TO slot index differs.
   */
  public final void extractObjectTo(EngineObject document, String uri, String path,
    voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final voString voUri = new voString();
    final voString voPath = new voString();
    try
    {
      final byte[] uriBytes = uri.getBytes("UTF-8");
      voUri.bytes.set(Int8.newArray(uriBytes)[0]);
      voUri.byteCount.set(uriBytes.length);
      final byte[] pathBytes = path.getBytes("UTF-8");
      voPath.bytes.set(Int8.newArray(pathBytes)[0]);
      voPath.byteCount.set(pathBytes.length);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new AssertionError("Non conforming JVM");
    }
    final AddObjectParameters parameters = new AddObjectParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    parameters.url.set(voUri);
    parameters.fileName.set(voPath);
    parameters.charset.set(0L);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, EXTRACT_OBJECT_TO, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Sends only engine and target, and false from the invoker is the failure signal.
   */
  public final void sync(EngineObject document)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SYNC, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Returns the native pointer from the GET_OBJECTS slot as given, with 0L meaning failure.
   */
  public final long getObjects(EngineObject document)
  {
    final long engine = document.getEngine().getNativeReference();
    final long target = document.getNativeReference();
    final long iface = Library.getInterface(engine, target, IFACE);

    final SyncMethodDefaultParameters parameters = new SyncMethodDefaultParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);

    final long objects = Library.invokePointerInterfaceFunction(engine, iface, GET_OBJECTS, parameters);
    if (objects == 0L)
    {
      Library.getError(engine);
    }

    return objects;
  }

  /**
   * Here the first parameter, named target, is the document that receives the call: its engine and
   * reference drive the interface lookup. page contributes only its native reference.
   */
  public final void importPage(EngineObject target, EngineObject page,
    voDocumentAsyncCommandCompletionCallback callback)
  {
    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();
    final long page_ = page.getNativeReference();
    final long iface = Library.getInterface(engine, target_, IFACE);

    final ImportPageParameters parameters = new ImportPageParameters();
    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.page.set(page_);
    parameters.callback.set(callback != null ? callback.getAddress() : 0L);
    parameters.userParam.set(0L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, IMPORT_PAGE, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Argument list for calls that need only engine and target. Java runs these field initializers
   * in the order written, each built with this list as its owner.
   */
  private static final class SyncMethodDefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * Adds the callback address and user parameter after engine and target, for every method that
   * accepts a completion callback.
   */
  private static final class AsyncMethodDefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer callback = new OpaquePointer(this);
    final OpaquePointer userParam = new OpaquePointer(this);
  }

  /**
   * Declares charset before string. The methods assign fields by name, so the order of their set
   * calls does not have to follow this declaration order.
   */
  private static final class SyncMethodWithStringParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }

  /**
   * A single Int32 index after engine and target, shared by getPageAt and removePage.
   */
  private static final class SyncMethodWithIntParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 index = new Int32(this);
  }

  /**
   * Same shape as the string list, with the string field named fileName and the callback pair
   * added at the end.
   */
  private static final class SaveAsParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer fileName = new Pointer(this);
    final OpaquePointer callback = new OpaquePointer(this);
    final OpaquePointer userParam = new OpaquePointer(this);
  }

  /**
   * Carries the metadata map's native reference between target and the callback pair.
   */
  private static final class SetMetadataParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer metadata = new OpaquePointer(this);
    final OpaquePointer callback = new OpaquePointer(this);
    final OpaquePointer userParam = new OpaquePointer(this);
  }

  /**
   * Shared by indexOfPage and addPageWithInk, whose single extra argument is an object's native
   * reference.
   */
  private static final class DefaultWithObjectParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer object = new OpaquePointer(this);
  }

  /**
   * Two Int32 indices, fromIndex then toIndex, used only by movePage.
   */
  private static final class MovePageParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 fromIndex = new Int32(this);
    final Int32 toIndex = new Int32(this);
  }

  /**
   * Two string slots, url then fileName, after charset, followed by the callback pair. Used by
   * both addObject and extractObjectTo.
   */
  private static final class AddObjectParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer url = new Pointer(this);
    final Pointer fileName = new Pointer(this);
    final OpaquePointer callback = new OpaquePointer(this);
    final OpaquePointer userParam = new OpaquePointer(this);
  }

  /**
   * Used only by importPage. page holds the native reference of the page passed in, before the
   * callback pair.
   */
  private static final class ImportPageParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer page = new OpaquePointer(this);
    final OpaquePointer callback = new OpaquePointer(this);
    final OpaquePointer userParam = new OpaquePointer(this);
  }
}
