/*
 * Builds several TaskScheduler instances once, in the static initializer, and the getters pass
 * each one through a SchedulerHooks call before handing it out. Apart from the single scheduler,
 * each one is wrapped in a Callable whose call() reads a static field of a nested holder class.
 * The scheduler object is therefore created only when its holder class is first initialized. In
 * this code that happens only when that Callable is first called.
 */
package app.scheduler;

import reactive.TaskScheduler;

import java.util.concurrent.Callable;

public final class SchedulerProvider {

    static final TaskScheduler defaultScheduler;
    static final TaskScheduler ioScheduler;
    static final TaskScheduler computationScheduler;
    static final TaskScheduler singleScheduler;
    static final TaskScheduler newThreadScheduler;

    static {
        defaultScheduler = hooks.SchedulerHooks.initDefaultScheduler(new DefaultTask());
        ioScheduler = hooks.SchedulerHooks.initIoScheduler(new IoTask());
        computationScheduler = hooks.SchedulerHooks.initComputationScheduler(new ComputationTask());
        singleScheduler = scheduling.SingleWorkerScheduler.getInstance();
        newThreadScheduler = hooks.SchedulerHooks.initNewThreadScheduler(new NewThreadTask());
    }

    static final class DefaultHolder {
        static final TaskScheduler scheduler = new io.reactivex.internal.schedulers.c_2();
    }

    static final class DefaultTask implements Callable<TaskScheduler> {

        @Override
        public TaskScheduler call() throws Exception {
            return DefaultHolder.scheduler;
        }
    }

    static final class IoHolder {
        static final TaskScheduler scheduler = new scheduling.IoWorkerScheduler();
    }

    static final class IoTask implements Callable<TaskScheduler> {

        @Override
        public TaskScheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class ComputationHolder {
        static final TaskScheduler scheduler = new scheduling.ComputationWorkerScheduler();
    }

    static final class ComputationTask implements Callable<TaskScheduler> {

        @Override
        public TaskScheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class NewThreadHolder {
        static final TaskScheduler scheduler = new scheduling.NewThreadWorkerScheduler();
    }

    static final class NewThreadTask implements Callable<TaskScheduler> {

        @Override
        public TaskScheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    public static TaskScheduler getDefaultScheduler() {
        return hooks.SchedulerHooks.onIoScheduler(ioScheduler);
    }

    /**
     * Callers never get the stored scheduler directly: the on-hook receives it first, and the
     * hook's result is what is returned.
     */
    public static TaskScheduler getComputationScheduler() {
        return hooks.SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    public static TaskScheduler getNewThreadScheduler() {
        return hooks.SchedulerHooks.onNewThreadScheduler(newThreadScheduler);
    }
}
