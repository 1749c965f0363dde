/*
 * Callbacks that BaseSteper makes before changing its mode or step; each is given the steper
 * itself.
 */
package cn.dorvarix.socket.part.service.step;

public interface StepListener {
    public void onBegin(ISteper steper, int mode);

    public void onStep(ISteper steper, int mode, StepInfo oldStep, StepInfo newStep);

    public void onEnd(ISteper steper, int mode, int error);
}
