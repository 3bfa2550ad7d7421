/*
 * Defines the schema of the local SQLite study database and creates its tables the first time the
 * database is opened. A static initializer builds one CREATE TABLE statement per table into public
 * StringBuilder fields, taking each table name from DbConstants, and for ten of the fourteen
 * tables it ends the column list with seven spare columns from appendPlaceholderColumns. The
 * constructor only passes the file name and version to SQLiteOpenHelper. When Android opens a
 * database file that has no stored version, onCreate runs the finished statements one after
 * another.
 */
package app.study.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

/**
 * The statements are built once, when the class loads. onCreate only reads them through toString,
 * so any later append to one of these public builders would change the SQL that every following
 * onCreate runs.
 */
public class StudyDbHelper extends SQLiteOpenHelper {

    /**
     * The file name SQLiteOpenHelper opens in the app's database directory. Changing it makes the
     * helper open a new, empty file, and onCreate then runs against that file.
     */
    public static final String DB_NAME = "mhr.sqlite";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A new file goes
     * to onCreate, and a file with a lower stored version goes to onUpgrade.
     */
    public static final int DB_VERSION = 1;

    /**
     * This builder is created in its declaration, while the others are created inside the static
     * block. Java runs field initializers and static blocks in text order, so it already exists
     * when the block starts appending to it.
     */
    public static final StringBuilder updateClassSql = new StringBuilder();
    public static final StringBuilder updateChSql;
    public static final StringBuilder recClassSql;
    public static final StringBuilder recChSql;
    public static final StringBuilder recWrongSql;
    public static final StringBuilder chCoinSql;
    public static final StringBuilder analyzeDataSql;
    public static final StringBuilder coinLargeSql;
    public static final StringBuilder learnLogSql;
    public static final StringBuilder babyInfoSql;
    public static final StringBuilder propLogSql; // 道具
    public static final StringBuilder propConfigSql; // 词汇道具配置
    public static final StringBuilder reviewLogSql; //生词、重难点复习、重难点单词词汇表
    public static final StringBuilder writingRecordSql; //拼写记录表

