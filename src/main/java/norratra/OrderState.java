package norratra;

/**
 * State of an order on the order server: 0 waiting for payment, 1 paid, any other value closed
 * unpaid; -1 when the state could not be read.
 */
public final class OrderState {
    @JsonField("status")
    private Integer status;

    public OrderState(int status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "OrderState(status=" + status + ")";
    }
}
