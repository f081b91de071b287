package com.ixnonex.soundwave.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.inject.Inject;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.ui.PageChanger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class DeepLinkHandler {

    /**
     * Maps a link authority to a URI whose single path segment is a tab index; invite and
     * communities share the same index.
     */
    private static Map<String, String> staticUrls = new HashMap<String, String> ();

    static {
        staticUrls.put("profile", "soundwave:///1");
        staticUrls.put("activity", "soundwave:///0");
        staticUrls.put("invite", "soundwave:///3");
        staticUrls.put("communities", "soundwave:///3");
        staticUrls.put("direct", "soundwave:///2");
    }

    /**
     * Matched against the whole URI string: the id must be one or more word characters with
     * nothing after it, so a trailing slash or a query leaves the URI untranslated.
     */
    private static String GROUP_URL = "soundwave://invite/\\w+";
    private static String SONG_URL = "soundwave://song/\\w+";
    private static String USER_URL = "soundwave://user/\\w+";

    @Inject private Broadcaster broadcaster;
    @Inject private FragmentUtil fragmentUtil;
    @Inject private PageChanger pageChanger;

    public void navigate(Intent intent) {
        if (intent != null && intent.getData() != null) {
            navigateToUri(intent.getData());
        } else {
            navigateWithoutDeepLink();
        }
    }

    private void navigateWithoutDeepLink() {
        if (fragmentUtil.isBackStackEmpty()) {
            pageChanger.goToRootPage();
        }
    }

    private void navigateToUri(Uri uri) {
        if (!fragmentUtil.isShowingRootPage()) {
            // The inclusive pop removes the root entry and everything above it, and the root page
            // is then attached again, so deep-linked pages stack on a fresh root.
            fragmentUtil.clearBackStackImmediate();
            pageChanger.goToRootPage();
        }
        Uri targetUri = translateUriIfNeeded(uri);
        List<String> pageNames = targetUri.getPathSegments();
        if (pageNames == null || pageNames.isEmpty()) {
            // A URI with no path segments, such as an unrecognised authority, stops here after the
            // reset to the root page.
            return;
        }
        String lastSegment = targetUri.getLastPathSegment();
        Set<String> queryParameterNames = targetUri.getQueryParameterNames();
        boolean uriHasQueryParameters = queryParameterNames.size() > 0;
        for (int i = 0; i < pageNames.size(); i++) {
            String pageName = pageNames.get(i);
            // The match is by value, so an earlier segment with the same name as the last one also
            // receives the arguments.
            if (uriHasQueryParameters && StringUtils.areEquals(pageName, lastSegment)) {
                navigateToPage(pageName, targetUri);
            } else {
                navigateToPage(pageName);
            }
        }
    }

    private Uri translateUriIfNeeded(Uri uri) {
        // A static URL has no path; soundwave://invite/<id> is a group link. A community message
        // notification names its group, whose chat then opens over the groups tab.
        if (staticUrls.containsKey(uri.getAuthority()) && uri.getPathSegments().isEmpty()) {
            String groupId = "communities".equals(uri.getAuthority()) ? uri.getQueryParameter("groupId") : null;
            uri = Uri.parse(staticUrls.get(uri.getAuthority())
                    + (groupId == null ? "" : "/LoadingPage?resource=groups&id=" + groupId));
        } else if (Pattern.matches(GROUP_URL, uri.toString())) {
            uri = Uri.parse("soundwave:///LoadingPage?resource=groups&id=" + uri.getLastPathSegment());
        } else if (Pattern.matches(SONG_URL, uri.toString())) {
            uri = Uri.parse("soundwave:///LoadingPage?resource=songs&id=" + uri.getLastPathSegment());
        } else if (Pattern.matches(USER_URL, uri.toString())) {
            uri = Uri.parse("soundwave:///LoadingPage?resource=users&id=" + uri.getLastPathSegment());
        }
        return uri;
    }

    private void navigateToPage(String pageName) {
        if (StringUtils.isDigitsOnly(pageName)) {
            broadcaster.changeTab(Integer.valueOf(pageName));
        } else {
            pageChanger.goToPage(pageName);
        }
    }

    private void navigateToPage(String pageName, Uri uri) {
        Bundle args = new Bundle();
        for (String parameterName : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value for a name, so a repeated parameter
            // contributes only one value.
            args.putString(parameterName, uri.getQueryParameter(parameterName));
        }
        pageChanger.goToPage(pageName, args);
    }
}
