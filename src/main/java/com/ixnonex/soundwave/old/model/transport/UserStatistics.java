/*
 * Pairs the statistics of the logged-in user with those of the user being viewed. Either side may
 * be null, since nothing here sets a default.
 */
package com.ixnonex.soundwave.old.model.transport;

public class UserStatistics {
    private UserStatistic loggedInUser;
    private UserStatistic subjectUser;

    public UserStatistic getLoggedInUser() {
        return loggedInUser;
    }

    public UserStatistic getSubjectUser() {
        return subjectUser;
    }

    public void setLoggedInUser(UserStatistic loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public void setSubjectUser(UserStatistic subjectUser) {
        this.subjectUser = subjectUser;
    }
}
