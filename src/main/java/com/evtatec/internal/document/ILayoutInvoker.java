/*
 * Bridges layout operations on an engine object to a native interface: every public method
 * resolves the engine reference, the target reference and the interface reference, fills a
 * ParameterList subclass, and calls one function of that interface by its index. Results come back
 * in one of two ways: as the call's return value (counts, and native references to layers, pens,
 * fonts and their iterators), or written by the native side into a structure passed by pointer
 * (viewport rectangle, transform). Java strings cross as UTF-8 byte buffers wrapped in a voString.
 * A false, negative or zero return from the native call is routed to Library.getError. The class
 * keeps no mutable state between calls.
 */
package com.evtatec.internal.document;

import com.evtatec.document.FontData;
import com.evtatec.document.PenData;
import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeUtils;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;
import com.evtatec.internal.geometry.voRectangle;
import com.evtatec.internal.geometry.voTransform;

import java.io.UnsupportedEncodingException;

/**
 * Accessor and mutator for {@link ILayout}
 */
public final class ILayoutInvoker
{
	/**
	 * Selects the layout interface among the document interfaces; each method looks up this
	 * interface on its target before invoking one of the functions indexed below.
	 */
	private final static int IFACE = VO_DOCUMENT_I.VO_ILayout.getValue();

	/**
	 * Indices into the interface's function table, passed as the function argument of each invoke
	 * call; they must match the native table's order, or a call would reach a different function
	 * with a parameter list it does not expect.
	 */
	private final static int GET_VIEWPORT = 0;
	private final static int SET_VIEWPORT = 1;
	private final static int GET_LAYER_COUNT = 2;
	private final static int GET_LAYER = 3;
	private final static int GET_LAYERS = 4;
	private final static int ADD_LAYER = 5;
	private final static int GET_PEN_COUNT = 6;
	private final static int GET_PEN = 7;
	private final static int GET_PENS = 8;
	private final static int ADD_PEN = 9;
	private final static int GET_TRANSFORM = 10;
	private final static int GET_FONT_COUNT = 11;
	private final static int GET_FONT = 12;
	private final static int GET_FONTS = 13;
	private final static int ADD_FONT = 14;

