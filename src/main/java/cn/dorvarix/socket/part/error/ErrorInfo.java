/*
 * Pairs an int error code with a message; both are fixed at construction, and toString shows them
 * together for logging.
 */
package cn.dorvarix.socket.part.error;

public class ErrorInfo {

    private int errorCode;
    private String errorInfo;

    public ErrorInfo(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "ErrorInfo [errorCode=" + errorCode + ", errorInfo=" + errorInfo + "]";
    }
}
