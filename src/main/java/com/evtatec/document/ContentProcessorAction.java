/*
 * Four processing actions as TypeSafeEnum constants, chosen by callers of
 * ContentProcessor.process, which rejects a null action before forwarding it to its invoker.
 */
package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public final class ContentProcessorAction extends TypeSafeEnum
{

    public static final ContentProcessorAction RECOGNIZE = new ContentProcessorAction();
    public static final ContentProcessorAction RECOGNIZE_THEN_BEAUTIFY = new ContentProcessorAction();
    public static final ContentProcessorAction INDEX = new ContentProcessorAction();
    public static final ContentProcessorAction RECOGNIZE_AND_INDEX = new ContentProcessorAction();
    private static final long serialVersionUID = 1L;

}
