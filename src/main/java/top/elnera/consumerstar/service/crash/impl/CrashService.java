/*
 * Appends each crash text to a .log file under StarContext.LOG_FILE_PATH, named from the current
 * time by TimeUtil. Calls that produce the same time string write into the same file.
 */
package top.elnera.consumerstar.service.crash.impl;

import java.util.Date;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.crash.ICrashService;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.TimeUtil;

/**
 * 将错误日志追加写入以当前时间命名的日志文件
 */
@Singleton
public class CrashService implements ICrashService {
    private Date date;
    private String filename;

    @Override
    public void addCrash(String crash) {
        date = new Date(System.currentTimeMillis());
        filename = TimeUtil.genStringByDate(date);
        // getBytes() uses the platform default charset to encode the text.
        byte[] bytes = crash.getBytes();
        FileUtil.writeFile(StarContext.LOG_FILE_PATH + "/" + filename + ".log", bytes, true);
    }
}
