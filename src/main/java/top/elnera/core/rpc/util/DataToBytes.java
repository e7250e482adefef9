/*
 * Converts the basic values an RPC call carries (Integer, Long, String, Boolean, byte[]) to bytes
 * and back; typeEquals reverses basicDataTypeToByte when given the value's class name.
 */
package top.elnera.core.rpc.util;

import top.elnera.core.util.ByteUtil;

public class DataToBytes {
	private DataToBytes(){}
	/**
	 * 将基础类型转为byte[]
	 */
	public static byte[] basicDataTypeToByte(Object obj) {
		try {
			// Any other type, including null, falls through to null, and a ByteUtil exception also
			// yields null.
			if(obj instanceof Integer){
				return ByteUtil.intToBytes((Integer)obj);
			}if(obj instanceof String) {
				return ((String)obj).getBytes();
			}if(obj instanceof Long){
				return ByteUtil.longToBytes((Long)obj);
			}if(obj instanceof byte[]) {
				return (byte[])obj;
			}if(obj instanceof Boolean){
				// Booleans become their ASCII text, which typeEquals reads back by comparing it
				// with "true".
				return ((Boolean)obj).booleanValue()?new byte[] {'t','r','u','e'}:new byte[] {'f','a','l','s','e'};
			}
			return null;
		}catch(Exception e) {
			return null;
		}
	}
	/**
	 * 按类名将byte[]转为对应的基础类型
	 * @param classname 目标类型的类名
	 * @param dataObj 原始数据
	 */
	public static Object typeEquals(String classname,byte[] dataObj) {
		try {
			// classname must be the full binary name, such as java.lang.Integer; byte[] matches
			// "[B".
			if(Integer.class.getName().equals(classname)) {
				return ByteUtil.byteArrayToInt(dataObj);
			}if(String.class.getName().equals(classname)) {
				return new String((byte[])dataObj);
			}if(Long.class.getName().equals(classname)) {
				return ByteUtil.byteArrayToLong(dataObj);
			}if(byte[].class.getName().equals(classname)) {
				return (byte[])dataObj;
			}if(Boolean.class.getName().equals(classname)){
				return "true".equals(new String((byte[])dataObj));
			}
			return null;
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
