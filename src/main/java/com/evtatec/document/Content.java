/*
 * Handle for a content object held by the engine, through which callers create, look up, count and
 * remove typed fields and read or add guides. Each method checks its own non-null arguments, then
 * delegates to one static IContentInvoker shared by all instances, passing this. References the
 * invoker returns are wrapped in new ContentField or GuideIterator objects bound to the same
 * engine.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.document.IContentInvoker;

public class Content extends EngineObject
{
    public final ContentField addNewField(ContentFieldType type, String id)
    {
        if (type == null)
            throw new NullPointerException("invalid type: null is not allowed");
        if (id == null)
            throw new NullPointerException("invalid id: null is not allowed");

        // A new wrapper is built on every call, so two calls for the same field give distinct
        // ContentField objects.
        return new ContentField(getEngine(), iContentInvoker.addNewField(this, type, id));
    }

    public final ContentField getField(String id)
    {
        if (id == null)
            throw new NullPointerException("invalid id: null is not allowed");

        return new ContentField(getEngine(), iContentInvoker.getField(this, id));
    }

    public final void removeField(String id)
    {
        if (id == null)
            throw new NullPointerException("invalid id: null is not allowed");

        iContentInvoker.removeField(this, id);
    }

    public final int getFieldCount(ContentFieldType type)
    {
        if (type == null)
            throw new NullPointerException("invalid type: null is not allowed");

        return iContentInvoker.getFieldCount(this, type);
    }

    public final ContentField getFieldAt(ContentFieldType type, int index)
    {
        if (type == null)
            throw new NullPointerException("invalid type: null is not allowed");

        // The index is forwarded unchanged; getFieldCount for the same type gives the count it can
        // be checked against.
        return new ContentField(getEngine(), iContentInvoker.getFieldAt(this, type, index));
    }

    public final void addGuide(String id, GuideData guide)
            throws IllegalStateException
    {
        iContentInvoker.addGuide(this, id, guide);
    }

    public final GuideIterator getGuides()
    {
        return new GuideIterator(getEngine(), iContentInvoker.getGuides(this));
    }

    public final GuideIterator getGuide(String id)
    {
        if (id == null)
            throw new NullPointerException("invalid id: null is not allowed");

        return new GuideIterator(getEngine(), iContentInvoker.getGuide(this, id));
    }

    /**
     * Package-private, so Content objects are made only by code in this package from an existing
     * engine reference.
     */
    Content(Engine engine, long reference)
            throws NullPointerException, IllegalArgumentException
    {
        super(engine, reference);
    }

    private static final IContentInvoker iContentInvoker = new IContentInvoker();

}
