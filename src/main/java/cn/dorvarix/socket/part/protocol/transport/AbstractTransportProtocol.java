/*
 * Parses and builds layered byte protocols. decode lets the subclass's doDecode fill a pack,
 * reports the outcome to decode listeners, then hands the pack's body either to a child transport
 * protocol or to ICodable object classes read one after another from it. encode runs the other
 * way: the payload is split using getBodyMaxLength, each piece becomes a pack that onEncode
 * serialises, and the results are concatenated. If a parent is set, the whole is passed to the
 * parent's encode. The add and remove methods keep parent links in step with the child maps, so a
 * protocol tree decodes downward and encodes upward.
 */
package cn.dorvarix.socket.part.protocol.transport;

import cn.dorvarix.socket.part.log.Log;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.transport.decode.DoDecodeResult;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeListener;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;
import cn.dorvarix.socket.part.protocol.transport.encode.IEncodeListener;
import cn.dorvarix.socket.tool.ByteArrayTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTransportProtocol<P extends ITransportProtocolPack<?>> implements ITransportProtocol {
	public static final String TAG = AbstractTransportProtocol.class.getSimpleName();

	/**
	 * 无子协议
	 */
	public static final int SUB_PROTOCOL_NONE = 0;
	/**
	 * 其子协议，指其自身数据包体分割为单一的构架现有模型的传输协议端对象
	 */
	public static final int SUB_PROTOCOL_TRANSPROT_SINGLE = 1;
	/**
	 * 其子协议，指其自身数据包体分割为一个或多个构架现有模型的传输协议端对象
	 */
	public static final int SUB_PROTOCOL_TRANSPROT_PLURAL = 2;
	/**
	 * 其子协议，指其自身数据包体分割为单一的描述数据对象
	 */
	public static final int SUB_PROTOCOL_OBJECT_SINGLE = 3;
	/**
	 * 其子协议，指其自身数据包体分割为一个或多个描述数据对象
	 */
	public static final int SUB_PROTOCOL_OBJECT_PLURAL = 4;

	/**
	 * Child transport protocols keyed by getName(); a decoded pack's body goes to one of them only
	 * when no object protocol is registered.
	 */
	private Map<String, ITransportProtocol> subTransportProtocolMap;
	/**
	 * Set by the parent's addSubITransportProtocol and cleared by its remove methods; when
	 * non-null, encode forwards its output to this protocol's encode for the outer wrapping.
	 */
	private ITransportProtocol parentTransportProtocol;

	// 一个数据对象也是一个数据头和体的方式，数据头作为解析时的索引
	private Map<String, Class> subObjectProtocolMap;

	/**
	 * Listeners told of each doDecode outcome; addDecodeListener casts without checking, so each
	 * must accept this protocol's pack type P.
	 */
	private List<IDecodeListener<P>> externalDecodeListenerList;
	private List<IDecodeObjectProtocolListener> externalDecodeObjectProtocolListenerList;
	private List<IEncodeListener<P>> externalEncodeListenerList;

	/**
	 * The parent starts as null, so a fresh protocol's encode returns only its own packs until
	 * some parent adds it as a child.
	 */
	public AbstractTransportProtocol() {
		subTransportProtocolMap = new HashMap<String, ITransportProtocol>();
		parentTransportProtocol = null;

		subObjectProtocolMap = new HashMap<String, Class>();

		externalDecodeListenerList = new ArrayList<IDecodeListener<P>>();
		externalDecodeObjectProtocolListenerList = new ArrayList<IDecodeObjectProtocolListener>();
		externalEncodeListenerList = new ArrayList<IEncodeListener<P>>();
	}

	@Override
	public final int decode(byte[] dataInput) throws IOException {

		// A new empty pack per call, including each recursive call for leftover bytes; doDecode
		// fills it.
		P p = createEmptyTransportProtocolPack();
		DoDecodeResult doDecodeResult = doDecode(dataInput, p);

		// Listeners hear the doDecode outcome before any sub-protocol runs, so their decodeFinish
		// arrives ahead of the object notifications for the same pack's body.
		notifyExternalDecodeListener(doDecodeResult, p);

		// Code 0 means one whole pack and 2 means one whole pack with leftover bytes in
		// getExtObject; any other code, such as 1 for a pause, is returned as is and sub-protocols
		// are not run.
		int returnCode = doDecodeResult.getErrorCode();
		// 解析自身成功状态
		if (returnCode == 0) {
			returnCode = doSubProtocol(p);
		} else if (returnCode == 2) {
			// 剩余数据继续解析
			returnCode = doSubProtocol(p);
			// The leftover bytes are decoded as a new frame by recursion, e.g. when doDecode
			// reports 2 for two frames back to back; the value returned is the sub-protocol's code
			// for the first pack, not the recursive call's.
			decode((byte[]) doDecodeResult.getExtObject());
		}

		return returnCode;
	}

	/**
	 * Parses dataInput into p and returns a result whose error code decode and
	 * notifyExternalDecodeListener read as 0 finished, 1 paused, 2 finished with a byte[] of
	 * leftover bytes as ext object, any other value an error.
	 */
	public abstract DoDecodeResult doDecode(byte[] dataInput, P p);

	@Override
	public void addDecodeListener(IDecodeListener<?> decodeListener) {
		externalDecodeListenerList.add((IDecodeListener<P>) decodeListener);
	}

	@Override
	public void removeDecodeListener(IDecodeListener<?> decodeListener) {
		// Matches by equals and removes only the first equal entry, so a listener added twice must
		// be removed twice.
		externalDecodeListenerList.remove(decodeListener);
	}

	@Override
	public void removeAllDecodeListener() {
		externalDecodeListenerList.clear();
	}

	@Override
	public void addDecodeObjectProtocolListener(IDecodeObjectProtocolListener decodeObjectListener) {
		externalDecodeObjectProtocolListenerList.add(decodeObjectListener);
	}

	@Override
	public void removeDecodeObjectProtocolListener(IDecodeObjectProtocolListener decodeObjectListener) {
		externalDecodeObjectProtocolListenerList.remove(decodeObjectListener);
	}

	@Override
	public void removeAllDecodeObjectProtocolListener() {
		externalDecodeObjectProtocolListenerList.clear();
	}

	@Override
	public final byte[] encode(byte[] dataOutput) throws IOException {

		try {
			// Grows by concatenation, one encoded pack at a time.
			byte[] allPackData = new byte[0];

			// ByteArrayTool.splitByteArray cuts the payload using getBodyMaxLength as the piece
			// size.
			List<byte[]> dataList = ByteArrayTool.splitByteArray(dataOutput, getBodyMaxLength());
			List<P> pList = new ArrayList<P>();

			for (byte[] data : dataList) {
				// pList keeps every result, nulls included, and packFinish is called before the
				// null check, so listeners may be handed a null pack.
				P p = createTransportProtocolPackFromLoadData(data);
				pList.add(p);
				notifyExternalEncodeListenerToPackFinish(p);
				if (p != null) {
					byte[] onePackData = onEncode(p);
					notifyExternalEncodeListenerToEncodePackFinish(p, onePackData);
					allPackData = ByteArrayTool.addByteArray(allPackData, onePackData);
				}
			}

			notifyExternalEncodeListenerToEncodeFinish(pList, allPackData);

			// 存在父协议时交由父协议继续封装
			if (parentTransportProtocol != null) {
				// The parent wraps the concatenated bytes of all packs as one payload; its own
				// parent, if any, does the same, so the call climbs to the root of the tree.
				allPackData = parentTransportProtocol.encode(allPackData);
			}

			return allPackData;
		} catch (IOException e) {
			// An IOException from a listener or the parent is reported as encodeError with code -1
			// and then rethrown; runtime exceptions pass out without notification.
			notifyExternalEncodeListenerToEncodeError(-1, "编码异常", e);
			throw e;
		}

	}

	/**
	 * Wraps one piece produced by the split into a pack; returning null leaves that piece out of
	 * the encoded output.
	 */
	public abstract P createTransportProtocolPackFromLoadData(byte[] loadData);

	/**
	 * Serialises one non-null pack into the bytes appended to encode's output.
	 */
	public abstract byte[] onEncode(P p);

	public abstract int getBodyMaxLength();

	public abstract P createEmptyTransportProtocolPack();

	@Override
	public void addEncodeListener(IEncodeListener<?> encodeListener) {
		externalEncodeListenerList.add((IEncodeListener<P>) encodeListener);
	}

	@Override
	public void removeAllEncodeListener() {
		externalEncodeListenerList.clear();
	}

	@Override
	public void removeEncodeListener(IEncodeListener<?> encodeListener) {
		externalEncodeListenerList.remove(encodeListener);
	}

	@Override
	public void addSubITransportProtocol(ITransportProtocol subTransportProtocol) {
		// Only AbstractTransportProtocol children are stored, and each gets this protocol as its
		// parent; other implementations are only logged.
		if (subTransportProtocol instanceof AbstractTransportProtocol) {
			AbstractTransportProtocol<?> abstractTransportProtocol = (AbstractTransportProtocol<?>) subTransportProtocol;
			// A child with the same name as a stored one replaces it in the map.
			subTransportProtocolMap.put(abstractTransportProtocol.getName(), abstractTransportProtocol);
			abstractTransportProtocol.setParentTransportProtocol(this);
		} else {
			Log.e(TAG, "addSubITransportProtocol() error ,subTransportProtocol is not instanceof AbstractTransportProtocol");
		}
	}

	@Override
	public void removeSubITransportProtocol(ITransportProtocol subTransportProtocol) {
		ITransportProtocol abstractTransportProtocol = subTransportProtocolMap.get(subTransportProtocol.getName());
		// The parent link is cleared only while it still points to this protocol, so a child since
		// added to another parent keeps that link.
		if (abstractTransportProtocol != null && this.equals(abstractTransportProtocol.getParentTransportProtocol())) {
			abstractTransportProtocol.setParentTransportProtocol(null);
		}
		subTransportProtocolMap.remove(subTransportProtocol.getName());
	}

	@Override
	public void removeSubITransportProtocol(String subTransportProtocolName) {
		ITransportProtocol abstractTransportProtocol = subTransportProtocolMap.get(subTransportProtocolName);
		if (abstractTransportProtocol != null && this.equals(abstractTransportProtocol.getParentTransportProtocol())) {
			abstractTransportProtocol.setParentTransportProtocol(null);
		}
		subTransportProtocolMap.remove(subTransportProtocolName);
	}

	@Override
	public void removeAllSubITransportProtocol() {
		for (ITransportProtocol atp : subTransportProtocolMap.values()) {
			if (this.equals(atp.getParentTransportProtocol())) {
				atp.setParentTransportProtocol(null);
			}
		}
		subTransportProtocolMap.clear();
	}

	@Override
	public Map<String, ITransportProtocol> getSubTransportProtocolMap() {
		return subTransportProtocolMap;
	}

	@Override
	public ITransportProtocol getParentTransportProtocol() {
		return parentTransportProtocol;
	}

	@Override
	public void setParentTransportProtocol(ITransportProtocol parentTransportProtocol) {
		this.parentTransportProtocol = parentTransportProtocol;
	}

	@Override
	public void addSubObjectProtocol(Class subObjectProtocolClass) {
		try {
			// Registration needs an ICodable class with an accessible no-argument constructor,
			// since an instance is built here and again for every object decoded; a failure is
			// printed and the class is not added.
			if (subObjectProtocolClass.newInstance() instanceof ICodable) {
				// Keyed by Class.getName(), which removeSubObjectProtocol(String) must match.
				subObjectProtocolMap.put(subObjectProtocolClass.getName(), subObjectProtocolClass);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeSubObjectProtocol(Class subObjectProtocol) {
		subObjectProtocolMap.remove(subObjectProtocol.getName());
	}

	@Override
	public void removeSubObjectProtocol(String subObjectProtocolClassName) {
		subObjectProtocolMap.remove(subObjectProtocolClassName);
	}

	@Override
	public void removeAllSubObjectProtocol() {
		subObjectProtocolMap.clear();
	}

	@Override
	public Map<String, Class> getSubObjectProtocolMap() {
		return subObjectProtocolMap;
	}

	/**
	 * 获取子协议协议类型<br>
	 * 存在子对象协议时优先于子传输协议<br>
	 * 都不存在时返回SUB_PROTOCOL_NONE
	 * 
	 * @return
	 */
	private int getSubProtocolType() {
		// Object classes win over transports, e.g. one object class plus two child transports
		// gives SUB_PROTOCOL_OBJECT_SINGLE, and the child transports then play no part in decode.
		int returnType = SUB_PROTOCOL_NONE;

		if (subObjectProtocolMap.values().size() == 1) {
			returnType = SUB_PROTOCOL_OBJECT_SINGLE;
		} else if (subObjectProtocolMap.values().size() > 1) {
			returnType = SUB_PROTOCOL_OBJECT_PLURAL;
		} else if (subTransportProtocolMap.size() == 1) {
			returnType = SUB_PROTOCOL_TRANSPROT_SINGLE;
		} else if (subTransportProtocolMap.size() > 1) {
			returnType = SUB_PROTOCOL_TRANSPROT_PLURAL;
		}

		return returnType;
	}

	/**
	 * 向协议外部通知解析事件
	 * 
	 * @param doDecodeResult
	 * @param p
	 * @throws IOException
	 */
	private void notifyExternalDecodeListener(DoDecodeResult doDecodeResult, P p) throws IOException {
		for (IDecodeListener<P> listener : externalDecodeListenerList) {
			// Codes 0 and 2 both reach decodeFinish; 1 reaches decodePause with the pause state;
			// every other code goes to decodeError with the result's info and ext object.
			switch (doDecodeResult.getErrorCode()) {
			case 0:
				listener.decodeFinish(p);
				break;
			case 1:
				listener.decodePause(doDecodeResult.getDecodePauseState());
				break;
			case 2:
				listener.decodeFinish(p);
				break;

			default:
				listener.decodeError(doDecodeResult.getErrorCode(), doDecodeResult.getErrorInfo(), doDecodeResult.getExtObject());
				break;
			}
		}
	}

	private void notifyExternalDecodeListenerToSubObjectDecodeFinish(ICodable dataProtocol) throws IOException {
		for (IDecodeObjectProtocolListener listener : externalDecodeObjectProtocolListenerList) {
			listener.decodeSubObjectProtocolFinish(dataProtocol);
		}
	}

	private void notifyExternalEncodeListenerToPackFinish(P p) throws IOException {
		for (IEncodeListener<P> listener : externalEncodeListenerList) {
			listener.packFinish(p);
		}
	}

	private void notifyExternalEncodeListenerToEncodePackFinish(P p, byte[] packData) throws IOException {
		for (IEncodeListener<P> listener : externalEncodeListenerList) {
			listener.encodePackFinish(p, packData);
		}
	}

	private void notifyExternalEncodeListenerToEncodeError(int errorCode, String errornfo, Object extObject) throws IOException {
		for (IEncodeListener<P> listener : externalEncodeListenerList) {
			listener.encodeError(errorCode, errornfo, extObject);
		}
	}

	private void notifyExternalEncodeListenerToEncodeFinish(List<P> pList, byte[] allPackData) throws IOException {
		for (IEncodeListener<P> listener : externalEncodeListenerList) {
			listener.encodeFinish(pList, allPackData);
		}
	}

	/**
	 * 执行子协议
	 * 
	 * @param p
	 * @return
	 * @throws IOException
	 */
	private int doSubProtocol(P p) throws IOException {
		// Stays -1 in the plural object case when no class name is chosen or the chosen name is
		// not registered.
		int returnCode = -1;

		switch (getSubProtocolType()) {
		case SUB_PROTOCOL_NONE:
			returnCode = 0;
			break;

		case SUB_PROTOCOL_TRANSPROT_SINGLE: {
			// The single child decodes this pack's body, and its return code becomes this
			// protocol's code.
			ITransportProtocol subProtocol = subTransportProtocolMap.values().iterator().next();
			returnCode = subProtocol.decode(p.getHoldData());
		}
			break;
		case SUB_PROTOCOL_TRANSPROT_PLURAL: {
			// With several children the subclass names one; null or an unregistered name gives -1
			// and the body is not decoded.
			String subTransportProtocolname = chooseSubTransportProtocol(p);
			if (subTransportProtocolname != null) {
				ITransportProtocol subTransportProtocol = subTransportProtocolMap.get(subTransportProtocolname);
				if (subTransportProtocol != null) {
					returnCode = subTransportProtocol.decode(p.getHoldData());
				} else {
					returnCode = -1;
				}
			} else {
				returnCode = -1;
			}
		}
			break;
		case SUB_PROTOCOL_OBJECT_SINGLE: {
			// 解析对象
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(p.getHoldData()));
				// Objects are read back to back until the body is used up, e.g. a body holding
				// three encoded objects yields three fresh instances and three
				// decodeSubObjectProtocolFinish calls; each decode must consume its own bytes from
				// the stream.
				while (dis.available() > 0) {
					Class objectProtocolClass = subObjectProtocolMap.values().iterator().next();
					try {
						ICodable objectProtocol = (ICodable) objectProtocolClass.newInstance();
						objectProtocol.decode(dis);
						notifyExternalDecodeListenerToSubObjectDecodeFinish(objectProtocol);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				returnCode = 0;
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}

		}
			break;
		case SUB_PROTOCOL_OBJECT_PLURAL: {
			// 解析对象
			DataInputStream dis = null;
			// One class is chosen per pack and used for every object in that pack's body.
			String subObjectProtocolname = chooseSubObjectProtocol(p);
			if (subObjectProtocolname != null) {
				Class objectProtocolClass = subObjectProtocolMap.get(subObjectProtocolname);
				if (objectProtocolClass != null) {
					try {
						dis = new DataInputStream(new ByteArrayInputStream(p.getHoldData()));
						while (dis.available() > 0) {
							try {
								ICodable objectProtocol = (ICodable) objectProtocolClass.newInstance();
								objectProtocol.decode(dis);
								notifyExternalDecodeListenerToSubObjectDecodeFinish(objectProtocol);
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
						returnCode = 0;
					} finally {
						if (dis != null) {
							try {
								dis.close();
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		}
			break;

		default:
			returnCode = -1;
			break;
		}

		return returnCode;
	}

	/**
	 * 选取子TransportProtocol,仅当TransportProtocol为复数时才用
	 * 
	 * @param p
	 * @return 子TransportProtocol的name<br>
	 *         返回null则不执行下步解析
	 */
	public abstract String chooseSubTransportProtocol(P p);

	/**
	 * 选取子ObjectProtocol,仅当ObjectProtocol为复数时才用
	 * 
	 * @param p
	 * @return 子ObjectProtocol的name<br>
	 *         返回null则不执行下步解析
	 */
	public abstract String chooseSubObjectProtocol(P p);
}
