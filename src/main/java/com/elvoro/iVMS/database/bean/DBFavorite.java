package com.elvoro.iVMS.database.bean;

/**
 * Database row of a favourite group.
 */
public class DBFavorite {

    public long id;

    public String name;
}
