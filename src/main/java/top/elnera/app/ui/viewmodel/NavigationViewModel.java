/*
 * Empty view model with no state and no behaviour.
 */
package top.elnera.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

public class NavigationViewModel extends ViewModel {
}
