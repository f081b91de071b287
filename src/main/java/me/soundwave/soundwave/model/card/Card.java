/*
 * Common base for cards that are both parcelable and identifiable.
 */
package me.soundwave.soundwave.model.card;

import android.os.Parcelable;

import me.soundwave.soundwave.model.Identifiable;

public abstract class Card implements Parcelable, Identifiable {
}
