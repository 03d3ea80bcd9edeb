package draleDex;

import json.FieldName;
import fJCR1KE_qcat.Envelope;

public class CategoryResponse extends Envelope<CategoryResponse.Category> {
    public static class Category {
        @FieldName("")
        public String title;
        @FieldName("")
        public int status;
        @FieldName("")
        public String type;
        @FieldName("")
        public int level;
    }
}
