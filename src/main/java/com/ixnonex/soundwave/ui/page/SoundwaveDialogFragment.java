/*
 * Base dialog fragment whose subclasses provide a layout resource and a title. The layout becomes
 * the dialog's view, and a blank title removes the dialog's title bar instead of being set.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixnonex.soundwave.util.StringUtils;

import roboguice.fragment.RoboDialogFragment;

public abstract class SoundwaveDialogFragment extends RoboDialogFragment {

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(getDialogLayout(), container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      if (StringUtils.isBlank(getDialogTitle())) {
         getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      } else {
         getDialog().setTitle(getDialogTitle());
      }
   }

   protected abstract int getDialogLayout();

   protected abstract String getDialogTitle();

   /**
    * Closes the dialog through the Dialog object held by this fragment, for subclasses to call
    * from their own handlers.
    */
   protected void dismissDialog() {
      getDialog().dismiss();
   }
}
