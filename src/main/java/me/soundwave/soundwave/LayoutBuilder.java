package me.soundwave.soundwave;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnonex.soundwave.old.ui.page.Page;

/**
 * This class handles all the menu transitions, including deciding which animations to play
 * 
 * There are 2 layers:
 * - One is the "Page" layer which is the rectangle that faces towards the user
 * - The other is the "parent Page" layer which is a copy of a previous page shown beside 
 * the Page layer. It can be transitioned as a separate entity to allow crossfading and stuff
 * 
 * Builder is meant to set up and commit the transition, based on what setup of pages you are transitioning
 *
 */
public class LayoutBuilder {

    private MainActivity activity;
    private FragmentManager fragmentManager;

    public LayoutBuilder(MainActivity activity){
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Pushes the new page over the current page content.
     * @param newPage
     * @param tag
     */
    public void transitionOneToOnePushOver(Page newPage, String tag){
        TransactionBuilder.start(fragmentManager)
            .addPushLeftAnimation()
            .replacePageContent((Fragment)newPage)
            .addToBackStack(tag)
            .commit();
    }
    
    /**
     * Replaces the page content with the new page, fading it in.
     * @param pendingLoad
     * @param tag
     */
    public void transitionContentFadeOver(Page pendingLoad, String tag){
        TransactionBuilder.start(fragmentManager).addFadeAnimation().replacePageContent((Fragment)pendingLoad).addToBackStack(tag).commit();
    }
    
    /**
     * Replaces the page content with the new page, sliding it in and fading back on pop.
     * @param pendingLoad
     * @param tag
     */
    public void transitionContentSlideOut(Page pendingLoad, String tag){
        TransactionBuilder.start(fragmentManager).addCoverRightFadeBackAnimation().replacePageContent((Fragment)pendingLoad).addToBackStack(tag).commit();
    }
    
    /**
     * Hides the menu, moves a copy of the current page into the parent layer 
     * and shows the new page in the page layer.
     * @param newPage
     * @param tag
     */
    public void transitionOneToTwo(Page newPage, String tag){
        // Captured before the transaction, because the parent copy must be built from the page
        // about to be replaced.
        Fragment parentContent = fragmentManager.findFragmentById(R.id.page_content);
        // Each animation call applies to the operations added after it. So the menu hides with
        // push-left, the blank pane with push-right, and both the parent copy and the new page use
        // fade-in.
        TransactionBuilder.start(fragmentManager)
            .detach(parentContent)
            .addPushLeftAnimation()
            .hide(fragmentManager.findFragmentById(R.id.menu_fragment))
            .addPushRightAnimation().hide(fragmentManager.findFragmentById(R.id.blank_fragment))
            .addFadeInAnimation().replaceParentContent(getParentCopy(parentContent))
            .replacePageContent((Fragment)newPage)
            .addToBackStack(tag)
            .commit();
    }
    
    /**
     * Moves a copy of the current page into the parent layer and fades in the new page.
     * @param newPage
     * @param tag
     */
    public void transitionTwoToTwoFade(Page newPage, String tag){
        // The current page becomes the parent copy, and the existing parent layer is replaced
        // rather than detached.
        Fragment parentContent = fragmentManager.findFragmentById(R.id.page_content);
        TransactionBuilder.start(fragmentManager)
            .addFadeAnimation().replaceParentContent(getParentCopy(parentContent))
            .replacePageContent((Fragment)newPage)
            .addToBackStack(tag)
            .commit();
    }
    
    /**
     * Moves a copy of the current page into the parent layer and slides the new page over, 
     * so the old fragment doesn't fade
     * @param newPage
     * @param tag
     */
    public void transitionTwoToTwoSlideOver(Page newPage, String tag){
        Fragment parentContent = fragmentManager.findFragmentById(R.id.page_content);
        TransactionBuilder.start(fragmentManager)
            .addPushLeftAnimation().replaceParentContent(getParentCopy(parentContent))
            .replacePageContent((Fragment)newPage)
            .addToBackStack(tag)
            .commit();
    }
    
    /**
     * Detaches the parent layer, fades in the new page and shows the menu again.
     * @param newPage
     * @param tag
     */
    public void transitionTwoToOneFade(Page newPage, String tag){
        // Going back to one page removes the parent layer; the page layer receives the new page.
        Fragment parentContent = fragmentManager.findFragmentById(R.id.parent_page_content);
        // The menu and blank animations mirror those in transitionOneToTwo, so each pane slides
        // back the way it left.
        TransactionBuilder.start(fragmentManager)

            .detach(parentContent)
            .addFadeAnimation()
            .replacePageContent((Fragment)newPage)
            .addPushRightAnimation()
            .show(fragmentManager.findFragmentById(R.id.menu_fragment))
            .addPushLeftAnimation()
            .show(fragmentManager.findFragmentById(R.id.blank_fragment))
            .addToBackStack(tag)
            .commit();
    }

    /**
     * This is not added to the back stack, so back does not show the menu again.
     */
    public void transitionHideMenu(){
        TransactionBuilder.start(fragmentManager)
            .addPushLeftAnimation().hide(fragmentManager.findFragmentById(R.id.menu_fragment))
            .addPushRightAnimation().hide(fragmentManager.findFragmentById(R.id.blank_fragment)).commit();
    }

    /**
     * Builds a new instance of the same fragment class with the original's saved state and
     * arguments, plus "parent" set to true. saveFragmentInstanceState needs the fragment still
     * attached, and a detach queued earlier in the same chain has not run yet.
     */
    private Fragment getParentCopy(Fragment parent){
        Fragment.SavedState state = fragmentManager.saveFragmentInstanceState(parent);
        Bundle argBundle;
        if (parent.getArguments() == null){
            argBundle = new Bundle();
        }
        else{
            // The arguments are copied so that adding the flag leaves the original fragment's
            // bundle unchanged.
            argBundle = new Bundle(parent.getArguments());
        }
        argBundle.putBoolean("parent", true);

        Fragment secondCopy = Fragment.instantiate(activity, parent.getClass().getName(), argBundle);
        // This only takes effect because the instantiated copy has not been added to a manager
        // yet.
        secondCopy.setInitialSavedState(state);
        return secondCopy;
    }
}
