/*
 * Room access to the account table: insert-or-replace, update, delete by private key, lookups by
 * public or private key, and a list ordered by most recent login.
 */
package top.elnera.consumerstar.dao.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import top.elnera.consumerstar.entity.room.AccountEntity;

@Dao
public interface AccountDao {

    /**
     * An insert that clashes with an existing row's key replaces that row; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAccount(AccountEntity accountEntity);

    @Update
    void updateAccount(AccountEntity accountEntity);

    @Query("delete from account where private_key=:privateKey")
    void deleteByPrivateKey(String privateKey);

    /**
     * In SQLite, bare columns next to max() come from the row that holds the highest loginTime, so
     * this returns the account logged in most recently.
     */
    @Query("select max(loginTime) as loginTime,uid,private_key,public_key,name,mobile,ip,nebulaId,mode,clauseAgree,clauseTime from account")
    AccountEntity queryMax();

    @Query("select * from account where public_key=:myId")
    AccountEntity queryOne(String myId);

    @Query("select * from account order by loginTime desc")
    List<AccountEntity> queryList();

    @Query("select * from account where private_key=:privateKey")
    AccountEntity queryByPrivateKey(String privateKey);
}
