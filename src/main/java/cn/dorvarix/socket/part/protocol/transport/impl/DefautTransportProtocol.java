/*
 * Frames a byte stream as a length head followed by that many body bytes, and splits received
 * chunks back into packs. onEncode writes the pack's head and then its hold data. doDecode keeps
 * decodeState, head and lastBufferDate across calls: it joins saved bytes with each new chunk,
 * reads a head, then waits until the whole body has arrived, so one instance can follow only one
 * stream at a time.
 */
package cn.dorvarix.socket.part.protocol.transport.impl;

import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.transport.AbstractTransportProtocol;
import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;
import cn.dorvarix.socket.part.protocol.transport.decode.DoDecodeResult;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeListener;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DefautTransportProtocol extends AbstractTransportProtocol<DefautTransportProtocolPack> {

	/**
	 * Head parsed in the head state and kept between calls so the body state knows how many bytes
	 * to wait for.
	 */
	private DefautTransportProtocolHead head;

	public static final int DECODE_STATE_HEAD = 1;
	public static final int DECODE_STATE_BODY = 2;

	private int decodeState = DECODE_STATE_HEAD;

	/**
	 * Bytes that were not yet enough for the current head or body; they are prepended to the next
	 * chunk.
	 */
	private byte[] lastBufferDate;

	/**
	 * A negative value, the default -1, turns off the body size limit in decodeHead.
	 */
	private int bodyMaxLength = -1;

	private String name = "DefautTransportProtocol";

	@Override
	public String chooseSubTransportProtocol(DefautTransportProtocolPack pack) {
		return null;
	}

	@Override
	public boolean isStatusTransportProtocol() {
		return true;
	}

	@Override
	public DefautTransportProtocolPack createEmptyTransportProtocolPack() {
		return new DefautTransportProtocolPack();
	}

	@Override
	public DefautTransportProtocolPack createTransportProtocolPackFromLoadData(byte[] loadData) {
		// For a 5-byte payload the head holds 5, so onEncode later writes the int 5 and then the 5
		// bytes, 9 bytes in all.
		DefautTransportProtocolPack dtpp = createEmptyTransportProtocolPack();
		dtpp.getProtocolHead().setBodySize(loadData.length);
		dtpp.setHoldData(loadData);
		return dtpp;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getBodyMaxLength() {
		return bodyMaxLength;
	}

	public void setBodyMaxLength(int bodyMaxLength) {
		this.bodyMaxLength = bodyMaxLength;
	}

	@Override
	public DoDecodeResult doDecode(byte[] dataInput, DefautTransportProtocolPack pack) {
		DoDecodeResult result = new DoDecodeResult();
		byte[] pd = null;

		// Joins bytes saved by an earlier paused call with the new chunk. The buffer is cleared at
		// once, so a later pause saves the whole joined array again instead of appending to stale
		// data.
		if (lastBufferDate != null) {
			pd = new byte[lastBufferDate.length + dataInput.length];
			System.arraycopy(lastBufferDate, 0, pd, 0, lastBufferDate.length);
			System.arraycopy(dataInput, 0, pd, lastBufferDate.length, dataInput.length);

			setLastBufferDate(null);
		} else {
			pd = new byte[dataInput.length];
			System.arraycopy(dataInput, 0, pd, 0, dataInput.length);
		}

		if (getDecodeState() == DECODE_STATE_HEAD) { //解码状态为头
			// The head length comes from the pack's head, 4 bytes for DefautTransportProtocolHead.
			// With fewer bytes the data is saved and the call pauses with code 1 and state 1.
			if (pd.length >= pack.getProtocolHead().getHeadSize()) { //足够一个头的长度
				//从收到的数据流中截取指定长度的头
				byte[] headData = new byte[pack.getProtocolHead().getHeadSize()];
				System.arraycopy(pd, 0, headData, 0, pack.getProtocolHead().getHeadSize()); //头数据

				int tempbodyDataSize = pd.length - pack.getProtocolHead().getHeadSize();

				byte[] tempbodyData = null;
				if (tempbodyDataSize > 0) { //解析头后，剩余数据长度大于0剩余非头数据
					tempbodyData = new byte[tempbodyDataSize];
					System.arraycopy(pd, pack.getProtocolHead().getHeadSize(), tempbodyData, 0, tempbodyDataSize); //其他数据
				}

				head = new DefautTransportProtocolHead();
				int errorDecodeHead = decodeHead(headData, head);
				// On success, any remaining bytes are decoded at once by recursion in the body
				// state; lastBufferDate is already null there, so nothing is counted twice. On
				// failure, code -1 is returned, the state stays on head and the joined bytes are
				// not saved.
				if (errorDecodeHead == 0) {
					setDecodeState(DECODE_STATE_BODY);
					if (tempbodyData != null && tempbodyData.length > 0) { //解析头成功，立即继续解析剩余数据
						result = doDecode(tempbodyData, pack);
					} else {
						result.setErrorCode(1);
						result.setDecodePauseState(DECODE_STATE_BODY); //返回状态为解析头完成，下次解析体
					}
				} else {
					result.setErrorCode(-1);
					result.setErrorInfo("解析头失败");//解析头,解析失败
				}
			} else {
				setLastBufferDate(pd);//保存缓存
				result.setErrorCode(1);
				result.setDecodePauseState(DECODE_STATE_HEAD);//下次解析头
			}
		} else if (getDecodeState() == DECODE_STATE_BODY) {//解码状态为体
			// Example from main: with body size 5, the chunk "1234" is saved and the call pauses.
			// The next chunk adds "5" and three bytes of the next length, giving 8 bytes: 5 go to
			// the body and 3 are left over.
			if (pd.length >= head.getBodySize()) {//足够一个体的长度
				byte[] thisBodyData = new byte[head.getBodySize()];
				System.arraycopy(pd, 0, thisBodyData, 0, head.getBodySize());//截取体数据

				int tempOtherDataSize = pd.length - head.getBodySize();
				byte[] tempOtherData = null;
				if (tempOtherDataSize > 0) { //其他剩余字节流长度大于0，填充剩余数据
					tempOtherData = new byte[tempOtherDataSize];
					System.arraycopy(pd, head.getBodySize(), tempOtherData, 0, tempOtherDataSize);//截取其他数据
				}

				pack.setProtocolHead(head);
				pack.setHoldData(thisBodyData);

				//再次重置解析头信息状态
				setDecodeState(DECODE_STATE_HEAD);

				// Leftover bytes go back in extObject with code 2 instead of into lastBufferDate,
				// so they reach the next head only if the caller passes them in again.
				if (tempOtherData != null && tempOtherData.length > 0) {
					result.setErrorCode(2);//存在其他字节流，可再次继续解析
					result.setExtObject(tempOtherData);//并将剩余字节数组，放到扩展消息中
				} else {
					result.setErrorCode(0);//解析完成
				}
			} else {
				setLastBufferDate(pd);//保存缓存
				result.setErrorCode(1);
				result.setDecodePauseState(DECODE_STATE_BODY);
			}
		}

		return result;
	}

	/**
	 * 解析头数据
	 *
	 * @param headData
	 *            头字节数据
	 * @param head
	 *            解析结果写入的头
	 * @return 0 成功, -1 失败
	 */
	private int decodeHead(byte[] headData, DefautTransportProtocolHead head) {
		DataInputStream dim = new DataInputStream(new ByteArrayInputStream(headData));
		int errorCode = 0;
		try {
			head.decode(dim);
			int bodySize = head.getBodySize();
			int maxLength = getBodyMaxLength();
			// Rejects a negative body size, and one above bodyMaxLength when that limit is zero or
			// more; for example, a limit of 4 and a size of 5 give -1.
			if (bodySize < 0 || (maxLength >= 0 && bodySize > maxLength)) {
				errorCode = -1;
			}
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = -1;
		} finally {
			if (dim != null) {
				try {
					dim.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return errorCode;
	}

	@Override
	public String chooseSubObjectProtocol(DefautTransportProtocolPack pack) {
		return null;
	}

	public int getDecodeState() {
		return decodeState;
	}

	private void setDecodeState(int decodeState) {
		this.decodeState = decodeState;
	}

	public byte[] getLastBufferDate() {
		return lastBufferDate;
	}

	private void setLastBufferDate(byte[] lastBufferDate) {
		this.lastBufferDate = lastBufferDate;
	}

	public static void main(String[] args) {
		DefautTransportProtocol dtp = new DefautTransportProtocol();

		dtp.addDecodeListener(new IDecodeListener<ITransportProtocolPack<?>>() {

			@Override
			public void decodeError(int errorCode, String errornfo, Object extObject) {
				System.out.println("decodeError() errorCode=" + errorCode + " errornfo" + errornfo);
			}

			@Override
			public int decodeFinish(ITransportProtocolPack pack) throws IOException {

				System.out.println("decodeFinish() p Head " + pack.getProtocolHead());
				if (pack.getHoldData() != null) {
					System.out.println("decodeFinish() p LoadDate = " + new String(pack.getHoldData(), "UTF-8"));
				} else {
					System.out.println("decodeFinish() XXXXX");
				}

				return 0;
			}

			@Override
			public void decodePause(int state) {
				System.out.println("decodePause() state " + state);
			}
		});

		dtp.addDecodeObjectProtocolListener(new IDecodeObjectProtocolListener() {

			@Override
			public int decodeSubObjectProtocolFinish(ICodable dataProtocol) {
				return 0;
			}
		});

		// Encodes two frames of a 4-byte length plus 5 bytes, 18 bytes in all, and feeds them in
		// 4-byte pieces, the last one 2 bytes, so each frame is split across calls.
		String msg1 = "12345";
		String msg2 = "abcde";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		DataOutputStream dos = new DataOutputStream(bos);

		try {
			byte[] msg1b = msg1.getBytes("UTF-8");
			System.out.println("msg1 " + msg1b.length);
			dos.writeInt(msg1b.length);
			dos.write(msg1b);

			byte[] msg2b = msg2.getBytes("UTF-8");
			System.out.println("msg2 " + msg2b.length);
			dos.writeInt(msg2b.length);
			dos.write(msg2b);

			int subLength = 4;

			byte[] testSend = bos.toByteArray();
			int i = 0;
			while (testSend != null && testSend.length > 0) {
				byte[] oneSend = new byte[subLength];
				i++;
				if (testSend.length >= subLength) {
					System.arraycopy(testSend, 0, oneSend, 0, subLength);
					byte[] endDate = null;
					endDate = new byte[testSend.length - subLength];
					System.arraycopy(testSend, subLength, endDate, 0, testSend.length - subLength);
					testSend = endDate;
				} else {
					oneSend = new byte[testSend.length];
					System.arraycopy(testSend, 0, oneSend, 0, testSend.length);
					testSend = null;
				}
				System.out.println("USERdecode i=" + i);
				dtp.decode(oneSend);

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] onEncode(DefautTransportProtocolPack pack) {
		// Returns null if writing throws IOException.
		byte[] returnByteData = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			pack.getProtocolHead().encode(dos);
			dos.write(pack.getHoldData());

			returnByteData = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnByteData;
	}

}
