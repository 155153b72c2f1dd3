/*
 * Wraps the native IPenIterator interface to read an item's identifier and to read or write its
 * pen settings as a PenData. Each method takes the engine and target handles, looks up the
 * interface with Library.getInterface, and invokes a numbered slot with a parameter list that
 * points at a native structure. A false result is passed to Library.getError. getId calls the same
 * slot twice, first to learn the byte count and then to fill a buffer of that size. setData turns
 * brush and smoothing into C strings whose arrays must stay reachable until the native call has
 * returned.
 */
package com.evtatec.internal.document;

import com.evtatec.document.PenData;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeUtils;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;

public final class IPenIteratorInvoker
{
    private final static int IFACE = VO_DOCUMENT_I.VO_IPenIterator.getValue();

    /**
     * charset is sent as 0, and string points at a voString whose byteCount and bytes fields the
     * engine reads and fills.
     */
    private final static class GetIdParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;
        final OpaquePointer charset;
        final Pointer string;

        GetIdParameters()
        {
            engine    = new OpaquePointer(this);
            target    = new OpaquePointer(this);
            charset   = new OpaquePointer(this);
            string    = new Pointer(this);
        }
    }

    public final String getId(EngineObject target)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        long ifaceHandle =  Library.getInterface(engineHandle, targetHandle, IFACE);

        voString idBundle = new voString();
        // A zero byte count with no buffer makes the first call a size query.
        idBundle.byteCount.set(0);

        // just needed to get the actual byte count
        GetIdParameters params = new GetIdParameters();
        params.engine.set(engineHandle);
        params.target.set(targetHandle);
        params.charset.set(0);
        params.string.set(idBundle);
        if (!Library.invokeBooleanInterfaceFunction(engineHandle, ifaceHandle, 3, params))
        {
            Library.getError(engineHandle);
        }

        // Narrowed to int for array allocation, so a 12-byte identifier gives byteCount 12 and a
        // 12-element buffer.
        int byteCount = (int) idBundle.byteCount.get();
        if (byteCount == 0)
        {
            // Returning here avoids building an empty array whose element 0 the buffer setup would
            // read.
            return "";
        }

        // Allocating exactly byteCount bytes and pointing idBundle.bytes at the first element lets
        // the second call fill the buffer; byteCount is unchanged from the first call.
        Int8[] idBytes = Int8.newArray(byteCount);
        idBundle.bytes.set(idBytes[0]);

        // params still points at idBundle, so this call reuses the same slot and structure, which
        // now carries the buffer.
        if (!Library.invokeBooleanInterfaceFunction(engineHandle, ifaceHandle, 3, params))
        {
            Library.getError(engineHandle);
        }

        try
        {
            // The filled bytes are decoded as UTF-8 whatever charset value was sent.
            return new String(Int8.toByteArray(idBytes), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 support is required on every Java platform, so this branch only runs on a JVM
            // that breaks that rule.
            throw new AssertionError("Non comforming JVM");
        }
    }


    /**
     * Shared by getData and setData, and data points at a voPenData or a voPenData2 structure.
     */
    private final static class GetSetDataParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;
        final Pointer data;

        GetSetDataParameters()
        {
            engine  = new OpaquePointer(this);
            target  = new OpaquePointer(this);
            data    = new Pointer(this);
        }
    }

    public final PenData getData(EngineObject target)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        long ifaceHandle =  Library.getInterface(engineHandle, targetHandle, IFACE);

        voPenData penData = new voPenData();

        GetSetDataParameters params = new GetSetDataParameters();
        params.engine.set(engineHandle);
        params.target.set(targetHandle);
        params.data.set(penData);

        if (!Library.invokeBooleanInterfaceFunction(engineHandle, ifaceHandle, 4, params))
        {
            Library.getError(engineHandle);
        }

        // Zero string pointers become null instead of going to voNewStringUTF, so the returned
        // PenData may carry a null brush or smoothing.
        String brush = penData.brush.get() == 0L ? null : Library.voNewStringUTF(penData.brush.get());
        String smoothing = penData.smoothing.get() == 0L ? null : Library.voNewStringUTF(penData.smoothing.get());

        return new PenData(brush,
                smoothing,
                penData.width.get(),
                penData.color.get());
    }

    public void setData(EngineObject target, PenData data)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        long ifaceHandle =  Library.getInterface(engineHandle, targetHandle, IFACE);

        // Brush and smoothing stay unset in the structure when the PenData values are null.
        voPenData2 penData = new voPenData2();
        Int8[] brush = null;
        Int8[] smoothing = null;

        if (data.getBrush() != null)
        {
            brush = NativeUtils.toCStr(data.getBrush());
            // The structure holds only a pointer to the first element, so the array itself must
            // outlive the native call.
            penData.brush.set(brush[0]);
        }

        if (data.getSmoothing() != null)
        {
            smoothing = NativeUtils.toCStr(data.getSmoothing());
            penData.smoothing.set(smoothing[0]);
        }

        penData.width.set(data.getWidth());
        penData.color.set(data.getColor());

        GetSetDataParameters params = new GetSetDataParameters();
        params.engine.set(engineHandle);
        params.target.set(targetHandle);
        params.data.set(penData);

        if (!Library.invokeBooleanInterfaceFunction(engineHandle, ifaceHandle, 5, params))
        {
            Library.getError(engineHandle);
        }
        // Keeps both arrays reachable until after the native call, so the garbage collector cannot
        // reclaim them while the structure still points into them. A null argument is allowed when
        // a string was absent.
        Reference.reachabilityFence(brush);
        Reference.reachabilityFence(smoothing);
    }
}
