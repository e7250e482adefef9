package top.elnera.consumerstar.entity;

/**
 * 版本信息, also read by Gson from the data of a version review.
 */
public class VersionEntity {
    private String versionName;
    private boolean forceUpdate;

    public VersionEntity(String versionName, boolean forceUpdate) {
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
