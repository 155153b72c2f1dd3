/*
 * Base class through which the native engine reports page events to Java code; subclasses override
 * any of the six empty protected hooks. The constructor builds one NativeCallback per hook and
 * initializes it. It then stores each callback's address in a six-slot function table in a fixed
 * order and registers the table as this user object's VO_IPageUpdateListener interface. When the
 * engine calls a slot, that callback's invoke reads the native arguments, wraps the page (and
 * field) in new Java objects, calls the hook, disposes the Page and sets a void return. finalize
 * destroys all six callbacks.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.UserObject;
import com.evtatec.geometry.Extent;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.engine.IUserObjectInvoker;
import com.evtatec.internal.engine.NativeCallback;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.OpaquePointer;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.geometry.voExtent;

public class PageUpdateListener extends UserObject {

	/**
	 * Every hook has an empty default body, so a subclass overrides only the events it needs.
	 */
	protected void added(Page page) {
	}

	protected void removed(Page page) {
	}

	/**
	 * layer is the native int32 layer index. invalidated is copied into a Java Extent before this
	 * runs.
	 */
	protected void onLayerUpdate(Page page, int layer, Extent invalidated) {
	}

	protected void onContentFieldInputUpdate(Page page, ContentField field) {
	}

	protected void onContentFieldResultUpdate(Page page, ContentField field) {
	}

	protected void onLayoutUpdate(Page page, Extent invalidated) {
	}

	protected PageUpdateListener(Engine engine) throws NullPointerException {
		super(engine);

		// init runs before any callback exists and before registerInterface is given this object.
		init();

		this.addedCallback = new AddedCallback(this);
		this.removedCallback = new RemovedCallback(this);
		this.onLayerUpdateCallback = new OnLayerUpdateCallback(this);
		this.onContentFieldInputUpdate = new OnContentFieldInputUpdate(this);
		this.onContentFieldResultUpdate = new OnContentFieldResultUpdate(this);
		this.onLayoutUpdateCallback = new OnLayoutUpdateCallback(this);

		// Each callback is initialized before its address is read into the function table below.
		this.addedCallback.initialize();
		this.removedCallback.initialize();
		this.onLayerUpdateCallback.initialize();
		this.onContentFieldInputUpdate.initialize();
		this.onContentFieldResultUpdate.initialize();
		this.onLayoutUpdateCallback.initialize();

		// The table has one slot per callback. Slot order fixes which native entry reaches which
		// hook: 0 added, 1 removed, 2 layer update, 3 field input, 4 field result, 5 layout.
		// Swapping two slots would send events to the wrong hook.
		this.interfaceFunctions = OpaquePointer.newArray(6);

		this.interfaceFunctions[0].set(this.addedCallback.getAddress());
		this.interfaceFunctions[1].set(this.removedCallback.getAddress());
		this.interfaceFunctions[2].set(this.onLayerUpdateCallback.getAddress());
		this.interfaceFunctions[3].set(this.onContentFieldInputUpdate
				.getAddress());
		this.interfaceFunctions[4].set(this.onContentFieldResultUpdate
				.getAddress());
		this.interfaceFunctions[5].set(this.onLayoutUpdateCallback.getAddress());

		// Registration comes last, so the engine only receives a table whose six slots are all
		// filled.
		IUserObjectInvoker.registerInterface(this,
				VO_DOCUMENT_I.VO_IPageUpdateListener.getValue(),
				interfaceFunctions);
	}

	/**
	 * super.finalize runs first, then every callback is destroyed.
	 */
	protected void finalize() {
		super.finalize();

		this.addedCallback.destroy();
		this.removedCallback.destroy();
		this.onLayerUpdateCallback.destroy();
		this.onContentFieldInputUpdate.destroy();
		this.onContentFieldResultUpdate.destroy();
		this.onLayoutUpdateCallback.destroy();
	}

	private final AddedCallback addedCallback;
	private final RemovedCallback removedCallback;
	private final OnLayerUpdateCallback onLayerUpdateCallback;
	private final OnContentFieldInputUpdate onContentFieldInputUpdate;
	private final OnContentFieldResultUpdate onContentFieldResultUpdate;
	private final OnLayoutUpdateCallback onLayoutUpdateCallback;

	/**
	 * Kept as a field so the table stays reachable for as long as this listener is.
	 */
	private final OpaquePointer interfaceFunctions[];

	private static final class AddedCallback extends NativeCallback {
		/**
		 * Holds the listener whose hook is called, so the static nested class can reach it without
		 * an outer-instance reference.
		 */
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public AddedCallback(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			// The engine and target pointers are read, but their values are not used; the Java
			// target comes from the field instead.
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// The Page wrapper exists only for the hook call and is disposed right after it, so a
			// hook must not keep p for later use.
			Page p = new Page(target.getEngine(), page);
			target.added(p);
			p.dispose();

			// Sets the void return value, the last step of each invoke in this file.
			callInterface.retval.set();
		}

		/**
		 * Declares the call's return slot and then its engine, target and page pointer parameters;
		 * each registers itself with this interface through its constructor argument.
		 */
		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
		}
	}

	private static final class RemovedCallback extends NativeCallback {
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public RemovedCallback(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// Same sequence as the added callback: wrap the page, call removed, dispose the
			// wrapper, set the void return.
			Page p = new Page(target.getEngine(), page);
			target.removed(p);
			p.dispose();

			callInterface.retval.set();
		}

		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
		}
	}

	private static final class OnLayerUpdateCallback extends NativeCallback {
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public OnLayerUpdateCallback(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// int32_t index
			int index = callInterface.layerIndex.get();

			// Extent* invalidated
			long invalidated = callInterface.extent.get();

			// The voExtent is mapped onto the native extent's address and converted with toExtent,
			// so the hook receives a Java Extent instead of the native memory.
			voExtent voInvalidated = new voExtent();
			voInvalidated.mapAddress(invalidated);

			Page p = new Page(target.getEngine(), page);
			target.onLayerUpdate(p, index, voInvalidated.toExtent());
			p.dispose();

			callInterface.retval.set();
		}

		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
			/**
			 * Compared with the page-only callbacks, this one has two more parameters: an int32
			 * layer index and an extent pointer.
			 */
			final ParameterList.Int32 layerIndex = new ParameterList.Int32(this);
			final ParameterList.OpaquePointer extent = new ParameterList.OpaquePointer(
					this);
		}
	}

	private static final class OnContentFieldInputUpdate extends
			NativeCallback {
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public OnContentFieldInputUpdate(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// VO_IContentField* field
			long field = callInterface.field.get();

			Page p = new Page(target.getEngine(), page);
			// The ContentField wrapper is created for the hook, and only the Page wrapper is
			// disposed after the call returns.
			ContentField f = new ContentField(target.getEngine(), field);
			target.onContentFieldInputUpdate(p, f);
			p.dispose();

			callInterface.retval.set();
		}

		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(
					this);
		}
	}

	private static final class OnContentFieldResultUpdate extends
			NativeCallback {
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public OnContentFieldResultUpdate(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// VO_IContentField* field
			long field = callInterface.field.get();

			Page p = new Page(target.getEngine(), page);
			// Mirrors the input-update callback, but calls onContentFieldResultUpdate.
			ContentField f = new ContentField(target.getEngine(), field);
			target.onContentFieldResultUpdate(p, f);
			p.dispose();

			callInterface.retval.set();
		}

		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(
					this);
		}
	}

	private static final class OnLayoutUpdateCallback extends NativeCallback {
		private final PageUpdateListener target;
		private final CallInterface callInterface;

		public OnLayoutUpdateCallback(PageUpdateListener target) {
			this.target = target;
			this.callInterface = new CallInterface();
		}

		protected NativeFunctionCallInterface getCallInterface() {
			return callInterface;
		}

		protected void invoke() {
			callInterface.engine.get();

			callInterface.target.get();

			// VO_IPage* page
			long page = callInterface.page.get();

			// Extent* invalidated
			long invalidated = callInterface.extent.get();
			// Same extent mapping as the layer update callback, without a layer index.
			voExtent voInvalidated = new voExtent();
			voInvalidated.mapAddress(invalidated);

			Page p = new Page(target.getEngine(), page);
			target.onLayoutUpdate(p, voInvalidated.toExtent());
			p.dispose();

			callInterface.retval.set();
		}

		private static final class CallInterface extends
				NativeFunctionCallInterface {
			final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(
					this);
			final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(
					this);

			final ParameterList.OpaquePointer page = new ParameterList.OpaquePointer(
					this);
			final ParameterList.OpaquePointer extent = new ParameterList.OpaquePointer(
					this);
		}
	}
}
