/*
 * Wraps the native font-iterator interface so Java code can read a font's identifier and read or
 * replace its font settings. Each method takes the engine and target native references from the
 * EngineObject and looks up the interface with Library.getInterface using IFACE. It then fills a
 * ParameterList subclass whose fields follow native argument order and invokes one numbered slot,
 * calling Library.getError on the engine when the call returns false. getData and setData share
 * one parameter layout but pass different native structs.
 */
package com.evtatec.internal.document;

import com.evtatec.document.FontData;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeUtils;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Document internal API interface.
 */
public final class IFontIteratorInvoker {

	/**
	 * Returns the document internal API interface ID of this interface.
	 */
	final static private int IFACE = VO_DOCUMENT_I.VO_IFontIterator.getValue();

	/*
	 * Interface method identifiers.
	 */
	final static private int GET_ID = 3;
	final static private int GET_DATA = 4;
	final static private int SET_DATA = 5;

	/**
	 * Gets the identifier in two GET_ID calls: the first, with byteCount 0 and no buffer, only
	 * reports the byte count, and the second writes into an Int8 array of that size. For example,
	 * a count of 7 allocates seven cells and decodes those seven bytes as UTF-8, while a count of
	 * 0 returns "" after one call.
	 */
	public final String getId(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long fontReference = target.getNativeReference();
		final long fontInterface = Library.getInterface(engine, fontReference, IFACE);

		voString idBundle = new voString();
		idBundle.byteCount.set(0);

		GetIdParameters nativeParameters = new GetIdParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(fontReference);
		nativeParameters.charset.set(0);
		nativeParameters.string.set(idBundle /* out */);

		// first call retrieves the byte count, second call fills the buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, fontInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		int idByteCount = (int) idBundle.byteCount.get();
		if (0 == idByteCount) return "";

		Int8[] idBytes = Int8.newArray(idByteCount);

		// The second call writes through this address, so the array must already be allocated with
		// the reported count.
		idBundle.bytes.set(idBytes[0]);

		if (!Library.invokeBooleanInterfaceFunction(engine, fontInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		try {
			return new String(Int8.toByteArray(idBytes), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is treated as unreachable.
			throw new AssertionError("Non comforming JVM");
		}
	}

	/**
	 * <p>
	 * Parameters for getId() method of {@link com.evtatec.internal.document.IFontIteratorInvoker}
	 */
	final static private class GetIdParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer string = new Pointer(this);
	}

	public final FontData getData(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long fontReference = target.getNativeReference();
		final long fontInterface = Library.getInterface(engine, fontReference, IFACE);

		voFontData fontData = new voFontData();

		GetSetDataParameters nativeParameters = new GetSetDataParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(fontReference);
		nativeParameters.data.set(fontData /* out */);

		if (!Library.invokeBooleanInterfaceFunction(engine, fontInterface, GET_DATA, nativeParameters /* out */))
			Library.getError(engine);

		// Family, style and variant arrive as native string pointers: 0 becomes null and any other
		// value is converted with Library.voNewStringUTF, while the float fields are copied
		// directly.
		final String family = fontData.family.get() == 0 ? null : Library.voNewStringUTF(fontData.family.get());
		final float weight = fontData.weight.get();
		final float size = fontData.size.get();
		final float lineHeight = fontData.lineHeight.get();
		final String style = fontData.style.get() == 0 ? null : Library.voNewStringUTF(fontData.style.get());
		final String variant = fontData.variant.get() == 0 ? null : Library.voNewStringUTF(fontData.variant.get());
		return new FontData(family, weight, size, lineHeight, style, variant);
	}

	/**
	 * <p>
	 * Parameters for getData() and setData() methods of {@link com.evtatec.internal.document.IFontIteratorInvoker}
	 */
	final static private class GetSetDataParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer data = new Pointer(this);
	}

	public void setData(EngineObject target, FontData data) {
		final long engine = target.getEngine().getNativeReference();
		final long fontReference = target.getNativeReference();
		final long fontInterface = Library.getInterface(engine, fontReference, IFACE);

		// Writing uses voFontData2, not the voFontData read by getData. Each non-null string is
		// converted with NativeUtils.toCStr and the struct stores the first Int8 of the result,
		// while a null string leaves its field unset.
		voFontData2 fontData = new voFontData2();

		if (null != data.getFamily()) {
			Int8[] familyBytes = NativeUtils.toCStr(data.getFamily());
			fontData.family.set(familyBytes[0]);
		}
		fontData.weight.set(data.getWeight());
		fontData.size.set(data.getSize());
		fontData.lineHeight.set(data.getLineHeight());
		if (null != data.getStyle()) {
			Int8[] styleBytes = NativeUtils.toCStr(data.getStyle());
			fontData.style.set(styleBytes[0]);
		}
		if (null != data.getVariant()) {
			Int8[] variantBytes = NativeUtils.toCStr(data.getVariant());
			fontData.variant.set(variantBytes[0]);
		}

		GetSetDataParameters nativeParameters = new GetSetDataParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(fontReference);
		nativeParameters.data.set(fontData);

		if (!Library.invokeBooleanInterfaceFunction(engine, fontInterface, SET_DATA, nativeParameters /* out */))
			Library.getError(engine);
	}
}
