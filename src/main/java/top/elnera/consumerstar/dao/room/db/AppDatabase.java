/*
 * Builds and hands out the one Room database for the app, over seven entity tables at schema
 * version 5. getDb creates the instance lazily from the context held by StarContext and caches it
 * in a static field, so later calls return the same object. A fresh install gets the version 5
 * schema straight from the entities and seeds profession rows in the onCreate callback. An
 * existing install instead steps through the four migrations in order, and the last one creates
 * and seeds the profession table, so each path seeds that data once.
 */
package top.elnera.consumerstar.dao.room.db;

import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.AccountDao;
import top.elnera.consumerstar.dao.room.ChatDao;
import top.elnera.consumerstar.dao.room.ChatFriendDao;
import top.elnera.consumerstar.dao.room.ContentDao;
import top.elnera.consumerstar.dao.room.FileDao;
import top.elnera.consumerstar.dao.room.ProfessionDao;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.entity.room.ContentEntity;
import top.elnera.consumerstar.entity.room.FileEntity;
import top.elnera.consumerstar.entity.room.FileRelationEntity;
import top.elnera.consumerstar.entity.room.ProfessionEntity;

@Database(entities = {AccountEntity.class, FileEntity.class, ChatFriendEntity.class, ContentEntity.class, ChatEntity.class,
        FileRelationEntity.class, ProfessionEntity.class}, version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract AccountDao accountDao();

    public abstract FileDao fileDao();

    public abstract ChatFriendDao chatFriendDao();

    public abstract ContentDao contentDao();

    public abstract ChatDao chatDao();

    public abstract ProfessionDao professionDao();

    // Cached singleton. It is written only inside the synchronized getDb, so two threads cannot
    // build two instances.
    private static AppDatabase db;
    private static final String TAG = AppDatabase.class.getSimpleName();


    // Room needs a migration for every step between the stored version and 5; for example, a
    // device on version 2 runs 2→3, 3→4 and 4→5 in that order. StarContext must already hold a
    // context before the first call.
    public static synchronized AppDatabase getDb() {
        if (db != null) {
            return db;
        }
        db = Room.databaseBuilder(StarContext.getInstance().getContext(), AppDatabase.class, "roomdb")
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        Log.d(TAG, "初始化-->插入职业数据");
                        // onCreate fires only when the database file is first created, not on
                        // upgrade, so upgraded installs rely on MIGRATION_4_5 to insert the same
                        // rows.
                        SqlProfession.initData(db);
                    }
                })
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .build();
        Log.d(TAG, "数据库已初始化");
        return db;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.d(TAG, "MIGRATION_1_2");
            //对已存在的数据表增加字段
            database.execSQL("ALTER TABLE account ADD COLUMN nebulaId TEXT");
            // SQLite needs a default to add a NOT NULL column, so existing account rows receive
            // mode 1.
            database.execSQL("ALTER TABLE account ADD COLUMN mode INTEGER NOT NULL DEFAULT 1");
            Log.d(TAG, "已增加背景模式字段(默认深色模式)");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.d(TAG, "MIGRATION_2_3");
            // Existing file rows start with both counters at 0.
            database.execSQL("ALTER TABLE fileEntity ADD COLUMN blockCount INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE fileEntity ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0");
            Log.d(TAG, "已增加字段：downloadCount");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.d(TAG, "MIGRATION_3_4");
            database.execSQL("ALTER TABLE account ADD COLUMN clauseAgree INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE account ADD COLUMN clauseTime INTEGER");
            Log.d(TAG, "已增加clauseAgree字段");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.d(TAG, "MIGRATION_4_5");
            // This DDL must match what Room derives from ProfessionEntity, because Room checks the
            // schema after migrating and fails on any mismatch.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'profession' (`id` INTEGER, `level` INTEGER NOT NULL, `name` TEXT NOT NULL, `parent` INTEGER NOT NULL, " +
                    "`deleted` INTEGER NOT NULL, `remark` TEXT, `weight` INTEGER,  PRIMARY KEY(`id`))");
            Log.d(TAG, "已创建表-->profession");
            SqlProfession.initData(database);
            Log.d(TAG, "升级4-5完成-->插入职业数据");
        }
    };
}
