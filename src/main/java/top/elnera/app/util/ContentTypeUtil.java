/*
 * Maps a content block's type string to a list view type number by its position in a fixed table
 * of content types.
 */
package top.elnera.app.util;

import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.FileBlockUtil;

public class ContentTypeUtil {

    private static final ContentTypeEnum[] ITEM_TYPES = {ContentTypeEnum.TEXT, ContentTypeEnum.AUDIO,
            ContentTypeEnum.VIDEO, ContentTypeEnum.PICTURE1, ContentTypeEnum.PICTURE2,
            ContentTypeEnum.PICTURE3, ContentTypeEnum.PICTURE4};

    /**
     * List view type of a content: 1 text, 2 audio, 3 video, 4 to 7 one to four or more pictures.
     */
    public static int itemType(FileBlockKeyProto fileBlockKeyProto) {
        String contentType = FileBlockUtil.getContentType(fileBlockKeyProto);
        for (int i = 0; i < ITEM_TYPES.length; i++) {
            // The result is the table index plus one, so VIDEO at index 2 gives 3. A type that
            // matches nothing, including null, falls back to 1, the text type.
            if (ITEM_TYPES[i].getContentType().equals(contentType)) return i + 1;
        }
        return 1;
    }
}
