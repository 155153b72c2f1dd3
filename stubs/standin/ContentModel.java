/*
 * Stand-in for the native engine: what a page's content holds.
 */
package standin;

import java.io.Serializable;

final class ContentModel implements Serializable
{
  private static final long serialVersionUID = 1L;
}
