package top.elnera.app.util;

/**
 * Holder type of App.notificationUtil; the app calls no notification helper yet.
 */
public class NotificationUtil {
}
