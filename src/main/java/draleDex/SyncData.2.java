package draleDex;

import json.FieldName;
import fJCR1KE_qcat.Envelope;

public class SyncData extends Envelope<SyncData.Item> {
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

        @FieldName("")
        public DataResponse.Snapshot snapshot;

        @FieldName("")
        public String key;

        @FieldName("")
        public FileInfo download;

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
