/*
 * Maps each listed file kind to a lowercase string tag, which getFileType reads back.
 */
package top.elnera.core.enums;

public enum FileTypeEnum {
    TXT("txt"),
    MD("md"),
    JPG("jpg"),
    JPEG("jpeg"),
    PNG("png"),
    LINK("link"),
    FILE("file"),
    YUNDUO("yunduo"),
    MP4("mp4"),
    MP3("mp3"),
    AMR("amr"),
    FLV("flv"),
    META("meta"),
    APK("apk"),
    PATCH("patch");

    /**
     * Assigned only in the constructor and never changed afterwards.
     */
    private String fileType;

    FileTypeEnum(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }
}
