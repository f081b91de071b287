/*
 * Wraps one FragmentTransaction in a fluent builder: start begins a transaction on a
 * FragmentManager, each chained call adds an animation or a fragment operation and returns the
 * same builder, and commit submits it. Each animation preset sets the enter, exit, pop-enter and
 * pop-exit resources together and affects only the operations added after it. That is why callers
 * set an animation before each hide, show or replace.
 */
package me.soundwave.soundwave.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.soundwave.soundwave.R;

public class TransactionBuilder {

    private FragmentTransaction transaction;

    public static TransactionBuilder start(FragmentManager fragmentManager) {
        return new TransactionBuilder(fragmentManager.beginTransaction());
    }

    public TransactionBuilder(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Enter and exit slide left, and the pop pair slides right, so Back plays the motion in
     * reverse.
     */
    public TransactionBuilder addPushLeftAnimation() {
        transaction.setCustomAnimations(R.anim.slide_push_left_in, R.anim.slide_push_left_out,
                R.anim.slide_push_right_in, R.anim.slide_push_right_out);
        return this;
    }

    public TransactionBuilder addPushRightAnimation() {
        transaction.setCustomAnimations(R.anim.slide_push_right_in, R.anim.slide_push_right_out,
                R.anim.slide_push_left_in, R.anim.slide_push_left_out);
        return this;
    }

    public TransactionBuilder addCoverLeftAnimation() {
        // A zero slot plays no animation: the outgoing fragment on enter and the returning one on
        // Back appear or vanish at once.
        transaction.setCustomAnimations(R.anim.slide_push_left_in, 0,
                0, R.anim.slide_push_right_out);
        return this;
    }

    public TransactionBuilder addCoverLeftFadeAnimation() {
        transaction.setCustomAnimations(R.anim.slide_push_left_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_push_right_out);
        return this;
    }

    public TransactionBuilder addCoverRightAnimation() {
        transaction.setCustomAnimations(R.anim.slide_push_right_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_push_left_out);
        return this;
    }

    public TransactionBuilder addCoverRightFadeBackAnimation() {
        // Only enter, which slides in from the right, and pop-enter, which fades in, are animated.
        // Exit and pop-exit are zero.
        transaction.setCustomAnimations(R.anim.slide_push_right_in, 0,
                R.anim.fade_in, 0);
        return this;
    }

    public TransactionBuilder addFadeAnimation() {
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out);
        return this;
    }

    public TransactionBuilder addFadeInAnimation() {
        // Fades in on enter and pop-enter only. Outgoing fragments vanish without animation.
        transaction.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
        return this;
    }

    public TransactionBuilder replaceParentContent(Fragment fragment) {
        // Replace removes every fragment currently in the container before adding this one.
        transaction.replace(R.id.parent_content, fragment);
        return this;
    }

    public TransactionBuilder replacePageContent(Fragment fragment) {
        transaction.replace(R.id.page_content, fragment);
        return this;
    }

    public TransactionBuilder show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public TransactionBuilder hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public TransactionBuilder attach(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    public TransactionBuilder detach(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public TransactionBuilder addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction commit() {
        // Commit schedules the transaction to run later rather than at once, and throws
        // IllegalStateException if called after the activity has saved its state. The returned
        // transaction has already been committed and cannot be committed again.
        transaction.commit();
        return transaction;
    }

    /**
     * Returns the wrapped transaction for operations the builder has no method for. The builder's
     * own calls keep acting on this same object.
     */
    public FragmentTransaction getTransaction() {
        return transaction;
    }
}
