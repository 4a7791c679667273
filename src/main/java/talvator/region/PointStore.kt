package talvator.region

/** The store of QuickNav entries (the QuickNav database). */
interface PointStore {
    fun getHead(): QuickNavEntry?

    fun findByUid(uid: String): QuickNavEntry?

    fun getAll(): MutableList<QuickNavEntry>

    fun clear()

    fun update(entry: QuickNavEntry)

    fun insert(entry: QuickNavEntry)

    fun delete(entry: QuickNavEntry)
}
