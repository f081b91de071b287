/*
 * Abstract base adding no members; each card type implements Parcelable and Identifiable.
 */
package com.ixnonex.soundwave.old.model.card;

import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.Identifiable;

abstract public class Card implements Parcelable, Identifiable {

}
