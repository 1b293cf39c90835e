package app.telemetry

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * Forwards every Window.Callback method to wrapped. When wrapped is null, Boolean methods return
 * false and others do nothing or return null. Only dispatchTouchEvent is open, so subclasses can
 * intercept touches alone.
 */
abstract class WindowCallbackDelegate(val wrapped: Window.Callback?) : Window.Callback {

    final override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        return wrapped?.dispatchGenericMotionEvent(event) ?: false
    }

    final override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return wrapped?.dispatchKeyEvent(event) ?: false
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return wrapped?.dispatchKeyShortcutEvent(event) ?: false
    }

    final override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return wrapped?.dispatchPopulateAccessibilityEvent(event) ?: false
    }

    /**
     * Sole override point. An override that skips super keeps touches from reaching the wrapped
     * callback.
     */
    open override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return wrapped?.dispatchTouchEvent(event) ?: false
    }

    final override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return wrapped?.dispatchTrackballEvent(event) ?: false
    }

    final override fun onActionModeFinished(mode: ActionMode?) {
        wrapped?.onActionModeFinished(mode)
    }

    final override fun onActionModeStarted(mode: ActionMode?) {
        wrapped?.onActionModeStarted(mode)
    }

    final override fun onAttachedToWindow() {
        wrapped?.onAttachedToWindow()
    }

    final override fun onContentChanged() {
        wrapped?.onContentChanged()
    }

    /**
     * A false return when wrapped is null means the panel menu is not shown.
     */
    final override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return wrapped?.onCreatePanelMenu(featureId, menu) ?: false
    }

    final override fun onCreatePanelView(featureId: Int): View? {
        return wrapped?.onCreatePanelView(featureId)
    }

    final override fun onDetachedFromWindow() {
        wrapped?.onDetachedFromWindow()
    }

    final override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return wrapped?.onMenuItemSelected(featureId, item) ?: false
    }

    final override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return wrapped?.onMenuOpened(featureId, menu) ?: false
    }

    final override fun onPanelClosed(featureId: Int, menu: Menu) {
        wrapped?.onPanelClosed(featureId, menu)
    }

    /**
     * False here likewise keeps the panel from being displayed.
     */
    final override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return wrapped?.onPreparePanel(featureId, view, menu) ?: false
    }

    final override fun onSearchRequested(): Boolean {
        return wrapped?.onSearchRequested() ?: false
    }

    final override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        wrapped?.onWindowAttributesChanged(params)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        wrapped?.onWindowFocusChanged(hasFocus)
    }

    /**
     * A null return lets the system present a standard action mode.
     */
    final override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        return wrapped?.onWindowStartingActionMode(callback)
    }

    final override fun onSearchRequested(event: SearchEvent?): Boolean {
        return wrapped?.onSearchRequested(event) ?: false
    }

    final override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return wrapped?.onWindowStartingActionMode(callback, type)
    }
}
