/*
 * Dialog fragment offering to renew a Facebook token. RoboGuice injects the two buttons and the
 * managers, and onViewCreated wires both buttons to this class as click listener. Each click is
 * reported to analytics with the clicked view's id, and cancel dismisses the dialog. The class is
 * also a Retrofit Callback whose success and failure show a message when a context is present.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.external.facebook.FacebookRequest;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.ui.Msg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class FacebookTokenDialog extends RoboDialogFragment implements View.OnClickListener, Callback<Response> {

    @InjectView(R.id.cancel)
    private Button cancelButton;
    @InjectView(R.id.renew)
    private Button renewButton;

    @Inject
    private Context context;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private FacebookRequest facebookRequest;
    @Inject
    private LoginManager loginManager;
    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps a standard dialog frame, and the custom theme supplies its look.
        setStyle(STYLE_NORMAL, R.style.SoundwaveDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.dialog_renew_facebook_token, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass call fills the @InjectView buttons, so they must not be touched before
        // this line.
        super.onViewCreated(view, savedInstanceState);

        cancelButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        // Focus starts on renew, so a keyboard or D-pad select acts on it by default.
        renewButton.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.renew:
                break;
            default:
                break;
        }

        // Runs after the switch for every click, so cancel is tracked even though the dismiss has
        // already been requested.
        analyticsManager.trackFacebookTokenRenew(view.getId());
    }

    @Override
    public void success(Response response, Response response2) {
        // Both callbacks skip the message when no context was injected.
        if (context != null) {
            Msg.successMessage(context, R.string.facebook_renew_success);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (context != null) {
            Msg.failureMessage(context, R.string.facebook_renew_failure);
        }
    }
}
