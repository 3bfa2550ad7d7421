package app.study.db;

/**
 * Fields of an interface are implicitly public static final, so these values are inlined into
 * every caller at compile time. StudyDbHelper builds its CREATE statements from the table names,
 * so changing a name yields a different, empty table.
 */
public interface DbConstants {

    // TABLE RELATE
    String authority = "com.elrotro.appstore.read.provider";
    String tableUpdateClass = "update_class";
    String tableUpdateCh = "update_ch";
    String tableRecClass = "rec_class";
    String tableRecCh = "rec_ch";
    String tableRecWrong = "rec_wrong";
    String tableChCoin = "ch_coin";
    String tableAnalyzeData = "analyze_data";
    String tableCoinLarge = "coin_large";
    String tableLearnLog = "learn_log";
    String tableBabyInfo = "baby_info";

    String tablePropLog = "prop_log";// 道具

    String tablePropConfig = "prop_config";// 道具配置表
    String tableReviewLog = "review_log";// 生词本
    String tableWritingRecord = "writing_record";//拼写记录表

    // ERROR CODE
    int code546 = 546;// update table is error
    int code547 = 547;// insert to update table is error
    int code549 = 549;// update rec table is error
    int code547_1 = 10;
    int code547_2 = 11;
    int code547_3 = 12;
    int code547_4 = 13;
    int code547_5 = 14;
    int code547_6 = 20;
    int code547_7 = 21;
    int code547_8 = 110;
    int code547_9 = 100;

    int code273 = 273;// insert to rec table is error
    int code548 = 548;// insert to analyze table is error
    int code272 = 272;// update rec ch table is error
    int code274 = 274;// insert to chcoin table is error
    int code8 = 8;// update coin large table is error
}
