/*
 * Engine-bound processor that runs ContentProcessorAction values on content fields and reports to
 * registered listeners. Instances come from create, which asks the native library to allocate a
 * processor object for the engine and wraps the returned reference. Every other method forwards
 * this to one shared static IContentProcessorInvoker. Class initialization first builds that
 * invoker and then runs ServiceInitializer, both before create or any other method can execute.
 */
package com.evtatec.document;

import com.evtatec.configurationmanager.ConfigurationManager;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.LimitExceededException;
import com.evtatec.engine.NotPermittedFromThisThreadException;
import com.evtatec.engine.OutOfMemoryException;
import com.evtatec.internal.document.IContentProcessorInvoker;
import com.evtatec.internal.document.ServiceInitializer;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.Library;

public final class ContentProcessor extends EngineObject
{
    public static final ContentProcessor create(Engine engine)
            throws
                NullPointerException,
                IllegalStateException,
                LimitExceededException,
                OutOfMemoryException
    {
        if (engine == null)
            throw new NullPointerException("invalid parent engine: null is not allowed");

        // Library.createObject receives the engine's native reference and the VO_ContentProcessor
        // type code, and the long it returns becomes this handle's reference.
        return new ContentProcessor(engine, Library.createObject(engine.getNativeReference(), VO_DOCUMENT_T.VO_ContentProcessor.getValue()));
    }

    public final void addListener(ContentProcessorListener listener)
            throws IllegalStateException
    {
        iContentProcessorInvoker.addListener(this, listener);
    }

    public final void removeListener(ContentProcessorListener listener)
            throws IllegalStateException
    {
        iContentProcessorInvoker.removeListener(this, listener);
    }

    public final ConfigurationManager getConfigurationManager()
            throws IllegalStateException
    {
        return iContentProcessorInvoker.getConfigurationManager(this);
    }

    /**
     * Both arguments must be non-null; the field and the action go to the invoker together with
     * this processor.
     */
    public final void process(ContentField field, ContentProcessorAction action)
            throws IllegalStateException, NotPermittedFromThisThreadException
    {
        if (field == null)
            throw new NullPointerException("invalid field: null is not allowed");
        if (action == null)
            throw new NullPointerException("invalid action: null is not allowed");

        iContentProcessorInvoker.process(this, field, action);
    }

    public final void sync()
    {
        iContentProcessorInvoker.sync(this);
    }

    public void cancel()
    {
        iContentProcessorInvoker.cancel(this);
    }

    ContentProcessor(Engine engine, long reference)
            throws NullPointerException, IllegalArgumentException
    {
        super(engine, reference);
    }

    private static final IContentProcessorInvoker iContentProcessorInvoker = new IContentProcessorInvoker();

    /**
     * Placed after the invoker field, so by source order the invoker already exists when
     * ServiceInitializer.initialize runs.
     */
    static
    {
        ServiceInitializer.initialize();
    }

}
