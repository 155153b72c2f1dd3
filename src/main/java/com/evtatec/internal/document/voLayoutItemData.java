/*
 * Structure of an Int64 type followed by a union over three item shapes. Strokes has a tag plus
 * pen and font pointers; an object has a url, a rectangle, a transform and a MIME type; a guide
 * has guide and pen pointers.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.engine.Union;
import com.evtatec.internal.geometry.voRectangle;

public class voLayoutItemData extends Structure
{
  public final Int64 type = new Int64(this);
  public final Data data = inner(new Data());

  public static final class Data extends Union
  {
    public final Strokes strokes = inner(new Strokes());
    public final Object object = inner(new Object());
    public final Guide guide = inner(new Guide());
  }

  public static final class Guide extends Structure
  {
    public final OpaquePointer guideId = new OpaquePointer(this);
    public final OpaquePointer penId = new OpaquePointer(this);
  }

  /**
   * Inside this file the simple name Object means this nested class, not java.lang.Object, so any
   * code here that needs the latter must qualify it.
   */
  public static final class Object extends Structure
  {
    public final OpaquePointer url = new OpaquePointer(this);
    public final voRectangle rect = inner(new voRectangle());
    public final OpaquePointer transformId = new OpaquePointer(this);
    public final OpaquePointer mimeType = new OpaquePointer(this);
  }

  public static final class Strokes extends Structure
  {
    public final Int64 tagId = new Int64(this);
    public final OpaquePointer penId = new OpaquePointer(this);
    public final OpaquePointer fontId = new OpaquePointer(this);
  }
}
