package app.ext;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.base.BaseFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentKt {
    public static final void replaceFragmentToBackStack(BaseFragment baseFragment, Fragment fragment) {
        Intrinsics.checkNotNullParameter(baseFragment, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentManager fragmentManager = baseFragment.getFragmentManager();
        // Throws when the fragment has no manager, e.g. when it is not attached.
        Intrinsics.checkNotNull(fragmentManager);
        // Adds a back stack entry, so back returns to the replaced fragment. commit() runs
        // asynchronously and throws once the manager's state is saved.
        fragmentManager.beginTransaction().addToBackStack(null).replace(baseFragment.getContainerId(), fragment).commit();
    }

    public static final void replaceFragment(BaseFragment baseFragment, Fragment fragment) {
        Intrinsics.checkNotNullParameter(baseFragment, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentManager fragmentManager = baseFragment.getFragmentManager();
        Intrinsics.checkNotNull(fragmentManager);
        // No back stack entry is added, so back does not return to the replaced fragment.
        fragmentManager.beginTransaction().replace(baseFragment.getContainerId(), fragment).commit();
    }

    public static final Fragment withArguments(Fragment fragment, Function1<? super Bundle, Unit> block) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Reuses existing arguments, so the block adds to them rather than replacing them. The new
        // Bundle is attached before the block fills it, so its writes land in the fragment.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        block.invoke(arguments);
        return fragment;
    }
}
