/*
 * A ContentViewModel subclass that adds nothing and, unlike the picture one, sets no content type.
 */
package top.elnera.app.ui.viewmodel;

public class ContentVideoViewModel extends ContentViewModel {

}
