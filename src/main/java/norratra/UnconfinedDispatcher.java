package norratra;

/**
 * Singleton dispatcher that ignores the coroutine context and passes every block to
 * Scheduler.INSTANCE with TaskContexts.DEFAULT. dispatchYield differs only by passing true as the
 * last argument.
 */
final class UnconfinedDispatcher extends Dispatcher {
    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    private UnconfinedDispatcher() {}

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Scheduler.INSTANCE.dispatchTask(block, TaskContexts.DEFAULT, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        Scheduler.INSTANCE.dispatchTask(block, TaskContexts.DEFAULT, true);
    }
}
