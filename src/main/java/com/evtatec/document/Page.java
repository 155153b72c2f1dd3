package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.HistoryManager;
import com.evtatec.engine.IVersionable;
import com.evtatec.geometry.Transform;
import com.evtatec.ink.InkSegment;
import com.evtatec.ink.InkSelection;
import com.evtatec.internal.document.IPageInvoker;
import com.evtatec.internal.document.voDocumentAsyncCommandCompletionCallback;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.IVersionableInvoker;
import com.evtatec.internal.engine.VO_ENGINE_T;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Document page.
 * A page is generally part of a document.
 * A page is responsible for maintaining document component (ink, layout, content) coherence.
 * A page can then be considered as a versionable object.
 * </p>
 *
 */
public final class Page extends EngineObject implements IVersionable
{
	/*
	 * Constructor
	 */

	Page(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}

	/**
	 * Retrieve the document that contains the page.
	 * @return The document that contains the page.
	 */
	public final Document getDocument()
	{
		// Each call wraps the native handle in a new Document instance, so two calls may return
		// distinct Java objects for the same document.
		return new Document(getEngine(), iPageInvoker.getDocument(this));
	}

	/**
	 * Retrieve the page ID.
	 * @return The page ID.
	 */
	public final String getId()
	{
		return iPageInvoker.getId(this);
	}

	/**
	 * Add the given page listener to the page.
	 * @param listener The page listener.
	 */
	public final void addListener(PageUpdateListener listener)
	{
		iPageInvoker.addListener(this, listener);
	}

	/**
	 * Remove the given page listener from the page.
	 * @param listener The page listener.
	 */
	public final void removeListener(PageUpdateListener listener)
	{
		iPageInvoker.removeListener(this, listener);
	}

	public final HistoryManager getHistoryManager() throws IllegalStateException
	{
		final long historyManager = iVersionableInvoker.getHistoryManager(this);
		// A zero native handle means the page has no history manager, and null is returned instead
		// of wrapping it.
		return (historyManager == 0) ? null : (HistoryManager) EngineObjectFactory.create(getEngine(), VO_ENGINE_T.VO_HistoryManager.getValue(), historyManager);
	}

	/**
	 * Lock and unlock are delegated to the versionable invoker and are expected to be called in
	 * matching pairs.
	 */
	@Override
	public void lock() throws IllegalStateException
	{
		iVersionableInvoker.lock(this);
	}

	@Override
	public void unlock() throws IllegalStateException
	{
		iVersionableInvoker.unlock(this);
	}

	/**
	 * Indicate whether the page has changed since last save.
	 * @return True if the page has changed since last save, false otherwise.
	 */
	public final boolean isModified()
	{
		return iPageInvoker.isModified(this);
	}

