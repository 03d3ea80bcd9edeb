/*
 * Generic reply holding a timestamp, payload of type T, message, code and error.
 */
package response;

import json.FieldName;

public class Result<T> {
  @FieldName("")
  public long timestamp;

  @FieldName("")
  public T data;

  @FieldName("")
  public String message;

  public int code;

  public String error;
}
