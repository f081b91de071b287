package me.soundwave.soundwave.model.transport;

/**
 * Transport object holding the {@link UserStatistic}s of the logged-in user and the subject user
 */
public class UserStatistics {

    /**
     * One statistic for each side. Either one is null until it is set.
     */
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
