/*
 * Seeds the profession table with a two-level category tree by running a fixed sequence of SQL
 * insert statements on the database handle passed to its one static method. It first writes 31
 * top-level rows with explicit ids 1 to 31, level 1 and parent 0, then writes level-2 rows that
 * leave id out and point back to a top-level row through parent. Each level-2 row's remark repeats
 * its parent's name. Nothing is kept between calls and nothing checks for existing rows, so the
 * code expects a table with these columns that holds no rows yet. Two debug log lines mark
 * progress in logcat.
 */
package top.elnera.consumerstar.dao.room.db;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The class keeps no instance state and declares no constructor, so Java supplies a public default
 * one. Nothing here needs an instance, though: the seeding routine is static and the log tag is a
 * static constant.
 */
public class SqlProfession {
    /**
     * Resolves to the simple class name at class initialization. Both Log.d calls use it, so
     * filtering logcat by this tag shows the seeding progress messages and nothing else from this
     * code.
     */
    private static final String TAG = SqlProfession.class.getSimpleName();

    /**
     * Writes every seed row in source order with one execSQL call per statement. A failing
     * statement throws out of execSQL and ends the method. Rows written before it stay in place
     * unless the caller wrapped the call in a transaction, because none is opened here. The db
     * argument is used without a null check, so a null handle fails at the very first insert.
     * These are plain inserts rather than insert-or-ignore, so a second run repeats ids 1 to 31.
     * Any unique key on id would then make the first statement throw before anything new is
     * written.
     */
    public static void initData(SupportSQLiteDatabase db) {
        //一级职业
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(1, 1, '计算机/网络/通信', 0, 0, '一级')");
        // Ids in this block are written explicitly instead of being generated, because every
        // level-2 statement below hard-codes a parent value from 1 to 31 that must land on these
        // exact rows. For example, parent 5 in the catering group resolves to the row given id 5
        // here. Level 1 with parent 0 marks a root, and 0 matches none of the ids this method
        // writes. The remark on roots is the fixed level-1 marker text, not a parent name.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(2, 1, '汽车制造/服务', 0, 0, '一级')");
        // Values are spliced into the SQL text as single-quoted literals rather than bound
        // arguments. A new name containing a single quote must therefore double it ('') or the
        // statement will not parse. SupportSQLiteDatabase also offers an execSQL overload that
        // takes bind arguments for values.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(3, 1, '广告/设计/咨询', 0, 0, '一级')");
        // The backticks quote the column names as identifiers, which SQLite accepts alongside
        // double quotes. They do not change what is stored, so the same column list works with or
        // without them.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(4, 1, '建筑/房产/装修/物业', 0, 0, '一级')");
        // Because every statement names its columns, each insert does not depend on the table's
        // column order. A column added later is left out of these inserts, so it must allow null
        // or have a default for the statements to keep succeeding.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(5, 1, '餐饮/旅游', 0, 0, '一级')");
        // The numbers here, not the names, are what level-2 rows reference. Renumbering a root
        // therefore also means changing the parent value in every statement of its group.
        // Otherwise those children attach to whichever root now holds the old number, or to no row
        // at all.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(6, 1, '酒店', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(7, 1, '编辑/出版/印刷', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(8, 1, '教育培训', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(9, 1, '金融/银行/证券/投资', 0, 0, '一级')");
        // Latin letters and slashes inside a name are plain text within the quoted literal. SQL
        // does not treat the slash as a separator, so the whole string, slashes included, is
        // stored as one name value.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(10, 1, '影视/娱乐/KTV', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(11, 1, '美容/美发/保健/健身', 0, 0, '一级')");
        // Every statement in this method sets deleted to 0, on roots and level-2 rows alike. No
        // seeded row therefore starts flagged in that column, and marking one flagged later leaves
        // its id and its children's parent links untouched.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(12, 1, '保险', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(13, 1, '贸易/采购/商务', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(14, 1, '仓储/物流', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(15, 1, '法律', 0, 0, '一级')");
        // The order of these explicit-id lines does not affect their ids. Moving a root line
        // within this block changes only when it is written, not which number it gets, so level-2
        // parent values stay valid.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(16, 1, '医疗/制药/生物', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(17, 1, '电子/电气/仪器仪表', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(18, 1, '质控/安防', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(19, 1, '服装/纺织/食品', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(20, 1, '环境科学/环保', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(21, 1, '农/林/牧/渔业', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(22, 1, '销售', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(23, 1, '翻译', 0, 0, '一级')");
        // Root ids are contiguous from 1 to 31 with no gaps. A new root placed after the last one
        // would take the next free number by hand, and its children would need that number as
        // their parent.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(24, 1, '财务/审计/统计', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(25, 1, '普工/技工/生产', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(26, 1, '市场营销/公关媒介', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(27, 1, '客服', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(28, 1, '人事/行政/后勤', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(29, 1, '驾驶员', 0, 0, '一级')");
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(30, 1, '家政保洁/安保', 0, 0, '一级')");
        // If id is an INTEGER PRIMARY KEY in SQLite, a row inserted without an id gets the largest
        // existing id plus one. After this row that would make the first level-2 row, the software
        // engineer entry, id 32, with later rows following in line order. That holds because this
        // block runs before any statement that leaves id out, so no generated id can already
        // occupy one of the numbers 1 to 31.
        db.execSQL("insert into profession(`id`, `level`, `name`, `parent`, `deleted`, `remark`) values(31, 1, '其他行业', 0, 0, '一级')");
        // Logged after the last root insert. If this message appears, every level-1 statement
        // completed, since a failing one would have thrown out of the method before reaching this
        // call.
        Log.d(TAG, "已插入-->一级职业");
        //二级职业（计算机/网络通信）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '软件工程师', 1, 0, '计算机/网络/通信')");
        // Level-2 statements list five columns and leave id out, so its value comes from the
        // table's own default or key generation. The remark text copies the level-1 name written
        // in the insert for id 1 character for character, slashes included. Code that matches
        // remark against a root name relies on that literal, so renaming a root means editing its
        // remark text on every child row too.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '硬件工程师', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '质量工程师', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '测试工程师', 1, 0, '计算机/网络/通信')");
        // Slashes and Latin abbreviations inside a level-2 name are stored as typed. A search that
        // splits names on the slash would see this entry as two alternative titles, but the table
        // holds it as one row.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '数据库管理/DBA', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '网络与信息安全工程师', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '游戏设计/开发', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美工', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '产品经理', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '运营经理', 1, 0, '计算机/网络/通信')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '网络管理员', 1, 0, '计算机/网络/通信')");
        // Written after the first level-2 group, this is the last log call in the method. Groups
        // inserted after it produce no messages of their own, so the rows present in the table are
        // the way to see how far a run got before an exception.
        Log.d(TAG, "已插入-->二级职业（计算机/网络/通信）");
        //二级职业（汽车制造/服务）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车设计工程师', 2, 0, '汽车制造/服务')");
        // Rows in this group carry parent 2 and a remark equal to the name of root 2. Selecting
        // children of that root by parent = 2 and level = 2 returns exactly the rows written in
        // this group, since no other group uses parent 2.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '装配工艺工程师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车机械工程师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车电子工程师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车检验/检测师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车美容师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '二手车评估师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '发动机/总装工程师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安全性能工程师', 2, 0, '汽车制造/服务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '理赔专员/顾问', 2, 0, '汽车制造/服务')");
        // A name may begin with digits and Latin letters, as here. Inside a single-quoted literal
        // it is stored as text, so a leading digit does not turn the value into a number.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '4S店管理', 2, 0, '汽车制造/服务')");
        //二级职业（广告/设计/咨询）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '广告设计师', 3, 0, '广告/设计/咨询')");
        // Rows in this group point at root 3 through parent and repeat that root's name in remark.
        // Adding a profession to this category means copying one of these lines with the same
        // parent and remark values and changing only the name.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '活动策划师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '平面设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美编/美术设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '多媒体/动画设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '店面/陈列/展览设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '会展设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '装修装潢设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '家具/家居用品设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服装设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '工艺/珠宝设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '产品/包装设计师', 3, 0, '广告/设计/咨询')");
        // Mixed Latin and Chinese text in a name is stored unchanged. Sorting or comparing names
        // then follows the database's text collation, which orders by character code unless a
        // collation is declared elsewhere.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, 'CAD/制图设计师', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美术指导', 3, 0, '广告/设计/咨询')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '咨询顾问', 3, 0, '广告/设计/咨询')");
        //二级职业（建筑/房产/装修/物业）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '建筑工程师/总工', 4, 0, '建筑/房产/装修/物业')");
        // Rows here link to root 4. This is one of the larger groups, and its rows are written in
        // line order, so with generated ids the first row of this group receives a smaller id than
        // the last.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '土木/土建工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '造价师/预算师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '幕墙工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安防工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安全管理/安全员', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '道路桥梁工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '给排水/制冷/暖通工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '测绘/测量工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '房地产开发/策划工程师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '园林/景观设计师', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '物业管理员', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '合同管理员', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '资料员', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '工程项目经理', 4, 0, '建筑/房产/装修/物业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '工程监理员', 4, 0, '建筑/房产/装修/物业')");
        // The same name text appears again under the sales root later in the method. The two rows
        // differ by parent and remark, so a lookup by name alone can return both unless the table
        // enforces unique names.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '招商经理/主管', 4, 0, '建筑/房产/装修/物业')");
        //二级职业（餐饮/旅游）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '厨师/厨师长', 5, 0, '餐饮/旅游')");
        // Rows here link to root 5. The parent value and the remark must name the same root;
        // changing one without the other leaves a row whose remark disagrees with the row its
        // parent points at.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '面点师', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '茶艺师', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '迎宾/接待员', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '领班/大堂经理', 5, 0, '餐饮/旅游')");
        // This bare title gets its meaning only from parent 5. Showing it without its parent or
        // remark loses the category context that tells it apart from the many other manager titles
        // under other roots.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '经理', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '旅游顾问', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '导游/计调员', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '签证专员', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服务员', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '传菜员', 5, 0, '餐饮/旅游')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '配菜/打荷', 5, 0, '餐饮/旅游')");
        //二级职业（酒店）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客房服务员', 6, 0, '酒店')");
        // Rows in this group carry parent 6. The group comment above is only a label; the SQL
        // values alone decide where each row lands.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '酒店前台/接待', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '预订员', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '大堂副理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '值班经理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客房部经理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '总机经理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '前台主管', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '前厅部员工', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '礼宾经理', 6, 0, '酒店')");
        // Each row's level and parent values set its place in the tree independently of its
        // position in this file. A line moved into another group keeps its old parent until the
        // number in the statement is edited.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '救生员', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '公共区域经理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '楼层经理', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '酒店店长', 6, 0, '酒店')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '酒店总经理', 6, 0, '酒店')");
        //二级职业（编辑/出版/印刷）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '总编/副总编/主编', 7, 0, '编辑/出版/印刷')");
        // Rows here point at root 7 and carry its name in remark. Both of these values are
        // literals, so they must be edited together whenever this category is renumbered or
        // renamed.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '编辑/撰稿', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '记者/采编', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '校对/录入', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '出版/发行', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '排版设计/制作', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '印刷操作', 7, 0, '编辑/出版/印刷')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '装订/烫金', 7, 0, '编辑/出版/印刷')");
        //二级职业（教育培训）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '教师', 8, 0, '教育培训')");
        // Rows in this group use parent 8. Short single-word titles like these are stored exactly
        // as typed; no trimming or normalisation happens anywhere in this method.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '家教', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '幼教', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '培训师/讲师', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '培训策划', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '培训助理', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '教学/教务管理', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '教育产品开发', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '学术研究/科研', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '招生/课程顾问', 8, 0, '教育培训')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '校长', 8, 0, '教育培训')");
        //二级职业（金融/银行/证券/投资）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '证券/期货/外汇经纪人', 9, 0, '金融/银行/证券/投资')");
        // Rows here point at root 9. A name joining several titles with slashes is still one row,
        // so a search for any one of those titles must match a substring rather than the whole
        // name.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '证券经理/总监', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '证券分析/金融研究', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '信用卡/银行卡业务', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '银行经理', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '银行会计', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '信贷管理/资信评估', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '资产评估', 9, 0, '金融/银行/证券/投资')");
        // Titles in one group may overlap in meaning with their neighbours. Each statement still
        // produces its own row, and nothing here merges or links rows other than through parent.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '担保/拍卖/典当', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '拍卖师', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '外汇/基金/国债经理人', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '投资/理财顾问', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '融资专员', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '融资经理/总监', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '风险管理/控制', 9, 0, '金融/银行/证券/投资')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '股票/期货操盘手', 9, 0, '金融/银行/证券/投资')");
        //二级职业（影视/娱乐/KTV）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '酒吧服务员', 10, 0, '影视/娱乐/KTV')");
        // Rows in this group reference root 10, whose name contains Latin capitals. The remark
        // copies those capitals exactly, so a case-sensitive comparison against the root name
        // still matches.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '礼仪/迎宾', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '主持人', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '调酒师', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '音效师', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '摄影师/摄像师', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '影视/后期制作', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '配音员', 10, 0, '影视/娱乐/KTV')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '放映员', 10, 0, '影视/娱乐/KTV')");
        //二级职业（美容/美发/保健/健身）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '发型师', 11, 0, '美容/美发/保健/健身')");
        // Rows here link to root 11. Each execSQL call is independent: a statement that fails here
        // throws before the remaining rows of this group and every later group are written.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '发型师', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美发助理/学徒', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '洗头工', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美容师', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美容助理/学徒', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '化妆师', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美甲师', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '宠物美容', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美容店长', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美容/瘦身顾问', 11, 0, '美容/美发/保健/健身')");
        // The same remark string is repeated on every row of this group. A typo in one statement
        // would leave that single row's remark out of step with its siblings while its parent link
        // still points at root 11.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '运动/健身教练', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '瑜伽/舞蹈老师', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '足疗保健', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '推拿按摩', 11, 0, '美容/美发/保健/健身')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '彩妆培训师', 11, 0, '美容/美发/保健/健身')");
        //二级职业（保险）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '项目经理/主管',12, 0, '保险')");
        // Starting with this group the statements write the parent literal with no space after the
        // comma. SQL ignores that whitespace, so ',12' and ', 12' store the same integer.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险顾问/规划师',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险核保/理赔',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险内勤<',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险精算师<',12, 0, '保险')");
        // Rows here point at root 12. The parent literal is an unquoted integer, so it is stored
        // with integer affinity and compares equal to the root's id of 12.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险产品开发/策划',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险续期管理',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险培训师',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '储备经理人',12, 0, '保险')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '契约管理',12, 0, '保险')");
        //二级职业（贸易/采购/商务）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '外贸专员/助理',13, 0, '贸易/采购/商务')");
        // Rows in this group use parent 13. With generated ids these rows receive consecutive ids
        // in the order written, so any reader that orders children by id sees them in this line
        // order.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '外贸专员/助理',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '外贸经理/主管',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '采购员<',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '采购助理',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '采购经理/总监',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '报关员',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '业务跟单',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '商务专员/经理',13, 0, '贸易/采购/商务')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '买手',13, 0, '贸易/采购/商务')");
        //二级职业（仓储/物流）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '物流专员/助理',14, 0, '仓储/物流')");
        // Rows here reference root 14. Each statement is a complete, self-contained insert, so a
        // new row can be added anywhere in the group without changing the statements around it.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '物流经理/主管',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '物流总监',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '调度员',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '快递员',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '仓库管理员',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '仓库经理/主管',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '装卸/搬运工',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '供应链管理',14, 0, '仓储/物流')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '单证员',14, 0, '仓储/物流')");
        //二级职业（法律）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '律师/法律顾问',15, 0, '法律')");
        // Rows in this group use parent 15. Because the parent is written as a number in each
        // statement, renumbering this root means updating all of these lines, not only the level-1
        // insert.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '律师助理',15, 0, '法律')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '法务专员/助理',15, 0, '法律')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '法务经理/主管',15, 0, '法律')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '产权/专利顾问',15, 0, '法律')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '合规管理',15, 0, '法律')");
        //二级职业（医疗/制药/生物）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医生',16, 0, '医疗/制药/生物')");
        // Rows here point at root 16 and carry its name in remark. The placement of a title under
        // a root is decided solely by these two values, whatever the title's wording suggests.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '心理医生',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '护士/护理',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '护理主任/护士长',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '药剂师',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '理疗师',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医药质检',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医疗管理',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '美容整形师',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '验光师',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '营养师',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '宠物护理/兽医',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '临床研究/协调',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医药研发/生产/注册',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医疗器械研发/维修',16, 0, '医疗/制药/生物')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生物工程/生物制药',16, 0, '医疗/制药/生物')");
        //二级职业（电子/电气/仪器仪表）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '自动化工程师',17, 0, '电子/电气/仪器仪表')");
        // Rows in this group use parent 17. The remark includes every slash-separated part of the
        // root name, so matching on a single part of it would need a substring comparison.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电子/电气工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电路工程师/技术员',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '机电/机械工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '仪器/仪表/计量',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '无线电工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '测试/可靠性工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '产品工艺/规划工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '版图设计工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '音频/视频工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '灯光/照明设计工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '研发工程师',17, 0, '电子/电气/仪器仪表')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电子/电器维修',17, 0, '电子/电气/仪器仪表')");
        //二级职业（质控/安防）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '质量管理/测试经理',18, 0, '质控/安防')");
        // Rows here reference root 18. A title written here can also appear under another root, as
        // the testing engineer title does in the first level-2 group; the two stay separate rows
        // told apart by parent and remark.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '质量检验员/测试员',18, 0, '质控/安防')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '测试工程师',18, 0, '质控/安防')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安全消防',18, 0, '质控/安防')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '认证工程师/审核员',18, 0, '质控/安防')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安全管理',18, 0, '质控/安防')");
        //二级职业（服装/纺织/食品）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '安全管理',19, 0, '服装/纺织/食品')");
        // Rows in this group use parent 19. Several statements in this group share identical name
        // text; each execSQL still issues a separate insert, so unless the table enforces unique
        // names each one adds a row with its own id.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服装/纺织设计',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服装打样/制版',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生产管理',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '样衣工',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '食品/饮料研发/检验',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '板房/底格出格师',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电脑放码员',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '纸样师/车板工',19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服装/纺织设计', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '服装打样/制版', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生产管理', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '样衣工', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '食品/饮料研发/检验', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '板房/底格出格师', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电脑放码员', 19, 0, '服装/纺织/食品')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '纸样师/车板工', 19, 0, '服装/纺织/食品')");
        //二级职业（环境科学/环保）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '污水处理工程师', 20, 0, '环境科学/环保')");
        // Rows here point at root 20. The Latin abbreviation in one of these names is stored as
        // uppercase text and is not expanded or altered by the insert.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '环境工程技术', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '环境管理/保护', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '环保技术', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, 'EHS管理', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '环保工程师', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '环保检测', 20, 0, '环境科学/环保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '水质检测员', 20, 0, '环境科学/环保')");
        //二级职业（农/林/牧/渔业）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客房服务员', 21, 0, '农/林/牧/渔业')");
        // Rows in this group use parent 21 and carry that root's name, slashes included, in
        // remark. As in every level-2 group, level is 2, marking these rows as leaves of the
        // two-level tree.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '饲料业务', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '养殖人员', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '农艺师', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '畜牧师', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '场长', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '养殖部主管', 21, 0, '农/林/牧/渔业')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '动物营养/饲料研发', 21, 0, '农/林/牧/渔业')");
        //二级职业（销售）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '销售代表',22, 0, '销售')");
        // Rows here reference root 22, which receives more rows than any other group in this
        // method. A UI that lists children of one root at a time should expect this list to be the
        // longest.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '销售助理',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '销售经理/主管',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '销售总监',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电话销售',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '销售支持',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '房产经纪人',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保险经纪人',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '汽车销售',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医疗代表',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '医疗器械销售',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '网络销售',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '区域销售',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '渠道专员',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '渠道经理/总监',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客户经理/主管',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '大客户经理',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '团购业务员/经理',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '店员/营业员',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '收银员',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '促销/导购员',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '理货员/陈列员',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '防损员/内保',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '店长/卖场经理',22, 0, '销售')");
        // This name text also appears under the construction root earlier in the method. Here it
        // takes parent 22 and the sales remark, so the two rows are distinguished only by those
        // values and by id.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '招商经理/主管',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '奢侈品业务',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '品类管理',22, 0, '销售')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '食品加工/处理',22, 0, '销售')");
        //二级职业（翻译）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '英语翻译',23, 0, '翻译')");
        // Rows in this group use parent 23. Each language is a separate row rather than a single
        // entry with a variable part, so adding a language means adding one more statement of this
        // form.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '日语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '韩语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '法语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '俄语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '德语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '西班牙语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '意大利语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '葡萄牙语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '阿拉伯语翻译',23, 0, '翻译')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '小语种翻译',23, 0, '翻译')");
        //二级职业（财务/审计/统计）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '财务经理/主管',24, 0, '财务/审计/统计')");
        // Rows here point at root 24. Titles combining a role and a rank with a slash stay one row
        // each, and no row here references another level-2 row, so the tree never goes deeper than
        // two levels.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '财务总监',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '会计/会计师',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '财务/会计助理',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '出纳',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '审计专员/助理',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '审计经理/主管',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '统计员',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '税务专员/助理',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '税务经理/主管',24, 0, '财务/审计/统计')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '财务分析员',24, 0, '财务/审计/统计')");
        //二级职业（普工/技工/生产）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '普工',25, 0, '普工/技工/生产')");
        // Rows in this group use parent 25. Every value in these statements is a literal, so the
        // stored data depends on nothing at runtime besides the db handle.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '综合维修工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '制冷/水暖工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '木工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '钳工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '切割/焊工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '钣金工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '油漆工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '缝纫工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '锅炉工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '车床/磨床/铣床',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '铲车/叉车工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '铸造/注塑/模具工',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '工艺设计',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '化验/检验',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '质量管理',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '设备管理维护',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生产计划',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '总工程师/副总工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '厂长/副厂长',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '车间主任',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生产总监',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '生产主管/组长',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '技术工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '制造工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '维修工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '工业工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '包装工程师',25, 0, '普工/技工/生产')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '材料工程师',25, 0, '普工/技工/生产')");
        //二级职业（市场营销/公关媒介）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '市场专员/助理',26, 0, '市场营销/公关媒介')");
        // Rows here reference root 26. Every statement uses level 2 and a parent from 1 to 31, so
        // a reader walking the tree can resolve any seeded row to its root in a single step.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '市场经理/总监',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '市场拓展',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '市场调研',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '市场策划',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '媒介专员/助理',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '媒介经理/主管',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '会务会展会员/经理',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '品牌专员/经理',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '公关专员/助理',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '公关经理/主管',26, 0, '市场营销/公关媒介')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '企划经理/主管',26, 0, '市场营销/公关媒介')");
        //二级职业（客服）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客服专员',27, 0, '客服')");
        // Rows in this group use parent 27. These and every other level-2 rows are written after
        // all roots, which keeps their parent values pointing at rows that already exist when each
        // insert runs.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客服经理/主管',27, 0, '客服')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客服总监',27, 0, '客服')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '售前/售后服务',27, 0, '客服')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '电话客服',27, 0, '客服')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客户关系管理',27, 0, '客服')");
        //二级职业（人事/行政/后勤）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '文员',28, 0, '人事/行政/后勤')");
        // Rows here point at root 28. Because the inserts carry no explicit id, deleting and
        // re-seeding this group may give its rows different ids than before, depending on how the
        // table generates keys.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '前台/总机/接待',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '人事专员/助理',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '人事经理/主管',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '人事总监',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '行政专员/助理',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '行政经理/主管',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '行政总监',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '经理助理/秘书',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '薪酬/绩效/员工关系',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '猎头顾问',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '后勤',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '培训专员/助理',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '培训经理/主管',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '招聘专员/助理',28, 0, '人事/行政/后勤')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '招聘经理/主管',28, 0, '人事/行政/后勤')");
        //二级职业（驾驶员）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '商务司机',29, 0, '驾驶员')");
        // Rows in this group reference root 29. The remark repeats the root name rather than
        // storing a number, so it reads directly without a join but has to be kept in step with
        // the root's name by hand.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '客运司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '货运司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '出租车司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '班车司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '公交/地铁司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '特种车司机',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '飞机驾驶员/飞行员',29, 0, '驾驶员')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '驾校教练/陪练',29, 0, '驾驶员')");
        //二级职业（家政保洁/安保）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保洁',30, 0, '家政保洁/安保')");
        // Rows here use parent 30. Each statement writes level 2 and deleted 0, the same values as
        // every other level-2 row, so rows from different groups differ only in name, parent and
        // remark.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保姆',30, 0, '家政保洁/安保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '月嫂',30, 0, '家政保洁/安保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '育婴师/保育员',30, 0, '家政保洁/安保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '洗衣工',30, 0, '家政保洁/安保')");
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '钟点工',30, 0, '家政保洁/安保')");
        // After this row comes the final write, a single catch-all row under root 31. Nothing
        // follows it that logs or returns a value, so the method signals completion only by
        // returning without an exception.
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '保安',30, 0, '家政保洁/安保')");
        //二级职业（其他行业）
        db.execSQL("insert into profession(`level`, `name`, `parent`, `deleted`, `remark`) values(2, '其他职位',31, 0, '其他行业')");
    }
}
