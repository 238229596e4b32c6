/*
 * An EditText that can turn off its editing menus and handles while still tracking alpha for
 * enabled and pressed states. applyEditMode sets long-click, text selection, IME options, the
 * action-mode callback and a touch listener together. When editing is off, each touch-down uses
 * reflection to disable the editor's insertion and selection controllers.
 */
package com.elraro.alpha;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import norratra.AlphaViewHelper;

import java.lang.reflect.Field;

public class AlphaEditText extends AppCompatEditText {
    public AlphaViewHelper alphaHelper;
    /**
     * Installed as the action-mode callback only while editing is off; this class never assigns
     * it.
     */
    public ActionMode.Callback menuCallback;

    @SuppressLint({"ClickableViewAccessibility"})
    public final void applyEditMode(boolean editable) {
        setLongClickable(editable);
        setTextIsSelectable(editable);
        // IME_FLAG_NO_EXTRACT_UI when editing menus are disabled.
        setImeOptions(editable ? 0 : 268435456);
        // API 23 and up replace the insertion action mode; older versions replace the selection
        // action mode instead.
        if (Build.VERSION.SDK_INT >= 23) {
            setCustomInsertionActionModeCallback(editable ? null : this.menuCallback);
        } else {
            setCustomSelectionActionModeCallback(editable ? null : this.menuCallback);
        }
        // When editable, the listener is removed by passing null.
        setOnTouchListener(!editable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return AlphaEditText.handleTouch(AlphaEditText.this, view, motionEvent);
            }
        } : null);
    }

    /**
     * Runs on ACTION_DOWN (action 0) and returns false, so the touch still reaches the view's
     * normal handling.
     */
    public static final boolean handleTouch(AlphaEditText alphaEditText, View view, MotionEvent motionEvent) {
        if (motionEvent != null && motionEvent.getAction() == 0) {
            alphaEditText.disableEditorControllers();
        }
        return false;
    }

    // Turns off the editor's insertion and selection handles through reflection.
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public final void disableEditorControllers() {
        // Any reflection failure, such as a missing field or a null editor, is swallowed, so the
        // call then does nothing.
        try {
            Field declaredField = TextView.class.getDeclaredField("mEditor");
            declaredField.setAccessible(true);
            Object editor = declaredField.get(this);
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field declaredField2 = editorClass.getDeclaredField("mInsertionControllerEnabled");
            declaredField2.setAccessible(true);
            declaredField2.set(editor, false);
            Field declaredField3 = editorClass.getDeclaredField("mSelectionControllerEnabled");
            declaredField3.setAccessible(true);
            declaredField3.set(editor, false);
        } catch (Throwable ignored) {
        }
    }

    public void setChangeAlphaWhenDisable(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenDisable(changeAlpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenPress(changeAlpha);
    }

    /**
     * Inverts the flag: true disables the menus by calling applyEditMode(false).
     */
    public final void setDisableMenuAction(boolean disable) {
        applyEditMode(!disable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skips the helper when it has not been assigned yet.
        if (this.alphaHelper != null) {
            this.alphaHelper.onEnabledChanged(this, enabled);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.alphaHelper.onPressedChanged(this, pressed);
    }

    protected AlphaEditText() {
        super(null);
    }
}
