/*
 * Stand-in for the native engine: what a content field takes as its input (a page selection,
 * ink intervals): the items it stands for, which the field's input keeps.
 */
package standin;

import java.io.Serializable;
import java.util.List;

interface ContentItems
{
  /**
   * The page the items are on, or null where they belong to no page.
   */
  PageStub page();

  /**
   * The items, each a value that a field's input keeps and compares with equals.
   */
  List<? extends Serializable> items();
}
