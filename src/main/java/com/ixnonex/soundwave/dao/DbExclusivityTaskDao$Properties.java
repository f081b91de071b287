package com.ixnonex.soundwave.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DbExclusivityTask.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DbExclusivityTaskDao$Properties {
    /**
     * The first argument must equal the column's position in createTable. The false means the
     * column is not a primary key.
     */
    public final static Property Completed = new Property(0, Boolean.class, "completed", false, "COMPLETED");
    public final static Property MainText = new Property(1, String.class, "mainText", false, "MAIN_TEXT");
    public final static Property SubText = new Property(2, String.class, "subText", false, "SUB_TEXT");
    /**
     * This is the column used by the group-to-tasks query.
     */
    public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
}
