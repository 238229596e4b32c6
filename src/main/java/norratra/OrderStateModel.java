/*
 * JSON-mapped response model with code, data and msg fields bound by their JsonField names, plus
 * value-based equality, hashing and text output.
 */
package norratra;

public final class OrderStateModel {
    @JsonField("code")
    private int code;
    @JsonField("data")
    private OrderState data;
    @JsonField("msg")
    private String msg;

    public final OrderState getData() {
        return this.data;
    }

    public int hashCode() {
        // Hash is (31 * code + hash(data)) * 31 + hash(msg), with null counted as 0; for example,
        // code 1 with null data and null msg gives 961.
        int i = this.code * 31;
        OrderState data2 = this.data;
        return ((i + (data2 == null ? 0 : data2.hashCode())) * 31) + (this.msg == null ? 0 : this.msg.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderStateModel)) {
            return false;
        }
        OrderStateModel orderStateModel = (OrderStateModel) obj;
        if (this.code != orderStateModel.code) {
            return false;
        }
        // data and msg are compared through Checks.areEqual rather than equals, so null fields
        // take part in the comparison.
        if (!Checks.areEqual(this.data, orderStateModel.data)) {
            return false;
        }
        if (!Checks.areEqual(this.msg, orderStateModel.msg)) {
            return false;
        }
        return true;
    }

    public String toString() {
        return "OderStateModel(code=" + this.code + ", data=" + this.data + ", msg=" + this.msg + ")";
    }
}
