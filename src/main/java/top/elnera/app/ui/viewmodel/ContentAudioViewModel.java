package top.elnera.app.ui.viewmodel;

/**
 * 内容-->语音 视图模块实现类
 */
public class ContentAudioViewModel extends ContentViewModel {
}
