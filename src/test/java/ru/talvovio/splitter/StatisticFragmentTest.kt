/*
 * Checks the statistics screen against the totals table. All three values start at the null text.
 * Then one total is dated a day before now and one a day after: the two full sums include both,
 * and the current value keeps only the earlier.
 */
package ru.talvovio.splitter

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Robolectric
import ru.talvovio.splitter.model.Total

class StatisticFragmentTest : AppTest() {

    @Test
    fun showsTheSumsAndLeavesLaterWedgesOutOfTheCurrentOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId =
            R.id.bottom_menu_item_wedge_statistic
        val values = { listOf(R.id.all_wedges_sum_value, R.id.invests_sum_value, R.id.current_wedges_sum_value)
            .map { activity.findViewById<TextView?>(it)?.text.toString() } }
        assertSoon(listOf("0.00", "0.00", "0.00"), values)

        val now = System.currentTimeMillis()
        runBlocking {
            dao.insertTotal(Total(now - 86_400_000, 100.0, 30.0))
            dao.insertTotal(Total(now + 86_400_000, 50.5, 10.0))
        }
        // 150.50 = 100 + 50.5 and 40.00 = 30 + 10. The current value is 100 - 30 = 70.00, because
        // tomorrow's total is past the cutoff.
        assertSoon(listOf("150.50", "40.00", "70.00"), values)
    }
}
