/*
 * Reads the two-level profession table and skips rows with deleted set: all categories, the titles
 * of one category, and a name search over titles, each ordered by id.
 */
package top.elnera.consumerstar.dao.room;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import top.elnera.consumerstar.entity.room.ProfessionEntity;

@Dao
public interface ProfessionDao {

    @Query("select * from profession where level=1 and deleted=0 order by id")
    List<ProfessionEntity> queryList1();

    /**
     * parentId is a level 1 row's id; a null parentId matches nothing, because "= null" is never
     * true in SQL.
     */
    @Query("select * from profession where level=2 and deleted=0 and parent=:parentId order by id")
    List<ProfessionEntity> queryList2(Integer parentId);

    /**
     * Job titles (level 2) whose name contains the text.
     */
    @Query("select * from profession where level=2 and deleted=0 and name like '%' || :name || '%' order by id")
    List<ProfessionEntity> queryByName(String name);
}
