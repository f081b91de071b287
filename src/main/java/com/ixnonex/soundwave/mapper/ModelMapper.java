/*
 * Gives static factory methods for every mapper in this package, and the mappers use these to
 * reach one another. Each call builds a new instance. None of the mappers shown keeps instance
 * fields, so nothing is carried over between calls.
 */
package com.ixnonex.soundwave.mapper;

public class ModelMapper {

    /**
     * Returns the mapper for users, which GroupInfoMapper, FriendshipMapper, MessageMapper and
     * RecommendationListMapper all call.
     */
    public static UserMapper anUser() {
        return new UserMapper();
    }

    public static SongMapper aSong() {
        return new SongMapper();
    }

    public static GroupMapper aGroup() {
        return new GroupMapper();
    }

    public static GroupInfoMapper aGroupInfo() {
        return new GroupInfoMapper();
    }

    public static MessageMapper aMessage() {
        return new MessageMapper();
    }

    public static ExclusivityTaskMapper anExclusivityTask() {
        return new ExclusivityTaskMapper();
    }

    public static FriendshipMapper aFriendship() {
        return new FriendshipMapper();
    }

    public static RecommendationListMapper aRecommendationList() {
        return new RecommendationListMapper();
    }

    /**
     * The factories from here down return the database-direction mappers, which turn core models
     * into rows.
     */
    public static DbUserMapper aDbUser() {
        return new DbUserMapper();
    }

    public static DbSongMapper aDbSong() {
        return new DbSongMapper();
    }

    public static DbGroupMapper aDbGroup() {
        return new DbGroupMapper();
    }

    public static DbMessageMapper aDbMessage() {
        return new DbMessageMapper();
    }

    public static DbExclusivityTaskMapper aDbExclusivityTask() {
        return new DbExclusivityTaskMapper();
    }

    public static DbFriendshipMapper aDbFriendship() {
        return new DbFriendshipMapper();
    }

}
