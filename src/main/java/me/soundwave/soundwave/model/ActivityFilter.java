/*
 * Holds five include flags, for plays, rates, humdings, buckets and comments. Each can be read as
 * a boolean or as a "true"/"false" string.
 */
package me.soundwave.soundwave.model;

public class ActivityFilter {

    // Which activities we filter by. Set to true to include the activity.
    private boolean plays;
    private boolean rates;
    private boolean humdings;
    private boolean buckets;
    private boolean comments;

    /**
     * By default every activity kind is included.
     */
    public ActivityFilter() {
        this.plays = true;
        this.rates = true;
        this.humdings = true;
        this.buckets = true;
        this.comments = true;
    }

    /**
     * Arguments follow field order, so a caller must pass plays, rates, humdings, buckets,
     * comments in that sequence.
     */
    public ActivityFilter(boolean plays, boolean rates, boolean humdings, boolean buckets, boolean comments) {
        this.plays = plays;
        this.rates = rates;
        this.humdings = humdings;
        this.buckets = buckets;
        this.comments = comments;
    }

    /**
     * Switches plays on and the other four off, so it overrides any earlier flags rather than
     * adding to them.
     */
    public void setPlaysOnly() {
        plays = true;
        rates = false;
        humdings = false;
        buckets = false;
        comments = false;
    }

    /**
     * Switches rates on and every other flag off, whatever was set before.
     */
    public void setRatesOnly() {
        plays = false;
        rates = true;
        humdings = false;
        buckets = false;
        comments = false;
    }

    public boolean getPlays() {
        return plays;
    }

    public boolean getRates() {
        return rates;
    }

    public boolean getHumdings() {
        return humdings;
    }

    public boolean getBuckets() {
        return buckets;
    }

    public boolean getComments() {
        return comments;
    }

    /**
     * Boolean.toString yields exactly "true" or "false"; for example, plays false gives "false".
     */
    public String getPlaysAsString() {
        return Boolean.toString(plays);
    }

    public String getRatesAsString() {
        return Boolean.toString(rates);
    }

    public String getHumdingsAsString() {
        return Boolean.toString(humdings);
    }

    public String getBucketsAsString() {
        return Boolean.toString(buckets);
    }

    public String getCommentsAsString() {
        return Boolean.toString(comments);
    }

}
