package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.HistoryManager;
import com.evtatec.engine.IOFailureException;
import com.evtatec.engine.IVersionable;
import com.evtatec.engine.LimitExceededException;
import com.evtatec.engine.OutOfMemoryException;
import com.evtatec.ink.Ink;
import com.evtatec.internal.document.IDocumentInvoker;
import com.evtatec.internal.document.ServiceInitializer;
import com.evtatec.internal.document.VO_DOCUMENT_PROP;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voDocumentAsyncCommandCompletionCallback;
import com.evtatec.internal.document.voDocumentInitializer;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.IVersionableInvoker;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.UInt8;
import com.evtatec.internal.engine.VO_ENGINE_T;
import com.evtatec.json.Json;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * A Java wrapper around a native document. Asynchronous commands that are given a handler keep
 * their completion callback in callbacks until sync() destroys it.
 */
public final class Document extends EngineObject implements IVersionable
{
  /**
   * Completion callbacks of pending asynchronous commands, kept alive until they are destroyed by
   * <code>sync()</code>.
   */
  private final List callbacks = new LinkedList();
  /**
   * The invoker for the native document interface.
   */
  private static final IDocumentInvoker iDocumentInvoker;

  /**
   * The invoker for the native versionable interface.
   */
  private static final IVersionableInvoker iVersionableInvoker;

  /**
   * Create a new document.
   *
   * @param engine the engine that creates it, this engine can't be <code>null</code>.
   * @return The created document.
   * @throws NullPointerException  if <code>engine</code> is <code>null</code>.
   * @see #create(Engine, String, String)
   */
  public static final Document create(Engine engine)
      throws NullPointerException, IllegalStateException, LimitExceededException,
             OutOfMemoryException
  {
    // Verify that parameters are provided with valid values

    if (engine == null)
    {
      // The engine is checked before any native call, because its native reference is needed to
      // create the object.
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }

    // Creates the native document without initializer parameters.
    Document document =
        new Document(engine,
                     Library.createObject(engine.getNativeReference(),
                                          VO_DOCUMENT_T.VO_Document.getValue()));


    // The document wraps the new native reference straight away.
    return document;

  }


