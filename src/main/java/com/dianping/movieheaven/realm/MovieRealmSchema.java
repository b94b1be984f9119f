package com.dianping.movieheaven.realm;

/**
 * Schema version numbers. A schema change needs the next value here and a matching step in
 * MovieMigration.
 */
public class MovieRealmSchema {
    /**
     * v4.0.3 版本，数据库版本设为1.
     */
    public static final int VERSION_403 = 1;
    /**
     * v4.0.4 版本，数据库版本设为2.
     */
    public static final int VERSION_404 = 2;
    /**
     * v4.0.11 版本，数据库版本设为3.
     */
    public static final int VERSION_411 = 3;

    /**
     * v4.1.2 版本，数据库版本设为4.
     */
    public static final int VERSION_412 = 4;
}
