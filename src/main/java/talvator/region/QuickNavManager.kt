/*
 * Stores quick-navigation points in one `points` table and implements PointStore over it. The
 * constructor opens the database through openDatabase. If that open throws, it deletes both files
 * and retries once. Every read and write takes `lock`, then blocks the caller in runBlocking on
 * Dispatchers.IO, so calls run one at a time and the calling thread waits for the database work.
 * Each entry round-trips as uid, lat/lon, label and pos, and the row with pos 0 is read as the
 * head.
 */
package talvator.region

import android.annotation.SuppressLint
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.io.IOProviderFactory
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import com.galdetix.database.DatabaseIface
import com.galdetix.database.impl.DatabaseImpl
import com.galdetix.net.AtakAuthenticationCredentials
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class QuickNavManager @Inject constructor() :
    PointStore {
    /**
     * Both files sit in the same Databases directory; in the shown code dbFile exists only briefly
     * inside openDatabase's creation branch, which deletes it again.
     */
    private val dbFile = File(
            FileSystemUtils.getItem("Databases"),
            "vns_quick_nav.db"
    )
    private val encryptedDbFile = File(
        FileSystemUtils.getItem("Databases"),
        "vns_quick_nav2.db"
    )
    /**
     * Guards db: every overridden method holds it, including clear's close-and-reopen, so no
     * statement runs while the database is being replaced.
     */
    private val lock = Any()
    /**
     * Assigned by openDatabase; the init block either sets it or lets the constructor throw, so
     * later methods can use it.
     */
    private lateinit var db: DatabaseIface

    init {
        try {
            openDatabase()
        } catch (e: Exception) {
            // Start over with fresh files if the existing database cannot be opened
            IOProviderFactory.delete(dbFile)
            IOProviderFactory.delete(encryptedDbFile)
            // Only one retry: if this second open also throws, the exception escapes the
            // constructor.
            openDatabase()
        }
    }

    @SuppressLint("JavaFileIOIssue")
    private fun openDatabase() {
        // Taken on first run and after init or clear removed the file: both files are created,
        // their paths are passed to b.a, then dbFile is removed so only the second file is opened
        // below.
        if (!encryptedDbFile.exists()) {
            Log.i("QuickNavManager", "Creating Quick Nav Encrypt Database")
            dbFile.createNewFile()
            encryptedDbFile.createNewFile()
            com.galdetix.app.b.a(FileSystemUtils.getItem("Databases/vns_quick_nav.db"), FileSystemUtils.getItem("Databases/vns_quick_nav2.db"))
            IOProviderFactory.delete(dbFile)
        }
        val credentials: AtakAuthenticationCredentials = com.galdetix.net.b.a(
            "APK_DOWNLOADER",
            "com.galdetix.app.v2"
        )
        // The new handle replaces any earlier one; clear closes the old handle before this runs.
        db = DatabaseImpl.a(encryptedDbFile.absolutePath, credentials.password, 2)
        // IF NOT EXISTS makes this safe to run on every open; uid is the primary key and pos
        // orders the entries, with pos 0 as the head that getHead reads.
        db.execute(
            "CREATE TABLE IF NOT EXISTS points ("
                + "uid TEXT PRIMARY KEY NOT NULL,"
                + "lat REAL NOT NULL,"
                + "lon REAL NOT NULL,"
                + "label TEXT,"
                + "pos INTEGER NOT NULL)",
            null
        )
    }

    override fun getHead(): QuickNavEntry? =
        synchronized(lock) {
            // runBlocking inside synchronized keeps the lock until the IO-dispatched query
            // finishes, so the calling thread is blocked for the whole read.
            runBlocking(Dispatchers.IO) {
                val stmt = db.compileQuery("SELECT uid,lat,lon,label,pos FROM points WHERE pos=0 LIMIT 1")
                // Only the first matching row is read; when no row has pos 0 the result is null.
                val head = if (stmt.moveToNext()) {
                    val uid = stmt.getString(0)
                    val lat = stmt.getDouble(1)
                    val lon = stmt.getDouble(2)
                    val label = stmt.getString(3)
                    val position = stmt.getInt(4)
                    val geo = GeoPointMetaData.wrap(GeoPoint(lat, lon))
                    QuickNavEntry(geo, label!!, uid!!, position)
                } else
                    null
                stmt.close()
                head
            }
        }

    override fun findByUid(uid: String): QuickNavEntry? =
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                try {
                    // uid is bound as a parameter instead of being spliced into the SQL text.
                    val stmt = db.query("SELECT uid,lat,lon,label,pos FROM points WHERE uid=? LIMIT 1", arrayOf(uid))
                    val found = if (stmt.moveToNext()) {
                        val uid = stmt.getString(0)
                        val lat = stmt.getDouble(1)
                        val lon = stmt.getDouble(2)
                        val label = stmt.getString(3)
                        val position = stmt.getInt(4)
                        val geo = GeoPointMetaData.wrap(GeoPoint(lat, lon))
                        QuickNavEntry(geo, label!!, uid!!, position)
                    } else
                        null
                    stmt.close()
                    found
                } catch (e: Exception) {
                    Log.e("QuickNavManager", "Unable to retrieve point with UID=$uid due to exception", e)
                    null
                }
            }
        }

    override fun getAll(): MutableList<QuickNavEntry> =
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                val entries = ArrayList<QuickNavEntry>()
                // Rows come back in ascending pos: stored positions 2, 0, 1 are returned as 0, 1,
                // 2, and an empty table yields an empty list.
                val stmt = db.compileQuery("SELECT uid,lat,lon,label,pos FROM points ORDER BY pos")
                while (stmt.moveToNext()) {
                    val uid = stmt.getString(0)
                    val lat = stmt.getDouble(1)
                    val lon = stmt.getDouble(2)
                    val label = stmt.getString(3)
                    val position = stmt.getInt(4)
                    val geo = GeoPointMetaData.wrap(GeoPoint(lat, lon))
                    entries.add(QuickNavEntry(geo, label!!, uid!!, position))
                }
                stmt.close()
                entries
            }
        }

    /**
     * Takes the lock, so no locked call runs on the closed database. The database file is deleted
     * and opened afresh, empty.
     */
    override fun clear() {
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                db.close()
                FileSystemUtils.delete(encryptedDbFile)
                // With the file gone, openDatabase takes its creation branch and rebuilds an empty
                // table; unlike init, a failure here is not retried.
                openDatabase()
            }
        }
    }

    override fun update(entry: QuickNavEntry) {
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                // Matches on uid only; if no row has entry.uid, nothing changes and no row is
                // added.
                val stmt = db.compileStatement("UPDATE points SET lat=?,lon=?,label=?, pos=? WHERE uid=?")
                stmt.bind(1, entry.pointMetaData.get().latitude)
                stmt.bind(2, entry.pointMetaData.get().longitude)
                stmt.bind(3, entry.title)
                // Bind indices follow the placeholder order, so uid is bound last here but first
                // in insert.
                stmt.bind(4, entry.position)
                stmt.bind(5, entry.uid)
                stmt.execute()
                stmt.close()
            }
        }
    }

    override fun insert(entry: QuickNavEntry) {
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                // uid is the primary key, so inserting an entry whose uid already exists violates
                // that constraint instead of replacing the row.
                val stmt = db.compileStatement("INSERT INTO points (uid, lat, lon, label, pos) VALUES (?, ?, ?, ?, ?)")
                stmt.bind(1, entry.uid)
                stmt.bind(2, entry.pointMetaData.get().latitude)
                stmt.bind(3, entry.pointMetaData.get().longitude)
                stmt.bind(4, entry.title)
                stmt.bind(5, entry.position)
                stmt.execute()
                stmt.close()
            }
        }
    }

    override fun delete(entry: QuickNavEntry) {
        synchronized(lock) {
            runBlocking(Dispatchers.IO) {
                // Only the uid is used; the entry's coordinates, label and position play no part
                // in the match.
                val stmt = db.compileStatement("DELETE FROM points WHERE uid=?")
                stmt.bind(1, entry.uid)
                stmt.execute()
                stmt.close()
            }
        }
    }
}
