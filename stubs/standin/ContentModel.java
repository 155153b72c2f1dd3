/*
 * Stand-in for the native engine: what a page's content holds: its fields, in the order they
 * were added, and its guides, by id.
 */
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  final List<FieldModel> fields = new ArrayList<>();
  final Map<String, GuideModel> guides = new LinkedHashMap<>();

  /**
   * The field with the id, or null.
   */
  FieldModel field(final String id)
  {
    for (final FieldModel field : fields)
      if (field.id.equals(id))
        return field;
    return null;
  }

  /**
   * The fields of the type, in the order they were added.
   */
  List<FieldModel> fields(final int type)
  {
    final List<FieldModel> found = new ArrayList<>();
    for (final FieldModel field : fields)
      if (field.type == type)
        found.add(field);
    return found;
  }
}
