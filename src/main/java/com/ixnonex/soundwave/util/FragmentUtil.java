/*
 * Wraps the FragmentManager to swap page fragments into the page_content container, adding one
 * back-stack entry per page. The first entry on an empty stack is named root, so
 * clearBackStackImmediate can pop back to an empty stack and isShowingRootPage can treat a count
 * of one as the root page. attachContentFragment tags each fragment with its class's simple name.
 * Attaching is skipped when that exact instance is already shown, and failures are logged and sent
 * to Crashlytics instead of being thrown.
 */
package com.ixnonex.soundwave.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class FragmentUtil {

    private static final String ROOT = "root";
    private static final int CONTAINER_ID = R.id.page_content;

    @Inject private Context context;
    @Inject private FragmentManager fragmentManager;

    public void attachContentFragment(Fragment fragment) {
        Validations.throwIfNull(fragment);
        // The null check runs before the safe wrapper because the tag is read from the fragment's
        // class, so a null fragment still throws to the caller.
        attachFragmentSafely(CONTAINER_ID, fragment, fragment.getClass().getSimpleName());
    }

    public void attachFragmentSafely(int container, Fragment fragment, String tag) {
        try {
            attachFragment(container, fragment, tag);
        } catch (Exception e) {
            Ln.e(e, "Failed to attach fragment container=%s; tag=%s", container, tag);
            Crashlytics.logException(e);
        }
    }

    private void attachFragment(int container, Fragment fragment, String tag) {
        Validations.throwIfNull(fragment);
        if (isCurrentFragment(fragment, container)) {
            return;
        }
        // Example: on an empty stack the entry is named root; later entries take the tag, such as
        // a fragment's class name.
        String backStackName = isBackStackEmpty() ? ROOT : tag;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(container, fragment, tag);
        transaction.addToBackStack(backStackName);
        // commit is asynchronous, so getCurrentFragment called straight afterwards can still
        // return the previous fragment.
        transaction.commit();
    }

    public boolean isCurrentFragment(Fragment fragment, int containerId) {
        // Identity comparison: a new instance of the same class does not count as current and is
        // attached again.
        return getCurrentFragment(containerId) == fragment;
    }

    public Fragment getCurrentFragment() {
        return getCurrentFragment(CONTAINER_ID);
    }

    public Fragment getCurrentFragment(int containerId) {
        return fragmentManager.findFragmentById(containerId);
    }

    public boolean isBackStackEmpty() {
        return fragmentManager.getBackStackEntryCount() == 0;
    }

    public boolean isShowingRootPage() {
        // Holds only while the root page is the sole back-stack entry.
        return fragmentManager.getBackStackEntryCount() == 1;
    }

    public Fragment getFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public void clearBackStackImmediate() {
        fragmentManager.popBackStackImmediate(ROOT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBackStackImmediate() {
        fragmentManager.popBackStackImmediate();
    }

    public void addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener backStackChangedListener) {
        fragmentManager.addOnBackStackChangedListener(backStackChangedListener);
    }

    public <T> Fragment instantiateFragment(Class<T> clazz, Bundle args) {
        return Fragment.instantiate(context, clazz.getName(), args);
    }

    public void showDialog(DialogFragment dialogFragment) {
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }
}
