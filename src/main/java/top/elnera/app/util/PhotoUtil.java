package top.elnera.app.util;

import top.elnera.app.R;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 * Maps a saved avatar name, as HeadImageActivity saves it ("R.drawable.ic_head_cat"), to its
 * drawable. The default name "X星人" and unknown names get the UFO.
 */
public class PhotoUtil {

    private static final String[] NAMES = {"ic_head_banma", "ic_head_cat", "ic_head_kaola",
            "ic_head_tuzi", "ic_head_kongque", "ic_head_laohu", "ic_head_maotouying",
            "ic_head_monkey", "ic_head_ant", "ic_head_ufo"};
    private static final int[] IDS = {R.drawable.ic_head_banma, R.drawable.ic_head_cat,
            R.drawable.ic_head_kaola, R.drawable.ic_head_tuzi, R.drawable.ic_head_kongque,
            R.drawable.ic_head_laohu, R.drawable.ic_head_maotouying, R.drawable.ic_head_monkey,
            R.drawable.ic_head_ant, R.drawable.ic_head_ufo};

    public static int findResource(StarNodeProto starNodeProto) {
        return findResource(starNodeProto == null ? null : starNodeProto.getPhoto());
    }

    public static int findResource(String photo) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("R.drawable." + NAMES[i]).equals(photo)) return IDS[i];
        }
        return R.drawable.ic_head_ufo;
    }
}