	/**
	 * Passes an empty voRectangle by pointer for the native side to fill, then converts the filled
	 * structure into a Java Rectangle; a false return is handed to Library.getError.
	 */
	@SuppressWarnings("unused")
	public final Rectangle getViewport(EngineObject target) {
		GetSetViewportParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		// The interface reference is obtained on every call from both the engine and target
		// references, so nothing here depends on a previously resolved target.
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voRectangle rect = new voRectangle();
		params = new GetSetViewportParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.rect.set(rect);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_VIEWPORT, params))
			Library.getError(engineRef);
		return rect.toRectangle();
	}
	
	/**
	 * Copies the Java rectangle into a native voRectangle so the call receives it through the same
	 * parameter layout that getViewport uses for output.
	 */
	@SuppressWarnings("unused")
	public final void setViewport(EngineObject target, Rectangle rect) {
		GetSetViewportParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voRectangle nativeRect = new voRectangle();
		nativeRect.copyFrom(rect);
		params = new GetSetViewportParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.rect.set(nativeRect);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, SET_VIEWPORT, params))
			Library.getError(engineRef);
	}

	/**
	 * The native function returns the count directly; a negative value marks failure and is passed
	 * to Library.getError, so zero or more is the normal range.
	 */
	@SuppressWarnings("unused")
	public final int getLayerCount(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		int count;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((count = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, GET_LAYER_COUNT, params)) < 0)
			Library.getError(engineRef);
		return count;
	}

	/**
	 * Looks up a layer by identifier and returns the raw native reference as a long, leaving any
	 * wrapping to the caller; a zero reference marks failure.
	 */
	@SuppressWarnings("unused")
	public final long getLayer(EngineObject target, String id) {
		DefaultWithStringParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voString nativeId = new voString();
		long nativeRef;
		try {
			// byteCount is the UTF-8 byte length, not the char count: an id of "é" is one char but
			// two bytes, so byteCount becomes 2.
			byte[] utf8 = id.getBytes("UTF-8");
			nativeId.bytes.set(Int8.newArray(utf8)[0]);
			nativeId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		params = new DefaultWithStringParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		// The charset slot is set to 0 in every string-taking call in this class, alongside the
		// UTF-8 encoding done above.
		params.charset.set(0);
		params.string.set(nativeId);
		if ((nativeRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_LAYER, params)) == 0)
			Library.getError(engineRef);
		return nativeRef;
	}

	/**
	 * Returns the native iterator reference over all layers without wrapping it; zero marks
	 * failure.
	 */
	@SuppressWarnings("unused")
	public final long getLayers(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		long layerIteratorRef;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((layerIteratorRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_LAYERS, params)) == 0)
			Library.getError(engineRef);
		return layerIteratorRef;
	}

	/**
	 * Creates a layer under the given identifier, encoded as in getLayer; success is reported only
	 * through the boolean return of the native call.
	 */
	@SuppressWarnings("unused")
	public final void addLayer(EngineObject target, String layerId) {
		voString nativeLayerId = new voString();
		DefaultWithStringParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		try {
			byte[] utf8 = layerId.getBytes("UTF-8");
			nativeLayerId.bytes.set(Int8.newArray(utf8)[0]);
			nativeLayerId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		params = new DefaultWithStringParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.string.set(nativeLayerId);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_LAYER, params))
			Library.getError(engineRef);
	}

	/**
	 * Same count protocol as getLayerCount, for pens: negative means failure.
	 */
	@SuppressWarnings("unused")
	public final int getPenCount(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		int count;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((count = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, GET_PEN_COUNT, params)) < 0)
			Library.getError(engineRef);
		return count;
	}

	/**
	 * Same lookup protocol as getLayer, keyed by a pen identifier; zero marks failure.
	 */
	@SuppressWarnings("unused")
	public final long getPen(EngineObject target, String penId) {
		DefaultWithStringParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voString nativePenId = new voString();
		long nativeRef;
		try {
			byte[] utf8 = penId.getBytes("UTF-8");
			nativePenId.bytes.set(Int8.newArray(utf8)[0]);
			nativePenId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		params = new DefaultWithStringParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.string.set(nativePenId);
		if ((nativeRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_PEN, params)) == 0)
			Library.getError(engineRef);
		return nativeRef;
	}

	/**
	 * Returns the native iterator reference over all pens; zero marks failure.
	 */
	@SuppressWarnings("unused")
	public final long getPens(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		long penIteratorRef;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((penIteratorRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_PENS, params)) == 0)
			Library.getError(engineRef);
		return penIteratorRef;
	}

	/**
	 * Builds a voPenData2 from the PenData: brush and smoothing are optional strings converted to
	 * C strings only when non-null, leaving those native fields unset otherwise, while width and
	 * color are always copied.
	 */
	@SuppressWarnings("unused")
	public void addPen(EngineObject target, String penId, final PenData penData) {
		voString nativePenId = new voString();
		AddParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		try {
			byte[] utf8 = penId.getBytes("UTF-8");
			nativePenId.bytes.set(Int8.newArray(utf8)[0]);
			nativePenId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		voPenData2 nativePenData = new voPenData2();
		Int8 value;
		if (penData.getBrush() != null)
		{
			value = NativeUtils.toCStr(penData.getBrush())[0]; 
			nativePenData.brush.set(value);	
		}
		if (penData.getSmoothing() != null)
		{
			value = NativeUtils.toCStr(penData.getSmoothing())[0]; 
			nativePenData.smoothing.set(value);
		}
		nativePenData.width.set(penData.getWidth());
		nativePenData.color.set(penData.getColor());
		params = new AddParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		// ADD_PEN selects the native function that receives this voPenData2 through the shared
		// data slot of AddParameters.
		params.charset.set(0);
		params.id.set(nativePenId);
		params.data.set(nativePenData);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_PEN, params))
			Library.getError(engineRef);
	}

	/**
	 * Same count protocol as getLayerCount, for fonts: negative means failure.
	 */
	@SuppressWarnings("unused")
	public final int getFontCount(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		int count;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((count = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, GET_FONT_COUNT, params)) < 0)
			Library.getError(engineRef);
		return count;
	}

	/**
	 * Same lookup protocol as getLayer, keyed by a font identifier; zero marks failure.
	 */
	@SuppressWarnings("unused")
	public final long getFont(EngineObject target, String fontId) {
		DefaultWithStringParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voString nativeFontId = new voString();
		long nativeRef;
		try {
			byte[] utf8 = fontId.getBytes("UTF-8");
			nativeFontId.bytes.set(Int8.newArray(utf8)[0]);
			nativeFontId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		params = new DefaultWithStringParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.string.set(nativeFontId);
		if ((nativeRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_FONT, params)) == 0)
			Library.getError(engineRef);
		return nativeRef;
	}

	/**
	 * Returns the native iterator reference over all fonts; zero marks failure.
	 */
	@SuppressWarnings("unused")
	public final long getFonts(EngineObject target) {
		DefaultParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		long fontIteratorRef;
		params = new DefaultParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		if ((fontIteratorRef = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_FONTS, params)) == 0)
			Library.getError(engineRef);
		return fontIteratorRef;
	}

	/**
	 * Builds a voFontData2 from the FontData: family, style and variant are optional and copied
	 * only when non-null, whereas weight, size and lineHeight are always copied.
	 */
	@SuppressWarnings("unused")
	public void addFont(EngineObject target, String fontId, final FontData fontData) {
		voString nativeId = new voString();
		AddParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		try {
			byte[] utf8 = fontId.getBytes("UTF-8");
			nativeId.bytes.set(Int8.newArray(utf8)[0]);
			nativeId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		voFontData2 nativeData = new voFontData2();
		if (fontData.getFamily() != null)
			nativeData.family.set(NativeUtils.toCStr(fontData.getFamily())[0]);
		nativeData.weight.set(fontData.getWeight());
		nativeData.size.set(fontData.getSize());
		nativeData.lineHeight.set(fontData.getLineHeight());
		if (fontData.getStyle() != null)
			nativeData.style.set(NativeUtils.toCStr(fontData.getStyle())[0]);
		if (fontData.getVariant() != null)
			nativeData.variant.set(NativeUtils.toCStr(fontData.getVariant())[0]);
		params = new AddParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.id.set(nativeId);
		params.data.set(nativeData);
		// ADD_FONT selects the native function that reads this voFontData2 from the same data slot
		// used by addPen.
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_FONT, params))
			Library.getError(engineRef);
	}

	/**
	 * Resolves the transform registered under the given id: the id goes in as a UTF-8 voString,
	 * the native side writes the result into the voTransform passed by pointer, and that structure
	 * is then converted to a Transform.
	 */
	@SuppressWarnings("unused")
	public final Transform getTransform(EngineObject target, String id ) {
		voString nativeId = new voString();
		GetTransformParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		try {
			byte[] utf8 = id.getBytes("UTF-8");
			nativeId.bytes.set(Int8.newArray(utf8)[0]);
			nativeId.byteCount.set(utf8.length);
		}
		catch (UnsupportedEncodingException e) {
			/* Should never happen because the UTF-8 encoding is required by the specification
			 * of the Java Virtual Machine standard. */
			throw new AssertionError("Non conforming JVM");
		}
		voTransform transform = new voTransform();
		params = new GetTransformParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(0);
		params.id.set(nativeId);
		params.transform.set(transform);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_TRANSFORM, params))
			Library.getError(engineRef);
		return transform.toTransform();
	}

	/**
	 * Argument list for calls that need only engine and target; every other parameter class here
	 * begins with the same two slots in the same order.
	 */
	private static final class DefaultParameters extends ParameterList
	{
		DefaultParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Adds charset and string slots for calls keyed by a single identifier: layer, pen and font
	 * lookups and addLayer.
	 */
	private static final class DefaultWithStringParameters extends ParameterList
	{
		DefaultWithStringParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this); // voCharset_e enum
		final Pointer string = new Pointer(this); // voString
	}

	/**
	 * Shared by both viewport calls: the rect pointer is an output in getViewport and an input in
	 * setViewport.
	 */
	private static final class GetSetViewportParameters extends ParameterList
	{
		GetSetViewportParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer rect = new Pointer(this); // voRectangle
	}

	/**
	 * The id slot is input, and the transform slot is the output structure the native side fills.
	 */
	private static final class GetTransformParameters extends ParameterList
	{
		GetTransformParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this); // voCharset_e enum
		final Pointer id = new Pointer(this); // voString
		final Pointer transform = new Pointer(this); // voTransform
	}
	
	/**
	 * The data slot has no fixed structure type: addPen places a voPenData2 there and addFont a
	 * voFontData2.
	 */
	private static final class AddParameters extends ParameterList
	{
		AddParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this); // voCharset_e enum
		final Pointer id = new Pointer(this); // voString
		final Pointer data = new Pointer(this);
	}
	
	
}
