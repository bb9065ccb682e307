package tv.evrodor.kartinatv.common.screen.controller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One part of a middle-generation screen that its fragment (a BaseFragment) creates and drives: a
 * presenter builds and fills the view, a router reacts to what is picked. The fragment hands each
 * of them its view's life: creation, the built view, keys, and the view's end.
 */
public abstract class ScreenController {
    protected final Fragment fragment;

    protected ScreenController(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The screen's view, or null when this controller builds none (a router). */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Whether the key was used. */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void onDestroyView() {
    }
}
