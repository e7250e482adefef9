/*
 * Result codes put into UploadResultEntity: SUCCESS is 1000 and FAIL is 4000.
 */
package top.elnera.consumerstar.service.upload.handleupload;

/**
 * 上传结果
 */
public enum UploadMsg {

    SUCCESS(1000),

    FAIL(4000);

    private int type;

    UploadMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
