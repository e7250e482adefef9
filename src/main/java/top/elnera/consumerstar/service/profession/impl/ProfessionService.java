/*
 * Answers profession lookups from the local database by calling the ProfessionDao and returning
 * its lists as they are, with no filtering or copying.
 */
package top.elnera.consumerstar.service.profession.impl;

import android.util.Log;

import com.google.inject.Singleton;

import java.util.List;

import top.elnera.consumerstar.dao.room.ProfessionDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.ProfessionEntity;
import top.elnera.consumerstar.service.profession.IProfessionService;

@Singleton
public class ProfessionService implements IProfessionService{

    private ProfessionDao professionDao;

    public ProfessionService(){
        // The DAO is fetched once here and reused for the whole life of the singleton.
        professionDao = AppDatabase.getDb().professionDao();
    }

    @Override
    public List<ProfessionEntity> findFirstProfession() {
        // The first-level query runs twice, once for the log line and once for the returned list,
        // so every call reaches the DAO two times.
        Log.d("一级列表",String.valueOf(professionDao.queryList1()));
        return professionDao.queryList1();
    }

    @Override
    public List<ProfessionEntity> findSecondProfession(Integer parent_code) {
        return professionDao.queryList2(parent_code);
    }

    @Override
    public List<ProfessionEntity> findByName(String name) {
        return professionDao.queryByName(name);
    }
}
