package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

/**
 * Document internal API interface.
 */
public final class IDocumentFinderInvoker {

	/**
	 * Returns the document internal API interface ID of this interface.
	 */
	final static private int IFACE = VO_DOCUMENT_I.VO_IDocumentFinder.getValue();

	/*
	 * Interface method identifiers.
	 */
	final static private int PROCESS = 0;
	/**
	 * Method identifiers are slot indexes into the native IDocumentFinder interface and go
	 * straight to the invoke calls, so they must match the native slot order.
	 */
	final static private int GET_RESULT = 1;
	final static private int CANCEL = 2;

	/**
	 * Find documents.
	 * 
	 * Processes the given query on the document finder.
	 * 
	 * @param target
	 *        The document finder
	 * @param query
	 *        The query
	 */
	public final void process(EngineObject target, EngineObject query) {
		final long engine = target.getEngine().getNativeReference();
		final long targetNativeReference = target.getNativeReference();
		final long queryNativeReference = query.getNativeReference();
		// The interface is looked up on the finder, not on the query; the query only travels as a
		// parameter.
		final long objectInterface = Library.getInterface(engine, targetNativeReference, IFACE);

		ProcessParameters nativeParameters = new ProcessParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(targetNativeReference);
		nativeParameters.query.set(queryNativeReference);

		if (!Library.invokeBooleanInterfaceFunction(engine, objectInterface, PROCESS, nativeParameters /* out */)) Library.getError(engine);
	}

	/**
	 * <p>
	 * Parameters for process() method of {@link com.evtatec.internal.document.IDocumentFinderInvoker}
	 */
	final static private class ProcessParameters extends ParameterList {
		/**
		 * Fields are built against this list in declaration order; keep engine, target, query in
		 * the order the native PROCESS function expects.
		 */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer query = new OpaquePointer(this);
	}

	/**
	 * Get results.
	 * 
	 * Returns the result from the latest processed query, blocking or not according
	 * to the wait flag.
	 * 
	 * @param target
	 *        The document finder.
	 * @param wait
	 *        If true, the invocation will block until the search is done and a result
	 *        is available. If false, the invocation will return immediately.
	 * @return the native reference of the result, or 0 if none.
	 */
	public final long getResult(EngineObject target, boolean wait) {
		final long engine = target.getEngine().getNativeReference();
		final long targetNativeReference = target.getNativeReference();
		final long objectInterface = Library.getInterface(engine, targetNativeReference, IFACE);

		GetResultParameters nativeParameters = new GetResultParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(targetNativeReference);
		// The native flag is a UInt8, so the boolean is passed as 1 or 0.
		nativeParameters.wait.set(wait ? 1 : 0);

		long result = Library.invokePointerInterfaceFunction(engine, objectInterface, GET_RESULT, nativeParameters /* out */);
		// Zero is also the documented "no result" value, so this uses the two-argument getError
		// form with false, unlike the boolean calls.
		if (0 == result) Library.getError(engine, false);

		return result;
	}

	/**
	 * <p>
	 * Parameters for getResult() method of {@link com.evtatec.internal.document.IDocumentFinderInvoker}
	 */
	final static private class GetResultParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt8 wait = new UInt8(this);
	}

	/**
	 * Cancel all search processes
	 * 
	 * @param target
	 *        The document finder to cancel searching for.
	 */
	public final void cancel(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long targetNativeReference = target.getNativeReference();
		final long objectInterface = Library.getInterface(engine, targetNativeReference, IFACE);

		CancelParameters nativeParameters = new CancelParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(targetNativeReference);

		// cancel needs only engine and target; a false return goes to getError, as in process.
		if (!Library.invokeBooleanInterfaceFunction(engine, objectInterface, CANCEL, nativeParameters /* out */)) Library.getError(engine);
	}

	/**
	 * <p>
	 * Parameters for cancel() method of {@link com.evtatec.internal.document.IDocumentFinderInvoker}
	 */
	final static private class CancelParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
