/*
 * Holds one current IStateInfo and reports each change to listeners on a background thread.
 * setStateInfo queues a begin event, swaps the state, then queues an end event.
 * notifyStatusChangeEvent appends to a shared queue and starts a NotifyStatusThread when none is
 * running; that worker delivers the events in queue order to a copy of the listener list. The
 * worker stops once it finds the queue empty while holding the queue's lock. Listeners therefore
 * run only on the worker thread, possibly after setStateInfo has returned. Subclasses supply
 * getStatusName.
 */
package cn.dorvarix.socket.part.status;

import cn.dorvarix.socket.part.log.Log;

import java.util.Vector;

public abstract class AbstractStatus implements IStatus {
    /**
     * This field is written directly by init and without events by the constructor that takes a
     * state.
     */
    protected IStateInfo stateInfo = null;
    private Vector<StatusChangeListener> listenerVector = new Vector<StatusChangeListener>();
    private Vector<StatusChangeEvent> statusChangeEventVector = new Vector<StatusChangeEvent>();
    /**
     * This thread is created but never started and its flag is false, so the first notify replaces
     * it with a new, started worker.
     */
    private NotifyStatusThread notifyStatusThread = new NotifyStatusThread();

    public AbstractStatus() {
    }

    public AbstractStatus(IStateInfo iStateInfo) {
        init(iStateInfo);
    }

    @Override
    public void init(IStateInfo iStateInfo) {
        this.stateInfo = iStateInfo;
    }

    @Override
    public IStateInfo getStateInfo() {
        return this.stateInfo;
    }

    @Override
    public void setStateInfo(IStateInfo stateInfo) {
        IStateInfo old = this.stateInfo;
        // Equal states are skipped only when both are non-null, so null to null and null to a
        // value still produce both events.
        if (this.stateInfo != null && stateInfo != null) {
            if (stateInfo.equals(this.stateInfo)) {
                return;
            }
        }
        // Both events carry the same old and new values. Because delivery is asynchronous,
        // getStateInfo may already return the new value when onChangeBegin runs.
        notifyStatusChangeEvent(new StatusChangeEvent(StatusChangeEvent.CHANGE_STEP_BEGIN, old, stateInfo));
        this.stateInfo = stateInfo;
        notifyStatusChangeEvent(new StatusChangeEvent(StatusChangeEvent.CHANGE_STEP_END, old, stateInfo));
    }

    @Override
    public void addStatusChangeListener(StatusChangeListener listener) {
        listenerVector.add(listener);
    }

    @Override
    public void removeStatusChangeListener(StatusChangeListener listener) {
        listenerVector.remove(listener);
    }

    @Override
    public void removeAllStatusChangeListener() {
        listenerVector.clear();
    }

    public void notifyStatusChangeEvent(StatusChangeEvent statusChangeEvent) {
        // Events queue up; a worker thread is started only when none is running. The queue's lock
        // is the one the worker holds to find the queue empty and clear its flag.
        synchronized (statusChangeEventVector) {
            statusChangeEventVector.add(statusChangeEvent);
            if (notifyStatusThread == null || notifyStatusThread.isRunFlag() == false) {
                notifyStatusThread = new NotifyStatusThread();
                notifyStatusThread.setRunFlag(true);
                this.notifyStatusThread.start();
            }
        }
    }

    public class StatusChangeEvent {
        public static final int CHANGE_STEP_BEGIN = 0;
        public static final int CHANGE_STEP_END = 1;
        private IStateInfo oldStateInfo = null;
        private IStateInfo newStateInfo = null;

        /**
         * Either 0 for begin or 1 for end; an event with any other value is removed from the queue
         * without calling any listener.
         */
        int changeStep = -1;

        public StatusChangeEvent(int changeStep, IStateInfo oldStateInfo, IStateInfo newStateInfo) {
            this.changeStep = changeStep;
            this.oldStateInfo = oldStateInfo;
            this.newStateInfo = newStateInfo;
        }

        public IStateInfo getOldStateInfo() {
            return oldStateInfo;
        }

        public IStateInfo getNewStateInfo() {
            return newStateInfo;
        }

        public int getChangeStep() {
            return changeStep;
        }

    }

    public class NotifyStatusThread extends Thread {
        private String TAGS = NotifyStatusThread.class.getSimpleName();
        /**
         * Stays true from start until the worker finds the queue empty; notify reads it to decide
         * whether it must start another worker.
         */
        public boolean runFlag = false;

        /**
         * The getter and setter lock the thread object, so a flag written by one thread is seen by
         * the other.
         */
        public synchronized boolean isRunFlag() {
            return runFlag;
        }

        public synchronized void setRunFlag(boolean runFlag) {
            this.runFlag = runFlag;
        }

        @Override
        public void run() {
            while (isRunFlag() == true) {
                Log.d(TAGS, "run Begin");
                if (statusChangeEventVector != null && statusChangeEventVector.size() > 0) {
                    // The head is read but not yet removed, and it is removed only after every
                    // listener has it, so events go out one at a time in the order they were
                    // queued.
                    final StatusChangeEvent statusChangeEvent = statusChangeEventVector.get(0);
                    Log.d(TAGS, "Notify From statusChangeEvent" + statusChangeEvent);

                    // A snapshot, so listeners may be added or removed during delivery; a listener
                    // that throws does not end the worker.
                    for (StatusChangeListener listener : new Vector<StatusChangeListener>(listenerVector)) {
                        try {
                            if (statusChangeEvent.getChangeStep() == StatusChangeEvent.CHANGE_STEP_BEGIN) {
                                Log.d(TAGS, "Notify From statusChangeEvent " + statusChangeEvent + " to listener"
                                        + listener + " onChangeBegin");
                                listener.onChangeBegin(statusChangeEvent.getOldStateInfo(), statusChangeEvent.getNewStateInfo());
                            } else if (statusChangeEvent.getChangeStep() == StatusChangeEvent.CHANGE_STEP_END) {
                                Log.d(TAGS, "Notify From statusChangeEvent " + statusChangeEvent + " to listener"
                                        + listener + " onChangeEnd");
                                listener.onChangeEnd(statusChangeEvent.getOldStateInfo(), statusChangeEvent.getNewStateInfo());
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    statusChangeEventVector.remove(0);
                } else {
                    // Clearing the flag ends the loop; the next notifyStatusChangeEvent starts a
                    // fresh thread. Checked again under the queue's lock, so an event queued since
                    // is delivered by this worker.
                    synchronized (statusChangeEventVector) {
                        if (statusChangeEventVector.size() == 0) {
                            setRunFlag(false);
                        }
                    }
                }
            }
            Log.d(TAGS, "run End");
        }

    }
}
