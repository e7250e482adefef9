/*
 * Supplies hard-coded storage settings: a block size, upload and download root directories and a
 * settings file path. Callers get one shared instance through getDefault, and the constructor is
 * private.
 */
package top.elnera.swarm.config;

/**
 * 
 * @Title: SwarmProperties.java
 * @Package top.elnera.swarm.config
 * @description: 
 * 		文件存储各种目录设置
 *
 */
public class SwarmProperties {
	// 文件配置
	private static SwarmProperties properties = null;

    private SwarmProperties() {
    }
    
	/**
	 * 获得文件配置
	 *
	 * @return SwarmProperties
	 */
	public static SwarmProperties getDefault() {
		// The first call creates the instance. Later calls return that same object.
		if (properties != null)
			return properties;
		properties = new SwarmProperties();
		return properties;
	}

    /**
     * 获得块大小
     *
     * @return int
     *         块大小，单位为字节B
     */
    public int getBlockSize() {
        // 块大小
    	int kbNum = 32;
        // 换算为字节
        return kbNum * 1024;
        
    }

    /**
     * 获得上传文件根目录的地址
     *
     * @return String
     */
    public String getUploadRootPath() {
       
        // 获取文件根目录
        return "/upload";
       
    }

    /**
     * A fixed absolute path that does not depend on the upload or download roots.
     */
    public String getSettingPath() {
    	
    	return "/elnera/client/setting.properties";
    	
    	
    }
    /**
     * 获得下载文件根目录的地址
     *
     * @return String
     */
    public String getDownloadRootPath() {
    	
    	return "/download";
    }

  //测试
	public static void main(String[] args) {
		// Builds its own instance instead of calling getDefault. It prints "/download", "/upload",
		// 32768, which is 32 × 1024 bytes, and the setting path.
		SwarmProperties fileProperties = new SwarmProperties();
        System.out.println(fileProperties.getDownloadRootPath());
        System.out.println(fileProperties.getUploadRootPath());
        System.out.println(fileProperties.getBlockSize());
        System.out.println(fileProperties.getSettingPath());
	}

}
