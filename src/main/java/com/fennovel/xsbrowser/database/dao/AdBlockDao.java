/*
 * Room queries on the ad_block_rule table: a plain insert, a read of every rule, and a delete of
 * all rules whose url matches exactly.
 */
package com.fennovel.xsbrowser.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.mobile.app.data.entity.AdBlockRule;

import java.util.List;

@Dao
public interface AdBlockDao {
    @Insert
    void insert(AdBlockRule rule);

    @Query("SELECT * FROM ad_block_rule")
    List<AdBlockRule> getAll();

    @Query("DELETE FROM ad_block_rule WHERE url = :url")
    void deleteByUrl(String url);
}
