/*
 * Pairs a codable head and a codable body into one message that is itself codable.
 */
package cn.dorvarix.socket.part.message;

import cn.dorvarix.socket.part.protocol.ICodable;

public interface IMsg<H extends ICodable, B extends ICodable> extends ICodable {

    public void setMsgBody(B msgBody);

    public B getMsgBody();

    public H getMsgHead();

    public void setMsgHead(H msgHead);
}
