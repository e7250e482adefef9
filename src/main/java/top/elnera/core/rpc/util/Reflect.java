/*
 * Thin wrappers over Java reflection that turn checked exceptions into a message on standard error
 * and a null return, so each caller must test for null instead of catching. The methods chain:
 * load a class by name, find a method, build an instance, then invoke.
 */
package top.elnera.core.rpc.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 使用反射工具类
 */
public class Reflect {
	/**
	 * 工具类，不可实例化
	 */
	private Reflect(){}
	/**
	 * 执行目标方法
	 * @param obj 执行方法的类实例
	 */
	public  static Object invoke(Method method,Object obj,Object[] params) {
		try{
			// An exception thrown by the target arrives wrapped in InvocationTargetException. A
			// null return cannot be told apart from a method that returned null or is void.
			return method.invoke(obj, params);
		}catch(IllegalAccessException e) {
			System.err.println("["+method.getDeclaringClass().toString()+"] 中方法["+method.getName()+"] 没有权限访问!");
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			System.err.println("["+method.getDeclaringClass().toString()+"] 中方法["+method.getName()+"] 抛出异常!");
			e.printStackTrace();
			return null;
		} 
	}
	/**
	 * 获取目标方法
	 * @param classObj  目标方法所在类
	 * @param methodName 方法名
	 */
	public static Method getMethod(Class<?> classObj,String methodName,Class<?>[] paramsType) {
		try {
			// getDeclaredMethod searches only this class, including non-public methods but not
			// inherited ones, and paramsType must match exactly.
			return classObj.getDeclaredMethod(methodName, paramsType);
		} catch (NoSuchMethodException e) {
			System.err.println("["+classObj.getName()+"] 中方法["+methodName+"] 不存在!");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 指定路径去获取CLASS对象
	 * @param classPath 路径例如：com.blockchain.M
	 */
	public static Class<?> getClassObj(String classPath) {
		try {
			return Class.forName(classPath);
		} catch (ClassNotFoundException e) {
			System.err.println("["+classPath+"] 路径不存在");
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 根据类对象创建对象
	 */
	public static Object create(Class<?> classObj) {
		Constructor<?>  constroctor;
		try {
			// Only a public no-argument constructor is accepted, because getConstructor ignores
			// non-public ones.
			constroctor = classObj.getConstructor();
			Object obj=constroctor.newInstance();
			return obj;
		} catch (NoSuchMethodException e) {
			System.err.println("["+classObj.getName()+"] 没有无参构造!");
			return null;
		} catch (IllegalAccessException e) {
			System.err.println("["+classObj.getName()+"] --->没有权限访问!");
			return null;
		} catch (InstantiationException e) {
			System.err.println("["+classObj.getName()+"] --->对象实例化失败");
			return null;
		} catch (InvocationTargetException e) {
			System.err.println("["+classObj.getName()+"] 方法--->抛出异常!");
			return null;
		}		
	}
	
	
}
