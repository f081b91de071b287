/*
 * Performs page transitions in the activity's fragment containers, each method building and
 * committing one transaction through TransactionBuilder. One-pane transitions replace only
 * page_content. Two-pane transitions also put a fresh copy of a showing page into parent_content,
 * and switching between the layouts hides or shows the left and right menus. Every transition
 * except transitionHideMenu goes on the back stack under the given name, so Back reverses it.
 */
package me.soundwave.soundwave.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.page.Page;

import roboguice.RoboGuice;

public class LayoutBuilder {

    /**
     * Set by RoboGuice.injectMembers in the constructor rather than by constructor injection, so
     * it is null until that call returns.
     */
    @Inject private FragmentManager fragmentManager;

    private MainActivity activity;

    @Inject
    public LayoutBuilder(Activity activity) {
        // Throws ClassCastException if the injected activity is not a MainActivity.
        this.activity = (MainActivity) activity;
        RoboGuice.injectMembers(activity, this);
    }

    public void transitionOneToOnePushOver(Page page, String name) {
        // page must also be a Fragment, or the cast throws ClassCastException.
        TransactionBuilder.start(fragmentManager)
                .addPushLeftAnimation()
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionContentFadeOver(Page page, String name) {
        TransactionBuilder.start(fragmentManager)
                .addFadeAnimation()
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionContentSlideOut(Page page, String name) {
        TransactionBuilder.start(fragmentManager)
                .addCoverRightFadeBackAnimation()
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionOneToTwo(Page page, String name) {
        // Read before the transaction starts, so the copy is made from the page that is currently
        // in page_content.
        Fragment parentFragment = fragmentManager.findFragmentById(R.id.page_content);
        // The current page is detached and a copy of it fills parent_content, while the new page
        // takes page_content. Each animation call applies to the operations added after it, so
        // push left drives hiding the left menu, push right drives hiding the right menu, and fade
        // in drives both replaces.
        TransactionBuilder.start(fragmentManager)
                .detach(parentFragment)
                .addPushLeftAnimation()
                .hide(fragmentManager.findFragmentById(R.id.left_menu))
                .addPushRightAnimation()
                .hide(fragmentManager.findFragmentById(R.id.right_menu))
                .addFadeInAnimation()
                .replaceParentContent(getParentCopy(parentFragment))
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionTwoToTwoFade(Page page, String name) {
        // The page that is now showing becomes the parent: its copy moves into parent_content
        // while the new page takes page_content. The fragment in parent_content is replaced, not
        // reused.
        Fragment oldParentFragment = fragmentManager.findFragmentById(R.id.page_content);
        TransactionBuilder.start(fragmentManager)
                .addFadeAnimation()
                .replaceParentContent(getParentCopy(oldParentFragment))
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionTwoToTwoSlideOver(Page page, String name) {
        // Same steps as transitionTwoToTwoFade, but both replaces slide left instead of fading.
        Fragment oldParentFragment = fragmentManager.findFragmentById(R.id.page_content);
        TransactionBuilder.start(fragmentManager)
                .addPushLeftAnimation()
                .replaceParentContent(getParentCopy(oldParentFragment))
                .replacePageContent((Fragment) page)
                .addToBackStack(name)
                .commit();
    }

    public void transitionTwoToOneFade(Page page, String name) {
        // The detached fragment here is the one in parent_content, which leaves only the new page.
        // The menus come back with the opposite slides to those transitionOneToTwo used to hide
        // them.
        Fragment parentFragment = fragmentManager.findFragmentById(R.id.parent_content);
        TransactionBuilder.start(fragmentManager)
                .detach(parentFragment)
                .addFadeAnimation()
                .replacePageContent((Fragment) page)
                .addPushRightAnimation()
                .show(fragmentManager.findFragmentById(R.id.left_menu))
                .addPushLeftAnimation()
                .show(fragmentManager.findFragmentById(R.id.right_menu))
                .addToBackStack(name)
                .commit();
    }

    /**
     * Not added to the back stack, so Back does not bring the menus back.
     */
    public void transitionHideMenu() {
        TransactionBuilder.start(fragmentManager)
                .addPushLeftAnimation()
                .hide(fragmentManager.findFragmentById(R.id.left_menu))
                .addPushRightAnimation()
                .hide(fragmentManager.findFragmentById(R.id.right_menu))
                .commit();
    }

    /**
     * Builds a new instance of parent's class instead of reusing parent, so the copy can be placed
     * in parent_content while parent is detached or replaced. It saves parent's state, copies its
     * arguments or starts an empty Bundle when there are none, marks the copy with parent=true,
     * and applies the saved state before the copy is added. parent must still be in
     * fragmentManager, or saveFragmentInstanceState throws IllegalStateException.
     */
    private Fragment getParentCopy(Fragment parent) {
        Fragment.SavedState state = fragmentManager.saveFragmentInstanceState(parent);
        Bundle bundle;
        if (parent.getArguments() == null) {
            bundle = new Bundle();
        }
        else {
            bundle = new Bundle(parent.getArguments());
        }
        bundle.putBoolean("parent", true);
        Fragment f = Fragment.instantiate(activity, parent.getClass().getName(), bundle);
        f.setInitialSavedState(state);
        return f;
    }
}
