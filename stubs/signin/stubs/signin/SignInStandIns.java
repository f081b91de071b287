package stubs.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stand-ins for the Facebook and Google sign-in services, which are device and network services that this machine
 * doesn't have. Each answers the sign-in request that the program started with a token made here, as the service
 * answers it on a device; the stub server takes these tokens as the users they name.
 */
public final class SignInStandIns {

    private SignInStandIns() {
    }

    /** Google's sign-in service: an authorization code for the picked account. */
    @Implements(GoogleAuthUtil.class)
    public static class GoogleSignIn {
        @Implementation
        public static String getToken(Context context, String accountName, String scope) {
            return "google-code-" + accountName;
        }

        @Implementation
        public static void invalidateToken(Context context, String token) {
        }
    }

    /** The account that an authorization code made by GoogleSignIn is for: its name, an email address. */
    public static String googleAccount(String code) {
        return code.substring("google-code-".length());
    }

    /**
     * The name and email of the Facebook user named by a token (Facebook's answer to the app's server, with the email
     * permission granted): the token's last part, "fb-token-ann" is Ann, ann@facebook.example.
     */
    public static String[] facebookProfile(String token) {
        String name = token.substring(token.lastIndexOf('-') + 1);
        return new String[] {name.substring(0, 1).toUpperCase() + name.substring(1), name + "@facebook.example"};
    }

    /**
     * The Facebook app's answer to the Facebook SDK's pending login request: an access token for the Facebook user
     * named by the token, with the given permissions granted.
     */
    public static Intent facebookLogin(String token, String... permissions) throws Exception {
        AccessToken accessToken = new AccessToken(token, "app", "fb-user-" + token, Arrays.asList(permissions),
                null, null, null, null);
        Method create = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        create.setAccessible(true);
        Method pending = LoginManager.class.getDeclaredMethod("getPendingLoginRequest");
        pending.setAccessible(true);
        return new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) create.invoke(null, pending.invoke(LoginManager.getInstance()), accessToken));
    }
}
