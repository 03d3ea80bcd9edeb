/*
 * Declares no fields or methods, so its instances carry no data.
 */
package response;

public class EmptyMarker {
}
