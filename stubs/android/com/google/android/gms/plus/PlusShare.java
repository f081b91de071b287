/*
 * Stand-in for Play services Plus (com.google.android.gms.plus), which no registry serves.
 * PlusShare: getDeepLinkId reads the deep link id of a shared post from the intent that opens the
 * app (the deep_link_id query parameter of its data URI); Builder makes the ACTION_SEND intent of
 * an interactive post, addressed to the Google+ app.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class PlusShare {

    private static final String PLUS_PACKAGE = "com.google.android.apps.plus";

    private PlusShare() {
    }

    /**
     * @return the deep link id, or null when the intent carries none
     */
    public static String getDeepLinkId(Intent intent) {
        Uri data = intent.getData();
        if (data == null || !data.isHierarchical()) {
            return null;
        }
        return data.getQueryParameter("deep_link_id");
    }

    public static final class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            intent.setPackage(PLUS_PACKAGE);
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            intent.putExtra(PLUS_PACKAGE + ".CONTENT_URL", contentUrl);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            intent.putExtra(PLUS_PACKAGE + ".CONTENT_DEEP_LINK_ID", deepLinkId);
            intent.putExtra(PLUS_PACKAGE + ".CONTENT_DEEP_LINK_METADATA_TITLE", title);
            intent.putExtra(PLUS_PACKAGE + ".CONTENT_DEEP_LINK_METADATA_DESCRIPTION", description);
            intent.putExtra(PLUS_PACKAGE + ".CONTENT_DEEP_LINK_METADATA_THUMBNAIL_URL", thumbnailUri);
            return this;
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            Bundle callToAction = new Bundle();
            callToAction.putString("label", label);
            callToAction.putParcelable("url", uri);
            callToAction.putString("deepLinkId", deepLinkId);
            intent.putExtra(PLUS_PACKAGE + ".CALL_TO_ACTION", callToAction);
            return this;
        }

        public Intent getIntent() {
            return new Intent(intent);
        }
    }
}
