/*
 * A mutable value holding a step number and its text description; these are the old and new steps
 * passed to StepListener.onStep. The no-argument constructor leaves the step at -1 and the
 * description null, and toString prints both for logging.
 */
package cn.dorvarix.socket.part.service.step;

public class StepInfo {
    public int step = -1;
    public String stepDepict = null;

    public StepInfo() {

    }

    public StepInfo(int step, String stepDepict) {
        setStep(step);
        setStepDepict(stepDepict);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepDepict() {
        return stepDepict;
    }

    public void setStepDepict(String stepDepict) {
        this.stepDepict = stepDepict;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" [ step : " + step);
        sb.append("    stepDepict : " + stepDepict + " ] ");
        return sb.toString();
    }

}
