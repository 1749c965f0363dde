/*
 * Report request about a circle item: the related id, the report type, the type of the related
 * object and a free-text reason. encode writes the three ints and then the reason string, and
 * decode reads them in the same order. Because both type fields are plain ints, reordering them on
 * one side would swap them without any error.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfReportCircleDynamic implements ICodable {

    /**
     * 关联Id
     */
    private int circleRelativeId;

    /**
     * 举报方式
     */
    private int reportType;

    /**
     * 关联对象类型
     */
    private int circleRelativeType;

    /**
     * 举报理由
     */
    private String reason = new String();

    public RequestMsgBodyOfReportCircleDynamic() {
    }

    public RequestMsgBodyOfReportCircleDynamic(int circleRelativeId,
            int reportType, int circleRelativeType, String reason) {
        this.circleRelativeId = circleRelativeId;
        this.reportType = reportType;
        this.circleRelativeType = circleRelativeType;
        this.reason = reason;
    }

    /**
     * Each field is assigned as it is read, so a short stream throws EOFException with the earlier
     * fields already replaced.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleRelativeId = dataInputStream.readInt();

        this.reportType = dataInputStream.readInt();

        this.circleRelativeType = dataInputStream.readInt();

        this.reason = dataInputStream.readUTF();
    }

    /**
     * Example: id 44, reportType 2, relativeType 1 and reason "spam" give 12 + 2 + 4 = 18 bytes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleRelativeId);

        dataOutputStream.writeInt(reportType);

        dataOutputStream.writeInt(circleRelativeType);

        // A null reason throws NullPointerException, and one that encodes to more than 65535 bytes
        // throws UTFDataFormatException.
        dataOutputStream.writeUTF(reason);
    }

    public void setCircleRelativeId(int circleRelativeId) {
        this.circleRelativeId = circleRelativeId;
    }

    public int getCircleRelativeId() {
        return this.circleRelativeId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return this.reportType;
    }

    public void setCircleRelativeType(int circleRelativeType) {
        this.circleRelativeType = circleRelativeType;
    }

    public int getCircleRelativeType() {
        return this.circleRelativeType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }

}
