/*
 * Exposes the upload, download and setting paths as static constants. They are read once from the
 * shared SwarmProperties instance when the class initializes and do not change after that.
 */
package top.elnera.swarm.config;

/**
 * @Title: SwarmConstants.java
 * @Package top.elnera.swarm.config
 * @description：swarm中的常量
 */
public class SwarmConstants {

    // 发布目录名的前缀
    public final static String PUBLISH_DIR_PREFIX = "publish_";
    //配置文件
    private static SwarmProperties swarmProperties = SwarmProperties.getDefault();
    // 上传根目录路径
    public final static String UPLOAD_PATH = swarmProperties.getUploadRootPath();
     // 下载根目录路径
     public final static String DOWNLOAD_PATH = swarmProperties.getDownloadRootPath();
     // 设置文件路径
     public final static String SETTING_PATH = swarmProperties.getSettingPath();
     


	
	
	public static void main(String[] args) {

	}

}