	/**
	 * Save the page.
	 * The handler will be passed partial results of the save process.
	 * The completion status will indicate whether the save process has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void save(IAsyncCommandHandler handler)
	{
		// With a null handler no callback object is created and nothing is added to the pending
		// list, so sync() has nothing to release for this call.
		if(handler == null)
			iPageInvoker.save(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			// The callback must be initialized before it is handed to the engine, which may invoke
			// it as soon as the command is queued.
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.save(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			// The callback is registered only after the engine has accepted the command; if save
			// throws, it is destroyed here, since sync() never sees it.
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Save the page to a temporary location.
	 * The handler will be passed partial results of the save process.
	 * The completion status will indicate whether the save process has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void saveToTemp(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.saveToTemp(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.saveToTemp(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Discard changes that could have been applied to a page since last save.
	 * The handler will indicate whether the operation has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void discardChanges(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.discardChanges(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.discardChanges(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Retrieve page metadata.
	 * The handler will indicate whether the operation has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void getMetadata(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.getMetadata(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.getMetadata(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Set page metadata.
	 * @param metadata The metadata.
	 * @param handler The completion handler or null.
	 */
	public final void setMetadata(EngineObject metadata, IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.setMetadata(this, metadata, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.setMetadata(this, metadata, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Retrieve ink document component.
	 * The handler will indicate whether the operation has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void getInk(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.getInk(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.getInk(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}
	
	/**
	 * Retrieve layout document component.
	 * The handler will indicate whether the operation has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void getLayout(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.getLayout(this, null); 
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.getLayout(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Retrieve content document component.
	 * The handler will indicate whether the operation has succeeded or not.
	 * @param handler The handler or null.
	 */
	public final void getContent(IAsyncCommandHandler handler)
	{
		if(handler == null)
			iPageInvoker.getContent(this, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.getContent(this, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Erase the specified element from the page.
	 * @param selection The selection to be erased.
	 * @throws NullPointerException If selection is null.
	 */
	public final void erase(PageSelection selection)
	{
		// Null is rejected here with a descriptive message rather than being passed on to the
		// native invoker.
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		iPageInvoker.erase(this, selection);
	}

	/**
	 * Apply the specified transform to the specified page selection.
	 * @param selection The selection to be transformed.
	 * @param transform The transform to apply.
	 */
	public final void transform(PageSelection selection, Transform transform)
	{
		// Both arguments are checked before any native call, so a null transform leaves the page
		// untouched.
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		if(transform == null)
			throw new NullPointerException("invalid transform: null is not allowed");
		iPageInvoker.transform(this, selection, transform);
	}

	/**
	 * Paste the specified page selection.
	 * The handler will be passed partial results of the paste process.
	 * The completion status will indicate whether the paste process has succeeded or not.
	 * @param scrap The page selection to paste or null.
	 * @param handler The handler or null.
	 */
	public final void paste(PageSelection scrap, IAsyncCommandHandler handler)
	{
		// Unlike the other edit methods, a null scrap is not rejected and is passed through to the
		// engine.
		if(handler == null)
			iPageInvoker.paste(this, scrap, null);
		else
		{
			final voDocumentAsyncCommandCompletionCallback asyncCommandCompletionCallback = new voDocumentAsyncCommandCompletionCallback(handler, getEngine());
			asyncCommandCompletionCallback.initialize();
			try
			{
				iPageInvoker.paste(this, scrap, asyncCommandCompletionCallback);
			}
			catch (RuntimeException e)
			{
				asyncCommandCompletionCallback.destroy();
				throw e;
			}
			synchronized (callbacks)
			{
				callbacks.add(asyncCommandCompletionCallback);
			}
		}
	}

	/**
	 * Bring the selection to the front.
	 * @param selection The selection to reorder.
	 */
	public final void bringToFront(PageSelection selection)
	{
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		iPageInvoker.bringToFront(this, selection);
	}

	/**
	 * Push the selection to the back.
	 * @param selection The selection to reorder.
	 */
	public final void pushToBack(PageSelection selection)
	{
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		iPageInvoker.pushToBack(this, selection);
	}

	/**
	 * Move the selection to the given layer.
	 * @param selection The selection to move.
	 * @param layer The target layer.
	 */
	public final void moveToLayer(PageSelection selection, LayerIterator layer)
	{
		// The layer is checked as well as the selection; neither may be null.
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		if(layer == null)
			throw new NullPointerException("invalid layer: null is not allowed");
		iPageInvoker.moveToLayer(this, selection, layer);
	}

	/**
	 * Synchronize page execution.
	 * Waits for the queued commands of the page, then releases the pending completion callbacks.
	 */
	public final void sync()
	{
		voDocumentAsyncCommandCompletionCallback[] callbacks;
		// Snapshot and clear under the lock, then sync and destroy outside it, so a save or paste
		// on another thread can still register a callback while the engine waits; such a callback
		// stays pending until the next sync().
		synchronized (this.callbacks)
		{
			callbacks = (voDocumentAsyncCommandCompletionCallback[]) this.callbacks.toArray(new voDocumentAsyncCommandCompletionCallback[this.callbacks.size()]);
			this.callbacks.clear();
		}
		// Callbacks are destroyed only after the engine has drained the queued commands, so none
		// is released while the engine may still report progress or completion through it.
		iPageInvoker.sync(this);
		for(int i = 0; i < callbacks.length; ++i)
		{
			callbacks[i].destroy();
		}
	}

	/**
	 * Checks whether an ink segment is associated with the given object.
	 * @param engineObject The engine object.
	 * @return True if an ink segment is associated with the given object, otherwise false.
	 */
	public final boolean isObjectAssociatedWithInkSegment(EngineObject engineObject) {

		return iPageInvoker.isObjectAssociatedWithInkSegment(this, engineObject);
	}

	/**
	 * Retrieves the ink segment associated with the given object.
	 * @param engineObject The engine object.
	 * @return The ink segment associated with the given object.
	 */
	public final InkSegment getInkSegmentForObject(EngineObject engineObject) {

		return (InkSegment) EngineObjectFactory.create(getEngine(), InkSegment.class, iPageInvoker.getInkSegmentForObject(this, engineObject));
	}

	/**
	 * Checks whether an ink tag ID is associated with the given object.
	 * @param engineObject The engine object.
	 * @return True if an ink tag ID is associated with the given object, otherwise false.
	 */
	public final boolean isObjectAssociatedWithInkTagId(EngineObject engineObject) {

		return iPageInvoker.isObjectAssociatedWithInkTagId(this, engineObject);
	}

	/**
	 * Retrieves the ink tag ID associated with the given object.
	 * @param engineObject The engine object.
	 * @return The ink tag ID associated with the given object.
	 */
	public final long getInkTagIdForObject(EngineObject engineObject) {

		// Result for an object with no associated tag is decided by the engine; check
		// isObjectAssociatedWithInkTagId first.
		return iPageInvoker.getInkTagIdForObject(this, engineObject);
	}

	// Content

	/**
	 * Retrieve the typeset data for field from a page selection.
	 * @param field The content field.
	 * @param selection The selection.
	 * @param processor The specific processor.
	 * @return The typeset data.
	 */
	public final TypesetData getTypesetData(ContentField field, PageSelection selection, ContentProcessor processor)
	{
		// The processor may be null; only field and selection are checked.
		if(field == null)
			throw new NullPointerException("invalid field: null is not allowed");
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		return iPageInvoker.getTypesetData(this, field, selection, processor);
	}

	/**
	 * Retrieve the typeset data for field from a page selection.
	 * @param field The field.
	 * @param selection The selection.
	 * @return The typeset data.
	 */
	public final TypesetData getTypesetData(ContentField field, PageSelection selection)
	{
		if(field == null)
			throw new NullPointerException("invalid field: null is not allowed");
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		// Same as the four-argument overload with no specific processor.
		return iPageInvoker.getTypesetData(this, field, selection, null);
	}

	/**
	 * Retrieve the typeset data for field from an ink selection.
	 * @param field The content field.
	 * @param selection The selection.
	 * @param processor The processor.
	 * @return The typeset data.
	 */
	public final TypesetData getTypesetData(ContentField field, InkSelection selection, ContentProcessor processor)
	{
		if(field == null)
			throw new NullPointerException("invalid field: null is not allowed");
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		return iPageInvoker.getTypesetData(this, field, selection, processor);
	}

	/**
	 * Retrieve the typeset data for field from an ink selection.
	 * @param field The field.
	 * @param selection The selection.
	 * @return The typeset data.
	 */
	public final TypesetData getTypesetData(ContentField field, InkSelection selection)
	{
		if(field == null)
			throw new NullPointerException("invalid field: null is not allowed");
		if(selection == null)
			throw new NullPointerException("invalid selection: null is not allowed");
		// Same as the four-argument overload with no specific processor.
		return iPageInvoker.getTypesetData(this, field, selection, null);
	}

	// Pending completion callbacks, released by sync()
	private final List callbacks = new LinkedList();

	/*
	 * Intrinsic to EngineObject
	 */

	private static final IPageInvoker iPageInvoker = new IPageInvoker();
	private static final IVersionableInvoker iVersionableInvoker = new IVersionableInvoker();
}
