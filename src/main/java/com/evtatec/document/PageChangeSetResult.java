/*
 * Defines the fixed set of outcomes that PageChangeSet.apply() returns; the private constructor
 * limits instances to those this class creates, the three constants below.
 */
package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public final class PageChangeSetResult extends TypeSafeEnum
{
	/*
	 * Constructor
	 */

	private PageChangeSetResult() throws IllegalStateException
	{
	}

	/*
	 * Data
	 */

	private static final long serialVersionUID = 1;

	public static final PageChangeSetResult APPLIED = new PageChangeSetResult();

	public static final PageChangeSetResult PROCESS_REQUIRED = new PageChangeSetResult();

	public static final PageChangeSetResult NEW_PATCH_PENDING = new PageChangeSetResult();
}
