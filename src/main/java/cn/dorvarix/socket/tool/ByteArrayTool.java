/*
 * Static helpers for byte arrays: joining two arrays into a new one, cutting a payload into
 * fixed-size chunks, and rendering bytes as space-separated uppercase hex. Each method builds new
 * arrays or strings from its arguments and keeps no state, so calls can be made in any order.
 */
package cn.dorvarix.socket.tool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ByteArrayTool {

	/**
	 * 合并Bytearray
	 * @param a 第一个bytearray
	 * @param b 第二个bytearray
	 * @return byte[] 合并后的bytearray
	 */
	public static byte[] addByteArray(byte[] a, byte[] b){
		// The result length is the sum of both lengths; a fills the front and b follows it, so
		// {1,2} and {3} give {1,2,3}.
		byte[] rb = new byte[a.length+b.length];
		System.arraycopy(a, 0, rb, 0, a.length);
		System.arraycopy(b, 0, rb, a.length, b.length);
		return rb;
	}

	/**
	 * 根据指定长度对发送数据作分割
	 * @param inputData 原来的数据
	 * @param subLength 要指定的长度，-1 表示不分割
	 * @return List<byte[]> 分割后分装进List<byte[]>对象中
	 **/
	public static List<byte[]> splitByteArray(byte[] inputData, int subLength){
		byte[] oneSend;
		List<byte[]> subnputDataList = new ArrayList<byte[]>();

		if(subLength == -1){
			subnputDataList.add(inputData);

		}else{
			// Each pass copies one chunk and replaces inputData with the remainder, so 10 bytes
			// with subLength 4 yield chunks of 4, 4 and 2. A null or empty input returns an empty
			// list.
			while (inputData != null && inputData.length > 0) {
				oneSend = new byte[subLength];
				if (inputData.length > subLength) {
					System.arraycopy(inputData, 0, oneSend, 0, subLength);
					subnputDataList.add(oneSend);
					byte[] endDate = new byte[inputData.length - subLength];
					System.arraycopy(inputData, subLength, endDate, 0, inputData.length - subLength);
					inputData = endDate;
				}else {
					oneSend = new byte[inputData.length];
					System.arraycopy(inputData, 0, oneSend, 0, inputData.length);
					subnputDataList.add(oneSend);
					inputData = null;
				}
			}

		}

		return subnputDataList;

	}

	/**
	 * 将原始byte数组以用空格分割的16进制格式打印
	 * @param b 原始byte数组
	 * @return String 转化后的格式
	 */
	public static String transformByteArrayToHexString(byte[] b){
		StringBuffer sb = new StringBuffer();
		String hex;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" instead of a
			// sign-extended value; single digits get a leading zero, and a space follows every
			// pair, including the last.
			hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase() + " ");
		}
		return sb.toString();
	}

	public static void main(String[] args) {
		try {
			byte[] c = ByteArrayTool.addByteArray("abc".getBytes("UTF-8"), "123".getBytes("UTF-8"));
			System.out.println(new String(c,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
