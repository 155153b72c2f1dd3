/*
 * Stand-in for the native engine: what a document holds. It is written to its file as it is
 * (Java serialization), so everything below it is Serializable; lists and linked maps keep the
 * order things were added in.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  final List<PageModel> pages = new ArrayList<>();
  /**
   * The objects copied into the document, by URI.
   */
  final Map<String, byte[]> objects = new LinkedHashMap<>();
  Serializable metadata;

  /**
   * The page with the id, or null.
   */
  PageModel page(final String id)
  {
    for (final PageModel page : pages)
      if (page.id.equals(id))
        return page;
    return null;
  }

  static byte[] toBytes(final Serializable model)
  {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes))
    {
      out.writeObject(model);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return bytes.toByteArray();
  }

  static Object fromBytes(final byte[] bytes)
  {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
    {
      return in.readObject();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    catch (ClassNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
