/*
 * The contract for a step tracker: listeners are registered, then a run goes begin, setStep any
 * number of times, end, each call keyed by mode.
 */
package cn.dorvarix.socket.part.service.step;

public interface ISteper {
    public void addStepListener(StepListener stepListener);

    public void removeStepListener(StepListener stepListener);

    public void removeAllStepListener();

    public void begin(int mode);

    public void setStep(int mode, StepInfo step);

    public void end(int mode, int error);
}
