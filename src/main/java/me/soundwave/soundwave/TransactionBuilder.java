/*
 * Wraps a single FragmentTransaction so animation and fragment operations can be chained, each
 * method returning the same builder. Every animation preset calls setCustomAnimations with enter,
 * exit, pop-enter and pop-exit resources, which apply to the operations added after it, so callers
 * such as LayoutBuilder put a preset just before each replace, hide or show. Replacements target
 * one of two containers, page_content or parent_page_content, and commit ends the chain.
 */
package me.soundwave.soundwave;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Starting class for a fragment manager transaction. This class is based on a transaction holder (FragmentTransaction) 
 * and creating different choices for animations.
 *
 */
public class TransactionBuilder {

    /**
     * One transaction per builder; it is never swapped after construction.
     */
    private FragmentTransaction transaction;

    public TransactionBuilder(FragmentTransaction startTransaction){
        transaction = startTransaction;
    }

    /**
     * Begins a fresh transaction on the manager, so everything chained from start to commit is
     * applied together.
     */
    public static TransactionBuilder start(FragmentManager fragmentManager){
        return new TransactionBuilder(fragmentManager.beginTransaction());
    }

    public TransactionBuilder addPushLeftAnimation(){
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        return this;
    }

    /**
     * Mirror of addPushLeftAnimation, with every slide direction reversed.
     */
    public TransactionBuilder addPushRightAnimation(){
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
        return this;
    }

    public TransactionBuilder addCoverLeftAnimation(){
        // A zero resource id means that slot plays no animation, so here the outgoing fragment and
        // the fragment restored on pop change without one.
        transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
        return this;
    }

    public TransactionBuilder addCoverLeftFadeAnimation(){
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right);
        return this;
    }

    public TransactionBuilder addCoverRightAnimation(){
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_left);
        return this;
    }
    
    public TransactionBuilder addCoverRightFadeBackAnimation(){
        transaction.setCustomAnimations(R.anim.slide_in_left, 0, R.anim.fade_in, 0);
        return this;
    }

    public TransactionBuilder addFadeAnimation(){
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        return this;
    }
    
    public TransactionBuilder addFadeInAnimation(){
        transaction.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
        return this;
    }

    public TransactionBuilder replaceParentContent(Fragment parentPageContent){
        transaction.replace(R.id.parent_page_content, parentPageContent);
        return this;
    }

    public TransactionBuilder replacePageContent(Fragment pageContent){
        transaction.replace(R.id.page_content, pageContent);
        return this;
    }

    public TransactionBuilder show(Fragment pageContent){
        transaction.show(pageContent);
        return this;
    }

    public TransactionBuilder hide(Fragment pageContent){
        transaction.hide(pageContent);
        return this;
    }

    public TransactionBuilder attach(Fragment pageContent){
        transaction.attach(pageContent);
        return this;
    }

    public TransactionBuilder detach(Fragment pageContent){
        transaction.detach(pageContent);
        return this;
    }

    public TransactionBuilder addToBackStack(String tag){
        transaction.addToBackStack(tag);
        return this;
    }

    /**
     * A transaction may be committed only once; a second commit through this builder throws
     * IllegalStateException.
     */
    public FragmentTransaction commit(){
        transaction.commit();
        return transaction;
    }

    public FragmentTransaction getTransaction() {
        return transaction;
    }
}
