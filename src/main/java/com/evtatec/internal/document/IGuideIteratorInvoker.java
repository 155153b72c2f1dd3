/*
 * Wraps the native guide-iterator interface so Java code can read a guide's identifier, read its
 * geometry and purpose, and remove it. Each method resolves the engine and target native
 * references and looks up the interface with Library.getInterface using IFACE. It then fills a
 * ParameterList subclass in native argument order and invokes one method slot, calling
 * Library.getError on the engine when the call returns false.
 */
package com.evtatec.internal.document;

import com.evtatec.document.GuideData;
import com.evtatec.document.GuidePurpose;
import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.HorizontalLineSet;
import com.evtatec.geometry.VerticalLineSet;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Document internal API interface.
 */
public final class IGuideIteratorInvoker {

	/**
	 * Returns the document internal API interface ID of this interface.
	 */
	final static private int IFACE = VO_DOCUMENT_I.VO_IGuideIterator.getValue();

	/*
	 * Interface method identifiers.
	 */
	final static private int GET_ID = 3;
	final static private int GET_DATA = 4;
	final static private int REMOVE = 5;

	/**
	 * Fetches the identifier in two GET_ID calls: the first fills only byteCount, and the second
	 * fills an Int8 buffer of exactly that size, which is then decoded as UTF-8. A reported count
	 * of 0 returns "" after the first call.
	 */
	public final String getId(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long guideReference = target.getNativeReference();
		final long guideInterface = Library.getInterface(engine, guideReference, IFACE);

		voString idBundle = new voString();
		idBundle.byteCount.set(0);

		GetIdParameters nativeParameters = new GetIdParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(guideReference);
		nativeParameters.charset.set(0);
		nativeParameters.id.set(idBundle /* out */);

		// first call retrieves the byte count, second call fills the buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, guideInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		int idByteCount = (int) idBundle.byteCount.get();
		if (0 == idByteCount) return "";

		Int8[] idBytes = Int8.newArray(idByteCount);

		// The second call writes through this address, so the buffer must exist and match the
		// reported count before GET_ID is invoked again.
		idBundle.bytes.set(idBytes[0]);

		if (!Library.invokeBooleanInterfaceFunction(engine, guideInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		try {
			return new String(Int8.toByteArray(idBytes), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new AssertionError("Non comforming JVM");
		}
	}

	/**
	 * <p>
	 * Parameters for getId() method of {@link com.evtatec.internal.document.IGuideIteratorInvoker}
	 */
	final static private class GetIdParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer id = new Pointer(this);
	}

	/**
	 * Reads a voGuideData struct and turns it into a GuideData holding either a vertical or a
	 * horizontal line set, together with the guide purpose.
	 */
	public final GuideData getData(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long guideReference = target.getNativeReference();
		final long guideInterface = Library.getInterface(engine, guideReference, IFACE);

		voGuideData guideData = new voGuideData();

		GetDataParameters nativeParameters = new GetDataParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(guideReference);
		nativeParameters.data.set(guideData /* out */);

		if (!Library.invokeBooleanInterfaceFunction(engine, guideInterface, GET_DATA, nativeParameters /* out */))
			Library.getError(engine);

		final GuidePurpose purpose;
		{
			// The native purpose value is mapped back to a GuidePurpose constant. The assertion
			// expects exactly one GuidePurpose match, and the first element is then cast to the
			// result.
			TypeSafeEnum[] purposes = GuidePurpose.valueOf(GuidePurpose.class, guideData.purpose.get());
			assert null != purposes && purposes.length == 1 && null != purposes[0] && purposes[0] instanceof GuidePurpose;
			purpose = (GuidePurpose) purposes[0];
		}

		// The type field selects which member of the data union is valid: 1 reads the vertical
		// line set, 0 reads the horizontal one, and any other value throws AssertionError. Each
		// line set is created with 0.0f and then overwritten by copyTo from the native struct.
		switch (guideData.type.get()) {
		case /*voGuideType.VERTICAL*/1: {
			VerticalLineSet verticalLineSet = new VerticalLineSet(0.0f);
			guideData.data.verticalLineSet.copyTo(verticalLineSet);
			return new GuideData(verticalLineSet, purpose);
		}
		case /*voGuideType.HORIZONTAL*/0: {
			HorizontalLineSet horizontalLineSet = new HorizontalLineSet(0.0f);
			guideData.data.horizontalLineSet.copyTo(horizontalLineSet);
			return new GuideData(horizontalLineSet, purpose);
		}
		default:
			throw new AssertionError("Unsupported guide type");
		}
	}

	/**
	 * <p>
	 * Parameters for getData() method of {@link com.evtatec.internal.document.IGuideIteratorInvoker}
	 */
	final static private class GetDataParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer data = new Pointer(this);
	}

	/**
	 * Asks the native side to delete this guide; nothing is returned, and a false result is passed
	 * to Library.getError.
	 */
	public final void remove(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long guideReference = target.getNativeReference();
		final long guideInterface = Library.getInterface(engine, guideReference, IFACE);

		RemoveParameters nativeParameters = new RemoveParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(guideReference);

		if (!Library.invokeBooleanInterfaceFunction(engine, guideInterface, REMOVE, nativeParameters /* out */))
			Library.getError(engine);
	}

	/**
	 * <p>
	 * Parameters for remove() method of {@link com.evtatec.internal.document.IGuideIteratorInvoker}
	 */
	final static private class RemoveParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
