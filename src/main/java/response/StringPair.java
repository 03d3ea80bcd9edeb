/*
 * Mutable holder for two strings, exposed as public fields.
 */
package response;

public class StringPair {
  public String first;

  public String second;
}
