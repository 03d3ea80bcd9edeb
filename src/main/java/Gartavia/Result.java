package Gartavia;

import serialization.FieldName;

public class Result<T> {
  @FieldName("")
  public long timestamp;

  @FieldName("")
  public T data;

  @FieldName("")
  public String message;
}
