/*
 * Creates and drops a fixed set of greenDAO tables for event, issue, image-event and chat records,
 * plus a network record table, when it is plugged in as a table listener. Each callback passes the
 * caller's ifNotExists or ifExists flag unchanged to every table, so the same schema can be
 * applied again without failing when it already exists.
 */
package database;

import com.netease.newsreader.common.db.greendao.table.NetworkRecordDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatConnectionTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatDownstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatUpstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGImageEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGIssueTableDao;

import org.greenrobot.greendao.database.Database;

public class DaoTableRegistry implements DbTableListener {
    @Override
    public void onCreateTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left as it is. This makes the call
        // repeatable across upgrades that run it again.
        GotGEventTableDao.createTable(db, ifNotExists);
        GotGIssueTableDao.createTable(db, ifNotExists);
        //网络信息记录
        NetworkRecordDao.createTable(db, ifNotExists);
        GotGImageEventTableDao.createTable(db, ifNotExists);

        GotGChatConnectionTableDao.createTable(db, ifNotExists);
        GotGChatUpstreamTableDao.createTable(db, ifNotExists);
        GotGChatDownstreamTableDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTables(Database db, boolean ifExists) {
        // Tables are dropped in the same order they are created. A table added to onCreateTables
        // needs a matching dropTable here, or it outlives a schema reset.
        GotGEventTableDao.dropTable(db, ifExists);
        GotGIssueTableDao.dropTable(db, ifExists);
        //网络信息记录
        NetworkRecordDao.dropTable(db, ifExists);
        GotGImageEventTableDao.dropTable(db, ifExists);

        GotGChatConnectionTableDao.dropTable(db, ifExists);
        GotGChatUpstreamTableDao.dropTable(db, ifExists);
        GotGChatDownstreamTableDao.dropTable(db, ifExists);
    }
}