  /**
   * Creates a new Document.
   *
   * @param engine                   the engine that creates it, this engine can't be
   *                                 <code>null</code>.
   * @param fileName                 the name of the file where the document will be stored
   *                                 when calling the save() function, can't be
   *                                 <code>null</code>.
   * @param temporaryDirectoryName   the path of the temporary directory of the document, it can
   *                                 be null.
   * @param createDirectory          whether the directory should be created
   * @param overwrite                whether an existing file should be overwritten
   * @return The created document.
   * @throws NullPointerException           if <code>engine</code> or <code>fileName</code> is
   *                                        <code>null</code>.
   * @see #create(Engine, String, String)
   */
  public static final Document create(Engine engine, String fileName, String temporaryDirectoryName,
                                      boolean createDirectory, boolean overwrite)
      throws NullPointerException, IllegalStateException, LimitExceededException,
             OutOfMemoryException, IOFailureException
  {
    // Verify that parameters are provided with valid values

    if (engine == null)
    {
      // Both null checks run before the initializer is built.
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    if (fileName == null)
    {
      // The file name is mandatory, while the temporary directory name may be null.
      throw new NullPointerException("invalid fileName: null is not allowed");
    }

    // An initializer structure passed by pointer to the native create call.
    voDocumentInitializer initializer = new voDocumentInitializer();

    // Reused for both strings.
    byte[] bytes;
    try
    {
      // The text is encoded as UTF-8, and the byte count is the number of encoded bytes, not
      // characters. For example, "été" gives 5 bytes.
      bytes = fileName.getBytes("UTF-8");
      // Only the first element of the new native array is stored in the bytes field.
      initializer.fileName.bytes.set(Int8.newArray(bytes)[0]);
      // The length is given explicitly, and no terminating byte is added.
      initializer.fileName.byteCount.set(bytes.length);
    }
    catch(UnsupportedEncodingException e)
    {
      // UTF-8 support is required of every JVM, so this branch is not expected to run.
      throw new AssertionError("Non conforming JVM");
    }

    // A null directory is sent as a byte count of 0, without setting the bytes field.
    if (temporaryDirectoryName == null)
    {
      // With a count of 0, the bytes field is not set for this string.
      initializer.temporaryDirectoryName.byteCount.set(0);
    }
    else
    {
      // Encoded in the same way as the file name.
      try
      {
        // The same UTF-8 byte-count rule applies to the directory name.
        bytes = temporaryDirectoryName.getBytes("UTF-8");
        // As with the file name, only the first element of the new array is stored.
        initializer.temporaryDirectoryName.bytes.set(Int8.newArray(bytes)[0]);
        // The byte count is the encoded length, not the character length.
        initializer.temporaryDirectoryName.byteCount.set(bytes.length);
      }
      catch(UnsupportedEncodingException e)
      {
        // UTF-8 support is required of every JVM, so this branch is not expected to run.
        throw new AssertionError("Non conforming JVM");
      }
    }

    // The charset field is set to 0 for both strings, which are encoded as UTF-8 above.
    initializer.charset.set(0);

    // Booleans are sent to native code as 1 or 0.
    initializer.createDirectory.set(createDirectory ? 1 : 0);
    initializer.overwrite.set(overwrite ? 1 : 0);

    // initializer is passed by pointer and has to stay alive until the native create call
    // returns.
    Document document =
        new Document(engine,
                     Library.createObject(engine.getNativeReference(),
                                          VO_DOCUMENT_T.VO_Document.getValue(), new Pointer(
                                              initializer)));


    // The document wraps the new native reference.
    return document;

  }


  /**
   * Create a new document, neither creating the directory nor overwriting.
   *
   * @param engine                   the engine that creates it, this engine can't be
   *                                 <code>null</code>.
   * @param fileName                 the name of the file where the document will be stored
   *                                 when calling the save() function, can't be
   *                                 <code>null</code>.
   * @param temporaryDirectoryName   the path of the temporary directory of the document, it can
   *                                 be null.
   * @return The created document.
   * @see #create(Engine, String, String, boolean, boolean)
   */
  public static final Document create(Engine engine, String fileName,
                                      String temporaryDirectoryName)
      throws NullPointerException, IllegalStateException, LimitExceededException,
             OutOfMemoryException, IOFailureException
  {
    // Call the function and return its result
    return create(engine, fileName, temporaryDirectoryName, false, false);
  }


  /**
   * Set a custom temporary folder to use for storing data required by this document instance
   *
   * @param directoryName the path of the directory.
   */
  public final void setTemporaryDirectory(String directoryName)
  {
    // Delegates straight to the native invoker.
    iDocumentInvoker.setTemporaryDirectory(this, directoryName);
  }


  /**
   * Check if this document is modified
   *
   * @return if this document is modified
   */
  public final boolean isModified()
  {
    // Delegates straight to the native invoker.
    return iDocumentInvoker.isModified(this);
  }


  /**
   * Gets this document history manager instance.
   *
   * @return this document history manager instance, or null if there is none.
   * @throws IllegalStateException if this Document is not valid.
   */
  public final HistoryManager getHistoryManager() throws IllegalStateException
  {
    // A value of 0 means there is no history manager.
    long result =
        iVersionableInvoker.getHistoryManager(this);
    // Returns null in that case rather than wrapping a zero reference.
    if (result == 0)
    {
      // Callers must be prepared for a null result.
      return null;
    }

    // The factory is given the HistoryManager type explicitly for the returned reference.
    return (HistoryManager) EngineObjectFactory.create(
        this.getEngine(), VO_ENGINE_T.VO_HistoryManager.getValue(),
        result);

  }


  /**
   * Locks this document.
   *
   * @throws IllegalStateException if this document is not valid.
   */
  public void lock() throws IllegalStateException
  {
    // Calls to lock() are expected to be paired with unlock().
    iVersionableInvoker.lock(this);
  }


  /**
   * Reverses the effects of a previous lock
   *
   * @throws IllegalStateException if this document is not valid.
   */
  public void unlock() throws IllegalStateException
  {
    // Reverses a previous lock().
    iVersionableInvoker.unlock(this);
  }


  /**
   * Save the Document to the file defined in create(Engine, String, String).
   *
   * @param handler the callback object notified when this job has finished. May be null.
   */
  public final void save(IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.save(this, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is added to the list after the native call; if the call throws, it is
      // destroyed here, since sync() never sees it.
      try
      {
        iDocumentInvoker.save(this, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // The list is shared with sync() and the other commands, so every access locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() takes and destroys it.
        callbacks.add(callback);
      }

    }
  }


  /**
   * Save the Document to the file name.
   *
   * @param fileName the path of the file to save the Document in.
   * @param handler  the callback object notified when this job has finished. May be null.
   */
  public final void saveAs(String fileName, IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.saveAs(this, fileName, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.saveAs(this, fileName, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Save the Document to its temporary folder.
   *
   * @param handler the callback object notified when this job has finished. May be null.
   */
  public final void saveToTemp(IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.saveToTemp(this, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.saveToTemp(this, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Discard the changes made to the document.
   *
   * @param handler the callback object notified when this job has finished. May be null.
   */
  public final void discardChanges(IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.discardChanges(this, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.discardChanges(this, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Get the document's metadata.
   *
   * @param handler the callback object notified when this job has finished. May be null.
   * @see #setMetadata(Json, IAsyncCommandHandler)
   */
  public final void getMetadata(IAsyncCommandHandler handler)
  {
    // The metadata is not returned by this method; it can only be delivered through the handler.
    if (handler == null)
    {
      // With no handler, the command runs but its result is not delivered here.
      iDocumentInvoker.getMetadata(this, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.getMetadata(this, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Set the document metadata.
   *
   * @param metadata  the Json object
   * @param handler   the callback object notified when this job has finished. May be null.
   */
  public final void setMetadata(Json metadata, IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.setMetadata(this, metadata, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.setMetadata(this, metadata, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Get the number of page in this document page collection.
   *
   * @return the number of pages in this document page collection.
   */
  public final int getPageCount()
  {
    // Delegates straight to the native invoker.
    return iDocumentInvoker.getPageCount(this);
  }


  /**
   * Get the page at index position.
   *
   * @param position the index of the page
   * @return the page at position.
   */
  public final Page getPageAt(int position)
  {
    // Each call returns a new Page wrapper for the native reference.
    return new Page(this.getEngine(), iDocumentInvoker.getPageAt(this,
                                                                 position));
  }


  /**
   * Get the page of this page collection which has this <code>uri</code>.
   *
   * @param pageUri The page uri to find.
   * @return the page matching this uri.
   */
  public final Page getPage(String pageUri)
  {
    // Each call returns a new Page wrapper for the native reference.
    return new Page(this.getEngine(), iDocumentInvoker.getPage(this,
                                                               pageUri));
  }


  /**
   * Get the index of this page in this document page collection.
   *
   * @param page the page to seek
   * @return the index of page in this document page collection.
   */
  public final int indexOfPage(Page page)
  {
    // Delegates straight to the native invoker.
    return iDocumentInvoker.indexOfPage(this, page);
  }


  /**
   * Create a new page in this document page collection.
   *
   * @return The newly created page.
   */
  public final Page addPage()
  {
    // The new page is wrapped with this document's engine.
    return new Page(this.getEngine(), iDocumentInvoker.addPage(this));
  }


  /**
   * Create a new page with the given ink.
   *
   * @param ink the ink to put in the new page.
   * @return The newly created page.
   */
  public final Page addPage(Ink ink)
  {
    // The ink variant uses a separate native entry point, addPageWithInk.
    return new Page(this.getEngine(), iDocumentInvoker.addPageWithInk(this,
                                                                      ink));
  }


  /**
   * Remove the page at index position.
   *
   * @param index the index position of the page to remove
   */
  public final void removePage(int index)
  {
    // Delegates straight to the native invoker.
    iDocumentInvoker.removePage(this, index);
  }


  /**
   * Move a page to another index.
   *
   * @param srcIndex  the index position of the page to move
   * @param destIndex the destination index position of the page
   */
  public final void movePage(int srcIndex, int destIndex)
  {
    // Delegates straight to the native invoker.
    iDocumentInvoker.movePage(this, srcIndex, destIndex);
  }


  /**
   * Determine if this document contains an object at the <code>uri</code> pointed.
   *
   * @param uri the uri of the document object.
   * @return if the document object is in this document collection.
   */
  public final boolean containsObject(String uri)
  {
    // Delegates straight to the native invoker.
    return iDocumentInvoker.containsObject(this, uri);
  }


  /**
   * Remove the object pointed by the uri of the document.
   *
   * @param uri the uri of the document object to remove.
   */
  public final void removeObject(String uri)
  {
    // Delegates straight to the native invoker.
    iDocumentInvoker.removeObject(this, uri);
  }


  /**
   * Add an object to this document.
   *
   * @param objectUri      The uri identifying the document object.
   * @param sourceDocument The source of the object.
   * @param handler        the callback object notified when this job has finished. May be null.
   */
  public final void addObject(String objectUri, String sourceDocument,
                              IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.addObject(this, objectUri, sourceDocument, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.addObject(this, objectUri,
                                   sourceDocument, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Extract the document object pointed by the objectUri to the file pointed by destFilePath.
   *
   * @param objectUri    The uri of the document object pointed.
   * @param destFilePath The path of the destination file.
   * @param handler      the callback object notified when this job has finished. May be null.
   */
  public final void extractObjectTo(String objectUri, String destFilePath,
                                    IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.extractObjectTo(this, objectUri,
                                       destFilePath, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.extractObjectTo(this, objectUri,
                                         destFilePath, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Get an iterator on the objects hold by the document.
   *
   * @return an iterator on the objects hold by the document.
   */
  public final ObjectIterator getObjects()
  {
    // Each call returns a new iterator wrapper.
    return new ObjectIterator(this.getEngine(),
                              iDocumentInvoker.getObjects(this));
  }


  /**
   * Enable/disable the automatic saving functionality.
   *
   * @throws IllegalStateException    if this Document is not valid.
   */
  public final void setAutoSave(boolean autoSave) throws IllegalStateException
  {
    // The value starts as the UInt8 default and is set to 1 only when autoSave is true.
    UInt8 nativeValue = new UInt8();
    // The property is passed as a single byte, 1 or unset.
    if (autoSave)
    {
      // 1 enables auto save.
      nativeValue.set(1);
    }
    // The property is written through a pointer to the byte.
    Library.setProperty(this.getEngine().getNativeReference(),
                        this.getNativeReference(),
                        VO_DOCUMENT_PROP.VO_DOCUMENT_AUTO_SAVE.getValue(),
                        new Pointer(nativeValue));
  }


  /**
   * Retrieve the state of the automatic saving functionality.
   *
   * @return the auto Save status
   */
  public final boolean getAutoSave() throws IllegalStateException
  {
    // Filled in by the native getProperty call.
    UInt8 nativeValue = new UInt8();
    // The property is read through a pointer to the byte.
    Library.getProperty(this.getEngine().getNativeReference(),
                        this.getNativeReference(),
                        VO_DOCUMENT_PROP.VO_DOCUMENT_AUTO_SAVE.getValue(),
                        new Pointer(nativeValue));

    // Any non-zero byte counts as enabled.
    return nativeValue.get() != 0;
  }


  /**
   * Reset the auto save property.
   */
  public final void resetAutoSave() throws IllegalStateException
  {

    // Passing Pointer.NULL instead of a value is what resets the property.
    Library.setProperty(
        this.getEngine().getNativeReference(),
        this.getNativeReference(),
        VO_DOCUMENT_PROP.VO_DOCUMENT_AUTO_SAVE.getValue(), Pointer.NULL);
  }


  /**
   * Import a page
   *
   * @param page:     The page to import
   * @param handler:  the callback object notified when this job has finished. May be null.
   */
  public final void importPage(Page page, IAsyncCommandHandler handler)
  {
    // Without a handler, no callback is created and nothing is tracked.
    if (handler == null)
    {
      // Passing a null callback means no completion is reported.
      iDocumentInvoker.importPage(this, page, null);
    }
    else
    {
      // The callback is built against this document's engine.
      voDocumentAsyncCommandCompletionCallback callback =
          new voDocumentAsyncCommandCompletionCallback(handler, this.getEngine());
      // The callback is kept referenced until sync() destroys it
      callback.initialize();
      // The callback is recorded after the call, or destroyed if the call throws, as in save().
      try
      {
        iDocumentInvoker.importPage(this, page, callback);
      }
      catch (RuntimeException e)
      {
        callback.destroy();
        throw e;
      }
      // Every access to the list locks it.
      synchronized (callbacks)
      {
        // The callback stays here until sync() destroys it.
        callbacks.add(callback);
      }
    }
  }


  /**
   * Wait until all tasks are done.
   */
  public final void sync()
  {
    // Take the pending callbacks, then destroy them once the document is synchronized
    voDocumentAsyncCommandCompletionCallback[] pendingCallbacks;
    // The pending callbacks are copied and the list is cleared under the lock, so commands started
    // during the wait are kept for the next sync().
    synchronized (callbacks)
    {
      // The array is sized to the list, so toArray fills it rather than allocating a new one.
      pendingCallbacks =
          (voDocumentAsyncCommandCompletionCallback[]) callbacks
          .toArray(new voDocumentAsyncCommandCompletionCallback[callbacks.size()]);
      // The list is cleared before the wait, so no callback is destroyed twice.
      callbacks.clear();

    }
    // The callbacks are destroyed only after this returns, so the native side can still reach them
    // while the commands finish.
    iDocumentInvoker.sync(this);

    // Dispose all callbacks
    for (int i = 0; i < pendingCallbacks.length; ++i)
    {
      // Each callback taken from the list is destroyed exactly once here.
      pendingCallbacks[i].destroy();
    }
  }


  /**
   * The static invokers are assigned before ServiceInitializer.initialize() runs.
   */
  static
  {
    // This runs when the class is first initialized.
    iDocumentInvoker = new IDocumentInvoker();
    // Shared by all documents.
    iVersionableInvoker = new IVersionableInvoker();
    // Called once, when the Document class is initialized.
    ServiceInitializer.initialize();

  }


  /**
   * Builds a document from a native reference.
   *
   * @param engine the parent engine.
   * @param address the native reference.
   * @throws NullPointerException     if the first argument is <code>null</code>.
   * @throws IllegalArgumentException if the second argument is not a valid pointer.
   */
  @SuppressWarnings("unused")
  Document(final Engine engine, final long address)
      throws NullPointerException, IllegalArgumentException
  {
    // Just notify the super constructor
    super(engine, address);
  }

}
