package intercom.intercomsdk.utilities;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens tapped links in message text through LinkUtil, with the context given last.
 */
public class ServiceLinkMovementMethod extends LinkMovementMethod {
    private static ServiceLinkMovementMethod instance;
    private Context context;

    public static ServiceLinkMovementMethod getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLinkMovementMethod();
        }
        instance.context = context;
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                LinkUtil.openUrl(links[0].getURL(), context);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
