package top.elnera.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;

/**
 * Facts about this device: its Android id, brand, model, manufacturer and product name.
 */
public class PhoneInfo {

    private final Map<String, String> info = new LinkedHashMap<>();

    @SuppressLint("HardwareIds")
    public PhoneInfo(Context context) {
        info.put(NodePhoneProto.TYPE_DEVICE_ID,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put(NodePhoneProto.TYPE_DEVICE_BRAND, Build.BRAND);
        info.put(NodePhoneProto.TYPE_DEVICE_MODEL, Build.MODEL);
        info.put(NodePhoneProto.TYPE_MANUFACTURER, Build.MANUFACTURER);
        info.put(NodePhoneProto.TYPE_PRODUCT_NAME, Build.PRODUCT);
    }

    /**
     * The facts as a JSON object keyed by the NodePhoneProto types.
     */
    public String getJsonStr() {
        return new Gson().toJson(info);
    }

    /**
     * One NodePhoneProto per fact, with type and data set.
     */
    public List<NodePhoneProto> phoneInfoList() {
        List<NodePhoneProto> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            NodePhoneProto proto = new NodePhoneProto();
            proto.setType(entry.getKey());
            proto.setData(entry.getValue());
            list.add(proto);
        }
        return list;
    }
}
