package me.soundwave.soundwave.api;

import android.content.Context;

import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.card.Card;

/**
 * This class is used to centralize control of the API client
 */
public class APIClientFactory {

	/**
	 * Get an instance of your API client with no handler and no card class
	 *
	 * @return client
	 */
	public static IAPIClient getInstance(Context context) {
		// Handler and card class are reset to null on every call, so settings from an earlier
		// caller do not carry over.
		IAPIClient client = APIClient.getInstance(context);
		client.setHandler(null);
		client.setCardClass(null);
		return client;
	}

	/**
	 * Get an instance of your API client
	 *
	 * @return client
	 */
	public static IAPIClient getInstance(Context context, IAPIHandler handler) {
		IAPIClient client = getInstance(context);
		client.setHandler(handler);
		client.setCardClass(null);
		return client;
	}

	/**
	 * Get an instance of your API client
	 *
	 * @return client
	 */
	public static IAPIClient getInstance(Context context, IAPIHandler handler, Class<? extends Card> cardClass) {
		// The one-argument overload runs first, so its nulls are overwritten here.
		IAPIClient client = getInstance(context);
		client.setHandler(handler);
		client.setCardClass(cardClass);
		return client;
	}
}
