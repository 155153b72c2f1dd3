/*
 * Stand-in for the native engine: a content field: its type and id, its input (the items added
 * to it, in order), the ids of the content's guides it uses, its configuration and its result
 * (null until a change set of a processing is applied).
 */
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class FieldModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  final String id;
  final int type;
  final List<Serializable> input = new ArrayList<>();
  final List<String> guides = new ArrayList<>();
  /**
   * The configuration's parts; each may be null (unset).
   */
  String bundleName;
  String configurationName;
  String configurationScript;
  FieldResultModel result;
  /**
   * Counts the changes of input and configuration, so that a change set made before one of them
   * is known to be out of date.
   */
  int revision;

  FieldModel(final String id, final int type)
  {
    this.id = id;
    this.type = type;
  }

  boolean configured()
  {
    return bundleName != null || configurationScript != null;
  }
}
