/*
 * Applies a page change set through the native interface and maps the integer the call returns
 * onto a PageChangeSetResult constant.
 */
package com.evtatec.internal.document;

import com.evtatec.document.PageChangeSetResult;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Accessor and mutator for {@linkplain IPageChangeSet}
 */
public final class IPageChangeSetInvoker
{
	private final static int IFACE = VO_DOCUMENT_I.VO_IPageChangeSet.getValue();

	private final static int APPLY = 0;

	@SuppressWarnings("unused")
	public final PageChangeSetResult apply(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException
	{
		// Null is rejected before any engine or native reference is touched.
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		ApplyParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		int result;
		params = new ApplyParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		// Only -1 is treated as failure here; any other value, including other negatives, goes on
		// to the enum lookup.
		if (-1 == (result = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, APPLY, params)))
			Library.getError(engineRef);
		// TypeSafeEnum.valueOf returns an array, and its first element is cast and returned.
		return (PageChangeSetResult) TypeSafeEnum.valueOf(PageChangeSetResult.class, result)[0];
	}

	/**
	 * Only engine and target are passed; the outcome comes back as the call's return value.
	 */
	private static final class ApplyParameters extends ParameterList
	{
		ApplyParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
