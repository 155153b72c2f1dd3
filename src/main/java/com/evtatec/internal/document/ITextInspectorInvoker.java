/*
 * Wraps one native text-inspection interface of the engine behind Java methods. Every public
 * method follows the same path: it rejects a null target, reads the native references of the
 * engine and of each argument, looks up the interface handle for the target with IFACE, fills its
 * own ParameterList subclass and invokes the function whose slot number is one of the constants
 * below. Results come back as a raw native reference, an int count, a filled info structure or a
 * decoded String. A failure value (a zero reference, a negative count or false) is handed to
 * Library.getError. No state is shared between calls, because each call builds a fresh parameter
 * object.
 */
package com.evtatec.internal.document;

import com.evtatec.document.ContentField;
import com.evtatec.document.PageSelection;
import com.evtatec.document.TextBoundary;
import com.evtatec.document.TextInterval;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.geometry.Point;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;
import com.evtatec.internal.geometry.voPoint;

import java.io.UnsupportedEncodingException;

/**
 * Holds no instance fields, only the static IFACE identifier and slot constants, so one instance
 * can serve any number of targets and engines.
 */
public final class ITextInspectorInvoker {

	/**
	 * Interface identifier resolved once, when the class is initialized in the static block below,
	 * and passed to Library.getInterface on every call.
	 */
	private static final int IFACE;

	static {
		IFACE = VO_DOCUMENT_I.VO_ITextInspector.getValue();
	}

	/**
	 * Function slot numbers within the interface, passed as the function index to the
	 * Library.invoke calls; each public method uses one slot, and getLabel calls its slot twice.
	 */
	private static final int GET_PAGE = 0;
	private static final int HIT_CURSOR = 1;
	private static final int HIT_CHAR = 2;
	private static final int FROM_FIELD = 3;
	private static final int FROM_SELECTION = 4;
	private static final int EXPAND = 5;
	private static final int SELECT = 6;
	private static final int GET_CHAR_SEGMENT = 7;
	private static final int GET_WORD_SEGMENT = 8;
	private static final int GET_LABEL = 9;
	private static final int GET_CHAR_COUNT = 10;
	private static final int GET_CHAR_AT = 11;
	private static final int GET_WORD_COUNT = 12;
	private static final int GET_WORD_AT = 13;
	private static final int GET_LINE_COUNT = 14;
	private static final int GET_LINE_AT = 15;

	/**
	 * Returns the raw native reference that GET_PAGE yields for target. Zero is the failure value
	 * and is passed to the one-argument Library.getError.
	 */
	public final long getPage(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// The engine reference comes from the target, and the same value is used both for the
		// interface lookup and as the first parameter.
		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		DefaultParameters params = new DefaultParameters();
		params.engine.set(engine);
		params.target.set(targetReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, GET_PAGE, params);
		if (result == 0L)
			Library.getError(engine);


		return result;
	}

	/**
	 * Sends point and an optional field to HIT_CURSOR and returns the native reference produced. A
	 * null field is sent as 0L. A null point throws NullPointerException when its x is read, which
	 * happens after the interface lookup.
	 */
	public final long hitCursor(EngineObject target, Point point, ContentField field) throws NullPointerException, IllegalStateException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = (field == null ? 0L : field.getNativeReference());
		long iface = Library.getInterface(engine, targetReference, IFACE);

		PointAndFieldParameters params = new PointAndFieldParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		// The Java Point is copied into a fresh voPoint, and params.point receives that structure,
		// not the Point itself.
		voPoint nativePoint = new voPoint();
		nativePoint.x.set(point.x);
		nativePoint.y.set(point.y);
		params.point.set(nativePoint);
		params.field.set(fieldReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, HIT_CURSOR, params);
		// Unlike getPage, a zero result here goes to the two-argument getError with false; hitChar
		// does the same.
		if (result == 0L)
			Library.getError(engine, false);

