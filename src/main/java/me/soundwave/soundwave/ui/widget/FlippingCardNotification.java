/*
 * Manages one process-wide instance that animates two cards in MainActivity as in-app
 * notifications. execute reads the message resource id, type, length and optional format arguments
 * from an Intent, raises short lengths, creates the instance on first use and dispatches by type.
 * A simple message flips card1 in and out again after the length. A sequence first flips card1 in
 * with a spinner, and a later success or failure flips card1 down and card2 up, then card2 out.
 * The class listens to its own animators and sets card visibility when each one starts and ends.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.log.Lg;

public class FlippingCardNotification implements Animator.AnimatorListener {

    public static final int TYPE_SIMPLE_MESSAGE = 1;

    public static final int TYPE_SIMPLE_MESSAGE_FAILURE = 2;

    public static final int TYPE_SEQUENCE_START = 3;

    public static final int TYPE_SEQUENCE_SUCCESS = 4;

    public static final int TYPE_SEQUENCE_FAILURE = 5;

    public static final int TYPE_DISMISS = 6;

    /**
     * Durations are in milliseconds; lengths below LENGTH_SHORT are raised to it.
     */
    public static final int LENGTH_SHORT = 3000;

    public static final int LENGTH_LONG = LENGTH_SHORT * 2;

    /**
     * Static, so initialise keeps returning the instance built for the first activity until
     * destroy resets it. A later activity needs destroy first to get its own card views.
     */
    private static FlippingCardNotification instance;

    private Resources res;
    private View card1;
    private View card2;

    private Animator rotateIn;
    private Animator rotateOut;
    private Animator rotateUp;
    private Animator rotateDown;

    private AnimatorSet doubleCardAnimation;
    private AnimatorSet singleCardAnimation;

    private FlippingCardNotification(MainActivity activity) {

        res = activity.getResources();

        card1 = activity.findViewById(R.id.flipping_card_1);

        card2 = activity.findViewById(R.id.flipping_card_2);

        rotateIn = AnimatorInflater.loadAnimator(activity, R.animator.flipping_card_in);
        rotateOut = AnimatorInflater.loadAnimator(activity, R.animator.flipping_card_out);
        rotateUp = AnimatorInflater.loadAnimator(activity, R.animator.flipping_card_in_up);
        rotateDown = AnimatorInflater.loadAnimator(activity, R.animator.flipping_card_out_down);

        // Only rotateIn and rotateOut report here; rotateUp and rotateDown are seen through the
        // AnimatorSet that plays them.
        rotateIn.addListener(this);
        rotateOut.addListener(this);
    }

    /**
     * Later calls ignore their activity argument and return the cached instance.
     */
    public static FlippingCardNotification initialise(MainActivity activity) {
        if (instance == null) {
            instance = new FlippingCardNotification(activity);
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private void showSimpleMessage(int message, int length) {
        card1.setBackgroundResource(R.drawable.bg_flipping_card_success);
        showToast(message, length);
    }

    private void showSimpleMessageFailure(int message, int length) {
        card1.setBackgroundResource(R.drawable.bg_flipping_card_failure);
        showToast(message, length);
    }

    private void showToast(int message, int length) {
        // Applies the same floor as execute, so a card always stays for at least 3000 ms.
        length = (length < LENGTH_SHORT) ? LENGTH_SHORT : length;

        card1.findViewById(R.id.spinner).setVisibility(View.GONE);
        TextView textView = (TextView) card1.findViewById(R.id.text);
        textView.setText(message);

        rotateIn.setTarget(card1);
        rotateOut.setTarget(card1);

        // A new set is built each time because rotateIn and rotateOut are shared animators that
        // are retargeted between sets.
        singleCardAnimation = new AnimatorSet();
        singleCardAnimation.addListener(this);
        singleCardAnimation.play(rotateIn);
        // rotateOut starts length ms after the set starts. With 3000 the card flips in, stays
        // visible, and flips out about 3 s later.
        singleCardAnimation.play(rotateOut).after(length);
        singleCardAnimation.start();
    }

    /**
     * Flips card1 in with the spinner visible and schedules no exit. The card stays until a
     * success or failure sequence or a dismiss, because the end of rotateIn does not hide card1.
     */
    private void startSequence(int message) {
        card1.setBackgroundResource(R.drawable.bg_flipping_card_success);
        card1.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
        TextView textView = (TextView) card1.findViewById(R.id.text);
        textView.setText(message);

        rotateIn.setTarget(card1);
        rotateIn.start();
    }

    /**
     * strings are format arguments for the message resource.
     */
    private void successSequence(int message, int length, String... strings) {
        card2.setBackgroundResource(R.drawable.bg_flipping_card_success_green);
        finishSequence(message, length, strings);
    }

    private void failureSequence(int message, int length) {
        card2.setBackgroundResource(R.drawable.bg_flipping_card_failure);
        finishSequence(message, length);
    }

    private void finishSequence(int message, int length, String... strings) {
        card2.findViewById(R.id.spinner).setVisibility(View.GONE);
        TextView textView = (TextView) card2.findViewById(R.id.text);

        // Without arguments the resource text is set as is. With arguments, for example one value
        // filling %1$s, the string is formatted first.
        if (strings == null || strings.length == 0) {
            textView.setText(message);
        } else {
            // The cast passes the array as the whole varargs list rather than as a single
            // argument.
            textView.setText(res.getString(message, (Object[]) strings));
        }

        // card1 rotates down and away while card2 rotates up in, both together; card2 later
        // rotates out.
        rotateDown.setTarget(card1);
        rotateUp.setTarget(card2);
        rotateOut.setTarget(card2);

        doubleCardAnimation = new AnimatorSet();
        doubleCardAnimation.addListener(this);
        doubleCardAnimation.playTogether(rotateDown, rotateUp);
        // rotateOut begins length ms after the pair starts.
        doubleCardAnimation.play(rotateOut).after(length);
        doubleCardAnimation.start();
    }

    private void dismiss() {
        card1.setVisibility(View.GONE);
        card2.setVisibility(View.GONE);
    }

    /**
     * Reads three extras. "message" is a string resource id (default 0), "type" falls to a simple
     * message when absent, and "length" defaults to LENGTH_SHORT. A null activity or intent does
     * nothing.
     */
    public static void execute(MainActivity activity, Intent intent) {
        if (activity != null && intent != null) {
            int message = intent.getIntExtra("message", 0);
            int type = intent.getIntExtra("type", 0);
            int length = intent.getIntExtra("length", LENGTH_SHORT);
            length = length < LENGTH_SHORT ? LENGTH_SHORT : length;

            String[] strings = null;
            if (intent.hasExtra("message_arguments")) {
                strings = intent.getStringArrayExtra("message_arguments");
            }

            FlippingCardNotification notification = FlippingCardNotification.initialise(activity);

            // A layout missing either card id leaves that field null, and then only an error is
            // logged.
            if (notification != null && notification.hasFlippingCards()) {

                switch (type) {
                    case FlippingCardNotification.TYPE_SIMPLE_MESSAGE_FAILURE:
                        notification.showSimpleMessageFailure(message, length);
                        break;
                    case FlippingCardNotification.TYPE_SEQUENCE_START:
                        notification.startSequence(message);
                        break;
                    case FlippingCardNotification.TYPE_SEQUENCE_SUCCESS:
                        notification.successSequence(message, length, strings);
                        break;
                    case FlippingCardNotification.TYPE_SEQUENCE_FAILURE:
                        notification.failureSequence(message, length);
                        break;
                    case FlippingCardNotification.TYPE_DISMISS:
                        notification.dismiss();
                        break;
                    // An absent type (0) and unknown values land here as well.
                    case FlippingCardNotification.TYPE_SIMPLE_MESSAGE:
                    default:
                        notification.showSimpleMessage(message, length);
                        break;
                }
            } else {
                Lg.e("Cannot execute flipping card notification");
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each start except rotateOut's shows card1 and hides card2. card2 appears only for the
        // double-card sequence.
        if (animation == rotateOut) {
            return;
        }
        card1.setVisibility(View.VISIBLE);
        card2.setVisibility(View.GONE);

        if (animation == doubleCardAnimation) {
            card2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Every end except rotateIn's hides card1, which keeps the sequence-start card showing.
        // rotateOut's end hides card1 even when rotateOut targeted card2, and the end of the
        // double set hides card2 too.
        if (animation != rotateIn) {
            card1.setVisibility(View.GONE);
        }

        if (animation == doubleCardAnimation) {
            card2.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled animation leaves card visibility as it was.
     */
    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }

    /**
     * Both card views must exist in the activity layout before any notification can run.
     */
    private boolean hasFlippingCards() {
        return card1 != null && card2 != null;
    }
}
