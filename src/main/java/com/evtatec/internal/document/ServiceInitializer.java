/*
 * Maps native document type codes to their Java wrapper classes by registering each pair with
 * EngineObjectFactory. The registrations run in the static initializer, so they happen once, when
 * the class is first initialized. initialize exists only to force that moment. The class cannot be
 * instantiated and has no other members.
 */
package com.evtatec.internal.document;

import com.evtatec.document.Content;
import com.evtatec.document.ContentField;
import com.evtatec.document.ContentProcessor;
import com.evtatec.document.Document;
import com.evtatec.document.DocumentFindOccurrenceIterator;
import com.evtatec.document.DocumentFindResult;
import com.evtatec.document.DocumentFinder;
import com.evtatec.document.FontIterator;
import com.evtatec.document.LayerIterator;
import com.evtatec.document.Layout;
import com.evtatec.document.LayoutItemIterator;
import com.evtatec.document.ObjectIterator;
import com.evtatec.document.Page;
import com.evtatec.document.PageChangeSet;
import com.evtatec.document.PageSelection;
import com.evtatec.document.PenIterator;
import com.evtatec.document.TextInspector;
import com.evtatec.document.TextInterval;
import com.evtatec.document.TypesetData;
import com.evtatec.document.TypesetItem;
import com.evtatec.internal.engine.EngineObjectFactory;

public final class ServiceInitializer {

	static {
		// Twenty registrations, one for each document type code listed from VO_DOCUMENT_T; a code
		// left out has no class registered here.
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Document.getValue(), Document.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Page.getValue(), Page.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PageSelection.getValue(), PageSelection.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Content.getValue(), Content.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ContentField.getValue(), ContentField.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Layout.getValue(), Layout.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_LayerIterator.getValue(), LayerIterator.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PenIterator.getValue(), PenIterator.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_LayoutItemIterator.getValue(), LayoutItemIterator.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFinder.getValue(), DocumentFinder.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFindResult.getValue(), DocumentFindResult.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFindOccurrenceIterator.getValue(), DocumentFindOccurrenceIterator.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ObjectIterator.getValue(), ObjectIterator.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ContentProcessor.getValue(), ContentProcessor.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PageChangeSet.getValue(), PageChangeSet.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TextInspector.getValue(), TextInspector.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TextInterval.getValue(), TextInterval.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TypesetData.getValue(), TypesetData.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TypesetItem.getValue(), TypesetItem.class);
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_FontIterator.getValue(), FontIterator.class);
	}
	
	/**
	 * The JVM runs a class's static initializer at most once per class loader, so repeated calls
	 * are cheap. Calling it early ensures the mappings exist before objects are created from these
	 * codes, such as when getItemAt builds a TypesetItem from its type code.
	 */
	public static final void initialize() {
		// Calling this will trigger ServiceInitializer's initialization
	}
	
	/**
	 * The private constructor keeps the class a static holder with no instances.
	 */
	private ServiceInitializer() {}
}
