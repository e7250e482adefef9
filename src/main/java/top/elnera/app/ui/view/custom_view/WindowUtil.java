/*
 * Computes the height that matches a given width at a fixed 16:9 aspect ratio.
 */
package top.elnera.app.ui.view.custom_view;

public class WindowUtil {
    private WindowUtil() {
    }

    public static int fitVideoHeight(int uWidth) {
        String video_size = "16:9"; // "16:9" 设置视频大小
        String[] temp = video_size.split(":");
        int uWun = Integer.valueOf(temp[0].trim());
        int uHig = Integer.valueOf(temp[1].trim());
        System.out.println(uWun + ":" + uHig);
        // Multiplies before dividing and truncates: a width of 1080 gives 1080*9/16 = 607.
        int result = uWidth * uHig / uWun;
        return result;
    }
}
