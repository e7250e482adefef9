/*
 * Serializable, insertion-ordered collection of download tasks, mapping each hex file-key string
 * to its file key proto, handed to the record activity as an intent extra.
 */
package top.elnera.app.ui.view.content.download;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class DownloadTaskList implements Serializable {
    private static final String TAG = DownloadTaskList.class.getName();

    private Map<String, FileBlockKeyProto> taskMap;

    public DownloadTaskList() {
        this.taskMap = new LinkedHashMap<>();
    }

    public void putTask(String fileBlockKeyHexString, FileBlockKeyProto contentBlockKeyProto) {
        taskMap.put(fileBlockKeyHexString, contentBlockKeyProto);
    }

    /**
     * Returns the live map, so a caller's changes affect this list.
     */
    public Map<String, FileBlockKeyProto> takeTask() {
        return taskMap;
    }
}
