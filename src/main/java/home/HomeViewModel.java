package home;

import androidx.lifecycle.ViewModel;

/**
 * View model of the home screen. HomeFragment obtains it through the provider and keeps no state in
 * it.
 */
public class HomeViewModel extends ViewModel {
}
