/*
 * Models an order reply as a Result whose payload has a status and a list of order groups, each
 * with an id, its order items and one coupon.
 */
package response;

import java.util.List;

import json.FieldName;

/**
 * The nested Result hides the outer response.Result inside this class, so the superclass must be
 * written with its package name.
 */
public class OrderResponse extends response.Result<OrderResponse.Result> {
    public static class Result {
        @FieldName("")
        public int status;
        @FieldName("")
        public List<OrderGroup> groups;
    }

    public static class OrderGroup {
        @FieldName("")
        public int id;
        @FieldName("")
        public List<OrderItem> items;
        @FieldName("")
        public CouponResponse.Coupon coupon;
    }

    public static class OrderItem {
        @FieldName("")
        public String name;
        @FieldName("")
        public String code;
        @FieldName("")
        public String description;
    }
}
