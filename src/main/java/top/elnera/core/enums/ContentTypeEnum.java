package top.elnera.core.enums;

/**
 * Kind of a content, from its files (see FileBlockUtil.getContentType). The strings also travel as
 * the contentType filter of findUnreadContents, next to the states "publish" and "upload".
 */
public enum ContentTypeEnum {
    TEXT("text"),
    PICTURE1("picture1"),
    PICTURE2("picture2"),
    PICTURE3("picture3"),
    PICTURE4("picture4"),
    VIDEO("video"),
    AUDIO("audio");

    private String contentType;

    ContentTypeEnum(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
