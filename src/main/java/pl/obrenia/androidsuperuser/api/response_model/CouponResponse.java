/*
 * Response model holding a list of coupons, each with a code, type, amount and state kept as
 * strings. The list and every coupon are fixed at construction and exposed only through getters.
 */
package pl.obrenia.androidsuperuser.api.response_model;

import java.util.List;

public class CouponResponse {
    private final List<Coupons> coupons;

    public CouponResponse(List<Coupons> coupons) {
        this.coupons = coupons;
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }

    public class Coupons {
        private final String code;
        private final String type;
        /**
         * Amount is kept as text, so callers must parse it before any arithmetic.
         */
        private final String amount;
        private final String state;

        public Coupons(String code, String type, String amount, String state) {
            this.code = code;
            this.type = type;
            this.amount = amount;
            this.state = state;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }
    }
}
