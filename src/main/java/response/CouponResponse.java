/*
 * Models a coupon reply as a Result wrapping CouponData, which holds one CouponPage of Coupon
 * entries plus paging and tuning fields. CouponPage.merge folds an incoming page into this one and
 * keeps current values wherever the incoming page still holds its unset markers. Coupon checks
 * expiry against MessageHandler's server time and compares by id alone, so coupons with equal ids
 * collapse into one entry in hash-based sets.
 */
package response;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import json.FieldName;
import message.MessageHandler;
import Strings.StringDecoder;

public class CouponResponse extends response.Result<CouponResponse.CouponData> {
    /**
     * These classes are non-static inner classes, so each instance belongs to an enclosing
     * CouponResponse.
     */
    public class CouponData {
        @FieldName("")
        public CouponPage page;
    }

    public class CouponPage {
        @FieldName("")
        public List<Coupon> coupons;

        @FieldName("")
        public boolean hasMore;

        @FieldName("")
        public String desc;

        /**
         * Integer.MIN_VALUE marks version as unset, and merge copies an incoming version only when
         * it differs from this marker.
         */
        @FieldName("")
        public int version = Integer.MIN_VALUE;
        @FieldName("")
        public float weight = 0;

        /**
         * -1 marks timeout as unset; merge takes any incoming value of zero or more, so zero
         * counts as a real timeout.
         */
        @FieldName("")
        public float timeout = -1;

        // Takes over the values that are set in page; hasMore is read from jsonObject when one is given.
        public void merge(CouponPage page, JSONObject jsonObject) {
            if (page.coupons != null) {
                coupons = page.coupons;
            }

            if (page.version != Integer.MIN_VALUE) {
                version = page.version;
            }

            // A weight of exactly 0 counts as unset, so merge can never reset weight back to zero.
            if (page.weight != 0) {
                weight = page.weight;
            }

            if (jsonObject != null) {
                try {
                    // The JSON boolean replaces hasMore whatever page says; a missing or
                    // non-boolean key throws JSONException, which is printed and leaves hasMore
                    // unchanged.
                    boolean hasMore = jsonObject.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                    if (hasMore != this.hasMore)
                        this.hasMore = hasMore;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!hasMore && page.hasMore != hasMore) {
                hasMore = page.hasMore;
            }

            if (page.timeout >= 0) {
                timeout = page.timeout;
            }
        }
    }

    public class Coupon {
        @FieldName("")
        public String id;

        @FieldName("")
        public String desc;

        @FieldName("")
        public int count;

        @FieldName("")
        public String name;

        @FieldName("")
        public int expireTime;

        // expireTime is in seconds; 0 means the coupon never expires.
        public boolean isValid() {
            if (expireTime == 0) {
                return true;
            }
            // The 1000L factor turns seconds into milliseconds in long arithmetic, so the product
            // cannot overflow an int; for example, expireTime 5 becomes 5000, and the coupon is
            // valid only while that is strictly later than server time.
            return expireTime * 1000L > MessageHandler.getInstance().getServerTime();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Coupon coupon = (Coupon) o;

            // Ids decide equality, and two null ids count as equal under TextUtils.equals.
            return TextUtils.equals(coupon.id, this.id);
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0, which keeps hashCode consistent with equals.
            return id != null ? id.hashCode() : 0;
        }
    }
}
