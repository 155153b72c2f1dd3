package com.evtatec.internal.document;

import com.evtatec.internal.engine.EngineObjectFactory;

/**
 * Registers every document object type with EngineObjectFactory so native handles can be wrapped
 * in the matching Java class.
 */
public final class ServiceInitializer {

	/**
	 * Each field caches the Class looked up for one registration. They are set only once, inside
	 * the static initializer, so the null checks always take the lookup path.
	 */
	static Class documentClass;
	static Class pageClass;
	static Class pageSelectionClass;
	static Class contentClass;
	static Class contentFieldClass;
	static Class layoutClass;
	static Class layerIteratorClass;
	static Class penIteratorClass;
	static Class layoutItemIteratorClass;
	static Class documentFinderClass;
	static Class documentFindResultClass;
	static Class documentFindOccurrenceIteratorClass;
	static Class objectIteratorClass;
	static Class contentProcessorClass;
	static Class pageChangeSetClass;
	static Class textInspectorClass;
	static Class textIntervalClass;
	static Class typesetDataClass;
	static Class typesetItemClass;
	static Class fontIteratorClass;

	static {
		// A missing class surfaces as NoClassDefFoundError during class initialization, which
		// makes ServiceInitializer itself unusable afterwards.
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Document.getValue(), documentClass != null ? documentClass : (documentClass = classForName("com.evtatec.document.Document")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Page.getValue(), pageClass != null ? pageClass : (pageClass = classForName("com.evtatec.document.Page")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PageSelection.getValue(), pageSelectionClass != null ? pageSelectionClass : (pageSelectionClass = classForName("com.evtatec.document.PageSelection")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Content.getValue(), contentClass != null ? contentClass : (contentClass = classForName("com.evtatec.document.Content")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ContentField.getValue(), contentFieldClass != null ? contentFieldClass : (contentFieldClass = classForName("com.evtatec.document.ContentField")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_Layout.getValue(), layoutClass != null ? layoutClass : (layoutClass = classForName("com.evtatec.document.Layout")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_LayerIterator.getValue(), layerIteratorClass != null ? layerIteratorClass : (layerIteratorClass = classForName("com.evtatec.document.LayerIterator")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PenIterator.getValue(), penIteratorClass != null ? penIteratorClass : (penIteratorClass = classForName("com.evtatec.document.PenIterator")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_LayoutItemIterator.getValue(), layoutItemIteratorClass != null ? layoutItemIteratorClass : (layoutItemIteratorClass = classForName("com.evtatec.document.LayoutItemIterator")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFinder.getValue(), documentFinderClass != null ? documentFinderClass : (documentFinderClass = classForName("com.evtatec.document.DocumentFinder")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFindResult.getValue(), documentFindResultClass != null ? documentFindResultClass : (documentFindResultClass = classForName("com.evtatec.document.DocumentFindResult")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_DocumentFindOccurrenceIterator.getValue(), documentFindOccurrenceIteratorClass != null ? documentFindOccurrenceIteratorClass : (documentFindOccurrenceIteratorClass = classForName("com.evtatec.document.DocumentFindOccurrenceIterator")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ObjectIterator.getValue(), objectIteratorClass != null ? objectIteratorClass : (objectIteratorClass = classForName("com.evtatec.document.ObjectIterator")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_ContentProcessor.getValue(), contentProcessorClass != null ? contentProcessorClass : (contentProcessorClass = classForName("com.evtatec.document.ContentProcessor")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_PageChangeSet.getValue(), pageChangeSetClass != null ? pageChangeSetClass : (pageChangeSetClass = classForName("com.evtatec.document.PageChangeSet")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TextInspector.getValue(), textInspectorClass != null ? textInspectorClass : (textInspectorClass = classForName("com.evtatec.document.TextInspector")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TextInterval.getValue(), textIntervalClass != null ? textIntervalClass : (textIntervalClass = classForName("com.evtatec.document.TextInterval")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TypesetData.getValue(), typesetDataClass != null ? typesetDataClass : (typesetDataClass = classForName("com.evtatec.document.TypesetData")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_TypesetItem.getValue(), typesetItemClass != null ? typesetItemClass : (typesetItemClass = classForName("com.evtatec.document.TypesetItem")));
		EngineObjectFactory.register(VO_DOCUMENT_T.VO_FontIterator.getValue(), fontIteratorClass != null ? fontIteratorClass : (fontIteratorClass = classForName("com.evtatec.document.FontIterator")));
	}
	
	/**
	 * Must run before any factory create call for a document type, or those types will not be
	 * registered.
	 */
	public static final void initialize() {
		// Calling this will trigger ServiceInitializer's initialization
	}
	
	private ServiceInitializer() {}

	/**
	 * Converts the checked ClassNotFoundException into an Error so it can propagate from the
	 * static initializer, keeping the original exception as the cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
}
