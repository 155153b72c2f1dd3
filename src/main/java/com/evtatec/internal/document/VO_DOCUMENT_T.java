/*
 * Declares the VO_DOCUMENT_T constants as TypeSafeEnum instances, of which only two have explicit
 * numbers: VO_Document at 3200 and VO_FontIterator at 3260. The others use the no-argument
 * constructor, so TypeSafeEnum supplies their values.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public final class VO_DOCUMENT_T extends TypeSafeEnum
{
  private VO_DOCUMENT_T()
  {
  }

  private VO_DOCUMENT_T(final int value)
  {
    super(value);
  }

  /**
   * VO_DOCUMENT_PROP shifts this constant's value into its property codes, so changing 3200
   * changes those codes as well; for example, 3201 would give 209780736.
   */
  public static final VO_DOCUMENT_T VO_Document = new VO_DOCUMENT_T(3200);

  public static final VO_DOCUMENT_T VO_Page = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_PageSelection = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_Content = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_ContentField = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_Layout = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_LayerIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_PenIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_LayoutItemIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_DocumentFinder = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_DocumentFindResult = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_DocumentFindOccurrenceIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_ObjectIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_GuideIterator = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_ContentProcessor = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_PageChangeSet = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_TextInspector = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_TextInterval = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_TypesetData = new VO_DOCUMENT_T();

  public static final VO_DOCUMENT_T VO_TypesetItem = new VO_DOCUMENT_T();

  /**
   * The value is set explicitly, so inserting entries above it does not change it, whatever
   * TypeSafeEnum assigns to the no-argument entries.
   */
  public static final VO_DOCUMENT_T VO_FontIterator = new VO_DOCUMENT_T(3260);

  private static final long serialVersionUID = 1L;
}
