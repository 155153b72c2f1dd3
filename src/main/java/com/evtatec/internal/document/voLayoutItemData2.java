/*
 * Mirrors voLayoutItemData with Pointer members instead of OpaquePointer, and holds the type as an
 * Int32 followed by another Int32 before the union.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.engine.Union;
import com.evtatec.internal.geometry.voRectangle;

public class voLayoutItemData2 extends Structure
{
  public final Int32 type = new Int32(this);
  /**
   * Together with type, this field takes two 32-bit slots, the same width as the Int64 type in
   * voLayoutItemData, so the union starts after both.
   */
  public final Int32 _alignment_padding = new Int32(this);
  public final Data data = inner(new Data());

  public static final class Data extends Union
  {
    public final Strokes strokes = inner(new Strokes());
    public final Object object = inner(new Object());
    public final Guide guide = inner(new Guide());
  }

  public static final class Guide extends Structure
  {
    public final Pointer guideId = new Pointer(this);
    public final Pointer penId = new Pointer(this);
  }

  public static final class Object extends Structure
  {
    public final Pointer url = new Pointer(this);
    public final voRectangle rect = inner(new voRectangle());
    public final Pointer transformId = new Pointer(this);
    public final Pointer mimeType = new Pointer(this);
  }

  public static final class Strokes extends Structure
  {
    public final Int64 tagId = new Int64(this);
    public final Pointer penId = new Pointer(this);
    public final Pointer fontId = new Pointer(this);
  }
}
