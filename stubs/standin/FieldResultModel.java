/*
 * Stand-in for the native engine: the result of a processed content field, as applied by a page
 * change set. The stand-in recognizes nothing, so the label is empty and there are no items.
 */
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class FieldResultModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * The type of the field (a ContentFieldType value).
   */
  final int type;
  /**
   * The recognized text: none.
   */
  final String label = "";
  /**
   * The recognized items: none.
   */
  final List<Serializable> items = new ArrayList<>();

  FieldResultModel(final int type)
  {
    this.type = type;
  }
}
