/*
 * Holds a response deserialized from JSON. The outer object keeps the payload found under the
 * "data" key, and the nested PreOrderBean binds each string field to the JSON key named in its
 * JsonField annotation. Both classes compare by value, field by field through
 * RuntimeChecks.areEqual, and each hashCode covers the same fields as its equals. toMap hands the
 * bean's fields to callers that want a plain string map.
 */
package norratra;

import java.util.Map;

public final class PreOrderData {
    /**
     * Bound to the key "data" by the annotation rather than by the field name.
     */
    @JsonField(value="data")
    private PreOrderBean preOrderBean;

    public final PreOrderBean getPreOrderBean() {
        return this.preOrderBean;
    }

    public final PreOrderBean getInfo() {
        return this.preOrderBean;
    }

    /**
     * Equal when the two beans compare equal through RuntimeChecks.areEqual; a null argument or
     * any other type gives false, since instanceof rejects both.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof PreOrderData) {
            object = (PreOrderData)object;
            return RuntimeChecks.areEqual(this.preOrderBean, ((PreOrderData)object).preOrderBean);
        }
        return false;
    }

    /**
     * A null bean hashes to 0, so a PreOrderData with no payload has hash 0.
     */
    @Override
    public int hashCode() {
        PreOrderBean bean = this.preOrderBean;
        int n = bean == null ? 0 : bean.hashCode();
        return n;
    }

    @Override
    public String toString() {
        return "PreOrderData(preOrderBean=" + this.preOrderBean + ")";
    }

    /**
     * The JSON keys differ from the field names in places: aliPaydata reads "paydata", aliUrl
     * reads "url", prepayId reads "prepay_id" and timeStamp reads "timestamp".
     */
    public static final class PreOrderBean {
        @JsonField(value="prepay_id")
        private String prepayId;
        @JsonField(value="sn")
        private String sn;
        @JsonField(value="paydata")
        private String aliPaydata;
        @JsonField(value="url")
        private String aliUrl;
        @JsonField(value="timestamp")
        private String timeStamp;
        @JsonField(value="sign")
        private String sign;
        @JsonField(value="noncestr")
        private String noncestr;
        @JsonField(value="partnerid")
        private String partnerid;
        @JsonField(value="access_token")
        private String accessToken;

        public final String getAccessToken() {
            return this.accessToken;
        }

        public final String getAliPaydata() {
            return this.aliPaydata;
        }

        public final String getAliUrl() {
            return this.aliUrl;
        }

        public final String getNoncestr() {
            return this.noncestr;
        }

        public final String getPartnerid() {
            return this.partnerid;
        }

        public final String getPrepayId() {
            return this.prepayId;
        }

        public final String getSign() {
            return this.sign;
        }

        public final String getSn() {
            return this.sn;
        }

        public final String getTimeStamp() {
            return this.timeStamp;
        }

        /**
         * Keys the map by the Java field names (prepayId, aliPaydata, timeStamp and so on), not by
         * the JSON keys, so consumers of the map must use these spellings.
         */
        public final Map<String, String> toMap() {
            return MapUtils.toMap(MapUtils.mapOf(Pairs.of("prepayId", this.prepayId), Pairs.of("sn", this.sn), Pairs.of("aliPaydata", this.aliPaydata), Pairs.of("aliUrl", this.aliUrl), Pairs.of("timeStamp", this.timeStamp), Pairs.of("sign", this.sign), Pairs.of("noncestr", this.noncestr), Pairs.of("partnerid", this.partnerid)));
        }

        /**
         * Compares the eight fields in declaration order and returns false at the first mismatch;
         * the last comparison's result is the answer.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object instanceof PreOrderBean) {
                object = (PreOrderBean)object;
                if (!RuntimeChecks.areEqual(this.prepayId, ((PreOrderBean)object).prepayId)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.sn, ((PreOrderBean)object).sn)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.aliPaydata, ((PreOrderBean)object).aliPaydata)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.aliUrl, ((PreOrderBean)object).aliUrl)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.timeStamp, ((PreOrderBean)object).timeStamp)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.sign, ((PreOrderBean)object).sign)) {
                    return false;
                }
                if (!RuntimeChecks.areEqual(this.noncestr, ((PreOrderBean)object).noncestr)) {
                    return false;
                }
                return RuntimeChecks.areEqual(this.partnerid, ((PreOrderBean)object).partnerid);
            }
            return false;
        }

        /**
         * Folds the fields in the same order as equals: each step multiplies the running value by
         * 31 and adds the next field's hash. With prepayId "a" (hash 97), the value after sn is 97
         * * 31 = 3007 plus sn's hash; a null prepayId starts the fold at 0.
         */
        @Override
        public int hashCode() {
            String prepayId = this.prepayId;
            int result = prepayId == null ? 0 : prepayId.hashCode();
            result = result * 31 + this.sn.hashCode();
            String aliPaydata = this.aliPaydata;
            result = result * 31 + (aliPaydata == null ? 0 : aliPaydata.hashCode());
            String aliUrl = this.aliUrl;
            result = result * 31 + (aliUrl == null ? 0 : aliUrl.hashCode());
            String timeStamp = this.timeStamp;
            result = result * 31 + (timeStamp == null ? 0 : timeStamp.hashCode());
            String sign = this.sign;
            result = result * 31 + (sign == null ? 0 : sign.hashCode());
            String noncestr = this.noncestr;
            result = result * 31 + (noncestr == null ? 0 : noncestr.hashCode());
            String partnerid = this.partnerid;
            return result * 31 + (partnerid == null ? 0 : partnerid.hashCode());
        }

        /**
         * Prints all eight fields by their Java names, in declaration order.
         */
        @Override
        public String toString() {
            return "PreOrderBean(prepayId=" + this.prepayId + ", sn=" + this.sn + ", aliPaydata=" + this.aliPaydata + ", aliUrl=" + this.aliUrl + ", timeStamp=" + this.timeStamp + ", sign=" + this.sign + ", noncestr=" + this.noncestr + ", partnerid=" + this.partnerid + ")";
        }
    }
}
