/*
 * Defines the payload a Result carries for a category reply: one Category with a title, status,
 * type and level.
 */
package response;

import json.FieldName;

public class CategoryResponse extends response.Result<CategoryResponse.Category> {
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
