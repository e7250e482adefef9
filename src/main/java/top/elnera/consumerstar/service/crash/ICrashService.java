package top.elnera.consumerstar.service.crash;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.crash.impl.CrashService;

/**
 * 将错误日志输出到文件中
 */
@ImplementedBy(CrashService.class)
public interface ICrashService {
    /**
     * 添加错误日志
     */
    void addCrash(String log);
}
