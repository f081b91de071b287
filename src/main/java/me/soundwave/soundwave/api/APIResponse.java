/*
 * Wraps an HttpClient response by reading its status and UTF-8 body at construction and, on
 * success, turning the body into typed cards through JSONMapper. For Action cards it also builds a
 * map of user summaries keyed by id and uses it to prepare each comment. Parse failures are logged
 * rather than thrown, so callers get a partial or empty list instead of an exception.
 */
package me.soundwave.soundwave.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class APIResponse {

  private Context context;
  private int status;
  private String content;
  private List<Card> cardList;
  private Map<String, User> userSummaries;

  /**
   * The body is consumed here, so the entity cannot be read again; cardList stays null when
   * cardType is null or the status is not a success.
   */
  public APIResponse(Context context, HttpResponse response, Class<? extends Card> cardType) throws IOException {
    this.context = context;
    status = response.getStatusLine().getStatusCode();
    final HttpEntity entity = response.getEntity();
    content = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
    if (cardType != null && isSuccess()) {
      populateCardList(cardType);
    }
    MessageDispatcher.logDebugMessage("Response Status: " + response.getStatusLine());
    MessageDispatcher.logDebugMessage("Response: " + content);
  }

  /**
   * An error while extracting the array leaves the list empty, while an error on one card inside
   * addCard drops only that card. User summaries are still attempted for Action even after such a
   * failure.
   */
  private void populateCardList(Class<? extends Card> cardType) {
    cardList = new ArrayList<Card>();

    try {
      final JsonArray cardArray = JSONMapper.getCardArray(content, cardType);
      for (int i = 0; i < cardArray.size(); i++) {
        addCard(cardArray.get(i).getAsJsonObject(), cardType);
      }
    }
    catch (Exception e) {
      MessageDispatcher.logException("Error populating card list APIResponse", e);
    }

    if (cardType.equals(Action.class)) {
      populateUserSummaries();
    }
  }

  private void populateUserSummaries() {
    try {
      final JsonArray summaryArray = JSONMapper.getUserSummaries(content);
      userSummaries = new HashMap<String, User>();
      for (int i = 0; i < summaryArray.size(); i++) {
        final JsonObject summaryObject = summaryArray.get(i).getAsJsonObject();
        final User user = JSONMapper.jsonToCard(summaryObject, User.class);
        userSummaries.put(user.getId(), user);
      }
      // Every element is an Action, because this path runs only when cardType is Action.
      for (Card card : cardList) {
        Action action = (Action) card;
        if (action.getActionType() == ActionType.COMMENT && action.getComment() != null) {
          action.getComment().generateEditable(userSummaries);
        }
      }
    }
    catch (Exception e) {
      MessageDispatcher.logException("Could not create user summaries", e);
    }
  }

  private void addCard(JsonObject cardJson, Class<? extends Card> cardType) {
    try {
      final Card card = JSONMapper.jsonToCard(cardJson, cardType);
      cardList.add(card);
    }
    catch (Exception e) {
      MessageDispatcher.logException("Error adding individual card in APIResponse", e);
    }
  }

  /**
   * Only these four codes count as success; 203 or 206, for instance, are treated as failures and
   * skip card parsing.
   */
  public boolean isSuccess() {
    return status == 200 || status == 201 || status == 202 || status == 204;
  }

  public Context getContext() {
    return context;
  }

  public int getStatus() {
    return status;
  }

  public String getContent() {
    return content;
  }

  public List<Card> getCardList() {
    return cardList;
  }

  public Map<String, User> getUserSummaries() {
    return userSummaries;
  }
}
