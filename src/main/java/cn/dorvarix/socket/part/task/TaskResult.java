/*
 * Holds an error code and its text, set only by the constructor and read back through getters.
 */
package cn.dorvarix.socket.part.task;

public class TaskResult {

    private int errorCode;
    private String errorInfo;

    public TaskResult(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
