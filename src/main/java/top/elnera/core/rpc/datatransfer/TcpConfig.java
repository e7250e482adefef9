/*
 * Supplies fixed settings for the TCP peer layer through plain getter methods, such as connection
 * timeout, frame size, protocol version, thread pool sizes and write timeout. getDefault hands out
 * one lazily created instance unless useOnlySpringConfig is set, in which case it returns null.
 * mergeConfigs combines comma-separated config sources with the Typesafe Config library. Settings
 * meant for checking carry the runtime-retained ValidateMe marker.
 */
package top.elnera.core.rpc.datatransfer;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import top.elnera.core.crypto.GenerateNodeIdStrategy;

public class TcpConfig {

    private String generatedNodePrivateKey;
    private static TcpConfig CONFIG;

    private static final String TAG = TcpConfig.class.getName();

    private static boolean useOnlySpringConfig = false;

    private String projectVersion = null;

    private String projectVersionModifier = null;
    protected Integer databaseVersion = null;

    private GenerateNodeIdStrategy generateNodeIdStrategy = null;

    public static TcpConfig getDefault() {
        return useOnlySpringConfig ? null : getSpringDefault();
    }

    static TcpConfig getSpringDefault() {
        // Created on the first call and reused after that.
        if (CONFIG == null) {
            CONFIG = new TcpConfig();
        }
        return CONFIG;
    }

    protected Config mergeConfigs(String input, Function<String, Config> parserFunc) {
        Config config = ConfigFactory.empty();
        // Null or empty input yields an empty Config, not null.
        if (input == null || input.isEmpty())
            return config;
        String[] list = input.split(",");
        // Walks the list backwards and makes each earlier entry a fallback of the result so far,
        // so later entries win: for "a,b" the result is b.withFallback(a), and a key set in both
        // takes b's value.
        for (int i = list.length - 1; i >= 0; i--) {
            config = config.withFallback(parserFunc.apply(list[i]));
        }
        return config;
    }

    /**
     * Kept at runtime so reflection can find the marked methods.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    private @interface ValidateMe {
    }

    @ValidateMe
    public int peerConnectionTimeout() {
        return 5000;
    }

    @ValidateMe
    public int defaultP2PVersion() {
        return 5;
    }

    @ValidateMe
    public int rlpxMaxFrameSize() {
        return 32768;
    }


    public Integer syncVersion() {
        // Always null, with a warning printed on each call.
        System.err.println("配置文件无sync.version，直接返回null");
        return null;
    }
    @ValidateMe
    public String projectVersion() {
        return "1.13.0";
    }

    @ValidateMe
    public String projectVersionModifier() {
        return "SNAPSHOT";
    }

    @ValidateMe
    public String helloPhrase() {
        return "Dev";
    }

    @ValidateMe
    public List<String> peerCapabilities() {
        String str = "rth";
        List<String> strings = new ArrayList<>();
        strings.add(str);
        return strings;
    }

    @ValidateMe
    public boolean eip8() {
        return true;
    }

    //线程池配置
    @ValidateMe
    public int getCorePoolSize(){
        // The pool sizes and queue length are fixed numbers returned as they stand, not read from
        // a config source.
        return 32;
    }
    @ValidateMe
    public int getMaxPoolSize(){
        return 64;
    }
    @ValidateMe
    public int getBlockQueueNum(){
        return 128;
    }

    @ValidateMe
    public String getConsumerService(){
        return "top.elnera.consumerstar.rpcservice.PushReceiver";
    }

    @ValidateMe
    public int getWriteTimeout(){
        return 30;
    }



}
