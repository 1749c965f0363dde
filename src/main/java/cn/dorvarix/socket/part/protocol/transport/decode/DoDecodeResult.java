package cn.dorvarix.socket.part.protocol.transport.decode;

/**
 * Result of one doDecode step: errorCode 0 = one pack complete, 1 = paused for more bytes
 * (decodePauseState says head or body), 2 = pack complete with leftover bytes in extObject, other =
 * error.
 */
public class DoDecodeResult {

    /**
     * Defaults to 0, so a result whose code was never set reads as one complete pack.
     */
    private int errorCode;
    private String errorInfo;
    private Object extObject;
    /**
     * Read only while errorCode is 1; it keeps its default of 0 otherwise.
     */
    private int decodePauseState;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public Object getExtObject() {
        return extObject;
    }

    public void setExtObject(Object extObject) {
        this.extObject = extObject;
    }

    public int getDecodePauseState() {
        return decodePauseState;
    }

    public void setDecodePauseState(int decodePauseState) {
        this.decodePauseState = decodePauseState;
    }
}
