/*
 * Room access for the two tables. Writes replace any row with the same date key, deletes match by
 * that key, and reads come as Flows that emit again whenever a table changes.
 */
package ru.talvovio.splitter.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge

@Dao
interface WedgeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWedge(wedge: Wedge)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTotal(total: Total)

    @Delete
    suspend fun deleteWedge(wedge: Wedge)

    @Delete
    suspend fun deleteTotal(total: Total)

    @Query("SELECT * FROM wedges_table ORDER BY date DESC")
    fun getAllWedges(): Flow<List<Wedge>>

    @Query("SELECT SUM(invest) FROM totals_table")
    fun getSumInvests(): Flow<Double?>

    @Query("SELECT SUM(wedge) FROM totals_table")
    fun getSumWedges(): Flow<Double?>

    /**
     * Both sums run over the same filtered rows; with none, each SUM is null and so is the
     * difference. E.g. totals 100/30 on day 1 and 40/40 on day 3 give 70 for date 2.
     */
    @Query("SELECT SUM(wedge) - SUM(invest) AS sum FROM totals_table WHERE date <= :date")
    fun getSumWedgesOnDate(date: Long): Flow<Double?>
}
