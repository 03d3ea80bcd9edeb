package data;

/**
 * An item group of the catalog model; nothing reads its entries' content.
 */
public class ItemGroup {
    public static class Entry {
    }
}
