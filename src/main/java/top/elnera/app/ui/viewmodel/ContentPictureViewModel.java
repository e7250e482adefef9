/*
 * A ContentViewModel limited to picture contents, since its constructor sets the picture content
 * type.
 */
package top.elnera.app.ui.viewmodel;

import top.elnera.core.rpc.proto.protoentity.LocalContentProto;

public class ContentPictureViewModel extends ContentViewModel {

    public ContentPictureViewModel() {
        setContentType(LocalContentProto.PICTURE_TYPE);
    }

}
