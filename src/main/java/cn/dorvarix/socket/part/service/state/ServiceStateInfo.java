/*
 * Value pair of a run-state code and an error code; the error code is -1 unless a value is given.
 */
package cn.dorvarix.socket.part.service.state;

public class ServiceStateInfo {
    private int state;
    private int errorCode;

    /**
     * Leaves state at 0, which RunServiceState treats as RUNING.
     */
    public ServiceStateInfo() {
        this.setErrorCode(-1);
    }

    public ServiceStateInfo(int state) {
        this.setState(state);
        this.setErrorCode(-1);
    }

    public ServiceStateInfo(int state, int errorCode) {
        this.setState(state);
        this.setErrorCode(errorCode);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Overloads Object.equals rather than overriding it, compares only state and ignores
     * errorCode. Collections and other calls typed as Object still compare by identity.
     */
    public boolean equals(ServiceStateInfo stateInfo) {
        if (stateInfo != null && stateInfo.getState() == this.getState())
            return true;

        else
            return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("state = " + this.state);
        sb.append("  errorCode = " + this.errorCode);
        return sb.toString();
    }
}
