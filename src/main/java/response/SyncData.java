/*
 * Declares JSON data models for sync responses. SyncData itself is a Result over UserData.Info.
 * Its nested classes describe a payload of settings, labels, pay configuration and SDK options, a
 * snapshot of keyed entry lists and revisions, and flat item, region and file-download records.
 * Some fields carry a json.FieldName annotation and the rest do not. Some nested classes are
 * static, while others are inner classes tied to an enclosing SyncData instance.
 */
package response;

import java.util.List;
import java.util.Map;

import json.FieldName;

/**
 * Results of this type carry a UserData.Info, and none of the nested classes below is used as its
 * type argument.
 */
public class SyncData extends response.Result<UserData.Info> {

    /**
     * item and status start as null, so they stay null unless a value is assigned; the five
     * configuration fields after them have no name annotation.
     */
    public static class Payload {
        @json.FieldName("")
        public Snapshot item = null;
        @json.FieldName("")
        public String status = null;
        public Settings settings;
        public String token;
        public Labels labels;
        public PayConfig payConfig;
        public SdkSettings sdkSettings;
    }

    public static class Settings {
        /**
         * Two-level string map: each outer key selects an inner map of string parameters.
         */
        public Map<String, Map<String, String>> partnerParams;
        /**
         * Each event is an untyped map, so nested values keep generic Object types and callers
         * must cast them.
         */
        public List<Map<String, Object>> events;
        public List<Map<String, Object>> adjustEvents;
        public Revenue revenue;
        public Map<String, Object> flags;
    }

    public static class Revenue {
        /**
         * A primitive float, so it reads 0 rather than null when never set.
         */
        public float value;
    }

    public static class Labels {
        public Map<String, String> values;
    }

    public static class PayConfig {
        /**
         * The same Changes type also backs Snapshot.lists.
         */
        public Changes changes;
    }

    public static class SdkSettings {
        public Map<String, Object> netOptConfig;
    }

    public static class Product {
        public String productId;
    }

    /**
     * Declares no fields, so an instance holds no data.
     */
    public static class CategoryInfo {
    }

    public static class Tag {
        @json.FieldName("")
        public String name;
        @json.FieldName("")
        public String label;
    }

    /**
     * Pairs lists of added and removed name-and-label tags with lists of in-app and subscription
     * products, each identified only by a product id string.
     */
    public static class Changes {
        @json.FieldName("")
        public List<Tag> added;
        @json.FieldName("")
        public List<Tag> removed;
        public List<Product> inAppProducts;
        public List<Product> subscriptionProducts;
    }

    /**
     * This is an inner class, not a static one, so creating it requires an enclosing SyncData
     * instance; the same holds for Scale, ItemInfo, Entry and Snapshot.
     */
    public class Revision {
        @json.FieldName("")
        public int revision;
        @json.FieldName("")
        public long timestamp;
    }

    public class Scale {
        @json.FieldName("")
        public float ratio = 0f;
    }

    public class ItemInfo {
        @json.FieldName("")
        public String name;
        @json.FieldName("")
        public int index;
        @json.FieldName("")
        public int size;
    }

    public class Entry {
        @json.FieldName("")
        public String name;
        @json.FieldName("")
        public int index;
        @json.FieldName("")
        public int offset;
    }

    /**
     * Most fields are maps keyed by strings, each mapping to a list of entries or item infos, or
     * to one revision per key; labels is a two-level string map that starts as null.
     */
    public class Snapshot {
        @json.FieldName("")
        public Map<String, List<Entry>> entries;
        @json.FieldName("")
        public Map<String, List<Entry>> removedEntries;
        @json.FieldName("")
        public Map<String, Revision> revisions;
        @json.FieldName("")
        public Scale scale;
        @json.FieldName("")
        public Map<String, List<ItemInfo>> itemInfos;
        @json.FieldName("")
        public Map<String, Object> extras;
        @json.FieldName("")
        public String version;
        @json.FieldName("")
        public Changes lists;
        @json.FieldName("")
        public Map<String, Object> settings;
        @json.FieldName("")
        public Map<String, Map<String, String>> labels = null;
    }

    /**
     * Flat record combining text fields, numeric ranking and sorting fields, untyped Object
     * payloads, and links to a Region, a Snapshot, download FileInfo and a coupon page.
     */
    public static class Item {
        @FieldName("")
        public boolean b;

        @FieldName("")
        public String title;

        @FieldName("")
        public String subtitle;

        @FieldName("")
        public String summary;

        @FieldName("")
        public String tag;

        @FieldName("")
        public String link;

        @FieldName("")
        public String image;

        @FieldName("")
        public Object extra;

        @FieldName("")
        public int flags;

        @FieldName("")
        public int rank;

        @FieldName("")
        public float score;

        @FieldName("")
        public int total;

        @FieldName("")
        public String note;

        @FieldName("")
        public String label;

        @FieldName("")
        public int version;

        @FieldName("")
        public Object content;

        @FieldName("")
        public int areaCode;

        @FieldName("")
        public int sortOrder;

        @FieldName("")
        public Object attributes;

        @FieldName("")
        public String hash;

        @FieldName("")
        public int kind;

        @FieldName("")
        public Region region;

        /**
         * Snapshot is an inner class, so filling this field needs a SyncData instance to create it
         * from, even though Item itself is static.
         */
        @FieldName("")
        public Snapshot snapshot;

        @FieldName("")
        public String key;

        @FieldName("")
        public FileInfo download;

        /**
         * Both trailing fields are explicitly initialised to null, which is also the default for
         * reference fields.
         */
        @FieldName("")
        public CouponResponse.CouponPage couponPage = null;

        @FieldName("")
        public String extraInfo = null;
    }

    public static class Region {
        @FieldName("")
        public String zip;
        @FieldName("")
        public String name;
        @FieldName("")
        public int cityCode;
        @FieldName("")
        public int areaCode;
    }

    /**
     * Describes a downloadable file through its url, md5 string, local path, file name and version
     * string, with three boolean flags for compressed, incremental and force.
     */
    public static class FileInfo {
        @FieldName("")
        public boolean compressed;

        @FieldName("")
        public String url;

        @FieldName("")
        public String md5;

        @FieldName("")
        public boolean incremental;

        @FieldName("")
        public String path;

        @FieldName("")
        public boolean force;

        @FieldName("")
        public String ver;

        @FieldName("")
        public String fileName;

    }
}
