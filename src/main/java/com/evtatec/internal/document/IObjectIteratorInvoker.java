package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Accessor and mutator for {@link IObjectIterator}
 */
public final class IObjectIteratorInvoker
{
	private final static int IFACE = VO_DOCUMENT_I.VO_IObjectIterator.getValue();

	private final static int GET_URL = 3;

	@SuppressWarnings("unused")
	public final String getUrl(EngineObject target) {
		GetUrlParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voString nativeUrl = new voString();
		int byteCount;
		// A zero byte count with no buffer makes the first call a size query.
		nativeUrl.byteCount.set(0);
		params = new GetUrlParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.string.set(nativeUrl);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_URL, params))
			Library.getError(engineRef);
		/* Convert the UTF-8 string returned by the engine
		 * to a UTF-16 String returned by this function. */
		if (0 == (byteCount = (int) nativeUrl.byteCount.get()))
			return "";
		Int8[] bytes = Int8.newArray(byteCount);
		// The buffer is attached to the same parameters, so the second call writes into it using
		// the byte count from the first.
		nativeUrl.bytes.set(bytes[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_URL, params))
			Library.getError(engineRef);
		try {
			// The filled bytes are decoded as UTF-8 to match charset 0 set above.
			return new String(Int8.toByteArray(bytes), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non comforming JVM");
		}
	}

	private final static class GetUrlParameters extends ParameterList
	{
		GetUrlParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this); // voCharset_e enum
		final Pointer string = new Pointer(this); // voString
	}
}
