/*
 * Exercises the edit screen end to end. Each test opens it with or without a wedge, picks a date
 * or types numbers, presses done, and reads both tables back through the DAO.
 */
package ru.talvovio.splitter

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge
import ru.talvovio.splitter.util.util
import java.util.Calendar
import java.util.GregorianCalendar

class WedgeEditActivityTest : AppTest() {

    /**
     * A null wedge puts a null extra, the same intent the list's add button sends.
     */
    private fun open(wedge: Wedge? = null) = Robolectric.buildActivity(WedgeEditActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WedgeEditActivity::class.java).putExtra(WedgeEditActivity.WEDGE, wedge)
    ).setup().get()

    private fun WedgeEditActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * Presses done and waits until the activity is finishing, which happens only after both
     * inserts. It then returns all wedges and the net sum over every date.
     */
    private fun WedgeEditActivity.hammerIn(): Pair<List<Wedge>, Double?> {
        findViewById<TextView>(R.id.done_button).performClick()
        assertSoon(true) { isFinishing }
        // Long.MAX_VALUE as cutoff takes in every total, so the second value is all wedges minus
        // all invests.
        return runBlocking { dao.getAllWedges().first() to dao.getSumWedgesOnDate(Long.MAX_VALUE).first() }
    }

    @Test
    fun savesANewWedgeOnThePickedDayWithItsTotal() {
        val activity = open()
        val dateEdit = activity.findViewById<TextView>(R.id.date_edit)
        assertEquals(util.getFormattedDate(System.currentTimeMillis()), dateEdit.text.toString())
        dateEdit.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2026, Calendar.MARCH, 8)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val day = GregorianCalendar(2026, Calendar.MARCH, 8).timeInMillis
        // The day is midnight local time, as the activity builds it from the picker.
        assertSoon(util.getFormattedDate(day)) { dateEdit.text.toString() }

        activity.type(R.id.add_edit, "100")
        activity.type(R.id.out_edit, "20.5")
        activity.type(R.id.add_extra_edit, "5")
        activity.type(R.id.invest_edit, "30")
        // 84.50 = 100 - 20.5 + 5; the invest field doesn't change the sum.
        assertEquals("84.50", activity.findViewById<TextView>(R.id.sum_value).text.toString())
        // The net total is 84.5 - 30 = 54.5.
        assertEquals(listOf(Wedge(day, 100.0, 20.5, 5.0, 30.0, 84.5)) to 54.5, activity.hammerIn())
    }

    @Test
    fun replacesAnOpenedWedge() {
        val wedge = Wedge(86_400_000, 100.0, 20.0, 5.0, 30.0, 85.0)
        runBlocking { dao.insertWedge(wedge); dao.insertTotal(Total(wedge.date, wedge.sum, wedge.invest)) }
        val activity = open(wedge)
        assertEquals("20.00", activity.findViewById<TextView>(R.id.out_edit).text.toString())
        activity.type(R.id.out_edit, "50")
        // Same date, so both rows are replaced: the sum becomes 100 - 50 + 5 = 55 and the net 55 -
        // 30 = 25.
        assertEquals(listOf(wedge.copy(out = 50.0, sum = 55.0)) to 25.0, activity.hammerIn())
    }

    @Test
    fun savesEmptyNumbersAsZero() {
        // Midnight of today, computed the same way as the activity's startOfDay.
        val today = GregorianCalendar().run { GregorianCalendar(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE)) }
        assertEquals(listOf(Wedge(today.timeInMillis, 0.0, 0.0, 0.0, 0.0, 0.0)) to 0.0, open().hammerIn())
    }
}
