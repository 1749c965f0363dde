/*
 * Tracks one run at a time, identified by an int mode: begin(mode) starts a run only when idle,
 * setStep(mode, step) replaces the current step only while that same mode is active, and end(mode,
 * error) returns to idle and drops the step. Every listener is told of a transition before the
 * state changes, so onStep sees the previous step beside the new one. A call whose mode does not
 * match is logged and ignored, so callers must go begin, then any number of setStep calls, then
 * end, all with the same mode.
 */
package cn.dorvarix.socket.part.service.step;

import cn.dorvarix.socket.part.log.Log;

import java.util.Vector;

public class BaseSteper implements ISteper {

    private static final String TAG = BaseSteper.class.getSimpleName();
    /**
     * Marks the idle state; calling begin with this value notifies listeners but leaves the steper
     * idle, so isBegin stays false.
     */
    public static final int NONE_MODE = -1;
    private int mode = NONE_MODE;
    private StepInfo step = null;
    /**
     * Listeners are called in the order they were added; the same listener added twice is called
     * twice.
     */
    private Vector<StepListener> stepListeners = new Vector<StepListener>();

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void setStep(StepInfo newStep) {
        this.step = newStep;
    }

    private StepInfo getStep() {
        return this.step;
    }

    @Override
    public void addStepListener(StepListener stepListener) {
        this.stepListeners.add(stepListener);
    }

    @Override
    public void removeStepListener(StepListener stepListener) {
        this.stepListeners.remove(stepListener);
    }

    @Override
    public void removeAllStepListener() {
        this.stepListeners.clear();
    }

    @Override
    public void begin(int mode) {
        if (getMode() == NONE_MODE) {
            for (StepListener listener : this.stepListeners) {
                listener.onBegin(this, mode);
            }

            setMode(mode);

        } else {
            Log.e(TAG, "begin() is error need mode==NONE_MODE this.mode=" + getMode());
        }
    }

    public boolean isBegin() {
        return getMode() == NONE_MODE ? false : true;
    }

    @Override
    public void setStep(int mode, StepInfo step) {
        if (getMode() == mode) {
            for (StepListener listener : this.stepListeners) {
                // On the first setStep of a run the old step passed here is null.
                listener.onStep(this, mode, getStep(), step);
            }

            setStep(step);

        } else {
            Log.e(TAG, "setStep() is error need mode==" + getMode() + " this.mode=" + mode);
        }
    }

    @Override
    public void end(int mode, int error) {
        if (getMode() == mode) {
            for (StepListener listener : this.stepListeners) {
                listener.onEnd(this, mode, error);
            }

            setMode(NONE_MODE);
            // The next run's first step has no old step.
            setStep(null);

        } else {
            Log.e(TAG, "setStep() is error need mode==" + getMode() + " this.mode=" + mode);
        }
    }

}