    static {

        // create update class table
        /*
        * u_cls_current_total_exp : 当前课程的累计成就值
        * u_cls_medal_exp : 当前课程已经领取勋章数量
        * last_freeze_times : 课程今日冻结次数
        * last_freeze_time : 上次冻结时间
        * freeze : 课程是否冻结
        * unfreeze_alarm_time : 解冻提醒时间
        * u_cls_total_times_last : 记录课程上次上传的学习次数
        * */
        updateClassSql.append("CREATE TABLE IF NOT EXISTS ");
        // The name comes from DbConstants, so other code that queries this table by that constant
        // always matches the table created here.
        updateClassSql.append(DbConstants.tableUpdateClass);
        updateClassSql.append("(");
        // In SQLite a column declared exactly as INTEGER PRIMARY KEY becomes an alias for the
        // rowid. An insert that leaves _id out therefore gets the next row number automatically.
        updateClassSql.append("_id INTEGER PRIMARY KEY,");
        updateClassSql.append("uid TEXT NOT NULL,");
        updateClassSql.append("u_cls_id TEXT NOT NULL,");
        updateClassSql.append("u_cls_is_comp INTEGER DEFAULT 0,");// 课程是否完成。1：完成/其他：未完成
        // SQLite has no LONG type. A declared type that contains none of INT, CHAR, CLOB, TEXT,
        // BLOB, REAL, FLOA or DOUB gets NUMERIC affinity, so these time columns still store whole
        // numbers as integers.
        updateClassSql.append("u_cls_total_time LONG,");// 课程累计时长
        updateClassSql.append("u_cls_total_time_swap LONG,");// 本地课程未上传时长
        updateClassSql.append("u_cls_total_times INTEGER DEFAULT 0,");// 课程累计次数
        updateClassSql.append("u_cls_coin_can_get INTEGER,");// 课程奖励甜豆
        updateClassSql.append("u_cls_score_avg INTEGER,");// 同步到服务器的平均分
        updateClassSql.append("is_need_sync INTEGER DEFAULT 1,");// 是否需要同步给服务器，1：需要同步；0：不同步；2表示已经同步过了
        updateClassSql.append("modification_time LONG DEFAULT 0,");// 当前表最最近一次修改本地数据库的时的系统时间
        updateClassSql.append("u_cls_unlock_exp INTEGER DEFAULT 0,");//当前课程的点亮需要多少成就值
        updateClassSql.append("u_cls_max_exp INTEGER DEFAULT 0,");//当前课程需要达到多少成就值才能获得勋章
        updateClassSql.append("u_cls_current_total_exp INTEGER DEFAULT 0,");//当前课程的累计成就值
        updateClassSql.append("u_cls_medal_exp INTEGER DEFAULT 0,");
        updateClassSql.append("last_freeze_times INTEGER DEFAULT 0,");//课程今日冻结次数
        updateClassSql.append("last_freeze_time INTEGER DEFAULT 0,");//上次冻结时间
        updateClassSql.append("freeze INTEGER DEFAULT 0,");//是否冻结
        updateClassSql.append("unfreeze_alarm_time LONG,");//解冻提醒时间
        updateClassSql.append("u_cls_total_times_last INTEGER DEFAULT 0,");
        // Every column before this call must end with a comma, because the helper appends obj1
        // straight after the previous text. The finished statement ends like
        // "...u_cls_total_times_last INTEGER DEFAULT 0,obj1,obj2,obj3,obj4,obj5,obj6,obj7);".
        appendPlaceholderColumns(updateClassSql);
        // The closing parenthesis and semicolon follow obj7 directly, since
        // appendPlaceholderColumns leaves no trailing comma.
        updateClassSql.append(");");

        // create update ch table
        updateChSql = new StringBuilder();
        updateChSql.append("CREATE TABLE IF NOT EXISTS ");
        updateChSql.append(DbConstants.tableUpdateCh);
        updateChSql.append("(");
        updateChSql.append("_id INTEGER PRIMARY KEY,");
        updateChSql.append("uid TEXT NOT NULL,");
        updateChSql.append("u_cls_id TEXT NOT NULL,");// 课程id
        updateChSql.append("u_ch_id TEXT NOT NULL,");// 课程中章节的id
        updateChSql.append("u_ch_is_comp INTEGER DEFAULT 0,");// 章节是否完成。1：完成/其他：未完成
        updateChSql.append("u_ch_total_time LONG,");// 章节累计时长
        updateChSql.append("u_ch_total_times INTEGER DEFAULT 0,");// 章节累计次数
        updateChSql.append("u_ch_coin_can_get INTEGER,");// 章节奖励甜豆
        updateChSql.append("modification_time LONG DEFAULT 0,");// 当前表最最近一次修改本地数据库的时的系统时间
        updateChSql.append("u_ch_score_highest INTEGER,");// 章节最好成绩
        updateChSql.append("is_need_sync INTEGER DEFAULT 1,");// 是否需要同步给服务器，1：需要同步；0：不同步；2表示已经同步过了
        updateChSql.append("auto_type TEXT,");//自动生成课程类型
        updateChSql.append("audio_url_1 TEXT,");//自动生成课程音频url1
        updateChSql.append("audio_url_2 TEXT,");//自动生成课程音频url2
        updateChSql.append("u_ch_total_times_last INTEGER DEFAULT 0,");
        appendPlaceholderColumns(updateChSql);
        updateChSql.append(");");


        // create rec class table
        recClassSql = new StringBuilder();
        recClassSql.append("CREATE TABLE IF NOT EXISTS ");
        recClassSql.append(DbConstants.tableRecClass);
        recClassSql.append("(");
        recClassSql.append("_id INTEGER PRIMARY KEY,");
        // The same play_id also appears in rec_ch and rec_wrong. Rows from all three tables that
        // share it belong to the same single visit to a course.
        recClassSql.append("play_id TEXT NOT NULL,");// 从开始进课程页面开始到结束退出单次玩课程对应的唯一id
        recClassSql.append("uid TEXT NOT NULL,");
        recClassSql.append("u_cls_id TEXT NOT NULL,");// 课程id
        recClassSql.append("u_be_start_time LONG,");// 课程单次进入的系统时间
        recClassSql.append("u_be_end_time LONG,");// 课程单次退出的系统时间
        recClassSql.append("u_cls_study_time LONG,");// 课程单次退出的学习时间
        recClassSql.append("time LONG DEFAULT 0,");// 当前表最最近一次修改本地数据库的时的系统时间
        appendPlaceholderColumns(recClassSql);
        recClassSql.append(");");

        // create rec ch table
        recChSql = new StringBuilder();
        recChSql.append("CREATE TABLE IF NOT EXISTS ");
        recChSql.append(DbConstants.tableRecCh);
        recChSql.append("(");
        recChSql.append("_id INTEGER PRIMARY KEY,");
        recChSql.append("uid TEXT NOT NULL,");
        recChSql.append("play_id TEXT NOT NULL,");// 从开始进课程页面开始到结束退出单次玩课程对应的唯一id
        recChSql.append("u_cls_id TEXT NOT NULL,");// 课程id
        recChSql.append("u_ch_id TEXT NOT NULL,");// 课程中章节的id
        recChSql.append("u_be_start_time LONG,");// 章节单次进入的系统时间
        recChSql.append("u_be_end_time LONG,");// 章节单次退出的系统时间
        recChSql.append("u_be_ch_is_exist INTEGER DEFAULT 0,");// 是否有课
        recChSql.append("u_ch_wrong_time LONG DEFAULT 0,");// 单次错词消耗秒数
        recChSql.append("u_ch_wrong_times INTEGER DEFAULT 0,");// 单次错词次数
        recChSql.append("u_ch_score INTEGER,");// 最大赚到的分数
        recChSql.append("u_ch_coin INTEGER,");// 最大赚到的甜豆数
        recChSql.append("time LONG DEFAULT 0,");// 当前表最最近一次修改本地数据库的时的系统时间
        recChSql.append("auto_type TEXT,");//自动生成课程类型
        recChSql.append("audio_url_1 TEXT,");//自动生成课程音频url1
        recChSql.append("audio_url_2 TEXT,");//自动生成课程音频url2
        appendPlaceholderColumns(recChSql);
        recChSql.append(");");

        // create rec wrong record table
        recWrongSql = new StringBuilder();
        recWrongSql.append("CREATE TABLE IF NOT EXISTS ");
        recWrongSql.append(DbConstants.tableRecWrong);
        recWrongSql.append("(");
        recWrongSql.append("_id INTEGER PRIMARY KEY,");
        recWrongSql.append("uid TEXT NOT NULL,");
        recWrongSql.append("play_id TEXT NOT NULL,");
        recWrongSql.append("u_cls_id TEXT NOT NULL,");// 课程id
        recWrongSql.append("u_ch_id TEXT NOT NULL,");// 课程中章节的id
        recWrongSql.append("study_id TEXT NOT NULL,");// 课程中题型的id
        recWrongSql.append("u_study_wrong_times INTEGER DEFAULT 0,");// 当前题在这一课程玩的次数
        recWrongSql.append("time LONG DEFAULT 0,");// 当前表最最近一次修改本地数据库的时的系统时间
        appendPlaceholderColumns(recWrongSql);
        recWrongSql.append(");");

        // create ch coin table

        /**
         * 甜豆明细表
         */
        chCoinSql = new StringBuilder();
        chCoinSql.append("CREATE TABLE IF NOT EXISTS ");
        chCoinSql.append(DbConstants.tableChCoin);
        chCoinSql.append("(");
        chCoinSql.append("_id INTEGER PRIMARY KEY,");
        chCoinSql.append("uid TEXT NOT NULL,");
        chCoinSql.append("u_cls_id TEXT NOT NULL,");
        chCoinSql.append("u_ch_id TEXT NOT NULL,");// 课程和章节的id
        chCoinSql.append("u_time LONG,");// 这条记录生成时候的系统时间
        chCoinSql.append("u_ch_coin INTEGER DEFAULT 0,");
        appendPlaceholderColumns(chCoinSql);
        chCoinSql.append(");");

        // create analyze data table
        analyzeDataSql = new StringBuilder();
        analyzeDataSql.append("CREATE TABLE IF NOT EXISTS ");
        analyzeDataSql.append(DbConstants.tableAnalyzeData);
        analyzeDataSql.append("(");
        analyzeDataSql.append("_id INTEGER PRIMARY KEY,");
        analyzeDataSql.append("uid TEXT NOT NULL,");// 用户id
        analyzeDataSql.append("u_be_click_id TEXT NOT NULL,");// 用户单次点击不同按键的键值
        analyzeDataSql.append("u_be_click_times INTEGER DEFAULT 0,");// 用户单次点击该按键的次数
        analyzeDataSql.append("u_be_click_start_time LONG,");//单次使用app的开始时间
        analyzeDataSql.append("u_be_click_end_time LONG,");//单次使用app的结束时间
        analyzeDataSql.append("is_need_sync INTEGER DEFAULT 0,");// 是否需要同步给服务器，1：需要同步；0：不同步；2表示已经同步过了
        appendPlaceholderColumns(analyzeDataSql);
        analyzeDataSql.append(");");

        // create coin large table
        coinLargeSql = new StringBuilder();
        coinLargeSql.append("CREATE TABLE IF NOT EXISTS ");
        coinLargeSql.append(DbConstants.tableCoinLarge);
        coinLargeSql.append("(");
        coinLargeSql.append("_id INTEGER PRIMARY KEY,");
        coinLargeSql.append("uid TEXT NOT NULL,");// 用户id
        coinLargeSql.append("id TEXT NOT NULL,");// 记录主键所需要的id
        coinLargeSql.append("coin_large TEXT NOT NULL,");// 甜豆大赚
        coinLargeSql.append("coin_total INTEGER DEFAULT 0,");// 甜豆大赚类型
        appendPlaceholderColumns(coinLargeSql);
        coinLargeSql.append(");");


        //learnLog
        learnLogSql = new StringBuilder();
        learnLogSql.append("CREATE TABLE IF NOT EXISTS ");
        learnLogSql.append(DbConstants.tableLearnLog);
        learnLogSql.append("(");
        learnLogSql.append("_id INTEGER PRIMARY KEY,");
        learnLogSql.append("uid TEXT NOT NULL,");// 用户id
        learnLogSql.append("id TEXT NOT NULL,");// 数据条目id
        learnLogSql.append("status INTEGER DEFAULT 0,");// 是否同步上传服务器了, 0 没有同步上传， 1 已经同步上传
        // UNIQUE makes SQLite reject a second row with an event_id that is already stored.
        // SQLiteDatabase.insert reports that rejection by returning -1 instead of adding a
        // duplicate event.
        learnLogSql.append("event_id TEXT UNIQUE NOT NULL,");// 事件Id作为唯一标记
        learnLogSql.append("description TEXT,");// 事件类型描述
        // strftime('%s') reads the local wall-clock time as if it were UTC, so the stored seconds
        // are shifted by the zone offset. For example, at UTC+8 the value is 28800 higher than the
        // true Unix time for the same moment. The result is stored in a TEXT column.
        learnLogSql.append("event_time TEXT NOT NULL DEFAULT (strftime('%s',datetime('now','localtime'))),");//事件发生的系统时间
        learnLogSql.append("modified TEXT NOT NULL DEFAULT (strftime('%s',datetime('now','localtime'))),");//记录的修改时间
        learnLogSql.append("event TEXT,");//事件内容存储，类型经过转换成json字符串存储
        learnLogSql.append("score TEXT,");//学分
        appendPlaceholderColumns(learnLogSql);
        learnLogSql.append(");");
        //babyInfo
        babyInfoSql = new StringBuilder();
        babyInfoSql.append("CREATE TABLE IF NOT EXISTS ");
        babyInfoSql.append(DbConstants.tableBabyInfo);
        babyInfoSql.append("(");
        babyInfoSql.append("_id INTEGER PRIMARY KEY,");
        // UNIQUE allows only one baby_info row per uid. A plain insert for a uid that is already
        // stored fails, so code that changes a profile has to update the existing row.
        babyInfoSql.append("uid TEXT NOT NULL UNIQUE,");// 用户id
        babyInfoSql.append("name TEXT,");// 用户名
        babyInfoSql.append("nickname TEXT,");// 用户昵称
        babyInfoSql.append("sex INTEGER DEFAULT -1,");// 用户性别
        babyInfoSql.append("portrait TEXT,");// 用户头像Url
        babyInfoSql.append("createTime LONG,");// 用户创建时间
        babyInfoSql.append("birthday LONG,");// 用户生日
        babyInfoSql.append("modify LONG,");// 用户信息更改系统时间
        babyInfoSql.append("b_modify LONG,");// 用户信息更改系统时间
        babyInfoSql.append("coin_total LONG DEFAULT 0,");// 用户上次本地查询的总甜豆数
        babyInfoSql.append("address INTEGER DEFAULT 0,");// 用户城市
        babyInfoSql.append("today_is_signin INTEGER DEFAULT 0,");// 用户今天是否签到了
        appendPlaceholderColumns(babyInfoSql);
        babyInfoSql.append(");");

        // create prop log table 道具表
        propLogSql = new StringBuilder();
        propLogSql.append("CREATE TABLE IF NOT EXISTS ");
        propLogSql.append(DbConstants.tablePropLog);
        propLogSql.append("(");
        propLogSql.append("_id INTEGER PRIMARY KEY,");
        propLogSql.append("uid TEXT NOT NULL,");// 用户id
        propLogSql.append("propId TEXT NOT NULL,");// 道具id
        propLogSql.append("clzId TEXT NOT NULL,");//课程id
        propLogSql.append("isNeedSync INTEGER DEFAULT 1,");// 是否需要同步给服务器，1：需要同步；0：不同步
        // prop_log skips the spare columns, so its last real column has no trailing comma. Adding
        // a column after this one means adding a comma here first.
        propLogSql.append("propCount INTEGER DEFAULT 0");// 道具数量
        propLogSql.append(");");

        // create prop config table //词汇道具配置表
        propConfigSql = new StringBuilder();
        propConfigSql.append("CREATE TABLE IF NOT EXISTS ");
        propConfigSql.append(DbConstants.tablePropConfig);
        propConfigSql.append("(");
        propConfigSql.append("_id INTEGER PRIMARY KEY,");
        // prop_config also skips the spare columns. limitCount is its last column, so it carries
        // no trailing comma before the closing parenthesis.
        propConfigSql.append("resType INTEGER DEFAULT 0,");// 0 代表图片 1 代表视频
        propConfigSql.append("propId TEXT NOT NULL,");// 道具id
        propConfigSql.append("clzId TEXT NOT NULL,");//课程id
        propConfigSql.append("status INTEGER DEFAULT 0,");// 大于0 代表已经点亮了， 小于0则没有点亮或已兑换，0：未点亮
        propConfigSql.append("limitCount INTEGER DEFAULT 0");// 道具点亮最少需要的个数
        propConfigSql.append(");");

        //复习表同步生词、重难点复习和重难点单词词汇的内容
        reviewLogSql = new StringBuilder();
        reviewLogSql.append("CREATE TABLE IF NOT EXISTS ");
        reviewLogSql.append(DbConstants.tableReviewLog);
        reviewLogSql.append("(");
        reviewLogSql.append("_id INTEGER PRIMARY KEY,");
        reviewLogSql.append("uid TEXT NOT NULL,");
        reviewLogSql.append("clzId TEXT NOT NULL,");//课程id
        // Rows inserted without a clzType get the literal 'En'. The other columns here have no
        // such fallback, and clzId and levelId reject a missing value because they are NOT NULL.
        reviewLogSql.append("clzType TEXT DEFAULT 'En',");
        reviewLogSql.append("levelId TEXT NOT NULL,");//章id
        reviewLogSql.append("word TEXT,");//章id对应多单词
        reviewLogSql.append("status INTEGER DEFAULT 0,");//复习状态:1 完成; 0 未完成;
        reviewLogSql.append("is_need_sync INTEGER DEFAULT 0,");		//1代表需要上传;0代表不需要上传;
        reviewLogSql.append("createTime INTEGER DEFAULT 0,");//创建时间 单位(毫秒)
        reviewLogSql.append("updateTime INTEGER DEFAULT 0,");//更新时间 单位(毫秒)
        // tableName is the last column because review_log takes no spare columns, so it must stay
        // without a comma.
        reviewLogSql.append("tableName TEXT");//表名
        reviewLogSql.append(");");

        //拼写练习表
        writingRecordSql = new StringBuilder();
        writingRecordSql.append("CREATE TABLE IF NOT EXISTS ");
        writingRecordSql.append(DbConstants.tableWritingRecord);
        writingRecordSql.append("(");
        writingRecordSql.append("_id INTEGER PRIMARY KEY,");
        writingRecordSql.append("uid TEXT NOT NULL,");//用户id
        writingRecordSql.append("clzType TEXT NOT NULL,");//课程
        writingRecordSql.append("clzId TEXT,");
        writingRecordSql.append("unitName TEXT NOT NULL,");//单元
        writingRecordSql.append("customStatus INTEGER DEFAULT 1,");//结课状态
        writingRecordSql.append("pkgName TEXT NOT NULL,");//单词包
        writingRecordSql.append("type INTEGER DEFAULT 0,");//类型 单词/句子
        writingRecordSql.append("startTime INTEGER DEFAULT 0,");//开始时间
        writingRecordSql.append("endTime INTEGER DEFAULT 0,");//结束时间
        writingRecordSql.append("isExit INTEGER DEFAULT 0,");//是否正常退出
        writingRecordSql.append("playId INTEGER DEFAULT 0,");//记录批次ID
        // writing_record also goes without spare columns, which leaves traj as the final column
        // with no comma.
        writingRecordSql.append("traj TEXT");//临摹轨迹点阵图
        writingRecordSql.append(");");
    }

