/*
 * Stand-in for the native engine: what a page holds. Pages hold no strokes: the ink module that
 * writes them is not part of this library.
 */
package standin;

import java.io.Serializable;

final class PageModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  String id;
  final LayoutModel layout = new LayoutModel();
  final ContentModel content = new ContentModel();
  Serializable metadata;

  PageModel(final String id)
  {
    this.id = id;
  }
}
