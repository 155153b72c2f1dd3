/*
 * Wraps a native page selection owned by the engine. Each public method checks its Java arguments
 * and then forwards to one of six static invokers, one for each interface served, passing this
 * object as the target. A new instance comes from create(Page). It fills an initializer with the
 * page's native reference and has Library.createObject build a VO_PageSelection in that page's
 * engine. Most select methods replace a null modifier with SET, but hit, selectLayer and
 * selectItem throw on a null modifier. Returned native references are wrapped in fresh Java
 * objects on every call, either directly or through EngineObjectFactory.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.Circle;
import com.evtatec.geometry.Extent;
import com.evtatec.geometry.Point;
import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;
import com.evtatec.ink.IInkSelection;
import com.evtatec.ink.IInkStrokeSet;
import com.evtatec.ink.ISelection;
import com.evtatec.ink.Ink;
import com.evtatec.ink.InkInterval;
import com.evtatec.ink.InkIntervals;
import com.evtatec.ink.InkSelection;
import com.evtatec.ink.InkStroke;
import com.evtatec.ink.SelectionChangeListener;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.document.IExtentProviderInvoker;
import com.evtatec.internal.document.ILayoutInvoker;
import com.evtatec.internal.document.IPageSelectionInvoker;
import com.evtatec.internal.document.ServiceInitializer;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voPageSelectionInitializer;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Int64;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.geometry.voCircle;
import com.evtatec.internal.geometry.voPoint;
import com.evtatec.internal.geometry.voRectangle;
import com.evtatec.internal.ink.IInkSelectionInvoker;
import com.evtatec.internal.ink.IInkStrokeSetInvoker;
import com.evtatec.internal.ink.ISelectionInvoker;
import com.evtatec.internal.ink.voInkInterval;

public final class PageSelection extends EngineObject implements ISelection,
		ILayout, IInkStrokeSet, IExtentProvider, IInkSelection {

	/**
	 * The invokers are static finals shared by every PageSelection, so per-selection state is only
	 * what the invoker reaches through the object passed in.
	 */
	private static final ISelectionInvoker iSelectionInvoker = new ISelectionInvoker();
	private static final IInkSelectionInvoker iInkSelectionInvoker = new IInkSelectionInvoker();
	private static final IPageSelectionInvoker iPageSelectionInvoker = new IPageSelectionInvoker();
	private static final ILayoutInvoker iLayoutInvoker = new ILayoutInvoker();
	private static final IInkStrokeSetInvoker iInkStrokeSetInvoker = new IInkStrokeSetInvoker();
	private static final IExtentProviderInvoker iExtentProviderInvoker = new IExtentProviderInvoker();

	static {
		// Runs once when the class is loaded, so ServiceInitializer.initialize has been called
		// before create or any instance method reaches an invoker.
		ServiceInitializer.initialize();
	}

	/**
	 * Throws NullPointerException for a null page; the new selection uses the page's engine both
	 * for the native create call and for the Java wrapper.
	 */
	public static final PageSelection create(Page page) {
		if (page == null)
			throw new NullPointerException("invalid page: null is not allowed");

		long engine = page.getEngine().getNativeReference();

		voPageSelectionInitializer initializer = new voPageSelectionInitializer();
		// The initializer holds only the page's native reference, which ties the new selection to
		// that page; getPage later reads the page back from the native side.
		initializer.page.set(page.getNativeReference());

		return new PageSelection(page.getEngine(), Library.createObject(
				engine, VO_DOCUMENT_T.VO_PageSelection.getValue(),
				new Pointer(initializer)));
	}

	public final Page getPage() {
		// Builds a new Page wrapper around the returned reference on every call, so two calls give
		// two distinct Java objects.
		return new Page(getEngine(), iPageSelectionInvoker.getPage(this));
	}

	/*
	 * ISelection
	 */

	public final void addChangeListener(SelectionChangeListener listener) {
		// The listener is forwarded unchecked; unlike the select methods, this method does no null
		// test.
		iSelectionInvoker.addChangeListener(this, listener);
	}

	public final void removeChangeListener(SelectionChangeListener listener) {
		iSelectionInvoker.removeChangeListener(this, listener);
	}

	public final void selectRectangle(Rectangle rectangle,
			SelectionModifier modifier) {
		if (rectangle == null)
			throw new NullPointerException(
					"invalid rectangle: null is not allowed");

		// Copies the four rectangle fields into a native value struct. The Java Rectangle is not
		// passed across.
		voRectangle vo = new voRectangle();
		vo.x.set(rectangle.x);
		vo.y.set(rectangle.y);
		vo.width.set(rectangle.width);
		vo.height.set(rectangle.height);
		// A null modifier becomes SET here, so selectRectangle(r, null) behaves like
		// selectRectangle(r, SelectionModifier.SET).
		iSelectionInvoker.selectRectangle(this, vo,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectPolygon(Point[] vertices, SelectionModifier modifier) {
		if (vertices == null)
			throw new NullPointerException(
					"invalid vertices: null is not allowed");
		// Two points, or an empty array, throw IllegalArgumentException before any element is
		// inspected.
		if (vertices.length < 3)
			throw new IllegalArgumentException(
					"invalid vertices: a polygon must have at least 3 vertices");

		// Every vertex is checked before any native struct is filled, so a null at index 2 throws
		// naming vertices[2] and nothing reaches the invoker.
		for (int i = 0; i < vertices.length; i++)
			if (vertices[i] == null)
				throw new NullPointerException("invalid vertices[" + i
						+ "]: null is not allowed");

		// Allocates one native point per vertex; the loop below copies x and y in the same index
		// order, so vertex order is kept.
		voPoint[] voVertices = voPoint.newArray(vertices.length);
		for (int i = 0; i < vertices.length; i++) {
			voVertices[i].x.set(vertices[i].x);
			voVertices[i].y.set(vertices[i].y);
		}

		iSelectionInvoker.selectPolygon(this, voVertices,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectCircle(Circle circle, SelectionModifier modifier) {
		if (circle == null)
			throw new NullPointerException("invalid circle: null is not allowed");
		// The circle is converted to a native voCircle, and a null modifier defaults to SET as in
		// the other select methods.
		iSelectionInvoker.selectCircle(this, new voCircle(circle),
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectAll() {
		iSelectionInvoker.selectAll(this);
	}

	public final void selectNone() {
		iSelectionInvoker.selectNone(this);
	}

	public final void combine(ISelection other, SelectionModifier modifier) {
		// The runtime classes must match exactly. PageSelection is final, so other must itself be
		// a PageSelection. A null other raises NullPointerException from getClass.
		if (this.getClass() != other.getClass())
			throw new IllegalArgumentException(
					"invalid other: don't have the same class");

		// The class check above means this cast cannot throw.
		PageSelection o = (PageSelection) other;
		iSelectionInvoker.combine(this, o,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final boolean isEmpty() {
		return iSelectionInvoker.isEmpty(this);
	}

	/*
	 * IPageSelection
	 */

	public final void hit(Circle circle, SelectionModifier modifier) {
		if (circle == null)
			throw new NullPointerException("invalid circle: null is not allowed");

		// Unlike selectCircle, a null modifier is rejected here instead of defaulting to SET, and
		// the enum is passed as its integer value.
		if (modifier == null)
			throw new NullPointerException(
					"invalid modifier: null is not allowed");

		// This overload passes null as the layer to the same native hit call the layered overload
		// uses.
		iPageSelectionInvoker.hit(this, new voCircle(circle), null,
				modifier.getValue());
	}

	public final void hit(Circle circle, LayerIterator layer,
			SelectionModifier modifier) {
		if (circle == null)
			throw new NullPointerException("invalid circle: null is not allowed");

		if (layer == null)
			throw new NullPointerException("invalid layer: null is not allowed");

		if (modifier == null)
			throw new NullPointerException(
					"invalid modifier: null is not allowed");

		iPageSelectionInvoker.hit(this, new voCircle(circle), layer,
				modifier.getValue());
	}

	public final void selectLayer(LayerIterator layer,
			SelectionModifier modifier) {
		if (layer == null)
			throw new NullPointerException("invalid layer: null is not allowed");

		if (modifier == null)
			throw new NullPointerException(
					"invalid modifier: null is not allowed");

		// Both arguments are required; the modifier goes through as its integer value.
		iPageSelectionInvoker.selectLayer(this, layer, modifier.getValue());
	}

	public final void selectItem(LayoutItemIterator item,
			SelectionModifier modifier) {
		if (item == null)
			throw new NullPointerException("invalid item: null is not allowed");

		if (modifier == null)
			throw new NullPointerException(
					"invalid modifier: null is not allowed");

		iPageSelectionInvoker.selectItem(this, item, modifier.getValue());
	}

	public final InkSelection getInkSelection() {
		// EngineObjectFactory builds the Java wrapper from the native reference, and the cast
		// expects that wrapper to be an InkSelection.
		long nativeReference = iPageSelectionInvoker.getInkSelection(this);
		return (InkSelection) EngineObjectFactory.create(getEngine(),
				nativeReference);
	}

	/*
	 * ILayout
	 */

	public final Rectangle getViewport() {
		return iLayoutInvoker.getViewport(this);
	}

	public final void setViewport(Rectangle rectangle) {
		// The rectangle is forwarded without a null check.
		iLayoutInvoker.setViewport(this, rectangle);
	}

	public final int getLayerCount() {
		return iLayoutInvoker.getLayerCount(this);
	}

	public final LayerIterator getLayers() {
		// Each call wraps the returned reference in a new LayerIterator bound to this selection's
		// engine.
		return new LayerIterator(getEngine(), iLayoutInvoker
				.getLayers(this));
	}

	public final LayerIterator getLayer(String id) {
		if (id == null)
			throw new NullPointerException("invalid id: null is not allowed");
		// Only the id is checked; the lookup result is wrapped unconditionally in a new iterator.
		return new LayerIterator(getEngine(), iLayoutInvoker.getLayer(
				this, id));
	}

	public final void addLayer(String id) {
		// Unlike getLayer, addLayer does no null test on id before forwarding it.
		iLayoutInvoker.addLayer(this, id);
	}

	public final int getPenCount() {
		return iLayoutInvoker.getPenCount(this);
	}

	public final PenIterator getPens() {
		return new PenIterator(getEngine(), iLayoutInvoker.getPens(this));
	}

	public final PenIterator getPen(String id) {
		if (id == null)
			throw new NullPointerException("invalid id: null is not allowed");

		// Same pattern as getLayer: the id must be non-null and a fresh PenIterator wraps the
		// result.
		return new PenIterator(getEngine(), iLayoutInvoker.getPen(this, id));
	}

	public final void addPen(String id, PenData penData) {
		// The id and PenData are forwarded as given, with no Java-side checks.
		iLayoutInvoker.addPen(this, id, penData);
	}

	public final int getFontCount() {
		return iLayoutInvoker.getFontCount(this);
	}

	public final FontIterator getFonts() {
		return new FontIterator(getEngine(), iLayoutInvoker
				.getFonts(this));
	}

	public final FontIterator getFont(String id) {
		if (id == null)
			throw new NullPointerException("invalid id: null is not allowed");

		// Wraps the font found for a non-null id in a new FontIterator.
		return new FontIterator(getEngine(), iLayoutInvoker.getFont(this, id));
	}

	public final void addFont(String id, FontData fontData) {
		iLayoutInvoker.addFont(this, id, fontData);
	}

	public final Transform getTransform(String id) {
		// The transform is returned straight from the invoker; id is not checked here.
		return iLayoutInvoker.getTransform(this, id);
	}

	/*
	 * IInkStrokeSet
	 */

	public final int getStrokeCount() {
		return iInkStrokeSetInvoker.getStrokeCount(this);
	}

	public final InkStroke getStrokeAt(int index)
			throws IndexOutOfBoundsException {
		// The range check calls getStrokeCount, which is itself a native call, so each access
		// costs two invoker calls; with 3 strokes, indices 0 to 2 pass and 3 or -1 throw.
		if (index < 0 || index >= this.getStrokeCount())
			throw new IndexOutOfBoundsException();

		long nativeReference = iInkStrokeSetInvoker.getStrokeAt(this, index);
		// engine is the field inherited from EngineObject, the same engine that getEngine returns
		// elsewhere in this class.
		return (InkStroke) EngineObjectFactory.create(engine, nativeReference);
	}

	/*
	 * IInkSelection
	 */

	public final Ink getInk() {
		long nativeReference = iInkSelectionInvoker.getInk(this);
		// The factory decides the concrete wrapper type from the native reference, and this method
		// casts it to Ink.
		return (Ink) EngineObjectFactory.create(engine, nativeReference);
	}

	public final void parse(String string, SelectionModifier modifier) {
		if (string == null)
			throw new NullPointerException(
					"invalid string: null is not allowed");

		// The string is forwarded for native parsing; only null is rejected on the Java side.
		iInkSelectionInvoker.parse(this, string,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectInterval(InkInterval interval,
			SelectionModifier modifier) {
		if (interval == null)
			throw new NullPointerException(
					"invalid interval: null is not allowed");

		voInkInterval vo = new voInkInterval();
		// Copies each endpoint's stroke, point and included flag into the native struct, encoding
		// the boolean as 1 for true and 0 for false.
		vo.from.stroke.set(interval.getFrom().stroke);
		vo.from.point.set(interval.getFrom().point);
		vo.from.included.set(interval.getFrom().included ? 1 : 0);
		vo.to.stroke.set(interval.getTo().stroke);
		vo.to.point.set(interval.getTo().point);
		vo.to.included.set(interval.getTo().included ? 1 : 0);
		iInkSelectionInvoker.selectInterval(this, vo,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectTag(long tag, SelectionModifier modifier) {
		// Any long tag value is accepted and forwarded; only the modifier is defaulted.
		iInkSelectionInvoker.selectTag(this, tag,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectStroke(InkStroke stroke, SelectionModifier modifier) {
		if (stroke == null)
			throw new NullPointerException(
					"invalid stroke: null is not allowed");
		// The stroke object itself is passed to the invoker, not a copy of its data.
		iInkSelectionInvoker.selectStroke(this, stroke,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final void selectIntervals(InkIntervals intervals,
			SelectionModifier modifier) {
		if (intervals == null)
			throw new NullPointerException(
					"invalid stroke: null is not allowed");
		iInkSelectionInvoker.selectIntervals(this, intervals,
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	/**
	 * The margin is passed through unvalidated; negative or zero values reach the native side as
	 * given.
	 */
	public final void adjustToStrokeBoundaries(float margin) {
		iInkSelectionInvoker.adjustToStrokeBoundaries(this, margin);
	}

	public final void adjustToTagBoundaries(String tag, float margin) {
		// Neither tag nor margin is checked before forwarding.
		iInkSelectionInvoker.adjustToTagBoundaries(this, tag, margin);
	}

	public final void hitStroke(Circle circle, SelectionModifier modifier) {
		if (circle == null)
			throw new NullPointerException("invalid circle: null is not allowed");
		// Converts the circle to native form and defaults a null modifier to SET.
		iInkSelectionInvoker.hitStroke(this, new voCircle(circle),
				(modifier == null) ? SelectionModifier.SET : modifier);
	}

	public final long hitTag(String label, Circle circle,
			SelectionModifier modifier) {
		if (circle == null)
			throw new NullPointerException("invalid circle: null is not allowed");
		// Int64 is an out-parameter the native hitTag writes into, and its value after the call is
		// what this method returns; label is forwarded unchecked.
		Int64 tag = new Int64();
		iInkSelectionInvoker.hitTag(this, label, new voCircle(circle), tag,
				(modifier == null) ? SelectionModifier.SET : modifier);
		return tag.get();
	}

	/*
	 * IExtentProvider
	 */

	public Extent getExtent() {
		return iExtentProviderInvoker.getExtent(this);
	}

	/*
	 * EngineObject
	 */

	PageSelection(Engine engine, long nativeReference)
			throws NullPointerException, IllegalArgumentException {
		// The constructor is package-private and used by create. EngineObject's constructor
		// decides which engine and reference values throw.
		super(engine, nativeReference);
	}
}