    /**
     * The null argument makes SQLiteOpenHelper use the default cursor factory. Creating the helper
     * does not open the file; the first getReadableDatabase or getWritableDatabase call does, and
     * that call may trigger onCreate.
     */
    public StudyDbHelper(@NonNull Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // Appends the spare columns obj1..obj7 shared by most tables
    public static void appendPlaceholderColumns(StringBuilder builder) {
        // The spare columns are declared without a type. SQLite accepts that and gives them BLOB
        // affinity, so each one keeps whatever value is written to it unchanged.
        builder.append("obj1,");
        builder.append("obj2,");
        builder.append("obj3,");
        builder.append("obj4,");
        builder.append("obj5,");
        builder.append("obj6,");
        // obj7 gets no comma, so the caller can append ");" straight away. A table that needs a
        // real column after the spare ones would have to add a comma before it.
        builder.append("obj7");
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction and records DB_VERSION only after it
     * returns. If any execSQL call throws, the tables created so far are rolled back, and the next
     * open tries onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // None of the statements declare REFERENCES, so no table depends on another. The tables
        // could be created in any order.
        sqLiteDatabase.execSQL(analyzeDataSql.toString());
        sqLiteDatabase.execSQL(coinLargeSql.toString());
        sqLiteDatabase.execSQL(babyInfoSql.toString());
        sqLiteDatabase.execSQL(chCoinSql.toString());
        sqLiteDatabase.execSQL(updateChSql.toString());
        sqLiteDatabase.execSQL(updateClassSql.toString());
        sqLiteDatabase.execSQL(learnLogSql.toString());
        sqLiteDatabase.execSQL(recChSql.toString());
        sqLiteDatabase.execSQL(recClassSql.toString());
        sqLiteDatabase.execSQL(recWrongSql.toString());
        sqLiteDatabase.execSQL(coinLargeSql.toString());
        sqLiteDatabase.execSQL(propLogSql.toString());
        sqLiteDatabase.execSQL(propConfigSql.toString());
        sqLiteDatabase.execSQL(reviewLogSql.toString());
        sqLiteDatabase.execSQL(writingRecordSql.toString());
    }

    /**
     * A device that already has the file only reaches this method when DB_VERSION rises; onCreate
     * is not run again for that file. Schema changes for existing files can therefore only come
     * from code placed in this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
