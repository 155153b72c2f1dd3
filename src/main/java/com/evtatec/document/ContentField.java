/*
 * Handle for one typed field of a Content, used to read its type and id, add or remove ink
 * intervals or page selections, attach guides, read the result, and set or read its configuration.
 * Every operation forwards this to one static IContentFieldInvoker shared by all fields. Returned
 * references are wrapped with the field's own engine, either as a GuideIterator or through
 * EngineObjectFactory for the result.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.ink.InkIntervals;
import com.evtatec.internal.document.IContentFieldInvoker;
import com.evtatec.internal.engine.EngineObjectFactory;

public class ContentField extends EngineObject
{
    public final ContentFieldType getType()
    {
        return iContentFieldInvoker.getType(this);
    }

    public final String getId()
    {
        return iContentFieldInvoker.getId(this);
    }

    public final void clear()
    {
        iContentFieldInvoker.clear(this);
    }

    /**
     * Items come either as ink intervals or as a page selection; each overload rejects null before
     * the invoker is reached, and the two removeItems overloads mirror them.
     */
    public final void addItems(InkIntervals intervals)
    {
        if (intervals == null)
            throw new NullPointerException("invalid intervals: null is not allowed");

        iContentFieldInvoker.addItems(this, intervals);
    }

    public final void addItems(PageSelection selection)
    {
        if (selection == null)
            throw new NullPointerException("invalid selection: null is not allowed");

        iContentFieldInvoker.addItems(this, selection);
    }

    public final void removeItems(InkIntervals intervals)
    {
        if (intervals == null)
            throw new NullPointerException("invalid intervals: null is not allowed");

        iContentFieldInvoker.removeItems(this, intervals);
    }

    public final void removeItems(PageSelection selection)
    {
        if (selection == null)
            throw new NullPointerException("invalid selection: null is not allowed");

        iContentFieldInvoker.removeItems(this, selection);
    }

    public final EngineObject getResult()
    {
        // EngineObjectFactory builds the object for the returned reference, so callers get only
        // the general EngineObject type and must cast to use anything more specific.
        return EngineObjectFactory.create(getEngine(), iContentFieldInvoker.getResult(this));
    }    

    public final void addGuide(String id)
            throws IllegalArgumentException
    {
        iContentFieldInvoker.addGuide(this, id);
    }

    public final GuideIterator getGuides()
    {
        return new GuideIterator(getEngine(), iContentFieldInvoker.getGuides(this));
    }

    public final GuideIterator getGuide(String id)
    {
        if (id == null)
            throw new NullPointerException("invalid id: null is not allowed");

        return new GuideIterator(getEngine(), iContentFieldInvoker.getGuide(this, id));
    }

    /**
     * Only this overload checks for null itself; the three below build a ContentFieldConfiguration
     * whose constructor rejects bad combinations with IllegalArgumentException before the invoker
     * is called.
     */
    public final void setConfiguration(ContentFieldConfiguration conf)
            throws NullPointerException, IllegalStateException
    {
        if (conf == null)
            throw new NullPointerException("invalid configuration: null is not allowed");

        iContentFieldInvoker.setConfiguration(this, conf);
    }

    public void setConfiguration(String bundleId, String confId, String script)
            throws IllegalArgumentException
    {
        // All three strings may be given; the constructor accepts them when the bundle and
        // configuration names are both set, or when both are unset and the script is non-empty.
        iContentFieldInvoker.setConfiguration(this, new ContentFieldConfiguration(bundleId, confId, script));
    }

    public void setConfiguration(String bundleId, String confId)
            throws IllegalArgumentException
    {
        iContentFieldInvoker.setConfiguration(this, new ContentFieldConfiguration(bundleId, confId));
    }
    public void setConfiguration(String script)
            throws IllegalArgumentException
    {
        iContentFieldInvoker.setConfiguration(this, new ContentFieldConfiguration(script));
    }

    public final ContentFieldConfiguration getConfiguration()
            throws IllegalStateException
    {
        return iContentFieldInvoker.getConfiguration(this);
    }

    /**
     * Package-private, so Content and other code in this package create fields from engine
     * references.
     */
    ContentField(Engine engine, long reference)
            throws NullPointerException, IllegalArgumentException
    {
        super(engine, reference);
    }

    private static final IContentFieldInvoker iContentFieldInvoker = new IContentFieldInvoker();

}