		return result;
	}

	/**
	 * Same argument path as hitCursor and the same PointAndFieldParameters; only the HIT_CHAR slot
	 * differs.
	 */
	public final long hitChar(EngineObject target, Point point, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = (field == null ? 0L : field.getNativeReference());
		long iface = Library.getInterface(engine, targetReference, IFACE);

		PointAndFieldParameters params = new PointAndFieldParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		voPoint nativePoint = new voPoint();
		nativePoint.x.set(point.x);
		nativePoint.y.set(point.y);
		params.point.set(nativePoint);
		params.field.set(fieldReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, HIT_CHAR, params);
		if (result == 0L)
			Library.getError(engine, false);

		return result;
	}

	/**
	 * Unlike hitCursor, field is dereferenced directly, so a null field throws
	 * NullPointerException before the interface lookup.
	 */
	public final long fromField(EngineObject target, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		DefaultFieldParameters params = new DefaultFieldParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, FROM_FIELD, params);
		if (result == 0L)
			Library.getError(engine);

		return result;
	}

	/**
	 * The selection object is required because its reference is read directly, while field may be
	 * null and is then sent as 0L.
	 */
	public final long fromSelection(EngineObject target, EngineObject selection, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long selectionReference = selection.getNativeReference();
		long fieldReference = (field == null ? 0L : field.getNativeReference());
		long iface = Library.getInterface(engine, targetReference, IFACE);

		FromSelectionParameters params = new FromSelectionParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.selection.set(selectionReference);
		params.field.set(fieldReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, FROM_SELECTION, params);
		if (result == 0L)
			Library.getError(engine);

		return result;
	}

	/**
	 * Passes the interval reference and both boundaries, converted with getValue, to EXPAND and
	 * returns nothing. A false result goes to Library.getError. selection and both boundaries are
	 * dereferenced, so none of them may be null.
	 */
	public final void expand(EngineObject target, TextInterval selection, TextBoundary beginBoundary, TextBoundary endBoundary) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long selectionReference = selection.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		ExpandParameters params = new ExpandParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.interval.set(selectionReference);
		params.beginBoundary.set(beginBoundary.getValue());
		params.endBoundary.set(endBoundary.getValue());

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, EXPAND, params))
			Library.getError(engine);
	}

	/**
	 * Sends the interval, the page element and the modifier's integer value to SELECT. In the
	 * parameters, interval carries this method's selection argument and selection carries element,
	 * so the names are crossed.
	 */
	public final void select(EngineObject target, TextInterval selection, PageSelection element, SelectionModifier modifier) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long selectionReference = selection.getNativeReference();
		long elementReference = element.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		SelectParameters params = new SelectParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.interval.set(selectionReference);
		params.selection.set(elementReference);
		params.modifier.set(modifier.getValue());

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, SELECT, params))
			Library.getError(engine);
	}

	/**
	 * Returns the native reference GET_CHAR_SEGMENT gives for cursor; getWordSegment below differs
	 * only in its slot. A zero result goes to Library.getError.
	 */
	public final long getCharSegment(EngineObject target, TextInterval cursor) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long cursorReference = cursor.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		DefaultCursorParameters params = new DefaultCursorParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.cursor.set(cursorReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, GET_CHAR_SEGMENT, params);
		if (result == 0L)
			Library.getError(engine);

		return result;
	}

	/**
	 * Mirror of getCharSegment using the GET_WORD_SEGMENT slot.
	 */
	public final long getWordSegment(EngineObject target, TextInterval cursor) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long cursorReference = cursor.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		DefaultCursorParameters params = new DefaultCursorParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.cursor.set(cursorReference);

		long result = Library.invokePointerInterfaceFunction(engine, iface, GET_WORD_SEGMENT, params);
		if (result == 0L)
			Library.getError(engine);

		return result;
	}

	/**
	 * Reads a label in two calls to the same slot. The first, with byteCount set to 0 and no bytes
	 * assigned, asks for the size; the second fills a buffer of that size. Example: if the first
	 * call leaves byteCount at 5, five Int8 cells are allocated, the second call fills them and
	 * those five bytes are decoded.
	 */
	public final String getLabel(EngineObject target, TextInterval selection) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long selectionReference = selection.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetLabelParameters params = new GetLabelParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.interval.set(selectionReference);
		// charset is sent as 0L, and because params is reused it stays the same on both calls.
		params.charset.set(0L);
		voString string = new voString();
		string.byteCount.set(0L);
		params.string.set(string);

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, params))
			Library.getError(engine);

		// The size is read back from the same voString the parameters point at, since the native
		// side writes it there.
		int byteCount = (int) string.byteCount.get();
		// An empty label skips the allocation and the second call.
		if (byteCount == 0)
			return "";

		// The second GET_LABEL call fills a buffer of exactly the reported size, reusing the same
		// params object that already points at string. If the label grew between the two calls, only
		// byteCount bytes are decoded.
		Int8[] bytes = Int8.newArray(byteCount);
		// Only the first element is handed to the structure, as the start of the buffer from
		// Int8.newArray.
		string.bytes.set(bytes[0]);

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, params))
			Library.getError(engine);

		try {
			// The label arrives as UTF-8 bytes, so a character outside ASCII takes several bytes:
			// for example, byteCount = 3 may decode to a single character.
			return new String(Int8.toByteArray(bytes), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch cannot run.
			throw new AssertionError("unreachable code");
		}
	}

	/**
	 * Returns the count from GET_CHAR_COUNT for field. Only a negative result counts as failure,
	 * so 0 is a valid count. field must be non-null because its reference is read directly.
	 */
	public final int getCharCount(EngineObject target, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemCountParameters params = new GetItemCountParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);

		int result = Library.invokeIntInterfaceFunction(engine, iface, GET_CHAR_COUNT, params);
		if (result < 0)
			Library.getError(engine);

		return result;
	}

	/**
	 * Allocates a fresh voCharInfo, points params.info at it, lets GET_CHAR_AT fill it and returns
	 * it. index is passed unchanged with no range check here, so bounds are left to the native
	 * function. A false result goes to Library.getError.
	 */
	public final voCharInfo getCharAt(EngineObject target, ContentField field, int index) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemAtParameters params = new GetItemAtParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);
		params.index.set(index);

		voCharInfo charInfo = new voCharInfo();
		params.info.set(charInfo);

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_CHAR_AT, params))
			Library.getError(engine);

		return charInfo;
	}

	/**
	 * Same shape as getCharCount using the GET_WORD_COUNT slot; a negative result is the failure
	 * case.
	 */
	public final int getWordCount(EngineObject target, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemCountParameters params = new GetItemCountParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);

		int result = Library.invokeIntInterfaceFunction(engine, iface, GET_WORD_COUNT, params);
		if (result < 0)
			Library.getError(engine);

		return result;
	}

	/**
	 * Same as getCharAt, but the native function fills a voWordInfo through the GET_WORD_AT slot.
	 */
	public final voWordInfo getWordAt(EngineObject target, ContentField field, int index) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemAtParameters params = new GetItemAtParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);
		params.index.set(index);

		voWordInfo wordInfo = new voWordInfo();
		params.info.set(wordInfo);

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_WORD_AT, params))
			Library.getError(engine);

		return wordInfo;
	}

	/**
	 * Same shape as getCharCount using the GET_LINE_COUNT slot.
	 */
	public final int getLineCount(EngineObject target, ContentField field) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemCountParameters params = new GetItemCountParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);

		int result = Library.invokeIntInterfaceFunction(engine, iface, GET_LINE_COUNT, params);
		if (result < 0)
			Library.getError(engine);

		return result;
	}

	/**
	 * Same as getCharAt, but the native function fills a voLineInfo through the GET_LINE_AT slot.
	 */
	public final voLineInfo getLineAt(EngineObject target, ContentField field, int index) throws NullPointerException, IllegalStateException, InvalidOperationException, InvalidObjectException, IndexOutOfBoundsException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		long fieldReference = field.getNativeReference();
		long iface = Library.getInterface(engine, targetReference, IFACE);

		GetItemAtParameters params = new GetItemAtParameters();
		params.engine.set(engine);
		params.target.set(targetReference);
		params.field.set(fieldReference);
		params.index.set(index);

		voLineInfo lineInfo = new voLineInfo();
		params.info.set(lineInfo);

		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_LINE_AT, params))
			Library.getError(engine);

		return lineInfo;
	}

	/***********************************************************************************************
	 * Function arguments
	 **********************************************************************************************/

	private static final class DefaultParameters extends ParameterList {
		/**
		 * Engine and target references; every parameter class below starts with these same two
		 * members in this order.
		 */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Used by both hitCursor and hitChar. point is a Pointer to a voPoint structure, while the
	 * other members hold raw references.
	 */
	private static final class PointAndFieldParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer point = new Pointer(this);
		final OpaquePointer field = new OpaquePointer(this);
	}

	/**
	 * Used only by fromField, which requires a non-null field.
	 */
	private static final class DefaultFieldParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer field = new OpaquePointer(this);
	}

	/**
	 * Used by fromSelection; selection always holds a real reference, while field may hold 0L when
	 * no field is given.
	 */
	private static final class FromSelectionParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer selection = new OpaquePointer(this);
		final OpaquePointer field = new OpaquePointer(this);
	}

	/**
	 * The two boundaries travel as 32-bit integers taken from TextBoundary.getValue, begin before
	 * end.
	 */
	private static final class ExpandParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer interval = new OpaquePointer(this);
		final Int32 beginBoundary = new Int32(this);
		final Int32 endBoundary = new Int32(this);
	}

	/**
	 * interval holds the TextInterval reference and selection holds the PageSelection element, as
	 * filled in select.
	 */
	private static final class SelectParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer interval = new OpaquePointer(this);
		final OpaquePointer selection = new OpaquePointer(this);
		final Int32 modifier = new Int32(this);
	}

	/**
	 * Shared by getCharSegment and getWordSegment.
	 */
	private static final class DefaultCursorParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer cursor = new OpaquePointer(this);
	}

	/**
	 * string points at a voString that getLabel reuses across its two calls, so the size written
	 * by the first call is still there for the second.
	 */
	private static final class GetLabelParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer interval = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer string = new Pointer(this);
	}

	/**
	 * Shared by the char, word and line count methods.
	 */
	private static final class GetItemCountParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer field = new OpaquePointer(this);
	}

	/**
	 * Shared by getCharAt, getWordAt and getLineAt; info points at whichever result structure the
	 * calling method allocated.
	 */
	private static final class GetItemAtParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer field = new OpaquePointer(this);
		/**
		 * Receives the caller's int index as-is; the member type is unsigned 32-bit.
		 */
		final UInt32 index = new UInt32(this);
		final Pointer info = new Pointer(this);
	}
}
