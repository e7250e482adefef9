/*
 * Declares a typed callback whose execute receives a value. getTClass finds that value's class at
 * runtime from the implementing class's generic interface declaration.
 */
package top.elnera.core.call;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface CallBack<T> {
    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * logger.
     */
    Logger logger = LoggerFactory.getLogger("core");

    /**
     * Reads only the concrete class's directly declared interfaces. If the first one is
     * parameterized, this returns its first type argument. A raw or non-parameterized first
     * interface, such as a lambda's, throws ClassCastException and falls back to Object.class.
     */
    default Class<?> getTClass() {
        Class<?> aClass = this.getClass();
        Type[] genericSuperclass = aClass.getGenericInterfaces();
        try {
        for (Type parameterizedType : genericSuperclass) {
            Type[] actualTypeArguments = ((ParameterizedType) parameterizedType).getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                Type type = actualTypeArguments[0];
                return ((Class<T>) type);
            }
        }
        } catch (ClassCastException e) {
            logger.error("CallBack.getTClass\u63A5\u53E3\u8C03\u7528\u5728\u3010{}\u3011\u53D1\u751FClassCastException,\u8FD4\u56DEObject.class-->{}", aClass.getName(), e.getMessage());
        }
        return Object.class;
    }

    void execute(T t);
}
