/*
 * Holds a tree of transport protocols under a single root and routes data through it. Decoding
 * hands raw bytes straight to the root. Encoding first serialises an ICodable through its own
 * encode method, then searches the tree for the transport protocol whose sub-object map lists that
 * object's class name, and lets it wrap the bytes. The transport found last is cached by class
 * name, and setRootProtocol clears that cache. Listener registration finds a protocol by name
 * anywhere in the tree. The static main and test methods drive two nested default protocols by
 * encoding strings and feeding them back in fragments.
 */
package cn.dorvarix.socket.part.protocol;

import cn.dorvarix.socket.part.error.PartErrorCode;
import cn.dorvarix.socket.part.protocol.transport.ITransportProtocol;
import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeListener;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;
import cn.dorvarix.socket.part.protocol.transport.encode.IEncodeListener;
import cn.dorvarix.socket.part.protocol.transport.impl.DefautTransportProtocol;
import cn.dorvarix.socket.part.protocol.transport.impl.DefautTransportProtocolPack;
import cn.dorvarix.socket.tool.ByteArrayTool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProtocolStack {
	/**
	 * Root of the protocol tree. While it is null, decode returns PROTOCOLSTACK_NOT_ROOT and every
	 * lookup returns null.
	 */
	private ITransportProtocol rootProtocol;

	// 记录堆栈最后编码的对象
	private String lastEncodeObjectProtocolName = null;
	/**
	 * Cached pair from the last successful object-protocol lookup. It is used only when both
	 * fields are set and the name matches. It is filled only on a hit, so a class with no
	 * transport is searched for again on every encode.
	 */
	private ITransportProtocol lastEncodeTransportProtocolByObjectProtoco = null;

	/**
	 * 解码协议
	 * 
	 * @param dataInput
	 * @return
	 * @throws IOException
	 */
	public int decode(byte[] dataInput) throws IOException {
		// The root's own decode result code is returned unchanged, so this method adds no error
		// codes except the missing-root one.
		return this.rootProtocol != null ? this.rootProtocol.decode(dataInput)
				: PartErrorCode.ProtocolModel.PROTOCOLSTACK_NOT_ROOT;
	}

	/**
	 * 添加解码过程监听器
	 * 
	 * @param protocolName
	 * @param decodeListener
	 * @return
	 */
	public ITransportProtocol addDecodeListener(String protocolName, IDecodeListener decodeListener) {
		// The lookup covers the root and every descendant. A null return means no protocol had
		// that name and the listener was not registered, which lets the caller detect the miss.
		ITransportProtocol protocol = getProtocolFromStackByName(protocolName);
		if (protocol != null)
			protocol.addDecodeListener(decodeListener);
		else
			protocol = null;
		return protocol;
	}

	public ITransportProtocol addDecodeObjectProtocolListener(String protocolName,
			IDecodeObjectProtocolListener decodeObjectListener) {
		// Same lookup-then-register pattern as addDecodeListener. A null return signals that no
		// protocol had the name.
		ITransportProtocol protocol = getProtocolFromStackByName(protocolName);
		if (protocol != null)
			protocol.addDecodeObjectProtocolListener(decodeObjectListener);
		else
			protocol = null;
		return protocol;
	}

	public ITransportProtocol removeDecodeObjectProtocolListener(String protocolName,
			IDecodeObjectProtocolListener decodeObjectListener) {
		// Removal goes to the first protocol found by name. A null return means nothing was
		// removed because no such protocol exists.
		ITransportProtocol protocol = getProtocolFromStackByName(protocolName);
		if (protocol != null)
			protocol.removeDecodeObjectProtocolListener(decodeObjectListener);
		else
			protocol = null;
		return protocol;
	}

	/**
	 * 添加编码器事件监听器
	 * 
	 * @param protocolName
	 * @param encodeListener
	 * @return
	 */
	public ITransportProtocol addEncodeListener(String protocolName, IEncodeListener encodeListener) {
		ITransportProtocol protocol = getProtocolFromStackByName(protocolName);
		if (protocol != null)
			protocol.addEncodeListener(encodeListener);
		else
			protocol = null;
		return protocol;
	}

	/**
	 * 添加根编码器事件监听器
	 * 
	 * @param encodeListener
	 * @return
	 */
	public ITransportProtocol addEncodeListener(IEncodeListener encodeListener) {
		// Root-only variant with no name search. It registers nothing and returns null when no
		// root has been set.
		ITransportProtocol rootProtocol = null;
		if (this.rootProtocol != null) {
			this.rootProtocol.addEncodeListener(encodeListener);
			rootProtocol = this.rootProtocol;
		}
		return rootProtocol;
	}

	/**
	 * 编码对象协议
	 * 
	 * @param dataProtocol
	 * @return
	 * @throws IOException 
	 */
	public byte[] encode(ICodable dataProtocol) throws IOException {
		// The exact runtime class name is the key matched against the sub-object maps. A subclass
		// of a registered class therefore matches only if the subclass itself is registered.
		String dataProtocolName = dataProtocol.getClass().getName();
		byte[] returnData = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// An IOException from the object's own encode is printed and swallowed. returnData then
		// stays null, so the method returns null instead of throwing.
		try {
			dataProtocol.encode(dos);
			returnData = bos.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (dos != null)
				try {
					dos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		}
		if (returnData == null)
			return null;
		ITransportProtocol tp;
		// Cache hit path: repeated encodes of the same class skip the recursive tree search.
		if (this.lastEncodeObjectProtocolName != null && this.lastEncodeTransportProtocolByObjectProtoco != null
				&& this.lastEncodeObjectProtocolName.equals(dataProtocolName)) {
			tp = this.lastEncodeTransportProtocolByObjectProtoco;
		} else {
			tp = getProtocolFromStackBySubDataProtocolName(dataProtocolName);
			if (tp != null) {
				this.lastEncodeObjectProtocolName = dataProtocolName;
				this.lastEncodeTransportProtocolByObjectProtoco = tp;
			}
		}
		// When no transport lists the class, the object's raw serialised bytes are returned
		// without any transport wrapping. For example, an unregistered object that writes
		// writeInt(5) comes back as its four bytes only.
		if (tp != null)
			returnData = tp.encode(returnData);

		return returnData;
	}

	/**
	 * 按传输协议名称编码数据
	 * 
	 * @param transportProtocolName
	 *            编码器名字
	 * @param dataOutput
	 *            数据源
	 * @return
	 * @throws IOException
	 */
	public byte[] encode(String transportProtocolName, byte[] dataOutput) throws IOException {
		// Returns null rather than throwing when no protocol in the tree has that name.
		ITransportProtocol tp = getProtocolFromStackByName(transportProtocolName);
		return tp != null ? tp.encode(dataOutput) : null;
	}

	/**
	 * 从堆栈中按名称获取协议
	 * 
	 * @param transportProtocolName
	 * @return
	 */
	public ITransportProtocol getProtocolFromStackByName(String transportProtocolName) {
		return getProtocolFromStackByName(this.rootProtocol, transportProtocolName);
	}

	/**
	 * 递归获取协议
	 * 
	 * @param protocol
	 * @param transportProtocolName
	 * @return
	 */
	private ITransportProtocol getProtocolFromStackByName(ITransportProtocol protocol, String transportProtocolName) {
		// Depth-first search. It checks this node's name first, then the direct-child map by key,
		// then recurses into each child in the map's iteration order. The first match wins, so a
		// duplicate name deeper down resolves according to map order. Each visited protocol's
		// getName() must be non-null for the equals call.
		if (protocol != null) {
			if (protocol.getName().equals(transportProtocolName)) {
				return protocol;
			}
			Map<String, ITransportProtocol> subTPM = protocol.getSubTransportProtocolMap();
			// A direct child found by map key is returned without recursing further.
			ITransportProtocol returnProtocol = subTPM.get(transportProtocolName);
			if (returnProtocol == null) {
				for (ITransportProtocol subProtocol : subTPM.values()) {
					returnProtocol = getProtocolFromStackByName(subProtocol, transportProtocolName);
					if (returnProtocol != null) {
						return returnProtocol;
					}
				}
				return null;
			} else {
				return returnProtocol;
			}
		} else {
			return null;
		}
	}

	/**
	 * 按编码堆栈查找数据协议所对应的编码器
	 * 
	 * @param dataProtocolName
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	public ITransportProtocol getProtocolFromStackBySubDataProtocolName(String dataProtocolName) {
		return getProtocolFromStackBySubDataProtocolName(this.rootProtocol, dataProtocolName);
	}

	/**
	 * 递归获取子对象协议对应的数据编码器
	 * 
	 * @param protocol
	 * @param dataProtocolName
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ITransportProtocol getProtocolFromStackBySubDataProtocolName(ITransportProtocol protocol,
			String dataProtocolName) {
		if (protocol != null) {
			// Finds the nearest protocol, the node itself before its descendants, whose sub-object
			// map contains the class name. It returns that owning transport protocol, not the
			// mapped class.
			Map<String, Class> subOPM = protocol.getSubObjectProtocolMap();
			Class tempCodeableClass = subOPM.get(dataProtocolName);
			if (tempCodeableClass == null) {/* 该协议中的子对象协议中没有 */
				Map<String, ITransportProtocol> subTPM = protocol.getSubTransportProtocolMap();
				ITransportProtocol returnProtocol;
				// Children are tried in map iteration order, and the first subtree that yields a
				// match stops the loop.
				for (ITransportProtocol subProtocol : subTPM.values()) {
					returnProtocol = getProtocolFromStackBySubDataProtocolName(subProtocol,
							dataProtocolName);
					if (returnProtocol != null) {// 下级有
						return returnProtocol;
					}
				}
				return null;/* 下级也没有 */
			} else {/* 本级有 */
				return protocol;
			}
		} else {
			return null;
		}
	}

	/**
	 * Demo wiring. dtp becomes the parent of dtp1, dtp gets a printing encode listener, and dtp1
	 * gets printing decode and object-decode listeners. test2 then feeds data encoded by dtp1 into
	 * dtp's decode, so decoded packets surface through dtp1's listener.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void main(String[] args) {
		DefautTransportProtocol dtp = new DefautTransportProtocol();
		DefautTransportProtocol dtp1 = new DefautTransportProtocol();
		dtp.addSubITransportProtocol(dtp1);
		dtp.addEncodeListener(new IEncodeListener<DefautTransportProtocolPack>() {

			@Override
			public void encodeError(int errorCode, String errornfo, Object extObject) {
				System.out.println("DTP-> encodeError() errorCode=" + errorCode + " errornfo=" + errornfo);
			}

			@Override
			public void encodeFinish(List<DefautTransportProtocolPack> pList, byte[] allPackData) {
				System.out.println("DTP-> encodeFinish() pList.size()=" + pList.size() + " allPackData="
						+ new String(allPackData));
			}

			@Override
			public void encodePackFinish(DefautTransportProtocolPack p, byte[] packData) {
				System.out.println("DTP-> encodePackFinish() p=" + p + " packData=" + new String(packData));
			}

			@Override
			public void packFinish(DefautTransportProtocolPack p) {
				System.out.println("DTP-> packFinish() p=" + p);
			}

		});
		dtp1.addDecodeListener(new IDecodeListener<ITransportProtocolPack<?>>() {

			@Override
			public void decodeError(int errorCode, String errornfo, Object extObject) {
				System.out.println("DTP1-> decodeError() errorCode=" + errorCode + " errornfo" + errornfo);
			}

			@Override
			public int decodeFinish(ITransportProtocolPack p) throws IOException {
				// The pack's head and payload are printed, with the payload read as UTF-8 text
				// when present.
				System.out.println("DTP1-> decodeFinish() p Head " + p.getProtocolHead());
				if (p.getHoldData() != null)
					System.out.println("DTP1-> decodeFinish() p LoadDate = " + new String(p.getHoldData(), "UTF-8"));
				else
					System.out.println("DTP1-> decodeFinish() XXXXX");
				return 0;
			}

			@Override
			public void decodePause(int state) {
				System.out.println("DTP1-> decodePause() state " + state);
			}
		});

		dtp1.addDecodeObjectProtocolListener(new IDecodeObjectProtocolListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public int decodeSubObjectProtocolFinish(ICodable dataProtocol) {
				// Returns 0 for every object decoded, and does nothing else.
				return 0;
			}

		});
		test2(dtp1, dtp);
	}

	public static void test2(DefautTransportProtocol dtp1, DefautTransportProtocol dtp) {
		try {
			// Two separately encoded packets are concatenated and cut with splitByteArray(…, 2).
			// The decoder then receives the combined stream in fragments across several decode
			// calls and must reassemble the packets.
			byte[] p1 = dtp1.encode("zhangsan".getBytes("UTF-8"));
			byte[] p2 = dtp1.encode("中华人民共和国".getBytes("UTF-8"));
			List<byte[]> sendLPBody = ByteArrayTool.splitByteArray(ByteArrayTool.addByteArray(p1, p2), 2);
			for (byte[] subData : sendLPBody) {
				dtp.decode(subData);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not called from main. It nests length-prefixed framing twice: first two strings are framed
	 * as a group and split with 16, then those pieces are framed again and split with 2, before
	 * being fed to dtp.
	 */
	public static void test1(DefautTransportProtocol dtp) {
		try {
			List<byte[]> oneLPBody = new ArrayList<byte[]>();
			oneLPBody.add("12345中国人".getBytes("UTF-8"));
			oneLPBody.add("abcde习惯了哈哈时代asdfghjkl@".getBytes("UTF-8"));
			List<byte[]> towLPBody = ByteArrayTool.splitByteArray(createAndEncodeTestPackGroup(oneLPBody), 16);
			List<byte[]> sendLPBody = ByteArrayTool.splitByteArray(createAndEncodeTestPackGroup(towLPBody), 2);
			for (byte[] subData : sendLPBody) {
				dtp.decode(subData);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frames data as a four-byte big-endian length followed by the bytes themselves. For example,
	 * "abc" becomes 00 00 00 03 61 62 63, which is seven bytes. The result is null if writing
	 * fails.
	 */
	public static byte[] createAndEncodeTestPack(byte[] data) {
		byte[] returnByteData = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			dos.writeInt(data.length);
			dos.write(data);
			returnByteData = bos.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (dos != null)
				try {
					dos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		}
		return returnByteData;
	}

	/**
	 * Concatenates the frame of each item in list order. An empty list yields an empty array, not
	 * null.
	 */
	public static byte[] createAndEncodeTestPackGroup(List<byte[]> data) {
		byte[] returnByteData = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (byte[] item : data)
				bos.write(createAndEncodeTestPack(item));
			returnByteData = bos.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		}
		return returnByteData;
	}

	public ITransportProtocol getRootProtocol() {
		return rootProtocol;
	}

	public void setRootProtocol(ITransportProtocol rootProtocol) {
		this.rootProtocol = rootProtocol;
		// The cached transport belongs to the old tree.
		this.lastEncodeObjectProtocolName = null;
		this.lastEncodeTransportProtocolByObjectProtoco = null;
	}
}
