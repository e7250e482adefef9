/*
 * Static lookup of objects from a Guice Injector. The field starts as an injector built with no
 * modules, so only just-in-time bindings resolve until initGuice swaps in the application's
 * injector. Both getBean overloads check for a null injector first.
 */
package top.elnera.core.util;

import android.util.Log;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpringUtil   {
    private static final Logger log = LoggerFactory.getLogger("core");

    private static Injector injector = Guice.createInjector();

    public static Object getBean(String className){
        if(noInjector()){
            return null;
        }
        try {
            Key<?> key = Key.get(Class.forName(className));
            Object instance = injector.getInstance(key);
            return instance;
        } catch (ClassNotFoundException e) {
            // An unknown class name gives null; Guice errors from getInstance are not caught and
            // reach the caller.
            return null;
        }
    }

    /**
     * 根据类型获取实例
     */
    public static <T> T getBean(Class<T> requiredType) {
        if(noInjector()){
            return null;
        }
        return injector.getInstance(requiredType);
    }

    /**
     * check guice instance
     * @return true if injector not register
     */
    private static boolean noInjector(){
        if(injector==null){
            // The field starts non-null, so this branch is reached only after initGuice(null).
            Log.e("SpringUtil", "noInjector: 未注册过guice");
            return true;
        }
        return false;
    }
    public static void initGuice(Injector inject){
        injector = inject;
    }

}
