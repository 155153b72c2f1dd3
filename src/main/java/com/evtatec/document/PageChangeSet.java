package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.document.IPageChangeSetInvoker;
import com.evtatec.internal.document.ServiceInitializer;

/**
 * <p>
 * Represents a collection of changes that can be applied
 * to {@link com.evtatec.document.Page}s.
 * </p>
 */
public final class PageChangeSet extends EngineObject
{
	/*
	 * Ctor
	 */

	PageChangeSet(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}

	/**
	 * Applies the collected changes and reports the outcome as one of the PageChangeSetResult
	 * values.
	 */
	public PageChangeSetResult apply() throws IllegalStateException
	{
		return iPageChangeSetInvoker.apply(this);
	}

	/*
	 * Intrinsic to EngineObject
	 */

	private static final IPageChangeSetInvoker iPageChangeSetInvoker = new IPageChangeSetInvoker();

	/*
	 * Others
	 */

	static 
	{
		// Ensures the document service is initialized before any instance of this class is used.
		ServiceInitializer.initialize();
	}
}
