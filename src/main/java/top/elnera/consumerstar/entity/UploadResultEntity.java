/*
 * Mutable record of upload progress: a result type code, how many items have been uploaded, and
 * the total to upload.
 */
package top.elnera.consumerstar.entity;

public class UploadResultEntity {
    private int type;
    private int hasUploadNum;
    private int uploadSumNum;

    /**
     * This is the only constructor, so every instance starts with all three values. They are not
     * checked; for example, hasUploadNum 4 with uploadSumNum 10 reads as four of ten, and nothing
     * stops the first from exceeding the second.
     */
    public UploadResultEntity(int type, int hasUploadNum, int uploadSumNum) {
        this.type = type;
        this.hasUploadNum = hasUploadNum;
        this.uploadSumNum = uploadSumNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasUploadNum() {
        return hasUploadNum;
    }

    public void setHasUploadNum(int hasUploadNum) {
        this.hasUploadNum = hasUploadNum;
    }

    public int getUploadSumNum() {
        return uploadSumNum;
    }

    public void setUploadSumNum(int uploadSumNum) {
        this.uploadSumNum = uploadSumNum;
    }

    @Override
    public String toString() {
        return "UploadResultEntity{" +
                "type=" + type +
                ", hasUploadNum=" + hasUploadNum +
                ", uploadSumNum=" + uploadSumNum +
                '}';
    }
}
