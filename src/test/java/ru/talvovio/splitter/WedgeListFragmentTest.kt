/*
 * Runs the real MainActivity with its list screen and checks the list against the database:
 * ordering, the placeholder, deleting through the context menu, sharing as text and opening the
 * edit screen. Rows are put in through the DAO, and each test waits until the RecyclerView has
 * laid out that many children.
 */
package ru.talvovio.splitter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.internal.view.menu.ContextMenuBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge
import ru.talvovio.splitter.util.util

class WedgeListFragmentTest : AppTest() {

    private val wedge = Wedge(86_400_000, 100.0, 20.0, 5.0, 30.0, 85.0)

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)

    private fun saved(vararg wedges: Wedge) = runBlocking {
        wedges.forEach { dao.insertWedge(it); dao.insertTotal(Total(it.date, it.sum, it.invest)) }
        // Waits until the Flow has reached the adapter and the rows are laid out.
        assertSoon(wedges.size) { rows.childCount }
    }

    private fun text(row: Int, id: Int) = rows.getChildAt(row).findViewById<TextView>(id).text.toString()

    private fun chooseInContextMenu(item: Int) {
        // ContextMenuBuilder opens a row's menu without a long press. createContextMenu calls the
        // row's listener, which inflates and wires the items, and the action then runs by id.
        val menu = ContextMenuBuilder(activity)
        rows.getChildAt(0).createContextMenu(menu)
        menu.performIdentifierAction(item, 0)
    }

    @Test
    fun showsWedgesNewestFirstOrThePlaceHolder() {
        val placeHolder = activity.findViewById<View>(R.id.wedge_list_place_holder)
        assertSoon(View.VISIBLE) { placeHolder.visibility }
        // Day 3 is later than day 1, so it comes first in the date DESC order.
        saved(wedge, Wedge(3 * 86_400_000, 1.0, 0.0, 0.5, 0.0, 1.5))
        assertEquals(util.getFormattedDate(3 * 86_400_000), text(0, R.id.item_date))
        assertEquals("1.50", text(0, R.id.item_sum))
        assertEquals("85.00", text(1, R.id.item_sum))
        assertEquals(View.GONE, placeHolder.visibility)
    }

    @Test
    fun deletesTheWedgeAndItsTotal() {
        saved(wedge)
        chooseInContextMenu(R.id.item_context_menu_delete)
        assertSoon(0) { rows.childCount }
        // SUM over an empty totals table is null, which shows the total row was deleted too.
        assertNull(runBlocking { dao.getSumWedges().first() })
    }

    @Test
    fun sendsTheWedgeAsText() {
        saved(wedge)
        chooseInContextMenu(R.id.item_context_menu_send)
        val chooser = shadowOf(activity).nextStartedActivity
        // createChooser wraps the send intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The titles come from the app's string resources, so the expected text follows their
        // default values.
        assertEquals("Дата: ${util.getFormattedDate(wedge.date)}\nДоход: 100.00\nРасход: 20.00\n" +
            "Доп. доход: 5.00\nИнвестиции: 30.00\nКлин: 85.00", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun opensTheEditScreenForANewOrATappedWedge() {
        saved(wedge)
        activity.findViewById<View>(R.id.floating_action_button_add).performClick()
        val new = shadowOf(activity).nextStartedActivity
        assertEquals(WedgeEditActivity::class.java.name, new.component!!.className)
        assertNull(new.getSerializableExtra(WedgeEditActivity.WEDGE))
        rows.getChildAt(0).performClick()
        // Wedge is a data class, so equality compares every field of the deserialized copy.
        assertEquals(wedge, shadowOf(activity).nextStartedActivity.getSerializableExtra(WedgeEditActivity.WEDGE))
    }
}
