/*
 * Checks the DAO on its own. Inserts with the same date replace, deletes match by date alone, and
 * sums come out null on empty tables and follow the date cutoff.
 */
package ru.talvovio.splitter.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.talvovio.splitter.AppTest
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge

class WedgeDataBaseTest : AppTest() {

    @Test
    fun storesReplacesAndDeletesWedgesByDate() = runBlocking {
        dao.insertWedge(Wedge(1, 100.0, 20.0, 5.0, 30.0, 85.0))
        dao.insertWedge(Wedge(2, 50.0, 0.0, 0.0, 0.0, 50.0))
        dao.insertWedge(Wedge(1, 10.0, 0.0, 0.0, 0.0, 10.0))
        assertEquals(listOf(Wedge(2, 50.0, 0.0, 0.0, 0.0, 50.0), Wedge(1, 10.0, 0.0, 0.0, 0.0, 10.0)),
            dao.getAllWedges().first())
        // Only date 2 matches the stored row; the other fields differ, and the row is still
        // deleted.
        dao.deleteWedge(Wedge(2, 0.0, 0.0, 0.0, 0.0, 0.0))
        assertEquals(listOf(Wedge(1, 10.0, 0.0, 0.0, 0.0, 10.0)), dao.getAllWedges().first())
    }

    @Test
    fun sumsTotalsAndGivesNullWithoutRows() = runBlocking {
        assertNull(dao.getSumWedges().first())
        assertNull(dao.getSumInvests().first())
        dao.insertTotal(Total(1, 100.0, 30.0))
        dao.insertTotal(Total(2, 50.0, 0.0))
        dao.insertTotal(Total(3, 40.0, 40.0))
        // Replaces the 40/40 row on date 3. Once date 2 is gone, wedges sum to 100 + 20 = 120 and
        // invests to 30 + 5 = 35.
        dao.insertTotal(Total(3, 20.0, 5.0))
        dao.deleteTotal(Total(2, 0.0, 0.0))
        assertEquals(120.0, dao.getSumWedges().first())
        assertEquals(35.0, dao.getSumInvests().first())
        // Up to date 2 only row 1 remains, giving 100 - 30 = 70; at date 3 it is 120 - 35 = 85.
        assertEquals(70.0, dao.getSumWedgesOnDate(2).first())
        assertEquals(85.0, dao.getSumWedgesOnDate(3).first())
        // No row has a date of 0 or less, so both SUMs are null and so is the difference.
        assertNull(dao.getSumWedgesOnDate(0).first())
    }
}
