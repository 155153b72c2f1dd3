/*
 * Defines the fixed set of VO_DOCUMENT_I constants as TypeSafeEnum instances, each a single shared
 * object created when the class is initialised. Only VO_IDocument is built with an explicit
 * number, 3220. Every other constant uses the no-argument constructor, so its value comes from
 * TypeSafeEnum rather than from this class.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Final with only private constructors, so the constants below are the only instances that
 * ordinary code can create.
 */
public final class VO_DOCUMENT_I extends TypeSafeEnum
{
  private VO_DOCUMENT_I()
  {
  }

  private VO_DOCUMENT_I(final int value)
  {
    super(value);
  }

  /**
   * Field initialisers run in the order written, so this constant is constructed first and the
   * rest follow from top to bottom; moving entries changes the order in which they are
   * constructed.
   */
  public static final VO_DOCUMENT_I VO_IDocument = new VO_DOCUMENT_I(3220);

  public static final VO_DOCUMENT_I VO_IPage = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IPageSelection = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IContent = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IContentField = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ILayout = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ILayerIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IPenIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ILayoutItemIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IPageUpdateListener = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IContentFieldProcessor = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IDocumentFinder = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IDocumentFindResult = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IDocumentFindOccurrenceIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IObjectIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IExtentProvider = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IGuideIterator = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IContentProcessor = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IContentProcessorListener = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IPageChangeSet = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ITextInspector = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ITextInterval = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ITypesetData = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_ITypesetItem = new VO_DOCUMENT_I();

  public static final VO_DOCUMENT_I VO_IFontIterator = new VO_DOCUMENT_I();

  /**
   * Pins the serialization id that is used if instances are serialized.
   */
  private static final long serialVersionUID = 1L;
}
