/*
 * Stand-in for the native engine: an iterator over the fonts of a page's layout, by id. It finds
 * each font in the page's LayoutModel on each call; a font that is gone is refused.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voFontData;
import com.evtatec.internal.document.voFontData2;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.Collection;

final class FontIteratorStub extends IteratorStub<String>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IFontIterator.getValue();

  private final PageStub page;

  FontIteratorStub(final long engine, final PageStub page, final Collection<String> ids)
  {
    super(engine, VO_DOCUMENT_T.VO_FontIterator.getValue(), new ArrayList<>(ids));
    this.page = page;
  }

  private LayoutModel.Font font()
  {
    final LayoutModel.Font font = page.model().layout.fonts.get(current());
    if (font == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return font;
  }

  /**
   * The font that the voFontData2 the parameter points to describes.
   */
  static LayoutModel.Font read(final Args args, final int index)
  {
    final voFontData2 data = args.struct(index, new voFontData2());
    final LayoutModel.Font font = new LayoutModel.Font();
    font.family = NativeEngine.cstr(data.family.get());
    font.weight = data.weight.get();
    font.size = data.size.get();
    font.lineHeight = data.lineHeight.get();
    font.style = NativeEngine.cstr(data.style.get());
    font.variant = NativeEngine.cstr(data.variant.get());
    return font;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_FontIterator.getValue(), 0, null);
    defineIterator(FontIteratorStub.class, IFACE);
    // getId(engine, target, charset, string)
    define(FontIteratorStub.class, IFACE, 3, (it, args) -> {
      it.font();
      args.putString(3, it.current());
      return 1L;
    });
    // getData(engine, target, data)
    define(FontIteratorStub.class, IFACE, 4, (it, args) -> {
      final LayoutModel.Font font = it.font();
      final voFontData data = args.struct(2, new voFontData());
      data.family.set(NativeEngine.newCString(font.family));
      data.weight.set(font.weight);
      data.size.set(font.size);
      data.lineHeight.set(font.lineHeight);
      data.style.set(NativeEngine.newCString(font.style));
      data.variant.set(NativeEngine.newCString(font.variant));
      return 1L;
    });
    // setData(engine, target, data)
    define(FontIteratorStub.class, IFACE, 5, (it, args) -> {
      it.font();
      it.page.model().layout.fonts.put(it.current(), read(args, 2));
      return 1L;
    });
  }
}
