/*
 * Declares a view holder whose start and stop each return a ViewTransition.
 */
package app.ui;

import android.view.ViewGroup;

import app.view.ViewTransition;

public interface ViewController {
    ViewGroup getView();

    ViewTransition start();

    ViewTransition stop();
}
