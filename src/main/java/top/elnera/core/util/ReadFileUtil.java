/*
 * Holds a whitelist parsed from a file with the Typesafe Config library and reloads it every five
 * seconds. start records the path, parses it once and schedules the reload on a single-thread
 * executor, and each reload swaps in a whole new config through the volatile field. Callers query
 * either the string list under star.white.list or a boolean entry keyed by a hex node id.
 * appendFile adds such an entry to the same file, so the next reload picks it up. The class is a
 * singleton reached through getInstance.
 */
package top.elnera.core.util;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @描述 读取白名单服务类
 */
public class ReadFileUtil {

    private static ReadFileUtil readFileUtil = new ReadFileUtil();
    //读取自定义的配置文件
    private volatile Config config;
    //配置文件数据源
    private String src = "";
    private final Logger logger = LoggerFactory.getLogger("core");
    private File file = null;

    // 定时线程池对象
    private final ScheduledExecutorService readStarWhiteList = Executors.newScheduledThreadPool(1,
            new ThreadFactory()  {
                private AtomicInteger cnt = new AtomicInteger(0);

                public Thread newThread(Runnable r) {
                    // Threads are named with a running counter that starts at 0.
                    return new Thread(r, "Nebula-readStarWhiteList" + cnt.getAndIncrement());
                }
            });

    private ReadFileUtil() {
    }

    public static ReadFileUtil getInstance() {
        return readFileUtil;
    }

    private void updateConfig() {
        // A reload passes the same empty API config that start uses, so only the file and the
        // ConfigFactory.load layer count.
        CreateConfig(ConfigFactory.empty(), ReadFileUtil.class.getClassLoader());
    }

    /**
     * 开启读取白名单服务
     *
     * @param src
     */
    public void start(String src) {
        try {
            // src must be set first because CreateConfig reads it.
            this.src = src;
            // 读取配置文件中的白名单数据
            CreateConfig(ConfigFactory.empty(),ReadFileUtil.class.getClassLoader());
            // 激活定时任务
            active();
        } catch (Exception e) {
            e.printStackTrace();
            // 首次读取失败时仍激活定时任务，以便后续重新加载
            active();
        }
    }

    private void CreateConfig(final Config apiConfig, ClassLoader classLoader) {
        try {
            final Config javaSystemProperties = ConfigFactory.load("no-such-resource-only-system-star.conf-props");
            // Also stores the File so that appendFile writes to the file this config came from;
            // file stays null until this line first runs.
            Config referenceConfig = ConfigFactory.parseFile(file = new File(src));
            logger.debug("Config (" + (referenceConfig.entrySet().size() > 0 ? " yes " : " no  ") + "): default properties from resource" +src);

            Config merged = apiConfig.withFallback(referenceConfig);
            logger.debug("Config trace: " + merged.root().render(ConfigRenderOptions.defaults().setComments(false).setJson(false)));

            // Values from ConfigFactory.load, which include JVM system properties, win over file
            // entries at the same path; resolve then fills in ${} substitutions.
            this.config = javaSystemProperties.withFallback(merged).resolve();
        } catch (Exception e) {
            logger.error("Can't read config.", e);
            // Rethrown so that start falls into its catch; config keeps its previous value, which
            // is null before any load succeeds.
            throw e;
        }
    }

    /**
     * 获取白名单服务
     * @return start node whitelist
     */
    public List<String> getStarWhiteList() {
        // getStringList throws when the path is missing or is not a list; an empty list becomes
        // null.
        List<String> starWhiteList = this.config.getStringList("star.white.list");
        if(starWhiteList.size()<=0){
            return null;
        }
        return starWhiteList;
    }

    /**
     * 判断regId 是否存在白名单里面
     * @param hexNodeId
     * @return 存在返回true，不存在返回false
     */
    public boolean isExistWhiteList(String hexNodeId)  {
        try {
            // A missing key, a non-boolean value or a null config each throws, and each counts as
            // not listed.
            boolean res = config.getBoolean(hexNodeId);
            return res;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * 激活定时任务，每5s读取本地已下载的白名单，并动态更新白名单。
     */
    private void active() {
      try {
       readStarWhiteList.scheduleAtFixedRate(() -> {
            try {
                // The catch keeps the fixed-rate task alive, because a scheduled task that throws
                // gets no further runs.
                this.updateConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5, 5, TimeUnit.SECONDS);
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    public boolean appendFile(String hexId)  {
        // The volatile field is read once, so the null check and the lookup use the same snapshot
        // even if a reload swaps it meanwhile.
        Config config = this.config;
        if(config==null||file==null){
            return false;
        }
        try {
            // 已在白名单中则直接返回
            if(config.getBoolean(hexId)){
                logger.info("-----已经在白名单中-----");
                return true;
            }
        }catch (Exception e){
            logger.info("-----不在白名单中-----");
        }
        FileOutputStream fos = null;
        String s = "\n"+hexId+" = true";
        try {
            fos = new FileOutputStream(file,true);
            // This extra newline keeps the new entry off the file's last line even when the file
            // does not end with a newline.
            fos.write("\n".getBytes());
            fos.write(s.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }finally {
            if(fos!=null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }
}
