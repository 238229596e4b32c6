/*
 * Value class for a response holding a code, a VipDetail payload and a message, bound to the JSON
 * keys code, data and msg; only the payload has a getter.
 */
package norratra;

import java.util.Objects;

public final class VipInfo {
    @JsonField("code")
    private int code;

    @JsonField("data")
    private VipDetail data;

    @JsonField("msg")
    private String msg;

    public final VipDetail getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof VipInfo)) {
            return false;
        } else {
            VipInfo other = (VipInfo)o;
            if (this.code != other.code) {
                return false;
            } else if (!Objects.equals(this.data, other.data)) {
                return false;
            } else {
                return Objects.equals(this.msg, other.msg);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines code, data and msg as result * 31 + next, with Objects.hashCode giving 0 for
        // null; it covers the same fields that equals compares.
        int result = this.code;
        result = result * 31 + Objects.hashCode(this.data);
        result = result * 31 + Objects.hashCode(this.msg);
        return result;
    }

    @Override
    public String toString() {
        return "VIPInfo(code=" + this.code + ", data=" + this.data + ", msg=" + this.msg + ")";
    }
}
