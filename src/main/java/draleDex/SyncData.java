package draleDex;

import java.util.List;
import java.util.Map;

import response.BaseResponse;

public class SyncData extends BaseResponse<UserData.Info> {

    public static class Payload {
        @json.JsonName("")
        public Snapshot item = null;
        @json.JsonName("")
        public String status = null;
    }

    public static class Tag {
        @json.JsonName("")
        public String name;
        @json.JsonName("")
        public String label;
    }

    public static class Changes {
        @json.JsonName("")
        public List<Tag> added;
        @json.JsonName("")
        public List<Tag> removed;
    }

    public class Revision {
        @json.JsonName("")
        public int revision;
        @json.JsonName("")
        public long timestamp;
    }

    public class Scale {
        @json.JsonName("")
        public float ratio = 0f;
    }

    public class ItemInfo {
        @json.JsonName("")
        public String name;
        @json.JsonName("")
        public int index;
        @json.JsonName("")
        public int size;
    }

    public class Entry {
        @json.JsonName("")
        public String name;
        @json.JsonName("")
        public int index;
        @json.JsonName("")
        public int offset;
    }

    public class Snapshot {
        @json.JsonName("")
        public Map<String, List<Entry>> entries;
        @json.JsonName("")
        public Map<String, List<Entry>> removedEntries;
        @json.JsonName("")
        public Map<String, Revision> revisions;
        @json.JsonName("")
        public Scale scale;
        @json.JsonName("")
        public Map<String, List<ItemInfo>> itemInfos;
        @json.JsonName("")
        public Map<String, Object> extras;
        @json.JsonName("")
        public String version;
        @json.JsonName("")
        public Changes lists;
        @json.JsonName("")
        public Map<String, Object> settings;
        @json.JsonName("")
        public Map<String, Map<String, String>> labels = null;
    }
}
