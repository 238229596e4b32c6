/*
 * Adapts a DisposableHandle to a CancelHandler: both invoke overloads dispose the handle and
 * ignore the cause.
 */
package norratra;

final class DisposeOnCancel extends CancelHandler {
    private final DisposableHandle handle;

    public DisposeOnCancel(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public void invoke(Throwable cause) {
        handle.dispose();
    }

    /**
     * Casts its argument to Throwable, so a non-Throwable value fails with ClassCastException; it
     * returns Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + handle + "]";
    }
}
